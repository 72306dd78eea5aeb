/*
 * Renders conversion history rows and reacts to taps on them. Each bind picks a title from the
 * source or target paths and an icon from the method. It then picks one of three layouts by state:
 * converting (stop button), succeeded when the state equals Integer.MIN_VALUE (more button and
 * date), or anything else treated as failed (a button for the ConvertMethod that ConverterSession
 * maps the state to). Taps on succeeded rows open the result, the stop button confirms and cancels
 * through ConverterSession, and reconvert re-runs a failed record after a permission check. The
 * header at position 0 links to the converted-files screen.
 */
package com.ixveno.pdf.converter.main.history;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.TintContextWrapper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.common.io.util.PathUtils;

import cn.norvavio.pdf.converter.library.ConverterLibrary;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.converter.library.common.convert.ConvertMethod;
import cn.norvavio.pdf.converter.library.common.permissioncheck.CheckPdfMemberManager;
import cn.norvavio.pdf.converter.library.session.ConverterSession;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.analytics.AnalyticsManager;
import cn.norvavio.pdf.share.common.PathItemClickListener;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;
import cn.norvavio.pdf.share.ui.widgets.loading.PDFRefreshRecyclerView;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.convert.ConvertItemUtils;
import com.ixveno.pdf.converter.convert.PDFConverterProcedure;
import com.ixveno.pdf.converter.databinding.ConverterItemBinding;
import com.ixveno.pdf.converter.main.typeChoose.PDFConvertTaskNotifyCallback;
import com.ixveno.pdf.converter.share.open.PDFConverterShareOpenActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PDFConverterHistoryAdapter extends PDFRefreshRecyclerView.RefreshRecyclerAdapter<ConverterItem, ConverterItemBinding> implements BaseRecyclerAdapter.OnItemClickListener<ConverterItem> {
    public PDFConverterHistoryAdapter(Context context, int layoutId) {
        super(context, layoutId);
        // The adapter is its own row click listener; onItemClick decides which rows respond.
        setOnItemClickListener(this);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindItem(final ConverterItemBinding binding, final ConverterItem item, int position) {
        super.onBindItem(binding, item, position);

        ConvertItemUtils.prepare(item);

        //设置标题
        setTitle(binding.titleTxt, item);

        //设置图标
        setIconForMethod(binding.logoImg, item.getMethod());

        //设置时间
        String createTime = SimpleDateFormat
                .getDateInstance()
                .format(item.getUpdateTime());

        int state = item.getState();

        boolean isConverting = ConverterItem.isConverting(state);

        //设置 title tip 颜色
        binding.titleTxt.setTextColor(getContext().getResources().getColor(2131100028));

        //正在转换
        if (isConverting) {
            // Converting rows hide the action button and show the stop view with the state text
            // from ConvertItemUtils.
            binding.actionImg.setVisibility(View.GONE);
            binding.stopView.setVisibility(View.VISIBLE);
            String txt = ConvertItemUtils.getStateText(state, getContext());
            binding.tipTxt.setText(txt);
            binding.stopView.setOnClickListener(new PathItemClickListener() {
                @Override
                protected void onClickView(View v) {
                    showStopDialog(item);
                }
            });
            //非正在转换
        } else {

            // Enabled and visible are restored explicitly because a reused holder may still carry
            // them from a converting or missing row.
            binding.actionImg.setEnabled(true);
            binding.actionImg.setVisibility(View.VISIBLE);
            binding.stopView.setVisibility(View.GONE);

            // A record whose file no longer exists keeps its icon, but its action button is
            // disabled and its title recoloured.
            if (!item.isExist()) {
                binding.actionImg.setEnabled(false);
                binding.titleTxt.setTextColor(getContext().getResources().getColor(2131099957));
            }

            //转换成功
            if (state == Integer.MIN_VALUE) {
                binding.actionImg.setImageResource(2131231133);
                //item按钮点击事件
                binding.actionImg.setOnClickListener(v -> PDFConverterHistoryAdapter.this.showMore(item));
                binding.tipTxt.setText(createTime);
                //转换失败
            } else {
                // The ConvertMethod mapped from a failed state supplies the button icon, the tip
                // title and the conversion type reconvert uses, or marks the action disabled so no
                // reconvert listener is set.
                ConvertMethod convertMethod = ConverterSession.fromState(state);
                binding.actionImg.setImageResource(convertMethod.getIconRes());
                if (convertMethod.isDisabled()) {
                    binding.actionImg.setEnabled(false);
                } else {
                    binding.actionImg.setOnClickListener(v -> PDFConverterHistoryAdapter.this.reconvert(item, convertMethod));
                }

                //失败提示
                Spanned text = Html.fromHtml("\t<font color=" + getContext().getResources().getColor(2131099980) + ">"
                        + getContext().getResources().getString(convertMethod.getTitleRes()) + "</font>");
                binding.tipTxt.setText(text);
            }
        }

        //不可点击
        if (isConverting) {
            // Converting rows are not clickable, rows whose file is missing stay clickable, and
            // other rows are clickable only when the state is the success value.
            binding.getRoot().setEnabled(false);
            //可以点击
        } else if (!item.isExist()) {
            binding.getRoot().setEnabled(true);
        } else {
            binding.getRoot().setEnabled(state == Integer.MIN_VALUE);
        }
    }

    /**
     * Returns null for an empty list, which setTitle treats as no usable name.
     */
    private String getFirstName(ArrayList<String> list) {
        if (list.size() > 0) {
            return PathUtils.getFileName(list.get(0));
        }
        return null;
    }

    /**
     * Confirming logs a stopconvert event and asks ConverterSession to stop this item; the
     * negative button adds no action of its own.
     */
    private void showStopDialog(final ConverterItem item) {
        new PDFDialogBuilder(getContext()).setCancelable(true).setCanceledOnTouchOutside(true).setTitle(2131690287).setMessage(2131690289).setPositiveButton(2131690288, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsManager.getInstance().sendEvent(14, "stopconvert");
                ConverterSession.getInstance().stopConvert(item);
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    @Override
    public void bindHeader(@NonNull View header, int position) {
        // Only the header at position 0 is filled in: its group is hidden, its icon and title are
        // set, and a tap logs historydocument and opens the converted-files route.
        if (position == 0) {
            header.findViewById(R.id.group).setVisibility(View.GONE);
            ((ImageView) header.findViewById(R.id.item_logo_img)).setImageResource(2131231216);
            ((TextView) header.findViewById(R.id.item_title_txt)).setText(2131690743);
            header.setOnClickListener(v -> {

                AnalyticsManager.getInstance().sendEvent(14, "historydocument");
                ARouter.getInstance().build("/converter/main/convertedActivity").navigation();
            });
        }
    }

    private void setIconForMethod(ImageView logoImg, String method) {

        int iconRes;
        // Unlike the icon lookup in FeedbackFileVM, an unknown method throws
        // IllegalArgumentException here, so binding a record with an unrecognised method fails.
        switch (method) {
            case "docx2pdf": {
                iconRes = 2131231153;
                break;
            }
            case "image2pdf": {
                iconRes = 2131231144;
                break;
            }
            case "pptx2pdf": {
                iconRes = 2131231149;
                break;
            }
            case "xlsx2pdf": {
                iconRes = 2131231142;
                break;
            }
            case "pdf2docx": {
                iconRes = 2131231148;
                break;
            }
            case "pdf2xlsx": {
                iconRes = 2131231145;
                break;
            }
            case "pdf2image": {
                iconRes = 2131231146;
                break;
            }
            case "pdf2pptx": {
                iconRes = 2131231147;
                break;
            }
            default:
                throw new IllegalArgumentException("Error convert type");
        }

        logoImg.setImageResource(iconRes);
    }

    private void setTitle(TextView titleTxt, ConverterItem item) {
        ArrayList<String> objs;
        // A missing record shows its sources whatever its state; an existing one shows its targets
        // on success and its sources otherwise.
        if (!item.isExist()) {
            objs = item.getSrcFilePaths();
        } else {
            if (item.getState().intValue() == Integer.MIN_VALUE) {
                objs = item.getTargetFilePaths();
            } else {
                objs = item.getSrcFilePaths();
            }
        }

        boolean determinate = false;
        if (objs != null && !objs.isEmpty()) {
            // For image output on success, the title is the folder that holds the first target, so
            // a target /x/book/1.png passes /x/book to PathUtils.getFileName; other states, or a
            // null result, fall back to the first path's name.
            if ("pdf2image".equals(item.getMethod())) {
                String newName;
                if (item.getState().intValue() == Integer.MIN_VALUE
                        && item.isExist()) {
                    newName = getParentDirName(objs);
                } else {
                    newName = getFirstName(objs);
                }
                if (newName == null) {
                    newName = getFirstName(objs);
                }
                if (newName != null) {
                    titleTxt.setText(newName);
                    determinate = true;
                }
            } else if (!TextUtils.isEmpty(item.getNewFileName())) {
                // Other methods prefer a non-empty user-set file name and otherwise use the first
                // path's name.
                titleTxt.setText(item.getNewFileName());
                determinate = true;
            } else {
                String newName2 = getFirstName(objs);
                if (newName2 == null) {
                    newName2 = getFirstName(objs);
                }
                if (newName2 != null) {
                    titleTxt.setText(newName2);
                    determinate = true;
                }
            }
        }

        // Reached when the chosen list is null or empty, or when no name could be derived from it.
        if (!determinate) {
            titleTxt.setText("NULL");
        }
    }

    private String getParentDirName(ArrayList<String> list) {
        if (list.size() > 0) {
            // getParentFile is dereferenced directly, so the first path must have a parent
            // directory.
            return PathUtils.getFileName(new File(list.get(0)).getParentFile().getAbsolutePath());
        }
        return null;
    }

    protected void showMore(ConverterItem item) {
        AnalyticsManager.getInstance().sendEvent(14, "more");
        PDFConverterShareOpenActivity.startMore(getContext(), item.getSrcFilePaths(), item.getMethod());
    }

    private void reconvert(final ConverterItem item, ConvertMethod method) {
        // The event is logged before the guards, so ignored taps are counted as well.
        AnalyticsManager.getInstance().sendEvent(14, "reconvert");
        // Items ConverterSession is already converting are skipped, and pdf2image records are
        // never reconverted through this path.
        if (ConverterSession.getInstance().getConvertingItems().contains(item)) {
            return;
        }

        if (item.getMethod().equals("pdf2image")) {
            return;
        }

        CheckPdfMemberManager.getInstance()
                .checkPermission(mContext, item.getSrcFilePaths(), ConverterLibrary.getInstance().getFeatureType(item.getMethod()),
                        (code, map) -> {
                            // Only result code 0 continues; any other code ends the attempt here.
                            if (code == 0) {
                                // Unwrapping replaces the adapter's stored mContext, so every
                                // later use of mContext sees the base context.
                                if (mContext instanceof TintContextWrapper) {
                                    mContext = ((TintContextWrapper) mContext).getBaseContext();
                                }

                                if (mContext instanceof Activity) {
                                    // 单文件转换
                                    String srcPdfPath = item.getSrcFilePaths().get(0);
                                    // Only the first source path is converted, as a single task,
                                    // and a ConvertItemCallback bound to this adapter is added to
                                    // its callbacks.
                                    PDFConverterProcedure.ConvertItem cit = PDFConverterProcedure
                                            .generateConvertParam(item, new PDFConvertTaskNotifyCallback(mContext, new File(srcPdfPath), item.getMethod()));
                                    cit.getCallbacks().add(new ConvertItemCallback(this));
                                    // Uses the conversion type of the ConvertMethod derived from
                                    // the failed state.
                                    PDFConverterProcedure.converterFile(
                                            (Activity) mContext, method.getConvertType(), new PDFConverterProcedure.ConvertItem[]{cit});
                                } else {
                                    ToastUtil.show(mContext, "Error activity mContext");
                                }
                            }
                        });
    }

    @Override
    public void onItemClick(final ConverterItem item, View view, int position) {
        // Only existing records whose state is the success value open; converting, missing and
        // failed ones stop here.
        if (ConverterItem.isConverting(item.getState())
                || !item.isExist()
                || item.getState().intValue() != Integer.MIN_VALUE) {
            return;
        }
        AnalyticsManager.getInstance().sendEvent(14, "file");
        // Image output opens the picture preview with both the source and target lists; other
        // methods open through PDFConverterShareOpenActivity with the sources.
        if (item.getMethod().equals("pdf2image")) {
            ARouter.getInstance()
                    .build("/picture/preview/PicturePreviewActivity")
                    .withString("_converter_method", item.getMethod())
                    .withStringArrayList("_converter_path", item.getSrcFilePaths())
                    .withStringArrayList("_paths", item.getTargetFilePaths())
                    .navigation(mContext);
        } else {
            PDFConverterShareOpenActivity.startOpen(view.getContext(), item.getSrcFilePaths(), item.getMethod());
        }
    }

    @Override
    public void onItemLongClick(ConverterItem item, View view, int position) {

    }

    /**
     * Assigned by the fragment to its view model's convertListener.
     */
    ConvertListener refreshHelper;
}
