/*
 * Shared singleton over rubbish_module.prop. The file is read when getInstance first builds the
 * instance, and resetInstance replaces it with a reread copy.
 */
package com.lorririx.launcher.prefs;

import android.content.Context;

public class RubbishModuleConfig extends PropConfig {

	public static final String CONFIG_NAME = "rubbish_module.prop";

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

	private RubbishModuleConfig(Context context) {
		super(context, CONFIG_NAME);
	}

	private static RubbishModuleConfig instance = null;

	/**
	 * Creates the instance once under the class lock; later calls return it regardless of the
	 * context they pass.
	 */
	public static RubbishModuleConfig getInstance(Context context) {
		synchronized (RubbishModuleConfig.class) {
			if (instance == null) {
				RubbishModuleConfig.instance = new RubbishModuleConfig(context);
			}
		}

		return RubbishModuleConfig.instance;
	}

	/**
	 * Always builds a new instance; any earlier instance still held elsewhere keeps its old
	 * values.
	 */
	public static void resetInstance(Context context) {
		synchronized (RubbishModuleConfig.class) {
			RubbishModuleConfig.instance = new RubbishModuleConfig(context);
		}
	}

}
