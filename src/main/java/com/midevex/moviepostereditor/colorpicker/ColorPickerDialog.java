/*
 * Keeps the colour only in the three sliders. color() rebuilds an opaque RGB value from their
 * progress whenever one is needed: for the preview on every slider change, and for the result when
 * OK is pressed. Only OK calls the listener.
 */
package com.midevex.moviepostereditor.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.midevex.moviepostereditor.R;

/**
 * Chooses any colour with red, green and blue sliders, starting from the colour it is given. OK
 * hands the colour to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

	public interface ColorSelectListener {
		void onColorSelected(int color);

		void onColorSelected(int color, Boolean isChoose);
	}

	private final int initialColor;
	private final ColorSelectListener listener;
	private SeekBar red, green, blue;
	private View preview;

	public ColorPickerDialog(Context context, int initialColor, ColorSelectListener listener) {
		super(context);
		this.initialColor = initialColor;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_color_picker);
		preview = findViewById(R.id.color_preview);
		red = (SeekBar) findViewById(R.id.seek_red);
		green = (SeekBar) findViewById(R.id.seek_green);
		blue = (SeekBar) findViewById(R.id.seek_blue);
		// The sliders are set before their listeners are attached, so no change callback fires
		// here and the preview is painted explicitly below. Example: 0x293375 gives red 41, green
		// 51 and blue 117; any alpha in the initial colour is dropped.
		red.setProgress(Color.red(initialColor));
		green.setProgress(Color.green(initialColor));
		blue.setProgress(Color.blue(initialColor));
		red.setOnSeekBarChangeListener(this);
		green.setOnSeekBarChangeListener(this);
		blue.setOnSeekBarChangeListener(this);
		preview.setBackgroundColor(color());
		findViewById(R.id.color_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onColorSelected(color());
				dismiss();
			}
		});
	}

	private int color() {
		// Color.rgb fixes alpha at 255 and takes each slider's progress as a 0–255 component.
		return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		preview.setBackgroundColor(color());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
