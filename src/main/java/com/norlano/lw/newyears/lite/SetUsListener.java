/*
 * Counts an interstitial opportunity and starts setting this app as the live wallpaper.
 */
package com.norlano.lw.newyears.lite;

import android.view.View;

class SetUsListener implements View.OnClickListener {
	final MainActivity activity;

	SetUsListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The count is static and is raised before setaslw() runs.
		MainActivity.mInterstitialShowsCount++;
		activity.setaslw();
	}
}
