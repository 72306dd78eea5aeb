/*
 * Empty abstract type; TimedAnimation keeps an instance of it as its listener.
 */
package cn.norvavio.pdf.viewer.reader.scroll.anim;

public abstract class AnimationListener {
}
