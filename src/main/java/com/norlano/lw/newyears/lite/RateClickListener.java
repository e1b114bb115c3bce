/*
 * Opens the store from the rate prompt through OneActivity.openMarket().
 */
package com.norlano.lw.newyears.lite;

import android.view.View;

class RateClickListener implements View.OnClickListener {
	final OneActivity activity;

	RateClickListener(OneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openMarket();
	}
}
