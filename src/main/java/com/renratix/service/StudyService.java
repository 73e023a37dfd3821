/*
 * Refreshes the stored list of paper issues in the background and then reloads the issue keys.
 * Each start of the service posts the allPaper request, and on a zero result code it replaces all
 * stored Paper rows when the server's first issue differs from the first stored one. Each inserted
 * issue triggers a key request, and a successful key reply replaces every KeyRecord row and
 * broadcasts ACTION_FRESH_ALL so receivers can reload. Request errors are ignored in both steps,
 * which leaves stored data as it was.
 */
package com.renratix.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alex.log.ALog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renratix.DradaVexApp;
import com.renratix.data.AllPaperData;
import com.renratix.data.IssueEncryptkeyData;
import com.renratix.greendao.KeyRecord;
import com.renratix.greendao.Paper;
import com.renratix.http.RequestFactory;
import com.renratix.util.Constant;

import java.util.List;

public class StudyService extends Service {


    /**
     * Starts the service only when at least one KeyRecord row exists; with an empty key table the
     * call does nothing.
     */
    public static void  startUpdateAll(Context context){
        if(DradaVexApp.getInstance().getKeyRecordDao().count() > 0 ){
            Intent intent = new Intent();
            intent.setClass(context,StudyService.class);
            context.startService(intent);
        }
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

            // The request runs asynchronously, so onStartCommand returns before any database
            // change, and a repeated start sends another request.
            RequestFactory.allPaper(getBaseContext(), new Response.Listener<AllPaperData>() {
                @Override
                public void onResponse(AllPaperData allPaperData) {
                    ALog.e("onStartCommand");

                    if(allPaperData.getCode() == 0){
                        // Skip the refresh when no issue is served, or the newest stored issue is
                        // already the newest one served
                        boolean needAdd= allPaperData.getIssues().size() > 0;
                    // Only the first row from loadAll is compared with the first served issue:
                    // stored UUID 5 against served 5 skips the refresh, while served 6 against
                    // stored 5 rewrites the table. With no stored rows, any non-empty served list
                    // is inserted.
                    List<Paper> paperList = DradaVexApp.getInstance().getDao().loadAll();
                    if(needAdd && paperList.size() > 0 ){
                        Paper loadPaper =  paperList.get(0);
                        int newId = allPaperData.getIssues().get(0).getIssueUUID();
                        int oldId  = loadPaper.getIssueUUID();
                        if( oldId == newId){
                            needAdd = false;
                        }
                    }
                    if( needAdd ){
                        // The table is cleared first so the inserted rows mirror the served list,
                        // with no issues left over from an older list.
                        DradaVexApp.getInstance().getDao().deleteAll();
                        for(AllPaperData.IssuesEntity issuesEntity :allPaperData.getIssues()){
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
                            // The key request takes no arguments and is sent once per inserted
                            // issue, so a list of 12 issues triggers 12 identical requests, and
                            // each reply rewrites the key table.
                            getIssueKey();
                        }

                    }


                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

        return super.onStartCommand(intent, flags, startId);
    }


    private void getIssueKey() {
        RequestFactory.getIssueKey(new Response.Listener<IssueEncryptkeyData>() {
            @Override
            public void onResponse(IssueEncryptkeyData issueEncryptkeyData) {
                // A nonzero code leaves the old keys in place and sends no broadcast.
                if(issueEncryptkeyData.getCode() == 0){
                    // Keys are replaced as a whole, and each entry's id is stored as the record's
                    // issue UUID.
                    DradaVexApp.getInstance().getKeyRecordDao().deleteAll();
                    for(IssueEncryptkeyData.IssuekeysEntity issuekeysEntity :issueEncryptkeyData.getIssuekeys() ){
                        KeyRecord keyRecord = new  KeyRecord();
                        keyRecord.setIssueUUID(issuekeysEntity.getId());
                        keyRecord.setIssueEncryptkey(issuekeysEntity.getIssueencryptkey());
                        DradaVexApp.getInstance().getKeyRecordDao().insert(keyRecord);
                    }
                    Intent i = new Intent();
                    // The broadcast goes out only after all keys are inserted, so receivers that
                    // read the key table see the full set.
                    i.setAction(Constant.ACTION_FRESH_ALL);
                    sendBroadcast(i);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }
}
