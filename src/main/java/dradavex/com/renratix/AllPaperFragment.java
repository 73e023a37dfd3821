/*
 * Shows the newest stored issue of each of two fixed publication titles as a cover image and a
 * year-month caption, under a banner sized from the screen width. Issues are read from the Paper
 * table through the DAO, matched by Chinese title name and sorted newest publish date first.
 * refresh() fills whichever views already exist, so the host activity can call it again after new
 * data is stored. Tapping either cover area opens the issue list for the matching title.
 */
package dradavex.com.renratix;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.log.ALog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renratix.DradaVexApp;
import com.renratix.greendao.Paper;
import com.renratix.greendao.PaperDao;
import com.renratix.util.CommUtil;

import java.util.List;

public class AllPaperFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Fetched lazily from the application singleton on first use; read it only through getDao().
     */
    private PaperDao mDao = null;
    private ImageView mBannerIV;
    private ImageView mMainPaperCoverIV,mAssistantPaperCoverIV;
    private TextView mMainPaperTitleTV,mAssistantPaperTitleTV;
    private PaperDao getDao(){
        if (mDao == null){
            mDao = DradaVexApp.getInstance().getDao();
        }
        return mDao;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout attributes from XML are not resolved
        // against container.
        View v = inflater.inflate(R.layout.fragment_all_paper,null);
        mBannerIV = v.findViewById(R.id.banner_iv);
        mMainPaperCoverIV = v.findViewById(R.id.main_paper_cover);
        mAssistantPaperCoverIV = v.findViewById(R.id.assistant_paper_cover);
        mMainPaperTitleTV = v.findViewById(R.id.main_paper_title);
        mAssistantPaperTitleTV = v.findViewById(R.id.assistant_paper_title);
        v.findViewById(R.id.main_paper_rl).setOnClickListener(this);
        v.findViewById(R.id.assistant_paper_rl).setOnClickListener(this);
        // container is dereferenced here, so this needs the fragment to be placed inside a parent
        // view group.
        DisplayMetrics dm = CommUtil.getDM(container.getContext());
        // Banner is the full screen width and half as tall: a width of 1080 px gives 1080 x 540,
        // since >> 1 halves it.
        mBannerIV.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels,dm.widthPixels >> 1));
        // A TextView set to marquee only scrolls while selected, so this lets a long main title
        // scroll.
        mMainPaperTitleTV.setSelected(true);
        // Fills the views from whatever is already stored; an empty table leaves them at their
        // layout defaults.
        refresh();
        return v;
    }

    /**
     * Can be called before onCreateView has set the views, so each view is null-checked and only
     * updated when present.
     */
    public void refresh(){
        // Sorted newest first, so index 0 below is the latest issue of this title.
        List<Paper> mainPaper = getDao().queryBuilder().where(PaperDao.Properties.IssueChnName.eq("上海大学学报")).orderDesc(PaperDao.Properties.PublishDate).list();
        for (Paper paper:mainPaper){
            // Logs each matching issue at error level; this is diagnostic only and does not change
            // the views.
            ALog.e(paper.getIssueChnName() +"  paper:" + paper.getPublishDate());
        }
        List<Paper> assistantPaper = getDao().queryBuilder().where(PaperDao.Properties.IssueChnName.eq("执着")).orderDesc(PaperDao.Properties.PublishDate).list();
        for (Paper paper:assistantPaper){
            ALog.e(paper.getIssueChnName() +"  paper:" + paper.getPublishDate());
        }
        // With no stored issue for a title, its cover and caption are left as they were.
        if (mainPaper.size() > 0){
            Paper paper = mainPaper.get(0);
            if (mMainPaperCoverIV != null){
                // The cover URL is the thumbs base URL with cover.jpg appended directly, so the
                // base must already end with a path separator.
                ImageLoader.getInstance().displayImage(paper.getThumbsBaseUrl() + "cover.jpg",mMainPaperCoverIV);
            }
            if (mMainPaperTitleTV != null){
                // Caption is year, a space, then month: year 2017 and month 5 give "2017 5".
                mMainPaperTitleTV.setText(paper.getIssueYear() + " " +paper.getIssueMonth());
            }
        }

        if (assistantPaper.size() > 0){
            Paper paper = assistantPaper.get(0);
            if (mAssistantPaperCoverIV!= null){
                ImageLoader.getInstance().displayImage(paper.getThumbsBaseUrl() + "cover.jpg",mAssistantPaperCoverIV);
            }
            if (mAssistantPaperTitleTV != null){
                mAssistantPaperTitleTV.setText(paper.getIssueYear() + " " +paper.getIssueMonth());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_paper_rl){
            // Passes the same title name used in the query above, so the opened list matches the
            // cover that was tapped.
            PaperSetActivity.startActivity(getActivity(),"上海大学学报");
        }else if (v.getId() == R.id.assistant_paper_rl){
            PaperSetActivity.startActivity(getActivity(),"执着");
        }
    }
}
