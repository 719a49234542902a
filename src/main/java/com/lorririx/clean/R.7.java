package com.lorririx.clean;

public final class R {

    /**
     * Auto-generated color resource identifiers nested inside R.
     * Each entry maps a Java-visible identifier to its integer resource id.
     */
    public static final class color {
        public static final int colorPrimary = 2131296508;
        public static final int colorPrimaryDark = 2131296509;
        public static final int colorAccent = 2131296507;

        public static final int color_1a99ff = 2131296290;
        public static final int color_8c8c8c = 2131296291;
        public static final int color_boost_main_process_item_bg = 2131296292;
        public static final int color_f3f3f3 = 2131296293;

        public static final int divider = 2131296281;

        public static final int light_black = 2131296282;

        public static final int light_white = 2131296280;

        public static final int com_facebook_blue = 2131296294;

        public static final int com_facebook_button_background_color = 2131296295;

        public static final int com_facebook_button_background_color_disabled = 2131296296;

        public static final int com_facebook_button_background_color_pressed = 2131296297;

        public static final int com_facebook_button_like_background_color_selected = 2131296298;

        public static final int com_facebook_button_login_silver_background_color = 2131296299;

        public static final int com_facebook_button_login_silver_background_color_pressed = 2131296300;

        public static final int com_facebook_button_send_background_color = 2131296301;

        public static final int com_facebook_button_send_background_color_pressed = 2131296302;

        public static final int com_facebook_likeboxcountview_border_color = 2131296303;

        public static final int com_facebook_likeboxcountview_text_color = 2131296304;

        public static final int com_facebook_likeview_text_color = 2131296305;

        public static final int com_facebook_share_button_text_color = 2131296306;

        public static final int dark_black = 2131296283;

        public static final int dark_red = 2131296279;
        public static final int boost_result_ad_default_color = 2131296308;

        public static final int charginglocker_close_locker = 2131296309;

        /**
         * Clean function card background colors
         */
        public static final int clean_func_card_bg_blue = 2131296310;

        public static final int clean_func_card_bg_green = 2131296311;

        public static final int clean_func_card_bg_orange = 2131296312;

        public static final int clean_func_card_hill_bg_blue = 2131296313;

        public static final int clean_func_card_hill_bg_green = 2131296314;

        public static final int clean_func_card_hill_bg_orange = 2131296315;

        public static final int clean_func_card_hill_bg_whit_20 = 2131296316;
        public static final int dark_white = 2131296317;
        public static final int green = 2131296318;
        public static final int home_main_btn_color = 2131296319;
        public static final int light_blue = 2131296320;
        public static final int light_mask = 2131296321;
        public static final int sky_blue = 2131296322;
        public static final int text_light_gray = 2131296323;
        public static final int locker_battery_card_transparent_bg = 2131296324;

        public static final int uma_dialog_button_normal = 2131296325;

        public static final int uma_dialog_button_pressed_bg = 2131296326;

        public static final int uma_dialog_button_strong_introduce_bg = 2131296327;

        public static final int uma_dialog_button_strong_introduce_pressed_bg = 2131296328;

        public static final int uma_dialog_button_weak_introduce = 2131296329;

        public static final int call_show_AddressList_background = 2131296330;

        public static final int call_show_Cancel_background = 2131296331;

        public static final int call_show_black = 2131296332;

        public static final int call_show_black_phonenum = 2131296333;

        public static final int call_show_btn_selector = 2131296334;

        public static final int call_show_call_bg = 2131296335;

        public static final int call_show_dark = 2131296336;

        public static final int white_bg = 2131296337;

        public static final int white_mask = 2131296338;

        public static final int call_show_image_tine = 2131296339;

        public static final int call_show_line_color = 2131296340;

        public static final int call_show_phone_background = 2131296341;

        public static final int call_show_text_adchoice = 2131296342;

        public static final int about_app_name_color = 2131296343;

        public static final int about_app_name_color_alpha_50 = 2131296344;

        public static final int app_clean_bottom_color = 2131296345;

        public static final int app_clean_card_numbers_color = 2131296346;

        public static final int app_clean_card_start = 2131296347;

        public static final int app_clean_dialog_btn_disabled = 2131296348;

        public static final int app_clean_dialog_btn_pressed = 2131296349;

        public static final int app_clean_image_preview_title = 2131296350;

        public static final int app_clean_top_color = 2131296351;

        public static final int applock_authority_text = 2131296352;

        public static final int applock_back_bg_pressed = 2131296353;
        public static final int applock_bg_divider = 2131296354;

        public static final int applock_bg_search_bar = 2131296355;

        public static final int applock_bg_summary_bar = 2131296356;

        public static final int applock_black_translucency = 2131296357;

        public static final int applock_btn_blue = 2131296358;

        public static final int applock_btn_blue_press = 2131296359;

        public static final int applock_btn_cancel = 2131296360;

        public static final int applock_btn_ok = 2131296361;

        public static final int applock_dialog_bg = 2131296362;
        public static final int applock_dialog_summary = 2131296363;
        public static final int applock_dialog_title = 2131296364;

        public static final int applock_divier_color = 2131296365;

        public static final int applock_forgot_more = 2131296366;
        public static final int applock_hint_color = 2131296367;

        public static final int applock_item_lock_color = 2131296368;

        public static final int applock_key_pressed_bg = 2131296369;
        public static final int applock_key_text_color = 2131296370;

        public static final int applock_key_unpressed_bg = 2131296371;

        public static final int applock_line = 2131296372;

        public static final int applock_lock_desc_color = 2131296373;

        public static final int applock_lock_option_bg = 2131296374;

        public static final int applock_main_activity_red = 2131296375;

        public static final int applock_main_bar_color = 2131296376;

        public static final int applock_main_color = 2131296377;

        public static final int applock_menu_dialog_item_pressed = 2131296378;

        public static final int applock_menu_text_normal = 2131296379;

        public static final int applock_option_color = 2131296380;

        public static final int applock_optioned_color = 2131296381;

        public static final int applock_pl_color = 2131296382;

        public static final int applock_pl_error_color = 2131296383;

        public static final int applock_pl_success_color = 2131296384;

        public static final int applock_preference_bg = 2131296385;
        public static final int applock_preference_title = 2131296386;

        public static final int applock_progress_green = 2131296387;

        public static final int applock_round_color = 2131296388;

        public static final int applock_round_pro_color = 2131296389;

        public static final int applock_round_text = 2131296390;

        public static final int applock_search_hint = 2131296391;

        public static final int applock_search_main = 2131296392;

        public static final int applock_setting_version = 2131296393;

        public static final int applock_slide_point = 2131296394;

        public static final int applock_spinner_selected = 2131296395;

        public static final int applock_success_color = 2131296396;

        public static final int applock_summary_color = 2131296397;
        public static final int applock_switch_off = 2131296398;
        public static final int applock_switch_on = 2131296399;

        public static final int applock_toast_text = 2131296400;

        public static final int applock_transparent = 2131296401;

        public static final int applock_warning_color = 2131296402;

        public static final int black_alpha_50 = 2131296403;

        public static final int black_alpha_60 = 2131296404;
        public static final int black_applock = 2131296405;

        public static final int blue_pressed = 2131296406;
        public static final int card_desc_text_color = 2131296407;
        public static final int change_recovery_type_text = 2131296408;

        public static final int color_0484e9 = 2131296409;

        public static final int color_app_clean_audio = 2131296410;

        public static final int color_app_clean_bg = 2131296411;

        public static final int color_app_clean_btn_bg = 2131296412;
        public static final int color_app_clean_cache = 2131296413;

        public static final int color_app_clean_file = 2131296414;
        public static final int color_app_clean_group_item_title = 2131296415;

        public static final int color_app_clean_image = 2131296416;

        public static final int color_app_clean_video = 2131296417;

        public static final int color_app_clean_voice_note = 2131296418;

        public static final int color_btn_red_end = 2131296419;

        public static final int color_btn_red_start = 2131296420;

        public static final int color_fb_card_start = 2131296421;

        public static final int color_fd74c0ef = 2131296422;

        public static final int color_float_boost_bg_start = 2131296423;

        public static final int color_gradient_start_color = 2131296424;

        public static final int color_home_header_stroke_end = 2131296425;

        public static final int color_home_header_stroke_start = 2131296426;

        public static final int color_result_card_start = 2131296427;

        public static final int color_touch_float_view_circle1 = 2131296428;

        public static final int color_touch_float_view_circle2 = 2131296429;

        public static final int color_touch_float_view_circle3 = 2131296430;

        public static final int dark_gray_alpha50 = 2131296431;
        public static final int dark_progress_bg = 2131296432;
        public static final int darker_preference_bg = 2131296433;

        public static final int default_color_status_bar = 2131296434;

        public static final int end_blue_color = 2131296435;

        public static final int green_applock = 2131296436;

        public static final int hint_white = 2131296437;

        public static final int part_transparent = 2131296438;

        public static final int pre_setting_bg = 2131296439;

        public static final int preference_spinner_list_item_pressed = 2131296440;
        public static final int purple_applock = 2131296441;
        public static final int purple_press = 2131296442;
        public static final int purple_transparent = 2131296443;
        public static final int red_applock = 2131296444;
        public static final int root_dialog_bg = 2131296445;
        public static final int sc_title_bar = 2131296446;

        public static final int setting_base_color = 2131296447;

        public static final int setting_item_title = 2131296448;

        public static final int sky_dark_blue = 2131296449;
        public static final int sky_left_blue = 2131296450;
        public static final int sky_left_red = 2131296451;
        public static final int sky_light_blue = 2131296452;
        public static final int sky_right_blue = 2131296453;

        public static final int sky_right_red = 2131296454;
        public static final int start_red_color = 2131296455;
        public static final int ten_percent_black = 2131296456;
        public static final int text_alpha_black = 2131296457;
        public static final int text_dark = 2131296458;

        public static final int text_dark_pressed = 2131296459;
        public static final int thirty_percent_white = 2131296460;

        public static final int call_show_text_dark_color = 2131296461;
        public static final int call_show_text_light_color = 2131296462;

        public static final int call_show_white = 2131296463;

        public static final int charginglocker_15_white = 2131296464;

        public static final int charginglocker_20_black = 2131296465;

        public static final int charginglocker_50_black = 2131296466;

        public static final int charginglocker_activity_color_end = 2131296467;

        public static final int charginglocker_activity_color_start = 2131296468;

        public static final int charginglocker_ad_btn_normal = 2131296469;

        public static final int charginglocker_black = 2131296470;

        public static final int charginglocker_colorAccent = 2131296471;

        public static final int charginglocker_colorPrimary = 2131296472;

        public static final int charginglocker_colorPrimaryDark = 2131296473;

        public static final int charginglocker_dark = 2131296474;

        public static final int charginglocker_dialog_blue = 2131296475;

        public static final int charginglocker_green = 2131296476;
        public static final int charginglocker_item_line = 2131296477;

        public static final int charginglocker_item_pressed = 2131296478;

        public static final int charginglocker_locker_unlock_text_color = 2131296479;

        public static final int charginglocker_main_color_pressed = 2131296480;

        public static final int charginglocker_notification_box_guide_window_background = 2131296481;

        public static final int charginglocker_notification_filter_back = 2131296482;

        public static final int charginglocker_popupWindow_back = 2131296483;

        public static final int charginglocker_popupWindow_textcancel_color = 2131296484;

        public static final int charginglocker_red = 2131296485;

        public static final int charginglocker_switcher_view_off_icon_tint = 2131296486;

        public static final int charginglocker_switcher_view_on_icon_tint = 2131296487;

        public static final int charginglocker_text_color = 2131296488;

        public static final int charginglocker_translucent = 2131296489;

        public static final int charginglocker_transparent = 2131296490;

        public static final int charginglocker_white = 2131296491;

        public static final int charginglocker_yellow = 2131296492;

        public static final int clean_Ad_card_button = 2131296493;
        public static final int clean_alert_yellow = 2131296494;

        public static final int clean_func_card_button = 2131296495;

        public static final int clean_func_card_button_bg_blue = 2131296496;

        public static final int clean_func_card_button_bg_green = 2131296497;

        public static final int clean_func_card_button_bg_orange = 2131296498;

        public static final int clean_func_card_button_bg_purple = 2131296499;

        public static final int clean_func_card_summary = 2131296500;

        public static final int clean_func_card_title = 2131296501;

        public static final int clean_recommend_card_button = 2131296502;

        public static final int clean_result_card_text = 2131296503;

        public static final int clean_result_card_title = 2131296504;

        public static final int clean_title_bar_bg = 2131296505;
        public static final int clean_title_bar_title_text = 2131296506;

        public static final int color_5cbff9 = 2131296510;

        public static final int color_5f5f5f = 2131296511;
        public static final int color_80000000 = 2131296512;

        public static final int color_app_clean_group_item_summary = 2131296513;
        public static final int color_bcbcbc = 2131296514;

        public static final int color_bg = 2131296515;
        public static final int color_cfcfcf = 2131296516;

        public static final int color_dfdfdf = 2131296517;

        public static final int color_f6616e = 2131296518;

        public static final int common_google_signin_btn_text_dark_default = 2131296519;

        public static final int common_google_signin_btn_text_dark_disabled = 2131296520;

        public static final int common_google_signin_btn_text_dark_focused = 2131296521;

        public static final int common_google_signin_btn_text_dark_pressed = 2131296522;

        public static final int common_google_signin_btn_text_light_default = 2131296523;

        public static final int common_google_signin_btn_text_light_disabled = 2131296524;

        public static final int common_google_signin_btn_text_light_focused = 2131296525;

        public static final int common_google_signin_btn_text_light_pressed = 2131296526;

        public static final int uma_dialog_content = 2131296527;
        public static final int uma_dialog_title = 2131296528;
        public static final int uma_text_color = 2131296529;
        public static final int dialog_bg = 2131296259;

        public static final int menu_item_pressed = 2131296260;
        public static final int blue = 2131296261;
        public static final int white = 2131296266;
        public static final int preference_bg = 2131296267;
        public static final int preference_title = 2131296268;
        public static final int preference_summary = 2131296269;
        public static final int purple = 2131296271;
        public static final int line = 2131296270;
        public static final int menu_text_normal = 2131296272;
        public static final int text_gray = 2131296275;
        public static final int btn_disable_color = 2131296273;
        public static final int translucent = 2131296276;

        public static final int dialog_content = 2131296533;
        public static final int dialog_title = 2131296534;

        public static final int g3click_indicator_color = 2131296535;
        public static final int g3click_white = 2131296536;

        public static final int guide_lock_button_text = 2131296537;
        public static final int guide_lock_text_summary = 2131296538;
        public static final int guide_lock_text_title = 2131296539;

        public static final int locker_unlock_tag_text_color = 2131296540;
        public static final int splash_app_name_color = 2131296541;
        public static final int splash_background_color = 2131296542;

        public static final int today_rc_ad_bg = 2131296543;
        public static final int today_rc_back_bg_pressed = 2131296544;

        public static final int today_rc_feeds_bg = 2131296545;
        public static final int today_rc_feeds_card_textcolor = 2131296546;

        public static final int today_rc_feeds_line = 2131296547;
        public static final int today_rc_sponsored_color = 2131296548;

        public static final int wallpaper_btn_pressed = 2131296549;

        public static final int white_add_20_black = 2131296550;
        public static final int common_google_signin_btn_text_dark = 2131296551;
        public static final int common_google_signin_btn_text_light = 2131296552;

        public static final int common_google_signin_btn_tint = 2131296553;

        public static final int aa_white = 2131296284;

        public static final int ad_btn_normal = 2131296274;

        public static final int apec_blue = 2131296265;

        public static final int back_bg_pressed = 2131296256;

        public static final int btn_blue = 2131296257;
        public static final int btn_blue_press = 2131296258;

        public static final int transparent = 2131296262;
        public static final int yellow = 2131296263;
        public static final int orange = 2131296278;

        public static final int ee_white = 2131296264;

        public static final int red = 2131296277;

        public static final int authority_enable = 2131296307;
        public static final int btn_down = 2131296285;

        public static final int cardview_dark_background = 2131296286;
        public static final int cardview_light_background = 2131296287;

        public static final int cardview_shadow_end_color = 2131296288;

        public static final int cardview_shadow_start_color = 2131296289;
    }
}
