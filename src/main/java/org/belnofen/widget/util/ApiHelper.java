/*
 * Thin factories over platform constructors: a RemoteViews that applies viewId to its layout root,
 * and an SNI server name built from a host string.
 */
package org.belnofen.widget.util;

import android.widget.RemoteViews;

import javax.net.ssl.SNIHostName;

public final class ApiHelper {

	public static RemoteViews createRemoteViews(String packageName, int layoutId, int viewId) {
		return new RemoteViews(packageName, layoutId, viewId);
	}

	public static SNIHostName createSniHostName(String customHost) {
		return new SNIHostName(customHost);
	}

}
