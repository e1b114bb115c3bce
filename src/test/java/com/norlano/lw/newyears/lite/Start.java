/*
 * Starts the app's launcher activity under Robolectric with native graphics. It prints the visible
 * text of its view tree and of any showing dialog, depth first, then saves the drawn screen as a
 * PNG. The activity is found through the package manager rather than named.
 */
package com.norlano.lw.newyears.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (the README's start command; the test command does not run it): Robolectric, the
 * app's host here, opens the activity that the manifest gives the launcher intent, prints what the
 * screen shows and draws it into target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo main = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		// Makes the launcher intent explicit, so the built activity receives the same component it
		// was resolved to.
		launcher.setClassName(main.activityInfo.packageName, main.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(main.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();

		View screen = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getTitle());
		print(screen);
		// Uses the decor view's size after setup's layout. A zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			View window = dialog.getWindow().getDecorView();
			System.out.println("== dialog: " + shadowOf(dialog).getTitle());
			print(window);
			// Centers the dialog on the screen: a 320-pixel-wide screen and a 280-pixel-wide
			// dialog shift the canvas by 20.
			canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		// Relative to the working directory. The write fails if target does not exist.
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
	}

	static void print(View view) {
		// An invisible or gone view hides its whole subtree, so its children are not visited
		// either.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
