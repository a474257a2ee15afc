package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.CustomerBank;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 客户银行卡Repository
 *
 */
@Repository("_CustomerBankRepository")
public interface CustomerBankRepository extends JpaRepository<CustomerBank, String>, JpaSpecificationExecutor<CustomerBank> {

    /**
     * 根据租户编码和客户编码分页查询对应的客户银行卡
     *
     * @param tenantCode   租户编码
     * @return Page<CustomerBank>
     * @param customerCode 客户编码
     * @param pageable 分页及排序条件
     */
    @Query("select cb from CustomerBank cb " +
            " where cb.tenantCode = :tenantCode " +
            " and cb.customerCode = :customerCode " +
            " order by cb.createTime desc ")
    Page<CustomerBank> findByTenantCodeAndCustomerCode(@Param("tenantCode") String tenantCode, @Param("customerCode") String customerCode, Pageable pageable);

    /**
     * 根据租户编码和客户编码分页查询对应的客户银行卡
     *
     * @param tenantCode   租户编码
     * @param customerCode 客户编码
     * @param tstatus      状态
     * @param pageable     分页及排序条件
     * @return Page<CustomerBank>
     */
    @Query("select cb from CustomerBank cb " +
            " where cb.tenantCode = :tenantCode " +
            " and cb.customerCode = :customerCode " +
            " and cb.tstatus = :tstatus " +
            " order by cb.createTime desc ")
    Page<CustomerBank> findByTenantCodeAndCustomerCodeAndTstatus(@Param("tenantCode") String tenantCode, @Param("customerCode") String customerCode, @Param("tstatus") Integer tstatus, Pageable pageable);

    /**
     * 根据租户编码和卡号和状态查询客户银行卡
     *
     * @param tenantCode 租户编码
     * @param cardNumber 银行卡号
     * @param status     状态
     * @return CustomerBank
     */
    @Query("select cb from CustomerBank cb where cb.tenantCode = :tenantCode and cb.cardNumber = :cardNumber and cb.tstatus = :tstatus")
    CustomerBank findByTenantCodeAndCardNumberAndTstatus(@Param("tenantCode") String tenantCode, @Param("cardNumber") String cardNumber, @Param("tstatus") Integer status);
}
