package com.ralrito.iaumodule;

public final class R {

    private R() {}

    public static final class color {
        public static final int color_button_green = 0x7f060110;
        public static final int color_text_update_content = 0x7f06011e;

        private color() {}
    }

    public static final class string {
        public static final int text_update_content = 0x7f1301c2;

        private string() {}
    }
}
