/*
 * Lists integer identifiers for dimension resources in the Android R-class form, each resolved to
 * a size through Android's Resources lookups. The class holds no sizes itself. Groups cover
 * global-theme padding, unsuffixed moveboolbutton sizes, the per-suffix vmoveboolbutton geometry
 * (bg, ring, padding, diffuse light), vos5moveboolbutton sizes and vprogressbar circle and
 * horizontal sizes. Fields are static and non-final, so callers read the value at run time.
 */
package com.torviria.widget.components;

public final class R$dimen {
    /**
     * The two global-theme paddings are a top/bottom pair with no version suffix.
     */
    public static int globaltheme_moveboolbutton_bottompadding = 0x7f0701cd;
    public static int globaltheme_moveboolbutton_toppadding = 0x7f0701ce;
    /**
     * Each moveboolbutton size has a plain entry and a vos7_0 entry. A caller picking by suffix
     * needs the plain one as the other case.
     */
    public static int moveboolbutton_bg_off_width = 0x7f070313;
    public static int moveboolbutton_bg_off_width_vos7_0 = 0x7f070314;
    public static int moveboolbutton_bg_on_height = 0x7f070315;
    public static int moveboolbutton_bg_on_height_vos7_0 = 0x7f070316;
    public static int moveboolbutton_radius_endX = 0x7f070317;
    /**
     * The maxR and minR entries are a named pair. The shown code holds only IDs, so any ordering
     * between the two sizes lives in the resources.
     */
    public static int moveboolbutton_thumb_maxR = 0x7f070318;
    public static int moveboolbutton_thumb_minR = 0x7f070319;
    public static int moveboolbutton_thumb_off_feedback_radius = 0x7f07031a;
    public static int moveboolbutton_thumb_on_feedback_radius = 0x7f07031b;
    public static int torviria_progress_mtrl_progress_indicator_inset = 0x7f070650;
    public static int torviria_progress_mtrl_progress_size = 0x7f070651;
    public static int torviria_progress_mtrl_progress_track_thickness = 0x7f070652;
    public static int torviria_progress_mtrl_progress_track_trackcorner_radius = 0x7f070653;
    /**
     * Most vmoveboolbutton measurements come in three variants: rom15_0, vos6_0 and vos7_0.
     */
    public static int torviria_vcomponents_vmoveboolbutton_bg_height_rom15_0 = 0x7f070672;
    public static int torviria_vcomponents_vmoveboolbutton_bg_height_vos6_0 = 0x7f070673;
    public static int torviria_vcomponents_vmoveboolbutton_bg_height_vos7_0 = 0x7f070674;
    public static int torviria_vcomponents_vmoveboolbutton_bg_off_height_rom15_0 = 0x7f070675;
    public static int torviria_vcomponents_vmoveboolbutton_bg_off_height_vos6_0 = 0x7f070676;
    public static int torviria_vcomponents_vmoveboolbutton_bg_off_height_vos7_0 = 0x7f070677;
    public static int torviria_vcomponents_vmoveboolbutton_bg_off_line_width_rom15_0 = 0x7f070678;
    public static int torviria_vcomponents_vmoveboolbutton_bg_off_line_width_vos6_0 = 0x7f070679;
    public static int torviria_vcomponents_vmoveboolbutton_bg_off_line_width_vos7_0 = 0x7f07067a;
    public static int torviria_vcomponents_vmoveboolbutton_bg_width_rom15_0 = 0x7f07067b;
    public static int torviria_vcomponents_vmoveboolbutton_bg_width_vos6_0 = 0x7f07067c;
    public static int torviria_vcomponents_vmoveboolbutton_bg_width_vos7_0 = 0x7f07067d;
    /**
     * Diffuse light sizes use rom16_0 and vos7_0 instead of the usual three suffixes.
     */
    public static int torviria_vcomponents_vmoveboolbutton_diffuse_light_blur_radius_rom16_0 = 0x7f07067e;
    public static int torviria_vcomponents_vmoveboolbutton_diffuse_light_blur_radius_vos7_0 = 0x7f07067f;
    public static int torviria_vcomponents_vmoveboolbutton_diffuse_light_offset_xy_rom16_0 = 0x7f070680;
    public static int torviria_vcomponents_vmoveboolbutton_diffuse_light_offset_xy_vos7_0 = 0x7f070681;
    public static int torviria_vcomponents_vmoveboolbutton_padding_left_rom15_0 = 0x7f070682;
    /**
     * The hot_zoon entries, spelled as they stand, are extra rom15_0 padding variants with no vos
     * counterpart.
     */
    public static int torviria_vcomponents_vmoveboolbutton_padding_left_rom15_0_hot_zoon = 0x7f070683;
    public static int torviria_vcomponents_vmoveboolbutton_padding_left_vos6_0 = 0x7f070684;
    public static int torviria_vcomponents_vmoveboolbutton_padding_left_vos7_0 = 0x7f070685;
    /**
     * Right padding exists only for vos7_0, unlike left and top padding.
     */
    public static int torviria_vcomponents_vmoveboolbutton_padding_right_vos7_0 = 0x7f070686;
    public static int torviria_vcomponents_vmoveboolbutton_padding_top_rom15_0 = 0x7f070687;
    public static int torviria_vcomponents_vmoveboolbutton_padding_top_rom15_0_hot_zoon = 0x7f070688;
    public static int torviria_vcomponents_vmoveboolbutton_padding_top_vos6_0 = 0x7f070689;
    public static int torviria_vcomponents_vmoveboolbutton_padding_top_vos7_0 = 0x7f07068a;
    public static int torviria_vcomponents_vmoveboolbutton_ring_line_width_rom15_0 = 0x7f07068b;
    public static int torviria_vcomponents_vmoveboolbutton_ring_line_width_vos6_0 = 0x7f07068c;
    public static int torviria_vcomponents_vmoveboolbutton_ring_line_width_vos7_0 = 0x7f07068d;
    public static int torviria_vcomponents_vmoveboolbutton_ring_off_r_rom15_0 = 0x7f07068e;
    public static int torviria_vcomponents_vmoveboolbutton_ring_off_r_vos6_0 = 0x7f07068f;
    public static int torviria_vcomponents_vmoveboolbutton_ring_off_r_vos7_0 = 0x7f070690;
    public static int torviria_vcomponents_vmoveboolbutton_ring_on_r_rom15_0 = 0x7f070691;
    public static int torviria_vcomponents_vmoveboolbutton_ring_on_r_vos6_0 = 0x7f070692;
    public static int torviria_vcomponents_vmoveboolbutton_ring_on_r_vos7_0 = 0x7f070693;
    /**
     * The vos5moveboolbutton group has its own bg width, bg height and overall height, all with
     * suffix vos5_0.
     */
    public static int torviria_vcomponents_vos5moveboolbutton_bg_height_vos5_0 = 0x7f070694;
    public static int torviria_vcomponents_vos5moveboolbutton_bg_width_vos5_0 = 0x7f070695;
    public static int torviria_vcomponents_vos5moveboolbutton_height_vos5_0 = 0x7f070696;
    /**
     * Circle sizes come in s, m and l forms, each with a matching "ness" entry, plus unsized size
     * and insert entries.
     */
    public static int torviria_vcomponents_vprogressbar_circle_insert = 0x7f070697;
    public static int torviria_vcomponents_vprogressbar_circle_ness_l = 0x7f070698;
    public static int torviria_vcomponents_vprogressbar_circle_ness_m = 0x7f070699;
    public static int torviria_vcomponents_vprogressbar_circle_ness_s = 0x7f07069a;
    public static int torviria_vcomponents_vprogressbar_circle_size = 0x7f07069b;
    public static int torviria_vcomponents_vprogressbar_circle_size_l = 0x7f07069c;
    public static int torviria_vcomponents_vprogressbar_circle_size_m = 0x7f07069d;
    public static int torviria_vcomponents_vprogressbar_circle_size_s = 0x7f07069e;
    public static int torviria_vcomponents_vprogressbar_horizontal_height = 0x7f07069f;
    /**
     * This fos14_0 duration is stored as a dimension resource, so it is read through the dimension
     * lookups rather than an integer lookup.
     */
    public static int torviria_vprogressbar_circle_duration_fos14_0 = 0x7f070770;

    /**
     * The private constructor keeps the class static-only.
     */
    private R$dimen() {
    }
}
