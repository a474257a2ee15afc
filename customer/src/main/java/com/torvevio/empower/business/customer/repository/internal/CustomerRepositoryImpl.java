/*
 * Searches customers together with their category, level and sales area, either paged or as full
 * lists. A CustomerConditionDto is first flattened into a map keyed by property name.
 * assemblyConditions turns the map into and-clauses with named parameters, and orderBy adds either
 * a nearest-first order from lon/lat or the pageable's sort. The paged search builds and pages its
 * own queries only when distance ordering adds parameters.
 */
package com.torvevio.empower.business.customer.repository.internal;

import com.torvevio.empower.business.customer.dto.CustomerConditionDto;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.platform.common.repository.PageRepositoryImpl;

import java.beans.PropertyDescriptor;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;
import org.springframework.util.ReflectionUtils;

/**
 * 客户信息自定义查询的实现：条件查询经PageRepositoryImpl.queryByConditions同时执行列表与计数
 */
@Repository("_CustomerRepositoryImpl")
public class CustomerRepositoryImpl implements CustomerRepositoryCustom, PageRepositoryImpl {

  @Autowired
  @PersistenceContext
  private EntityManager entityManager;

  /**
   * Fetch joins load the category, level and sales area in the same query; the trailing where 1=1
   * lets every condition begin with and.
   */
  private static final String SELECT_DETAILS_HQL = "select c from Customer c "
      + " left join fetch c.customerCategory cc "
      + " left join fetch c.customerLevel cl "
      + " left join fetch c.salesArea sa where 1=1 ";

  /**
   * These plain joins only make the aliases cc, cl and sa available to the conditions; this query
   * does not fetch the associations.
   */
  private static final String SELECT_BASIC_HQL = "select c from Customer c "
      + " left join c.customerCategory cc "
      + " left join c.customerLevel cl "
      + " left join c.salesArea sa where 1=1 ";

  /**
   * Uses plain joins with the same aliases, so the condition string built for the select also fits
   * the count.
   */
  private static final String COUNT_HQL = "select count(c.id) from Customer c "
      + " left join c.customerCategory cc "
      + " left join c.customerLevel cl "
      + " left join c.salesArea sa where 1=1 ";

  @Override
  public Page<Customer> findByConditions(Pageable pageable, CustomerConditionDto customerConditionDto) {
    return findByConditions(pageable, toConditions(customerConditionDto));
  }

  @Override
  @SuppressWarnings("unchecked")
  public Page<Customer> findByConditions(Pageable pageable, Map<String, Object> conditions) {
    Map<String, Object> parameters = new HashMap<>();
    String condition = assemblyConditions(conditions, parameters);
    Map<String, Object> orderParameters = new HashMap<>();
    String hql = SELECT_DETAILS_HQL + condition + orderBy(pageable, conditions, orderParameters);
    // An empty orderParameters map means orderBy chose a property sort, which needs no parameters,
    // so the common helper can run both queries.
    if (orderParameters.isEmpty()) {
      return queryByConditions(entityManager, hql, COUNT_HQL + condition, parameters, pageable, false, null);
    }
    // 按距离排序的参数只用于列表查询，计数查询只取条件参数
    TypedQuery<Customer> query = entityManager.createQuery(hql, Customer.class);
    // Binding :lon or :lat on the count query would fail, because JPA throws
    // IllegalArgumentException for a parameter name that the query does not contain.
    parameters.forEach(query::setParameter);
    orderParameters.forEach(query::setParameter);
    TypedQuery<Long> countQuery = entityManager.createQuery(COUNT_HQL + condition, Long.class);
    parameters.forEach(countQuery::setParameter);
    // A null or unpaged pageable returns every matching row; otherwise page 2 of size 20 starts at
    // offset 40, with the offset cast to int.
    if (pageable != null && pageable.isPaged()) {
      query.setFirstResult((int) pageable.getOffset());
      query.setMaxResults(pageable.getPageSize());
    }
    return new PageImpl<>(query.getResultList(), pageable == null ? Pageable.unpaged() : pageable, countQuery.getSingleResult());
  }

  @Override
  public List<Customer> findBasicByConditions(CustomerConditionDto customerConditionDto) {
    Map<String, Object> conditions = toConditions(customerConditionDto);
    Map<String, Object> parameters = new HashMap<>();
    // No pageable is given, so without lon/lat the order is create time descending; lon and lat
    // can share the parameters map because assemblyConditions never uses those keys.
    String hql = SELECT_BASIC_HQL + assemblyConditions(conditions, parameters) + orderBy(null, conditions, parameters);
    TypedQuery<Customer> query = entityManager.createQuery(hql, Customer.class);
    parameters.forEach(query::setParameter);
    return query.getResultList();
  }

  @Override
  public List<Customer> findAllByConditions(Map<String, Object> conditions) {
    Map<String, Object> parameters = new HashMap<>();
    // Same as the basic list but with fetch joins; a null map gives no filters, so every customer
    // is loaded.
    String hql = SELECT_DETAILS_HQL + assemblyConditions(conditions, parameters) + orderBy(null, conditions, parameters);
    TypedQuery<Customer> query = entityManager.createQuery(hql, Customer.class);
    parameters.forEach(query::setParameter);
    return query.getResultList();
  }

  /**
   * 查询对象的各个属性按同名键放入条件
   */
  private Map<String, Object> toConditions(CustomerConditionDto customerConditionDto) {
    Map<String, Object> conditions = new HashMap<>();
    if (customerConditionDto == null) {
      return conditions;
    }
    for (PropertyDescriptor descriptor : BeanUtils.getPropertyDescriptors(CustomerConditionDto.class)) {
      // Every readable property except getClass is copied, null values included. The readers in
      // QueryConditionUtils treat nulls as absent. A property name that differs from the keys
      // assemblyConditions reads is simply ignored.
      if (descriptor.getReadMethod() != null && !"class".equals(descriptor.getName())) {
        conditions.put(descriptor.getName(), ReflectionUtils.invokeMethod(descriptor.getReadMethod(), customerConditionDto));
      }
    }
    return conditions;
  }

  /**
   * 有位置经纬度时按与该位置的距离由近到远排序，否则按分页参数排序（默认创建时间倒序）
   */
  private String orderBy(Pageable pageable, Map<String, Object> conditions, Map<String, Object> parameters) {
    Object lon = conditions == null ? null : conditions.get("lon");
    Object lat = conditions == null ? null : conditions.get("lat");
    // Both coordinates must be non-blank; if only one is given, the pageable sort is used instead.
    if (QueryConditionUtils.text(lon) != null && QueryConditionUtils.text(lat) != null) {
      // 经纬度按文本存放，参数也以文本传入，由数据库按数值计算
      parameters.put("lon", Double.valueOf(lon.toString()).toString());
      parameters.put("lat", Double.valueOf(lat.toString()).toString());
      // Squared differences are enough because only the order matters: 0.1 east and 0.2 north
      // scores 0.05 and ranks ahead of 0.3 east at 0.09. This order replaces any sort in the
      // pageable.
      return " order by ((c.longitude - :lon) * (c.longitude - :lon) + (c.latitude - :lat) * (c.latitude - :lat)) asc";
    }
    return QueryConditionUtils.orderBy(pageable, "c", "c.createTime desc");
  }

  /**
   * 条件语句与参数一并生成，保证两者一一对应
   */
  private String assemblyConditions(Map<String, Object> conditions, Map<String, Object> parameters) {
    StringBuilder hql = new StringBuilder();
    if (conditions == null) {
      return hql.toString();
    }
    String tenantCode = QueryConditionUtils.text(conditions.get("tenantCode"));
    if (tenantCode != null) {
      hql.append(" and c.tenantCode = :tenantCode ");
      parameters.put("tenantCode", tenantCode);
    }
    Boolean enabledState = QueryConditionUtils.bool(conditions.get("enabledState"));
    if (enabledState != null) {
      hql.append(" and c.enabledState = :enabledState ");
      parameters.put("enabledState", enabledState);
    }
    String keyword = QueryConditionUtils.text(conditions.get("keyword"));
    if (keyword != null) {
      // One :keyword parameter is bound once but used twice, matching either the name or the code
      // by contains.
      hql.append(" and (c.customerName like concat('%', :keyword, '%') or c.customerCode like concat('%', :keyword, '%')) ");
      parameters.put("keyword", keyword);
    }
    appendEquals(hql, parameters, "cc.code", "categoryCode", conditions);
    appendIn(hql, parameters, "cc.code in", "categoryCodes", conditions);
    appendEquals(hql, parameters, "cl.levelCode", "levelCode", conditions);
    appendIn(hql, parameters, "cl.levelCode in", "levelCodes", conditions);
    appendIn(hql, parameters, "cl.levelCode not in", "notLevelCodes", conditions);
    appendEquals(hql, parameters, "sa.salesAreaCode", "saleAreaCode", conditions);
    appendIn(hql, parameters, "sa.salesAreaCode in", "saleAreaCodes", conditions);
    appendIn(hql, parameters, "c.customerCode in", "customerCodes", conditions);
    appendIn(hql, parameters, "c.customerCode not in", "customerCodesNot", conditions);
    appendEquals(hql, parameters, "c.relevanceUserAccount", "relevanceUserAccount", conditions);
    appendIn(hql, parameters, "c.relevanceUserAccount in", "relevanceUsers", conditions);
    // Only an explicit true adds this clause; false, an unrecognised string or a missing key
    // leaves the account unrestricted.
    if (Boolean.TRUE.equals(QueryConditionUtils.bool(conditions.get("notRelevanceUserAccount")))) {
      hql.append(" and (c.relevanceUserAccount is null or c.relevanceUserAccount = '') ");
    }
    String tagCode = QueryConditionUtils.text(conditions.get("tagCode"));
    if (tagCode != null) {
      // Keeps only customers that belong to the customers collection of a tag with this code.
      hql.append(" and c.id in (select tc.id from CustomerTag t join t.customers tc where t.tagCode = :tagCode) ");
      parameters.put("tagCode", tagCode);
    }
    Date startTime = QueryConditionUtils.date(conditions.get("startTime"));
    if (startTime != null) {
      // Both bounds are inclusive; a yyyy-MM-dd end time parses to midnight, so the rest of that
      // day is excluded.
      hql.append(" and c.createTime >= :startTime ");
      parameters.put("startTime", startTime);
    }
    Date endTime = QueryConditionUtils.date(conditions.get("endTime"));
    if (endTime != null) {
      hql.append(" and c.createTime <= :endTime ");
      parameters.put("endTime", endTime);
    }
    return hql.toString();
  }

  private void appendEquals(StringBuilder hql, Map<String, Object> parameters, String property, String key, Map<String, Object> conditions) {
    String value = QueryConditionUtils.text(conditions.get(key));
    if (value != null) {
      // For categoryCode on cc.code this appends " and cc.code = :categoryCode "; the condition
      // key is also the parameter name.
      hql.append(" and ").append(property).append(" = :").append(key).append(' ');
      parameters.put(key, value);
    }
  }

  private void appendIn(StringBuilder hql, Map<String, Object> parameters, String expression, String key, Map<String, Object> conditions) {
    List<String> values = QueryConditionUtils.list(conditions.get(key));
    if (values != null) {
      // For notLevelCodes this appends " and cl.levelCode not in (:notLevelCodes) "; an empty list
      // comes back as null, so an empty in () is never written.
      hql.append(" and ").append(expression).append(" (:").append(key).append(") ");
      parameters.put(key, values);
    }
  }
}
