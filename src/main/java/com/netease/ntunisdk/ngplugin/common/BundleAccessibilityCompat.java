/*
 * Static wrappers for accessibility traversal order on AccessibilityNodeInfo and for a boolean
 * flag kept under the "extraLongLived" key of a PersistableBundle, which putLongLived writes and
 * isLongLived reads.
 */
package com.netease.ntunisdk.ngplugin.common;

import android.os.PersistableBundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class BundleAccessibilityCompat {
    public static void setNodeTraversalAfter(View view, AccessibilityNodeInfo nodeInfo) {
        nodeInfo.setTraversalAfter(view);
    }

    public static boolean isLongLived(PersistableBundle bundle) {
        // Returns false when the key is absent.
        return bundle.getBoolean("extraLongLived");
    }

    public static void setNodeTraversalBefore(View view, AccessibilityNodeInfo nodeInfo) {
        nodeInfo.setTraversalBefore(view);
    }

    public static void putLongLived(PersistableBundle bundle, boolean longLived) {
        bundle.putBoolean("extraLongLived", longLived);
    }
}
