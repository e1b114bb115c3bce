/*
 * Dialog button handler that only dismisses MainActivity's current alert.
 */
package com.norlano.lw.newyears.lite;

import android.content.DialogInterface;

class LaunchManuallyListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	LaunchManuallyListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.mAlert.dismiss();
	}
}
