package com.norlano.lw.newyears.lite;

import android.view.View;

/**
 * Opens the store page of the wallpaper shown in the slot bound to the views with suffix 1, which
 * onCreate binds to slot 2.
 */
class ShowLw1Listener implements View.OnClickListener {
	final MainActivity activity;
	final int slot;

	ShowLw1Listener(MainActivity activity) {
		this(activity, 2);
	}

	ShowLw1Listener(MainActivity activity, int slot) {
		this.activity = activity;
		this.slot = slot;
	}

	@Override
	public void onClick(View v) {
		activity.sendIntent(activity.mMoreLWsPackageNames[activity.mCurrentLWsResources[slot]]);
	}
}
