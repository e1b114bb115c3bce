/*
 * Sends clicks on the WhatsApp share view to MainActivity.whatsappShare().
 */
package com.norlano.lw.newyears.lite;

import android.view.View;

class WhatsappShareListener implements View.OnClickListener {
	final MainActivity activity;

	WhatsappShareListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.whatsappShare();
	}
}
