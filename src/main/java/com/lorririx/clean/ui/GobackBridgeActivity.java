/*
 * Acts as a pass-through that relaunches the app and finishes at once. It starts HomeActivity with
 * all extras copied over, or the activity named in the "component" extra when it belongs to this
 * app's own package. Any failure is swallowed so the bridge still finishes.
 */
package com.lorririx.clean.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

public class GobackBridgeActivity extends Activity {


  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = new Intent(this, HomeActivity.class);
    // CLEAR_TOP closes activities above an existing instance of the target, and TASK_ON_HOME makes
    // back from the new task return to the home screen.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
    try {
      final Intent bundleIntent = getIntent();
      if (bundleIntent != null && bundleIntent.getExtras() != null) {
        intent.putExtras(bundleIntent.getExtras());
        ComponentName componentName = null;
        try {
          componentName = ComponentName.unflattenFromString(bundleIntent.getStringExtra(KEY_COMPONENT));
        } catch (Exception ignored) {}
        // A component from another package is ignored and HomeActivity is kept.
        if (componentName != null && getPackageName().equals(componentName.getPackageName())) {
          intent.setComponent(componentName);
        }
      }
      startActivity(intent);
    } catch (Exception ignored) {
    }
    finish();
  }

  final private static String KEY_COMPONENT = "component";
}
