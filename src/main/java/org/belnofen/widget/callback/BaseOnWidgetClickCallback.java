package org.belnofen.widget.callback;

import android.content.Context;
import android.content.Intent;

/**
 * The click callback the widget library makes for a tap: opens the app.
 */
public class BaseOnWidgetClickCallback {
    public void onClick(Context context, int appWidgetId, String appId, String type, String size, String url, String dataKey, String bgSrc) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
