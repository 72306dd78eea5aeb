package cn.norvavio.pdf.viewer.input;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

/**
 * 文档编辑接口
 */
public interface InputConnectionHost {

    /**
     * 开始批量编辑，需与 endBatchEdit 成对调用
     */
    void beginBatchEdit();

    /***
     * 读取光标前后文本出错时调用，重置当前的编辑器
     */
    void resetEditorState();

    boolean hasPendingInput();

    /**
     * 当selection改变了那么调用这个方法。selection是指选中文本的范围。
     *
     * @see android.text.Selection
     */
    boolean onSelectionChanged(int selStart, int selEnd, int candidateStart, int candidateEnd);

    /**
     * 删除光标前后的文本，返回true表示已处理
     */
    boolean deleteSurroundingText(int beforeLength, int afterLength);

    /**
     * 当完成批量编辑时，调用此方法
     */
    void endBatchEdit();

    /**
     * 取得当前的可编辑文本，可能为null
     */
    Editable getEditableText();

    /**
     * 执行上下文菜单操作
     */
    boolean performContextMenu(int id);

    /**
     * 处理光标之后的文本
     *
     * @param n      需要检索的文本数量。
     * @param flags  检索标志。
     * @param text   默认实现取得的文本
     */
    CharSequence filterTextAfterCursor(int n, int flags, CharSequence text);

    /**
     * 返回当前的视图对象
     */
    View getTargetView();

    /**
     * 处理光标之前的文本
     *
     * @param n      需要检索的文本数量。
     * @param flags  检索标志。
     * @param text   默认实现取得的文本
     */
    CharSequence filterTextBeforeCursor(int n, int flags, CharSequence text);

    /**
     * 获得额外的text数据
     *
     * @param request   需求
     * @param outText   外部填写的text数据施放在这里
     */
    boolean fillExtractedText(ExtractedTextRequest request, ExtractedText outText);

    /**
     * 请求持续监视ExtractedText时调用
     *
     * @param request   需求
     */
    void onExtractedTextRequested(ExtractedTextRequest request);

    /**
     * 处理输入法发来的私有命令
     *
     * @param name      private define
     * @param extras    private define
     */
    boolean sendPrivateCommand(String name, Bundle extras);

    /**
     * 当前是否处于活动状态。
     * @return  true活动，false未活动
     */
    boolean isActive();
}
