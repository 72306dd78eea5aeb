package cn.norvavio.pdf.user.about.model;

/**
 * The about page's data source.
 */
public class AboutModelImpl implements AboutModel {
}
