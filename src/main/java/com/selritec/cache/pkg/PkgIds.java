package com.selritec.cache.pkg;

import java.util.zip.CRC32;

/**
 * The number the cleaning-rule server knows a package by: the CRC-32 of its name (0 for none).
 */
public final class PkgIds {

    public static long idOf(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return 0;
        }
        CRC32 crc = new CRC32();
        crc.update(packageName.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
