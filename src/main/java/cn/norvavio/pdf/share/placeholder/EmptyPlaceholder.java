/*
 * Declares an empty public class with no fields or methods.
 */
package cn.norvavio.pdf.share.placeholder;

public class EmptyPlaceholder {
}
