package com.torvevio.empower.business.sales.repository.outward;

import com.torvevio.empower.business.sales.entity.outward.VehicleRecommendProductMix;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 车辆推荐产品组合单的Repository操作接口定义<br/>
 * 该类型的定义中包含了对象VehicleRecommendProductMix的一些基本操作，
 * 并且规范了该类型中定义的方法名称的一些规则，在编写编写类或其他接口时，方法必须遵循这里定义的命名规则
 */
@Repository("_VehicleRecommendProductMixRepository")
public interface VehicleRecommendProductMixRepository extends JpaRepository<VehicleRecommendProductMix, String>, JpaSpecificationExecutor<VehicleRecommendProductMix> {

	/**
	 * detail:根据车辆推荐产品组合单编号并包含详细产品信息 
	 * @param id 车辆推荐产品组合编号 String
	 * @return VehicleRecommendProductMix  VehicleRecommendProductMix
	 */
	@Query("select distinct e from VehicleRecommendProductMix e "
			+ "left join fetch e.detail detail "
			+ "where e.id=:id ")
	public VehicleRecommendProductMix findDetailsById(@Param("id") String id);

	/**
	 * detail:根据产品组合编码包含产品信息
	 * @param code   产品组合编码
	 * @param tenantCode 租户编码
	 * @return      VehicleRecommendProductMix对象
	 */
	@Query("select distinct e from VehicleRecommendProductMix e "
			+ "left join fetch e.detail detail "
			+ "where e.code=:code and e.tenantCode=:tenantCode ")
	public VehicleRecommendProductMix findDetailsByCodeAndTenantCode(@Param("code") String code, @Param("tenantCode") String tenantCode);

	/**
	 * <p>detail:根据出车计划id获取车辆推荐产品组合</p>
	 * @param outwardPlanId 出车计划id
	 * @return java.util.List<com.torvevio.empower.business.sales.entity.outward.VehicleRecommendProductMix>
	 */
	@Query("select distinct mix from VehicleRecommendProductMix mix left join fetch mix.detail detail where mix.plan.id = :outwardPlanId")
	List<VehicleRecommendProductMix> findDetailsByOutwardPlan(@Param("outwardPlanId") String outwardPlanId);

    /**
     * detail:根据标识查找车辆推荐产品组合数据
     * @return java.util.List<com.torvevio.empower.business.sales.entity.outward.VehicleRecommendProductMix>
     * @param codes : 标识
     * @param tenantCode : 租户编码
     */
    @Query("select distinct e from VehicleRecommendProductMix e " +
            "left join fetch e.detail detail " +
            "where e.code in(:codes) and e.tenantCode=:tenantCode ")
    List<VehicleRecommendProductMix> findDetailsByCodeAndTenantCodes(@Param("codes") List<String> codes, @Param("tenantCode") String tenantCode);
}
