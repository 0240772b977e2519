/*
 * Handles widget clicks by handing the clicked URL to the SDK as a deep link. If the SDK is not
 * ready yet, the URL is parked in a static field until getDeepLinkAndClear fetches it. The base
 * click handling runs afterwards in both cases.
 */
package com.netease.dwrg;

import android.content.Context;
import android.util.Log;

import com.netease.ntunisdk.base.SdkMgr;

import org.belnofen.widget.callback.BaseOnWidgetClickCallback;

public class WidgetOnClick extends BaseOnWidgetClickCallback{

    private static String LOG_TAG = "DWRG-WIDGET";
    /**
     * Holds only the latest URL clicked before SdkMgr existed, since a second early click
     * overwrites the first.
     */
    private static String deep_link_url = "";
    @Override
    public void onClick(Context context, int appWidgetId, String appId, String type, String size, String url, String dataKey, String bgSrc) {
        Log.i(LOG_TAG, "[WidgetOnClick], appWidgetId: " + appWidgetId +", appId: " + appId + ", click: " + type+ ",  size: " + size+ ",   url: "+ url
                +", dataKey: "+dataKey+", audioSrc:"+bgSrc);

        // deep link: hand to the SDK if ready, otherwise keep it until fetched
        if (SdkMgr.getInst() != null) {
            SdkMgr.getInst().setPropStr("deep_link_url", url);
        } else {
            deep_link_url = url;
            Log.e(LOG_TAG, "widget onClick: SdkMgr not inited");
        }

        super.onClick(context, appWidgetId, appId, type, size, url, dataKey, bgSrc);
    }

    /**
     * Returns the parked URL and resets the field, so each value is handed out once.
     */
    public static String getDeepLinkAndClear() {
        String url = deep_link_url;
        deep_link_url = "";
        return url;
    }

}
