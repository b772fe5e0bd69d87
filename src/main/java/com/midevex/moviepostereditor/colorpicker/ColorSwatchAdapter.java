/*
 * Builds square swatches a tenth of the screen wide and paints each one from its hex string with
 * Color.parseColor, which throws on a malformed entry.
 */
package com.midevex.moviepostereditor.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midevex.moviepostereditor.R;

/**
 * One square swatch an entry of colorHexes. Entry 0 is the custom-colour swatch: it has no colour
 * of its own, shows a "+" and is never parsed.
 */
public class ColorSwatchAdapter extends RecyclerView.Adapter<ColorSwatchAdapter.ViewHolder> {

	static class ViewHolder extends RecyclerView.ViewHolder {
		final TextView swatch;

		ViewHolder(TextView swatch) {
			super(swatch);
			this.swatch = swatch;
		}
	}

	private final LayoutInflater inflater;
	private final String[] colorHexes;
	private final int swatchSize;

	public ColorSwatchAdapter(Context context, String[] colorHexes, int screenWidth, int screenHeight) {
		inflater = LayoutInflater.from(context);
		this.colorHexes = colorHexes;
		// Example: a 1080-pixel-wide screen gives 108-pixel swatches; integer division drops any
		// remainder.
		swatchSize = screenWidth / 10;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView swatch = (TextView) inflater.inflate(R.layout.item_color_swatch, parent, false);
		// The size is set once for each created holder, since every swatch shares it.
		swatch.getLayoutParams().width = swatchSize;
		swatch.getLayoutParams().height = swatchSize;
		return new ViewHolder(swatch);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		if (position == 0) {
			holder.swatch.setText("+");
			holder.swatch.setBackgroundColor(Color.WHITE);
		} else {
			// The text is cleared on every coloured bind because a recycled holder may still carry
			// the "+" of position 0. Its white background is overwritten below in the same way.
			holder.swatch.setText("");
			holder.swatch.setBackgroundColor(Color.parseColor(colorHexes[position]));
		}
	}

	@Override
	public int getItemCount() {
		return colorHexes.length;
	}
}
