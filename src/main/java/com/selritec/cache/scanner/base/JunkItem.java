/*
 * Mutable record for one junk entry: its paths and size, display text and icon, selection state,
 * and tree links through parent and children. Other code reads and writes the public fields
 * directly. The only logic checks whether the parent folder of every path is writable.
 */
package com.selritec.cache.scanner.base;

import android.graphics.drawable.Drawable;

import android.content.Context;

import com.cleaner.junk.model.JunkGroup;
import com.selritec.storage.volume.StorageVolumes;

import java.io.File;
import java.util.List;

public final class JunkItem {
   public String alias = null;
   public List<String> paths = null;
   public long size = 0L;
   public boolean visible = true;
   public List<JunkItem> children = null;
   public JunkItem parent = null;
   public int groupId = -1;
   public boolean enabled = true;
   public boolean ignored = false;
   public int type = 0;
   public Drawable icon;
   public String packageName;
   public String appLabel;
   public int flags = 0;
   public int level = 0;
   public String key = null;
   public boolean removable = false;
   public String groupName = null;
   public int sortOrder = 104;
   public String ownerName = null;
   public boolean expanded = false;
   public StorageVolumes.VolumeInfo sourceInfo;
   public String summary;
   public String filePath;
   public String subtitle = null;
   public String title = null;
   public String extraInfo = null;
   public long lastModified = -1L;
   public boolean selected;
   public JunkGroup group;

   public boolean isChecked() {
      return selected;
   }

   /**
    * Whether this app can remove all of it: every path's folder is writable (items without paths,
    * such as running apps, always are).
    */
   public boolean isFullyCleanable(Context context) {
      // With null paths the loop is skipped and the item counts as cleanable. For a path such as
      // /sdcard/app/cache, the folder that is checked is /sdcard/app.
      if(paths != null) {
         for(String path : paths) {
            // A path with no parent component, such as a bare name, gives null and fails the
            // check.
            File parent = new File(path).getParentFile();
            if(parent == null || !parent.canWrite()) {
               return false;
            }
         }
      }
      return true;
   }
}
