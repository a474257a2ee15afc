package com.torvevio.empower.business.customer.repository;

import com.torvevio.empower.business.customer.entity.CustomerCategory;
import com.torvevio.empower.business.customer.repository.internal.CustomerCategoryRepositoryCustom;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 *客户分类级别Repository对象
 * </p>
 *
 */
@Repository("_CustomerCategoryRepository")
public interface CustomerCategoryRepository extends JpaRepository<CustomerCategory, String> , JpaSpecificationExecutor<CustomerCategory>,CustomerCategoryRepositoryCustom{
	/**
	 * 客户分类详细信息查询
	 */
	@Query(value = "select distinct customerCategory from CustomerCategory customerCategory  where customerCategory.id=:id ")
	public CustomerCategory findDetailsById(@Param("id") String id);
	
	/**
	 * 客户分类信息结合
	 * @param tenantCode
	 * @return
	 */
	@Query("select cc from CustomerCategory cc where cc.tenantCode = :tenantCode order by cc.createTime desc")
	public List<CustomerCategory> findByTenantCode(@Param("tenantCode") String tenantCode);

	/**
	 * 根据分类编码和租户编码查询是否存在该分类
	 * @param tenantCode	租户编码
	 * @param code			分类编码
	 * @return
	 */
	@Query("select count(*) from CustomerCategory cc where cc.tenantCode = :tenantCode and cc.code = :code")
	public long countByTenantCodeAndCode(@Param("tenantCode") String tenantCode, @Param("code") String code);

	/**
	 * 根据分类编码和租户编码查询是否存在该分类（排除自身）
	 * @param tenantCode
	 * @param code
	 * @param id
	 * @return
	 */
	@Query("select count(*) from CustomerCategory cc where cc.tenantCode = :tenantCode and cc.code  = :code and cc.id <> :id")
	long countByTenantCodeAndCodeAndIdNot(@Param("tenantCode") String tenantCode, @Param("code") String code, @Param("id") String id);


	/**
	 * 根据分类名称和租户编码查询是否存在该分类
	 * @param tenantCode
	 * @param name
	 * @return
	 */
	@Query("select count(*) from CustomerCategory cc where cc.tenantCode = :tenantCode and cc.name = :name")
	long countByTenantCodeAndName(@Param("tenantCode") String tenantCode, @Param("name") String name);

	/**
	 * 根据分类名称和租户编码查询是否存在该分类（排除自身）
	 * @param tenantCode
	 * @param name
	 * @param id
	 * @return
	 */
	@Query("select count(*) from CustomerCategory cc where cc.tenantCode = :tenantCode and cc.name  = :name and cc.id <> :id")
	long countByTenantCodeAndNameAndIdNot(@Param("tenantCode") String tenantCode, @Param("name") String name, @Param("id") String id);

	/**
	 * 根据租户编码和客户分类编码获取客户分类名称
	 * @param tenantCode
	 * @param categoryCode
	 * @return
	 */
	@Query(value = "select name from customer_category cc where cc.tenant_code = :tenantCode and cc.code = :categoryCode", nativeQuery = true)
	String findCategoryNameByTenantCodeAndCategoryCode(@Param("tenantCode") String tenantCode, @Param("categoryCode") String categoryCode);

}
