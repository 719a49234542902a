/*
 * Shows the agreement screen unless agreement is already stored and a callback is registered. In
 * that case it finishes at once and calls onSkip. Otherwise it inflates the layout and reports
 * event 6. When the "slide.open.enable" config is 1, a long left swipe on UserView counts as
 * agreement. A tap inside UserView ends the screen through its close listener.
 */
package org.evlelix.usersdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class UserActivity extends Activity {
    Context context;

    private boolean slideOpenEnabled;

    private UserView userView;
    SdkCallbacks.ModuleCallback moduleCallback;
    float touchDownX;
    float touchUpX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getApplicationContext();
        // "user.sdk.permission" is the stored agreement flag, written both by the swipe here and
        // by the tap handlers in UserView.
        boolean isShow = UserSdkPrefs.getBoolean2(this.context, "user.sdk.permission");
        this.moduleCallback = SdkCallbacks.moduleCallback;
        // Skipping needs both a callback and the stored flag, so without a callback the screen is
        // shown even after agreement.
        if (this.moduleCallback != null && isShow) {
            finish();
            this.moduleCallback.onSkip();
            return;
        }
        setContentView(R.layout.activity_user);
        ModuleReporter.report(6);
        // a left swipe longer than a sixth of the screen width counts as agreement
        final float slideDistance = AppInfoUtils.getScreenWidth(this.context) / 6;
        this.userView = (UserView) findViewById(R.id.user_view);
        this.moduleCallback = SdkCallbacks.moduleCallback;
        int openFlag = UserConfig.getInstance(this.context).getInt("slide.open.enable", 1);
        // Values outside 0..1 fall back to 1, so swiping stays enabled by default and for bad
        // config.
        if (openFlag < 0 || openFlag > 1) {
            openFlag = 1;
        }
        this.slideOpenEnabled = openFlag == 1;
        if (this.slideOpenEnabled) {
            this.userView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent event) {
                    // Action 0 is ACTION_DOWN and 1 is ACTION_UP; only the X positions of these
                    // two events are compared, and moves are ignored.
                    switch (event.getAction()) {
                        case 0:
                            UserActivity.this.touchDownX = event.getX();
                            break;
                        case 1:
                            UserActivity.this.touchUpX = event.getX();
                            // Down minus up must exceed the threshold, so only right-to-left
                            // motion counts: down at 900 and up at 600 on a 1080 px screen gives
                            // 300 > 180.
                            if (UserActivity.this.touchDownX - UserActivity.this.touchUpX > slideDistance) {
                                UserActivity.this.finish();
                                // The flag is saved even without a callback, so a later launch
                                // with a callback registered skips the screen.
                                UserSdkPrefs.putBoolean(UserActivity.this.context, "user.sdk.permission", true);
                                if (UserActivity.this.moduleCallback != null) {
                                    // onStateChanged receives the checkbox state that UserView
                                    // stored under "locker.guide.state", and it runs before
                                    // onAgree.
                                    UserActivity.this.moduleCallback.onStateChanged(UserSdkPrefs.getBoolean2(UserActivity.this.context, "locker.guide.state"));
                                    UserActivity.this.moduleCallback.onAgree();
                                    ModuleReporter.report(5);
                                    break;
                                }
                            }
                            break;
                    }
                    // Returning true for the down event is what keeps the later up event coming to
                    // this listener.
                    return true;
                }
            });
        }
        // UserView's tap handlers call this after saving agreement, which ends the screen.
        this.userView.setCloseUserViewListener(new UserView.CloseListener() {
            @Override
            public final void onClose() {
                UserActivity.this.finish();
            }
        });
    }
}
