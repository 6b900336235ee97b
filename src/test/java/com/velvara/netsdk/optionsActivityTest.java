/*
 * These Robolectric tests cover the device list and the setup form, and provide static helpers
 * that mainActivityTest also uses. The helpers write hostnames straight into the application's
 * mydevice slots and open the list in mode 1 (choose) or mode 2 (manage). Activities started for a
 * result are followed, and their results are handed back through Robolectric shadows. The tests
 * check the slot rules: an add goes into the first free slot, an edit stays in its own slot, a
 * delete moves later devices down, and a full table refuses an add.
 */
package com.velvara.netsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The device list (optionsActivity) and the device setup form (setupActivity). */
@RunWith(RobolectricTestRunner.class)
public class optionsActivityTest {

	static myapp app() {
		// All helpers read and change this one application instance, so slot edits made by one
		// helper are seen by the activities built afterwards.
		return (myapp) RuntimeEnvironment.getApplication();
	}

	/**
	 * Names fill slots from 0 upward; any slot past the last name keeps its current hostname.
	 */
	static void devices(String... hostnames) {
		for (int i = 0; i < hostnames.length; i++) {
			app().mydevice[i].hostname = hostnames[i];
		}
	}

	/**
	 * The mode is set before the activity is built, because the screen reads it during setup; mode
	 * 1, for example, hides butADD.
	 */
	static optionsActivity list(int mode) {
		app().setMode(mode);
		return Robolectric.buildActivity(optionsActivity.class).setup().get();
	}

	/** Opens the activity that from last started for a result, as Android would. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// Peek leaves the recorded request in place, so giveBack can later take it with
		// getNextStartedActivityForResult.
		ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, started.intent).setup().get();
	}

	/** Hands child's result back to from, as Android does when child finishes. */
	static void giveBack(Activity from, Activity child) {
		assertTrue(child.isFinishing());
		// getNext consumes the request, so a second giveBack on the same parent matches the next
		// request it started.
		Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
		shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static ListView rows(Activity screen) {
		ListView view = (ListView) screen.findViewById(R.id.listView1);
		// The main looper is idled so that pending list updates have run before rows are counted
		// or read.
		ShadowLooper.idleMainLooper();
		return view;
	}

	static String row(Activity screen, int position) {
		// Each row item is a Map whose "title" holds the shown text.
		return (String) ((java.util.Map<?, ?>) rows(screen).getItemAtPosition(position)).get("title");
	}

	static void longPressMenu(Activity screen, int position, int item) {
		ListView view = rows(screen);
		view.getChildAt(position).performLongClick();
		// The long-press menu is the most recent dialog; in these tests item 0 deletes the device
		// and item 1 edits it.
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(item);
	}

	static void text(Activity screen, int id, String value) {
		((TextView) screen.findViewById(id)).setText(value);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void manageListListsDevicesAndOpensSetup() {
		devices("A", "B");
		optionsActivity screen = list(2);
		assertEquals(2, rows(screen).getCount());
		// In manage mode a title is the hostname with a hint line added, while choose mode shows
		// the bare hostname.
		assertEquals("B\n<长按设备进行编辑>", row(screen, 1));

		screen.findViewById(R.id.butADD).performClick();
		ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
		// The setup form gets "currpage" as a String, with "-1" meaning a new device, whereas the
		// choose result returns an int.
		assertEquals("-1", add.intent.getStringExtra("currpage"));
		assertEquals(setupActivity.class.getName(), add.intent.getComponent().getClassName());

		longPressMenu(screen, 1, 1);
		assertEquals("1", shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra("currpage"));

		screen.findViewById(R.id.butBack).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void chooseListReturnsTappedRow() {
		devices("A", "B");
		optionsActivity screen = list(1);
		assertEquals(View.GONE, screen.findViewById(R.id.butADD).getVisibility());
		assertEquals("B", row(screen, 1));

		ListView view = rows(screen);
		// Row 1 is B, so the result carries slot 1.
		view.performItemClick(view.getChildAt(1), 1, 1);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("currpage", -1));
	}

	@Test
	public void deleteMovesFollowingDevicesDown() {
		devices("A", "B", "C");
		optionsActivity screen = list(2);
		// Deleting row 0 removes A, and B and C each move down one slot.
		longPressMenu(screen, 0, 0);
		assertEquals(2, rows(screen).getCount());
		assertEquals("B\n<长按设备进行编辑>", row(screen, 0));
		assertEquals("C\n<长按设备进行编辑>", row(screen, 1));

		// With every slot taken, the last device is not left behind twice.
		fill();
		screen = list(2);
		longPressMenu(screen, 0, 0);
		// With all getPages() slots full, one delete should leave getPages() - 1 rows; a count of
		// getPages() would mean the last device stayed in two slots.
		assertEquals(app().getPages() - 1, rows(screen).getCount());
	}

	/** Takes every slot, as D0, D1 and so on. */
	static void fill() {
		for (int i = 0; i < app().getPages(); i++) {
			app().mydevice[i].hostname = "D" + i;
		}
	}

	@Test
	public void addSavesIntoFirstFreeSlotAsDefault() {
		devices("A");
		// Making A the default lets the test check that saving a new default clears A's flag.
		app().selectDefault(0, true);
		optionsActivity screen = list(2);
		screen.findViewById(R.id.butADD).performClick();
		setupActivity setup = follow(screen, setupActivity.class);
		// A new form comes prefilled, which is why saving it untouched passes the empty-field
		// check.
		assertEquals("新设备", text(setup, R.id.ecamIpaddressName));
		assertEquals("37777", text(setup, R.id.ePort));

		((CheckBox) setup.findViewById(R.id.chklogin)).setChecked(true);
		setup.findViewById(R.id.butsave).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
		// Only slot 0 holds a device, so slot 1 is the first free slot.
		myapp.DeviceInfo added = app().mydevice[1];
		assertEquals("新设备", added.hostname);
		// The values for videoIp and smartudpport come from the form's prefilled defaults.
		assertEquals("192.168.10.55", added.videoIp);
		assertEquals("6666", added.smartudpport);
		assertEquals(1, added.isdefault);
		assertEquals(0, app().mydevice[0].isdefault);

		giveBack(screen, setup);
		assertEquals(2, rows(screen).getCount());
		assertEquals("新设备\n<长按设备进行编辑>", row(screen, 1));

		// With every slot taken, an add overwrites no device and the form stays open.
		fill();
		// "-1" on a full table has no free slot to write into.
		setup = setup("-1");
		setup.findViewById(R.id.butsave).performClick();
		assertFalse(setup.isFinishing());
		assertEquals("D0", app().mydevice[0].hostname);
	}

	static setupActivity setup(String currpage) {
		Intent intent = new Intent(app(), setupActivity.class).putExtra("currpage", currpage);
		return Robolectric.buildActivity(setupActivity.class, intent).setup().get();
	}

	@Test
	public void editSavesBackIntoSameSlot() {
		devices("A", "B");
		// Slot 1 gets a videoIp and the default flag, so the form must show that address and a
		// checked box.
		app().mydevice[1].videoIp = "10.0.0.2";
		app().selectDefault(1, true);
		setupActivity setup = setup("1");
		assertEquals("B", text(setup, R.id.ecamIpaddressName));
		assertEquals("10.0.0.2", text(setup, R.id.ecamIpaddress));
		assertTrue(((CheckBox) setup.findViewById(R.id.chklogin)).isChecked());

		// An edited slot has empty fields for everything not set above, and the form refuses to
		// save empty fields.
		fill(setup);
		text(setup, R.id.ecamIpaddressName, "B2");
		((CheckBox) setup.findViewById(R.id.chklogin)).setChecked(false);
		setup.findViewById(R.id.butsave).performClick();
		assertTrue(setup.isFinishing());
		assertEquals("B2", app().mydevice[1].hostname);
		// Unchecking the box clears the default flag on that same slot.
		assertEquals(0, app().mydevice[1].isdefault);
		assertEquals("A", app().mydevice[0].hostname);
		// Slot 2 is still empty, so the edit did not also add a device.
		assertEquals("", app().mydevice[2].hostname);
	}

	/** Fills the fields that an edited slot without them leaves empty. */
	static void fill(Activity setup) {
		for (int id : new int[] { R.id.ecamIpaddressNameshort, R.id.eLoginID, R.id.eLoginPassword, R.id.ePort,
				R.id.eUdpIpaddress, R.id.eDeviceID, R.id.eScence1, R.id.eScence2, R.id.eScence3, R.id.eScence4 }) {
			text(setup, id, "x");
		}
	}

	@Test
	public void emptyFieldIsRefused() {
		setupActivity setup = setup("-1");
		// A single emptied field, here the last one, is enough to block the save.
		text(setup, R.id.eScence4, "");
		setup.findViewById(R.id.butsave).performClick();
		assertEquals("所有输入栏位不能为空!", ShadowToast.getTextOfLatestToast());
		assertFalse(setup.isFinishing());
		// Robolectric starts each test with a fresh application, so slot 0 is empty unless a save
		// wrote to it.
		assertEquals("", app().mydevice[0].hostname);
	}

	@Test
	public void closeAndBackStoreNothing() {
		setupActivity closed = setup("-1");
		closed.findViewById(R.id.butclose).performClick();
		assertTrue(closed.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());

		setupActivity backed = setup("-1");
		// The back key is sent straight to onKeyDown, so it goes through the form's own key
		// handling.
		backed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(backed.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(backed).getResultCode());
		assertEquals("", app().mydevice[0].hostname);
	}

	@Test
	@Config(qualifiers = "w1080dp-h1920dp")
	public void wideScreenSizesTitleBar() {
		optionsActivity screen = list(2);
		View bar = screen.findViewById(R.id.toptitle_ls);
		// At this width the title bar uses the 1080 background.
		assertEquals(R.drawable.nav_background1080, shadowOf(bar.getBackground()).getCreatedFromResId());
		LinearLayout.LayoutParams menubar = (LinearLayout.LayoutParams) screen.findViewById(R.id.topmenubar).getLayoutParams();
		// The menu bar's layout params are expected to be 740 by 44 at this width.
		assertEquals(740, menubar.width);
		assertEquals(44, menubar.height);
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void screen800UsesItsOwnBackground() {
		View bar = list(2).findViewById(R.id.toptitle_ls);
		// An 800dp-wide screen gets nav_background800 instead of the 1080 image.
		assertEquals(R.drawable.nav_background800, shadowOf(bar.getBackground()).getCreatedFromResId());
	}
}
