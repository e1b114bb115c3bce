package com.norlano.lw.newyears.lite;

/**
 * The views with suffix 2 are bound to slot 0.
 */
class ShowLw2Listener extends ShowLw1Listener {

	ShowLw2Listener(MainActivity activity) {
		super(activity, 0);
	}
}
