package com.sellelia.aar.applock.base;

import android.app.Activity;
import android.os.Bundle;

import com.android.commonlib.CommonBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app lock's screens; keeps the live ones so the module can close them together.
 */
public class BaseLifeCycleActivity extends CommonBaseActivity {

    private static final List<Activity> alive = new ArrayList<Activity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alive.add(this);
    }

    @Override
    protected void onDestroy() {
        alive.remove(this);
        super.onDestroy();
    }

    /**
     * Closes every open screen of the module.
     */
    public static void finishAll() {
        for (Activity activity : new ArrayList<Activity>(alive)) {
            activity.finish();
        }
    }
}
