/*
 * Base screen that registers itself with Analytics from create to destroy and holds a keep-alive
 * while it is started. It also overrides the transition when it finishes or starts another
 * activity.
 */
package com.selritec.cache.scanner.base;

import android.content.Intent;
import android.os.Bundle;

import com.android.commonlib.CommonBaseActivity;
import com.selritec.host.api.Analytics;
import com.ultron.era.keepalive.KeepAliveHelper;

public class ProcessBaseActivity extends CommonBaseActivity {
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      Analytics.getInstance().register(this, true);
   }

   protected void onDestroy() {
      super.onDestroy();
      Analytics.getInstance().unregister(this);
   }

   /**
    * For screens drawn over another app's screen, which lay out the status bar area themselves.
    */
   protected void initBaseViews() {
      hideStatusBar();
   }

   public void finish() {
      super.finish();
      this.overridePendingTransition(-1, -1);
   }

   protected void onStart() {
      super.onStart();
      // The activity's hashCode is the key, and onStop releases with the same key.
      KeepAliveHelper.acquire(this.getApplicationContext(), Integer.valueOf(this.hashCode()));
   }

   protected void onStop() {
      super.onStop();
      KeepAliveHelper.release(this.getApplicationContext(), this.hashCode());
   }

   public void startActivity(Intent intent) {
      super.startActivity(intent);
      this.overridePendingTransition(-1, -1);
   }
}
