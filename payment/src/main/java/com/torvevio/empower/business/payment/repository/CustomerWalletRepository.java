/*
 * Spring Data JPA repository for CustomerWallet, combined with CustomerWalletRepositoryCustom. It
 * finds a wallet by id or by tenant and customer code, and it totals wallet balances per tenant.
 */
package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.CustomerWallet;
import com.torvevio.empower.business.payment.repository.internal.CustomerWalletRepositoryCustom;

import java.math.BigDecimal;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 客户钱包数据层
 */
@Repository("_CustomerWalletRepository")
public interface CustomerWalletRepository extends JpaRepository<CustomerWallet, String>, JpaSpecificationExecutor<CustomerWallet>, CustomerWalletRepositoryCustom {
    @Query("select distinct customerWallet from CustomerWallet customerWallet " +
            " where customerWallet.id=:id ")
    CustomerWallet findDetailsById(@Param("id") String id);

    /**
     * 根据租户编码和客户编码查询出一个客户钱包
     * @param tenantCode 租户编码
     * @param customerCode 客户编码
     * @return CustomerWallet
     */
    CustomerWallet findByTenantCodeAndCustomerCode(@Param("tenantCode") String tenantCode, @Param("customerCode") String customerCode);

    /**
     * 根据租户编码查询出余额总额
     * @param tenantCode 租户编码
     * @return BigDecimal
     */
    @Query("select sum(cw.balance) from CustomerWallet cw where cw.tenantCode = :tenantCode")
    BigDecimal sumBalanceByTenantCode(@Param("tenantCode") String tenantCode);

}
