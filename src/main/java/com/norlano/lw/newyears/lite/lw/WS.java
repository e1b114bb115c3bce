package com.norlano.lw.newyears.lite.lw;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The live wallpaper. Its drawing is a stand-in: the New Year's scene renderer is not part of this
 * code, so the engine draws a plain frame. An engine that runs as the set wallpaper, not as a
 * preview, records "pref_isinstalled" in the app's preferences.
 */
public class WS extends WallpaperService {

	static SharedPreferences mPrefs;

	public static void initPreferences(Context context, SharedPreferences prefs) {
		mPrefs = prefs;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (mPrefs == null) {
			mPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		}
	}

	@Override
	public Engine onCreateEngine() {
		return new WSEngine();
	}

	class WSEngine extends Engine {

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			if (!isPreview()) {
				mPrefs.edit().putInt("pref_isinstalled", 1).commit();
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			drawFrame(holder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				drawFrame(getSurfaceHolder());
			}
		}

		private void drawFrame(SurfaceHolder holder) {
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.drawRGB(10, 20, 60);
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
