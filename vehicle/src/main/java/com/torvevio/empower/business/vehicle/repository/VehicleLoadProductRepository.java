/*
 * Spring Data JPA access to vehicle load product lines, with String ids and support for
 * Specification queries. Both custom queries join fetch the owning VehicleLoad, so it can be read
 * after the query returns. One collects every line of a load into a Set, and the other loads a
 * single line by its own id.
 */
package com.torvevio.empower.business.vehicle.repository;

import com.torvevio.empower.business.vehicle.entity.VehicleLoadProduct;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_VehicleLoadProductRepository")
public interface VehicleLoadProductRepository extends JpaRepository<VehicleLoadProduct, String>, JpaSpecificationExecutor<VehicleLoadProduct> {

	/**
	 * 按照关联的 vehicleLoad（主键）进行明细查询
	 */
	@Query("select distinct product from VehicleLoadProduct product left join fetch product.vehicleLoad product_load where product_load.id = :id ")
	public Set<VehicleLoadProduct> findDetailsByVehicleLoad(@Param("id") String id);

	/**
	 * Returns null when no line has this id. No tenant filter is applied.
	 */
	@Query("select distinct product from VehicleLoadProduct product left join fetch product.vehicleLoad product_load where product.id = :id ")
	public VehicleLoadProduct findDetailsById(@Param("id") String id);
}
