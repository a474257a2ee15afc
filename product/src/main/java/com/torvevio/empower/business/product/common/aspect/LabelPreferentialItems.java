/*
 * Declares a runtime-retained annotation for methods, so reflection can detect it, with one
 * optional string value.
 */
package com.torvevio.empower.business.product.common.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface LabelPreferentialItems {

    String value() default "";

}
