/*
 * Checks the creations gallery under Robolectric by writing real PNGs into GliterText on external
 * storage and rebuilding the screen. Labels are read by building each grid cell through the
 * adapter, and a tap is followed into the picture screen and its share chooser. Each file's width
 * marks which file an opened screen shows, so the tests do not depend on grid order.
 */
package com.km.glitertext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * Writes a blank PNG of the given width and a height of 40, creating the folder first.
	 */
	private static File save(String name, int width) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "GliterText/" + name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
		}
		return file;
	}

	private static HashSet<String> labels(GridView grid) {
		HashSet<String> labels = new HashSet<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// A null recycled view makes the adapter inflate a fresh cell for each position.
			View row = grid.getAdapter().getView(i, null, grid);
			labels.add(((TextView) row.findViewById(R.id.text)).getText().toString());
		}
		// A set, since label order is not asserted.
		return labels;
	}

	@Test
	public void gridShowsEachSavedPngLabelledByItsDateAndIsRebuiltOnResume() throws Exception {
		save("Glitr_20261217093000.png", 80);
		save("Glitr_20261218154500.png", 80);
		// A non-PNG file in the folder gets no cell: only two labels follow.
		new File(Environment.getExternalStorageDirectory(), "GliterText/notes.txt").createNewFile();
		ActivityController<CreationGallery> controller = Robolectric.buildActivity(CreationGallery.class).setup();
		GridView grid = controller.get().findViewById(R.id.gridView);
		assertEquals(View.GONE, controller.get().findViewById(R.id.textWarn).getVisibility());
		// Timestamped names become month, day and 12-hour time, so a 1545 in the name reads 03:45
		// PM.
		assertEquals(new HashSet<String>(Arrays.asList("Dec 17 09:30 AM", "Dec 18 03:45 PM")), labels(grid));

		// A name without a timestamp is labelled with the part between "Glitr_" and ".png".
		save("Glitr_sketch.png", 80);
		// The grid is rebuilt on resume, so the new file appears without a fresh activity.
		controller.pause().resume();
		grid = controller.get().findViewById(R.id.gridView);
		assertEquals(new HashSet<String>(Arrays.asList("Dec 17 09:30 AM", "Dec 18 03:45 PM", "sketch")), labels(grid));
	}

	@Test
	public void noSavesShowTheMessageInsteadOfTheGridUntilOneIsSaved() throws Exception {
		ActivityController<CreationGallery> controller = Robolectric.buildActivity(CreationGallery.class).setup();
		CreationGallery gallery = controller.get();
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.textWarn).getVisibility());
		assertEquals(View.GONE, gallery.findViewById(R.id.gridView).getVisibility());

		File notAFolder = new File(Environment.getExternalStorageDirectory(), "GliterText");
		// A plain file at the folder's path counts as no saves, so the message stays up.
		notAFolder.createNewFile();
		controller.pause().resume();
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.textWarn).getVisibility());

		// Frees the path so the save helper can create the folder.
		notAFolder.delete();
		save("Glitr_20261217093000.png", 80);
		controller.pause().resume();
		assertEquals(View.GONE, gallery.findViewById(R.id.textWarn).getVisibility());
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.gridView).getVisibility());
	}

	@Test
	public void tapOpensTheCreationWhichSharesIt() throws Exception {
		save("Glitr_20261217093000.png", 80);
		// Widths 80 and 120 tell the two files apart whichever one lands at position 1.
		save("Glitr_20261218154500.png", 120);
		CreationGallery gallery = Robolectric.buildActivity(CreationGallery.class).setup().get();
		GridView grid = gallery.findViewById(R.id.gridView);
		String path = ((ImageItem) grid.getAdapter().getItem(1)).getImagePath();
		// Clicks position 1 with no view; the gallery passes that item's path as "imgPath".
		grid.performItemClick(null, 1, 1);
		Intent open = shadowOf(gallery).getNextStartedActivity();
		assertEquals(ArtPicture.class.getName(), open.getComponent().getClassName());
		assertEquals(path, open.getStringExtra("imgPath"));

		ArtPicture picture = Robolectric.buildActivity(ArtPicture.class, open).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) picture.findViewById(R.id.imageView)).getDrawable()).getBitmap();
		assertEquals(path.endsWith("154500.png") ? 120 : 80, shown.getWidth());
		picture.findViewById(R.id.button_share).performClick();
		Intent chooser = shadowOf(picture).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
