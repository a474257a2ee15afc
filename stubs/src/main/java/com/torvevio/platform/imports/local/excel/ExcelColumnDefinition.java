package com.torvevio.platform.imports.local.excel;

import com.torvevio.platform.imports.local.annotations.NebulaExcelColumn;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.springframework.util.ReflectionUtils;

/**
 * Stand-in helper of the platform's Excel runner: one {@code @NebulaExcelColumn} field of an
 * import or export bean (superclass fields included), in column order.
 */
public final class ExcelColumnDefinition {
    private final Field field;
    private final int order;
    private final String title;

    private ExcelColumnDefinition(Field field, NebulaExcelColumn column) {
        this.field = field;
        this.order = column.order();
        this.title = column.title();
        ReflectionUtils.makeAccessible(field);
    }

    /** The annotated fields of the bean class, sorted by order. */
    public static List<ExcelColumnDefinition> of(Class<?> beanClass) {
        List<ExcelColumnDefinition> columns = new ArrayList<>();
        for (Class<?> type = beanClass; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                NebulaExcelColumn column = field.getAnnotation(NebulaExcelColumn.class);
                if (column != null && !Modifier.isStatic(field.getModifiers())) {
                    columns.add(new ExcelColumnDefinition(field, column));
                }
            }
        }
        columns.sort(Comparator.comparingInt(ExcelColumnDefinition::getOrder));
        return columns;
    }

    public int getOrder() { return order; }
    public String getTitle() { return title; }
    public Class<?> getType() { return field.getType(); }

    public Object read(Object bean) {
        return ReflectionUtils.getField(field, bean);
    }

    public void write(Object bean, Object value) {
        ReflectionUtils.setField(field, bean, value);
    }
}
