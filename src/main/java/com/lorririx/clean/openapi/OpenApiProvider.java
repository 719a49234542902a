/*
 * Exposes clean-up actions to other apps through a content provider. A call to delete on one of
 * four paths either starts an activity or just answers a liveness check. onCreate registers the
 * paths under the authority <own package>.api.provider. delete matches the uri, checks the Binder
 * calling uid against a capability bit through isCallerPermitted, and then either throws
 * SecurityException or starts the activity with the caller uid as an extra. query, insert, update
 * and getType do nothing and return null or 0.
 */
package com.lorririx.clean.openapi;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;

import com.selritec.cache.scanner.base.RubbishScanningActivity;
import com.lorririx.clean.ui.BoostMainActivity;
import com.lorririx.clean.ui.OneTapTurboCleanApiActivity;
import com.lorririx.global.utils.PackageUtils;
import com.lorririx.launcher.track.Statistics;

import java.util.ArrayList;
import java.util.List;

public class OpenApiProvider extends ContentProvider {
    public static final int TURBO_BOOST = 101;
    public static final int RUBBISH_CLEAN = 102;
    public static final int TURBO_BOOST_UI = 103;
    public static final int ALIVE_TEST = 104;
    /**
     * The argument is the code for the root uri. 100 belongs to none of the cases in delete, so
     * the root and unknown paths both do nothing and return 0.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(100);
    private Context context = null;
    
    /**
     * Must run before any delete, because until then the matcher has no paths and context is null.
     */
    public boolean onCreate() {
        context = getContext();
        String AUTHORITY = context.getPackageName() + ".api.provider";
        uriMatcher.addURI(AUTHORITY, "boost", TURBO_BOOST); 
        uriMatcher.addURI(AUTHORITY, "rubbish", RUBBISH_CLEAN); 
        uriMatcher.addURI(AUTHORITY, "boostui", TURBO_BOOST_UI); 
        uriMatcher.addURI(AUTHORITY, "ping", ALIVE_TEST); 
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri,  ContentValues values) {
        return null;
    }

    public Cursor query(Uri uri,  String[] projection, String selection,  String[] selectionArgs, String sortOrder) {
        return null;
    }

    public int update(Uri uri,  ContentValues values, String selection,  String[] selectionArgs) {
        return 0;
    }
    
    private boolean isCallerPermitted(int uid, int mask) {
        // Calls from this app's own uid skip the config entirely.
        if (uid == android.os.Process.myUid()) {
            return true;
        }
        
        // Entries are reloaded on every call, so config changes take effect on the next request.
        List<OpenApiPermissions.TrustedCaller> callers =
                OpenApiPermissions.TrustedCaller.loadAll(context);
        if (callers.isEmpty()) {
            // if no trusted caller configured, deny all
            return false;
        }
        
        // The first entry that grants the requested bit wins, so a package with two entries is
        // allowed if either entry grants it.
        for (OpenApiPermissions.TrustedCaller caller : callers) {
            if (caller.grantsAccess(context, uid, mask)) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Returns 0 whether or not an action ran. A refused caller learns the outcome only from the
     * SecurityException thrown here.
     */
    public int delete( Uri uri,  String selection,  String[] selectionArgs) {
        // Read first, because Binder.getCallingUid gives the remote app's uid only while this
        // binder call is being handled.
        int callerUid = Binder.getCallingUid();
        boolean forceTurboBoost = false;
        
        switch (uriMatcher.match(uri)) {
            // The ping path only runs the turbo boost check, so a caller can test its own access
            // without starting anything.
            case ALIVE_TEST:
                if (!isCallerPermitted(callerUid,
                        OpenApiPermissions.TrustedCaller.MASK_ALLOW_TURBO_BOOST)) {
                    throw new SecurityException("Caller " + callerUid +
                            " is not permitted on Turbo boost!");
                }
                break;
            
            case TURBO_BOOST_UI:
                if (!isCallerPermitted(callerUid,
                        OpenApiPermissions.TrustedCaller.MASK_ALLOW_TURBO_BOOST)) {
                    throw new SecurityException("Caller " + callerUid +
                            " is not permitted on Turbo boost!");
                }
                
                Intent uiIntent = new Intent(context, BoostMainActivity.class);
                // NEW_TASK is required because the activity is started from the provider's context
                // rather than from an activity.
                uiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                uiIntent.putExtra("caller", callerUid);
                try {
                    Statistics.incrementCount(10152);
                    context.startActivity(uiIntent);
                } catch (Exception e) {
                }
                break;
            
            case TURBO_BOOST:
                if (!isCallerPermitted(callerUid,
                        OpenApiPermissions.TrustedCaller.MASK_ALLOW_TURBO_BOOST)) {
                    throw new SecurityException("Caller " + callerUid +
                            " is not permitted on Turbo boost!");
                }
                
                Intent boostIntent = new Intent(context, OneTapTurboCleanApiActivity.class);
                boostIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Only the exact selection string "force_turbo" turns the flag on; null or any
                // other text leaves it false.
                forceTurboBoost = "force_turbo".equals(selection);
                boostIntent.putExtra("force_use_turbo_boost", forceTurboBoost);
                
                ArrayList<String> pkgs = new ArrayList<String>();
                // selectionArgs are package names. This app's own package and any package not
                // installed are dropped, so ["com.a", own package, "com.missing"] yields ["com.a"]
                // when com.a is installed. pkg_array is attached only when selectionArgs is
                // non-empty, and it can be an empty list if every name was dropped.
                if (selectionArgs != null && selectionArgs.length > 0) {
                    for (int i = 0; i < selectionArgs.length; i++) {
                        if (!context.getPackageName().equals(selectionArgs[i])) {
                            boolean installed = PackageUtils.isPackageInstalled(context, selectionArgs[i]);
                            if (installed) {
                                pkgs.add(selectionArgs[i]);
                            }
                        }
                    }
                    
                    boostIntent.putStringArrayListExtra("pkg_array", pkgs);
                }
                
                boostIntent.putExtra("caller", callerUid);
                // A failure to start the activity is caught, and the call still returns 0 as if it
                // had run.
                try {
                    context.startActivity(boostIntent);
                } catch (Exception e) {
                }
                break;
                
            case RUBBISH_CLEAN:
                // Rubbish clean is the only path checked against bit 2 rather than bit 1.
                if (!isCallerPermitted(callerUid,
                        OpenApiPermissions.TrustedCaller.MASK_ALLOW_RUBBISH_CLEAN)) {
                    throw new SecurityException("Caller " + callerUid +
                            " is not permitted on Rubbish clean!");
                }
                
                Intent rubbishIntent = new Intent(context, RubbishScanningActivity.class);
                rubbishIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                rubbishIntent.putExtra("caller", callerUid);
                try {
                    Statistics.incrementCount(10139);
                    context.startActivity(rubbishIntent);
                } catch (Exception e) {
                }
                break;
        }
        return 0;
    }

}
