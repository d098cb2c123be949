/*
 * Callbacks UtilUIEffectMenu fires when a size or glitter colour button is tapped.
 */
package com.km.glitertext.beans;

public interface EffectSelectListener {
	
	void onBrushSizeChange(int brushSize);
	void onBrushColorChange(int colorSelector);
	void onSetBrushColorChange(int position,int[] circlewithShadowbarsList);

}
