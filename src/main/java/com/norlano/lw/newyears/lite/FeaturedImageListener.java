/*
 * Opens the store page of the featured app. The choice depends on the shared resume count and on
 * whether the country is the US.
 */
package com.norlano.lw.newyears.lite;

import android.view.View;

class FeaturedImageListener implements View.OnClickListener {
	final MainActivity activity;

	FeaturedImageListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The same choice as onResume's, which put this app on screen.
		String packageName;
		// With a count of 1, an odd number, a US user is sent to FEATURED_PACKAGE_NAME_US; the
		// count then becomes 2, so the next click picks FEATURED_PACKAGE_NAME2.
		if (MainActivity.mResumeCount % 2 == 0) {
			packageName = MainActivity.FEATURED_PACKAGE_NAME2;
		} else if (activity.mIsUSCountry) {
			packageName = MainActivity.FEATURED_PACKAGE_NAME_US;
		} else {
			packageName = MainActivity.FEATURED_PACKAGE_NAME;
		}
		// The count is static, so this increment also changes which app the next resume and the
		// next click choose.
		MainActivity.mResumeCount++;
		activity.sendIntent(packageName);
	}
}
