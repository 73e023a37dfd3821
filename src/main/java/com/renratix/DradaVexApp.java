/*
 * Application subclass that, at process start, opens the greenDAO database, configures the global
 * image loader, analytics and log switches, and stores itself in a static field reached through
 * getInstance. Network requests share one lazily created Volley queue; callers add requests under
 * a tag and can later cancel them by that tag. The DAO getters and getInstance depend on onCreate
 * having run, because the session and the instance are only set there.
 */
package com.renratix;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.alex.log.ALog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.renratix.greendao.DaoMaster;
import com.renratix.greendao.DaoSession;
import com.renratix.greendao.KeyRecordDao;
import com.renratix.greendao.PaperDao;
import com.renratix.greendao.ReadRecordDao;
import com.umeng.analytics.MobclickAgent;

import dradavex.com.renratix.R;

public class DradaVexApp extends Application {
    private DaoSession daoSession;
    private DaoMaster daoMaster;


    public static final String TAG = "VolleyPatterns";
    private RequestQueue mRequestQueue;
    private static DradaVexApp sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so later code can reach this object through getInstance; before onCreate it
        // returns null.
        sInstance = this;

        setupDatabase();

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        //设置图片地址为空时显示的图片
        builder.showImageForEmptyUri(R.mipmap.ic_default);
        //设置图片在下载期间显示的图片
        builder.showImageOnLoading(R.mipmap.ic_default);
        //设置图片加载/解码过程中错误时候显示的图片
        builder.showImageOnFail(R.mipmap.ic_default);
        //设置加载前是否重置视图
        builder.resetViewBeforeLoading(true);
        //设置下载的图片是否缓存在内存中
        builder.cacheInMemory(true);
        //设置下载的图片是否缓存在SD卡中
        builder.cacheOnDisk(true);
        // 设置是否考虑JPEG图像EXIF参数（旋转，翻转）
        builder.considerExifParams(false);

        //设置图片的缩放方式
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);

        //设置图片的解码类型
        builder.bitmapConfig(Bitmap.Config.ARGB_4444);
        //设置图片的显示方式
        builder.displayer(new SimpleBitmapDisplayer());
        builder.handler(new Handler());
        DisplayImageOptions options = builder.build(); // 构建完成

        // Up to five loader threads run at NORM_PRIORITY - 2 (5 - 2 = 3), below normal, so image
        // work yields to the UI; cached files are named by the hash code of the image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .threadPoolSize(5)// 设置加载线程数
                .threadPriority(Thread.NORM_PRIORITY - 2)// 设置线程优先级
                .tasksProcessingOrder(QueueProcessingType.FIFO)// 设置加载顺序
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .build();

        // 初始化ImageLoader
        ImageLoader.getInstance().init(config);

        /**友盟设置**/
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setCheckDevice(false);

        //初始化日志
        ALog.setDebug(false);
    }

    public static synchronized DradaVexApp getInstance() {
        return sInstance;
    }

    /**
     * Creates the queue on first use. The second null check runs under the class lock, so a thread
     * that waited for the lock reuses the queue the first thread built.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            synchronized (DradaVexApp.class){
                if(mRequestQueue==null)
                    mRequestQueue = Volley.newRequestQueue(getApplicationContext());
            }
        }

        return mRequestQueue;
    }

    /**
     * A null or empty tag falls back to TAG. Unlike the one-argument overload, this sets no retry
     * policy, so the request keeps its own.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        VolleyLog.d("Adding request to queue: %s", req.getUrl());
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        req.setRetryPolicy(getRetryPolicy());
        getRequestQueue().add(req);
    }


    /**
     * A new policy per request, since a Volley DefaultRetryPolicy counts its own attempts. It
     * starts with a 10 000 ms timeout, allows one retry and uses a backoff of 2.5, so the retry
     * waits 10 000 + 10 000 × 2.5 = 35 000 ms.
     */
    private static DefaultRetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy(10*1000, 1, 2.5f);
    }

    /**
     * Does nothing if getRequestQueue was never called. Passing TAG cancels the requests added
     * without a non-empty tag of their own.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }


    /**
     * On a schema version change, greenDAO's DevOpenHelper drops and recreates the tables, so
     * stored rows are lost.
     */
    private void setupDatabase() {
        // 通过 DaoMaster 的内部类 DevOpenHelper 得到数据库，并创建会话
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "notes-db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * Like the two getters below, this reads daoSession, which stays null until onCreate has run
     * setupDatabase.
     */
    public PaperDao getDao(){
        return daoSession.getPaperDao();
    }

    public ReadRecordDao getReadRecordDao(){
        return daoSession.getReadRecordDao();
    }

    public KeyRecordDao getKeyRecordDao(){
        return daoSession.getKeyRecordDao();
    }
}
