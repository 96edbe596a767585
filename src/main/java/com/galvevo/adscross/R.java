package com.galvevo.adscross;

public final class R {

    public static final class drawable {
        public static final int blocks = 2130837505;
        public static final int lines = 2130837565;
        public static final int plunger = 2130837566;
        public static final int sg3d = 2130837571;
        public static final int snow = 2130837572;
        public static final int sr = 2130837573;
        public static final int terra = 2130837574;
    }

    public static final class layout {
        public static final int crosspromoter_list = 2130903040;
        public static final int crosspromoter_main = 2130903041;
    }

    public static final class id {
        public static final int title = 2131230763;
        public static final int img = 2131230762;
        public static final int detail = 2131230764;
    }
}
