/*
 * Handles each broadcast delivered through AbstractPlayReceiver by passing the intent to
 * PlayIntentHandler first and then calling PlayEventDispatcher.dispatch with the context, in that
 * order.
 */
package com.lorririx.clean.receiver;

import android.content.Context;
import android.content.Intent;

import com.dispatch.PlayEventDispatcher;

import org.guru.play.PlayIntentHandler;
import org.guru.openapi.AbstractPlayReceiver;

public class PlayReceiver extends AbstractPlayReceiver {
    @Override
    protected final void handleReceive(Intent intent, Context context) {
        PlayIntentHandler.handle(context, intent);
        PlayEventDispatcher.dispatch(context);
    }
}
