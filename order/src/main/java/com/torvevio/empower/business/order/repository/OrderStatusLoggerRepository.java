/*
 * Spring Data JPA repository for order status log entries, with two JPQL reads that fetch each
 * entry's order in the same query.
 */
package com.torvevio.empower.business.order.repository;

import com.torvevio.empower.business.order.entity.OrderStatusLogger;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_OrderStatusLoggerRepository")
public interface OrderStatusLoggerRepository extends JpaRepository<OrderStatusLogger, String>, JpaSpecificationExecutor<OrderStatusLogger>{
	/**
	 * Returned as a Set from a query with no ORDER BY, so the entries come back in no defined
	 * sequence.
	 */
	@Query("select distinct orderStatusLogger from OrderStatusLogger orderStatusLogger "
			+ " left join fetch orderStatusLogger.orderInfo orderStatusLogger_orderInfo "
			+ " where orderStatusLogger_orderInfo.id = :id") 
	public Set<OrderStatusLogger> findDetailsByOrderInfo(@Param("id") String id);
	/**
	 * Single entry by id, its order fetched alongside; null when absent.
	 */
	@Query("select distinct orderStatusLogger from OrderStatusLogger orderStatusLogger "
			+ " left join fetch orderStatusLogger.orderInfo orderStatusLogger_orderInfo "
			+ " where orderStatusLogger.id=:id ") 
	public OrderStatusLogger findDetailsById(@Param("id") String id);
}
