/*
 * Lists integer identifiers for color resources in the Android R-class form, one public static
 * field per color name, each value resolved to an actual color through Android's Resources
 * lookups. The class itself stores no colors. Fields fall into prefix groups: progressbar colors,
 * moveboolbutton colors split into bg, ring, thumb and loading parts with beginColor and endColor
 * pairs, then vmoveboolbutton, vos5moveboolbutton and the fos14_0 vprogressbar colors. Within each
 * group, a suffix such as rom13_5, rom15_0, vos6_0 or vos7_0 picks one variant. There is no shared
 * state beyond these fields and no call order.
 */
package com.torviria.widget.components;

/**
 * Final with a private constructor, so it is never instantiated or subclassed and every field is
 * read statically. The fields are not final, so they are not compile-time constants: callers read
 * the current value at run time, and reassigning one would point every later lookup at a different
 * resource.
 */
public final class R$color {
    /**
     * Circle colors come in four variants: rom14_0, rom15_0, rom16_0 and vos7_0. The point_color
     * group further down has the same four suffixes, so the two groups can be chosen with one
     * suffix.
     */
    public static int torviria_progressbar_circle_color_rom14_0 = 0x7f06039a;
    public static int torviria_progressbar_circle_color_rom15_0 = 0x7f06039b;
    public static int torviria_progressbar_circle_color_rom16_0 = 0x7f06039c;
    public static int torviria_progressbar_circle_color_vos7_0 = 0x7f06039d;
    /**
     * These two rom12 entries do not follow the group_suffix pattern of their neighbours and have
     * no variants for other suffixes.
     */
    public static int torviria_progressbar_color_internet_center_light_rom12 = 0x7f06039e;
    public static int torviria_progressbar_color_progressbar_bottom_light_rom12 = 0x7f06039f;
    /**
     * Horizontal background has six variants: rom13_5, rom14_0, rom15_0, rom16_0, vos4_0 and
     * vos7_0. The horizontal progress group below has only four, with no rom14_0 or rom16_0 entry,
     * so a suffix that works for one group is not guaranteed to exist in another.
     */
    public static int torviria_progressbar_horizontal_background_rom13_5 = 0x7f0603a0;
    public static int torviria_progressbar_horizontal_background_rom14_0 = 0x7f0603a1;
    public static int torviria_progressbar_horizontal_background_rom15_0 = 0x7f0603a2;
    public static int torviria_progressbar_horizontal_background_rom16_0 = 0x7f0603a3;
    public static int torviria_progressbar_horizontal_background_vos4_0 = 0x7f0603a4;
    public static int torviria_progressbar_horizontal_background_vos7_0 = 0x7f0603a5;
    public static int torviria_progressbar_horizontal_progress_rom13_5 = 0x7f0603a6;
    public static int torviria_progressbar_horizontal_progress_rom15_0 = 0x7f0603a7;
    public static int torviria_progressbar_horizontal_progress_vos4_0 = 0x7f0603a8;
    public static int torviria_progressbar_horizontal_progress_vos7_0 = 0x7f0603a9;
    /**
     * Second color exists for rom13_5, rom15_0 and vos7_0. The vos4_0 member of this set is named
     * without "_color", so it must be referenced by its exact name.
     */
    public static int torviria_progressbar_horizontal_second_color_rom13_5 = 0x7f0603aa;
    public static int torviria_progressbar_horizontal_second_color_rom15_0 = 0x7f0603ab;
    public static int torviria_progressbar_horizontal_second_color_vos7_0 = 0x7f0603ac;
    public static int torviria_progressbar_horizontal_second_vos4_0 = 0x7f0603ad;
    /**
     * Point colors use the same four suffixes as the circle colors above.
     */
    public static int torviria_progressbar_point_color_rom14_0 = 0x7f0603ae;
    public static int torviria_progressbar_point_color_rom15_0 = 0x7f0603af;
    public static int torviria_progressbar_point_color_rom16_0 = 0x7f0603b0;
    public static int torviria_progressbar_point_color_vos7_0 = 0x7f0603b1;
    /**
     * The values jump from 0x7f0603b1 to 0x7f060400 here. IDs in this table ascend but are not
     * contiguous, so adding 1 to a neighbour's ID, for example 0x7f0603b1 + 1 = 0x7f0603b2, does
     * not give a field listed here. Always reference the field by name. Background begin colors
     * add day_mode and night_mode variants for rom14_0, and a high_contrast_mode variant exists
     * only for vos7_0.
     */
    public static int torviria_vcomponents_moveboolbutton_bg_beginColor_day_mode_rom14_0 = 0x7f060400;
    public static int torviria_vcomponents_moveboolbutton_bg_beginColor_high_contrast_mode_vos7_0 = 0x7f060401;
    public static int torviria_vcomponents_moveboolbutton_bg_beginColor_night_mode_rom14_0 = 0x7f060402;
    public static int torviria_vcomponents_moveboolbutton_bg_beginColor_rom13_5 = 0x7f060403;
    public static int torviria_vcomponents_moveboolbutton_bg_beginColor_rom14_0 = 0x7f060404;
    public static int torviria_vcomponents_moveboolbutton_bg_beginColor_rom15_0 = 0x7f060405;
    /**
     * End colors have day_mode and night_mode variants for both rom14_0 and rom15_0, while begin
     * colors have them only for rom14_0. The pairs are therefore not symmetric across suffixes.
     */
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_day_mode_rom14_0 = 0x7f060406;
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_day_mode_rom15_0 = 0x7f060407;
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_night_mode_rom14_0 = 0x7f060408;
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_night_mode_rom15_0 = 0x7f060409;
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_rom13_5 = 0x7f06040a;
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_rom14_0 = 0x7f06040b;
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_rom15_0 = 0x7f06040c;
    /**
     * Loading colors exist only for rom15_0, and the ring end color here has no matching loading
     * ring begin entry.
     */
    public static int torviria_vcomponents_moveboolbutton_loading_beginColor_rom15_0 = 0x7f06040d;
    public static int torviria_vcomponents_moveboolbutton_loading_endColor_rom15_0 = 0x7f06040e;
    public static int torviria_vcomponents_moveboolbutton_loading_ring_endColor_rom15_0 = 0x7f06040f;
    /**
     * Ring colors repeat the bg pattern and add disable variants for rom13_5 on both the begin and
     * end sides.
     */
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_day_mode_rom14_0 = 0x7f060410;
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_disable_rom13_5 = 0x7f060411;
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_high_contrast_mode_vos7_0 = 0x7f060412;
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_night_mode_rom14_0 = 0x7f060413;
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_rom13_5 = 0x7f060414;
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_rom14_0 = 0x7f060415;
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_rom15_0 = 0x7f060416;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_day_mode_rom14_0 = 0x7f060417;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_day_mode_rom15_0 = 0x7f060418;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_disable_rom13_5 = 0x7f060419;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_night_mode_rom14_0 = 0x7f06041a;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_night_mode_rom15_0 = 0x7f06041b;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_rom13_5 = 0x7f06041c;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_rom14_0 = 0x7f06041d;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_rom15_0 = 0x7f06041e;
    /**
     * Thumb colors follow the ring pattern. The end side alone adds a rom16_0 entry, so a rom16_0
     * thumb begin color has no field here.
     */
    public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_day_mode_rom14_0 = 0x7f06041f;
    public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_disable_rom13_5 = 0x7f060420;
    public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_night_mode_rom14_0 = 0x7f060421;
    public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom13_5 = 0x7f060422;
    public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom14_0 = 0x7f060423;
    public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom15_0 = 0x7f060424;
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_day_mode_rom14_0 = 0x7f060425;
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_disable_rom13_5 = 0x7f060426;
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_night_mode_rom14_0 = 0x7f060427;
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_rom13_5 = 0x7f060428;
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_rom14_0 = 0x7f060429;
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_rom15_0 = 0x7f06042a;
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_rom16_0 = 0x7f06042b;
    /**
     * The vmoveboolbutton group uses vos6_0 and vos7_0 suffixes instead of the rom ones. Day and
     * night variants for bg exist only for vos7_0, and for ring and thumb only for vos6_0.
     */
    public static int torviria_vcomponents_vmoveboolbutton_bg_beginColor_day_mode_vos7_0 = 0x7f06042c;
    public static int torviria_vcomponents_vmoveboolbutton_bg_beginColor_night_mode_vos7_0 = 0x7f06042d;
    public static int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos6_0 = 0x7f06042e;
    public static int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos7_0 = 0x7f06042f;
    public static int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos6_0 = 0x7f060430;
    public static int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos7_0 = 0x7f060431;
    /**
     * Material colors carry no version suffix, only a plain, day and night form.
     */
    public static int torviria_vcomponents_vmoveboolbutton_material_color = 0x7f060432;
    public static int torviria_vcomponents_vmoveboolbutton_material_color_day = 0x7f060433;
    public static int torviria_vcomponents_vmoveboolbutton_material_color_night = 0x7f060434;
    public static int torviria_vcomponents_vmoveboolbutton_ring_beginColor_day_mode_vos6_0 = 0x7f060435;
    public static int torviria_vcomponents_vmoveboolbutton_ring_beginColor_night_mode_vos6_0 = 0x7f060436;
    public static int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos6_0 = 0x7f060437;
    public static int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos7_0 = 0x7f060438;
    public static int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos6_0 = 0x7f060439;
    public static int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos7_0 = 0x7f06043a;
    public static int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_day_mode_vos6_0 = 0x7f06043b;
    public static int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_night_mode_vos6_0 = 0x7f06043c;
    public static int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos6_0 = 0x7f06043d;
    public static int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos7_0 = 0x7f06043e;
    public static int torviria_vcomponents_vmoveboolbutton_thumb_endColor_day_mode_vos6_0 = 0x7f06043f;
    public static int torviria_vcomponents_vmoveboolbutton_thumb_endColor_night_mode_vos6_0 = 0x7f060440;
    public static int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos6_0 = 0x7f060441;
    public static int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos7_0 = 0x7f060442;
    /**
     * The vos5moveboolbutton group holds exactly one begin/end pair for each of bg, ring and
     * thumb, all with suffix vos5_0.
     */
    public static int torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0 = 0x7f060443;
    public static int torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0 = 0x7f060444;
    public static int torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0 = 0x7f060445;
    public static int torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0 = 0x7f060446;
    public static int torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0 = 0x7f060447;
    public static int torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0 = 0x7f060448;
    /**
     * After another gap in values, from 0x7f060448 to 0x7f0604a2, this group uses
     * "begin_color"/"end_color" with underscores rather than "beginColor". The names differ from
     * the vcomponents entries and must be matched exactly.
     */
    public static int torviria_vmoveboolbutton_bg_begin_color_rom13_5 = 0x7f0604a2;
    public static int torviria_vmoveboolbutton_bg_end_color_rom13_5 = 0x7f0604a3;
    /**
     * Global-theme loading colors exist for rom14_0 and vos5_0 only.
     */
    public static int torviria_vmoveboolbutton_globaltheme_loadingColor_rom14_0 = 0x7f0604a4;
    public static int torviria_vmoveboolbutton_globaltheme_loadingColor_vos5_0 = 0x7f0604a5;
    public static int torviria_vmoveboolbutton_ring_begin_color_rom13_5 = 0x7f0604a6;
    public static int torviria_vmoveboolbutton_ring_end_color_rom13_5 = 0x7f0604a7;
    public static int torviria_vmoveboolbutton_thumb_begin_color_rom13_5 = 0x7f0604a8;
    public static int torviria_vmoveboolbutton_thumb_end_color_rom13_5 = 0x7f0604a9;
    /**
     * The fos14_0 vprogressbar colors sit next to a fos14_0 drawable and a fos14_0 duration in the
     * sibling tables.
     */
    public static int torviria_vprogressbar_circle_color_fos14_0 = 0x7f0604ac;
    public static int torviria_vprogressbar_horizontal_background_fos14_0 = 0x7f0604ad;
    public static int torviria_vprogressbar_horizontal_progress_fos14_0 = 0x7f0604ae;
    public static int torviria_vprogressbar_horizontal_second_fos14_0 = 0x7f0604af;

    /**
     * The private constructor blocks instantiation from outside the class.
     */
    private R$color() {
    }
}
