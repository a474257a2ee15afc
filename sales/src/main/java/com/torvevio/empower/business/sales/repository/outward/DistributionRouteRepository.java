package com.torvevio.empower.business.sales.repository.outward;

import com.torvevio.empower.business.sales.entity.outward.DistributionRoute;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 配送路线主数据信息的Repository操作接口定义<br/>
 * 该类型的定义中包含了对象DistributionRoute的一些基本操作，
 * 并且规范了该类型中定义的方法名称的一些规则，在编写编写类或其他接口时，方法必须遵循这里定义的命名规则
 */
@Repository("_DistributionRouteRepository")
public interface DistributionRouteRepository
		extends JpaRepository<DistributionRoute, String>, JpaSpecificationExecutor<DistributionRoute> {

	/**
	 * <p>detail:根据配送路线编号并包含关联数据，如关联配送客户信息等 </p>
	 * @param id 根据配送路线id查询相应路线 String
	 * @return 配送路线信息 DistributionRoute
	 */
	@Query("select distinct distributionRoute from DistributionRoute distributionRoute "
			+ " left join fetch distributionRoute.customers "
			+ " where distributionRoute.id=:id and distributionRoute.delete = 0 ")
	public DistributionRoute findDetailsById(@Param("id") String id);
	
	/**
	 * <p>detail:根据“配送路线编码+租户编码”，查询配送路线并包含关联数据，如关联配送客户信息等</p>
	 * @param code 配送路线编码   String
	 * @param tenantCode 租户编码   String 
	 * @return distributionroute distributionroute  DistributionRoute
	 */
	@Query("select distinct distributionRoute from DistributionRoute distributionRoute "
			+ " left join fetch distributionRoute.customers cu "
			+ " where distributionRoute.code=:code and distributionRoute.tenantCode = :tenantCode and distributionRoute.delete = 0 ")
	public DistributionRoute findDetailsByCodeAndTenantCode(@Param("code") String code
			, @Param("tenantCode") String tenantCode);
	
	/**
	 * <p>detail:根据“配送路线编码+租户编码”，包含关联数据，如关联配送客户信息等</p>
	 * @param code 配送路线编码  String
	 * @param tenantCode 租户编码  String
	 * @return distributionRoute distributionRoute  DistributionRoute
	 */
	@Query("select distinct distributionRoute from DistributionRoute distributionRoute "
			+ " left join fetch distributionRoute.customers "
			+ " where distributionRoute.code=:code and distributionRoute.tenantCode = :tenantCode and distributionRoute.delete = 0 ")
	public DistributionRoute findByCodeAndTenantCode(@Param("code") String code
			, @Param("tenantCode") String tenantCode);

    /**
     * detail:根据“路线名称+租户编码”，查询配送路线
     * @param name 配送路线名称
     * @param tenantCode 租户编码
     * @return 配送路线信息 DistributionRoute
     */
    @Query("select distinct distributionRoute from DistributionRoute distributionRoute "
            + " where distributionRoute.name=:name and distributionRoute.tenantCode = :tenantCode and distributionRoute.delete = 0 ")
    DistributionRoute findByNameAndTenantCode(@Param("name") String name, @Param("tenantCode") String tenantCode);

	/**
	 * detail:根据配送路线Code,更新状态
	 * @param code  String 配送路线Code
	 * @param tenantCode  String 租户编码
	 * @param tstatus  Integer 状态
	 */
	@Modifying
	@Query("update DistributionRoute e set e.tstatus = :tstatus where e.code = :code and e.tenantCode = :tenantCode")
	public void updateStatusByCodeAndTenantCode(@Param("code") String code
			, @Param("tenantCode") String tenantCode, @Param("tstatus") Integer tstatus);
	
	/**
	 * detail:根据启用状态，查询配送路线 并 包含配送客户信息
	 * @param status 启用状态 Integer
	 * @param tenantCode 租户编码  String
	 * @return 检索到的配送路线信息  Set<DistributionRoute>
	 */
	@Query(value="from DistributionRoute e left join fetch e.customers where e.tstatus = :status "
		    + "and e.tenantCode =:tenantCode and e.delete = 0")
	public Set<DistributionRoute> findAllExistCustomerByStatusAndTenantCode(@Param("status") Integer status ,
									@Param("tenantCode") String tenantCode);

	/**
	 * detail:根据配送客户编码查配送路线
	 * @param customerCode
	 * @param tenantCode
	 * @return java.util.List<java.lang.String>
	 */
	@Query(value="select dr.code from  distribution_route dr " +
		"join distribution_route_customer drc on dr.id =drc.route_id " +
		"where drc.customer_code = :customerCode and tenant_code = :tenantCode",nativeQuery = true)
	public List<String> findRouteByCustomerCode(@Param("customerCode") String customerCode,
												@Param("tenantCode") String tenantCode);

	/**
	 * detail:根据配送客户编码查配送路线
	 * @param tenantCode
	 * @param customerCode
	 * @return com.torvevio.empower.business.sales.entity.outward.DistributionRoute
	 */
	@Query(value="select dr from DistributionRoute  dr " +
			"left join dr.customers drc where dr.tenantCode = :tenantCode and drc.customerCode = :customerCode")
	public DistributionRoute findByTenantCodeAndCustomerCode(@Param("tenantCode") String tenantCode,
															 @Param("customerCode") String customerCode);
}
