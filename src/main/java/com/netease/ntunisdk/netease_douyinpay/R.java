package com.netease.ntunisdk.netease_douyinpay;

public final class R {

    private R() {
    }

    public static final class anim {
        public static final int dy_pay_activity_add_in_animation = 2130773955;
        public static final int dy_pay_activity_fade_in_animation = 2130773956;
        public static final int dy_pay_activity_fade_no_animation = 2130773957;
        public static final int dy_pay_activity_remove_out_animation = 2130773958;

        private anim() {
        }
    }

    public static final class color {
        public static final int dypay_black_161823 = 2131100217;
        public static final int dypay_black_222222 = 2131100218;
        public static final int dypay_black_33161823 = 2131100219;
        public static final int dypay_blue_04498D = 2131100220;
        public static final int dypay_color_trans = 2131100221;
        public static final int dypay_color_white_34 = 2131100222;
        public static final int dypay_color_white_80 = 2131100223;
        public static final int dypay_red_fe2c55 = 2131100224;
        public static final int dypay_white = 2131100225;

        private color() {
        }
    }

    public static final class drawable {
        public static final int dypay_bg_loading_view = 2131232265;
        public static final int dypay_bg_round_corner_btn = 2131232266;
        public static final int dypay_bg_stroke_corner_btn = 2131232267;
        public static final int dypay_icon_aweme = 2131232271;
        public static final int dypay_icon_loading_breathe_default = 2131232272;
        public static final int dypay_icon_loading_circle = 2131232273;
        public static final int dypay_icon_titlebar_left_arrow = 2131232274;
        public static final int dypay_loading_dot = 2131232268;
        public static final int dypay_loading_dot_white = 2131232269;
        public static final int dypay_scroll_thumb = 2131232270;

        private drawable() {
        }
    }

    public static final class id {
        public static final int cj_pay_common_dialog_cancel_btn_view = 2131302582;
        public static final int cj_pay_common_dialog_confirm_btn_view = 2131302583;
        public static final int cj_pay_common_dialog_content_view = 2131302584;
        public static final int cj_pay_common_dialog_divider = 2131302585;
        public static final int cj_pay_common_dialog_single_btn_view = 2131302586;
        public static final int cj_pay_common_dialog_sub_title_view = 2131302587;
        public static final int cj_pay_common_dialog_title_layout = 2131302588;
        public static final int cj_pay_common_dialog_title_view = 2131302589;
        public static final int cj_pay_common_dialog_vertical_divider = 2131302590;
        public static final int dy_brand_loading_iv_logo = 2131302591;
        public static final int dy_brand_loading_message = 2131302592;
        public static final int dy_brand_loading_sub_message = 2131302593;
        public static final int dy_brand_loading_view_root_layout = 2131302594;
        public static final int dy_pay_back_view = 2131302595;
        public static final int dy_pay_iv_loading = 2131302596;
        public static final int dy_pay_loading_view = 2131302597;
        public static final int dy_pay_right_text_view = 2131302598;
        public static final int dy_pay_right_view = 2131302599;
        public static final int dy_pay_title_view = 2131302600;
        public static final int dy_pay_titlebar_layout = 2131302601;
        public static final int dy_pay_webview = 2131302602;
        public static final int dy_pay_webview_title_bar = 2131302603;
        public static final int ll_dy_brand_loading = 2131302604;
        public static final int tv_dypay_back = 2131302605;
        public static final int tv_goto_download = 2131302606;
        public static final int tv_goto_dypay = 2131302607;
        public static final int tv_guide_content = 2131302608;

        private id() {
        }
    }

    public static final class layout {
        public static final int dypay_activity_entrance_layout = 2131427910;
        public static final int dypay_activity_h5_layout = 2131427911;
        public static final int dypay_activity_install_guide_layout = 2131427912;
        public static final int dypay_activity_install_guide_layout_landscape = 2131427913;
        public static final int dypay_common_dialog_layout = 2131427914;
        public static final int dypay_loading_view_layout = 2131427915;
        public static final int dypay_view_standard_titlebar_layout = 2131427916;

        private layout() {
        }
    }

    public static final class string {
        public static final int dypay_being_loaded = 2131494158;
        public static final int dypay_cancel_pay = 2131494159;
        public static final int dypay_close_text = 2131494160;
        public static final int dypay_download_with_browser = 2131494161;
        public static final int dypay_dy_pay = 2131494162;
        public static final int dypay_goto_dy = 2131494163;
        public static final int dypay_goto_dy_fail = 2131494164;
        public static final int dypay_goto_dy_success = 2131494165;
        public static final int dypay_goto_dypay = 2131494166;
        public static final int dypay_guide_btn = 2131494167;
        public static final int dypay_guide_btn_back = 2131494168;
        public static final int dypay_guide_btn_done = 2131494169;
        public static final int dypay_guide_content = 2131494170;
        public static final int dypay_guide_content_replace = 2131494171;
        public static final int dypay_guide_title = 2131494172;
        public static final int dypay_not_repeat_the_order = 2131494173;
        public static final int dypay_uninstall_douyin = 2131494174;

        private string() {
        }
    }

    public static final class style {
        public static final int Dy_Pay_Dialog_Without_Layer = 2131559848;
        public static final int Theme_DyPay = 2131559849;
        public static final int Theme_DyPay_Translucent = 2131559850;

        private style() {
        }
    }
}
