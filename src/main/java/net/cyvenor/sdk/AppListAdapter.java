/*
 * Backs the offer list: an ArrayAdapter of AppData that starts empty and is filled later by
 * ListLoadThread. That thread reads listType, minimumPoints and extraItems from the adapter. Each
 * row is the resId layout, with title, description and points set by id name through
 * Const.setText.
 */
package net.cyvenor.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The offers of the list, one row each, and what the list loads them by.
 */
public class AppListAdapter extends ArrayAdapter<AppData> {
	private final int resId;
	final int listType;
	/**
	 * Offers worth fewer points than this are left out by ListLoadThread.
	 */
	final int minimumPoints;
	/**
	 * Added after the filtered offers without the points check.
	 */
	final List extraItems;

	public AppListAdapter(Context context, int resId, AppListActivity activity, String config, int listType,
			int minimumPoints, boolean directMarket, List extraItems) {
		super(context, resId, new ArrayList<AppData>());
		this.resId = resId;
		this.listType = listType;
		this.minimumPoints = minimumPoints;
		this.extraItems = extraItems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given; a new row is inflated without attaching, so the
		// parent's layout params apply.
		View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resId, parent, false);
		AppData item = getItem(position);
		Const.setText(row, "cyvenor_row_title", item.title);
		Const.setText(row, "cyvenor_row_description", item.description);
		// A 120-point offer shows "120 points".
		Const.setText(row, "cyvenor_row_points", item.points + " points");
		return row;
	}
}
