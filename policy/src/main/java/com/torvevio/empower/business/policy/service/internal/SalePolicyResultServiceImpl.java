/*
 * Persists the outcome of sale-policy execution for the current tenant and offers follow-up
 * operations on it: disabling and relinking by relevance code, and counting and summing by policy
 * code. create saves one header row from a matched policy's subtotals. It then takes the last
 * execution result of each execution-info entry and saves product rows and gift rows that point
 * back to that header; saveSalePolicyResultGift filters and stores the gifts. Every method reads
 * the tenant code from TenantUtils, so repository calls are scoped to the caller's tenant. The
 * other methods check their arguments, then hand off to the repository.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.policy.entity.SalePolicyResult;
import com.torvevio.empower.business.policy.entity.SalePolicyResultGift;
import com.torvevio.empower.business.policy.entity.SalePolicyResultProducts;
import com.torvevio.empower.business.policy.repository.SalePolicyResultGiftRepository;
import com.torvevio.empower.business.policy.repository.SalePolicyResultProductsRepository;
import com.torvevio.empower.business.policy.repository.SalePolicyResultRepository;
import com.torvevio.empower.business.policy.service.SalePolicyResultService;
import com.torvevio.empower.business.policy.service.salepolicy.context.PolicyConMatched;
import com.torvevio.empower.business.policy.service.salepolicy.context.PolicyConProduct;
import com.torvevio.empower.business.policy.service.salepolicy.pojo.ExeInfo;
import com.torvevio.empower.business.policy.service.salepolicy.pojo.GiftInfo;
import com.torvevio.empower.business.policy.service.salepolicy.pojo.PolicyExeInfo;
import com.torvevio.empower.business.policy.service.salepolicy.pojo.PolicyExeInfoForCompose;
import com.torvevio.empower.business.policy.service.salepolicy.pojo.PolicyExeInfoForComposeResult;
import com.torvevio.empower.business.policy.service.salepolicy.pojo.PolicyExeResult;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class SalePolicyResultServiceImpl implements SalePolicyResultService {

	/**
	 * Header rows; also serves the disable, relink, count and sum queries below.
	 */
	@Autowired
	private SalePolicyResultRepository salePolicyResultRepository;

	/**
	 * Gift rows, each linked to a header by saveSalePolicyResultGift.
	 */
	@Autowired
	private SalePolicyResultGiftRepository salePolicyResultGiftRepository;

	/**
	 * Product rows, each linked to the header passed to create.
	 */
	@Autowired
	private SalePolicyResultProductsRepository salePolicyResultProductsRepository;

	/**
	 * Saves one policy result for a matched policy, then its product rows and gift rows. The
	 * compose flag decides which execution info type is read.
	 */
	@Override
	@Transactional
	public SalePolicyResult create(PolicyConMatched policyConMatchedItem, String customerCode, String relevanceCode,
			boolean compose, boolean lastFlag) {
		// Tenant and operator come from the current context; Validate.notBlank throws
		// NullPointerException on a null account and IllegalArgumentException on a blank one,
		// before anything is saved.
		String tenantCode = TenantUtils.getTenantCode();
		String account = SecurityUtils.getUserAccount();
		Validate.notBlank(account, "错误的操作人信息，请检查!!");
		// One Date serves as both create and modify time, so the two fields match on a new row.
		Date now = new Date();

		String salePolicyCode = policyConMatchedItem.getSalePolicyCode();
		// 政策执行结果属性--小计减免金额
		BigDecimal subtotalDiscountAmount = policyConMatchedItem.getSubtotalDiscountAmount();
		// 政策执行结果属性--小计可享受金额
		BigDecimal subtotalEnjoyAmount = policyConMatchedItem.getSubtotalEnjoyAmount();
		// 政策执行结果属性--小计可享受数量
		BigDecimal subtotalEnjoyNumber = policyConMatchedItem.getSubtotalEnjoyNumber();
		// 政策执行结果属性--小计赠品金额
		BigDecimal subtotalGiftAmount = policyConMatchedItem.getSubtotalGiftAmount();
		// 政策执行结果属性--小计赠品数量
		Integer subtotalGiftNumber = policyConMatchedItem.getSubtotalGiftNumber();

		// 政策执行结果属性--小计商品金额
		BigDecimal subtotalProductAmount = policyConMatchedItem.getSubtotalProductAmount();

		SalePolicyResult salePolicyResult = new SalePolicyResult();
		salePolicyResult.setCustomerCode(customerCode);
		salePolicyResult.setTenantCode(tenantCode);
		salePolicyResult.setRelevanceCode(relevanceCode);
		salePolicyResult.setSalePolicyCode(salePolicyCode);
		salePolicyResult.setSubtotalEnjoyAmount(subtotalEnjoyAmount);
		salePolicyResult.setSubtotalEnjoyNumber(subtotalEnjoyNumber);
		salePolicyResult.setSubtotalDiscountAmount(subtotalDiscountAmount);
		salePolicyResult.setGiftNumber(subtotalGiftNumber);
		salePolicyResult.setGiftValue(subtotalGiftAmount);
		salePolicyResult.setCreateAccount(account);
		salePolicyResult.setCreateTime(now);
		salePolicyResult.setModifyAccount(account);
		salePolicyResult.setModifyTime(now);
		// New results are saved with state 1.
		salePolicyResult.setState(1);
		salePolicyResult.setSubtotalProductAmount(subtotalProductAmount);
		// The header is saved first so the product and gift rows built below can reference it
		// inside the same transaction.
		salePolicyResultRepository.save(salePolicyResult);
		// The compose flag picks the shape of the execution info: per-product PolicyExeInfo here,
		// PolicyExeInfoForCompose with parallel arrays in the else branch.
		if (!compose) {
			Map<String, ExeInfo> exeInfoMapping = policyConMatchedItem.getExeInfo(); // 执行信息
			List<PolicyConProduct> policyConProducts = policyConMatchedItem.getMatchedPolicyProducts();
			for (PolicyConProduct policyConProductItem : policyConProducts) {
				String productCode = policyConProductItem.getProductSpecificationCode();
				// The map is keyed by product specification code; a matched product with no entry
				// gets no product row and no gifts.
				ExeInfo exeInfo = exeInfoMapping.get(productCode);
				if (exeInfo == null) {
					continue;
				}

				// The cast assumes the non-compose map holds only PolicyExeInfo; any other ExeInfo
				// type throws ClassCastException.
				PolicyExeInfo policyExeInfo = (PolicyExeInfo) exeInfo;

				List<PolicyExeResult> policyExeResults = policyExeInfo.getPolicyExeResults();
				// Only the last execution result is persisted, as the final outcome; an empty
				// result list throws IndexOutOfBoundsException here.
				PolicyExeResult policyExeResult = policyExeResults.get(policyExeResults.size() - 1);

				String productSpecificationCode = policyExeInfo.getProductSpecificationCode();
				String unitCode = policyExeInfo.getUnitCode();
				float lastProductPrice = policyExeResult.getLastPrice();
				float number = policyExeResult.getInitNumber();
				SalePolicyResultProducts salePolicyResultProducts = new SalePolicyResultProducts();
				salePolicyResultProducts.setSalePolicyResult(salePolicyResult);
				salePolicyResultProducts.setProductSpecificationCode(productSpecificationCode);
				salePolicyResultProducts.setUnitCode(unitCode);
				// Floats become BigDecimal through the double constructor, which keeps the exact
				// binary value, e.g. 0.1f is stored as 0.100000001490116119384765625.
				salePolicyResultProducts.setLastNumber(new BigDecimal(number));
				salePolicyResultProducts.setLastProductPrices(new BigDecimal(lastProductPrice));
				// The boolean lastFlag is stored as 1 for true and 0 for false.
				salePolicyResultProducts.setLastFlag(lastFlag ? Integer.valueOf(1) : Integer.valueOf(0));
				salePolicyResultProductsRepository.save(salePolicyResultProducts);

				// Gifts are read from the same last result; with none, the loop moves to the next
				// product.
				List<GiftInfo> giftInfos = policyExeResult.getLastGifts();
				if (CollectionUtils.isEmpty(giftInfos)) {
					continue;
				}
				// 保存政策执行结果赠品信息
				this.saveSalePolicyResultGift(giftInfos, salePolicyResult);
			}
		} else {
			// In compose mode the map keys are ignored and every value is processed.
			Map<String, ExeInfo> exeInfoMapping = policyConMatchedItem.getExeInfo(); // 执行信息
			Collection<ExeInfo> exeInfos = exeInfoMapping.values();
			// An empty map leaves the saved header as the whole result.
			if (CollectionUtils.isEmpty(exeInfos)) {
				return salePolicyResult;
			}

			for (ExeInfo exeInfoItem : exeInfos) {
				// The cast assumes the compose map holds only PolicyExeInfoForCompose values.
				PolicyExeInfoForCompose policyExeInfoForCompose = (PolicyExeInfoForCompose) exeInfoItem;
				List<PolicyExeInfoForComposeResult> policyExeInfoForComposeResults = policyExeInfoForCompose
						.getPolicyExeResults();
				PolicyExeInfoForComposeResult policyExeInfoForComposeResult = policyExeInfoForComposeResults
						.get(policyExeInfoForComposeResults.size() - 1);

				// The four arrays are parallel, read at the same index: codes {A,B}, units
				// {u1,u2}, prices {10,8} and numbers {2,3} give rows (A,u1,2,10) and (B,u2,3,8); a
				// units, prices or numbers array shorter than codes throws
				// ArrayIndexOutOfBoundsException.
				String[] productSpecificationCodes = policyExeInfoForComposeResult.getProductSpecificationCode();
				String[] unitCodes = policyExeInfoForComposeResult.getUnitCodes();
				float[] lastProductPrices = policyExeInfoForComposeResult.getLastProductPrices();
				float[] numbers = policyExeInfoForComposeResult.getInitNumbers();

				// A null price array skips every product row for this entry, but its gifts are
				// still saved below.
				if (lastProductPrices != null) {
					int index = 0;
					for (String productSpecificationCode : productSpecificationCodes) {
						String unitCode = unitCodes[index];
						float lastProductProduct = lastProductPrices[index];
						float number = numbers[index];

						SalePolicyResultProducts salePolicyResultProducts = new SalePolicyResultProducts();
						salePolicyResultProducts.setSalePolicyResult(salePolicyResult);
						salePolicyResultProducts.setProductSpecificationCode(productSpecificationCode);
						salePolicyResultProducts.setUnitCode(unitCode);
						salePolicyResultProducts.setLastNumber(new BigDecimal(number));
						salePolicyResultProducts.setLastProductPrices(new BigDecimal(lastProductProduct));
						salePolicyResultProducts.setLastFlag(lastFlag ? Integer.valueOf(1) : Integer.valueOf(0));
						salePolicyResultProductsRepository.save(salePolicyResultProducts);
						index++;
					}
				}

				// Gifts come from the last compose result, matching the choice made for products.
				List<GiftInfo> lastGifts = policyExeInfoForComposeResult.getLastGifts();
				if (CollectionUtils.isEmpty(lastGifts)) {
					continue;
				}
				// 保存政策执行结果赠品信息
				this.saveSalePolicyResultGift(lastGifts, salePolicyResult);
			}
		}
		return salePolicyResult;
	}

	/**
	 * 保存政策执行结果赠品信息
	 * 
	 * @param giftInfos
	 * @param salePolicyResult
	 */
	private void saveSalePolicyResultGift(List<GiftInfo> giftInfos, SalePolicyResult salePolicyResult) {
		// Each gift is saved as its own row under the shared header; order follows the input list.
		for (GiftInfo giftInfo : giftInfos) {
			String giftSpecificationCode = giftInfo.getSpecificationCode();
			String giftSpecificationName = giftInfo.getSpecificationName();
			String unitCode = giftInfo.getUnitCode();
			String unitName = giftInfo.getUnitName();
			// 赠送数量
			Integer quantity = giftInfo.getQuantity();
			// 商品单价
			BigDecimal unitPrice = giftInfo.getUnitPrice();
			// 赠品小计金额
			BigDecimal subtotalAmount = giftInfo.getSubtotalAmount();
			// A gift missing any text field (blank or null) or any of quantity, unit price and
			// subtotal is skipped silently, e.g. a gift with a null quantity leaves no row and
			// raises no error.
			if (StringUtils.isAnyBlank(giftSpecificationCode, giftSpecificationName, unitCode, unitName)
					|| quantity == null || unitPrice == null || subtotalAmount == null) {
				continue;
			}
			SalePolicyResultGift salePolicyResultGift = new SalePolicyResultGift();
			salePolicyResultGift.setSpecificationCode(giftSpecificationCode);
			salePolicyResultGift.setSpecificationName(giftSpecificationName);
			salePolicyResultGift.setQuantity(quantity);
			salePolicyResultGift.setSubtotalAmount(subtotalAmount);
			salePolicyResultGift.setUnitCode(unitCode);
			salePolicyResultGift.setUnitName(unitName);
			salePolicyResultGift.setUnitPrice(unitPrice);
			salePolicyResultGift.setSalePolicyResult(salePolicyResult);
			salePolicyResultGiftRepository.save(salePolicyResultGift);
		}
	}

	@Override
	@Transactional
	public void disableByRelevanceCode(String relevanceCode) {
		// A blank relevance code is rejected before the repository is called; the repository call
		// is limited to the current tenant.
		Validate.notBlank(relevanceCode, "错误的外部单据号，请检查!!");
		salePolicyResultRepository.disableByRelevanceCode(relevanceCode, TenantUtils.getTenantCode());
	}

	@Override
	@Transactional
	public void updateRelevanceCode(String sourceRelevanceCode, String targetRelevanceCode) {
		Validate.notBlank(sourceRelevanceCode, "sourceRelevanceCode is blank");
		Validate.notBlank(targetRelevanceCode, "targetRelevanceCode is blank");
		// Pending writes are flushed first, so rows saved earlier in this transaction, such as
		// those from create, reach the database before the relevance-code update runs.
		salePolicyResultRepository.flush();
		salePolicyResultRepository.updateRelevanceCode(sourceRelevanceCode, targetRelevanceCode, TenantUtils.getTenantCode());
	}

	@Override
	public long countBySalePolicyCode(String salePolicyCode) {
		// A blank policy code returns 0 without a query.
		if (StringUtils.isBlank(salePolicyCode)) {
			return 0;
		}
		String tenantCode = TenantUtils.getTenantCode();
		return salePolicyResultRepository.countByTenantCodeAndSalePolicyCode(tenantCode, salePolicyCode);
	}

	@Override
	public BigDecimal sumProductAmountBySalePolicyCode(String salePolicyCode) {
		// A blank policy code returns zero without a query; otherwise the repository sums over the
		// current tenant's results for that code.
		if (StringUtils.isBlank(salePolicyCode)) {
			return BigDecimal.ZERO;
		}
		String tenantCode = TenantUtils.getTenantCode();
		return salePolicyResultRepository.sumProductAmountByTenantCodeAndSalePolicyCode(tenantCode, salePolicyCode);
	}

	@Override
	public BigDecimal sumCostBySalePolicyCode(String salePolicyCode) {
		// Same guard as the amount sum: blank yields zero, otherwise the tenant-scoped repository
		// sum is returned.
		if (StringUtils.isBlank(salePolicyCode)) {
			return BigDecimal.ZERO;
		}
		String tenantCode = TenantUtils.getTenantCode();
		return salePolicyResultRepository.sumCostByTenantCodeAndSalePolicyCode(tenantCode, salePolicyCode);
	}
}
