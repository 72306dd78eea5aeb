/*
 * Shared base activity that can turn a row of breadcrumb text views into a path string.
 */
package cn.norvavio.pdf.document.fileBrowse.allDocument;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import java.io.File;

public abstract class DocumentActivity extends BaseActivity {

    /**
     * 拼接控件，获取路径
     */
    protected String joinLayoutPath(LinearLayout layout) {
        if (layout == null) {
            return "";
        }

        int childCount = layout.getChildCount();
        StringBuilder pathBuilder = new StringBuilder();
        for (int i = 0; i < childCount; i++) {
            View childView = layout.getChildAt(i);
            if (!(childView instanceof TextView)) {
                continue;
            }

            String folder = ((TextView) childView).getText().toString();
            if (TextUtils.isEmpty(folder)) {
                return "";
            }
            pathBuilder.append(File.separator).append(folder);
        }


        return pathBuilder.toString();
    }
}
