package cn.norvavio.moffice.pdf.core.color;

/**
 * The page backgrounds of the read modes (bg mode codes: 2 gray, 4 yellow, 8 green, 16 night,
 * anything else white).
 */
public enum ReadBackground {
    WHITE(0xFFFFFFFF), GRAY(0xFFE0E0E0), YELLOW(0xFFF8EFC8), GREEN(0xFFCCE8CF), NIGHT(0xFF1E1E1E);

    private final int backColor;

    ReadBackground(int backColor) {
        this.backColor = backColor;
    }

    public static ReadBackground getBGFromMode(int mode) {
        switch (mode) {
            case 2:
                return GRAY;
            case 4:
                return YELLOW;
            case 8:
                return GREEN;
            case 16:
                return NIGHT;
            default:
                return WHITE;
        }
    }

    public int getBackColor() {
        return backColor;
    }
}
