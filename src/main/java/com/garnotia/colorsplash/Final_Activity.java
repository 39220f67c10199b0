/*
 * Shows the image whose file path arrives in the "rutaFoto" extra and lets the user share it, save
 * it to the gallery folder, or leave. PhotoLoadTask decodes that file off the main thread into an
 * RGB_565 copy and then puts it in photoView. savePhoto writes what photoView currently draws to a
 * new timestamped PNG under ColorSplash/Images on external storage. Share, gallery and home call
 * savePhoto before acting, while delete leaves without saving. Every leaving path starts another
 * activity and finishes this one.
 */
package com.garnotia.colorsplash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appnext.ads.vivlinterface.LoaderVivlInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Final_Activity extends Activity {
    //Variables
    ImageView photoView, shareButton, homeButton, deleteButton, galleryButton;
    LinearLayout adContainer;
    String imagePath;
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.finalscreen);
        // The starting intent must carry extras; getExtras() returning null would throw here
        // before any view is set up.
        imagePath = getIntent().getExtras().getString("rutaFoto");
        photoView = findViewById(R.id.img_foto);
        shareButton = findViewById(R.id.img_btn_share);
        deleteButton = findViewById(R.id.img_btn_delete);
        galleryButton = findViewById(R.id.img_btn_galery);
        homeButton = findViewById(R.id.img_btn_home);
        adContainer = findViewById(R.id.bruce);
        // A NullPointerException from the ad loader is swallowed, so the screen still works
        // without an ad.
        try {
                LoaderVivlInterface.init(this).lanzarPublicidad(adContainer, true);
        }
        catch (NullPointerException e){
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy is saved first, but the file that is shared is the one at imagePath, not
                // the PNG just written.
                savePhoto();
                File imageFileToShare = new File(imagePath);
                Intent intent = new Intent(Intent.ACTION_SEND);
                Uri uri = Uri.fromFile(imageFileToShare);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
                startActivity(Intent.createChooser(intent, "Send..."));
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(Final_Activity.this, MainMenu_Activity.class);
                startActivity(intent);
                finish();
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhoto();
                intent = new Intent(Final_Activity.this, Galeria_Activity.class);
                startActivity(intent);
                finish();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhoto();
                intent = new Intent(Final_Activity.this, MainMenu_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        // copyToRgb565 reads the imagePath field, so the bundle passed here only fills the varargs
        // parameter.
        new PhotoLoadTask().execute(getIntent().getExtras());
    }

    private void savePhoto(){
        File ruta_sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ColorSplash/Images");
        ruta_sd.mkdirs();
        File archivo;
        // The drawing cache renders the view itself, so the saved bitmap has the view's size and
        // framing rather than the source file's.
        photoView.setDrawingCacheEnabled(true);
        Bitmap bm = photoView.getDrawingCache();
        OutputStream fOut = null;
        // The name is only unique to the second: two saves within one second build the same name,
        // and FileOutputStream then overwrites the first file.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String hora = dateFormat.format(new Date());
        String fileName = String.format("IMG_" + hora + ".png");
        archivo = new File(ruta_sd, fileName);
        try {
            // If the folder cannot be written, nothing is saved and no toast is shown.
            if (ruta_sd.canWrite()){
                archivo.createNewFile();
                fOut = new FileOutputStream(archivo);
                // The quality value has no effect for PNG.
                bm.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                fOut.close();
                Toast.makeText(Final_Activity.this, "Picture saved", Toast.LENGTH_SHORT).show();
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Turning the cache off drops it, so the next call renders the view's current content
        // again.
        photoView.setDrawingCacheEnabled(false);
    }
    private class PhotoLoadTask extends AsyncTask<Bundle, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Bundle... params){
            return copyToRgb565(params);
        }
        protected Bitmap copyToRgb565(Bundle... params) {
            // The file at imagePath must decode; a null result makes getWidth throw on the
            // background thread.
            Bitmap bmp565 = BitmapFactory.decodeFile(imagePath);
            // RGB_565 stores 2 bytes per pixel with no alpha, so a 1000x1000 image takes about 2
            // MB instead of the 4 MB of ARGB_8888.
            Bitmap bmp565b = Bitmap.createBitmap(bmp565.getWidth(), bmp565.getHeight(), Bitmap.Config.RGB_565);
            Canvas c = new Canvas(bmp565b);
            c.drawBitmap(bmp565, 0, 0, null);
            // The decoded source is released once it has been drawn, and only the 565 copy is
            // kept.
            bmp565.recycle();
            return bmp565b;
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // onPostExecute runs on the main thread, so showImage may touch photoView here.
            showImage(bitmap);
        }

        protected void showImage(Bitmap img) {
            super.onPostExecute(img);
            photoView.setVisibility(View.VISIBLE);
            photoView.setImageBitmap(img);
        }
    }
    @Override
    public void onBackPressed(){
        try{
              // Back notifies the ad loader, ignoring a NullPointerException, and then always goes
              // to the main menu.
              LoaderVivlInterface.init(this).doBack();
        }
        catch (NullPointerException e){
        }
        intent = new Intent(Final_Activity.this, MainMenu_Activity.class);
        startActivity(intent);
        finish();
    }
}
