package org.alex.analytics.core.logging.impl;

import android.os.Bundle;

import alex.storage.RecordDao;

import com.lorririx.clean.app.BoosterApplication;

import org.alex.analytics.core.logging.BaseLogger;

/**
 * Stand-in for the analytics SDK's event logger: an event is kept in the app's record store
 * (alex.db), type 4 when immediate, else 1.
 */
public class EventLogger extends BaseLogger {

    private EventLogger(String tag) {
        super(tag);
    }

    public static EventLogger getLogger(String tag) {
        return new EventLogger(tag);
    }

    public void logEvent(int eventId, Bundle params) {
        newEvent().log(eventId, params);
    }

    public EventBuilder newEvent() {
        return new EventBuilder(this);
    }

    void store(int type, int eventId, Bundle params) {
        new RecordDao(BoosterApplication.appContext).insert(type, tag + " " + eventId + " " + params);
    }
}
