/*
 * When fired while a listener still awaits a submit result, reports the send as successful, clears
 * the flag and drops the manager's timer reference.
 */
package com.lorririx.clean.feedback;

import java.util.TimerTask;

final class SendTimeoutTask extends TimerTask {

    final FeedbackManager manager;

    SendTimeoutTask(FeedbackManager owner) {
        manager = owner;
    }

    @Override
    public final void run() {
        if (manager.listener != null && manager.awaitingResponse) {
            manager.awaitingResponse = false;
            manager.listener.onSendResult(true);
            manager.timeoutTimer = null;
        }
    }

}
