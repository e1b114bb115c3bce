/*
 * Opens the store entry of the full version through MainActivity.sendIntent.
 */
package com.norlano.lw.newyears.lite;

import android.view.View;

class InteractiveListener implements View.OnClickListener {
	final MainActivity activity;

	InteractiveListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendIntent(MainActivity.FULL_PACKAGE_NAME);
	}
}
