/*
 * Feeds a list or grid one cell per page of a Paper. getCount takes the paper's page count.
 * getView shows the 1-based page number under a thumbnail, which ImageLoader fetches from the
 * paper's thumbs base URL.
 */
package com.renratix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renratix.greendao.Paper;

import dradavex.com.renratix.R;

/**
 * One thumbnail a page of an issue, thumbsBaseUrl + page + ".jpg", with the page number under it.
 * Pages start at 1, so position 0 is page 1.
 */
public class ThumbnailAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	private Paper mPaper;

	public ThumbnailAdapter(Context context, Paper paper) {
		mLayoutInflater = LayoutInflater.from(context);
		mPaper = paper;
	}

	@Override
	public int getCount() {
		return mPaper.getPages();
	}

	@Override
	public Object getItem(int position) {
		return position + 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new cell is inflated and has its two views looked up. A recycled cell brings back
		// the holder that was stored as its tag below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_paper, parent, false);
			holder.mThumbnailIV = convertView.findViewById(R.id.thumbnail_iv);
			holder.mTitleTV = convertView.findViewById(R.id.title_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int page = position + 1;
		holder.mTitleTV.setText(String.valueOf(page));
		// Position 4 gives page 5 and the URL thumbsBaseUrl + "5.jpg". A recycled cell hands the
		// same ImageView over again for its new page each time it is bound.
		ImageLoader.getInstance().displayImage(mPaper.getThumbsBaseUrl() + page + ".jpg", holder.mThumbnailIV);
		return convertView;
	}

	static class ViewHolder {
		private ImageView mThumbnailIV;
		private TextView mTitleTV;
	}
}
