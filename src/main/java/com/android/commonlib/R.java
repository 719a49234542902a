package com.android.commonlib;

public final class R {

    public static final class attr {
        public static final int autoMarquee = 0x7f010030;
        public static final int color_checked = 0x7f010062;
        public static final int color_tick = 0x7f010061;
        public static final int color_unchecked = 0x7f010063;
        public static final int color_unchecked_stroke = 0x7f010064;
        public static final int drawableBottomHeight = 0x7f01002e;
        public static final int drawableBottomWidth = 0x7f01002d;
        public static final int drawableLeftHeight = 0x7f010028;
        public static final int drawableLeftWidth = 0x7f010027;
        public static final int drawableRightHeight = 0x7f01002a;
        public static final int drawableRightWidth = 0x7f010029;
        public static final int drawableTint = 0x7f01002f;
        public static final int drawableTopHeight = 0x7f01002c;
        public static final int drawableTopWidth = 0x7f01002b;
        public static final int duration = 0x7f01005f;
        public static final int iconChar = 0x7f010031;
        public static final int iconColor = 0x7f010033;
        public static final int iconShadowColor = 0x7f010034;
        public static final int iconShadowDx = 0x7f010035;
        public static final int iconShadowDy = 0x7f010036;
        public static final int iconShadowRadius = 0x7f010037;
        public static final int iconSize = 0x7f010032;
        public static final int layoutManager = 0x7f01004d;
        public static final int reverseLayout = 0x7f01004f;
        public static final int spanCount = 0x7f01004e;
        public static final int stackFromEnd = 0x7f010050;
        public static final int stroke_width = 0x7f010060;
    }

    public static final class color {
        public static final int about_app_name_color = 0x7f090057;
        public static final int about_app_name_color_alpha_50 = 0x7f090058;
        public static final int app_clean_card_start = 0x7f09005b;
        public static final int card_desc_text_color = 0x7f090097;
        public static final int color_btn_red_end = 0x7f0900a3;
        public static final int color_btn_red_start = 0x7f0900a4;
        public static final int color_fb_card_start = 0x7f0900a5;
        public static final int color_result_card_start = 0x7f0900ab;
        public static final int color_touch_float_view_circle1 = 0x7f0900ac;
        public static final int color_touch_float_view_circle2 = 0x7f0900ad;
        public static final int color_touch_float_view_circle3 = 0x7f0900ae;
        public static final int default_color_status_bar = 0x7f0900b2;
        public static final int end_blue_color = 0x7f0900b3;
        public static final int setting_base_color = 0x7f0900bf;
        public static final int setting_item_title = 0x7f0900c0;
        public static final int sky_dark_blue = 0x7f0900c1;
        public static final int sky_left_blue = 0x7f0900c2;
        public static final int sky_left_red = 0x7f0900c3;
        public static final int sky_light_blue = 0x7f0900c4;
        public static final int sky_right_blue = 0x7f0900c5;
        public static final int sky_right_red = 0x7f0900c6;
        public static final int start_red_color = 0x7f0900c7;
        public static final int uma_dialog_button_normal = 0x7f090045;
        public static final int uma_dialog_button_pressed_bg = 0x7f090046;
        public static final int uma_dialog_button_strong_introduce_bg = 0x7f090047;
        public static final int uma_dialog_button_strong_introduce_pressed_bg = 0x7f090048;
        public static final int uma_dialog_button_weak_introduce = 0x7f090049;
        public static final int uma_dialog_content = 0x7f09010f;
        public static final int uma_dialog_title = 0x7f090110;
        public static final int uma_text_color = 0x7f090111;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f080060;
        public static final int status_bar_height = 0x7f080070;
        public static final int uma_button_text_size = 0x7f080072;
        public static final int uma_card_button_height = 0x7f080073;
        public static final int uma_depth_z_1 = 0x7f080074;
        public static final int uma_depth_z_2 = 0x7f080075;
        public static final int uma_depth_z_3 = 0x7f080076;
        public static final int uma_dialog_btn_height_min = 0x7f080077;
        public static final int uma_dialog_btn_width_min = 0x7f080078;
        public static final int uma_dialog_shadow_size_max = 0x7f080079;
        public static final int uma_list_item_height_single_line_min = 0x7f08007a;
        public static final int uma_padding = 0x7f08007b;
        public static final int uma_padding_big = 0x7f08007c;
        public static final int uma_padding_extra_small = 0x7f08007d;
        public static final int uma_padding_small = 0x7f08007e;
        public static final int uma_sp12 = 0x7f08007f;
        public static final int uma_sp14 = 0x7f080080;
        public static final int uma_sp16 = 0x7f080081;
        public static final int uma_sp20 = 0x7f080082;
        public static final int uma_system_status_bar_height = 0x7f080083;
        public static final int uma_text_size_group = 0x7f080084;
        public static final int uma_text_size_list = 0x7f080085;
        public static final int uma_text_size_primary = 0x7f080086;
        public static final int uma_text_size_secondary = 0x7f080087;
        public static final int uma_text_size_tip = 0x7f080088;
        public static final int uma_text_size_title = 0x7f080089;
    }

    public static final class drawable {
        public static final int cancel = 0x7f020008;
        public static final int uma_common_dialog_bg = 0x7f0201df;
        public static final int uma_common_dialog_bottom_bg = 0x7f0201e0;
        public static final int uma_common_dialog_button_bg = 0x7f0201fe;
        public static final int uma_selector_common_dialog_item = 0x7f0201ff;
        public static final int uma_selector_common_dialog_strong_introduce_button = 0x7f020215;
    }

    public static final class id {
        public static final int common_dialog_button_container = 0x7f0c0410;
        public static final int common_dialog_close_button = 0x7f0c040f;
        public static final int common_dialog_content = 0x7f0c03e1;
        public static final int common_dialog_negative_button = 0x7f0c0411;
        public static final int common_dialog_positive_button = 0x7f0c0412;
        public static final int common_dialog_strong_introduce_button = 0x7f0c0413;
        public static final int common_dialog_title = 0x7f0c03e0;
        public static final int common_dialog_title_content_container = 0x7f0c040e;
        public static final int common_dialog_top_close_button = 0x7f0c040d;
        public static final int common_dialog_top_image = 0x7f0c040c;
        public static final int common_dialog_view_top_container = 0x7f0c040b;
        public static final int item_touch_helper_previous_elevation = 0x7f0c0002;
        public static final int uma_key_bitmap = 0x7f0c0003;
        public static final int uma_task_id_for_loading_image = 0x7f0c0004;
    }

    public static final class layout {
        public static final int uma_common_dialog = 0x7f0300f8;
    }

    public static final class styleable {
        public static final int[] EnhancedTextView = {R.attr.drawableLeftWidth, R.attr.drawableLeftHeight, R.attr.drawableRightWidth, R.attr.drawableRightHeight, R.attr.drawableTopWidth, R.attr.drawableTopHeight, R.attr.drawableBottomWidth, R.attr.drawableBottomHeight, R.attr.drawableTint, R.attr.autoMarquee};
        public static final int EnhancedTextView_autoMarquee = 9;
        public static final int EnhancedTextView_drawableBottomHeight = 7;
        public static final int EnhancedTextView_drawableBottomWidth = 6;
        public static final int EnhancedTextView_drawableLeftHeight = 1;
        public static final int EnhancedTextView_drawableLeftWidth = 0;
        public static final int EnhancedTextView_drawableRightHeight = 3;
        public static final int EnhancedTextView_drawableRightWidth = 2;
        public static final int EnhancedTextView_drawableTint = 8;
        public static final int EnhancedTextView_drawableTopHeight = 5;
        public static final int EnhancedTextView_drawableTopWidth = 4;
        public static final int[] IconicView = {R.attr.iconChar, R.attr.iconSize, R.attr.iconColor, R.attr.iconShadowColor, R.attr.iconShadowDx, R.attr.iconShadowDy, R.attr.iconShadowRadius};
        public static final int IconicView_iconChar = 0;
        public static final int IconicView_iconColor = 2;
        public static final int IconicView_iconShadowColor = 3;
        public static final int IconicView_iconShadowDx = 4;
        public static final int IconicView_iconShadowDy = 5;
        public static final int IconicView_iconShadowRadius = 6;
        public static final int IconicView_iconSize = 1;
        public static final int[] RecyclerView = {android.R.attr.orientation, R.attr.layoutManager, R.attr.spanCount, R.attr.reverseLayout, R.attr.stackFromEnd};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] SmoothCheckBox = {R.attr.duration, R.attr.stroke_width, R.attr.color_tick, R.attr.color_checked, R.attr.color_unchecked, R.attr.color_unchecked_stroke};
        public static final int SmoothCheckBox_color_checked = 3;
        public static final int SmoothCheckBox_color_tick = 2;
        public static final int SmoothCheckBox_color_unchecked = 4;
        public static final int SmoothCheckBox_color_unchecked_stroke = 5;
        public static final int SmoothCheckBox_duration = 0;
        public static final int SmoothCheckBox_stroke_width = 1;
    }

    public static final class anim {
        public static final int list_item_anim = 0x7f04000b;
        public static final int list_layout_anim = 0x7f04000c;
        public static final int slide_in_bottom = 0x7f040020;
    }

    public static final class style {
        public static final int UMA_CommonDialog = 0x7f0e0022;
    }
}
