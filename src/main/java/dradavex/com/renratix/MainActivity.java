/*
 * Hosts two swipeable tabs, all papers and recent papers, and on start runs a chain of network
 * requests that fills the local database. deviceLogin() registers the device once and saves the
 * returned client id and password; load() then downloads the full issue list only when no sync
 * time is stored, replacing every Paper row; getIssueKey() finally downloads per-issue keys only
 * while the KeyRecord table is empty, then refreshes the all-papers tab. One ProgressDialog covers
 * each step, and a broadcast receiver lets other components ask either tab to refresh. An
 * underline image slides between the two tab labels as pages change.
 */
package dradavex.com.renratix;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renratix.DradaVexApp;
import com.renratix.data.AllPaperData;
import com.renratix.data.DeviceLoginData;
import com.renratix.data.IssueEncryptkeyData;
import com.renratix.greendao.KeyRecord;
import com.renratix.greendao.Paper;
import com.renratix.http.RequestFactory;
import com.renratix.http.VolleyErrorHelper;
import com.renratix.service.StudyService;
import com.renratix.util.CommUtil;
import com.renratix.util.Constant;
import com.renratix.util.PhoneStateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

public class MainActivity extends FragmentActivity implements View.OnClickListener{
    private ViewPager mFgVP;
    /**
     * Page shown before the latest selection; onPageSelected compares against it to choose the
     * slide direction.
     */
    private int currIndex = 0;
    private AllPaperFragment mAllPaperFG;
    private RecentPaperFragment mRecentPaperFG;
    private FragmentItemListAdapter mFGAdapter;
    private View mAllPaperTV,mRecentPaperTV;
    private ImageView mBottomIV;
    /**
     * Half the screen width in pixels: the underline's x offset while the second tab is active.
     */
    private int mPosOne;
    private SharedPreferences mSp;
    /**
     * Created in deviceLogin(), which onCreate always calls, so load(), getIssueKey() and
     * onDestroy find it non-null.
     */
    private ProgressDialog progressDialog = null;
    MainBroadcast mMainBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFgVP = findViewById(R.id.fg_vp);

        // The order fragments are added sets the page indices: 0 is all papers and 1 is recent
        // papers, matching onClick and the page listener.
        mAllPaperFG = new AllPaperFragment();
        mRecentPaperFG = new RecentPaperFragment();
        mFGAdapter = new FragmentItemListAdapter(getSupportFragmentManager());
        mFGAdapter.addFragment(mAllPaperFG);
        mFGAdapter.addFragment(mRecentPaperFG);
        mFgVP.setAdapter(mFGAdapter);

        mAllPaperTV = findViewById(R.id.all_paper_tv);
        mAllPaperTV.setOnClickListener(this);
        mRecentPaperTV = findViewById(R.id.recent_paper_tV);
        mRecentPaperTV.setOnClickListener(this);
        mBottomIV = findViewById(R.id.bottom_line_iv);

        mFgVP.setOnPageChangeListener(new MyOnPageChangeListener());
        // The first label starts selected to match the pager's initial page 0.
        mAllPaperTV.setSelected(true);
        DisplayMetrics dm = CommUtil.getDM(this);
        // For example, a 1080 px wide screen gives an offset of 540.
        mPosOne = dm.widthPixels >> 1;
        mSp = getSharedPreferences(Constant.STR_PREF, Context.MODE_PRIVATE);
        // Starts the login, load and key chain; it reads mSp, so it must run after mSp is
        // assigned.
        deviceLogin();

        StudyService.startUpdateAll(this);

        mMainBroadcast = new MainBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_FRESH_RECENT);
        filter.addAction(Constant.ACTION_FRESH_ALL);
        // Unregistered in onDestroy, so refresh broadcasts reach the tabs only while this activity
        // exists.
        registerReceiver(mMainBroadcast,filter);
    }
    /**
     * A stored client id means the device has already registered, so it goes straight to load()
     * without showing the dialog; otherwise it shows the dialog, registers, and loads only after
     * saving the credentials.
     */
    private void deviceLogin(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("获取数据中");
        progressDialog.setCancelable(false);
        String client_id = mSp.getString(Constant.STR_CLIENT_ID,null);
        if (client_id != null){
            load();
        }else {
            progressDialog.show();
            String identifier;
            try {
                // When no device identifier is available, a random 8-character value is sent
                // instead, and a new one is made on each registration attempt.
                identifier = PhoneStateUtil.getDeviceIdentifier(this,false);
            } catch (PhoneStateUtil.DeviceIDException e) {
                e.printStackTrace();
                identifier = getRandomString(8);
            }
            RequestFactory.deviceLogin(identifier, new Response.Listener<DeviceLoginData>() {
                @Override
                public void onResponse(DeviceLoginData deviceLoginData) {
                    progressDialog.dismiss();
                    // Code 1 marks a server-side failure: a toast is shown and nothing is saved,
                    // so the next start tries to register again.
                    if (deviceLoginData.getCode() == 1){
                        ToastUtil.showShortToast(MainActivity.this,R.string.msg_generic_error);
                    }else {
                        SharedPreferences.Editor editor = mSp.edit();
                        editor.putString(Constant.STR_CLIENT_ID,deviceLoginData.getClientId());
                        editor.putString(Constant.STR_PASSWORD,deviceLoginData.getPassword());
                        // commit() writes synchronously, so load() and later starts see the saved
                        // client id.
                        editor.commit();
                        load();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressDialog.dismiss();
                    // Reports the failure through the helper with this activity as context; the
                    // chain stops here until the next start.
                    VolleyErrorHelper.getMessage(volleyError, MainActivity.this);
                }
            });
        }
    }

    /**
     * Builds a string of length characters, each drawn uniformly from 36 symbols (lowercase
     * letters and digits); length 0 gives an empty string.
     */
    public String getRandomString(int length){
        String str="abcdefghijklmnopqrstuvwxyz0123456789";
        Random random=new Random();
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<length;i++){
            int number=random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    private void getIssueKey(){
        // Keys are fetched only while the KeyRecord table is empty; once any key is stored this
        // method does nothing, including the tab refresh.
        if (DradaVexApp.getInstance().getKeyRecordDao().count() <= 0){
            if (!isDestroyed()) progressDialog.show();
            RequestFactory.getIssueKey(new Response.Listener<IssueEncryptkeyData>() {
                @Override
                public void onResponse(IssueEncryptkeyData issueEncryptkeyData) {
                    progressDialog.dismiss();
                    // Same failure convention as the login step: toast only, no rows inserted, so
                    // the table stays empty and the next call retries.
                    if (issueEncryptkeyData.getCode() == 1){
                        ToastUtil.showShortToast(MainActivity.this,R.string.msg_generic_error);
                    }else {
                        List<IssueEncryptkeyData.IssuekeysEntity> keys = issueEncryptkeyData.getIssuekeys();
                        for(IssueEncryptkeyData.IssuekeysEntity entity : keys){
                            KeyRecord keyRecord = new KeyRecord();
                            keyRecord.setIssueUUID(entity.getId());
                            keyRecord.setIssueEncryptkey(entity.getIssueencryptkey());
                            // Each returned entry becomes one row holding its issue id and key;
                            // the empty-table check above keeps repeated runs from inserting the
                            // same keys again.
                            DradaVexApp.getInstance().getKeyRecordDao().insert(keyRecord);
                        }
                        // Redraws the all-papers tab once the whole chain has finished.
                        mAllPaperFG.refresh();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressDialog.dismiss();
                    VolleyErrorHelper.getMessage(volleyError, MainActivity.this);
                }
            });
        }
    }

    private void load(){
        // Stored sync time; the default 0 means the issue list has never been downloaded
        // successfully.
        long time = mSp.getLong(Constant.STR_TIME,0);
        if (time == 0){
            // An answer that arrives after the activity is gone still stores its data, without
            // the dialog.
            if (!isDestroyed()) progressDialog.show();
            RequestFactory.allPaper(this, new Response.Listener<AllPaperData>() {
                @Override
                public void onResponse(AllPaperData allPaperData) {
                    progressDialog.dismiss();
                    if (allPaperData.getCode() == 1){
                        ToastUtil.showShortToast(MainActivity.this,R.string.msg_generic_error);
                    }else {
                        // Deletes every Paper row first so the download replaces the table instead
                        // of adding to it.
                        DradaVexApp.getInstance().getDao().deleteAll();
                        List<AllPaperData.IssuesEntity> allPaperList = allPaperData.getIssues();
                        // Copies each field of the response entry one to one into a new Paper row.
                        for (AllPaperData.IssuesEntity issuesEntity : allPaperList){
                            Paper paper = new Paper();
                            paper.setIssueChnName(issuesEntity.getIssueChnName());
                            paper.setIssueEngName(issuesEntity.getIssueEngName());
                            paper.setApplesku(issuesEntity.getApplesku());
                            paper.setIsBought(issuesEntity.getIsBought());
                            paper.setIsFree(issuesEntity.getIsFree());
                            paper.setIsFreeAfterNMonths(issuesEntity.getIsFreeAfterNMonths());
                            paper.setIssueNo(issuesEntity.getIssueNo());
                            paper.setThumbsBaseUrl(issuesEntity.getThumbsBaseUrl());
                            paper.setIssueMonth(issuesEntity.getIssueMonth());
                            paper.setIssueUUID(issuesEntity.getIssueUUID());
                            paper.setTotalIssueNo(issuesEntity.getTotalIssueNo());
                            paper.setIssueYear(issuesEntity.getIssueYear());
                            paper.setPages(issuesEntity.getPages());
                            paper.setPdfBaseUrl(issuesEntity.getPdfBaseUrl());
                            paper.setPublishDate(issuesEntity.getPublishDate());
                            paper.setPubTypeId(issuesEntity.getPubTypeId());
                            DradaVexApp.getInstance().getDao().insert(paper);
                        }
                        SharedPreferences.Editor editor = mSp.edit();
                        // Saving a non-zero time marks the list as downloaded, so later starts
                        // skip straight to getIssueKey(); any failure above leaves it 0 and the
                        // download is retried.
                        editor.putLong(Constant.STR_TIME,System.currentTimeMillis());
                        editor.commit();
                        // Keys are fetched only after the issue list is stored.
                        getIssueKey();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressDialog.dismiss();
                    VolleyErrorHelper.getMessage(volleyError, MainActivity.this);
                }
            });
        }else {
            // The list is already stored, so only the key step may still be needed.
            getIssueKey();
        }
    }

    private final String mPageName = "MainActivity";
    public void onResume() {
        super.onResume();
        // Page and session tracking are paired: started and resumed here, ended and paused in
        // onPause.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the shared dialog so it does not outlive the activity's window.
        progressDialog.dismiss();
        if (mMainBroadcast != null){
            unregisterReceiver(mMainBroadcast);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.all_paper_tv){
            mFgVP.setCurrentItem(0);
        }else if (v.getId() == R.id.recent_paper_tV){
            mFgVP.setCurrentItem(1);
        }
    }

    /**
     * Routes each refresh action to the matching tab's refresh(); any other action is ignored.
     */
    private class MainBroadcast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constant.ACTION_FRESH_RECENT.equals(action)){
                mRecentPaperFG.refresh();
            }else if (Constant.ACTION_FRESH_ALL.equals(action)){
                mAllPaperFG.refresh();
            }
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageSelected(int position) {

            Animation animation = null;
            // Only a real change of tab swaps the selected labels and builds a slide: moving from
            // page 0 to 1 slides the line from x 0 to mPosOne, for example 0 to 540, and back for
            // 1 to 0.
            switch (position){
                case 0:
                    if (currIndex == 1){
                        mAllPaperTV.setSelected(true);
                        mRecentPaperTV.setSelected(false);
                        animation = new TranslateAnimation(mPosOne,0,0,0);
                    }
                    break;
                case 1:
                    if (currIndex == 0){
                        mAllPaperTV.setSelected(false);
                        mRecentPaperTV.setSelected(true);
                        animation = new TranslateAnimation(0,mPosOne,0,0);
                    }
                    break;
            }
            currIndex = position;
            // fillAfter keeps the line at its end position after the 300 ms slide, because the
            // view's laid-out position itself never changes.
            animation.setFillAfter(true);
            animation.setDuration(300);
            mBottomIV.startAnimation(animation);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    }
}
