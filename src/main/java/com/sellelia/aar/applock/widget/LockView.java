/*
 * Inflates the password layout and turns pad events and button clicks into LockViewCallback calls,
 * so the owner decides what each entry means. The view keeps only display state: the current pad
 * type and the message to restore after an error. A pattern start and a cleared PIN both reach the
 * callback as onInputStart. Switching pads clears both inputs and reports onInputReset. It starts
 * on step 0 with the pattern pad and the default set-password message.
 */
package com.sellelia.aar.applock.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelia.aar.applock.R;

import java.util.List;

/**
 * The module's own lock screen: a title bar, the three step marks of setup, a message and either
 * the pattern pad (type 1) or the PIN pad (type 2).
 */
public class LockView extends FrameLayout implements View.OnClickListener {

    public interface LockViewCallback {
        void onBackClick();

        void onMoreClick(View view);

        void onPatternEntered(int count, String password);

        void onPasswordEntered(String password);

        void onInputReset();

        void onInputStart();
    }

    public boolean shaking;
    public View shakeView;

    private final TextView titleText;
    private final View moreButton;
    private final View lockImage;
    private final View stepLayout;
    private final StepNumberView[] steps;
    private final TextView contentText;
    private final MaterialLockView patternView;
    private final PasswordRelative passwordView;
    private final TextView changeTypeText;
    private LockViewCallback callback;
    /**
     * Tracks which pad is showing so the change-type link can flip to the other one.
     */
    private int lockType = 1;
    /**
     * The message restored by resetDisplay; setMessage and setMessageRes show text without
     * changing it.
     */
    private int contentTextResId = R.string.applock_lockview_please_set_password;

    public LockView(Context context) {
        super(context);
        inflate(context, R.layout.activity_applock_password, this);
        titleText = (TextView) findViewById(R.id.lockview_bg_title_text);
        moreButton = findViewById(R.id.lockview_bg_btn_more);
        lockImage = findViewById(R.id.image_applock_lock);
        stepLayout = findViewById(R.id.lockview_layout_stepview);
        steps = new StepNumberView[]{(StepNumberView) findViewById(R.id.lockview_stepview1),
                (StepNumberView) findViewById(R.id.lockview_stepview2), (StepNumberView) findViewById(R.id.lockview_stepview3)};
        contentText = (TextView) findViewById(R.id.lockview_content_text);
        patternView = (MaterialLockView) findViewById(R.id.applock_password_pattern_view);
        passwordView = (PasswordRelative) findViewById(R.id.applock_password_password_view);
        changeTypeText = (TextView) findViewById(R.id.applock_password_text_change_type);
        // The area with id lockview_layout_up, exposed together with shaking as public fields.
        shakeView = findViewById(R.id.lockview_layout_up);
        findViewById(R.id.lockview_bg_btn_back).setOnClickListener(this);
        moreButton.setOnClickListener(this);
        changeTypeText.setOnClickListener(this);
        patternView.setOnPatternListener(new MaterialLockView.PatternListener() {
            @Override
            public void onPatternStart() {
                if (callback != null) {
                    callback.onInputStart();
                }
            }

            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String password) {
                if (callback != null) {
                    // Only the cell count and the digit string are passed on, not the cells.
                    callback.onPatternEntered(pattern.size(), password);
                }
            }
        });
        passwordView.setOnPassInputLinstener(new PasswordRelative.PasswordInputListener() {
            @Override
            public void onPasswordEntered(String input) {
                if (callback != null) {
                    callback.onPasswordEntered(input);
                }
            }

            @Override
            public void onInputCleared() {
                if (callback != null) {
                    callback.onInputStart();
                }
            }
        });
        // Initial state: the first step is marked and the pattern pad is shown.
        setStep(0, false);
        setLockType(1);
    }

    public void setLockViewCallback(LockViewCallback callback) {
        this.callback = callback;
    }

    /** 1 shows the pattern pad, 2 the PIN pad. */
    public void setLockType(int type) {
        lockType = type;
        patternView.setVisibility(type == 1 ? VISIBLE : GONE);
        passwordView.setVisibility(type == 2 ? VISIBLE : GONE);
        // The link names the type not shown, e.g. type 1 offers the PIN pad; any value other than
        // 1 or 2 hides both pads.
        changeTypeText.setText(type == 1 ? R.string.applock_lockview_use_pin : R.string.applock_lockview_use_pattern);
    }

    public void setChangeTypeButtonVisible(boolean visible) {
        changeTypeText.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Whether the pattern's path is drawn. */
    public void setPatternVisibility(boolean visible) {
        patternView.setInStealthMode(!visible);
    }

    public void setVibrateMode(boolean vibrate) {
        patternView.setTactileFeedbackEnabled(vibrate);
    }

    public void setStepNumberViewVisible(boolean visible) {
        stepLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLockImageViewVisible(boolean visible) {
        lockImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMoreBtnVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        moreButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setActionBarTitleText(String title) {
        titleText.setText(title);
    }

    /** The message shown while nothing else is to be said. */
    public void setContentTextResId(int resId) {
        contentTextResId = resId;
        // Stores the resource and shows it at once, so resetDisplay brings back this message.
        setMessageRes(resId);
    }

    public void setMessageRes(int resId) {
        contentText.setText(resId);
    }

    public void setMessage(String message) {
        contentText.setText(message);
    }

    public void setContentTextColor(int color) {
        contentText.setTextColor(color);
    }

    /** Marks the steps done up to {@code step} (0 first entry, 1 confirmation, 2 done). */
    public void setStep(int step, boolean animate) {
        // Example: step 1 marks the first two steps as selected, animating only the second when
        // asked, and shows "3" on the third; a negative step shows all three numbers.
        for (int i = 0; i < steps.length; i++) {
            if (i <= step) {
                steps[i].showSelected(animate && i == step);
            } else {
                steps[i].showStep(String.valueOf(i + 1), false);
            }
        }
    }

    public void clearInput() {
        patternView.clearPattern();
        passwordView.clearInput();
    }

    /** Clears the input and puts the usual message back. */
    public void resetDisplay() {
        clearInput();
        // The colour is fixed here, which undoes any colour set by setContentTextColor.
        contentText.setTextColor(0xFF333333);
        contentText.setText(contentTextResId);
    }

    public void enableInput() {
        patternView.setEnabled(true);
        // Re-enables both pads, whichever type is shown.
        passwordView.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Without a callback all three buttons do nothing, including the pad switch.
        if (callback == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.lockview_bg_btn_back) {
            callback.onBackClick();
        } else if (id == R.id.lockview_bg_btn_more) {
            callback.onMoreClick(v);
        } else if (id == R.id.applock_password_text_change_type) {
            // Flips between the two pads, drops any half-entered input and tells the owner through
            // onInputReset.
            setLockType(lockType == 1 ? 2 : 1);
            clearInput();
            callback.onInputReset();
        }
    }
}
