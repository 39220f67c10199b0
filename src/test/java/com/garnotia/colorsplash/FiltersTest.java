/*
 * Checks FiltroImagen_Activity end to end on a photo written to the Temp folder. Each of the 29
 * thumbnails must show a filtered image, and taps must put the full-size result in img_foto. The
 * arrows must scroll the strip, and finish must either fail with a toast or save a PNG and open
 * Final_Activity. AsyncTask work runs inline, so results can be read right after each step.
 */
package com.garnotia.colorsplash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.garnotia.colorsplash.Utils.ImageEffects;
import com.garnotia.colorsplash.filter.FilterPreset1;
import com.garnotia.colorsplash.filter.OverlayFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    /**
     * Fails with a ClassCastException unless the view shows a BitmapDrawable.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** A second on, and the frame drawn then, which moves a smooth scroll to its end. */
    private static void frame(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = activity.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void thumbnailsFilterThePhotoTapsApplyFullSizeAndFinishSavesIt() throws Exception {
        // AsyncTask work then runs on the calling thread at once, so the activity's background
        // jobs are done by the time setup and idle return.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Bitmap photo = Photos.photo(120, 90);
        File file = Photos.write(Photos.external("ColorSplash/Temp/retouched.png"), photo);
        FiltroImagen_Activity activity = Robolectric.buildActivity(FiltroImagen_Activity.class,
                new Intent().putExtra("rutaFoto", file.getPath())).setup().get();
        Photos.idle();
        // A sixth of the display width, which is the side of the unfiltered square copy that each
        // thumbnail must differ from.
        int side = activity.getWindowManager().getDefaultDisplay().getWidth() / 6;
        Bitmap thumbnail = Bitmap.createScaledBitmap(photo, side, side, false);
        ImageView[] minis = new ImageView[30];
        for (int n = 1; n <= 29; n++) {
            minis[n] = activity.findViewById(R.id.class.getField("iv_mini_filter" + n).getInt(null));
            assertFalse("thumbnail " + n, shown(minis[n]).sameAs(thumbnail));
            // Only the first ten thumbnails are compared pairwise: for n = 3 the loop checks
            // against 1 and 2, and for n above 10 it does not run.
            for (int m = 1; m < n && n <= 10; m++) {
                assertFalse("presets " + m + " and " + n, shown(minis[n]).sameAs(shown(minis[m])));
            }
        }

        ImageView foto = activity.findViewById(R.id.img_foto);
        ImageEffects effects = new ImageEffects();
        // Expected results for taps 1, 11, 14 and 19, in that order; the two nulls mean taps 27
        // and 29 are only checked to differ from the photo.
        Bitmap[] expected = { new FilterPreset1().apply(photo), new OverlayFilter().apply(photo),
                effects.applyBlack(photo), effects.applyEmboss(photo), null, null };
        int[] taps = { 1, 11, 14, 19, 27, 29 };
        for (int i = 0; i < taps.length; i++) {
            minis[taps[i]].performClick();
            Bitmap result = shown(foto);
            assertEquals(photo.getWidth(), result.getWidth());
            assertEquals(photo.getHeight(), result.getHeight());
            assertTrue("filter " + taps[i], expected[i] == null ? !result.sameAs(photo) : result.sameAs(expected[i]));
        }

        HorizontalScrollView strip = activity.findViewById(R.id.hs_filters);
        activity.findViewById(R.id.img_btn_flechader).performClick();
        frame(activity);
        // A smooth scroll only reaches its end after frame, so the position is read after it.
        assertEquals(strip.getWidth(), strip.getScrollX());
        activity.findViewById(R.id.img_btn_flechaizq).performClick();
        frame(activity);
        assertEquals(0, strip.getScrollX());

        File temp = file.getParentFile();
        // The Temp folder becomes a plain file of the same name, so the save cannot create its
        // folder; && stops at the first step that fails.
        assertTrue(file.delete() && temp.delete() && temp.createNewFile());
        activity.findViewById(R.id.img_btn_finalizar).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("The picture could not be saved", ShadowToast.getTextOfLatestToast());
        // With that file removed, the second tap can create the folder and save.
        assertTrue(temp.delete());
        activity.findViewById(R.id.img_btn_finalizar).performClick();
        String saved = Photos.next(activity, Final_Activity.class).getStringExtra("rutaFoto");
        assertEquals(Photos.external("ColorSplash/Temp").getAbsolutePath(), new File(saved).getParent());
        assertArrayEquals(new byte[] { (byte) 0x89, 'P' }, Photos.head(saved));
        // The saved PNG has the image view's width, not the photo's.
        assertEquals(foto.getWidth(), BitmapFactory.decodeFile(saved).getWidth());
    }
}
