/*
 * Stores customer tags and looks them up together with the customers linked to them, with a custom
 * fragment mixed in. The details lookups fetch-join each tag's customers collection so it loads
 * with the tag. The lookup by customer first selects, in a subquery, the ids of tags linked to
 * that customer; this keeps each fetched customers collection complete instead of narrowing it to
 * the matched customer. Derived methods filter by tenant with status or name, and the name count,
 * exists and IdNot methods report whether a name is already used in a tenant.
 */
package com.torvevio.empower.business.customer.repository;

import com.torvevio.empower.business.customer.entity.CustomerTag;
import com.torvevio.empower.business.customer.repository.internal.CustomerTagRepositoryCustom;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 客户标签表的Repository实现
 * @Class: CustomerTagRepository
 */
@Repository("_CustomerTagRepository")
public interface CustomerTagRepository extends JpaRepository<CustomerTag, String>, JpaSpecificationExecutor<CustomerTag>, CustomerTagRepositoryCustom {
	    /**
    * findDetailsByCustomers
    *
    * @param id
    */
    @Query(
    "select distinct customerTag "
    + " from CustomerTag customerTag "
    + " left join fetch customerTag.customers customerTag_customers "
    + " where customerTag.id in (select matchedTag.id from CustomerTag matchedTag join matchedTag.customers matchedCustomer where matchedCustomer.id = :id)"
		)
	public Set<CustomerTag> findDetailsByCustomers(@Param("id") String id);

	    /**
    * 根据ID获取客户标签表（配置化参数，对象平铺）详情的通用方法
    *
    * @param id 当初存入数据的ID值
    * @return 返回ID对应的持久化对象
    */
    @Query(
    "select distinct customerTag "
    + " from CustomerTag customerTag "
    + " left join fetch customerTag.customers customerTag_customers "
    + " where customerTag.id=:id "
		)
    public CustomerTag findDetailsById(@Param("id") String id);

    	/**
    	 * Tags of one tenant that carry the given tstatus value.
    	 */
    	public List<CustomerTag> findByTstatusAndTenantCode(Integer tstatus, String tenantCode);
	
	/**
	 * List form of the name lookup; findByTenantCodeAndTagName further down returns one entity and
	 * throws if the name repeats.
	 */
	public List<CustomerTag> findByTagNameAndTenantCode(String tagName, String tenantCode);
	
	
	/**
	 * Derived IN query over the array of ids; ids with no row are skipped and the Set holds each
	 * tag once.
	 */
	public Set<CustomerTag> findByIdIn(String[] ids);
	
	/**
	 * Containing wraps tagName in wildcards for a LIKE match, so vip matches vip gold; Spring Data
	 * also runs a count query to fill the Page total.
	 */
	public Page<CustomerTag> findByTagNameContainingAndTenantCode(@Param("tagName") String tagName, @Param("tenantCode") String tenantCode, Pageable pageable);

	/**
	 * 根据tenantCode和tagName，获取统计记录数（自动）
	 *
	 * @param tenantCode      租户编码
	 * @param tagName         标签名称
	 * @return 返回tenantCode和tagName对应的记录数
	 */
	long countByTenantCodeAndTagName(@Param("tenantCode") String tenantCode,@Param("tagName") String tagName);

	/**
	 * 根据tenantCode和tagName，判定是否存在记录（自动）
	 *
	 * @param tenantCode     租户编码
	 * @param tagName        标签名称
	 * @return 返回tenantCode和tagName对应的记录是否存在
	 */
	public Boolean existsByTenantCodeAndTagName(@Param("tenantCode") String tenantCode,@Param("tagName") String tagName);

	/**
	 * 根据tenantCode和tagName，获取实体（自动）
	 *
	 * @param tenantCode      租户编码
	 * @param tagName         标签名称
	 * @return 返回tenantCode和tagName对应的实体
	 */
	public CustomerTag findByTenantCodeAndTagName(@Param("tenantCode") String tenantCode,@Param("tagName") String tagName);

	/**
	 * 根据tenantCode、tagName和排除指定id，获取统计（自动）
	 *
	 * @param tenantCode      租户编码
	 * @param tagName         标签名称
	 * @param id            需要排除的id
	 * @return 返回对应的记录数
	 */
	long countByTenantCodeAndTagNameAndIdNot(@Param("tenantCode") String tenantCode,@Param("tagName") String tagName,@Param("id") String id);

}
