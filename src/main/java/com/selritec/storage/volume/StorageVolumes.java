/*
 * Lists the device's mounted storage volumes as VolumeInfo entries, each with a resolved,
 * normalized path and space information from SizeFormatter. getVolumes merges two sources: the
 * primary external storage reported by Environment, and the paths returned by hidden
 * StorageManager methods reached through reflection. The reflective lookups happen once per
 * process under a class-wide lock and are cached in static fields. Failures in either source are
 * swallowed and simply leave that source out of the result.
 */
package com.selritec.storage.volume;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.selritec.file.util.PathResolver;
import com.selritec.utils.format.SizeFormatter;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageVolumes {
    /**
     * Cached reflective handles filled by the first queryMountedVolumes call; any that failed to
     * resolve stay null.
     */
    private static Method volumeListMethod = null;
    private static Method volumePathsMethod = null;
    private static Method volumeStateMethod = null;
    /**
     * Set to true after the first lookup attempt even when it failed, so lookups are never
     * retried.
     */
    private static boolean reflectionReady = false;

    /**
     * Never returns null, and the list is empty when both sources fail. Example: external
     * /storage/emulated/0 plus mounted [/storage/emulated/0, /storage/1234-ABCD] yields the
     * external entry with type 1, then the second path with type 2. Both sources pass through
     * PathResolver, so equals compares paths in the same resolved form.
     */
    public static List<VolumeInfo> getVolumes(Context context) {
        List<VolumeInfo> queryMountedVolumes = queryMountedVolumes(context);
        VolumeInfo externalVolume = getExternalVolume();
        List<VolumeInfo> arrayList = new ArrayList<>();
        // When either source is missing, whatever exists is copied as is, with no duplicate check.
        if (externalVolume == null || queryMountedVolumes == null || queryMountedVolumes.isEmpty()) {
            if (externalVolume != null) {
                arrayList.add(externalVolume);
            }
            if (queryMountedVolumes != null && !queryMountedVolumes.isEmpty()) {
                arrayList.addAll(queryMountedVolumes);
            }
        } else {
            String str = externalVolume.path;
            arrayList.add(externalVolume);
            // The primary external volume comes first and is not listed twice
            for (int i = 0; i < queryMountedVolumes.size(); i++) {
                VolumeInfo volumeInfo = queryMountedVolumes.get(i);
                if (!volumeInfo.path.equals(str)) {
                    arrayList.add(volumeInfo);
                }
            }
        }
        return arrayList;
    }

    private static List<VolumeInfo> queryMountedVolumes(Context context) {
        // Every failure in this method returns null rather than an empty list, and getVolumes
        // treats both the same.
        if (context == null) {
            return null;
        }
        // "storage" is the value of Context.STORAGE_SERVICE.
        StorageManager storageManager = (StorageManager) context.getSystemService("storage");
        if (storageManager == null) {
            return null;
        }
        // The volume methods of StorageManager are hidden, so they are looked up once by reflection
        synchronized (StorageVolumes.class) {
            if (!reflectionReady) {
                try {
                    // Lookups run in this order, and an exception at any step leaves that Method
                    // and all later ones null.
                    volumeListMethod = storageManager.getClass().getMethod("getVolumeList", new Class[0]);
                    volumeListMethod.setAccessible(true);
                    volumePathsMethod = storageManager.getClass().getMethod("getVolumePaths", new Class[0]);
                    volumePathsMethod.setAccessible(true);
                    volumeStateMethod = storageManager.getClass().getMethod("getVolumeState", new Class[]{String.class});
                    volumeStateMethod.setAccessible(true);
                } catch (Exception e) {
                }
                reflectionReady = true;
            }
        }
        // Without getVolumePaths there is nothing to list.
        if (volumePathsMethod == null) {
            return null;
        }
        String[] strArr = null;
        try {
            strArr = (String[]) volumePathsMethod.invoke(storageManager, new Object[0]);
        } catch (Exception e2) {
        }
        if (strArr == null) {
            return null;
        }
        if (volumeStateMethod == null) {
            return null;
        }
        List<VolumeInfo> arrayList = new ArrayList<>();
        String str = null;
        // Skips paths that are empty, not reported as mounted, or that resolve or normalize to an
        // empty string; an exception while handling one path skips only that path.
        for (int i = 0; i < strArr.length; i++) {
            str = strArr[i];
            if (!TextUtils.isEmpty(str)) {
                try {
                    if ("mounted".equals((String) volumeStateMethod.invoke(storageManager, new Object[]{str}))) {
                        VolumeInfo volumeInfo = new VolumeInfo();
                        volumeInfo.type = 2;
                        volumeInfo.path = str;
                        String resolved = PathResolver.resolve(volumeInfo.path);
                        if (!TextUtils.isEmpty(resolved)) {
                            resolved = PathResolver.normalize(resolved);
                            if (!TextUtils.isEmpty(resolved)) {
                                volumeInfo.path = resolved;
                                volumeInfo.fsInfo = SizeFormatter.getSpaceInfo(volumeInfo.path);
                                arrayList.add(volumeInfo);
                            }
                        }
                    }
                } catch (Exception e3) {
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns null when the external storage directory is missing, its state is not mounted, or
     * its path resolves or normalizes to an empty string.
     */
    public static VolumeInfo getExternalVolume() {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        if (externalStorageDirectory != null && "mounted".equals(Environment.getExternalStorageState())) {
            VolumeInfo volumeInfo = new VolumeInfo();
            volumeInfo.path = externalStorageDirectory.getAbsolutePath();
            volumeInfo.type = 1;
            String resolved = PathResolver.resolve(volumeInfo.path);
            if (TextUtils.isEmpty(resolved)) {
                return null;
            }
            resolved = PathResolver.normalize(resolved);
            if (TextUtils.isEmpty(resolved)) {
                return null;
            }
            volumeInfo.path = resolved;
            volumeInfo.fsInfo = SizeFormatter.getSpaceInfo(volumeInfo.path);
            return volumeInfo;
        }
        return null;
    }

    public static final class VolumeInfo {
        public String path;
        // 1 for the primary external storage, 2 for other mounted volumes
        public int type = -1;
        /**
         * Stays null until filled; both methods that build a VolumeInfo set it before the entry is
         * returned or added.
         */
        public SizeFormatter.SpaceInfo fsInfo = null;
    }
}
