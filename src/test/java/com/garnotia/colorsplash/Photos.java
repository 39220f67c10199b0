package com.garnotia.colorsplash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/** Test helper: real pictures on the device's storage, and the screens they lead to. */
final class Photos {

    /** A colour picture, red above green and blue everywhere, with green and blue rising. */
    static Bitmap photo(int width, int height) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb(220, 40 + 80 * (i % width) / width, 60 + 120 * (i / width) / height);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    static File write(File file, Bitmap bitmap) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static File external(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** The first two bytes of a file: the PNG or JPEG signature's start. */
    static byte[] head(String path) throws IOException {
        return Arrays.copyOf(Files.readAllBytes(new File(path).toPath()), 2);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen that activity started, which must be expected. */
    static Intent next(Activity activity, Class<? extends Activity> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
