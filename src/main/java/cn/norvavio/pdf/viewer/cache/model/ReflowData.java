/*
 * Declares no fields or methods; SaveData carries one as reflowData.
 */
package cn.norvavio.pdf.viewer.cache.model;

public class ReflowData {
}
