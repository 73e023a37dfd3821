/*
 * Stand-in for the MuPDF library (com.artifex.mupdfdemo), which can't be had here: one view a page,
 * showing the page's text as PDFBox extracts it, in place of the rendered page.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.IOException;

public class MuPDFPageAdapter extends BaseAdapter {
	private final Context mContext;
	private final MuPDFCore mCore;

	public MuPDFPageAdapter(Context context, FilePicker.FilePickerSupport filePickerSupport, MuPDFCore core) {
		mContext = context;
		mCore = core;
	}

	@Override
	public int getCount() {
		return mCore.countPages();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView page = new TextView(mContext);
		page.setBackgroundColor(Color.WHITE);
		page.setTextColor(Color.BLACK);
		page.setPadding(48, 160, 48, 160);
		try {
			page.setText(mCore.pageText(position));
		} catch (IOException e) {
			page.setText(e.toString());
		}
		return page;
	}
}
