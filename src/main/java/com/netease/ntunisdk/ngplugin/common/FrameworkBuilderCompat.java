/*
 * Static one-call wrappers around Android framework builders and getters: an AES keystore spec
 * builder, creating and building a StaticLayout, a color lookup without a theme and a print duplex
 * setting.
 */
package com.netease.ntunisdk.ngplugin.common;

import android.content.res.Resources;
import android.print.PrintAttributes;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.StaticLayout;
import android.text.TextPaint;

public final class FrameworkBuilderCompat {
    public static KeyGenParameterSpec.Builder createAesKeyGenSpecBuilder() {
        // Every call builds a spec for the same alias.
        return new KeyGenParameterSpec.Builder("KEYSTORE_AES",
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
    }

    public static StaticLayout.Builder obtainStaticLayoutBuilder(CharSequence text, int width, TextPaint paint) {
        // Lays out the whole text, from index 0 to its length, at the given width.
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width);
    }

    public static int getColorCompat(Resources resources, int colorResId) {
        // A null theme resolves the color without theme attributes.
        return resources.getColor(colorResId, null);
    }

    public static void setDuplexMode(PrintAttributes.Builder builder, int duplexMode) {
        builder.setDuplexMode(duplexMode);
    }

    public static void buildStaticLayout(StaticLayout.Builder builder) {
        // The StaticLayout that build returns is not handed back to the caller.
        builder.build();
    }
}
