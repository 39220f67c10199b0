/*
 * Applies a 3x3 convolution to a bitmap: a kernel object holds the weights, a divisor and an
 * offset, and the static convolve slides a 3x3 window over the source. For each window it writes
 * the weighted, scaled and clamped colour to the window's centre pixel in a new bitmap of the same
 * size and config.
 */
package com.garnotia.colorsplash.Utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ConvolutionKernel{
	 
	//Declaración de matriz de kernel
    public double[][] kernel;
    //divisor y desplazamiento que se aplican al resultado
    public double divisor = 1;
    public double offset = 1 ;

    public ConvolutionKernel (int size){
        kernel = new double[size][size];
    }
    public void setKernel(double[][] array){
        //recibo una matriz de 3x3
    	for(int x = 0; x < 3; x++)
	    	for(int y = 0; y < 3; y++)
	    		kernel[x][y] = array[x][y];
    }
    /**
     * The window centre only reaches columns 1 to w-2 and rows 1 to h-2, so the outer ring of
     * pixels is never written; a bitmap under 3 pixels wide or tall comes back with no pixel set.
     */
    public static Bitmap convolve(Bitmap bitmap, ConvolutionKernel conv){
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
 
        Bitmap tempBit = Bitmap.createBitmap(w, h, bitmap.getConfig());
        int a = 0, rs = 0, gs = 0, bs = 0;
        int[][] colores = new int[3][3];
        int w2, h2;
        w2 = 3;
        h2 = 3;
 
        for (int x = 0; x < h - (h2-1); x++){
            for(int y = 0; y < w - (w2-1); y++){
                a = 0;
                rs = 0;
                gs = 0;
                bs = 0;
                for (int x2 = 0; x2 < h2; x2++){
                    for (int y2 = 0; y2 < w2; y2++){
                    	
                        // colores[x2][y2] holds the pixel x2 columns right and y2 rows down, and
                        // kernel[i][j] is read with the same layout.
                        colores[x2][y2] = bitmap.getPixel(y + x2, x + y2);
                    }
                }
                a = Color.alpha(colores[1][1]);
                for (int i = 0; i < h2; i++){
                    for(int j = 0; j < w2; j++){
                        rs += (Color.red(colores[i][j])*conv.kernel[i][j]);
                        gs += (Color.green(colores[i][j])*conv.kernel[i][j]);
                        bs += (Color.blue(colores[i][j])*conv.kernel[i][j]);                
                    }
                }
                // With the default divisor 1 and offset 1 and a kernel of 1 at the centre only, a
                // red of 100 becomes 101. Alpha is copied from the centre pixel.
                rs = (int) (rs/conv.divisor+conv.offset);
                rs = (rs < 0) ? 0 : (rs > 255) ? 255 : rs;
                gs = (int) (gs/conv.divisor+conv.offset);
                gs = (gs < 0) ? 0 : (gs > 255) ? 255 : gs;
                bs = (int) (bs/conv.divisor+conv.offset);
                bs = (bs < 0) ? 0 : (bs > 255) ? 255 : bs;
 
                tempBit.setPixel(y + 1, x + 1, Color.argb(a,rs,gs,bs));
            }
        }
        return tempBit;
    }
}
