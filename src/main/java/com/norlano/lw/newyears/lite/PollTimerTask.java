/*
 * Timer task that calls MainActivity.TimerMethod() each time it fires.
 */
package com.norlano.lw.newyears.lite;

import java.util.TimerTask;

class PollTimerTask extends TimerTask {
	final MainActivity activity;

	PollTimerTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.TimerMethod();
	}
}
