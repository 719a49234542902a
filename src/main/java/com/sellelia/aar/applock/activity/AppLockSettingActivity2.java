/*
 * Settings screen for the app lock that shows and changes the unlock method, the password recovery
 * method, when the lock re-engages, and two pattern-only options (stealth mode and vibration), all
 * stored through SharePrefUtils. onCreate binds the views and reads the relock option once.
 * onResume re-reads lock type and recovery type on every return, so a change made in the
 * password-init or reset screens is shown when the user comes back. Row clicks write the new
 * preference first and then mirror it into the widget; the popup listener writes the relock option
 * the same way.
 */
package com.sellelia.aar.applock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonlib.widget.SmoothCheckBox;
import com.sellelia.aar.applock.GpAccountManager;
import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.base.BaseProtectedActivity;
import com.lorririx.global.utils.SharePrefUtils;
import com.sellelia.aar.applock.track.EventTracker;
import com.sellelia.aar.applock.utils.GoogleAuthHelper;
import com.sellelia.aar.applock.utils.RecoveryTypeHelper;
import com.sellelia.aar.applock.widget.RelockOptionPopup;
import com.lorririx.clean.widget.SwitchButton;

public class AppLockSettingActivity2 extends BaseProtectedActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView backButton;
    private View unlockNumbersLayout;
    private View unlockPatternLayout;
    private View googleIdLayout;
    private SmoothCheckBox unlockNumbersCheckBox;
    private SmoothCheckBox unlockPatternCheckBox;
    private TextView safePasswordDescription;
    private TextView safePasswordText;
    private View lockAfterScreenOffLayout;
    private LinearLayout patternOptions;
    private View patternVisibleLayout;
    private SwitchButton patternVisibleSwitch;
    private View enableVibrationLayout;
    private SwitchButton enableVibrationSwitch;

    TextView lockAfterScreenOffText;

    /**
     * Created lazily on the first tap of the relock row and reused afterwards; it stays null until
     * then, which is why onClick checks it before use.
     */
    private RelockOptionPopup lockAfterScreenOffPopup;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.track(1034);
        setContentView(R.layout.activity_applock_setting2);

        backButton = findViewById(R.id.applock_setting_btn_back);
        unlockNumbersLayout = findViewById(R.id.applock_setting_unlock_function_numbers_layout);
        unlockPatternLayout = findViewById(R.id.applock_setting_unlock_function_partten_layout);
        googleIdLayout = findViewById(R.id.applock_setting_safe_password_set_google_id_layout);
        unlockNumbersCheckBox = (SmoothCheckBox) findViewById(R.id.applock_setting_unlock_function_numbers_checkbox);
        unlockPatternCheckBox = (SmoothCheckBox) findViewById(R.id.applock_setting_unlock_function_partten_checkbox);
        safePasswordDescription = (TextView) findViewById(R.id.applock_setting_safe_password_description);
        lockAfterScreenOffLayout = findViewById(R.id.applock_setting_lock_after_screenoff_layout);
        lockAfterScreenOffText = (TextView) findViewById(R.id.applock_setting_lock_after_screenoff_text);
        safePasswordText = (TextView) findViewById(R.id.applock_setting_safe_password_text);
        patternOptions = (LinearLayout) findViewById(R.id.applock_setting_pattern_options);
        patternVisibleLayout = findViewById(R.id.applock_setting_pattern_visible_layout);
        enableVibrationLayout = findViewById(R.id.applock_setting_enable_vibration_layout);
        patternVisibleSwitch = (SwitchButton) findViewById(R.id.applock_setting_pattern_visible);
        enableVibrationSwitch = (SwitchButton) findViewById(R.id.applock_setting_enable_vibration);

        backButton.setOnClickListener(this);
        unlockNumbersLayout.setOnClickListener(this);
        unlockPatternLayout.setOnClickListener(this);
        googleIdLayout.setOnClickListener(this);
        lockAfterScreenOffLayout.setOnClickListener(this);
        patternVisibleLayout.setOnClickListener(this);
        enableVibrationLayout.setOnClickListener(this);
        // The switches do not take clicks themselves, so toggling goes through the enclosing row's
        // onClick, which flips the stored value before updating the switch.
        patternVisibleSwitch.setClickable(false);
        enableVibrationSwitch.setClickable(false);

        // An unset relock option defaults to 1 (lock after screen off); 0 is lock after exit, and
        // any other value leaves the label as the layout defines it.
        switch (SharePrefUtils.getInt(this, "key_relock_options", 1)) {
            case 0:
                lockAfterScreenOffText.setText(getString(R.string.applock_lockview_lock_after_exit));
                break;
            case 1:
                lockAfterScreenOffText.setText(getString(R.string.applock_setting_item_title_lock_after_screenoff));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Stored lock type 0 means pattern and 1 means numbers, with pattern as the default; any
        // other value leaves both checkboxes as they were.
        switch (SharePrefUtils.getInt(getApplicationContext(), "key_lock_type", 0)) {
            case 0:
                unlockNumbersCheckBox.setChecked(false);
                unlockPatternCheckBox.setChecked(true);
                break;
            case 1:
                unlockNumbersCheckBox.setChecked(true);
                unlockPatternCheckBox.setChecked(false);
                break;
        }

        // Only the Google and security-question recovery types change the texts; any other string
        // leaves the title and description untouched.
        switch (RecoveryTypeHelper.getRecoveryType(getApplicationContext())) {
            case "recovery_type_google":
                safePasswordText.setText(R.string.applock_lockview_change_password_save_id);
                safePasswordDescription.setText(GoogleAuthHelper.getAccountName(this));
                break;
            case "recovery_type_question":
                safePasswordText.setText(R.string.security_question);
                // The description is the stored question itself and is null when none was saved.
                safePasswordDescription.setText(SharePrefUtils.getString(this, "key_recovery_question", null));
                break;
        }

        // Pattern options are shown only for the pattern lock type, with the same defaults the
        // unlock screen reads (stealth true, vibration false), so both screens agree when a key is
        // unset.
        switch (SharePrefUtils.getInt(getApplicationContext(), "key_lock_type", 0)) {
            case 0:
                patternVisibleSwitch.setChecked(SharePrefUtils.getBoolean(this, "key_is_in_stealth_mode", true));
                enableVibrationSwitch.setChecked(SharePrefUtils.getBoolean(this, "key_is_vibrate_enabled", false));
                patternOptions.setVisibility(View.VISIBLE);
                break;
            case 1:
                patternOptions.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.applock_setting_btn_back) {
            finish();
        } else if (id == R.id.applock_setting_unlock_function_numbers_layout) {
            //switch to numbers
            AppLockPasswordInitActivity.startForResultDefault(this, 2);
        } else if (id == R.id.applock_setting_unlock_function_partten_layout) {
            //switch to pattern
            AppLockPasswordInitActivity.startForResultDefault(this, 1);
        } else if (id == R.id.applock_setting_safe_password_set_google_id_layout) {
            // Any exception from preparing the reset is swallowed, so the reset screen opens
            // whether or not preparation succeeded.
            try {
                GpAccountManager.getInstance().prepareReset();
            } catch (Exception e) {

            }
            AppLockGpResetActivity.start(this);
        } else if (id == R.id.applock_setting_lock_after_screenoff_layout) {
            // Tapping the row toggles the popup: an open popup is closed, otherwise it is built if
            // needed and shown.
            if (lockAfterScreenOffPopup != null && lockAfterScreenOffPopup.isShowing()) {
                lockAfterScreenOffPopup.dismiss();
            } else {
                if (lockAfterScreenOffPopup == null) {
                    View view2 = View.inflate(this, R.layout.popupwindow_setting_lock, null);
                    lockAfterScreenOffPopup = new RelockOptionPopup(view2);
                    // Screen-off maps to option 1 and exit to option 0, the same values onCreate
                    // reads back to pick the label.
                    lockAfterScreenOffPopup.listener = new RelockOptionPopup.OnRelockOptionSelectedListener() {
                        @Override
                        public final void onScreenOffSelected(String screenoffText) {
                            applyRelockOption(1, screenoffText);
                        }

                        @Override
                        public final void onExitSelected(String exitText) {
                            applyRelockOption(0, exitText);
                        }

                        // Closes the popup, shows the label text supplied by the popup, and
                        // persists the option so onCreate restores it next time.
                        private void applyRelockOption(int option, String text) {
                            if (lockAfterScreenOffPopup != null) {
                                lockAfterScreenOffPopup.dismiss();
                            }
                            if (lockAfterScreenOffText != null) {
                                lockAfterScreenOffText.setText(text);
                            }
                            SharePrefUtils.putInt(getApplicationContext(), "key_relock_options", option);
                        }
                    };
                }
                // A y offset of minus the row height moves the popup up over the row instead of
                // below it; for a 120 px row the offset is -120, so the popup's top lines up with
                // the row's top.
                lockAfterScreenOffPopup.showAsDropDown(lockAfterScreenOffLayout, 0, -lockAfterScreenOffLayout.getHeight());
            }
        } else if (id == R.id.applock_setting_pattern_visible_layout) {
            // Reads the stored value, writes its inverse and shows the inverse; with the default
            // true an unset key becomes false on the first tap.
            boolean show = SharePrefUtils.getBoolean(getApplicationContext(), "key_is_in_stealth_mode", true);
            SharePrefUtils.putBoolean(getApplicationContext(), "key_is_in_stealth_mode", !show);
            patternVisibleSwitch.setChecked(!show);
        } else if (id == R.id.applock_setting_enable_vibration_layout) {
            // Same toggle as above with default false, so the first tap on an unset key enables
            // vibration.
            boolean enable = SharePrefUtils.getBoolean(getApplicationContext(), "key_is_vibrate_enabled", false);
            SharePrefUtils.putBoolean(getApplicationContext(), "key_is_vibrate_enabled", !enable);
            enableVibrationSwitch.setChecked(!enable);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Writes the switch state under the same keys the row clicks toggle.
        int id = compoundButton.getId();
        if (id == R.id.applock_setting_pattern_visible) {
            SharePrefUtils.putBoolean(this, "key_is_in_stealth_mode", checked);
        } else if (id == R.id.applock_setting_enable_vibration) {
            SharePrefUtils.putBoolean(this, "key_is_vibrate_enabled", checked);
        }
    }
}
