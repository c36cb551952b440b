/*
 * Drives the pop-ups shown at app start from one singleton bound to an Activity, with usage state
 * kept in the SharedPreferences file named by ConfigManager. doPop sends a version-check request
 * and counts a session. onRequestFinish then shows an update dialog, or else a rating dialog on
 * even session counts, or else asks the server for an app to promote. A promoted app's icon is
 * downloaded first, and onFinishDownload shows its dialog once the image arrives. getService must
 * come before any other call, and releaseService drops the Activity so the next getService binds a
 * new one.
 */
package com.torrilin.statistic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.cacheimage.CacheImageView;
import com.torrilin.cacheimage.ImageDownloadListener;
import com.torrilin.cacheimage.ImageDownloadManager;
import com.torrilin.network.AFData;
import com.torrilin.network.WWRequestTask;
import com.torrilin.tools.AFLog;
import com.torrilin.tools.ConfigManager;
import com.torrilin.tools.NetWork;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PopService implements WWRequestTask.RequestTaskListener, ImageDownloadListener {
    /**
     * Shared singleton that holds the first Activity passed to getService until releaseService
     * clears it.
     */
    static PopService instance;
    
    private static final String SET_LAST_USE = "last_use";
    private static final String SET_USE_TIMES = "user_times";
    private static final String SET_HAS_RATE = "has_rate";
    private static final String SET_POP_RATE = "pop";
    private static final String SET_INSTALLED = "installed_app";
    private static final String PUSH_TIME =  "push_time";
    /**
     * Set to null by releaseService, which is why most methods check it before touching the
     * Activity.
     */
    Activity mContext = null;

    /**
     * Promoted apps keyed by icon URL, so that a finished image download can be matched back to
     * the push it belongs to.
     */
    private HashMap<String, AFAppPush> pushDatas = new HashMap<String, AFAppPush>();
    private PopService(Activity act) {
        mContext = act;
    }

    /**
     * Only the first caller's Activity is kept. Later calls ignore act and return the existing
     * instance until releaseService runs.
     */
    public static PopService getService(Activity act) {
        if (instance == null) {
            instance = new PopService(act);
        }

        return instance;
    }

    public static void releaseService() {
        if (instance != null) {
            instance.mContext = null;
            instance = null;
        }
    }

    /**
     * Starts the version check, whose answer later drives the dialogs in onRequestFinish, and then
     * counts a session if enough time has passed.
     */
    public void doPop() {
        popUpdate();
        SharedPreferences settings = mContext.getSharedPreferences(ConfigManager.GetInstance()
                .getSetting(), Context.MODE_PRIVATE);

        long lastUseTime = settings.getLong(SET_LAST_USE, 0);
        
        //Plus user's visit times if it's 30 min since last use (expire)
        if (((new Date()).getTime() - lastUseTime) > (30 * 60 * 1000)) {
            int useTimes = settings.getInt(SET_USE_TIMES, 0);
            SharedPreferences.Editor edit = settings.edit();
            edit.putLong(SET_LAST_USE, (new Date()).getTime());
            edit.putInt(SET_USE_TIMES, useTimes + 1);
            edit.commit();
            AFLog.d("Use time:" + lastUseTime);
        }
    }
    
    /**
     * Returns 0 until doPop has counted a session.
     */
    public int getUseTimes() {
        SharedPreferences settings = mContext.getSharedPreferences(ConfigManager.GetInstance()
                .getSetting(), Context.MODE_PRIVATE);
        int useTimes = settings.getInt(SET_USE_TIMES, 0);
        return useTimes;
    }
    
    /**
     * Asks the server for an app to promote, at most once per 30 minutes and only after at least
     * one counted session.
     */
    public void pushApp() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(ConfigManager.GetInstance()
                    .getSetting(), Context.MODE_PRIVATE);
            int useTimes = settings.getInt(SET_USE_TIMES, 0);
            
            long lastPushTime = settings.getLong(PUSH_TIME, 0);
            
            SharedPreferences.Editor edit = settings.edit();
            
            // The push time is written before the check below. Every call therefore restarts the
            // window, including calls that are skipped: calls 20 minutes apart keep deferring the
            // push.
            edit.putLong(PUSH_TIME, (new Date()).getTime());
            edit.commit();
            
            //less than 30 min, don't push
            if (useTimes == 0 || ((new Date()).getTime() - lastPushTime < (30 * 60 * 1000))) {
                return;
            }
        
            TelephonyManager tManager = (TelephonyManager) mContext.getSystemService(
                Context.TELEPHONY_SERVICE);
            // The telephony device identifier is sent as the device parameter.
            String imeiStr = tManager.getDeviceId();
        
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            int versionCode = 0;
            if (pi != null) {
                versionCode = pi.versionCode;
            }
            
            String lang = mContext.getResources().getString(R.string.lang);
        
            StringBuilder strBuilder = new StringBuilder();
        
            strBuilder.append(ConfigManager.GetInstance().getConfigRoot()).append("push_app.php");
            strBuilder.append("?app=").append(ConfigManager.GetInstance().GetAppID());
            strBuilder.append("&source=").append(ConfigManager.GetInstance().GetMarket());
            strBuilder.append("&lang=").append(lang);
            strBuilder.append("&device=").append(imeiStr);
            // Comma-separated ids of apps the user accepted in showAppPushDialog, or an empty
            // string when there are none. This tells the server which apps were already taken up.
            String installStr = settings.getString(SET_INSTALLED, "");
            strBuilder.append("&install=").append(installStr);
            
            String urlString = strBuilder.toString(); 
            
            AFLog.d("url " + urlString);
            // The result arrives in onRequestFinish as AFAppPush data through AFAppPushParser.
            WWRequestTask request = new WWRequestTask(mContext.getApplicationContext(),
                    urlString);
            request.setListener(this);
            request.setParser(new AFAppPushParser());
            request.execute();
        }
    }

    /**
     * Runs only while the Activity is alive. Its icon URL has already been downloaded when
     * onFinishDownload calls it.
     */
    private void showAppPushDialog(final AFAppPush data) {
        if ((mContext != null) && !(mContext.isFinishing())) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            SharedPreferences settings = mContext.getSharedPreferences(ConfigManager
                                    .GetInstance().getSetting(), Context.MODE_PRIVATE);
                            // Appends the app id to the stored list: "a" becomes "a,b" after
                            // accepting app "b", and the first acceptance stores just the id. The
                            // id is saved before the link is opened, so it counts even if opening
                            // fails.
                            String installed = settings.getString(SET_INSTALLED, null);
                            if (installed != null) {
                                installed = new StringBuilder(installed).append(",")
                                        .append(data.getAppId()).toString();
                            } else {
                                installed = data.getAppId();
                            }
                            SharedPreferences.Editor edit = settings.edit();
                            edit.putString(SET_INSTALLED, installed);
                            edit.commit();
                        
                            // A link that no activity can open is only logged, so the click does
                            // not crash the app.
                            try {
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, 
                                    Uri.parse(data.getUrl())));
                            } catch (Exception ex) {
                                AFLog.e("fail to view:" + data.getUrl());
                            }
                        }
                    }).setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });

            alertDialog.setTitle(data.getTitle());
            
            LayoutInflater factory = mContext.getLayoutInflater();
            // The activity's layout_root is passed only to size the layout, with attach false. The
            // dialog itself adds the view through setView.
            final View view = factory.inflate(R.layout.dialog_layout, (ViewGroup) mContext
                    .findViewById(R.id.layout_root),
                    false);
            
            TextView msgView = (TextView) view.findViewById(R.id.dialog_msg);
            msgView.setText(data.getDesc());
            
            CacheImageView iconView = (CacheImageView)view.findViewById(R.id.dialog_image);
            iconView.setImage(data.getIcon());
            
            alertDialog.setView(view);
            
            AlertDialog alert = alertDialog.create();

            alert.show();
        }
    }
    
    /**
     * Shows the rating prompt when the user has not rated and the session count is positive and
     * even: counts 2, 4 and 6 show it, while 1 and 3 do not. Only OK sets has_rate, so "later"
     * lets the prompt return at the next even count. The return value lets onRequestFinish fall
     * back to pushApp.
     */
    public boolean popRatingDlg() {
        boolean didPop = false;
        if ((mContext != null) && !(mContext.isFinishing())) {
            SharedPreferences settings = mContext.getSharedPreferences(ConfigManager.GetInstance()
                    .getSetting(), Context.MODE_PRIVATE);
            boolean hasRating = settings.getBoolean(SET_HAS_RATE, false);
            
            int useTimes = settings.getInt(SET_USE_TIMES, 0);
            
            if (hasRating == false 
                && useTimes > 0 && useTimes % 2 == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (mContext != null) {
                                SharedPreferences settings = mContext.getSharedPreferences(
                                    ConfigManager.GetInstance().getSetting(), Context.MODE_PRIVATE);
                                  // Opens the app's store page built from the configured app id,
                                  // then records that the user has rated.
                                  mContext.startActivity(new Intent(Intent.ACTION_VIEW, 
                                                                    Uri.parse("https://play.google.com/store/apps/details?id="
                                                                              + ConfigManager.GetInstance().GetAppID())));
                                
                                SharedPreferences.Editor edit = settings.edit();
                                edit.putBoolean(SET_HAS_RATE, true);
                                edit.commit();
                            }
                        }
                    })
                    .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            //do nothing;
                        }
                    });
                builder.setTitle(R.string.rating_title);
                builder.setMessage(R.string.rating_msg);
                builder.create().show();
                didPop = true;
            }

        }
        return didPop;
    }

    /**
     * Offers the new version. OK opens the market details URI for the configured app id, and an
     * activity-start failure is only logged.
     */
    public void showUpdateDialog(final AFVersionInfo versionInfo) {

        if ((mContext != null) && !(mContext.isFinishing())) {
            AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            String url = new StringBuilder("market://details?id=")
                                    .append(ConfigManager.GetInstance().GetAppID()).toString();
                            try {
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (Exception ex) {
                                AFLog.e("fail to view:" + url);
                            }
                        }
                    })
                    .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            //do nothing.
                        }
                    }).create();
            String title = mContext.getString(R.string.update_title);
            // The update_title resource is used as a format string, with the server's version name
            // filled in.
            String title_str = String.format(title, versionInfo.getVersionName());
            alertDialog.setTitle(title_str);
            alertDialog.setMessage(versionInfo.getDesc());
            alertDialog.show();
        }
    }
    /**
     * Sends app id, installed version code, market source and language to version_check.php, only
     * when a network is available. The answer comes back to onRequestFinish, parsed as
     * AFVersionInfo.
     */
    public void popUpdate() {
     // Connect to server
        if ((mContext != null) && (NetWork.isNetworkAvailable(mContext))) {
            TelephonyManager tManager = (TelephonyManager) mContext.getSystemService(
                    Context.TELEPHONY_SERVICE);
            @SuppressWarnings("unused")
            String imeiStr = tManager.getDeviceId();

            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // versionCode stays 0 if the package lookup fails, so the server then receives
            // version=0.
            int versionCode = 0;
            if (pi != null) {
                versionCode = pi.versionCode;
            }
            
            String lang = mContext.getResources().getString(R.string.lang);

            String urlString = ConfigManager.GetInstance().getConfigRoot() + "version_check.php"
                    + "?app=" + ConfigManager.GetInstance().GetAppID()
                    + "&version=" + versionCode
                    + "&source=" + ConfigManager.GetInstance().GetMarket()
                    + "&lang=" + lang;

            AFLog.d("url " + urlString);
            WWRequestTask request = new WWRequestTask(mContext.getApplicationContext(),
                    urlString);
            request.setListener(this);
            request.setParser(new AFVersionInfoParser());
            request.execute();
        }
    }


    /**
     * Cancel, failure and progress are ignored, so a failed request simply shows no dialog.
     */
    @Override
    public void onRequestCancel(String url) {

    }

    @Override
    public void onRequestFail(String url, int error) {

    }

    @Override
    public void onRequestProgress(long progress) {

    }

    /**
     * Only the first result is used, and its type tells which request it answers. A version answer
     * either shows the update dialog or chains on to the rating prompt, and then to pushApp if no
     * rating prompt was shown. An app-push answer starts the icon download.
     */
    @Override
    public void onRequestFinish(String url, ArrayList<AFData> resultArray, int totalNum) {
        AFLog.d("result size:" + resultArray.size());
        if (resultArray.size() > 0) {
            AFData data = resultArray.get(0);
            if (data instanceof AFAppPush) // push app
            {
                AFAppPush appPush = (AFAppPush) data;
                // Keyed by icon URL because the download callback reports only the URL.
                pushDatas.put(appPush.getIcon(), appPush);
                //send image request and wait for image download then show dialog
                ImageDownloadManager.GetInstance().loadImage(this, appPush.getIcon());
            } else if (data instanceof AFVersionInfo) // version update check
            {
                AFVersionInfo versionInfo = (AFVersionInfo) data;
                if (versionInfo.IsUpdate()) {
                    showUpdateDialog(versionInfo);
                } else {
                    boolean didPop = popRatingDlg();
                    AFLog.d("do pop" + didPop);
                    if (!didPop) {
                        pushApp();
                    }
                }
            }
        }        
    }
    
    /**
     * A canceled or failed icon download leaves its push stored and shows no dialog.
     */
    @Override
    public void onCanceledDownload(String url) {
        
    }

    @Override
    public void onFailDownload(String url) {
        
    }

    /**
     * Only URLs stored as push icons open a dialog. Entries are never removed, so each later
     * finished download of the same URL shows the dialog again.
     */
    @Override
    public void onFinishDownload(String url, Bitmap pic) {
        if (pushDatas.containsKey(url)) {
            showAppPushDialog(pushDatas.get(url));
        }
    }

}
