/*
 * Gives WidgetMediumProvider the fixed app id "3394640019", a JSON file path named after that id,
 * and the snapshot layout resource with the same id.
 */
package com.netease.dwrg;

import org.belnofen.widget.provider.WidgetMediumProvider;

public class WidgetZhandoujingjiMediumProvider extends WidgetMediumProvider {
    @Override
    public String getAppId() {
        return "3394640019";
    }

    @Override
    public String getFigmaFilePath() {
        return "3394640019.json";
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.widget_snapshot_3394640019;
    }
}
