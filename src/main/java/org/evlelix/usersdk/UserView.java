/*
 * Builds the agreement panel. It inflates the layout and shows the app icon and label. When a
 * callback is registered and reports not agreed, it also shows a checkbox whose state is saved as
 * "locker.guide.state". Config "controller.button.area" decides whether the whole area or only the
 * button accepts the tap. That tap saves agreement, closes through CloseListener, and passes the
 * checkbox state to the callback. A span in the privacy text reports event 3 and calls the
 * callback's onClose.
 */
package org.evlelix.usersdk;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UserView extends FrameLayout {
    private ImageView appImage;
    private TextView appTitle;
    private CloseListener closeListener;
    /**
     * Agreement state taken from the callback at construction; stays false when no callback is
     * registered.
     */
    private boolean joined;
    private Context context;

    private TextView clickButton;

    private FrameLayout clickLayout;
    private TextView spanText;
    private LinearLayout switchLayout;
    private TextView joinModuleText;
    private boolean callbackBound;
    /**
     * Captured once in the constructor; the tap handlers use this copy, not the current static
     * value.
     */
    private SdkCallbacks.ModuleCallback moduleCallback;
    private CheckBox switchCheckBox;

    /**
     * True routes taps from the whole clickLayout, false only from clickButton.
     */
    private boolean wholeAreaClickable;

    public UserView(Context context) {
        this(context, null);
    }

    public UserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as root attaches the layout as children, which the findViewById
        // calls below depend on.
        inflate(this.context, R.layout.user_view_layout, this);
        this.moduleCallback = SdkCallbacks.moduleCallback;
        this.appImage = (ImageView) findViewById(R.id.app_image);
        this.appTitle = (TextView) findViewById(R.id.app_title);
        this.clickButton = (TextView) findViewById(R.id.click_button);
        this.clickLayout = (FrameLayout) findViewById(R.id.click_layout);
        this.spanText = (TextView) findViewById(R.id.span_text);
        this.switchCheckBox = (CheckBox) findViewById(R.id.checkbox_click_switch);
        this.switchLayout = (LinearLayout) findViewById(R.id.switch_layout);
        this.joinModuleText = (TextView) findViewById(R.id.join_module);
        if (this.moduleCallback != null) {
            this.callbackBound = true;
            this.joined = this.moduleCallback.isAgreed();
        }
        // The checkbox starts unchecked, and the stored state is reset to false each time the view
        // is built, so an earlier choice is not carried over.
        if (this.callbackBound && !this.joined) {
            this.switchLayout.setVisibility(VISIBLE);
            this.joinModuleText.setText(getResources().getString(R.string.module_switch));
            this.switchCheckBox.setChecked(false);
            UserSdkPrefs.putBoolean(this.context, "locker.guide.state", false);
            this.switchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        UserSdkPrefs.putBoolean(UserView.this.context, "locker.guide.state", true);
                    } else {
                        UserSdkPrefs.putBoolean(UserView.this.context, "locker.guide.state", false);
                    }
                }
            });
        } else {
            // When the callback reports agreed, or there is none, the state is recorded as true
            // and the switch row is not made visible here.
            UserSdkPrefs.putBoolean(this.context, "locker.guide.state", true);
        }
        int clickFlag = UserConfig.getInstance(this.context).getInt("controller.button.area", 1);
        // Same 0..1 rule as the swipe setting: out-of-range values fall back to 1, the whole area.
        if (clickFlag < 0 || clickFlag > 1) {
            clickFlag = 1;
        }
        this.wholeAreaClickable = clickFlag == 1;
        this.appTitle.setText(AppInfoUtils.getAppLabel(this.context));
        this.appImage.setImageDrawable(AppInfoUtils.getAppIcon(this.context, this.context.getPackageName()));
        if (this.wholeAreaClickable) {
            this.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ModuleReporter.report(2);
                    // Without a close listener a tap only reports the event and stores nothing.
                    if (UserView.this.closeListener != null) {
                        // Order is: save the flag, close the screen, pass the stored checkbox
                        // state, then call onAgree.
                        UserSdkPrefs.putBoolean(UserView.this.context, "user.sdk.permission", true);
                        UserView.this.closeListener.onClose();
                        if (UserView.this.moduleCallback != null) {
                            UserView.this.moduleCallback.onStateChanged(UserSdkPrefs.getBoolean2(UserView.this.context, "locker.guide.state"));
                            UserView.this.moduleCallback.onAgree();
                        }
                    }
                }
            });
        } else {
            this.clickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Same steps as the whole-area handler, but it reports event 1 instead of 2.
                    ModuleReporter.report(1);
                    if (UserView.this.closeListener != null) {
                        UserSdkPrefs.putBoolean(UserView.this.context, "user.sdk.permission", true);
                        UserView.this.closeListener.onClose();
                        if (UserView.this.moduleCallback != null) {
                            UserView.this.moduleCallback.onStateChanged(UserSdkPrefs.getBoolean2(UserView.this.context, "locker.guide.state"));
                            UserView.this.moduleCallback.onAgree();
                        }
                    }
                }
            });
        }
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public final void onClick(View widget) {
                ModuleReporter.report(3);
                // Reads the static callback at click time rather than the copy held in the field.
                SdkCallbacks.ModuleCallback callback = SdkCallbacks.moduleCallback;
                if (callback != null) {
                    callback.onClose();
                }
            }
        };
        String str = getResources().getString(R.string.privacy_ad);
        String str2 = getResources().getString(R.string.privacy_span1);
        String str3 = getResources().getString(R.string.privacy_span2);
        // The privacy_ad template takes the start string and the span1 text as its two arguments.
        // The span bounds come from searching the result: span1 found at index 20 with length 8
        // covers 20 to 28.
        String str4 = String.format(str, getResources().getString(R.string.start), str2);
        int startIndex1 = str4.indexOf(str2);
        int startIndex2 = str4.indexOf(str3);
        SpannableStringBuilder spanStr = new SpannableStringBuilder(str4);
        // 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE, so text inserted at the range's end would join
        // the span.
        spanStr.setSpan(clickableSpan1, startIndex1, str2.length() + startIndex1, 34);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#CCCDCE"));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#CCCDCE"));
        spanStr.setSpan(foregroundColorSpan, startIndex1, str2.length() + startIndex1, 34);
        // Sets the color of the highlight drawn while the link is pressed.
        this.spanText.setHighlightColor(getResources().getColor(R.color.white));
        this.spanText.setText(spanStr);
        // LinkMovementMethod routes taps to the ClickableSpan; without it the span would not
        // respond.
        this.spanText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Taps do nothing until this is set; UserActivity sets it to finish itself.
     */
    public void setCloseUserViewListener(CloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Lets the hosting screen close after a tap records agreement.
     */
    interface CloseListener {
        void onClose();
    }
}
