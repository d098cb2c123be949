/*
 * Checks the launcher and photo loading under Robolectric by registering its own content provider
 * under the "media" authority, which answers every query with one _data row and serves one local
 * file. pick clicks Pick Photo, answers the picker with an item Uri from that store, and builds
 * the editor from the intent the launcher started. Tests then read the loaded bitmap from the
 * editor's static field.
 */
package com.km.glitertext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.Button;

import com.km.glitertext.views.ChalkView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** The host's media store: a picked photo's _data column and its file. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * File served for any Uri; photo() sets it before each pick.
		 */
		static File photo;
		/**
		 * When true the _data column holds null, so the path is withheld and the bytes are
		 * reachable only through openFile.
		 */
		static boolean pathless;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores the Uri, projection and selection: every query gets the same single row.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { pathless ? null : photo.getPath() });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Throws FileNotFoundException when the file is missing, which the failure test relies
			// on.
			return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private HomeActivity home;

	@Before
	public void launch() {
		// A static flag, reset because an earlier test may leave it set.
		MediaStoreProvider.pathless = false;
		// Registered under "media", the authority of MediaStore content Uris, so the app's queries
		// reach this class.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** The photo that the media store holds; ExifInterface asks the store for it too. */
	private static File photo(int width, int height, Bitmap.CompressFormat format) throws Exception {
		// The same cache file each call, so a later photo replaces the earlier one.
		MediaStoreProvider.photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo");
		try (FileOutputStream out = new FileOutputStream(MediaStoreProvider.photo)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(format, 90, out);
		}
		return MediaStoreProvider.photo;
	}

	/** Pick Photo, the gallery answers with the store's photo, and the editor opens. */
	private ChalkMainActivity pick() {
		home.findViewById(R.id.button_pick_photo).performClick();
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// The answer names item 7 among external images; the provider serves the same file for any
		// id.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		Intent editor = shadowOf(home).getNextStartedActivity();
		// Built from the intent the launcher started, after onActivityResult has set the static
		// photo.
		return Robolectric.buildActivity(ChalkMainActivity.class, editor).setup().get();
	}

	@Test
	public void launcherOffersBothButtonsAndOpensYourCreations() {
		assertEquals("Pick Photo", ((Button) home.findViewById(R.id.button_pick_photo)).getText().toString());
		Button creations = home.findViewById(R.id.button_creations);
		assertEquals("Your Creations", creations.getText().toString());
		creations.performClick();
		assertEquals(CreationGallery.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pickedPhotoOpensInTheEditorFittedToItsWidth() throws Exception {
		photo(160, 100, Bitmap.CompressFormat.PNG);
		ChalkMainActivity editor = pick();
		ChalkView view = editor.findViewById(R.id.stickerView);
		assertEquals(160, ChalkMainActivity.mBmpImage.getWidth());
		// Fitted to width: scale is view width over 160, e.g. 480 / 160 = 3.
		assertEquals(view.getWidth() / 160f, view.getScale(), 0.001f);
		// Centred vertically: at that scale the photo is 300 high, so in an 800-high view the
		// offset is (800 - 300) / 2 = 250.
		assertEquals((view.getHeight() - 100 * view.getScale()) / 2, view.getYTranslate(), 0.001f);
	}

	@Test
	public void pickedPhotoIsTurnedByExifAndSampledWhenLarge() throws Exception {
		File turned = photo(60, 20, Bitmap.CompressFormat.JPEG);
		ExifInterface exif = new ExifInterface(turned.getPath());
		// The rotate-90 tag written into the JPEG's EXIF makes loading swap width and height, so
		// 60 by 20 loads as 20 by 60.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		pick();
		assertEquals(20, ChalkMainActivity.mBmpImage.getWidth());
		assertEquals(60, ChalkMainActivity.mBmpImage.getHeight());

		photo(1200, 800, Bitmap.CompressFormat.PNG);
		pick();
		// 1200 by 800 loads at a quarter per side, 300 by 200.
		assertEquals(300, ChalkMainActivity.mBmpImage.getWidth());
		assertEquals(200, ChalkMainActivity.mBmpImage.getHeight());
	}

	@Test
	public void photoWithNoPathInTheStoreStillLoads() throws Exception {
		photo(160, 100, Bitmap.CompressFormat.PNG);
		MediaStoreProvider.pathless = true;
		pick();
		assertEquals(160, ChalkMainActivity.mBmpImage.getWidth());
	}

	@Test
	public void photoThatCannotBeOpenedShowsTheFailureMessage() {
		// A path that does not exist makes openFile throw.
		MediaStoreProvider.photo = new File("/no/such/photo.jpg");
		ChalkMainActivity editor = pick();
		// The load yields null, and the editor shows the failure toast instead of a photo.
		assertNull(ChalkMainActivity.mBmpImage);
		assertEquals(editor.getString(R.string.loading_fail_message), ShadowToast.getTextOfLatestToast());
	}
}
