/*
 * Tests the Settings screen opened from the main screen: its two rows, the buy flow with and
 * without a billing service, signature checks on purchases, and the follow links. TestStore is
 * bound as the billing service through Robolectric. keys() and sign() make an RSA key pair and
 * purchase signatures. manager() builds an IabManager that trusts only that key.
 * bannerAfterResume() reads the main screen's layout after a pause and resume, to show whether the
 * ads are gone.
 */
package com.norlano.lw.newyears.lite;

import static com.norlano.lw.newyears.lite.MainActivityTest.lastStarted;
import static com.norlano.lw.newyears.lite.MainActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.norlano.inappbilling.IabManager;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Minimal purchase JSON naming the first SKU. Other strings are built from it by replacing its
	 * closing brace, so {"productId":"X"} becomes {"productId":"X","price":"$0.99"}.
	 */
	static final String PURCHASE = "{\"productId\":\"" + Settings.SKU_ARRAY[0] + "\"}";

	/** Test-only store: it sells SKU_ARRAY[0] for $0.99, starts a buy flow and lists what is owned. */
	static class TestStore extends IInAppBillingService.Stub {
		/**
		 * getPurchases returns these two lists, paired by index, so each purchase added to owned
		 * needs its signature added to signatures in the same order.
		 */
		final ArrayList<String> owned = new ArrayList<>();
		final ArrayList<String> signatures = new ArrayList<>();

		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
			Bundle details = new Bundle();
			details.putStringArrayList("DETAILS_LIST", new ArrayList<>(
					List.of(PURCHASE.replace("}", ",\"price\":\"$0.99\"}"))));
			return details;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
			Bundle buy = new Bundle();
			// The test never runs this PendingIntent. It only needs to be launched, so the test
			// can read its request code from the last intent-sender request.
			buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
					new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
			return buy;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
			Bundle purchases = new Bundle();
			purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", owned);
			purchases.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return purchases;
		}
	}

	static TestStore openTestStore() {
		TestStore store = new TestStore();
		// Maps the billing bind intent, with its package, to this store. Without this call nothing
		// connects to a bind, which is the case the no-store test checks.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "TestStore"), store);
		return store;
	}

	static KeyPair keys() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		return generator.generateKeyPair();
	}

	/**
	 * Signs the exact UTF-8 bytes of the purchase string. Any change to the string, such as an
	 * added orderId, makes the signature fail to verify.
	 */
	static String sign(KeyPair keys, String purchase) throws Exception {
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		signer.update(purchase.getBytes("UTF-8"));
		return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
	}

	/** An IabManager that checks purchases against the test's own key, connected. */
	static IabManager manager(Context context, KeyPair keys) {
		// The verifying key is the test key's encoded public key in Base64 with no line breaks, so
		// only strings signed by sign() with the same pair pass.
		IabManager manager = new IabManager(context, prefs(), Settings.SKU_ARRAY,
				Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP), true);
		// Runs the main looper's pending tasks, where Robolectric delivers the service connection,
		// so the manager is connected when returned.
		shadowOf(Looper.getMainLooper()).idle();
		return manager;
	}

	static Settings openSettings(ActivityController<MainActivity> main) {
		// click returns the Intent the main screen started, and Settings is built from that same
		// Intent.
		Intent intent = MainActivityTest.click(main.get(), R.id.linearLayoutSettings);
		Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	static View row(Settings settings, int position) {
		ListView list = settings.getListView();
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Pausing and resuming makes MainActivity recheck the purchase. VISIBLE means the ads stay and
	 * GONE means they were removed.
	 */
	static int bannerAfterResume(ActivityController<MainActivity> main) {
		main.pause().resume();
		return main.get().findViewById(R.id.mainLayout).getVisibility();
	}

	@Test
	public void settingsOpenFromTheMainScreenWithBothRows() {
		Settings settings = openSettings(MainActivityTest.mainScreen());
		assertEquals(2, settings.getListView().getAdapter().getCount());
		assertTrue(settings.getListView().getAdapter().getItem(0) instanceof BuyPreference);
		assertTrue(settings.getListView().getAdapter().getItem(1) instanceof PreferenceFollow);
	}

	@Test
	public void withoutAStoreThePurchaseCannotStartAndTheAdsStay() {
		ActivityController<MainActivity> main = MainActivityTest.mainScreen();
		Settings settings = openSettings(main);
		// Position 0 is the BuyPreference row.
		settings.getListView().performItemClick(null, 0, 0);
		assertEquals("The purchase could not be started.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, bannerAfterResume(main));
	}

	@Test
	public void onlyAVerifiedPurchaseIsStoredAndItRemovesTheAds() throws Exception {
		openTestStore();
		ActivityController<MainActivity> main = MainActivityTest.mainScreen();
		Settings settings = openSettings(main);
		assertEquals("$0.99", ((TextView) row(settings, 0).findViewById(R.id.textViewPrice)).getText());

		KeyPair keys = keys();
		// Swaps in a manager that checks against the test key, since the activity's own manager
		// could not verify these signatures.
		settings.mIabManager = manager(settings, keys);
		settings.getListView().performItemClick(null, 0, 0);
		int buyFlow = shadowOf(settings).getLastIntentSenderRequest().requestCode;

		String signature = sign(keys, PURCHASE);
		// The data has an added orderId, but the signature covers plain PURCHASE, so verification
		// fails and nothing is stored.
		settings.onActivityResult(buyFlow, Activity.RESULT_OK, new Intent()
				.putExtra("INAPP_PURCHASE_DATA", PURCHASE.replace("}", ",\"orderId\":\"2\"}"))
				.putExtra("INAPP_DATA_SIGNATURE", signature));
		assertFalse(prefs().getBoolean(Settings.SKU_ARRAY[0], false));
		assertEquals(View.VISIBLE, bannerAfterResume(main));

		// Data and signature now match, so the SKU is stored and the ads go.
		settings.onActivityResult(buyFlow, Activity.RESULT_OK, new Intent()
				.putExtra("INAPP_PURCHASE_DATA", PURCHASE).putExtra("INAPP_DATA_SIGNATURE", signature));
		assertEquals("Thank you! The ads are removed.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, bannerAfterResume(main));
	}

	@Test
	public void ownedPurchasesAreReadWhenTheStoreConnects() throws Exception {
		TestStore store = openTestStore();
		KeyPair keys = keys();
		store.owned.add(PURCHASE);
		store.signatures.add(sign(keys, PURCHASE));
		// Only the store's owned list supplies the purchase here, with no buy flow, so a true
		// result shows it was read and verified while connecting.
		assertTrue(manager(RuntimeEnvironment.getApplication(), keys).getPurchaseState(Settings.SKU_ARRAY[0]));
	}

	@Test
	public void followImagesOpenTheStudiosPages() {
		Settings settings = openSettings(MainActivityTest.mainScreen());
		View follow = row(settings, 1);
		follow.findViewById(R.id.imageViewGoogle).performClick();
		assertEquals("http://www.studio.example/google", lastStarted(settings).getDataString());
		follow.findViewById(R.id.imageViewTwitter).performClick();
		assertEquals("http://www.studio.example/twitter", lastStarted(settings).getDataString());
		follow.findViewById(R.id.imageViewFacebook).performClick();
		assertEquals("http://www.studio.example/facebook", lastStarted(settings).getDataString());
	}
}
