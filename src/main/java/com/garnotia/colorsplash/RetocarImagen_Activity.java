/*
 * Lets the user retouch one photo before it is filtered. onCreate reads the "rutaFoto" extra and
 * binds the views, then waits for paintView to report its size before decoding the photo and its
 * grey copy. The mode buttons set paintView's type (2, 4, or 3 for pan), and the other controls
 * zoom, undo or set the brush level. Next writes the drawing to a new PNG, points photoPath at
 * that file and forwards it, while back returns to the main menu. photoPath is the state shared
 * between the decoding callback and saveDrawing.
 */
package com.garnotia.colorsplash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.appnext.ads.vivlinterface.LoaderVivlInterface;
import com.garnotia.colorsplash.Utils.ClasePintar;
import com.garnotia.colorsplash.Utils.ImageEffects;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Retouch screen. ClasePintar paints the grey copy (tipo 2) or the colour original (tipo 4) of
 * the photo at the "rutaFoto" extra; next saves the drawing in the Temp folder and hands it to
 * FiltroImagen_Activity.
 */
public class RetocarImagen_Activity extends Activity {
    //Variables
    ClasePintar paintView;
    ImageView maskButton, originalButton, panButton, zoomInButton, zoomOutButton, undoButton, nextButton;
    SeekBar brushBar;
    LinearLayout adContainer;
    String photoPath;
    Intent intent;
    ImageEffects effects = new ImageEffects();
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.retocar_imagen);
        // getExtras() is null for an intent without extras, so this screen can only be opened with
        // "rutaFoto" set.
        photoPath = getIntent().getExtras().getString("rutaFoto");
        paintView = findViewById(R.id.cp_pintar);
        maskButton = findViewById(R.id.img_btn_mascara);
        originalButton = findViewById(R.id.img_btn_original);
        panButton = findViewById(R.id.img_btn_pan);
        zoomInButton = findViewById(R.id.img_btn_zoommas);
        zoomOutButton = findViewById(R.id.img_btn_zoommenos);
        undoButton = findViewById(R.id.img_btn_deshacer);
        nextButton = findViewById(R.id.img_btn_siguiente);
        brushBar = findViewById(R.id.sb_pincel);
        adContainer = findViewById(R.id.bruce);
        // A NullPointerException from the ad loader is dropped so the screen still builds without
        // its ad.
        try {
            LoaderVivlInterface.init(this).lanzarPublicidad(adContainer, true);
        }
        catch (NullPointerException e){
        }

        // init scales the photo and its grey mask to the view, so it waits for the view's size.
        paintView.setListener(new ClasePintar.SizeListener() {
            @Override
            public void onSizeReady() {
                // Decoded at full size with no sampling; photoPath still holds the incoming path
                // here, because saveDrawing only runs on next.
                Bitmap photo = BitmapFactory.decodeFile(photoPath);
                // The grey copy comes from the same decoded bitmap, so both have the same width
                // and height.
                paintView.init(RetocarImagen_Activity.this, photo, effects.applyGrayscale(photo));
                // Set only after init has both bitmaps.
                paintView.setReady(true);
            }
        });
        maskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.setNum_tipo(2);
            }
        });
        originalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.setNum_tipo(4);
            }
        });
        panButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.setNum_tipo(3);
            }
        });
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.zoomIn();
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.zoomOut();
            }
        });
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.undo();
            }
        });
        // The bar runs 0..4 for the brush levels 1..5.
        brushBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                paintView.applyStrokeLevel(progress + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before the extra is filled, because it repoints photoPath;
                // FiltroImagen_Activity therefore gets the saved drawing, not the original photo.
                saveDrawing();
                intent = new Intent(RetocarImagen_Activity.this, FiltroImagen_Activity.class);
                intent.putExtra("rutaFoto", photoPath);
                startActivity(intent);
                // Finishing means this screen is not left under the filters screen.
                finish();
            }
        });
    }

    /**
     * Writes what paintView draws (its drawing cache, which init enables) as a PNG in the Temp
     * folder and points photoPath at it.
     */
    private void saveDrawing(){
        File ruta_sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ColorSplash/Temp");
        // The result is ignored: it is false when the folder already exists, and a real failure
        // shows up as an IOException on the write below.
        ruta_sd.mkdirs();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // Named to the second, so two saves in the same second reuse one name and the later write
        // replaces the earlier file.
        File archivo = new File(ruta_sd, "IMG_" + dateFormat.format(new Date()) + ".png");
        // Set before writing, so photoPath changes even when the write below throws.
        photoPath = archivo.getAbsolutePath();
        try {
            FileOutputStream fOut = new FileOutputStream(archivo);
            // PNG is lossless, so the quality of 100 has no effect.
            paintView.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        }
        catch (IOException e) {
            // The error is only printed; next still starts the filters screen with the new path.
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed(){
        try{
            // A NullPointerException from the ad loader's back handling is dropped, as in
            // onCreate.
            LoaderVivlInterface.init(this).doBack();
        }
        catch (NullPointerException e){
        }
        // Back always leads to the main menu, not to whichever screen opened this one, and this
        // screen is finished.
        intent = new Intent(RetocarImagen_Activity.this, MainMenu_Activity.class);
        startActivity(intent);
        finish();
    }
}
