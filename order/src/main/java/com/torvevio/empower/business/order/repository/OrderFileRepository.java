/*
 * Spring Data JPA repository for files attached to orders, with JPQL reads that fetch the owning
 * order in the same query and a native bulk delete by id.
 */
package com.torvevio.empower.business.order.repository;

import com.torvevio.empower.business.order.entity.OrderFile;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_OrderFileRepository")
public interface OrderFileRepository extends JpaRepository<OrderFile, String>, JpaSpecificationExecutor<OrderFile>{
	/**
	 * Fetch-joins each file's order so it is loaded in one query; distinct removes duplicate rows.
	 */
	@Query("select distinct orderFile from OrderFile orderFile "
			+ " left join fetch orderFile.orderInfo orderFile_orderInfo "
			+ " where orderFile_orderInfo.id = :id") 
	public Set<OrderFile> findDetailsByOrderInfo(@Param("id") String id);
	@Query("select distinct orderFile from OrderFile orderFile "
			+ " left join fetch orderFile.orderInfo orderFile_orderInfo "
			+ " where orderFile.id=:id ") 
	public OrderFile findDetailsById(@Param("id") String id);
	@Modifying
	@Query(value="delete from order_file where id in (:ids)",nativeQuery=true) 
	public void deleteByIds(@Param("ids") String[] ids);
}
