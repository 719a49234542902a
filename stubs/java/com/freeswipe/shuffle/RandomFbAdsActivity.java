package com.freeswipe.shuffle;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the shuffle ad screen of an ad SDK: there are no ads here, so it closes at once.
 */
public class RandomFbAdsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
