/*
 * Builds and runs a paged, filtered product search in HQL. queryPage starts from two fixed
 * strings: a data query that fetch-joins the product's associations, and a count query of distinct
 * product ids over the same joins. It appends the same filter text to both and binds every value
 * as a named parameter taken from InvokeParams. Sort orders from the Pageable go only into the
 * data query, each property checked against a pattern first, and the default is newest createTime
 * first. The finished strings, parameter map and pageable are handed to queryByConditions from
 * PageRepositoryImpl.
 */
package com.torvevio.empower.business.product.repository.internal;

import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.platform.common.repository.PageRepositoryImpl;
import com.torvevio.platform.script.context.InvokeParams;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Repository;

@Repository(value = "_ProductRepositoryImpl")
public class ProductRepositoryImpl implements ProductRepositoryCustom, PageRepositoryImpl {

    /**
     * Passed to queryByConditions, which runs both query strings.
     */
    @Autowired
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Fetch joins load the brand, specifications with their barcode infos, price rows, category,
     * files and tags in one query, and `distinct` collapses the repeated Product roots that
     * collection joins produce. The show category is joined without fetch, so it can be filtered
     * on but is not loaded here. "where 1=1" lets every filter begin with " and ".
     */
    static final String SELECT_PRODUCT_HQL = "" +
            "select distinct t from Product t " +
            "left join fetch t.productBrand pb " +
            "left join fetch t.productSpecifications ps " +
            "left join fetch ps.productBarCodeInfos bar " +
            "left join fetch t.productUnitSpecificationAndPrices pup " +
            "left join fetch t.productCategory pc " +
            "left join t.productShowCategory psc " +
            "left join fetch t.productFiles pf " +
            "left join fetch t.tags pt  where 1=1";

    /**
     * Mirrors the data query's joins without fetch and without the barcode join, which no filter
     * refers to. Counting distinct t.id keeps a product matched through several joined rows from
     * being counted more than once.
     */
    static final String SELECT_PRODUCT_COUNT_HQL = "" +
            "select count( distinct t.id) FROM Product t " +
            "left join t.productBrand pb " +
            "left join t.productSpecifications ps " +
            "left join t.productUnitSpecificationAndPrices pup " +
            "left join t.productCategory pc " +
            "left join t.productShowCategory psc " +
            "left join t.productFiles pf " +
            "left join t.tags pt " +
            " where 1=1";

    // 排序字段只允许属性路径，防止拼接进hql
    private static final Pattern SORT_PROPERTY_PATTERN = Pattern.compile("^[A-Za-z_][A-Za-z0-9_.]*$");

    @Override
    public Page<Product> queryPage(
            Pageable pageable, InvokeParams conditions) {
        // The two builders share the condition text, so the page contents and the total count use
        // the same filters.
        StringBuilder hql = new StringBuilder(SELECT_PRODUCT_HQL);
        StringBuilder countHql = new StringBuilder(SELECT_PRODUCT_COUNT_HQL);

        StringBuilder condition = new StringBuilder();

        Map<String, Object> parameters = new HashMap<>();
        // With null conditions no filter is added, not even tenant, and only sorting is appended.
        if (conditions != null) {
            Map<String, Object> params = conditions.getInvokeParams();

            // The tenant clause is added whenever conditions exist; a missing tenantCode binds
            // null, and SQL `= null` matches no row.
            String tenantCode = (String) params.get("tenantCode");
            condition.append(" and t.tenantCode =:tenantCode ");
            parameters.put("tenantCode", tenantCode);

            // Despite its name, this list filters specification codes. For example "A1,B2" becomes
            // [A1, B2]. Pieces are not trimmed, so "A1, B2" yields " B2". A string like ",,"
            // splits to an empty array, so no clause is added.
            String productCodeList = (String) params.get("productCodeList");
            if (StringUtils.isNotBlank(productCodeList)) {
                String[] split = productCodeList.split(",");
                if (ArrayUtils.isNotEmpty(split)) {
                    List<String> productSpecificationCodeList = Arrays.asList(split);
                    condition.append(" and ps.productSpecificationCode in( :productSpecificationCodeList )");
                    parameters.put("productSpecificationCodeList", productSpecificationCodeList);
                }
            }

            String productCode = (String) params.get("productCode");
            if (StringUtils.isNotBlank(productCode)) {
                // One value is matched as a substring against both product code and product name.
                condition.append(" and (t.productCode like concat('%',:productCode,'%') or t.productName like concat('%',:productCode,'%') ) ");
                parameters.put("productCode", productCode);
            }

            String shelfStatus = (String) params.get("shelfStatus");
            if (StringUtils.isNotBlank(shelfStatus)) {
                condition.append(" and t.shelfStatus =:shelfStatus ");
                // Integer.valueOf throws NumberFormatException for non-numeric input; the same
                // holds for the two image-status filters below.
                parameters.put("shelfStatus", Integer.valueOf(shelfStatus));
            }

            String productImageStatus = (String) params.get("productImageStatus");
            if (StringUtils.isNotBlank(productImageStatus)) {
                condition.append(" and t.productImageStatus =:productImageStatus ");
                parameters.put("productImageStatus", Integer.valueOf(productImageStatus));
            }

            String specificationImageStatus = (String) params.get("specificationImageStatus");
            if (StringUtils.isNotBlank(specificationImageStatus)) {
                condition.append(" and t.specificationImageStatus =:specificationImageStatus ");
                parameters.put("specificationImageStatus", Integer.valueOf(specificationImageStatus));
            }

            String brandCode = (String) params.get("brandCode");
            if (StringUtils.isNotBlank(brandCode)) {
                condition.append(" and pb.brandCode =:brandCode ");
                parameters.put("brandCode", brandCode);
            }
            String categoryCode = (String) params.get("categoryCode");
            if (StringUtils.isNotBlank(categoryCode)) {
                // Exact match on the category code, whereas categoryFlatCode below is a prefix
                // match on pc.flatCode.
                condition.append(" and pc.code =:categoryCode ");
                parameters.put("categoryCode", categoryCode);
            }
            String categoryFlatCode = (String) params.get("categoryFlatCode");
            if (StringUtils.isNotBlank(categoryFlatCode)) {
                // Prefix match: "01" matches flat codes "01", "0102" and so on.
                condition.append(" and pc.flatCode like concat(:categoryFlatCode,'%') ");
                parameters.put("categoryFlatCode", categoryFlatCode);
            }
            String showCategoryCode = (String) params.get("showCategoryCode");
            if (StringUtils.isNotBlank(showCategoryCode)) {
                condition.append(" and psc.code =:showCategoryCode ");
                parameters.put("showCategoryCode", showCategoryCode);
            }
            String showCategoryFlatCode = (String) params.get("showCategoryFlatCode");
            if (StringUtils.isNotBlank(showCategoryFlatCode)) {
                condition.append(" and psc.flatCode like concat(:showCategoryFlatCode,'%') ");
                parameters.put("showCategoryFlatCode", showCategoryFlatCode);
            }


            String sellingPriceLeft = (String) params.get("sellingPriceLeft");
            String sellingPriceRight = (String) params.get("sellingPriceRight");
            // Price range is open on the left and closed on the right: left=10, right=20 keeps 10
            // < price ≤ 20. new BigDecimal throws NumberFormatException on malformed numbers.
            if (StringUtils.isNotBlank(sellingPriceLeft) && StringUtils.isNotBlank(sellingPriceRight)) {
                condition.append(" and (pup.sellingPrice >:sellingPriceLeft and pup.sellingPrice <=:sellingPriceRight )");
                parameters.put("sellingPriceLeft", new BigDecimal(sellingPriceLeft));
                parameters.put("sellingPriceRight", new BigDecimal(sellingPriceRight));
            } else if (StringUtils.isNotBlank(sellingPriceLeft) && StringUtils.isBlank(sellingPriceRight)) {
                condition.append(" and (pup.sellingPrice >:sellingPriceLeft )");
                parameters.put("sellingPriceLeft", new BigDecimal(sellingPriceLeft));
            }
            // Kept as a separate if; it cannot overlap the branches above, because it requires a
            // blank left bound.
            if (StringUtils.isBlank(sellingPriceLeft) && StringUtils.isNotBlank(sellingPriceRight)) {
                condition.append(" and (pup.sellingPrice <=:sellingPriceRight )");
                parameters.put("sellingPriceRight", new BigDecimal(sellingPriceRight));
            }

            String tagCode = (String) params.get("tagCode");
            if (StringUtils.isNotBlank(tagCode)) {
                condition.append(" and pt.tagCode =:tagCode ");
                parameters.put("tagCode", tagCode);
            }


            // 仓库编码
            String warehouseCode = (String) params.get("warehouseCode");
            if (StringUtils.isNotBlank(warehouseCode)) {
                // The warehouse filter compares against the product's default warehouse code only.
                condition.append(" and t.defaultWarehouseCode =:warehouseCode");
                parameters.put("warehouseCode", warehouseCode);
            }
        }

        // Filters go in before "order by"; the count query receives the same text at the end
        // without ordering.
        hql.append(condition);
        Sort sort = pageable.getSort();
        // 如果分页查询了sort参数，就必须拼接sort参数
        List<Sort.Order> orders = sort.get().collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(orders)) {
            hql.append(" order by ");
            for (int i = 0; i < orders.size(); i++) {
                Sort.Order order = orders.get(i);
                // Each property must look like a dotted property path, or an
                // IllegalArgumentException is thrown before any query runs.
                if (!SORT_PROPERTY_PATTERN.matcher(order.getProperty()).matches()) {
                    throw new IllegalArgumentException("invalid sort property");
                }
                if (i > 0) {
                    hql.append(",");
                }
                // Every property is prefixed with the root alias, so "productBrand.brandCode"
                // sorts by t.productBrand.brandCode.
                hql.append(" t." + order.getProperty() + " ");
                hql.append(order.getDirection().toString());
            }
        } else {
            // Without requested orders, the newest products by createTime come first.
            hql.append(" order by t.createTime desc");
        }
        countHql.append(condition);
        return this.queryByConditions(        entityManager, hql.toString(), countHql.toString(), parameters,
                pageable, false, null);
    }
}
