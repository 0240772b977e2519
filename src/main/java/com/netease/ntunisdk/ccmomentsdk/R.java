package com.netease.ntunisdk.ccmomentsdk;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int unisdk_ccmt_permission_refuse_tip = 2131493816;
        public static int unisdk_ccmt_permission_tips = 2131493817;
        public static int unisdk_ccmt_permission_to_setting_ression = 2131493818;
    }
}
