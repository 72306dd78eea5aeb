/*
 * Holds parallel resource-ID tables for the picture-export themes, indexed by theme number. Slot 0
 * is the default theme, and slots 1 to 4 follow the same order in each five-entry table.
 * selectedTheme keeps the current index as shared static state, and defaultTheme returns 0. The
 * getters return the arrays themselves, so a caller that writes into one changes it for every
 * other caller.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.tools;

import cn.norvavio.pdf.converter.library.R;

public class ConvertPicThemes {
    public static int selectedTheme = 0;

    private static final int[] backgroundColors = new int[]{R.color.pdf_convert_pic_default, R.color.pdf_convert_pic_chart, R.color.pdf_convert_pic_dark, R.color.pdf_convert_pic_lover, R.color.pdf_convert_pic_rainbow};
    private static final int[] cardTextColors = new int[]{R.color.pdf_convert_pic_bottom_card_text_color, R.color.pdf_convert_pic_bottom_card_text_color_chart, R.color.pdf_convert_pic_bottom_card_text_color_dark, R.color.pdf_convert_pic_bottom_card_text_color_lover, R.color.pdf_convert_pic_bottom_card_text_color_rainbow};
    /**
     * Only two entries instead of one per theme, so this array is not indexed by theme number.
     */
    private static final int[] cardWords = new int[]{R.string.pdf_convert_pic_bottom_card_word_1st, R.string.pdf_convert_pic_bottom_card_word_2nd};
    private static final int[] thumbnails = new int[]{R.drawable.pdf_convert_pic_default_thumbnail, R.drawable.pdf_convert_pic_chart_thumbnail, R.drawable.pdf_convert_pic_dark_thumbnail, R.drawable.pdf_convert_pic_lover_thumbnail, R.drawable.pdf_convert_pic_rainbow_thumbnail};
    /**
     * Slot 0 holds 0 instead of an ID, so the default theme has no top or bottom decoration. Any
     * caller indexing these two arrays has to handle a zero entry.
     */
    private static final int[] bottomDrawables = new int[]{0, R.drawable.pdf_convert_pic_chart_bottom, R.drawable.pdf_convert_pic_dark_bottom, R.drawable.pdf_convert_pic_lover_bottom, R.drawable.pdf_convert_pic_rainbow_bottom};
    private static final int[] topDrawables = new int[]{0, R.drawable.pdf_convert_pic_chart_top, R.drawable.pdf_convert_pic_dark_top, R.drawable.pdf_convert_pic_lover_top, R.drawable.pdf_convert_pic_rainbow_top};

    public static int defaultTheme() {
        return 0;
    }
    public static int[] getBackgroundColors() {
        return backgroundColors;
    }

    public static int[] getCardTextColors() {
        return cardTextColors;
    }

    public static int[] getCardWords() {
        return cardWords;
    }

    public static int[] getThumbnails() {
        return thumbnails;
    }

    public static int[] getBottomDrawables() {
        return bottomDrawables;
    }

    public static int[] getTopDrawables() {
        return topDrawables;
    }

}
