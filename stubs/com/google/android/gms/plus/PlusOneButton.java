package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for Google Play services' +1 button, which is not served here. A click hands the
 * listener an Intent that views the url given to initialize().
 */
public class PlusOneButton extends Button {

	private String mUrl;
	private OnPlusOneClickListener mListener;

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("+1");
	}

	public void initialize(String url, OnPlusOneClickListener listener) {
		mUrl = url;
		mListener = listener;
	}

	@Override
	public boolean performClick() {
		if (mListener != null) {
			mListener.onPlusOneClick(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
		}
		return super.performClick();
	}

	public interface OnPlusOneClickListener {
		void onPlusOneClick(Intent intent);
	}
}
