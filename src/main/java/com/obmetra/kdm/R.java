package com.obmetra.kdm;

/**
 * Aapt-generated constants for a typical Android resource table.
 */
public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black = 2130837506;
        public static int ic_launcher_background = 2130837509;
        public static int purple_200 = 2130837512;
        public static int purple_500 = 2130837513;
        public static int purple_700 = 2130837514;
        public static int teal_200 = 2130837515;
        public static int teal_700 = 2130837516;
        public static int white = 2130837519;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 2130968583;
        public static int ic_launcher_foreground = 2130968584;
        public static int no_internet_image = 2130968585;
        public static int splash_background = 2130968599;
        public static int splash_image = 2130968600;
        public static int splash_image1 = 2130968601;
    }

    public static final class font {
        private font() {}

        public static int boboto_thin_italic = 2131034112;
        public static int roboto_black = 2131034113;
        public static int roboto_blackitalic = 2131034114;
        public static int roboto_bold = 2131034115;
        public static int roboto_bolditalic = 2131034116;
        public static int roboto_italic = 2131034117;
        public static int roboto_light = 2131034118;
        public static int roboto_lightitalic = 2131034119;
        public static int roboto_medium = 2131034120;
        public static int roboto_mediumitalic = 2131034121;
        public static int roboto_regular = 2131034122;
        public static int roboto_thin = 2131034123;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131296256;
        public static int ic_launcher_foreground = 2131296257;
        public static int ic_launcher_round = 2131296258;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131361793;
    }

    public static final class style {
        private style() {}

        public static int Theme_Kdm = 2131427336;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2131558400;
        public static int data_extraction_rules = 2131558401;
    }
}
