/*
 * Builds a bottom-sheet dialog that offers conversion targets for one file. The file's type, found
 * from its share path, picks which ConvertItem entries go into a ConvertViewModel scoped to the
 * activity, and each entry's checked flag comes from an EditorPayHelper status key. The layout
 * binding receives that view model, and the header shows the file's icon, name, date and size. A
 * callback ties the view model's dismissRequested flag to the dialog. On dismiss the listener is
 * cleared and that callback removed, so the shared view model keeps no link to a closed dialog.
 */
package cn.norvavio.pdf.document.fileBrowse.convert;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.FileItemBinding2;
import cn.norvavio.pdf.document.entites.ConvertTypes;
import cn.norvavio.pdf.document.fileBrowse.convert.model.ConvertItem;
import cn.norvavio.pdf.document.fileBrowse.convert.model.ConvertViewModel;
import cn.norvavio.pdf.document.radar.FilePathUtil;
import cn.norvavio.pdf.pay.view.editor.utils.EditorPayHelper;
import cn.norvavio.pdf.share.analytics.ConvertEvents;
import cn.norvavio.pdf.share.util.ActionUtils;
import cn.norvavio.pdf.share.util.ShareUtils;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.Date;

/**
 * Convert type popup
 */
public class ConvertPopup {

    /**
     * Create dialog show file and type
     * To call convert.
     *
     * @param activity   display activity
     * @param path       source file to convert
     * @param listener   callback receiving the chosen convert type
     * @param refer      the page where the conversion initiated
     * @return created dialog
     */
    public static Dialog createDialog(FragmentActivity activity, String path, ActionUtils.ActionCallback listener, String refer) {
        // An empty or null path yields no dialog, so callers must handle a null return.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // A missing file is rejected only when there is no listener. With a listener the dialog is
        // still built, and File.lastModified and length then report 0 for the header.
        if (listener == null && !file.exists()) {
            return null;
        }

        View dialogView = View.inflate(activity,R.layout.dialog_pdf_converter,null);

        BottomSheetDialog dialog = new BottomSheetDialog(activity);

        // The view model comes from the activity's store, so every popup opened in the same
        // activity reuses one instance and its slot values.
        ConvertViewModel viewModel = new ViewModelProvider(activity).get(ConvertViewModel.class);
        String sourcePath = FilePathUtil.toSharePathOf(path);
        // Type checks run on the path returned by FilePathUtil.toSharePathOf, not on the raw path.
        // A PDF fills three slots in the order Word, Excel, PowerPoint; each other type fills one
        // slot with PDF as the target.
        if(ConvertTypes.isPdf(sourcePath)){
            viewModel.setItems(
                    ConvertItem.wordFromPdf(activity, EditorPayHelper.getInstance().isPaymentStatusAvailable("payment_status_pdf2doc")),
                    ConvertItem.excelFromPdf(activity, EditorPayHelper.getInstance().isPaymentStatusAvailable("payment_status_pdf2xls")),
                    ConvertItem.pptFromPdf(activity, EditorPayHelper.getInstance().isPaymentStatusAvailable("payment_status_pdf2ppt"))
            );
        }else if(ConvertTypes.isWord(sourcePath)){
            viewModel.setItems(
                    ConvertItem.pdfFromWord(activity, EditorPayHelper.getInstance().isPaymentStatusAvailable("payment_status_convert2pdf"))
            );
        }else if(ConvertTypes.isPpt(sourcePath)){
            viewModel.setItems(
                    ConvertItem.pdfFromPpt(activity, EditorPayHelper.getInstance().isPaymentStatusAvailable("payment_status_convert2pdf"))
            );
        }else if(ConvertTypes.isExcel(sourcePath)){
            viewModel.setItems(
                    ConvertItem.pdfFromExcel(activity, EditorPayHelper.getInstance().isPaymentStatusAvailable("payment_status_convert2pdf"))
            );
        }
        FileItemBinding2 binding =  DataBindingUtil.bind(dialogView);
        binding.setItem(viewModel);
        binding.iconView.setImageResource(getIconResource(path));
        binding.subtitleText.setText(file.getName());
        binding.titleText.setText(ShareUtils.formatDateTime(new Date(file.lastModified()), file.length()));

        viewModel.setListener(listener);
        viewModel.setRefer(refer);
        // Fires on any change to dismissRequested and closes the dialog only while it is showing.
        Observable.OnPropertyChangedCallback dismissCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        viewModel.dismissRequested.addOnPropertyChangedCallback(dismissCallback);

        dialog.setContentView(dialogView);
        // Clears the listener and detaches the callback because the activity-scoped view model
        // outlives this dialog.
        dialog.setOnDismissListener(dialog1 -> {
            viewModel.setListener(null);
            viewModel.dismissRequested.removeOnPropertyChangedCallback(dismissCallback);
        });
        // Looked up after setContentView, which installs the bottom sheet container carrying this
        // id.
        dialog.findViewById(R.id.design_bottom_sheet).setBackgroundResource(R.drawable.pdf_bottom_sheet_radius_bg);
        ConvertEvents.logConvertShowBasic("convert_popup_page", refer);
        return dialog;
    }
    
    /**
     * Falls back to the PDF icon for any path that is not Word, PowerPoint or Excel, so unknown
     * types show it too.
     */
    private static int getIconResource(String path){
        String sourcePath = FilePathUtil.toSharePathOf(path);
        if(ConvertTypes.isWord(sourcePath)){
            return R.drawable.pdf_icon_word;
        }else if(ConvertTypes.isPpt(sourcePath)){
            return R.drawable.pdf_icon_ppt;
        }else if(ConvertTypes.isExcel(sourcePath)){
            return R.drawable.pdf_icon_excel;
        }
        return R.drawable.pdf_icon_pdf;
    }
}
