/*
 * Preference that reads the android:src resource id from its XML attributes and, whenever its view
 * is bound, gives its Google, Twitter and Facebook image views click listeners that receive this
 * preference.
 */
package com.norlano.lw.newyears.lite;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class PreferenceFollow extends Preference {
	
    int srcResId;
    Context context;
    
    public PreferenceFollow(Context context, AttributeSet attrs) {
        super(context, attrs);
        String androidNS = "http://schemas.android.com/apk/res/android";
        // Yields 0 when src is absent or not a resource reference.
        srcResId = attrs.getAttributeResourceValue(androidNS, "src", 0);
        this.context = context;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The bound layout must contain all three ids; a missing one makes findViewById return
        // null and setOnClickListener throw.
        ImageView buttonGoogle = (ImageView) view.findViewById(R.id.imageViewGoogle);
        ImageView buttonTwitter = (ImageView) view.findViewById(R.id.imageViewTwitter);
        ImageView buttonFacebook = (ImageView) view.findViewById(R.id.imageViewFacebook);
        
        // New listeners are attached on every bind, replacing any set on a reused view.
        buttonGoogle.setOnClickListener(new GoogleClickListener(this));
        buttonFacebook.setOnClickListener(new FacebookClickListener(this));
        buttonTwitter.setOnClickListener(new TwitterClickListener(this));
    }
}
