/*
 * Callback interface that reports brush size, brush color and color-set selections by position.
 */
package com.km.glitertext.beans;

public interface EffectSelectListener {
	
	void onBrushSizeChange(int position);
	void onBrushColorChange(int position);
	void onSetBrushColorChange(int position,int[] circleShapeArraySelected);

}
