/*
 * Reads and writes customer records through Spring Data JPA, combining derived queries, JPQL and
 * native SQL with the specification and custom-fragment interfaces it extends. Most lookups are
 * scoped by tenant code together with a customer code, phone or name. The details queries
 * fetch-join category, level and sales area. The per-record ones also fetch delivery infos,
 * financial info with its pictures, and sometimes WeChat data, so callers get that graph in one
 * query. The count methods return how many rows share a code, phone or name, and the IdNot
 * variants leave one id out of that count; native statements clear the default_use flag per phone
 * and project single columns.
 */
package com.torvevio.empower.business.customer.repository;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.repository.internal.CustomerRepositoryCustom;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 客户资料表的Repository实现
 *
 * @Class: CustomerRepository
 */
@Repository("_CustomerRepository")
public interface CustomerRepository extends JpaRepository<Customer, String>, JpaSpecificationExecutor<Customer>, CustomerRepositoryCustom {
    /**
     * 批量更新
     * @param phone
     */
    @Modifying
    @Query(value = "update customer set default_use = 0 where phone = :phone", nativeQuery = true)
    void updateDefaultUseFalseByPhone(@Param("phone") String phone);

    /**
     * findDetailsByCustomerCategory
     *
     * @param id
     */
    @Query(
        "select distinct customer "
            + " from Customer customer "
            + " left join fetch customer.customerCategory customer_customerCategory "
            + " left join fetch customer.customerLevel customer_customerLevel "
            + " left join fetch customer.salesArea customer_salesArea "
            + " where customer_customerCategory.id = :id"
    )
    public Set<Customer> findDetailsByCustomerCategory(@Param("id") String id);

    /**
     * findDetailsByCustomerLevel
     *
     * @param id
     */
    @Query(
        "select distinct customer "
            + " from Customer customer "
            + " left join fetch customer.customerCategory customer_customerCategory "
            + " left join fetch customer.customerLevel customer_customerLevel "
            + " left join fetch customer.salesArea customer_salesArea "
            + " where customer_customerLevel.id = :id"
    )
    public Set<Customer> findDetailsByCustomerLevel(@Param("id") String id);

    /**
     * findDetailsBySalesArea
     *
     * @param id
     */
    @Query(
        "select distinct customer "
            + " from Customer customer "
            + " left join fetch customer.customerCategory customer_customerCategory "
            + " left join fetch customer.customerLevel customer_customerLevel "
            + " left join fetch customer.salesArea customer_salesArea "
            + " where customer_salesArea.id = :id"
    )
    public Set<Customer> findDetailsBySalesArea(@Param("id") String id);

    /**
     * 根据ID获取客户详情的通用方法
     *
     * @param id 当初存入数据的ID值
     * @return 返回ID对应的持久化对象
     */
    @Query(
        "select distinct customer "
            + " from Customer customer "
            + " left join fetch customer.customerCategory customer_customerCategory "
            + " left join fetch customer.customerLevel customer_customerLevel "
            + " left join fetch customer.salesArea customer_salesArea "
            + " left join fetch customer.deliveryInfos cdi "
            + " left join fetch customer.customerFinancialInfo cf "
            + " left join fetch cf.customerFinancialInfoPicture cfp "
            + " where customer.id=:id "
    )
    public Customer findDetailsById(@Param("id") String id);

    /**
     *
     * 根据手机号查询默认代表客户信息
     */
    @Query("select c from Customer c where c.phone = :phone and c.defaultUse =     1")
    public Customer findDefaultByPhone(@Param("phone")String phone);

    /**
     * Derived count of customers with this tenant code and customer code; a result above zero
     * means the code already exists in that tenant.
     */
    long countByTenantCodeAndCustomerCode(@Param("tenantCode") String tenantCode, @Param("customerCodes") String customerCodes);

    /**
     * Same count with the row of the given id left out, so a customer being edited is not counted
     * against its own code; two rows with code C1 in tenant T, one of them having the passed id,
     * give 1.
     */
    long countByTenantCodeAndCustomerCodeAndIdNot(@Param("tenantCode") String tenantCode, @Param("customerCodes") String customerCodes, @Param("id") String id);

    /**
     * Loads one customer by tenant and code with all listed associations fetch-joined. A fetch
     * join over a collection association repeats the customer row once per element, and distinct
     * folds these back into one entity. No match gives null, while more than one distinct customer
     * makes Spring Data throw an incorrect-result-size exception.
     */
    @Query("select distinct c from Customer c left join fetch c.customerCategory cc left join fetch c.customerLevel cl left join fetch c.salesArea ca left join fetch c.deliveryInfos cdi left join fetch c.customerWechat cw left join fetch c.customerFinancialInfo cf left join fetch cf.customerFinancialInfoPicture cfp where c.tenantCode = :tenantCode and c.customerCode = :customerCode")
    Customer findDetailsByTenantCodeAndCustomerCode(@Param("tenantCode") String tenantCode, @Param("customerCode") String customerCode);

    /**
     * Same fetch graph as the lookup above, keyed by tenant and phone instead of customer code,
     * with the same single-result rules.
     */
    @Query("select distinct c from Customer c left join fetch c.customerCategory cc left join fetch c.customerLevel cl left join fetch c.salesArea ca left join fetch c.deliveryInfos cdi left join fetch c.customerWechat cw left join fetch c.customerFinancialInfo cf left join fetch cf.customerFinancialInfoPicture cfp where c.tenantCode = :tenantCode and c.phone = :phone")
    Customer findDetailsByTenantCodeAndPhone(@Param("tenantCode") String tenantCode, @Param("phone") String phone);

    /**
     * Plain derived lookup with no fetch joins, returning just the customer; its associations load
     * as the entity mapping declares.
     */
    Customer findByTenantCodeAndCustomerCode(@Param("tenantCode") String tenantCode, @Param("customerCode") String customerCode);

    /**
     * Batch lookup by several customer codes in one tenant, newest createTime first; codes with no
     * match are simply absent from the list.
     */
    @Query("select c from Customer c where c.tenantCode = :tenantCode and c.customerCode in :customerCodes order by c.createTime desc")
    List<Customer> findByTenantCodeAndCustomerCodes(@Param("tenantCode") String tenantCode, @Param("customerCodes") List<String> customerCodes);

    /**
     * Same batch lookup as the one above, but with category, level and sales area fetch-joined,
     * still ordered newest first.
     */
    @Query("select c from Customer c " +
            " left join fetch c.customerCategory cc " +
            " left join fetch c.customerLevel cl " +
            " left join fetch c.salesArea ca  " +
            " where c.tenantCode = :tenantCode and c.customerCode in :customerCodes order by c.createTime desc")
    List<Customer> findDetailsByTenantCodeAndCustomerCodes(@Param("tenantCode") String tenantCode, @Param("customerCodes") List<String> customerCodes);

    /**
     * 根据关联账号查询当前租户下已启用客户的编码
     *
     * @param relevanceUserAccounts 关联账号
     * @return
     */
    @Query(value = "select distinct c.customer_code from customer c where" +
            " c.tenant_code=:tenantCode and c.enabled_state=1 and c.relevance_user_account in (:relevanceUserAccounts)",nativeQuery = true)
    public Set<String> findByRelevanceUserAccountAndTenantCode(
            @Param("relevanceUserAccounts") List<String> relevanceUserAccounts,
            @Param("tenantCode")String tenantCode);

    /**
     * 根据租户和手机号，查询当前的代表客户信息，本条款一般用于查找租户方才有的代表客户信息
     *
     * @param tenantCode 租户编码
     * @param phone 手机号
     * @return 返回唯一的租户代表客户，或者 null
     */
    @Query("select distinct c from Customer c where c.tenantCode = :tenantCode and c.phone = :phone")
    public Customer findByTenantCodeAndPhone(@Param("tenantCode") String tenantCode, @Param("phone") String phone);

    /**
     * findByPhone
     *
     * @param phone
     */
    @Query("select c from Customer c where c.phone = :phone")
    public List<Customer> findByPhone(@Param("phone") String phone);

    /**
     * 统计租户内，手机号码相同的数据行数
     *
     * @param tenantCode 租户代码
     * @param phone 手机号码
     * @return 返回查询到的数据行数
     */
    long countByTenantCodeAndPhone(@Param("tenantCode") String tenantCode, @Param("phone") String phone);

    /**
     * 统计租户内，手机号码相同的数据行数（排除指定id）
     *  @param tenantCode 租户代码
     * @param phone 手机号码
     * @param id 需要排除的id
     * @return 返回查询到的数据行数
     */
    long countByTenantCodeAndPhoneAndIdNot(
            @Param("tenantCode") String tenantCode, @Param("phone") String phone, @Param("id") String id);

    /**
     * findByTenantCodeAndPhones
     *
     * @param tenantCode
     * @param phones
     */
    @Query("select c from Customer c where c.tenantCode = :tenantCode and c.phone in :phones")
    public List<Customer> findByTenantCodeAndPhones(
            @Param("tenantCode") String tenantCode, @Param("phones") List<String> phones);

    /**
     * countByCategoryId
     *
     * @param categoryId
     */
    @Query("select count(*) from Customer c  inner join c.customerCategory cc  where cc.id = :categoryId")
    public long countByCategoryId(@Param("categoryId") String categoryId);

    /**
     * countByLevelId
     *
     * @param levelId
     */
    @Query("select count(*) from Customer c  inner join c.customerLevel cl  where cl.id = :levelId")
    public long countByLevelId(@Param("levelId") String levelId);

    /**
     * countBySalesAreaId
     *
     * @param salesAreaId
     */
    @Query("select count(*) from Customer c  inner join c.salesArea sa  where sa.id = :salesAreaId")
    public long countBySalesAreaId(@Param("salesAreaId") String salesAreaId);

    /**
     * Matches the customer code in every tenant, hence a list: the same code may exist under
     * several tenant codes.
     */
    @Query("select c from Customer c where c.customerCode = :customerCode")
    public List<Customer> findByCustomerCode(@Param("customerCode") String customerCode);

    /**
     * Derived single-customer lookup; phone comes first here, unlike the JPQL
     * findByTenantCodeAndPhone whose arguments start with the tenant.
     */
    public Customer findByPhoneAndTenantCode(String phone, String tenantCode);

    /**
     * All customers of one tenant, in no declared order.
     */
    public List<Customer> findByTenantCode(String tenantCode);

    /**
     * Native projection of only the customer_name column; returns null when no row matches the
     * tenant and code.
     */
    @Query(value = "select c.customer_name from customer c where c.tenant_code = :tenantCode and c.customer_code =:customerCode",nativeQuery = true)
    String findCustomerNameByTenantCodeAndCustomerCode(@Param("tenantCode")String tenantCode, @Param("customerCode")String customerCode);

    /**
     * Spring Data ignores the word between count and By, so this is a plain count of customer rows
     * for the tenant.
     */
    long countCustomersByTenantCode(@Param("tenantCode")String tenantCode);

    /**
     * Name counterpart of the code check: counts customers in the tenant with this name, leaving
     * out the given id.
     */
    long countByTenantCodeAndCustomerNameAndIdNot(@Param("tenantCode") String tenantCode,@Param("customerName") String customerName,@Param("id") String id);

    /**
     * Counts customers in the tenant whose name equals the given one exactly.
     */
    long countByTenantCodeAndCustomerName(@Param("tenantCode") String tenantCode,@Param("customerName") String customerName);

    /**
     * The JPQL above decides the query, not the method name; the warehouse argument binds to
     * :warehouseCode.
     */
    @Query("select c from Customer c where c.warehouseCode = :warehouseCode and c.tenantCode =:tenantCode")
    List<Customer> findbyWarehousesCodeAndTenantCode(@Param("warehouseCode")String warehouse,@Param("tenantCode")String tenantCode);

}
