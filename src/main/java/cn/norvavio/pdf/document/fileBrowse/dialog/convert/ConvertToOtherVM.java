package cn.norvavio.pdf.document.fileBrowse.dialog.convert;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import android.content.res.Resources;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.util.ConvertUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** Data model for converter items, represents converters on data bindings.
 */
public class ConvertToOtherVM extends AndroidViewModel {
    /** The following fields back the converter buttons by index; there are at most 4 of them.
     */
    public ObservableField<String> firstText = new ObservableField<>("");
    public ObservableField<String> secondText = new ObservableField<>("");
    public ObservableField<String> thirdText = new ObservableField<>("");
    public ObservableField<String> fourthText = new ObservableField<>("");

    public ObservableField<Drawable> firstIcon = new ObservableField<>();
    public ObservableField<Drawable> secondIcon = new ObservableField<>();
    public ObservableField<Drawable> thirdIcon = new ObservableField<>();
    public ObservableField<Drawable> fourthIcon = new ObservableField<>();
    public ObservableBoolean firstVisible = new ObservableBoolean(false);
    public ObservableBoolean secondVisible = new ObservableBoolean(false);
    public ObservableBoolean thirdVisible = new ObservableBoolean(false);
    public ObservableBoolean fourthVisible = new ObservableBoolean(false);
    public ObservableBoolean showHint = new ObservableBoolean(false);
    /**  Display names of the converter formats */
    private final String pdfName;
    private final String excelName;
    private final String wordName;
    private final String pptName;
    private final String imageName;
    /**  The button fields, indexed by position */
    private final List<ObservableField<String>> textFields;
    private final List<ObservableField<Drawable>> iconFields;
    private final List<ObservableBoolean> visibleFields;

    public ConvertToOtherVM(@NonNull Application application) {
        super(application);
        pdfName = getApplication().getString(R.string.pdf_converter_pdf);
        excelName = getApplication().getString(R.string.pdf_converter_excel);
        wordName = getApplication().getString(R.string.pdf_converter_word);
        pptName = getApplication().getString(R.string.pdf_converter_ppt);
        imageName = getApplication().getString(R.string.pdf_converter_image);

        // The three lists keep the fields' order, so index i in setItems addresses the same
        // button's text, icon and visibility.
        textFields = new ArrayList<>(Arrays.asList(firstText, secondText, thirdText, fourthText));

        iconFields = new ArrayList<>(Arrays.asList(firstIcon, secondIcon, thirdIcon, fourthIcon));

        visibleFields = new ArrayList<>(Arrays.asList(firstVisible, secondVisible, thirdVisible, fourthVisible));
    }
    /**  Maps the clicked button text to a convert type and notifies the listener */
    private void converterClick(View v, String tag) {
        Resources resources = getApplication().getResources();
        String type;

        // The tag is the button's displayed text, so a match needs the same format string with
        // source name first, target name second. Swapping the arguments swaps the conversion
        // direction.
        if (tag.equals(resources.getString(R.string.pdf_converter_home_type_2, pdfName, wordName))) {
            type = "pdf2docx";
        } else if (tag.equals(resources.getString(R.string.pdf_converter_home_type_2, pdfName, excelName))) {
            type = "pdf2xlsx";
        } else if (tag.equals(resources.getString(R.string.pdf_converter_home_type_2, pdfName, pptName))) {
            type = "pdf2pptx";
        } else if (tag.equals(resources.getString(R.string.pdf_converter_home_type_2, pdfName, imageName))) {
            type = "pdf2image";
        } else if (tag.equals(resources.getString(R.string.pdf_converter_home_type_2, wordName, pdfName))) {
            type = "docx2pdf";
        } else if (tag.equals(resources.getString(R.string.pdf_converter_home_type_2, excelName, pdfName))) {
            type = "xlsx2pdf";
        } else if (tag.equals(resources.getString(R.string.pdf_converter_home_type_2, pptName, pdfName))) {
            type = "pptx2pdf";
        } else if (tag.equals(resources.getString(R.string.pdf_converter_home_type_2, imageName, pdfName))) {
            type = "image2pdf";
        } else {
            // Text that matches no pair, including an empty string, is logged and ignored without
            // calling the listener.
            b.a.a.b.a_2.a("invalidate convert type");
            return;
        }

        // Clicks that come before setListener are dropped.
        if (listener != null) {
            listener.onConvert(type);
        }
    }

    /**  Fills the converter buttons from the given items, at most 4 */
    public void setItems(ConvertItem... items) {
        int size = items.length;
        size = Math.min(size, textFields.size());
        for (int i = 0; i < size; i++) {
            ConvertItem item = items[i];
            textFields.get(i).set(item.text);
            // The icon is resolved again from its resource id on every call.
            iconFields.get(i).set(getApplication().getDrawable(item.iconRes));
            visibleFields.get(i).set(item.visible);
        }
    }
    /**  This method handles the click for the first converter button */
    public void firstClick(View v) {
        // This throws NullPointerException only if setItems stored a null text. The initial ""
        // falls through to the unmatched branch.
        converterClick(v, Objects.requireNonNull(firstText.get()));
    }
    /**  This method handles the click for the fourth converter button */
    public void fourthClick(View v) {
        converterClick(v, Objects.requireNonNull(fourthText.get()));
    }
    /**  This method handles the click for the second converter button */
    public void secondClick(View v) {
        converterClick(v, Objects.requireNonNull(secondText.get()));
    }
    /**  This method handles the click for the third converter button */
    public void thirdClick(View v) {
        converterClick(v, Objects.requireNonNull(thirdText.get()));
    }

    /**  The listener that is notified when a converter is clicked */
    private ConvertUtil.OnConvertListener listener;

    public void setListener(ConvertUtil.OnConvertListener listener) {
        this.listener = listener;
    }
}
