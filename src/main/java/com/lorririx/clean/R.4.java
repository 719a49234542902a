package com.lorririx.clean;

public final class R {

    public static final class id {
        public static final int home_settingbar_layout_smart_lock=0x7f0c02f3;
        public static final int home_settingbar_layout_smart_lock_img=0x7f0c02f4;

        public static final int home_settingbar_layout_smart_lock_text=0x7f0c02f5;

        public static final int home_settingbar_layout_up=0x7f0c02f0;
        public static final int home_settingbar_layout_up_applock=0x7f0c02f7;

        public static final int home_settingbar_layout_up_applock_img=0x7f0c02f8;

        public static final int home_settingbar_layout_up_applock_text=0x7f0c02f9;

        public static final int home_settingbar_layout_up_cpu_cool_down=0x7f0c02f1;

        public static final int home_settingbar_layout_up_cpu_cool_down_emphasis=0x7f0c02f2;
        public static final int home_title=0x7f0c02ee;
        public static final int icon=0x7f0c0111;
        public static final int iconAndTimerLayout=0x7f0c02e3;

        public static final int icon_big_card=0x7f0c00ef;

        public static final int icon_big_card_layout=0x7f0c00ee;
        public static final int icon_floatview=0x7f0c0194;

        public static final int icon_image=0x7f0c0310;

        public static final int icon_layout=0x7f0c0260;
        public static final int icon_only=0x7f0c0026;

        public static final int icon_view=0x7f0c03dc;

        public static final int icon_with_mess=0x7f0c00f5;
        public static final int id_boost_main_list_item_default=0x7f0c0000;

        public static final int id_boost_main_list_item_more=0x7f0c0001;

        public static final int imageView=0x7f0c00dc;
        public static final int imageView2=0x7f0c014f;
        public static final int imageView_ad=0x7f0c0220;
        public static final int imageView_banner=0x7f0c01be;

        public static final int imageView_banner_reflection=0x7f0c02d7;

        public static final int imageView_box=0x7f0c0408;

        public static final int imageView_close=0x7f0c01bb;

        public static final int imageView_cover=0x7f0c040a;

        public static final int imageView_icon=0x7f0c01b8;

        public static final int imageView_light=0x7f0c0409;

        public static final int imageView_qrcode=0x7f0c03b8;
        public static final int image_applock_lock=0x7f0c0064;

        public static final int image_layout=0x7f0c0401;
        public static final int include=0x7f0c03cc;
        public static final int inline=0x7f0c0038;
        public static final int item_applock_btn=0x7f0c017c;
        public static final int item_applock_img1=0x7f0c0178;
        public static final int item_applock_img2=0x7f0c0179;

        public static final int item_applock_img3=0x7f0c017a;

        public static final int item_applock_img4=0x7f0c017b;

        public static final int item_applock_layout_bg=0x7f0c0175;

        public static final int item_applock_layout_img_parent=0x7f0c0177;

        public static final int item_applock_title=0x7f0c0176;
        public static final int item_touch_helper_previous_elevation=0x7f0c0002;
        public static final int iv_banner=0x7f0c041d;
        public static final int iv_cleaned=0x7f0c0416;
        public static final int iv_close=0x7f0c0419;
        public static final int iv_delete=0x7f0c0262;
        public static final int iv_icon=0x7f0c025d;
        public static final int iv_icon_ads=0x7f0c024a;
        public static final int iv_notification_back=0x7f0c0259;
        public static final int iv_notification_filter=0x7f0c025a;
        public static final int iv_notification_icon=0x7f0c0256;
        public static final int iv_remote=0x7f0c0261;
        public static final int iv_vacuum=0x7f0c0422;
        public static final int join_module=0x7f0c042b;
        public static final int judge_close_or_not=0x7f0c0244;
        public static final int junk_clean_result_layout=0x7f0c03cf;
        public static final int junk_clean_tips=0x7f0c03d4;
        public static final int junk_clean_title=0x7f0c03d3;

        public static final int junk_files=0x7f0c0142;
        public static final int junk_ok=0x7f0c03d1;
        public static final int label=0x7f0c017e;
        public static final int label_title=0x7f0c0237;
        public static final int large=0x7f0c002c;
        public static final int layout=0x7f0c0110;
        public static final int layout_all=0x7f0c00e8;
        public static final int layout_applock_unlock_password_bg=0x7f0c034f;
        public static final int layout_applock_unlock_password_parent=0x7f0c034e;

        public static final int layout_applock_unlock_password_title=0x7f0c0350;
        public static final int layout_big_card=0x7f0c00ea;

        public static final int layout_bottom_guide=0x7f0c00bb;
        public static final int layout_catapult_icon_group_down=0x7f0c0372;
        public static final int layout_catapult_icon_group_parent=0x7f0c0368;
        public static final int layout_catapult_icon_group_up=0x7f0c0379;
        public static final int layout_catapult_icon_group_up_parent4=0x7f0c0373;
        public static final int layout_catapult_icon_group_upparent5=0x7f0c0376;
        public static final int layout_catapult_icon_group_z1=0x7f0c036a;
        public static final int layout_catapult_icon_group_z2=0x7f0c036b;
        public static final int layout_catapult_icon_group_z3=0x7f0c036c;
        public static final int layout_catapult_icon_group_zzz=0x7f0c0369;
        public static final int layout_catapult_result_tips_layout=0x7f0c0383;
        public static final int layout_catapult_result_tips_memory=0x7f0c0384;
        public static final int layout_catapult_rope=0x7f0c036d;
        public static final int layout_catapult_tips_layout=0x7f0c036e;

        public static final int layout_catapult_tips_point=0x7f0c0371;
        public static final int layout_catapult_up_layout_img1=0x7f0c0381;
        public static final int layout_catapult_up_layout_img1_float=0x7f0c0382;
        public static final int layout_catapult_up_layout_img2=0x7f0c037e;
        public static final int layout_catapult_up_layout_img2_float=0x7f0c037f;
        public static final int layout_catapult_up_layout_img3=0x7f0c037b;
        public static final int layout_catapult_up_layout_img3_float=0x7f0c037c;
        public static final int layout_catapult_up_layout_img4=0x7f0c0374;
        public static final int layout_catapult_up_layout_img4_float=0x7f0c0375;
        public static final int layout_catapult_up_layout_img5=0x7f0c0377;
        public static final int layout_catapult_up_layout_img5_float=0x7f0c0378;
        public static final int layout_catapult_up_layout_parent1=0x7f0c0380;
        public static final int layout_catapult_up_layout_parent2=0x7f0c037d;
        public static final int layout_catapult_up_layout_parent3=0x7f0c037a;
        public static final int layout_guide=0x7f0c02d2;
        public static final int layout_notification_ad=0x7f0c0247;
        public static final int layout_top_guide=0x7f0c00ba;
        public static final int layout_treasure_box=0x7f0c02dd;
        public static final int left=0x7f0c003b;
        public static final int left_drawer=0x7f0c02e9;
        public static final int light=0x7f0c002b;
        public static final int list=0x7f0c03cb;
        public static final int listView_white=0x7f0c042e;
        public static final int list_item_applock_main_child_checkbox=0x7f0c03a4;
        public static final int list_item_applock_main_child_checkbox_layout=0x7f0c03a3;
        public static final int list_item_applock_main_child_img=0x7f0c03a1;
        public static final int list_item_applock_main_child_line=0x7f0c03a6;
        public static final int list_item_applock_main_child_lock=0x7f0c03a5;
        public static final int list_item_applock_main_child_parent=0x7f0c03a0;
        public static final int list_item_applock_main_child_title=0x7f0c03a2;
        public static final int list_item_applock_main_group_expand_btn=0x7f0c03a8;
        public static final int list_item_applock_main_group_line=0x7f0c03a9;
        public static final int list_item_applock_main_group_title=0x7f0c03a7;
        public static final int listview=0x7f0c010c;
        public static final int listview_header=0x7f0c03d6;
        public static final int lite_webview=0x7f0c03aa;
        public static final int little=0x7f0c002d;
        public static final int ll_preference=0x7f0c010f;
        public static final int ll_status=0x7f0c0065;
        public static final int loading=0x7f0c01e1;
        public static final int loading_bg=0x7f0c01e0;
        public static final int loading_view=0x7f0c00b2;

        public static final int locker_cancel=0x7f0c0267;
        public static final int lockview_bg_btn_back=0x7f0c0061;
        public static final int lockview_bg_btn_more=0x7f0c0084;

        public static final int lockview_bg_title_text=0x7f0c0062;

        public static final int lockview_content_text=0x7f0c006b;
        public static final int lockview_icon_arrow1=0x7f0c0067;
        public static final int lockview_icon_arrow2=0x7f0c0069;
        public static final int lockview_layout_stepview=0x7f0c0085;
        public static final int lockview_layout_title=0x7f0c0060;
        public static final int lockview_layout_up=0x7f0c0063;
        public static final int lockview_stepview1=0x7f0c0068;
        public static final int lockview_stepview2=0x7f0c0066;
        public static final int lockview_stepview3=0x7f0c006a;
        public static final int logo=0x7f0c01c7;
        public static final int low_text=0x7f0c01e3;
        public static final int m_button_delete=0x7f0c0349;

        public static final int m_button_num_0=0x7f0c0347;
        public static final int m_button_num_1=0x7f0c0331;
        public static final int m_button_num_2=0x7f0c0333;
        public static final int m_button_num_3=0x7f0c0335;

        public static final int m_button_num_4=0x7f0c0338;
        public static final int m_button_num_5=0x7f0c033a;
        public static final int m_button_num_6=0x7f0c033c;
        public static final int m_button_num_7=0x7f0c033f;

        public static final int m_button_num_8=0x7f0c0341;

        public static final int m_button_num_9=0x7f0c0343;

        public static final int m_edit_search=0x7f0c034d;
        public static final int m_image_app_icon=0x7f0c0352;
        public static final int m_image_back=0x7f0c034b;

        public static final int m_linear_0=0x7f0c0344;

        public static final int m_linear_123=0x7f0c032f;

        public static final int m_linear_456=0x7f0c0336;

        public static final int m_linear_789=0x7f0c033d;

        public static final int m_linear_point=0x7f0c032a;

        public static final int m_password_relative=0x7f0c0356;

        public static final int m_pattern_view=0x7f0c0355;

        public static final int m_relative_num_0=0x7f0c0346;

        public static final int m_relative_num_1=0x7f0c0330;

        public static final int m_relative_num_2=0x7f0c0332;
        public static final int m_relative_num_3=0x7f0c0334;

        public static final int m_relative_num_4=0x7f0c0337;

        public static final int m_relative_num_5=0x7f0c0339;

        public static final int m_relative_num_6=0x7f0c033b;

        public static final int m_relative_num_7=0x7f0c033e;

        public static final int m_relative_num_8=0x7f0c0340;

        public static final int m_relative_num_9=0x7f0c0342;

        public static final int m_relative_num_left=0x7f0c0345;

        public static final int m_relative_num_right=0x7f0c0348;
        public static final int m_relative_touch=0x7f0c0353;
        public static final int m_text_app_name=0x7f0c0354;
        public static final int m_text_point_1=0x7f0c032b;
        public static final int m_text_point_2=0x7f0c032c;

        public static final int m_text_point_3=0x7f0c032d;
        public static final int m_text_point_4=0x7f0c032e;

        public static final int main_view=0x7f0c019a;
        public static final int mediaView_banner=0x7f0c01bd;

        public static final int media_banner=0x7f0c02ce;

        public static final int memory_boost=0x7f0c0141;

        public static final int menu_root=0x7f0c010b;

        public static final int mess_icon=0x7f0c03ae;

        public static final int mess_summary=0x7f0c03b1;

        public static final int mess_time=0x7f0c03b0;

        public static final int mess_title=0x7f0c03af;
        public static final int message_center_guide=0x7f0c0284;

        public static final int message_left_corner_no_ads=0x7f0c03ac;

        public static final int message_right_corner_no_ads=0x7f0c03ad;

        public static final int messenger_send_button=0x7f0c03b2;

        public static final int middle=0x7f0c002e;

        public static final int middle_and_bottom_view=0x7f0c030d;

        public static final int middle_root_view=0x7f0c02d6;

        public static final int middle_view=0x7f0c030e;

        public static final int mobv_ad_view=0x7f0c01a4;

        public static final int mobvista_ads_pager=0x7f0c01cd;

        public static final int more=0x7f0c03f2;

        public static final int more_img=0x7f0c03f3;

        public static final int msg_container_bubble=0x7f0c02cf;

        public static final int native_banner=0x7f0c03fc;

        public static final int native_cta=0x7f0c03fd;

        public static final int native_icon=0x7f0c03fa;

        public static final int native_root_view=0x7f0c030c;

        public static final int native_title=0x7f0c03fb;

        public static final int needed=0x7f0c0241;
        public static final int never_display=0x7f0c003f;
        public static final int none=0x7f0c0023;
        public static final int normal=0x7f0c0030;
        public static final int normal_temp_layout=0x7f0c02ac;

        public static final int notification_app_name=0x7f0c03b3;

        public static final int one_image=0x7f0c0402;

        public static final int one_tap_colosed=0x7f0c0285;
        public static final int one_tap_result_ad_card=0x7f0c03b5;
        public static final int one_tap_result_card=0x7f0c03b4;
        public static final int open_app_icon=0x7f0c02d9;

        public static final int open_app_name=0x7f0c02da;
        public static final int open_graph=0x7f0c0032;

        public static final int open_locker=0x7f0c02d4;
        public static final int page=0x7f0c0033;
        public static final int phone_icon=0x7f0c02d3;

        public static final int pointer=0x7f0c01e2;

        public static final int pop_cancelclose_button=0x7f0c0246;
        public static final int pop_cancelopen_button=0x7f0c026a;
        public static final int pop_close_button=0x7f0c0245;

        public static final int pop_dialog_title=0x7f0c0243;
        public static final int pop_icon_close=0x7f0c0242;
        public static final int pop_icon_open=0x7f0c0268;

        public static final int pop_open_button=0x7f0c0269;
        public static final int pop_window=0x7f0c024e;
        public static final int popup_cd_rootview=0x7f0c03df;
        public static final int popupwindow_setting_lock_after_exit=0x7f0c03b7;
        public static final int popupwindow_setting_lock_after_screenoff=0x7f0c03b6;

        public static final int progress=0x7f0c03c8;

        public static final int progressBar=0x7f0c03d8;
        public static final int progress_banner=0x7f0c03c6;
        public static final int progress_bar=0x7f0c01fd;
        public static final int progress_indicator=0x7f0c042c;
        public static final int progress_loading=0x7f0c02cb;
        public static final int qrcode_textview=0x7f0c03b9;

        public static final int ram_dist_layout=0x7f0c0135;

        public static final int ram_info=0x7f0c0138;

        public static final int ram_layout=0x7f0c0136;

        public static final int ram_occupy_portion=0x7f0c0137;
        public static final int rate_hand=0x7f0c03be;
        public static final int rate_love_it=0x7f0c03bf;
        public static final int rate_star=0x7f0c03bd;
        public static final int rate_star_layout=0x7f0c03bc;
        public static final int rate_title=0x7f0c03ba;
        public static final int rate_top=0x7f0c03bb;
        public static final int rc_app_icon=0x7f0c03f4;

        public static final int rc_app_title=0x7f0c03f5;

        public static final int rc_apps_bgView=0x7f0c0406;

        public static final int rc_apps_root=0x7f0c0407;
        public static final int rc_notification_bg=0x7f0c03ff;
        public static final int rc_notification_icon=0x7f0c0400;

        public static final int rc_notification_root=0x7f0c03fe;

        public static final int rc_notification_title=0x7f0c0405;
        public static final int recovery_spinner_layout=0x7f0c006c;

        public static final int red_dot=0x7f0c03dd;

        public static final int red_point=0x7f0c01da;
        public static final int resIcon=0x7f0c010d;
        public static final int resLabel=0x7f0c010e;

        public static final int result_ad_banner=0x7f0c0187;
        public static final int result_ad_button=0x7f0c0186;
        public static final int result_ad_icon=0x7f0c0182;
        public static final int result_ad_root_view=0x7f0c0180;
        public static final int result_ad_summary=0x7f0c0185;
        public static final int result_ad_title=0x7f0c0184;
        public static final int result_block=0x7f0c0183;

        public static final int result_container=0x7f0c0195;

        public static final int result_des=0x7f0c028d;
        public static final int result_list=0x7f0c0196;

        public static final int result_root_view=0x7f0c01b7;

        public static final int result_top=0x7f0c021d;
        public static final int right=0x7f0c003c;
        public static final int right_arrow=0x7f0c0114;
        public static final int right_btn=0x7f0c02a9;

        public static final int right_btn_image=0x7f0c02aa;

        public static final int right_btn_layout=0x7f0c03ef;
        public static final int rl_charging_tag_layout=0x7f0c0236;
        public static final int rl_delete=0x7f0c025f;
        public static final int rl_notification_image=0x7f0c0255;
        public static final int rl_notification_registor=0x7f0c025c;
        public static final int root=0x7f0c00b3;
        public static final int root_framelayout=0x7f0c02ca;

        public static final int root_rot=0x7f0c0222;

        public static final int root_view=0x7f0c00b9;

        public static final int rubbish_ad_container=0x7f0c0388;

        public static final int rubbish_wa_clean_ad_container=0x7f0c0387;

        public static final int rv_filter=0x7f0c0253;

        public static final int rv_notification=0x7f0c025b;
        public static final int scan_result_view=0x7f0c01a1;

        public static final int scan_view=0x7f0c02b4;

        public static final int scroll_view=0x7f0c0270;

        public static final int security_activity_answer_edittext=0x7f0c0049;

        public static final int security_activity_confirm_btn=0x7f0c004c;

        public static final int security_activity_question_textview=0x7f0c0048;
        public static final int security_answer_edittext=0x7f0c011f;

        public static final int security_cancel_btn=0x7f0c0122;

        public static final int security_confirm_btn=0x7f0c0123;

        public static final int security_dialog_correct_inner_layout=0x7f0c0119;
        public static final int security_dialog_correct_layout=0x7f0c0118;

        public static final int security_dialog_correct_text=0x7f0c011b;

        public static final int security_dialog_main_layout=0x7f0c0117;
        public static final int security_dialog_ok_img=0x7f0c011a;
        public static final int security_dialog_second_layout=0x7f0c011d;
        public static final int security_dialog_title=0x7f0c011c;

        public static final int security_question_activity_layout=0x7f0c0047;

        public static final int security_question_textview=0x7f0c011e;

        public static final int selected_size=0x7f0c03c9;

        public static final int setting=0x7f0c03f0;

        public static final int setting_about_app_version=0x7f0c00dd;

        public static final int setting_about_btn_back=0x7f0c00da;

        public static final int setting_about_title_layout=0x7f0c00d9;

        public static final int setting_about_title_text=0x7f0c00db;

        public static final int setting_about_visit_website=0x7f0c00de;

        public static final int setting_add_game_booster=0x7f0c00e4;

        public static final int setting_add_one_tap_boost=0x7f0c00e2;

        public static final int setting_add_one_tap_hibernate=0x7f0c00e3;
        public static final int setting_btn_back=0x7f0c00bd;
        public static final int setting_call_show_mode_layout=0x7f0c00d2;
        public static final int setting_call_show_mode_text=0x7f0c00d3;
        public static final int setting_cancel=0x7f0c02c4;

        public static final int setting_checkbox_call_show=0x7f0c00d4;

        public static final int setting_checkbox_exit_clean=0x7f0c00d7;

        public static final int setting_checkbox_open_float_window=0x7f0c00c2;

        public static final int setting_checkbox_open_notification=0x7f0c00c0;

        public static final int setting_checkbox_open_root_permission=0x7f0c00ce;

        public static final int setting_checkbox_show_in_desktop=0x7f0c00c5;

        public static final int setting_checkbox_smart_lock=0x7f0c00d1;
        public static final int setting_close=0x7f0c02c3;

        public static final int setting_desktop_btn_back=0x7f0c00e1;

        public static final int setting_desktop_mode_text=0x7f0c00c4;

        public static final int setting_exit_clean_mode_layout=0x7f0c00d5;

        public static final int setting_exit_clean_mode_text=0x7f0c00d6;

        public static final int setting_heavy_weight_list_item_ponit=0x7f0c03da;

        public static final int setting_icon=0x7f0c02ec;
        public static final int setting_icon_ponit=0x7f0c02ed;
        public static final int setting_img=0x7f0c03f1;
        public static final int setting_layout_about=0x7f0c00d8;
        public static final int setting_layout_desktop_shortcuts=0x7f0c00c6;
        public static final int setting_layout_whitelist=0x7f0c00cb;
        public static final int setting_list_group_title=0x7f0c03db;
        public static final int setting_root_linear_layout=0x7f0c00cc;
        public static final int setting_smart_lock_mode_layout=0x7f0c00cf;
        public static final int setting_smart_lock_mode_text=0x7f0c00d0;
        public static final int setting_text_title=0x7f0c00be;
        public static final int setting_title=0x7f0c02c2;
        public static final int settings=0x7f0c02eb;
        public static final int settings_cpu_celsius_checkbox=0x7f0c00c8;
        public static final int settings_cpu_celsius_layout=0x7f0c00c7;
        public static final int settings_cpu_fahrenheit_checkbox=0x7f0c00ca;

        public static final int settings_cpu_fahrenheit_layout=0x7f0c00c9;

        public static final int settings_desktop_mode_layout=0x7f0c00c3;

        public static final int settings_floating_bubble_layout=0x7f0c00c1;

        public static final int settings_notification_layout=0x7f0c00bf;

        public static final int settings_root_layout=0x7f0c00cd;
        public static final int share_bg=0x7f0c01ce;
        public static final int shortcut=0x7f0c0281;
        public static final int shortcut_bluetooth_view=0x7f0c0275;
        public static final int shortcut_blur_root=0x7f0c026f;
        public static final int shortcut_brightness_adjust_seek_bar=0x7f0c027b;
        public static final int shortcut_brightness_text=0x7f0c027a;
        public static final int shortcut_calculator_view=0x7f0c0276;
        public static final int shortcut_gps_view=0x7f0c0274;
        public static final int shortcut_hotspot_view=0x7f0c0273;
        public static final int shortcut_layout_stub=0x7f0c0282;
        public static final int shortcut_lock_screen_view=0x7f0c0277;
        public static final int shortcut_mobile_data_view=0x7f0c0271;
        public static final int shortcut_ringtone_view=0x7f0c0279;
        public static final int shortcut_vibrate_view=0x7f0c0278;
        public static final int shortcut_wifi_view=0x7f0c0272;
        public static final int shuffle_cancel_layout=0x7f0c02cd;
        public static final int simple_dialog_imageview=0x7f0c0128;

        public static final int size=0x7f0c0329;
        public static final int size_and_checkbox_container=0x7f0c03c3;
        public static final int sl_charging_icon=0x7f0c0238;
        public static final int sl_switcher_bg=0x7f0c027c;

        public static final int sl_switcher_icon=0x7f0c027d;
        public static final int sl_switcher_label=0x7f0c027e;

        public static final int slider_button_image_view=0x7f0c0130;
        public static final int slider_button_image_view_shadow=0x7f0c0131;
        public static final int slider_frameLayout=0x7f0c012f;
        public static final int slow=0x7f0c0031;
        public static final int small=0x7f0c0040;
        public static final int snow_scene=0x7f0c02b0;
        public static final int span_text=0x7f0c0428;

        public static final int spinner=0x7f0c0115;
        public static final int spinner_img=0x7f0c006e;
        public static final int splash_welcome=0x7f0c03eb;
        public static final int standard=0x7f0c0027;
        public static final int stepview_img=0x7f0c0385;
        public static final int stepview_text=0x7f0c0386;
        public static final int stub_ad=0x7f0c041a;
        public static final int suffix=0x7f0c0397;
        public static final int summary=0x7f0c0112;
        public static final int summary_big_card=0x7f0c00f1;
        public static final int swipe_up_guide=0x7f0c03ec;
        public static final int switch1=0x7f0c0113;
        public static final int switch_layout=0x7f0c0429;
        public static final int temperature_layout=0x7f0c02ab;
        public static final int textView=0x7f0c009c;
        public static final int textView2=0x7f0c0098;

        public static final int textView_ad=0x7f0c038b;

        public static final int textView_message=0x7f0c03c0;

        public static final int textView_summary=0x7f0c0240;

        public static final int textView_title=0x7f0c023f;

        public static final int text_container=0x7f0c038a;
        public static final int text_with_mess=0x7f0c00f9;

        public static final int textview_summary=0x7f0c01c0;
        public static final int textview_title=0x7f0c01b9;
        public static final int three_btn=0x7f0c0233;

        public static final int three_image=0x7f0c0404;

        public static final int time=0x7f0c022c;
        public static final int tips=0x7f0c01a2;
        public static final int tips_layout=0x7f0c019c;

        public static final int tips_logo=0x7f0c01d1;
        public static final int tips_message=0x7f0c0436;

        public static final int title=0x7f0c0053;
        public static final int title_bar_back_arrow=0x7f0c0124;

        public static final int title_bar_title=0x7f0c0125;
        public static final int title_big_card=0x7f0c00f0;

        public static final int title_layout=0x7f0c0248;

        public static final int title_layout2=0x7f0c01d7;
        public static final int title_with_mess=0x7f0c00f8;

        public static final int titlebar=0x7f0c00a5;
        public static final int titlebar_layout=0x7f0c02ea;

        public static final int titlebar_linear_layout=0x7f0c0078;

        public static final int toast_text=0x7f0c0126;

        public static final int today_rc_feeds_back=0x7f0c03f6;
        public static final int today_rc_feeds_title=0x7f0c03f7;
        public static final int today_rc_recyclerview=0x7f0c03f8;
        public static final int top=0x7f0c0039;

        public static final int top_container=0x7f0c019b;

        public static final int top_content=0x7f0c0045;

        public static final int top_layout=0x7f0c03de;
    }

}
