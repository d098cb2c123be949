/*
 * Shows the PNGs saved by the chalk editor as a grid of thumbnails captioned with their save time,
 * and opens ArtPicture with the tapped file's path. The list is rebuilt from disk on every
 * onResume, so drawings saved while the gallery was in the background appear on return. When
 * nothing decodes, the grid is hidden and a warning text is shown.
 */
package com.km.glitertext;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CreationGallery extends Activity {
	private GridView gridView;
	private CreationsAdapter customGridAdapter;
	private static final String TAG = "KM";
	/**
	 * Rebuilt by getData on each resume; the click listener reads it by grid position, which lines
	 * up because the adapter is built from this same list.
	 */
	private ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
	/**
	 * fmt reads the 14-digit stamp the editor puts in each file name, using the same pattern, and
	 * sdf turns it into a caption of month, day and 12-hour time with AM or PM.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"MMM dd hh:mm aaa");
	private static DateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");

	AdView adView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layoutgrid);
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	private void getData() {

		imageItems = new ArrayList<ImageItem>();

		String filePath = Environment.getExternalStorageDirectory().toString()
				+ getString(R.string.image_path);

		// drop the trailing six characters of the image path to get the folder
		filePath = filePath.substring(0, filePath.length() - 6);

		Log.v(TAG, "filePath :" + filePath);
		File dir = new File(filePath);
		Log.v(TAG, "exist :" + dir.exists());

		if (dir.exists()) {
			File[] files = dir.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {

					return name.toLowerCase().endsWith(".png");
				}
			});

			// listFiles gives null when the folder can't be listed; that shows as no saves.
			for (int i = 0; files != null && i < files.length; i++) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 4 decodes a quarter of the width and height, a sixteenth of the
				// pixels, which is enough for thumbnails.
				options.inSampleSize = 4;
				Bitmap bitmap = null;
				try {
					InputStream in = getContentResolver()
							.openInputStream(Uri.fromFile(files[i]));
					bitmap = BitmapFactory.decodeStream(in, null, options);
					in.close();
				} catch (Exception e) {
				}
				// A file that fails to open or decode keeps bitmap null and is left out of the
				// grid.
				if (bitmap != null) {
					// Skips the six characters that the folder path above drops from image_path,
					// which begin each name the editor writes, and the extension, leaving the
					// stamp; if that doesn't parse, the raw text stays as the caption.
					String datestr = files[i].getName().substring(6,
							files[i].getName().lastIndexOf("."));
					try {
						datestr = sdf.format(fmt.parse(datestr));
					} catch (ParseException e) {
					}
					imageItems.add(new ImageItem(bitmap, datestr, files[i]
							.getAbsolutePath()));
				}

			}

		}

	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		getData();
		// The adapter and click listener are set up again on every resume so they use the fresh
		// list.
		gridView = (GridView) findViewById(R.id.gridView);

		TextView warn = (TextView) findViewById(R.id.textWarn);
		if (imageItems.size() > 0) {
			warn.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			customGridAdapter = new CreationsAdapter(this,
					R.layout.row_grid, imageItems);
			gridView.setAdapter(customGridAdapter);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					Log.v(TAG, "selected :" + position);
					Intent intent = new Intent(CreationGallery.this,
							ArtPicture.class);

					intent.putExtra("imgPath",
							imageItems.get(position).getImagePath());

					startActivity(intent);

				}
			});
		} else {
			// With no readable saves, the grid is hidden and the warning text is shown instead.
			gridView.setVisibility(View.GONE);
			warn.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

}
