/*
 * Shows the given text as a short toast in the given context.
 */
package com.velvara.netsdk;

import android.content.Context;
import android.widget.Toast;

public class Tool {
	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
