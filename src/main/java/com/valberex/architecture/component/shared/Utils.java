/*
 * Stateless static helpers. They read theme colours, build tinted or circular drawables, open
 * links and the keyboard, and report the app version. They also check login input, do spherical
 * geometry on degree coordinates, and convert between bytes and hex text. Each method works only
 * on its arguments and the given Context, so calls can come in any order.
 */
package com.valberex.architecture.component.shared;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valberex.architecture.BuildConfig;

import java.util.Locale;

/**
 * Small UI, geo and byte helpers shared by views and components.
 */
public class Utils {

    /**
     * Mean Earth radius, so calculateDistance returns metres.
     */
    private static final double EARTH_RADIUS_METERS = 6371000;
    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Colour of the current theme's android:textColorPrimary, so it follows the dark/light theme of
     * the given context.
     */
    public static int getPrimaryTextColor(Context context) {
        return getThemeColor(context, android.R.attr.textColorPrimary);
    }

    public static int getSecondaryTextColor(Context context) {
        return getThemeColor(context, android.R.attr.textColorSecondary);
    }

    private static int getThemeColor(Context context, int attr) {
        // The styled attribute is resolved against the context's theme; black is the fallback when
        // the attribute has no colour. The TypedArray must be recycled after reading.
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{attr});
        int color = typedArray.getColor(0, Color.BLACK);
        typedArray.recycle();
        return color;
    }

    /**
     * Tints a mutated copy of the drawable, so other users of the same resource keep their colour.
     */
    public static Drawable getColouredDrawable(Drawable drawable, int color) {
        Drawable coloured = drawable.mutate();
        coloured.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return coloured;
    }

    /**
     * Circle background for buttons on API levels without ripple/oval layout backgrounds; darker
     * while pressed.
     */
    public static StateListDrawable getCustomCircleButtonBackground(Context context) {
        int color = getPrimaryTextColor(context);

        GradientDrawable pressed = new GradientDrawable();
        pressed.setShape(GradientDrawable.OVAL);
        // Alpha 0x40 is 64 of 255, about 25% of the text colour. The idle state at 0x1A (26) is
        // about 10%, so the pressed state looks darker.
        pressed.setColor(Color.argb(0x40, Color.red(color), Color.green(color), Color.blue(color)));

        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.OVAL);
        normal.setColor(Color.argb(0x1A, Color.red(color), Color.green(color), Color.blue(color)));

        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The empty state set matches every state and StateListDrawable takes the first match, so
        // it must be added after the pressed state.
        background.addState(new int[]{}, normal);
        return background;
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed when the context is not an activity, since starting an activity from any other
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getAppVersionNameString(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // Falls back to the build-time values when the package manager cannot find this package.
        return packageInfo == null ? BuildConfig.VERSION_NAME : packageInfo.versionName;
    }

    /**
     * The version code, digits only.
     */
    public static String getAppBuildNumberString(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return String.valueOf(packageInfo == null ? BuildConfig.VERSION_CODE : packageInfo.versionCode);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * First letter upper-cased, e.g. "deutsch" gives "Deutsch".
     */
    public static String getCapitalizedString(String text) {
        // Null and empty strings are returned unchanged, which also keeps substring from failing.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Upper-cases with the device's default locale, so the result can differ between locales
        // for some letters.
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /**
     * Great-circle (haversine) distance in metres.
     */
    public static double calculateDistance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        // a is the haversine term for the two points. For two points one degree of latitude apart
        // on one meridian, dLat is about 0.017453 rad, a is about 7.6e-5, and the result is about
        // 111195 m.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_METERS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Geographic midpoint of the great-circle path between the two points.
     */
    public static LatLng getMidPoint(double lat1, double lon1, double lat2, double lon2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double lambda1 = Math.toRadians(lon1);
        double dLon = Math.toRadians(lon2 - lon1);

        // bx and by place the second point in a frame turned to the first point's longitude;
        // averaging with the first point's vector gives the midpoint direction.
        double bx = Math.cos(phi2) * Math.cos(dLon);
        double by = Math.cos(phi2) * Math.sin(dLon);
        double phi = Math.atan2(Math.sin(phi1) + Math.sin(phi2), Math.sqrt((Math.cos(phi1) + bx) * (Math.cos(phi1) + bx) + by * by));
        // The longitude is lon1 plus an offset and is not wrapped into -180..180.
        double lambda = lambda1 + Math.atan2(by, Math.cos(phi1) + bx);
        return new LatLng(Math.toDegrees(phi), Math.toDegrees(lambda));
    }

    public static double logOfBase(double base, double value) {
        // Change of base, e.g. logOfBase(2, 8) gives 3.
        return Math.log(value) / Math.log(base);
    }

    public static float dpToPx(Context context, int dp) {
        // Scales by the display density, e.g. 8 dp gives 16 px at density 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void hideKeyboard(Context context, View view) {
        // If the input method service is unavailable, nothing happens.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openSoftKeyboard(Context context, View view) {
        // The view takes focus first, as showSoftInput acts on the focused view.
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static boolean isEmailValid(String email) {
        // Null or empty input is rejected before the pattern is applied.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * At least six characters.
     */
    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }

    /**
     * Upper-case hex without separators, e.g. {0x00, 0xB1} gives "00B1".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask turns a negative byte into 0..255, e.g. (byte) 0xB1 becomes 177, which
            // gives "B" and "1".
            int value = bytes[i] & 0xFF;
            hex[i * 2] = HEX_DIGITS[value >>> 4];
            hex[i * 2 + 1] = HEX_DIGITS[value & 0x0F];
        }
        return new String(hex);
    }

    /**
     * Two hex digits per byte, e.g. "F0CC01" gives {0xF0, 0xCC, 0x01}.
     */
    public static byte[] hexStringToByteArray(String hex) {
        int length = hex.length();
        // An odd-length string yields length/2 bytes and its last character is ignored, e.g. "F0C"
        // gives only {0xF0}.
        byte[] data = new byte[length / 2];
        for (int i = 0; i < length - 1; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    public static String getBluetoothBondStateString(int bondState) {
        switch (bondState) {
            case BluetoothDevice.BOND_NONE:
                return "BOND_NONE";
            case BluetoothDevice.BOND_BONDING:
                return "BOND_BONDING";
            case BluetoothDevice.BOND_BONDED:
                return "BOND_BONDED";
            default:
                // Any other value is shown with its number, so logs stay readable.
                return "UNKNOWN (" + bondState + ")";
        }
    }
}
