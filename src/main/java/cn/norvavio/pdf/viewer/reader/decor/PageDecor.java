/*
 * Contract for an overlay drawn over pages: it renders like any PageRenderer and gets show and
 * hide callbacks from the PageDecorator, while DecorLayer names where it is displayed.
 */
package cn.norvavio.pdf.viewer.reader.decor;

import cn.norvavio.pdf.viewer.reader.PageRenderer;
import cn.norvavio.pdf.viewer.reader.render.PageDecorator;

/**
 * 页面图层修饰
 */

public interface PageDecor extends PageRenderer {

    /**
     * 当Decor被显示时
     */
    void onShow(PageDecorator pageDecorator);

    /**
     * 当Decor被隐藏时
     */
    void onHide(PageDecorator pageDecorator);

    enum DecorLayer {
        /**
         * Decor显示在RenderView中
         */
        decor_view,
        /**
         * Decor显示在Page中
         */
        decor_page
    }
}
