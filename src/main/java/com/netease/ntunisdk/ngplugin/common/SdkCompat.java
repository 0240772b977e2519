/*
 * Static wrappers that read SDK extension versions through SdkExtensions for given API levels and
 * for the ad services extension. They also construct WindowInsetsAnimation objects and their
 * bounds, and noOp does nothing.
 */
package com.netease.ntunisdk.ngplugin.common;

import android.graphics.Insets;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public final class SdkCompat {
    public static int getExtension33Version() {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.TIRAMISU);
    }

    public static int getExtension1000000Version() {
        // Keyed by the ad services extension constant rather than by an API level.
        return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES);
    }

    public static int getExtension30Version() {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }

    public static WindowInsetsAnimation.Bounds createInsetsBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static WindowInsetsAnimation createInsetsAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        // Hands the type mask, interpolator and duration in milliseconds unchanged to the
        // framework constructor.
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void noOp() {
    }

    public static int getExtension31Version() {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S);
    }
}
