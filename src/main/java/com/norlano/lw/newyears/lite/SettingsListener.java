/*
 * Opens the Settings screen.
 */
package com.norlano.lw.newyears.lite;

import android.content.Intent;
import android.view.View;

class SettingsListener implements View.OnClickListener {
	final MainActivity activity;

	SettingsListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, Settings.class));
	}
}
