/*
 * Spring Data JPA repository for price rows that tie a product to a unit and a specification,
 * keyed by a String id. Most queries are JPQL that fetch-join the product and often the unit or
 * specification, so the returned rows carry them already loaded; `distinct` keeps fetch joins from
 * repeating a root row. Two native queries return plain maps of specification code, unit code and,
 * in one, selling price. Tenant filtering differs between queries: most test the price row's
 * tenantCode, findDetailsByProductUnit tests the product's, and findDetailsByProduct,
 * findDetailsById and the derived finder at the end test none.
 */
package com.torvevio.empower.business.product.repository;

import com.torvevio.empower.business.product.entity.ProductUnitSpecificationAndPrice;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Registered under the explicit bean name shown; extending JpaSpecificationExecutor adds
 * criteria-based finders alongside the hand-written queries below.
 */
@Repository(value="_ProductUnitSpecificationAndPriceRepository")
public interface ProductUnitSpecificationAndPriceRepository extends
        JpaRepository<ProductUnitSpecificationAndPrice, String>,
        JpaSpecificationExecutor<ProductUnitSpecificationAndPrice> {

    /**
     * @Description 通过商品id获取该商品不同单位的价格详情
     * @param id 商品id
     * @return
     */
    @Query(value = "select distinct productUnitAndPrice "
        + "from ProductUnitSpecificationAndPrice productUnitAndPrice  "
        + "left join fetch productUnitAndPrice.product productUnitAndPrice_product  "
        + "left join fetch productUnitAndPrice.productUnit productUnitAndPrice_productUnit  "
        + "where productUnitAndPrice_product.id = :id")
    Set<ProductUnitSpecificationAndPrice> findDetailsByProduct(@Param("id") String id);

    /**
     * @Description 通过单位id获取该单位下不同规格下的价格详情
     * @param id
     * @return
     */
    @Query(value = "select distinct productUnitAndPrice "
            + "from ProductUnitSpecificationAndPrice productUnitAndPrice  "
            + "left join fetch productUnitAndPrice.product productUnitAndPrice_product  "
            + "left join fetch productUnitAndPrice.productUnit productUnitAndPrice_productUnit  "
            + "where productUnitAndPrice_productUnit.id = :id and productUnitAndPrice_product.tenantCode=:tenantCode")
    Set<ProductUnitSpecificationAndPrice> findDetailsByProductUnit(
            @Param("id") String id, @Param("tenantCode") String tenantCode);


    /**
     * @Description 通过商品规格 - 单位价格表id获取该条详情
     * @param id
     * @return
     */
    @Query(value = "select distinct productUnitAndPrice "
            + "from ProductUnitSpecificationAndPrice productUnitAndPrice  "
            + "left join fetch productUnitAndPrice.product productUnitAndPrice_product  "
            + "left join fetch productUnitAndPrice.productUnit productUnitAndPrice_productUnit  "
            + "where productUnitAndPrice.id=:id ")
    ProductUnitSpecificationAndPrice findDetailsById(@Param("id") String id);

    /**
     * Returns the tenant's rows whose product code is in the list and whose basic-unit flag equals
     * basicUnit. Unlike the neighbouring queries, only the product is fetch-joined here, not the
     * unit.
     */
    @Query(value = "select distinct productUnitAndPrice "
            + "from ProductUnitSpecificationAndPrice productUnitAndPrice  "
            + "left join fetch productUnitAndPrice.product productUnitAndPrice_product  "
            + "where productUnitAndPrice.tenantCode=:tenantCode"
            + "   and  productUnitAndPrice_product.productCode in (:productCodeList) "
            + " and  productUnitAndPrice.isBasicUnit=:basicUnit ")
    List<ProductUnitSpecificationAndPrice> findByTenantCodeAndProductCodeInAndIsBasicUnit(
            @Param("tenantCode") String tenantCode,
            @Param("productCodeList") List<String> productCodeList,
            @Param("basicUnit") boolean basicUnit
    );

    /**
     * @Description 通过SPU和单位获取价格
     * @param productCode    商品编码
     * @param tenantCode 租户信息
     * @param unitCode 单位编码
     * @return
     */
    @Query(value = "select productUnitAndPrice "
            + "from ProductUnitSpecificationAndPrice productUnitAndPrice  "
            + "left join fetch productUnitAndPrice.product productUnitAndPrice_product  "
            + "left join fetch productUnitAndPrice.productUnit productUnitAndPrice_productUnit  "
            + "where productUnitAndPrice.tenantCode=:tenantCode"
            + "   and  productUnitAndPrice_product.productCode=:productCode "
            + " and  productUnitAndPrice_productUnit.unitCode=:unitCode ")
    List<ProductUnitSpecificationAndPrice> findByProductCodeAndUnitCode(
            @Param("productCode") String productCode,
            @Param("tenantCode") String tenantCode,
            @Param("unitCode") String unitCode
    );


    /**
     * Matches the tenant's row flagged as basic unit for one specification code. The where clause
     * on ps makes the left join act as an inner join. Because the return type is a single entity,
     * Spring Data returns null when nothing matches and throws when more than one row matches.
     */
    @Query("FROM ProductUnitSpecificationAndPrice uap"
            + " left join fetch uap.productSpecification ps "
            + " WHERE uap.tenantCode = :tenantCode "
            + " and uap.isBasicUnit = 1 "
            + " and ps.productSpecificationCode = :specificationCode ")
    ProductUnitSpecificationAndPrice findBasicBySpecificationCode(@Param("tenantCode") String tenantCode,@Param("specificationCode") String specificationCode);

    /**
     * The specification is reached through the implicit path uap.productSpecification, which joins
     * it as an inner join, so rows without a specification never match. Only the product is
     * fetch-joined.
     */
    @Query("FROM ProductUnitSpecificationAndPrice uap"
            + " left join fetch uap.product p"
            + " WHERE uap.tenantCode = :tenantCode"
            + " and p.productCode=:productCode and uap.productSpecification.productSpecificationCode =:specificationCode")
    List<ProductUnitSpecificationAndPrice> findByProductAndProductSpecification(
            @Param("tenantCode") String tenantCode,
            @Param("productCode") String productCode,
            @Param("specificationCode") String specificationCode);



    //获取规格code和单位编码
    @Query(value = "select ps.product_specification_code , pu.unit_code  from product_unit_specification_and_price puap"
            + " left join  product p on p.id = puap.product_id"
            + " left join  product_unit pu on pu.id = puap.unit_id"
            + " left join  product_specification ps on ps.id = puap.specification_id"
            + " where puap.tenant_code = :tenantCode"
            + " and ps.product_specification_code in( :specificationCodeList )",nativeQuery = true)
    List<Map<String,Object> > findSpecificationCodeAndUnitCodeBySpecificationCodeIn(
            @Param("tenantCode") String tenantCode,
            @Param("specificationCodeList") List<String> specificationCodeList
    );

    /**
     * Native query; each map is keyed by the selected column names. ps is joined through the
     * price row, so each price row comes back once, with its own specification code. The where
     * clause on ps makes that left join act as an inner join.
     */
    @Query(value = "select ps.product_specification_code , pu.unit_code,puap.selling_price  from product_unit_specification_and_price puap"
            + " left join  product p on p.id = puap.product_id"
            + " left join  product_unit pu on pu.id = puap.unit_id"
            + " left join  product_specification ps on ps.id = puap.specification_id"
            + " where puap.tenant_code = :tenantCode"
            + " and ps.product_specification_code in( :specificationCodeList )",nativeQuery = true)
    List<Map<String,Object> > findSpecAndUnitAndPriceBySpecificationCodeIn(
            @Param("tenantCode") String tenantCode,
            @Param("specificationCodeList") List<String> specificationCodeList
    );


    /**
     * Both joined aliases are constrained in the where clause, so rows missing a unit or a
     * specification drop out. With a single-entity return type, several matching rows for one
     * tenant, specification code and unit code make the call throw, and no match gives null.
     */
    @Query("FROM ProductUnitSpecificationAndPrice uap"
            + " left join fetch uap.productSpecification ps"
            + " left join fetch uap.productUnit pu "
            + " WHERE uap.tenantCode = :tenantCode "
            + " and pu.unitCode = :unitCode "
            + " and ps.productSpecificationCode = :specificationCode ")
    ProductUnitSpecificationAndPrice findBySpecificationCodeAndUnitCode(@Param("tenantCode") String tenantCode,@Param("specificationCode") String specificationCode,@Param("unitCode") String unitCode);
    /**
     * Derived from the method name: matches rows whose productSpecification id equals the
     * argument, with no tenant filter and no fetch joins.
     */
    List<ProductUnitSpecificationAndPrice> findByProductSpecificationId(@Param("specificationId") String specificationId);
}
