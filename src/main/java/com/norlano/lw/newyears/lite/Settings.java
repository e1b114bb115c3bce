/*
 * Settings screen that sells ad removal. It stores its preferences in the file named PACKAGE_NAME.
 * An IabManager fills in the price and the ownership state, and the screen handles its callbacks.
 * A click on the buy row starts the purchase. The result comes back through onActivityResult and
 * is passed to the manager, which then confirms it with a toast.
 */
package com.norlano.lw.newyears.lite;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.norlano.inappbilling.IabManager;
import com.norlano.inappbilling.IabManagerInterface;

public class Settings extends PreferenceActivity implements IabManagerInterface {

	// The first product removes the ads.
	static final String[] SKU_ARRAY = { "remove_ads" };

	// The store's public key for this app (base64 X.509) goes here, as the ad ids do in MainActivity.
	static final String BASE64_PUBLIC_EPK = "YOUR_BASE64_PUBLIC_KEY";

	IabManager mIabManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before the preferences are loaded, so that this screen and IabManager use
		// the same preference file as MainActivity.
		getPreferenceManager().setSharedPreferencesName(MainActivity.PACKAGE_NAME);
		addPreferencesFromResource(R.xml.settings);
		// true: products already owned are read again on every connect, so ownership is restored
		// after a reinstall.
		mIabManager = new IabManager(this, getPreferenceManager().getSharedPreferences(), SKU_ARRAY,
				BASE64_PUBLIC_EPK, true);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// Only the buy row starts a purchase; every other row gets the default handling.
		if (preference instanceof BuyPreference) {
			mIabManager.purchase(this, SKU_ARRAY[0]);
			return true;
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The manager ignores results whose request code is not its own, so every result can be
		// passed to it.
		mIabManager.handleActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onIabPreferencesUpdated() {
		((BuyPreference) findPreference("buy")).setPrice(mIabManager.getPrice(SKU_ARRAY[0]));
	}

	@Override
	public void onIabPurchaseNotLaunched() {
		Toast.makeText(this, "The purchase could not be started.", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onIabPurchaseOk(String productId) {
		Toast.makeText(this, "Thank you! The ads are removed.", Toast.LENGTH_LONG).show();
	}
}
