/*
 * Helpers for screen size, loading a picked image into a bitmap, and writing the ChalkView drawing
 * cache to a JPEG. getBitmap gets a file path from getRealPathFromURI to read the EXIF
 * orientation. It then decodes the stream once for bounds and a second time, downsampled, for
 * pixels, and rotates the result. saveImage crops the cache to the scaled image area before
 * writing, while saveBoardImage writes the whole cache. Both save into Pictures/GliterText under a
 * millisecond-stamped name.
 */
package com.km.glitertext.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.km.glitertext.beans.AppConstant;
import com.km.glitertext.views.ChalkView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Contains utils which are used in application
 */
public class Utils {

	/**
	 * On HONEYCOMB and newer, the width comes from Display.getSize. Older devices use the
	 * deprecated getWidth. Both report the default display in pixels.
	 */
	@SuppressLint("NewApi")
	public static int getDeviceWidth(Context context) {

		int width = 0;

		Point pointsize = new Point();

		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			display.getSize(pointsize);
			width = pointsize.x;
		} else {
			width = display.getWidth();
		}

		return width;
	}

	/**
	 * Same version split as getDeviceWidth, returning the height.
	 */
	@SuppressLint("NewApi")
	public static int getDeviceHeight(Context context) {

		int height = 0;
		Point pointsize = new Point();
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			display.getSize(pointsize);
			height = pointsize.y;
		} else {
			height = display.getHeight();
		}

		return height;
	}

	/**
	 * Crops the drawing cache to the image area. Example: an 800x600 image at scale 1.5 gives a
	 * 1200x900 crop starting at x 0, y = getYTranslate. An image taller than the view, whose
	 * getYTranslate is negative, is cropped to the view's height from its top.
	 */
	public static boolean saveImage(ChalkView mChalkView,int originalbmpwidth, int originalbmpheight) {
		Bitmap mBitmapSave;
		Bitmap bitmap;
		boolean isSaved = false;
		File saveLocation;
		File mFile;
		FileOutputStream out = null;
		mBitmapSave = mChalkView.getDrawingCache();
		// Clamping at 0 keeps the crop start inside the cache when the image is shifted upward.
		int top = Math.max(0, (int) mChalkView.getYTranslate());
		// The crop always starts at x 0 and uses the scaled image width. The height is capped at
		// what the cache has left below top.
		bitmap = Bitmap
				.createBitmap(mBitmapSave,
						0,
						top,
						(int) (originalbmpwidth * mChalkView.getScale()),
						Math.min((int) (originalbmpheight * mChalkView.getScale()),
								mBitmapSave.getHeight() - top));

		// Folder and file naming are shared with saveBoardImage.
		saveLocation = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/"
				+ AppConstant.APP_FOLDER + "/");
		if (!saveLocation.exists()) {
			saveLocation.mkdirs();
		}
		mFile = new File(saveLocation, AppConstant.FILE_PREFIX + System.currentTimeMillis()
				+ AppConstant.FILE_EXTENSION);
		try {
			if (!mFile.exists()) {
				mFile.createNewFile();
			}
			out = new FileOutputStream(mFile);
			// Quality 100; any exception on the write path is printed and reported as false.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			isSaved = true;

		} catch (Exception e) {
			e.printStackTrace();
			isSaved = false;
		}
		return isSaved;
	}

	/**
	 * Queries the MediaStore DATA column and returns the first row's value, closing the cursor in
	 * any case. A null cursor or a missing column throws to the caller.
	 */
	public static String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	
	/**
	 * Returns the image downsampled and rotated upright, or null when the URI cannot be opened or
	 * decoding runs out of memory.
	 */
	public static Bitmap getBitmap(Uri pathUri, Context ctx) {
		
		int angle = 0;
		Bitmap bmp = null;
		InputStream in = null;
		Log.e("Image URI", pathUri.toString() + "");

		try {
			in = ctx.getContentResolver().openInputStream(pathUri);

			try {
				ExifInterface ei = null;

				// EXIF is read through a file path. When the store gives no path or the file can't
				// be read, the angle stays 0 and the image is loaded unrotated.
				ei = new ExifInterface(Utils.getRealPathFromURI(ctx, pathUri));

				// Only the 90, 180 and 270 rotations are recognised; every other orientation value
				// leaves the angle at 0.
				int orientation = ei.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					angle = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					angle = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					angle = 270;
					break;
				default:
					break;
				}
				Log.v("WallPaper", "Angle of rotation =" + angle);

			} catch (Exception ioe) {
			}
			
			
			BitmapFactory.Options srcOptions = new BitmapFactory.Options();
			// A bounds-only decode returns no pixels and just fills outWidth and outHeight, but it
			// consumes the stream.
			srcOptions.inJustDecodeBounds = true;
			bmp = BitmapFactory.decodeStream(in, null, srcOptions);

			// For Bitmap To Consume Less Memory
			BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();

			// Downsample large images
			if (srcOptions.outHeight > 1000 || srcOptions.outWidth > 1000) {
				// Example: a 4000x3000 image decodes at about 1000x750. An image exactly 1000 on
				// both sides is not sampled, because the test is strictly greater.
				bmpFactoryOptions.inSampleSize = 4;
			}
			try {
				in.close();
			} catch (IOException e) {
			}
			in = ctx.getContentResolver().openInputStream(pathUri);

			bmp = BitmapFactory.decodeStream(in, null, bmpFactoryOptions);
			// Rotation is applied after sampling; a 1000x750 bitmap turned 90 degrees becomes
			// 750x1000. The unrotated copy is recycled.
			if (angle != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(angle);
				Bitmap bmpRotated = Bitmap.createBitmap(bmp, 0, 0,
						bmp.getWidth(), bmp.getHeight(), matrix, true);
				bmp.recycle();
				return bmpRotated;

			}

		} catch (FileNotFoundException e) {
			Log.e("WallPaper", "file " + pathUri.toString() + " not found");
			return null;
		} catch (OutOfMemoryError e) {
			// Recycles any partly built bitmap and returns null instead of propagating the error.
			if (bmp != null)
				bmp.recycle();
			System.gc();
			return null;
		} finally {
			// Closes whichever stream is open on every exit, including the early return of the
			// rotated bitmap.
			try {
				in.close();
			} catch (Exception e) {
			}

		}
		return bmp;
	}
	
	/**
	 * Writes the full drawing cache with no crop, to the same folder and naming scheme as
	 * saveImage.
	 */
	public static boolean saveBoardImage(ChalkView mChalkView) {
		Bitmap mBitmapSave;
		boolean isSaved = false;
		File saveLocation;
		File mFile;
		FileOutputStream out = null;
		
		mBitmapSave = mChalkView.getDrawingCache();
		saveLocation = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/"
				+ AppConstant.APP_FOLDER + "/");
		if (!saveLocation.exists()) {
			saveLocation.mkdirs();
		}
		mFile = new File(saveLocation, AppConstant.FILE_PREFIX + System.currentTimeMillis()
				+ AppConstant.FILE_EXTENSION);
		try {
			if (!mFile.exists()) {
				mFile.createNewFile();
			}
			out = new FileOutputStream(mFile);
			mBitmapSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			isSaved = true;

		} catch (Exception e) {
			e.printStackTrace();
			isSaved = false;
		}
		return isSaved;
		
	}

}
