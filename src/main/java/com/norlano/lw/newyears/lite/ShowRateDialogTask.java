package com.norlano.lw.newyears.lite;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;

/**
 * Looks again whether this app's wallpaper is the active one and opens the rate prompt if so.
 */
class ShowRateDialogTask implements Runnable {
	final MainActivity activity;

	ShowRateDialogTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WallpaperInfo wi = WallpaperManager.getInstance(activity).getWallpaperInfo();
		if (wi != null && wi.getPackageName().equals(activity.getPackageName())
				&& !activity.mPrefs.getBoolean("nosomore", false)) {
			Intent intent = new Intent(activity, OneActivity.class);
			intent.putExtra("dialogTheme", true);
			activity.startActivity(intent);
		}
	}
}
