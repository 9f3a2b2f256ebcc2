package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which android-all 15 lacks;
 * without it WallpaperManager can't load under SDK 35. Nothing reads it.
 */
public final class WallpaperDescription {
}
