/*
 * Stand-in for the MuPDF library (com.artifex.mupdfdemo), which can't be had here: shows the first
 * page view of its adapter, calls onMoveToChild when it shows a page and onTapMainDocArea on a tap.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class MuPDFReaderView extends FrameLayout {

	public MuPDFReaderView(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onTapMainDocArea();
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		removeAllViews();
		if (adapter.getCount() > 0) {
			addView(adapter.getView(0, null, this));
			onMoveToChild(0);
		}
	}

	protected void onMoveToChild(int i) {
	}

	protected void onTapMainDocArea() {
	}
}
