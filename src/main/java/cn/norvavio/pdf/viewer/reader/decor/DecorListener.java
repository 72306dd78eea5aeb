/*
 * A PageDecor subtype adding no members; the battery and highlight decors implement it.
 */
package cn.norvavio.pdf.viewer.reader.decor;

public interface DecorListener extends PageDecor {
}
