/*
 * Callbacks reporting preference updates and purchase outcomes to a listener.
 */
package com.norlano.inappbilling;

public interface IabManagerInterface {
	void onIabPreferencesUpdated();

	void onIabPurchaseNotLaunched();

	void onIabPurchaseOk(String productId);
}
