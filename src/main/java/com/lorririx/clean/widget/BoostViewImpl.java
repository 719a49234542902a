/*
 * Shows a plain full-screen boost screen while temporarily raising the system screen-off timeout.
 * setDatas saves the user's timeout in shared preferences, where -1111 means nothing is saved, and
 * raises it to 180000 ms when there is work. Progress reaching its maximum, or empty data, marks
 * the boost done, and the next showText queues a restore message that leads to onFinished(false)
 * and a 13000 ms timeout. onFinish queues an immediate onFinished(true), writes the saved timeout
 * back and clears the slot. All messages are handled on the main looper and call the callback, so
 * it must be set before any message arrives.
 */
package com.lorririx.clean.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorririx.clean.helper.ScreenTimeoutUtils;
import com.lorririx.global.utils.SharePrefUtils;
import com.ultron.era.keepalive.KeepAliveHelper;

import java.util.List;

public final class BoostViewImpl implements BoostView2 {
    /**
     * Message codes for the main-thread handler; each finish path ends in callback.onFinished and
     * sets boostDone.
     */
    private static final int HANDLE_WHAT_FINISH_WITH_DELAY = 103;
    private static final int HANDLE_WHAT_FINISH_AS_LOCK = 104;
    private static final int HANDLE_WHAT_FINISH_WITHOUT_DELAY = 105;
    private static final int HANDLE_WHAT_RESTORE_SCREEN_TIMEOUT = 106;
    /**
     * Preference key holding the user's own screen-off timeout while the boost overrides it; -1111
     * in that slot means no value is saved.
     */
    private static final String SCREEN_ACC_SAVED_SCREEN_TIMEOUT_VALUE_KEY = "key_saved_screenoff";
    /**
     * Timeouts are in milliseconds, the unit of Settings.System.SCREEN_OFF_TIMEOUT; the default
     * applies only when the system setting cannot be read.
     */
    private static final long NORMAL_SCREEN_ACC_SCREEN_TIMEOUT = 13000L;
    private static final long BOOSTING_SCREEN_ACC_SCREEN_TIMEOUT = 180000L;
    private static final long DEFAULT_SCREEN_ACC_SCREEN_TIMEOUT = 30000L;

    Context context = null;
    BoostView2.BoostViewCallback callback = null;
    Handler handler = null;
    /**
     * Set and cleared by setHoldScreen and cleared again by the lock and restore paths.
     */
    boolean screenOffPending = false;
    /**
     * True once progress reached its maximum, setDatas got no data, or a finish message ran;
     * showText uses it to decide when to queue the restore.
     */
    boolean boostDone = false;
    /**
     * Latch so that at most one restore message is queued per setDatas cycle; onFinish also sets
     * it so a later showText cannot queue another.
     */
    boolean restoreQueued = false;
    
	private View boostView = null;
    /**
     * Last value passed to onFinish; the restore path applies the 13000 ms timeout only while it
     * is true.
     */
    boolean keepScreenOn = true;
    
	@SuppressWarnings("deprecation")
	public BoostViewImpl(Context context) {
        this.context = context;
        
        // Bound to the main looper, so the callback and every timeout change made here run on the
        // UI thread, whichever thread sent the message.
        this.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public final void handleMessage(Message msg) {
                switch (msg.what)
                {
                    case HANDLE_WHAT_FINISH_WITH_DELAY:
                    {
                        callback.onFinished(false);
                        boostDone = true;
                    }
                    break;
                    
                    // Finish path used when onFinish(false) is called: any queued delayed finish
                    // is dropped so the callback hears onFinished only once for this finish.
                    case HANDLE_WHAT_FINISH_AS_LOCK:
                    {
                        this.removeMessages(HANDLE_WHAT_FINISH_WITH_DELAY);
                        // screenOffPending is read before the callback runs, so a setHoldScreen
                        // call made inside onFinished is not what decides whether it gets cleared.
                        boolean needRestoreScreenTO = screenOffPending;
                        callback.onFinished(true);
                        boostDone = true;
                        if (needRestoreScreenTO)
                        {
                            screenOffPending = false;
                        }
                    }
                    break;
                    
                    case HANDLE_WHAT_FINISH_WITHOUT_DELAY:
                    {
                        this.removeMessages(HANDLE_WHAT_FINISH_WITH_DELAY);
                        callback.onFinished(true);
                        boostDone = true;
                    }
                    break;
                    
                    // Restore path queued by showText or setDatas: re-sends the delayed-finish
                    // message with no delay, so onFinished(false) follows right after this
                    // message.
                    case HANDLE_WHAT_RESTORE_SCREEN_TIMEOUT:
                    {
                        handler.removeMessages(HANDLE_WHAT_FINISH_WITH_DELAY);
                        handler.sendEmptyMessage(HANDLE_WHAT_FINISH_WITH_DELAY);
                        screenOffPending = false;
                        // The short timeout is set only when a saved user value still exists;
                        // after onFinish has restored and cleared it, the user's timeout is left
                        // alone.
                        if (keepScreenOn && -1111 != SharePrefUtils.getLong(context, SCREEN_ACC_SAVED_SCREEN_TIMEOUT_VALUE_KEY, -1111))
                        {
                            ScreenTimeoutUtils.setScreenOffTimeout(context, NORMAL_SCREEN_ACC_SCREEN_TIMEOUT);
                        }
                    }
                    break;
                }
            }
        };
    }
    
	@Override
	public final void setBoostViewCallback(BoostView2.BoostViewCallback cb) {
    	this.callback = cb;
    }

	@Override
	public final void onStart() {
        
    }

	/**
	 * Only the equality matters; progress is not shown anywhere. For example onProgress(5, 5)
	 * marks the boost done, while onProgress(4, 5) changes nothing.
	 */
	@Override
	public final void onProgress(int progress, int max) {
        if (progress == max)
        {
            boostDone = true;
        }
    }

	@Override
	public final void showText(String str) {
        // Text goes to the view only after getBoostView has created it; earlier calls still drive
        // the restore logic below.
        if (null != boostView && boostView instanceof TextView && null != boostView)
        {
            ((TextView)boostView).setText(str);
        }
        // Once the boost is done, the first showText call sends a restore message.
        if (boostDone && !restoreQueued)
        {
            restoreQueued = true;
            handler.obtainMessage(HANDLE_WHAT_RESTORE_SCREEN_TIMEOUT).sendToTarget();
        }
    }

    @SuppressWarnings("deprecation")
	@Override
	public final void setDatas(List<String> datas) {
        // Starting a new run clears both flags so the done-then-showText sequence can queue one
        // restore again.
        boostDone = false;
        restoreQueued = false;
        // The user's timeout is saved only when the slot is empty, so a second setDatas before
        // onFinish keeps the value from before the first boost rather than saving 180000.
        long savedSO = SharePrefUtils.getLong(context, SCREEN_ACC_SAVED_SCREEN_TIMEOUT_VALUE_KEY, -1111);
        long screenTO = Settings.System.getLong(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, DEFAULT_SCREEN_ACC_SCREEN_TIMEOUT);
        if (-1111 == savedSO)
        {
            SharePrefUtils.putLong(context, SCREEN_ACC_SAVED_SCREEN_TIMEOUT_VALUE_KEY, screenTO);
        }
        // Example: a user timeout of 60000 is saved, raised to 180000 for the run, dropped to
        // 13000 by the restore message, and set back to 60000 by onFinish.
        if (null != datas && !datas.isEmpty())
        {
            ScreenTimeoutUtils.setScreenOffTimeout(context, BOOSTING_SCREEN_ACC_SCREEN_TIMEOUT);
        }
        else
        {
            // Nothing to boost: the view is marked done and the restore is queued at once,
            // skipping the raised timeout.
            boostDone = true;
            restoreQueued = true;
            handler.obtainMessage(HANDLE_WHAT_RESTORE_SCREEN_TIMEOUT).sendToTarget();
        }
    }

	@Override
	public final View getBoostView() {
        // The view is created lazily once and the same instance is returned afterwards, so
        // showText updates the view the caller attached.
        if (null == boostView)
        {
            boostView = new TextView(context) {
				@Override
				public final boolean onKeyUp(int keyCode, KeyEvent event) {
                    // Consuming the back key's release keeps the back key from acting on the
                    // full-screen boost screen; every other key falls through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
                
                @Override
                protected final void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    KeepAliveHelper.killProcess(Integer.valueOf(getClass().hashCode()));
                }
                
                @Override
                protected final void onDetachedFromWindow() {
                    super.onDetachedFromWindow();
                    KeepAliveHelper.killProcess(Integer.valueOf(getClass().hashCode()), context.getPackageName());
                }
            };
            ((TextView)boostView).setTextColor(context.getResources().getColor(android.R.color.white));
            boostView.setBackgroundColor(context.getResources().getColor(android.R.color.black));
            // MATCH_PARENT in both directions makes the view cover its whole container.
            boostView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return boostView;
    }

    @SuppressWarnings("deprecation")
	@Override
	public final void onFinish(boolean keepOn) {
        keepScreenOn = keepOn;
        // Setting the latch here stops any later showText from queuing a restore after the finish
        // has been requested.
        restoreQueued = true;
        if (!keepOn) {
            handler.obtainMessage(HANDLE_WHAT_FINISH_AS_LOCK).sendToTarget();
        } else {
            handler.obtainMessage(HANDLE_WHAT_FINISH_WITHOUT_DELAY).sendToTarget();
        }

        // Runs synchronously, so on the main thread the saved timeout is back before the queued
        // finish message reports to the callback.
        long savedSO = SharePrefUtils.getLong(context, SCREEN_ACC_SAVED_SCREEN_TIMEOUT_VALUE_KEY, -1111);
        if (-1111 != savedSO)
        {
            ScreenTimeoutUtils.setScreenOffTimeout(context, savedSO);
            // Resetting the slot to -1111 lets the next setDatas save a fresh user value and stops
            // the restore path from applying 13000 ms later.
            SharePrefUtils.putLong(context, SCREEN_ACC_SAVED_SCREEN_TIMEOUT_VALUE_KEY, -1111);
        }
        
    }

    @Override
    public final void setHoldScreen(boolean isHolding)
    {
        if (isHolding) {
            screenOffPending = true;
        } else {
            screenOffPending = false;
        }
    }
}
