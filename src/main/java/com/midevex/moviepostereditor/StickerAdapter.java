/*
 * Lists the sticker drawables from EditActivity's static stickerResIds. That list is read on every
 * count and every bind, so its order and size define what each position shows.
 */
package com.midevex.moviepostereditor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows EditActivity.stickerResIds in order, one image an item. Taps are handled by the list's
 * RecyclerItemListener, which looks the sticker up by position.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

	static class ViewHolder extends RecyclerView.ViewHolder {
		final ImageView image;

		ViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.sticker_image);
		}
	}

	private final LayoutInflater inflater;

	public StickerAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with attachToRoot false, so the RecyclerView adds the row itself.
		return new ViewHolder(inflater.inflate(R.layout.item_sticker, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// stickerResIds must only change together with a refresh of this adapter, or the item
		// count and the bound positions disagree.
		holder.image.setImageResource(EditActivity.stickerResIds.get(position));
	}

	@Override
	public int getItemCount() {
		return EditActivity.stickerResIds.size();
	}
}
