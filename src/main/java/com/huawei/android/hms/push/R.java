package com.huawei.android.hms.push;

public final class R {

    public static final class color {
        public static final int upsdk_black = 2131034259;
        public static final int upsdk_blue_text_007dff = 2131034260;
        public static final int upsdk_category_button_select_pressed = 2131034261;
        public static final int upsdk_category_button_select_stroke = 2131034262;
        public static final int upsdk_white = 2131034263;
    }

    public static final class dimen {
        public static final int upsdk_dialog_content_size = 2131099832;
        public static final int upsdk_dialog_subtitle_size = 2131099833;
    }

    public static final class drawable {
        public static final int upsdk_btn_emphasis_normal_layer = 2131165593;
        public static final int upsdk_cancel_normal = 2131165594;
        public static final int upsdk_cancel_pressed = 2131165595;
        public static final int upsdk_third_download_bg = 2131165596;
        public static final int upsdk_update_all_button = 2131165597;
    }

    public static final class id {
        public static final int action = 2131230733;
        public static final int appsize_textview = 2131230763;
        public static final int big_pic = 2131230776;
        public static final int cancel_imageview = 2131230801;
        public static final int content_layout = 2131230847;
        public static final int content_textview = 2131230851;
        public static final int divider = 2131230877;
        public static final int download_info_progress = 2131230879;
        public static final int hms_message_text = 2131230946;
        public static final int hms_progress_bar = 2131230947;
        public static final int hms_progress_text = 2131230948;
        public static final int icon = 2131230952;
        public static final int line1 = 2131231013;
        public static final int line3 = 2131231014;
        public static final int linear_buttons = 2131231016;
        public static final int linear_icons = 2131231017;
        public static final int name = 2131231070;
        public static final int name_layout = 2131231071;
        public static final int name_textview = 2131231073;
        public static final int right_btn = 2131231145;
        public static final int size = 2131231206;
        public static final int size_layout = 2131231207;
        public static final int small_btn = 2131231210;
        public static final int smallicon = 2131231213;
        public static final int status_bar_latest_event_content = 2131231231;
        public static final int text = 2131231249;
        public static final int third_app_dl_progress_text = 2131231257;
        public static final int third_app_dl_progressbar = 2131231258;
        public static final int third_app_warn_text = 2131231259;
        public static final int title = 2131231264;
        public static final int version = 2131231395;
        public static final int version_layout = 2131231396;
        public static final int version_textview = 2131231397;
    }

    public static final class layout {
        public static final int hms_download_progress = 2131361944;
        public static final int hwpush_buttons_layout = 2131361945;
        public static final int hwpush_icons_layout = 2131361946;
        public static final int hwpush_layout2 = 2131361947;
        public static final int hwpush_layout4 = 2131361948;
        public static final int hwpush_layout7 = 2131361949;
        public static final int hwpush_layout8 = 2131361950;
        public static final int upsdk_app_dl_progress_dialog = 2131361997;
        public static final int upsdk_ota_update_view = 2131361998;
    }

    public static final class string {
        public static final int connect_server_fail_prompt_toast = 2131492909;
        public static final int getting_message_fail_prompt_toast = 2131492921;
        public static final int hms_abort = 2131492922;
        public static final int hms_abort_message = 2131492923;
        public static final int hms_bindfaildlg_message = 2131492924;
        public static final int hms_bindfaildlg_title = 2131492925;
        public static final int hms_cancel = 2131492926;
        public static final int hms_check_failure = 2131492927;
        public static final int hms_check_no_update = 2131492928;
        public static final int hms_checking = 2131492929;
        public static final int hms_confirm = 2131492930;
        public static final int hms_download_failure = 2131492931;
        public static final int hms_download_no_space = 2131492932;
        public static final int hms_download_retry = 2131492933;
        public static final int hms_downloading = 2131492934;
        public static final int hms_downloading_loading = 2131492935;
        public static final int hms_downloading_new = 2131492936;
        public static final int hms_gamebox_name = 2131492937;
        public static final int hms_install = 2131492938;
        public static final int hms_install_message = 2131492939;
        public static final int hms_push_channel = 2131492940;
        public static final int hms_retry = 2131492941;
        public static final int hms_update = 2131492942;
        public static final int hms_update_message = 2131492943;
        public static final int hms_update_message_new = 2131492944;
        public static final int hms_update_title = 2131492945;
        public static final int no_available_network_prompt_toast = 2131492957;
        public static final int third_app_dl_cancel_download_prompt_ex = 2131492988;
        public static final int third_app_dl_install_failed = 2131492989;
        public static final int third_app_dl_sure_cancel_download = 2131492990;
        public static final int upsdk_app_dl_installing = 2131492995;
        public static final int upsdk_app_download_info_new = 2131492996;
        public static final int upsdk_app_size = 2131492997;
        public static final int upsdk_app_version = 2131492998;
        public static final int upsdk_cancel = 2131492999;
        public static final int upsdk_checking_update_prompt = 2131493000;
        public static final int upsdk_choice_update = 2131493001;
        public static final int upsdk_detail = 2131493002;
        public static final int upsdk_install = 2131493003;
        public static final int upsdk_ota_app_name = 2131493004;
        public static final int upsdk_ota_cancel = 2131493005;
        public static final int upsdk_ota_force_cancel_new = 2131493006;
        public static final int upsdk_ota_notify_updatebtn = 2131493007;
        public static final int upsdk_ota_title = 2131493008;
        public static final int upsdk_update_check_no_new_version = 2131493009;
        public static final int upsdk_updating = 2131493010;
    }

    public static final class style {
        public static final int upsdkDlDialog = 2131558789;
    }
}
