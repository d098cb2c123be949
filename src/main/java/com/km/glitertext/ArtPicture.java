/*
 * Displays the PNG decoded from the file path in the "imgPath" extra, and on a share tap offers
 * that same file to other apps as an image/png send.
 */
package com.km.glitertext;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows one saved creation, named by the extra "imgPath", and shares it.
 */
public class ArtPicture extends Activity {
	/**
	 * Kept from onCreate so onShareClick shares the same file that is shown.
	 */
	private String imgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.art_picture);
		imgPath = getIntent().getStringExtra("imgPath");
		((ImageView) findViewById(R.id.imageView)).setImageBitmap(BitmapFactory
				.decodeFile(imgPath));
	}

	public void onShareClick(View v) {
		// Wrapping the send in a chooser lets the user pick the receiving app each time.
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/png");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
		startActivity(Intent.createChooser(share, getString(R.string.share)));
	}

}
