/*
 * Each step reads the next intent from the previous activity's shadow, so start must run in order;
 * open builds whatever activity an intent names and screenshot saves its window after the main
 * looper settles.
 */
package com.midevex.moviepostereditor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app with Robolectric as its host: mvn test -Dtest=Launch -Dimage=PHOTO. It opens the
 * launcher activity, presses Choose photo, answers the picker with PHOTO (the part a gallery app
 * would do) and writes a PNG of each screen it reaches into target/screens/. Its name keeps it out
 * of a plain mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = open(launch);
		screenshot(splash, "splash");
		splash.findViewById(R.id.choose_photo).performClick();
		// The click only records the picker intent; taking it with getNextStartedActivityForResult
		// lets receiveResult match the request code it was started with.
		Intent pick = shadowOf(splash).getNextStartedActivityForResult().intent;
		// -Dimage is required: without it getProperty gives null and new File throws
		// NullPointerException.
		shadowOf(splash).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(System.getProperty("image")))));
		Intent edit = shadowOf(splash).getNextStartedActivity();
		// If the splash rejects the image, the failure message is its latest toast.
		assertNotNull(ShadowToast.getTextOfLatestToast(), edit);
		screenshot(open(edit), "editor");
	}

	private static Activity open(Intent intent) throws Exception {
		// The intent must name its component explicitly; setup takes the activity through create,
		// start and resume and makes it visible.
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	private static void screenshot(Activity activity, String name) throws Exception {
		// Running the looper for 100 ms lets posted layout and drawing work finish first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View screen = activity.getWindow().getDecorView();
		screen.setDrawingCacheEnabled(true);
		File png = new File("target/screens", name + ".png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(screen.getDrawingCache()).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + png.getAbsolutePath());
	}
}
