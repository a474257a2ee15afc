/*
 * Spring Data JPA repository for DeliverProduct rows keyed by String ids. Besides CRUD and
 * specification queries, it mixes in DeliverProductRepositoryCustom and adds two JPQL lookups that
 * load each product with its parent DeliverGood.
 */
package com.torvevio.empower.business.distribution.repository;

import com.torvevio.empower.business.distribution.entity.DeliverProduct;
import com.torvevio.empower.business.distribution.repository.internal.DeliverProductRepositoryCustom;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_DeliverProductRepository")
public interface DeliverProductRepository
		extends
			JpaRepository<DeliverProduct, String>,
			JpaSpecificationExecutor<DeliverProduct>,
			DeliverProductRepositoryCustom {
	/**
	 * Returns all products of one good as a Set, with that good fetched eagerly. Since the filter
	 * is on the joined id, products without a good are left out.
	 */
	@Query("select distinct deliverProduct from DeliverProduct deliverProduct  left join fetch deliverProduct.deliverGood deliverProduct_deliverGood  where deliverProduct_deliverGood.id = :id")
	public Set<DeliverProduct> findDetailsByDeliverGood (@Param(value = "id") String id);
	
	/**
	* 查询详细明细信息根据 id
	* @param id
	* @return 查询到的实例
	*/
	@Query("select distinct deliverProduct from DeliverProduct deliverProduct  left join fetch deliverProduct.deliverGood deliverProduct_deliverGood  where deliverProduct.id=:id ")
	public DeliverProduct findDetailsById (@Param(value = "id") String id);
	
}
