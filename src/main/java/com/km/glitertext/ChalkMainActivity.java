/*
 * An Android editor screen that lets the user paint glitter-pattern strokes on a ChalkView over a
 * photo passed in through a static bitmap, with undo, redo, and saving to a PNG file. onCreate
 * loads a banner ad, wires up the views and hides three menu panels. The ChalkView receives the
 * photo in onViewInflated. Items built by UtilUIEffectMenu report picks back through the
 * EffectSelectListener methods, which turn a position into a drawable resource or a stroke-width
 * constant, hand it to the ChalkView and close the panels. Saving builds the view's drawing cache
 * on the main thread, writes it on a worker thread, and posts results back through the Handler.
 */
package com.km.glitertext;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.km.glitertext.beans.AppConstant;
import com.km.glitertext.beans.EffectSelectListener;
import com.km.glitertext.beans.OnViewLoadListener;
import com.km.glitertext.utils.UtilUIEffectMenu;
import com.km.glitertext.views.ChalkView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serves as the ChalkView's load listener and as the selection listener for every menu that
 * UtilUIEffectMenu builds, so those call back into this one instance.
 */
public class ChalkMainActivity extends Activity implements
		OnViewLoadListener,EffectSelectListener
{

	protected static final String TAG =null;
	private ChalkView mChalkView;
	
	/**
	 * Holds a drawable resource id for a glitter pattern, not an ARGB color. It is passed
	 * unchanged to ChalkView.setColor.
	 */
	private int mColor;
	
	/**
	 * Last chosen stroke width. It starts at the constant that onBrushSizeChange assigns for
	 * position 0.
	 */
	private int mStrokeWidth = AppConstant.STROKE_WIDTH_1;
	
	/**
	 * Menu panels. Every handler sets all three visibilities explicitly, so the valid states are:
	 * all hidden, color panel alone, size panel alone, or color panel plus the vertical set panel.
	 */
	HorizontalScrollView scollView_brush_color,scollView_BrushSize;
	ScrollView verti_scrl_brus_set_color;

	/**
	 * Picked photo shared through a static field. onViewInflated hands it to ChalkView and
	 * onDestroy recycles and drops it.
	 */
	public static Bitmap mBmpImage;
	
	/**
	 * Created in onCreate on the main thread, so runnables posted to it from the save worker run
	 * on the main thread, where toasts and view calls belong.
	 */
	private Handler handler=null;
	AdView adView=null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bubbles_over_photo);
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		handler=new Handler();
		
		// Default pattern used before any color is picked.
		mColor=R.drawable.patteren_glitter_green_light;
		// initViews must run first because it assigns mChalkView and the panel fields that the
		// touch listeners read.
		initViews();
		initOptionViews();
	}

	private void initOptionViews()
	{
		// Each button acts on ACTION_DOWN. Returning false leaves the event unconsumed, so the
		// button's own touch handling still runs.
		findViewById(R.id.button_Undo).setOnTouchListener(
		new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN :
					mChalkView.onClickUndo();
					scollView_brush_color.setVisibility(View.INVISIBLE);
					scollView_BrushSize.setVisibility(View.INVISIBLE);
					verti_scrl_brus_set_color.setVisibility(View.INVISIBLE);
					break;
				}
				return false;
			}
		});
		findViewById(R.id.button_Redo).setOnTouchListener(
		new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN :
					mChalkView.onClickRedo();
					scollView_brush_color.setVisibility(View.INVISIBLE);
					scollView_BrushSize.setVisibility(View.INVISIBLE);
					verti_scrl_brus_set_color.setVisibility(View.INVISIBLE);
					break;
				}
				return false;
			}
		});
		findViewById(R.id.button_save).setOnTouchListener(
		new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN :
				saveImage();
					break;
				}
				return false;
			}
		});

		
	}
	
	/**
	 * Writes the drawing on a worker thread behind a modal progress dialog, then shows a toast and
	 * closes the editor. If saveOutput throws, the dialog is dismissed, the error is logged and a
	 * toast says so, and the editor stays open.
	 */
	public void saveImage()
	{
		try
		{
			final ProgressDialog dialog=ProgressDialog.show(this, "","Saving. Please wait...", true);
			dialog.show();
			// The drawing cache is built here on the main thread; the worker only reads it.
			mChalkView.setDrawingCacheEnabled(true);
			mChalkView.buildDrawingCache();
			// Encoding and file writing happen off the main thread. The modal progress dialog
			// stays up until the worker finishes.
			new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						saveOutput();
						dialog.dismiss();
						handler.post(new Runnable()
						{
							public void run()
							{
								Toast.makeText(ChalkMainActivity.this, "Glitter Text Photo saved. You can view them anytime using \"Your Creations\" and share them.",Toast.LENGTH_LONG).show();
							}
						});
						
						// Reached only when saveOutput returned normally, so a failed save leaves
						// the editor open for another try.
						finish();
					}
					catch(Exception e)
					{
						Log.v(TAG, "error image saving",e);
						dialog.dismiss();
						handler.post(new Runnable()
						{
							public void run()
							{
								Toast.makeText(ChalkMainActivity.this, "Photo could not be saved.",Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}).start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static String getCurrentImageName()
	{
		// Names files by the local time to the second, for example 14 digits plus ".png". Two
		// saves within the same second get the same name, and the later FileOutputStream
		// overwrites the earlier file.
		DateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
		String name = fmt.format(new Date()) + ".png";
		return name;
	}

	private void saveOutput() throws Exception
	{
		 mChalkView.setDrawingCacheEnabled(true);
	        // Reads the cache that saveImage built on the main thread before starting this worker.
	        Bitmap croppedImage = mChalkView.getDrawingCache();
	        
	       
	        // The three parts are joined with no separator added, so the image_path string
	        // resource supplies the slashes around the folder name.
	        String filePath =  Environment.getExternalStorageDirectory().toString()+getString(R.string.image_path)+getCurrentImageName();
	        Log.v(TAG, "File Path:" +filePath);
	        File file = new File(filePath);
	        // The result of mkdirs is ignored. If the folder is still missing, the
	        // FileOutputStream constructor throws, and saveImage's worker reports the failure.
	        file.getParentFile().mkdirs();
	        
	        FileOutputStream out = new FileOutputStream(file);
	        try
	        {
	        	// PNG is lossless, so Android ignores the quality value of 90 for this format.
	        	croppedImage.compress(Bitmap.CompressFormat.PNG, 90, out);
	        }
	        finally
	        {
	        	// Closing in finally releases the file handle even if compress throws.
	        	out.close();
	        }
	        // Only reached on success. If anything above throws, the drawing cache stays enabled.
	        // The cache is destroyed on the main thread, which draws the view.
	        handler.post(new Runnable()
	        {
	        	public void run()
	        	{
	        		mChalkView.setDrawingCacheEnabled(false);
	        	}
	        });

		
	}

	private void initViews()
	{
		mChalkView = (ChalkView) findViewById(R.id.stickerView);
		// Registers this activity so that the ChalkView can call onViewInflated once it is ready
		// to receive the photo.
		mChalkView.setLoadListener(ChalkMainActivity.this);
		
		scollView_brush_color = (HorizontalScrollView) findViewById(R.id.hori_scrl_brus_color_photo);
		scollView_brush_color.setVisibility(View.INVISIBLE);
		scollView_BrushSize = (HorizontalScrollView) findViewById(R.id.hori_scrl_brus_size_photo);
		scollView_BrushSize.setVisibility(View.INVISIBLE);
		verti_scrl_brus_set_color = (ScrollView) findViewById(R.id.verti_scrl_brus_set_color);
		verti_scrl_brus_set_color.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows only the main color panel and fills its layout from COLOR_SELECTOR_ARRAY, with this
	 * activity as the listener for the items.
	 */
	public void onColorClick(View v)
	{
		scollView_brush_color.setVisibility(View.VISIBLE);
		scollView_BrushSize.setVisibility(View.INVISIBLE);
		verti_scrl_brus_set_color.setVisibility(View.INVISIBLE);
		UtilUIEffectMenu.loadEffectsShape(ChalkMainActivity.this, AppConstant.COLOR_SELECTOR_ARRAY, (LinearLayout) findViewById(R.id.optioncolorlayout), ChalkMainActivity.this);

	}

	public void onWidthClick(View v)
	{
		scollView_brush_color.setVisibility(View.INVISIBLE);
		scollView_BrushSize.setVisibility(View.VISIBLE);
		verti_scrl_brus_set_color.setVisibility(View.INVISIBLE);
		// This overload takes both selected and normal icon arrays for the size items.
		UtilUIEffectMenu.loadEffectsShape(ChalkMainActivity.this,
				AppConstant.SIZE_ARRAY_SELECTED,
				AppConstant.SIZE_ARRAY_NORMAL,
				(LinearLayout) findViewById(R.id.optionsizelayout),
				ChalkMainActivity.this);
		// Each time the panel opens, the first size icon shows its selected image, whatever width
		// is currently set.
		UtilUIEffectMenu.shapeViews.get(0).setImageResource(
				AppConstant.SIZE_ARRAY_SELECTED[0]);
	}

	/**
	 * Passes the width to ChalkView.progressValue and then hides every panel, so a choice closes
	 * the menu.
	 */
	public void setStrokeWidth(int width)
	{
		mChalkView.progressValue(width);
		scollView_brush_color.setVisibility(View.INVISIBLE);
		scollView_BrushSize.setVisibility(View.INVISIBLE);
		verti_scrl_brus_set_color.setVisibility(View.INVISIBLE);
	}

	/**
	 * The color is a drawable resource id, not an ARGB value. Hiding all panels afterwards closes
	 * the menu after a pick.
	 */
	public void setNewColor(int color)
	{
		mChalkView.setColor(color);
		scollView_brush_color.setVisibility(View.INVISIBLE);
		scollView_BrushSize.setVisibility(View.INVISIBLE);
		verti_scrl_brus_set_color.setVisibility(View.INVISIBLE);
	}

	public void setButtonNormal()
	{

	}

	
	@Override
	protected void onDestroy()
	{
		// Frees the shared photo's pixels when the editor closes, and drops it so that an editor
		// recreated after a configuration change doesn't draw a recycled bitmap. The ad is
		// destroyed before super.onDestroy.
		if(mBmpImage!=null)
		{
			mBmpImage.recycle();
			mBmpImage=null;
		}
		if(adView!=null)
		{
			adView.destroy();
		}
		super.onDestroy();
	}
	
	
	@Override
	public void onViewInflated()
	{
		// A missing photo and an OutOfMemoryError lead to the same loading_fail_message toast; the
		// editor stays open with no photo set.
		try
		{
			if (mBmpImage != null )
			{
				mChalkView.setPickedBitmap(mBmpImage);
			}
			else
			{
				Toast.makeText(ChalkMainActivity.this, getString(R.string.loading_fail_message), Toast.LENGTH_SHORT).show();
			}
		} 
		catch (OutOfMemoryError e)
		{
			// On memory failure, recycles and drops the shared photo so that its pixels can be
			// reclaimed, and hints the collector to run before showing the message.
			if(mBmpImage!=null)
			{
				mBmpImage.recycle();
				mBmpImage=null;
				System.gc();
			}
			Toast.makeText(ChalkMainActivity.this, getString(R.string.loading_fail_message), Toast.LENGTH_SHORT).show();
		}
	}
	

	/**
	 * Positions 0 to 5 choose which of six pattern sets fills the vertical panel. Any other
	 * position still makes both panels visible but leaves the vertical panel's contents unchanged.
	 */
	@Override
	public void onBrushColorChange(int position)
	{
		scollView_brush_color.setVisibility(View.VISIBLE);
		scollView_BrushSize.setVisibility(View.INVISIBLE);
		verti_scrl_brus_set_color.setVisibility(View.VISIBLE);

		switch (position)
		{
		case 0:
			UtilUIEffectMenu.loadEffectsShape(ChalkMainActivity.this, AppConstant.COLOR_SELECTOR_ARRAY_SET1, (LinearLayout) findViewById(R.id.optionsetColorLayout), ChalkMainActivity.this);
			break;
		case 1:
			UtilUIEffectMenu.loadEffectsShape(ChalkMainActivity.this, AppConstant.COLOR_SELECTOR_ARRAY_SET2, (LinearLayout) findViewById(R.id.optionsetColorLayout), ChalkMainActivity.this);
			break;
		case 2:
			UtilUIEffectMenu.loadEffectsShape(ChalkMainActivity.this, AppConstant.COLOR_SELECTOR_ARRAY_SET3, (LinearLayout) findViewById(R.id.optionsetColorLayout), ChalkMainActivity.this);
			break;
			
		case 3:
			UtilUIEffectMenu.loadEffectsShape(ChalkMainActivity.this, AppConstant.COLOR_SELECTOR_ARRAY_SET4, (LinearLayout) findViewById(R.id.optionsetColorLayout), ChalkMainActivity.this);
			break;
		case 4:
			UtilUIEffectMenu.loadEffectsShape(ChalkMainActivity.this, AppConstant.COLOR_SELECTOR_ARRAY_SET5, (LinearLayout) findViewById(R.id.optionsetColorLayout), ChalkMainActivity.this);
			break;
		case 5:
			UtilUIEffectMenu.loadEffectsShape(ChalkMainActivity.this, AppConstant.COLOR_SELECTOR_ARRAY_SET6, (LinearLayout) findViewById(R.id.optionsetColorLayout), ChalkMainActivity.this);
			break;
		}
	}

	@Override
	public void onSetBrushColorChange(int position,
			int[] circleShapeArraySelected)
	{
		// The set is matched by reference (==) against the AppConstant arrays, so the caller must
		// pass one of those very array objects. An equal copy matches no branch and nothing
		// changes. Example: SET3 at position 3 selects the gold pattern.
		if (circleShapeArraySelected == AppConstant.COLOR_SELECTOR_ARRAY_SET1)
		{
			switch (position)
			{
			case 0:
				mColor = R.drawable.patteren_glitter_blue_light;
				setNewColor(mColor);
				break;
			case 1:
				mColor = R.drawable.patteren_glitter_green_light;
				setNewColor(mColor);
				break;
			case 2:
				mColor = R.drawable.patteren_glitter_orange_light;
				setNewColor(mColor);
				break;
			case 3:
				mColor = R.drawable.patteren_glitter_pink_light;
				setNewColor(mColor);
				break;
			case 4:
				mColor = R.drawable.patteren_glitter_red_light;
				setNewColor(mColor);
				break;
			case 5:
				mColor = R.drawable.patteren_glitter_yellow_light;
				setNewColor(mColor);
				break;
			}
		}
		else if (circleShapeArraySelected == AppConstant.COLOR_SELECTOR_ARRAY_SET2)
		{
			switch (position)
			{
			case 0:
				mColor = R.drawable.patteren_glitter_green_dark;
				setNewColor(mColor);
				break;
			case 1:
				mColor = R.drawable.patteren_glitter_orange_dark;
				setNewColor(mColor);
				break;
			case 2:
				mColor = R.drawable.patteren_glitter_pink_dark;
				setNewColor(mColor);
				break;
			case 3:
				mColor = R.drawable.patteren_glitter_purple_dark;
				setNewColor(mColor);
				break;
			case 4:
				mColor = R.drawable.patteren_glitter_red_dark;
				setNewColor(mColor);
				break;
			case 5:
				mColor = R.drawable.patteren_glitter_yellow_dark;
				setNewColor(mColor);
				break;
			}
		
		}
		else if (circleShapeArraySelected == AppConstant.COLOR_SELECTOR_ARRAY_SET3)
		{
			switch (position)
			{
			case 0:
				mColor = R.drawable.patteren_glitter_acidgreen;
				setNewColor(mColor);
				break;
			case 1:
				mColor = R.drawable.patteren_glitter_amber;
				setNewColor(mColor);
				break;
			case 2:
				mColor = R.drawable.patteren_glitter_bronze;
				setNewColor(mColor);
				break;
			case 3:
				mColor = R.drawable.patteren_glitter_gold;
				setNewColor(mColor);
				break;
			case 4:
				mColor = R.drawable.patteren_glitter_silver;
				setNewColor(mColor);
				break;
			case 5:
				mColor = R.drawable.patteren_glitter_voilet;
				setNewColor(mColor);
				break;
			}
		
		}else if (circleShapeArraySelected == AppConstant.COLOR_SELECTOR_ARRAY_SET4)
		{
			switch (position)
			{
			case 0:
				mColor = R.drawable.patteren_glitter_barbieblue;
				setNewColor(mColor);
				break;
			case 1:
				mColor = R.drawable.patteren_glitter_barbiegreen;
				setNewColor(mColor);
				break;
			case 2:
				mColor = R.drawable.patteren_glitter_barbieorange;
				setNewColor(mColor);
				break;
			case 3:
				mColor = R.drawable.patteren_glitter_barbiepink;
				setNewColor(mColor);
				break;
			case 4:
				mColor = R.drawable.patteren_glitter_barbiered;
				setNewColor(mColor);
				break;
			case 5:
				mColor = R.drawable.patteren_glitter_barbievoilet;
				setNewColor(mColor);
				break;
			}
		
		}
		else if (circleShapeArraySelected == AppConstant.COLOR_SELECTOR_ARRAY_SET5)
		{
			switch (position)
			{
			case 0:
				mColor = R.drawable.patteren_glitter_solidblue;
				setNewColor(mColor);
				break;
			case 1:
				mColor = R.drawable.patteren_glitter_soliddarkviolet;
				setNewColor(mColor);
				break;
			case 2:
				mColor = R.drawable.patteren_glitter_soliddeepcarmine;
				setNewColor(mColor);
				break;
			case 3:
				mColor = R.drawable.patteren_glitter_solidgreen;
				setNewColor(mColor);
				break;
			case 4:
				mColor = R.drawable.patteren_glitter_solidred;
				setNewColor(mColor);
				break;
			case 5:
				mColor = R.drawable.patteren_glitter_solidyellow;
				setNewColor(mColor);
				break;
			}
		
		}
		else if (circleShapeArraySelected == AppConstant.COLOR_SELECTOR_ARRAY_SET6)
		{
			switch (position)
			{
			case 0:
				mColor = R.drawable.patteren_glitter_flashygreen;
				setNewColor(mColor);
				break;
			case 1:
				mColor = R.drawable.patteren_glitter_floroscentyellow;
				setNewColor(mColor);
				break;
			case 2:
				mColor = R.drawable.patteren_glitter_goldenorange;
				setNewColor(mColor);
				break;
			case 3:
				mColor = R.drawable.patteren_glitter_goldenred;
				setNewColor(mColor);
				break;
			case 4:
				mColor = R.drawable.patteren_glitter_goldenyellow;
				setNewColor(mColor);
				break;
			case 5:
				mColor = R.drawable.patteren_glitter_mixpink;
				setNewColor(mColor);
				break;
			}
		
		}
	}

	@Override
	public void onBrushSizeChange(int position)
	{
		// Maps positions 0 to 5 to STROKE_WIDTH_1 to STROKE_WIDTH_6. Other positions change
		// nothing and leave the panel open.
		switch (position)
		{
		case 0:
			mStrokeWidth = AppConstant.STROKE_WIDTH_1;
			setStrokeWidth(mStrokeWidth);
			break;
		case 1:
			mStrokeWidth = AppConstant.STROKE_WIDTH_2;
			setStrokeWidth(mStrokeWidth);
			break;
		case 2:
			mStrokeWidth = AppConstant.STROKE_WIDTH_3;
			setStrokeWidth(mStrokeWidth);
			break;
		case 3:
			mStrokeWidth = AppConstant.STROKE_WIDTH_4;
			setStrokeWidth(mStrokeWidth);
			break;
		case 4:
			mStrokeWidth = AppConstant.STROKE_WIDTH_5;
			setStrokeWidth(mStrokeWidth);
			break;

		case 5:
			mStrokeWidth = AppConstant.STROKE_WIDTH_6;
			setStrokeWidth(mStrokeWidth);
			break;

		}
	}

	@Override
	public void onPause()
	{
		// Pauses the ad before super.onPause, and onResume resumes it only after super.onResume,
		// so the ad runs only while the activity is in the resumed state.
		if(adView!=null)
		{
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if(adView!=null)
		{
			adView.resume();
		}
	}

}
