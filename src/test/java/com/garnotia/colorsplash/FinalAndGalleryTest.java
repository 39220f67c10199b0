/*
 * Exercises Final_Activity and Galeria_Activity in Robolectric. The first test opens a fresh final
 * screen for each of home, gallery and share. It checks that each tap saves one PNG of the shown
 * image into ColorSplash/Images before leaving, that delete saves nothing, and that delete and
 * back lead to the main menu. The gallery tests write sample images, or none, and check the grid's
 * item count, two-column placement and decoded sizes.
 */
package com.garnotia.colorsplash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class FinalAndGalleryTest {

    private static Bitmap shown(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    private static Final_Activity finalScreen(File photo) {
        // AsyncTask work runs inline, so the shown image is set by the time setup and idle return.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Final_Activity screen = Robolectric.buildActivity(Final_Activity.class,
                new Intent().putExtra("rutaFoto", photo.getPath())).setup().get();
        Photos.idle();
        return screen;
    }

    @Test
    public void finalScreenSavesWhatItShowsBeforeHomeGalleryOrShare() throws Exception {
        File photo = Photos.write(Photos.external("ColorSplash/Temp/IMG_1.jpg"), Photos.photo(120, 90));
        File images = Photos.external("ColorSplash/Images");
        int[] buttons = { R.id.img_btn_home, R.id.img_btn_galery, R.id.img_btn_share };
        for (int button : buttons) {
            // A new screen for each button, since each tap leaves the one before.
            Final_Activity screen = finalScreen(photo);
            View foto = screen.findViewById(R.id.img_foto);
            assertEquals(120, shown(foto).getWidth());
            // Emptied before each tap, so the one file found is the one this tap saved.
            FileUtils.deleteDirectory(images);
            screen.findViewById(button).performClick();
            File[] saved = images.listFiles();
            assertEquals(1, saved.length);
            assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.png"));
            assertArrayEquals(new byte[] { (byte) 0x89, 'P' }, Photos.head(saved[0].getPath()));
            // Compared with the view's height, so the file holds the image at the size it is
            // shown.
            assertEquals(foto.getHeight(), BitmapFactory.decodeFile(saved[0].getPath()).getHeight());
            assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
            if (button == R.id.img_btn_home) {
                Photos.next(screen, MainMenu_Activity.class);
            } else if (button == R.id.img_btn_galery) {
                Photos.next(screen, Galeria_Activity.class);
            } else {
                Intent chooser = shadowOf(screen).getNextStartedActivity();
                Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, send.getAction());
                // Share sends the incoming Temp file, not the PNG just saved in Images.
                assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
            }
        }

        Final_Activity screen = finalScreen(photo);
        FileUtils.deleteDirectory(images);
        screen.findViewById(R.id.img_btn_delete).performClick();
        // Delete leaves the Images folder uncreated, so nothing is saved.
        assertFalse(images.exists());
        Photos.next(screen, MainMenu_Activity.class);
        screen = finalScreen(photo);
        screen.onBackPressed();
        Photos.next(screen, MainMenu_Activity.class);
    }

    @Test
    public void galleryShowsEachSavedImageSmallInTwoColumns() throws Exception {
        Photos.write(Photos.external("ColorSplash/Images/IMG_1.jpg"), Photos.photo(600, 400));
        Photos.write(Photos.external("ColorSplash/Images/IMG_2.jpg"), Photos.photo(300, 300));
        Photos.write(Photos.external("ColorSplash/Images/IMG_3.jpg"), Photos.photo(100, 50));
        // A subfolder inside Images; the grid below still has three children, so it is not shown
        // as an item.
        assertTrue(Photos.external("ColorSplash/Images/old").mkdir());
        Galeria_Activity gallery = Robolectric.buildActivity(Galeria_Activity.class).setup().get();
        Photos.idle();
        RecyclerView grid = gallery.findViewById(R.id.rv);
        assertEquals(3, grid.getChildCount());
        View first = grid.getChildAt(0);
        // Two columns: the second item sits beside the first, and the third wraps under it at the
        // same left edge.
        assertEquals(first.getTop(), grid.getChildAt(1).getTop());
        assertTrue(grid.getChildAt(1).getLeft() > first.getLeft());
        assertEquals(first.getLeft(), grid.getChildAt(2).getLeft());
        assertTrue(grid.getChildAt(2).getTop() > first.getTop());
        HashSet<String> sizes = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            sizes.add(shown(grid.getChildAt(i)).getWidth() + "x" + shown(grid.getChildAt(i)).getHeight());
        }
        // The sizes follow PhotoAdapter's sampling: 600x400 halves twice to 150x100, 300x300
        // halves once to 150x150, and 100x50 stays as it is. A set is used because child order is
        // not checked.
        assertEquals(new HashSet<>(Arrays.asList("150x100", "150x150", "100x50")), sizes);
        gallery.onBackPressed();
        Photos.next(gallery, MainMenu_Activity.class);
    }

    @Test
    public void galleryWithoutItsFolderIsEmpty() {
        // Nothing is written to ColorSplash/Images in this test before the gallery opens.
        Galeria_Activity gallery = Robolectric.buildActivity(Galeria_Activity.class).setup().get();
        Photos.idle();
        RecyclerView grid = gallery.findViewById(R.id.rv);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(0, grid.getChildCount());
    }
}
