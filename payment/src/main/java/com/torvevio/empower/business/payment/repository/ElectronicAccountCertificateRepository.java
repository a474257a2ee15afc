/*
 * Spring Data JPA repository for ElectronicAccountCertificate that loads a certificate by its id
 * or the certificate attached to a given electronic account.
 */
package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.ElectronicAccountCertificate;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_ElectronicAccountCertificateRepository")
public interface ElectronicAccountCertificateRepository extends JpaRepository<ElectronicAccountCertificate, String>, JpaSpecificationExecutor<ElectronicAccountCertificate> {
    /**
     * Fetches the account in the same query. Filtering on the account id drops certificates
     * without one, and more than one certificate for the account makes this single-result call
     * throw.
     */
    @Query("select distinct electronicAccountCertificate from ElectronicAccountCertificate electronicAccountCertificate " +
            " left join fetch electronicAccountCertificate.electronicAccount electronicAccountCertificate_electronicAccount " +
            " where electronicAccountCertificate_electronicAccount.id = :id")
    ElectronicAccountCertificate findDetailsByElectronicAccount(@Param("id") String id);

    /**
     * Looks up by id only, without fetching the account; an unknown id yields null.
     */
    @Query("select distinct electronicAccountCertificate from ElectronicAccountCertificate electronicAccountCertificate " +
            " where electronicAccountCertificate.id=:id ")
    ElectronicAccountCertificate findDetailsById(@Param("id") String id);
}
