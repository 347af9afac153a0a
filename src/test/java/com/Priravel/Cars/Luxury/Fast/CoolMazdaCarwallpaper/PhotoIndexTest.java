/*
 * Robolectric tests of the photo index screen. Each test launches the app's launcher activity with
 * a reset photo cache and inline, counted decoding, then drives the grid, its taps and its context
 * menu. They check the square, spaced thumbnails and the hidden banner, decoding only on cache
 * misses, opening the viewer, copying a photo for the set-as chooser, the direct-set fallback, the
 * storage permission flow and sharing through the asset provider.
 */
package com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper;

import static com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper.ScreenActions.asset;
import static com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper.ScreenActions.assertWallpaperSetAndToastedOnce;
import static com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper.ScreenActions.bytes;
import static com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper.ScreenActions.contextItem;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    private static final String PHOTO_2 = "Gallery193343/gallery_0/photo_2.jpg";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Public pictures folder where set-as-wallpaper copies are written; the tests read the copies
     * back by name.
     */
    private final File folder = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cool Mazda Car Wallpaper");
    /**
     * Number of AsyncTasks run, one for each photo decode started.
     */
    private int loads;
    private Gallery193343 index;
    private RecyclerView grid;

    @Before
    public void startIndex() throws Exception {
        // A fresh photo cache for each test, and the decoding counted and run as soon as it is asked.
        Field cache = ImageCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
        // Every task runs inline on the calling thread, so a thumbnail has its drawable as soon as
        // it is bound.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            loads++;
            task.run();
        });
        // The launch intent resolves to the launcher activity, which the cast expects to be the
        // index screen; setup runs it through create, start and resume.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        index = (Gallery193343) Robolectric.buildActivity(Gallery193343.class, launch).setup().get();
        grid = index.findViewById(R.id.recycler);
    }

    private View item(int position) {
        // Only positions already laid out have a view holder; all three photos are laid out here.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void opensOnAGridOfSquareSpacedThumbnailsOfTheBundledPhotos() {
        // Not finishing means the screen's feature check let it open.
        assertFalse(index.isFinishing());
        assertEquals("Photo Index", index.getTitle().toString());
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = item(i).findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
            assertTrue(thumbnail.getWidth() > 0);
            assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
        }
        Rect gap = new Rect();
        grid.getDecoratedBoundsWithMargins(item(1), gap);
        // The decorated bounds include the decoration's padding, so they are wider than the item
        // itself.
        assertTrue(gap.width() > item(1).getWidth());
        View banner = index.findViewById(R.id.contentAdLayout);
        // The banner container is hidden and empty, as AdBannerLoader leaves it.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, ((android.view.ViewGroup) banner).getChildCount());
    }

    @Test
    public void aCacheMissDecodesThePhotoAndAHitDoesNot() {
        ImageView thumbnail = item(0).findViewById(R.id.thumbnail);
        // One decode per thumbnail on the first bind, each started by a cache miss.
        assertEquals(3, loads);
        assertEquals("Gallery193343/gallery_0/photo_1.jpg", thumbnail.getTag());

        // Rebinding every item asks the cache again; idling the main looper lets the grid lay out
        // the new binding.
        grid.getAdapter().notifyDataSetChanged();
        ShadowLooper.idleMainLooper();

        // All three are now hits: no new task is started, the tag is left unset and the drawable
        // comes straight from the cache.
        assertEquals(3, loads);
        thumbnail = item(0).findViewById(R.id.thumbnail);
        assertNull(thumbnail.getTag());
        assertNotNull(thumbnail.getDrawable());
    }

    @Test
    public void tappingAThumbnailOpensTheViewerOnThatPhoto() {
        item(1).performClick();
        Intent viewer = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery193343_Content.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the tapped position in the index_position extra.
        assertEquals(1, viewer.getIntExtra("index_position", -1));
    }

    @Test
    public void setAsWallpaperCopiesThePhotoUnderAFreshNameAndOffersTheSetAsChooser() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The first copy is named wallpaper.jpg; the set-as intent travels inside a chooser
        // intent's EXTRA_INTENT and points at a MediaStore image Uri.
        index.onContextItemSelected(contextItem(item(1), "Set as wallpaper"));
        Intent setAs = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertArrayEquals(asset(app, PHOTO_2), bytes(new java.io.FileInputStream(new File(folder, "wallpaper.jpg"))));

        // Because wallpaper.jpg already exists, the next copy is named wallpaper1.jpg.
        index.onContextItemSelected(contextItem(item(1), "Set as wallpaper"));
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetDirectlyAndToastedOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes starting an intent that no activity resolves fail, as on a device
        // with no app for the chooser, so the screen sets the wallpaper itself.
        shadowOf(app).checkActivities(true);

        index.onContextItemSelected(contextItem(item(1), "Set as wallpaper"));
        assertWallpaperSetAndToastedOnce(app);
    }

    @Test
    public void storagePermissionIsAskedForAndOnlyAGrantGoesOn() {
        // No permission has been granted, so the set first requests it.
        index.onContextItemSelected(contextItem(item(1), "Set as wallpaper"));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(index).getLastRequestedPermission().requestedPermissions[0]);
        // Drains any intent already recorded so that the later null check sees only what follows
        // the denial.
        shadowOf(index).getNextStartedActivity();

        // The result arrives with request code 2; a denial starts nothing and writes no copy,
        // while a grant goes on to write the copy.
        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(new File(folder, "wallpaper.jpg").exists());

        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(folder, "wallpaper.jpg").exists());
    }

    @Test
    public void theRationaleDialogAsksForThePermissionOnlyOnOk() {
        // When a rationale is due, the set shows an explanation dialog before making any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        index.onContextItemSelected(contextItem(item(1), "Set as wallpaper"));
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the dialog must leave no permission request recorded.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(index).getLastRequestedPermission());

        index.onContextItemSelected(contextItem(item(1), "Set as wallpaper"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(index).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void shareOffersThePhotoFromTheAssetProvider() throws Exception {
        index.onContextItemSelected(contextItem(item(1), "Share"));
        Intent send = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The Uri is the provider's authority followed by the asset path, and reading it through
        // the content resolver returns the asset's exact bytes.
        assertEquals("content://com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper.provider.FileAssetProvider/"
                + PHOTO_2, stream.toString());
        assertArrayEquals(asset(app, PHOTO_2), bytes(app.getContentResolver().openInputStream(stream)));
    }
}
