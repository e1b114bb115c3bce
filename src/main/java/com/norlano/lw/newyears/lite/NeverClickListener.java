/*
 * The "never" choice: sets "nosomore" so that the rate prompt is not raised again, then closes it.
 */
package com.norlano.lw.newyears.lite;

import android.view.View;

class NeverClickListener implements View.OnClickListener {
	final OneActivity activity;

	NeverClickListener(OneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// commit() writes before finish(), so the flag is already stored by the time the activity
		// is gone.
		activity.preferences.edit().putBoolean("nosomore", true).commit();
		activity.finish();
	}
}
