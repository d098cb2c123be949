/*
 * Fills a LinearLayout with tappable image buttons built from arrays of drawable ids and reports
 * taps to an EffectSelectListener. It also crops a drawable resource into an oval bitmap. Both
 * loadEffectsShape overloads empty the layout and the static shapeViews list, then inflate one row
 * item per array entry. Each ImageView is tagged with its index, which the click handlers read
 * back. Because shapeViews is static and cleared on each call, it only ever holds the buttons of
 * the most recent load.
 */
package com.km.glitertext.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.glitertext.R;
import com.km.glitertext.beans.AppConstant;
import com.km.glitertext.beans.EffectSelectListener;

import java.util.ArrayList;

public class UtilUIEffectMenu {
	
	/**
	 * ImageViews from the latest loadEffectsShape call, in array order; the size handler walks
	 * this list to move the highlight.
	 */
	public static ArrayList<ImageView> shapeViews	=	new ArrayList<ImageView>();
	
	/**
	 * Precondition: circleShapeArrayNormal has at least as many entries as
	 * circleShapeArraySelected.
	 */
	public static void loadEffectsShape(Context context, final int[] circleShapeArraySelected, final int[] circleShapeArrayNormal,LinearLayout shapeLayout, final EffectSelectListener listener) {
		if (shapeLayout != null)
			shapeLayout.removeAllViewsInLayout();
		shapeViews.clear();
		for (int i = 0; i < circleShapeArraySelected.length; i++) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View shapeView = inflater.inflate(
					R.layout.layout_bottom_bar_for_bubble, null);

			final ImageView shapeImage = (ImageView) shapeView
					.findViewById(R.id.imageShapes);
			// Every button starts in its normal image, so nothing is highlighted until the first
			// tap.
			shapeImage.setImageResource(circleShapeArrayNormal[i]);
			// The selected drawable id doubles as the view id, letting the click handler find the
			// tapped button by id.
			shapeImage.setId(circleShapeArraySelected[i]);
			// The index tag serves two purposes: it picks the image in either array and it is the
			// value reported to the listener.
			shapeImage.setTag(i);

			shapeImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tapped button shows its selected drawable and all others revert, leaving
					// exactly one highlighted. Example: tapping index 2 shows size_3_selected
					// there and normal images on the other five.
					for (ImageView imView : shapeViews) {
						if (imView.getId() == v.getId()) {
							imView.setImageResource(circleShapeArraySelected[((Integer) imView.getTag())]);
						} else {
							imView.setImageResource(circleShapeArrayNormal[((Integer) imView.getTag())]);
						}
					}
					
					// Reports the index 0 to 5, not a stroke width.
					listener.onBrushSizeChange((Integer) shapeImage.getTag());
				}
			});

			shapeViews.add(shapeImage);
			shapeLayout.addView(shapeView);
		}

	}
	
	/**
	 * Single-array variant for colour rows: the images stay the same on a tap, and only the
	 * listener is told.
	 */
	public static void loadEffectsShape(Context context, final int[] circleShapeArraySelected,LinearLayout shapeLayout,
			final EffectSelectListener listener) {
		if (shapeLayout != null)
			shapeLayout.removeAllViewsInLayout();
		shapeViews.clear();
		for (int i = 0; i < circleShapeArraySelected.length; i++) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View shapeView = inflater.inflate(
					R.layout.layout_bottom_bar_for_bubble, null);

			final ImageView shapeImage = (ImageView) shapeView
					.findViewById(R.id.imageShapes);
			shapeImage.setImageResource(circleShapeArraySelected[i]);
			shapeImage.setId(circleShapeArraySelected[i]);
			shapeImage.setTag(i);

			shapeImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// This is a reference comparison. Passing COLOR_SELECTOR_ARRAY itself gives
					// onBrushColorChange(index), while any other array, for example SET3, gives
					// onSetBrushColorChange(index, array).
					if (AppConstant.COLOR_SELECTOR_ARRAY == circleShapeArraySelected) {
						listener.onBrushColorChange((Integer) shapeImage
								.getTag());
					}else{
						listener.onSetBrushColorChange((Integer) shapeImage
								.getTag(), circleShapeArraySelected);
					}
				}
			});

			shapeViews.add(shapeImage);
			shapeLayout.addView(shapeView);
		}

	}
	
	/**
	 * Decodes the resource, paints an opaque oval filling its bounds on a transparent ARGB_8888
	 * canvas, then draws the image with SRC_IN so only pixels inside the oval remain. A non-square
	 * source gives an ellipse, for example 100x60 in and a 100x60 ellipse out.
	 */
	public static Bitmap getCircleBitmap(Context mContext,int drawable) {
		Bitmap bitmap = null;
		Bitmap output = null;
		Canvas canvas = null;
		Paint paint = null;
		Rect rect = null;
		RectF rectF = null;
		bitmap = BitmapFactory.decodeResource(mContext.getResources(),
				drawable);
		output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(output);

		paint = new Paint();
		rect = new Rect(0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		rectF = new RectF(rect);

		paint.setAntiAlias(true);
		// Clears to transparent so the corners outside the oval stay empty after the SRC_IN draw.
		canvas.drawARGB(0, 0, 0, 0);
		// Only the oval's alpha matters; SRC_IN replaces the red with the image's pixels.
		paint.setColor(Color.RED);
		canvas.drawOval(rectF, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		// The decoded source is no longer needed once it has been copied into output, so it is
		// recycled.
		if (bitmap != null) {
			bitmap.recycle();
			System.gc();
			bitmap = null;
		}
		return output;
	}

}
