package com.torvevio.platform.imports.local.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the platform's import bean mark: rows are read from the sheet at {@code sheetIndex}
 * (0-based).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NebulaExcelImport {
    int sheetIndex() default 0;
}
