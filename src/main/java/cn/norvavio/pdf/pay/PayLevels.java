package cn.norvavio.pdf.pay;

/**
 * The values are read at run time, so changing them here takes effect for callers without
 * recompiling them.
 */
public class PayLevels {

    public static final int LEVEL_NONE;
    public static final int LEVEL_LOW;
    public static final int LEVEL_MEDIUM;
    public static final int LEVEL_HIGH;

    // Assigned here rather than inline so the values are not compile-time constants
    static {
        LEVEL_NONE = 0;
        LEVEL_LOW = 5;
        LEVEL_MEDIUM = 22;
        LEVEL_HIGH = 25;
    }
}
