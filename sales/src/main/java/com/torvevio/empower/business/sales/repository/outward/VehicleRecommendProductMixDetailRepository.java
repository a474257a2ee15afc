package com.torvevio.empower.business.sales.repository.outward;

import com.torvevio.empower.business.sales.entity.outward.VehicleRecommendProductMixDetail;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 车辆推荐产品组合详细信息的Repository操作接口定义<br/>
 * 该类型的定义中包含了对象VehicleRecommendProductMixDetail的一些基本操作，
 * 并且规范了该类型中定义的方法名称的一些规则，在编写编写类或其他接口时，方法必须遵循这里定义的命名规则
 */
@Repository("_VehicleRecommendProductMixDetailRepository")
public interface VehicleRecommendProductMixDetailRepository extends JpaRepository<VehicleRecommendProductMixDetail, String>, JpaSpecificationExecutor<VehicleRecommendProductMixDetail> {

	/**
	 * detail:根据产品组合编号包含产品信息 
	 * @param id 根据产品组合编号包含产品信息 String
	 * @return 根据产品组合id查询产品信息 Set<VehicleRecommendProductMixDetail>
	 */
	@Query("select distinct vehicleRecommendProductMixDetail from VehicleRecommendProductMixDetail vehicleRecommendProductMixDetail "
			+ " left join fetch vehicleRecommendProductMixDetail.productMix vehicleRecommendProductMixDetail_productMix "
			+ " where vehicleRecommendProductMixDetail_productMix.id = :id")
	public Set<VehicleRecommendProductMixDetail> findDetailsByProductMix(@Param("id") String id);
	
	/**
	 * detail:根据产品明细编号查询产品信息，并包含产品组合
	 * @param id 产品明细id String
	 * @return     VehicleRecommendProductMixDetail对象 VehicleRecommendProductMixDetail
	 */
	@Query("select distinct vehicleRecommendProductMixDetail from VehicleRecommendProductMixDetail vehicleRecommendProductMixDetail "
			+ " left join fetch vehicleRecommendProductMixDetail.productMix vehicleRecommendProductMixDetail_productMix "
			+ " where vehicleRecommendProductMixDetail.id=:id ")
	public VehicleRecommendProductMixDetail findDetailsById(@Param("id") String id);

	/**
	 * <p>detail:根据产品组合id批量删除产品明细</p>
	 * @param productMixIds 产品组合id Set<String>
	 */
	@Modifying
	@Query("delete from VehicleRecommendProductMixDetail e where e.productMix.id in (:productMixIds)")
	public void deleteByProductMixs(@Param("productMixIds") Set<String> productMixIds);
}
