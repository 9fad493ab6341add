/*
 * Holds integer identifiers for string resources, one public static int field per resource name,
 * so code can pass a field such as abc_search_hint wherever an int resource identifier is
 * expected. The fields are set in the order they are written when the class is first initialized,
 * which happens on the first read of any field. No method here reads or changes them; the class
 * only supplies values.
 */
package com.vivo.vasf.base;

/**
 * The class is final and has only a private constructor, so it cannot be subclassed or
 * instantiated, and every member is reached statically, as in R$string.chip_text.
 */
public final class R$string {
    /**
     * The fields are not final, so javac does not inline their values into callers: each read
     * loads the field at run time, and none of them can be a switch case label, because that needs
     * a constant expression.
     */
    public static int abc_action_bar_home_description = 2131755008;
    public static int abc_action_bar_up_description = 2131755009;
    public static int abc_action_menu_overflow_description = 2131755010;
    public static int abc_action_mode_done = 2131755011;
    public static int abc_activity_chooser_view_see_all = 2131755012;
    /**
     * Because the constructor is private and empty, new R$string() does not compile outside this
     * class; placing it between field declarations does not change the order in which the static
     * fields are initialized.
     */
    private R$string() {
    }

    /**
     * Within this run each value is the previous one plus one, so 2131755012 above is followed by
     * 2131755013 here.
     */
    public static int abc_activitychooserview_choose_application = 2131755013;
    public static int abc_capital_off = 2131755014;
    public static int abc_capital_on = 2131755015;
    public static int abc_menu_alt_shortcut_label = 2131755016;
    public static int abc_menu_ctrl_shortcut_label = 2131755017;
    public static int abc_menu_delete_shortcut_label = 2131755018;
    public static int abc_menu_enter_shortcut_label = 2131755019;
    public static int abc_menu_function_shortcut_label = 2131755020;
    public static int abc_menu_meta_shortcut_label = 2131755021;
    public static int abc_menu_shift_shortcut_label = 2131755022;
    public static int abc_menu_space_shortcut_label = 2131755023;
    public static int abc_menu_sym_shortcut_label = 2131755024;
    public static int abc_prepend_shortcut_label = 2131755025;
    public static int abc_search_hint = 2131755026;
    public static int abc_searchview_description_clear = 2131755027;
    public static int abc_searchview_description_query = 2131755028;
    public static int abc_searchview_description_search = 2131755029;
    public static int abc_searchview_description_submit = 2131755030;
    public static int abc_searchview_description_voice = 2131755031;
    public static int abc_shareactionprovider_share_with = 2131755032;
    public static int abc_shareactionprovider_share_with_application = 2131755033;
    public static int abc_toolbar_collapse_description = 2131755034;
    /**
     * The sequence jumps here from 2131755034 to 2131755132, a gap of 98, so one identifier can
     * never be derived from another by adding an offset; read each one by its own field name.
     */
    public static int appbar_scrolling_view_behavior = 2131755132;
    public static int bottom_sheet_behavior = 2131755162;
    public static int bottomsheet_action_expand_halfway = 2131755163;
    public static int character_counter_content_description = 2131755210;
    public static int character_counter_overflowed_content_description = 2131755211;
    public static int character_counter_pattern = 2131755212;
    public static int chip_text = 2131755226;
    public static int clear_text_end_icon_content_description = 2131755233;
    /**
     * Listing the fields by name in ASCII order also lists their values in ascending order, as
     * with abc_search_hint at 2131755026 just before abc_searchview_description_clear at
     * 2131755027.
     */
    public static int error_icon_content_description = 2131755663;
    public static int exposed_dropdown_menu_content_description = 2131755675;
    public static int fab_transformation_scrim_behavior = 2131755692;
    public static int fab_transformation_sheet_behavior = 2131755693;
    public static int hide_bottom_view_on_scroll_behavior = 2131755772;
    public static int icon_content_description = 2131755786;
    public static int item_view_role_description = 2131755846;
    /**
     * The material_ fields form one unbroken run from 2131756006 to 2131756025, which is 20
     * identifiers for 20 fields.
     */
    public static int material_clock_display_divider = 2131756006;
    public static int material_clock_toggle_content_description = 2131756007;
    public static int material_hour_selection = 2131756008;
    public static int material_hour_suffix = 2131756009;
    public static int material_minute_selection = 2131756010;
    public static int material_minute_suffix = 2131756011;
    public static int material_motion_easing_accelerated = 2131756012;
    public static int material_motion_easing_decelerated = 2131756013;
    public static int material_motion_easing_emphasized = 2131756014;
    public static int material_motion_easing_linear = 2131756015;
    public static int material_motion_easing_standard = 2131756016;
    public static int material_slider_range_end = 2131756017;
    public static int material_slider_range_start = 2131756018;
    public static int material_timepicker_am = 2131756019;
    public static int material_timepicker_clock_mode_description = 2131756020;
    public static int material_timepicker_hour = 2131756021;
    public static int material_timepicker_minute = 2131756022;
    public static int material_timepicker_pm = 2131756023;
    public static int material_timepicker_select_time = 2131756024;
    public static int material_timepicker_text_input_mode_description = 2131756025;
    /**
     * The mtrl_ fields run without a gap from 2131756072 to 2131756106, which is 35 identifiers
     * for 35 fields.
     */
    public static int mtrl_badge_numberless_content_description = 2131756072;
    public static int mtrl_chip_close_icon_content_description = 2131756073;
    public static int mtrl_exceed_max_badge_number_content_description = 2131756074;
    public static int mtrl_exceed_max_badge_number_suffix = 2131756075;
    public static int mtrl_picker_a11y_next_month = 2131756076;
    public static int mtrl_picker_a11y_prev_month = 2131756077;
    public static int mtrl_picker_announce_current_selection = 2131756078;
    public static int mtrl_picker_cancel = 2131756079;
    public static int mtrl_picker_confirm = 2131756080;
    public static int mtrl_picker_date_header_selected = 2131756081;
    public static int mtrl_picker_date_header_title = 2131756082;
    public static int mtrl_picker_date_header_unselected = 2131756083;
    public static int mtrl_picker_day_of_week_column_header = 2131756084;
    public static int mtrl_picker_invalid_format = 2131756085;
    public static int mtrl_picker_invalid_format_example = 2131756086;
    public static int mtrl_picker_invalid_format_use = 2131756087;
    public static int mtrl_picker_invalid_range = 2131756088;
    public static int mtrl_picker_navigate_to_year_description = 2131756089;
    public static int mtrl_picker_out_of_range = 2131756090;
    public static int mtrl_picker_range_header_only_end_selected = 2131756091;
    public static int mtrl_picker_range_header_only_start_selected = 2131756092;
    public static int mtrl_picker_range_header_selected = 2131756093;
    public static int mtrl_picker_range_header_title = 2131756094;
    public static int mtrl_picker_range_header_unselected = 2131756095;
    public static int mtrl_picker_save = 2131756096;
    public static int mtrl_picker_text_input_date_hint = 2131756097;
    public static int mtrl_picker_text_input_date_range_end_hint = 2131756098;
    public static int mtrl_picker_text_input_date_range_start_hint = 2131756099;
    public static int mtrl_picker_text_input_day_abbr = 2131756100;
    public static int mtrl_picker_text_input_month_abbr = 2131756101;
    public static int mtrl_picker_text_input_year_abbr = 2131756102;
    public static int mtrl_picker_toggle_to_calendar_input_mode = 2131756103;
    public static int mtrl_picker_toggle_to_day_selection = 2131756104;
    public static int mtrl_picker_toggle_to_text_input_mode = 2131756105;
    public static int mtrl_picker_toggle_to_year_selection = 2131756106;
    /**
     * The run breaks between neighbouring names here: this field is 2131756263 and
     * path_password_eye is 2131756265, and no field in the class holds 2131756264.
     */
    public static int password_toggle_content_description = 2131756263;
    public static int path_password_eye = 2131756265;
    public static int path_password_eye_mask_strike_through = 2131756266;
    public static int path_password_eye_mask_visible = 2131756267;
    public static int path_password_strike_through = 2131756268;
    public static int search_menu_title = 2131756462;
    /**
     * This is the largest value, so every identifier in the class lies between 2131755008 and
     * 2131756607.
     */
    public static int status_bar_notification_info_overflow = 2131756607;
}
