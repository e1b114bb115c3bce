package com.norlano.lw.newyears.lite;

/**
 * The views with suffix 3 are bound to slot 1.
 */
class ShowLw3Listener extends ShowLw1Listener {

	ShowLw3Listener(MainActivity activity) {
		super(activity, 1);
	}
}
