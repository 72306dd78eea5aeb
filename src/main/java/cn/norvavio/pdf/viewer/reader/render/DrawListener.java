/*
 * Marker interface without methods. PageDecorator only stores and removes registered instances.
 */
package cn.norvavio.pdf.viewer.reader.render;

public interface DrawListener {
}
