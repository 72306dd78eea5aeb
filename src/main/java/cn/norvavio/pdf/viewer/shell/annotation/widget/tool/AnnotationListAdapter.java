/*
 * Binds a fixed row of five colour dots for the annotation tool bar. setSelectedType picks the
 * tool whose shared style from AnnotationManager decides which dot is checked. A tap writes the
 * colour into that style through updateStyle, rebinds the row so the check mark moves, then passes
 * the same event to the listener. setTheme only changes how the dots are ringed.
 */
package cn.norvavio.pdf.viewer.shell.annotation.widget.tool;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.ui.widgets.view.check.CheckMarkView;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationData;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationEvent;
import cn.norvavio.pdf.viewer.datacenter.AnnotationColorManager;
import cn.norvavio.pdf.viewer.shell.annotation.widget.manager.AnnotationManager;

/**
 * The colour row of the annotation tool bar: the colours a tool can take, the tool's current
 * colour checked. A tap sends a colour event (type 4, the colour as colour and markup style) to
 * the listener and makes it the tool's style.
 */
public class AnnotationListAdapter extends RecyclerView.Adapter<AnnotationListAdapter.ColorHolder> {

    public interface OnItemClickListener {
        void onItemSelected(AnnotationEvent event);
    }

    private final Context context;
    private final int[] colors;
    /**
     * -1 means no tool is selected; taps then still reach the listener but change no style.
     */
    private int selectedType = -1;
    private AnnotationData currentStyle;
    private int themeMode;
    private OnItemClickListener listener;

    public AnnotationListAdapter(Context context) {
        this.context = context;
        // The dots are red, blue, green, yellow and black, in that order; a tool whose colour is
        // none of these shows no check.
        colors = new int[]{AnnotationColorManager.getRedColor(), AnnotationColorManager.getBlueColor(),
                AnnotationColorManager.getGreenColor(), AnnotationColorManager.getYellowColor(), 0xff000000};
    }

    public void setTheme(int themeMode) {
        this.themeMode = themeMode;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedType(int type) {
        this.selectedType = type;
        // A negative type also clears the style, so no dot is checked.
        this.currentStyle = type < 0 ? null : AnnotationManager.getInstance().getStyle(type);
    }

    public void setCurrentStyle(AnnotationData style) {
        this.currentStyle = style;
    }

    /** Reads the selected tool's style again (after an undo or redo). */
    public void reload() {
        // Going through setSelectedType fetches the stored style again, and the full rebind
        // redraws every check mark.
        setSelectedType(selectedType);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pdf_annotation_color_item, parent, false);
        return new ColorHolder((CheckMarkView) view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        final int color = colors[position];
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        // The night theme (16) rings each dot, so the black one shows.
        dot.setStroke(themeMode == 16 ? 2 : 0, 0xffffffff);
        holder.colorView.setBackground(dot);
        // The check needs an exact ARGB match; for example, a tool left at black 0xff000000 checks
        // the fifth dot.
        holder.colorView.setChecked(currentStyle != null && currentStyle.color == color);
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnnotationEvent event = new AnnotationEvent();
                event.type = 4;
                event.color = color;
                event.value = color;
                if (selectedType >= 0) {
                    AnnotationManager.getInstance().updateStyle(selectedType, event);
                    // Reading the style back after updateStyle keeps currentStyle the same object
                    // the manager holds, so the rebind below checks the tapped dot.
                    currentStyle = AnnotationManager.getInstance().getStyle(selectedType);
                }
                // Every dot is rebound, because the previously checked dot must be cleared as well
                // as the new one checked.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemSelected(event);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    static class ColorHolder extends RecyclerView.ViewHolder {
        final CheckMarkView colorView;

        ColorHolder(CheckMarkView view) {
            super(view);
            colorView = view;
        }
    }
}
