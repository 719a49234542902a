/*
 * Builds a list of trusted callers from numbered entries in ApiAuthConfig and checks whether a
 * calling uid belongs to one of them. loadAll reads the entries pkgN, sigN and capabilityN for N =
 * 0, 1, 2 and so on, stopping at the first incomplete entry. grantsAccess then tests one entry
 * against the package names, signing certificates and requested capability bit of a uid.
 * OpenApiProvider calls loadAll on every permission check, so the config is read afresh each time.
 */
package com.lorririx.clean.openapi;

import com.lorririx.clean.helper.Md5Utils;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.lorririx.launcher.prefs.ApiAuthConfig;

import java.util.ArrayList;
import java.util.List;

public final class OpenApiPermissions {
    public OpenApiPermissions() {}

    public static final class TrustedCaller {
        public String packageName = null;
        public List<String> signatureHashes = null;
        /**
         * Bit set of allowed operations. A request passes when it shares any bit with this value,
         * so 3 allows both turbo boost (1) and rubbish clean (2), while 2 refuses a request for 1.
         */
        public int capabilityMask = -1;
        
        public final static int MASK_ALLOW_NOTHING = 0;
        public final static int MASK_ALLOW_TURBO_BOOST = 1;
        public final static int MASK_ALLOW_RUBBISH_CLEAN = 2;
        
        public static List<TrustedCaller> loadAll(Context context) {
            List<TrustedCaller> callers = new ArrayList<TrustedCaller>();
            
            int index = 0; // starts from 0
            try {
                while (true) {
                    String pkg = ApiAuthConfig.getInstance(context).getString("pkg" + index);
                    String sig = ApiAuthConfig.getInstance(context).getString("sig" + index);
                    // A missing capability falls back to -1, which fails the > MASK_ALLOW_NOTHING
                    // test below and so ends the scan.
                    int mask = ApiAuthConfig.getInstance(context).getInt("capability" + index, -1);
                    List<String> sigList = new ArrayList<String>();
                    
                    if (!TextUtils.isEmpty(sig)) {
                        // Several certificate hashes can share one entry, separated by '#':
                        // "aa#bb" gives ["aa", "bb"]. A value of only "#" splits to an empty array
                        // and so counts as no signature.
                        String[] sa = sig.trim().split("#");
                        if (sa != null && sa.length > 0) {
                            for (int i = 0; i < sa.length; i++) {
                                sigList.add(sa[i]);
                            }
                        }
                    }
                    
                    // Entries must be contiguous: if pkg1 is incomplete, pkg2 and later are never
                    // read even when present.
                    if (!TextUtils.isEmpty(pkg) && !sigList.isEmpty() && mask > MASK_ALLOW_NOTHING) {
                        TrustedCaller caller = new TrustedCaller();
                        caller.packageName = pkg;
                        caller.signatureHashes = sigList;
                        caller.capabilityMask = mask;
                        callers.add(caller);
                    } else {
                        break;
                    }
                    
                    // move to next one
                    ++index;
                }
            } catch (Exception e) {
                // do nothing here
            }
            
            return callers;
        }
        
        public final boolean grantsAccess(Context context, int uid, int mask) {
            if (TextUtils.isEmpty(packageName) || signatureHashes == null || signatureHashes.isEmpty()) {
                return false;
            }
            
            PackageManager packageManager = context.getPackageManager();
            // A shared user id can map to several packages, so each one is tried and only the one
            // equal to packageName is examined.
            String[] pkgs = packageManager.getPackagesForUid(uid);
            
            if (pkgs == null || pkgs.length == 0) {
                return false;
            }
            
            for (int n = 0; n < pkgs.length; n++) {
                String curPkg = pkgs[n];
                // A failure for one package, such as getPackageInfo not finding it, is caught and
                // the loop moves on to the next package.
                try {
                    if (!TextUtils.isEmpty(packageName) && packageName.equals(curPkg)) {
                        PackageInfo info = packageManager.getPackageInfo(curPkg,
                                PackageManager.GET_SIGNATURES);
                        Signature[] signatures = info.signatures;
                        
                        if (signatures == null) {
                            return false;
                        }

                        for (int i = 0; i < signatures.length; i++) {
                            byte[] b = signatures[i].toByteArray();
                            // Each certificate's bytes go through Md5Utils.md5Hex, and the
                            // resulting string must equal one stored hash exactly, case included.
                            // One matching certificate is enough.
                            String sig = Md5Utils.md5Hex(b);
                            
                            // package name matched finally
                            if (signatureHashes.contains(sig)) {
                                // if one of signatures got matched, check capabilities
                                if ((capabilityMask & mask) != 0) {
                                    return true;
                                }
                            }
                        }
                    }
                    
                } catch (Exception e) {
                }
            }
            
            return false;
        }
    }
}
