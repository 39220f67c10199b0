/*
 * Shows a photo whose path arrives in the "rutaFoto" extra, lets the user preview and apply 29
 * filters to it, and saves the chosen look before moving on to Final_Activity. onCreate binds the
 * views and starts ImageDecodeTask, which shows an RGB_565 copy of the photo. It then calls
 * applyAllFilters, which decodes the same file again as ARGB_8888 into originalBitmap and fills
 * each mini view with a filtered square thumbnail. Each doFilterN handler applies one filter to
 * originalBitmap, so a new choice replaces the last one instead of stacking on it. The finish
 * button saves whatever photoView2 currently draws as a PNG under ColorSplash/Temp and passes that
 * path on, and the back key returns to MainMenu_Activity.
 */
package com.garnotia.colorsplash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appnext.ads.vivlinterface.LoaderVivlInterface;
import com.garnotia.colorsplash.Utils.EspecialImageView;
import com.garnotia.colorsplash.Utils.ImageEffects;
import com.garnotia.colorsplash.filter.DstAtopFilter;
import com.garnotia.colorsplash.filter.FilterPreset1;
import com.garnotia.colorsplash.filter.FilterPreset7;
import com.garnotia.colorsplash.filter.FilterPreset8;
import com.garnotia.colorsplash.filter.FilterPreset9;
import com.garnotia.colorsplash.filter.FilterPreset10;
import com.garnotia.colorsplash.filter.FilterPreset2;
import com.garnotia.colorsplash.filter.FilterPreset3;
import com.garnotia.colorsplash.filter.FilterPreset4;
import com.garnotia.colorsplash.filter.FilterPreset5;
import com.garnotia.colorsplash.filter.FilterPreset6;
import com.garnotia.colorsplash.filter.LightenFilter;
import com.garnotia.colorsplash.filter.OverlayFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FiltroImagen_Activity extends Activity {

	/**
	 * Assigned only in the finish handler, to the same img_foto view that photoView2 holds; its
	 * drawing cache becomes the saved picture.
	 */
	private View photoView;

	/**
	 * Written by readScreenWidth on every call and read nowhere else in this class.
	 */
	int screenWidth;
	// Declaracion del boton finalizar
	ImageView finishButton;
	ImageView leftArrowButton;
	ImageView rightArrowButton;
	/**
	 * Layout view R.id.bruce, handed to the ad loader in onCreate.
	 */
	LinearLayout adContainer;
	/*
	 * Filtros de los MiniFiltros (ImageViews) - vt miniFiltro = view de
	 * miniFiltro con & al ImageView
	 */

	// Mini_Filtros presets
	EspecialImageView miniFilter1;
	/**
	 * Each miniFilterN shows a thumbnail set in applyAllFilters, and the handler with the same
	 * number applies that filter to the full-size photo.
	 */
	EspecialImageView miniFilter2;
	EspecialImageView miniFilter3;
	EspecialImageView miniFilter4;
	EspecialImageView miniFilter5;
	EspecialImageView miniFilter6;
	EspecialImageView miniFilter7;
	EspecialImageView miniFilter8;
	EspecialImageView miniFilter9;
	EspecialImageView miniFilter10;
	// Mini_Filtros de Color
	EspecialImageView miniFilter11;
	EspecialImageView miniFilter12;
	EspecialImageView miniFilter13;
	// Mini_Filtros de Efectos
	EspecialImageView miniFilter14;
	EspecialImageView miniFilter15;
	EspecialImageView miniFilter16;
	EspecialImageView miniFilter17;
	EspecialImageView miniFilter18;
	EspecialImageView miniFilter19;
	EspecialImageView miniFilter20;
	EspecialImageView miniFilter21;
	EspecialImageView miniFilter22;
	EspecialImageView miniFilter23;
	EspecialImageView miniFilter24;
	EspecialImageView miniFilter25;
	EspecialImageView miniFilter26;

	// Mini_Filtros especiales
	EspecialImageView miniFilter27;
	EspecialImageView miniFilter28;
	EspecialImageView miniFilter29;

    //HorizontalScroll Container
    HorizontalScrollView filtersScroll;

	// Filtro (ImageView) para la foto
	ImageView photoView2;

	// Intent para cambiar de Activitys
	Intent intent;

	// String que guarda la ruta de donde tomar la imagen
	String photoPath;
	// Bitmap para la foto original
	Bitmap originalBitmap;
	// Instanciamos dengine de ImageEffectes
	ImageEffects effects = new ImageEffects();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws; the
		// fullscreen flag then hides the status bar for this screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.filtro_imagen);
		// getExtras() is null when the starting Intent carries no extras, so callers must supply
		// the "rutaFoto" path; both decodes and the finish handler depend on this field.
		photoPath = getIntent().getExtras().getString("rutaFoto");
		adContainer = findViewById(R.id.bruce);

		// Definicion del ImageView de la fotografia
		photoView2 = findViewById(R.id.img_foto);

		miniFilter1 = findViewById(R.id.iv_mini_filter1);
		miniFilter2 = findViewById(R.id.iv_mini_filter2);
		miniFilter3 = findViewById(R.id.iv_mini_filter3);
		miniFilter4 = findViewById(R.id.iv_mini_filter4);
		miniFilter5 = findViewById(R.id.iv_mini_filter5);
		miniFilter6 = findViewById(R.id.iv_mini_filter6);
		miniFilter7 = findViewById(R.id.iv_mini_filter7);
		miniFilter8 = findViewById(R.id.iv_mini_filter8);
		miniFilter9 = findViewById(R.id.iv_mini_filter9);
		miniFilter10 = findViewById(R.id.iv_mini_filter10);
		// ... Filtros de color
		miniFilter11 = findViewById(R.id.iv_mini_filter11);
		miniFilter12 = findViewById(R.id.iv_mini_filter12);
		miniFilter13 = findViewById(R.id.iv_mini_filter13);
		// ... Efectos
		miniFilter14 = findViewById(R.id.iv_mini_filter14);
		miniFilter15 = findViewById(R.id.iv_mini_filter15);
		miniFilter16 = findViewById(R.id.iv_mini_filter16);
		miniFilter17 = findViewById(R.id.iv_mini_filter17);
		miniFilter18 = findViewById(R.id.iv_mini_filter18);
		miniFilter19 = findViewById(R.id.iv_mini_filter19);
		miniFilter20 = findViewById(R.id.iv_mini_filter20);
		miniFilter21 = findViewById(R.id.iv_mini_filter21);
		miniFilter22 = findViewById(R.id.iv_mini_filter22);
		miniFilter23 = findViewById(R.id.iv_mini_filter23);
		miniFilter24 = findViewById(R.id.iv_mini_filter24);
		miniFilter25 = findViewById(R.id.iv_mini_filter25);
		miniFilter26 = findViewById(R.id.iv_mini_filter26);

		// Filtros especiales (Fusion)
		miniFilter27 = findViewById(R.id.iv_mini_filter27);
		miniFilter28 = findViewById(R.id.iv_mini_filter28);
		miniFilter29 = findViewById(R.id.iv_mini_filter29);

        //HorizontalScroll Container
        filtersScroll = findViewById(R.id.hs_filters);

		// Definicion del ImageButton de "Se acabo"
		finishButton = findViewById(R.id.img_btn_finalizar);

		// Flechas:
		leftArrowButton = findViewById(R.id.img_btn_flechaizq);
		rightArrowButton = findViewById(R.id.img_btn_flechader);
		try {
			// A NullPointerException from the ad loader is swallowed so the editor still opens;
			// any other exception type still propagates out of onCreate.
			LoaderVivlInterface.init(this).lanzarPublicidad(adContainer, true);
		}catch (NullPointerException e){}
		

        finishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Se guarda la foto y pasamos a la pantalla de
                // visualizacion
                photoView = findViewById(R.id.img_foto);
                // With the cache enabled, getDrawingCache renders the view as it is drawn on
                // screen, so the saved file has the view's size and current filter, not the
                // photo's full resolution.
                photoView.setDrawingCacheEnabled(true);
                Bitmap mutablebmp = photoView.getDrawingCache();
                File externalDirectory = Environment.getExternalStorageDirectory();
                // mkdirs also returns false when the folder already exists, so its result is not
                // checked; the canWrite test below decides whether to write.
                File tempDirectory = new File(externalDirectory.getAbsolutePath() + "/ColorSplash/Temp");
                tempDirectory.mkdirs();
                // Names have one-second resolution in the form IMG_yyyyMMdd_HHmmss.png; two saves
                // within the same second share a name, and FileOutputStream then overwrites the
                // earlier file.
                DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                Date date = new Date();
                String fileName = "IMG_" + dateFormat.format(date) + ".png";

                // photoPath is replaced before the write; Final_Activity gets it only once the block
                // below has written the picture.
                photoPath = externalDirectory.getAbsolutePath() + "/ColorSplash/Temp/" + fileName;

                File imageFile = new File(tempDirectory, fileName);
                FileOutputStream fout = null;
                boolean saved = false;

                try {
                    // Writing is skipped when the directory is not writable. I/O errors are
                    // printed, and either way the screen stays with a toast.
                    if (tempDirectory.canWrite()) {
                        imageFile.createNewFile();
                        fout = new FileOutputStream(imageFile);
                        // PNG is lossless, so Android ignores the quality value 90 for this
                        // format.
                        mutablebmp.compress(Bitmap.CompressFormat.PNG, 90, fout); // Compress
                        fout.close();
                        saved = true;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Disabled before either exit, so the view goes back to normal drawing whether or
                // not the file was written.
                photoView.setDrawingCacheEnabled(false);
                if (!saved) {
                    Toast.makeText(FiltroImagen_Activity.this, "The picture could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Hacia el activity Final
                intent = new Intent(FiltroImagen_Activity.this, Final_Activity.class);
                intent.putExtra("rutaFoto", photoPath);
                startActivity(intent);
                // finish drops this screen from the back stack, so leaving Final_Activity does not
                // return to the editor.
                finish();
            }
        });

        leftArrowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // pageScroll moves the filter strip by one visible width; the right arrow does the
                // same in the other direction.
                filtersScroll.pageScroll(View.FOCUS_LEFT);
            }
        });

        rightArrowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                filtersScroll.pageScroll(View.FOCUS_RIGHT);
            }
        });

		// The task decodes on a worker thread and shows its bitmap later, while applyAllFilters
		// runs right away on the main thread. originalBitmap is therefore set before onCreate
		// returns, so it exists before any doFilterN click can be delivered.
		new ImageDecodeTask().execute(getIntent().getExtras());
		applyAllFilters();

	}

	/**
	 * Builds one small preview per filter from a single scaled copy of the photo, so the whole
	 * strip costs one full decode plus work on a thumbnail-sized bitmap for each filter.
	 */
	private void applyAllFilters() {

		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Decoded at full resolution and kept in originalBitmap; every doFilterN starts from this
        // copy, while photoView2 first shows the task's RGB_565 copy.
        originalBitmap = BitmapFactory.decodeFile(photoPath, op);
		// Both sides use thumbnailWidth, so each thumbnail is a square and the photo's aspect
		// ratio is not kept: on a 1080-pixel-wide display every preview is 180 by 180. Passing
		// false for filter scales with nearest-neighbour sampling.
		Bitmap thumbnail = Bitmap.createScaledBitmap(originalBitmap,
				Math.round(thumbnailWidth()), Math.round(thumbnailWidth()),
				false);

		FilterPreset1 filtro1 = new FilterPreset1();
		FilterPreset2 filtro2 = new FilterPreset2();
		FilterPreset3 filtro3 = new FilterPreset3();
		FilterPreset4 filtro4 = new FilterPreset4();
		FilterPreset5 filtro5 = new FilterPreset5();
		FilterPreset6 filtro6 = new FilterPreset6();
		FilterPreset7 filtro7 = new FilterPreset7();
		FilterPreset8 filtro8 = new FilterPreset8();
		FilterPreset9 filtro9 = new FilterPreset9();
		FilterPreset10 filtro10 = new FilterPreset10();

		OverlayFilter colorFilter1 = new OverlayFilter();
		LightenFilter colorFilter2 = new LightenFilter();
		DstAtopFilter colorFilter3 = new DstAtopFilter();

		// All 29 views receive filtered versions of the same thumbnail, in the same numeric order
		// as the doFilter1 to doFilter29 handlers.
		miniFilter1.setImageBitmap(filtro1.apply(thumbnail));
		miniFilter2.setImageBitmap(filtro2.apply(thumbnail));
		miniFilter3.setImageBitmap(filtro3.apply(thumbnail));
		miniFilter4.setImageBitmap(filtro4.apply(thumbnail));
		miniFilter5.setImageBitmap(filtro5.apply(thumbnail));
		miniFilter6.setImageBitmap(filtro6.apply(thumbnail));
		miniFilter7.setImageBitmap(filtro7.apply(thumbnail));
		miniFilter8.setImageBitmap(filtro8.apply(thumbnail));
		miniFilter9.setImageBitmap(filtro9.apply(thumbnail));
		miniFilter10.setImageBitmap(filtro10.apply(thumbnail));

		miniFilter11.setImageBitmap(colorFilter1.apply(thumbnail));
		miniFilter12.setImageBitmap(colorFilter2.apply(thumbnail));
		miniFilter13.setImageBitmap(colorFilter3.apply(thumbnail));

		miniFilter14.setImageBitmap(effects.applyBlack(thumbnail)); // Black n White
		
		miniFilter15.setImageBitmap(effects.applyBrightness(thumbnail, 80));
		miniFilter16.setImageBitmap(effects.applyColorFilter(thumbnail, 0.0, 255.0, 0.0));
		miniFilter17.setImageBitmap(effects.applyColorFilter(thumbnail, 255.0, 0.0, 0.0));

		miniFilter18.setImageBitmap(effects.applyColorDepth(thumbnail, 64));
		miniFilter19.setImageBitmap(effects.applyEmboss(thumbnail)); // Emboss
		miniFilter20.setImageBitmap(effects.applyFlea(thumbnail)); // Flea
		miniFilter21.setImageBitmap(effects.applyGrayscale(thumbnail)); // GrayScale
		miniFilter22.setImageBitmap(effects.applyInvert(thumbnail)); // Invert
		miniFilter23.setImageBitmap(effects.applySepia(thumbnail, 10, 1.5, 0.6, 0.121)); // Sepia
																				// Brown
		miniFilter24.setImageBitmap(effects.applySepia(thumbnail, 10, 1.2, 0.87, 2.1)); // Sepia
																				// blue
		miniFilter25.setImageBitmap(effects.applySepia(thumbnail, 10, 0.88, 2.45, 1.43)); // Sepia
																					// Green
		miniFilter26.setImageBitmap(effects.applyShading(thumbnail, Color.GREEN)); // Sheding
																		// green

		miniFilter27.setImageBitmap(applyQuadrantTint(thumbnail)); // 4color
																	// tint
		miniFilter28.setImageBitmap(applyGradientOverlay(thumbnail));
		miniFilter29.setImageBitmap(applyTwoToneTint(thumbnail));
	}

	// Metodos de pulsacion de los miniFiltros
	public void doFilter1(View v) {
		// Pattern shared by doFilter1 to doFilter13: setWillNotDraw(true) stops the view drawing
		// while the bitmap is swapped, setWillNotDraw(false) turns drawing back on, and
		// postInvalidate schedules a redraw. The filter always starts from originalBitmap, so the
		// result replaces the previous effect rather than adding to it.
		FilterPreset1 filtro = new FilterPreset1();
		photoView2.setWillNotDraw(true);
		Bitmap result = filtro.apply(originalBitmap);
		photoView2.setImageBitmap(result);
		photoView2.setWillNotDraw(false);
		photoView2.postInvalidate();
	}

	public void doFilter2(View v) {
		FilterPreset2 filtro = new FilterPreset2();
		photoView2.setWillNotDraw(true);
		Bitmap result = filtro.apply(originalBitmap);
		photoView2.setImageBitmap(result);
		photoView2.setWillNotDraw(false);
		photoView2.postInvalidate();
	}

	public void doFilter3(View v) {
		FilterPreset3 filtro = new FilterPreset3();
		photoView2.setWillNotDraw(true);
		Bitmap result = filtro.apply(originalBitmap);
		photoView2.setImageBitmap(result);
		photoView2.setWillNotDraw(false);
		photoView2.postInvalidate();
	}

	public void doFilter4(View v) {
		FilterPreset4 filtro = new FilterPreset4();
		photoView2.setWillNotDraw(true);
		Bitmap result = filtro.apply(originalBitmap);
		photoView2.setImageBitmap(result);
		photoView2.setWillNotDraw(false);
		photoView2.postInvalidate();
	}

	public void doFilter5(View v) {
		FilterPreset5 filtro = new FilterPreset5();
		photoView2.setWillNotDraw(true);
		Bitmap result = filtro.apply(originalBitmap);
		photoView2.setImageBitmap(result);
		photoView2.setWillNotDraw(false);
		photoView2.postInvalidate();
	}

	public void doFilter6(View v) {
		FilterPreset6 filtro = new FilterPreset6();
		photoView2.setWillNotDraw(true);
		Bitmap result = filtro.apply(originalBitmap);
		photoView2.setImageBitmap(result);
		photoView2.setWillNotDraw(false);
		photoView2.postInvalidate();
	}

	public void doFilter7(View v) {
		FilterPreset7 filtro = new FilterPreset7();
		photoView2.setWillNotDraw(true);
		Bitmap result = filtro.apply(originalBitmap);
		photoView2.setImageBitmap(result);
		photoView2.setWillNotDraw(false);
		photoView2.postInvalidate();
	}

	public void doFilter8(View v) {
		FilterPreset8 filtro = new FilterPreset8();
		photoView2.setWillNotDraw(true);
		Bitmap result = filtro.apply(originalBitmap);
		photoView2.setImageBitmap(result);
		photoView2.setWillNotDraw(false);
		photoView2.postInvalidate();
	}

	public void doFilter9(View v) {
		FilterPreset9 filtro = new FilterPreset9();
		photoView2.setWillNotDraw(true);
		Bitmap result = filtro.apply(originalBitmap);
		photoView2.setImageBitmap(result);
		photoView2.setWillNotDraw(false);
		photoView2.postInvalidate();
	}

	public void doFilter10(View v) {
		FilterPreset10 filtro = new FilterPreset10();
		photoView2.setWillNotDraw(true);
		Bitmap result = filtro.apply(originalBitmap);
		photoView2.setImageBitmap(result);
		photoView2.setWillNotDraw(false);
		photoView2.postInvalidate();
	}

	public void doFilter11(View v) {
		OverlayFilter filtro = new OverlayFilter();
		photoView2.setWillNotDraw(true);
		Bitmap result = filtro.apply(originalBitmap);
		photoView2.setImageBitmap(result);
		photoView2.setWillNotDraw(false);
		photoView2.postInvalidate();
	}

	public void doFilter12(View v) {
		LightenFilter filtro = new LightenFilter();
		photoView2.setWillNotDraw(true);
		Bitmap result = filtro.apply(originalBitmap);
		photoView2.setImageBitmap(result);
		photoView2.setWillNotDraw(false);
		photoView2.postInvalidate();
	}

	public void doFilter13(View v) {
		DstAtopFilter filtro = new DstAtopFilter();
		photoView2.setWillNotDraw(true);
		Bitmap result = filtro.apply(originalBitmap);
		photoView2.setImageBitmap(result);
		photoView2.setWillNotDraw(false);
		photoView2.postInvalidate();
	}

	public void doFilter14(View view) {

		// doFilter14 to doFilter26 use the shared effects engine on originalBitmap and hand the
		// result to showEffect, which sets it on photoView2.
		showEffect(effects.applyBlack(originalBitmap), "effect_black");
	}

	public void doFilter15(View view) {
		showEffect(effects.applyBrightness(originalBitmap, 80), "effect_brightness");

	}

	public void doFilter16(View view) {

		showEffect(effects.applyColorFilter(originalBitmap, 0.0, 255.0, 0.0),
				"effect_color_green");
	}

	public void doFilter17(View view) {

		showEffect(effects.applyColorFilter(originalBitmap, 255.0, 0.0, 0.0),
				"effect_color_red");
	}

	public void doFilter18(View view) {

		showEffect(effects.applyColorDepth(originalBitmap, 64), "effect_color_depth_64");
	}

	public void doFilter19(View view) {

		showEffect(effects.applyEmboss(originalBitmap), "effect_emboss");
	}

	public void doFilter20(View view) {

		showEffect(effects.applyFlea(originalBitmap), "effect_flea");
	}

	public void doFilter21(View view) {

		showEffect(effects.applyGrayscale(originalBitmap), "effect_grayscale");
	}

	public void doFilter22(View view) {

		showEffect(effects.applyInvert(originalBitmap), "effect_invert");
	}

	public void doFilter23(View view) {
		showEffect(effects.applySepia(originalBitmap, 10, 1.5, 0.6, 0.12), "effect_sepia");
	}

	public void doFilter24(View view) {
		showEffect(effects.applySepia(originalBitmap, 10, 1.2, 0.87, 2.1), "effect_sepia_blue");
	}

	public void doFilter25(View view) {
		showEffect(effects.applySepia(originalBitmap, 10, 0.88, 2.45, 1.43), "effect_sepia_green");
	}

	public void doFilter26(View view) {
		showEffect(effects.applyShading(originalBitmap, Color.GREEN), "effect_sheding_green");
	}

	public void doFilter27(View view) {
		// doFilter27 to doFilter29 use the canvas helpers below, with the same no-draw, set,
		// redraw sequence as the preset handlers.
		photoView2.setWillNotDraw(true);
		Bitmap result = applyQuadrantTint(originalBitmap);
		photoView2.setImageBitmap(result);
		photoView2.setWillNotDraw(false);
		photoView2.postInvalidate();
	}

	public void doFilter28(View view) {
		photoView2.setWillNotDraw(true);
		Bitmap result = applyGradientOverlay(originalBitmap);
		photoView2.setImageBitmap(result);
		photoView2.setWillNotDraw(false);
		photoView2.postInvalidate();
	}

	public void doFilter29(View view) {
		photoView2.setWillNotDraw(true);
		Bitmap result = applyTwoToneTint(originalBitmap);
		photoView2.setImageBitmap(result);
		photoView2.setWillNotDraw(false);
		photoView2.postInvalidate();
	}

	/**
	 * Tints four quadrants by drawing the source four times through LightingColorFilter, which
	 * multiplies each RGB channel by the matching channel of the colour over 255 and adds nothing.
	 * Later draws cover earlier ones: the whole image first gets #FF9999, the right half is
	 * redrawn yellow, the bottom half is redrawn blue over both bottom quadrants, and the
	 * bottom-right is redrawn green. The result has reddish, yellow, blue and green quadrants.
	 */
	private Bitmap applyQuadrantTint(Bitmap source) {
		int w = source.getWidth();
		int h = source.getHeight();
		Bitmap newImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(newImage);

		// Example: a pixel (200, 100, 50) under #FF9999 becomes (200, 60, 30), because red is
		// multiplied by 255/255 and green and blue by 153/255.
		int c = Color.parseColor("#FF9999"); // rojo
		Paint paint = new Paint();
		ColorFilter filter = new LightingColorFilter(c, 0);
		paint.setColorFilter(filter);

		canvas.drawBitmap(source, 0, 0, paint);

		// 0xFFFFFF00 keeps red and green unchanged and sets blue to zero.
		int c2 = 0xFFFFFF00; // amarillo
		paint.setColorFilter(new LightingColorFilter(c2, 0));
		// The halves use integer division: with w = 101 the slice covers columns 50 to 99, so
		// column 100 keeps the first tint.
		canvas.drawBitmap(Bitmap.createBitmap(source, w / 2, 0, w / 2, h),
				(w / 2), 0, paint);

		int c3 = Color.parseColor("#62b2ff"); // Azulito
		paint.setColorFilter(new LightingColorFilter(c3, 0));
		
		// This full-width bottom strip overwrites both bottom quadrants, so the green draw after
		// it must come last to restore the bottom-right.
		canvas.drawBitmap(Bitmap.createBitmap(source, 0, h / 2, w, h / 2), 0,
				(h / 2), paint);

		int c4 = Color.parseColor("#33ff99"); // verde
		paint.setColorFilter(new LightingColorFilter(c4, 0));
		canvas.drawBitmap(
				Bitmap.createBitmap(source, w / 2, h / 2, w / 2, h / 2),
				(w / 2), (h / 2), paint);

		return newImage;
	}

	/**
	 * Same technique with two halves: the whole image is tinted #FFFF66, which scales blue by
	 * 102/255, and then the right half is redrawn with #00CCCC, which sets red to zero and scales
	 * green and blue by 204/255.
	 */
	private Bitmap applyTwoToneTint(Bitmap source) {
		int w = source.getWidth();
		int h = source.getHeight();
		Bitmap newImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(newImage);

		int c = Color.parseColor("#FFFF66"); // Amarillo
		Paint paint = new Paint();
		ColorFilter filter = new LightingColorFilter(c, 0);
		paint.setColorFilter(filter);

		canvas.drawBitmap(source, 0, 0, paint);

		int c2 = Color.parseColor("#00CCCC"); // Aqua
		paint.setColorFilter(new LightingColorFilter(c2, 0));
		canvas.drawBitmap(Bitmap.createBitmap(source, w / 2, 0, w / 2, h),
				(w / 2), 0, paint);

		return newImage;
	}

	/**
	 * Copies the source unchanged, then paints a translucent vertical rainbow over it. Each
	 * gradient colour has alpha 50 of 255, about 20% cover. With a null positions array the five
	 * colours are spread evenly from y = 0 to y = h, and because the rectangle spans exactly that
	 * range, MIRROR tiling never repeats the gradient.
	 */
	private Bitmap applyGradientOverlay(Bitmap source) {
		int w = source.getWidth();
		int h = source.getHeight();
		Bitmap newImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(newImage);
		Paint paintRect = new Paint();
		Paint paintBitmap = new Paint();

		int c = 50; // Alpha
		int[] colores = gradientColors(c);
		paintRect.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, h, colores,
				null, Shader.TileMode.MIRROR));
		canvas.drawBitmap(source, 0.0f, 0.0f, paintBitmap);
		canvas.drawRect(0.0f, 0.0f, w, h, paintRect);
		return newImage;
	}

	/**
	 * Replaces the displayed bitmap directly; an exception from setImageBitmap is printed and the
	 * previous image stays on screen.
	 */
	private void showEffect(Bitmap bitmap, String text) {
		try {
			photoView2.setImageBitmap(bitmap);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns five ARGB ints that share alpha c; gradientColors(50) gives red, yellow, green, blue
	 * and a violet, each at alpha 50.
	 */
	private int[] gradientColors(int c) {
		int color1 = Color.argb(c, 255, 0, 0);
		int color2 = Color.argb(c, 255, 255, 0);
		int color3 = Color.argb(c, 0, 255, 0);
		int color4 = Color.argb(c, 0, 0, 255);
		int color5 = Color.argb(c, 150, 50, 250);

		return new int[] { color1, color2, color3, color4, color5 };
	}

	/**
	 * readScreenWidth returns an int, so the division by 6 is integer division before the result
	 * is widened to float: a 1000-pixel display gives 166, not 166.67.
	 */
	private float thumbnailWidth() {
		return readScreenWidth() / 6;
	}

	/**
	 * Reads the default display's width in pixels on every call and also stores it in screenWidth.
	 */
	private int readScreenWidth() {
		screenWidth = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		return screenWidth;
	}

	/**
	 * Decodes the photo off the main thread and shows it in photoView2 once done; onPostExecute
	 * runs on the main thread, so it can touch the view there. It reads the photoPath field rather
	 * than the Bundle passed to execute.
	 */
	private class ImageDecodeTask extends AsyncTask<Bundle, Void, Bitmap> {

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			showResult(bitmap);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Bitmap doInBackground(Bundle... data) {

			return decodeImage(data);
		}

		// Decodifica la foto y la copia en un bitmap RGB_565
		protected Bitmap decodeImage(Bundle... data) {

			Bitmap resultBitmap = BitmapFactory.decodeFile(photoPath);
			// Redrawing into RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha: a 4000
			// by 3000 photo needs 24,000,000 bytes instead of 48,000,000.
			Bitmap newImage = Bitmap.createBitmap(resultBitmap.getWidth(),
					resultBitmap.getHeight(), Bitmap.Config.RGB_565);
			Canvas c = new Canvas(newImage);
			c.drawBitmap(resultBitmap, 0, 0, null);
			// The full decode is recycled once it has been copied, so only newImage leaves this
			// method.
			resultBitmap.recycle();

			return newImage;
		}

		protected void showResult(Bitmap resultBitmap) {
			// super.onPostExecute here calls AsyncTask's own empty hook, not this class's
			// override, so it causes no recursion.
			super.onPostExecute(resultBitmap);
			// Forces the photo view visible before the decoded image is set on it.
			photoView2.setVisibility(View.VISIBLE);
			photoView2.setImageBitmap(resultBitmap);
		}

	}
	
	@Override
    public void onBackPressed() {
		// Replaces the default back behaviour: the ad loader gets a back call first, with a
		// NullPointerException from it ignored, and then MainMenu_Activity is opened and this
		// screen finishes.
		try{
			 LoaderVivlInterface.init(this).doBack();
		 }catch (NullPointerException e){
		 }
		intent = new Intent(this, MainMenu_Activity.class);
        startActivity(intent);
        finish();
    }
}
