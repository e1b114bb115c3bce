package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this class of SDK 36, which SDK 35
 * lacks, so WallpaperManager could not load under Robolectric without it.
 */
public final class WallpaperDescription {
}
