/*
 * List adapter in which each row shows one group of papers. The row caption is the year of the
 * group's first paper, and up to six cover thumbnails, each with its issue month, fill fixed
 * slots. The caller supplies the grouped list, and the adapter keeps that list reference. Tapping
 * a cover reads the Paper stored in the view's tag and opens PaperReadActivity for its issue UUID.
 * showImage builds the same kind of grid from newly inflated rows instead of fixed slots.
 */
package com.renratix.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renratix.greendao.Paper;
import com.renratix.util.CommUtil;

import java.util.List;

import dradavex.com.renratix.PaperReadActivity;
import dradavex.com.renratix.R;

public class PaperSetAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	private List<List<Paper>> mPaperSetList;

	private float textSize;
	
	private int imgSw;

	private int gap ;
	
	public PaperSetAdapter(Context context, List<List<Paper>> paperSetList) {
		mContext = context;
		mPaperSetList = paperSetList;
		mLayoutInflater = LayoutInflater.from(context);
		DisplayMetrics dm = CommUtil.getDM(mContext);
		int screenW = dm.widthPixels;
		textSize = 14 * dm.density / dm.scaledDensity;
		// The width of one cover is the screen width minus 36 dp, split in three. On a 1080 px
		// screen at density 3 that is (1080 − 108) / 3 = 324 px, and the height used below is 324
		// × 136 / 100 = 440.
		imgSw = (int) (screenW - 36 * dm.density) / 3;
		// Right and bottom margin of each cover, 6 scaled pixels: 18 px when scaledDensity is 3.
		gap = (int) (6 * dm.scaledDensity);
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mPaperSetList.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.adapter_item_paper_set, null);
			holder.mIV1 = convertView
					.findViewById(R.id.thumbnail_iv1);
			holder.mIV2 = convertView
					.findViewById(R.id.thumbnail_iv2);
			holder.mIV3 = convertView
					.findViewById(R.id.thumbnail_iv3);
			holder.mIV4 = convertView
					.findViewById(R.id.thumbnail_iv4);
			holder.mIV5 = convertView
					.findViewById(R.id.thumbnail_iv5);
			holder.mIV6 = convertView
					.findViewById(R.id.thumbnail_iv6);

			holder.mT1 = convertView.findViewById(R.id.title_tv1);
			holder.mT2 = convertView.findViewById(R.id.title_tv2);
			holder.mT3 = convertView.findViewById(R.id.title_tv3);
			holder.mT4 = convertView.findViewById(R.id.title_tv4);
			holder.mT5 = convertView.findViewById(R.id.title_tv5);
			holder.mT6 = convertView.findViewById(R.id.title_tv6);
			holder.mPaperTimeTV = convertView.findViewById(R.id.paper_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		List<Paper> papers = mPaperSetList.get(position);
		// Each group must hold at least one paper, because this line reads element 0 before any of
		// the size checks below.
		holder.mPaperTimeTV.setText(String.valueOf(papers.get(0).getIssueYear()));
		// One params object is shared by every visible slot in this row, so all of them get the
		// same size and margins.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(imgSw, imgSw * 136 / 100);
		rl.rightMargin = gap;
		rl.bottomMargin = gap;
		// Slot n shows papers.get(n - 1) only when the group has at least n papers; otherwise the
		// slot shrinks to 0 × 0 and its caption is cleared. A group of four therefore shows slots
		// 1 to 4 and hides 5 and 6, and papers after the sixth get no slot.
		if(papers.size()>0){
			ImageLoader.getInstance().displayImage(papers.get(0).getThumbsBaseUrl() + "cover.jpg", holder.mIV1);
			holder.mIV1.setLayoutParams(rl);
			// The tag carries the Paper to onClick; this adapter is the click listener for every
			// slot.
			holder.mIV1.setTag(papers.get(0));
			holder.mIV1.setOnClickListener(this);
			holder.mT1.setText(String.valueOf(papers.get(0).getIssueMonth()));
		}else{
			holder.mIV1.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
			holder.mT1.setText("");
		}
		if(papers.size()>1){
			ImageLoader.getInstance().displayImage(papers.get(1).getThumbsBaseUrl() + "cover.jpg", holder.mIV2);
			holder.mIV2.setLayoutParams(rl);
			holder.mT2.setText(String.valueOf(papers.get(1).getIssueMonth()));
			holder.mIV2.setTag(papers.get(1));
			holder.mIV2.setOnClickListener(this);
		}else{
			holder.mIV2.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
			holder.mT2.setText("");
		}
		if(papers.size()>2){
			ImageLoader.getInstance().displayImage(papers.get(2).getThumbsBaseUrl() + "cover.jpg", holder.mIV3);
			holder.mIV3.setLayoutParams(rl);
			holder.mT3.setText(String.valueOf(papers.get(2).getIssueMonth()));
			holder.mIV3.setTag(papers.get(2));
			holder.mIV3.setOnClickListener(this);
		}else{
			holder.mIV3.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
			holder.mT3.setText("");
		}
		if(papers.size()>3){
			ImageLoader.getInstance().displayImage(papers.get(3).getThumbsBaseUrl() + "cover.jpg", holder.mIV4);
			holder.mIV4.setLayoutParams(rl);
			holder.mT4.setText(String.valueOf(papers.get(3).getIssueMonth()));
			holder.mIV4.setTag(papers.get(3));
			holder.mIV4.setOnClickListener(this);
		}else{
			holder.mIV4.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
			holder.mT4.setText("");
		}
		if(papers.size()>4){
			ImageLoader.getInstance().displayImage(papers.get(4).getThumbsBaseUrl() + "cover.jpg", holder.mIV5);
			holder.mIV5.setLayoutParams(rl);
			holder.mT5.setText(String.valueOf(papers.get(4).getIssueMonth()));
			holder.mIV5.setTag(papers.get(4));
			holder.mIV5.setOnClickListener(this);
		}else{
			holder.mIV5.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
			holder.mT5.setText("");
		}
		if(papers.size()>5){
			ImageLoader.getInstance().displayImage(papers.get(5).getThumbsBaseUrl() + "cover.jpg", holder.mIV6);
			holder.mIV6.setLayoutParams(rl);
			holder.mT6.setText(String.valueOf(papers.get(5).getIssueMonth()));
			holder.mIV6.setTag(papers.get(5));
			holder.mIV6.setOnClickListener(this);
		}else{
			holder.mIV6.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
			holder.mT6.setText("");
		}
		return convertView;
	}

	/**
	 * Clears the container and rebuilds it as up to three horizontal rows: papers 0 to 2, papers 3
	 * to 5, then every paper from index 6 on in one row. Seven papers give rows of three, three
	 * and one.
	 */
	private void showImage(LinearLayout imagsLL, List<Paper> papers) {
		imagsLL.removeAllViews();
		if(papers.size()>0){
			LinearLayout ll1 = new LinearLayout(mContext);
			for(int i=0;i<papers.size() && i<3;i++){
				View v = LayoutInflater.from(mContext).inflate(R.layout.item_paper, null);
				ImageView image = v.findViewById(R.id.thumbnail_iv);
				// Each inflated item gets the same size as a fixed slot in getView: imgSw wide and
				// 1.36 times that high, with gap as right and bottom margin.
				LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(imgSw, imgSw * 136 / 100);
				rl.rightMargin = gap;
				rl.bottomMargin = gap;
				v.setLayoutParams(rl);

				image.setTag(papers.get(i));
				image.setOnClickListener(this);

				TextView title = v.findViewById(R.id.title_tv);
				title.setText(String.valueOf(papers.get(i).getIssueMonth()));

				ll1.addView(v);
			}
			imagsLL.addView(ll1);
		}
		
		if(papers.size()>3){
			LinearLayout ll1 = new LinearLayout(mContext);
			for(int i=3;i<papers.size() && i<6;i++){
				View v = LayoutInflater.from(mContext).inflate(R.layout.item_paper, null);
				ImageView image = v.findViewById(R.id.thumbnail_iv);
				LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(imgSw, imgSw * 136 / 100);
				rl.rightMargin = gap;
				rl.bottomMargin = gap;
				v.setLayoutParams(rl);
				ImageLoader.getInstance().displayImage(papers.get(i).getThumbsBaseUrl() + "cover.jpg", image);

				image.setTag(papers.get(i));
				image.setOnClickListener(this);

				TextView title = v.findViewById(R.id.title_tv);
				title.setText(String.valueOf(papers.get(i).getIssueMonth()));

				ll1.addView(v);
			}
			imagsLL.addView(ll1);
		}
		
		if(papers.size()>6){
			LinearLayout ll1 = new LinearLayout(mContext);
			for(int i=6;i<papers.size();i++){
				View v = LayoutInflater.from(mContext).inflate(R.layout.item_paper, null);
				ImageView image = v.findViewById(R.id.thumbnail_iv);
				LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(imgSw, imgSw * 136 / 100);
				rl.rightMargin = gap;
				v.setLayoutParams(rl);
				ImageLoader.getInstance().displayImage(papers.get(i).getThumbsBaseUrl() + "cover.jpg", image);

				image.setTag(papers.get(i));

				TextView title = v.findViewById(R.id.title_tv);
				title.setText(String.valueOf(papers.get(i).getIssueMonth()));

				ll1.addView(v);
			}
			imagsLL.addView(ll1);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the Paper set in getView or showImage; intValue narrows the issue UUID to the
		// int that PaperReadActivity.startActivity takes.
		Paper paper = (Paper)v.getTag();
		PaperReadActivity.startActivity(mContext, paper.getIssueUUID().intValue());
	}


	/**
	 * Views of one row: slot n uses mIVn for the cover and mTn for the month, and mPaperTimeTV
	 * holds the group's year.
	 */
	static class ViewHolder {
		private ImageView mIV1; 
		private ImageView mIV2;
		private ImageView mIV3;
		private ImageView mIV4;
		private ImageView mIV5;
		private ImageView mIV6;
		private TextView mPaperTimeTV;
		private TextView mT1; 
		private TextView mT2;
		private TextView mT3;
		private TextView mT4;
		private TextView mT5;
		private TextView mT6;
	}
}
