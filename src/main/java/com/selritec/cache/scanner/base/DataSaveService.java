/*
 * IntentService that persists scan data when asked. The save-query-data action loads
 * QueryDataHolder, takes its pending result and clears the slot, then writes the result through
 * PkgCacheManager. The long-cache-task action saves LongCacheTaskStore. The service stays
 * registered with Analytics from onCreate to onDestroy, and the busy and pending flags make the
 * save loop run again if another save was marked while one was in progress.
 */
package com.selritec.cache.scanner.base;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.selritec.cache.scan.LongCacheTaskStore;
import com.selritec.cache.scan.PkgCacheManager;
import com.selritec.cache.scan.FetchResult;
import com.selritec.cache.scan.query.QueryDataHolder;
import com.selritec.host.api.Analytics;

public class DataSaveService extends IntentService {
   private boolean busy = false;
   private boolean pending = false;

   public DataSaveService() {
      super("DataSaveService");
   }

   public void onCreate() {
      super.onCreate();
      Analytics.getInstance().register(this, false);
   }

   public void onDestroy() {
      super.onDestroy();
      Analytics.getInstance().unregister(this);
   }

   protected void onHandleIntent(Intent intent) {
      if(intent != null) {
         if("action_save_querydata".equals(intent.getAction())) {
            intent.getIntExtra("from", -1);
            SystemClock.elapsedRealtime();
            if(this.busy) {
               this.pending = true;
            } else {
               this.busy = true;

               do {
                  if(this.pending) {
                     this.pending = false;
                  }

                  Context context = this.getApplicationContext();
                  QueryDataHolder.load(context);
                  FetchResult data = QueryDataHolder.pendingData;
                  QueryDataHolder.pendingData = null;
                  // The saved flag is set before writing, so a result object is written at most
                  // once and a failed write is not retried.
                  if(data != null && !data.saved) {
                     data.saved = true;

                     // Any exception from saveCache is dropped, and the loop and the service carry
                     // on.
                     try {
                        PkgCacheManager.saveCache(context, data);
                     } catch (Exception ignored) {
                        ;
                     }
                  }
               } while(this.pending);

               this.busy = false;
               SystemClock.elapsedRealtime();
            }
         } else if("action_save_longcachetask".equals(intent.getAction())) {
            LongCacheTaskStore.save(this.getApplicationContext());
         }
      }

   }
}
