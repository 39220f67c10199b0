/*
 * Stores one recorded stroke: its path, plus the mode (2 or 4), brush size and level it was drawn
 * with.
 */
package com.garnotia.colorsplash.Utils;

import android.graphics.Path;

public class Stroke {
	Path path;
	int mode; //2 o 4 pintar
	int size;
	int level;
	
	public Path getPath() {
		return path;
	}
	
	public void setPath(Path path) {
		this.path = path;
	}
	
	public int getSize() {
		return size;
	}
	
	public void setSize(int size) {
		this.size = size;
	}
	
	public int getMode() {
		return mode;
	}
	
	public void setMode(int mode){
		this.mode=mode;
	}
	
	public void setLevel(int level)
	{
		this.level = level;
	}

}
