package com.torvevio.platform.imports.local.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the platform's Excel column mark: the field sits in column {@code order} (0-based)
 * under the header {@code title}, for both export and import.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NebulaExcelColumn {
    int order();

    String title();
}
