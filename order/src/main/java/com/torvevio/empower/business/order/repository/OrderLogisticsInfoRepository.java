/*
 * Spring Data JPA repository for order logistics records, with two single-result JPQL reads and a
 * native bulk delete by id.
 */
package com.torvevio.empower.business.order.repository;

import com.torvevio.empower.business.order.entity.OrderLogisticsInfo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_OrderLogisticsInfoRepository")
public interface OrderLogisticsInfoRepository extends JpaRepository<OrderLogisticsInfo, String>, JpaSpecificationExecutor<OrderLogisticsInfo>{
	/**
	 * Looks up the logistics record by its order's id, fetching that order in the same query; the
	 * single-entity return expects at most one record per order.
	 */
	@Query("select distinct orderLogisticsInfo from OrderLogisticsInfo orderLogisticsInfo "
			+ " left join fetch orderLogisticsInfo.orderInfo orderLogisticsInfo_orderInfo "
			+ " where orderLogisticsInfo_orderInfo.id = :id") 
	public OrderLogisticsInfo findDetailsByOrderInfo(@Param("id") String id);
	@Query("select distinct orderLogisticsInfo from OrderLogisticsInfo orderLogisticsInfo "
			+ " where orderLogisticsInfo.id=:id ") 
	public OrderLogisticsInfo findDetailsById(@Param("id") String id);
	@Modifying
	@Query(value="delete from order_logistics_info where id in (:ids)",nativeQuery=true) 
	public void deleteByIds(@Param("ids") String[] ids);
}
