/*
 * An empty final class that declares no fields or methods.
 */
package com.netease.ntunisdk.ngplugin.common;

public final class ReservedCompat {
}
