package com.km.glitertext.beans;

import android.graphics.Path;

/**
 * One finished stroke: its path, width and glitter pattern (a drawable resource id).
 */
public class Drawing {

	private Path path;
	private int strokeWidth;
	private int color;

	public Drawing(Path path, int strokeWidth, int color) {
		this.path = path;
		this.strokeWidth = strokeWidth;
		this.color = color;
	}

	public Path getPath() {
		return path;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}

	public int getColor() {
		return color;
	}

}
