/*
 * Holds the placement id strings as constants; source retention keeps the annotation out of the
 * compiled classes, while the constants stay usable as plain strings.
 */
package cn.norvavio.pdf.converter.business;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PlaceId {
    String SPLASH = "107101";
    String HOME_INDEX = "107102";
    String BATCH_CONVERT = "107103";
    String SINGLE_CONVERT = "107104";
    String UNKNOWN = "unknown";
}
