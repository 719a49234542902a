/*
 * Reads UTF-8 text line by line, dropping lines that are blank after trimming.
 */
package com.lorririx.global.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The non-empty lines of a text stream, trimmed; the stream is closed.
 */
public final class LineUtils {

    public static List<String> readLines(InputStream in) throws IOException {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming first means a line of only spaces or tabs counts as empty and is
                // skipped.
                line = line.trim();
                if (line.length() > 0) {
                    lines.add(line);
                }
            }
        } finally {
            // Closing the reader closes the stream too, also when a read throws.
            reader.close();
        }
        return lines;
    }
}
