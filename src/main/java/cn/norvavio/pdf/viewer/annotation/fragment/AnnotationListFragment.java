/*
 * Gathers the root annotations of every page of the open document each time the view is set up,
 * and shows them in a plain list with one text row each. A tap on a row turns the annotation's
 * page number into a destination and navigates the render view there. The adapter reads the same
 * list by position, and nothing notifies it after setup.
 */
package cn.norvavio.pdf.viewer.annotation.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.binding.PdfAnnotationListFragmentBinding;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.main.ViewerManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.layout.DestinationInfo;
import cn.norvavio.pdf.viewer.ui.StatusBarReaderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotations of the open document, page by page (route /viewer/AnnotationListFragment): a
 * tap goes to the annotation's page.
 */
public class AnnotationListFragment extends StatusBarReaderFragment<PdfAnnotationListFragmentBinding> {

    /**
     * Filled in page order, and within a page in the order that getRootAnnotations gives.
     */
    private final List<PDFAnnotation> annotations = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_annotation_list_fragment;
    }

    @Override
    protected void onViewInit(@NonNull View view) {
        // Cleared first so that a second onViewInit does not list each annotation twice.
        annotations.clear();
        PDFDocument document = DocumentManager.getInstance().getDocument();
        // With no document the count is 0 and the loop does not run, so the list stays empty.
        // Pages are read from 1 up to the count.
        int count = document == null ? 0 : document.getPageCount();
        for (int page = 1; page <= count; page++) {
            annotations.addAll(document.getPage(page).getRootAnnotations());
        }
        // The list is built in code and later added to the binding's root, full width with a
        // height that wraps its content (-1 and -2).
        RecyclerView list = new RecyclerView(view.getContext());
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // This padding is in raw pixels, not dp.
                row.setPadding(32, 24, 32, 24);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final PDFAnnotation annotation = annotations.get(position);
                TextView row = (TextView) holder.itemView;
                String contents = annotation.getContents();
                // The row string gets the page number, the type's enum name and the contents; null
                // contents become an empty string.
                row.setText(getString(R.string.pdf_annotation_list_row, annotation.getPageNumber(),
                        annotation.getType().name(), contents == null ? "" : contents));
                // The listener captures this position's annotation, so a recycled row goes to the
                // page it now shows.
                row.setOnClickListener(v -> gotoPage(annotation.getPageNumber()));
            }

            @Override
            public int getItemCount() {
                return annotations.size();
            }
        });
        ((ViewGroup) getBinding().getRoot()).addView(list, -1, -2);
    }

    private void gotoPage(int pageNumber) {
        // Does nothing when no render view is available. The page number is passed to withIndex
        // unchanged.
        PDFRenderView view = ViewerManager.getInstance().getRenderView();
        if (view != null) {
            DestinationInfo.DestinationInfoBuilder builder = DestinationInfo.builder();
            builder.withIndex(pageNumber);
            view.getReadMgr().navigate(builder.getProduct(), null);
        }
    }
}
