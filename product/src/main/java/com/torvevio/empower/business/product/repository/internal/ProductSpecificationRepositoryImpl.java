/*
 * Builds and runs a paged query over product specifications from a map of invoke parameters,
 * always adding a filter on the tenant code found in that map. queryPage appends one " and ..."
 * clause for each non-blank parameter to a shared condition string and collects the matching named
 * parameters. That string is then appended both to a data query, which fetch-joins product, brand
 * and category and adds ordering, and to a count query that uses plain joins. The two queries and
 * the parameter map go to the inherited queryByConditions together with the pageable.
 */
package com.torvevio.empower.business.product.repository.internal;

import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.platform.common.repository.PageRepositoryImpl;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

/**
 * 商品规格分页查询，条件取自调用参数；商品、品牌和分类随规格一同取出。
 */
@Repository(value = "_ProductSpecificationRepositoryImpl")
public class ProductSpecificationRepositoryImpl implements ProductSpecificationRepositoryCustom, PageRepositoryImpl {

    /**
     * Injected by the container and handed to queryByConditions for both queries.
     */
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Ends in "where 1=1" so every appended clause can start with " and " no matter which filters
     * are present; the appended clauses rely on the aliases p, pb and pc defined here.
     */
    static final String SELECT_SPECIFICATION_HQL = "" +
            "select ps from ProductSpecification ps " +
            "left join fetch ps.product p " +
            "left join fetch p.productBrand pb " +
            "left join fetch p.productCategory pc where 1=1";

    /**
     * Uses the same joins and aliases as the data query so the shared condition string stays valid
     * here. The joins are not fetch joins because this select returns a count, and there is no
     * entity to fetch associations into.
     */
    static final String SELECT_SPECIFICATION_COUNT_HQL = "" +
            "select count(ps.id) from ProductSpecification ps " +
            "left join ps.product p " +
            "left join p.productBrand pb " +
            "left join p.productCategory pc where 1=1";

    @Override
    public Page<ProductSpecification> queryPage(Pageable pageable, InvokeParams conditions) {
        // This one string is reused by both queries, so the count always reflects exactly the
        // filters applied to the page rows.
        StringBuilder condition = new StringBuilder();
        Map<String, Object> parameters = new HashMap<>();
        Map<String, Object> params = conditions.getInvokeParams();
        // The tenant clause is added whatever else is present. Every value is cast to String
        // below, so a non-string entry in the map fails with ClassCastException.
        condition.append(" and ps.tenantCode =:tenantCode ");
        parameters.put("tenantCode", params.get("tenantCode"));
        // 规格编码以逗号间隔的拼接串
        String productCodeList = (String) params.get("productCodeList");
        // The list is split on commas without trimming: "S1,S2" yields S1 and S2, while "S1, S2"
        // yields S1 and " S2".
        if (StringUtils.isNotBlank(productCodeList)) {
            condition.append(" and ps.productSpecificationCode in( :productSpecificationCodeList )");
            parameters.put("productSpecificationCodeList", Arrays.asList(productCodeList.split(",")));
        }
        String productCode = (String) params.get("productCode");
        if (StringUtils.isNotBlank(productCode)) {
            // One parameter feeds both likes, so a row matches when the text occurs anywhere in
            // either the product code or the product name.
            condition.append(" and (p.productCode like concat('%',:productCode,'%') or p.productName like concat('%',:productCode,'%') ) ");
            parameters.put("productCode", productCode);
        }
        String brandCode = (String) params.get("brandCode");
        if (StringUtils.isNotBlank(brandCode)) {
            condition.append(" and pb.brandCode =:brandCode ");
            parameters.put("brandCode", brandCode);
        }
        String categoryCode = (String) params.get("categoryCode");
        if (StringUtils.isNotBlank(categoryCode)) {
            condition.append(" and pc.code =:categoryCode ");
            parameters.put("categoryCode", categoryCode);
        }
        String categoryFlatCode = (String) params.get("categoryFlatCode");
        if (StringUtils.isNotBlank(categoryFlatCode)) {
            // Prefix match: "A01" matches categories whose flat code is A01 or any longer code
            // starting with A01.
            condition.append(" and pc.flatCode like concat(:categoryFlatCode,'%') ");
            parameters.put("categoryFlatCode", categoryFlatCode);
        }
        // Ordering is added only to the data query. Newest specifications come first, and ties are
        // broken by specification code so rows keep a fixed order across pages.
        String hql = SELECT_SPECIFICATION_HQL + condition + " order by ps.createTime desc, ps.productSpecificationCode";
        String countHql = SELECT_SPECIFICATION_COUNT_HQL + condition;
        return this.queryByConditions(entityManager, hql, countHql, parameters, pageable, false, null);
    }
}
