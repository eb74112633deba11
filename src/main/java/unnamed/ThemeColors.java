package unnamed;

/**
 * Holds the day and night color palettes and the one currently in use.
 */
public final class ThemeColors {

    /**
     * Both palettes have seven entries at matching positions, so the two must keep the same length
     * and order.
     */
    private static int[] dayPalette   = {-1, -16777216, -13272833, -10092391, -34048, -16730880, 0};
    private static int[] nightPalette = {-16053232, -10987432, -12492940, -11534000, -9486576, -15376617, 1711276032};
    /**
     * Starts on the day palette. setNightMode swaps the array reference, so writes through palette
     * change the stored palette.
     */
    public static int[] palette    = ThemeColors.dayPalette;

    // =====================================================================
    //  setNightMode(boolean)
    //  When isNight == true → palette = nightPalette.
    //  When isNight == false → palette = dayPalette.
    // =====================================================================
    public static void setNightMode(boolean isNight) {
        if (isNight) {
            palette = nightPalette;
        } else {
            palette = dayPalette;
        }
    }
}
