/*
 * Holds four dimension resource IDs for fillet sizes s, m, l and xl.
 */
package com.torviria.vbaseres;

/**
 * 资源dimen
 */
public final class R$dimen {
    private R$dimen() {}

    /**
     * Values rise by one per field in name order, so l comes before m, s and xl.
     */
    public static int torviria_vbaseres_fillet_l_value_rom15_0 = 0x7f070666;
    public static int torviria_vbaseres_fillet_m_value_rom15_0 = 0x7f070667;
    public static int torviria_vbaseres_fillet_s_value_rom15_0 = 0x7f070668;
    public static int torviria_vbaseres_fillet_xl_value_rom15_0 = 0x7f070669;
}
