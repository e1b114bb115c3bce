package com.norlano.lw.newyears.lite;

import android.view.View;

/**
 * Closes the first-launch dialog and does what the set-wallpaper row does.
 */
class InstallOpenListener extends SetUsListener {

	InstallOpenListener(MainActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(View v) {
		activity.mAlert.dismiss();
		super.onClick(v);
	}
}
