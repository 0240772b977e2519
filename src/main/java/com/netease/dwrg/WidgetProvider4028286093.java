/*
 * Declares a small widget with a fixed app id, a fixed layout description file (the id plus .json)
 * and a fixed default snapshot layout.
 */
package com.netease.dwrg;

import org.belnofen.widget.provider.WidgetSmallProvider;

public class WidgetProvider4028286093 extends WidgetSmallProvider {
    @Override
    public String getAppId() {
        return "4028286093";
    }

    @Override
    public String getFigmaFilePath() {
        return "4028286093.json";
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.widget_snapshot_4028286093;
    }
}
