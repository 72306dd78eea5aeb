/*
 * Declares a selector type that adds nothing to what SelectorBase provides.
 */
package cn.norvavio.moffice.pdf.core.select;

public class SimpleSelector extends SelectorBase {

}
