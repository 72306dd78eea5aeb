/*
 * Sets a Spannable's selection bounds directly through the Selection span markers, and leaves the
 * text untouched when both bounds already match.
 */
package cn.norvavio.pdf.viewer.input;

import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;

/**
 * 文档段落选择帮组类
 */
public class SelectionHelper {

    public static void applySelection(Spannable editable, int selectionStart, int selectionEnd) {
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        if (!(start == selectionStart && end == selectionEnd)) {
            // 仅在选区变化时更新选区的起止位置
            editable.setSpan(Selection.SELECTION_START, selectionStart, 
                selectionStart, Spanned.SPAN_POINT_POINT | 
                Spanned.SPAN_INTERMEDIATE);
            // The start span is set first with SPAN_INTERMEDIATE, so span watchers see a single
            // change, fired when this final end span is placed.
            editable.setSpan(Selection.SELECTION_END, selectionEnd, 
                selectionEnd, Spanned.SPAN_POINT_POINT);
        }
    }
}
