/*
 * Shared constants for the glitter drawing screens: name parts for saved images, stroke widths and
 * size indices, colour codes, and drawable id arrays for the size and glitter colour buttons.
 * Utils joins the file constants into paths like Pictures/GliterText/SprayImage_<millis>.jpg.
 * UtilUIEffectMenu reads the size arrays as matched selected/normal pairs. It also compares
 * COLOR_SELECTOR_ARRAY by object identity to decide which listener callback a tap fires.
 */
package com.km.glitertext.beans;

import com.km.glitertext.R;

public class AppConstant {

	/**
	 * Utils puts System.currentTimeMillis() between the prefix and the extension. The extension
	 * matches the JPEG format those save methods compress to.
	 */
	public static final String FILE_PREFIX	=	"SprayImage_";
	public static final String FILE_EXTENSION	=	".jpg";
	/**
	 * Subfolder of the public Pictures directory; the save methods create it with any missing
	 * parents on first use.
	 */
	public static final String APP_FOLDER	=	"GliterText";
	/**
	 * Keys for passing values between components; the code that writes a value and the code that
	 * reads it must use these same strings.
	 */
	public static final String EXTRA_FROM_GALLERY = "isGallery";
	public static final String EXTRA_IMAGE_URI = "imguri";
	
	/**
	 * Six stroke widths, rising from 2 to 39.
	 */
	public static final int STROKE_WIDTH_1	=	2;
	public static final int STROKE_WIDTH_2	=	8;
	public static final int STROKE_WIDTH_3	=	15;
	public static final int STROKE_WIDTH_4	=	24;
	public static final int STROKE_WIDTH_5	=	30;
	public static final int STROKE_WIDTH_6	=	39;
	
	/**
	 * Ordinal size steps from 1 to 6.
	 */
	public static final int WIDTH_SIZE_1	=	1;
	public static final int WIDTH_SIZE_2	=	2;
	public static final int WIDTH_SIZE_3	=	3;
	public static final int WIDTH_SIZE_4	=	4;
	public static final int WIDTH_SIZE_5	=	5;
	public static final int WIDTH_SIZE_6	=	6;
	
	/**
	 * Twelve distinct codes from 1 to 12, a dark and a light one per colour, but not in name order
	 * (blue light is 1, blue dark is 8). Compare them by constant name rather than relying on
	 * their order.
	 */
	public static final int BLUE_VALUE_DARK		=	8;
	public static final int BLUE_VALUE_LIGHT	=	1;
	public static final int GREEN_VALUE_DARK	=	2;
	public static final int GREEN_VALUE_LIGHT	=	3;
	public static final int ORANGE_VALUE_DARK	=	4;
	public static final int ORANGE_VALUE_LIGHT	=	5;
	public static final int PINK_VALUE_DARK		=	6;
	public static final int PINK_VALUE_LIGHT	=	7;
	public static final int WHITE_VALUE_DARK	=	9;
	public static final int WHITE_VALUE_LIGHT	=	10;
	public static final int YELLOW_VALUE_DARK	=	11;
	public static final int YELLOW_VALUE_LIGHT	=	12;

	/**
	 * SIZE_ARRAY_NORMAL and SIZE_ARRAY_SELECTED are parallel: index i names the same size in both.
	 * The two-array loadEffectsShape shows normal[i] and swaps to selected[i] on a tap. It also
	 * uses selected[i] as the view id, so the selected entries must differ from each other.
	 */
	public static final int[] SIZE_ARRAY_NORMAL = { R.drawable.size_1_normal,
			R.drawable.size_2_normal, R.drawable.size_3_normal,
			R.drawable.size_4_normal, R.drawable.size_5_normal,
			R.drawable.size_6_normal };
	public static final int[] SIZE_ARRAY_SELECTED = {
			R.drawable.size_1_selected, R.drawable.size_2_selected,
			R.drawable.size_3_selected, R.drawable.size_4_selected,
			R.drawable.size_5_selected, R.drawable.size_6_selected };
	/**
	 * Six selector drawables, in the same size order as the arrays above.
	 */
	public static final int[] SIZE_SELECTOR_ARRAY = {
			R.drawable.btn_size1_selector, R.drawable.btn_size2_selector,
			R.drawable.btn_size3_selector, R.drawable.btn_size4_selector,
			R.drawable.btn_size5_selector, R.drawable.btn_size6_selector };
	/**
	 * Mixed palette made of one entry from each set below, such as pink light from SET1 and gold
	 * from SET3. UtilUIEffectMenu checks for this exact array object, not its contents. Only this
	 * object triggers onBrushColorChange, and a copy with equal contents gets
	 * onSetBrushColorChange instead.
	 */
	public static final int[] COLOR_SELECTOR_ARRAY = {
			R.drawable.patteren_glitter_pink_light,//1
			R.drawable.patteren_glitter_red_dark,//2
			R.drawable.patteren_glitter_gold,//3
			R.drawable.patteren_glitter_barbiepink,//4
			R.drawable.patteren_glitter_solidyellow, //5
			R.drawable.patteren_glitter_flashygreen}; //6
	
	/**
	 * Each SETn holds six distinct drawables. A tap reports its index 0 to 5 together with the
	 * whole array, so the receiver can look up the drawable.
	 */
	public static final int[] COLOR_SELECTOR_ARRAY_SET1 = {
			R.drawable.patteren_glitter_blue_light,//1
			R.drawable.patteren_glitter_green_light,//2
			R.drawable.patteren_glitter_orange_light,//3
			R.drawable.patteren_glitter_pink_light,//4
			R.drawable.patteren_glitter_red_light, //5
			R.drawable.patteren_glitter_yellow_light}; //6
	
	public static final int[] COLOR_SELECTOR_ARRAY_SET2 = {
			R.drawable.patteren_glitter_green_dark,//1
			R.drawable.patteren_glitter_orange_dark,//2
			R.drawable.patteren_glitter_pink_dark,//3
			R.drawable.patteren_glitter_purple_dark,//4
			R.drawable.patteren_glitter_red_dark, //5
			R.drawable.patteren_glitter_yellow_dark}; //6
	
	public static final int[] COLOR_SELECTOR_ARRAY_SET3 = {
			R.drawable.patteren_glitter_acidgreen,//1
			R.drawable.patteren_glitter_amber,//2
			R.drawable.patteren_glitter_bronze,//3
			R.drawable.patteren_glitter_gold,//4
			R.drawable.patteren_glitter_silver, //5
			R.drawable.patteren_glitter_voilet}; //6
	
	public static final int[] COLOR_SELECTOR_ARRAY_SET4 = {
			R.drawable.patteren_glitter_barbieblue,//1
			R.drawable.patteren_glitter_barbiegreen,//2
			R.drawable.patteren_glitter_barbieorange,//3
			R.drawable.patteren_glitter_barbiepink,//4
			R.drawable.patteren_glitter_barbiered, //5
			R.drawable.patteren_glitter_barbievoilet}; //6
	
	public static final int[] COLOR_SELECTOR_ARRAY_SET5 = {
			R.drawable.patteren_glitter_solidblue,//1
			R.drawable.patteren_glitter_soliddarkviolet,//2
			R.drawable.patteren_glitter_soliddeepcarmine,//3
			R.drawable.patteren_glitter_solidgreen,//4
			R.drawable.patteren_glitter_solidred, //5
			R.drawable.patteren_glitter_solidyellow}; //6
	
	public static final int[] COLOR_SELECTOR_ARRAY_SET6 = {
			R.drawable.patteren_glitter_flashygreen,//1
			R.drawable.patteren_glitter_floroscentyellow,//2
			R.drawable.patteren_glitter_goldenorange,//3
			R.drawable.patteren_glitter_goldenred,//4
			R.drawable.patteren_glitter_goldenyellow, //5
			R.drawable.patteren_glitter_mixpink}; //6
}
