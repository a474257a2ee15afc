package com.torvevio.platform.imports.local.excel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;

/**
 * Stand-in for the platform's Excel writer around one workbook: it writes a header row from an
 * export bean's {@code @NebulaExcelColumn} titles, then the beans as rows below it, and gives the
 * workbook or its bytes. Numbers stay numeric cells, booleans boolean cells, dates are written as
 * "yyyy-MM-dd HH:mm:ss" (LocalDate as "yyyy-MM-dd") text, anything else as its text.
 */
public class ExcelWriterWrapper {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private final Workbook workbook;
    private Sheet sheet;
    private List<ExcelColumnDefinition> columns;
    private int nextRow;

    ExcelWriterWrapper(Workbook workbook) {
        this.workbook = workbook;
    }

    public Workbook getWorkbook() {
        return workbook;
    }

    /** Starts a new sheet (a safe form of sheetName) whose first row holds the bean's column titles. */
    public ExcelWriterWrapper writeTitle(String sheetName, Class<?> beanClass) {
        columns = ExcelColumnDefinition.of(beanClass);
        sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName(sheetName));
        CellStyle style = workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setBold(true);
        style.setFont(font);
        Row row = sheet.createRow(0);
        for (ExcelColumnDefinition column : columns) {
            Cell cell = row.createCell(column.getOrder());
            cell.setCellValue(column.getTitle());
            cell.setCellStyle(style);
            sheet.setColumnWidth(column.getOrder(), Math.min(255, Math.max(12, column.getTitle().length() * 3)) * 256);
        }
        nextRow = 1;
        return this;
    }

    /** Appends the beans as rows of the sheet started by writeTitle. */
    public ExcelWriterWrapper writeRows(Collection<?> beans) {
        if (sheet == null) {
            throw new IllegalStateException("writeTitle must start a sheet before rows are written");
        }
        for (Object bean : beans) {
            Row row = sheet.createRow(nextRow++);
            if (bean == null) {
                continue;
            }
            for (ExcelColumnDefinition column : columns) {
                writeCell(row.createCell(column.getOrder()), column.read(bean));
            }
        }
        return this;
    }

    public byte[] toBytes() {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            workbook.write(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void writeCell(Cell cell, Object value) {
        if (value == null) {
            cell.setBlank();
        } else if (value instanceof BigDecimal) {
            cell.setCellValue(((BigDecimal) value).doubleValue());
        } else if (value instanceof Number) {
            cell.setCellValue(((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            cell.setCellValue((Boolean) value);
        } else if (value instanceof Date) {
            cell.setCellValue(DateFormatUtils.format((Date) value, DATE_TIME));
        } else if (value instanceof LocalDate) {
            cell.setCellValue(DateTimeFormatter.ISO_LOCAL_DATE.format((LocalDate) value));
        } else if (value instanceof LocalDateTime) {
            cell.setCellValue(DateTimeFormatter.ofPattern(DATE_TIME).format((TemporalAccessor) value));
        } else if (value instanceof Enum) {
            cell.setCellValue(((Enum<?>) value).name());
        } else {
            cell.setCellValue(value.toString());
        }
    }
}
