package com.netease.ntunisdk.catchdcreenshot;

public final class R {

  private R() {}

  public static final class string {
    private string() {}

    public static int unisdk_scr_permission_deny = 2131493500;
    public static int unisdk_scr_permission_deny_dialog_pos_btn = 2131493501;
    public static int unisdk_scr_permission_deny_more = 2131493502;
    public static int unisdk_scr_permission_message = 2131493503;
    public static int unisdk_scr_permission_tips = 2131493504;
  }
}
