package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.RebateAccountCommonDetails;
import com.torvevio.empower.business.policy.repository.internal.RebateAccountCommonDetailsRepositoryCustom;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * RebateAccountCommonDetails对象的操作数据库接口
 * 
 *
 */
@Repository("_RebateAccountCommonDetailsRepository")
public interface RebateAccountCommonDetailsRepository
		extends RebateAccountCommonDetailsRepositoryCustom, JpaRepository<RebateAccountCommonDetails, String>, JpaSpecificationExecutor<RebateAccountCommonDetails> {

	/**
	 * 读取某返利账户下的所有公共账户明细
	 * 
	 * @param rebateAccountId
	 * @return
	 */
	@Query("select distinct rebateAccountCommonDetails from RebateAccountCommonDetails rebateAccountCommonDetails "
			+ " left join fetch rebateAccountCommonDetails.rebateAccount rebateAccountCommonDetails_rebateAccount "
			+ " where rebateAccountCommonDetails_rebateAccount.id = :id")
	public Set<RebateAccountCommonDetails> findDetailsByRebateAccount(@Param("id") String rebateAccountId);
	
	/**
	 * 可读的公共账户明细信息读取
	 * 
	 * @param id
	 * @return
	 */
	@Query("select distinct rebateAccountCommonDetails from RebateAccountCommonDetails rebateAccountCommonDetails "
			+ " left join fetch rebateAccountCommonDetails.rebateAccount rebateAccountCommonDetails_rebateAccount "
			+ " where rebateAccountCommonDetails.id=:id ")
	public RebateAccountCommonDetails findDetailsById(@Param("id") String id);

	/**
	 * 查询最新创建的、账户对应的明细信息，通过最新创建的明细信息，读取可用余额
	 * 
	 * @param rebateAccountId
	 * @return
	 */
	@Query(value = "select rebate_account_common_details.available_amount from rebate_account_common_details where rebate_account_id = :rebateAccountId AND rebate_account_common_code = (select max(rebate_account_common_code) from rebate_account_common_details where rebate_account_id = :rebateAccountId)", nativeQuery = true)
	public BigDecimal findAvailableAmountByRebateAccountId(@Param("rebateAccountId") String rebateAccountId);
	
	/**
	 * 按照关联单号进行查询
	 * @param relevanceCode
	 * @param tenantCode
	 * @return
	 */
	@Query("from RebateAccountCommonDetails ra where ra.relevanceCode = :relevanceCode and ra.tenantCode = :tenantCode order by ra.rebateAccountCommonCode ")
	public Set<RebateAccountCommonDetails> findByRelevanceCode(@Param("relevanceCode") String relevanceCode, @Param("tenantCode") String tenantCode);
	
	/**
	 * 查询返利账户公共账户的汇总数据，主要包括：可用余额，已使用余额
	 * 
	 * @param rebateAccountId
	 * @return
	 */
	@Query(value = "select target1.rebate_account_id , target1.available_amount , IFNULL(target2.used_amount,0)  as used_amount from  "
			+ "  (select rac.rebate_account_id , rac.available_amount   "
			+ " from rebate_account_common_details rac   "
			+ "  where rac.rebate_account_id = :rebateAccountId  "
			+ "    and rebate_account_common_code in "
			+ "       (select max(rebate_account_common_code) "
			+ "         from rebate_account_common_details ra "
			+ "         where ra.rebate_account_id = :rebateAccountId)  "
			+ "    ) as target1  "
			+ " left join "
			+ "   (select d.rebate_account_id , sum(d.detail_amount)  as used_amount   "
			+ "     from rebate_account_common_details d    "
			+ "      where d.rebate_account_id = :rebateAccountId and d.detail_type < 0  "
			+ "    ) as target2 "
			+ " on target1.rebate_account_id = target2.rebate_account_id", nativeQuery = true)
	public Object[][] findByGroupRebateAccountId(@Param("rebateAccountId") String rebateAccountId);
	
	/**
	 * @param id
	 * @param rebateAccountCommonCode
	 * @param detailAmount
	 * @param detailType
	 * @param relevanceCode
	 * @param rebateAccountId
	 * @param createAccount
	 * @param createTime
	 * @param modifyAccount
	 * @param modifyTime
	 * @param remark
	 * @param tenantCode
	 * @return
	 */
	@Modifying
	@Query(value = "insert into rebate_account_common_details("
			+ "id , rebate_account_common_code , available_amount , detail_amount ,detail_type , relevance_code , remark ," + 
			" rebate_account_id , create_account , create_time , modify_account , modify_time , tenant_code) " + 
			" select :id,:rebateAccountCommonCode, (IFNULL(rebate_account_common_details.available_amount,0) + :detailAmount) as available_amount , :detailAmount , :detailType, :relevanceCode , :remark, :rebateAccountId , :createAccount , :createTime , :modifyAccount , :modifyTime , :tenantCode"
			+ " from rebate_account_common_details WHERE rebate_account_common_details.rebate_account_id = :rebateAccountId AND rebate_account_common_details.rebate_account_common_code = "
			+ " (select max(rebate_account_common_code) from rebate_account_common_details where rebate_account_common_details.rebate_account_id = :rebateAccountId)", nativeQuery = true)
	public int createForIncrement(@Param("id") String id, @Param("rebateAccountCommonCode") String rebateAccountCommonCode, 
				@Param("detailAmount") BigDecimal detailAmount, @Param("detailType") Integer detailType, @Param("relevanceCode") String relevanceCode, @Param("rebateAccountId") String rebateAccountId,
				@Param("createAccount") String createAccount, @Param("createTime") Date createTime, @Param("modifyAccount") String modifyAccount, @Param("modifyTime") Date modifyTime, @Param("remark") String remark, 
				@Param("tenantCode") String tenantCode);
	
	/**
	 * @param id
	 * @param rebateAccountCommonCode
	 * @param detailAmount
	 * @param detailType
	 * @param relevanceCode
	 * @param rebateAccountId
	 * @param createAccount
	 * @param createTime
	 * @param modifyAccount
	 * @param modifyTime
	 * @param remark
	 * @param tenantCode
	 * @return
	 */
	@Modifying
	@Query(value = "insert into rebate_account_common_details("
			+ "id , rebate_account_common_code , available_amount , detail_amount ,detail_type , relevance_code , remark ," + 
			" rebate_account_id , create_account , create_time , modify_account , modify_time , tenant_code) " + 
			" select :id,:rebateAccountCommonCode, (IFNULL(rebate_account_common_details.available_amount,0) - :detailAmount) as available_amount , :detailAmount , :detailType, :relevanceCode , :remark, :rebateAccountId , :createAccount , :createTime , :modifyAccount , :modifyTime , :tenantCode"
			+ " from rebate_account_common_details WHERE rebate_account_common_details.rebate_account_id = :rebateAccountId AND rebate_account_common_details.rebate_account_common_code = "
			+ " (select max(rebate_account_common_code) from rebate_account_common_details where rebate_account_common_details.rebate_account_id = :rebateAccountId)", nativeQuery = true)
	public int createForDecrement(@Param("id") String id, @Param("rebateAccountCommonCode") String rebateAccountCommonCode, 
				@Param("detailAmount") BigDecimal detailAmount, @Param("detailType") Integer detailType, @Param("relevanceCode") String relevanceCode, @Param("rebateAccountId") String rebateAccountId,
				@Param("createAccount") String createAccount, @Param("createTime") Date createTime, @Param("modifyAccount") String modifyAccount, @Param("modifyTime") Date modifyTime, @Param("remark") String remark, 
				@Param("tenantCode") String tenantCode);

	/**
	 * 变更关联单号
	 * @param sourceRelevanceCode 原关联单号
	 * @param targetRelevanceCode 目标关联单号
	 * @param tenantCode 租户编号
	 */
	@Modifying
	@Query(value = "update rebate_account_common_details set relevance_code = :targetRelevanceCode where relevance_code = :sourceRelevanceCode and tenant_code = :tenantCode", nativeQuery = true)
	public void updateRelevanceCode(@Param("sourceRelevanceCode") String sourceRelevanceCode, @Param("targetRelevanceCode") String targetRelevanceCode, @Param("tenantCode") String tenantCode);
}
