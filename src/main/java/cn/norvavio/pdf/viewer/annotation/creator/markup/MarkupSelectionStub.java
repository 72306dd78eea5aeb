/*
 * Subclass of StubInsertController whose two update hooks throw AbstractMethodError whenever
 * either one is called.
 */
package cn.norvavio.pdf.viewer.annotation.creator.markup;

import cn.norvavio.pdf.viewer.reader.controller.select.StubInsertController;

public class MarkupSelectionStub extends StubInsertController {

    protected void onIdleUpdate() {
        throw new AbstractMethodError();
    }

    protected void onRepeatUpdate() {
        throw new AbstractMethodError();
    }
}
