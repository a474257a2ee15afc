/*
 * Spring Data JPA access to vehicle unload product lines, with String ids and support for
 * Specification queries. Both custom queries join fetch the owning VehicleUnload, so it can be
 * read after the query returns. One gathers all lines of an unload into a Set, and the other loads
 * a single line by its own id.
 */
package com.torvevio.empower.business.vehicle.repository;

import com.torvevio.empower.business.vehicle.entity.VehicleUnloadProduct;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_VehicleUnloadProductRepository")
public interface VehicleUnloadProductRepository extends JpaRepository<VehicleUnloadProduct, String>, JpaSpecificationExecutor<VehicleUnloadProduct> {

	/**
	 * 按照关联的 vehicleUnload（主键）进行明细查询
	 */
	@Query("select distinct product from VehicleUnloadProduct product left join fetch product.vehicleUnload product_unload where product_unload.id = :id ")
	public Set<VehicleUnloadProduct> findDetailsByVehicleUnload(@Param("id") String id);

	/**
	 * Returns null when no line has this id. Like the query above, it applies no tenant filter.
	 */
	@Query("select distinct product from VehicleUnloadProduct product left join fetch product.vehicleUnload product_unload where product.id = :id ")
	public VehicleUnloadProduct findDetailsById(@Param("id") String id);
}
