/*
 * Shows the bundled asset photos in a swipeable pager. Each page is a PhotoViewerFragment built
 * from three parallel string arrays (file names, titles, captions) and one shared image cache. The
 * menus lead to three actions: toggling captions on the pages that are still alive, setting the
 * current photo as wallpaper after a storage-permission check, and sharing a private copy through
 * a chooser. A wallpaper is set in one of two ways: the photo is exported to public Pictures and
 * handed to a "set as" chooser, or the asset is streamed straight into WallpaperManager, and a
 * receiver then shows a success toast while wallpaperSetPending is true. Caption visibility
 * survives recreation under the "CaptionState" bundle key.
 */
package com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper.ads.AdConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery193343_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Builds one fragment for each entry of the photo_files array and keeps a weak reference for
     * each position. The caption toggle can reach live pages through these references without
     * keeping pages alive after the pager drops them.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. destroyItem clears an entry's reference but leaves the key, so a
         * key may map to a reference whose get() returns null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // The superclass first removes the fragment and saves its state; only then is the weak
            // reference cleared, so the caption loop in onOptionsItemSelected skips this position.
            super.destroyItem(viewGroup, i, obj);
            WeakReference<Fragment> weakReference = this.fragmentRefs.get(i);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final int getCount() {
            // The count is read from resources again on each call, so it always equals the current
            // length of photo_files.
            return Gallery193343_Content.this.getResources().getStringArray(R.array.Gallery193343_photo_files).length;
        }

        @Override
        public final Fragment getItem(int i) {
            Resources resources = Gallery193343_Content.this.getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery193343_photo_files);
                // Titles and captions are indexed with the same position as file names, so both
                // arrays need at least as many entries as photo_files.
                String[] titles = resources.getStringArray(R.array.Gallery193343_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery193343_photo_captions);
                if (!(photoFiles == null || titles == null || captions == null)) {
                    // For example, a file name "a.jpg" gives the asset path
                    // "Gallery193343/gallery_0/a.jpg", the same prefix that getPhotoPath builds.
                    String path = "Gallery193343/gallery_0/" + photoFiles[i];
                    // Each fragment gets the captionsVisible value in force when it is created.
                    // Later toggles reach it only through showCaption.
                    return PhotoViewerFragment.newInstance(path, titles[i], captions[i], Gallery193343_Content.this.captionsVisible, Gallery193343_Content.this.imageCache);
                }
            }
            // Reached only when resources or one of the three arrays is null.
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            // The superclass returns the fragment it already holds for this position, or creates
            // one through getItem. Either way, the weak reference below is replaced so it points
            // at the instance the pager really uses.
            Object item = super.instantiateItem(viewGroup, i);
            if (item != null) {
                // The cast relies on getItem producing only PhotoViewerFragment instances.
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> weakReference = this.fragmentRefs.get(i);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentRefs.put(i, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }
    }

    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED. It shows a toast only while this
     * activity has a direct wallpaper write pending, so wallpaper changes made from elsewhere stay
     * silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery193343_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // The flag is cleared after one toast, so a later wallpaper change from another
                // source shows nothing.
                Gallery193343_Content.this.wallpaperSetPending = false;
            }
        }
    }

    /**
     * One checker is shared by all instances; isFeatureEnabled queries it with the key "none".
     */
    private static AndromoActivity.FeatureChecker featureToggle = new AndromoActivity.FeatureChecker();
    PhotoPagerAdapter photoAdapter;
    int pendingIndex = -1;
    /**
     * Set to 2 by requestStoragePermission and read later by the rationale dialog's click listener
     * when the user presses OK.
     */
    private int permissionRequestCode;
    private boolean shareAllowed = true;
    /**
     * While true, onCreate opens the page given by the "index_position" extra of the launching
     * intent.
     */
    private boolean useIntentIndex = true;
    PhotoViewPager viewPager;
    /**
     * Assigned in onCreate before the adapter is attached, so each fragment from getItem receives
     * the cache obtained there.
     */
    private ImageCache imageCache = null;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * True from the start of a direct WallpaperManager write until the receiver's success toast.
     * Every IOException path sets it back to false.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Computed once, when the activity is constructed. When false, the wallpaper menu entries are
     * not offered, and setWallpaperAt and setAsImage return without acting.
     */
    private boolean wallpaperAllowed = !DeviceSupport.isWallpaperRestricted();
    private boolean captionsAllowed = true;
    /**
     * Starts equal to captionsAllowed. onCreate and onRestoreInstanceState overwrite it from
     * "CaptionState" when a saved bundle exists.
     */
    private boolean captionsVisible = this.captionsAllowed;

    private Uri exportPhoto(int index, boolean isWallpaper) {
        String photoPath = getPhotoPath(index);
        File file = null;
        if (photoPath != "") {
            Uri inputUri = Uri.parse(photoPath);
            if (inputUri != null) {
                String outputPath;
                File directory;
                Uri uri;
                String lastPathSegment = inputUri.getLastPathSegment();
                // The extension includes the dot; for example "x.png" gives ".png".
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                if (isWallpaper) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    } else {
                        lastPathSegment = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "image";
                    extension = ".jpg";
                }
                // FROYO and later use the platform's public Pictures directory. Older versions
                // build a Pictures path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cool Mazda Car Wallpaper");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cool Mazda Car Wallpaper");
                }
                if (!directory.exists()) {
                    // mkdirs also creates any missing parent folders.
                    directory.mkdirs();
                }
                outputPath = directory.getAbsolutePath();
                if (outputPath != null) {
                    outputPath = uniqueFileUri(outputPath, lastPathSegment, extension);
                }
                if (outputPath != null) {
                    uri = Uri.parse(outputPath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (file != null) {
                    try {
                        copyStream(getResources().getAssets().openFd(photoPath), file);
                        // The scan broadcast is sent only after the copy finishes without an
                        // IOException. It lets the media store pick up the new file, which
                        // getMediaUri then looks for.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On failure the partial file is deleted and a failure toast is shown.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    /**
     * Turns a file into a content Uri in the external images table by matching its DATA column to
     * the absolute path. If no row matches but the file exists, it inserts a row holding just that
     * path and returns the new Uri. Otherwise it returns null. The cursor is closed in finally on
     * every path.
     */
    private static Uri getMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{BaseColumns._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
        try {
            if (query != null && query.moveToFirst()) {
                // For example, a matching row with _ID 42 gives EXTERNAL_CONTENT_URI with "/42"
                // appended.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(query.getInt(query.getColumnIndex(BaseColumns._ID))));
            } else if (file.exists()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                return null;
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    // Appends a counter to the base name until no file with that name exists.
    private static String uniqueFileUri(String path, String fileName, String extension) {
        String newFileName = fileName + extension;
        File file = new File(path, newFileName);
        int i = 0;
        while (file.exists()) {
            i++;
            // For example, if wallpaper.jpg and wallpaper1.jpg already exist, the loop checks
            // both, moves i to 2 and stops at the free name wallpaper2.jpg.
            newFileName = fileName + i + extension;
            file = new File(path, newFileName);
        }
        return "file://" + path + File.separator + newFileName;
    }

    private void setCaptionVisible(int i, boolean visible, boolean animate) {
        // Indexes out of range are ignored. This matters because onPageScrolled passes i + 1,
        // which is past the end while on the last page.
        if (i >= 0 && i < this.photoAdapter.getCount()) {
            // instantiateItem returns the fragment already held for this position, or creates one
            // through getItem, and also updates the position's weak reference.
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.photoAdapter.instantiateItem(this.viewPager, i);
            if (photoViewerFragment != null) {
                photoViewerFragment.showCaption(visible, animate);
            }
        }
    }

    /**
     * Copies in 8192-byte chunks until read returns -1, then closes both streams in finally. An
     * IOException from copying or closing is printed and thrown on to exportPhoto, which deletes
     * the file.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            byte[] buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    private void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {
        // Both buttons share one listener, which tells them apart by the which argument it
        // receives.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    /**
     * Copies the asset into the app's private files folder under a name made of the current time
     * in milliseconds plus the asset's extension, for example "1234567890.jpg". The file is then
     * wrapped in a FileProvider content Uri. Any exception during the copy or the Uri lookup gives
     * null. A new copy is written on each share.
     */
    private Intent createShareIntent(int i) {
        if (this.shareAllowed) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String photoPath = getPhotoPath(i);
            if (photoPath != "") {
                String extension = photoPath.substring(photoPath.lastIndexOf("."));
                File file = new File(getFilesDir(), System.currentTimeMillis() + extension);
                try {
                    InputStream open = getAssets().open(photoPath);
                    byte[] buffer = new byte[1024];
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    while (true) {
                        // The loop also ends when read returns 0, not only at -1.
                        int read = open.read(buffer, 0, 1024);
                        if (read <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.close();
                    open.close();
                    // The authority is the package name plus ".provider". getUriForFile throws if
                    // no matching provider is declared, and the catch below then returns null.
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // The read grant lets the receiving app read the private copy.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when sharing is off or no share intent could be built. Both menu handlers check
     * for null before starting an activity.
     */
    private Intent createShareChooser(int i) {
        if (this.shareAllowed) {
            Intent createShareIntent = createShareIntent(i);
            if (createShareIntent != null) {
                return Intent.createChooser(createShareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns "" for an index outside the array or for an empty file name. Otherwise it returns
     * the asset path with the same prefix that getItem uses. Callers compare the result with "" to
     * skip the work.
     */
    private String getPhotoPath(int i) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery193343_photo_files);
        return (i < 0 || i >= photoFiles.length || photoFiles[i] == "") ? "" : "Gallery193343/gallery_0/" + photoFiles[i];
    }

    /**
     * On GINGERBREAD and later, or when DialogHelper prefers a chooser, the work goes to
     * setAsImage. Otherwise the asset is streamed straight into WallpaperManager.
     */
    private void setWallpaperAt(int i) {
        if (this.wallpaperAllowed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DialogHelper.isChooserPreferred()) {
                setAsImage(i);
            } else {
                String photoPath = getPhotoPath(i);
                if (photoPath != "") {
                    // The flag is set before the write, so the WALLPAPER_CHANGED broadcast that
                    // follows finds it and shows the success toast.
                    this.wallpaperSetPending = true;
                    try {
                        InputStream open = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(open);
                        } finally {
                            open.close();
                        }
                    } catch (IOException e) {
                        // Clearing the flag keeps an unrelated later wallpaper change from showing
                        // a success toast.
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo to public storage, looks up its media-store Uri and offers it through an
     * ATTACH_DATA chooser, so the app the user picks can apply it, for example as wallpaper.
     */
    private void setAsImage(int i) {
        if (this.wallpaperAllowed) {
            String photoPath = getPhotoPath(i);
            if (photoPath == "") {
                return;
            }
            // wallpaperAllowed is already known to be true here, so the export is always named
            // "wallpaper" plus a counter if needed.
            Uri mediaUri = getMediaUri(this, new File(exportPhoto(i, this.wallpaperAllowed).getPath()));
            if (mediaUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The chosen app gets read and write grants for the media Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent createChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                createChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(createChooser);
                    return;
                } catch (ActivityNotFoundException e) {
                    if (DialogHelper.hasFallbackDialog()) {
                        DialogHelper.showFallbackDialog(this);
                        return;
                    }
                    try {
                        if (photoPath != "") {
                            this.wallpaperSetPending = true;
                            try {
                                InputStream open = getResources().getAssets().open(photoPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(open);
                                } finally {
                                    open.close();
                                }
                                return;
                            } catch (IOException e2) {
                                this.wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        return;
                    } catch (NullPointerException e3) {
                        return;
                    }
                }
            }
            return;
        }
        return;
    }

    /**
     * Request code 2 must match the case in onRequestPermissionsResult. If storage permission is
     * already granted, this goes straight to setting the wallpaper; otherwise a rationale
     * dialog is shown first when the system asks for one.
     */
    private void requestStoragePermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Any button but BUTTON_POSITIVE leaves the permission unrequested.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery193343_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery193343_Content.this.permissionRequestCode);
                        }
                    }
                };
                showConfirmDialog(getString(R.string.file_save_permission_request), listener);
                return;
            }
            // The literal 2 equals permissionRequestCode here, so the result lands in case 2 of
            // onRequestPermissionsResult either way.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        setWallpaperAt(this.viewPager.getCurrentItem());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupActivity();
        // A fresh start uses captionsAllowed. On recreation the saved "CaptionState" is used, with
        // true when the key is absent.
        this.captionsVisible = bundle != null ? bundle.getBoolean("CaptionState", true) : this.captionsAllowed;
        this.imageCache = ImageCache.getInstance(this);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        // The adapter uses the support fragment manager, which saves and restores the page
        // fragments' state across recreation.
        this.photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // The gap is 16dp; at density 2.0 that is 32 px.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.photoAdapter);
        // The activity is its own page listener, so captions stay in step while the user swipes.
        this.viewPager.setOnPageChangeListener(this);
        if (this.useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                // false jumps to the requested page without a scroll animation.
                this.viewPager.setCurrentItem(index, false);
            }
        }
        // The banner goes into contentAdLayout with the CONTENT ad config. loadAdBanner repeats
        // this call after the superclass has loaded its own ads.
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final int getThemeStyle() {
        int style = super.getThemeStyle();
        // The two unpinned detail styles map to their pinned counterparts; any other style is
        // returned unchanged.
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (style == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final boolean isFeatureEnabled() {
        return featureToggle.isEnabled(this, "none");
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery193343_activity_title);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public final void loadAdBanner() {
        super.loadAdBanner();
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Captions and wallpaper come from the XML menu and are removed when they are not allowed.
        // Share is added in code, always shown as an action with an icon.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsAllowed) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperAllowed) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareAllowed) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // Toggling flips one shared flag. The current page animates its caption, and every
                // other page still reachable through a weak reference switches without animation.
                // Pages not yet created pick up the flag in getItem.
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.viewPager.getCurrentItem();
                setCaptionVisible(currentItem, this.captionsVisible, true);
                for (int i = 0; i < this.photoAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = this.photoAdapter.fragmentRefs.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                    if (!(i == currentItem || photoViewerFragment == null)) {
                        photoViewerFragment.showCaption(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                // The permission flow ends in setWallpaperAt for whichever page is current when
                // permission is confirmed.
                requestStoragePermission();
                return true;
            case R.id.share:
                Intent createShareChooser = createShareChooser(this.viewPager.getCurrentItem());
                if (createShareChooser != null) {
                    startActivity(createShareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.viewPager.getCurrentItem();
        if (currentItem != -1) {
            // Group ids match onCreateContextMenu: 1 sets the wallpaper and 3 shares. Group 2 is
            // consumed with no action, and any other group goes to the superclass.
            switch (menuItem.getGroupId()) {
                case 1:
                    if (this.wallpaperAllowed) {
                        requestStoragePermission();
                        break;
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareAllowed) {
                        Intent createShareChooser = createShareChooser(currentItem);
                        if (createShareChooser != null) {
                            startActivity(createShareChooser);
                            break;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Only a first grant result of PERMISSION_GRANTED proceeds; a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The page current when permission is granted is used, and it can differ from
                    // the page shown when the request began.
                    setWallpaperAt(this.viewPager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This balances the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Same key and default as onCreate. This runs after onCreate, so the value read here
            // wins.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Read back under the same key by onCreate and onRestoreInstanceState.
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperAllowed) {
            // All items have id 0, so onContextItemSelected tells them apart by group id only.
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareAllowed) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public final void onPageScrolled(int i, float f, int positionOffsetPixels) {
        // While dragging, pages i and i + 1 can both be on screen, so both get the current caption
        // state without animation.
        setCaptionVisible(i, this.captionsVisible, false);
        setCaptionVisible(i + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int i) {
        this.viewPager.touchedPage = null;
        // The newly selected page gets the current caption state without animation, even if it was
        // not reached while scrolling.
        setCaptionVisible(i, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }
}
