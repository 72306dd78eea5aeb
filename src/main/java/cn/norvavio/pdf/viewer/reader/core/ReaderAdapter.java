/*
 * Declares an adapter type adding nothing to ZeroIndexedItem's behaviour.
 */
package cn.norvavio.pdf.viewer.reader.core;

import cn.norvavio.pdf.viewer.reader.state.ZeroIndexedItem;

public class ReaderAdapter extends ZeroIndexedItem {}
