/*
 * Starts loading an ad when online, then lets the user pick an image through any app that offers
 * image content. The pick is decoded at roughly screen size and handed to EditActivity through
 * BitmapHolder. A cancelled or failed pick ends in a toast and leaves the user on this screen.
 */
package com.midevex.moviepostereditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.midevex.moviepostereditor.util.ConnectionDetector;

import java.io.IOException;
import java.io.InputStream;

/** The launcher: the user chooses a photo, which then opens in EditActivity. */
public class SplashScreen extends AppCompatActivity {

	private static final int PICK_IMAGE = 1;

	/** Created and loaded only when online; EditActivity shows it on save. */
	public static InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// Offline, interstitialAd is not assigned here, so it keeps any earlier value, which is
		// null at first.
		if (new ConnectionDetector(this).isConnectingToInternet()) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.Interstitial_Ad_id_save));
			interstitialAd.loadAd(new AdRequest.Builder().build());
		}

		findViewById(R.id.choose_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap photo = null;
		// Every guard must hold: the matching request code, an OK result and a content Uri.
		// Otherwise photo stays null and the toast below shows.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			photo = decodeScreenSized(data.getData());
		}
		if (photo == null) {
			Toast.makeText(this, R.string.no_photo, Toast.LENGTH_SHORT).show();
			return;
		}
		// The bitmap goes into the static holder before the editor starts, because the editor
		// takes its photo from there when it is created.
		BitmapHolder.selectedBitmap = photo;
		startActivity(new Intent(this, EditActivity.class));
	}

	/** Decodes the photo downsampled to about the screen's size; null when it is not an image. */
	private Bitmap decodeScreenSized(Uri uri) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			// The first pass only fills outWidth and outHeight, without allocating pixels. The
			// sample size is then chosen from those bounds and the screen's pixel size, and the
			// second pass decodes the image itself.
			options.inJustDecodeBounds = true;
			decode(uri, options);
			options.inSampleSize = EditActivity.computeSampleSize(options, metrics.widthPixels, metrics.heightPixels);
			options.inJustDecodeBounds = false;
			return decode(uri, options);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Opens a new stream on every call because a consumed stream cannot be rewound. decodeStream
	 * gives null for data that is not an image.
	 */
	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
