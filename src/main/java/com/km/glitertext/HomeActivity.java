/*
 * Launcher with two actions: one opens the system picker over external images and, on a successful
 * answer, loads the chosen photo into the editor's static bitmap before starting the editor; the
 * other opens the creations gallery.
 */
package com.km.glitertext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.km.glitertext.utils.Utils;

/**
 * Launcher screen: picks a photo from the gallery into the editor, or opens the saved creations.
 */
public class HomeActivity extends Activity {
	/**
	 * Checked in onActivityResult so only this pick's answer is handled.
	 */
	private static final int REQUEST_PICK_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
	}

	public void onPickPhotoClick(View v) {
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				REQUEST_PICK_PHOTO);
	}

	public void onCreationsClick(View v) {
		startActivity(new Intent(this, CreationGallery.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK) {
			// The photo reaches the editor through a static field, so it must be set before the
			// editor starts; a null load still opens the editor, which then shows the load-failure
			// message.
			ChalkMainActivity.mBmpImage = Utils.getBitmap(data.getData(), this);
			startActivity(new Intent(this, ChalkMainActivity.class));
		}
	}

}
