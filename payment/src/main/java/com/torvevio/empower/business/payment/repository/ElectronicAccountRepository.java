/*
 * Spring Data JPA repository for ElectronicAccount rows keyed by a String id. It adds lookups by
 * id, tenant code and merchant code to the inherited CRUD and Specification methods. The detail
 * queries load the account's accountInfo, certificate and banks in a single statement.
 */
package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.ElectronicAccount;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 电子账户Repository
 *
 * @Class: ElectronicAccountRepository
 * @Package com.torvevio.empower.business.payment.repository.ElectronicAccountRepository
 */
@Repository("_ElectronicAccountRepository")
public interface ElectronicAccountRepository extends JpaRepository<ElectronicAccount, String>, JpaSpecificationExecutor<ElectronicAccount> {

    /**
     * The inner fetch joins drop any account that lacks accountInfo or certificate, so such an id
     * returns null. The left join keeps accounts that have no banks. Distinct collapses the
     * duplicate rows that the banks join produces, one row per bank.
     */
    @Query("select distinct ea from ElectronicAccount ea "
            + " inner join fetch ea.accountInfo eai "
            + " inner join fetch ea.certificate eac "
            + " left join fetch ea.banks eab "
            + " where ea.id = :id ")
    public ElectronicAccount findDetailsById(@Param("id") String id);

    /**
     * Uses the same fetch shape but is keyed by tenant. If a tenant has two matching accounts,
     * this single-result method throws instead of choosing one.
     */
    @Query("select distinct ea from ElectronicAccount ea "
            + " inner join fetch ea.accountInfo eai "
            + " inner join fetch ea.certificate eac "
            + " left join fetch ea.banks eab "
            + " where ea.tenantCode = :tenantCode ")
    public ElectronicAccount findDetailsByTenantCode(@Param("tenantCode") String tenantCode);

    /**
     * Loads only the account's own columns, with no associations fetched.
     */
    @Query("select distinct ea from ElectronicAccount ea "
            + " where ea.tenantCode = :tenantCode ")
    public ElectronicAccount findByTenantCode(@Param("tenantCode") String tenantCode);

    public long countByTenantCode(@Param("tenantCode") String tenantCode);

    /**
     * Spring Data derives the merchantCode match from the method name and binds the argument by
     * position.
     */
    public ElectronicAccount findByMerchantCode(String businessMerchantCode);
}
