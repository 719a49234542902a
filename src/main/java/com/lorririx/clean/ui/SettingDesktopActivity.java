/*
 * Offers rows that add home-screen shortcuts for one-tap boost and one-tap hibernate. A click on
 * either row shows a confirmation toast and asks ShortcutUtils to create the shortcut with a
 * label, an icon, a target activity and an id string. It then records in preferences that this
 * kind of shortcut, and a shortcut in general, was created. The back button only finishes the
 * screen.
 */
package com.lorririx.clean.ui;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.commonlib.util.ToastHelper;
import com.lorririx.clean.R;
import com.lorririx.global.utils.ShortcutUtils;
import com.lorririx.global.utils.SharePrefUtils;
import com.selritec.cache.scanner.base.ProcessBaseActivity;

public class SettingDesktopActivity extends ProcessBaseActivity implements View.OnClickListener {

    private ImageView mBackBtn;
    private LinearLayout mShortcutBoostLayout;
    private LinearLayout mShortcutHibernationLayout;
    private LinearLayout mShortcutGameBoosterLayout;

    /**
     * Created on first use with the context passed then, and reused for later messages with new
     * text.
     */
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_desktop);

        // 初始化
        mBackBtn = (ImageView) findViewById(R.id.setting_desktop_btn_back);
        mShortcutBoostLayout = (LinearLayout) findViewById(R.id.setting_add_one_tap_boost);
        mShortcutHibernationLayout = (LinearLayout) findViewById(R.id.setting_add_one_tap_hibernate);
        mShortcutGameBoosterLayout = (LinearLayout) findViewById(R.id.setting_add_game_booster);

        // 设置监听
        mBackBtn.setOnClickListener(this);
        mShortcutBoostLayout.setOnClickListener(this);
        mShortcutHibernationLayout.setOnClickListener(this);
        mShortcutGameBoosterLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_desktop_btn_back:
                finish();
                break;

            case R.id.setting_add_one_tap_boost:
                showToast(getApplicationContext(), getString(R.string.one_tap_boost_shortcut_toast));
                // The id string differs per shortcut, "one_tap_clean_shortcut" here and
                // "one_tap_turbo_boost_shortcut" for hibernate.
                ShortcutUtils.createShortcut(getApplicationContext(),
                        getString(R.string.string_setting_list_item_one_tab_boost),
                        R.drawable.ic_clean_shortcut,
                        new ComponentName(getApplicationContext(), OneTapCleanActivity.class),
                        "one_tap_clean_shortcut", true);
                // Both flags are set on every click, even when the shortcut was added before.
                // "sp_key_ever_created_shortcut" is shared with the hibernate row.
                SharePrefUtils.putBoolean(getApplicationContext(),
                        "sp_key_ever_created_boost_shortcut", true);
                SharePrefUtils.putBoolean(getApplicationContext(),
                        "sp_key_ever_created_shortcut", true);
                break;

            case R.id.setting_add_one_tap_hibernate:
                showToast(getApplicationContext(), getString(R.string.one_tap_hibernate_shortcut_toast));
                // Opens OneTapTurboCleanWithoutLockActivity under the sleep-and-screen-off label.
                ShortcutUtils.createShortcut(getApplicationContext(),
                        getString(R.string.string_setting_list_item_sleep_and_screenoff),
                        R.drawable.onetap_turbo_boost,
                        new ComponentName(getApplicationContext(), OneTapTurboCleanWithoutLockActivity.class),
                        "one_tap_turbo_boost_shortcut", true);
                SharePrefUtils.putBoolean(getApplicationContext(),
                        "sp_key_ever_created_hibernate_shortcut", true);
                SharePrefUtils.putBoolean(getApplicationContext(),
                        "sp_key_ever_created_shortcut", true);
                break;

            default:
                break;
        }
    }

    /**
     * Reuses one Toast so that repeated clicks update its text instead of building new toasts.
     */
    private void showToast(Context context, CharSequence text) {
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        mToast.setText(text);
        mToast.setDuration(Toast.LENGTH_SHORT);
        ToastHelper.show(mToast);
    }
}
