/*
 * Maps package names to advice text in two steps. loadCategories fills a table from category codes
 * to advice once, using string resources. It then rebuilds the table from package to category out
 * of a JSON config read through Analytics. getAdvice looks a package up through both tables. Both
 * methods lock on appCategories, so a lookup never sees a half-rebuilt table.
 */
package com.selritec.cache.scan;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.selritec.cache.R;
import com.selritec.host.api.Analytics;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CategoryCatalog {

	/**
	 * Doubles as the lock for both maps; it is never reassigned, so every caller locks the same
	 * object.
	 */
	private static HashMap<String, String> appCategories = new HashMap<String, String>();
	/**
	 * Created on the first load and kept afterwards; later loads reuse it without reading
	 * resources again.
	 */
	private static HashMap<String, String> categoryAdvice = null;

	/**
	 * Returns null when the package has no category, when loadCategories has not run yet, or when
	 * the category has no advice entry.
	 */
	public static String getAdvice(String pkgName) {
		synchronized (appCategories) {
			String category = appCategories.get(pkgName);
			String advice = null;
			if (!TextUtils.isEmpty(category) && categoryAdvice != null) {
				advice = categoryAdvice.get(category);
			}
			return advice;
		}
	}

	public static void loadCategories(Context context) {
		synchronized (appCategories) {

			if (categoryAdvice == null) {
				categoryAdvice = new HashMap<String, String>();
				Resources res = context.getResources();
				categoryAdvice.put("a1", res
						.getString(R.string.rubbish_clean_advice_no_audio));
				categoryAdvice.put("b1", res
						.getString(R.string.rubbish_clean_advice_no_book));
				categoryAdvice.put("c1", res
						.getString(R.string.rubbish_clean_advice_no_chatlog));
				categoryAdvice.put("d1", res
						.getString(R.string.rubbish_clean_advice_no_document));
				categoryAdvice.put("v1", res
						.getString(R.string.rubbish_clean_advice_no_video));
			}

			// Cleared before parsing, so packages absent from the new config lose their category;
			// an empty or missing config leaves the table empty.
			appCategories.clear();

			Analytics analytics = Analytics.getInstance();
			String jsonCategory = analytics.readConfig("app_category.dat");

			if (!TextUtils.isEmpty(jsonCategory)) {
				try {
					JSONObject root = new JSONObject(jsonCategory);
					// Each top-level key is a category code whose value is an array of package
					// names; a package listed under two codes keeps the one read last. A parse
					// error ends the loop and keeps the entries already added.
					Iterator<String> iter = root.keys();
					while (iter.hasNext()) {
						String advice = iter.next();
						JSONArray items = root.getJSONArray(advice);
						if (items != null) {
							for (int i = 0; i < items.length(); ++i) {
								String pkgName = items.getString(i).trim();
								appCategories.put(pkgName, advice);
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
