/*
 * Shows the junk size counting up while CleanTaskManager runs the queued tasks, then plays a
 * result animation and closes. Every step runs as a handler message: 100 starts a 15000 ms timer
 * and a timeout, 101 ticks the size display, and 103 marks cleaning as done and switches to 102.
 * Message 102 eases from the shown progress to full over 1500 ms, 104 is the timeout that cancels
 * cleaning, 106 ends the progress view and 105 shows the result once. With no junk size the screen
 * goes straight to the result.
 */
package com.selritec.cache.scanner.base;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.selritec.cache.R;
import com.selritec.host.api.Analytics;
import com.selritec.utils.format.SizeFormatter;
import com.ui.widget.accessories.MaskProgressView;
import com.ui.widget.accessories.RubbishCleanProgressView;

public class RubbishCleanProgressActivity extends ProcessBaseActivity implements View.OnClickListener,
      CleanTaskManager.OnCleanFinishListener, RubbishCleanProgressView.OnProgressEndListener {
   private View backButton = null;
   /**
    * Holds -1 when the intent has no caller extra, and decides which event isKitKatOrLater
    * reports.
    */
   private int callerType = -1;
   /**
    * Gates the two tick loops: 101 acts only while this is false, and 102 only while it is true.
    */
   private boolean cleaningFinished = false;
   private MaskProgressView.FinishTimer decelerateTimer = null;
   /**
    * Fraction last shown. Its product with junkSize is the title, and 102 starts easing from it.
    */
   private float displayedProgress = 0.0F;
   private Handler handler = new Handler() {
      public final void handleMessage(Message message) {
         switch(message.what) {
            case 100:
               RubbishCleanProgressActivity.this.progressTimer.duration = 15000.0F;
               RubbishCleanProgressActivity.this.progressTimer.startTime = SystemClock.elapsedRealtime();
               // If cleaning has already reported done, this goes straight to easing instead of
               // the normal tick.
               if(RubbishCleanProgressActivity.this.cleaningFinished) {
                  this.obtainMessage(102).sendToTarget();
               } else {
                  this.obtainMessage(101).sendToTarget();
               }

               // Timeout set 10 ms before the 15000 ms timer duration ends. If cleaning has not
               // reported done by then, 104 cancels it.
               this.sendEmptyMessageDelayed(104, 14990L);
               break;
            case 101:
               // Does nothing if another 101 is already queued, so only one tick chain runs. It
               // also stops once cleaning is done.
               if(!this.hasMessages(101) && !RubbishCleanProgressActivity.this.cleaningFinished) {
                  RubbishCleanProgressActivity.this.displayedProgress = RubbishCleanProgressActivity.this.progressTimer.getProgress();
                  // For example, a junk size of 200,000,000 bytes at progress 0.25 shows the
                  // formatted size of 50,000,000.
                  String sizeText = SizeFormatter.format((long)((float)RubbishCleanProgressActivity.this.junkSize * RubbishCleanProgressActivity.this.displayedProgress));
                  RubbishCleanProgressActivity.this.titleText.setText(sizeText);
                  RubbishCleanProgressActivity.this.tipsText.setVisibility(View.VISIBLE);
                  if((double)RubbishCleanProgressActivity.this.displayedProgress >= 1.0D) {
                     this.sendEmptyMessage(106);
                  } else {
                     // Repeats every 30 ms until progress reaches 1, which ends the progress
                     // through 106.
                     this.sendEmptyMessageDelayed(101, 30L);
                  }
               }
               break;
            case 102:
               if(!this.hasMessages(102) && RubbishCleanProgressActivity.this.cleaningFinished) {
                  this.removeMessages(101);
                  // The easing timer is created once, on the first 102, and later ticks reuse it.
                  // If 0.4 is shown when cleaning ends, the timer starts at 0.4 and runs over 1500
                  // ms.
                  if(RubbishCleanProgressActivity.this.decelerateTimer == null) {
                     RubbishCleanProgressActivity.this.decelerateTimer = new MaskProgressView.FinishTimer();
                     RubbishCleanProgressActivity.this.decelerateTimer.duration = 1500.0F;
                     RubbishCleanProgressActivity.this.decelerateTimer.startProgress = RubbishCleanProgressActivity.this.displayedProgress;
                     RubbishCleanProgressActivity.this.decelerateTimer.startTime = SystemClock.elapsedRealtime();
                  }

                  RubbishCleanProgressActivity.this.displayedProgress = RubbishCleanProgressActivity.this.decelerateTimer.getProgress();
                  String sizeText = SizeFormatter.format((long)((float)RubbishCleanProgressActivity.this.junkSize * RubbishCleanProgressActivity.this.displayedProgress));
                  RubbishCleanProgressActivity.this.titleText.setText(sizeText);
                  RubbishCleanProgressActivity.this.tipsText.setVisibility(View.VISIBLE);
                  if((double)RubbishCleanProgressActivity.this.displayedProgress >= 1.0D) {
                     this.sendEmptyMessage(106);
                  } else {
                     this.sendEmptyMessageDelayed(102, 30L);
                  }
               }
               break;
            case 103:
               // Stops the normal tick and the timeout, and sets the flag before posting 102
               // because 102 acts only when the flag is set.
               this.removeMessages(101);
               this.removeMessages(104);
               RubbishCleanProgressActivity.this.cleaningFinished = true;
               this.sendEmptyMessage(102);
               break;
            case 104:
               // Cancelling also calls every registered listener. If this screen is still
               // registered, it receives onCleanFinished and posts 103.
               CleanTaskManager.cancelTasks();
               // falls through: the timeout ends the progress like a normal finish
            case 106:
               RubbishCleanProgressView endingView = RubbishCleanProgressActivity.this.progressView;
               // Set before the direct call below. When the view is not animating, onProgressEnd
               // is called at once and posts 105; otherwise only the view's animating flag is
               // cleared.
               endingView.progressEndListener = RubbishCleanProgressActivity.this;
               if(!endingView.animating) {
                  if(endingView.progressEndListener != null) {
                     endingView.progressEndListener.onProgressEnd();
                  }
               } else {
                  endingView.animating = false;
               }

               this.removeMessages(101);
               break;
            case 105:
               // Runs once: resultShown blocks a second 105, and nothing happens once the activity
               // is finishing.
               if(!RubbishCleanProgressActivity.this.resultShown && !RubbishCleanProgressActivity.this.isFinishing()) {
                  RubbishCleanProgressActivity.this.resultShown = true;
                  RubbishCleanProgressView resultView = RubbishCleanProgressActivity.this.progressView;
                  Animation.AnimationListener listener = RubbishCleanProgressActivity.this.finishAnimationListener;
                  resultView.reset();
                  resultView.finishAnimationListener = listener;
                  // The finishing draw starts only when the view is not animating, not stopped,
                  // not released and has content. Otherwise the view is left reset with the
                  // listener attached.
                  if(!resultView.animating && !resultView.stopped && resultView.content != null && !resultView.released) {
                     resultView.finishing = true;
                     resultView.invalidate();
                     return;
                  }
               }
         }

      }
   };
   private long junkSize = 0L;
   private boolean junkSizeZero = false;
   private Animation.AnimationListener finishAnimationListener = new Animation.AnimationListener() {
      public final void onAnimationEnd(Animation animation) {
         // Waits 400 ms and reports the event unless the screen is already finishing. It then
         // closes with the long grow and shrink transitions.
         RubbishCleanProgressActivity.this.handler.postDelayed(new Runnable() {
            public final void run() {
               if(!RubbishCleanProgressActivity.this.isFinishing()) {
                  RubbishCleanProgressActivity.this.isKitKatOrLater();
               }

               RubbishCleanProgressActivity.this.finish();
               RubbishCleanProgressActivity.this.overridePendingTransition(R.anim.activity_grow_from_bottom_long,
                     R.anim.activity_shrink_from_top_long);
            }
         }, 400L);
      }

      public final void onAnimationRepeat(Animation animation) {
      }

      public final void onAnimationStart(Animation animation) {
      }
   };
   private ObjectAnimator progressAnimator = null;
   private MaskProgressView.ProgressTimer progressTimer = new MaskProgressView.ProgressTimer();
   private float progressRatio = 0.0F;
   private RubbishCleanProgressView progressView = null;
   private View resultLayout = null;
   private boolean resultShown = false;
   private TextView tipsText = null;
   private TextView titleText = null;
   private View okButton = null;

   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.rubbish_clean_progress);
      this.setStatusBarColor(this.getResources().getColor(R.color.dark_progress_bg));
      Intent intent = this.getIntent();
      if(intent != null) {
         this.callerType = intent.getIntExtra("caller", -1);
      }

      // Registered before the tasks start 50 ms later, so the finish notification reaches this
      // screen.
      CleanTaskManager.addListener(this);
      this.resultLayout = this.findViewById(R.id.junk_clean_result_layout);
      this.titleText = (TextView)this.findViewById(R.id.junk_clean_title);
      this.tipsText = (TextView)this.findViewById(R.id.junk_clean_tips);
      this.okButton = this.findViewById(R.id.junk_ok);
      this.progressView = (RubbishCleanProgressView)this.findViewById(R.id.progress);
      this.backButton = this.findViewById(R.id.back);
      this.backButton.setOnClickListener(this);
      Intent sizeIntent = this.getIntent();
      if(sizeIntent != null) {
         this.junkSize = sizeIntent.getLongExtra("junk_size", 0L);
      }

      if(this.junkSize > 0L) {
         SizeFormatter.setTotalSize(this.junkSize);
      }

      // A positive size starts cleaning and the tick loop. A zero or negative size, or a missing
      // extra, skips cleaning and posts 105 at once, and the title shows the completed text.
      if(this.junkSize > 0L) {
         this.progressRatio = 0.0F;
         this.handler.postDelayed(new Runnable() {
            public final void run() {
               CleanTaskManager.runPendingTasks(RubbishCleanProgressActivity.this.getApplicationContext());
            }
         }, 50L);
         this.handler.obtainMessage(100).sendToTarget();
         this.progressView.setHasJunk(true);
      } else {
         this.junkSizeZero = true;
         this.progressRatio = 0.2F;
         this.progressView.setHasJunk(false);
         this.handler.sendEmptyMessageDelayed(105, 0L);
      }

      if(this.junkSize > 0L) {
         String sizeText = SizeFormatter.format(0L);
         this.titleText.setText(sizeText);
         this.tipsText.setVisibility(View.VISIBLE);
      } else {
         this.tipsText.setVisibility(View.GONE);
         this.titleText.setText(R.string.junk_clean_complete);
      }
   }

   public void onDestroy() {
      super.onDestroy();
      CleanTaskManager.removeListener(this);
      // Removes a pending timeout so it cannot cancel cleaning after the screen is gone.
      this.handler.removeMessages(104);
   }

   public void onBackPressed() {
      this.isKitKatOrLater();
      this.finish();
   }

   public void onClick(View view) {
      if(view == this.backButton) {
         this.isKitKatOrLater();
         this.finish();
      }

   }

   // Reports the cleaned size to the host, keyed by whether a caller was given.
   public final void isKitKatOrLater() {
      // For example, a missing caller extra leaves -1 and reports 1001, while a caller of 2
      // reports 1002.
      if(this.callerType <= 0) {
         Analytics.getInstance().reportEvent(1001, this.junkSize);
      } else {
         Analytics.getInstance().reportEvent(1002, this.junkSize);
      }
   }

   @Override
   public final void onProgressEnd() {
      // Posts 105 so the result step runs as a handler message, like every other step.
      this.handler.sendEmptyMessage(105);
   }

   protected void onResume() {
      super.onResume();
   }

   public void onStop() {
      super.onStop();
      // Leaving the foreground closes the screen. The worker is not cancelled here, so cleaning
      // continues.
      this.finish();
   }

   @Override
   public final void onCleanFinished() {
      // This may be called on the cleaning worker thread, so it only deregisters and posts 103 to
      // the handler.
      CleanTaskManager.removeListener(this);
      this.handler.obtainMessage(103).sendToTarget();
   }
}
