/*
 * Holds four fixed display slots for the convert popup, each a text, icon and visibility
 * observable the layout can bind. setItems copies ConvertItem values into the slots in order, and
 * each slot's click handler passes that slot's text to converterClick. converterClick rebuilds
 * every known label from the same format and labels, matches the clicked text to a category such
 * as "pdf2docx", logs an analytics event and hands the category to the listener. The caller sets
 * the listener and refer before clicks arrive, and the popup watches dismissRequested to close
 * itself.
 */
package cn.norvavio.pdf.document.fileBrowse.convert.model;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.base.log.LogUtil;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.analytics.ConvertEvents;
import cn.norvavio.pdf.share.util.ActionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Convert type item ViewModel
 */
public class ConvertViewModel extends AndroidViewModel {
    /**
     * Start as empty strings so the click handlers' requireNonNull does not throw before setItems
     * runs.
     */
    public ObservableField<String> firstType = new ObservableField<>("");
    public ObservableField<String> secondType = new ObservableField<>("");
    public ObservableField<String> thirdType = new ObservableField<>("");
    public ObservableField<String> fourthType = new ObservableField<>("");

    public ObservableField<Drawable> firstIcon = new ObservableField<>();
    public ObservableField<Drawable> secondIcon = new ObservableField<>();
    public ObservableField<Drawable> thirdIcon = new ObservableField<>();
    public ObservableField<Drawable> fourthIcon = new ObservableField<>();

    public ObservableBoolean firstVisible = new ObservableBoolean(false);
    public ObservableBoolean secondVisible = new ObservableBoolean(false);
    public ObservableBoolean thirdVisible = new ObservableBoolean(false);
    public ObservableBoolean fourthVisible = new ObservableBoolean(false);

    /**
     * A change to this value notifies the popup's callback; ObservableBoolean notifies only when
     * the value actually changes.
     */
    public ObservableBoolean dismissRequested = new ObservableBoolean(false);

    /**
     * Labels are read once, when the view model is built, from the application resources and
     * reused for every comparison.
     */
    private final String pdfLabel = getApplication().getString(R.string.pdf_converter_pdf);
    private final String excelLabel = getApplication().getString(R.string.pdf_converter_excel);
    private final String wordLabel = getApplication().getString(R.string.pdf_converter_word);
    private final String pptLabel = getApplication().getString(R.string.pdf_converter_ppt);
    private final String imageLabel = getApplication().getString(R.string.pdf_converter_image);

    /**
     * The lists give index access to the named slots, so setItems can fill slot i from item i. All
     * three lists hold four entries in the same order.
     */
    private final List<ObservableField<String>> typeTexts = new ArrayList<>(Arrays.asList(firstType, secondType, thirdType, fourthType));
    private final List<ObservableField<Drawable>> typeIcons = new ArrayList<>(Arrays.asList(firstIcon, secondIcon, thirdIcon, fourthIcon));
    private final List<ObservableBoolean> typeVisibles = new ArrayList<>(Arrays.asList(firstVisible, secondVisible, thirdVisible, fourthVisible));
    private ActionUtils.ActionCallback listener;
    private String refer;

    public ConvertViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The view argument is not read. Example: a slot whose text is the format filled with the PDF
     * and Word labels matches the first branch, giving category "pdf2docx" and event
     * "convert_popup_pdftoword_btn".
     */
    private void converterClick(View view, String type) {
        Resources resources = getApplication().getResources();
        String category = "";
        String eventId = "";
        if (type.equals(resources.getString(R.string.pdf_converter_home_type_2, pdfLabel, wordLabel))) {
            category = "pdf2docx";
            eventId = "convert_popup_pdftoword_btn";
        } else if (type.equals(resources.getString(R.string.pdf_converter_home_type_2, pdfLabel, excelLabel))) {
            category = "pdf2xlsx";
            eventId = "convert_popup_pdftoexcel_btn";
        } else if (type.equals(resources.getString(R.string.pdf_converter_home_type_2, pdfLabel, pptLabel))) {
            category = "pdf2pptx";
            eventId = "convert_popup_pdftoppt_btn";
        } else if (type.equals(resources.getString(R.string.pdf_converter_home_type_2, pdfLabel, imageLabel))) {
            category = "pdf2image";
        } else if (type.equals(resources.getString(R.string.pdf_converter_home_type_2, wordLabel, pdfLabel))) {
            category = "docx2pdf";
            eventId = "convert_popup_wordtopdf_btn";
        } else if (type.equals(resources.getString(R.string.pdf_converter_home_type_2, excelLabel, pdfLabel))) {
            category = "xlsx2pdf";
            eventId = "convert_popup_exceltopdf_btn";
        } else if (type.equals(resources.getString(R.string.pdf_converter_home_type_2, pptLabel, pdfLabel))) {
            category = "pptx2pdf";
            eventId = "convert_popup_ppttopdf_btn";
        } else if (type.equals(resources.getString(R.string.pdf_converter_home_type_2, imageLabel, pdfLabel))) {
            category = "image2pdf";
        }else{
            LogUtil.log("invalidate convert type");
            return;
        }
        ConvertEvents.logConvertClickBasic(eventId, refer, type);
        // With no listener the click is still logged, but no category is delivered.
        if (listener != null) {
            listener.onAction(category);
        }
    }

    /**
     * Items beyond the fourth are ignored. With one item, slot 0 is filled and slots 1 to 3 get
     * empty text; only their text is reset.
     */
    public void setItems(ConvertItem... items) {
        int inputCount = items.length;
        int allowCount = Math.min(inputCount, typeTexts.size());

        for (int i = 0; i < allowCount; i++) {
            ConvertItem item = items[i];
            typeTexts.get(i).set(item.text);
            // Loaded through the application context, so the drawable is not tied to the activity.
            typeIcons.get(i).set(getApplication().getDrawable(item.iconRes));
            typeVisibles.get(i).set(item.checked);
        }
        if (allowCount < typeTexts.size()) {
            for (int i = allowCount; i < typeTexts.size(); i++) {
                typeTexts.get(i).set("");
            }
        }
    }

    public void setListener(ActionUtils.ActionCallback listener) {
        this.listener = listener;
    }

    public void firstClick(View view) {
        // requireNonNull throws if the slot text has been set to null.
        converterClick(view, Objects.requireNonNull(firstType.get()));
    }

    public void fourthClick(View view) {
        converterClick(view, Objects.requireNonNull(fourthType.get()));
    }

    public void secondClick(View view) {
        converterClick(view, Objects.requireNonNull(secondType.get()));
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void thirdClick(View view) {
        converterClick(view, Objects.requireNonNull(thirdType.get()));
    }
}
