package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.RebateAccountBrandDetails;
import com.torvevio.empower.business.policy.repository.internal.RebateAccountBrandDetailsRepositoryCustom;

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
 * RebateAccountBrandDetails对象的操作数据库接口
 * 
 *
 */
@Repository("_RebateAccountBrandDetailsRepository")
public interface RebateAccountBrandDetailsRepository
		extends RebateAccountBrandDetailsRepositoryCustom, JpaRepository<RebateAccountBrandDetails, String>, JpaSpecificationExecutor<RebateAccountBrandDetails> {
		
	/**
	 * 查找是否已经存在同品牌的返利账户明细
	 * @param rebateAccountId
	 * @param brandCode
	 * @return
	 */
	@Query("select count(*) from RebateAccountBrandDetails ra where ra.rebateAccount.id = :rebateAccountId AND ra.brandCode = :brandCode")
	public Long countByRebateAccountIdAndBrandCode(@Param("rebateAccountId") String rebateAccountId, 
			@Param("brandCode") String brandCode);

	/**
	 * 查询返利账户按照品牌分开的金额汇总数据，包括：不区分明细类型的可用余额，无论明细类型为加减都累加（此时通过最新创建的品牌明细快速获得）；
	 * 以及明细类型小于0的所有明细金额汇总（已使用金额）
	 * 
	 * @param rebateAccountId
	 * @return
	 */
	@Query(value = "select target1.rebate_account_id , target1.brand_code , target1.available_amount , target2.used_amount from  "
			+ " (select rab.rebate_account_id , rab.brand_code , rab.available_amount   "
			+ "   from rebate_account_brand_details rab   "
			+ "   where rab.rebate_account_id = :rebateAccountId and rebate_account_brand_code in "
			+ "       (select max(rebate_account_brand_code) "
			+ "         from rebate_account_brand_details rb "
			+ "         where rb.rebate_account_id = :rebateAccountId "
			+ "         group by rb.brand_code )  "
			+ "   ) as target1 "
			+ " left join "
			+ "  (select d.rebate_account_id , d.brand_code , sum(d.detail_amount)  as used_amount  "
			+ "   from rebate_account_brand_details d  "
			+ "   where d.rebate_account_id = :rebateAccountId and d.detail_type < 0  "
			+ "   group by d.rebate_account_id , d.brand_code  "
			+ "   ) as target2 "
			+ " on target1.rebate_account_id = target2.rebate_account_id and  target1.brand_code = target2.brand_code "
			+ " order by target1.brand_code", nativeQuery = true)
	public Object[][] findByGroupRebateAccountId(@Param("rebateAccountId") String rebateAccountId);
	
	/**
	 * 查询账户下指定品牌最新创建的明细信息，通过该明细信息读取可用余额
	 * 
	 * @param rebateAccountId
	 * @param brandCode
	 * @return
	 */
	@Query(value = "select rebate_account_brand_details.available_amount from rebate_account_brand_details where rebate_account_id = :rebateAccountId AND rebate_account_brand_code = (select max(rebate_account_brand_code) from rebate_account_brand_details where rebate_account_id = :rebateAccountId and brand_code = :brandCode)", nativeQuery = true)
	public BigDecimal findAvailableAmountByRebateAccountId(@Param("rebateAccountId") String rebateAccountId, @Param("brandCode") String brandCode);
	
	/**
	 * 按照关联单号进行查询
	 * @param relevanceCode
	 * @param tenantCode
	 * @return
	 */
	@Query("from RebateAccountBrandDetails ra where ra.relevanceCode = :relevanceCode and ra.tenantCode = :tenantCode order by ra.rebateAccountBrandCode ")
	public Set<RebateAccountBrandDetails> findByRelevanceCode(@Param("relevanceCode") String relevanceCode, @Param("tenantCode") String tenantCode);
	
	/**
	 * @param id
	 * @param brandCode
	 * @param rebateAccountBrandCode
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
	@Query(value = "insert into rebate_account_brand_details("
			+ "id , brand_code , rebate_account_brand_code , available_amount , detail_amount ,detail_type , relevance_code , remark ," + 
			" rebate_account_id , create_account , create_time , modify_account , modify_time , tenant_code) " + 
			" select :id,:brandCode,:rebateAccountBrandCode, (IFNULL(rebate_account_brand_details.available_amount,0) + :detailAmount) as available_amount , :detailAmount ,"
			+ " :detailType, :relevanceCode , :remark, :rebateAccountId , :createAccount , :createTime , :modifyAccount , :modifyTime , :tenantCode "
			+ " from rebate_account_brand_details WHERE rebate_account_brand_details.rebate_account_id = :rebateAccountId AND rebate_account_brand_details.brand_code = :brandCode AND "
			+ "rebate_account_brand_details.rebate_account_brand_code = (select max(rebate_account_brand_code) from rebate_account_brand_details where rebate_account_brand_details.rebate_account_id = :rebateAccountId AND rebate_account_brand_details.brand_code = :brandCode)", nativeQuery = true)
	public int createForIncrement(@Param("id") String id, @Param("brandCode") String brandCode, @Param("rebateAccountBrandCode") String rebateAccountBrandCode, @Param("detailAmount") BigDecimal detailAmount, 
				@Param("detailType") Integer detailType, @Param("relevanceCode") String relevanceCode, @Param("rebateAccountId") String rebateAccountId,
				@Param("createAccount") String createAccount, @Param("createTime") Date createTime, @Param("modifyAccount") String modifyAccount, @Param("modifyTime") Date modifyTime, @Param("remark") String remark, 
				@Param("tenantCode") String tenantCode);
	
	/**
	 * @param id
	 * @param brandCode
	 * @param rebateAccountBrandCode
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
	@Query(value = "insert into rebate_account_brand_details("
			+ "id , brand_code , rebate_account_brand_code , available_amount , detail_amount ,detail_type , relevance_code , remark ," + 
			" rebate_account_id , create_account , create_time , modify_account , modify_time , tenant_code) " + 
			" select :id,:brandCode,:rebateAccountBrandCode, (IFNULL(rebate_account_brand_details.available_amount,0) - :detailAmount) as available_amount , :detailAmount ,"
			+ " :detailType, :relevanceCode , :remark, :rebateAccountId , :createAccount , :createTime , :modifyAccount , :modifyTime , :tenantCode "
			+ " from rebate_account_brand_details WHERE rebate_account_brand_details.rebate_account_id = :rebateAccountId AND rebate_account_brand_details.brand_code = :brandCode AND "
			+ "rebate_account_brand_details.rebate_account_brand_code = (select max(rebate_account_brand_code) from rebate_account_brand_details where rebate_account_brand_details.rebate_account_id = :rebateAccountId AND rebate_account_brand_details.brand_code = :brandCode)", nativeQuery = true)
	public int createForDecrement(@Param("id") String id, @Param("brandCode") String brandCode, @Param("rebateAccountBrandCode") String rebateAccountBrandCode, @Param("detailAmount") BigDecimal detailAmount, 
				@Param("detailType") Integer detailType, @Param("relevanceCode") String relevanceCode, @Param("rebateAccountId") String rebateAccountId,
				@Param("createAccount") String createAccount, @Param("createTime") Date createTime, @Param("modifyAccount") String modifyAccount, @Param("modifyTime") Date modifyTime, @Param("remark") String remark, 
				@Param("tenantCode") String tenantCode);
	
	/**
	 * 修改关联单号
	 * @param sourceRelevanceCode 原关联单号
	 * @param targetRelevanceCode 目标关联单号
	 * @param tenantCode 租户编号
	 */
	@Modifying
	@Query(value = "update rebate_account_brand_details set relevance_code = :targetRelevanceCode where relevance_code = :sourceRelevanceCode and tenant_code = :tenantCode", nativeQuery = true)
	public void updateRelevanceCode(@Param("sourceRelevanceCode") String sourceRelevanceCode, @Param("targetRelevanceCode") String targetRelevanceCode, @Param("tenantCode") String tenantCode);}
