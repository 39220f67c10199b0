/*
 * Lists the files in ColorSplash/Images on external storage and shows them in a two-column
 * vertical grid through PhotoAdapter. The file list is built once in onCreate, so files saved
 * later appear only when the activity is opened again. Back returns to the main menu.
 */
package com.garnotia.colorsplash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.appnext.ads.vivlinterface.LoaderVivlInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Galeria_Activity extends Activity {
    //Variables
    RecyclerView recyclerView;
    LinearLayout adContainer;
    PhotoAdapter adapter;
    String galleryPath;
    private List<File> imageFiles = null;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.galery);
        imageFiles = new ArrayList<>();
        recyclerView = findViewById(R.id.rv);
        adContainer = findViewById(R.id.bruce);
        File ruta_sd = Environment.getExternalStorageDirectory();
        // listFiles returns null when the folder does not exist or cannot be read, which leaves
        // imageFiles empty and shows an empty grid.
        File fList[] = new File(ruta_sd.getAbsolutePath() + "/ColorSplash/Images").listFiles();
        galleryPath = ruta_sd.getAbsolutePath() + "/ColorSplash/Images/";
        //Loading Vivl ad
        try {
            LoaderVivlInterface.init(this).lanzarPublicidad(adContainer, true);
        }
        catch (NullPointerException e){
        }
        if (fList != null) {
            for (int i = 0; i < fList.length; i++) {
                File file = fList[i];
                // Subfolders are skipped, but files are not filtered by type, so every plain file
                // in the folder is handed to the adapter.
                if (!file.isDirectory()) {
                    BitmapFactory.decodeFile(galleryPath + file.getName());
                    Log.e("Ruta", galleryPath + file.getName());
                    // The path is rebuilt from galleryPath and the file name, so it names the same
                    // file as fList[i].
                    imageFiles.add(new File(galleryPath + file.getName()));
                }
            }
        }
        // The adapter gets the list built above and this activity as its context.
        adapter = new PhotoAdapter(imageFiles, this);
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }
    @Override
    public void onBackPressed (){
        try{
            // A NullPointerException from the ad loader is ignored, so back always reaches the
            // main menu.
            LoaderVivlInterface.init(this).doBack();
        }
        catch (NullPointerException e) {
        }
        intent = new Intent(Galeria_Activity.this, MainMenu_Activity.class);
        startActivity(intent);
        finish();
    }
}
