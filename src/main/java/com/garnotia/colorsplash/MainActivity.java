/*
 * Start screen: once the ad loader reports its main ad as loaded, or at once if starting it throws
 * a NullPointerException, showMainScreen sets the layout. showMainScreen empties ColorSplash/Temp,
 * makes sure the storage folders exist and wires the start button, which opens the main menu.
 * Because the Temp folder is wiped on each pass through this screen, numbered temp images from
 * earlier runs do not pile up.
 */
package com.garnotia.colorsplash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.appnext.ads.vivlinterface.LoaderVivlInterface;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class MainActivity extends Activity {
    LinearLayout adContainer;
    ImageView startButton;
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            // The layout is set only from onLoad or the catch block, so until one of them runs the
            // activity shows no content.
            LoaderVivlInterface.init(this).lanzarActAdMain(new LoaderVivlInterface.LoadAdMainListener() {
                @Override
                public void onLoad() {
                    showMainScreen();
                }
            });
        }
        catch (NullPointerException e){
            showMainScreen();
        }
    }
    public void showMainScreen (){
        setContentView(R.layout.activity_main);
        // Temp is cleared before the folders are created, so the mkdirs for Temp below finds it
        // already recreated.
        clearTempFiles();
        File ruta_sd = Environment.getExternalStorageDirectory();
        File archivo = new File(ruta_sd.getAbsolutePath() + "/ColorSplash/Image");
        archivo.mkdirs();
        File tempDirectory = new File(ruta_sd.getAbsolutePath() + "/ColorSplash/Temp");
        tempDirectory.mkdirs();
        startButton = findViewById(R.id.img_btb_taptostart);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity.this, MainMenu_Activity.class);
                startActivity(intent);
                finish();
            }
        });
        // The ad is placed only after setContentView, since the container comes from that layout.
        adContainer = findViewById(R.id.bruce);
        try {
            LoaderVivlInterface.init(this).lanzarPublicidad(adContainer, false);
        }
        catch (NullPointerException e){
        }
    }

    private void clearTempFiles (){
        File ruta_sd = Environment.getExternalStorageDirectory();
        File temDirectory = new File(ruta_sd.getAbsolutePath() + "/ColorSplash/Temp");
        try {
            // deleteDirectory removes the folder with everything in it; on IOException the error
            // is logged and the method goes on.
            FileUtils.deleteDirectory(new File(ruta_sd.getAbsolutePath() + "/ColorSplash/Temp"));
        } catch (IOException e) {
            Log.e("ERROR", "NO SE HAN BORRADO LOS ARCHIVOS TEMPORALES");
        }
        // The folder is recreated so later temp writes have a place to go, whether or not the
        // delete succeeded.
        temDirectory.mkdirs();
    }
    @Override
    public void onBackPressed (){
        try {
            LoaderVivlInterface.init(this).doBack();
        }
        catch (NullPointerException e) {
            // This activity finishes itself here only when the ad loader's back handling throws.
            MainActivity.this.finish();
        }
    }
}
