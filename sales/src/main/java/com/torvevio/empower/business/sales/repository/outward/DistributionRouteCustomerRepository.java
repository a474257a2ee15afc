package com.torvevio.empower.business.sales.repository.outward;

import com.torvevio.empower.business.sales.entity.outward.DistributionRouteCustomer;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 配送路线包含的客户关联信息的Repository操作接口定义<br/>
 * 该类型的定义中包含了对象DistributionRouteCustomer的一些基本操作，
 * 并且规范了该类型中定义的方法名称的一些规则，在编写编写类或其他接口时，方法必须遵循这里定义的命名规则
 */
@Repository("_DistributionRouteCustomerRepository")
public interface DistributionRouteCustomerRepository
		extends JpaRepository<DistributionRouteCustomer, String>, JpaSpecificationExecutor<DistributionRouteCustomer> {

	/**
	 * <p>detail:根据配送路线编号并包含关联数据，如配送路线等 </p>
	 * @param id 根据配送路线id查询该路线关联的客户信息 String
	 * @return 路线关联的客户信息 Set<DistributionRouteCustomer>
	 */
	@Query("select distinct distributionRouteCustomer from DistributionRouteCustomer distributionRouteCustomer "
			+ " left join fetch distributionRouteCustomer.route distributionRouteCustomer_route "
			+ " where distributionRouteCustomer_route.id = :id")
	public Set<DistributionRouteCustomer> findDetailsByRoute(@Param("id") String id);
	
	/**
	 * <p>detail:根据“配送路线编码+租户编码”查询某个路线下关联的客户信息</p>
	 * @param routeCode 配送路线编码  String
	 * @param tenantCode 租户编码  String
	 * @return distributionroutecustomer All distributionroutecustomer objects  Set<DistributionRouteCustomer>
	 */
	@Query("select distinct distributionRouteCustomer from DistributionRouteCustomer distributionRouteCustomer "
			+ " left join fetch distributionRouteCustomer.route distributionRouteCustomer_route "
			+ " where distributionRouteCustomer_route.code = :routeCode and distributionRouteCustomer_route.tenantCode = :tenantCode")
	public Set<DistributionRouteCustomer> findDetailsByRouteCodeAndTenantCode(@Param("routeCode") String routeCode
			, @Param("tenantCode") String tenantCode);
	
	/**
	 * <p>detail:根据配送路线客户关联id查询，并包含关联数据，如配送路线等 </p>
	 * @param id 配送路线客户关联信息id String
	 * @return 检索到配送路由关联的客户信息 DistributionRouteCustomer
	 */
	@Query("select distinct distributionRouteCustomer from DistributionRouteCustomer distributionRouteCustomer"
			+ " left join fetch distributionRouteCustomer.route distributionRouteCustomer_route "
			+ " where distributionRouteCustomer.id=:id ")
	public DistributionRouteCustomer findDetailsById(@Param("id") String id);

    /**
     * detail:根据客户编码查询配送路线客户关联信息
     *
     * @param customerCode 客户编码
     * @param tenantCode 租户编码(配送路线所属租户)
     * @return 配送路线客户关联信息 DistributionRouteCustomer
     */
    public DistributionRouteCustomer findByCustomerCodeAndRouteTenantCode(String customerCode, String tenantCode);
}
