/*
 * Shows one issue page by page as PDF files, downloading each page when needed and caching it on
 * disk. onCreate finds the Paper, its decryption key and the last read page in the database, then
 * calls load(). load() shows a cached page at once; otherwise, after a mobile-data prompt, it
 * starts DownloadThread and waits for its Handler message before showPdf() opens the file with
 * MuPDF. Each load also starts PrefetchThread for the next page. mPosition is the shared current
 * page: showPdf() sets it, the buttons move it by one, onStop() saves it, and the volatile isBreak
 * flag set in onDestroy() ends both download loops.
 */
package dradavex.com.renratix;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.log.ALog;
import com.artifex.mupdfdemo.FilePicker;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.renratix.DradaVexApp;
import com.renratix.greendao.KeyRecord;
import com.renratix.greendao.KeyRecordDao;
import com.renratix.greendao.Paper;
import com.renratix.greendao.PaperDao;
import com.renratix.greendao.ReadRecord;
import com.renratix.greendao.ReadRecordDao;
import com.renratix.util.Constant;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class PaperReadActivity extends FragmentActivity implements View.OnClickListener,FilePicker.FilePickerSupport {

	private TextView mTitleTV;
	private LinearLayout container;
	private TextView mNumberTV;

	@Override
	public void performPickFor(FilePicker picker) {
	}



	/**
	 * Launches the reader for a stored issue id; onCreate reads it back from the issueUUID extra,
	 * with 0 when absent.
	 */
	public static void startActivity(Context context, int issueUUID){
		Intent intent = new Intent();
		intent.putExtra("issueUUID",issueUUID);
		intent.setClass(context,PaperReadActivity.class);
		context.startActivity(intent);
	}
	/**
	 * Current 1-based page number, shown in the counter and saved in onStop().
	 */
	private int mPosition = 1;
	private  Paper mPaper;
	/**
	 * Decryption key from the first KeyRecord of this issue; stays null when the issue has no key
	 * record.
	 */
	private String mPassword;
	private  int mIssueUUID;
	private View mHead;
	/**
	 * Read record rebuilt in onCreate from the Paper and any saved position, then written again on
	 * every onStop().
	 */
	private ReadRecord rr = new ReadRecord();
	/**
	 * Read by the worker threads inside their copy loops; volatile so the write made on the main
	 * thread in onDestroy() becomes visible to them.
	 */
	private volatile boolean isBreak=false;
	private boolean isMustCheck = true;
	private ProgressDialog dialog;
	/**
	 * Created in load() before a download thread starts, because DownloadThread sends its result
	 * message through it.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paper_read);
		mTitleTV = findViewById(R.id.title_tv);
		container = findViewById(R.id.container);
		mNumberTV = findViewById(R.id.number_tv);
		mHead = findViewById(R.id.head);
		mBottom = findViewById(R.id.bottom);
		mIssueUUID = getIntent().getIntExtra("issueUUID",0);
		findViewById(R.id.contents_iv).setOnClickListener(this);
		findViewById(R.id.back_iv).setOnClickListener(this);
		// Only the first Paper matching the issue id is used.
		List<Paper> papers = DradaVexApp.getInstance().getDao().queryBuilder().where(PaperDao.Properties.IssueUUID.eq(mIssueUUID)).list();
		if(papers.size()>0){
			mPaper = papers.get(0);
		}else{
			// No stored issue has this id: there is nothing to read.
			finish();
			return;
		}
		// Without a key record mPassword stays null and is still passed to MuPDF for protected
		// files.
		List<KeyRecord> keyRecords = DradaVexApp.getInstance().getKeyRecordDao().queryBuilder().where(KeyRecordDao.Properties.IssueUUID.eq(mIssueUUID)).list();
		if(keyRecords.size()>0){
			mPassword = keyRecords.get(0).getIssueEncryptkey();
		}
		mTitleTV.setText(mPaper.getIssueYear()+"-"+mPaper.getIssueMonth());
		List<ReadRecord> readRecords = DradaVexApp.getInstance().getReadRecordDao().queryBuilder().where(ReadRecordDao.Properties.IssueUUID.eq(mIssueUUID)).list();
		// A saved record restores the last page; without one reading starts at page 1.
		if(readRecords.size()>0){
			rr.setCurrentPos(readRecords.get(0).getCurrentPos());
		}else{
			rr.setCurrentPos(1);
		}
		rr.setIssueUUID(mPaper.getIssueUUID());
		rr.setIssueYear(mPaper.getIssueYear());
		rr.setIssueMonth(mPaper.getIssueMonth());
		rr.setThumbsBaseUrl(mPaper.getThumbsBaseUrl());
		findViewById(R.id.forward_tv).setOnClickListener(this);
		findViewById(R.id.next_tv).setOnClickListener(this);
		ALog.e(""+rr.getCurrentPos());
		// A null or zero saved page also falls back to page 1, e.g. a stored 0 gives mPosition 1.
		mPosition = rr.getCurrentPos()!=null&&rr.getCurrentPos()!=0?rr.getCurrentPos():1;
		load(mPosition);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isBreak = true;
	}
	@Override
	protected void onStop() {
		super.onStop();

		// Saving here rather than in onDestroy records the position each time another screen
		// covers the reader, not only when it closes.
		rr.setReadTime(System.currentTimeMillis());
		rr.setCurrentPos(mPosition);
		DradaVexApp.getInstance().getReadRecordDao().insertOrReplace(rr);
		// Tells receivers of ACTION_FRESH_RECENT that a read record has changed.
		this.sendBroadcast(new Intent(Constant.ACTION_FRESH_RECENT));

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	private MuPDFCore core;
	private View mBottom;
	// Downloads a page and reports the result to the handler
	class DownloadThread extends Thread{
		private int mPosition;
		public DownloadThread(int position){
			mPosition = position;
		}
		/**
		 * Fetches the page from the issue's pdfBaseUrl followed by the page number and ".pdf",
		 * e.g. page 4 ends in 4.pdf. The bytes go to a temp file that is then renamed to the
		 * cached name. Message what 0 carries that cached path; any other value carries an error
		 * text and makes the handler show a failure toast.
		 */
		@Override
		public void run() {
			URL u=null;
			try {
				u = new URL(mPaper.getPdfBaseUrl()+mPosition+".pdf");
			} catch (MalformedURLException e) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("DATA", e.toString());
				msg.setData(bundle);
				msg.sendToTarget();
			}
			ALog.e(mPaper.getPdfBaseUrl()+mPosition+".pdf");
			try {
				// The millisecond timestamp keeps this temp name apart from any other download of
				// the same page, such as a prefetch running at the same time.
				String path = createDir(mIssueUUID + "_" + mPosition + "_"+System.currentTimeMillis()+".temp");
				File file = new File(path);
				if(file==null||!file.exists()) {
					ALog.e("createNewFile");
					file.createNewFile();
				}
				byte [] buffer = new byte[8192];
				int read;
				int ava = 0;
				// The content length is read on its own connection, separate from the one
				// openStream() opens below.
				double fileLength = ((HttpURLConnection)u.openConnection()).getContentLength();
				try (BufferedInputStream bin = new BufferedInputStream(u.openStream());
					 BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(path))) {
					// Copies in 8 KB chunks until the end of the stream, leaving early once
					// isBreak is set.
					while((read=bin.read(buffer))>-1){
						if(isBreak)break;
						bout.write(buffer,0,read);
						ava+=read;
						int percent = (int) Math.floor(ava/fileLength*100);
					}
					bout.flush();
				}
				// load() checks only for the final name issueUUID_position.pdf, so a page counts
				// as cached only after this rename.
				String real = createDir(mIssueUUID + "_" + mPosition+".pdf");
				ALog.e("file:"+file.getAbsolutePath());
				// A download cut short by onDestroy keeps its .temp name.
				if(file.exists()&&!isBreak){
					file.renameTo(new File(real));
				}
				Message msg = handler.obtainMessage();
				msg.what = 0;
				Bundle bundle = new Bundle();
				bundle.putString("DATA", real);
				msg.setData(bundle);
				msg.sendToTarget();
			} catch (Exception e) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("DATA", e.toString());
				msg.setData(bundle);
				msg.sendToTarget();
			}
		}
	}
	// Prefetches a page in the background without notifying the UI
	class PrefetchThread extends Thread{
		private int mPosition;
		public PrefetchThread(int position){
			mPosition = position;
		}
		@Override
		public void run() {
			try {
				URL u = new URL(mPaper.getPdfBaseUrl()+mPosition+".pdf");
				ALog.e(mPaper.getPdfBaseUrl()+mPosition+".pdf");
				String path = createDir(mIssueUUID + "_" + mPosition + "_"+System.currentTimeMillis()+".temp");
				File file = new File(path);
				if(file==null||!file.exists()) {
					ALog.e("createNewFile");
					file.createNewFile();
					byte [] buffer = new byte[8192];
					int read;
					int ava = 0;
					try {
						HttpURLConnection urlcon = (HttpURLConnection) u.openConnection();
						double fileLength = urlcon.getContentLength();
						try (BufferedInputStream bin = new BufferedInputStream(u.openStream());
							 BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(path))) {
							// Testing isBreak in the loop condition ends the copy after the
							// current chunk once the activity is destroyed.
							while((read=bin.read(buffer))>-1&&!isBreak){
								bout.write(buffer,0,read);
								ava+=read;
								int percent = (int) Math.floor(ava/fileLength*100);
							}
							bout.flush();
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A failed download is not cached as the page.
						new File(path).delete();
					}
					// When isBreak is set the rename is skipped and the temp name stays.
					if(!isBreak)
						new File(path).renameTo(new File(createDir(mIssueUUID + "_" + mPosition + ".pdf")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Shows the page at position, downloading it first when issueUUID_position.pdf is not cached,
	 * then prefetches the next page. The prefetch step runs whenever the method does not return
	 * early, so it also runs when the page came from the cache without any network prompt.
	 */
	private void load(final int position) {

			final String path = createDir(mIssueUUID + "_" + position + ".pdf");
			ALog.e("load" + position + "    path:" + path);
			if (new File(path).exists()) {
				showPdf(path, position);
				ALog.e(path);
			} else {
				// On mobile data check() shows a prompt and returns false. Choosing to continue
				// reruns load() with the requested page.
				if(!check(position))return;
				dialog = new ProgressDialog(this);
				dialog.setTitle("正在联网下载数据...");
				dialog.setMessage("请稍后...");
				dialog.setTitle("提示");
				dialog.setMessage("正在下载数据，请稍等....");
				dialog.setProgress(0);
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.show();
				// A new Handler replaces the previous one for each download; built on the UI
				// thread, it binds to the main looper, so showPdf() and the dismiss run there.
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == 0) {
							showPdf(msg.getData().getString("DATA"), position);
							dialog.dismiss();
						}else {
							dialog.dismiss();
							ToastUtil.showShortToast(PaperReadActivity.this,"下载数据失败");
						}
					}
				};
				// Started only after handler is assigned, since the thread sends its result
				// through it.
				new DownloadThread(position).start();
			}
			// Example: on page 5 of 20 the file for page 6 is checked and fetched in the
			// background if missing; on page 20 nothing is prefetched.
			if (position + 1 <= mPaper.getPages()) {
				String nextpath = createDir(mIssueUUID + "_" + (position + 1) + ".pdf");
				if (!new File(nextpath).exists()) {
					new PrefetchThread(position + 1).start();
				}
			}
	}

	/**
	 * Opens the file with MuPDF and keeps it in core; a failing constructor makes the method
	 * return null. Password-protected documents are unlocked with mPassword.
	 */
	private MuPDFCore openFile(String path)
	{
		try {
			core = new MuPDFCore(this, path);
		} catch (Exception e) {
			return null;
		}


		if (core != null && core.needsPassword()) {

			core.authenticatePassword(mPassword);
		}
		return core;
	}

	private MuPDFReaderView mDocView;
	/**
	 * Makes position current, updates the counter such as "3/20", and replaces the container's
	 * content with a new MuPDF view. A file that opens with no pages is deleted and load() runs
	 * again; it then finds no cached file and downloads the page anew.
	 */
	private void showPdf(String path,int position) {
		mPosition = position;
		mNumberTV.setText(mPosition + "/" + mPaper.getPages());
		// Uri.decode undoes percent-encoding in the path before MuPDF opens it.
		core = openFile(Uri.decode(path));
		if (core != null && core.countPages() == 0)
			core = null;

		if(core == null||core.countPages()==0||core.countPages()==-1) {

			File temp = new File(path);
			if(temp==null||!temp.exists()) {
				// With no document and no file there is nothing to delete, so nothing is shown.
				return;
			}
			// Broken file: remove it and download the page again
			ALog.e("delete");
			temp.delete();
			load(mPosition);
		}
		if(core!=null) {
			mDocView = new MuPDFReaderView(this) {
				@Override
				protected void onMoveToChild(int i) {
					// Page moves are ignored once core has become null.
					if (core == null)
						return;
					else {
						super.onMoveToChild(i);
					}
				}

				@Override
				protected void onTapMainDocArea() {
					// Tapping the page hides or shows the head and bottom bars together.
					if (mHead.getVisibility()==View.VISIBLE){
						mHead.setVisibility(View.GONE);
						PaperReadActivity.this.mBottom.setVisibility(View.GONE);
					}else{
						mHead.setVisibility(View.VISIBLE);
						PaperReadActivity.this.mBottom.setVisibility(View.VISIBLE);
					}
				}
			};
			mDocView.setAdapter(new MuPDFPageAdapter(this, this, core));
			// Clearing first keeps a single reader view in the container.
			container.removeAllViews();
			container.addView(mDocView);
		}

	}


	@Override
	public void onClick(View v) {
		// Forward and next step one page within 1 to getPages(), showing a toast at either end;
		// e.g. on page 1 forward only shows the toast.
		if(R.id.contents_iv==v.getId()){
			PaperContentsActivity.startActivity(this,mIssueUUID);
		}else if(R.id.back_iv==v.getId()){
			finish();
		}else if(R.id.forward_tv==v.getId()) {
			if (mPosition <= 1) {
				ToastUtil.showShortToast(this, "已经是最前啦");
			} else {
				load(mPosition - 1);
			}
		}else if(R.id.next_tv==v.getId()){
			if(mPosition >= mPaper.getPages())
				ToastUtil.showShortToast(this,"已经是最后啦");
			else
				load(mPosition + 1);
		}
	}

	/**
	 * Builds the path of filename inside a study_pdf2 folder and creates the folder if needed.
	 * External storage is used when write permission is granted, the app's private files directory
	 * otherwise, so pages cached under one choice are not found under the other. Example: issue
	 * 12, page 3 gives .../study_pdf2/12_3.pdf.
	 */
	private String createDir(String filename) {
		File sdcardDir = Environment.getExternalStorageDirectory();
		try {
			if(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
				sdcardDir = new File(getFilesDir().getAbsolutePath());
			}
		}catch (Exception e){

		}

		String path = sdcardDir.getPath() + "/study_pdf2";
		File path1 = new File(path);
		if (!path1.exists()) {
			path1.mkdirs();
		}

		return path + "/" + filename;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with request code 0 jumps to the page in its DATA extra; a missing extra gives
		// 0.
		if(requestCode==0&&resultCode==RESULT_OK){
			int position = data.getIntExtra("DATA",0);
			load(position);
		}
	}


	/**
	 * Returns true when downloading may go ahead now, which is on Wi-Fi or after the user already
	 * chose to continue.
	 */
	private boolean check(final int position) {
		// The prompt stops appearing once the user picks continue. isMustCheck lives only as long
		// as this activity instance. Stopping or cancelling while mPosition is 1 closes the reader.
		if(!isWifi(this)&&isMustCheck){
			new AlertDialog.Builder(this).setTitle("流量使用提示").setMessage("当前网络无wifi，继续阅读可能会被运营商收取流量费用").setPositiveButton("停止阅读", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
					if(mPosition==1)finish();
				}
			}).setNegativeButton("继续阅读", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
					isMustCheck = false;
					load(position);
				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					if(mPosition==1)finish();
				}
			}).show();
			return false;
		}
		return true;
	}
	/**
	 * True only when an active network exists and its type is Wi-Fi; no network at all counts as
	 * not Wi-Fi, so check() still prompts.
	 */
	private static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager =
				(ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}
}
