package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.FundsAccount;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * findDetailsById fetch-joins nothing, so distinct removes no rows; it returns null when the id is
 * absent.
 */
@Repository("_FundsAccountRepository")
public interface FundsAccountRepository extends JpaRepository<FundsAccount, String>, JpaSpecificationExecutor<FundsAccount> {

  // 按id查询资金账户
  @Query("select distinct fundsAccount from FundsAccount fundsAccount "
      + " where fundsAccount.id=:id ")
  public FundsAccount findDetailsById(@Param("id") String id);
}
