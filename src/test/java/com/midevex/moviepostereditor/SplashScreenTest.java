/*
 * Each test starts from a splash on which Choose photo was pressed, answers the kept picker intent
 * through the shadow, then checks BitmapHolder.selectedBitmap, the latest toast and whether an
 * activity started; jpeg also serves ShareScreenActivityTest.
 */
package com.midevex.moviepostereditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SplashScreen splash;
	private Intent pick;

	@Before
	public void pressChoosePhoto() {
		// The field is static and outlives activities, so it is cleared first;
		// theSplashMakesItsAdOnlyWhenOnline then sees an ad made by this splash, not one left over
		// from an earlier test.
		SplashScreen.interstitialAd = null;
		splash = Robolectric.setupActivity(SplashScreen.class);
		splash.findViewById(R.id.choose_photo).performClick();
		pick = shadowOf(splash).getNextStartedActivityForResult().intent;
		// Taking the picker from the plain started queue too drains it, so a later
		// getNextStartedActivity sees only what the result handler starts.
		assertEquals(pick, shadowOf(splash).getNextStartedActivity());
	}

	/**
	 * Writes a blank ARGB_8888 bitmap of that size as a quality-90 JPEG and returns the same file,
	 * which the caller owns.
	 */
	static File jpeg(File file, int width, int height) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	@Test
	public void aPickedPhotoOpensDownsampledAndScaledToTheEditingArea() throws Exception {
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		File photo = jpeg(folder.newFile("photo.jpg"), 1600, 2400);
		shadowOf(splash).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The 1600 by 2400 photo must be held 400 wide, one quarter, so it is reduced before
		// editing rather than kept at full size.
		assertEquals("downsampled to about the screen", 400, BitmapHolder.selectedBitmap.getWidth());

		Intent edit = shadowOf(splash).getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
		EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.editimage)).getDrawable()).getBitmap();
		// The editing area is the full screen width and the height less a ninth in integer
		// division: a height of 800 gives 800 - 88 = 712.
		assertEquals(editor.screenWidth, shown.getWidth());
		assertEquals(editor.screenHeight - editor.screenHeight / 9, shown.getHeight());
	}

	@Test
	public void aCancelledPickOrAFileThatIsNoImageLeavesTheUserOnTheSplash() throws Exception {
		shadowOf(splash).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals(splash.getString(R.string.no_photo), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());

		File text = folder.newFile("notes.txt");
		FileOutputStream out = new FileOutputStream(text);
		out.write("not a photo".getBytes("UTF-8"));
		out.close();
		// Resetting means the next check can only pass on a new toast, not on the one left by the
		// cancel.
		ShadowToast.reset();
		shadowOf(splash).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
		assertEquals(splash.getString(R.string.no_photo), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void theSplashMakesItsAdOnlyWhenOnline() {
		// Robolectric reports an active network by default, so the splash built in setup made the
		// ad.
		assertNotNull(SplashScreen.interstitialAd);
		SplashScreen.interstitialAd = null;
		ConnectivityManager connectivity = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.setupActivity(SplashScreen.class);
		assertNull(SplashScreen.interstitialAd);
	}
}
