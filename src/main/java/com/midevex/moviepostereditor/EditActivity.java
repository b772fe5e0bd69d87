/*
 * Hosts the poster editing screen: it scales the image in BitmapHolder.selectedBitmap to the
 * screen, then lets the user toggle one of three bottom panels for text, filter effects and
 * stickers. Text and stickers are layered over the image inside imageLayout, as ClipArt and
 * ClipArt3 views on API 11 and later or as draggable TextView and ImageView otherwise, while every
 * filter restarts from originalBitmap. Filter thumbnails are built on a worker thread and handed
 * to the adapter on the UI thread. The menu's done item snapshots imageLayout into
 * BitmapHolder.finalBitmap, saveImage writes it as a JPEG and registers it with MediaStore, and an
 * interstitial ad may run before startIntent opens the share screen.
 */
package com.midevex.moviepostereditor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.moviepostereditor.colorpicker.ColorPickerDialog;
import com.midevex.moviepostereditor.colorpicker.ColorSwatchAdapter;
import com.midevex.moviepostereditor.util.ConnectionDetector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditActivity extends AppCompatActivity implements View.OnClickListener, FilterThumbAdapter.FilterSelectListener {

	static {
		// Loaded once at class initialization, before any photofilters Filter is processed,
		// because the filters run in this native library.
		System.loadLibrary("NativeImageProcessor");
	}

	/**
	 * Created in onCreate only when online and SplashScreen has no ad; otherwise it stays null,
	 * which saveImage checks before using it.
	 */
	InterstitialAd saveAd;
	
	/**
	 * Set in onCreate to a timestamped "face.jpg" path inside appDir; only the path is built here,
	 * nothing is written to it.
	 */
	public static File faceFile;
	/**
	 * originalBitmap is the screen-sized base image every filter starts from; textBitmap and
	 * stickerBitmap hold the last rendered text and the last decoded sticker.
	 */
	Bitmap textBitmap, originalBitmap, stickerBitmap;
	private ImageView editImageView;
	/**
	 * Static so the static disableall3 can walk its children; it is valid only after onCreate has
	 * assigned it.
	 */
	private static RelativeLayout imageLayout;
	ImageView doneButton, cancelButton;
	private TextView textTabLabel, effectsTabLabel, stickerTabLabel;
	private ImageView textTabIcon, effectsTabIcon, stickerTabIcon;
	private RelativeLayout galleryLayout, stickerBottomLayout;
	public int selectedIndex;
	/**
	 * Display size in pixels, read once in onCreate; most panel, icon and bitmap sizes here are
	 * fractions of it.
	 */
	int screenWidth, screenHeight;
	ConnectionDetector connectionDetector;
	boolean isConnected;
	private Toolbar toolbar;
	private ActionBar actionBar;
	Bitmap filteredBitmap;
	/**
	 * Distance from the finger's raw position to the dragged view's margins, captured on down and
	 * up and reused on move so the view keeps its grip point.
	 */
	private int dragOffsetX, dragOffsetY;
	private LinearLayout textDialogLayout;
	RecyclerView colorRecyclerView;
	ColorSwatchAdapter colorAdapter; StickerAdapter stickerAdapter;
	ClipArt textClipArt; ClipArt3 stickerClipArt;

	RecyclerView effectRecyclerView; RecyclerView stickerRecyclerView;

	static int sdkVersion; 
	/**
	 * True on API 11 and later, which selects ClipArt and ClipArt3 overlays instead of the
	 * fallback TextView and ImageView.
	 */
	Boolean isHoneycombOrNewer;
	/**
	 * Filter cache folder under the app's external data directory; gotoImageEffect empties it each
	 * time it runs.
	 */
	String effectsCacheDir;  
 
	/**
	 * Asset paths indexed by the font spinner position and by fontIndex; FontStyleAdapter uses its
	 * length as the row count.
	 */
	static String[] fontPaths = { 
			"font/f4.ttf", "font/f2.otf", "font/f3.ttf",
			"font/f1.otf", "font/f5.ttf", "font/f6.ttf", 
			"font/f7.ttf", "font/f8.ttf", "font/f9.ttf", "font/f10.ttf",
			"font/f11.ttf", "font/f12.ttf", "font/f13.ttf", 
			"font/f14.ttf", "font/f15.ttf" };
	/**
	 * fontIndex and styleIndex remember the last choices so gotoOpenTextEffect can restore both
	 * spinners every time the text panel opens.
	 */
	int fontIndex = 0;
	int styleIndex = 0;

	File appDir;
	/**
	 * Returns the largest power-of-two divisor that keeps both halved sides at or above the
	 * request, or 1 when the image already fits in both dimensions.
	 */
	static int computeSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// Example: a 4000x3000 image with a 100x100 request halves to 2000x1500; the divisor
			// doubles 1, 2, 4, 8, 16 until 1500/16 = 93 falls below 100, so 16 is returned and
			// decoding yields about 250x187.
			while ((halfHeight / inSampleSize) >= reqHeight
					&& (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	// ************ Scale bitmap accondding to screen width and height
	// ************//
	private Bitmap scaleBitmap(Bitmap bitmap, int wantedHeight, int wantedWidth) {
		// Scales each axis independently, so the aspect ratio is not kept; the parameters are
		// height then width. On a 1080x1920 screen onCreate passes 1707 and 1080 and gets exactly
		// 1080x1707.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix m = new Matrix();
		m.postScale(((float) wantedWidth / width),
				((float) wantedHeight / height));
		// The false flag turns off bilinear filtering, so the resize samples nearest pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, false);
	}

	// ****************** Here we add our saved image to phone gallery
	// ******************//
	private void addImageToGallery(final String filePath, final EditActivity activity) { 
		// Registers the already written file with MediaStore by its absolute DATA path, JPEG type
		// and the current time, so gallery apps can list it; it only adds a row pointing at the
		// file.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.MediaColumns.DATA, filePath);
		activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				values);
	}
	
	
	// Saving image
	private void saveImage() {
		// Hides all three panels first so none stays open behind the ad or the share screen, then
		// rescales the snapshot, writes it and chooses how to reach the share screen.
		textDialogLayout.setVisibility(View.GONE);
		galleryLayout.setVisibility(View.GONE);
		stickerBottomLayout.setVisibility(View.GONE);

		// The snapshot is resized to the same size onCreate gave originalBitmap: screen width by
		// screen height minus a ninth.
		Bitmap bitmap = Bitmap.createScaledBitmap(BitmapHolder.finalBitmap,
				screenWidth, screenHeight - screenHeight / 9, true);
		// The name carries the current millisecond, so successive saves get distinct files; the
		// delete guards against a leftover file with the same name.
		File file = new File(appDir.getAbsolutePath(), "Image- " + System.currentTimeMillis() + ".jpg");
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG quality setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			// On a write failure the user sees an error and the method stops: no path is stored,
			// nothing is registered and the share screen is not opened.
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					"Image could not be saved.", Toast.LENGTH_SHORT).show();
			return;
		}
		
		Toast.makeText(getApplicationContext(),
				"Image saved successfully.", Toast.LENGTH_SHORT).show();
		// startIntent reads this static path, so it must be set before any branch below can reach
		// startIntent.
		ImagePathHolder.finalImagePath = file.getAbsolutePath();

		addImageToGallery(file.getAbsolutePath(), EditActivity.this); 
		isConnected = connectionDetector.isConnectingToInternet();
		// Ad order: the splash ad first, then this screen's saveAd, and with neither loaded or
		// when offline the share screen opens at once. In both ad branches startIntent runs from
		// onAdClosed, so the share screen appears only after the ad is dismissed.
		if (isConnected && SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded()) {

			SplashScreen.interstitialAd.show();
			SplashScreen.interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					startIntent();
				}
			});

		} else if (isConnected && saveAd != null && saveAd.isLoaded()) { 
			
			saveAd.show();
			// This listener replaces the one attached in onCreate, so on this path closing the ad
			// does not clear saveAd.
			saveAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					startIntent();
				}
			});
		} else {
			startIntent();
		}
	}
	
	/**
	 * Any exception while building or loading the request is only logged, leaving saveAd unloaded
	 * so saveImage moves on.
	 */
	private void loadInterstitialAd() {
		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			saveAd.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls disableAll on every ClipArt3 child of imageLayout; text ClipArt views are handled
	 * separately through the static ClipArt.disableAll. Requires onCreate to have set imageLayout.
	 */
	public static void disableall3() {
		for (int i = 0; i < imageLayout.getChildCount(); i++) {
			if (imageLayout.getChildAt(i) instanceof ClipArt3) {
				((ClipArt3) imageLayout.getChildAt(i)).disableAll();
			}
		}
	}
	// ***************** Here we decode a bitmap from the assets ***************//
	public static Bitmap getBitmapFromAssets(Context c, String fileName,
			int width, int height) {
 
		// Decodes in two passes: the first, with inJustDecodeBounds, reads only the size, which
		// computeSampleSize turns into a divisor for the second, real decode. Returns null if the
		// asset cannot be opened or read.
		AssetManager assetManager = c.getAssets();
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			bmOptions.inJustDecodeBounds = true;
			InputStream inputStream = assetManager.open(fileName);
			BitmapFactory.decodeStream(inputStream, null, bmOptions);
			inputStream.close();
			bmOptions.inSampleSize = computeSampleSize(bmOptions, width, height);
			bmOptions.inJustDecodeBounds = false;
			// The stream is reopened because the bounds pass has already consumed the first one.
			inputStream = assetManager.open(fileName);
			bitmap = BitmapFactory.decodeStream(inputStream, null, bmOptions);
			inputStream.close();
		} catch (IOException e) {
			Log.e("EditActivity", "Exception: " + e.getMessage());
		}

		return bitmap;
	}

	// -------------- Effects related variable ----------------
	List<ThumbnailItem> filterThumbs;
	/**
	 * Shares filterThumbs as its data; prepareThumbnail refills that list and notifies this
	 * adapter on the UI thread.
	 */
	FilterThumbAdapter effectAdapter;
	ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();

	ArrayList<String> filterNames = new ArrayList<String>(Arrays.asList(
			"None", "Brannan", "Earlybird", "Hudson", "Inkwell", "Lomo",
			"Lordkelvin", "Nashville", "Toaster", "Walden", "Xproll",
			"Contrast", "Invert", "Sepia", "Saturation", "Highlight Shadow",
			"Monochrome", "ToneCurve", "Lookup (Amatorka)"));

	/**
	 * Drawable ids for the sticker strip; the tapped position indexes this list directly.
	 */
	public static ArrayList<Integer> stickerResIds = new ArrayList<Integer>(
			Arrays.asList(R.drawable.eff1, R.drawable.eff2, R.drawable.eff3,
					R.drawable.eff4, R.drawable.eff5, R.drawable.eff6,
					R.drawable.eff7, R.drawable.eff8, R.drawable.eff9,
					R.drawable.eff10, R.drawable.eff11, R.drawable.eff12,
					R.drawable.eff13, R.drawable.eff14, R.drawable.eff15,
					R.drawable.eff16, R.drawable.eff17, R.drawable.eff18,
					R.drawable.eff19, R.drawable.eff20, R.drawable.eff21,
					R.drawable.eff22, R.drawable.eff23, R.drawable.eff24,
					R.drawable.eff25, R.drawable.eff26));

	public static boolean enabled;

	/**
	 * Set to this activity in onCreate; FontStyleAdapter and the color list use it to inflate rows
	 * and build adapters.
	 */
	Context appContext;

	// -------------- text related variable--------------
	TextView userText;
	Spinner fontSpinner;
	Spinner styleSpinner;

	RelativeLayout fontStyleFaceLayout;
	RelativeLayout fontStyleLayout;

	/**
	 * shadowRadius and shadowOffsetX feed the shadow layer in textAsBitmap; shadowOffsetX keeps
	 * Java's default 0, so the black shadow sits centred under the glyphs.
	 */
	int shadowRadius = 1;
	int shadowOffsetX;

	/**
	 * Applied to the preview text, the rendered text bitmap and the fallback TextView, and used as
	 * the color picker's starting value.
	 */
	int textColor = Color.BLACK;
	int textStyle = 0;
	/**
	 * Pinch factor for the fallback text view, clamped to 0.1..1024; the text size is textScale
	 * plus 20, so the initial 5 gives 25.
	 */
	float textScale = 5;
	float baseTextSize = 13;
	int angle = 90;
	/**
	 * Finger spacing and scale recorded when the second finger goes down; later moves scale
	 * relative to these.
	 */
	int pinchStartDistance;
	float pinchStartScale;

	float[] touchMatrix = null;	
	ArrayList<Bitmap> thumbBitmaps = new ArrayList<Bitmap>();
	String[] styleNames = { "Regular", "Bold", "Italic", "BoldItalic" };
	/**
	 * Entry 0 is never parsed: the color list opens the picker dialog for position 0 and parses
	 * the hex only for positions above 0.
	 */
	String[] colorHexes = { "", "#293375", "#4f70b0", "#489ebf", "#87ccde", "#a4cde3",
			"#ef5a24", "#f5911e", "#000000", "#333333", "#65b200" };

	
	int pendingIndex = -1;
 
	// -------------- custom class for text dialog--------------
	public class FontStyleAdapter extends BaseAdapter {

		/**
		 * Spinner adapter over fontPaths: each row inflates fonstylelayout and sets its TextView
		 * to the typeface at that position, so every entry previews its own font.
		 */
		public FontStyleAdapter() {

		}

		@Override
		public int getCount() {
			return fontPaths.length;
		}

		@Override
		public Object getItem(int position) {
			return fontPaths[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated and the typeface loaded from assets on every call; convertView
			// is not reused.
			LayoutInflater inflater = (LayoutInflater) appContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.fonstylelayout, parent, false);
			TextView txt = ((TextView) row.findViewById(R.id.fontstyle));
			txt.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths[position]));
 			return (row);
 		}
	}
	// --------------------------------------------------

	@Override
	public void onBackPressed() {
		// Back always goes through the exit confirmation instead of closing the screen directly.
		exitDialog();
	}


	/**
	 * Setup order matters: screen size first, then imageLayout and originalBitmap,
	 * effectRecyclerView before gotoImageEffect, which assigns its adapter, and appDir before
	 * faceFile. BitmapHolder.selectedBitmap must already hold an image for scaleBitmap.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ugly_age_booth);

		appContext = this;

		// From Lollipop the status bar is tinted with the app color; older versions hide it with
		// the fullscreen flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window w = getWindow();
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.setStatusBarColor(ContextCompat.getColor(this, R.color.color_statusbarcolor));
		}

		else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		
		connectionDetector = new ConnectionDetector(this);

		if (connectionDetector.isConnectingToInternet()) {

			// A separate save ad is made only when online and no splash ad exists; its listener
			// clears saveAd and opens the share screen on close.
			if (SplashScreen.interstitialAd == null) {
				saveAd = new InterstitialAd(this);
				saveAd.setAdUnitId(getResources().getString(
						R.string.Interstitial_Ad_id_save));
				loadInterstitialAd();
				saveAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						Log.e(" Ad loading ", "  ========   Splashscreen  ===========   ");
						saveAd = null;
						startIntent();
					}

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
					}
				});
			}

		}

		// ClipArt.selected is static, so any selection left from an earlier visit is cleared.
		ClipArt.selected=null;
		sdkVersion = Build.VERSION.SDK_INT;
		isHoneycombOrNewer = sdkVersion >= Build.VERSION_CODES.HONEYCOMB;
		connectionDetector = new ConnectionDetector(this.getApplicationContext());
		isConnected = connectionDetector.isConnectingToInternet();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		selectedIndex = -1;
		// ********* Setting up the action bar ********//
		toolbar = (Toolbar) findViewById(R.id.sample_toolbar);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>Edit</font>"));
		
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {  
				exitDialog();
			}
		});
		
		userImageText = (TextView) findViewById(R.id.userImageText1);
		userImageSticker = (ImageView) findViewById(R.id.userImageStricker);

		LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.buttonslayout);
		// The bottom bar is one and a half tenths of the screen height: 192 + 96 = 288 px on a
		// 1920 px screen. The effect, sticker and text panels use the same value as their bottom
		// margin.
		buttonLayout.getLayoutParams().height = screenHeight / 10
				+ (screenHeight / 10 / 2);
		// ***********************//

		imageLayout = (RelativeLayout) this.findViewById(R.id.imagelayout);
		editImageView = (ImageView) this.findViewById(R.id.editimage);

		// Fills the area above the bottom bar, screen width by screen height minus a ninth,
		// stretching if the aspect ratios differ.
		originalBitmap = scaleBitmap(BitmapHolder.selectedBitmap, screenHeight - screenHeight / 9, screenWidth);
		// we set our selected image here to editImageView.
		editImageView.setImageBitmap(originalBitmap);

		// ************* Text matter ************* //

		RelativeLayout textLayout = (RelativeLayout) findViewById(R.id.textlayout);
		// Each of the three tabs takes a third of the screen width; the activity handles all their
		// clicks in onClick.
		textLayout.getLayoutParams().width = screenWidth / 3;
		textLayout.setOnClickListener(this);

		// ************* Effects matter **********//
		RelativeLayout effectsLayout = (RelativeLayout) findViewById(R.id.effectslayout);
		effectsLayout.getLayoutParams().width = screenWidth / 3;
		effectsLayout.setOnClickListener(this);

		// ************* Sticker metter *************//
		RelativeLayout stickerlayout = (RelativeLayout) findViewById(R.id.strickerlayout);
		stickerlayout.getLayoutParams().width = screenWidth / 3;
		stickerlayout.setOnClickListener(this);

		// ************* Setting the tab icons ************* //

		textTabIcon = (ImageView) findViewById(R.id.textimage);
		// Tab icons are square, a ninth of the screen width per side.
		textTabIcon.getLayoutParams().width = screenWidth / 9;
		textTabIcon.getLayoutParams().height = screenWidth / 9;

		stickerTabIcon = (ImageView) findViewById(R.id.strickerimage);
		stickerTabIcon.getLayoutParams().width = screenWidth / 9;
		stickerTabIcon.getLayoutParams().height = screenWidth / 9;

		effectsTabIcon = (ImageView) findViewById(R.id.effectsimage);
		effectsTabIcon.getLayoutParams().width = screenWidth / 9;
		effectsTabIcon.getLayoutParams().height = screenWidth / 9;

		// ************* Default gatelary matter ************* //

		galleryLayout = (RelativeLayout) this.findViewById(R.id.gallerylayout);
		galleryLayout.getLayoutParams().width = screenWidth;
		galleryLayout.getLayoutParams().height = screenHeight / 10 + (screenHeight / 10 / 2);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) galleryLayout.getLayoutParams();
		mlp.bottomMargin = screenHeight / 10 + (screenHeight / 10 / 2);

		// ************* Default sticker matter ************* //
		stickerBottomLayout = (RelativeLayout) this.findViewById(R.id.strickerbottom_layout);
		stickerBottomLayout.getLayoutParams().width = screenWidth;
		stickerBottomLayout.getLayoutParams().height = screenHeight / 10
				+ (screenHeight / 10 / 2);
		ViewGroup.MarginLayoutParams mlp1 = (ViewGroup.MarginLayoutParams) stickerBottomLayout.getLayoutParams();
		mlp1.bottomMargin = screenHeight / 10 + (screenHeight / 10 / 2);

		// ******************** Effects and sticker lists *******************//
 
		effectRecyclerView = (RecyclerView) findViewById(R.id.recycler_effect);
		effectRecyclerView.setHasFixedSize(true);
		// Each list is a single horizontal row, using a one-span StaggeredGridLayoutManager.
		StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(
				1, StaggeredGridLayoutManager.HORIZONTAL);
		effectRecyclerView.setLayoutManager(mLayoutManager);

		stickerRecyclerView = (RecyclerView) findViewById(R.id.recycler_stricker);
		stickerRecyclerView.setHasFixedSize(true);
		StaggeredGridLayoutManager mLayoutManager1 = new StaggeredGridLayoutManager(
				1, StaggeredGridLayoutManager.HORIZONTAL);
		stickerRecyclerView.setLayoutManager(mLayoutManager1);
		// Adapter class for sticker
		stickerAdapter = new StickerAdapter(this);
		stickerRecyclerView.setAdapter(stickerAdapter);
		stickerRecyclerView.addOnItemTouchListener(new RecyclerItemListener(
				this, stickerRecyclerView, new RecyclerItemListener.OnItemClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View view, int position) {
						// Each tap decodes a new full-resolution bitmap from the drawable id at
						// that position.
						stickerBitmap = BitmapFactory.decodeResource(
								getResources(), stickerResIds.get(position));
							
						// On API 11 and later each tap deselects existing stickers and adds
						// another ClipArt3; earlier stickers stay in the layout.
						if (isHoneycombOrNewer) {
							try {
								if (stickerClipArt != null) {
									disableall3();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							stickerClipArt = new ClipArt3(getApplicationContext(),
									stickerBitmap);
							imageLayout.addView(stickerClipArt);
						} else {
							// Below API 11 one shared ImageView shows only the latest sticker and
							// is dragged by changing its margins.
							userImageSticker.setImageBitmap(stickerBitmap);
							userImageSticker.getLayoutParams().height = screenHeight / 3;
							userImageSticker.setVisibility(ImageView.VISIBLE);
							userImageSticker
									.setOnTouchListener(new View.OnTouchListener() {
										@Override
										public boolean onTouch(View view,
												MotionEvent event) {
											int eventAction = event.getAction();
											int X = (int) event.getRawX();
											int Y = (int) event.getRawY();
											RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
													.getLayoutParams();
											RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
													.getLayoutParams();

											switch (eventAction & MotionEvent.ACTION_MASK) {
											case MotionEvent.ACTION_DOWN:
											case MotionEvent.ACTION_UP:
												// Example: a touch at raw X 300 on a view with
												// leftMargin 100 stores offset 200; a move to 350
												// then sets leftMargin to 150.
												dragOffsetX = X
														- params.leftMargin;
												dragOffsetY = Y - params.topMargin;

												break;

											case MotionEvent.ACTION_MOVE:

												layoutParams.leftMargin = X
														- dragOffsetX;
												layoutParams.topMargin = Y
														- dragOffsetY;
												// Negative right and bottom margins keep the
												// RelativeLayout from squeezing the view as it is
												// dragged toward those edges.
												layoutParams.rightMargin = -250;
												layoutParams.bottomMargin = -250;
												view.setLayoutParams(layoutParams);

												break;

											case MotionEvent.ACTION_POINTER_UP:
												touchMatrix = null;

												break;
											}

											// Scaling only reacts while exactly two pointers are
											// down.
											if (event.getPointerCount() == 2) {
												if ((eventAction & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
													pinchStartDistance = pointerDistance(event);
													pinchStartScale = textScale;
												} else {
													float multiplier = (float) Math
															.pow(2,
																	(pointerDistance(event) - pinchStartDistance) / 200f);
													textScale = Math.min(1024.0f,Math.max(0.1f, pinchStartScale* multiplier));
												}
											}
											imageLayout.invalidate();
											return true;
										}
									});

						}

					}
				}));

		textTabLabel = (TextView) findViewById(R.id.texttxt);
		stickerTabLabel = (TextView) findViewById(R.id.strickertxt);
		effectsTabLabel = (TextView) findViewById(R.id.effectstxt);
		// All tabs start inactive: grey labels and the unselected icons.
		textTabLabel.setTextColor(Color.parseColor("#999999"));
		stickerTabLabel.setTextColor(Color.parseColor("#999999"));
		effectsTabLabel.setTextColor(Color.parseColor("#999999"));

		textTabIcon.setImageResource(R.drawable.text01);
		stickerTabIcon.setImageResource(R.drawable.sticker);
		effectsTabIcon.setImageResource(R.drawable.effects01);

		// ***************** Whole Text Operation here *****************//

		textDialogLayout = (LinearLayout) findViewById(R.id.textdialoglinlay);
		textDialogLayout.getLayoutParams().width = screenWidth;

		// Alpha 120 of 255 gives the text panel a semi-transparent black background over the
		// image.
		ColorDrawable d = new ColorDrawable(Color.BLACK);
		// set its transparency
		d.setAlpha(120); // 0 - 255
		textDialogLayout.setBackgroundDrawable(d);				

		ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) textDialogLayout.getLayoutParams();
		mlp2.bottomMargin = screenHeight / 10 + (screenHeight / 10 / 2);

		// Saved images go into a folder named after the app at the root of external storage,
		// created on first use.
		appDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ getResources().getString(R.string.app_name));
		if (!appDir.exists()) {
			appDir.mkdirs(); 
		}

		faceFile = new File(appDir, System.currentTimeMillis() + "face.jpg");
		
		// Runs after effectRecyclerView is configured because it assigns the effect adapter.
		gotoImageEffect();
		doneButton = (ImageView) findViewById(R.id.donetext);
		cancelButton = (ImageView) findViewById(R.id.canceltext);
		doneButton.getLayoutParams().width = screenWidth / 8;
		doneButton.getLayoutParams().height = screenWidth / 8;
		cancelButton.getLayoutParams().width = screenWidth / 8;
		cancelButton.getLayoutParams().height = screenWidth / 8;

		
		colorRecyclerView = (RecyclerView) findViewById(R.id.colorrecyclerview); 
		colorAdapter = new ColorSwatchAdapter(appContext, colorHexes, screenWidth, screenHeight);
		colorRecyclerView.setAdapter(colorAdapter);
		colorRecyclerView.setHasFixedSize(true);
		StaggeredGridLayoutManager mLayoutManager3 = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL);
		colorRecyclerView.setLayoutManager(mLayoutManager3);
		colorRecyclerView.addOnItemTouchListener(new RecyclerItemListener(
				appContext, colorRecyclerView, new RecyclerItemListener.OnItemClickListener() {	

					@SuppressLint("NewApi")
					@Override
					public void onClick(View view, int position) {	
						// Position 0 opens the full color picker; any other position applies its
						// preset hex color to the preview text.
						if (position > 0) {
							textColor = Color.parseColor(colorHexes[position]);
							userText.setTextColor(textColor);
 						} else {
 							openColorDialog(view); 
						}
					}
				}));
	}

 
	public void gotoImageEffect() {

		// Empties the filter cache folder, then attaches an adapter over a fresh empty list and
		// starts thumbnail generation from the bundled asset by passing null.
		effectsCacheDir = Environment.getExternalStorageDirectory().toString();
		effectsCacheDir = effectsCacheDir + "/Android/data/" + getPackageName() + "/filters_cache";
		File f = new File(effectsCacheDir);
		if (!f.exists()) {
			f.mkdirs();
		}
		File[] files = f.listFiles();
		// listFiles returns null when the folder cannot be listed, hence the check; only files
		// directly inside are deleted.
		if (files != null) {
			for (File fi: files) {
				fi.delete();
			}
		}
		
		filterThumbs = new ArrayList<ThumbnailItem>();
		effectAdapter = new FilterThumbAdapter(this, filterThumbs, this);
		effectRecyclerView.setAdapter(effectAdapter);
		prepareThumbnail(null);

	}

	public void gotoOpenTextEffect() {
		// Binds the text panel's views and restores the saved font and style; it runs on every
		// text tab tap, so adapters and listeners are replaced each time.
		userText = (TextView) findViewById(R.id.userText);
		userText.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths[fontIndex]), textStyle);
		fontStyleFaceLayout = (RelativeLayout) findViewById(R.id.fontstylelayoutface);
		fontSpinner = (Spinner) findViewById(R.id.textfontstyle);
		fontSpinner.setSelection(fontIndex);
		fontStyleLayout = (RelativeLayout) findViewById(R.id.fontstylelayout);
		styleSpinner = (Spinner) findViewById(R.id.textfontstyleboldoritealic);
		// The face and style controls each take about half the screen width.
		fontStyleFaceLayout.getLayoutParams().width = screenWidth / 2;
		fontStyleLayout.getLayoutParams().width = screenWidth / 2 - 50;
		fontSpinner.getLayoutParams().width = screenWidth / 2 - 5;
		styleSpinner.getLayoutParams().width = screenWidth / 2;

		FontStyleAdapter faceAdapter = new FontStyleAdapter();
		fontSpinner.setAdapter(faceAdapter);
		fontSpinner.setSelection(fontIndex);
		fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				userText.setTypeface(Typeface.createFromAsset(getAssets(),
						fontPaths[position]), textStyle);
				// Remembered so the style spinner and later openings reuse this font.
				fontIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_gallery_item, styleNames);
		styleSpinner.setAdapter(adapter);
		styleSpinner.setSelection(styleIndex);
		styleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// Positions 0..3 map to Typeface NORMAL, BOLD, ITALIC and BOLD_ITALIC, whose
				// values are also 0..3, so styleIndex stays equal to the spinner position.
				switch (position) {
				case 0:
					textStyle = Typeface.NORMAL;
					styleIndex = Typeface.NORMAL; // regular
					break;
				case 1:
					textStyle = Typeface.BOLD;
					styleIndex = Typeface.BOLD; // bold
					break;
				case 2:
					textStyle = Typeface.ITALIC;
					styleIndex = Typeface.ITALIC; // italic
					break;
				case 3:
					textStyle = Typeface.BOLD_ITALIC;
					styleIndex = Typeface.BOLD_ITALIC;
					break;
				}
				// Reapplies the current font together with the new style.
				userText.setTypeface(Typeface.createFromAsset(getAssets(),
						fontPaths[fontIndex]), textStyle);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}

	/**
	 * Any tab tap first deselects all text and sticker overlays. Each tab toggles its own panel;
	 * opening one hides the other two, turns its label white and swaps in its active icon, while
	 * closing it greys the labels again.
	 */
	@Override
	public void onClick(View v) {
 
		if (ClipArt.selected!=null) {
			ClipArt.disableAll();
		}
		disableall3();

		switch (v.getId()) {
		case R.id.textlayout: 
			//************ When text Dialog is opened*****************//
			if (textDialogLayout.getVisibility() == View.VISIBLE) {
				textDialogLayout.setVisibility(View.GONE);

				textTabLabel.setTextColor(Color.parseColor("#999999"));
				stickerTabLabel.setTextColor(Color.parseColor("#999999"));
				effectsTabLabel.setTextColor(Color.parseColor("#999999"));

				textTabIcon.setImageResource(R.drawable.text01);
			}

			//************* when text Dialog is closed*****************//
			else {
				textDialogLayout.setVisibility(View.VISIBLE);
				galleryLayout.setVisibility(View.GONE);
				stickerBottomLayout.setVisibility(View.GONE);
				textTabLabel.setTextColor(Color.parseColor("#ffffff"));
				stickerTabLabel.setTextColor(Color.parseColor("#999999"));
				effectsTabLabel.setTextColor(Color.parseColor("#999999"));

				textTabIcon.setImageResource(R.drawable.text02);
			}
			stickerTabIcon.setImageResource(R.drawable.sticker);
			effectsTabIcon.setImageResource(R.drawable.effects01);
			// Runs whether the panel was just opened or closed, rebinding the text controls.
			gotoOpenTextEffect();
			break;
		case R.id.strickerlayout:

			if (stickerBottomLayout.getVisibility() == View.VISIBLE) {
				stickerBottomLayout.setVisibility(View.GONE);
				textTabLabel.setTextColor(Color.parseColor("#999999"));
				stickerTabLabel.setTextColor(Color.parseColor("#999999"));
				effectsTabLabel.setTextColor(Color.parseColor("#999999"));

				textTabIcon.setImageResource(R.drawable.text01);
				stickerTabIcon.setImageResource(R.drawable.sticker);
			} else {
				stickerBottomLayout.setVisibility(View.VISIBLE);
				galleryLayout.setVisibility(View.GONE);
				textDialogLayout.setVisibility(View.GONE);
				textTabLabel.setTextColor(Color.parseColor("#999999"));
				stickerTabLabel.setTextColor(Color.parseColor("#ffffff"));
				effectsTabLabel.setTextColor(Color.parseColor("#999999"));

				textTabIcon.setImageResource(R.drawable.text01);
				stickerTabIcon.setImageResource(R.drawable.mask);
			}
			effectsTabIcon.setImageResource(R.drawable.effects01);
			break;
		case R.id.effectslayout:
			
			if (galleryLayout.getVisibility() == View.VISIBLE) {
				galleryLayout.setVisibility(View.GONE);
				textTabLabel.setTextColor(Color.parseColor("#999999"));
				stickerTabLabel.setTextColor(Color.parseColor("#999999"));
				effectsTabLabel.setTextColor(Color.parseColor("#999999"));

				textTabIcon.setImageResource(R.drawable.text01);
				stickerTabIcon.setImageResource(R.drawable.sticker);
				effectsTabIcon.setImageResource(R.drawable.effects01);
			} else {
				galleryLayout.setVisibility(View.VISIBLE);
				stickerBottomLayout.setVisibility(View.GONE);
				textDialogLayout.setVisibility(View.GONE);
				textTabLabel.setTextColor(Color.parseColor("#999999"));
				stickerTabLabel.setTextColor(Color.parseColor("#999999"));
				effectsTabLabel.setTextColor(Color.parseColor("#ffffff"));

				textTabIcon.setImageResource(R.drawable.text01);
				stickerTabIcon.setImageResource(R.drawable.sticker);
				effectsTabIcon.setImageResource(R.drawable.effects02);
			}
		}

	}

	// ************* On Cancel image when we select text dialog ************//

	public void textStyleCancel(View v) {
		// Hides the text panel and resets the text tab's look; the typed text and chosen font stay
		// for the next opening.
		textDialogLayout.setVisibility(View.GONE);
		textTabIcon.setImageResource(R.drawable.text01);
		textTabLabel.setTextColor(Color.parseColor("#999999"));
	}

	// ************** On Ok when we select text dialog ************//

	TextView userImageText;
	ImageView userImageSticker;
	
	/**
	 * Renders the typed text, or the default string when it is empty, in the current color and
	 * typeface into a bitmap. On API 11 and later it places that bitmap as a ClipArt; below that
	 * it shows the text in a fixed TextView that can be dragged and pinched.
	 */
	public void textStyleOk(View v) {

		textTabIcon.setImageResource(R.drawable.text01);
		textTabLabel.setTextColor(Color.parseColor("#999999"));
		textDialogLayout.setVisibility(View.GONE);
		String text = userText.getText().toString();
		if (text.length() == 0)
			text = appContext.getString(R.string.textstyltext);
		// The typeface is read back from userText, so it carries both the chosen font and style.
		textBitmap = textAsBitmap(text, textColor, userText.getTypeface());
		
		if (isHoneycombOrNewer) {
			try {
				// Only the latest text ClipArt is kept: the previous one is removed before the new
				// one is added, and a failed removal is ignored.
				if (textClipArt!=null) {
					imageLayout.removeViewInLayout(textClipArt);
				}
			} catch (Exception e) {
			}
			
			textClipArt = new ClipArt(this, textBitmap);
			imageLayout.addView(textClipArt);
		} else {
		
 			userImageText.setText(text);
			userImageText.getLayoutParams().height = screenHeight / 3;
			userImageText.setTextColor(textColor);
 			userImageText.setTypeface(userText.getTypeface());
			// Text size is textScale + 20; with the default 5 this is 25.
			userImageText.setTextSize(10 + textScale + 10);
			userImageText.setVisibility(ImageView.VISIBLE);
			userImageText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					int eventAction = event.getAction();
					int X = (int) event.getRawX();
					int Y = (int) event.getRawY();
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
					switch (eventAction & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						dragOffsetX = X - params.leftMargin;
						dragOffsetY = Y - params.topMargin;
						break;
					case MotionEvent.ACTION_MOVE:
						layoutParams.leftMargin = X - dragOffsetX;
 						layoutParams.topMargin = Y - dragOffsetY;
						layoutParams.rightMargin = -250;
						layoutParams.bottomMargin = -250;
						view.setLayoutParams(layoutParams);
						break;

					case MotionEvent.ACTION_POINTER_UP:
						touchMatrix = null;
 						break;
					}

					if (event.getPointerCount() == 2) {   
						if ((eventAction & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
							pinchStartDistance = pointerDistance(event);
							pinchStartScale = textScale;
						} else {
							// Scale doubles for each 200 px the fingers spread and halves for each
							// 200 px they close, relative to the spacing at pointer-down. Example:
							// starting at 5 with 300 px, a spacing of 500 px gives 2^1 = 2, so
							// textScale 10 and size 30.
							float multiplier = (float) Math.pow(2, (pointerDistance(event) - pinchStartDistance) / 200f);
 							textScale = Math.min(1024.0f, Math.max(0.1f, pinchStartScale * multiplier));
							userImageText.setTextSize(10 + textScale + 10);

						}
					}
					imageLayout.invalidate();
					return true;

				}
			});
		}
		textDialogLayout.setVisibility(View.GONE);
	}

	// get the distance between two fingers.
	int pointerDistance(MotionEvent event) {
		// Straight-line distance between pointers 0 and 1, with each difference truncated to int
		// first: offsets 30 and 40 give 50.
		int x = (int) (event.getX(0) - event.getX(1));
		int y = (int) (event.getY(0) - event.getY(1));
		return (int) Math.sqrt(x * x + y * y);
	}

	// ******************* Closing our activity ****************//
	public void exitDialog() {
		// Builds a non-cancelable confirmation dialog whose width is half the screen height; Exit
		// clears the static ClipArt selection and finishes the activity, Cancel only closes the
		// dialog.
		final Dialog dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.dialog_title);
		dialog1.getWindow().setLayout(screenHeight / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog1.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
		dialog1.show();
		dialog1.setCancelable(false);
		TextView title = (TextView) dialog1.findViewById(R.id.txt_title);
		title.setText("Do you want to exit?");
		Button cancel = (Button) dialog1.findViewById(R.id.btn_cancel);
		cancel.setText("Cancel");
		Button close = (Button) dialog1.findViewById(R.id.btn_exit);
		close.setText("Exit");
 		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ClipArt.selected=null;
 				finish(); 
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog1.cancel();
			}
		});
	}	
	/**
	 * Draws the text at size 50 into a bitmap sized to fit it. Height runs from the font's ascent
	 * to its descent; since ascent is negative, using -ascent as the baseline puts the glyph tops
	 * at y 0.
	 */
	public Bitmap textAsBitmap(String text, int textColor, Typeface tf) {
		Paint paint = new Paint();
		paint.setTextSize(50);
		paint.setColor(textColor);
		paint.setTypeface(tf);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setShadowLayer(shadowRadius, shadowOffsetX, 0, Color.BLACK);
		float textWidth = paint.measureText(text);

		float baseline = -paint.ascent();
		// Adding 0.5f rounds to nearest before truncation. Empty text would measure 0 wide, which
		// Bitmap.createBitmap rejects; textStyleOk substitutes a default string first.
		Bitmap bitmap = Bitmap.createBitmap((int) (textWidth + 0.5f), (int) (baseline + paint.descent() + 0.5f), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawText(text, 0, baseline, paint);
		return bitmap;
	}

	/**
	 * Each filter runs on a fresh mutable copy of originalBitmap, so filters never stack and the
	 * original stays untouched.
	 */
	@Override
	public void onFilterSelected(Filter filter) {
		filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
		editImageView.setImageBitmap(filter.processFilter(filteredBitmap));
	}

	/**
	 * Opens the picker seeded with textColor; both callbacks store the chosen color and apply it
	 * to the preview text.
	 */
	public void openColorDialog(View v) {
		new ColorPickerDialog(this,
				textColor,
				new ColorPickerDialog.ColorSelectListener() { @Override
				public void onColorSelected(int selectedColorInt) {
						textColor = selectedColorInt;
						userText.setTextColor(textColor);
				}	

				@Override
				public void onColorSelected(int selectedColorInt,
						Boolean isChoose) {
					textColor = selectedColorInt;
 					userText.setTextColor(textColor);
				}
				}).show();
	}

	/**
	 * On a worker thread builds a 100x100 thumbnail, from the bundled asset when bitmap is null or
	 * by scaling the given bitmap, then lists one item without a filter, labelled with the app
	 * name, followed by one per filter in the pack, and lets ThumbnailsManager render them.
	 * Returns without changes if the thumbnail cannot be made.
	 */
	public void prepareThumbnail(final Bitmap bitmap) {
		Runnable r = new Runnable() {
			public void run() {
				Bitmap thumbImage;
				if (bitmap == null) {
					thumbImage = getBitmapFromAssets(EditActivity.this,
							"effects_thumbnail.png", 100, 100);
				} else {
					thumbImage = Bitmap.createScaledBitmap(bitmap, 100, 100,
							false);
				}
				if (thumbImage == null)
					return;
				// ThumbnailsManager keeps its list statically, so it is cleared first or items
				// from an earlier call would be rendered again.
				ThumbnailsManager.clearThumbs();
 				ThumbnailItem noFilterThumb = new ThumbnailItem();
				noFilterThumb.image = thumbImage;
				noFilterThumb.filterName = getString(R.string.app_name);
 				ThumbnailsManager.addThumb(noFilterThumb);
 				List<Filter> filters = FilterPack
						.getFilterPack(EditActivity.this);
				for (Filter filter : filters) { 
					ThumbnailItem thumbItem = new ThumbnailItem();
					thumbItem.image = thumbImage;
					thumbItem.filter = filter;
					thumbItem.filterName = filter.getName();
  					ThumbnailsManager.addThumb(thumbItem);
				}
 				final List<ThumbnailItem> processed = ThumbnailsManager.processThumbs(EditActivity.this);
 				// filterThumbs backs the adapter, so it is refilled on the UI thread, where the
 				// adapter is notified.
 				runOnUiThread(new Runnable() {
					public void run() {
						Log.e("done here", "done here");
						filterThumbs.clear();
						filterThumbs.addAll(processed);
						effectAdapter.notifyDataSetChanged();
					}
				});
			}
		};
		new Thread(r).start();
	}

	/**
	 * Passes the saved path from ImagePathHolder as "final_image_path"; this activity stays on the
	 * back stack.
	 */
	public void startIntent() { 
		Intent intent = new Intent(EditActivity.this,	ShareScreenActivity.class);
		intent.putExtra("final_image_path", ImagePathHolder.finalImagePath);
		startActivity(intent); 
	}
	/**
	 * Touches that no child view consumes reach here and deselect every overlay; the event is
	 * always reported as consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		try {			
			disableall3();
			if (ClipArt.selected!=null) {
 				ClipArt.disableAll(); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
 		// The overflow icon is mutated before tinting so the white filter does not alter the
 		// drawable shared with other uses.
 		final Drawable overflow = toolbar.getOverflowIcon();
		if (overflow != null) {
			Drawable mutated = overflow.mutate();
			mutated.setColorFilter(Color.parseColor("#ffffff"),PorterDuff.Mode.SRC_ATOP);
			toolbar.setOverflowIcon(mutated);
		}
 		getMenuInflater().inflate(R.menu.face_edit, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
 
		// Overlays are deselected before the capture so the snapshot shows them unselected.
		if (id == R.id.faceedit_done) {
			try {
				disableall3();
				if (ClipArt.selected!=null) {
 					ClipArt.disableAll();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			imageLayout.setDrawingCacheEnabled(true); 
			// Flattens base image, filter result and overlays into one bitmap; it is copied
			// because turning the drawing cache off releases the cached one.
			BitmapHolder.finalBitmap = Bitmap.createBitmap(imageLayout.getDrawingCache());
			imageLayout.setDrawingCacheEnabled(false);
			saveImage();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	 
}
