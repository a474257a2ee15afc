package com.torvevio.platform.imports.local.service.process;

import com.torvevio.platform.imports.local.annotations.NebulaExcelImport;
import com.torvevio.platform.imports.local.dto.ImportDto;
import com.torvevio.platform.imports.local.excel.ExcelColumnDefinition;
import com.torvevio.platform.imports.local.exception.ImportsException;
import com.torvevio.platform.venus.sdk.service.file.FileHandleService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the platform's import process: a Spring bean found by its process code. The
 * subclass validates and converts the uploaded file in validationHandle; handlExcel gives it the
 * file's rows as instances of the validation bean.
 * <p>
 * Reading: the stored file (ImportDto relativePath + fileName) is read through the FileHandleService
 * and opened as .xls or .xlsx; the sheet is the one at {@code @NebulaExcelImport(sheetIndex)} of the
 * validation bean (0 without it). The header row is the first of the first 20 rows whose cells under
 * the bean's {@code @NebulaExcelColumn} orders match the column titles (compared without "*",
 * blanks and bracketed remarks such as "（必填）"); without one, row 0 is taken as the header. Every
 * later row that is not blank under those columns becomes one bean, each cell converted to the
 * field's type (text, whole and decimal numbers, booleans, dates).
 */
public abstract class AbstractValidationProcess {
    private static final int HEADER_SEARCH_ROWS = 20;
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
        "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "yyyyMMdd"};

    @Autowired
    private FileHandleService fileHandleService;

    /** Checks and converts the imported file; what it returns is the answer of the import. */
    public abstract Object validationHandle(ImportDto importDto, Map<String, Object> params);

    /** The class of one imported row; its fields carry {@code @NebulaExcelColumn}. */
    public abstract Class<?> getValidationBean();

    public abstract String getProcessCode();

    /** The file's data rows as instances of the validation bean, in sheet order. */
    protected List<Object> handlExcel(ImportDto importDto) {
        if (importDto == null || StringUtils.isAnyBlank(importDto.getRelativePath(), importDto.getFileName())) {
            throw new ImportsException("导入文件的路径和文件名不能为空");
        }
        Class<?> beanClass = getValidationBean();
        if (beanClass == null) {
            throw new ImportsException("导入过程未指定数据模型：" + getProcessCode());
        }
        List<ExcelColumnDefinition> columns = ExcelColumnDefinition.of(beanClass);
        if (columns.isEmpty()) {
            throw new ImportsException("导入数据模型未标注任何Excel列：" + beanClass.getName());
        }
        byte[] content = fileHandleService.findContentByFilePathAndFileRename(importDto.getRelativePath(), importDto.getFileName());
        if (content == null || content.length == 0) {
            throw new ImportsException("未找到导入文件或文件内容为空：" + importDto.getRelativePath() + "/" + importDto.getFileName());
        }
        NebulaExcelImport excelImport = beanClass.getAnnotation(NebulaExcelImport.class);
        int sheetIndex = excelImport == null ? 0 : excelImport.sheetIndex();
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(content))) {
            if (sheetIndex < 0 || sheetIndex >= workbook.getNumberOfSheets()) {
                throw new ImportsException("导入文件中不存在第" + (sheetIndex + 1) + "个工作表");
            }
            Sheet sheet = workbook.getSheetAt(sheetIndex);
            DataFormatter formatter = new DataFormatter(Locale.CHINA);
            FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
            int headerRow = findHeaderRow(sheet, columns, formatter, evaluator);
            List<Object> beans = new ArrayList<>();
            for (int rowIndex = headerRow + 1; rowIndex <= sheet.getLastRowNum(); rowIndex++) {
                Row row = sheet.getRow(rowIndex);
                if (row == null || isBlank(row, columns, formatter, evaluator)) {
                    continue;
                }
                Object bean = newBean(beanClass);
                for (ExcelColumnDefinition column : columns) {
                    Object value = convert(row.getCell(column.getOrder()), column, rowIndex, formatter, evaluator);
                    if (value != null || !column.getType().isPrimitive()) {
                        column.write(bean, value);
                    }
                }
                beans.add(bean);
            }
            return beans;
        } catch (IOException | EncryptedDocumentException e) {
            throw new ImportsException("无法读取导入文件，系统仅支持xls和xlsx格式：" + e.getMessage(), e);
        }
    }

    private static int findHeaderRow(Sheet sheet, List<ExcelColumnDefinition> columns, DataFormatter formatter,
                                     FormulaEvaluator evaluator) {
        int last = Math.min(sheet.getLastRowNum(), HEADER_SEARCH_ROWS - 1);
        for (int rowIndex = 0; rowIndex <= last; rowIndex++) {
            Row row = sheet.getRow(rowIndex);
            if (row == null) {
                continue;
            }
            int matched = 0;
            boolean mismatch = false;
            for (ExcelColumnDefinition column : columns) {
                String text = normalizeTitle(text(row.getCell(column.getOrder()), formatter, evaluator));
                if (text.isEmpty()) {
                    continue;
                }
                if (text.equals(normalizeTitle(column.getTitle()))) {
                    matched++;
                } else {
                    mismatch = true;
                }
            }
            if (matched > 0 && !mismatch) {
                return rowIndex;
            }
        }
        return 0;
    }

    private static String normalizeTitle(String title) {
        if (title == null) {
            return "";
        }
        return title.replaceAll("[（(][^（()）]*[)）]", "").replaceAll("[*\\s\\u3000]", "");
    }

    private static boolean isBlank(Row row, List<ExcelColumnDefinition> columns, DataFormatter formatter,
                                   FormulaEvaluator evaluator) {
        for (ExcelColumnDefinition column : columns) {
            if (StringUtils.isNotBlank(text(row.getCell(column.getOrder()), formatter, evaluator))) {
                return false;
            }
        }
        return true;
    }

    private static String text(Cell cell, DataFormatter formatter, FormulaEvaluator evaluator) {
        if (cell == null) {
            return null;
        }
        return StringUtils.trimToNull(formatter.formatCellValue(cell, evaluator));
    }

    private static Object newBean(Class<?> beanClass) {
        try {
            return beanClass.getDeclaredConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new ImportsException("无法创建导入数据模型：" + beanClass.getName(), e);
        }
    }

    private static Object convert(Cell cell, ExcelColumnDefinition column, int rowIndex, DataFormatter formatter,
                                  FormulaEvaluator evaluator) {
        String text = text(cell, formatter, evaluator);
        if (text == null) {
            return null;
        }
        Class<?> type = column.getType();
        CellType cellType = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        boolean numeric = cellType == CellType.NUMERIC;
        try {
            if (type == String.class || type == Object.class) {
                return text;
            }
            if (Number.class.isAssignableFrom(type) || (type.isPrimitive() && type != boolean.class && type != char.class)) {
                BigDecimal number = numeric ? BigDecimal.valueOf(cell.getNumericCellValue()) : new BigDecimal(text.replace(",", ""));
                return toNumber(number, type);
            }
            if (type == Boolean.class || type == boolean.class) {
                if (cellType == CellType.BOOLEAN) {
                    return cell.getBooleanCellValue();
                }
                return toBoolean(text);
            }
            if (type == Date.class || type == LocalDate.class || type == LocalDateTime.class) {
                Date date = numeric && DateUtil.isCellDateFormatted(cell) ? cell.getDateCellValue()
                    : DateUtils.parseDateStrictly(text, DATE_PATTERNS);
                if (type == Date.class) {
                    return date;
                }
                LocalDateTime dateTime = LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
                return type == LocalDate.class ? dateTime.toLocalDate() : dateTime;
            }
            if (type.isEnum()) {
                for (Object constant : type.getEnumConstants()) {
                    if (((Enum<?>) constant).name().equalsIgnoreCase(text)) {
                        return constant;
                    }
                }
                throw new IllegalArgumentException(text);
            }
        } catch (IllegalArgumentException | ArithmeticException | ParseException e) {
            throw new ImportsException(String.format("第%d行第%d列（%s）的值“%s”格式不正确", rowIndex + 1,
                column.getOrder() + 1, column.getTitle(), text), e);
        }
        throw new ImportsException("导入数据模型的字段类型不受支持：" + type.getName());
    }

    private static Object toNumber(BigDecimal number, Class<?> type) {
        if (type == BigDecimal.class || type == Number.class) {
            return number;
        }
        if (type == Integer.class || type == int.class) {
            return number.intValueExact();
        }
        if (type == Long.class || type == long.class) {
            return number.longValueExact();
        }
        if (type == Short.class || type == short.class) {
            return number.shortValueExact();
        }
        if (type == Byte.class || type == byte.class) {
            return number.byteValueExact();
        }
        if (type == Double.class || type == double.class) {
            return number.doubleValue();
        }
        if (type == Float.class || type == float.class) {
            return number.floatValue();
        }
        throw new ImportsException("导入数据模型的字段类型不受支持：" + type.getName());
    }

    private static Boolean toBoolean(String text) {
        switch (text.toLowerCase(Locale.ROOT)) {
            case "true": case "是": case "1": case "yes": case "y": case "启用":
                return Boolean.TRUE;
            case "false": case "否": case "0": case "no": case "n": case "禁用":
                return Boolean.FALSE;
            default:
                throw new IllegalArgumentException(text);
        }
    }
}
