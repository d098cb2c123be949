/*
 * Drives the glitter editor under Robolectric on a plain dark-grey photo, drawing strokes with
 * dispatched touch events and checking pixels by rendering the drawing view into a bitmap. Painted
 * points are compared with the top-left pixel of a pattern drawable, untouched points with the
 * photo colour. Save tests poll with real sleeps because saving finishes off the main thread, and
 * some tests put a plain file where a save folder belongs to force a failure.
 */
package com.km.glitertext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.km.glitertext.beans.AppConstant;
import com.km.glitertext.utils.UtilUIEffectMenu;
import com.km.glitertext.utils.Utils;
import com.km.glitertext.views.ChalkView;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	/**
	 * A uniform fill, so any unpainted point of the scaled photo reads exactly this colour.
	 */
	private static final int PHOTO = Color.DKGRAY;
	private ActivityController<ChalkMainActivity> controller;
	private ChalkMainActivity editor;
	private ChalkView view;

	@Before
	public void openEditorOnPhoto() {
		// Must be set before building, since the editor takes its photo from this static field
		// during setup.
		ChalkMainActivity.mBmpImage = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		ChalkMainActivity.mBmpImage.eraseColor(PHOTO);
		// setup runs the activity through to visible, so the views are laid out and shown can size
		// its bitmap from them.
		controller = Robolectric.buildActivity(ChalkMainActivity.class).setup();
		editor = controller.get();
		view = editor.findViewById(R.id.stickerView);
	}

	/** A finger stroke from (x1, y1) to (x2, y2). */
	static void stroke(View v, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		// Four moves at quarter steps: from 20 to 200 they land at 65, 110, 155 and 200, so the
		// midpoint 110 that the tests sample lies on the path.
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/**
	 * A bare down and up at (1,1), for buttons that act on touch events, which performClick does
	 * not dispatch.
	 */
	static void press(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private int shown(int x, int y) {
		// Renders the whole view afresh, photo and strokes together, so the read shows what the
		// view draws now.
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	private int pattern(int drawable) {
		// The decoded drawable's top-left pixel, the value a painted point is expected to equal.
		return BitmapFactory.decodeResource(editor.getResources(), drawable).getPixel(0, 0);
	}

	/**
	 * All three selector panels hidden means the last choice closed every menu.
	 */
	private void assertPanelsClosed() {
		assertEquals(View.INVISIBLE, editor.findViewById(R.id.hori_scrl_brus_color_photo).getVisibility());
		assertEquals(View.INVISIBLE, editor.findViewById(R.id.hori_scrl_brus_size_photo).getVisibility());
		assertEquals(View.INVISIBLE, editor.findViewById(R.id.verti_scrl_brus_set_color).getVisibility());
	}

	@Test
	public void fingerStrokeDrawsThePatternOverThePhoto() {
		// With no choice made, the stroke uses the light-green glitter; 50 pixels below it the
		// photo still shows.
		stroke(view, 20, 100, 200, 100);
		assertEquals(pattern(R.drawable.patteren_glitter_green_light), shown(110, 100));
		assertEquals(PHOTO, shown(110, 150));
	}

	/** Colour, the third set, its fifth pattern: silver. */
	private void chooseSilver() {
		// Colour opens the row of sets; the third set then opens its column of patterns.
		editor.findViewById(R.id.button_colour).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.hori_scrl_brus_color_photo).getVisibility());
		editor.findViewById(AppConstant.COLOR_SELECTOR_ARRAY[2]).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.verti_scrl_brus_set_color).getVisibility());
		editor.findViewById(AppConstant.COLOR_SELECTOR_ARRAY_SET3[4]).performClick();
	}

	@Test
	public void chosenColourPaintsTheNextStroke() {
		chooseSilver();
		assertPanelsClosed();
		stroke(view, 20, 100, 200, 100);
		assertEquals(pattern(R.drawable.patteren_glitter_silver), shown(110, 100));
	}

	@Test
	public void patternOfAClosedEditorStillPaintsInTheNext() {
		chooseSilver();
		// Tears the first editor down fully, then the setup method builds a second one on a fresh
		// photo.
		controller.pause().stop().destroy();
		openEditorOnPhoto();
		chooseSilver();
		stroke(view, 20, 100, 200, 100);
		assertEquals(pattern(R.drawable.patteren_glitter_silver), shown(110, 100));
	}

	@Test
	public void largerSizeDrawsAWiderStroke() {
		editor.findViewById(R.id.button_size).performClick();
		// The size row opens with the first size's selected image on its first shape view.
		assertEquals(AppConstant.SIZE_ARRAY_SELECTED[0], shadowOf(UtilUIEffectMenu.shapeViews.get(0)
				.getDrawable()).getCreatedFromResId());
		editor.findViewById(AppConstant.SIZE_ARRAY_SELECTED[5]).performClick();
		assertPanelsClosed();
		stroke(view, 20, 60, 200, 60);
		editor.findViewById(R.id.button_size).performClick();
		editor.findViewById(AppConstant.SIZE_ARRAY_SELECTED[0]).performClick();
		stroke(view, 20, 160, 200, 160);
		int glitter = pattern(R.drawable.patteren_glitter_green_light);
		// 15 pixels off the centre of the wide stroke at 60 is still glitter, while 5 off the thin
		// one at 160 already shows the photo.
		assertEquals(glitter, shown(110, 60 + 15));
		assertEquals(glitter, shown(110, 160));
		assertEquals(PHOTO, shown(110, 160 + 5));
	}

	@Test
	public void undoTakesTheLastStrokeOutAndRedoBringsItBack() {
		int glitter = pattern(R.drawable.patteren_glitter_green_light);
		stroke(view, 20, 100, 200, 100);
		press(editor.findViewById(R.id.button_Undo));
		assertEquals(PHOTO, shown(110, 100));
		press(editor.findViewById(R.id.button_Redo));
		assertEquals(glitter, shown(110, 100));
	}

	@Test
	public void saveWritesTheDrawingAsATimeStampedPngAndClosesTheEditor() throws Exception {
		stroke(view, 20, 100, 200, 100);
		press(editor.findViewById(R.id.button_save));
		// Waits up to 500 × 20 ms, ten seconds, for the background save to finish the activity.
		for (int i = 0; i < 500 && !editor.isFinishing(); i++) {
			Thread.sleep(20);
		}
		// Runs messages queued on the main thread, such as the toast, before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(editor.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Glitter Text Photo saved."));
		File[] saved = new File(Environment.getExternalStorageDirectory(), "GliterText").listFiles();
		assertEquals(1, saved.length);
		// The name must be "Glitr_", fourteen digits and ".png"; the name itself is the failure
		// message.
		assertTrue(saved[0].getName(), saved[0].getName().matches("Glitr_\\d{14}\\.png"));
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		// The PNG is as wide as the view, not the 100-pixel photo, so it is read at the same
		// coordinates as shown.
		assertEquals(view.getWidth(), png.getWidth());
		assertEquals(pattern(R.drawable.patteren_glitter_green_light), png.getPixel(110, 100));
		assertEquals(PHOTO, png.getPixel(110, 150));
	}

	@Test
	public void failedSaveClosesTheProgressAndSaysSoInTheOpenEditor() throws Exception {
		// A plain file standing at the GliterText folder's path makes the save fail.
		new File(Environment.getExternalStorageDirectory(), "GliterText").createNewFile();
		press(editor.findViewById(R.id.button_save));
		Dialog progress = ShadowDialog.getLatestDialog();
		// Idles the main looper on each pass so the result posted from the save can close the
		// dialog.
		for (int i = 0; i < 500 && progress.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		assertFalse(editor.isFinishing());
		assertEquals("Photo could not be saved.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adsFollowTheLifecycleAndClosingFreesThePhoto() {
		Bitmap photo = ChalkMainActivity.mBmpImage;
		// recreate destroys this instance, and that destroy must recycle the static photo.
		controller.pause().resume().recreate();
		assertTrue(photo.isRecycled());
		controller.pause().stop().destroy();
	}

	@Test
	public void helpersSaveJpegsAndCropCirclesAndClearTheCanvas() {
		// A 100 by 50 photo is wider than tall, so the crop is the scaled photo height: with scale
		// s the saved image is 50·s high.
		view.setPickedBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
		view.setDrawingCacheEnabled(true);
		assertTrue(Utils.saveImage(view, 100, 50));
		// The pauses space the saves in time; sorting by name below relies on names following save
		// order.
		SystemClock.sleep(5);
		assertTrue(Utils.saveBoardImage(view));
		SystemClock.sleep(5);
		// A 900-high photo scaled to the view's width is capped at the view's height in the saved
		// file, as asserted below.
		view.setPickedBitmap(Bitmap.createBitmap(100, 900, Bitmap.Config.ARGB_8888));
		assertTrue(Utils.saveImage(view, 100, 900));
		File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				AppConstant.APP_FOLDER).listFiles();
		Arrays.sort(saved);
		assertEquals(3, saved.length);
		Bitmap crop = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(view.getWidth(), crop.getWidth());
		assertEquals((int) (50 * view.getScale()), crop.getHeight());
		assertEquals(view.getHeight(), BitmapFactory.decodeFile(saved[1].getPath()).getHeight());
		assertEquals(view.getHeight(), BitmapFactory.decodeFile(saved[2].getPath()).getHeight());

		Bitmap circle = UtilUIEffectMenu.getCircleBitmap(editor, R.drawable.patteren_glitter_gold);
		// The circle's corner is transparent, while a point just inside carries the pattern.
		assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0));
		assertEquals(pattern(R.drawable.patteren_glitter_gold), circle.getPixel(4, 4));

		stroke(view, 20, 100, 200, 100);
		// clearCanvas drops the stroke both from checkPath and from the drawing.
		assertTrue(view.checkPath());
		view.clearCanvas();
		assertFalse(view.checkPath());
		assertNotEquals(pattern(R.drawable.patteren_glitter_green_light), shown(110, 100));
	}

	@Test
	public void helpersReportASaveThatFails() throws Exception {
		File notAFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				AppConstant.APP_FOLDER);
		// Creates the Pictures folder so a plain file can stand where the app folder belongs,
		// making both helpers return false.
		notAFolder.getParentFile().mkdirs();
		notAFolder.createNewFile();
		view.setPickedBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
		view.setDrawingCacheEnabled(true);
		assertFalse(Utils.saveImage(view, 100, 50));
		assertFalse(Utils.saveBoardImage(view));
	}
}
