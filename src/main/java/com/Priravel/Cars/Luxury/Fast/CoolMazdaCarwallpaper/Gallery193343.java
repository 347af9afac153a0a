/*
 * Shows the photos bundled in the app's assets as a grid of square thumbnails, opens a detail
 * screen when one is tapped, and offers a long-press menu to set a photo as wallpaper or to share
 * it. The nested adapter turns a string-array resource of file names into asset paths, loads
 * thumbnails through a shared image cache, and reports taps back to the activity through
 * PhotoClickListener. Context menu items carry the adapter position as their item id and the
 * action as their group id. Setting a wallpaper first asks for storage write permission, then
 * either streams the asset into the wallpaper manager or copies it to public Pictures storage and
 * opens a "set as" chooser. A receiver registered in onCreate and unregistered in onDestroy shows
 * a success toast while a wallpaper request is pending.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * "Photo Index" Activity
 *
 */
public class Gallery193343 extends AndromoActivity implements PhotoClickListener {

    // ** START CUSTOM CODE DECLARATIONS
    private static boolean wallpaperSupported = !DeviceSupport.isWallpaperRestricted();
    /**
     * Together with wallpaperSupported, this decides whether view holders attach a context menu
     * and which entries it offers. Both are static so that the static nested holder class can read
     * them.
     */
    private static boolean shareEnabled = true;
    /**
     * isFeatureEnabled asks this checker with the key "none".
     */
    private static AndromoActivity.FeatureChecker featureChecker = new AndromoActivity.FeatureChecker();
    // ** END CUSTOM CODE DECLARATIONS

    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

        /**
         * Shared instance from ImageCache.getInstance. When getDrawable returns null,
         * onBindViewHolder leaves the thumbnail with its path tag and hands the ImageLoadTask to
         * the cache.
         */
        private ImageCache imageCache = null;
        /**
         * Names listed here become adapter positions. The activity's getPhotoPath looks those same
         * positions up in Gallery193343_photo_files, so the two arrays must list the photos in the
         * same order.
         */
        int photoFilesRes = R.array.Gallery193343_photo_index_files;
        Resources resources;
        /**
         * Read once in the constructor. Its length is the item count, and each entry is appended
         * to the asset folder in onBindViewHolder.
         */
        String[] photoFiles;

        // ** START CUSTOM CODE DECLARATIONS
        private PhotoClickListener listener;
        /**
         * Edge length in pixels, applied as both the width and the height of every thumbnail, so
         * each cell is square.
         */
        private int thumbSize;
        private final LayoutInflater inflater;
        // ** END CUSTOM CODE DECLARATIONS

        // ** START CUSTOM CODE METHODS
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {

            /**
             * Stays null if the inflated layout has no R.id.thumbnail view; every later use checks
             * for that.
             */
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            /**
             * Wires both click and long-press handling to the whole row, then sizes the thumbnail
             * to itemSize by itemSize.
             */
            public PhotoViewHolder(View itemView, int itemSize, PhotoClickListener listener) {
                super(itemView);

                this.listener = listener;
                itemView.setOnClickListener(this);

                // The context menu listener is attached only when at least one menu entry could be
                // added, so that a long press never opens an empty menu.
                if (wallpaperSupported || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the list
                    // is being updated, and it is passed on unchanged.
                    int position = getAdapterPosition();
                    this.listener.onPhotoClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // This position becomes the id of each menu item. onContextItemSelected reads it
                // back as the photo index and passes an id of -1 on to the superclass.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperSupported) {
                    // The group id picks the action in onContextItemSelected: group 1 sets the
                    // wallpaper and group 3 shares; case 2 there does nothing.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper); // Group 1 (Set as Wallpaper)
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);     // Group 3 (Share)
                }
            }
        }

        /**
         * Captures the inflater, the cache and the file names up front, so binding does no
         * resource lookups.
         */
        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesRes);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the view itself.
            final View inflate = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            PhotoViewHolder vh = new PhotoViewHolder(inflate, thumbSize, listener);
            return vh;
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            PhotoViewHolder vh = holder;

            if (vh != null) {
                if (vh.thumbnail != null) {
                    // For example, an entry "a.jpg" gives "Gallery193343/gallery_0/a.jpg", which
                    // is the same form getPhotoPath builds.
                    String path = "Gallery193343/gallery_0" + "/" + photoFiles[position];
                    final ImageLoadTask task = new ImageLoadTask(vh.thumbnail, path);
                    // Marks the view with the path it is now bound to. The tag is cleared at once
                    // only when the cache already holds the drawable.
                    vh.thumbnail.setTag(path);

                    final BitmapDrawable value = imageCache.getDrawable(path, task);

                    if (value != null) {
                        vh.thumbnail.setImageDrawable(value);
                        vh.thumbnail.setTag(null);
                    }
                }
            }
        }

        // ** END CUSTOM CODE METHODS

        @Override
        public int getItemCount() {
            // The number of grid cells is the number of names in the index array.
            return photoFiles.length;
        }

    }

    // ** START CUSTOM CODE DECLARATIONS
    private int selectedItemId;
    // ** END CUSTOM CODE DECLARATIONS

    @Override
    public final String[] getActivityClasses() {
        // Read from resources on every call rather than cached.
        final Resources resources = this.getResources();
        return resources.getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery193343_activity_title);
    }

    @Override
    protected boolean hasAds() {
        return false;
    }

    @Override
    protected final boolean isFeatureEnabled() {
        // Whether the activity is enabled is left to the shared feature checker.
        return featureChecker.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        // Provides the views that onCreate looks up, R.id.recycler and R.id.contentAdLayout.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * A value of -1 means the index has not been loaded yet; onCreate fills it from IndexStore.
     */
    int photoIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // This screen adds no menu items of its own, so every selection goes to the
            // superclass.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // ** START CUSTOM CODE METHODS
    @Override
    public final void onPhotoClick(final int position) {
        try {
            // The detail activity is resolved by name at run time. If the class is absent, the
            // exception is swallowed and the tap does nothing.
            final Class clazz = Class.forName("com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper.Gallery193343_Content");
            final Intent intent = new Intent(this, clazz);
            // CLEAR_TOP brings back an existing detail instance in this task and closes anything
            // above it, instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped adapter position under the key
            // "index_position".
            intent.putExtra("index_position", position);
            Navigator.startActivity(this, intent);
        } catch (ClassNotFoundException cnfe) {
        }
    }

    private Uri copyPhotoToStorage(final int index, boolean isWallpaper) {
        String assetPath = getPhotoPath(index);
        Uri inputUri = null;
        File outputFile = null;
        Uri outputUri = null;

        if (assetPath != "") {
            inputUri = Uri.parse(assetPath);

            if (inputUri != null) {
                String fileName = inputUri.getLastPathSegment();        // e.g. "image1.jpg"
                String fileSuffix = fileName.substring(
                        fileName.lastIndexOf("."));                       // e.g. "image1", ".jpg"

                // Wallpaper copies drop the photo's own name but keep its suffix. Repeated copies
                // therefore become wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg and so on through
                // buildUniqueFileName.
                if (isWallpaper) { // Overwrite filename for generic wallpaper
                    if ((fileName != null) && !"".equals(fileName)) {
                        fileSuffix = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileSuffix = ".jpg";
                    }
                } else {
                    if ((fileName == null) || "".equals(fileName)) {
                        fileName = "image";
                        fileSuffix = ".jpg";
                    }
                }

                File folder;
                // getExternalStoragePublicDirectory first appeared in API 8 (Froyo). Older builds
                // put together the same Pictures path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(android.os.Environment.getExternalStoragePublicDirectory(
                            android.os.Environment.DIRECTORY_PICTURES), File.separator + "Cool Mazda Car Wallpaper");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Cool Mazda Car Wallpaper");
                }

                if (!folder.exists()) {
                    // mkdirs also creates any missing parent folders.
                    folder.mkdirs();
                }

                String outputUriStr = folder.getAbsolutePath();

                if (outputUriStr != null) {
                    outputUriStr = buildUniqueFileName(outputUriStr, fileName, fileSuffix);
                }

                if (outputUriStr != null) {
                    outputUri = Uri.parse(outputUriStr);

                    if (outputUri != null) {
                        outputFile = new File(outputUri.getPath());
                    }
                }

                if (outputFile != null) {
                    try {
                        // AssetFileDescriptor comes from openFd, which only works for assets
                        // stored uncompressed in the package. Otherwise it throws an IOException,
                        // which is handled below.
                        final AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        copyStream(afd, outputFile);
                        // The scan request lets gallery apps and the media store see the new file,
                        // and openSetAsChooser then queries the media store for it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // Removes a partially written copy so that it is not left under the unique
                        // name.
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return outputUri;
            }
        }

        return null;
    }

    private static Uri findOrInsertMediaUri(Context context, File file) {
        final String absolutePath = file.getAbsolutePath();

        final Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final Cursor cursor = context.getContentResolver().query(queryUri,
                new String[]{ MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{ absolutePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            final int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            final int id = cursor.getInt(idIndex);
            cursor.close();
            // For example, a row with _ID 42 gives EXTERNAL_CONTENT_URI followed by "/42".
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }

        // Reached when the cursor exists but is empty; it is closed on both paths.
        if (cursor != null) {
            cursor.close();
        }

        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    private static String buildUniqueFileName(String path, String fileName, String fileExtension) {
        File file;
        int fileCount = 0;
        String slash = File.separator;
        String newFileName = fileName + fileExtension;
        file = new File(path, newFileName);

        //Generates unique file name
        while (file.exists()) {
            fileCount++;
            newFileName = fileName + fileCount + fileExtension;
            file = new File(path, newFileName);
        }
        return "file://" + path + slash + newFileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks until read returns -1. Both streams are
     * closed in finally, and any IOException is logged and rethrown so that copyPhotoToStorage can
     * delete the file and show its toast.
     */
    private static void copyStream(AssetFileDescriptor sourceAsset, File destinationFile) throws IOException {
        InputStream sourceStream = null;
        OutputStream destinationStream = null;

        try {
            byte[] buffer = new byte[8192];
            sourceStream = new BufferedInputStream(sourceAsset.createInputStream());
            destinationStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int length;
            while ((length = sourceStream.read(buffer)) != -1) {
                destinationStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (sourceStream != null) {
                    sourceStream.close();
                }

                if (destinationStream != null) {
                    destinationStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * An inner class, so it reads and clears this activity's wallpaperPending flag. A wallpaper
     * change broadcast only produces the toast when this screen started a change, and clearing the
     * flag limits the toast to one per request.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; those two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * The index must be valid for Gallery193343_photo_files, or the array access throws. Callers
     * treat an empty result as meaning there is no photo.
     */
    private String getPhotoPath(final int index) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery193343_photo_files);
        String photoPath = "";

        if (photoFiles[index] != "") {
            photoPath = "Gallery193343/gallery_0" + "/" + photoFiles[index];
        }

        return photoPath;
    }

    /**
     * Raised just before a direct setStream call, lowered when it fails, and cleared by
     * WallpaperReceiver once the change broadcast arrives.
     */
    private boolean wallpaperPending = false;

    private void setAsWallpaper(final int index) {
        if (wallpaperSupported) {
            // Below API 9 (Gingerbread), unless DialogHelper prefers the chooser, the asset is
            // streamed straight into WallpaperManager. Every other case goes through the "set as"
            // chooser.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !DialogHelper.isChooserPreferred()) {
                final String assetPath = getPhotoPath(index);
                if (assetPath != "") {
                    try {
                        // Raised before the call so that the change broadcast, which arrives
                        // asynchronously, finds it set.
                        wallpaperPending = true;
                        final InputStream bis = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(bis);
                        } finally {
                            // The asset stream is closed whether or not setStream succeeds.
                            bis.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        // Toast message to the user
                        Toast msg = Toast.makeText(Gallery193343.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                        msg.show();
                    }
                }
            } else {
                openSetAsChooser(index);
            }
        }
    }

    /**
     * Copies the photo to public storage, resolves a media store URI for the copy, and offers
     * ACTION_ATTACH_DATA through a chooser so that another app can apply it. If no app can take
     * the intent, it falls back to DialogHelper's dialog or to a direct setStream.
     */
    private void openSetAsChooser(final int index) {
        if (wallpaperSupported) {
            String assetPath = getPhotoPath(index);
            if (assetPath != "") {
                // wallpaperSupported is true inside this branch, so the copy is named as a
                // wallpaper.
                Uri wallpaperUri = copyPhotoToStorage(index, wallpaperSupported);
                File extractedFile = new File(wallpaperUri.getPath());
                Uri attachedUri = findOrInsertMediaUri(this, extractedFile);
                // Launch Set As Wallpaper Chooser
                Intent loadApp = null;

                if (attachedUri != null) {
                    loadApp = new Intent(Intent.ACTION_ATTACH_DATA)
                            .setDataAndType(attachedUri, "image/*")
                            .putExtra("mimeType", "image/*")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                if (loadApp != null) {
                    Intent pickChooser = Intent.createChooser(loadApp, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser and the chosen app run in their own task.
                    pickChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(pickChooser);
                    } catch (ActivityNotFoundException anfe) {
                        // Used only when no app handles the intent: a fallback dialog is
                        // preferred, and otherwise the asset is streamed directly as the older
                        // path does.
                        if (DialogHelper.hasFallbackDialog()) {
                            DialogHelper.showFallbackDialog(this);
                        } else {
                            // Go back to previous behavior with InputStream (if possible)
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        final InputStream bis = getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(bis);
                                        } finally {
                                            bis.close();
                                        }
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast msg = Toast.makeText(Gallery193343.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                        msg.show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Do nothing.
                            }
                        }
                    }
                }
            }
        }
    }

    // ** END CUSTOM CODE METHODS

    @Override
    public void loadAdBanner() {
        // After the base implementation, this fills contentAdLayout with a banner, which is the
        // same call onCreate makes at its end.
        super.loadAdBanner();

        // ** START CUSTOM CODE

        // Load BANNER ad
        final LinearLayout containerLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, containerLayout);

        // ** END CUSTOM CODE
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    // ** START CUSTOM CODE DECLARATIONS
    int pendingRequestCode;
    // ** END CUSTOM CODE DECLARATIONS

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register wallpaper broadcast receiver
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Listens for system wallpaper changes so that WallpaperReceiver can confirm a pending
        // request.
        registerReceiver(wallpaperReceiver, intentFilter);

        if (photoIndex == -1) {
            // Loaded only while the field still holds its -1 default.
            photoIndex = IndexStore.getIndex(this);
        }

        this.setupActivity();

        // ** START CUSTOM CODE
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            // Find a suitable page size and grid layout column count based on this display
            final Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // The starting cell size is a third of the shorter screen side. For example, on a
            // 1000x1600 display it is min(333, 533) = 333.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Find suitable column count based on page size
            columnCount = (display.getWidth() / thumbnailSize);

            // Integer division rounds the column count down, so a leftover remainder adds one more
            // column. With 1000/333 = 3 and 3 < 3.003, there are 4 columns and the cells become
            // 1000/4 = 250. On 1080 px, 1080/360 = 3 exactly, so the cells stay at 360.
            if (columnCount < ((double) display.getWidth() / (double) thumbnailSize)) {
                columnCount += 1;
            }

            // Adjust the thumbnail size to the column count
            thumbnailSize = (display.getWidth() / columnCount);

            // The RecyclerView's own size does not depend on its contents, which lets it skip
            // relayout when items change.
            recyclerView.setHasFixedSize(true);

            // layoutMode is 1 as declared, so the grid is used; 0 or any other value gives a
            // single-column list.
            switch (layoutMode){
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutMode == 1) {
                // Spacing is added only in grid mode.
                final SpacingDecoration itemDecoration = new SpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(itemDecoration);
            }

            recyclerView.setAdapter(photoAdapter);
        }

        // The ad banner container is looked up whether or not the recycler was found.
        final LinearLayout containerLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, containerLayout);

        // ** END CUSTOM CODE
    }

    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Read once in onCreate to choose the layout manager and whether to add spacing.
     */
    private int layoutMode = 1; // 0 = list, 1 = grid

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter photoAdapter;
    private int lastIndex = -1;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id holds the adapter position set in onCreateContextMenu; -1 means that
        // position was unavailable.
        final int titleIndex = item.getItemId();

        if (titleIndex == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1: // Set as Wallpaper
                if (wallpaperSupported) {

                    // ** START CUSTOM CODE
                    pendingRequestCode = 2;
                    // Kept in a field because the permission result arrives later, in a separate
                    // callback.
                    selectedItemId = titleIndex;
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery193343.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingRequestCode);
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            };

                            String message = getString(R.string.file_save_permission_request);
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // The permission is already held, so the wallpaper is set straight away.
                        setAsWallpaper(selectedItemId);
                    }
                }
                break;
            case 2:
                break;
            case 3: // Share
                Intent intent = null;
                if (shareEnabled) {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    final String assetPath = getPhotoPath(titleIndex);
                    // The content URI is the app's asset provider authority followed by the asset
                    // path, for example ".../Gallery193343/gallery_0/a.jpg". The MIME type is
                    // fixed at image/jpeg.
                    if (assetPath != "") {

                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                "content://com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper.provider.FileAssetProvider/"
                                        .concat(String.valueOf(assetPath))));
                        // Wrapped in a chooser so that the user picks the sharing app each time.
                        intent = Intent.createChooser(intent, Gallery193343.this.getString(R.string.share_using));
                    } else {
                        intent = null;
                    }
                }

                if (intent != null) {
                    startActivity(intent);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }

        // Returning true tells the menu that the selection was handled.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the index saved before the request, because the callback carries no
                    // photo position.
                    setAsWallpaper(selectedItemId);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    // ** END CUSTOM CODE
}
