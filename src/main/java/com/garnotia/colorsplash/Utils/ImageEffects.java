package com.garnotia.colorsplash.Utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.garnotia.colorsplash.filter.PixelReader;

import java.util.Random;

/**
 * Effects of the filters screen. Each returns a new ARGB_8888 bitmap of the source's size and
 * keeps every pixel's alpha.
 */
public class ImageEffects {

	private interface PixelOperation {
		int apply(int red, int green, int blue);
	}

	/**
	 * Runs op on each pixel's channels; op returns the new RGB, alpha is kept.
	 */
	private Bitmap map(Bitmap src, PixelOperation op) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] pixels = PixelReader.readPixels(src);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = (p & 0xff000000) | (op.apply(Color.red(p), Color.green(p), Color.blue(p)) & 0xffffff);
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	private static int clamp(double value) {
		return value < 0 ? 0 : value > 255 ? 255 : (int) value;
	}

	private static int gray(int red, int green, int blue) {
		return (int) (0.299 * red + 0.587 * green + 0.114 * blue);
	}

	/** Black where the grey value is below 128, white elsewhere. */
	public Bitmap applyBlack(Bitmap src) {
		return map(src, (r, g, b) -> gray(r, g, b) < 128 ? Color.BLACK : Color.WHITE);
	}

	/** Adds value to every channel. */
	public Bitmap applyBrightness(Bitmap src, int value) {
		return map(src, (r, g, b) -> Color.rgb(clamp(r + value), clamp(g + value), clamp(b + value)));
	}

	/** Scales each channel by its level over 255: 0, 255, 0 keeps green alone. */
	public Bitmap applyColorFilter(Bitmap src, double red, double green, double blue) {
		return map(src, (r, g, b) -> Color.rgb(clamp(r * red / 255), clamp(g * green / 255),
				clamp(b * blue / 255)));
	}

	/** Rounds each channel down to a multiple of bitOffset. */
	public Bitmap applyColorDepth(Bitmap src, int bitOffset) {
		return map(src, (r, g, b) -> Color.rgb(r - r % bitOffset, g - g % bitOffset, b - b % bitOffset));
	}

	/** Relief through ConvolutionKernel; its 1-pixel border is left transparent. */
	public Bitmap applyEmboss(Bitmap src) {
		ConvolutionKernel conv = new ConvolutionKernel(3);
		conv.setKernel(new double[][] { { -1, 0, -1 }, { 0, 4, 0 }, { -1, 0, -1 } });
		conv.offset = 127;
		return ConvolutionKernel.convolve(src, conv);
	}

	/** Noise: each pixel ORed with a random grey. */
	public Bitmap applyFlea(Bitmap src) {
		Random random = new Random();
		return map(src, (r, g, b) -> {
			int noise = random.nextInt(256);
			return Color.rgb(r | noise, g | noise, b | noise);
		});
	}

	/** Each channel set to the pixel's luminance. */
	public Bitmap applyGrayscale(Bitmap src) {
		return map(src, (r, g, b) -> {
			int gray = gray(r, g, b);
			return Color.rgb(gray, gray, gray);
		});
	}

	public Bitmap applyInvert(Bitmap src) {
		return map(src, (r, g, b) -> Color.rgb(255 - r, 255 - g, 255 - b));
	}

	/** The grey value lifted by depth and toned by a factor per channel. */
	public Bitmap applySepia(Bitmap src, int depth, double red, double green, double blue) {
		return map(src, (r, g, b) -> {
			int gray = gray(r, g, b) + depth;
			return Color.rgb(clamp(gray * red), clamp(gray * green), clamp(gray * blue));
		});
	}

	/** The grey value in the given colour's hue: Color.GREEN gives shades of green. */
	public Bitmap applyShading(Bitmap src, int color) {
		return map(src, (r, g, b) -> {
			int gray = gray(r, g, b);
			return Color.rgb(gray * Color.red(color) / 255, gray * Color.green(color) / 255,
					gray * Color.blue(color) / 255);
		});
	}
}
