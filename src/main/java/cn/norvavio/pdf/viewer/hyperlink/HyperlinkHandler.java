/*
 * Opens links from the reader: web addresses go to a browser chooser and mailto links to the mail
 * helper, with the text after ?subject= used as the subject. It is a lazily created singleton,
 * cleared when the component detaches.
 */
package cn.norvavio.pdf.viewer.hyperlink;

import android.content.Intent;
import android.net.Uri;

import cn.norvavio.pdf.share.util.EmailUtils;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.hyperlink.lifecycle.ReaderComponent;

public class HyperlinkHandler extends ReaderComponent {
    private static HyperlinkHandler instance;

    public static synchronized HyperlinkHandler getInstance() {
        if (instance == null) {
            instance = new HyperlinkHandler();
        }
        return instance;
    }

    @Override
    protected void onDetach() {
        instance = null;
    }

    public boolean openLink(String linkUrl) {
        // Any http prefix matches, so https links are handled too.
        if (linkUrl.startsWith("http") || linkUrl.startsWith("www.")) {
            Uri uri;
            if (linkUrl.startsWith("www.")) {
                uri = Uri.parse("http://" + linkUrl);
            } else {
                uri = Uri.parse(linkUrl);
            }

            Intent intentBrowser = new Intent(Intent.ACTION_VIEW, uri);
            reader.startActivity(Intent.createChooser(intentBrowser, reader.getText(R.string.pdf_hyperlink_link_to)));
            return true;
        } else if (linkUrl.startsWith("mailto:")) {
            int index = linkUrl.indexOf("?subject=");
            if (index == -1){
                EmailUtils.sendEmail(reader,Uri.parse(linkUrl),"");
                return true;
            }else {
                Uri uri = Uri.parse(linkUrl);
                EmailUtils.sendEmail(reader,uri,linkUrl.substring(index+"?subject=".length()));
                return true;
            }
        }
        return false;
    }
}
