/*
 * Converts loosely typed condition values into the types the queries bind, and builds order by
 * clauses from a pageable's sort. Every reader maps null and blank text to null, which callers
 * treat as no condition. Typed values pass through and strings are parsed, so the same keys work
 * for objects and request strings.
 */
package com.torvevio.empower.business.customer.repository.internal;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * 客户模块自定义查询的条件取值与排序工具：条件值可能来自接口对象，也可能来自导出过程的请求参数（字符串）
 */
final class QueryConditionUtils {

  // 排序字段只允许属性路径，防止拼接进hql
  private static final Pattern SORT_PROPERTY_PATTERN = Pattern.compile("^[A-Za-z_][A-Za-z0-9_.]*$");

  private QueryConditionUtils() {
    // Throwing here also blocks instantiation through reflection.
    throw new IllegalStateException("静态工具类不能进行实例化");
  }

  /**
   * 条件中的字符串值，空白视为没有该条件
   */
  static String text(Object value) {
    if (value == null) {
      return null;
    }
    String text = value.toString();
    // The value is not trimmed: " abc " keeps its spaces, while "   " becomes null.
    return StringUtils.isBlank(text) ? null : text;
  }

  /**
   * 条件中的布尔值，可为Boolean或"true"/"false"字符串
   */
  static Boolean bool(Object value) {
    if (value instanceof Boolean) {
      return (Boolean) value;
    }
    String text = text(value);
    // Apart from true and false, commons-lang also accepts strings such as yes, on and y; any
    // other string gives null, so the condition is dropped rather than failing.
    return text == null ? null : BooleanUtils.toBooleanObject(text);
  }

  /**
   * 条件中的整数值，可为数字或数字字符串
   */
  static Integer integer(Object value) {
    if (value instanceof Number) {
      // Fractions are truncated, so 2.9 becomes 2.
      return ((Number) value).intValue();
    }
    String text = text(value);
    return text == null ? null : Integer.valueOf(text.trim());
  }

  /**
   * 条件中的集合值，可为集合或逗号分隔的字符串；空集合视为没有该条件
   */
  static List<String> list(Object value) {
    List<String> result;
    if (value instanceof Collection) {
      // Collection elements are turned into strings and blank or null ones are removed, but they
      // are not trimmed.
      result = ((Collection<?>) value).stream().map(QueryConditionUtils::text).filter(StringUtils::isNotBlank).collect(Collectors.toList());
    } else {
      String text = text(value);
      // "A, B,,C " yields [A, B, C]: split skips empty tokens and each part is trimmed.
      result = text == null ? null : Arrays.stream(StringUtils.split(text, ",")).map(String::trim).filter(StringUtils::isNotBlank).collect(Collectors.toList());
    }
    return result == null || result.isEmpty() ? null : result;
  }

  /**
   * 条件中的时间值，可为Date或"yyyy-MM-dd HH:mm:ss"/"yyyy-MM-dd"字符串
   */
  static Date date(Object value) {
    if (value instanceof Date) {
      return (Date) value;
    }
    String text = text(value);
    if (text == null) {
      return null;
    }
    try {
      // Tries the date-time pattern first, then date only; the parse is lenient, so out-of-range
      // fields roll over instead of failing.
      return DateUtils.parseDate(text.trim(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
    } catch (ParseException e) {
      throw new IllegalArgumentException(String.format("时间格式不正确：%s", text), e);
    }
  }

  /**
   * 按分页参数中的排序生成order by子句，没有排序时使用默认排序
   */
  static String orderBy(Pageable pageable, String alias, String defaultOrder) {
    Sort sort = pageable == null ? Sort.unsorted() : pageable.getSort();
    // With alias cc, a sort by code asc then createTime desc gives " order by cc.code asc,
    // cc.createTime desc"; a property that fails the pattern is dropped, and if none remain the
    // default order is used.
    List<String> orders = sort.stream()
        .filter(order -> SORT_PROPERTY_PATTERN.matcher(order.getProperty()).matches())
        .map(order -> alias + "." + order.getProperty() + (order.isAscending() ? " asc" : " desc"))
        .collect(Collectors.toList());
    return " order by " + (orders.isEmpty() ? defaultOrder : StringUtils.join(orders, ", "));
  }
}
