/*
 * Runs the live wallpaper's launcher screen. onCreate picks a layout, wires the click listeners,
 * fills parallel tables of promoted wallpapers and starts loading the banner and interstitial ads.
 * onResume refreshes the featured slot, shows ads only while no purchase is recorded, and decides
 * whether to open a rating screen. Setting the wallpaper goes through setaslw, and its result
 * under request code 105 either retries through the system chooser or advances the interstitial
 * counter. Shared preferences named after PACKAGE_NAME carry flags across launches, and a Timer
 * started in onStart and cancelled in onStop ticks every 100 ms.
 */
package com.norlano.lw.newyears.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlano.inappbilling.IabManager;
import com.norlano.lw.newyears.lite.lw.WS;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;

import java.util.List;
import java.util.Timer;

public class MainActivity extends Activity {

	
	/**
	 * Static, so the count is kept across activity instances in one process; onActivityResult
	 * reads it modulo 4 and takes one back when no interstitial is loaded.
	 */
	static int mInterstitialShowsCount = 0;
	
	static boolean mFirstLaunched = true;

	/**
	 * Static counter whose parity picks the featured promo in onResume: an even value shows the
	 * game promo and an odd value shows a seasonal one.
	 */
	static int mResumeCount = 1;
	
	SharedPreferences mPrefs;

	Object stateChanged = new Object();
	
	boolean mInterstitialIsReady = false;
	/**
	 * Set from the interstitial counter in onActivityResult; onResume uses it once and clears it,
	 * either by opening OneActivity or by posting ShowRateDialogTask.
	 */
	boolean mShowRateDialog = false;
	/**
	 * Raised only on the first successful +1 result; onResume uses it to open the rating screen
	 * and then clears it.
	 */
	boolean mPlusOneIsClicked = false;
	
	boolean mIsUSCountry = false;
	/**
	 * True once activity_main has failed to inflate, or when the stored flag says so; the +1
	 * button is then skipped in onCreate and onResume.
	 */
	boolean mRemoveGPlusFeatures = false;

	IabManager mIabManager;

	AlertDialog mAlert;

	InterstitialAd interstitialAd;

	PlusOneButton mPlusOneButton;
	private AdView adView;

	/**
	 * Built from the PACKAGE_NAME constant rather than getPackageName(), and passed to the +1
	 * button in onResume.
	 */
	String URL = "https://play.google.com/store/apps/details?id="
			+ PACKAGE_NAME;

	/**
	 * Three indexes into the nine-entry promo tables, one for each on-screen slot; they start as
	 * 0, 1 and 2.
	 */
	int[] mCurrentLWsResources;
	
	int mMoreLWsIconResources[];
	
	String mMoreLWsText[];
	
	/**
	 * One delay for each on-screen slot. Each is drawn in onCreate from 2.0 up to just under 4.0,
	 * because Math.random() returns values in [0, 1).
	 */
	float mMoreLWsTimers[];
	
	String mMoreLWsPackageNames[];
	
	ImageView mMoreLWsImageView[];
	
	TextView mMoreLWsTextView[];
	
	ImageView mImageViewFeatured;
	TextView mTextViewFeatured;
	
	static final int PLUS_ONE_REQUEST_CODE = 100;
	
	/**
	 * Returns null instead of throwing if the builder fails; callers pass the result straight to
	 * loadAd inside their own try blocks.
	 */
	protected AdRequest getNewAdRequest() {
		AdRequest adRequest = null;
		try {
			adRequest = new AdRequest.Builder().build();
		} catch (Exception e) {
		}

		return adRequest;
	}

	/**
	 * True only while a direct preview started by setaslw is outstanding; onActivityResult checks
	 * it and clears it so the chooser is retried only once.
	 */
	boolean mDirectPreviewIsLaunched;


	private Timer myTimer;
	
	/**
	 * Timer callbacks run on the Timer's background thread, so this hands Timer_Tick to the UI
	 * thread; onResume also calls it directly.
	 */
	final void TimerMethod() {
		this.runOnUiThread(Timer_Tick);
	}

	private Runnable Timer_Tick = new TimerTickRunnable(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == PLUS_ONE_REQUEST_CODE && resultCode == RESULT_OK) {
			// mPlusOneIsClicked is raised only for the first +1. Once "plusone" is stored, later
			// results leave the flag unchanged.
			if (!mPrefs.getBoolean("plusone", false))
			{
				mPlusOneIsClicked = true;
			}
			
			// The "plusone" key is written on every successful +1 result, and that stored key is
			// what keeps the flag above from being raised again.
			SharedPreferences.Editor ed = mPrefs.edit();
			ed.putBoolean("plusone", true);
			ed.commit();
		}
		// 105 is the request code used by setaslw and by the chooser retry below.
		if (requestCode == 105) {

			// Clearing mDirectPreviewIsLaunched before relaunching sends the chooser's own 105
			// result to the else branch, so the fallback happens at most once for each setaslw
			// call.
			if (mDirectPreviewIsLaunched
					&& mPrefs.getInt("pref_isinstalled", 0) == 0) {
				// direct preview did not install it, fall back to the chooser
				mDirectPreviewIsLaunched = false;
				try {
		
					Intent intent;
					intent = new Intent();
					intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			
					Toast.makeText(
							this,
							"Please, choose \""+getString(R.string.app_name)+"\" from the list and tap \"Set Wallpaper\".",
							Toast.LENGTH_LONG).show();
			
					startActivityForResult(intent, 105);
				} catch (Exception ex) {
					// Dialog id 1 is the launch-manually alert built in createAlertDialog.
					showDialog(1);
				}
				 
			
			} else {
				try {
					if (interstitialAd.isLoaded()) {
						// The ad is shown only when the counter leaves remainder 1, such as 1, 5
						// or 9, and checkPurchase reporting a purchase suppresses it.
						if (mInterstitialShowsCount % 4 == 1) {
							
							if (!checkPurchase())
							{
								interstitialAd.show();
							}
						}
					} else {
						// With no ad loaded, one count is taken back and a remainder of 0 requests
						// the rating screen: 5 becomes 4, and 4 % 4 is 0. Java's remainder keeps
						// the sign, so 0 becomes -1, and -1 % 4 is -1, which does not trigger it.
						mInterstitialShowsCount--;
						if (mInterstitialShowsCount % 4 == 0) {
							mShowRateDialog = true;
						}
					}
				} catch (Exception e) {
				}
				
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mPrefs = getSharedPreferences(PACKAGE_NAME,
				MODE_PRIVATE);
		
		// Once this flag is stored, later launches go straight to the layout without the +1
		// button.
		mRemoveGPlusFeatures = mPrefs.getBoolean(PREF_KEY_REMOVE_GPLUS, false);
		
		if (!mRemoveGPlusFeatures)
		{
			try
			{
			// If inflating this layout throws, the flag is persisted, so the fallback layout below
			// is used now and on later launches.
			setContentView(R.layout.activity_main);
			}catch (Exception ex)
			{
				mRemoveGPlusFeatures = true;
				SharedPreferences.Editor editor = mPrefs.edit();
				editor.putBoolean(PREF_KEY_REMOVE_GPLUS, true);
				editor.commit();
			}
		}
		
		if (mRemoveGPlusFeatures)
		{
			setContentView(R.layout.activity_main_withoutgplus);
		}
		
		mIabManager = new IabManager(this.getBaseContext(), mPrefs, Settings.SKU_ARRAY,
				Settings.BASE64_PUBLIC_EPK, true);

		findViewById(R.id.linearLayoutSetUs).setOnClickListener(
				new SetUsListener(this));
		findViewById(R.id.linearLayoutSettings).setOnClickListener(
				new SettingsListener(this));
		
		
		ImageView imageViewShare = (ImageView) findViewById(R.id.imageViewShare);
		// The checks run in this order, so a "facebook" match wins over "whatsapp"; when neither
		// matches, the generic share chooser is used.
		if (checkThirdPartyApp("facebook"))
		{
			imageViewShare.setImageResource(R.drawable.iconfacebook48);
			findViewById(R.id.linearLayoutShare).setOnClickListener(
					new FacebookShareListener(this));	
		}else if (checkThirdPartyApp("whatsapp"))
		{
			imageViewShare.setImageResource(R.drawable.icon_whatsapp48);
			findViewById(R.id.linearLayoutShare).setOnClickListener(
					new WhatsappShareListener(this));	
		}else
		{
			findViewById(R.id.linearLayoutShare).setOnClickListener(
					new ShareListener(this));
		}



		mImageViewFeatured = (ImageView) findViewById(R.id.imageViewFeatured);
		mTextViewFeatured = (TextView) findViewById(R.id.textViewFeatured);
		
		
		findViewById(R.id.imageViewFeatured).setOnClickListener(
				new FeaturedImageListener(this));
				
		findViewById(R.id.linearLayoutFeatured).setOnClickListener(
				new FeaturedLayoutListener(this));
		

		findViewById(R.id.textViewShowLW1).setOnClickListener(
				new ShowLw1Listener(this));
		findViewById(R.id.textViewShowLW2).setOnClickListener(
				new ShowLw2Listener(this));
		findViewById(R.id.textViewShowLW3).setOnClickListener(
				new ShowLw3Listener(this));
		findViewById(R.id.linearLayoutMore).setOnClickListener(
				new MoreListener(this));

		findViewById(R.id.imageViewInteractive).setOnClickListener(
				new InteractiveListener(this));
		findViewById(R.id.linearLayoutAction0).setOnClickListener(
				new Action0Listener(this)); 

	
		// This table, mMoreLWsIconResources and mMoreLWsText are parallel: one index names the
		// package, icon and label of one promoted wallpaper, so all three must keep nine entries
		// in the same order.
		mMoreLWsPackageNames = new String[9];
		mMoreLWsPackageNames[0] = "com.norlano.lw.halloweenfly.lite.gle";
		mMoreLWsPackageNames[1] = "com.norlano.lw.flowers";
		mMoreLWsPackageNames[2] = "com.norlano.lw.valentines.gle.lite";
		mMoreLWsPackageNames[3] = "com.norlano.livewallpaper.trial.halloweenworldii";
		mMoreLWsPackageNames[4] = "com.norlano.livewallpaper.halloweenworlds";
		mMoreLWsPackageNames[5] = "com.norlano.lw.santami.lite.gle";
		mMoreLWsPackageNames[6] = "com.norlano.lw.clockdown.gle";
		mMoreLWsPackageNames[7] = "com.norlano.lw.nexus4dots";
		mMoreLWsPackageNames[8] = "com.norlano.ecards.halloweenworlds";
		
		mMoreLWsIconResources = new int[9];
		
		mMoreLWsIconResources[0] = R.drawable.lw_icon_bewitched;
		mMoreLWsIconResources[1] = R.drawable.lw_icon_flowers;
		mMoreLWsIconResources[2] = R.drawable.lw_icon_hearts;
		mMoreLWsIconResources[3] = R.drawable.lw_icon_hwlights;
		mMoreLWsIconResources[4] = R.drawable.lw_icon_hwworld;
		mMoreLWsIconResources[5] = R.drawable.lw_icon_santami;
		mMoreLWsIconResources[6] = R.drawable.lw_icon_weather;
		mMoreLWsIconResources[7] = R.drawable.lw_icon_nexus4dots;
		mMoreLWsIconResources[8] = R.drawable.lw_icon_ecards;
		
		mMoreLWsText = new String[9];
		
		mMoreLWsText[0] = "Little Witch Planet LW";
		mMoreLWsText[1] = "Flowers LW";
		mMoreLWsText[2] = "Hearts 3D LW";
		mMoreLWsText[3] = "Halloween Lights LW";
		mMoreLWsText[4] = "Halloween World LW";
		mMoreLWsText[5] = "Christmas Santa HD LW";
		mMoreLWsText[6] = "3D Weather LW";
		mMoreLWsText[7] = "Nexus 4 Dots LW";
		mMoreLWsText[8] = "Halloween eCards LW";
		
		mMoreLWsTimers = new float[3];
		mMoreLWsTimers[0] = (float) (2.0 + Math.random() * 2.0);
		mMoreLWsTimers[1] = (float) (2.0 + Math.random() * 2.0);
		mMoreLWsTimers[2] = (float) (2.0 + Math.random() * 2.0);
		
		mCurrentLWsResources = new int[3];
		mCurrentLWsResources[0] = 0;
		mCurrentLWsResources[1] = 1;
		mCurrentLWsResources[2] = 2;
		

		// The slots do not follow layout order: slot 0 is icon 2, slot 1 is icon 3 and slot 2 is
		// icon 1, and the text views below use the same mapping.
		mMoreLWsImageView = new ImageView[3];
		mMoreLWsImageView[0] = (ImageView) findViewById(R.id.imageViewLWIcon2);
		mMoreLWsImageView[1] = (ImageView) findViewById(R.id.imageViewLWIcon3);
		mMoreLWsImageView[2] = (ImageView) findViewById(R.id.imageViewLWIcon1);
		

		mMoreLWsTextView = new TextView[3];
		mMoreLWsTextView[0] = (TextView) findViewById(R.id.textViewLWText2);
		mMoreLWsTextView[1] = (TextView) findViewById(R.id.textViewLWText3);
		mMoreLWsTextView[2] = (TextView) findViewById(R.id.textViewLWText1);
		
		try {
			// The interstitial uses the getAdsCodeF unit and the banner below uses the getAdsCode
			// unit; a failure in either block leaves that ad out without stopping onCreate.
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getAdsCodeF(0));

			interstitialAd
					.setAdListener(new InterstitialListener(this));

			AdRequest adRequest = getNewAdRequest();

			interstitialAd.loadAd(adRequest);
		} catch (Exception ex) {
		}
		
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

		try {

			adView = new AdView(this);
			adView.setAdUnitId(getAdsCode(0));
			adView.setAdSize(AdSize.BANNER);
			// The banner is appended to mainLayout, which onResume hides when a purchase is
			// recorded.
			mainLayout.addView(adView);
			AdRequest adRequest = getNewAdRequest();
			adView.loadAd(adRequest);

		} catch (Exception ex) {

		}


		if (!mRemoveGPlusFeatures)
		{
			
			try
			{
				mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
				
			}catch (Exception e)
			{
				
			}
		}

		WS.initPreferences(this, mPrefs);
		
		try
		{
			// Only a country code equal to "us", in any letter case, sets mIsUSCountry, which
			// onResume uses to choose the promo for odd counts.
			String countryCode = getResources().getConfiguration().locale.getCountry();
			if (countryCode != null)
			{
				if ("us".equalsIgnoreCase(countryCode))
				{
					mIsUSCountry = true;
				}
			}
		}catch (Exception ex)
		{
			
		}
	}

	


	/**
	 * Starts the wallpaper picker with request code 105. On Jelly Bean and later it opens the
	 * preview for the ".lw.WS" service in this package; earlier versions get the generic chooser
	 * plus a toast. If starting fails, the chooser is tried, and if that also fails, dialog 1 asks
	 * the user to set the wallpaper by hand.
	 */
	final void setaslw() {
		mDirectPreviewIsLaunched = false;

		boolean useChooser = false;
		try {
			Intent intent;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mDirectPreviewIsLaunched = true;
				// The class name is built from PACKAGE_NAME while the package comes from
				// getPackageName(); both must name the same app for the preview to resolve.
				ComponentName componentName = new ComponentName(
						getPackageName(),
						PACKAGE_NAME + ".lw.WS");
				intent = new Intent(
						WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent.putExtra(
						WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
						componentName);
			} else {
				intent = new Intent();

				intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				
				Toast.makeText(
						this,
						"Please, choose \""+getString(R.string.app_name)+"\" from the list and tap \"Set Wallpaper\".",
						Toast.LENGTH_LONG).show();
			}
			
			startActivityForResult(intent, 105);
		} catch (Exception ex) {
			mDirectPreviewIsLaunched = false;
			useChooser = true;
		}

		try {
			if (useChooser) {

				Intent intent;
				intent = new Intent();
				intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			
				Toast.makeText(
						this,
						"Please, choose \""+getString(R.string.app_name)+"\" from the list and tap \"Set Wallpaper\".",
						Toast.LENGTH_LONG).show();
				
				startActivityForResult(intent, 105);
			}
		} catch (Exception ex) {
			showDialog(1);
		}
	}

	/**
	 * Sends the store link for the running package through the system share chooser and swallows
	 * any failure; facebookShare and whatsappShare fall back to it.
	 */
	final void share() {
		try {
			Intent sendIntent;
			sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			sendIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"https://play.google.com/store/apps/details?id="
									+ getPackageName());
			startActivity(Intent.createChooser(sendIntent,
					getResources().getString(R.string.msg_share_choose)));

		} catch (Exception ex) {

		}
	}

	void viewAll() {
		Uri uri = Uri.parse("http://www.studio.example/apps");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));

	}
	
	private void support() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("plain/text");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "Apps Support - Sample Studio <appssupport@studio.example>" });
		i.putExtra(Intent.EXTRA_SUBJECT, "Fireworks Support");
		i.putExtra(Intent.EXTRA_TEXT, "Write your question\n");
	
		try {
			List<ResolveInfo> acts = getPackageManager().queryIntentActivities(i, 0);
			ResolveInfo best = null;
			// prefer the last Gmail-like client found
			for (ResolveInfo act : acts)
				if (act.activityInfo.packageName.endsWith(".gm") || act.activityInfo.name.toLowerCase().contains("gmail"))
					best = act;
			// Fixing the package narrows the chooser to that mail client; with no match, every
			// ACTION_SEND handler is offered.
			if (best != null)
				i.setPackage(best.activityInfo.packageName);
			startActivity(Intent.createChooser(i, "Send support email"));
		} catch (Exception ex) {
			// The retry builds a fresh intent with no package set, so a failure tied to the chosen
			// client still leaves a general chooser.
			try {
				Intent i2 = new Intent(Intent.ACTION_SEND);
				i2.setType("plain/text");
				i2.putExtra(Intent.EXTRA_EMAIL, new String[] { "Apps Support - Sample Studio <appssupport@studio.example>" });
				i2.putExtra(Intent.EXTRA_SUBJECT, "Fireworks Support");
				i2.putExtra(Intent.EXTRA_TEXT, "Write your question\n");
				startActivity(Intent.createChooser(i2, "Send support email"));
			} catch (Exception ex2) {

			}
		}
	}

	/**
	 * True only when the manager exists and reports the first SKU as purchased; this result gates
	 * the interstitial and the ad layout.
	 */
	boolean checkPurchase() {
		if (mIabManager != null) {
			return mIabManager.getPurchaseState(Settings.SKU_ARRAY[0]);
		}

		return false;
	}

	/**
	 * substring(no) drops the first no characters of each part before the parts are joined after
	 * the "ca-app-pub-" prefix; onCreate passes 0, so both parts are used whole.
	 */
	public final static String getAdsCode(int no) {

		return "ca-app-pub-" + ADS_CODE1.substring(no) + ADS_CODE2.substring(no);

	}

	public final static String getAdsCodeF(int no) {
		return "ca-app-pub-" + ADS_CODEF1.substring(no) + ADS_CODEF2.substring(no);
	}
	
	public final static String getAdsCodeS(int no) {
		return "ca-app-pub-" + ADS_CODES1.substring(no) + ADS_CODES2.substring(no);
	}
	
	
	/**
	 * Tries the market: scheme first; if no activity accepts it, startActivity throws and the web
	 * details page is opened instead.
	 */
	void sendIntent(String packageName) {
		try {
			Uri uri = Uri.parse("market://details?id=" + packageName);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception er) {
			Uri uri = Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ packageName + "&feature=search_result");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		return createAlertDialog(id);
	}

	/**
	 * Id 0 builds the install view with its two buttons, and any other id builds the
	 * launch-manually alert. Managed dialogs are created once per id and then reused by
	 * showDialog, and mAlert holds the last one built.
	 */
	private Dialog createAlertDialog(int id) {
		AlertDialog dialog = null;

		if (id == 0) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.app_name)).setIcon(
					R.drawable.ic_launcher).setCancelable(true);

			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);

			View layout = inflater.inflate(R.layout.install_view,
					(ViewGroup) findViewById(R.id.layout_root));

			layout.findViewById(R.id.buttonOpen)
					.setOnClickListener(new InstallOpenListener(this));
			layout.findViewById(R.id.buttonWelcome)
					.setOnClickListener(new InstallWelcomeListener(this));

			builder.setView(layout);

			dialog = builder.create();

			mAlert = dialog;
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.intr_launch_manually_title))
					.setIcon(R.drawable.ic_dialog_alert).setMessage(R.string.intr_launch_manually)
					.setCancelable(true)
					.setPositiveButton(getString(android.R.string.yes),
							new LaunchManuallyListener(this));

			dialog = builder.create();

			mAlert = dialog;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {

		try {
			adView.destroy();
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.menu_help:
				support();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		try {
			if (adView != null) {
				adView.pause();
			}
		} catch (Exception ex) {

		}

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (!mRemoveGPlusFeatures)
		{

			try {
				// Runs on every resume, and the +1 button is initialized only while Google Play
				// services reports SUCCESS.
				if (com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == com.google.android.gms.common.ConnectionResult.SUCCESS) {
					mPlusOneButton.initialize(URL, new PlusOneCallback(this));
				}
			} catch (Exception ex) {
	
			}
		}
		// Even counts show the game promo; odd counts show the Halloween promo in the US and the
		// Christmas countdown promo elsewhere.
		if (mResumeCount % 2 == 0) {
			mImageViewFeatured.setImageResource(R.drawable.featured_zombie);
			mTextViewFeatured.setText("FREE GAME - Join your friends and prevent the zombies from escaping!");
		}else {
			if (mIsUSCountry)
			{
				mImageViewFeatured.setImageResource(R.drawable.featured_hwlights);
				mTextViewFeatured.setText("FREE - Halloween scene with countdown, sounds, pumpkins and more! ");
			}else 
			{
				mImageViewFeatured.setImageResource(R.drawable.featuredxmascountdown);
				mTextViewFeatured.setText("FREE - Chirstmas Countdown with music and colorful tree!");
			}
		}

		TimerMethod();
		
		// The key defaults to true and is cleared before showDialog(0), so the install dialog
		// appears only on the first resume.
		if (mPrefs.getBoolean("launchinstalldialog", true)) {
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putBoolean("launchinstalldialog", false);
			editor.commit();
			showDialog(0);
		}

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

		// showing or hiding ads
		if (checkPurchase()) {
			// After a purchase the ad container is hidden and the banner is destroyed and set to
			// null, so later resumes skip resume() on it.
			mainLayout.setVisibility(View.GONE);
			try {
				if (adView != null) {
					adView.destroy();
					adView = null;
				}
			} catch (Exception ex) {
			}
		} else {
			mainLayout.setVisibility(View.VISIBLE);
			try {
				if (adView != null) {
					adView.resume();
				}
			} catch (Exception ex) {
			}
		}
		
		WallpaperManager wm = WallpaperManager.getInstance(this);
		WallpaperInfo wi = wm.getWallpaperInfo();
		// When this app is the current live wallpaper, or the user has just given a +1, the rating
		// screen opens unless "nosomore" is stored, and mPlusOneIsClicked is cleared either way.
		// Otherwise a pending rating request goes to ShowRateDialogTask 100 ms later.
		if ((wi!=null && wi.getPackageName().equals(getPackageName())) || mPlusOneIsClicked)
		{
			if (!mPrefs.getBoolean("nosomore", false))
			{
				if (mShowRateDialog || mPlusOneIsClicked)
				{
					mShowRateDialog = false;
					mPlusOneIsClicked = false;
					
					Intent intent = new Intent(this, OneActivity.class);
					intent.putExtra("dialogTheme", true);
					this.startActivity(intent);
				}
			}
			mPlusOneIsClicked = false;
		}else if (mShowRateDialog)
		{
			mShowRateDialog = false;
			Handler handler = new Handler();
			handler.postDelayed(new ShowRateDialogTask(this), 100);
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// A new Timer is created on each start and fires PollTimerTask at once and then every 100
		// ms; onStop cancels it, so onStart and onStop must stay paired.
		myTimer = new Timer();
		myTimer.schedule(new PollTimerTask(this), 0, 100);
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		myTimer.cancel();
		
		myTimer.purge();
	}
	
	/**
	 * Returns true when the class name of any ACTION_SEND text handler contains the given
	 * substring; a failed query counts as false.
	 */
	boolean checkThirdPartyApp(String appPackage) {

		try {
			boolean result = false;
			
			Intent sendIntent;
			sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			sendIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							".");
			
			final List<ResolveInfo> matches = getPackageManager().queryIntentActivities(sendIntent, 0);
			for (ResolveInfo info: matches) {
				String className = info.activityInfo.name;
				if (!className.contains(appPackage)) {
					continue;
				}
				result = true;
				break;
			}

			return result;

		} catch (Exception ex) {
			return false;
		}
	}
	
	/**
	 * Sends the store link straight to the first share activity whose class name contains
	 * "com.facebook"; with no match, or on any exception, it falls back to share().
	 */
	final void facebookShare()
	{
		try {
			boolean result = false;
			
			Intent sendIntent;
			sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			sendIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"https://play.google.com/store/apps/details?id="
									+ getPackageName());
			
			final List<ResolveInfo> matches = getPackageManager().queryIntentActivities(sendIntent, 0);
			for (ResolveInfo info: matches) {
				String className = info.activityInfo.name;
				if (!className.contains("com.facebook")) {
					continue;
				}
				result = true;
				ComponentName name=new ComponentName(info.activityInfo
                        .applicationInfo.packageName, info.activityInfo.name);
				sendIntent.setComponent(name);
				startActivity(sendIntent);
				break;
			}
			
			if (!result) {
				share();
			}

		} catch (Exception ex) {
			share();
		}
		
	}
	
	/**
	 * Same flow as facebookShare, but matches "com.whatsapp".
	 */
	final void whatsappShare()
	{
		try {
			boolean result = false;
			
			Intent sendIntent;
			sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			sendIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"https://play.google.com/store/apps/details?id="
									+ getPackageName());
			
			final List<ResolveInfo> matches = getPackageManager().queryIntentActivities(sendIntent, 0);
			for (ResolveInfo info: matches) {
				String className = info.activityInfo.name;
				if (!className.contains("com.whatsapp")) {
					continue;
				}
				result = true;
				ComponentName name=new ComponentName(info.activityInfo
                        .applicationInfo.packageName, info.activityInfo.name);
				sendIntent.setComponent(name);
				startActivity(sendIntent);
				break;
			}
			
			if (!result) {
				share();
			}

		} catch (Exception ex) {
			share();
		}
		
	}

	/**
	 * Also names the shared preferences file and forms the prefix of the wallpaper service class
	 * used in setaslw.
	 */
	static final String PACKAGE_NAME = "com.norlano.lw.newyears.lite";
	
	
	static final String FEATURED_PACKAGE_NAME =
            "com.norlano.lw.clockdown.lite.gle";

	static final String FEATURED_PACKAGE_NAME2 =
            "com.norlano.game.halloweenminigames";
	
	static final String FEATURED_PACKAGE_NAME_US =
            "com.norlano.livewallpaper.trial.halloweenworldii";
	
	static final String FULL_PACKAGE_NAME =
            "com.norlano.lw.xmastree";
	
	/**
	 * Preference key that onCreate stores when activity_main fails to inflate.
	 */
	static final String PREF_KEY_REMOVE_GPLUS = "remove_gplus_features";

	// ad unit ids are assembled from these parts in getAdsCode*
	static final String ADS_CODE1 = "0000000000000000/0000";

	static final String ADS_CODE2 = "000000";
	
	static final String ADS_CODEF1 = "0000000000000000/0000";

	static final String ADS_CODEF2 = "000000";
	
	static final String ADS_CODES1 = "0000000000000000/0000";

	static final String ADS_CODES2 = "000000";

    
}
