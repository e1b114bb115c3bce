/*
 * Sends clicks on the "more" row to MainActivity.viewAll().
 */
package com.norlano.lw.newyears.lite;

import android.view.View;

class MoreListener implements View.OnClickListener {
	final MainActivity activity;

	MoreListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewAll();
	}
}
