/*
 * Entry points for starting the SDK, loading one ad and stopping the periodic alarm. init
 * validates the channel and app key, and wipes the cached offer data when the stored key equals
 * the default key. It then saves the config to the settings preferences, starts the SDK, schedules
 * a repeating broadcast held in AlarmHelper, and registers the strategy refresher. loadAd sends
 * one AdRequest whose answer reaches an AdBuildCallback. cancelAlarm undoes the alarm part of init
 * and drops the AlarmHelper singleton, so a later init builds a new one.
 */
package com.welriren.impl.ad;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.app.PendingIntent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welriren.AdUtil;
import com.welriren.LogUtil;
import com.welriren.MntAdConfig;
import com.welriren.MntBuild;
import com.welriren.impl.SdkHelper;
import com.welriren.impl.core.AlarmHelper;
import com.welriren.impl.core.Constants;
import com.welriren.impl.core.DeviceInfo;
import com.welriren.impl.core.SdkStarter;
import com.welriren.impl.net.AdRequest;
import com.welriren.impl.net.CacheCleaner;
import com.welriren.impl.strategy.StrategyManager;

import java.util.regex.Pattern;

/**
 * Offers init process
 */
public final class AdManager {
    /**
     * Channel pattern.
     * Only letters, numbers, '_' and '-' are accepted.
     */
    private static final Pattern channelPattern = Pattern.compile("[^0-9a-zA-Z_-]+");

	/**
	 * init
	 */
    public static synchronized void init(final Context context, final String appKey, final MntAdConfig config) {
		// The method is synchronized on the class, so concurrent init calls run one after another.
		// The catch at the end means init never throws to the caller.
		try {
		    //process start
		    SdkHelper.trace("sdk init");
		    // The pattern matches any run of characters outside letters, digits, '_' and '-', so
		    // find() is true as soon as one such character appears. For example, "my channel"
		    // fails on its space, shows the toast and returns before anything is saved.
		    if (config != null && !TextUtils.isEmpty(config.getChannel()) && channelPattern.matcher(config.getChannel()).find()) {
		        Toast.makeText(context, "Only letters(a-z,A-Z),characters(-,_) and numbers to setChannel.",
		                Toast.LENGTH_LONG).show();
		        return;
		    }
		    if (TextUtils.isEmpty(appKey)) {
		        Toast.makeText(context, "AppKey is required", Toast.LENGTH_LONG).show();
		        return;
		    }
		    
		    //check appkey
		    final String lastKey = SdkHelper.getAppKey(context); 
		    // The comparison uses the key already stored from an earlier init, before the new key
		    // is written below. A match clears both offer preference files and the cache, whatever
		    // key is passed now.
		    if(!TextUtils.isEmpty(lastKey) && lastKey.equals(DeviceInfo.decode(Constants.DEFAULT_APPKEY))){
		        LogUtil.out("Sdk_Log", "default appkey exsist");
		        SharedPreferences dbOfferJson = AdUtil.getSharedPreferences(
		                        "sharedpreferences_mnt_offers", context);
		        SharedPreferences.Editor dbOfferJson_edit = dbOfferJson.edit();
		        dbOfferJson_edit.clear();
		        dbOfferJson_edit.commit();

		        SharedPreferences dbMarketJson = AdUtil.getSharedPreferences(
		                "sharedpreferences_mnt_ad_marketurl", context);
		        SharedPreferences.Editor dbMarketJson_editer = dbMarketJson.edit();
		        dbMarketJson_editer.clear();
		        dbMarketJson_editer.commit();

		        CacheCleaner.clear();
		    }
		    //save parameters
		    SharedPreferences sharedPrefs = AdUtil.getSettingsSharedPreferences(context);
		    SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
		    // appKey is non-empty here because of the early return above, so this branch always
		    // runs.
		    if(!TextUtils.isEmpty(appKey)) {
		        sharedPrefsEditor.putString("mnt_api_param_appkey", appKey);
		    } 
		    if(null != config && ! TextUtils.isEmpty(config.getChannel())) {
		        sharedPrefsEditor.putString("mnt_api_param_channel", config.getChannel());
		    }
		    // An ads count of zero or less is not written, so any value stored by an earlier init
		    // stays in place.
		    if(null != config && config.getAdsNum() > 0) {
		        sharedPrefsEditor.putInt("mnt_api_param_adsnum", config.getAdsNum());
		    }
		    if(null != config && config.getDownloadType() != null) {
		        sharedPrefsEditor.putInt("mnt_api_param_downloadtype", config.getDownloadType());
		    }
		    if(null != config && !TextUtils.isEmpty(config.getCreatives())) {
		        sharedPrefsEditor.putString("mnt_api_param_creatives", config.getCreatives());
		    }
		    sharedPrefsEditor.commit();
		    //start sdk
		    SdkStarter.start();
		    //start alarm
		    AlarmHelper alarmHelper = AlarmHelper.getInstance(context);
		    LogUtil.out("Sdk_Log", "start repeat task");
		    Intent intent = new Intent();
		    intent.setAction("com.action.alarm.manager");
		    try {
		        // Request code 0 with FLAG_UPDATE_CURRENT makes a later init reuse the same
		        // PendingIntent for this action instead of adding a second one. The repeat
		        // interval below is 3.6E06 ms (1 h) plus up to 7.2E06 ms (2 h); a random draw of
		        // 0.5 gives 7.2E06 ms, or 2 h.
		        alarmHelper.pendingIntent = PendingIntent.getBroadcast(alarmHelper.context, 0, intent,
		                PendingIntent.FLAG_UPDATE_CURRENT);
		    } catch (Exception e) {
		        LogUtil.out("Sdk_Log", "failed to start repeat task " + e.toString());
		    }
		    // repeat every 1 to 3 hours
		    alarmHelper.alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
		            (long) (3.6E06 + Math.random() * 7.2E06), alarmHelper.pendingIntent);

		    /**
		     * sceneStrategy manager
		     */
		    StrategyManager.ensureRegistered(context);

			// Both branches log the same integration check and differ only in the log tag.
			if(appKey.equals(DeviceInfo.decode(Constants.DEFAULT_APPKEY))) {
				Log.i("priv_init", "是否集成成功:" + DeviceInfo.checkIntegration(context));
			} else {
				Log.i("sunlib", "是否集成成功:" + DeviceInfo.checkIntegration(context));
			}

            LogUtil.showToast(context, "当前sdk版本:110");
            //process end
		    SdkHelper.trace("sdk init end");
		} catch (Throwable e) {
			// Any Throwable stops init where it happened, and preference writes already committed
			// stay in place.
			e.printStackTrace();
		}
	}


    /**
     * loadAd
     * @param object the MntBuild to load, anything else is ignored.
     */
    public static void loadAd(Object object){
        try {
            // Null or any object that is not an MntBuild returns without a callback, so the
            // caller's listener hears nothing.
            if(null == object || !(object instanceof MntBuild)){
                return;
            }
            MntBuild mntBuild = (MntBuild) object;
            // AdRequest answers through AdBuildCallback, which either builds and loads the ad or
            // reports NO_MATERIAL.
            AdRequest ar = new AdRequest(mntBuild.mContext, mntBuild.mPlacementId, new AdBuildCallback(mntBuild));
            ar.execute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * cancelAlarm
     * @param context
     */
    public static void cancelAlarm(Context context) {
		try {
		    AlarmHelper alarmHelper = AlarmHelper.getInstance(context);
		    // The receiver is unregistered only when both it and its context exist, so calling
		    // this twice does not unregister twice.
		    if (alarmHelper.context != null && alarmHelper.receiver != null) {
		        alarmHelper.context.unregisterReceiver(alarmHelper.receiver);
		    }
		    alarmHelper.receiver = null;
		    LogUtil.out(AlarmHelper.TAG, "cancleAlarmManager to called ", 3);
		    new Intent().setAction("com.action.alarm.manager");
		    if (alarmHelper.pendingIntent != null) {
		        // Cancelling needs the same PendingIntent that init scheduled, which is why init
		        // stores it on the helper.
		        alarmHelper.alarmManager.cancel(alarmHelper.pendingIntent);
		    }
		    alarmHelper.pendingIntent = null;
		    // Clearing the singleton makes the next getInstance create a fresh helper.
		    AlarmHelper.instance = null;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
    
}
