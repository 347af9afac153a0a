/*
 * Robolectric tests of the photo viewer, opened on the second of three photos with decode tasks
 * run inline. They check the opening state and every page's photo, title and caption, the caption
 * toggle across live pages and recreation, set-as from the menu and the context menu, and the
 * direct-set toast. They also check sharing a private copy through the app's provider, including
 * the case where no copy can be written.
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
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Gallery193343_Content> controller;
    private Gallery193343_Content viewer;

    @Before
    public void openTheSecondPhoto() {
        // Inline tasks give a page its photo as soon as the page's view is built.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(app, Gallery193343_Content.class).putExtra("index_position", 1);
        controller = Robolectric.buildActivity(Gallery193343_Content.class, intent).setup();
        viewer = controller.get();
    }

    private View page(int position) {
        // Reads a page's view through the fragment reference the adapter keeps for that position.
        return viewer.photoAdapter.fragmentRefs.get(position).get().getView();
    }

    private int captionVisibility(int position) {
        return page(position).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void opensOnTheGivenPhotoAndPagesThroughEveryPhotoWithItsTitleAndCaption() {
        assertFalse(viewer.isFinishing());
        assertEquals("Photo Index", viewer.getTitle().toString());
        // The viewer overrides the base theme choice with the pinned detail style.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeStyle());
        assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());
        assertEquals(1, viewer.viewPager.getCurrentItem());

        String[] titles = viewer.getResources().getStringArray(R.array.Gallery193343_photo_titles);
        String[] captions = viewer.getResources().getStringArray(R.array.Gallery193343_photo_captions);
        assertEquals(3, viewer.photoAdapter.getCount());
        for (int i : new int[]{0, 2}) {
            // Moving the pager and idling the looper lets the pager create and bind the page
            // before it is read.
            viewer.viewPager.setCurrentItem(i);
            ShadowLooper.idleMainLooper();
            assertNotNull(((ImageView) page(i).findViewById(R.id.photo)).getDrawable());
            assertEquals(titles[i], ((TextView) page(i).findViewById(R.id.title)).getText().toString());
            assertEquals(captions[i], ((TextView) page(i).findViewById(R.id.caption)).getText().toString());
            // Captions start visible on every page.
            assertEquals(View.VISIBLE, captionVisibility(i));
        }
    }

    @Test
    public void captionsToggleOnTheCurrentAndLivePagesAndSurviveRecreation() {
        // One toggle hides the caption on the current page and on both neighbours, which the pager
        // keeps alive beside it.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, captionVisibility(1));
        assertEquals(View.GONE, captionVisibility(0));
        assertEquals(View.GONE, captionVisibility(2));

        // recreate destroys the activity and builds a new one from its saved state; the hidden
        // caption must carry over.
        viewer = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, captionVisibility(1));

        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Toggling again shows the caption on the current page and on its neighbour.
        assertEquals(View.VISIBLE, captionVisibility(1));
        assertEquals(View.VISIBLE, captionVisibility(0));
    }

    @Test
    public void setAsWallpaperFromTheMenuAndTheContextMenuOffersTheSetAsChooser() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The menu item and the photo's context menu both lead to a chooser that wraps the
        // ATTACH_DATA intent.
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        Intent setAs = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());

        viewer.onContextItemSelected(contextItem(page(1).findViewById(R.id.photo), "Set as wallpaper"));
        setAs = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
    }

    @Test
    public void aDirectSetToastsOnceAndOtherWallpaperChangesStaySilent() {
        // A wallpaper change the app did not make shows no toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No activity resolves the chooser, so the menu item sets the wallpaper directly.
        shadowOf(app).checkActivities(true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertWallpaperSetAndToastedOnce(app);
    }

    @Test
    public void shareFromTheActionBarAndTheContextMenuGrantsReadOfACopyOfThePhoto() throws Exception {
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The receiving app is granted read access to the Uri, which uses the packageName.provider
        // authority and returns the second photo's bytes.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertArrayEquals(asset(app, "Gallery193343/gallery_0/photo_2.jpg"),
                bytes(app.getContentResolver().openInputStream(stream)));

        // The context menu also starts a SEND chooser.
        viewer.onContextItemSelected(contextItem(page(1).findViewById(R.id.photo), "Share"));
        send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());

        // With no room for the private copy, sharing from the action bar starts nothing.
        File filesDir = viewer.getFilesDir();
        // Empties the files folder and replaces it with a plain file, so no copy can be written
        // inside it.
        for (File copy : filesDir.listFiles()) {
            copy.delete();
        }
        assertTrue(filesDir.delete() && filesDir.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
