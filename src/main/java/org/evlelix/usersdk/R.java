package org.evlelix.usersdk;

public final class R {

    public static final class anim {
    }

    public static final class attr {
        public static final int drawableSize = 2130772043;
        public static final int switchMinWidth = 2130772072;
        public static final int switchPadding = 2130772073;
        public static final int switchStyle = 2130772078;
        public static final int switchTextAppearance = 2130772076;
        public static final int thumbTextPadding = 2130772071;
        public static final int track = 2130772070;
    }

    public static final class bool {
    }

    public static final class color {
        public static final int white = 2131296266;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230735;
        public static final int activity_vertical_margin = 2131230736;
    }

    public static final class drawable {
        public static final int check_box_back = 2130837630;
        public static final int click_button_back = 2130837632;
        public static final int is_checked = 2130837933;
        public static final int no_checked = 2130837970;
    }

    public static final class id {
        public static final int action_container = 2131493324;
        public static final int app_image = 2131493924;
        public static final int app_title = 2131493925;
        public static final int bottom = 2131492919;
        public static final int checkbox_click_switch = 2131493930;
        public static final int click_button = 2131493927;
        public static final int click_layout = 2131493926;
        public static final int icon = 2131493137;
        public static final int join_module = 2131493931;
        public static final int middle = 2131492910;
        public static final int none = 2131492899;
        public static final int normal = 2131492912;
        public static final int shortcut = 2131493505;
        public static final int span_text = 2131493928;
        public static final int switch_layout = 2131493929;
        public static final int time = 2131493420;
        public static final int title = 2131492947;
        public static final int top = 2131492921;
        public static final int user_view = 2131493093;
    }

    public static final class integer {
    }

    public static final class layout {
        public static final int activity_user = 2130903196;
        public static final int user_view_layout = 2130903293;
    }

    public static final class string {
        public static final int app_name = 2131100273;
        public static final int module_switch = 2131100283;
        public static final int privacy = 2131100284;
        public static final int privacy_ad = 2131100285;
        public static final int privacy_span1 = 2131100286;
        public static final int privacy_span2 = 2131100287;
        public static final int start = 2131100288;
    }

    public static final class style {
        public static final int notAnimation = 2131623993;
    }

    public static final class styleable {
    }
}
