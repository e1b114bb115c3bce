/*
 * Starts the +1 flow for a result, so that MainActivity gets it back under PLUS_ONE_REQUEST_CODE.
 */
package com.norlano.lw.newyears.lite;

import android.content.Intent;

import com.google.android.gms.plus.PlusOneButton;

class PlusOneCallback implements PlusOneButton.OnPlusOneClickListener {
	final MainActivity activity;

	PlusOneCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlusOneClick(Intent intent) {
		activity.startActivityForResult(intent, MainActivity.PLUS_ONE_REQUEST_CODE);
	}
}
