/*
 * Lets the user finger-paint strokes coloured by a repeating bitmap pattern, over an optional
 * picked background image. Touch events build the live Path, and on lift it is stored with its
 * width and pattern resource as a Drawing. onDraw replays every stored stroke and then the live
 * one, while undo and redo move Drawings between two lists. setLoadListener must be called before
 * layout gives the view a nonzero size, because onSizeChanged calls the listener directly.
 * fitToView records the scale and offsets that the getters return.
 */
package com.km.glitertext.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.glitertext.R;
import com.km.glitertext.beans.AppConstant;
import com.km.glitertext.beans.Drawing;
import com.km.glitertext.beans.OnViewLoadListener;
import com.km.glitertext.utils.Utils;

import java.util.ArrayList;

public class ChalkView extends View {
	private Boolean mClearRequested = false;
	private Paint mPaintLine;
	private Path mPath;
	private Paint mPaintBimap;
	private Bitmap mBitmapBoard;
	private float mX, mY;
	private Bitmap mBitmapChalkShader;
	/**
	 * Holds a drawable resource id, not a colour value, because it is passed to getDrawable to
	 * build the shader.
	 */
	private int mColor;
	private Bitmap mPickedBitmap;
	private int mLineWidth = AppConstant.STROKE_WIDTH_3;
	private Canvas mCanvas;
	private float xTranslation;
	private float yTranslation;
	private float scale;
	private Context mContext;
	/**
	 * Stack of undone strokes: redo takes its last element back into pathsList, and a new stroke
	 * empties it.
	 */
	private ArrayList<Drawing> undonePaths = new ArrayList<Drawing>();
	private ArrayList<Drawing> pathsList = new ArrayList<Drawing>();
	private OnViewLoadListener mLoadListener;

	public ChalkView(Context ct) {
		super(ct);
		mContext = ct;
		init(ct);
	}

	public ChalkView(Context ct, AttributeSet attrs) {
		super(ct, attrs);
		mContext = ct;
		init(ct);
	}

	public ChalkView(Context ct, AttributeSet attrs, int defStyle) {
		super(ct, attrs, defStyle);
		mContext = ct;
		init(ct);
	}

	public void setLoadListener(OnViewLoadListener listener) {
		this.mLoadListener = listener;
	}

	private void init(Context ct) {
		mContext = ct;
		mPath = new Path();
		mPaintLine = new Paint();
		mPaintLine.setAntiAlias(true);
		mPaintLine.setDither(true);
		mPaintLine.setStyle(Paint.Style.STROKE);
		mPaintLine.setStrokeJoin(Paint.Join.ROUND);
		mPaintLine.setStrokeCap(Paint.Cap.ROUND);
		mPaintLine.setStrokeWidth(mLineWidth);
		// Defaults to the green glitter pattern; when clearCanvas re-runs init, a pattern already
		// chosen is kept because mColor is nonzero.
		if (mColor == 0) {
			mColor = R.drawable.patteren_glitter_green_light;
		}

		mBitmapChalkShader = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.patteren_glitter_green_light)).getBitmap();

		mPaintLine.setShader(new BitmapShader(mBitmapChalkShader,
				Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

		mCanvas = new Canvas();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			mLoadListener.onViewInflated();
		}
	}

	public void updateStrokeWidth(int width) {
		mLineWidth = width;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A clear request suppresses the strokes for exactly one frame, then resets itself so
		// later frames draw normally.
		if (!mClearRequested) {
			if (mPickedBitmap != null)
				canvas.drawBitmap(mPickedBitmap, 0, 0, mPaintBimap);
			for (Drawing d : pathsList) {
				Path p = d.getPath();
				mPaintLine.setStrokeWidth(d.getStrokeWidth());
				// Each stroke rebuilds its shader from its own stored pattern, so earlier strokes
				// keep their pattern after setColor changes mColor.
				mBitmapChalkShader = ((BitmapDrawable) mContext.getResources()
						.getDrawable(d.getColor())).getBitmap();
				mPaintLine.setShader(new BitmapShader(mBitmapChalkShader,
						Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
				canvas.drawPath(p, mPaintLine);
			}
			// Shader and width are restored to the current settings so the in-progress path uses
			// them rather than the last stored stroke's.
			mBitmapChalkShader = ((BitmapDrawable) mContext.getResources()
					.getDrawable(mColor)).getBitmap();
			mPaintLine.setShader(new BitmapShader(mBitmapChalkShader,
					Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

			mPaintLine.setStrokeWidth(mLineWidth);
			canvas.drawPath(mPath, mPaintLine);
		} else {
			if (mBitmapBoard != null)
				canvas.drawBitmap(mBitmapBoard, Utils.getDeviceWidth(mContext),
						Utils.getDeviceHeight(mContext), mPaintBimap);
			if (mPickedBitmap != null)
				canvas.drawBitmap(mPickedBitmap, 0, 0, mPaintBimap);
			mClearRequested = false;
		}
		super.onDraw(canvas);
	}

	private void touchStart(float x, float y) {
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private void touchMove(float x, float y) {
		// The previous point is the control point and the midpoint is the end, which smooths the
		// line; from (10,10) to (20,30) the curve ends at (15,20).
		mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
		mX = x;
		mY = y;
	}

	private void touchUp() {
		// Curves stop at midpoints, so this closes the stroke at the last touch point.
		mPath.lineTo(mX, mY);
		mCanvas.drawPath(mPath, mPaintLine);
		pathsList.add(new Drawing(mPath, mLineWidth, mColor));
		// A new stroke ends the redo history.
		undonePaths.clear();
		// A fresh Path is needed because the Drawing keeps the old one, and the next touchStart
		// would otherwise reset a stored stroke.
		mPath = new Path();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStart(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			touchMove(x, y);
			break;
		case MotionEvent.ACTION_UP:
			touchUp();
			break;
		}
		invalidate();
		return true;
	}

	public void clearCanvas() {
		mClearRequested = true;
		pathsList.clear();
		undonePaths.clear();
		invalidate();
		// init replaces mPath, so any stroke in progress is also discarded.
		this.init(mContext);
	}

	public void progressValue(int progress) {
		mLineWidth = progress;
	}

	public void onClickUndo() {
		if (pathsList.size() > 0) {
			// Does nothing on an empty list; the removed stroke can be restored by onClickRedo
			// until a new stroke is drawn.
			undonePaths.add(pathsList.remove(pathsList.size() - 1));
			invalidate();
		}
	}

	public void onClickRedo() {
		if (undonePaths.size() > 0) {
			pathsList.add(undonePaths.remove(undonePaths.size() - 1));
			invalidate();
		}
	}

	public void setColor(int color) {
		this.mColor = color;
		mBitmapChalkShader = ((BitmapDrawable) mContext.getResources()
				.getDrawable(color)).getBitmap();
		mPaintLine.setShader(new BitmapShader(mBitmapChalkShader,
				Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
	}

	public boolean checkPath() {
		return pathsList.size() == 0 ? false : true;
	}

	public void setPickedBitmap(Bitmap bitmap) {
		this.mPickedBitmap = bitmap;
		this.mPickedBitmap = fitToView(mPickedBitmap);
		invalidate();
	}

	// Scales the bitmap to the view's width and centres it vertically.
	private Bitmap fitToView(Bitmap bmp) {
		// Needs the view laid out, since the output bitmap takes the view's current width and
		// height.
		Bitmap background = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);

		float originalWidth = bmp.getWidth();
		float originalHeight = bmp.getHeight();

		Canvas canvas = new Canvas(background);

		// Fits the width: a 540x800 image in a 1080x1920 view gives scale 2 and drawn height 1600,
		// so yTranslation is (1920-1600)/2 = 160. A taller result gives a negative offset and is
		// cropped top and bottom.
		this.scale = getWidth() / originalWidth;

		this.xTranslation = 0.0f;
		this.yTranslation = (getHeight() - originalHeight * scale) / 2.0f;

		Matrix transformation = new Matrix();
		transformation.postTranslate(xTranslation, yTranslation);
		// preScale applies the scale before the translation, so the offsets stay in view pixels.
		transformation.preScale(scale, scale);

		Paint paint = new Paint();
		paint.setFilterBitmap(true);

		canvas.drawBitmap(bmp, transformation, paint);
		return background;
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mPickedBitmap != null)
			mPickedBitmap.recycle();
		if (mBitmapBoard != null)
			mBitmapBoard.recycle();
		System.gc();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Returns the value from the last fitToView call, or 0 before any image is picked.
	 */
	public float getYTranslate() {
		return yTranslation;
	}

	public float getXTranslate() {
		return xTranslation;
	}

	public float getScale() {
		return scale;
	}

}
