/*
 * Marker interface without methods. PageDecorator stores instances added through
 * addRenderListener.
 */
package cn.norvavio.pdf.viewer.reader.render;

public interface RenderListener {
}
