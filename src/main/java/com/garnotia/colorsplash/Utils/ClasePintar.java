package com.garnotia.colorsplash.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * View that paints the mask or the original image along finger strokes over a base copy of the
 * original. tipo 3 pans by moving the pivot instead of painting.
 */
public class ClasePintar extends View {
	
	public interface SizeListener{
		void 	onSizeReady();
	}
	
	Paint maskPaint = new Paint();
	Paint fillPaint= new Paint();
	Path currentPath = new Path();
	
	int width; //ancho del bitmap en el dispositivo
	int height; //alto del bitmap en el dispositivo
	
	float touchX, touchY;
	float lastX, lastY; //para hacer un seguimiento al realizar pan
	
	//el brush size estará entre 1 y 5 (tamaño del pincel)
	int brushSize;
	//nivel del trazo, se guarda en cada Stroke
	int brushLevel;	
	
	boolean ready;
	
	Context context;
		
	float zoom; //escala actual de la vista
	
	ArrayList<Stroke> strokes = new ArrayList<Stroke>();
	
	private BitmapShader maskShader; //shader de la imagen máscara
	private BitmapShader originalShader; //shader de la imagen original
	Bitmap baseBitmap; //imagen de fondo que se dibuja bajo los trazos
	Bitmap originalBitmap; //la imagen original
	Bitmap maskBitmap; //la imagen máscara
	Context appContext; //contexto recibido en init
	
	int tipo; //Dice si se pintara o se hara pan
	/* 2 = pintar con la máscara
	 * 3 = pan
	 * 4 = pintar con la imagen original
	 */
	
	private SizeListener listener; //se avisa cuando cambia el tamaño de la vista
	
	static int screenWidth;
	static int screenHeight;
	

	public ClasePintar (Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}
	
	public ClasePintar (Context context, AttributeSet attr, int defStyleAttr) {
		super(context, attr, defStyleAttr);
		this.context = context;
	}
	
	public ClasePintar (Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Call only after onSizeChanged has set width and height, because all three bitmaps are scaled
	 * to them. A zero size makes createScaledBitmap throw.
	 */
	public void init( Context context, Bitmap scaledOriginalBitmap, Bitmap scaledMaskBitmap)
	{
		ready = false; //esto indica que aún no puede dibujar;
		setDrawingCacheEnabled(true); //dibuja en caché
		appContext = context;
		originalBitmap = scaledOriginalBitmap;
		maskBitmap = scaledMaskBitmap;
		

		baseBitmap = Bitmap.createScaledBitmap(scaledOriginalBitmap, width, height, false);
		originalBitmap = Bitmap.createScaledBitmap(scaledOriginalBitmap, width, height, false);
		maskBitmap = Bitmap.createScaledBitmap(scaledMaskBitmap, width, height, false);
				
		// The screen width must be read before applyStrokeLevel below, which scales every brush
		// from it. These fields are static, so all instances share the last value read.
		Display display = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		
		pivotStartX = getPivotX();
		pivotStartY = getPivotY();
				
		//estilo general de los pinceles
		
		
		maskPaint.setStyle(Paint.Style.STROKE);
		fillPaint.setStyle(Paint.Style.STROKE);
		
		
		// tipo is set before applyStrokeLevel so that the call configures maskPaint. The call also
		// sets brushSize to 1, overriding the 3 above.
		tipo=2; //Así comenzará por defecto en 2 se define con cual tipo de pincel se pintará
		zoom = 1.0f;
		brushSize = 3; //aquí el brush size por defecto
		
		applyStrokeLevel(1); //1 es el tamaño por defecto que tendrá el pincel en tiempo de ejecución

		
		
		// The shader bitmaps are the size of the view, so a stroke at a point paints the mask or
		// original pixel at that same point.
		maskShader = new BitmapShader(maskBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		originalShader = new BitmapShader(originalBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		maskPaint.setShader(maskShader);
		maskPaint.setFilterBitmap(true);
		fillPaint.setShader(originalShader);
		fillPaint.setFilterBitmap(true);
		
	}
	
	public void setReady(boolean newReady)
	{
		ready=newReady;
	}
	
	/**
	 * Sets the width and blur of the paint for the current tipo (2 mask, 4 original) from level s,
	 * and sets brushSize to s. The math is integer: a screenWidth of 1080 at level 1 gives
	 * 1080*25/1600 = 16 px width and 11*1080/1600 ≈ 7.4 blur. An s outside 1..5 gives width 0 and
	 * blur 1 and leaves brushSize as it was. Any other tipo changes nothing.
	 */
	public void applyStrokeLevel(int s) {
		
		float strokeSize = 0;
		float blurRadius = 0;
				
		if (tipo == 2) {
			switch(s){
				case 1: strokeSize = screenWidth*25/1600; blurRadius = 11.f*screenWidth/1600; brushSize=1; break;
				case 2: strokeSize = screenWidth*35/1600; blurRadius = 12.f*screenWidth/1600; brushSize=2; break;
				case 3: strokeSize = screenWidth*45/1600; blurRadius = 13.f*screenWidth/1600; brushSize=3; break;
				case 4: strokeSize = screenWidth*65/1600; blurRadius = 14.f*screenWidth/1600; brushSize=4; break;
				case 5: strokeSize = screenWidth*75/1600; blurRadius = 15.f*screenWidth/1600; brushSize=5; break;
				}
			
			
			
			blurRadius = blurRadius < 1 ? 1 : blurRadius; //el radio del desenfoque nunca baja de 1
			maskPaint.setStrokeWidth(strokeSize);
			maskPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
			CornerPathEffect cornerPathEffect = new CornerPathEffect(50f);
			maskPaint.setPathEffect(cornerPathEffect);
		}
		else if (tipo == 4) {
			
			switch(s){
			case 1: strokeSize = screenWidth*25/1600; blurRadius = 11.f*screenWidth/1600; brushSize=1; break;
			case 2: strokeSize = screenWidth*35/1600; blurRadius = 12.f*screenWidth/1600; brushSize=2; break;
			case 3: strokeSize = screenWidth*45/1600; blurRadius = 13.f*screenWidth/1600; brushSize=3; break;
			case 4: strokeSize = screenWidth*65/1600; blurRadius = 14.f*screenWidth/1600; brushSize=4; break;
			case 5: strokeSize = screenWidth*75/1600; blurRadius = 15.f*screenWidth/1600; brushSize=5; break;
			}
		
		
		
		blurRadius = blurRadius < 1 ? 1 : blurRadius; //el radio del desenfoque nunca baja de 1
		fillPaint.setStrokeWidth(strokeSize);
		fillPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
		CornerPathEffect cornerPathEffect = new CornerPathEffect(50f);
		fillPaint.setPathEffect(cornerPathEffect);
	}
	
		}
	
	public int getNum_tipo()
	{
		return tipo;
	}
	
	public void setNum_tipo(int var)
	{
		tipo=var;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Each stored stroke reconfigures the paints with its own mode and size. The current tipo
		// and size are saved here and restored after the loop for the stroke in progress.
		int tempSize = brushSize;
		int tipoTemp = tipo;
		// Wipes the previous frame before the base bitmap is drawn.
		canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(baseBitmap, 0, 0, null);
				
		for(int i=0;i<strokes.size();i++)
		{
			if(strokes.get(i).getMode() == 2) {
				setNum_tipo(strokes.get(i).getMode());
				applyStrokeLevel(strokes.get(i).getSize());
				canvas.drawPath(strokes.get(i).getPath(), maskPaint);
			}
			else if (strokes.get(i).getMode() == 4) {
				setNum_tipo(strokes.get(i).getMode());
				applyStrokeLevel(strokes.get(i).getSize());
				canvas.drawPath(strokes.get(i).getPath(), fillPaint);
			}
		}
		setNum_tipo(tipoTemp);
		applyStrokeLevel(tempSize);
		if(tipo == 2) {
			canvas.drawPath(currentPath, maskPaint);
		}
		else if(tipo == 4) {
			canvas.drawPath(currentPath, fillPaint);
		}
	}
	
	public void zoomIn()
	{
		// Only the first step from 1.0 recenters the pivot. After that, zoom runs from 1.0 to 3.25
		// in steps of 0.25, which are exact in float, so the equality test holds.
		if(zoom == 1.0f)
		{
			setPivotX(width/2); //pancito rápido al centro
			setPivotY(height/2);
		}
		if(zoom < 3.25f)
		{
			zoom+=0.25f;
		}
		setScaleX(zoom);
		setScaleY(zoom);
	}
	
	public void zoomOut()
	{
		if(zoom > 1.0f)
		{
			zoom-=0.25f;		
		}		
		
		setScaleX(zoom);
		setScaleY(zoom);
	}
	
	/**
	 * Removes only the most recent stroke and does nothing when the list is empty.
	 */
	public void undo()
	{
		int i = strokes.size();
		if(i != 0)
		{
			strokes.remove(i-1);
			invalidate();
		}
	}
	
	float pivotStartX;
	float pivotStartY;
	
	/**
	 * Always returns true, so the view keeps receiving MOVE and UP after DOWN.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		touchX=event.getX();
		touchY=event.getY();
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				if(tipo == 2 || tipo == 4)
				{
					currentPath.moveTo(touchX, touchY);							
				}					
							
				else if(tipo == 3)
				{
					lastX = touchX;
					lastY = touchY;
				}
				break;
			case MotionEvent.ACTION_UP:
				if(tipo == 2 || tipo == 4)
				{
					Stroke s = new Stroke();
					// A copy is stored because currentPath is reset and reused for the next
					// stroke.
					s.setPath(new Path(currentPath));
					s.setSize(brushSize);
					s.setLevel(brushLevel);
					s.setMode(tipo);
					strokes.add(s);
					currentPath.reset();
				}						
					lastX = touchX;
					lastY = touchY;
				break;
			case MotionEvent.ACTION_MOVE:
				if(tipo == 2 || tipo == 4)
				{
					currentPath.lineTo(touchX, touchY);
				}
					
				else if(tipo == 3)
				{
					// The pivot moves opposite to the finger and is then clamped back inside the
					// view.
					setPivotX(getPivotX()+(lastX-touchX));
					setPivotY(getPivotY()+(lastY-touchY));
					
					if(getPivotX() > getWidth())
						setPivotX(getWidth()-1);
					if(getPivotX() < 0)
						setPivotX(0);
					if(getPivotY() > getHeight())
						setPivotY(getHeight()-1);
					if(getPivotY() < 0)
						setPivotY(0);
					lastX = touchX;
					lastY = touchY;
				}
				break;
		}
				
		invalidate();
		return true;
	}
	
	
	@Override
	protected void onSizeChanged(int w,int h,int oldw,int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
				
		// The size is stored before the listener is notified, so init called from onSizeReady sees
		// it.
		width=w;
		height=h;
		if(listener!=null){
			listener.onSizeReady();
		}
	}
	
	public SizeListener getListener() {
		return listener;
	}
	
	public void setListener(SizeListener listener) {
		this.listener = listener;
	}
	
		

}
