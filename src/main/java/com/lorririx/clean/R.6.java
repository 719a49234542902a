package com.lorririx.clean;

public final class R
{

  public static final class dimen
  {

    public static final int activity_horizontal_margin = 2131230735;

    public static final int activity_vertical_margin = 2131230736;

    public static final int app_clean_detail_child_image_padding = 2131230737;

    /**
     * button height used in app clean dialog
     */
    public static final int app_clean_dialog_button_height = 2131230738;

    /**
     * button corner radius used in app clean dialog
     */
    public static final int app_clean_dialog_button_radius = 2131230739;

    /**
     * progress bar height
     */
    public static final int app_clean_dialog_progress_bar_height = 2131230740;

    /**
     * item button height
     */
    public static final int app_clean_item_btn_height = 2131230741;

    /**
     * text view height in app clean list item view
     */
    public static final int app_clean_item_description_height = 2131230742;

    public static final int applock_gp_reset_edittext_margin_top = 2131230720;

    public static final int applock_gp_reset_ok_btn = 2131230721;

    public static final int applock_gp_reset_top_text = 2131230722;

    public static final int applock_main_activity_main_child_height = 2131230723;

    public static final int applock_main_activity_main_child_icon_height = 2131230724;

    public static final int applock_main_activity_main_group_height = 2131230725;

    public static final int applock_main_activity_top_relative_layout_height = 2131230726;

    public static final int applock_password_text_change_type_margin_bottom = 2131230727;

    public static final int applock_permission_guide_margin_top = 2131230728;

    public static final int applock_pin_count_circles = 2131230729;

    public static final int applock_setting_popupwindow_text_padding = 2131230730;

    public static final int applock_settings_option_title_padding_top = 2131230731;

    /**
     * Battery Card Normal Ad Height
     */
    public static final int battery_card_ad_height = 2131230743;

    /**
     * Battery Card Message Ad Height
     */
    public static final int battery_card_ad_height_message = 2131230744;

    /**
     * battery card status layout min height
     */
    public static final int battery_status_layout_min_height = 2131230745;

    /**
     * 通用的字体大小
     */
    public static final int c_sp16 = 2131230746;

    /**
     * height of app icon
     */
    public static final int card_app_icon_height = 2131230747;

    /**
     * width of app icon
     */
    public static final int card_app_icon_width = 2131230748;

    /**
     * corner radius of card view
     */
    public static final int card_corner_radius = 2131230749;

    public static final int card_padding = 2131230750;

    public static final int card_padding_bottom = 2131230751;

    public static final int card_padding_left = 2131230752;

    public static final int card_padding_right = 2131230753;

    public static final int card_padding_top = 2131230754;

    public static final int card_padding_top_header = 2131230755;

    public static final int card_paddings = 2131230756;

    public static final int cardview_compat_inset_shadow = 2131230757;

    public static final int cardview_default_elevation = 2131230758;

    public static final int cardview_default_radius = 2131230759;

    public static final int cardview_padding_bottom = 2131230760;

    public static final int cardview_padding_top = 2131230761;

    /**
     * The radius of the edges of the border.
     */
    public static final int com_facebook_likeboxcountview_border_radius = 2131230762;

    /**
     * The width of the border.
     */
    public static final int com_facebook_likeboxcountview_border_width = 2131230763;

    /**
     * The height of the caret.
     */
    public static final int com_facebook_likeboxcountview_caret_height = 2131230764;

    /**
     * The width of the caret.
     */
    public static final int com_facebook_likeboxcountview_caret_width = 2131230765;

    public static final int com_facebook_likeboxcountview_text_padding = 2131230766;

    public static final int com_facebook_likeboxcountview_text_size = 2131230767;

    /**
     * The padding between the Activity edges and the Like view edges when
     * things are close to the edge.
     */
    public static final int com_facebook_likeview_edge_padding = 2131230768;

    /**
     * The padding between the button and the social sentence in the Like view.
     */
    public static final int com_facebook_likeview_internal_padding = 2131230769;

    public static final int com_facebook_likeview_text_size = 2131230770;

    public static final int com_facebook_profilepictureview_preset_size_large = 2131230771;

    public static final int com_facebook_profilepictureview_preset_size_normal = 2131230772;

    public static final int com_facebook_profilepictureview_preset_size_small = 2131230773;

    /**
     * The amount of padding needed between the compound drawable and the text.
     */
    public static final int com_facebook_share_button_compound_drawable_padding = 2131230774;

    /**
     * The amount of padding needed on the bottom side of the Share button.
     */
    public static final int com_facebook_share_button_padding_bottom = 2131230775;

    /**
     * The amount of padding needed on the left side of the Share button.
     */
    public static final int com_facebook_share_button_padding_left = 2131230776;

    /**
     * The amount of padding needed on the right side of the Share button.
     */
    public static final int com_facebook_share_button_padding_right = 2131230777;

    /**
     * The amount of padding needed on the top side of the Share button.
     */
    public static final int com_facebook_share_button_padding_top = 2131230778;

    /**
     * The text size of the Share button.
     */
    public static final int com_facebook_share_button_text_size = 2131230779;

    /**
     * The amount of horizontal whitespace padding.
     */
    public static final int com_facebook_tooltip_horizontal_padding = 2131230780;

    public static final int dialog_close_btn_padding = 2131230781;

    public static final int dimen_app_clean_detail_group_item_margin = 2131230782;

    public static final int dimen_app_clean_item_icon_padding = 2131230783;

    public static final int dimen_cabin_gap = 2131230784;

    /**
     * height of small stroke radius on home header
     */
    public static final int dimen_height_home_header_stroke_radius = 2131230785;

    /**
     * height of upper layout of home header
     */
    public static final int dimen_height_home_header_up_layout = 2131230786;

    /**
     * height of title layout of home page
     */
    public static final int dimen_height_home_title_layout = 2131230787;

    /**
     * tiny inner circle diameter of progress view
     */
    public static final int dimen_rubbish_clean_progress_inner_circle_diameter = 2131230788;

    public static final int dimen_rubbish_clean_progress_outter_circle_diameter = 2131230789;

    /**
     * width of progress view outside arc
     */
    public static final int dimen_rubbish_clean_progress_outter_circle_width = 2131230790;

    /**
     * height of wa item detail small
     */
    public static final int dimen_wa_clean_item_detail_small_height = 2131230791;

    public static final int dimen_wa_clean_item_group_divider_height = 2131230792;

    /**
     * padding of download view
     */
    public static final int download_padding = 2131230793;

    public static final int fab_margin = 2131230794;

    /**
     * height of float bird img
     */
    public static final int float_bird_img_height = 2131230795;

    /**
     * width of float bird img
     */
    public static final int float_bird_img_width = 2131230796;

    public static final int float_bubble_width_group1 = 2131230797;

    public static final int float_bubble_width_group2 = 2131230798;

    public static final int float_bubble_width_group3 = 2131230799;

    public static final int float_bubble_width_group4 = 2131230800;

    public static final int float_bubble_width_group5 = 2131230801;

    public static final int float_catapult_rope_margin = 2131230802;

    /**
     * height of bubble layout
     */
    public static final int float_height_bubble_layout = 2131230803;

    public static final int float_height_bubble_layout_group_down = 2131230804;

    public static final int float_height_bubble_layout_group_up = 2131230805;

    /**
     * margin top of bubble layout
     */
    public static final int float_height_bubble_layout_top_margin = 2131230806;

    /**
     * height of catapult layout
     */
    public static final int float_height_catapult_layout = 2131230807;

    /**
     * height of float memory text
     */
    public static final int float_memory_text_height = 2131230808;

    public static final int float_memory_text_height_half = 2131230809;

    /**
     * width of float memory text
     */
    public static final int float_memory_text_width = 2131230810;

    public static final int float_topmargin_bubble_layout_group_up = 2131230811;

    /**
     * width of bubble layout
     */
    public static final int float_width_bubble_layout = 2131230812;

    /**
     * width of bubble layout group down
     */
    public static final int float_width_bubble_layout_group_down = 2131230813;

    public static final int home_setting_item_img_width = 2131230814;

    public static final int home_setting_item_layout_height = 2131230815;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230816;

    public static final int know_card_elevation = 2131230817;

    public static final int know_corner_radius = 2131230818;

    public static final int listview_item_height = 2131230819;

    public static final int lock_picture_oval_size = 2131230820;

    public static final int lock_piecure_dialog_size = 2131230821;

    /**
     * half of locker card margin
     */
    public static final int locker_card_margin_half = 2131230822;

    /**
     * bottom margin of pass view
     */
    public static final int pass_margin_bottom = 2131230823;

    /**
     * left and right margin of pass view
     */
    public static final int pass_margin_left_right = 2131230824;

    /**
     * bottom margin of pattern view
     */
    public static final int pattern_margin_bottom = 2131230825;

    /**
     * left and right margin of pattern view
     */
    public static final int pattern_margin_left_right = 2131230826;

    /**
     * text size of pin password delete button.
     */
    public static final int pin_password_textsize_delete = 2131230732;

    /**
     * text size of pin password number.
     */
    public static final int pin_password_textsize_number = 2131230733;

    /**
     * padding of recycler view
     */
    public static final int recycler_view_padding = 2131230827;

    public static final int recycler_view_zero_padding = 2131230828;

    /**
     * size of round progress
     */
    public static final int round_progress_size = 2131230829;

    /**
     * divider height of list group
     */
    public static final int rubbish_list_grop_divider_height = 2131230830;

    /**
     * height of list group item
     */
    public static final int rubbish_list_grop_item_height = 2131230831;

    public static final int status_bar_height = 2131230832;

    public static final int title_bar_height = 2131230833;

    /**
     * 按钮文字大小
     */
    public static final int uma_button_text_size = 2131230834;

    /**
     * 卡片按钮高度
     */
    public static final int uma_card_button_height = 2131230835;

    public static final int uma_depth_z_1 = 2131230836;

    public static final int uma_depth_z_2 = 2131230837;

    public static final int uma_depth_z_3 = 2131230838;

    /**
     * UmaDialog - Minimum height for action buttons.
     */
    public static final int uma_dialog_btn_height_min = 2131230839;

    /**
     * UmaDialog - Minimum width for action buttons.
     */
    public static final int uma_dialog_btn_width_min = 2131230840;

    /**
     * Dialog - maximum shadow size
     */
    public static final int uma_dialog_shadow_size_max = 2131230841;

    public static final int uma_list_item_height_single_line_min = 2131230842;

    /**
     * default padding
     */
    public static final int uma_padding = 2131230843;

    /**
     * big padding
     */
    public static final int uma_padding_big = 2131230844;

    /**
     * extra small padding
     */
    public static final int uma_padding_extra_small = 2131230845;

    /**
     * small padding
     */
    public static final int uma_padding_small = 2131230846;

    /**
     * uma 中字体size sp12
     */
    public static final int uma_sp12 = 2131230847;

    /**
     * uma 中字体 size sp14
     */
    public static final int uma_sp14 = 2131230848;

    /**
     * Font 16sp
     */
    public static final int uma_sp16 = 2131230849;

    /**
     * uma 中字体size sp20
     */
    public static final int uma_sp20 = 2131230850;

    public static final int uma_system_status_bar_height = 2131230851;

    /**
     * Font size of group header
     */
    public static final int uma_text_size_group = 2131230852;

    /**
     * Font size of list item
     */
    public static final int uma_text_size_list = 2131230853;

    /**
     * Font size of large text
     */
    public static final int uma_text_size_primary = 2131230854;

    /**
     * Font size of small text
     */
    public static final int uma_text_size_secondary = 2131230855;

    /**
     * Font size of tip
     */
    public static final int uma_text_size_tip = 2131230856;

    /**
     * Font size of card title
     */
    public static final int uma_text_size_title = 2131230857;

    /**
     * width/height of unlock icon
     */
    public static final int unlock_icon_size = 2131230858;

    public static final int wa_clean_item_group_height = 2131230859;

    public static final int width_number_password = 2131230734;

  }

  public static final class drawable
  {

    public static final int icon_home_header_memory_boost = 2130837790;

    public static final int icon_home_header_memory_cpu_cooler = 2130837985;

    /**
     * 首页清理头数据 扫帚
     */
    public static final int icon_home_header_rubbish_broom = 2130837791;

    public static final int icon_home_header_rubbish_light = 2130837986;

    public static final int icon_home_header_smart_lock = 2130837987;

    public static final int icon_home_header_whatsapp = 2130837792;

    public static final int icon_junk_clean = 2130837793;

    public static final int icon_qrcode = 2130837532;

    public static final int icon_retry = 2130837988;

    public static final int icon_setting = 2130837794;

    public static final int icon_stepview_select = 2130837795;

    public static final int icon_stepview_unselect = 2130837796;

    public static final int icon_therometer = 2130837696;

    public static final int icon_therometer_middle = 2130837989;

    public static final int icon_twitter = 2130837533;

    public static final int icon_whitelist_rect = 2130837537;

    /**
     * whitelist tick
     */
    public static final int icon_whitelist_tick = 2130837538;

    public static final int image_applock_edit_focus = 2130837797;

    public static final int image_applock_edit_unfocus = 2130837798;

    public static final int image_applock_more = 2130837799;

    public static final int image_applock_search = 2130837800;

    public static final int image_applock_setting = 2130837801;

    public static final int image_boost_dialog_uninstall = 2130837697;

    public static final int image_boost_dialog_white_list = 2130837698;

    public static final int img_catapult = 2130837802;

    public static final int is_checked = 2130837933;

    public static final int item_background = 2130837990;

    public static final int junk_1 = 2130837803;

    public static final int junk_2 = 2130837804;

    public static final int junk_3 = 2130837805;

    public static final int junk_4 = 2130837806;

    public static final int junk_5 = 2130837807;

    public static final int junk_6 = 2130837808;

    public static final int junk_bin = 2130837809;

    public static final int junk_cab = 2130837810;

    public static final int junk_file_folder = 2130837699;

    public static final int junk_group_arrow_down = 2130837700;

    public static final int junk_group_arrow_up = 2130837701;

    public static final int launcher_clean_view_gadget = 2130837539;

    public static final int launcher_clean_view_windmill = 2130837811;

    public static final int loading = 2130837542;

    public static final int loading_bg = 2130837543;

    public static final int lockscreen_icon = 2130837991;

    public static final int magnifier = 2130837584;

    public static final int market_using_bg = 2130837703;

    public static final int market_using_pressed_bg = 2130837704;

    public static final int mb_store = 2130837544;

    public static final int memory_boost_card_img = 2130837812;

    public static final int memory_boost_image_result = 2130837705;

    public static final int memory_boost_shredder_bg = 2130837706;

    public static final int memory_boost_shredder_light = 2130837707;

    public static final int memory_boost_shredder_little_light_on = 2130837708;

    public static final int memory_result = 2130837992;

    public static final int menu_share = 2130837545;

    public static final int messenger_bubble_large_blue = 2130837709;

    public static final int messenger_bubble_large_white = 2130837710;

    public static final int messenger_bubble_small_blue = 2130837711;

    public static final int messenger_bubble_small_white = 2130837712;

    public static final int messenger_button_blue_bg_round = 2130837713;

    public static final int messenger_button_blue_bg_selector = 2130837714;

    public static final int messenger_button_send_round_shadow = 2130837715;

    public static final int messenger_button_white_bg_round = 2130837716;

    public static final int messenger_button_white_bg_selector = 2130837717;

    public static final int no_checked = 2130837970;

    public static final int notification_cpu_icon = 2130837585;

    public static final int notification_cpu_small_icon = 2130837586;

    public static final int notification_icon = 2130837993;

    public static final int notify_ads_ic_launcher_notify = 2130837994;

    public static final int notify_ads_lucky_dialog_ad_corner_bg = 2130837995;

    public static final int notify_ads_lucky_dialog_corner_bg = 2130837996;

    public static final int notify_ads_lucky_icon_ad_mark = 2130837997;

    public static final int notify_ads_selector_btn_lucky_call_to_action = 2130837998;

    public static final int notify_clean_card_view_bg = 2130837999;

    public static final int notify_clean_icon = 2130838000;

    public static final int notify_clean_icon_large_icon = 2130838001;

    public static final int notify_clean_notification_icon = 2130838002;

    public static final int notify_clean_notification_small_icon = 2130838003;

    public static final int notify_clean_selector_back_bg = 2130838004;

    public static final int ok = 2130837587;

    public static final int onetap_ad_button_row = 2130838005;

    public static final int onetap_turbo_boost = 2130837813;

    public static final int permission_applock_ss = 2130837814;

    public static final int power_by_logo = 2130838006;

    public static final int preference_applock_triangle = 2130837815;

    public static final int preference_triangle = 2130837547;

    public static final int progress_move_item = 2130838007;

    public static final int qrcode_icon_round_bg = 2130837549;

    public static final int qrcode_rect_bg = 2130837550;

    public static final int quick_charge = 2130837720;

    public static final int rate_hand = 2130837551;

    public static final int rate_star_empty = 2130837552;

    public static final int rate_star_pressed = 2130837553;

    public static final int red_point = 2130837555;

    public static final int remote_bg = 2130838008;

    public static final int result_ad_shaped_color_bg = 2130838009;

    public static final int right_arrow = 2130837556;

    public static final int rocket = 2130837971;

    public static final int round_continue_button = 2130837816;

    public static final int round_trash_red = 2130837817;

    public static final int rubbish_ad = 2130837721;

    public static final int rubbish_apk = 2130837722;

    public static final int rubbish_bigfile = 2130837723;

    public static final int rubbish_cache = 2130837724;

    public static final int rubbish_clean_stop = 2130837726;

    /**
     * icon rubbish type memory
     */
    public static final int rubbish_memory = 2130837727;

    public static final int rubbish_more = 2130837728;

    public static final int rubbish_notification = 2130837729;

    public static final int rubbish_notification_small = 2130837730;

    public static final int rubbish_residual = 2130837731;

    public static final int rubbish_result = 2130838010;

    public static final int search_progress_barcolor = 2130838011;

    public static final int selector_app_clean_dialog_btn_cancel = 2130837818;

    public static final int selector_app_clean_dialog_btn_delete = 2130837819;

    public static final int selector_applock_back_bg = 2130837820;

    public static final int selector_applock_btn_close = 2130837821;

    public static final int selector_applock_dialog_btn = 2130837822;

    public static final int selector_applock_guide_round_continue_button = 2130837823;

    public static final int selector_applock_keyboard = 2130837824;

    public static final int selector_applock_keyboard_bebebe = 2130837825;

    /**
     * menu item background selector.
     */
    public static final int selector_applock_menu_dialog_item = 2130837826;

    /**
     * 手势密码的点 selector
     */
    public static final int selector_applock_point = 2130837827;

    public static final int selector_applock_point_bebebe = 2130837828;

    public static final int selector_applock_preference_bg = 2130837829;

    public static final int selector_applock_preference_title = 2130837830;

    public static final int selector_applock_spinner_listselector = 2130837831;

    public static final int selector_back_bg = 2130837557;

    public static final int selector_boost_main_process_item_bg = 2130837735;

    public static final int selector_btn_blue = 2130838012;

    public static final int selector_btn_close = 2130837558;

    public static final int selector_btn_market = 2130837736;

    public static final int selector_btn_purple = 2130837559;

    public static final int selector_btn_right_bg = 2130837560;

    /**
     * card foreground
     */
    public static final int selector_card_foreground = 2130837737;

    public static final int selector_catapult_guide_close_btn = 2130837832;

    public static final int selector_checkbox = 2130837562;

    public static final int selector_class_b_ad_bg = 2130838013;

    /**
     * 温度计界面入口
     */
    public static final int selector_cpu_temp_entry = 2130837590;

    public static final int selector_dialog_boost_main_btn_cancel_bg = 2130837738;

    public static final int selector_dialog_btn = 2130837563;

    public static final int selector_download_btn = 2130837564;

    /**
     * selector for feedback title send button text
     */
    public static final int selector_feedback_title_send_btn_text = 2130837833;

    public static final int selector_image_preview_del_button = 2130837834;

    public static final int selector_light_white_circle_btn = 2130838016;

    public static final int selector_menu_bg = 2130837565;

    /**
     * preference drawable
     */
    public static final int selector_preference_bg = 2130837566;

    public static final int selector_preference_title = 2130837567;

    /**
     * 紫色按钮背景
     */
    public static final int selector_purple_btn = 2130837835;

    public static final int selector_rate_star = 2130837568;

    public static final int selector_recycler_item_bg = 2130837740;

    public static final int selector_rubbish_clean_btn_bg = 2130837741;

    public static final int selector_rubbish_clean_btn_bg_blue = 2130837836;

    public static final int selector_setting_item_bg = 2130837837;

    public static final int selector_white_button = 2130837569;

    public static final int selector_white_list_add_floating_button = 2130837838;

    public static final int setting_icon = 2130837743;

    public static final int shape_applock_oval_bebebe = 2130837839;

    public static final int shape_applock_oval_rectangle = 2130837840;

    public static final int shape_applock_oval_stroke_bebebe = 2130837841;

    public static final int shape_applock_search_cursor = 2130837842;

    public static final int shape_boost_progress_bg = 2130837843;

    public static final int shape_boost_top_banner = 2130837844;

    public static final int shape_clean_progress_bg = 2130837845;

    public static final int shape_gradient_app_clean_card = 2130837846;

    public static final int shape_gradient_bg_up = 2130837847;

    public static final int shape_gradient_blue = 2130837848;

    public static final int shape_gradient_red = 2130837849;

    public static final int shape_gradient_result_card = 2130837850;

    public static final int shape_line_33ffffff = 2130837851;

    public static final int shape_new_app_lock = 2130837852;

    public static final int shape_oval_bg_audio = 2130837853;

    public static final int shape_oval_bg_file = 2130837854;

    public static final int shape_oval_bg_voice_note = 2130837855;

    public static final int shape_oval_white = 2130837856;

    public static final int shape_rectage_ad_bg = 2130838017;

    public static final int shape_rectangle_bg_audio = 2130837857;

    public static final int shape_rectangle_bg_btn = 2130837858;

    public static final int shape_rectangle_bg_btn2 = 2130837859;

    public static final int shape_rectangle_bg_cache = 2130837860;

    public static final int shape_rectangle_bg_file = 2130837861;

    public static final int shape_rectangle_bg_image = 2130837862;

    public static final int shape_rectangle_bg_video = 2130837863;

    public static final int shape_rectangle_bg_voice_note = 2130837864;

    public static final int shape_whatsapp_clean_bg = 2130837865;

    public static final int shaped_color_bg = 2130837744;

    public static final int shaped_color_bg_1a99ff = 2130837745;

    public static final int shaped_mask_bg = 2130837746;

    public static final int shuffle_selector_purple_round_btn = 2130838018;

    public static final int sl_dialog_locker_guide_rect_corner_bg = 2130838019;

    public static final int sl_locker_guide_invite = 2130838020;

    public static final int sl_selector_btn_close = 2130838021;

    public static final int sl_selector_text_color_purple = 2130838022;

    public static final int small_trash_icon = 2130837747;

    public static final int smart_lock_guide_bg_image = 2130838023;

    public static final int smart_lock_guide_button_bg = 2130838024;

    public static final int smart_lock_guide_phone_image = 2130838025;

    public static final int smartlocker_close = 2130838026;

    public static final int snow_flake = 2130837592;

    public static final int splash_welocome = 2130838027;

    public static final int stars_in_sky = 2130837866;

    public static final int superman = 2130837570;

    public static final int switch_applock_thumb = 2130837867;

    public static final int switch_applock_thumb_off = 2130837868;

    public static final int switch_applock_thumb_on = 2130837869;

    public static final int switch_applock_track = 2130837870;

    public static final int switch_applock_track_off = 2130837871;

    public static final int switch_applock_track_on = 2130837872;

    public static final int switch_thumb = 2130837571;

    public static final int switch_track = 2130837572;

    public static final int switch_track_off = 2130837573;

    public static final int switch_track_on = 2130837574;

    public static final int system_cache_icon = 2130837748;

    public static final int theme_using_bg = 2130837593;

    public static final int theme_using_pressed_bg = 2130837594;

    public static final int tips_bg_whole = 2130837575;

    public static final int tips_bottom = 2130837750;

    public static final int tips_ignore = 2130837751;

    public static final int today_rc_back = 2130838028;

    public static final int today_rc_back_bg = 2130838029;

    public static final int today_rc_card_bg = 2130838030;

    public static final int today_rc_h5_banner = 2130838031;

    public static final int today_rc_icon = 2130838032;

    public static final int today_rc_notification_bg = 2130838033;

    public static final int today_rc_selector_btn_blue = 2130838034;

    public static final int today_rc_smallicon = 2130838035;

    public static final int touchable_background_gray = 2130838036;

    public static final int uma_common_dialog_bg = 2130837983;

    public static final int uma_common_dialog_bottom_bg = 2130837984;

    public static final int uma_common_dialog_button_bg = 2130838014;

    public static final int uma_selector_common_dialog_item = 2130838015;

    public static final int uma_selector_common_dialog_strong_introduce_button = 2130838037;

    public static final int uninstall_cleaner_bg_btn_5cbff9 = 2130838038;

    public static final int uninstall_cleaner_bg_btn_cfcfcf = 2130838039;

    public static final int uninstall_cleaner_bg_round_bottom_white = 2130838040;

    public static final int uninstall_cleaner_bg_round_white = 2130838041;

    public static final int uninstall_cleaner_bg_top_title = 2130838042;

    public static final int uninstall_cleaner_ic_cleaned = 2130838043;

    public static final int uninstall_cleaner_ic_close = 2130838044;

    public static final int uninstall_cleaner_ic_uninstall = 2130838045;

    public static final int uninstall_cleaner_vacuum = 2130838046;

    public static final int uninstall_cleaner_vacuum_bg = 2130838047;

    /**
     * close button for update dialog
     */
    public static final int update_dialog_close = 2130837578;

    /**
     * close button for update dialog when pressed
     */
    public static final int update_dialog_close_press = 2130837579;

    public static final int wa_background_img_transparent = 2130837873;

    public static final int whatsapp_clean_top_banner = 2130837875;

    public static final int whatsapp_ic_color = 2130837876;

    public static final int white_list_add = 2130837877;

    public static final int white_list_arrow = 2130837878;

    public static final int white_list_empty_img = 2130837879;

    public static final int whitelist_tipes = 2130837580;
  }
}
