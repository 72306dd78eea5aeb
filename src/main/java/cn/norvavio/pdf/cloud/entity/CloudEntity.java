/*
 * Empty marker interface with no methods; CloudFileSummary implements it.
 */
package cn.norvavio.pdf.cloud.entity;

public interface CloudEntity {
}
