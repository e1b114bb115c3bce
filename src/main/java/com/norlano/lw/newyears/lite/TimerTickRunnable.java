package com.norlano.lw.newyears.lite;

/**
 * One tick of the "more wallpapers" slots: each slot's timer runs down by the tick's 0.1 s, a slot
 * whose time is up moves on to the next wallpaper that no other slot shows, and every slot shows
 * the icon and text at its index.
 */
class TimerTickRunnable implements Runnable {
	final MainActivity activity;

	TimerTickRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int[] current = activity.mCurrentLWsResources;
		for (int slot = 0; slot < current.length; slot++) {
			activity.mMoreLWsTimers[slot] -= 0.1f;
			if (activity.mMoreLWsTimers[slot] <= 0) {
				current[slot] = nextFree(current, slot);
				activity.mMoreLWsTimers[slot] = (float) (2.0 + Math.random() * 2.0);
			}
			activity.mMoreLWsImageView[slot].setImageResource(activity.mMoreLWsIconResources[current[slot]]);
			activity.mMoreLWsTextView[slot].setText(activity.mMoreLWsText[current[slot]]);
		}
	}

	private int nextFree(int[] current, int slot) {
		int count = activity.mMoreLWsPackageNames.length;
		int next = current[slot];
		boolean shown;
		do {
			next = (next + 1) % count;
			shown = false;
			for (int other = 0; other < current.length; other++) {
				shown |= other != slot && current[other] == next;
			}
		} while (shown);
		return next;
	}
}
