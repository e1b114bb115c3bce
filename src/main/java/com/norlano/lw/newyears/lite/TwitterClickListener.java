/*
 * Opens the studio's Twitter page in a viewer, using the context of the PreferenceFollow that owns
 * it.
 */
package com.norlano.lw.newyears.lite;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class TwitterClickListener implements View.OnClickListener {
	final PreferenceFollow preference;

	TwitterClickListener(PreferenceFollow preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(View v) {
		preference.context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://www.studio.example/twitter")));
	}
}
