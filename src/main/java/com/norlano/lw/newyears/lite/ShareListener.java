/*
 * Sends share clicks to MainActivity.share().
 */
package com.norlano.lw.newyears.lite;

import android.view.View;

class ShareListener implements View.OnClickListener {
	final MainActivity activity;

	ShareListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.share();
	}
}
