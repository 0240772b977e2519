/*
 * Reads one animation entry from JSON at construction and exposes it read-only. Missing idStr or
 * anim keys don't throw, and clockType stays null when its key is absent, so an absent value can
 * be told apart from zero.
 */
package org.belnofen.widget.provider.view.support;

import org.json.JSONObject;

/**
 * An element's animation in the design file: {"idStr": ..., "anim": "swing" | "clock", "clockType": 0 | 1 | 2}.
 */
public class AnimInfo {
    private final String idStr;
    private final String anim;
    private final Integer clockType;

    public AnimInfo(JSONObject json) {
        idStr = json.optString("idStr");
        anim = json.optString("anim");
        clockType = json.has("clockType") ? json.optInt("clockType") : null;
    }

    public String getIdStr() {
        return idStr;
    }

    public String getAnim() {
        return anim;
    }

    public Integer getClockType() {
        return clockType;
    }
}
