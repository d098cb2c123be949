/*
 * Adapts a list of ImageItem records to grid cells, reusing a recycled cell when one is given and
 * otherwise inflating the supplied layout, then setting the cell's label and thumbnail.
 */
package com.km.glitertext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Fills one grid cell of the given layout with a creation's thumbnail and date label.
 */
public class CreationsAdapter extends ArrayAdapter<ImageItem> {
	private Context context;
	/**
	 * Layout inflated for each new cell; it must hold views with the ids text and image.
	 */
	private int layoutResourceId;

	public CreationsAdapter(Context context, int layoutResourceId,
			ArrayList<ImageItem> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// Passing false uses the parent's layout params but leaves adding the cell to the grid
			// itself.
			row = LayoutInflater.from(context).inflate(layoutResourceId,
					parent, false);
		}
		ImageItem item = getItem(position);
		((TextView) row.findViewById(R.id.text)).setText(item.getTitle());
		((ImageView) row.findViewById(R.id.image)).setImageBitmap(item
				.getImage());
		return row;
	}

}
