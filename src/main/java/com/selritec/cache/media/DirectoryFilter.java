/*
 * Accepts only subdirectories whose lowercased absolute path fully matches a regex; MediaRule's
 * directory walk applies it level by level with a pattern compiled from an already lowercased
 * path.
 */
package com.selritec.cache.media;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DirectoryFilter implements FilenameFilter {

	final String patternText;
	final Pattern pattern;
	final boolean fileOnly;

    DirectoryFilter(final String patternText, Pattern pattern) {
        super();
        this.fileOnly = false;
        this.patternText = patternText;
        this.pattern = pattern;
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean flag = false;	// shouldn't accept by default.
		File file = new File(dir, filename);
		// The only constructor sets fileOnly to false, so a plain file is always rejected here
		// before any matching.
		if (!fileOnly && !file.isDirectory() || fileOnly && !file.isFile())
			return false;
		String filepath = file.getAbsolutePath().toLowerCase();
		Matcher matcher = this.pattern.matcher(filepath);
		if (matcher == null) 
			return flag;
		flag = matcher.matches();
		return flag;
    }
}
