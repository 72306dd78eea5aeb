/*
 * Runtime-visible class annotation naming a function; CloudControlReflector.getFuncName reads it
 * and rejects a missing or empty value.
 */
package cn.norvavio.pdf.share.cloudcontrol;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PDFCloudControlFuncName {
    String value();
}
