/*
 * Maps each dimension named for the blank widget to its resource ID, so code can fetch sizes,
 * margins and corners by int handle. Names end in a version-style suffix, and one measurement
 * often appears under several suffixes with distinct IDs, so the caller chooses a variant by
 * choosing the field. The fields are static and not final, so every read goes through the field at
 * runtime instead of a copied constant. The private constructor keeps the class a holder of fields
 * only.
 */
package com.torviria.widget.blank;

/**
 * 资源dimen
 */
public final class R$dimen {
    /**
     * Private and empty, so no instance can be made and all access goes through the static fields.
     */
    private R$dimen() {}

    /**
     * In this block the IDs rise by one per field in name order, from 0x7f070459 to 0x7f07048d.
     */
    public static int torviria_blank_assist_text_margin_top_rom13_5 = 0x7f070459;
    public static int torviria_blank_assist_text_margin_top_vos6_0 = 0x7f07045a;
    public static int torviria_blank_assist_text_size_rom13_5 = 0x7f07045b;
    public static int torviria_blank_assist_text_size_vos6_0 = 0x7f07045c;
    public static int torviria_blank_assist_text_size_vos7_0 = 0x7f07045d;
    public static int torviria_blank_bottom_button_corner_rom13_5 = 0x7f07045e;
    /**
     * marginb and margint are separate entries with adjacent IDs, 0x7f07045f and 0x7f070460.
     */
    public static int torviria_blank_bottom_button_marginb_rom13_5 = 0x7f07045f;
    public static int torviria_blank_bottom_button_margint_rom13_5 = 0x7f070460;
    public static int torviria_blank_bottom_button_min_height_rom13_5 = 0x7f070461;
    /**
     * The min height and min width each have a rom13_5 and a rom16_0 entry, each with its own ID.
     */
    public static int torviria_blank_bottom_button_min_height_rom16_0 = 0x7f070462;
    public static int torviria_blank_bottom_button_min_width_rom13_5 = 0x7f070463;
    public static int torviria_blank_bottom_button_min_width_rom16_0 = 0x7f070464;
    public static int torviria_blank_button_corner_rom13_5 = 0x7f070465;
    public static int torviria_blank_button_horizontal_margin_top_rom13_5 = 0x7f070466;
    public static int torviria_blank_button_margin_left_rom13_5 = 0x7f070467;
    public static int torviria_blank_button_margin_left_vos6_0 = 0x7f070468;
    public static int torviria_blank_button_margin_top_rom13_5 = 0x7f070469;
    public static int torviria_blank_button_margin_top_vos5_0 = 0x7f07046a;
    public static int torviria_blank_button_margin_top_vos6_0 = 0x7f07046b;
    public static int torviria_blank_button_margin_top_vos7_0 = 0x7f07046c;
    public static int torviria_blank_button_padding_rom13_5 = 0x7f07046d;
    public static int torviria_blank_button_padding_vos5_0 = 0x7f07046e;
    public static int torviria_blank_button_padding_vos6_0 = 0x7f07046f;
    public static int torviria_blank_button_size_rom13_5 = 0x7f070470;
    public static int torviria_blank_center_button_height_vos5_0 = 0x7f070471;
    public static int torviria_blank_center_button_height_vos6_0 = 0x7f070472;
    public static int torviria_blank_center_button_height_vos7_0 = 0x7f070473;
    public static int torviria_blank_center_button_horizontal_max_width_rom13_5 = 0x7f070474;
    public static int torviria_blank_center_button_horizontal_max_width_vos6_0 = 0x7f070475;
    public static int torviria_blank_center_button_max_width_rom13_5 = 0x7f070476;
    /**
     * Spelled vos_7_0 with an extra underscore, unlike the vos7_0 fields around it, so the name
     * must be used exactly as written.
     */
    public static int torviria_blank_center_button_max_width_vos_7_0 = 0x7f070477;
    public static int torviria_blank_center_button_min_height_rom13_5 = 0x7f070478;
    public static int torviria_blank_center_button_min_width_rom13_5 = 0x7f070479;
    public static int torviria_blank_center_button_width_vos5_0 = 0x7f07047a;
    public static int torviria_blank_center_button_width_vos6_0 = 0x7f07047b;
    public static int torviria_blank_center_button_width_vos7_0 = 0x7f07047c;
    public static int torviria_blank_icon_max_rom13_5 = 0x7f07047d;
    public static int torviria_blank_icon_min_rom13_5 = 0x7f07047e;
    public static int torviria_blank_icon_min_vos6_0 = 0x7f07047f;
    public static int torviria_blank_icon_min_vos7_0 = 0x7f070480;
    public static int torviria_blank_margin_rom13_5 = 0x7f070481;
    public static int torviria_blank_margin_vos6_0 = 0x7f070482;
    /**
     * Uses os_6_0, not vos6_0; this field and the next are distinct entries with their own IDs.
     */
    public static int torviria_blank_second_button_margin_top_os_6_0 = 0x7f070483;
    public static int torviria_blank_second_button_margin_top_vos6_0 = 0x7f070484;
    public static int torviria_blank_second_button_margin_top_vos7_0 = 0x7f070485;
    public static int torviria_blank_text_horizontal_margin_top_rom13_5 = 0x7f070486;
    public static int torviria_blank_text_margin_top_rom13_5 = 0x7f070487;
    public static int torviria_blank_text_margin_top_vos6_0 = 0x7f070488;
    public static int torviria_blank_text_margin_top_vos7_0 = 0x7f070489;
    public static int torviria_blank_text_size_rom13_5 = 0x7f07048a;
    public static int torviria_blank_text_size_vos5_0 = 0x7f07048b;
    public static int torviria_blank_text_size_vos6_0 = 0x7f07048c;
    public static int torviria_blank_text_size_vos7_0 = 0x7f07048d;
    /**
     * Entries with the pad prefix form a second run starting at 0x7f070643, apart from the block
     * above, and every one of them uses the rom13_5 suffix.
     */
    public static int torviria_pad_blank_assist_text_size_rom13_5 = 0x7f070643;
    /**
     * These four bottom margins are split by has or no navigation and by landscape or portrait,
     * and the caller picks one field per combination; for example, no navigation in portrait is
     * 0x7f070647.
     */
    public static int torviria_pad_blank_bottom_button_marginb_has_navigation_landscape_rom13_5 = 0x7f070644;
    public static int torviria_pad_blank_bottom_button_marginb_has_navigation_portrait_rom13_5 = 0x7f070645;
    public static int torviria_pad_blank_bottom_button_marginb_no_navigation_landscape_rom13_5 = 0x7f070646;
    public static int torviria_pad_blank_bottom_button_marginb_no_navigation_portrait_rom13_5 = 0x7f070647;
    public static int torviria_pad_blank_bottom_button_margint_rom13_5 = 0x7f070648;
    public static int torviria_pad_blank_button_margin_top_rom13_5 = 0x7f070649;
    public static int torviria_pad_blank_center_button_max_width_rom13_5 = 0x7f07064a;
    public static int torviria_pad_blank_center_button_min_height_rom13_5 = 0x7f07064b;
    public static int torviria_pad_blank_center_button_min_width_rom13_5 = 0x7f07064c;
    public static int torviria_pad_blank_icon_min_rom13_5 = 0x7f07064d;
    public static int torviria_pad_blank_text_margin_top_rom13_5 = 0x7f07064e;
    /**
     * The last entry, 0x7f07064f, closes the pad run.
     */
    public static int torviria_pad_blank_text_size_rom13_5 = 0x7f07064f;
}
