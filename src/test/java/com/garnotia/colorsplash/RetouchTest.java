/*
 * Tests the retouch screen by loading a 160x120 photo from Temp, drawing on its ClasePintar view
 * with synthetic touches and reading pixels back from the view's drawing cache. grey and colour
 * classify a pixel: the photo is strongly red over green, so a pixel whose channels are nearly
 * equal has been painted grey. One test walks through splash, restoring colour, undo, pan, zoom
 * and saving for the filter screen; the other compares stroke widths at two brush levels.
 */
package com.garnotia.colorsplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.garnotia.colorsplash.Utils.ClasePintar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RetouchTest {

    /**
     * Writes the photo where the menu leaves it and passes its path as "rutaFoto", as the menu
     * does.
     */
    private RetocarImagen_Activity retouch() throws Exception {
        File photo = Photos.write(Photos.external("ColorSplash/Temp/Galery_1.png"), Photos.photo(160, 120));
        RetocarImagen_Activity activity = Robolectric.buildActivity(RetocarImagen_Activity.class,
                new Intent().putExtra("rutaFoto", photo.getPath())).setup().get();
        // Runs work the screen posted to the main looper during setup before the test touches the
        // view.
        Photos.idle();
        return activity;
    }

    /**
     * One down, two moves (midpoint, then end) and an up, timed 0 to 30 ms, so the stroke has an
     * interior point.
     */
    private static void drag(ClasePintar view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * True when red, green and blue lie within 8 of each other; the photo's own pixels differ by
     * over 100 between red and green, since red is 220 and green stays below 120.
     */
    private static boolean grey(Bitmap picture, int x, int y) {
        int pixel = picture.getPixel(x, y);
        return Math.abs(Color.red(pixel) - Color.green(pixel)) < 8 && Math.abs(Color.green(pixel) - Color.blue(pixel)) < 8;
    }

    /** The photo's own colour: strong red over green. */
    private static boolean colour(Bitmap picture, int x, int y) {
        int pixel = picture.getPixel(x, y);
        return Color.red(pixel) - Color.green(pixel) > 60;
    }

    /** How many pixels of column x, from the top down to bottom, the mask has painted over. */
    private static int paintedRows(Bitmap picture, int x, int bottom) {
        int rows = 0;
        for (int y = 0; y < bottom; y++) {
            rows += colour(picture, x, y) ? 0 : 1;
        }
        return rows;
    }

    @Test
    public void splashPaintsGreyAndColourBackUndoesPansZoomsAndSavesForTheFilters() throws Exception {
        RetocarImagen_Activity activity = retouch();
        ClasePintar paint = activity.findViewById(R.id.cp_pintar);
        int width = paint.getWidth();
        int y = paint.getHeight() / 2;
        // Undo before any stroke has nothing to remove, and the picture stays in colour.
        activity.findViewById(R.id.img_btn_deshacer).performClick();
        assertTrue(colour(paint.getDrawingCache(), width / 2, y));

        ((SeekBar) activity.findViewById(R.id.sb_pincel)).setProgress(4);
        // A stroke along the middle greys the quarter and three-quarter points, while a point near
        // the top stays coloured, so the paint stays near its line.
        drag(paint, 10, y, width - 10, y);
        assertTrue(grey(paint.getDrawingCache(), width / 4, y));
        assertTrue(grey(paint.getDrawingCache(), width * 3 / 4, y));
        assertTrue(colour(paint.getDrawingCache(), width / 2, 10));

        // The original button switches the brush to restoring colour: going back over the left
        // half recolours only that half.
        activity.findViewById(R.id.img_btn_original).performClick();
        drag(paint, 10, y, width / 2, y);
        assertTrue(colour(paint.getDrawingCache(), width / 4, y));
        assertTrue(grey(paint.getDrawingCache(), width * 3 / 4, y));
        // Undo drops only the restore stroke, so the left quarter is grey again.
        activity.findViewById(R.id.img_btn_deshacer).performClick();
        assertTrue(grey(paint.getDrawingCache(), width / 4, y));

        // In pan mode a 40 px drag to the left raises the pivot by 40 and paints nothing; the
        // point it crossed stays coloured.
        activity.findViewById(R.id.img_btn_pan).performClick();
        float pivot = paint.getPivotX();
        drag(paint, 100, y + 40, 60, y + 40);
        assertEquals(pivot + 40, paint.getPivotX(), 0.01f);
        assertTrue(colour(paint.getDrawingCache(), 80, y + 40));

        for (int i = 0; i < 10; i++) {
            activity.findViewById(R.id.img_btn_zoommas).performClick();
        }
        // Ten zoom-ins reach scale 3.25, and ten zoom-outs bring it back to exactly 1.
        assertEquals(3.25f, paint.getScaleX(), 0f);
        for (int i = 0; i < 10; i++) {
            activity.findViewById(R.id.img_btn_zoommenos).performClick();
        }
        assertEquals(1f, paint.getScaleX(), 0f);

        // Next saves the painted picture into Temp and opens the filter screen with its path.
        activity.findViewById(R.id.img_btn_siguiente).performClick();
        String saved = Photos.next(activity, FiltroImagen_Activity.class).getStringExtra("rutaFoto");
        assertEquals(Photos.external("ColorSplash/Temp").getAbsolutePath(), new File(saved).getParent());
        Bitmap picture = BitmapFactory.decodeFile(saved);
        // The saved picture shows the grey and colour at the view's own coordinates.
        assertTrue(grey(picture, width / 4, y));
        assertTrue(colour(picture, width / 2, 10));
    }

    @Test
    public void brushLevelsWidenTheStroke() throws Exception {
        RetocarImagen_Activity activity = retouch();
        ClasePintar paint = activity.findViewById(R.id.cp_pintar);
        int half = paint.getHeight() / 2;
        SeekBar brush = activity.findViewById(R.id.sb_pincel);
        // Progress 0 is brush level 1 and progress 4 is level 5; the thin stroke crosses the upper
        // half and the wide one the lower half.
        brush.setProgress(0);
        drag(paint, 10, half / 2, paint.getWidth() - 10, half / 2);
        brush.setProgress(4);
        drag(paint, 10, half * 3 / 2, paint.getWidth() - 10, half * 3 / 2);
        Bitmap drawn = paint.getDrawingCache();
        // Painted rows in the middle column above half belong to the thin stroke; the whole
        // column's count minus that gives the wide stroke's rows.
        int thin = paintedRows(drawn, paint.getWidth() / 2, half);
        int wide = paintedRows(drawn, paint.getWidth() / 2, paint.getHeight()) - thin;
        assertTrue(thin + " rows at level 1, " + wide + " at level 5", thin > 0 && wide > 2 * thin);
    }
}
