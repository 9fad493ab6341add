/*
 * Maps dimension names to int resource ids for toolbars, candidate and compose bars, input panels,
 * dialogs and icons. A caller can pass a field to the Android Resources dimension getters to read
 * the size. The fields are public static but not final, so they are read at run time and cannot
 * serve as switch case labels. Values rise strictly in the order listed.
 */
package com.vivo.ai.ime.core.module.api;

/**
 * The private constructor below limits the class to static access.
 */
public final class R$dimen {
    public static int add_useful_expressions_height = 2131165272;
    /**
     * Neighbouring values are not a rule. bottom_toolbar_height 2131165298 and its _fold variant
     * 2131165299 differ by 1, yet after candidate_bar_height_external 2131165317 the next field
     * jumps to 2131165385. So no id should be computed from another by offset.
     */
    public static int bottom_minibar_height = 2131165296;
    public static int bottom_toolbar_height = 2131165298;
    public static int bottom_toolbar_height_fold = 2131165299;
    public static int candidate_bar_height = 2131165316;
    public static int candidate_bar_height_external = 2131165317;
    public static int common_float_icon_size = 2131165385;
    public static int common_icon_size = 2131165387;
    /**
     * The composebar entries are three separate ids, one per naming variant; choosing among them
     * is left to callers.
     */
    public static int composebar_height = 2131165398;
    public static int composebar_height_single = 2131165399;
    public static int composebar_land_height = 2131165400;
    /**
     * Seven custom_tool_bar heights follow, each its own id; no field here picks a variant.
     */
    public static int custom_tool_bar_height_float_land = 2131165411;
    public static int custom_tool_bar_height_float_vertical = 2131165412;
    public static int custom_tool_bar_height_fold_inner = 2131165413;
    public static int custom_tool_bar_height_fold_inner_land = 2131165414;
    public static int custom_tool_bar_height_landscape = 2131165415;
    public static int custom_tool_bar_height_pad = 2131165416;
    public static int custom_tool_bar_height_vertical = 2131165417;
    /**
     * Dialog sizes come as separate width and height ids, so a caller reading both needs two
     * lookups.
     */
    public static int dialog_kb_layut_choice_height = 2131165469;
    public static int dialog_kb_layut_choice_height_fold = 2131165470;
    public static int dialog_kb_layut_choice_height_land = 2131165471;
    public static int dialog_kb_layut_choice_width = 2131165472;
    public static int dialog_kb_layut_choice_width_land = 2131165473;
    public static int dialog_skin_guide_height = 2131165474;
    public static int dialog_skin_guide_height_fold = 2131165475;
    public static int dialog_skin_guide_height_land = 2131165476;
    public static int dialog_skin_guide_height_land_float = 2131165477;
    public static int dialog_skin_guide_width = 2131165478;
    public static int dialog_skin_guide_width_land = 2131165479;
    public static int dimens_height = 2131165515;
    public static int dimens_width = 2131165516;
    public static int dragbar_height = 2131165524;
    public static int dragbar_height_top_offset = 2131165525;
    public static int external_float_composebar_height = 2131165574;
    public static int extract_edit_height = 2131165581;
    public static int face_search_bar_height = 2131165583;
    /**
     * The float_ group repeats many bar and panel names with a float_ prefix. Each is a distinct
     * id from its unprefixed twin, for example float_candidate_bar_height 2131165590 against
     * candidate_bar_height 2131165316.
     */
    public static int float_add_useful_expressions_height = 2131165588;
    public static int float_bottom_toolbar_height = 2131165589;
    public static int float_candidate_bar_height = 2131165590;
    public static int float_composebar_height = 2131165591;
    public static int float_face_search_bar_height = 2131165592;
    public static int float_full_hw_container_height = 2131165593;
    public static int float_input_height = 2131165594;
    public static int float_input_translate_y = 2131165595;
    public static int float_input_width = 2131165596;
    public static int float_panel_titlebar_height = 2131165598;
    public static int float_panel_titlebar_margin_top = 2131165599;
    /**
     * Listed by value, not by name: float_lorlalio_bar_height 2131165600 sits between 2131165599
     * and 2131165601 although its name sorts before float_panel.
     */
    public static int float_lorlalio_bar_height = 2131165600;
    public static int float_top_toolbar_height = 2131165601;
    public static int float_top_toolbar_margin_bottom = 2131165602;
    public static int float_top_toolbar_margin_top = 2131165603;
    public static int float_translate_bar_height = 2131165604;
    public static int full_hw_container_height = 2131165637;
    public static int full_hw_container_land_height = 2131165638;
    public static int full_hw_container_new_height = 2131165639;
    public static int full_hw_container_pad_height = 2131165640;
    public static int game_input_height = 2131165643;
    public static int game_input_width = 2131165644;
    public static int half_hw_input_height = 2131165647;
    public static int half_hw_input_height_fold = 2131165648;
    public static int half_hw_input_height_new = 2131165649;
    public static int half_hw_input_height_new_fold = 2131165650;
    public static int half_hw_input_land_height = 2131165651;
    public static int hw_guide_height = 2131165663;
    public static int hw_guide_land_height = 2131165664;
    /**
     * The numeric suffixes appear only in the names and do not enter the values, which run
     * 2131165669 to 2131165672.
     */
    public static int ime_input_height_201 = 2131165669;
    public static int ime_input_height_206 = 2131165670;
    public static int ime_input_height_211 = 2131165671;
    public static int ime_input_height_221 = 2131165672;
    public static int ime_input_height_fold_double = 2131165673;
    public static int ime_input_height_fold_single = 2131165674;
    public static int ime_input_height_new_fold_double = 2131165675;
    public static int ime_input_land_height = 2131165676;
    public static int ime_input_pro_height = 2131165677;
    public static int key_feedback_icon_size = 2131165701;
    public static int key_feedback_icon_size_float = 2131165702;
    public static int land_add_useful_expressions_height = 2131165710;
    public static int left_adjust_width = 2131165729;
    public static int left_toolbar_width = 2131165730;
    public static int left_toolbar_width_curvedScreen = 2131165731;
    public static int left_toolbar_width_fold_land = 2131165732;
    public static int left_toolbar_width_fold_vertical = 2131165733;
    /**
     * A gap follows: mini_game_phrase_width is 2131165970 while the next field,
     * pad3_float_input_height, is 2131167481.
     */
    public static int mini_game_input_height = 2131165968;
    public static int mini_game_input_width = 2131165969;
    public static int mini_game_phrase_width = 2131165970;
    /**
     * The pad3_ entries are separate ids from the unprefixed input heights, such as
     * pad3_ime_input_height 2131167485 against ime_input_height_201 2131165669.
     */
    public static int pad3_float_input_height = 2131167481;
    public static int pad3_float_input_width = 2131167482;
    public static int pad3_half_hw_input_height = 2131167483;
    public static int pad3_half_hw_input_land_height = 2131167484;
    public static int pad3_ime_input_height = 2131167485;
    public static int pad3_ime_input_land_height = 2131167486;
    public static int panel_titlebar_height = 2131167510;
    public static int panel_titlebar_land_height = 2131167511;
    public static int panel_titlebar_margin_top = 2131167512;
    /**
     * Icon sizes come in pairs with and without float, and each pair is two ids.
     */
    public static int redtips_float_icon_size = 2131167563;
    public static int redtips_icon_size = 2131167564;
    /**
     * The left and right adjust and toolbar widths use matching suffixes but unrelated values,
     * left_toolbar_width 2131165730 against right_toolbar_width 2131167566. So a right-hand id
     * cannot be derived from the left one.
     */
    public static int right_adjust_width = 2131167565;
    public static int right_toolbar_width = 2131167566;
    public static int right_toolbar_width_curvedScreen = 2131167567;
    public static int right_toolbar_width_fold_land = 2131167568;
    public static int right_toolbar_width_fold_vertical = 2131167569;
    /**
     * Like float_lorlalio_bar_height above, these three are placed by value after
     * right_toolbar_width_fold_vertical 2131167569, not by name.
     */
    public static int lorlalio_bar_close_height = 2131167578;
    public static int lorlalio_bar_close_height_beta = 2131167579;
    public static int lorlalio_bar_height = 2131167580;
    /**
     * Eight space_bootombar ids follow, 2131167667 to 2131167674 in one unbroken run.
     */
    public static int space_bootombar_all_height = 2131167667;
    public static int space_bootombar_fastinput_fold_height = 2131167668;
    public static int space_bootombar_fastinput_height = 2131167669;
    public static int space_bootombar_height = 2131167670;
    public static int space_bootombar_height_big_r = 2131167671;
    public static int space_bootombar_land_height = 2131167672;
    public static int space_bootombar_less_height = 2131167673;
    public static int space_bootombar_three_height = 2131167674;
    /**
     * spilt_float_input_translate_y and its _nav variant are two ids; one field does not stand in
     * for the other.
     */
    public static int spilt_float_input_translate_y = 2131167675;
    public static int spilt_float_input_translate_y_nav = 2131167676;
    public static int split_and_choice_bar_height = 2131167677;
    /**
     * top_toolbar_double_height starts a run of five top_toolbar ids, 2131167726 to 2131167730.
     */
    public static int top_toolbar_double_height = 2131167726;
    public static int top_toolbar_height = 2131167727;
    public static int top_toolbar_land_height = 2131167728;
    public static int top_toolbar_margin_bottom = 2131167729;
    public static int top_toolbar_margin_top = 2131167730;
    /**
     * The last and largest value, 2131167750; nothing is listed after it.
     */
    public static int translate_bar_height = 2131167750;

    /**
     * Private and empty, so the class cannot be instantiated from outside and all access is
     * through the static fields.
     */
    private R$dimen() {
    }
}
