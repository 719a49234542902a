/*
 * Keeps a cache of cleaning rules per package behind a content provider. fetchCacheInfo maps
 * package names to numeric ids and asks the provider which ids were updated within the expiration
 * window. It queries PkgQuery for the rest and turns the returned records into MediaRule objects,
 * grouped by package in a FetchResult. saveCache writes such a result back: it replaces the
 * abbreviation table and resolves each rule's locale entries to row ids. It then rewrites the rule
 * rows of each package and stamps the package row with the current time, so the next fetch treats
 * that package as fresh.
 */
package com.selritec.cache.scan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.selritec.cache.pkg.PkgIds;
import com.selritec.cache.cloud.PkgRecord;
import com.selritec.cache.media.LocaleEntry;
import com.selritec.cache.media.MediaRule;
import com.selritec.cache.provider.PkgCacheProvider;
import com.selritec.cache.upload.CleanerConfig;
import com.selritec.cache.cloud.upload.PkgQuery;
import com.selritec.common.util.DeviceInfo;
import com.selritec.storage.volume.IdListBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PkgCacheManager {

    /**
     * expiration is in milliseconds, and any negative value selects the default. Returns null for
     * an empty list or when the remote query fails; returns an empty result with state 1 when
     * every id is fresh.
     */
    public static FetchResult fetchCacheInfo(Context ctx, List<String> pkgList, long expiration) {

        // Default cache lifetime: three days.
        if (expiration < 0) {
            expiration = 259200000L;
        }

        System.currentTimeMillis();

        HashMap<String, String> idToPkg = new HashMap<String, String>();

        // pkgList must not be null; the work below runs on a copy, so the caller's list is left
        // unchanged.
        if (pkgList.isEmpty()) {
            return null;
        }

        List<String> pkgCopy = new ArrayList<String>();
        pkgCopy.addAll(pkgList);

        Set<Long> idSet = new HashSet<Long>();
        String pkg;
        long id;
        for (int i = 0; i < pkgCopy.size(); ++i) {
            pkg = pkgCopy.get(i);
            if (!TextUtils.isEmpty(pkg)) {
                id = PkgIds.idOf(pkg);
                // Empty names and names whose id is 0 get no id, so they never count as cached,
                // though they stay in pkgCopy.
                if (id != 0) {
                    // Keyed by the id's decimal string, the same form used to look up cursor ids
                    // and record.pkgId.
                    idToPkg.put(String.valueOf(id), pkg);
                    idSet.add(id);
                }
            }
        }

        String pkgIds = IdListBuilder.toIdList(idSet);

        Uri uri = Uri.withAppendedPath(PkgCacheProvider.baseUri(ctx),
                "pkg");
        Set<Long> qId = new HashSet<Long>();
        Set<String> qPkg = new HashSet<String>();
        long tNow = System.currentTimeMillis();
        // Selects rows whose update time ut lies in (now - expiration, now]. With the default and
        // now = 1,000,000,000,000 this means ut > 999,740,800,000 and ut <= 1,000,000,000,000, so
        // a row stamped in the future also counts as stale.
        String where = "(" + "pkgid" + " in ("
                + pkgIds + ")" + ")" + " and " + "("
                + "ut" + ">"
                + (tNow - expiration) + ")" + " and " + "("
                + "ut" + "<=" + tNow + ")";
        Cursor c = ctx.getContentResolver().query(uri, null, where, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    long curId = c.getLong(c
                            .getColumnIndex("pkgid"));
                    qId.add(curId);
                    qPkg.add(idToPkg.get(String.valueOf(curId)));
                } while (c.moveToNext());
            }
            c.close();
        }

        // Afterwards idSet holds only stale or uncached ids, and pkgCopy only the names that still
        // need fetching.
        idSet.removeAll(qId);
        pkgCopy.removeAll(qPkg);

        // When nothing is stale the result carries empty collections but still has state 1, so
        // saveCache accepts it.
        if (idSet.isEmpty()) {
            FetchResult result = new FetchResult();
            result.state = 1;
            result.pkgIds = new HashSet<Long>();
            result.items = new ArrayList<MediaRule>();
            result.abbrevs = new HashSet<String>();
            result.itemsByKey = new HashMap<String, List<MediaRule>>();
            return result;
        }

        List<String> apkList = new ArrayList<String>();
        apkList.addAll(pkgCopy);
        new PkgQuery();
        SystemClock.elapsedRealtime();

        Map<String, List<PkgRecord>> pkgRecordMap = null;

        // An exception from the config or the query leaves the map null and the method returns
        // null, so a failed fetch is never reported as an empty success.
        try {
            Map<String, String> params = CleanerConfig.getInstance().getParams(ctx);
            pkgRecordMap = PkgQuery.query(apkList, DeviceInfo.getDeviceKey(), params);
        } catch (Exception ex) {
        }

        if (pkgRecordMap == null) {
            return null;
        }

        List<PkgRecord> recordList = new ArrayList<PkgRecord>();

        // Only records for stale ids are kept, looked up by the decimal id string; ids with no
        // records contribute nothing.
        for (Long key : idSet) {
            List<PkgRecord> records = pkgRecordMap.get(String.valueOf(key));
            if (records != null) {
                recordList.addAll(records);
            }
        }

        Set<String> abbrevs = new HashSet<String>();
        List<MediaRule> items = new ArrayList<MediaRule>();
        HashMap<String, List<MediaRule>> itemsByKey = new HashMap<String, List<MediaRule>>();

        MediaRule item;
        for (PkgRecord record : recordList) {
            item = new MediaRule();
            item.id = record.pathId;
            item.tag = record.path;
            item.groupId = record.pathType;
            item.flags = record.cleanAdv;
            item.priority = record.cleanPro;
            item.kind = record.cleanType;
            item.level = record.cleanLevel;
            // record.pkgId must parse as a long; otherwise parseLong throws out of this method.
            item.pkgId = Long.parseLong(record.pkgId);
            item.packageName = idToPkg.get(record.pkgId);
            item.pathSpec = MediaRule.PathSpec.parse(item.tag);

            // Records whose path does not parse are dropped before their package is removed from
            // pkgCopy.
            if (item.pathSpec == null) {
                continue;
            }

            item.sizeMap = new HashMap<String, LocaleEntry>();

            // Removing the package marks it as having at least one usable rule; whatever stays in
            // pkgCopy gets an empty list below.
            pkgCopy.remove(item.packageName);

            if (record.extras != null) {
                Set<String> pkgRecordKey = record.extras.keySet();
                LocaleEntry eref;
                // Each extras entry becomes a LocaleEntry under its key; non-empty abbreviations
                // are gathered once in abbrevs for saveCache to store.
                for (String reckey : pkgRecordKey) {
                    eref = new LocaleEntry();
                    eref.abbrev = (record.extras.get(reckey));
                    item.sizeMap.put(reckey, eref);
                    if (!TextUtils.isEmpty(eref.abbrev)) {
                        abbrevs.add(eref.abbrev);
                    }
                }
            }

            List<MediaRule> itemList = itemsByKey.get(item.packageName);

            if (itemList == null) {
                itemList = new ArrayList<MediaRule>();

                itemsByKey.put(item.packageName, itemList);

            }

            itemList.add(item);
            items.add(item);
        }

        pkgRecordMap.clear();

        // Queried packages with no usable rule still get an empty list. saveCache skips empty
        // lists, and its final loop stamps those ids instead.
        for (String pkgKey : pkgCopy) {
            if (itemsByKey.get(pkgKey) == null) {
                itemsByKey.put(pkgKey, new ArrayList<MediaRule>());
            }
        }

        FetchResult result = new FetchResult();

        result.items = items;
        result.state = 1;
        result.pkgIds = idSet;
        result.itemsByKey = (itemsByKey);
        result.abbrevs = abbrevs;
        return result;
    }

    /**
     * Returns true on every path; null or incomplete results are ignored. Each write goes to the
     * content resolver on its own, with no enclosing transaction.
     */
    public static boolean saveCache(Context ctx, FetchResult serverResult) {

        if(serverResult == null || serverResult.state != 1 || serverResult.items == null || serverResult.itemsByKey == null){
            return true;
        }

        Uri pkgUri = PkgCacheProvider.uriFor(ctx, 102);
        Uri cloudUri = PkgCacheProvider.uriFor(ctx, 100);
        PkgCacheProvider.uriFor(ctx, 101);
        Uri abvUri = PkgCacheProvider.uriFor(ctx, 104);
        Uri abvIdUri = PkgCacheProvider.uriFor(ctx, 105);

        Set<Long> cache = new HashSet<Long>();
        // Ids whose old rows must still be cleared; each is removed once cleared, and any left at
        // the end go to the final loop.
        cache.addAll(serverResult.pkgIds);

        HashMap<String, String> extraToRid = new HashMap<String, String>();

        ContentValues pkgValue = new ContentValues();
        HashMap<String, List<MediaRule>> tmp = new HashMap<>();
        // itemsByKey is locked only for the copy, so the loops below work on a snapshot.
        synchronized (serverResult.itemsByKey) {
            tmp.putAll(serverResult.itemsByKey);
        }
        List<MediaRule> items;
        List<ContentValues> values = new ArrayList<>();
        ContentValues cValue;
        Cursor cursor;
        int count;
        int good;
        long pkgId = 0;
        ContentValues[] valArray;

        // The abbreviation table is emptied on every accepted save and refilled only from this
        // result.
        ctx.getContentResolver().delete(abvUri, null, null);

        if (serverResult.abbrevs != null) {
            for (String value : serverResult.abbrevs) {
                if (!TextUtils.isEmpty(value)) {
                    ContentValues cv = new ContentValues();
                    cv.put("_abbrev", value);
                    values.add(cv);
                    // Rows are flushed in batches of 200, and the rest go in one bulkInsert after
                    // the loop; 450 abbreviations give batches of 200, 200 and 50.
                    if (values.size() % 200 == 0) {
                        valArray = new ContentValues[values.size()];
                        valArray = (ContentValues[]) values
                                .toArray(valArray);
                        ctx.getContentResolver().bulkInsert(abvUri,
                                valArray);
                        values.clear();
                    }
                }
            }

            if (!values.isEmpty()) {
                valArray = new ContentValues[values.size()];
                valArray = (ContentValues[]) values.toArray(valArray);
                ctx.getContentResolver().bulkInsert(abvUri, valArray);
                values.clear();
            }
        }

        // Reads the rows back to learn the id assigned to each abbreviation; rows with an id of 0
        // or below, or an empty value, are skipped.
        cursor = ctx.getContentResolver().query(abvIdUri, null, null, null,
                null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    long rId = cursor.getLong(cursor
                            .getColumnIndex("_id"));
                    String v = cursor.getString(cursor
                            .getColumnIndex("abbrev"));

                    if (rId > 0 && !TextUtils.isEmpty(v)) {
                        extraToRid.put(v, String.valueOf(rId));
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        Set<String> itemKey = tmp.keySet();

        for (String key : itemKey) {

            SystemClock.elapsedRealtime();

            values.clear();
            items = tmp.get(key);

            if (items == null || items.isEmpty()) {
                continue;
            }

            // good stays 1 only if every non-empty abbreviation of every rule in this package
            // resolves to a row id.
            good = 1;

            for (MediaRule mItem : items) {
                pkgId = mItem.pkgId;

                // An id's old rule and package rows are deleted before its first new row and only
                // once per save, so later rules of the same id are kept.
                if (cache.contains(mItem.pkgId)) {
                    ctx.getContentResolver().delete(pkgUri,
                            "pkgid=" + mItem.pkgId, null);
                    ctx.getContentResolver().delete(cloudUri,
                            "pkgid=" + mItem.pkgId, null);
                    cache.remove(mItem.pkgId);

                }

                long refId = 0;
                System.currentTimeMillis();

                if (mItem.sizeMap != null) {
                    Set<String> tShape = mItem.sizeMap.keySet();
                    LocaleEntry tFields;
                    for (String fkey : tShape) {
                        tFields = mItem.sizeMap.get(fkey);
                        if (!TextUtils.isEmpty(tFields.abbrev)) {
                            if (extraToRid.get(tFields.abbrev) != null) {
                                refId = Long.parseLong(extraToRid
                                        .get(tFields.abbrev));
                                tFields.value = refId;
                            } else {
                                good = 0;
                            }
                        }
                    }
                }


                // Serialized after the row ids are set on the entries, so the stored text includes
                // them.
                mItem.sizeConfig = mItem.serializeSizes();
                System.currentTimeMillis();

                cValue = new ContentValues();

                cValue.put(
                        "pathtype",
                        mItem.groupId);

                cValue.put("pathid",
                        mItem.id);

                cValue.put("path",
                        mItem.tag);

                cValue.put(
                        "cleantype",
                        mItem.kind);

                cValue.put(
                        "cleanlevel",
                        mItem.level);

                cValue.put("pkgid",
                        mItem.pkgId);

                cValue.put(
                        "cleanadv",
                        mItem.flags);

                cValue.put(
                        "cleanpro",
                        mItem.priority);

                // An empty serialization is stored as null rather than as an empty string.
                if (TextUtils.isEmpty(mItem.sizeConfig)) {
                    mItem.sizeConfig = null;
                }
                cValue.put(
                        "langdesc",
                        mItem.sizeConfig);
                values.add(cValue);
            }

            if (!values.isEmpty()) {
                valArray = new ContentValues[values.size()];
                valArray = (ContentValues[]) values.toArray(valArray);
                count = ctx.getContentResolver().bulkInsert(
                        cloudUri, valArray);

                values.clear();

                // When bulkInsert reports a negative count, the package row is not stamped, so the
                // package stays stale.
                if (count < 0) {
                    continue;
                }
            }

            pkgValue.clear();

            // pkgId comes from the last rule in the list. The package is stamped fresh with stat 0
            // and the current time only when every abbreviation resolved.
            if (pkgId != 0 && good != 0) {
                pkgValue.put(
                        "pkgid", pkgId);
                pkgValue.put(
                        "stat", 0);
                pkgValue.put(
                        "ut",
                        System.currentTimeMillis());
                ctx.getContentResolver().insert(pkgUri, pkgValue);
            }

            SystemClock.elapsedRealtime();
        }

        long tmp0 = System.currentTimeMillis();
        // Ids left without a rule list lose their old rows and get a package row stamped with one
        // shared time. They then count as cached with no rules until the expiration passes.
        if (!cache.isEmpty()) {
            for (Long err : cache) {
                ctx.getContentResolver().delete(pkgUri,
                        "pkgid=" + err, null);
                ctx.getContentResolver().delete(cloudUri,
                        "pkgid=" + err, null);

                pkgValue.clear();
                pkgValue.put(
                        "pkgid",
                        err);
                pkgValue.put(
                        "stat", 0);
                pkgValue.put(
                        "ut", tmp0);
                ctx.getContentResolver().insert(pkgUri,
                        pkgValue);
            }
        }
        return true;
    }
}
