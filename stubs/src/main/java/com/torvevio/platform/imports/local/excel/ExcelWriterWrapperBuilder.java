package com.torvevio.platform.imports.local.excel;

import org.apache.commons.lang3.Validate;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Stand-in for the platform's builder of Excel writers: wraps a workbook (read or new) in an
 * ExcelWriterWrapper.
 */
public final class ExcelWriterWrapperBuilder {

    private ExcelWriterWrapperBuilder() {
    }

    public static ExcelWriterWrapper build(Workbook workbook) {
        Validate.notNull(workbook, "workbook must not be null");
        return new ExcelWriterWrapper(workbook);
    }
}
