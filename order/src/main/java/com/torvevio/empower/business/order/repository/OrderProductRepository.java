/*
 * Spring Data JPA repository for the product lines of orders. Reads by order id or line id
 * fetch-join the owning order so it is loaded in the same query, and a native delete removes lines
 * by id. Further JPQL queries count a tenant's lines matching one specification code, a set of
 * codes, a code plus name, or codes paired with one or several unit codes, and they return that
 * count rather than a boolean.
 */
package com.torvevio.empower.business.order.repository;

import com.torvevio.empower.business.order.entity.OrderProduct;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Registered under an explicit bean name, so injection by name must use "_OrderProductRepository"
 * rather than the default name derived from the interface.
 */
@Repository("_OrderProductRepository")
public interface OrderProductRepository extends JpaRepository<OrderProduct, String>, JpaSpecificationExecutor<OrderProduct>{
	/**
	 * Fetch-joins the owning order so each line arrives with it in one query; distinct and the Set
	 * result keep each line once.
	 */
	@Query("select distinct orderProduct from OrderProduct orderProduct "
			+ " left join fetch orderProduct.orderInfo orderProduct_orderInfo "
			+ " where orderProduct_orderInfo.id = :orderInfoId") 
	public Set<OrderProduct> findDetailsByOrderInfo(@Param("orderInfoId") String orderInfoId);
	/**
	 * Single-line lookup by id with its order fetched alongside; no match returns null.
	 */
	@Query("select distinct orderProduct from OrderProduct orderProduct "
			+ " left join fetch orderProduct.orderInfo orderProduct_orderInfo "
			+ " where orderProduct.id=:id ") 
	public OrderProduct findDetailsById(@Param("id") String id);
	@Modifying
	@Query(value="delete from order_product where id in (:ids)",nativeQuery=true) 
	public void deleteByIds(@Param("ids") String[] ids);

	/**
	 * 根据商品规格编码和租户统计订单商品数量
	 * @param tenantCode
	 * @param specificationCode
	 * @return
	 */
	@Query("select count(e.id) from OrderProduct e where e.productSpecificationCode = :specificationCode and e.tenantCode = :tenantCode")
    long countByTenantCodeAndSpecificationCode(@Param("tenantCode") String tenantCode, @Param("specificationCode") String specificationCode);

	/**
	 * 根据商品规格编码集合和租户统计订单商品数量
	 * @param tenantCode 租户
	 * @param specificationCodes 商品条形码集合
	 * @return
	 */
	@Query("select count(e.id) from OrderProduct e where e.productSpecificationCode in (:specificationCodes) and e.tenantCode = :tenantCode")
	long countByTenantCodeAndSpecificationCodes(@Param("tenantCode") String tenantCode, @Param("specificationCodes") Set<String> specificationCodes);

	/**
	 * 根据商品规格编码、规格名称和租户统计订单商品数量
	 * @param tenantCode 租户
	 * @param specificationCode 商品条形码
	 * @param specificationName 商品名称
	 * @return
	 */
	@Query("select count(e.id) from OrderProduct e where " +
			"e.productSpecificationCode = :specificationCode and e.productSpecificationName = :specificationName and e.tenantCode = :tenantCode")
	long countByTenantCodeAndSpecificationCodeAndSpecificationName(@Param("tenantCode") String tenantCode, @Param("specificationCode") String specificationCode, @Param("specificationName") String specificationName);

	/**
	 * 根据退货单中的商品规格和单位，查询对应的订单中存在的商品
	 * @param productSpecificationCodes
	 * @param unitCode
	 * @param tenantCode
	 * @return
	 */
	@Query("select count(e.id) from OrderProduct e where e.productSpecificationCode in (:productSpecificationCodes) and e.unitCode = :unitCode and e.tenantCode = :tenantCode")
	long existByProductSpecificationCodesAndUnitCode(@Param("productSpecificationCodes") Set<String> productSpecificationCodes, @Param("unitCode") String unitCode, @Param("tenantCode") String tenantCode);

	/**
	 * 根据退货单中的商品规格和单位，查询对应的订单中存在的商品
	 * @param productSpecificationCodes 商品规格集
	 * @param unitCodes 商品单位集
	 * @param tenantCode 租户号
	 * @return
	 */
	@Query("select count(e.id) from OrderProduct e where e.productSpecificationCode in (:productSpecificationCodes) and e.unitCode in (:unitCodes) and e.tenantCode = :tenantCode")
	long existByProductSpecificationCodesAndUnitCodesAndTenantCode(@Param("productSpecificationCodes") Set<String> productSpecificationCodes, @Param("unitCodes") Set<String> unitCodes, @Param("tenantCode") String tenantCode);
}
