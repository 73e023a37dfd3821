/*
 * Shows the page thumbnails of one stored issue in a grid and returns the tapped page to the
 * caller. The caller starts it for a result with an issue id, and onCreate looks that id up in the
 * Paper table, closing at once if no row matches. A tapped cell returns its 1-based page number
 * under DATA with RESULT_OK.
 */
package dradavex.com.renratix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.renratix.DradaVexApp;
import com.renratix.adapter.ThumbnailAdapter;
import com.renratix.greendao.Paper;
import com.renratix.greendao.PaperDao;

import java.util.List;

public class PaperContentsActivity extends FragmentActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private GridView mListLV;
    private TextView mTitleTV;
    private Paper mPaper;
    private int mIssueUUID;
    /**
     * Started for a result with request code 0, so the calling activity's onActivityResult
     * receives the chosen page.
     */
    public static void startActivity(Activity context,int issueUUID){
        Intent intent = new Intent();
        intent.putExtra("issueUUID", issueUUID);
        intent.setClass(context, PaperContentsActivity.class);
        context.startActivityForResult(intent,0);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_contents);
        findViewById(R.id.back_iv).setOnClickListener(this);
        mTitleTV = findViewById(R.id.title_tv);
        // A missing extra reads as 0 and is then looked up like any other id.
        mIssueUUID = getIntent().getIntExtra("issueUUID",0);
        mListLV = findViewById(R.id.list);
        mListLV.setOnItemClickListener(this);
        List<Paper> list = DradaVexApp.getInstance().getDao().queryBuilder().where(PaperDao.Properties.IssueUUID.eq(mIssueUUID)).list();
        if (list.size() > 0){
            mPaper = list.get(0);
        }else {
            // No stored issue has this id: there is nothing to show.
            finish();
            return;
        }

        mListLV.setAdapter(new ThumbnailAdapter(this,mPaper));
        // Title is year and month joined by a dash: 2017 and 5 give "2017-5".
        mTitleTV.setText(mPaper.getIssueYear() + "-" +  mPaper.getIssueMonth());

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv){
            // Closes without setResult, so the caller receives RESULT_CANCELED and no page.
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Grid positions start at 0 but page numbers at 1, so tapping position 0 returns page 1.
        intent.putExtra("DATA",position+1);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
}
