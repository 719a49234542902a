/*
 * Turns a cleanup rule into a JunkItem of matching paths on a storage volume. PathSpec.parse
 * splits a rule string into root, folder, file and a sub-path regex, and PathSpec.build joins
 * those onto the volume path. buildItem then picks a search by groupId: collect files recursively,
 * take a single path, or match the sub-path segment by segment, either by walking directories or
 * by paging MediaStore through queryMediaAll and queryPage. Each candidate must pass isExpired,
 * and paths and sizes go to the optional ScanCallback as they are found. parseSizes,
 * serializeSizes and getTitle manage a per-locale map held in sizeConfig.
 */
package com.selritec.cache.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.mtp.MtpConstants;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;

import com.common.io.file.FileUtils;
import com.selritec.cache.R;
import com.selritec.cache.scanner.base.JunkItem;
import com.selritec.cache.scanner.base.ScanCallback;
import com.selritec.common.util.DeviceInfo;
import com.selritec.file.util.PathResolver;
import com.selritec.storage.volume.StorageVolumes;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaRule {
	public int groupId;
	public int level;
	public long maxAgeDays;
	public long id;
	public String tag;
	public int kind;
	public long sizeHint;
	public int flags;
	public int priority;
	public String sizeConfig;
	public String label;
	public String key;
	public String packageName;
	public long pkgId;
	public HashMap<String, LocaleEntry> sizeMap;
	public PathSpec pathSpec;
	public long lastScan;
	/**
	 * Ids, group, age limit and last scan start at -1 and other numbers at 0; buildItem returns
	 * null while pathSpec stays null.
	 */
	public MediaRule() {
		groupId = -1;
		maxAgeDays = -1;
		id = -1;
		tag = null;
		kind = 0;
		level = 0;
		sizeHint = 0;
		flags = 0;
		priority = 0;
		sizeConfig = null;
		label = null;
		key = null;
		packageName = null;
		sizeMap = null;
		lastScan = -1;
		pathSpec = null;
	}

	/**
	 * enabled must be set true for buildItem to use a spec, and parse never sets it.
	 */
	public static final class PathSpec {
		public String root;
		public String folder;
		public String file;
		public String subPath;
		public boolean enabled;

		public PathSpec() {
			root = null;
			folder = null;
			file = null;
			subPath = null;
			enabled = false;
		}

		/**
		 * Splits on "//": the part before it is cut at the first two '+' into root, folder and
		 * file, and the part after it becomes subPath. For "/DCIM+Camera+thumbs//cache/.*" this
		 * gives root "/DCIM", folder "Camera", file "thumbs", subPath "cache/.*". root is trimmed
		 * only when no '+' is present, folder is always trimmed, and file keeps its spaces and any
		 * further '+'. Missing parts stay null.
		 */
		public static MediaRule.PathSpec parse(String s) {
			MediaRule.PathSpec pathSpec = null;
			String decodepathstring;

			try {
				// Re-encodes with the platform charset and decodes as UTF-8; a null input throws
				// here, so parse returns null.
				decodepathstring = new String(s.getBytes(), "utf-8");
			} catch (Exception exception) {
				return pathSpec;
			}

			String data[];
			// String.split never returns null, so a PathSpec is always produced once decoding
			// succeeds; an empty input yields only root "", which build then rejects.
			if ((data = decodepathstring.split("//")) != null) {
				pathSpec = new MediaRule.PathSpec();
				String s2 = data[0];
				String s3[] = new String[3];
				int index = s2.indexOf('+');
				if (index == -1) {
					s3[0] = s2.trim();
				} else {
					s3[0] = s2.substring(0, index);
					int index1 = s2.indexOf('+', index + 1);
					if (index1 == -1) {
						s3[1] = s2.substring(index + 1).trim();
					} else {
						s3[1] = s2.substring(index + 1, index1).trim();
						s3[2] = s2.substring(index1 + 1);
					}
				}
				pathSpec.root = s3[0];
				pathSpec.folder = s3[1];
				pathSpec.file = s3[2];
				// Only the segment after the first "//" is kept; any later "//" segments are
				// dropped.
				if (data.length >= 2) {
					pathSpec.subPath = data[1];
				}
			}

			return pathSpec;
		}

		/**
		 * Returns null when the spec is null or has no root. root follows the volume path with no
		 * separator inserted, and file is added only when folder is present: volume
		 * "/storage/emulated/0", root "/DCIM", folder "Camera" and file "thumbs" give
		 * "/storage/emulated/0/DCIM/Camera/thumbs".
		 */
		public static String build(PathSpec pathspec, StorageVolumes.VolumeInfo volumeinfo) {
			String s;
			s = null;
			if (pathspec != null) {
				StringBuilder stringbuilder = new StringBuilder();
				if (!TextUtils.isEmpty(pathspec.root)) {
					if (volumeinfo != null)
						stringbuilder.append(volumeinfo.path);
					stringbuilder.append(pathspec.root);
					if (!TextUtils.isEmpty(pathspec.folder)) {
						stringbuilder.append(File.separatorChar);
						stringbuilder.append(pathspec.folder);
						if (!TextUtils.isEmpty(pathspec.file)) {
							stringbuilder.append(File.separatorChar);
							stringbuilder.append(pathspec.file);
						}
					}
					s = stringbuilder.toString();
				}
			}
			return s;
		}
	}

	/**
	 * Returns null when the spec is missing, disabled or rootless, or when kind is neither 1 nor
	 * 2; an unknown groupId returns an item with only key, groupId, source and level set. level is
	 * passed to isExpired as an age limit in days. Paths kept are reported with code 2 and their
	 * size, progress with code 0 and size 0.
	 */
	public static JunkItem buildItem(Context context, MediaRule mediarule, StorageVolumes.VolumeInfo volumeinfo, ScanCallback scanlistener) {
		JunkItem junkitem;
		if (mediarule.pathSpec == null || !mediarule.pathSpec.enabled
				|| TextUtils.isEmpty(mediarule.pathSpec.root)
				|| mediarule.kind != 1
				&& mediarule.kind != 2) {
			junkitem = null;
		} else {
			junkitem = new JunkItem();
			junkitem.key = mediarule.label;
			junkitem.groupId = mediarule.groupId;
		junkitem.sourceInfo = volumeinfo;
        junkitem.level = mediarule.level;

        switch (junkitem.groupId) {

        // all files below the resolved folder
        case 101: {

            String s = MediaRule.PathSpec.build(mediarule.pathSpec, volumeinfo);
            if (TextUtils.isEmpty(s)) { junkitem = null; break; };

            junkitem.ownerName = s;
            junkitem.title = PathResolver.ensureTrailingSeparator(s);

            junkitem.paths = new ArrayList<String>();
            // collectFiles fills paths from below title; the loop then keeps only files old enough
            // for isExpired and sums their byte lengths.
            FileUtils.collectFiles(junkitem.title, junkitem.paths, 0);

            final List<String> tmpPaths = new ArrayList<String>();
            junkitem.size = 0;
            long nTmpSize = 0;
            for (String oneImgPath : junkitem.paths) {
            	if (MediaRule.isExpired(junkitem.level, oneImgPath)) {
            		tmpPaths.add(oneImgPath);
            		nTmpSize = new File(oneImgPath).length();
            		junkitem.size += nTmpSize;
            		
            		if (scanlistener != null) {
            			scanlistener.onItemFound(oneImgPath, nTmpSize, 2);
            		} 
            	}
            }

            // paths is replaced by the filtered list so that paths and size describe the same
            // files.
            junkitem.paths = tmpPaths;
            junkitem.expanded = false;

            break;
        }
        // directories matching the sub-path pattern
        case 102: {
            String subPath;
            List<String> pathList;

            junkitem.expanded = false;

            final String s = MediaRule.PathSpec.build(mediarule.pathSpec, volumeinfo);
            if (TextUtils.isEmpty(s)) { junkitem = null; break; };

            final String sSubPath = mediarule.pathSpec.subPath;
            File file = new File(s);
	        // The item is dropped when the base path does not exist or there is no sub-path
	        // pattern.
	        if (!file.exists()) { junkitem = null; break; };
            if (TextUtils.isEmpty(sSubPath)) { junkitem = null; break; };

            // Base and pattern are joined with "//", the same separator PathSpec.parse splits on.
            junkitem.ownerName = s + "//" + sSubPath;

            subPath = sSubPath;
            // Each '/'-separated segment is a regex for one directory level; a subPath made only
            // of separators splits to no segments and the item is dropped at the end of this case.
            String subDirs[] = subPath.split("/");
            String ss = s;
            if (subDirs != null && subDirs.length != 0) {
            	pathList = new ArrayList<String>();
	            try {	 
		            // Minus binds tighter than &, so this tests bit 0x10 of 0xff - flags; for
		            // flags within 0..255 that bit is set exactly when bit 0x10 of flags is clear.
		            // flags 0 gives 0xff & 0x10 = 0x10 and searches MediaStore; flags 0x10 gives
		            // 0xef & 0x10 = 0 and walks the directories.
		            if ((0xff - mediarule.flags & 0x10) != 0) {
		                //MediaStore search
		            	queryMediaAll(context, pathList, true, ss, subPath, scanlistener, junkitem);
		            } else {
		            String parentPathList;
		            String[] currDirList;
		            Pattern pattern;
		            File currParent;
		            int i;
		    		// pathList holds the directories matched at the previous level, starting with
		    		// the base, and each pass replaces it with the matches one level deeper.
		    		pathList.add(ss);
		            List<String> matchedList = new ArrayList<String>();
	                for (i = 0; i < subDirs.length; i++) {
						// The regex for level i is the lowercased base plus segments 0..i, so a
						// candidate's whole path must match, not just its name: base "/sdcard/App"
						// with subPath "cache/img.*" uses "/sdcard/app/cache", then
						// "/sdcard/app/cache/img.*". Characters of the base such as '.' also act
						// as regex syntax.
						ss = ss + (char)File.separatorChar + subDirs[i];
	                    String s1 = ss.toLowerCase();
						pattern = Pattern.compile(s1);
						
						matchedList.clear();
				        for (int j = 0; j < pathList.size(); j++) {
				            parentPathList = (String)pathList.get(j);
				            if (scanlistener != null)       //progress scan text
		            			scanlistener.onItemFound(parentPathList, 0, 0);  //progress scan text
				            currParent = new File(parentPathList);
				            if (currParent.exists() && currParent.isDirectory())
				            {
					            // DirectoryFilter admits only directories, so the matches at every
					            // level, the last included, are directories.
					            currDirList = currParent.list(new DirectoryFilter(s1, pattern));
					            if (currDirList != null && currDirList.length != 0) {
						            parentPathList = PathResolver.ensureTrailingSeparator(parentPathList);
						            for (String dirName: currDirList) {
						            	if (scanlistener != null)     //progress scan text
						            		scanlistener.onItemFound(dirName, 0, 0);
										// A child that fails the age check is neither kept nor
										// searched below.
										if (MediaRule.isExpired(junkitem.level, parentPathList + dirName))
						                	matchedList.add(parentPathList + dirName);
						            }
					            }
				            }
				        }
				        
				        pathList.clear();
	                    // No match at some level ends the walk with pathList empty, giving an item
	                    // with no paths and size 0 rather than null.
	                    if (matchedList.isEmpty())
	                    	break;
				        pathList.addAll(matchedList);	
		            }
		            }
                }catch (Exception exception) {
					// Any failure from the query or the walk, including the RuntimeException
					// wrapped by queryPage, leaves an empty list; an OutOfMemoryError is not an
					// Exception and reaches the caller.
					pathList.clear();
	            }
                junkitem.paths = pathList;
                {
	            	junkitem.size = 0;
	                long nTmpSize = 0;
	                for (String oneImgPath : pathList) {
	                	nTmpSize = FileUtils.getSize(oneImgPath);
	            		if (scanlistener != null)
	            			scanlistener.onItemFound(oneImgPath, nTmpSize, 2);
	                	junkitem.size += nTmpSize;
	                }
                }

                break;
            }       
        	// Reached only when subPath split into no segments.
        	junkitem = null;
            break;
        }
	


        // a single resolved path
        case 103: {
            final String s = MediaRule.PathSpec.build(mediarule.pathSpec, volumeinfo);
            if (TextUtils.isEmpty(s)) { junkitem = null; break; };
            File file = new File(s);

            // title and ownerName keep the built string while paths holds its absolute form.
            junkitem.title = s;
            junkitem.paths = new ArrayList<String>();
            junkitem.paths.add(file.getAbsolutePath());
            junkitem.size = FileUtils.getSize(s);
            junkitem.expanded = true;
            junkitem.ownerName = s;

            // Only the age check decides whether the item survives: with level 1..65534 a missing
            // path is dropped, otherwise it is kept even when nothing exists there.
            if (!MediaRule.isExpired(junkitem.level, s)) {
            	junkitem = null; 
            	break; 
            }
            if (scanlistener != null) 
        		scanlistener.onItemFound(s, junkitem.size, 2);
            
            break;
        }

        // directories, then files on the last level, matching the sub-path pattern
        case 104: {
            String subPath;
            List<String> pathList; 

            // Matches as in group 102, except that the last segment selects files and earlier
            // segments directories.
            junkitem.expanded = true;

            final String s = MediaRule.PathSpec.build(mediarule.pathSpec, volumeinfo);
            if (TextUtils.isEmpty(s)) { junkitem = null; break; };

            final String sSubPath = mediarule.pathSpec.subPath;
            File file = new File(s);
            if (!file.exists()) { junkitem = null; break; };
            if (TextUtils.isEmpty(sSubPath)) { junkitem = null; break; };
	

            junkitem.ownerName = s + "//" + sSubPath;

            subPath = sSubPath;
            String subDirs[] = subPath.split("/");
            String ss = s;
            if (subDirs != null && subDirs.length != 0) {
            	pathList = new ArrayList<String>();
	            try {	
		            if ((0xff - mediarule.flags & 0x10) != 0) {
		                //MediaStore search
		            	queryMediaAll(context, pathList, false, ss, subPath, scanlistener, junkitem);
		            } else {
		            String parentPathList;
		            String[] currDirList;
		            File currParent;
		            int i;
		    		pathList.add(ss);
		            List<String> matchedList = new ArrayList<String>();
	                for (i = 0; i < subDirs.length; i++) {
						ss = ss + (char)File.separatorChar + subDirs[i];
	                    String s1 = ss.toLowerCase();
						final Pattern pattern = Pattern.compile(s1);
						// Only the last level selects files, so an intermediate file or a final
						// directory never matches.
						final boolean fileOnly = i == subDirs.length - 1;
						
						matchedList.clear();
				        for (int j = 0; j < pathList.size(); j++) {
				            parentPathList = (String)pathList.get(j);
				            if (scanlistener != null)       //progress scan text
		            			scanlistener.onItemFound(parentPathList, 0, 0);  //progress scan text
				            currParent = new File(parentPathList);
				            if (currParent.exists() && currParent.isDirectory())
				            {	
				            	// Same test as DirectoryFilter, but with fileOnly chosen per
				            	// level.
				            	currDirList = currParent.list(new FilenameFilter() {
				            		@Override
				    				public boolean accept(File dir, String filename) {
				    					boolean flag = false;
				    					File file = new File(dir, filename);
				    					// only files on the last level, directories before it
				    					if (!fileOnly && !file.isDirectory() || fileOnly && !file.isFile())
				    						return false;
				    					String path = file.getAbsolutePath().toLowerCase();
				    					Matcher matcher = pattern.matcher(path);
				    					if (matcher == null) 
				    						return flag;
				    					flag = matcher.matches();
				    					return flag;
				    				}
				    			});
				    			
				    			
					            if (currDirList != null && currDirList.length != 0) {
						            parentPathList = PathResolver.ensureTrailingSeparator(parentPathList);
						            for (String dirName: currDirList) {
						            	if (scanlistener != null)     //progress scan text
						            		scanlistener.onItemFound(dirName, 0, 0);
										if (MediaRule.isExpired(junkitem.level, parentPathList + dirName))
						                	matchedList.add(parentPathList + dirName);
						            }
					            }
				            }
				        }
				        
				        pathList.clear();
	                    if (matchedList.isEmpty())
	                    	break;
				        pathList.addAll(matchedList);	
		            }
		            }
	            }catch (Exception exception)  {
					pathList.clear();
	            }
                junkitem.paths = pathList;
                {
	            	junkitem.size = 0;
	                long nTmpSize = 0;
	                SystemClock.elapsedRealtime();
	                for (String oneImgPath : pathList) {
	                	nTmpSize = FileUtils.getSize(oneImgPath);
	            		if (scanlistener != null)
	            			scanlistener.onItemFound(oneImgPath, nTmpSize, 2);
	                	junkitem.size += nTmpSize;
	                }

	                if (!TextUtils.isEmpty(mediarule.packageName)) {
	                }
                }

                break;
           }
           // Reached only when subPath split into no segments.
           junkitem = null;
           break;
        }
        

        // An unknown group returns the item with only key, groupId, sourceInfo and level set.
        default:
            break;
        }

        }


		return junkitem;
	}



    private static Uri cachedUri = null;
    /**
     * Fetches one page of up to 5000 MediaStore Files rows under s, ordered by _id, and appends to
     * pathList those whose path below s fully matches pathPattern and passes isExpired.
     * flowControl is set true only when a full page came back, telling queryMediaAll to ask for
     * the next one.
     */
    private static void queryPage(Context context, List<String> pathList, boolean checkFormat, String s, long nLimitOffset, AtomicBoolean flowControl,
    		Pattern pathPattern, ScanCallback scanlistener, JunkItem junkitem) {
        // page size
        final int CLIP_SIZE = 5000;
        // sql
        String sql = MediaColumns.DATA + " > ? AND " + MediaColumns.DATA + " < ? and "+ MediaColumns.TITLE + "!='.nomedia'";
        if (!checkFormat)
    	   sql += " AND " + FileColumns.FORMAT + " != " +  MtpConstants.FORMAT_ASSOCIATION;
        else
    	   sql += " AND " + FileColumns.FORMAT + " = " +  MtpConstants.FORMAT_ASSOCIATION;


        // One Matcher is reused for every row through reset.
        Matcher matcher = pathPattern.matcher("");

        // page flipping.
        flowControl.set(false);

        final String[] PROJECTION_MEDIA =  new String[]{MediaStore.Files.FileColumns.DATA, 
        		FileColumns.FORMAT, MediaColumns.DATE_MODIFIED, 
        		MediaColumns.SIZE, MediaColumns.MIME_TYPE};
        Cursor cursor = null;
        try {
	        ContentResolver cr = context.getContentResolver();

            // The bounds select paths under s by string order, since '0' is the character right
            // after '/': for s "/sdcard/app" the range "/sdcard/app/" < DATA < "/sdcard/app0"
            // holds every path starting with "/sdcard/app/" and excludes the folder itself and
            // siblings such as "/sdcard/app2". The sort argument also carries the limit and offset
            // used for paging.
            cursor = cr.query(MediaStore.Files.getContentUri("external"),
                    PROJECTION_MEDIA,
                    sql,
                    new String[] {
            				TextUtils.isEmpty(s) ? File.separator : (s.charAt(s.length() - 1) != File.separatorChar ? s + File.separatorChar : s),
            				TextUtils.isEmpty(s) ? "0" : (s.charAt(s.length() - 1) != File.separatorChar ? (s + "0") : s.substring(0, s.length() - 1) + "0")},
                    MediaColumns._ID + " limit " + CLIP_SIZE + " offset " + nLimitOffset);

            String pathRecord = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    if (cursor.getCount() == CLIP_SIZE)
                    // if we got the same amount of records as clip size, we
                    // probably have more, let the caller look forward more.
                    {
                        flowControl.set(true);
                    }

                    do {
                        // calc the record.
                        pathRecord = cursor.getString(0);
                        // The pattern sees the path relative to s, e.g. "cache/a.jpg" for
                        // "/sdcard/app/cache/a.jpg"; unlike the directory walk neither side is
                        // lowercased, so matching here is case-sensitive.
                        final String pathPart = pathRecord.substring(s.length() + 1);

                        // continue inside a do-while jumps to the moveToNext test, so a skipped
                        // row still advances the cursor.
                        if (!matcher.reset(pathPart).matches()) {
                            continue;
                        }
                        if (scanlistener != null)
                        	scanlistener.onItemFound(pathRecord, 0, 0);  
        
                        if (isExpired(junkitem.level, pathRecord))
                        	pathList.add(pathRecord);  
                    } while (cursor.moveToNext());  
                }

                if (cursor != null && !cursor.isClosed())
                    cursor.close();
            }

        } catch (Throwable ex) {
            // OutOfMemoryError is rethrown unchanged so queryMediaAll can add context; anything
            // else is wrapped in a RuntimeException, which buildItem's catch turns into an empty
            // path list.
            if (ex instanceof OutOfMemoryError)
                throw (OutOfMemoryError) ex;
            throw new RuntimeException(ex);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        } 
    }

    /**
     * Pages through MediaStore 5000 rows at a time for at most 500 pages, so up to 2,500,000 rows,
     * stopping once a page comes back short. CLIP_SIZE here has to equal the page size in
     * queryPage, or offsets would skip or repeat rows.
     */
    private static void queryMediaAll(Context context, List<String> pathList, boolean checkFormat, String s, String pathPatternString,
    		ScanCallback scanlistener, JunkItem junkitem)  {

        long nLimitOffset = 0;
        final int CLIP_SIZE = 5000;
        final int MAX_CLIP_TIMES = 500;
        // The initial true only seeds the loop; queryPage clears the flag at the start of every
        // page.
        AtomicBoolean flowControl = new AtomicBoolean(true);
        Pattern pathPattern = Pattern.compile(pathPatternString);
        for (int it = 0; it < MAX_CLIP_TIMES; ++it)
        try {
            // query
            queryPage(
            		context, pathList, checkFormat, s, nLimitOffset,
                    flowControl, pathPattern, scanlistener, junkitem);

            nLimitOffset += CLIP_SIZE;

            if (!flowControl.get())
                break;  // no more.
        } catch (OutOfMemoryError e) {
            // The offset named is that of the failing page, since it only advances after a page
            // completes; the original error is kept as the cause.
            OutOfMemoryError ex = new OutOfMemoryError("load media much more, path:" + s + pathPatternString +
            		" nLimitOffset:" + nLimitOffset);
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * A junkTime from 1 to 65534 is an age in days: the file must exist and have been last
     * modified at least that long ago, e.g. 7 days is 7 × 86,400,000 = 604,800,000 ms. Any other
     * value, including 0 and the default -1, returns true without touching the file system.
     */
    public static boolean isExpired(long junkTime, String filePath) {
    	if (junkTime > 0 && junkTime < 0xffff) // age limit in days
        {
    		File aFile = new File(filePath);
			return aFile.exists() && (System.currentTimeMillis() - aFile
					.lastModified() >= 24 * 60 * 60 * 1000l * junkTime);
        }
    	else
    		return true;
    }

        @Override
        public boolean equals(Object o) {
            // Rules are equal on id, kind and tag alone, with two null tags counting as equal;
            // pathSpec, level and all other fields are ignored.
            if (o instanceof MediaRule) {
                final MediaRule rule = (MediaRule)o;
                return rule.id == id && rule.kind == kind
                        && TextUtils.equals(rule.tag, tag);
            }

            return false;
        }

        /**
         * Reads sizeConfig as '|'-separated "location:value,..." entries and stores the first
         * number of each as a LocaleEntry value keyed by location: "en:1024,5|de:2048" maps en to
         * 1024 and de to 2048. Entries without exactly one ':' or with a non-numeric first number
         * are skipped, and a repeated location keeps its last value. The map is created even when
         * there is nothing to parse.
         */
        public void parseSizes() {
            if (sizeMap == null)
                sizeMap = new HashMap<String, LocaleEntry>();

            // no size config.
            if (TextUtils.isEmpty(sizeConfig))
                return;

            String[] sizes = sizeConfig.split("\\|");
            if (sizes == null || sizes.length == 0)
                return;

            for (int i = 0; i < sizes.length; ++i) {
                final String sizeItem = sizes[i];

                String sizePair[] = sizeItem.split(":");
                if (sizePair == null || sizePair.length != 2)
                    continue;

                final String location = sizePair[0];
                final String langSizes = sizePair[1];
                if (TextUtils.isEmpty(langSizes))
                    continue;

                // A value list of only commas splits to no items and is skipped.
                final String langSize[] = langSizes.split(",");
                if (langSize == null || langSize.length == 0)
                    continue;

                final String szName = langSize[0];

                final LocaleEntry size = new LocaleEntry();
                try {
                    size.value = Long.parseLong(szName);

                    // use it.
                    sizeMap.put(location, size);
                } catch (Exception ex) {
                }
            }
        }

        /**
         * Writes entries as "lang:value,-1" joined by '|' in the map's iteration order, skipping
         * entries without a value; the second number is always -1, and parseSizes reads only the
         * first, so the values survive a round trip. Returns null with no map and an empty string
         * with an empty one.
         */
        public String serializeSizes() {
            if (sizeMap == null)
                return null;

            final Set<String> languages = sizeMap.keySet();
            StringBuffer sb = new StringBuffer();

            int iAppended = 0;
            for (final String lang : languages) {
                final LocaleEntry size = sizeMap.get(lang);

                // append '|' only if something added into it.
                if (size == null || size.value == null)
                    continue;

                if (iAppended != 0)
                    sb.append("|");

                Long downloadSize = (long) -1;
                sb.append(lang + ":" + size.value + "," + downloadSize);

                iAppended += 1;
            }

            return sb.toString();
        }

        /**
         * Uses the abbrev of the device language's entry, falling back to the "en" entry when that
         * entry is missing or has no abbrev, and to the default string resource after that. With
         * no map or no device language the default comes back without trying "en".
         */
        public String getTitle(Context ctx) {
            final String default_title = ctx.getString(R.string.default_abbrev);
            if (sizeMap == null) {
                return default_title;
            }
            final String language = DeviceInfo.getLanguage();
            if (TextUtils.isEmpty(language)) {
                return default_title;
            }

            LocaleEntry size = sizeMap.get(language);
            if (size == null || TextUtils.isEmpty(size.abbrev))
                size = sizeMap.get("en"); // fallback
            if (size == null)
                return default_title;

            return TextUtils.isEmpty(size.abbrev) ? default_title : size.abbrev;
        }

}
