/*
 * Declares the contract between a boost screen and the code driving it: the driver registers a
 * callback and reports start, progress, text, data and finish, and the screen answers through the
 * callback with readiness, completion and closing.
 */
package com.lorririx.clean.widget;

import android.view.View;

import java.util.List;

public interface BoostView2 {
	
	public interface BoostViewCallback {
		public abstract void onReady();
		
		/**
		 * In BoostViewImpl the flag is false when finishing through the restore path and true when
		 * onFinish asked for an immediate finish.
		 */
		public abstract void onFinished(boolean accelerateEnabled);
		
		public abstract void onClose();
	}
	
	public abstract void setBoostViewCallback(BoostViewCallback callback);
	
	public abstract void onStart();
	
	public abstract void onProgress(int current, int total);
	
	public abstract void onFinish(boolean accelerateEnabled);
	
	public abstract void showText(String text);
	
	public abstract void setDatas(List<String> datas);
	
	public abstract View getBoostView();
	
	public abstract void setHoldScreen(boolean hold);
}
