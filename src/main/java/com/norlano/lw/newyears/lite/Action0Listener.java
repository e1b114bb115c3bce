package com.norlano.lw.newyears.lite;

/**
 * The full-version row does what its image does.
 */
class Action0Listener extends InteractiveListener {

	Action0Listener(MainActivity activity) {
		super(activity);
	}
}
