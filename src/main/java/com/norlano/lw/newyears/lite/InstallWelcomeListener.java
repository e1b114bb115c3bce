/*
 * Closes the first-launch dialog without starting anything else.
 */
package com.norlano.lw.newyears.lite;

import android.view.View;

class InstallWelcomeListener implements View.OnClickListener {
	final MainActivity activity;

	InstallWelcomeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mAlert.dismiss();
	}
}
