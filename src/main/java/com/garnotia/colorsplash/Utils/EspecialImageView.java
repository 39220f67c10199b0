package com.garnotia.colorsplash.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The thumbnails of the filters screen, inflated from filtro_imagen.
 */
public class EspecialImageView extends ImageView {

	public EspecialImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
