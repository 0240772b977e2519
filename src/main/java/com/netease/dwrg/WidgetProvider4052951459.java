/*
 * Gives WidgetMediumProvider this widget's fixed app id "4052951459", a JSON file path named after
 * that id, and the snapshot layout resource with the same id.
 */
package com.netease.dwrg;

import org.belnofen.widget.provider.WidgetMediumProvider;

public class WidgetProvider4052951459 extends WidgetMediumProvider {
    @Override
    public String getAppId() {
        return "4052951459";
    }

    @Override
    public String getFigmaFilePath() {
        return "4052951459.json";
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.widget_snapshot_4052951459;
    }
}
