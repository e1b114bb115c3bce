/*
 * A settings row that shows a price text and an image taken from the android:src attribute of its
 * XML entry. The price may be set before or after binding, and binding copies it and the image
 * into the row's views.
 */
package com.norlano.lw.newyears.lite;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BuyPreference extends Preference {
	/**
	 * Holds the view from the latest bind so that setPrice can update the shown text; it stays
	 * null until the row is first bound.
	 */
	private TextView priceView = null;
	private String price = "";

	int imageResource;
	/**
	 * This constructor leaves imageResource at 0.
	 */
	public BuyPreference(Context context) {
		super(context);
	}
	
	public BuyPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Gives 0 when android:src is absent.
		imageResource = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
	}
	
	public BuyPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		imageResource = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
	}	
	
	public void setPrice(String price_) {
		price = price_;
		
		if(priceView != null)
			priceView.setText(price);
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		priceView = (TextView)view.findViewById(R.id.textViewPrice);
		if(priceView != null)
			priceView.setText(price);
		final ImageView imageView = (ImageView) view.findViewById(R.id.imageViewPreferences);
		if (imageView != null) {
			imageView.setImageResource(imageResource);
		}
	}
}
