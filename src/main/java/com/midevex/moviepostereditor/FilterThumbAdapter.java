/*
 * Binds a list of ready-made filter thumbnails to rows showing image and name, and turns a tap on
 * a row into a callback carrying that row's Filter. The adapter keeps the caller's list object
 * itself, so rows added to it later appear once the list is told to refresh. Nothing here applies
 * a filter; the listener decides what to do with it.
 */
package com.midevex.moviepostereditor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

/** Shows each filter thumbnail with its name; a tap hands the thumbnail's filter to the listener. */
public class FilterThumbAdapter extends RecyclerView.Adapter<FilterThumbAdapter.ViewHolder> {

	public interface FilterSelectListener {
		void onFilterSelected(Filter filter);
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final ImageView image;
		final TextView name;

		ViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.filter_image);
			name = (TextView) itemView.findViewById(R.id.filter_name);
		}
	}

	private final LayoutInflater inflater;
	private final List<ThumbnailItem> thumbs;
	private final FilterSelectListener listener;

	public FilterThumbAdapter(Context context, List<ThumbnailItem> thumbs, FilterSelectListener listener) {
		inflater = LayoutInflater.from(context);
		this.thumbs = thumbs;
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(inflater.inflate(R.layout.item_filter_thumb, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final ThumbnailItem item = thumbs.get(position);
		holder.image.setImageBitmap(item.image);
		holder.name.setText(item.filterName);
		// The click listener is replaced on every bind and captures this position's item, so a
		// recycled row view always reports the filter it currently shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onFilterSelected(item.filter);
			}
		});
	}

	@Override
	public int getItemCount() {
		return thumbs.size();
	}
}
