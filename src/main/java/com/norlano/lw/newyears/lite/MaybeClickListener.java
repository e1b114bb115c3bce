/*
 * The "maybe later" choice: closes the rate prompt and saves nothing.
 */
package com.norlano.lw.newyears.lite;

import android.view.View;

class MaybeClickListener implements View.OnClickListener {
	final OneActivity activity;

	MaybeClickListener(OneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
