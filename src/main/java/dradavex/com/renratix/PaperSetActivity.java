/*
 * Lists every stored issue of one channel, named by the Name extra, grouped by issue year for
 * PaperSetAdapter. onCreate queries the papers newest first by publish date, then splits them into
 * runs of consecutive papers with the same year, one inner list per run.
 */
package dradavex.com.renratix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renratix.DradaVexApp;
import com.renratix.adapter.PaperSetAdapter;
import com.renratix.greendao.Paper;
import com.renratix.greendao.PaperDao;

import java.util.ArrayList;
import java.util.List;

public class PaperSetActivity extends FragmentActivity implements View.OnClickListener{
	private PaperDao dao = null;
	private ListView mListLV;
	private String mName;
	private TextView mTitleTV;
	private List<List<Paper>> mPaperGroups = new ArrayList<>();

	/**
	 * Fetches the DAO from the application on first use and caches it.
	 */
	private PaperDao getDao() {
		if(dao == null){
			dao = DradaVexApp.getInstance().getDao();
		}
		return dao;
	}
	public static void startActivity(Context context, String name) {
		Intent intent = new Intent();
		intent.putExtra("Name", name);
		intent.setClass(context, PaperSetActivity.class);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paper_set);
		findViewById(R.id.back_iv).setOnClickListener(this);
		mTitleTV = findViewById(R.id.title_tv);
		mName = getIntent().getStringExtra("Name");
		mTitleTV.setText(mName+"全集");
		mListLV = findViewById(R.id.list);
		List<Paper> papers = getDao().queryBuilder().where(PaperDao.Properties.IssueChnName.eq(mName)).orderDesc(PaperDao.Properties.PublishDate).list();
		Paper temp = null;
		for(Paper paper : papers) {
			// A new group starts whenever the year differs from the first paper of the current
			// group; e.g. years 2020, 2020, 2019 give one group of two and one of one. The same
			// year in two separate runs would form two groups.
			if (temp == null || temp.getIssueYear().compareTo(paper.getIssueYear()) != 0) {
				temp = paper;
				mPaperGroups.add(new ArrayList<Paper>());
			}
			mPaperGroups.get(mPaperGroups.size() - 1).add(paper);
		}
		mListLV.setAdapter(new PaperSetAdapter(this,mPaperGroups));
	}


	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back_iv){
			finish();
		}
	}
}
