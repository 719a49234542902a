/*
 * Finds apps that can receive a share and sends content to them. queryShareTargets asks the
 * PackageManager for ACTION_SEND handlers of an image or text type and keeps only those whose
 * package is in a fixed list, sorted by label. shareToApp targets one package chosen from that
 * list, while shareGeneric sends an implicit intent for the system to resolve. Both send methods
 * add the new-task flag so they work from an application context.
 */
package com.lorririx.launcher.snsshare;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 查找可分享应用及执行分享操作
 *
 */
public final class SnsShareHelper {

    /**
     * Packages allowed when images are shared.
     */
    private static final String[] imageShareApps = new String[] { //
    "com.facebook.katana", //Facebook
            "com.pinterest", //Pinterest
            "",
            "com.instagram.android", //Instagram
            "com.twitter.android" //Twitter
            };
    
    /**
     * Packages allowed when plain text is shared.
     */
    private static final String[] textShareApps = new String[] {
    	"com.facebook.katana", //Facebook
    	"com.tencent.mm", //微信
    	"com.sina.weibo", //新浪微博
    	"com.google.android.apps.plus", //谷歌+
    	"com.twitter.android", //Twitter
    	"com.android.email", //邮件
    	"com.google.android.gm", //Gmail邮箱
    };
    
    /**
     * Returns null when the system reports no handlers at all, but an empty list when handlers
     * exist and none is allowed. A package with several matching activities adds each of them.
     */
    public static List<ResolveInfo> queryShareTargets(Context context, boolean shareWallpaper) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(shareWallpaper?"image/*":"text/plain");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
        if (apps != null && !apps.isEmpty()) {
            ArrayList<ResolveInfo> targets = new ArrayList<>();
            for (int i = 0, count = apps.size(); i < count; i++) {
                ResolveInfo info = apps.get(i);
                if (info == null) {
                    continue;
                }
                String packageName = info.activityInfo.packageName;
                // Skips this one activity by class name, even though its package is allowed.
                if ("com.tencent.mm.ui.tools.AddFavoriteUI".equals(info.activityInfo.name)) { //去除微信收藏
                    continue;
                }

            	/**
            	 * 遍历符合要求的应用以排除无用应用
            	 */
            	if(shareWallpaper){ //查询含有IMAGE数据的应用
 	                for (String name : imageShareApps) {
                         if (name.equals(packageName)) {
 	                         targets.add(info);
                             break;
                         }
                     }   				
            	}else{ //查询纯文本应用
	            	for (String name : textShareApps) {
	            		if (name.equals(packageName)) {
	            			targets.add(info);
	            			break;
	            		}
	            	}
            	}

            }
            // Sorts by the label each app shows, which matches the order of the grid.
            Collections.sort(targets, new ResolveInfo.DisplayNameComparator(pm));
            return targets;
        }
        return null;
    }
    
    /**
     * 直接执行分享操作
     */
    public static void shareToApp(Context context, String packageName, String message, String subject, Uri uri){
        if(!TextUtils.isEmpty(packageName)){
        	try {
        		Intent intent = new Intent(Intent.ACTION_SEND);
        		intent.setType("text/plain");
        		if (uri != null) {
        			if(!"com.google.android.apps.plus".equals(packageName)){
        				intent.setType("image/*");
        			}
        			intent.putExtra(Intent.EXTRA_STREAM, uri);
        		}
        		if (!TextUtils.isEmpty(subject)){
        			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        		}
        		if (!TextUtils.isEmpty(message)) {
        			// For this package the text extra is an empty string. The message still goes
        			// under the sms_body and content keys.
        			if("com.facebook.katana".equals(packageName)){
        				intent.putExtra(Intent.EXTRA_TEXT, "");
        			}else{
        				intent.putExtra(Intent.EXTRA_TEXT, message);
        			}
        			intent.putExtra("sms_body", message);
        			intent.putExtra("content", message);
        		}
        		// Limits resolution to the chosen package. Any failure to start it, such as a
        		// missing activity, is swallowed.
        		intent.setPackage(packageName);
        		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		context.startActivity(intent);
        	}catch(final Throwable t) {
        	}
        }
    }

    /**
     * Sets no package, so the system picks the handler or asks the user. The sms_body and content
     * extras are added only when a URI is shared.
     */
    public static void shareGeneric(Context context, String message, String subject, Uri uri) {
        boolean hasMessage = !TextUtils.isEmpty(message);
        boolean hasSubject = !TextUtils.isEmpty(subject);
        Intent intent = new Intent(Intent.ACTION_SEND);
        if(uri != null){
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            if(hasMessage){
                intent.putExtra("sms_body", message);
                intent.putExtra("content", message);
            }
        }else{
            intent.setType("text/plain");
        }
        if(hasSubject){
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if(hasMessage){
            intent.putExtra(Intent.EXTRA_TEXT, message);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failure to start is swallowed, for example when no app handles the intent.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
