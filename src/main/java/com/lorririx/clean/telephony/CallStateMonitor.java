/*
 * Tracks the phone's call state and passes changes on to registered listeners. The single instance
 * registers its PhoneStateListener with TelephonyManager when first created and keeps the last
 * state in callState. On each change it calls onRinging, onIdle or onOffhook on every listener
 * that is still reachable. Listeners are held through weak references, and the list is locked for
 * each add, remove and dispatch.
 */
package com.lorririx.clean.telephony;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 当前的通话状态监控类。
 */
public class CallStateMonitor {
    private static CallStateMonitor instance = null;

    public PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Only real changes are forwarded; a repeated report of the same state is dropped.
            if (state != callState) {
                callState = state;
                if (callState == TelephonyManager.CALL_STATE_RINGING) {
                    // ring
                    synchronized (listeners) {
                        for (WeakReference<CallStateListener> wf : listeners) {
                            // Listeners that were garbage collected leave cleared references,
                            // which are skipped here but stay in the list.
                            if (wf.get() != null) {
                                wf.get().onRinging();
                            }
                        }
                    }
                } else if (callState == TelephonyManager.CALL_STATE_IDLE) {
                    // idle
                    synchronized (listeners) {
                        for (WeakReference<CallStateListener> wf : listeners) {
                            if (wf.get() != null) {
                                wf.get().onIdle();
                            }
                        }
                    }
                } else if (callState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // off hook
                    synchronized (listeners) {
                        for (WeakReference<CallStateListener> wf : listeners) {
                            if (wf.get() != null) {
                                wf.get().onOffhook();
                            }
                        }
                    }
                }
            }
        }
    };

    public Context context = null;
    /**
     * Starts as idle, so an initial idle report is not forwarded.
     */
    int callState = TelephonyManager.CALL_STATE_IDLE;

    ArrayList<WeakReference<CallStateListener>> listeners = new ArrayList<WeakReference<CallStateListener>>();

    private CallStateMonitor(Context context) {
        this.context = context;
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * The context from the first call is kept; later calls return the same instance and ignore
     * their argument.
     */
    public static CallStateMonitor getInstance(Context context) {
        synchronized (CallStateMonitor.class) {
            if (instance == null) {
                instance = new CallStateMonitor(context);
            }
        }
        return instance;
    }

    public final boolean isRinging() {
        return callState == TelephonyManager.CALL_STATE_RINGING;
    }

    /**
     * Compares by identity, so adding the same object twice keeps only one entry.
     */
    public final void addListener(CallStateListener listener) {
        synchronized (listeners) {
            for (WeakReference<CallStateListener> wf : listeners) {
                if (wf.get() == listener) {
                    // duplicated reference
                    return;
                }
            }
            listeners.add(new WeakReference<CallStateListener>(listener));
        }
    }

    public final void removeListener(CallStateListener listener) {
        synchronized (listeners) {
            for (WeakReference<CallStateListener> wf : listeners) {
                if (wf.get() == listener) {
                    // Breaking right after the removal stops the loop before it goes on over the
                    // changed list.
                    listeners.remove(wf);
                    break;
                }
            }
        }
    }


    public interface CallStateListener {
        void onRinging();

        void onIdle();

        void onOffhook();
    }
}
