/*
 * Keeps a running ledger of product quantities per rebate account and product specification: each
 * row records one movement (detail_number, detail_type, relevance_code) together with the
 * available_number left after it. The row with the greatest rebate_account_product_code for an
 * account and specification counts as the latest, and every balance read and every derived insert
 * here selects that row. The increment and decrement inserts copy the latest row's balance, so a
 * first row for the pair must already exist, and each new row needs a code greater than the
 * existing ones to become the latest. The @Modifying statements bypass the persistence context and
 * need an active transaction.
 */
package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.RebateAccountProductDetails;
import com.torvevio.empower.business.policy.repository.internal.RebateAccountProductDetailsRepositoryCustom;

import java.util.Date;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 返利账户操作流水的DAO
 * 
 */
@Repository("_RebateAccountProductDetailsRepository")
public interface RebateAccountProductDetailsRepository extends RebateAccountProductDetailsRepositoryCustom, JpaRepository<RebateAccountProductDetails, String>, JpaSpecificationExecutor<RebateAccountProductDetails> {
	
	
	/**
	 * 查询某个产品、某个规格在渠道商账户中存在的条数
	 * @param rebateAccountId
	 * @param productSpecificationCode
	 * @return
	 */
	@Query("select count(*) from RebateAccountProductDetails ra where ra.rebateAccount.id = :rebateAccountId AND ra.productSpecificationCode = :productSpecificationCode")
	Long countByRebateAccountIdAndProductSpecificationCode(
			@Param("rebateAccountId") String rebateAccountId,
			@Param("productSpecificationCode") String productSpecificationCode
			);

	
	/**
	 * Returns one Object[] per specification held by the account, with columns in the order
	 * rebate_account_id, product_code, product_specification_code, unit_code, available_number,
	 * used_number. target1 takes the latest row of each specification for the current balance, and
	 * target2 sums detail_number over the account's rows whose detail_type is below zero. The left
	 * join keeps specifications with no such rows, and their used_number is null. Example: spec A
	 * with rows 001 (type 1, number 10, available 10) and 002 (type -1, number 3, available 7)
	 * yields [account, product, A, unit, 7, 3].
	 */
	@Query(value = ""
			+ "select target1.rebate_account_id , target1.product_code , target1.product_specification_code , target1.unit_code , target1.available_number , target2.used_number "
			+ "from  "
			+ " (select rap.rebate_account_id , rap.product_code , rap.product_specification_code , rap.unit_code , rap.available_number "
				+ "		from rebate_account_product_details rap "
				+ "		where rap.rebate_account_id = :rebateAccountId and rap.rebate_account_product_code in "
				+ "			(select max(rebate_account_product_code) "
				+ "				from rebate_account_product_details ra "
				+ "				where ra.rebate_account_id = :rebateAccountId"
				+ "				group by ra.product_specification_code)"
				+ "  ) as target1 "
			+ " left join "
			+ "    (select d.rebate_account_id , d.product_code , d.product_specification_code , d.unit_code , sum(d.detail_number)  as used_number "
			+ "     from rebate_account_product_details d "
			+ "     where d.rebate_account_id = :rebateAccountId and d.detail_type < 0"
			+ "    group by d.rebate_account_id,d.product_code,d.product_specification_code,d.unit_code"
			+ "    ) as target2 on target1.rebate_account_id = target2.rebate_account_id and target1.product_specification_code = target2.product_specification_code "
			+ "order by target1.product_specification_code" 
			, nativeQuery = true)
	Object[][] findByGroupRebateAccountId(
			@Param("rebateAccountId") String rebateAccountId
			);
	
	
	/**
	 * Loads the latest ledger entity for the account and specification. The subquery finds the
	 * greatest code for that pair, and the outer query fetches the account's row that carries it.
	 * When the pair has no rows, the subquery yields null, nothing matches and the method returns
	 * null.
	 */
	@Query("from RebateAccountProductDetails rap where rap.rebateAccount.id = :rebateAccountId AND rap.rebateAccountProductCode =  (select max(r.rebateAccountProductCode) from RebateAccountProductDetails r where r.rebateAccount.id = :rebateAccountId AND r.productSpecificationCode = :productSpecificationCode) ")
	/**
	 * 查询某个产品，在某个渠道商账号中的可用余额最新也就是最后一条明细的信息
	 * @param rebateAccountId
	 * @param productSpecificationCode
	 * @return
	 */
	RebateAccountProductDetails findByRebateAccountIdAndProductSpecificationCode(
			@Param("rebateAccountId") String rebateAccountId,
			@Param("productSpecificationCode") String productSpecificationCode
			);
	
	/**
	 * Native form of the lookup above that reads only available_number from the latest row instead
	 * of loading the entity. It returns null, not zero, when the account holds no row for the
	 * specification.
	 */
	@Query(value = "select rebate_account_product_details.available_number from rebate_account_product_details  where rebate_account_id = :rebateAccountId AND rebate_account_product_code =  (select max(rebate_account_product_code) from rebate_account_product_details where rebate_account_id = :rebateAccountId and product_specification_code = :productSpecificationCode) " ,nativeQuery = true)
	/**
	 * 查询某个产品，在某个渠道商账号中的可用余额最新也就是最后一条明细的信息
	 * @param rebateAccountId
	 * @param productSpecificationCode
	 * @return
	 */
	Integer findAvailableNumberByRebateAccountId(
			@Param("rebateAccountId") String rebateAccountId,
			@Param("productSpecificationCode") String productSpecificationCode
			);
	
	
	/**
	 * Collects every ledger row stamped with one business document code inside a tenant, whatever
	 * the account or specification, so that all movements caused by one document can be read back
	 * together. The query orders them by rebateAccountProductCode.
	 */
	@Query("from RebateAccountProductDetails ra where ra.relevanceCode = :relevanceCode and ra.tenantCode = :tenantCode order by ra.rebateAccountProductCode ")
	/**
	 * 根据关联的业务单号来查找到系列的流水记录
	 * @param relevanceCode
	 * @param tenantCode
	 * @return
	 */
	Set<RebateAccountProductDetails> findByRelevanceCode(
			@Param("relevanceCode") String relevanceCode,
			@Param("tenantCode") String tenantCode
			);
	
	/**
	 * Writes the new row with insert ... select. It reads the prior balance from the latest row of
	 * the same account and specification and stores that balance plus detailNumber as
	 * available_number, with IFNULL turning a null prior balance into 0. Example: latest available
	 * 7 and detailNumber 5 store 12, and detail_number keeps 5. If the pair has no row yet, the
	 * select finds nothing, no row is written and the method returns 0, so callers can check the
	 * returned count. The caller supplies id and rebateAccountProductCode for the new row.
	 */
	@Modifying
	@Query(value = ""
			+ "insert into rebate_account_product_details(id , product_code, product_specification_code , unit_code , rebate_account_product_code , available_number , detail_number ,detail_type , relevance_code , remark , rebate_account_id , create_account , create_time , modify_account , modify_time , tenant_code) "
			+ " select :id,:productCode,:productSpecificationCode,:unitCode,:rebateAccountProductCode, "
			+ " (IFNULL(details.available_number,0) + :detailNumber) as available_number , :detailNumber , :detailType , :relevanceCode , "
			+ " :remark , :rebateAccountId , :createAccount , :createTime , :modifyAccount , :modifyTime , :tenantCode "
			+ " from rebate_account_product_details details  "
			+ " where  "
			+ " details.rebate_account_id = :rebateAccountId  "
			+ " and details.product_specification_code = :productSpecificationCode "
			+ " and details.rebate_account_product_code = ( "
			+ "  select max(rebate_account_product_code) from rebate_account_product_details where rebate_account_id = :rebateAccountId and product_specification_code = :productSpecificationCode)" 
			,nativeQuery = true)
	/**
	 * 基于该产品规格最新一条明细新增一条流水，可用数量在原可用数量上增加detailNumber
	 * @param id
	 * @param productCode
	 * @param productSpecificationCode
	 * @param unitCode
	 * @param rebateAccountProductCode
	 * @param detailNumber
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
	int createForIncrement(
			@Param("id") String id,
			@Param("productCode") String productCode,
			@Param("productSpecificationCode") String productSpecificationCode,
			@Param("unitCode") String unitCode,
			@Param("rebateAccountProductCode") String rebateAccountProductCode,
			@Param("detailNumber") Integer detailNumber,
			@Param("detailType") Integer detailType,
			@Param("relevanceCode") String relevanceCode,
			@Param("rebateAccountId") String rebateAccountId,
			@Param("createAccount") String createAccount,
			@Param("createTime") Date createTime,
			@Param("modifyAccount") String modifyAccount,
			@Param("modifyTime") Date modifyTime,
			@Param("remark") String remark,
			@Param("tenantCode") String tenantCode
			);
	
	
	/**
	 * Same insert ... select as createForIncrement, but it subtracts. Example: latest available 7
	 * and detailNumber 3 store 4 as available_number while detail_number keeps the positive 3, so
	 * detail_number alone does not show the direction of the movement and detailType has to carry
	 * it. A missing prior row again means no insert and a return of 0.
	 */
	@Modifying
	@Query(value = ""
			+ "insert into rebate_account_product_details(id , product_code, product_specification_code , unit_code , rebate_account_product_code , available_number , detail_number ,detail_type , relevance_code , remark , rebate_account_id , create_account , create_time , modify_account , modify_time , tenant_code) "
			+ " select :id,:productCode,:productSpecificationCode,:unitCode,:rebateAccountProductCode, "
			+ " (IFNULL(details.available_number,0) - :detailNumber) as available_number , :detailNumber , :detailType , :relevanceCode , "
			+ " :remark , :rebateAccountId , :createAccount , :createTime , :modifyAccount , :modifyTime , :tenantCode "
			+ " from rebate_account_product_details details  "
			+ " where  "
			+ " details.rebate_account_id = :rebateAccountId  "
			+ " and details.product_specification_code = :productSpecificationCode "
			+ " and details.rebate_account_product_code = ( "
			+ "  select max(rebate_account_product_code) from rebate_account_product_details where rebate_account_id = :rebateAccountId and product_specification_code = :productSpecificationCode)" 
			,nativeQuery = true)
	/**
	 * 基于该产品规格最新一条明细新增一条流水，可用数量在原可用数量上减少detailNumber
	 * @param id
	 * @param productCode
	 * @param productSpecificationCode
	 * @param unitCode
	 * @param rebateAccountProductCode
	 * @param detailNumber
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
	int createForDecrement(
			@Param("id") String id,
			@Param("productCode") String productCode,
			@Param("productSpecificationCode") String productSpecificationCode,
			@Param("unitCode") String unitCode,
			@Param("rebateAccountProductCode") String rebateAccountProductCode,
			@Param("detailNumber") Integer detailNumber,
			@Param("detailType") Integer detailType,
			@Param("relevanceCode") String relevanceCode,
			@Param("rebateAccountId") String rebateAccountId,
			@Param("createAccount") String createAccount,
			@Param("createTime") Date createTime,
			@Param("modifyAccount") String modifyAccount,
			@Param("modifyTime") Date modifyTime,
			@Param("remark") String remark,
			@Param("tenantCode") String tenantCode
			);

	/**
	 * Matches on relevance code within the given tenant, across every account. The number of changed rows
	 * is not returned.
	 */
	@Modifying
	@Query(value = "update rebate_account_product_details set relevance_code = :targetRelevanceCode where relevance_code = :sourceRelevanceCode and tenant_code = :tenantCode",nativeQuery = true)
	/**
	 * 更新流水记录中的关联单号
	 * @param sourceRelevanceCode
	 * @param targetRelevanceCode
	 * @param tenantCode
	 */
	void updateRelevanceCode(
			@Param("sourceRelevanceCode") String sourceRelevanceCode,
			@Param("targetRelevanceCode") String targetRelevanceCode,
			@Param("tenantCode") String tenantCode
			);
}
