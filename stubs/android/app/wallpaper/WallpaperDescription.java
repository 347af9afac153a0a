package android.app.wallpaper;

/**
 * Stand-in, on the test class path only: Robolectric 4.18.1's WallpaperManager shadow names this
 * class, which SDK 35's android-all lacks. Empty, it lets WallpaperManager load.
 */
public final class WallpaperDescription {
}
