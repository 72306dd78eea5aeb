/*
 * Declares no fields or methods and adds no behavior.
 */
package cn.norvavio.pdf.viewer.controller.load.reflow;

public class ReflowUtils {

}
