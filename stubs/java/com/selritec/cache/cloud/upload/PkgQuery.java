package com.selritec.cache.cloud.upload;

import com.selritec.cache.cloud.PkgRecord;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Stand-in for the cleaning-rule server's client (the server is not here): it answers from the
 * rule file that the system property "cleaning.rules.file" names, for the packages asked and no
 * others. One rule a line, fields split by '|': package, path (folder names joined by '+', in
 * lower case but the last, a file pattern after "//"), path type (101 all files below), clean type
 * (1), level (age in days, 0 any), category (1 cache, 129 video, 130 document, 132 voice note, 133
 * image, 134 audio), and optionally flags and a title ("en=Images"). '#' starts a comment. The
 * answer is keyed by the package's id, the CRC-32 of its name. Without the file the server can't
 * be reached.
 */
public final class PkgQuery {

    public static Map<String, List<PkgRecord>> query(List<String> packages, String deviceKey, Map<String, String> params)
            throws IOException {
        String path = System.getProperty("cleaning.rules.file");
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no cleaning-rule server");
        }
        Map<String, List<PkgRecord>> answer = new HashMap<String, List<PkgRecord>>();
        long pathId = 0;
        for (String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\|");
            pathId++;
            if (line.trim().isEmpty() || line.trim().startsWith("#") || f.length < 6 || !packages.contains(f[0].trim())) {
                continue;
            }
            CRC32 crc = new CRC32();
            crc.update(f[0].trim().getBytes(StandardCharsets.UTF_8));
            PkgRecord record = new PkgRecord();
            record.pkgId = String.valueOf(crc.getValue());
            record.pathId = pathId;
            record.path = f[1];
            record.pathType = Integer.parseInt(f[2].trim());
            record.cleanType = Integer.parseInt(f[3].trim());
            record.cleanLevel = Integer.parseInt(f[4].trim());
            record.cleanPro = Integer.parseInt(f[5].trim());
            record.cleanAdv = f.length > 6 ? Integer.parseInt(f[6].trim()) : 0;
            record.extras = new HashMap<String, String>();
            if (f.length > 7 && f[7].contains("=")) {
                record.extras.put(f[7].substring(0, f[7].indexOf('=')).trim(), f[7].substring(f[7].indexOf('=') + 1).trim());
            }
            List<PkgRecord> records = answer.get(record.pkgId);
            if (records == null) {
                records = new ArrayList<PkgRecord>();
                answer.put(record.pkgId, records);
            }
            records.add(record);
        }
        return answer;
    }
}
