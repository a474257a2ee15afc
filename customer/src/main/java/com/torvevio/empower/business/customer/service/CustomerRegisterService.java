package com.torvevio.empower.business.customer.service;

import com.torvevio.empower.business.customer.entity.CustomerRegister;
import java.util.List;
import java.util.Map;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户开户申请服务
 */
public interface CustomerRegisterService {

    /**
     * 新增
     */
    CustomerRegister create(CustomerRegister customerRegister);

    /**
     * 页面保存（新增）
     */
    CustomerRegister createForm(CustomerRegister customerRegister);

    /**
     * 更新
     */
    CustomerRegister update(CustomerRegister customerRegister);

    /**
     * 页面更新
     */
    CustomerRegister updateForm(CustomerRegister customerRegister);

    /**
     * 按主键查询明细（含关联信息）
     */
    CustomerRegister findDetailsById(String id);

    /**
     * 按主键查询
     */
    CustomerRegister findById(String id);

    /**
     * 按主键删除
     */
    void deleteById(String id);

    /**
     * 修改客户开户申请的审核状态
     */
    CustomerRegister updateAuditStatus(CustomerRegister customerRegister);

    /**
     * 多条件分页查询
     */
    Page<CustomerRegister> findByConditions(Pageable pageable, Map<String, Object> conditions);

    /**
     * 按手机号查询（不限租户）
     */
    List<CustomerRegister> findByPhone(String phone);

    /**
     * 按租户和手机号查询
     */
    CustomerRegister findByTenantCodeAndPhone(String tenantCode, String phone);

    /**
     * 微信小程序客户注册（待完善信息）
     */
    CustomerRegister wxCustomerRegister(CustomerRegister customerRegister);

    /**
     * 完善客户开户申请信息
     */
    CustomerRegister perfectCustomerRegisterInfo(CustomerRegister customerRegister);

    /**
     * 统计邀请码邀请成功（已通过审核）的注册数
     */
    long countInvitedSuccessful(String invitationCode);

    /**
     * 拒绝客户开户申请
     */
    CustomerRegister refused(CustomerRegister customerRegister);
}
