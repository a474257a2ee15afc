package com.torvevio.empower.business.sales.repository.outward;

import com.torvevio.empower.business.sales.entity.outward.OutwardPlan;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 出车计划的Repository操作接口定义<br/>
 * 该类型的定义中包含了对象OutwardPlan的一些基本操作，
 * 并且规范了该类型中定义的方法名称的一些规则，在编写编写类或其他接口时，方法必须遵循这里定义的命名规则
 */
@Repository("_OutwardPlanRepository")
public interface OutwardPlanRepository extends JpaRepository<OutwardPlan, String>, JpaSpecificationExecutor<OutwardPlan> {

	/**
	 * detail:根据配送路线编号查询出车计划信息，并包含配送路线、频率及产品组合信息
	 * @param id 根据路线id查询出车计划 String
	 * @return 配送路线编号查询配送信息 Set<OutwardPlan>
	 */
	@Query("select distinct outwardPlan from OutwardPlan outwardPlan "
			+ " left join fetch outwardPlan.route outwardPlan_route "
			+ " left join fetch outwardPlan.planFrequency planFrequency "
			+ " left join fetch outwardPlan.productMix mix "
			+ " left join fetch mix.detail detail "
			+ " where outwardPlan_route.id = :id and outwardPlan.delete = 0 ")
	public Set<OutwardPlan> findDetailsByRoute(@Param("id") String id);
	
	/**
	 * detail:根据产品组合ID获取出车计划单
	 * @param id 根据产品组合ID获取出车计划单 String
	 * @return 返回产品组合ID获取出车计划单 Set<OutwardPlan>
	 */
	@Query("select distinct outwardPlan from OutwardPlan outwardPlan "
			+ " left join fetch outwardPlan.route outwardPlan_route "
			+ " left join fetch outwardPlan.planFrequency planFrequency "
			+ " left join fetch outwardPlan.productMix mix "
			+ " left join fetch mix.detail detail "
			+ " where mix.id = :id and outwardPlan.delete = 0 ")
	public Set<OutwardPlan> findDetailsByProductMix(@Param("id") String id);
	
	/**
	 * <p>detail:根据出车计划计划编号，查询出车计划并包含相关联信息数据</p>
	 * @param id 出车计划id  String
	 * @return outwardplan对象    OutwardPlan
	 */
	@Query("select distinct outwardPlan from OutwardPlan outwardPlan "
			+ " left join fetch outwardPlan.route outwardPlan_route "
			+ " left join fetch outwardPlan.planFrequency planFrequency "
			+ " left join fetch outwardPlan.productMix mix "
			+ " left join fetch mix.detail detail "
			+ " where outwardPlan.id=:id and outwardPlan.delete = 0 ")
	public OutwardPlan findDetailsById(@Param("id") String id);

	/**
	 * <p>detail:根据出车计划编码+租户编码 ，查询对象  </p>
	 * @param code 出车计划编码     String
	 * @param tenantCode 租户编码  String
	 * @return 出车计划信息   OutwardPlan
	 */
	@Query(value="from OutwardPlan e where e.code = :code and e.tenantCode = :tenantCode and e.delete = 0")
	public OutwardPlan findByCodeAndTenantCode(@Param("code") String code, @Param("tenantCode") String tenantCode);
	
	/**
	 * <p>detail:根据出车计划主数据编码，查询出车计划包含，配送路线、出车计划主数据等数据</p>
	 * @param code 出车计划编码    String
	 * @param tenantCode 租户编码   String
	 * @return outwardplan对象   OutwardPlan
	 */
	@Query("select distinct e from OutwardPlan e "
			+ "left join fetch e.route route "
			+ "left join fetch e.planFrequency planFrequency "
			+ "left join fetch e.productMix pm "
			+ " left join fetch pm.detail detail "
			+ "where e.code = :code and e.tenantCode = :tenantCode and e.delete = 0")
	public OutwardPlan findDetailsByCodeAndTenantCode(@Param("code") String code, @Param("tenantCode") String tenantCode);

	/**
	 * detail:根据出车计划Code,更新状态
	 * @param code  String 出车计划Code
	 * @param tenantCode  String 租户编码
	 * @param tstatus  Integer 状态
	 */
	@Modifying
	@Query("update OutwardPlan e set e.tstatus = :tstatus where e.code = :code and e.tenantCode = :tenantCode and e.delete = 0")
	public void updateStatusByCodeAndTenantCode(@Param("code") String code
			, @Param("tenantCode") String tenantCode, @Param("tstatus") Integer tstatus);
	
	/**
	 * detail:根据车辆编码、配送路线编码和状态，查到出车计划，其中包含了配送路线主数据、出车计划主数据，用于判断当前车上有无正在进行的出车计划
	 * @param vehicleCode 车辆编码   String
	 * @param routeCode 配送路线编码   String
	 * @param planStatus 状态  Integer
	 * @param tenantCode 租户编码   String
	 * @return outwardplan对象    List<OutwardPlan>
	 */
	@Query("select distinct e from OutwardPlan e "
			+ "left join fetch e.route route "
			+ "left join fetch e.planFrequency planFrequency "
			+ "left join fetch e.productMix pm "
			+ " left join fetch pm.detail detail "
			+ "where e.tenantCode=:tenantCode  and route.code=:routeCode and e.tstatus=:planStatus and e.vehicleCode=:vehicleCode and e.delete = 0")
	public List<OutwardPlan> findByVehicleCodeAndRouteCodeAndPlanStatusAndTenantCode(@Param("vehicleCode") String vehicleCode, @Param("routeCode") String routeCode
            , @Param("planStatus") Integer planStatus, @Param("tenantCode") String tenantCode);
	
	/**
	 * detail:根据状态，查到出车计划，其中包含了配送路线主数据、出车计划主数据
	 * @param planStatus   状态  Integer
	 * @param tenantCode   租户  String
	 * @return outwardplan对象    Set<OutwardPlan>
	 */
	@Query("select distinct e from OutwardPlan e "
			+ "left join fetch e.route route "
			+ "left join fetch e.planFrequency planFrequency "
			+ "left join fetch e.productMix pm "
			+ " left join fetch pm.detail detail "
			+ "where e.tenantCode=:tenantCode and e.tstatus=:planStatus and e.delete = 0")
	public Set<OutwardPlan> findAllDetailsByStatusAndTenantCode(@Param("planStatus") Integer planStatus, @Param("tenantCode") String tenantCode);

	/**
	 * detail:根据车辆编码和租户编码查询出车计划
	 * @param vehicleCode
	 * @param tenantCode
	 * @return java.util.List<com.torvevio.empower.business.sales.entity.outward.OutwardPlan>
	 */
	@Query("from OutwardPlan e where e.vehicleCode = :vehicleCode and e.tenantCode = :tenantCode and e.delete = 0")
	List<OutwardPlan> findByVehicleCodeAndTenantCode(@Param("vehicleCode") String vehicleCode, @Param("tenantCode") String tenantCode);

    /**
     * detail:根据出车计划名称+租户编码，查询出车计划
     * @param name
     * @param tenantCode
     * @return com.torvevio.empower.business.sales.entity.outward.OutwardPlan
     */
    @Query("from OutwardPlan e where e.name = :name and e.tenantCode = :tenantCode and e.delete = 0")
    OutwardPlan findByNameAndTenantCode(@Param("name") String name, @Param("tenantCode") String tenantCode);

	/**
	 * detail:根据路线编码查出车计划
	 * @param routeCode
	 * @param tenantCode
	 * @return java.util.List<com.torvevio.empower.business.sales.entity.outward.OutwardPlan>
	 */
	@Query("from OutwardPlan e where e.route.code = :routeCode and e.tenantCode = :tenantCode and e.delete = 0")
	List<OutwardPlan> findOutwardPlanByRouteCodeAndTenantCode(@Param("routeCode") String routeCode, @Param("tenantCode") String tenantCode);

	/**
	 * detail:根据路线编码,状态查出车计划
	 * @param routeCode
	 * @param tenantCode
	 * @return java.util.List<com.torvevio.empower.business.sales.entity.outward.OutwardPlan>
	 */
	@Query("from OutwardPlan e where e.route.code = :routeCode and e.tenantCode = :tenantCode and e.tstatus =1 and e.delete = 0")
	List<OutwardPlan> findOutwardPlanByRouteCodeAndStatusAndTenantCode(@Param("routeCode") String routeCode,@Param("tenantCode") String tenantCode);

	/**
	 * detail:获取全部可用计划
	 * @return java.util.List<com.torvevio.empower.business.sales.entity.outward.OutwardPlan>
	 */
	@Query("select outwardPlan from OutwardPlan outwardPlan " +
			" where outwardPlan.tstatus =1 and outwardPlan.delete = false")
	List<OutwardPlan> findAllByEnable() ;


}
