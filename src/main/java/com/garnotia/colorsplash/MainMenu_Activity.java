/*
 * Main menu: opens the gallery or starts a new retouch from a camera shot or a picked image. A new
 * image passes through one numbered temp file in ColorSplash/Temp: the camera (request 1) or a
 * copied pick (request 2) fills it, onActivityResult rescales and re-encodes it in place,
 * CropImage (request 3) crops it, and the retouch screen gets its path. pointsText holds the
 * counter read once from preferences, and it never changes during the instance, so every
 * nextTempImagePath call returns the same path; that is how the steps find the same file. A
 * cancelled or failed step reopens a fresh menu.
 */
package com.garnotia.colorsplash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appnext.ads.vivlinterface.LoaderVivlInterface;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainMenu_Activity extends Activity {
    //Variables
    ImageView newRetouchButton, galleryButton, cameraButton, pickGalleryButton;
    LinearLayout adContainer;
    LinearLayout popupLayout;
    Intent intent;
    /**
     * popupVisible mirrors popupLayout's visibility; it blocks the gallery button and makes back
     * close the popup first.
     */
    boolean popupVisible;
    String pointsText, tempPath;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_menu);

        adContainer = findViewById(R.id.bruce);
        //Loading Vivl ad
        try {
            LoaderVivlInterface.init(this).lanzarPublicidad(adContainer, true);
        }
        catch (NullPointerException e){
        }

        SharedPreferences score = getSharedPreferences("datos_gal", MODE_PRIVATE);
        // The stored counter defaults to 0, so the first temp image is Galery_1.png.
        pointsText = String.valueOf(score.getInt("puntos_gal", 0));
        // A menu recreated while the camera or the crop is open keeps the value it was started
        // with, so it finds the temp file that its first instance handed on.
        if (savedInstanceState != null)
            pointsText = savedInstanceState.getString("pointsText");
        popupVisible = false;
        newRetouchButton = findViewById(R.id.img_btn_newretouch);
        galleryButton = findViewById(R.id.img_btn_gallery);
        newRetouchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupLayout is only assigned further down, but this listener runs on a click,
                // after onCreate has finished.
                popupLayout.setVisibility(View.VISIBLE);
                popupVisible = true;
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the popup is shown, the gallery button does nothing.
                if (!popupVisible) {
                    intent = new Intent(MainMenu_Activity.this, Galeria_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        popupLayout = findViewById(R.id.ll_emergente);
        cameraButton = findViewById(R.id.img_btn_camara);
        pickGalleryButton = findViewById(R.id.img_btn_galeriaemergente);
        // The popup starts hidden, matching popupVisible set to false above.
        popupLayout.setVisibility(View.INVISIBLE);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });
        pickGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // Request code 2 marks a picked image in onActivityResult.
                startActivityForResult(intent, 2);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera, recreates the menu without
        // animation.
        if (resultCode == RESULT_OK) {
            // Crop result. Only the presence of the path is checked; the file reworked is the
            // activity's own temp path. A missing or undecodable crop goes on below, to the error
            // toast and a new menu.
            if (requestCode == 3) {
                final String path = data.getStringExtra(CropImage.IMAGE_PATH);
                if (path == null) {
                    return;
                }
                // The cropped temp file is decoded and written back as PNG at quality 100 before
                // the retouch screen opens.
                Bitmap tempBitmap = BitmapFactory.decodeFile(nextTempImagePath());
                if (tempBitmap != null) {
                    try{
                        FileOutputStream fOutTemp = new FileOutputStream(nextTempImagePath());
                        tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutTemp);
                        fOutTemp.close();
                    }
                    catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A decoded crop ends here; only an undecodable one drops through to the
                    // resize code below.
                    openRetouchScreen();
                    return;
                }
            }
            else {
                if(requestCode == 2) {
                    // The picked content is copied in 1 KB chunks into the temp file, and
                    // try-with-resources closes both streams.
                    Uri uriImageSelected = data.getData();
                    File dest = new File(nextTempImagePath());
                    try (InputStream is = getContentResolver().openInputStream(uriImageSelected);
                         OutputStream os = new FileOutputStream(dest)) {
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = is.read(buffer)) > 0) {
                            os.write(buffer, 0, length);
                        }
                    }
                    catch (FileNotFoundException e) {
                        // On a failed copy only a log line is written; the decode below then fails
                        // and the error toast is shown.
                        Log.e(getPackageName(), "Fail to charge File");
                    }
                    catch (IOException e) {
                        Log.e(getPackageName(), "Fail to copy File");
                    }
                }
            }
            final BitmapFactory.Options options = new BitmapFactory.Options();
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            int heightPixels = getResources().getDisplayMetrics().heightPixels;
            // Screens wider or taller than 480 px decode at full size; smaller ones use a sample
            // size of 2, so a 2000x1500 photo becomes 1000x750.
            options.inSampleSize = ((widthPixels > 480) || (heightPixels > 480)) ? 1 : 2;
            Bitmap image =  BitmapFactory.decodeFile(nextTempImagePath(), options);
            File tempFile = new File(nextTempImagePath());
            ByteArrayOutputStream buffer;
            try{
                buffer = new ByteArrayOutputStream();
                // A side over 1200 px gives JPEG at quality 100, for example 1300x900; a side
                // under 200 px doubles the image and gives PNG, so 150x400 becomes 300x800;
                // anything else is PNG at its decoded size.
                if(image.getWidth() > 1200 || image.getHeight() > 1200){
                    image.compress(Bitmap.CompressFormat.JPEG, 100, buffer);
                }
                else if (image.getWidth() < 200 || image.getHeight() < 200){
                    image = Bitmap.createScaledBitmap(image, (image.getWidth()*2), (image.getHeight()*2), false);
                    image.compress(Bitmap.CompressFormat.PNG, 100, buffer);
                }
                else
                    image.compress(Bitmap.CompressFormat.PNG, 100, buffer);
                // The bitmap is released once encoded; the buffer holds the bytes that are written
                // back to the temp file.
                image.recycle();
                try (FileOutputStream fOut = new FileOutputStream(tempFile)) {
                    fOut.write(buffer.toByteArray());
                }
            }
            catch (NullPointerException e){
                Toast.makeText(this, "An error has occurred , please take the picture again", Toast.LENGTH_SHORT).show();
                intent = new Intent(MainMenu_Activity.this, MainMenu_Activity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
                return;
            }
            catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // Camera and picked images go on to cropping with a 16:16 (square) aspect ratio and
            // scaling off; the crop result comes back as request 3.
            if (requestCode != 3) {
                final Intent intent = new Intent(this, CropImage.class);
                intent.putExtra(CropImage.IMAGE_PATH, nextTempImagePath());
                intent.putExtra(CropImage.SCALE, false);
                intent.putExtra(CropImage.ASPECT_X, 16);
                intent.putExtra(CropImage.ASPECT_Y, 16);
                startActivityForResult(intent, 3);
            }
        }
        else {
            // Reopening the menu and finishing this one without animation gives a fresh
            // popup-closed state after a cancel.
            intent = new Intent(MainMenu_Activity.this, MainMenu_Activity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving pointsText lets a recreated instance build the same temp path as the one that
        // started the camera or crop.
        outState.putString("pointsText", pointsText);
    }
    private void openRetouchScreen(){
        intent = new Intent(MainMenu_Activity.this, RetocarImagen_Activity.class);
        // tempPath is set by the nextTempImagePath calls in onActivityResult, so it holds the
        // cropped file's path here, even in a recreated instance.
        intent.putExtra("rutaFoto", tempPath);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    private void openCamera() {
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, the click does nothing.
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            File cameraFile = null;
            try {
                cameraFile = createCameraFile();
            } catch (IOException e) {
                Log.e("Error al crear imagen", "Error en Camera");
            }
            if (cameraFile != null) {
                // The camera writes its picture straight into the temp file through a file URI, so
                // data in the result is not read for request 1.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                // The camera is launched after a one-second delay, posted on a Handler bound to
                // the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivityForResult(captureIntent, 1);
                    }
                }, 1000);
            }
        }
    }
    private File createCameraFile() throws IOException {
        // The camera file path is also kept in tempPath for the later retouch step.
        tempPath = nextTempImagePath();
        return new File(tempPath);
    }
    /**
     * Side effects: sets tempPath and stores pointsText+1 as "puntos_gal". For example, a stored 4
     * gives .../ColorSplash/Temp/Galery_5.png and stores 5. The next new activity instance then
     * moves on to 6; one recreated from its saved state keeps 5.
     */
    private String nextTempImagePath() {
        File ruta_sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ColorSplash/Temp");
        int aux =  Integer.parseInt(pointsText);
        aux = aux + 1;
        String galeryImage = "Galery_" + String.valueOf(aux) + ".png";
        tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ColorSplash/Temp/" + galeryImage;
        SharedPreferences puntuacion = getSharedPreferences("datos_gal", MODE_PRIVATE);
        SharedPreferences.Editor editor = puntuacion.edit();
        editor.putInt("puntos_gal", aux);
        // commit writes the counter at once, so a new instance started after this sees the
        // increased value.
        editor.commit();
        if (!ruta_sd.exists())
            ruta_sd.mkdirs();
        File archivo = new File(ruta_sd, galeryImage);
        return archivo.getAbsolutePath();
    }
    @Override
    public void onBackPressed (){
        // The first back press only closes the popup; with no popup it returns to the start
        // screen.
        if (popupVisible){
            popupLayout.setVisibility(View.INVISIBLE);
            popupVisible = false;
        }
        else{
            try {
                LoaderVivlInterface.init(this).doBack();
            }
            catch (NullPointerException e) {
            }
            intent = new Intent(MainMenu_Activity.this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }
}
