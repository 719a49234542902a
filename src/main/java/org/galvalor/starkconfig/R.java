package org.galvalor.starkconfig;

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
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    public static final class id {
        public static final int action_container = 2131493324;
        public static final int bottom = 2131492919;
        public static final int icon = 2131493137;
        public static final int middle = 2131492910;
        public static final int none = 2131492899;
        public static final int normal = 2131492912;
        public static final int shortcut = 2131493505;
        public static final int time = 2131493420;
        public static final int title = 2131492947;
        public static final int top = 2131492921;
    }

    public static final class integer {
    }

    public static final class layout {
    }

    public static final class string {
    }

    public static final class style {
    }

    public static final class styleable {
    }
}
