/*
 * Shows the devices held in the application's shared mydevice array as a list, and lets the user
 * either pick one or manage them, depending on the application's mode. In mode 1 the add button is
 * hidden, and a tap returns the chosen row to the caller as the "currpage" extra and closes the
 * screen. In mode 2 a long press opens a delete/edit menu, and the add button or the edit item
 * opens setupActivity with request code 2000. After a delete, or when setupActivity returns
 * RESULT_OK, loaddevice rebuilds the rows from the shared array.
 */
package com.velvara.netsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class optionsActivity extends Activity {
	private ListView	lstview;
	private Button		but;
	private LinearLayout title_bar;
	/**
	 * Refers to the same array object the application holds, so changes written to it by other
	 * screens show up here after loaddevice.
	 */
	private myapp.DeviceInfo[] mydevice;
	private LinearLayout main_topbar;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final int wwidth;
		final int wheight;
		Display wdisplay = getWindow().getWindowManager().getDefaultDisplay();
		wwidth = wdisplay.getWidth();
		wheight = wdisplay.getHeight();
		
		mydevice = ((myapp) getApplication()).mydevice;
		
		setContentView(R.layout.opt);
		
		lstview = findViewById(R.id.listView1);
		title_bar = findViewById(R.id.toptitle_ls);
		but = findViewById(R.id.butADD);
		
		main_topbar=findViewById(R.id.topmenubar);
		
		
		if (((myapp) getApplication()).getMode() == 1) {
			but.setVisibility(View.GONE);
		}
		// Only large screens get this layout. A width of exactly 800 takes the 800 background and
		// any wider one the 1080 background. The top bar is then sized to screen width minus 340
		// by 44 pixels, so a 1080-wide screen gives 740.
		if (wwidth>=800 && wheight>=1200)
		{
			title_bar.setBackgroundResource(R.drawable.nav_background1080);
			if (wwidth==800)
			{
				title_bar.setBackgroundResource(R.drawable.nav_background800);
			}
			else
			{
				title_bar.setBackgroundResource(R.drawable.nav_background1080);
			}
			main_topbar.setLayoutParams(new LinearLayout.LayoutParams
					(wwidth-340, 44));
		}
		
		
		loaddevice();
	
		lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (((myapp)getApplication()).getMode()==1)
				{ //列表模式
					// position is the row among listed devices only. Entries with a null or
					// empty hostname are not listed.
					selectDevicebyInt(position);
				}
			}
			
		});
		lstview.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

				if (((myapp)getApplication()).getMode()==2)
				{
					// Setup the menu header
					menu.setHeaderTitle("功能选择");
					menu.add(0, 0, 0, "删除设备信息");
					menu.add(0, 1, 0, "修改设备信息");
				}
				
			}
		});
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		// Menu items exist only in mode 2. Item id 1 edits, and any other id (the delete item is
		// 0) deletes. The adapter's info.id goes to setupActivity as a string and to removedevice
		// as an int.
		AdapterView.AdapterContextMenuInfo info = 
			(AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		
		int itemid=item.getItemId();
		if (itemid ==1)
		{//修改
			setupUi(String.valueOf(info.id));
		}
		else
		{//delete command
			((myapp)getApplication()).removedevice((int) info.id);

			// The delete happens in place with no child screen to return a result, so the rows are
			// rebuilt right away.
			loaddevice();
		}
		
		return super.onContextItemSelected(item);
	}

	private void selectDevicebyInt(int currpage) {
		Intent intent = new Intent();

		intent.putExtra("currpage", currpage);
		setResult(RESULT_OK, intent);

		finish();
	}
	
	/**
	 * Walks slots 0 to getPages()-1 and adds one row per slot with a non-empty hostname. A row's
	 * position therefore counts only the listed slots before it: with slots 0 and 2 filled, they
	 * appear as rows 0 and 1.
	 */
	private void loaddevice() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// mydevice must have at least getPages() non-null entries, or this loop throws.
		for (int i = 0; i < (((myapp) getApplication()).getPages()); i++) {
			if ((mydevice[i].hostname != null)&&(!mydevice[i].hostname.equals(""))) {
				HashMap<String, Object> map = new HashMap<String, Object>();

				if (((myapp) getApplication()).getMode() == 1) {
					map.put("title", mydevice[i].hostname);
				} else {
					map.put("title", mydevice[i].hostname + "\n" + "<长按设备进行编辑>");
				}
				listItem.add(map);
			}
		}

		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
				R.layout.list_items, new String[] { "title", "img1" }, new int[] {
						R.id.title, R.id.img1 });
		lstview.setAdapter(listItemAdapter);
		
	
	}
	public void opt_click(View v) {
		switch (v.getId()) {
		case R.id.butBack:
			// In mode 2 Back reports RESULT_OK with an empty intent. In mode 1 no result is set,
			// so the caller gets the default cancelled result.
			if (((myapp) getApplication()).getMode() == 2) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		case R.id.butADD:
			// "-1" makes setupActivity open in add mode.
			setupUi("-1");
			break;
		}
	}
	
	private void setupUi(String currpage) {
		Intent intent = new Intent(this, setupActivity.class);
		intent.putExtra("currpage", currpage);
		startActivityForResult(intent, 2000);	// 跳转一个子界面

	}
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from setupActivity triggers a reload. Leaving it with Back or Close
		// sets no result, so the list stays as it is.
		if (resultCode == RESULT_OK && requestCode == 2000) {
			loaddevice();
		}
		
	}

}
