/*
 * Spring Data JPA repository for ElectronicAccountBank records tied to an electronic account. It
 * fetches records with their account, picks the single record in a given state for an account or a
 * tenant, and counts records that are or are not in a state. Every query except findDetailsById
 * reaches the account through the electronicAccount association.
 */
package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.ElectronicAccountBank;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * The two single-result state finders need a state to occur at most once per account or tenant.
 * Spring Data returns null on no match and throws IncorrectResultSizeDataAccessException on
 * several. For an account whose records have states 1, 1 and 2, counting state 1 gives 2 while the
 * Not variant gives 1; a record with a null state is counted by neither, because SQL never treats
 * null as different from a value.
 */
@Repository("_ElectronicAccountBankRepository")
public interface ElectronicAccountBankRepository extends JpaRepository<ElectronicAccountBank, String>, JpaSpecificationExecutor<ElectronicAccountBank> {
    /**
     * The where clause on the joined account id makes this left join act as an inner one, and the
     * result is an empty set when the account has no records.
     */
    @Query("select distinct electronicAccountBank from ElectronicAccountBank electronicAccountBank " +
            " left join fetch electronicAccountBank.electronicAccount electronicAccountBank_electronicAccount " +
            " where electronicAccountBank_electronicAccount.id = :id")
    Set<ElectronicAccountBank> findDetailsByElectronicAccount(@Param("id") String id);

    /**
     * Loads one record and its account by record id; a record whose account is null is still
     * returned.
     */
    @Query("select distinct electronicAccountBank from ElectronicAccountBank electronicAccountBank " +
            " left join fetch electronicAccountBank.electronicAccount electronicAccountBank_electronicAccount " +
            " where electronicAccountBank.id=:id ")
    ElectronicAccountBank findDetailsById(@Param("id") String id);

    /**
     * 根据电子账户ID和指定状态，查询对应的电子账户绑卡记录信息
     *
     * @param electronicAccountId 电子账户ID
     * @param state               状态值
     * @return ElectronicAccountBank
     */
    @Query("select eab from ElectronicAccountBank eab " +
            " inner join eab.electronicAccount ea " +
            " where ea.id = :electronicAccountId and eab.state = :state")
    ElectronicAccountBank findByElectronicAccountIdAndState(@Param("electronicAccountId") String electronicAccountId, @Param("state") Integer state);

    /**
     * 根据租户编码和指定状态，查询对应的电子账户绑卡记录信息
     *
     * @param tenantCode 租户编码
     * @param state      状态
     * @return ElectronicAccountBank
     */
    @Query("select eab from ElectronicAccountBank eab " +
            " inner join eab.electronicAccount ea " +
            " where ea.tenantCode = :tenantCode and eab.state = :state")
    ElectronicAccountBank findByTenantCodeAndState(@Param("tenantCode") String tenantCode, @Param("state") Integer state);

    /**
     * 根据电子账户ID和指定状态，查询对应的总数
     *
     * @param electronicAccountId 电子账户ID
     * @param state               状态值
     * @return long
     */
    @Query("select count(*) from ElectronicAccountBank eab " +
            " inner join eab.electronicAccount ea " +
            " where ea.id = :electronicAccountId and eab.state = :state")
    long countByElectronicAccountIdAndState(@Param("electronicAccountId") String electronicAccountId, @Param("state") Integer state);

    /**
     * 根据电子账户ID和忽略指定状态，查询对应的总数
     *
     * @param electronicAccountId 电子账户ID
     * @param state               状态值
     * @return long
     */
    @Query("select count(*) from ElectronicAccountBank eab " +
            " inner join eab.electronicAccount ea " +
            " where ea.id = :electronicAccountId and eab.state <> :state")
    long countByElectronicAccountIdAndStateNot(@Param("electronicAccountId") String electronicAccountId, @Param("state") Integer state);
}
