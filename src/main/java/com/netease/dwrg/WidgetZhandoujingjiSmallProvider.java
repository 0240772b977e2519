/*
 * Gives WidgetSmallProvider the fixed app id "3394052119", a JSON file path named after that id,
 * and the snapshot layout resource with the same id.
 */
package com.netease.dwrg;

import org.belnofen.widget.provider.WidgetSmallProvider;

public class WidgetZhandoujingjiSmallProvider extends WidgetSmallProvider {
    @Override
    public String getAppId() {
        return "3394052119";
    }

    @Override
    public String getFigmaFilePath() {
        return "3394052119.json";
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.widget_snapshot_3394052119;
    }
}
