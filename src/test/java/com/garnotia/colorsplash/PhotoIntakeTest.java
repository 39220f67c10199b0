/*
 * Tests how a photo enters the app under Robolectric on a 360x640dp screen. The start screen
 * readies the storage folders and opens the menu, whose popup leads to the gallery picker or the
 * camera. The chosen picture is copied into ColorSplash/Temp and sent to CropImage with request
 * code 3, and the crop's result opens RetocarImagen_Activity with that path as "rutaFoto". Tests
 * build real activities, drive them by clicks, pop started intents off each activity's shadow and
 * replay results by hand with receiveResult. pick runs the gallery path up to the crop, and
 * MediaFiles answers the media store so a capture's output can be written.
 */
package com.garnotia.colorsplash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

/** Start screen, menu, picker, camera and crop, on a phone's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PhotoIntakeTest {

    /**
     * The device's media store, as far as a capture uses it: for apps that target below 30
     * Android scans a file:// output here and hands the camera the content Uri it answers, which
     * writes through to the file.
     */
    public static class MediaFiles extends ContentProvider {
        /**
         * Every call is answered the same way, with method and extras ignored: a content Uri with
         * the media store's authority and the call's path argument as its path, so the path names
         * the real file.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, new Uri.Builder().scheme("content")
                    .authority(MediaStore.AUTHORITY).path(path).build());
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file at the Uri's own path, so bytes written through that content Uri land
            // in the file on disk; parseMode turns a mode string such as "w" into the open flags.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as started; it keeps no state of its own.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Queries, types, inserts, deletes and updates answer null or zero; only call and
            // openFile carry data for a capture.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * setup runs create, start and resume, so the menu's views are laid out and clickable before a
     * test clicks them.
     */
    private MainMenu_Activity menu() {
        return Robolectric.buildActivity(MainMenu_Activity.class).setup().get();
    }

    /** Picks file from the menu's popup; returns the crop the menu starts next. */
    private IntentForResult pick(MainMenu_Activity menu, File file) {
        // The gallery entry lives in the popup, so the popup has to be opened first.
        menu.findViewById(R.id.img_btn_newretouch).performClick();
        menu.findViewById(R.id.img_btn_galeriaemergente).performClick();
        // Popping the picker's intent also checks that the menu asked for ACTION_PICK before any
        // result is sent.
        IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Usually the crop, but when the file can't be decoded the menu restarts itself instead,
        // and this returns that intent.
        return shadowOf(menu).getNextStartedActivityForResult();
    }

    @Test
    public void startScreenShowsOnLoadEmptiesTempAndOpensMenu() throws Exception {
        // A leftover temp file that loading the start screen must delete.
        File old = Photos.external("ColorSplash/Temp/Galery_1.png");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        // Folders are made and Temp is emptied by the time setup has run create, start and resume.
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Photos.external("ColorSplash/Image").isDirectory());
        assertTrue(Photos.external("ColorSplash/Temp").isDirectory());
        assertFalse(old.exists());
        start.findViewById(R.id.img_btb_taptostart).performClick();
        Photos.next(start, MainMenu_Activity.class);

        // A fresh start screen closes itself on back instead of returning anywhere.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void menuPopupHoldsGalleryAndBackClosesItFirst() {
        MainMenu_Activity menu = menu();
        View popup = menu.findViewById(R.id.ll_emergente);
        // The popup starts hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, popup.getVisibility());
        menu.findViewById(R.id.img_btn_newretouch).performClick();
        assertEquals(View.VISIBLE, popup.getVisibility());
        // While the popup shows, the gallery button underneath it starts nothing.
        menu.findViewById(R.id.img_btn_gallery).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        // The first back only hides the popup and keeps the menu open.
        menu.onBackPressed();
        assertEquals(View.INVISIBLE, popup.getVisibility());
        assertFalse(menu.isFinishing());
        menu.findViewById(R.id.img_btn_gallery).performClick();
        Photos.next(menu, Galeria_Activity.class);
        // With the popup closed, back leaves the menu for the start screen.
        menu.onBackPressed();
        Photos.next(menu, MainActivity.class);
    }

    @Test
    public void pickedPhotoIsCopiedCroppedAndHandedToRetouch() throws Exception {
        // Seeds the gallery counter at 4, so the copy is named from the next value: Galery_5.png,
        // with the stored counter raised to 5.
        RuntimeEnvironment.getApplication().getSharedPreferences("datos_gal", 0).edit()
                .putInt("puntos_gal", 4).commit();
        MainMenu_Activity menu = menu();
        IntentForResult crop = pick(menu, Photos.write(new File(menu.getCacheDir(), "picked.png"),
                Photos.photo(400, 300)));
        // 3 is the crop's request code, the one onActivityResult is later fed.
        assertEquals(3, crop.requestCode);
        String path = crop.intent.getStringExtra(CropImage.IMAGE_PATH);
        assertEquals(Photos.external("ColorSplash/Temp/Galery_5.png").getAbsolutePath(), path);
        assertEquals(5, menu.getSharedPreferences("datos_gal", 0).getInt("puntos_gal", 0));

        // Robolectric routes no results between activities, so the crop is run on the menu's own
        // intent and its result code and intent are handed back by hand.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
        shadowOf(menu).receiveResult(crop.intent, shadowOf(cropper).getResultCode(),
                shadowOf(cropper).getResultIntent());
        Intent retouch = Photos.next(menu, RetocarImagen_Activity.class);
        assertEquals(path, retouch.getStringExtra("rutaFoto"));
        // The PNG signature: a 400x300 pick stays PNG.
        assertArrayEquals(new byte[] { (byte) 0x89, 'P' }, Photos.head(path));
        Bitmap cropped = BitmapFactory.decodeFile(path);
        // 400x300 becomes the centred 300x300 square, its side the shorter edge.
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
    }

    @Test
    public void menuRecreatedDuringTheCropStillFindsThePicture() throws Exception {
        ActivityController<MainMenu_Activity> controller = Robolectric.buildActivity(MainMenu_Activity.class).setup();
        IntentForResult crop = pick(controller.get(), Photos.write(new File(controller.get().getCacheDir(), "r.png"),
                Photos.photo(300, 300)));
        // recreate destroys the menu and builds a new instance, so nothing held only by the old
        // instance survives.
        controller.recreate();
        // The result reaches the new instance with the crop's intent as data, so the path must
        // come from that intent or restored state.
        controller.get().onActivityResult(3, Activity.RESULT_OK, crop.intent);
        Intent retouch = Photos.next(controller.get(), RetocarImagen_Activity.class);
        assertEquals(crop.intent.getStringExtra(CropImage.IMAGE_PATH), retouch.getStringExtra("rutaFoto"));
    }

    @Test
    public void cameraStartsASecondAfterTheTapAndItsPictureGoesToTheCrop() throws Exception {
        // Registers MediaFiles under the media store authority, so resolver calls for the capture
        // output go to it.
        Robolectric.buildContentProvider(MediaFiles.class).create(MediaStore.AUTHORITY);
        MainMenu_Activity menu = menu();
        // A camera activity is registered for ACTION_IMAGE_CAPTURE, so a lookup for the capture
        // intent finds a handler.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        menu.findViewById(R.id.img_btn_newretouch).performClick();
        menu.findViewById(R.id.img_btn_camara).performClick();
        // Nothing starts at the tap itself: the capture is started with a delay.
        assertNull(shadowOf(menu).getNextStartedActivityForResult());
        // Moving the main looper one second ahead runs the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        IntentForResult capture = shadowOf(menu).getNextStartedActivityForResult();
        // 1 is the capture's request code, 3 the crop's.
        assertEquals(1, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // With no counter seeded, the capture goes to Galery_1.png in Temp.
        assertEquals(Photos.external("ColorSplash/Temp/Galery_1.png").getAbsolutePath(), output.getPath());
        // Writes the picture through the content resolver as a camera app would; MediaFiles routes
        // it to the file.
        try (OutputStream out = menu.getContentResolver().openOutputStream(output)) {
            Photos.photo(250, 250).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The camera returns no data intent, so the menu must read the file it chose itself.
        shadowOf(menu).receiveResult(capture.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        // A width of 250 shows the crop was given the captured picture at its own size.
        assertEquals(250, BitmapFactory.decodeFile(crop.intent.getStringExtra(CropImage.IMAGE_PATH)).getWidth());
    }

    @Test
    public void cropCutsTheCentredSquareWithTheMenusExtras() throws Exception {
        Bitmap photo = Photos.photo(400, 300);
        MainMenu_Activity menu = menu();
        IntentForResult crop = pick(menu, Photos.write(new File(menu.getCacheDir(), "p.png"), photo));
        // The crop runs with the menu's extras; a 400x300 picture at 1:1 gives width 300, since
        // 400 x 1 > 300 x 1.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        String path = shadowOf(cropper).getResultIntent().getStringExtra(CropImage.IMAGE_PATH);
        Bitmap cropped = BitmapFactory.decodeFile(path);
        // Offsets are (400 - 300) / 2 = 50 across and (300 - 300) / 2 = 0 down; PNG is lossless,
        // so the pixels match exactly.
        assertTrue(cropped.sameAs(Bitmap.createBitmap(photo, 50, 0, 300, 300)));

        // Truncates the crop to zero bytes, so the next run can't decode it and returns
        // RESULT_CANCELED.
        new FileOutputStream(path).close();
        cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
    }

    @Test
    public void pickedPhotoIsNormalisedBySize() throws Exception {
        MainMenu_Activity menu = menu();
        File picked = new File(menu.getCacheDir(), "size.png");
        String temp = pick(menu, Photos.write(picked, Photos.photo(1500, 150))).intent
                .getStringExtra(CropImage.IMAGE_PATH);
        // A 1500x150 pick is written as JPEG (FF D8 signature) at its full 1500 width.
        assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, Photos.head(temp));
        assertEquals(1500, BitmapFactory.decodeFile(temp).getWidth());

        // Later picks from this menu are read back at the first pick's path, so the test expects
        // that path to be rewritten each time.
        pick(menu, Photos.write(picked, Photos.photo(150, 300)));
        Bitmap doubled = BitmapFactory.decodeFile(temp);
        // A 150x300 pick comes back doubled to 300x600 and as PNG.
        assertEquals(300, doubled.getWidth());
        assertEquals(600, doubled.getHeight());
        assertArrayEquals(new byte[] { (byte) 0x89, 'P' }, Photos.head(temp));

        pick(menu, Photos.write(picked, Photos.photo(300, 250)));
        // A 300x250 pick keeps its 300 width and stays PNG.
        assertEquals(300, BitmapFactory.decodeFile(temp).getWidth());
        assertArrayEquals(new byte[] { (byte) 0x89, 'P' }, Photos.head(temp));
    }

    @Test
    public void cancelledOrUndecodableResultReopensTheMenu() throws Exception {
        MainMenu_Activity menu = menu();
        menu.findViewById(R.id.img_btn_newretouch).performClick();
        menu.findViewById(R.id.img_btn_galeriaemergente).performClick();
        // Cancelling the picker makes the menu start a fresh menu and finish itself.
        shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        Photos.next(menu, MainMenu_Activity.class);
        assertTrue(menu.isFinishing());

        MainMenu_Activity second = menu();
        File broken = new File(second.getCacheDir(), "broken.png");
        // Three bytes that no image decoder reads.
        Files.write(broken.toPath(), new byte[] { 1, 2, 3 });
        // The menu is the last screen started: no crop of the unreadable file follows it.
        Intent after = pick(second, broken).intent;
        // The unreadable pick is reported by this toast.
        assertEquals("An error has occurred , please take the picture again", ShadowToast.getTextOfLatestToast());
        assertEquals(MainMenu_Activity.class.getName(), after.getComponent().getClassName());
        assertTrue(second.isFinishing());

        MainMenu_Activity third = menu();
        IntentForResult crop = pick(third, Photos.write(broken, Photos.photo(300, 300)));
        // Deleting the copy leaves the crop's result pointing at no file.
        assertTrue(new File(crop.intent.getStringExtra(CropImage.IMAGE_PATH)).delete());
        ShadowToast.reset();
        // The crop intent itself serves as result data because it carries IMAGE_PATH.
        shadowOf(third).receiveResult(crop.intent, Activity.RESULT_OK, crop.intent);
        // The missing file after the crop gives the same toast and a fresh menu.
        assertEquals("An error has occurred , please take the picture again", ShadowToast.getTextOfLatestToast());
        Photos.next(third, MainMenu_Activity.class);
    }
}
