package com.torvevio.empower.business.customer.repository;

import com.torvevio.empower.business.customer.entity.CustomerLevel;
import com.torvevio.empower.business.customer.repository.internal.CustomerLevelRepositoryCustom;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 *客户等级信息Repository对象
 * </p>
 *
 */
@Repository("_CustomerLevelRepository")
public interface CustomerLevelRepository extends JpaRepository<CustomerLevel, String> , JpaSpecificationExecutor<CustomerLevel>,CustomerLevelRepositoryCustom{
	/**
	 * 客户等级详细信息查询
	 */
	@Query(value = "select distinct customerLevel from CustomerLevel customerLevel  where customerLevel.id=:id ")
	public CustomerLevel findDetailsById(@Param("id") String id);

	/**
	 * 根据租户编码来查询对应租户下所有的客户等级信息
	 * @param tenantCode
	 * @return
	 */
	@Query("select cl from CustomerLevel cl where cl.tenantCode = :tenantCode order by cl.createTime desc")
	public List<CustomerLevel> findByTenantCode(@Param("tenantCode") String tenantCode);

	/**
	 * 根据客户等级编码和租户编码来查询对应的客户,返回值为0或1
	 * @param tenantCode
	 * @param levelCode
	 * @return
	 */
	long countByTenantCodeAndLevelCode(@Param("tenantCode") String tenantCode, @Param("levelCode") String levelCode);

	/**
	 * 根据客户等级编码和租户编码来查询对应的客户(id不同)
	 * @param tenantCode
	 * @param levelCode
	 * @param id
	 * @return
	 */
	long countByTenantCodeAndLevelCodeAndIdNot(@Param("tenantCode") String tenantCode, @Param("levelCode") String levelCode, @Param("id") String id);

	/**
	 * 根据客户等级名称和租户编码来查询对应的客户,返回值为0或1
	 * @param tenantCode
	 * @param levelName
	 * @return
	 */
	long countByTenantCodeAndLevelName(@Param("tenantCode") String tenantCode, @Param("levelName") String levelName);

	/**
	 * 根据客户等级名称和租户编码来查询对应的客户(id不同)
	 * @param tenantCode
	 * @param levelName
	 * @param id
	 * @return
	 */
	long countByTenantCodeAndLevelNameAndIdNot(@Param("tenantCode") String tenantCode, @Param("levelName") String levelName, @Param("id") String id);

	/**
	 * 根据客户级别名称和租户编码来查询对应的客户级别信息
	 * @param tenantCode
	 * @param levelName
	 * @return
	 */
	CustomerLevel findByTenantCodeAndLevelName(@Param("tenantCode") String tenantCode, @Param("levelName") String levelName);

	/**
	 * 根据客户级别编码和租户编码来查询对应的客户级别信息
	 * @param tenantCode
	 * @param levelCode
	 * @return
	 */
	CustomerLevel findByTenantCodeAndLevelCode(@Param("tenantCode") String tenantCode, @Param("levelCode") String levelCode);

	/**
	 * 通过租户编码查出所有的客户等级等级编码
	 * @param tenantCode
	 * @return
	 */
	@Query(value = "select cl.level_code from customer_level cl where cl.tenant_code = :tenantCode", nativeQuery = true)
	List<String> findLevelCodeByTenantCode(@Param("tenantCode") String tenantCode);

	/**
	 * 根据租户编码和客户等级编码获取客户等级名称
	 * @param tenantCode
	 * @param levelCode
	 * @return
	 */
	@Query(value = "select cl.level_name from customer_level cl where cl.tenant_code = :tenantCode and cl.level_code = :levelCode", nativeQuery = true)
	String findLevelNameByTenantCodeAndLevelCode(@Param("tenantCode") String tenantCode, @Param("levelCode") String levelCode);
}
