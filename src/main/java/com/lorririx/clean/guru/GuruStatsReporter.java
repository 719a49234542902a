/*
 * Translates upgrade SDK event codes into local statistics ids and records them through
 * Statistics; codes with no mapping are dropped silently.
 */
package com.lorririx.clean.guru;

import com.lorririx.launcher.track.Statistics;

import org.guru.openapi.StatsReporter;

public class GuruStatsReporter extends StatsReporter {

    @Override
    protected final void onEvent(int code) {
        // -1 marks an unmapped code; only a case that sets a non-negative id leads to a recorded
        // event.
        int statsCode = -1;
        // maps guru event codes (offset by 500) to local statistics ids
        switch (code - 500) {
            case 1:
                statsCode = 801;
                break;
            case 2:
                statsCode = 802;
                break;
            case 3:
                statsCode = 803;
                break;
            case 4:
                statsCode = 804;
                break;
            case 6:
                statsCode = 805;
                break;
            case 101:
                statsCode = 10034;
                break;
            case 102:
                statsCode = 10035;
                break;
            case 104:
                statsCode = 10039;
                break;
            case 105:
                statsCode = 10040;
                break;
            case 106:
                statsCode = 10041;
                break;
            case 107:
                statsCode = 10042;
                break;
            case 108:
                statsCode = 10043;
                break;
            case 109:
                statsCode = 10044;
                break;
            default:
                break;
        }
        if (statsCode >= 0) {
            Statistics.recordEvent(statsCode);
        }
    }
}
