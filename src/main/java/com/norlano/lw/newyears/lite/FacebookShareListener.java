/*
 * Hands clicks on the Facebook share view to MainActivity.facebookShare().
 */
package com.norlano.lw.newyears.lite;

import android.view.View;

class FacebookShareListener implements View.OnClickListener {
	final MainActivity activity;

	FacebookShareListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.facebookShare();
	}
}
