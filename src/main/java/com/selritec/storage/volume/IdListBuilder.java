/*
 * Joins ids with commas for an SQL IN list, and an empty collection gives an empty string.
 */
package com.selritec.storage.volume;

import android.text.TextUtils;

import java.util.Collection;

/** Ids as an SQL list: "1,2,3". */
public final class IdListBuilder {

    public static String toIdList(Collection<Long> ids) {
        return TextUtils.join(",", ids);
    }
}
