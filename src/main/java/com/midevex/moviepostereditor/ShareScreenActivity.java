/*
 * Displays the JPEG whose path arrives in the intent, decoded at full size, and offers a chooser
 * that sends that file as an image/jpeg stream.
 */
package com.midevex.moviepostereditor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/** Shows the saved image and shares it through the system chooser. */
public class ShareScreenActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_screen);

		final String path = getIntent().getStringExtra("final_image_path");
		((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeFile(path));
		findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("image/jpeg");
				send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				// Wrapping the intent in a chooser makes the user pick a target app on every
				// share.
				startActivity(Intent.createChooser(send, getString(R.string.share)));
			}
		});
	}
}
