/*
 * Opens the share screen on a saved JPEG named by the final_image_path extra, checks that this
 * image is shown, then checks that Share starts a chooser around a SEND of that same file.
 */
package com.midevex.moviepostereditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareScreenActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void showsTheSavedImageAndSharesItThroughTheChooser() throws Exception {
		// Width 40 is what the check below reads back from the ImageView, so it shows the given
		// file was loaded and not some other image.
		File saved = SplashScreenTest.jpeg(folder.newFile("saved.jpg"), 40, 30);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ShareScreenActivity.class)
				.putExtra("final_image_path", saved.getPath());
		ShareScreenActivity share = Robolectric.buildActivity(ShareScreenActivity.class, start).setup().get();
		assertEquals(40, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_image)).getDrawable()).getBitmap().getWidth());

		share.findViewById(R.id.share_button).performClick();
		// Nothing really starts under Robolectric, so the chooser is taken from the shadow and its
		// EXTRA_INTENT unwrapped.
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
