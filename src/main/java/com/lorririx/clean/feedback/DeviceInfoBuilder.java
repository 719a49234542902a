/*
 * Builds one query string of device and app attributes on a shared singleton. The attributes are
 * ids, channel, version, build and OS data, network type, country, locale, signing hash, package
 * name, screen size and density, and install source. On its first call, buildQueryParams caches
 * the package-derived and screen values in instance fields, using an empty packageName as the
 * signal that this has not been done yet. It then walks a fixed key order and appends one
 * &name=value pair per key. The leading ampersand is removed, so the result starts with the first
 * name. run has an empty body, so running the object as a Runnable does nothing.
 */
package com.lorririx.clean.feedback;

import com.lorririx.clean.helper.Md5Utils;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.geo.region.util.CountryUtils;
import com.lorririx.clean.R;

import java.util.Locale;

import org.interlaken.common.net.NetworkUtils;
import org.interlaken.common.utils.ClientUtils;
import org.interlaken.common.utils.DeviceUtils;
import com.lorririx.global.utils.PackageUtils;

public class DeviceInfoBuilder implements Runnable{

    /**
     * The one shared instance, created lazily by getInstance; the cached fields below live as long
     * as it does.
     */
    private static DeviceInfoBuilder instance;

    /**
     * Install source as reported by the package manager, cached with the other package values on
     * the first build.
     */
    private String installerPackage = "";
    /**
     * MD5 hex of the first signing certificate; it stays empty when there is no signature or the
     * lookup fails.
     */
    private String signatureHash = "";
    /**
     * Doubles as the initialization flag: while it is empty, the caching block in buildQueryParams
     * has not run yet.
     */
    private String packageName = "";

    /**
     * Pixel size and dpi of the default display as read on the first build; they are zero until
     * then.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int screenDpi = 0;

    /**
     * Returns the shared instance and creates it on the first call; the lock is taken only while
     * instance is still null.
     */
    public static DeviceInfoBuilder getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoBuilder.class) {
                instance = new DeviceInfoBuilder();
            }
        }
        return instance;
    }

    private DeviceInfoBuilder() {
    }

    @Override
    public void run() {

    }

    /**
     * Collects the pairs in the order of the paramKeys array, reading live values (ids, network,
     * locale) on every call and the cached package and screen values from the fields.
     */
    public final String buildQueryParams(Context context) {
        // This array fixes both which pairs appear and their order in the output; a key missing
        // here is never appended.
        ParamKey[] paramKeys = new ParamKey[]{ParamKey.client_id, ParamKey.android_id,
                ParamKey.product_id, ParamKey.channel_id, ParamKey.version_code,
                ParamKey.version_name, ParamKey.mode, ParamKey.manufacturer,
                ParamKey.sdk, ParamKey.os, ParamKey.network, ParamKey.country_code,
                ParamKey.locale, ParamKey.sigHash, ParamKey.pkg, ParamKey.width,
                ParamKey.height, ParamKey.densityDpi, ParamKey.installSource};

        // Starting capacity only; the builder grows on its own when the pairs run past 256
        // characters.
        final int initialLength = 256;
        StringBuilder queryBuilder = new StringBuilder(initialLength);

        // Runs once per instance. packageName is assigned before the try, so even when the lookup
        // throws, later calls skip this block and keep whatever hash and installer were set.
        if (TextUtils.isEmpty(this.packageName)) {
            PackageManager pm = context.getPackageManager();
            this.packageName = context.getPackageName();
            // An exception from either lookup is swallowed, so the signature hash and install
            // source can stay empty for the life of the instance.
            try {
                int flags = 0;
                // Combined into flags so that getPackageInfo fills pkgInfo.signatures, which the
                // check below reads.
                final int getSignatures = 0x40;
                flags |= getSignatures;
                PackageInfo pkgInfo = pm.getPackageInfo(packageName, flags);
                // Only the first signature is hashed; a null or empty array leaves the hash empty.
                if (pkgInfo != null && pkgInfo.signatures != null && pkgInfo.signatures.length > 0) {
                    this.signatureHash = Md5Utils.md5Hex(pkgInfo.signatures[0].toByteArray());
                }
                this.installerPackage = pm.getInstallerPackageName(packageName);
            } catch (Exception e) {
                //ignore
            }
            //Get Screen information
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Metrics come from the default display at the time of the first call and are never
            // refreshed, so a later rotation is not reflected in the cached width and height.
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            this.screenWidth = dm.widthPixels;
            this.screenHeight = dm.heightPixels;
            this.screenDpi = dm.densityDpi;
        }

        // Each key appends a name=value pair prefixed by an ampersand, giving a string that always
        // starts with & until the final trim.
        for (ParamKey key : paramKeys) {
            switch (key) {
                case client_id:
                    queryBuilder.append("&clientId=");
                    queryBuilder.append(ClientUtils.getClientId(context, ""));
                    break;
                case android_id:
                    queryBuilder.append("&androidId=");
                    queryBuilder.append(DeviceUtils.getAndroidId(context));
                    break;
                case product_id:
                    queryBuilder.append("&pid=");
                    queryBuilder.append("520");
                    break;
                case channel_id:
                    queryBuilder.append("&channelId=");
                    queryBuilder.append(ClientUtils.getChannelId(context));
                    break;
                case version_code:
                    queryBuilder.append("&versionCode=");
                    queryBuilder.append(PackageUtils.getVersionCode(context));
                    break;
                case version_name:
                    queryBuilder.append("&versionName=");
                    // The version name joins two string resources with a dot; for example,
                    // app_version 1.2 and app_build 345 give versionName=1.2.345.
                    queryBuilder.append(context.getString(R.string.app_version) + "." + context.getString(R.string.app_build));
                    break;
                case network_int:
                    queryBuilder.append("&net=");
                    queryBuilder.append(NetworkUtils.getNetworkType(context));
                    break;
                case network:
                    queryBuilder.append("&net=");
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    // With no active network, the value is left empty and the output carries
                    // "net=" with nothing after it.
                    queryBuilder.append((info == null) ? "" : info.getTypeName());
                    break;
                case country_code:
                    queryBuilder.append("&ccode=");
                    queryBuilder.append(CountryUtils.getCountryCode(context));
                    break;
                case manufacturer:
                    queryBuilder.append("&manufacturer=");
                    // String.valueOf turns a null field into the text "null" instead of throwing.
                    // Lowercasing uses the English locale, so the result does not depend on the
                    // device language.
                    queryBuilder.append(String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ENGLISH));
                    break;
                case mode:
                    // The mode key emits the device model under the name model.
                    queryBuilder.append("&model=");
                    queryBuilder.append(String.valueOf(Build.MODEL).toLowerCase(Locale.ENGLISH));
                    break;
                case sdk:
                    queryBuilder.append("&sdk=");
                    queryBuilder.append(android.os.Build.VERSION.SDK_INT);
                    break;
                case os:
                    queryBuilder.append("&os=");
                    queryBuilder.append(Build.VERSION.RELEASE);
                    break;
                case locale:
                    queryBuilder.append("&locale=");
                    // Builds language_country in lowercase; for example, en and US become en_us,
                    // and a locale with no country gives en_.
                    Locale locale = Locale.getDefault();
                    String localeStr = "";
                    if (locale != null) {
                        localeStr = locale.getLanguage() + "_" + locale.getCountry();
                        localeStr = localeStr.toLowerCase(Locale.ENGLISH);
                    }
                    queryBuilder.append(localeStr);
                    break;

                // These cases read the cached fields, so after a failed package lookup sigHash and
                // installSource are sent empty.
                case sigHash:
                    queryBuilder.append("&sigHash=");
                    queryBuilder.append(this.signatureHash);
                    break;
                case pkg:
                    queryBuilder.append("&packageName=");
                    queryBuilder.append(this.packageName);
                    break;
                case width:
                    queryBuilder.append("&screenWidth=");
                    queryBuilder.append(this.screenWidth);
                    break;
                case height:
                    queryBuilder.append("&screenHeight=");
                    queryBuilder.append(this.screenHeight);
                    break;
                case densityDpi:
                    queryBuilder.append("&screenDpi=");
                    queryBuilder.append(this.screenDpi);
                    break;
                case installSource:
                    queryBuilder.append("&installSource=");
                    queryBuilder.append(this.installerPackage);
                    break;
                default:
                    break;
            }
        }

        final String query = queryBuilder.toString();
        // Removes the first pair's ampersand; for example, "&clientId=a&androidId=b" becomes
        // "clientId=a&androidId=b". An empty builder is returned unchanged.
        return !TextUtils.isEmpty(query) && query.startsWith("&") ? query.substring(1) : query;
    }

    /**
     * Keys that buildQueryParams can emit; the order of declaration here has no effect, since the
     * array in that method fixes the output order.
     */
    private enum ParamKey {
        client_id,
        android_id,
        product_id,
        channel_id,
        version_code,
        version_name,
        mode,
        manufacturer,
        sdk,
        os,
        network,
        country_code,
        locale,

        sigHash,
        pkg,
        width,
        height,
        densityDpi,
        installSource,


        network_int,
    }


}
