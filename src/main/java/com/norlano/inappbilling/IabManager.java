/*
 * Connects to the Play Store billing service and keeps the store's answers in the given
 * SharedPreferences, so that callers can read the price and ownership of a product without
 * waiting. The constructor only starts the bind. The connection callback then fills in the prices
 * and, if asked, the owned products, and tells the host through IabManagerInterface. A purchase
 * needs the service to be connected first: purchase() starts the store's buy flow, and the host
 * must pass its activity results to handleActivityResult(). That method runs the result through
 * storePurchase, which is the one place that marks a product as owned.
 */
package com.norlano.inappbilling;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Client of the Play Store's in-app billing service. A purchase is kept in the preferences, under
 * its product id, only once its signature checks out against the store's public key; prices are
 * kept under the product id plus "_price".
 */
public class IabManager {
	/**
	 * Request code for the buy flow; handleActivityResult drops every result that carries a
	 * different code.
	 */
	private static final int BUY_REQUEST_CODE = 1001;
	/**
	 * Billing API version and item type, passed the same way to each service call below.
	 */
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE = "inapp";

	private final Context context;
	private final SharedPreferences prefs;
	private final String[] productIds;
	private final String base64PublicKey;
	/**
	 * When false, the owned products are not read on connect, and only a completed buy marks a
	 * product as owned.
	 */
	private final boolean readPurchases;
	/**
	 * Null unless the context passed to the constructor implements IabManagerInterface; every
	 * notification below is then skipped.
	 */
	private final IabManagerInterface callbacks;
	/**
	 * Null until the connection callback runs and again after a disconnect; purchase() checks it
	 * before each use.
	 */
	private IInAppBillingService service;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = IInAppBillingService.Stub.asInterface(binder);
			// asInterface gives null for a null binder; in that case no read runs and the host is
			// not told.
			if (service == null) {
				return;
			}
			// Prices are read before purchases, and one exception ends both reads. For example, a
			// malformed price entry leaves the purchases unread, but the host is still told that
			// the preferences were updated.
			try {
				readPrices();
				if (readPurchases) {
					readPurchases();
				}
			} catch (Exception ex) {
			}
			if (callbacks != null) {
				callbacks.onIabPreferencesUpdated();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Later purchase() calls report onIabPurchaseNotLaunched until the service connects
			// again.
			service = null;
		}
	};

	/**
	 * Binds to the store's billing service; once connected, the prices and, when readPurchases is
	 * set, the owned products are read into the preferences.
	 */
	public IabManager(Context context, SharedPreferences prefs, String[] productIds,
			String base64PublicKey, boolean readPurchases) {
		this.context = context;
		this.prefs = prefs;
		this.productIds = productIds;
		this.base64PublicKey = base64PublicKey;
		this.readPurchases = readPurchases;
		callbacks = context instanceof IabManagerInterface ? (IabManagerInterface) context : null;

		// The intent is pinned to the store's package, so the billing action can only bind to that
		// app's service.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		try {
			// A failed bind is ignored; the service then stays null.
			context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		} catch (Exception ex) {
		}
	}

	/**
	 * False for any product that storePurchase has not recorded.
	 */
	public boolean getPurchaseState(String productId) {
		return prefs.getBoolean(productId, false);
	}

	/**
	 * An empty string until readPrices has stored a price for this id.
	 */
	public String getPrice(String productId) {
		return prefs.getString(productId + "_price", "");
	}

	/**
	 * Starts the store's buy flow; its result comes back to the activity with BUY_REQUEST_CODE.
	 */
	public void purchase(Activity activity, String productId) {
		try {
			if (service != null) {
				// The empty string is the developer payload. A missing BUY_INTENT entry gives
				// null, and the fallback below handles it.
				PendingIntent buyIntent = service.getBuyIntent(API_VERSION, context.getPackageName(),
						productId, ITEM_TYPE, "").getParcelable("BUY_INTENT");
				if (buyIntent != null) {
					// The fill-in intent is empty and the flag and mask arguments are all zero, so
					// the store's intent is sent unchanged.
					activity.startIntentSenderForResult(buyIntent.getIntentSender(), BUY_REQUEST_CODE,
							new Intent(), 0, 0, 0);
					return;
				}
			}
		} catch (Exception ex) {
		}
		// Reached when the service is not connected, when no buy intent came back, or when any
		// step threw.
		if (callbacks != null) {
			callbacks.onIabPurchaseNotLaunched();
		}
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed buy, or a result with no data, changes nothing and raises no
		// callback.
		if (requestCode != BUY_REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		// The host hears onIabPurchaseOk only when the signature is valid and the product has been
		// stored.
		String productId = storePurchase(data.getStringExtra("INAPP_PURCHASE_DATA"),
				data.getStringExtra("INAPP_DATA_SIGNATURE"));
		if (productId != null && callbacks != null) {
			callbacks.onIabPurchaseOk(productId);
		}
	}

	private void readPrices() throws Exception {
		Bundle query = new Bundle();
		// The Bundle needs an ArrayList, so the id array is copied into one.
		query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(Arrays.asList(productIds)));
		ArrayList<String> details = service.getSkuDetails(API_VERSION, context.getPackageName(),
				ITEM_TYPE, query).getStringArrayList("DETAILS_LIST");
		SharedPreferences.Editor editor = prefs.edit();
		// If the service sends no DETAILS_LIST, nothing is written, but the empty edit is still
		// committed.
		for (int i = 0; details != null && i < details.size(); i++) {
			JSONObject detail = new JSONObject(details.get(i));
			// For example, an entry with productId "remove_ads" and price "$0.99" is stored under
			// "remove_ads_price", which is the key getPrice reads.
			editor.putString(detail.getString("productId") + "_price", detail.getString("price"));
		}
		// commit() writes synchronously, so the onIabPreferencesUpdated callback that follows
		// already sees the prices.
		editor.commit();
	}

	private void readPurchases() throws Exception {
		Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE, null);
		ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		// The data list and the signature list are matched by index, and each pair goes through
		// the same check as a fresh buy.
		for (int i = 0; purchases != null && i < purchases.size(); i++) {
			storePurchase(purchases.get(i), signatures.get(i));
		}
	}

	/**
	 * Returns the product id of a purchase whose signature checks out, after storing it; else null.
	 */
	private String storePurchase(String purchaseData, String signature) {
		try {
			// The key is decoded and the verifier is built again for each call. Any decode or
			// parse error lands in the catch and gives null.
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
			// The signature covers the exact UTF-8 bytes of the JSON text, so the text is checked
			// before it is parsed.
			verifier.update(purchaseData.getBytes("UTF-8"));
			if (!verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
				return null;
			}
			String productId = new JSONObject(purchaseData).getString("productId");
			// Only ever sets true; nothing here clears ownership.
			prefs.edit().putBoolean(productId, true).commit();
			return productId;
		} catch (Exception ex) {
			return null;
		}
	}
}
