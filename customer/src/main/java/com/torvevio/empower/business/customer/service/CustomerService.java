package com.torvevio.empower.business.customer.service;

import com.torvevio.empower.business.customer.dto.CustomerConditionDto;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.entity.CustomerLevel;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户信息服务
 */
public interface CustomerService {

    /**
     * 新增
     */
    Customer create(Customer customer);

    /**
     * 页面保存（新增）
     */
    Customer createForm(Customer customer);

    /**
     * 导入客户
     */
    Customer importCustomer(Customer customer);

    /**
     * 终端员工修改客户信息及默认收货地址
     */
    Customer updateTerminalStaff(Customer customer);

    /**
     * 按发货仓库查询客户
     */
    List<Customer> findbyWarehousesCode(String warehouseCode);

    /**
     * 批量修改客户级别
     */
    void updateCustomerLevelBatch(Set<Customer> customers, CustomerLevel customerLevel);

    /**
     * 更新
     */
    Customer update(Customer customer);

    /**
     * 页面更新
     */
    Customer updateForm(Customer customer);

    /**
     * 将客户设为该手机号的默认客户
     */
    Customer updateDefaultUseById(String id);

    /**
     * 批量为客户绑定关联员工
     */
    void batchBindRelevanceUserAccount(String relevanceUserAccount, Set<Customer> customers, Boolean rebind);

    /**
     * 绑定客户安全手机号（需短信验证码）
     */
    void bindSecurityMobile(String customerCode, String mobile, String validCode);

    /**
     * 更换客户安全手机号（需旧、新手机验证码）
     */
    void rebindSecurityMobile(String customerCode, String mobile, String oldMobileValidCode, String newMobileValidCode);

    /**
     * 启用客户
     */
    void enable(String customerCode);

    /**
     * 禁用客户
     */
    void disable(String customerCode);

    /**
     * 修改客户级别
     */
    Customer updateCustomerLevel(String customerCode, String levelCode);

    /**
     * 按客户分类查询客户明细
     */
    Set<Customer> findDetailsByCustomerCategory(String customerCategory);

    /**
     * 按客户级别查询客户明细
     */
    Set<Customer> findDetailsByCustomerLevel(String customerLevel);

    /**
     * 按销售区域查询客户明细
     */
    Set<Customer> findDetailsBySalesArea(String salesArea);

    /**
     * 查询关联员工名下启用客户的编码
     */
    Set<String> findByRelevanceUserAccount(List<String> relevanceUserAccounts);

    /**
     * 按主键查询明细（含关联信息）
     */
    Customer findDetailsById(String id);

    /**
     * 按主键查询
     */
    Customer findById(String id);

    /**
     * 查询手机号的默认客户
     */
    Customer findDefaultByPhone(String phone);

    /**
     * 按客户编码查询默认记录
     */
    Customer findDefaultByCustomerCode(String customerCode);

    /**
     * 按主键删除
     */
    void deleteById(String id);

    /**
     * 按租户和客户编码查询客户明细
     */
    Customer findDetailsByTenantCodeAndCustomerCode(String tenantCode, String customerCode);

    /**
     * 按租户和手机号查询客户明细
     */
    Customer findDetailsByTenantCodeAndPhone(String tenantCode, String phone);

    /**
     * 多条件分页查询
     */
    Page<Customer> findByConditions(Pageable pageable, CustomerConditionDto customerConditionDto);

    /**
     * 多条件分页查询
     */
    Page<Customer> findByConditions(Pageable pageable, Map<String, Object> conditions);

    /**
     * 多条件查询客户基本信息
     */
    List<Customer> findBasicByConditions(CustomerConditionDto customerConditionDto);

    /**
     * 更新客户关联的配送路线
     */
    void updateCustomerDeliveryRoutes(String customerCode, String deliveryRoutesCode);

    /**
     * 多条件查询全部客户
     */
    List<Customer> findAllByConditions(Map<String, Object> conditions);

    /**
     * 多条件分页查询，并带出客户的默认收货地址
     */
    Page<Customer> findDetailsByConditions(Pageable pageable, Map<String, Object> conditions);

    /**
     * 多条件分页查询，并带出客户的默认收货地址
     */
    Page<Customer> findDetailsByConditions(Pageable pageable, CustomerConditionDto customerConditionDto);

    /**
     * 按客户编码查询
     */
    List<Customer> findByCustomerCode(String customerCode);

    /**
     * 按租户和客户编码查询客户
     */
    Customer findByTenantCodeAndCustomerCode(String tenantCode, String customerCode);

    /**
     * 按客户编码集合查询当前租户的客户
     */
    List<Customer> findByCustomerCodes(List<String> customerCodes);

    /**
     * 按客户编码集合查询当前租户的客户明细
     */
    List<Customer> findDetailsByCustomerCodes(List<String> customerCodes);

    /**
     * 按租户和客户编码集合查询客户
     */
    List<Customer> findByTenantCodeAndCustomerCodes(String tenantCode, List<String> customerCodes);

    /**
     * 按租户和客户编码集合查询客户明细
     */
    List<Customer> findDetailsByTenantCodeAndCustomerCodes(String tenantCode, List<String> customerCodes);

    /**
     * 按手机号查询（不限租户）
     */
    List<Customer> findByPhone(String phone);

    /**
     * 按手机号集合查询当前租户的客户
     */
    List<Customer> findByPhones(List<String> phones);

    /**
     * 查询租户下的全部客户
     */
    List<Customer> findByTenantCode(String tenantCode);

    /**
     * 按手机号查询租户下的客户
     */
    Customer findByPhoneAndTenantCode(String phone);

    /**
     * 按手机号查询租户下的客户
     */
    Customer findByPhoneAndTenantCode(String phone, String tenantCode);

    /**
     * 统计分类下的客户数
     */
    long countByCategoryId(String categoryId);

    /**
     * 统计级别下的客户数
     */
    long countByLevelId(String levelId);

    /**
     * 统计销售区域下的客户数
     */
    long countBySalesAreaId(String salesAreaId);

    /**
     * 修改客户备注
     */
    void updateRemarkByCustomerCode(String customerCode, String remark);

    /**
     * 修改客户位置及详细地址
     */
    void updateCustomerAddressByCustomerCode(String tenantCode, String customerCode, String longitude, String latitude, String detailAddress);

    /**
     * 按客户编码查询客户名称
     */
    String findCustomerNameByCustomerCode(String customerCode);

    /**
     * 通过短信验证码修改客户密码（参数为Aes128加密）
     */
    void updateCustomerPasswordByValidCode(String phone, String customerCode, String validCode, String newPassword);

    /**
     * 通过原密码修改客户密码（参数为Aes128加密）
     */
    void updateCustomerPasswordByOldPassword(String phone, String oldPassword, String newPassword);

    /**
     * 重置客户密码为手机号
     */
    void resetPassword(String phone);

    /**
     * 更新客户上次下单信息
     */
    void updateCustomerLastOrderInfo(String customerCode, String orderCode);

    /**
     * 更新客户上次拜访信息
     */
    void updateCustomerLastVisitInfo(String customerCode, String visitTaskCode);

    /**
     * 更新客户上次登录时间
     */
    void updateCustomerLastLoginDate(String customerCode, Date lastLoginDate);

    /**
     * 统计当前租户的客户数
     */
    long countCustomerByTenantCode();

    /**
     * 手机号是否可用于注册（当前租户无此客户也无此注册申请）
     */
    Boolean existByPhone(String phone);
}
