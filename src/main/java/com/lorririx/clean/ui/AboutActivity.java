/*
 * Shows the settings About screen with the app version and links to the website and privacy policy
 * page, and the back button closes it. Opening the screen records one statistics event.
 */
package com.lorririx.clean.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.global.utils.UrlUtils;
import com.lorririx.launcher.track.Statistics;
import com.selritec.cache.scanner.base.ProcessBaseActivity;

import java.util.Locale;

/**
 * 关于页面
 */
public class AboutActivity extends ProcessBaseActivity implements View.OnClickListener{

    private ImageView backButton;
    private View websiteView;
    private TextView privacyPolicyText;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_about);

        versionText = (TextView) findViewById(R.id.setting_about_app_version);
        backButton = (ImageView) findViewById(R.id.setting_about_btn_back);
        websiteView = findViewById(R.id.setting_about_visit_website);
        privacyPolicyText = (TextView) findViewById(R.id.about_privacy_policy_text);
        backButton.setOnClickListener(this);
        websiteView.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        // Version and build come from two string resources joined by a dot. For example, "3.2" and
        // "105" give "3.2.105", which is then put into the about_app_version format string.
        String appBuildVer = getString(R.string.app_version) + "." + getString(R.string.app_build);
        // Locale.US stops the device locale from changing how the format string is applied.
        String about_app_version = String.format(Locale.US, getString(R.string.about_app_version), appBuildVer);
        versionText.setText(about_app_version);
        Statistics.recordEvent(10160);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_about_btn_back:
                finish();
                break;
            case R.id.setting_about_visit_website:
                // Both links open through UrlUtils with the application context rather than the
                // activity.
                UrlUtils.openUrl(getApplicationContext(), "http://www.cleaner-app.example");
                break;
            case R.id.about_privacy_policy_text:
                UrlUtils.openUrl(getApplicationContext(), "http://static.update.cleaner-app.example/cleaner-app/app_privacypolicy.html");
                break;
        }
    }
}
