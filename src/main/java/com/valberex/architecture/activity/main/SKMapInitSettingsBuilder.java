/*
 * Builds map SDK start-up settings with two switchable styles, dark and light, and picks the
 * current one from isDark. Each style's code is read from the mapStyle attribute of its theme and
 * turned into a folder and a JSON file name under a resources path. That path comes from a saved
 * preference if one exists. Otherwise it is the first storage location with at least 50 MB free,
 * as measured by getAvailableStorageBytes.
 */
package com.valberex.architecture.activity.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Environment;
import android.os.StatFs;

import com.valberex.architecture.R;
import com.zentatec.ngx.SKMapsInitSettings;
import com.zentatec.ngx.map.SKMapViewStyle;
import com.zentatec.ngx.util.SKLogging;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SKMapInitSettingsBuilder {

    public static SKMapsInitSettings build(Context applicationContext, Boolean isDark){
        SKMapsInitSettings mapsInitSettings = new SKMapsInitSettings();
        List<SKMapViewStyle> mapStyleList = new ArrayList<>();

        // Both themes are read regardless of isDark because both styles go into the fast-switch
        // list; each TypedArray is recycled right after its one value is taken.
        TypedArray darkStyleTheme = applicationContext.getTheme().obtainStyledAttributes(R.style.Theme_Valberex_Dark, new int[]{R.attr.mapStyle});
        String darkStyleCode = darkStyleTheme.getString(0);
        darkStyleTheme.recycle();

        TypedArray styleTheme = applicationContext.getTheme().obtainStyledAttributes(R.style.Theme_Valberex, new int[]{R.attr.mapStyle});
        String styleCode = styleTheme.getString(0);
        styleTheme.recycle();

        // The folder is path + code + "/" and the file is code + ".json": with a path of
        // /files/SKMaps2/ and code X, the folder is /files/SKMaps2/X/ and the file is X.json.
        SKMapViewStyle darkStyleObject = new SKMapViewStyle(String.format("%s%s/", getMapResourcesPath(applicationContext), darkStyleCode), String.format("%s.json", darkStyleCode));
        mapStyleList.add(darkStyleObject);
        SKMapViewStyle lightStyleObject = new SKMapViewStyle(String.format("%s%s/", getMapResourcesPath(applicationContext), styleCode), String.format("%s.json", styleCode));
        mapStyleList.add(lightStyleObject);

        mapsInitSettings.setMapResourcesPath(getMapResourcesPath(applicationContext));
        mapsInitSettings.setFastSwitchMapStyles(mapStyleList);

        // isDark is unboxed here, so a null argument throws NullPointerException.
        if(isDark){
            mapsInitSettings.setCurrentMapViewStyle(darkStyleObject);
        } else {
            mapsInitSettings.setCurrentMapViewStyle(lightStyleObject);
        }

        return mapsInitSettings;
    }

    private static String getMapResourcesPath(final Context context){

        StringBuilder mapResourcesPath = new StringBuilder();
        final String sharedPreferencesName = "comZentatecNgxPrefsName";
        final String sharedPrefMapResourcesPathKey = "comSkobblerNgxMapResourcesPathKey2";
        // 50 × 1024 × 1024 = 52,428,800 bytes, the bar each storage location must meet.
        final long MINIMUM_RECOMMENDED_EXTERNAL_STORAGE_SPACE = 50 * 1024 * 1024; // 50 MB.

        String mapResPath;

        // Internal data storage is tried first; when it has enough space but getFilesDir is null,
        // the external branch is skipped and the fallback below is used.
        if (getAvailableStorageBytes(Environment.getDataDirectory().getPath()) >= MINIMUM_RECOMMENDED_EXTERNAL_STORAGE_SPACE) {
            if (context.getFilesDir() != null) {
                mapResPath = context.getFilesDir().getPath();
                final SharedPreferences preferences = context.getSharedPreferences((sharedPreferencesName), Context.MODE_PRIVATE);
                // A path saved under the key wins; the computed directory plus "/SKMaps2/" is only
                // the default.
                return preferences.getString(sharedPrefMapResourcesPathKey, mapResourcesPath.append(mapResPath).append("/SKMaps2/").toString());
            }
        }


        else if ((context.getExternalFilesDir(null) != null) &&
                (getAvailableStorageBytes(context.getExternalFilesDir(null).toString()) >= MINIMUM_RECOMMENDED_EXTERNAL_STORAGE_SPACE)) {

            // Reached only when internal storage is under the bar; external storage must also
            // exist and reach it.
            mapResPath = context.getExternalFilesDir(null).toString();
            final SharedPreferences preferences = context.getSharedPreferences((sharedPreferencesName), Context.MODE_PRIVATE);
            return preferences.getString(sharedPrefMapResourcesPathKey, mapResourcesPath.append(mapResPath).append("/SKMaps2/").toString());
        }

        SKLogging.writeLog("SKmaps", "There is not enough memory on any storage, but return internal memory", (byte) 0);
        // The fallback order is the internal files dir, then the external files dir, then null.
        mapResPath = context.getFilesDir() != null  ? context.getFilesDir().getPath() : context.getExternalFilesDir(null) != null ?
                context.getExternalFilesDir(null).toString() : null;

        final SharedPreferences preferences = context.getSharedPreferences((sharedPreferencesName), Context.MODE_PRIVATE);
        return preferences.getString(sharedPrefMapResourcesPathKey, mapResourcesPath.append(mapResPath).append("/SKMaps2/").toString());
    }

    // Uses StatFs.getAvailableBytes via reflection, falling back to available blocks times block size.
    private static long getAvailableStorageBytes(final String path) {
        StatFs stat = null;
        try {
            // If StatFs rejects the path with IllegalArgumentException, stat stays null and the
            // method reports 0 bytes, so that location never meets the size bar.
            stat = new StatFs(path);
        } catch (IllegalArgumentException e) {
            SKLogging.writeLog("SKmaps", "Exception when creating StatF ; message = " + e, (byte) 0);
        }
        if (stat != null) {
            final String METHOD_NAME = "getAvailableBytes";
            Method getAvailableBytesMethod;
            try {
                // getAvailableBytes is looked up at run time; where it is missing, the block-based
                // count below is used.
                getAvailableBytesMethod = stat.getClass().getMethod(METHOD_NAME);
            } catch (NoSuchMethodException e) {
                getAvailableBytesMethod = null;
                SKLogging.writeLog("SKmaps", "Exception at getAvailableMemorySize method = " + e.getMessage(), (byte) 0);
            }
            long availableBytes;
            if (getAvailableBytesMethod != null) {
                try {
                    SKLogging.writeLog("SKmaps", "Using new API for getAvailableMemorySize method !!!", (byte) 0);
                    availableBytes = ((Long) getAvailableBytesMethod.invoke(stat));
                } catch (IllegalAccessException e) {
                    // Casting to long before multiplying avoids int overflow: 1,000,000 blocks of
                    // 4096 bytes is 4,096,000,000, above the int maximum of 2,147,483,647.
                    availableBytes = (long) stat.getAvailableBlocks() * stat.getBlockSize();
                } catch (InvocationTargetException e) {
                    availableBytes = (long) stat.getAvailableBlocks() * stat.getBlockSize();
                }
            } else {
                availableBytes = (long) stat.getAvailableBlocks() * stat.getBlockSize();
            }
            return availableBytes;
        }
        return 0;
    }
}
