/*
 * These Robolectric tests drive the launcher activity the way a user would, reusing
 * optionsActivityTest's helpers to open each activity started for a result and to hand its result
 * back. start() seeds the "perference" shared preferences with two hosts, calls init to reload the
 * application, and builds whatever activity the package manager names as the launcher. Each test
 * then checks the hostname that the start screen shows after a choice or after a manage session.
 */
package com.velvara.netsdk;

import static com.velvara.netsdk.optionsActivityTest.app;
import static com.velvara.netsdk.optionsActivityTest.follow;
import static com.velvara.netsdk.optionsActivityTest.giveBack;
import static com.velvara.netsdk.optionsActivityTest.rows;
import static com.velvara.netsdk.optionsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start screen: the app as its launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class mainActivityTest {

	/** Saves A and B with B as default, starts the app anew and opens its launcher activity. */
	static Activity start() throws Exception {
		// Slot 0 holds A and slot 1 holds B, and only slot 1 gets an isdefault flag, so after init
		// the start screen is expected to show B.
		app().getSharedPreferences("perference", 0).edit().putString("hostname0", "A")
				.putString("hostname1", "B").putInt("isdefault1", 1).commit();
		app().init();
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// The class is resolved from the launch intent rather than named, so the test also checks
		// that the launcher entry points at the start screen.
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, launch).setup().get();
	}

	@Test
	public void startShowsDefaultDevice() throws Exception {
		assertEquals("B", text(start(), R.id.txtdevice));
	}

	@Test
	public void chooseShowsChosenDevice() throws Exception {
		Activity main = start();
		main.findViewById(R.id.butLogin).performClick();
		optionsActivity list = follow(main, optionsActivity.class);
		ListView view = rows(list);
		// Tapping row 0 in choose mode returns slot 0, so A replaces the default B on screen.
		view.performItemClick(view.getChildAt(0), 0, 0);
		giveBack(main, list);
		assertEquals("A", text(main, R.id.txtdevice));
	}

	@Test
	public void manageSavesTable() throws Exception {
		Activity main = start();
		main.findViewById(R.id.butSetings).performClick();
		optionsActivity list = follow(main, optionsActivity.class);
		list.findViewById(R.id.butADD).performClick();
		setupActivity setup = follow(list, setupActivity.class);
		// The add form is saved untouched, so its prefilled name "新设备" goes into slot 2, the first
		// slot after A and B.
		setup.findViewById(R.id.butsave).performClick();
		giveBack(list, setup);
		list.findViewById(R.id.butBack).performClick();
		giveBack(main, list);

		SharedPreferences saved = app().getSharedPreferences("perference", 0);
		assertEquals("新设备", saved.getString("hostname2", ""));
		// Reloading with init proves that the row reached the preferences and was not only held in
		// memory.
		app().init();
		assertEquals("新设备", app().mydevice[2].hostname);
		// The added device was not marked default, so the manage result shows B again.
		assertEquals("B", text(main, R.id.txtdevice));
	}
}
