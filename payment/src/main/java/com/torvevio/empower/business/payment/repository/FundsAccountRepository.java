/*
 * Spring Data JPA repository for FundsAccount rows keyed by a String id. It adds an id lookup and
 * a paged, tenant-scoped search to the inherited CRUD and Specification methods.
 */
package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.FundsAccount;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * In findByConditions the tenant condition is always applied, and a null filter disables only its
 * own clause. The text filters match anywhere in the value, so name "abc" matches "xabcy", while
 * accountStatus must be equal. Results come newest createTime first within the requested page.
 */
@Repository("_FundsAccountRepository")
public interface FundsAccountRepository extends JpaRepository<FundsAccount, String>, JpaSpecificationExecutor<FundsAccount> {

  // 按id查询资金账户
  @Query("select distinct fundsAccount from FundsAccount fundsAccount "
      + " where fundsAccount.id=:id ")
  public FundsAccount findDetailsById(@Param("id") String id);

  // 按条件分页查询租户的资金账户：名称、开户银行、账号模糊匹配，状态精确匹配，条件为空时不过滤
  @Query("select f from FundsAccount f where f.tenantCode = :tenantCode "
      + " and (:name is null or f.name like concat('%',:name,'%')) and (:bank is null or f.bank like concat('%',:bank,'%')) "
      + " and (:account is null or f.account like concat('%',:account,'%')) and (:accountStatus is null or f.accountStatus = :accountStatus) "
      + " order by f.createTime desc ")
  public Page<FundsAccount> findByConditions(Pageable pageable, @Param("tenantCode") String tenantCode, @Param("name") String name,
      @Param("bank") String bank, @Param("account") String account, @Param("accountStatus") Integer accountStatus);
}
