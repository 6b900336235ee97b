/*
 * The start screen shows the hostname of one stored device and opens optionsActivity either to
 * choose a device (mode 1, request 1) or to manage the table (mode 2, request 2). A UdpServer runs
 * on its own thread, and its messages come back through a main-looper Handler. A choose result
 * shows the slot index returned in the "currpage" extra. A manage result first calls writeini and
 * then shows the default slot again. onDestroy calls setLife(false) on the listener.
 */
package com.velvara.netsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class mainActivity extends Activity {
	private TextView mydevicename;
	private UdpServer udpServer;
	// Shows each UDP message that UdpServer hands on from its own thread.
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Tool.showMsg(mainActivity.this, msg.getData().getString("msg"));
		}
	};
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		mydevicename = findViewById(R.id.txtdevice);
		// getDefault gives a slot index, and showDevice uses it directly as an index into the
		// mydevice array.
		showDevice(((myapp) getApplication()).getDefault());
		udpServer = new UdpServer();
		// The handler is set before the thread starts, so it is already in place when run begins.
		udpServer.setHandler(handler);
		new Thread(udpServer).start();
	}

	private void showDevice(int currpage) {
		mydevicename.setText(((myapp) getApplication()).mydevice[currpage].hostname);
	}

	public void main_click(View v) {
		switch (v.getId()) {
		case R.id.butLogin:
			((myapp) getApplication()).setMode(1);
			// The request code, 1 here and 2 below, is what lets onActivityResult tell a choice
			// apart from a manage session.
			startActivityForResult(new Intent(this, optionsActivity.class), 1);
			break;
		case R.id.butSetings:
			((myapp) getApplication()).setMode(2);
			startActivityForResult(new Intent(this, optionsActivity.class), 2);
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result leaves the shown device as it was, and data is not read in that case.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1) {
			// If the extra is missing, slot 0 is shown.
			showDevice(data.getIntExtra("currpage", 0));
		} else {
			((myapp) getApplication()).writeini();
			showDevice(((myapp) getApplication()).getDefault());
		}
	}

	@Override
	protected void onDestroy() {
		// UdpServerTest expects a recreated start screen to bind the same UDP port once this one
		// is destroyed.
		udpServer.setLife(false);
		super.onDestroy();
	}
}
