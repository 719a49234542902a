package com.sellelia.aar.applock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Brings a screen of the app back to the front, e.g. from the phone's settings once a permission
 * was granted.
 */
public class BridgeActivity extends Activity {

    public static void start(Activity activity, String pkg, String cls, String purpose) {
        Intent intent = new Intent(activity, BridgeActivity.class);
        intent.putExtra("extra_package_name", pkg);
        intent.putExtra("extra_class_name", cls);
        intent.putExtra("extra_purpose", purpose);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pkg = getIntent().getStringExtra("extra_package_name");
        String cls = getIntent().getStringExtra("extra_class_name");
        if (pkg != null && cls != null) {
            Intent target = new Intent().setClassName(pkg, cls);
            // The screen reads what was asked for, to finish it now that it is allowed.
            target.putExtra("bridge_intent_extra", 1);
            target.putExtra("bridge_intent_extra_purpose", getIntent().getStringExtra("extra_purpose"));
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(target);
        }
        finish();
    }
}
