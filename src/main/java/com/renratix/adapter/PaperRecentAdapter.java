/*
 * Grid adapter over the reading history: update loads every ReadRecord, newest ReadTime first, and
 * getView shows each one as a cover image with a month/year caption. Selection mode is switched by
 * enterSelectMode and exitSelectMode. In that mode each cell shows a checkbox, and the checked
 * records are kept in a map from record id to record, which callers read through getMap. update
 * must run before the list queries the adapter, because mReadRecords starts out null.
 */
package com.renratix.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renratix.DradaVexApp;
import com.renratix.greendao.ReadRecord;
import com.renratix.greendao.ReadRecordDao;
import com.renratix.util.CommUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dradavex.com.renratix.R;

public class PaperRecentAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	private float textSize;

	private int imgSw;

	private boolean isCheck =false;

	List<ReadRecord> mReadRecords;

	/**
	 * Selected records keyed by id; a duplicate id overwrites the earlier entry. Entries survive
	 * exitSelectMode until enterSelectMode or selectAll clears them.
	 */
	private Map<Long,ReadRecord> map = new HashMap<>();

	public PaperRecentAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		DisplayMetrics dm = CommUtil.getDM(mContext);
		int screenW = dm.widthPixels;
		textSize = 14 * dm.density / dm.scaledDensity;
		// Each cell is a third of the screen width: on a 1080 px screen imgSw is 360, and getView
		// sets the height to 360 × 136 / 100 = 489 after integer truncation.
		imgSw = (int) (screenW - 0 * dm.density) / 3;
	}

	public void exitSelectMode(){
		isCheck =false;
		notifyDataSetChanged();
	}

	public void enterSelectMode(){
		isCheck =true;
		map.clear();
		notifyDataSetChanged();
	}

	public Map<Long,ReadRecord> getMap(){

		return map;
	}


	public void update(){
		ReadRecordDao readRecordDao = DradaVexApp.getInstance().getReadRecordDao();
		mReadRecords = readRecordDao.queryBuilder().orderDesc(ReadRecordDao.Properties.ReadTime).list();
		notifyDataSetChanged();
	}

	/**
	 * Replaces the selection with every loaded record; the checkboxes show this once
	 * notifyDataSetChanged rebinds the visible cells.
	 */
	public void selectAll(){
		map.clear();
		for (ReadRecord rr:mReadRecords){
			map.put(rr.getId(),rr);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mReadRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return mReadRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.adapter_item_paper_recent, null);
			holder.mThumbnailIV = convertView
					.findViewById(R.id.thumbnail_iv);
			holder.mFrameLayout = convertView.findViewById(R.id.rl);
			holder.mTitleTV = convertView.findViewById(R.id.title_tv);
			holder.mCheckboxCB = convertView.findViewById(R.id.checkbox_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ReadRecord rr = mReadRecords.get(position);
		if(isCheck){
			holder.mCheckboxCB.setVisibility(View.VISIBLE);
			// The listener reads the record from the checkbox tag when it fires rather than
			// capturing rr, so it follows whatever row the recycled view currently shows.
			holder.mCheckboxCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					ReadRecord readRecord = (ReadRecord)buttonView.getTag();
					if(isChecked){
						map.put(readRecord.getId(),readRecord);
					}else{
						map.remove(readRecord.getId());
					}
				}
			});
			// The tag must be set before setChecked below, because setChecked fires the listener.
			// Otherwise the map would be updated with the record a recycled view held before.
			holder.mCheckboxCB.setTag(rr);
			// The check is restored from the map so selections stay correct after scrolling; a
			// recycled checkbox would otherwise keep the previous row's state.
			if(map.containsKey(rr.getId())){
				holder.mCheckboxCB.setChecked(true);
			}else{
				holder.mCheckboxCB.setChecked(false);
			}
		}else{
			holder.mCheckboxCB.setVisibility(View.GONE);
		}
		holder.mFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(
				imgSw, imgSw * 136 / 100));
		holder.mTitleTV.setText(rr.getIssueMonth() + "/" + rr.getIssueYear());
		ImageLoader.getInstance().displayImage(rr.getThumbsBaseUrl() + "cover.jpg",
				holder.mThumbnailIV);
		return convertView;
	}

	static class ViewHolder {
		private ImageView mThumbnailIV;
		private FrameLayout mFrameLayout;
		private TextView mTitleTV;
		private CheckBox mCheckboxCB;
	}
}
