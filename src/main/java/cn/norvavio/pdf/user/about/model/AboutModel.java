package cn.norvavio.pdf.user.about.model;

/**
 * The about page's data source; the page keeps one but reads nothing from it yet.
 */
public interface AboutModel {
}
