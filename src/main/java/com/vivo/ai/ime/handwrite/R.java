package com.vivo.ai.ime.handwrite;

public final class R {

    /**
     * Color resources.
     */
    public static final class color {
        public static int fhw_panel_key_bg_color = 0x7f060107;

        public static int fhw_panel_key_bg_press_color = 0x7f060108;

        public static int hhw_panel_key_bg_color = 0x7f06011c;

        public static int hhw_panel_key_bg_press_color = 0x7f06011d;

        public static int hw_guid_text_color = 0x7f060122;

        public static int hw_guid_text_org_color = 0x7f060123;

        public static int hw_switch_text_color = 0x7f060124;

        private color() {}
    }

    public static final class dimen {
        public static int candidates_toolbar_height = 0x7f0700a8;

        public static int hw_full_horizontal_margin = 0x7f0701db;

        public static int hw_full_horizontal_margin_land = 0x7f0701dc;

        public static int hw_full_vertical_margin = 0x7f0701dd;

        public static int hw_full_vertical_margin_land = 0x7f0701de;

        public static int hw_half_horizontal_margin = 0x7f0701e1;

        public static int hw_half_horizontal_margin_land = 0x7f0701e2;

        public static int hw_half_vertical_margin = 0x7f0701e3;

        public static int hw_half_vertical_margin_land = 0x7f0701e4;

        private dimen() {}
    }

    public static final class id {
        public static int fhw_panel = 0x7f090200;

        public static int full_hand_write_container = 0x7f090230;

        public static int full_hw_symbol_img = 0x7f090231;

        public static int full_symbol_list = 0x7f090232;

        public static int full_symbol_list_layout = 0x7f090233;

        public static int half_hw_container_mainlayout = 0x7f090252;

        public static int half_hw_container_skin_layout = 0x7f090253;

        public static int half_hw_symbol_img = 0x7f090254;

        public static int half_hw_symbol_list = 0x7f090255;

        public static int half_hw_symbol_list_layout = 0x7f090256;

        public static int hand_write_container = 0x7f090257;

        public static int hhwBottomBarLayoutId = 0x7f09025b;

        public static int hw_bt_enter = 0x7f090269;

        public static int hw_bt_kb_ch = 0x7f09026a;

        public static int hw_bt_kb_en = 0x7f09026b;

        public static int hw_bt_kb_num = 0x7f09026c;

        public static int hw_bt_kb_switch = 0x7f09026d;

        public static int hw_bt_space = 0x7f09026e;

        public static int hw_delete = 0x7f090270;

        public static int hw_right_bar = 0x7f090272;

        public static int hw_view = 0x7f090273;

        private id() {}
    }

    public static final class layout {
        public static int full_hw_bottom_bar = 0x7f0c008d;

        public static int full_hw_container_new = 0x7f0c008e;

        public static int half_hw_bottom_bar = 0x7f0c0092;

        public static int half_hw_container_new = 0x7f0c0093;

        public static int hw_right_bar_new = 0x7f0c0096;

        private layout() {}
    }

    /**
     * String resources.
     */
    public static final class string {
        public static int num_kb = 0x7f10048c;

        public static int symbol = 0x7f1006b5;

        public static int symbol_26 = 0x7f1006b6;

        public static int symbol_text_add = 0x7f1006cb;

        private string() {}
    }

}
