/*
 * Shared singleton over config.prop, plus reload, which rereads the file and then re-initializes
 * the ad SDK helper obtained from AdSdkFactory.
 */
package com.lorririx.launcher.prefs;

import android.content.Context;

import com.adsdk.base.core.AdSdkFactory;
import com.adsdk.base.core.AdSdkHelper;

/**
 * 客户端配置文件类
 * 
 */
public class MainConfig extends PropConfig {

	public static final String CONFIG_NAME = "config.prop";

	/**
	 * 是否是配置文件名
	 * 
	 * @param fileName
	 *            可能的配置文件名
	 * @return 确实是配置文件名
	 */
	public static boolean isConfigName(String fileName) {
		return CONFIG_NAME.equals(fileName);
	}

	private MainConfig(Context context) {
		super(context, CONFIG_NAME);
	}

	private static MainConfig instance = null;

	/**
	 * Created once under the class lock; the first context passed is the one kept.
	 */
	public static MainConfig getInstance(Context context) {
		synchronized (MainConfig.class) {
			if (MainConfig.instance == null) {
				MainConfig.instance = new MainConfig(context);
			}
		}
		return MainConfig.instance;
	}

	public static void resetInstance(Context context) {
		synchronized (MainConfig.class) {
			MainConfig.instance = new MainConfig(context);
		}
	}

	/**
	 * The config is replaced before helper.init runs. Any exception from init is swallowed, so a
	 * failed SDK setup leaves the fresh config in place without any sign of the failure.
	 */
	public static void reload(Context context) {
		MainConfig.resetInstance(context);
		AdSdkHelper helper = AdSdkFactory.getInstance(context);
		try {
		    helper.init();
		} catch (Exception e) {
		}
	}
}
