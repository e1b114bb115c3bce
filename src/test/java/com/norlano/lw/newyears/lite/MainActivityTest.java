/*
 * Robolectric tests that drive MainActivity, OneActivity and the WS wallpaper through real clicks,
 * lifecycle steps and activity results. They check what each flow starts. The helpers build the
 * common setups. A launch either still shows the first-launch dialog or has it marked as already
 * shown. The wallpaper engine is attached as the system would attach it. Results are delivered as
 * if the user came back from another screen. Because lastStarted empties the record of started
 * activities, each assertion sees only what the most recent action started.
 */
package com.norlano.lw.newyears.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlano.lw.newyears.lite.lw.WS;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * These counts are static, so their values would carry over from one test to the next. The
	 * value 1 makes the featured-app test's first pick the US app.
	 */
	@Before
	public void resetStatics() {
		MainActivity.mInterstitialShowsCount = 0;
		MainActivity.mResumeCount = 1;
	}

	static ActivityController<MainActivity> launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(MainActivity.PACKAGE_NAME);
		// setup() runs create, start, resume and the later lifecycle steps, so the screen is fully
		// shown before any click.
		return Robolectric.buildActivity(MainActivity.class, launcher).setup();
	}

	/** The main screen once its first-launch dialog was shown. */
	static ActivityController<MainActivity> mainScreen() {
		// Marks the first-launch dialog as already shown, so that tests of the main screen start
		// without it.
		prefs().edit().putBoolean("launchinstalldialog", false).commit();
		return launch();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PACKAGE_NAME,
				Context.MODE_PRIVATE);
	}

	/** The activity the app started last, forgetting the earlier ones. */
	static Intent lastStarted(Activity activity) {
		Intent last = shadowOf(activity).getNextStartedActivity();
		// Emptying the queue here means that a later call reports only activities started after
		// this one.
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}
		return last;
	}

	static Intent click(Activity activity, int id) {
		// performClick runs the listener at once, so the started intent can be read right away.
		activity.findViewById(id).performClick();
		return lastStarted(activity);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void assertOpensStorePage(String packageName, Intent intent) {
		assertEquals("market://details?id=" + packageName, intent.getDataString());
	}

	static void assertOpensRatePrompt(Intent intent) {
		assertEquals(OneActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("dialogTheme", false));
	}

	static void installApp(String packageName, String activityName, Intent forIntent) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = activityName;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		// After this, resolving an intent that matches forIntent finds the given app. Together
		// with checkActivities, this decides which intents can start.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(forIntent, info);
	}

	/** Runs WS's engine the way the system binds it, as the set wallpaper or as a preview. */
	static void runWallpaper(boolean preview) throws Exception {
		WS ws = Robolectric.buildService(WS.class).create().get();
		// Every call on this connection does nothing and returns null; the engine only needs some
		// connection object to attach to.
		IWallpaperConnection connection = (IWallpaperConnection) Proxy.newProxyInstance(
				IWallpaperConnection.class.getClassLoader(), new Class<?>[] { IWallpaperConnection.class },
				(proxy, method, args) -> null);
		// The only argument that matters here is preview. It decides whether the engine records
		// pref_isinstalled.
		IWallpaperService.Stub.asInterface(ws.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)))
				.attach(connection, new Binder(), 2013, preview, 100, 100, new Rect(), 0, 1, null);
		// The engine is set up on the main looper, so idling it is what runs WSEngine.onCreate.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void makeOurWallpaperActive() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// setWallpaperComponent needs this permission. Afterwards getWallpaperInfo reports this
		// app's package, which is what ShowRateDialogTask checks.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
		WallpaperManager.getInstance(context).setWallpaperComponent(new ComponentName(context, WS.class));
	}

	/** Sets the wallpaper from its row and comes back to the main screen. */
	static void setWallpaperAndReturn(ActivityController<MainActivity> controller) {
		controller.get().findViewById(R.id.linearLayoutSetUs).performClick();
		controller.pause();
		shadowOf(controller.get()).callOnActivityResult(105, Activity.RESULT_CANCELED, null);
		controller.resume();
	}

	/** +1s the app and comes back to the main screen. */
	static void plusOne(ActivityController<MainActivity> controller) {
		Intent plusOne = click(controller.get(), R.id.plus_one_button);
		// The +1 intent must carry the activity's URL. receiveResult then matches the result to
		// the request that PlusOneCallback started.
		assertEquals(controller.get().URL, plusOne.getDataString());
		controller.pause();
		shadowOf(controller.get()).receiveResult(plusOne, Activity.RESULT_OK, null);
		controller.resume();
	}

	@Test
	public void mainScreenShowsTheFirstLaunchDialogOnce() {
		MainActivity activity = launch().get();
		assertNotNull(activity.findViewById(R.id.plus_one_button));
		ViewGroup banner = (ViewGroup) activity.findViewById(R.id.mainLayout);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The banner must hold exactly one child view.
		assertEquals(1, banner.getChildCount());
		// The three wallpaper slots must show three different texts when the screen first appears.
		assertEquals(3, new HashSet<>(Arrays.asList(text(activity, R.id.textViewLWText1),
				text(activity, R.id.textViewLWText2), text(activity, R.id.textViewLWText3))).size());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle());
		dialog.findViewById(R.id.buttonWelcome).performClick();
		assertFalse(dialog.isShowing());
		// Welcome only closes the dialog and starts nothing.
		assertNull(lastStarted(activity));

		launch();
		// getShownDialogs includes the first launch's dialog, so a size of 1 means that the second
		// launch showed none.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aFailedPlusOneLayoutIsRemembered() {
		// With this flag already saved, the screen is built without the +1 button, but the rest of
		// the layout is still there.
		prefs().edit().putBoolean(MainActivity.PREF_KEY_REMOVE_GPLUS, true).commit();
		MainActivity activity = mainScreen().get();
		assertNull(activity.findViewById(R.id.plus_one_button));
		assertNotNull(activity.findViewById(R.id.linearLayoutSetUs));
	}

	@Test
	public void firstLaunchOpenButtonOpensTheWallpaperPreview() {
		MainActivity activity = launch().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.buttonOpen).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, lastStarted(activity).getAction());
		// The Open button goes through the set-wallpaper click, so it raises the interstitial
		// count by one.
		assertEquals(1, MainActivity.mInterstitialShowsCount);
	}

	@Test
	public void setWallpaperFallsBackToTheChooserUntilTheWallpaperRuns() throws Exception {
		ActivityController<MainActivity> controller = mainScreen();
		MainActivity activity = controller.get();
		activity.findViewById(R.id.linearLayoutSetUs).performClick();
		// The preview is started for a result and names WS as the component to preview.
		ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(105, preview.requestCode);
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.intent.getAction());
		assertEquals(new ComponentName(activity, WS.class),
				preview.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

		setWallpaperAndReturn(controller);
		// The wallpaper has never run yet, so returning from the preview falls back to the
		// wallpaper chooser and shows a toast that names the app.
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, lastStarted(activity).getAction());
		assertTrue(ShadowToast.getTextOfLatestToast().contains(activity.getString(R.string.app_name)));

		// Once a non-preview engine has recorded pref_isinstalled, a return starts nothing after
		// the preview, so the last start is that preview.
		runWallpaper(false);
		setWallpaperAndReturn(controller);
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, lastStarted(activity).getAction());
	}

	@Test
	public void withNothingToStartTheLaunchManuallyDialogShows() {
		MainActivity activity = mainScreen().get();
		// With checkActivities on, starting an intent that nothing resolves throws, which is the
		// case that raises the launch-manually dialog.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.linearLayoutSetUs).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.intr_launch_manually_title), shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's handling is posted to the main looper, so the dialog only closes after
		// idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theWallpaperRecordsItsInstallOnlyWhenNotAPreview() throws Exception {
		mainScreen();
		runWallpaper(true);
		// A preview engine must leave pref_isinstalled unset; only the set wallpaper writes 1.
		assertEquals(0, prefs().getInt("pref_isinstalled", 0));
		runWallpaper(false);
		assertEquals(1, prefs().getInt("pref_isinstalled", 0));
	}

	@Test
	public void aReturnWithNoAdRaisesTheRatePrompt() throws Exception {
		ActivityController<MainActivity> controller = mainScreen();
		runWallpaper(false);
		makeOurWallpaperActive();
		setWallpaperAndReturn(controller);
		// The set row's click is part of this round trip, yet the show count is expected back at 0
		// and the last start to be the rate prompt.
		assertEquals(0, MainActivity.mInterstitialShowsCount);
		assertOpensRatePrompt(lastStarted(controller.get()));
	}

	@Test
	public void theRateRequestWaitsUntilOurWallpaperIsActive() throws Exception {
		ActivityController<MainActivity> controller = mainScreen();
		runWallpaper(false);
		setWallpaperAndReturn(controller);
		// Our wallpaper is not the active one yet, so no rate prompt appears and the preview is
		// still the last start.
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, lastStarted(controller.get()).getAction());

		makeOurWallpaperActive();
		// Once our wallpaper becomes active, a check delayed by up to 100 ms must raise the
		// prompt.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertOpensRatePrompt(lastStarted(controller.get()));
	}

	@Test
	public void ratePromptRowsAndBack() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneActivity.class).putExtra("dialogTheme", true);
		OneActivity prompt = Robolectric.buildActivity(OneActivity.class, intent).setup().get();
		// Back must not close the prompt; only its rows do.
		prompt.onBackPressed();
		assertFalse(prompt.isFinishing());
		prompt.findViewById(R.id.rate).performClick();
		ShadowActivity.IntentForResult store = shadowOf(prompt).getNextStartedActivityForResult();
		assertOpensStorePage(MainActivity.PACKAGE_NAME, store.intent);
		// Returning from the store is what finishes the prompt.
		shadowOf(prompt).receiveResult(store.intent, Activity.RESULT_OK, null);
		assertTrue(prompt.isFinishing());

		OneActivity later = Robolectric.buildActivity(OneActivity.class, intent).setup().get();
		later.findViewById(R.id.linearLayoutMaybe).performClick();
		assertTrue(later.isFinishing());
		// "Maybe" closes the prompt without setting nosomore, so the prompt can come back.
		assertFalse(prefs().getBoolean("nosomore", false));

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Only a browser handles the web store URL, and the market link resolves to nothing, so
		// rating must fall back to storeUrl.
		installApp("com.android.browser", "Browser", new Intent(Intent.ACTION_VIEW, Uri.parse(later.storeUrl)));
		OneActivity noStoreApp = Robolectric.buildActivity(OneActivity.class, intent).setup().get();
		noStoreApp.findViewById(R.id.rate).performClick();
		store = shadowOf(noStoreApp).getNextStartedActivityForResult();
		assertEquals(noStoreApp.storeUrl, store.intent.getDataString());
		shadowOf(noStoreApp).receiveResult(store.intent, Activity.RESULT_OK, null);
		assertTrue(noStoreApp.isFinishing());
	}

	@Test
	public void neverStopsTheRatePromptForGood() {
		OneActivity prompt = Robolectric.buildActivity(OneActivity.class).setup().get();
		// "Never" finishes the prompt, and the flag it stores must stop the +1 path below from
		// raising the prompt again.
		prompt.findViewById(R.id.linearLayoutNever).performClick();
		assertTrue(prompt.isFinishing());

		ActivityController<MainActivity> controller = mainScreen();
		plusOne(controller);
		assertNull(lastStarted(controller.get()));
	}

	@Test
	public void theFirstPlusOneRaisesTheRatePromptOnce() {
		ActivityController<MainActivity> controller = mainScreen();
		plusOne(controller);
		// The first +1 return raises the rate prompt; the second starts nothing, so the prompt
		// comes only once.
		assertOpensRatePrompt(lastStarted(controller.get()));
		plusOne(controller);
		assertNull(lastStarted(controller.get()));
	}

	@Test
	public void shareGoesToFacebookWhenInstalledElseToTheChooser() {
		// With no Facebook app able to share plain text, sharing opens a chooser.
		assertEquals(Intent.ACTION_CHOOSER, click(mainScreen().get(), R.id.linearLayoutShare).getAction());

		installApp("com.facebook.katana", "com.facebook.composer.ShareActivity",
				new Intent(Intent.ACTION_SEND).setType("text/plain"));
		Intent facebook = click(mainScreen().get(), R.id.linearLayoutShare);
		assertEquals("com.facebook.composer.ShareActivity", facebook.getComponent().getClassName());
	}

	@Test
	public void featuredAppOpensTheAppOnScreenAndAlternates() {
		ActivityController<MainActivity> controller = mainScreen();
		MainActivity activity = controller.get();
		// Robolectric's default locale is the US, so the US featured app is expected first.
		assertTrue(activity.mIsUSCountry);
		assertOpensStorePage(MainActivity.FEATURED_PACKAGE_NAME_US, click(activity, R.id.imageViewFeatured));
		// After another resume, the featured text and the row's target switch to the second
		// featured app.
		controller.pause().resume();
		assertTrue(text(activity, R.id.textViewFeatured).startsWith("FREE GAME"));
		assertOpensStorePage(MainActivity.FEATURED_PACKAGE_NAME2, click(activity, R.id.linearLayoutFeatured));
	}

	@Test
	public void moreWallpapersRotateWithoutRepeatsAndOpenTheShownOne() {
		MainActivity activity = mainScreen().get();
		int[] texts = { R.id.textViewLWText1, R.id.textViewLWText2, R.id.textViewLWText3 };
		String[] before = new String[3];
		for (int i = 0; i < 3; i++) {
			before[i] = text(activity, texts[i]);
		}
		PollTimerTask timer = new PollTimerTask(activity);
		// Each run asks for one timer tick of 0.1 s, so 45 runs make 4.5 s. That is more than the
		// longest wait of 2 to 4 s that a slot gets in TimerTickRunnable after it moves.
		for (int tick = 0; tick < 45; tick++) {
			timer.run();
		}
		HashSet<String> shown = new HashSet<>();
		for (int i = 0; i < 3; i++) {
			assertNotEquals(before[i], text(activity, texts[i]));
			shown.add(text(activity, texts[i]));
		}
		// Every slot has changed, and no two slots show the same wallpaper.
		assertEquals(3, shown.size());

		// The shown text is mapped back to its index, so the click on the view with suffix 2 must
		// open the package at that same index.
		int index = Arrays.asList(activity.mMoreLWsText).indexOf(text(activity, R.id.textViewLWText2));
		assertOpensStorePage(activity.mMoreLWsPackageNames[index], click(activity, R.id.textViewShowLW2));
		assertEquals("http://www.studio.example/apps", click(activity, R.id.linearLayoutMore).getDataString());
	}

	@Test
	public void fullVersionOpensItsStorePage() {
		MainActivity activity = mainScreen().get();
		assertOpensStorePage(MainActivity.FULL_PACKAGE_NAME, click(activity, R.id.imageViewInteractive));
		// The image and the full-version row open the same store page.
		assertOpensStorePage(MainActivity.FULL_PACKAGE_NAME, click(activity, R.id.linearLayoutAction0));
	}

	@Test
	public void helpWritesToSupportPreferringGmail() {
		// The type string must match the one the help mail uses, so that Gmail resolves and is
		// preferred.
		installApp("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail",
				new Intent(Intent.ACTION_SEND).setType("plain/text"));
		MainActivity activity = mainScreen().get();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_help));
		// Help starts a chooser; the mail intent inside it must be pinned to Gmail's package.
		Intent mail = lastStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.google.android.gm", mail.getPackage());
	}
}
