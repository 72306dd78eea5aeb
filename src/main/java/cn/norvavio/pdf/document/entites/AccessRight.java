/*
 * Access rights a file node can report: write or unshare.
 */
package cn.norvavio.pdf.document.entites;

public enum AccessRight {
    write,
    unshare
}
