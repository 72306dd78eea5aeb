package cn.norvavio.base.component;

/**
 * Marks a part of a screen that a controller owns and drives.
 */
public interface Component {
}
