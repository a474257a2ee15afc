/*
 * Spring Data repository for customer registrations, offering lookups by id, phone and register
 * code, and a count of registrations per invitation code with audit status 2.
 */
package com.torvevio.empower.business.customer.repository;

import com.torvevio.empower.business.customer.entity.CustomerRegister;
import com.torvevio.empower.business.customer.repository.internal.CustomerRegisterRepositoryCustom;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 *销售客户注册信息Repository对象
 * </p>
 *
 */
@Repository("_CustomerRegisterRepository")
public interface CustomerRegisterRepository extends JpaRepository<CustomerRegister, String> , JpaSpecificationExecutor<CustomerRegister>,CustomerRegisterRepositoryCustom{
	/**
	 * 客户注册详细信息查询
	 */
	@Query(value = "select distinct customerRegister from CustomerRegister customerRegister  where customerRegister.id=:id ")
	public CustomerRegister findDetailsById(@Param("id") String id);

	/**
	 * No tenant filter is applied, so this returns the phone's registrations across every tenant
	 * as a list.
	 */
	List<CustomerRegister> findByPhone(@Param("phone") String phone);

	/**
	 * Returns null when nothing matches, and throws IncorrectResultSizeDataAccessException when
	 * the tenant holds more than one registration for the phone.
	 */
	CustomerRegister findByTenantCodeAndPhone(@Param("tenantCode") String tenantCode, @Param("phone") String phone);

	CustomerRegister findByTenantCodeAndRegisterCode(@Param("tenantCode") String tenantCode, @Param("registerCode") String registerCode);

    /**
     * Only rows whose auditStatus equals 2 are counted; registrations with the code in any other
     * status are left out, and an unused code gives 0.
     */
    @Query(
            "select count(*) from CustomerRegister cr where cr.tenantCode = :tenantCode " +
                    "and cr.invitationCode = :invitationCode and cr.auditStatus = 2 "
    )
    long countInvitationSuccessful(@Param("tenantCode") String tenantCode, @Param("invitationCode") String invitationCode);
}
