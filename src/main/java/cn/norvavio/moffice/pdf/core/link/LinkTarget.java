/*
 * Describes where a page link leads. The constructor is private, so the two factories are the only
 * way to build one: a GoTo target has a destination and a null uri, and a URI target has a uri and
 * a null destination.
 */
package cn.norvavio.moffice.pdf.core.link;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;

/**
 * Where a link on a page leads: a destination in the document (GoTo) or a URI.
 */
public class LinkTarget {

    public enum LinkType {
        GoTo, URI
    }

    private final LinkType type;
    private final PDFDestination destination;
    private final String uri;

    /**
     * The type and whichever of destination and uri it needs are fixed here, so a target never
     * changes after it is built.
     */
    private LinkTarget(LinkType type, PDFDestination destination, String uri) {
        this.type = type;
        this.destination = destination;
        this.uri = uri;
    }

    public static LinkTarget fromDestination(PDFDestination destination) {
        return new LinkTarget(LinkType.GoTo, destination, null);
    }

    public static LinkTarget fromUri(String uri) {
        return new LinkTarget(LinkType.URI, null, uri);
    }

    public LinkType getType() {
        return type;
    }

    public PDFDestination getDestination() {
        return destination;
    }

    public String getUri() {
        return uri;
    }
}
