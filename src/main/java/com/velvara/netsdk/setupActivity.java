/*
 * Edits one slot of the application's shared mydevice array, or fills a free slot, through a form
 * of twelve text fields and a checkbox. The "currpage" string extra picks the slot, and -1 means a
 * new device whose form starts from fixed default values. Saving requires every field to be
 * non-empty, takes a free slot from getbynull for a new device, writes the fields straight into
 * the shared array and reports RESULT_OK. The Back key and Close finish without a result and
 * without writing anything.
 */
package com.velvara.netsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

public class setupActivity extends Activity {
	/**
	 * Holds the slot index in mydevice, or -1 while adding. saveData replaces -1 with the slot it
	 * obtains.
	 */
	private int currpage;
	private TextView myecamIpaddressName;
	private TextView myecamIpaddressNameshort;
	private TextView mycamAddress;
	private TextView myLoginID;
	private TextView myLoginPass;
	private TextView myPort;
	private TextView myUdp;
	private TextView myDeviceID;
	private TextView mySc1;
	private TextView mySc2;
	private TextView mySc3;
	private TextView mySc4;
	private TextView mytitle;
	private CheckBox mylogin;
	private myapp.DeviceInfo[] mydevice;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setup);
		mydevice = ((myapp) getApplication()).mydevice;
		Intent intent = getIntent();
		// The extra is read as a string, not an int. parseInt throws if it is missing or not a
		// number, so callers must pass text such as "-1" or "3".
		currpage = Integer.parseInt(intent.getStringExtra("currpage"));
		myecamIpaddressName = findViewById(R.id.ecamIpaddressName);
		myecamIpaddressNameshort = findViewById(R.id.ecamIpaddressNameshort);
		mycamAddress = findViewById(R.id.ecamIpaddress);
		myLoginID = findViewById(R.id.eLoginID);
		myLoginPass = findViewById(R.id.eLoginPassword);
		myPort = findViewById(R.id.ePort);
		myUdp = findViewById(R.id.eUdpIpaddress);
		myDeviceID = findViewById(R.id.eDeviceID);
		mySc1 = findViewById(R.id.eScence1);
		mySc2 = findViewById(R.id.eScence2);
		mySc3 = findViewById(R.id.eScence3);
		mySc4 = findViewById(R.id.eScence4);
		mytitle = findViewById(R.id.txttitle);
		mylogin = findViewById(R.id.chklogin);
		// Add mode pre-fills every text field so a save can succeed without typing. The checkbox
		// keeps its layout default.
		if (currpage == -1) { //add
			mytitle.setText("新增设备");
			myecamIpaddressName.setText("新设备");
			myecamIpaddressNameshort.setText("新设备");
			mySc1.setText("会 客");
			mySc2.setText("影 院");
			mySc3.setText("用 餐");
			mySc4.setText("全 关");
			myPort.setText("37777");
			myLoginPass.setText("admin");
			myLoginID.setText("admin");
			myUdp.setText("192.168.10.255");
			mycamAddress.setText("192.168.10.55");
			myDeviceID.setText("44556677");

		} else {
			// Edit mode reads straight from the slot, so currpage must be a valid index into
			// mydevice or these lines throw.
			mytitle.setText("修改设备序号:" + currpage);
			myecamIpaddressName.setText(mydevice[currpage].hostname);
			myecamIpaddressNameshort.setText(mydevice[currpage].hostnameshort);
			mySc1.setText(mydevice[currpage].smartsc1);
			mySc2.setText(mydevice[currpage].smartsc2);
			mySc3.setText(mydevice[currpage].smartsc3);
			mySc4.setText(mydevice[currpage].smartsc4);
			myPort.setText(mydevice[currpage].videotcpport);
			myLoginPass.setText(mydevice[currpage].loginps);
			myLoginID.setText(mydevice[currpage].loginid);
			myUdp.setText(mydevice[currpage].smartip);
			mycamAddress.setText(mydevice[currpage].videoIp);
			myDeviceID.setText(mydevice[currpage].smartid);
			// An isdefault of 1 checks the box, and any other value leaves it unchecked.
			if (mydevice[currpage].isdefault == 1) {
				mylogin.setChecked(true);
			} else {
				mylogin.setChecked(false);
			}

		}

	}
	
	/**
	 * Closes without calling setResult, so the list screen does not reload.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			return true;
		} else {// 其它返回操作
			return super.onKeyDown(keyCode, event);
		}

	}
	
	public void setup_click(View v) {
		switch (v.getId()) {
		case R.id.butsave:
			saveData();
			break;
		case R.id.butclose:
			finish();
			break;
		}
	}
	
	/**
	 * Each check only clears the flag, so all twelve fields are tested and one message covers any
	 * empty one. Text made only of spaces counts as filled.
	 */
	private void saveData() {
		boolean savetag = true;

		if (myecamIpaddressName.getText().toString().length() == 0)
			savetag = false;
		if (myecamIpaddressNameshort.getText().toString().length() == 0)
			savetag = false;
		if (mycamAddress.getText().toString().length() == 0)
			savetag = false;
		if (myPort.getText().toString().length() == 0)
			savetag = false;
		if (myLoginID.getText().toString().length() == 0)
			savetag = false;
		if (myLoginPass.getText().toString().length() == 0)
			savetag = false;
		if (myUdp.getText().toString().length() == 0)
			savetag = false;
		if (myDeviceID.getText().toString().length() == 0)
			savetag = false;
		if (mySc1.getText().toString().length() == 0)
			savetag = false;
		if (mySc2.getText().toString().length() == 0)
			savetag = false;
		if (mySc3.getText().toString().length() == 0)
			savetag = false;
		if (mySc4.getText().toString().length() == 0)
			savetag = false;

		if (savetag == false) {
			Tool.showMsg(this, "所有输入栏位不能为空!");
		} else {
			if (currpage == -1) {// 新增加
				// For a new device the slot is chosen only at save time, so a cancelled add never
				// takes up a slot.
				currpage = ((myapp) getApplication()).getbynull();
				if (currpage == -1) {
					// Every slot is taken: nothing is written and the screen stays open.
					Tool.showMsg(this, "设备已满, 请先删除设备!");
					return;
				}
			}
			mydevice[currpage].hostname = myecamIpaddressName.getText()
					.toString();
			mydevice[currpage].hostnameshort = myecamIpaddressNameshort
					.getText().toString();
			mydevice[currpage].videoIp = mycamAddress.getText().toString();
			mydevice[currpage].videotcpport = myPort.getText().toString();
			mydevice[currpage].loginid = myLoginID.getText().toString();
			mydevice[currpage].loginps = myLoginPass.getText().toString();
			mydevice[currpage].smartip = myUdp.getText().toString();
			// The form has no field for this port, so every save stores "6666".
			mydevice[currpage].smartudpport = "6666";
			mydevice[currpage].smartid = myDeviceID.getText().toString();
			mydevice[currpage].smartsc1 = mySc1.getText().toString();
			mydevice[currpage].smartsc2 = mySc2.getText().toString();
			mydevice[currpage].smartsc3 = mySc3.getText().toString();
			mydevice[currpage].smartsc4 = mySc4.getText().toString();
			// The checkbox state is passed to selectDefault on every save, so unchecking it is
			// stored too.
			if (mylogin.isChecked()) {
				((myapp) getApplication()).selectDefault(currpage, true);
			} else {
				((myapp) getApplication()).selectDefault(currpage, false);
			}
			// The data is already in the shared array, so no intent is returned. RESULT_OK alone
			// makes the list screen rebuild its rows.
			setResult(RESULT_OK);
			finish();
		}

	}
	
}
