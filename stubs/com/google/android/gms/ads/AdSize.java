package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services' ad size, which is not served here: only the banner size that
 * MainActivity names.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
