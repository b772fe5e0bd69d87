/*
 * Drives the editor under Robolectric as a user would. Each test opens EditActivity on a plain
 * 160×240 photo and then acts through clicks, list taps and touch events dispatched at window
 * coordinates. It checks the panels, overlays, filtered pixels, the saved file, the media-store
 * insert and the activity started next. Every action is followed by idle(), so posted and delayed
 * work finishes before an assertion. The editor reads shared static state, so startEditor resets
 * it first.
 */
package com.midevex.moviepostereditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.midevex.moviepostereditor.colorpicker.ColorPickerDialog;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

	private EditActivity activity;

	@Before
	public void startEditor() {
		// Static fields outlive activities and tests. A leftover splash ad would stop the editor
		// from making its own, and ClipArt.selected would still hold an earlier test's overlay.
		SplashScreen.interstitialAd = null;
		ClipArt.selected = null;
		Bitmap photo = Bitmap.createBitmap(160, 240, Bitmap.Config.ARGB_8888);
		// One flat colour with green 120 lets the save test tell sticker pixels from photo pixels
		// by their green value alone.
		photo.eraseColor(Color.rgb(200, 120, 40));
		// The editor takes its photo from this holder, just as it does after a pick in
		// SplashScreen.
		BitmapHolder.selectedBitmap = photo;
		activity = startEditActivity();
	}

	static EditActivity startEditActivity() {
		// setup() takes the activity through create, start and resume and makes it visible.
		EditActivity editor = Robolectric.buildActivity(EditActivity.class).setup().get();
		idle();
		return editor;
	}

	static void idle() {
		// Advances the main looper's clock by 100 ms and runs every task due by then, including
		// short delayed posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T find(int id) {
		return (T) activity.findViewById(id);
	}

	private void click(int id) {
		find(id).performClick();
		idle();
	}

	private boolean shows(int imageViewId, int drawableId) {
		Bitmap shown = ((BitmapDrawable) ((ImageView) find(imageViewId)).getDrawable()).getBitmap();
		// Images are compared by their decoded pixels, since the displayed bitmap is never the
		// same object as a fresh decode.
		return shown.sameAs(BitmapFactory.decodeResource(activity.getResources(), drawableId));
	}

	private Bitmap photo() {
		return ((BitmapDrawable) ((ImageView) find(R.id.editimage)).getDrawable()).getBitmap();
	}

	private void tapItem(int listId, int position) {
		RecyclerView list = find(listId);
		View item = list.findViewHolderForAdapterPosition(position).itemView;
		// The item's left and top are relative to the list, which is the frame the list's own
		// dispatch expects.
		float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// A down and then an up 10 ms later at one spot reads as a single tap to the list's
		// gesture detector.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** A one-finger touch on the window, as the screen delivers it. */
	private void touch(int action, float x, float y) {
		// Going through the activity lets hit testing pick the touched view, as a real screen
		// touch would.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		idle();
	}

	/** A touch with two fingers at the given window points; action is for the second finger. */
	private void touch2(int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[0].id = 0;
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[0].x = x0;
		at[0].y = y0;
		at[1].x = x1;
		at[1].y = y1;
		// Pointer ids 0 and 1 keep id and index equal, so getX(0) and getX(1) in the overlay read
		// these two points in order.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		idle();
	}

	private static float[] centre(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// getLocationInWindow gives where the transformed top-left lands. With the default centre
		// pivot, adding half the scaled size reaches the true centre.
		return new float[] { at[0] + view.getWidth() * view.getScaleX() / 2, at[1] + view.getHeight() * view.getScaleY() / 2 };
	}

	private ClipArt3 addSticker(int position) {
		// Opens the sticker panel, taps an entry and closes the panel again, then returns the
		// sticker the editor added last.
		click(R.id.strickerlayout);
		tapItem(R.id.recycler_stricker, position);
		click(R.id.strickerlayout);
		return activity.stickerClipArt;
	}

	private int overlays(Class<?> kind) {
		ViewGroup photoArea = find(R.id.imagelayout);
		int count = 0;
		for (int i = 0; i < photoArea.getChildCount(); i++) {
			// Only direct children of the photo area are counted.
			count += kind.isInstance(photoArea.getChildAt(i)) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void eachTabTogglesItsOwnPanelAndShowsWhichIsOpen() {
		View text = find(R.id.textdialoglinlay), effects = find(R.id.gallerylayout), stickers = find(R.id.strickerbottom_layout);
		click(R.id.textlayout);
		assertEquals(View.VISIBLE, text.getVisibility());
		assertTrue(shows(R.id.textimage, R.drawable.text02));
		assertEquals(Color.WHITE, ((TextView) find(R.id.texttxt)).getCurrentTextColor());

		// Opening effects closes the text panel and turns the text tab back to its inactive icon
		// and its #999999 label.
		click(R.id.effectslayout);
		assertEquals(View.GONE, text.getVisibility());
		assertEquals(View.VISIBLE, effects.getVisibility());
		assertTrue(shows(R.id.textimage, R.drawable.text01));
		assertTrue(shows(R.id.effectsimage, R.drawable.effects02));
		assertEquals(Color.parseColor("#999999"), ((TextView) find(R.id.texttxt)).getCurrentTextColor());

		click(R.id.strickerlayout);
		assertEquals(View.GONE, effects.getVisibility());
		assertEquals(View.VISIBLE, stickers.getVisibility());
		assertTrue(shows(R.id.strickerimage, R.drawable.mask));

		// A second click on the open tab closes its panel instead of reopening it.
		click(R.id.strickerlayout);
		assertEquals(View.GONE, stickers.getVisibility());
		assertTrue(shows(R.id.strickerimage, R.drawable.sticker));
	}

	@Test
	public void okPlacesTheTextInTheChosenFontStyleAndColourReplacingTheEarlierOne() {
		click(R.id.textlayout);
		Spinner fonts = find(R.id.textfontstyle);
		Set<Float> widths = new HashSet<Float>();
		for (int i = 0; i < EditActivity.fontPaths.length; i++) {
			TextView row = (TextView) fonts.getAdapter().getView(i, null, fonts);
			// Each spinner row measures its own text in its own typeface, so many distinct widths
			// show that the fonts really differ.
			widths.add(row.getPaint().measureText(row.getText().toString()));
		}
		assertTrue("each row is drawn in its own font", widths.size() > 5);

		EditText entry = find(R.id.userText);
		entry.setText("Poster");
		fonts.setSelection(3);
		((Spinner) find(R.id.textfontstyleboldoritealic)).setSelection(1);
		idle();
		// Swatch 1 holds #293375; position 0 opens the picker and is not a colour.
		tapItem(R.id.colorrecyclerview, 1);
		click(R.id.donetext);
		assertEquals(View.GONE, find(R.id.textdialoglinlay).getVisibility());
		assertEquals(3, activity.fontIndex);
		assertEquals(Typeface.BOLD, activity.textStyle);
		ClipArt first = activity.textClipArt;
		assertSame(find(R.id.imagelayout), first.getParent());
		assertTrue("drawn in the chosen colour", hasPixel(activity.textBitmap, Color.parseColor("#293375")));

		click(R.id.textlayout);
		// Empty text falls back to R.string.textstyltext, as the width check below confirms, and
		// the new overlay takes the old one's place.
		entry.setText("");
		click(R.id.donetext);
		assertNull(first.getParent());
		assertEquals(1, overlays(ClipArt.class));
		assertEquals(activity.textAsBitmap(activity.getString(R.string.textstyltext), activity.textColor,
				entry.getTypeface()).getWidth(), activity.textBitmap.getWidth());

		click(R.id.textlayout);
		// Cancel closes the panel without adding or removing an overlay.
		click(R.id.canceltext);
		assertEquals(View.GONE, find(R.id.textdialoglinlay).getVisibility());
		assertEquals(1, overlays(ClipArt.class));
	}

	@Test
	public void textPlacedBeforeAnyColourIsChosenIsOpaqueBlack() {
		click(R.id.textlayout);
		click(R.id.donetext);
		assertTrue(hasPixel(activity.textBitmap, Color.BLACK));
	}

	private static boolean hasPixel(Bitmap bitmap, int color) {
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				// The match is exact ARGB, so only fully covered pixels count, not blended edges.
				if (bitmap.getPixel(x, y) == color) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void theFirstSwatchOpensThePickerWhoseColourBecomesTheTextColour() {
		click(R.id.textlayout);
		// Choosing swatch 1 first gives the picker a known starting colour: red 0x29 from #293375.
		tapItem(R.id.colorrecyclerview, 1);
		tapItem(R.id.colorrecyclerview, 0);
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof ColorPickerDialog && picker.isShowing());
		SeekBar red = (SeekBar) picker.findViewById(R.id.seek_red);
		assertEquals("starts from the current colour", 0x29, red.getProgress());
		red.setProgress(10);
		((SeekBar) picker.findViewById(R.id.seek_green)).setProgress(200);
		((SeekBar) picker.findViewById(R.id.seek_blue)).setProgress(30);
		picker.findViewById(R.id.color_ok).performClick();
		assertFalse(picker.isShowing());
		// OK passes the slider colour both to textColor and to the entry's text colour.
		assertEquals(Color.rgb(10, 200, 30), activity.textColor);
		assertEquals(activity.textColor, ((TextView) find(R.id.userText)).getCurrentTextColor());
	}

	@Test
	public void filtersApplyToTheOriginalAndTheFirstThumbnailRestoresIt() throws Exception {
		// The thumbnail list fills asynchronously. This loop waits up to 100 × 50 ms = 5 s of real
		// time, idling the looper each round, until the list holds at least two entries.
		for (int i = 0; i < 100 && activity.filterThumbs.size() < 2; i++) {
			Thread.sleep(50);
			idle();
		}
		click(R.id.effectslayout);
		List<ThumbnailItem> thumbs = activity.filterThumbs;
		// The list has one thumbnail for each filter in the pack, plus a leading entry named after
		// the app.
		assertEquals(FilterPack.getFilterPack(activity).size() + 1, thumbs.size());
		assertEquals(activity.getString(R.string.app_name), thumbs.get(0).filterName);
		assertFalse("a thumbnail shows its filter", thumbs.get(1).image.sameAs(thumbs.get(0).image));

		Bitmap original = activity.originalBitmap.copy(Bitmap.Config.ARGB_8888, false);
		// The expected result is filter 1 applied to an untouched copy of the original.
		Bitmap grey = thumbs.get(1).filter.processFilter(original.copy(Bitmap.Config.ARGB_8888, true));
		assertFalse(grey.sameAs(original));
		RecyclerView list = find(R.id.recycler_effect);
		// Clicking the item views directly reaches FilterThumbAdapter's row listener. Applying
		// filter 2 and then filter 1 must equal filter 1 alone, so each filter starts from the
		// original, and entry 0 brings the original back.
		list.findViewHolderForAdapterPosition(2).itemView.performClick();
		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		assertTrue("filters do not stack", photo().sameAs(grey));
		list.findViewHolderForAdapterPosition(0).itemView.performClick();
		assertTrue(photo().sameAs(original));
	}

	@Test
	public void tappedStickersStayOnThePhotoAndOneAtATimeShowsAFrame() {
		ClipArt3 first = addSticker(0);
		assertEquals(26, ((RecyclerView) find(R.id.recycler_stricker)).getAdapter().getItemCount());
		float[] at = centre(first);
		touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		// The first sticker is dragged 100 px left so that the second sticker, which also starts
		// centred, is the only one under its own centre.
		touch(MotionEvent.ACTION_MOVE, at[0] - 100, at[1]);
		touch(MotionEvent.ACTION_UP, at[0] - 100, at[1]);
		assertTrue(first.isSelected());
		ClipArt3 second = addSticker(2);
		// Position 2 of the sticker list gives the eff3 drawable.
		assertTrue(activity.stickerBitmap.sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.eff3)));
		assertEquals(2, overlays(ClipArt3.class));
		// After the second sticker is added, the first no longer shows a frame.
		assertFalse(first.isSelected());

		at = centre(second);
		touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		assertTrue(second.isSelected());
		at = centre(first);
		// Touching the first sticker moves the frame over to it.
		touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		assertTrue(first.isSelected());
		assertFalse(second.isSelected());
	}

	@Test
	public void anOverlayIsSelectedMovedAndScaledByTouchAndDeselectedOutside() {
		ClipArt3 sticker = addSticker(0);
		float[] at = centre(sticker);
		touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		assertTrue(sticker.isSelected());
		float x = sticker.getTranslationX(), y = sticker.getTranslationY();
		touch(MotionEvent.ACTION_MOVE, at[0] + 30, at[1] - 20);
		// One-finger moves add the raw delta to the translation: +30 and −20 here.
		assertEquals(x + 30, sticker.getTranslationX(), 0.01f);
		assertEquals(y - 20, sticker.getTranslationY(), 0.01f);

		at = centre(sticker);
		// The fingers start 20 px apart, 10 px on each side of the centre; spreading them to 40 px
		// below doubles the scale from 1 to 2.
		touch2(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), at[0] - 10, at[1], at[0] + 10, at[1]);
		touch2(MotionEvent.ACTION_MOVE, at[0] - 20, at[1], at[0] + 20, at[1]);
		assertEquals(2f, sticker.getScaleX(), 0.01f);
		touch2(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), at[0] - 20, at[1], at[0] + 20, at[1]);
		// The first one-finger move after a finger lifts only resets the starting point, so the
		// translation stays at its earlier x + 30.
		touch(MotionEvent.ACTION_MOVE, at[0] - 50, at[1]);
		assertEquals("the lifted pinch does not jump the overlay", x + 30, sticker.getTranslationX(), 0.01f);
		touch(MotionEvent.ACTION_UP, at[0] - 50, at[1]);

		int[] photoArea = new int[2];
		find(R.id.imagelayout).getLocationInWindow(photoArea);
		// A touch 5 px inside the photo area's corner misses the sticker and clears its frame.
		touch(MotionEvent.ACTION_DOWN, photoArea[0] + 5, photoArea[1] + 5);
		assertFalse(sticker.isSelected());

		click(R.id.textlayout);
		click(R.id.donetext);
		at = centre(activity.textClipArt);
		touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		assertSame(activity.textClipArt, ClipArt.selected);
		assertTrue(activity.textClipArt.isSelected());
		// Switching to the effects tab clears the text selection and its frame.
		click(R.id.effectslayout);
		assertNull(ClipArt.selected);
		assertFalse(activity.textClipArt.isSelected());
	}

	@Test
	public void saveWritesTheCapturedJpegRegistersItAndOpensTheShareScreen() {
		ClipArt3 sticker = addSticker(0);
		float[] at = centre(sticker);
		touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		// Saving drops the frame from the selected sticker.
		shadowOf(activity).clickMenuItem(R.id.faceedit_done);
		assertFalse(sticker.isSelected());

		String path = ImagePathHolder.finalImagePath;
		assertTrue(path.startsWith(activity.appDir.getPath()) && activity.appDir.getPath().endsWith("/Poster Editor"));
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(activity.screenWidth, saved.getWidth());
		// The capture is the photo area: the full screen width and the screen height less a ninth.
		// An 800-pixel-high screen gives 800 − 88 = 712.
		assertEquals(activity.screenHeight - activity.screenHeight / 9, saved.getHeight());
		int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
		// The photo's green is 120, so a centre green under 80 means the centred sticker was
		// captured.
		assertTrue("the sticker is in the capture", Color.green(centre) < 80);
		assertEquals("Image saved successfully.", ShadowToast.getTextOfLatestToast());

		ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
		// The gallery row points at the same file through MediaStore's DATA column.
		assertEquals(path, insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));

		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareScreenActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(path, share.getStringExtra("final_image_path"));
	}

	@Test
	public void aSaveThatCannotWriteItsFileSaysSoAndStaysInTheEditor() throws Exception {
		// Replacing the folder with a plain file makes writing inside it fail.
		activity.appDir.delete();
		activity.appDir.createNewFile();
		shadowOf(activity).clickMenuItem(R.id.faceedit_done);
		assertEquals("Image could not be saved.", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
		// A failed save neither registers a media row nor leaves the editor.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void theEditorStartsWhenItsFilterCacheFolderCannotBeMade() throws Exception {
		File cache = new File(activity.effectsCacheDir);
		// The same trick here: a plain file sits where the cache folder belongs.
		cache.delete();
		cache.createNewFile();
		assertNotNull(startEditActivity().effectAdapter);
	}

	@Test
	public void backAndTheNavigationIconAskBeforeExit() {
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Do you want to exit?", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		Toolbar toolbar = find(R.id.sample_toolbar);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			// The toolbar's navigation icon is its ImageButton child.
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
		Dialog second = ShadowDialog.getLatestDialog();
		assertTrue(second != dialog && second.isShowing());
		second.findViewById(R.id.btn_exit).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theEditorMakesItsOwnAdOnlyWhenOnlineAndTheSplashMadeNone() {
		// Robolectric starts with a connected network, and the splash ad was reset, so the editor
		// makes its own ad.
		assertNotNull(activity.saveAd);
		SplashScreen.interstitialAd = new InterstitialAd(activity);
		assertNull(startEditActivity().saveAd);
		SplashScreen.interstitialAd = null;
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the device counts as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertNull(startEditActivity().saveAd);
	}

	@Test
	public void thePreHoneycombOverlayViewsAreInTheLayoutHidden() {
		assertEquals(View.GONE, find(R.id.userImageText1).getVisibility());
		assertEquals(View.GONE, find(R.id.userImageStricker).getVisibility());
	}
}
