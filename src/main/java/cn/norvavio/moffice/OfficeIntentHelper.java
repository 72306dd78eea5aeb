package cn.norvavio.moffice;

/**
 * MIME types that the document pickers offer.
 */
public final class OfficeIntentHelper {

    /** Files that convert: PDF, Word, Excel and PowerPoint. */
    public static final String[] CONVERT_TYPES = {
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
    };

    /** Files that the PDF tools open. */
    public static final String[] TOOL_TYPES = {"application/pdf"};

    private OfficeIntentHelper() {
    }
}
