/*
 * Computes sales-policy discounts and gifts for one order's product lines and, on request, records
 * the outcome. preExecutePolicy checks the lines, loads the customer's effective policies and has
 * validate order them and choose, per policy, the lines that pass coverage, purchase-limit,
 * unit-conversion and threshold checks. Each matched policy then runs its executor script once per
 * ladder tier, through the single-line execute per product or the compose execute over all its
 * lines, and each tier's last values become the next tier's pre values. A second pass totals
 * discounts, enjoyed amounts and numbers and priced gifts per policy, merges all gifts by
 * specification and unit, and fills the PolicyExecuteContext. executePolicy wraps that preview,
 * checks the computed gifts against the caller's gifts and persists one result per matched policy.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.torvevio.empower.business.policy.service.PolicyExecuteService;
import com.torvevio.empower.business.policy.service.SalePolicyResultProductsService;
import com.torvevio.empower.business.policy.service.SalePolicyResultService;
import com.torvevio.empower.business.policy.service.SalePolicyVoService;
import com.torvevio.empower.business.policy.service.salepolicy.PolicyExecuteContext;
import com.torvevio.empower.business.policy.service.salepolicy.context.PolicyConMatched;
import com.torvevio.empower.business.policy.service.salepolicy.context.PolicyConProduct;
import com.torvevio.empower.business.policy.service.salepolicy.pojo.ExeInfo;
import com.torvevio.empower.business.policy.service.salepolicy.pojo.GiftInfo;
import com.torvevio.empower.business.policy.service.salepolicy.pojo.PolicyExeInfo;
import com.torvevio.empower.business.policy.service.salepolicy.pojo.PolicyExeInfoForCompose;
import com.torvevio.empower.business.policy.service.salepolicy.pojo.PolicyExeInfoForComposeResult;
import com.torvevio.empower.business.policy.service.salepolicy.pojo.PolicyExeResult;
import com.torvevio.empower.business.policy.vo.PolicyExecutorVarVo;
import com.torvevio.empower.business.policy.vo.PolicyExecutorVo;
import com.torvevio.empower.business.policy.vo.PolicyTypeVo;
import com.torvevio.empower.business.policy.vo.SalePolicyExecutorLadderVo;
import com.torvevio.empower.business.policy.vo.SalePolicyExecutorVarsVo;
import com.torvevio.empower.business.policy.vo.SalePolicyGiftsVo;
import com.torvevio.empower.business.policy.vo.SalePolicyProductsVo;
import com.torvevio.empower.business.policy.vo.SalePolicyResultProductsVo;
import com.torvevio.empower.business.policy.vo.SalePolicyVo;
import com.torvevio.empower.business.product.dto.ProductSpecificationAndUnitPriceDto;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.empower.business.product.service.ProductUnitAndPriceService;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.exception.InvokeProxyException;
import com.torvevio.platform.script.service.ScriptVoService;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.lang3.tuple.Triple;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Spring service whose fields are only injected services and the logger, so per-call state lives
 * in locals, in the PolicyConProduct objects passed in and in the PolicyExecuteContext built for
 * each call.
 */
@Service
public class PolicyExecuteServiceImpl implements PolicyExecuteService {

	/**
	 * Supplies the effective policies for a tenant and customer at the start of preExecutePolicy;
	 * nothing else reads it.
	 */
	@Autowired
	private SalePolicyVoService salePolicyVoService;
	/**
	 * Used only by perfectGiftInfos, to look up the selling price and names of each gift
	 * specification and unit pair.
	 */
	@Autowired
	private ProductUnitAndPriceService productUnitAndPriceService;
	/**
	 * Converts units in validate and transformationUnitRate, and is also put into every script's
	 * params under the key productSpecificationService, so scripts can call it too.
	 */
	@Autowired
	private ProductSpecificationVoService productSpecificationService;
	/**
	 * Copies products and gifts by white list or blank list throughout, and is handed to each new
	 * PolicyExecuteContext.
	 */
	@Autowired
	private NebulaToolkitService nebulaToolkitService;
	/**
	 * Persists one record per matched policy at the end of executePolicy.
	 */
	@Autowired
	private SalePolicyResultService salePolicyResultService;
	/**
	 * Reads quantities already recorded for a policy and specification, in total and per customer,
	 * so validate can enforce purchase limits.
	 */
	@Autowired
	private SalePolicyResultProductsService salePolicyResultProductsService;
	/**
	 * Runs the policy type's executor script once per ladder tier with the params map built in
	 * each execute method.
	 */
	@Autowired
	private ScriptVoService scriptService;

	/**
	 * Records script invocation failures before they are rethrown as IllegalArgumentException.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(PolicyExecuteServiceImpl.class);

	/**
	 * Builds the preview without persisting anything. Returns null when the customer has no
	 * effective policy; otherwise returns the context from validate, filled with per-policy
	 * subtotals, the rounded total discount and merged gifts. Single-line policies write their
	 * final ladder values back into the caller's PolicyConProduct objects, so the input set is
	 * changed by this call.
	 */
	@Override
	public PolicyExecuteContext preExecutePolicy(Set<PolicyConProduct> initPolicyProducts, String tenantCode,
			String customerCode) {
		Validate.notBlank(tenantCode, "进行优惠计算时，经销商信息必须传入!!");
		Validate.notBlank(customerCode, "进行优惠计算时，客户信息必须传入!!");
		Validate.isTrue(!CollectionUtils.isEmpty(initPolicyProducts), "进行优惠计算时，参与优惠的总体本品规格信息，必须传入!!");
		// Counts distinct specification codes and compares them with the set size, so two lines
		// for the same specification are rejected; for example codes A, A, B give 2 distinct
		// against 3 lines and the call fails.
		long initPolicyProductSpecificationCodeSize = initPolicyProducts.stream()
				.map(PolicyConProduct::getProductSpecificationCode).distinct().count();
		Validate.isTrue(initPolicyProductSpecificationCodeSize == initPolicyProducts.size(),
				"进行优惠计算时，参与优惠的总体本品规格信息，必须传入且不能重复!!");
		// Every line needs a unit code and a quantity, unit price and subtotal that are non-null
		// and above zero once converted to float; the first line that fails stops the call with an
		// exception.
		for (PolicyConProduct initPolicyProductItem : initPolicyProducts) {
			BigDecimal quantity = initPolicyProductItem.getQuantity();
			BigDecimal unitPrice = initPolicyProductItem.getUnitPrice();
			BigDecimal subtotalAmount = initPolicyProductItem.getSubtotalAmount();
			String initUnitCode = initPolicyProductItem.getUnitCode();
			Validate.notBlank(initUnitCode, "商品单位编号信息必须传入，请检查!!");
			Validate.isTrue(quantity != null && quantity.floatValue() > 0, "进行策略计算时，商品初始数量必须大于0！！");
			Validate.isTrue(unitPrice != null && unitPrice.floatValue() > 0, "进行策略计算时，商品初始单价必须大于0！！");
			Validate.isTrue(subtotalAmount != null && subtotalAmount.floatValue() > 0,
					"进行策略计算时，商品初始小计总价必须大于0！！");
		}
		long mappingCount = initPolicyProducts.stream()
				.collect(Collectors.groupingBy(PolicyConProduct::getProductSpecificationCode)).values().stream()
				.filter(item -> item.size() > 1).count();
		Validate.isTrue(mappingCount == 0, "不能传入相同商品规格编码的重复信息，请检查!!");
		// The literal true is passed as the effective flag, so only currently effective policies
		// of this tenant that apply to this customer are considered.
		Set<SalePolicyVo> salePolicies = this.salePolicyVoService.findDetailsByEffectiveAndCustomerCode(tenantCode,
				true, customerCode);
		// With no policy at all the caller gets null rather than an empty context; executePolicy
		// passes that null straight back.
		if (CollectionUtils.isEmpty(salePolicies)) {
			return null;
		}
		// validate matches products to policies and records exclusions. The spec-code map built
		// next holds the caller's own PolicyConProduct objects, not the per-policy copies inside
		// the matched records, and the write-back below updates them.
		PolicyExecuteContext context = this.validate(salePolicies, initPolicyProducts, tenantCode, customerCode);
		// 由于前面可能对初始数据进行了拆分，因此此处需要获取到初始商品的数据信息
		Map<String, PolicyConProduct> initPolicyProductMapping = initPolicyProducts.stream()
				.collect(Collectors.toMap(PolicyConProduct::getProductSpecificationCode, item -> item));
		// 如果最终命中的策略为空，那么只需要进行精简即可，可以直接返回
		List<PolicyConMatched> policyConMatcheds = Lists.newArrayList(context.getMatchedPolicyMapping().values());
		// No policy matched: the context only holds exclusions and leftover products, so it is
		// streamlined and returned without totals or gifts.
		if (CollectionUtils.isEmpty(policyConMatcheds)) {
			context.streamlining();
			return context;
		}
		// 否则，分别进行组合优惠和单品优惠的计算
		// 优惠判定需要分拆成两个过程，首先进行预处理，先对组合和单品优惠之间的优惠过程进行计算
		BigDecimal preInitTotalAmount = BigDecimal.ZERO;
		// First pass: runs the scripts. Single-line policies are computed product by product;
		// compose policies are computed once over all their lines, chained through
		// preInitTotalAmount.
		for (PolicyConMatched policyConMatchedItem : policyConMatcheds) {
			List<PolicyConProduct> policyConProducts = policyConMatchedItem.getMatchedPolicyProducts();
			SalePolicyVo salePolicy = policyConMatchedItem.getSalePolicy();
			boolean compose = salePolicy.getCompose();
			// Single-line policy: each matched product gets its own ladder run, stored under its
			// specification code so the second pass can find it with the same key.
			if (compose == false) {
				for (PolicyConProduct policyConProductItem : policyConProducts) {
					PolicyExeInfo policyExeInfo = new PolicyExeInfo();
					policyExeInfo.setProductSpecificationCode(policyConProductItem.getProductSpecificationCode());
					policyExeInfo.setUnitCode(policyConProductItem.getUnitCode());
					policyExeInfo.setPolicyExeResults(this.execute(salePolicy, policyConProductItem));
					policyConMatchedItem.addExeInfo(policyConProductItem.getProductSpecificationCode(), policyExeInfo);
				}
				// 重要中之重，计算结果最终需要将计算完毕的数据反写到初始数据中，为下一次区间计算做依据
				for (PolicyConProduct policyConProduct : policyConProducts) {
					String productSpecificationCode = policyConProduct.getProductSpecificationCode();
					// The caller's line for this specification; the policy's matched line carries
					// quantity and price converted to the policy unit, while this one is in the
					// caller's unit.
					PolicyConProduct initPolicyConProduct = initPolicyProductMapping.get(productSpecificationCode);
					PolicyExeInfo policyExeInfo = (PolicyExeInfo) policyConMatchedItem
							.getExeInfo(productSpecificationCode);
					List<PolicyExeResult> policyExeResults = policyExeInfo.getPolicyExeResults();
					if (CollectionUtils.isEmpty(policyExeResults)) {
						continue;
					}
					// Only the last ladder result counts, because each tier starts from the
					// previous tier's last values, so the final entry holds the cumulative
					// outcome.
					PolicyExeResult policyExeResult = policyExeResults.get(policyExeResults.size() - 1);
					if (policyExeResult == null) {
						continue;
					}
					float lastNumber = policyExeResult.getLastNumber();
					float lastPrice = policyExeResult.getLastPrice();
					// The written-back subtotal is recomputed as last number times last price, not
					// taken from the script's last subtotal; for example 24 units at 4.5 give 108.
					float lastSubtotal = (lastNumber * lastPrice);
					// Looks up the unit the policy names for this specification; if none is found
					// the target is null and transformationUnitRate returns 1, so values are
					// written back unconverted.
					String targetUnitCode = salePolicy.getProducts().stream()
							.filter(item -> StringUtils.equals(item.getProductSpecificationCode(), productSpecificationCode))
							.map(SalePolicyProductsVo::getUnitCode).findFirst().orElse(null);
					float unitRate = this.transformationUnitRate(productSpecificationCode,
							initPolicyConProduct.getUnitCode(), targetUnitCode);
					// Undoes the conversion made in validateEachSalePolicy, which multiplied
					// quantity by the rate and divided price by it. With rate 12, 24 policy units
					// at 4.5 become 2 caller units at 54, and the subtotal 108 is unchanged. new
					// BigDecimal(float) keeps the float's exact binary value, so these amounts can
					// carry long decimal tails.
					initPolicyConProduct.setQuantity(new BigDecimal(lastNumber / unitRate));
					initPolicyConProduct.setUnitPrice(new BigDecimal(lastPrice * unitRate));
					initPolicyConProduct.setSubtotalAmount(new BigDecimal(lastSubtotal));
				}
			} else {
				// Compose policy: one ladder run over all its lines. preInitTotalAmount is the
				// last total of the previous compose policy handled in this loop, or zero before
				// the first, and execute uses it in place of the sum of this policy's subtotals
				// when it is above zero.
				List<PolicyExeInfoForComposeResult> policyExeResults = this.execute(salePolicy, policyConProducts,
						preInitTotalAmount);
				// Parallel arrays in the order of the matched product list, so index i of codes
				// and units refers to the same line as index i of the script's per-line arrays.
				String[] productSpecificationCodes = new String[policyConProducts.size()];
				String[] unitCodes = new String[policyConProducts.size()];
				int index = 0;
				for (PolicyConProduct policyConProduct : policyConProducts) {
					PolicyConProduct initPolicyConProduct = initPolicyProductMapping
							.get(policyConProduct.getProductSpecificationCode());
					productSpecificationCodes[index] = policyConProduct.getProductSpecificationCode();
					unitCodes[index] = policyConProduct.getUnitCode();
					index++;
				}
				PolicyExeInfoForCompose policyExeInfo = new PolicyExeInfoForCompose();
				policyExeInfo.setPolicyExeResults(policyExeResults);
				policyExeInfo.setProductSpecificationCodes(productSpecificationCodes);
				policyExeInfo.setUnitCodes(unitCodes);
				// Compose results are keyed by the policy code, not a specification code; the
				// second pass reads them back with the same key.
				policyConMatchedItem.addExeInfo(salePolicy.getSalePolicyCode(), policyExeInfo);
				// Only a non-empty result list moves the chain forward; otherwise the next compose
				// policy still sees the earlier total. For example, if this policy ends at 850,
				// the next compose policy starts from 850 instead of its own subtotal sum.
				if (!CollectionUtils.isEmpty(policyExeResults)) {
					PolicyExeInfoForComposeResult policyExeInfoForComposeResult = policyExeResults
							.get(policyExeResults.size() - 1);
					preInitTotalAmount = new BigDecimal(policyExeInfoForComposeResult.getLastTotalAmount());
				}
			}
		}
		// 接下来需要进行结账前的优惠和赠品计算，同时包括组合的优惠和赠品计算
		BigDecimal totalDiscountAmount = BigDecimal.ZERO;
		List<GiftInfo> allGifts = Lists.newArrayList();
		// Second pass: turns each policy's last ladder result into the subtotals on its matched
		// record, collects every gift into allGifts and adds the policy's discount to the context
		// total.
		for (PolicyConMatched policyConMatchedItem : policyConMatcheds) {
			SalePolicyVo salePolicy = policyConMatchedItem.getSalePolicy();
			PolicyTypeVo policyType = salePolicy.getPolicyType();
			boolean compose = salePolicy.getCompose();
			if (compose == false) {
				// 在单品策略的情况下，只需要按照行项目明细进行优惠数据的统计即可
				List<PolicyConProduct> policyConProducts = policyConMatchedItem.getMatchedPolicyProducts();
				// 因为单品策略中，会存在多个商品命中相同策略的情况，因此此处具有多个策略计算结果的情况
				// 由于需要对每一个明细进行优惠信息的计算，所以此处梳理另外一条计算链条。将关键信息无限向结尾进行累加
				BigDecimal subtotalDiscountAmount = BigDecimal.ZERO; // 小计优惠总金额（单品的优惠总额、考虑了数量折扣和特价的情况、参考已经设置的值）
				// Running sums over all products of this single-line policy; each is rounded to 4
				// decimals only after the loop, so rounding happens once per policy rather than
				// per line.
				Integer subtotalGiftNumber = 0;
				BigDecimal subtotalGiftAmount = BigDecimal.ZERO;
				BigDecimal subtotalEnjoyAmount = BigDecimal.ZERO;
				BigDecimal subtotalEnjoyNumber = BigDecimal.ZERO;
				BigDecimal subtotalProductAmount = BigDecimal.ZERO;
				for (PolicyConProduct policyConProductItem : policyConProducts) {
					String productSpecificationCode = policyConProductItem.getProductSpecificationCode();
					PolicyExeInfo policyExeInfo = (PolicyExeInfo) policyConMatchedItem
							.getExeInfo(productSpecificationCode);
					if (policyExeInfo == null) {
						continue;
					}
					List<PolicyExeResult> policyExeResults = policyExeInfo.getPolicyExeResults();
					if (CollectionUtils.isEmpty(policyExeResults)) {
						continue;
					}
					PolicyExeResult policyExeResult = policyExeResults.get(policyExeResults.size() - 1);
					float initSubtotal = policyExeResult.getInitSubtotal();
					float lastSubtotal = initSubtotal;
					// Sale type 1 keeps the last subtotal equal to the initial one, so its lines
					// add no discount here; other types use the script's last subtotal. For
					// example init 100 and last 80 add 20 for type 2 but 0 for type 1.
					if (policyType.getSaleType().intValue() != 1) {
						lastSubtotal = policyExeResult.getLastSubtotal();
					}
					float initNumber = policyExeResult.getInitNumber();
					float lastSurplusNumber = policyExeResult.getLastSurplusNumber();
					float lastSurplusTotal = policyExeResult.getLastSurplusTotal();
					// The per-line discount goes into both the policy subtotal and the overall
					// total; the total receives these unrounded values and is rounded once at the
					// end.
					BigDecimal discountAmount = new BigDecimal(initSubtotal).subtract(new BigDecimal(lastSubtotal));
					subtotalDiscountAmount = subtotalDiscountAmount.add(discountAmount);
					totalDiscountAmount = totalDiscountAmount.add(discountAmount);
					// Enjoyed amount is the initial subtotal minus what the script left as
					// surplus, and enjoyed number is initial quantity minus surplus quantity; for
					// example 10 units with 3 left over add 7.
					subtotalEnjoyAmount = subtotalEnjoyAmount
							.add(new BigDecimal(initSubtotal).subtract(new BigDecimal(lastSurplusTotal)));
					subtotalEnjoyNumber = subtotalEnjoyNumber.add(new BigDecimal(initNumber))
							.subtract(new BigDecimal(lastSurplusNumber));
					subtotalProductAmount = subtotalProductAmount.add(new BigDecimal(initSubtotal));
					List<GiftInfo> giftInfos = policyExeResult.getLastGifts();
					if (!CollectionUtils.isEmpty(giftInfos)) {
						// perfectGiftInfos fills prices and names into these same GiftInfo objects
						// before they are added to allGifts, so the merge below works on priced
						// gifts.
						Pair<Integer, BigDecimal> perfectGiftResult = perfectGiftInfos(giftInfos);
						subtotalGiftNumber = subtotalGiftNumber + perfectGiftResult.getLeft();
						subtotalGiftAmount = subtotalGiftAmount.add(perfectGiftResult.getRight());
						allGifts.addAll(giftInfos);
					}
				}
				// Per-policy values are stored at 4 decimals with HALF_UP; only the overall
				// discount is later cut to 2.
				subtotalDiscountAmount = subtotalDiscountAmount.setScale(4, RoundingMode.HALF_UP);
				policyConMatchedItem.setSubtotalDiscountAmount(subtotalDiscountAmount);
				subtotalEnjoyAmount = subtotalEnjoyAmount.setScale(4, RoundingMode.HALF_UP);
				policyConMatchedItem.setSubtotalEnjoyAmount(subtotalEnjoyAmount);
				subtotalEnjoyNumber = subtotalEnjoyNumber.setScale(4, RoundingMode.HALF_UP);
				policyConMatchedItem.setSubtotalEnjoyNumber(subtotalEnjoyNumber);
				subtotalGiftAmount = subtotalGiftAmount.setScale(4, RoundingMode.HALF_UP);
				policyConMatchedItem.setSubtotalGiftAmount(subtotalGiftAmount);
				policyConMatchedItem.setSubtotalGiftNumber(subtotalGiftNumber);
				subtotalProductAmount = subtotalProductAmount.setScale(4, RoundingMode.HALF_UP);
				policyConMatchedItem.setSubtotalProductAmount(subtotalProductAmount);
			} else {
				// 单品决策和组合决策之间有明显的差别，组合事因为组合决策中，一个策略中是离不开某一些多个商品的混合参与而进行策略的判定的，因此此处需要梳理另外一条计算主线
				SalePolicyVo salePolicyVo = policyConMatchedItem.getSalePolicy();
				// The compose record was stored under the policy code in the first pass; a missing
				// record or empty result list skips the policy, leaving its subtotals unset.
				ExeInfo exeInfo = policyConMatchedItem.getExeInfo(salePolicyVo.getSalePolicyCode());
				if (exeInfo == null) {
					continue;
				}
				PolicyExeInfoForCompose policyExeInfoForCompose = (PolicyExeInfoForCompose) exeInfo;
				List<PolicyExeInfoForComposeResult> policyExeInfoForComposeResults = policyExeInfoForCompose
						.getPolicyExeResults();
				if (CollectionUtils.isEmpty(policyExeInfoForComposeResults)) {
					continue;
				}
				PolicyExeInfoForComposeResult policyExeInfoForComposeResult = policyExeInfoForComposeResults
						.get(policyExeInfoForComposeResults.size() - 1);
				// The compose initial total may already be the previous compose policy's last
				// total, so discount and product amount here are measured from that chained
				// figure. For example init 1000 and last 850 give a subtotal discount of 150.0000.
				float initSubtotal = policyExeInfoForComposeResult.getInitTotalAmount();
				float initTotalNumbers = policyExeInfoForComposeResult.getInitTotalNumbers();
				float lastSubtotal = policyExeInfoForComposeResult.getLastTotalAmount();
				float lastSurplusTotalAmount = policyExeInfoForComposeResult.getLastSurplusTotalAmount();
				float lastSurplusTotalNumber = policyExeInfoForComposeResult.getLastSurplusTotalNumber();
				BigDecimal subtotalDiscountAmount = new BigDecimal(initSubtotal)
						.subtract(new BigDecimal(lastSubtotal));
				subtotalDiscountAmount = subtotalDiscountAmount.setScale(4, RoundingMode.HALF_UP);
				policyConMatchedItem.setSubtotalDiscountAmount(subtotalDiscountAmount);
				BigDecimal subtotalEnjoyAmount = (new BigDecimal(initSubtotal))
						.subtract(new BigDecimal(lastSurplusTotalAmount));
				subtotalEnjoyAmount = subtotalEnjoyAmount.setScale(4, RoundingMode.HALF_UP);
				policyConMatchedItem.setSubtotalEnjoyAmount(subtotalEnjoyAmount);
				// Enjoyed number is the initial total quantity across all lines minus the quantity
				// the script left as surplus.
				BigDecimal subtotalEnjoyNumber = (new BigDecimal(initTotalNumbers))
						.subtract(new BigDecimal(lastSurplusTotalNumber));
				subtotalEnjoyNumber = subtotalEnjoyNumber.setScale(4, RoundingMode.HALF_UP);
				policyConMatchedItem.setSubtotalEnjoyNumber(subtotalEnjoyNumber);
				// 商品总价可以直接整理出来
				BigDecimal subtotalProductAmount = new BigDecimal(initSubtotal);
				policyConMatchedItem.setSubtotalProductAmount(subtotalProductAmount.setScale(4, RoundingMode.HALF_UP));

				// Unlike the single-line branch, the compose discount is added to the total after
				// its 4-decimal rounding.
				totalDiscountAmount = totalDiscountAmount.add(subtotalDiscountAmount);
				List<GiftInfo> giftInfos = policyExeInfoForComposeResult.getLastGifts();
				// Gift number and amount are set directly rather than accumulated, because a
				// compose policy yields one result; without gifts both are set to zero so they are
				// never left unset.
				if (!CollectionUtils.isEmpty(giftInfos)) {
					Pair<Integer, BigDecimal> perfectGiftResult = perfectGiftInfos(giftInfos);
					policyConMatchedItem.setSubtotalGiftNumber(perfectGiftResult.getLeft());
					policyConMatchedItem.setSubtotalGiftAmount(perfectGiftResult.getRight());
					allGifts.addAll(giftInfos);
				} else {
					policyConMatchedItem.setSubtotalGiftNumber(0);
					policyConMatchedItem.setSubtotalGiftAmount(BigDecimal.ZERO);
				}
			}
		}
		// The overall discount is rounded to 2 decimals HALF_UP, for example 12.3456 becomes
		// 12.35.
		totalDiscountAmount = totalDiscountAmount.setScale(2, RoundingMode.HALF_UP);
		context.setTotalDiscountAmount(totalDiscountAmount);
		if (!CollectionUtils.isEmpty(allGifts)) {
			// Sorting by the specificationCode_unitCode key groups equal keys together and fixes
			// the order in which merged gifts appear, since the map below keeps insertion order.
			List<GiftInfo> giftInfos = allGifts.stream().sorted((target, source) -> {
				String targetSpecificationCode = target.getSpecificationCode();
				String targetUnitCode = target.getUnitCode();
				String sourceSpecificationCode = source.getSpecificationCode();
				String sourceUnitCode = source.getUnitCode();
				return StringUtils.compare(targetSpecificationCode + "_" + targetUnitCode,
						sourceSpecificationCode + "_" + sourceUnitCode);
			}).collect(Collectors.toList());
			// 进行合并
			Map<String, GiftInfo> giftInfoMapping = Maps.newLinkedHashMap();
			// The first gift for a key is copied into the map; each later one adds its quantity
			// and subtotal to that copy and recomputes the unit price at 4 decimals. For example 2
			// units for 10 then 3 units for 15 give 5 units, 25 and price 5.0000; a total quantity
			// of zero leaves the price at zero.
			for (GiftInfo giftInfo : giftInfos) {
				String code = giftInfo.getSpecificationCode();
				String unitCode = giftInfo.getUnitCode();
				String key = StringUtils.join(new String[] { code, "_", unitCode });
				// 相关数值累加
				Integer quantity = giftInfo.getQuantity();
				GiftInfo currentGiftInfo = null;
				if ((currentGiftInfo = giftInfoMapping.get(key)) != null) {
					Integer cquantity = (currentGiftInfo.getQuantity() + quantity);
					currentGiftInfo.setQuantity(cquantity);
					BigDecimal subtotalAmount = currentGiftInfo.getSubtotalAmount()
							.add(giftInfo.getSubtotalAmount());
					BigDecimal unitPrice = BigDecimal.ZERO;
					if (cquantity > 0) {
						unitPrice = subtotalAmount.divide(new BigDecimal(cquantity), 4, RoundingMode.HALF_UP);
					}
					currentGiftInfo.setSubtotalAmount(subtotalAmount);
					currentGiftInfo.setUnitPrice(unitPrice);
				} else {
					currentGiftInfo = nebulaToolkitService.copyObjectByWhiteList(giftInfo, GiftInfo.class,
							LinkedHashSet.class, ArrayList.class);
					giftInfoMapping.put(key, currentGiftInfo);
				}
			}
			// The merged list is set only when some policy produced gifts; otherwise the context's
			// gift list is left as it was.
			context.setTotalGiftInfos(Lists.newArrayList(giftInfoMapping.values()));
		}
		context.streamlining();
		return context;
	}

	/**
	 * <p>
	 * 进行单品优惠的关键计算过程
	 * </p>
	 * 
	 * @param salePolicy         优惠策略的检测验证信息、已经调整过，去掉了策略和策略之间的重复商品计算部分
	 * @param policyConProduct   当前策略匹配的商品规格信息
	 * @return 返回该策略计算过后的结果
	 */
	private List<PolicyExeResult> execute(SalePolicyVo salePolicy, PolicyConProduct policyConProduct) {
		// Runs one single-line policy over one product and returns one result per ladder tier
		// processed. Gifts and ladder variables are checked first; each tier then seeds pre values
		// from the initial figures or the previous tier, calls the script and reads back the last
		// values. Without allowable steps it stops after the first tier whose script changed
		// anything.
		PolicyTypeVo policyType = salePolicy.getPolicyType();
		PolicyExecutorVo policyExecutor = policyType.getPolicyExecutor();
		// 进行优惠计算之前，进行赠品检测
		Map<String, SalePolicyGiftsVo> salePolicyGiftMapping = this.validateGiftsBeforeSalePolicy(salePolicy,
				Lists.newArrayList(policyConProduct));
		// 进行优惠计算之前，需要进行区间有效性的基本验证
		Pair<Set<SalePolicyExecutorLadderVo>, Set<PolicyExecutorVarVo>> ladderMapping = this
				.validateLaddersBeforeSalePolicy(salePolicy, policyExecutor);
		// Tiers are run in the iteration order of this set, so that order defines which tier
		// builds on which.
		Set<SalePolicyExecutorLadderVo> salePolicyExecutorLadders = ladderMapping.getLeft();
		Set<PolicyExecutorVarVo> vars = ladderMapping.getRight();

		String unitCode = policyConProduct.getUnitCode();
		String productCode = policyConProduct.getProductSpecificationCode();
		float initPrice = policyConProduct.getUnitPrice().floatValue();
		float initNumber = policyConProduct.getQuantity().floatValue();
		float initSubtotal = policyConProduct.getSubtotalAmount().floatValue();
		// A missing specific price is passed as 0, which the first tier treats as no specific
		// price.
		float initSpecificPrice = policyConProduct.getSpecificPrice() == null ? 0
				: policyConProduct.getSpecificPrice().floatValue();
		List<PolicyExeResult> results = new ArrayList<>();
		Iterator<SalePolicyExecutorLadderVo> salePolicyExecutorLadderIterator = salePolicyExecutorLadders.iterator();
		// 必须按照区间顺序进行计算
		int index = 0;
		int resultIndex = 0;
		// index and resultIndex advance together and the loop returns early rather than skipping,
		// so results holds exactly index entries and results.get(resultIndex - 1) is always the
		// previous tier.
		while (index < salePolicyExecutorLadders.size()) {
			SalePolicyExecutorLadderVo salePolicyExecutorLadderItem = salePolicyExecutorLadderIterator.next();
			PolicyExeResult policyExeResult = new PolicyExeResult();
			policyExeResult.setInitNumber(initNumber);
			policyExeResult.setInitPrice(initPrice);
			policyExeResult.setInitSubtotal(initSubtotal);
			policyExeResult.setInitSpecificPrice(initSpecificPrice);
			// 获取到上次区间的赠品数量和商品数量，如果没有，那么使用初始化的数量即可
			List<GiftInfo> preGiftInfos = this.analysisPreGift(salePolicyGiftMapping, index, results);
			policyExeResult.setPreGifts(preGiftInfos);
			// First tier: the surplus price becomes the specific price only when it is positive
			// and below the unit price. For example price 10 with specific price 8 gives 8,
			// specific price 12 gives 10 and no specific price gives 10.
			if (index == 0) {
				policyExeResult.setPreNumber(initNumber);
				policyExeResult.setPrePrice(initPrice);
				policyExeResult.setPreSubtotal(initSubtotal);
				policyExeResult.setPreSurplusNumber(initNumber);
				if (initSpecificPrice > 0 && initPrice > initSpecificPrice) {
					policyExeResult.setPreSurplusPrice(initSpecificPrice);
				} else {
					policyExeResult.setPreSurplusPrice(initPrice);
				}
				policyExeResult.setPreSurplusTotal(initSubtotal);
			} else {
				// Later tiers continue from the previous tier's last values, which is how tiers
				// accumulate.
				PolicyExeResult prePolicyExeInfo = results.get(resultIndex - 1);
				policyExeResult.setPreNumber(prePolicyExeInfo.getLastNumber());
				policyExeResult.setPrePrice(prePolicyExeInfo.getLastPrice());
				policyExeResult.setPreSubtotal(prePolicyExeInfo.getLastSubtotal());
				policyExeResult.setPreSurplusNumber(prePolicyExeInfo.getLastSurplusNumber());
				policyExeResult.setPreSurplusPrice(prePolicyExeInfo.getLastSurplusPrice());
				policyExeResult.setPreSurplusTotal(prePolicyExeInfo.getLastSurplusTotal());
			}
			// The script sees the read-only _init_ values, the _pre_ values of this tier, the
			// product and unit codes, productSpecificationService and, further down, gift data and
			// the ladder's own variables.
			Map<String, Object> params = Maps.newHashMap();
			// 初始值不可更改
			params.put("_init_number", policyExeResult.getInitNumber());
			params.put("_init_price", policyExeResult.getInitPrice());
			params.put("_init_subtotal", policyExeResult.getInitSubtotal());
			params.put("_init_specific_price", policyExeResult.getInitSpecificPrice());
			// 上次计算的结果（区间）
			params.put("_pre_number", policyExeResult.getPreNumber());
			params.put("_pre_price", policyExeResult.getPrePrice());
			params.put("_pre_subtotal", policyExeResult.getPreSubtotal());
			params.put("_pre_surplus_number", policyExeResult.getPreSurplusNumber());
			params.put("_pre_surplus_price", policyExeResult.getPreSurplusPrice());
			params.put("_pre_surplus_total", policyExeResult.getPreSurplusTotal());
			params.put("_pre_gifts", policyExeResult.getPreGifts());
			// 最终结果，默认设置成上次区间的计算结果，之后根据计算结果进行赋值
			params.put("unitCode", unitCode);
			params.put("productCode", productCode);
			params.put("productSpecificationService", productSpecificationService);
			// Last values start equal to the pre values, so any key the script does not return
			// leaves that figure unchanged for this tier.
			policyExeResult.setLastNumber(policyExeResult.getPreNumber());
			policyExeResult.setLastPrice(policyExeResult.getPrePrice());
			policyExeResult.setLastSubtotal(policyExeResult.getPreSubtotal());
			policyExeResult.setLastSurplusNumber(policyExeResult.getPreSurplusNumber());
			policyExeResult.setLastSurplusPrice(policyExeResult.getPreSurplusPrice());
			policyExeResult.setLastSurplusTotal(policyExeResult.getPreSurplusTotal());
			// Gift keys are added only when the policy has gifts; _last_gifts is the same list
			// object set as the result's last gifts, and gifts exposes the full gift configuration
			// by specification code.
			if (!CollectionUtils.isEmpty(preGiftInfos)) {
				// 基于赠品的初始化赠品信息结果
				List<GiftInfo> lastGifts = new ArrayList<>(
						nebulaToolkitService.copyCollectionByWhiteList(preGiftInfos, GiftInfo.class, GiftInfo.class,
								LinkedHashSet.class, ArrayList.class));
				policyExeResult.setLastGifts(lastGifts);
				params.put("_last_gifts", lastGifts);
				params.put("gifts", salePolicyGiftMapping);// 提供所有赠品的数据，用于数量优惠的计算
			}
			Set<SalePolicyExecutorVarsVo> salePolicyExecutorVars = salePolicyExecutorLadderItem
					.getSalePolicyExecutorVars();
			// Ladder variables keyed by name; Collectors.toMap throws on two variables with the
			// same name in one ladder.
			Map<String, String> salePolicyExecutorVarMapping = salePolicyExecutorVars.stream()
					.collect(Collectors.toMap(SalePolicyExecutorVarsVo::getVariableName,
							SalePolicyExecutorVarsVo::getVariableValue));
			// Adds each executor variable with its typed value; a variable named like a reserved
			// key replaces that key in params.
			this.mappingVariableValues(salePolicyExecutorVarMapping, vars, index, params);
			// 获取到全局的脚本配置，执行脚本代码
			String tenantCode = TenantUtils.getTenantCode();
			Map<String, Object> currentScriptParams = null;
			String scriptId = policyExecutor.getScript();
			// A script failure is logged and rethrown as IllegalArgumentException; this runs
			// outside validate's catch, so it aborts the whole preview.
			try {
				currentScriptParams = this.scriptService.invoke(tenantCode, new String[] { scriptId }, params);
			} catch (InvokeProxyException e) {
				LOGGER.error(e.getMessage(), e);
				throw new IllegalArgumentException(e.getMessage(), e);
			}
			// 针对不同的参数进行结果赋值
			Object lastPriceObject = currentScriptParams.get("_last_price");
			if (lastPriceObject != null) {
				policyExeResult.setLastPrice(Float.parseFloat(lastPriceObject.toString()));
			}
			Object lastNumberObject = currentScriptParams.get("_last_number");
			if (lastNumberObject != null) {
				policyExeResult.setLastNumber(Float.parseFloat(lastNumberObject.toString()));
			}
			Object lastTotalObject = currentScriptParams.get("_last_subtotal");
			if (lastTotalObject != null) {
				policyExeResult.setLastSubtotal(Float.parseFloat(lastTotalObject.toString()));
			}
			Object lastSurplusPriceObject = currentScriptParams.get("_last_surplus_price");
			if (lastSurplusPriceObject != null) {
				policyExeResult.setLastSurplusPrice(Float.parseFloat(lastSurplusPriceObject.toString()));
			}
			Object lastSurplusNumberObject = currentScriptParams.get("_last_surplus_number");
			if (lastSurplusNumberObject != null) {
				policyExeResult.setLastSurplusNumber(Float.parseFloat(lastSurplusNumberObject.toString()));
			}
			Object lastSurplusTotalObject = currentScriptParams.get("_last_surplus_total");
			if (lastSurplusTotalObject != null) {
				policyExeResult.setLastSurplusTotal(Float.parseFloat(lastSurplusTotalObject.toString()));
			}
			// When the script returns gifts, their count must equal the configured gift count, so
			// gifts are compared by position with the previous tier below.
			List<GiftInfo> lastGifts = (List<GiftInfo>) currentScriptParams.get("_last_gifts");
			if (!CollectionUtils.isEmpty(lastGifts)) {
				// 脚本中的代码中，针对赠品只能进行数量的计算，并且厂家需要保证代码中的输出结果中赠品的数量
				// 输出的结果商品记录的数量需要全部为赠品的记录的数量，如果两次记录的数量不一致，那么此时需要抛出异常
				Validate.isTrue(
						lastGifts != null && lastGifts.size() == salePolicyGiftMapping.size(),
						"计算结果中存在赠品，但赠品条目和计算前的赠品条目不相同，请检查!!");
			}

			/*
			 * 按照前面的分析，如果当前计算结果的各项结果和初始结果都没有发生改变，那么一定不存在跨区间计算的情况（也就是某一个区间一次计算之后，再进入下一个区间进行二次计算）
			 * 判断是否发生改变的依据在于赠品、商品数量、商品单价、商品小计
			 */
			boolean isChange = false;
			// The returned map must still carry the four _init_ keys as Float values equal to what
			// was sent; a changed value fails with an exception, a missing key unboxes null and a
			// different type fails the cast.
			if (policyExeResult.getInitNumber() != (Float) currentScriptParams.get("_init_number")
					|| policyExeResult.getInitPrice() != (Float) currentScriptParams.get("_init_price")
					|| policyExeResult.getInitSubtotal() != (Float) currentScriptParams.get("_init_subtotal")
					|| policyExeResult.getInitSpecificPrice() != (Float) currentScriptParams
							.get("_init_specific_price")) {
				throw new IllegalArgumentException(
						"在计算脚本中，不能对产品的初始值进行修改（_init_number、_init_price、_init_subtotal、_init_specific_price");
			}
			// A tier counts as changed when any of the six last figures differs from its pre
			// figure by exact float comparison.
			if (policyExeResult.getPreNumber() != policyExeResult.getLastNumber()
					|| policyExeResult.getPrePrice() != policyExeResult.getLastPrice()
					|| policyExeResult.getPreSubtotal() != policyExeResult.getLastSubtotal()
					|| policyExeResult.getPreSurplusNumber() != policyExeResult.getLastSurplusNumber()
					|| policyExeResult.getPreSurplusPrice() != policyExeResult.getLastSurplusPrice()
					|| policyExeResult.getPreSurplusTotal() != policyExeResult.getLastSurplusTotal()) {
				isChange = true;
			}
			List<GiftInfo> preGifts = policyExeResult.getPreGifts();
			// Gift quantities are compared position by position between pre and last lists; the
			// loop runs only when the script returned gifts, and one difference is enough to mark
			// a change.
			for (int cindex = 0; !CollectionUtils.isEmpty(lastGifts)
					&& cindex < salePolicyGiftMapping.size(); cindex++) {
				GiftInfo preGift = preGifts.get(cindex);
				GiftInfo lastGift = lastGifts.get(cindex);
				if (preGift.getQuantity().intValue() != lastGift.getQuantity().intValue()) {
					isChange = true;
					break;
				}
			}
			// The tier is kept before the stop check, so without allowable steps the changing tier
			// is the last entry. For example with three tiers where tier 2 changes, two results
			// come back; with allowable steps all three run.
			results.add(policyExeResult);
			// 如果按照前序分析的规则，应该出现了在区间内递进式的计算，校验一下是否允许递进式计算（只有在区间运算下，且为允许递进的情况下才可以进行递进式区间计算）
			if (isChange && policyType.getAllowableSteps() == false) {
				return results;
			}
			index++;
			resultIndex++;
		}
		return results;
	}

	/**
	 * <p>
	 * 针对本次提交的商品信息进行基本的信息校验过程
	 * </p>
	 * 
	 * @param initSalePolicys    当前可执行的活动
	 * @param initPolicyProducts 当前尚未拆分的相关商品
	 * @param tenantCode         本次操作的经销商信息
	 * @param customerCode       本次操作的客户信息
	 * @return 返回经过校验之后，后续需要优惠计算的信息
	 */
	private PolicyExecuteContext validate(Set<SalePolicyVo> initSalePolicys, Set<PolicyConProduct> initPolicyProducts,
			String tenantCode, String customerCode) {
		// 先排单品优惠的策略，再排组合优惠的策略，各自按照优惠类型1至5的顺序排列
		initSalePolicys = this.initSalePolicyOrders(initSalePolicys);
		// Orders policies, then tests each one against all submitted products; matched policies
		// get PolicyConMatched records with converted product copies, others get exclusion
		// messages. Products used by no matched policy end up as excluded products.
		PolicyExecuteContext executreContext = new PolicyExecuteContext(initSalePolicys, tenantCode, customerCode,
				nebulaToolkitService);
		// This map is only read in the loop, so every policy is tested against all submitted
		// products and one product can match several policies; only realRemainingPolicyProducts
		// tracks what some policy used.
		Map<String, PolicyConProduct> remainingPolicyProducts = initPolicyProducts.stream()
				.collect(Collectors.toMap(PolicyConProduct::getProductSpecificationCode, item -> item));
		Map<String, PolicyConProduct> realRemainingPolicyProducts = Maps.newLinkedHashMap(remainingPolicyProducts);
		for (SalePolicyVo salePolicyItem : initSalePolicys) {
			boolean compose = salePolicyItem.getCompose();
			Set<SalePolicyProductsVo> salePolicyProducts = salePolicyItem.getProducts();
			Set<String> salePolicyProductCodes = salePolicyProducts.stream()
					.map(SalePolicyProductsVo::getProductSpecificationCode).collect(Collectors.toSet());
			boolean isSubset = false;
			boolean isIntersectionSet = false;
			Set<String> remainingPolicyProductSpecificationCodes = remainingPolicyProducts.values().stream()
					.map(PolicyConProduct::getProductSpecificationCode).collect(Collectors.toSet());
			// 如果处于组合状态，检查是不是有阈值为0的商品，如果有的话（阈值为0在意味着这个商品可以缺失，因此可以可以设置成存在某一个值的情况）
			if (compose) {
				// In a compose policy an item with threshold 0 or none may be missing from the order. Its
				// code counts as present for coverage, but it gets no item, because the items
				// passed on are taken only from the submitted products.
				Set<String> thresholdZoreCodes = salePolicyProducts.stream()
						.filter(item -> item.getThreshold() == null || item.getThreshold().floatValue() == 0)
						.map(SalePolicyProductsVo::getProductSpecificationCode).collect(Collectors.toSet());
				if (!CollectionUtils.isEmpty(thresholdZoreCodes)) {
					remainingPolicyProductSpecificationCodes.addAll(thresholdZoreCodes);
				}
			}
			// The Guava intersection is a view over two sets; copying it into a LinkedHashSet
			// gives a set that the limit checks and validateEachSalePolicy can remove codes from.
			Set<String> intersectionCodeValues = Sets.intersection(remainingPolicyProductSpecificationCodes,
					salePolicyProductCodes);
			Set<String> intersectionCodes = Sets.newLinkedHashSet();
			if (!CollectionUtils.isEmpty(intersectionCodeValues)) {
				intersectionCodes.addAll(intersectionCodeValues);
			}
			// Full coverage means every policy code is in the intersection. For example a policy
			// on A and B with only A ordered matches a single-line policy on A but excludes a
			// compose policy.
			if (!CollectionUtils.isEmpty(intersectionCodes)
					&& intersectionCodes.size() == salePolicyProductCodes.size()) {
				// 如果intersectionCodes不为空，并且与全部的商品编码一致（也就是包含关系成立），那么这种含义：本次提交的商品的编码中，完全覆盖了该策略中所要求的商品范围，这种情况只适合于组合策略
				isSubset = true;
				isIntersectionSet = true;
			} else if (!CollectionUtils.isEmpty(intersectionCodes)) {
				// 否则，如果处于单品优惠的情况下，只要存在交集，那么就可以参与计算
				isIntersectionSet = true;
			}

			// 如果找不到任何一点符合的地方
			if (compose == false && !isIntersectionSet) {
				String message = "未涵盖该政策范围内的商品信息.";
				executreContext.addExcludedPolicy(salePolicyItem, message);
				continue;
			}

			// 如果处于组合决策模式，如果没有包含关系（也就是当前提交的商品里面缺少了针对此政策需要用到的商品），那么直接备注
			if (compose == true && !isSubset) {
				String message = "未涵盖/未完全涵盖该政策范围内的商品信息.";
				executreContext.addExcludedPolicy(salePolicyItem, message);
				continue;
			}

			/*
			 * 进行商品总体限定量的计算，设置额外的商品包含关系，判定策略中出现的商品规格有没有在全局配置中出现
			 */
			for (SalePolicyProductsVo salePolicyProductsVo : salePolicyProducts) {
				PolicyConProduct currentPolicyConProduct = remainingPolicyProducts
						.get(salePolicyProductsVo.getProductSpecificationCode());
				// Codes with no submitted line, such as zero-threshold compose codes, skip the
				// limit check.
				if (currentPolicyConProduct != null) {
					BigDecimal limitedTotal = salePolicyProductsVo.getLimitedTotal();
					BigDecimal limitedPerCustomer = salePolicyProductsVo.getLimitedPerCustomer();
					Set<SalePolicyResultProductsVo> resultProductsForTotal = salePolicyResultProductsService
							.findByTenantCodeAndSalePolicyCodeAndSpecificationProductCode(
									salePolicyItem.getSalePolicyCode(),
									salePolicyProductsVo.getProductSpecificationCode());
					Set<SalePolicyResultProductsVo> resultProductsForCustomer = salePolicyResultProductsService
							.findByTenantCodeAndSalePolicyCodeAndSpecificationProductCodeAndCustomerCode(
									salePolicyItem.getSalePolicyCode(),
									salePolicyProductsVo.getProductSpecificationCode(), customerCode);
					BigDecimal totalQuantity = BigDecimal.ZERO;
					BigDecimal totalCustomerQuantity = BigDecimal.ZERO;
					BigDecimal currentQuantity = productSpecificationService.convertSpecificationBasicUnitQuantity(
							salePolicyProductsVo.getProductSpecificationCode(), currentPolicyConProduct.getUnitCode(),
							currentPolicyConProduct.getQuantity());
					totalQuantity = totalQuantity.add(currentQuantity);
					totalCustomerQuantity = currentQuantity.add(totalCustomerQuantity);
					if (!CollectionUtils.isEmpty(resultProductsForTotal)) {
						// 核算总数量
						for (SalePolicyResultProductsVo resultProductVo : resultProductsForTotal) {
							BigDecimal quantity = productSpecificationService.convertSpecificationBasicUnitQuantity(
									resultProductVo.getProductSpecificationCode(), resultProductVo.getUnitCode(),
									resultProductVo.getLastNumber());
							totalQuantity = totalQuantity.add(quantity);
						}
					}
					if (!CollectionUtils.isEmpty(resultProductsForCustomer)) {
						// 核算总数量
						for (SalePolicyResultProductsVo resultProductVo : resultProductsForCustomer) {
							BigDecimal quantity = productSpecificationService.convertSpecificationBasicUnitQuantity(
									resultProductVo.getProductSpecificationCode(), resultProductVo.getUnitCode(),
									resultProductVo.getLastNumber());
							totalCustomerQuantity = totalCustomerQuantity.add(quantity);
						}
					}
					if (limitedTotal != null) {
						if (totalQuantity.compareTo(limitedTotal) > 0) {
							// Exceeding a limit removes only this code and records a message;
							// continue moves to the next product, so the policy can still match on
							// its other products.
							intersectionCodes.remove(salePolicyProductsVo.getProductSpecificationCode());
							String message = String.format("商品%s超过总限定量", salePolicyProductsVo.getProductName());
							executreContext.addExcludedPolicy(salePolicyItem, message);
							continue;
						}
					}
					if (limitedPerCustomer != null) {
						if (totalCustomerQuantity.compareTo(limitedPerCustomer) > 0) {
							intersectionCodes.remove(salePolicyProductsVo.getProductSpecificationCode());
							String message = String.format("商品%s超过限定量", salePolicyProductsVo.getProductName());
							executreContext.addExcludedPolicy(salePolicyItem, message);
							continue;
						}
					}
				}
			}

			// Source lines and policy rules are narrowed to the codes still in the intersection; a
			// zero-threshold code with no submitted line has a rule but no source line.
			Map<String, PolicyConProduct> thisTimeSourcePolicyProducts = remainingPolicyProducts.values().stream()
					.filter(item -> intersectionCodes.contains(item.getProductSpecificationCode()))
					.collect(Collectors.toMap(PolicyConProduct::getProductSpecificationCode, item -> item));
			Map<String, SalePolicyProductsVo> thisTimeTargetPolicyProducts = salePolicyProducts.stream()
					.filter(item -> intersectionCodes.contains(item.getProductSpecificationCode()))
					.collect(Collectors.toMap(SalePolicyProductsVo::getProductSpecificationCode, item -> item));

			BigDecimal totalQuantity = BigDecimal.ZERO;
			BigDecimal totalAmount = BigDecimal.ZERO;
			List<PolicyConProduct> realIncludePolicyProducts = null;
			// BigDecimal is immutable, so the totals come back through the Triple rather than
			// through the zero values passed in.
			try {
				Triple<List<PolicyConProduct>, BigDecimal, BigDecimal> triple = this.validateEachSalePolicy(
						salePolicyItem, thisTimeSourcePolicyProducts, thisTimeTargetPolicyProducts, intersectionCodes,
						totalQuantity, totalAmount);
				realIncludePolicyProducts = triple.getLeft();
				totalQuantity = triple.getMiddle();
				totalAmount = triple.getRight();
			} catch (RuntimeException e) {
				executreContext.addExcludedPolicy(salePolicyItem, e.getMessage());
				continue;
			}

			// 在验证流程走完之后，检验一下当前命中的商品信息（单品决策的条件下，intersectionCodes中的商品记录不能为空，组合决策下，matchedPolicyProducts中的商品记录不能为空）
			if (CollectionUtils.isEmpty(realIncludePolicyProducts)) {
				String message = "该政策范围内的商品信息均没有达到单品最低参与要求";
				executreContext.addExcludedPolicy(salePolicyItem, message);
				continue;
			}

			/*
			 * 在验证过程的末尾，检查组合策略中设置的参与策略金额和参与策略数量，如果小于该值，则该策略不参与优惠计算
			 */
			if (compose == true) {
				// Compose type 1 compares composeNumber with the summed subtotals, type 2 with the
				// summed quantity in policy units. For example type 2 with composeNumber 10 and 8
				// units is excluded; other types or a composeNumber of zero skip the check.
				Integer composeType = salePolicyItem.getComposeType();
				BigDecimal composeNumber = salePolicyItem.getComposeNumber();
				if (composeType != null && composeNumber != null && composeNumber.floatValue() > 0) {
					if (composeType.intValue() == 1 && composeNumber.floatValue() > totalAmount.floatValue()) {
						String message = "该政策范围内的商品信息整体总价没有达到参与限额";
						executreContext.addExcludedPolicy(salePolicyItem, message);
						continue;
					} else if (composeType.intValue() == 2 && composeNumber.floatValue() > totalQuantity.floatValue()) {
						String message = "该政策范围内的商品信息整体数量没有达到参与限额";
						executreContext.addExcludedPolicy(salePolicyItem, message);
						continue;
					}
				}
			}
			// 该记录已经被使用
			for (String intersectionCode : intersectionCodes) {
				realRemainingPolicyProducts.remove(intersectionCode);
			}
			PolicyConMatched policyConMatched = new PolicyConMatched(realIncludePolicyProducts, salePolicyItem);
			executreContext.addMatchedPolicy(salePolicyItem.getSalePolicyCode(), policyConMatched);
		}
		// 到达这里之后，遗留的商品规格信息就会被纳入到不属于任何策略的优惠计算中，也就是原价计算中
		if (!realRemainingPolicyProducts.isEmpty()) {
			Collection<PolicyConProduct> realRemainingPolicyConProducts = realRemainingPolicyProducts.values();
			realRemainingPolicyConProducts = nebulaToolkitService.copyCollectionByBlankList(realRemainingPolicyConProducts, PolicyConProduct.class, PolicyConProduct.class, LinkedHashSet.class, ArrayList.class);
			executreContext.setExcludedPolicyProducts(new ArrayList<>(realRemainingPolicyConProducts));
		}
		return executreContext;
	}

	/**
	 * <p>
	 * 针对单品优惠或者组合优惠，进行具体的验证过程
	 * </p>
	 * 
	 * @param salePolicyItem               当前可执行的策略
	 * @param thisTimeSourcePolicyProducts 当前可用的所有商品信息
	 * @param thisTimeTargetPolicyProducts 当前策略需要的商品信息
	 * @param intersectionCodes            可用的商品信息和当前策略需要的商品信息的交集信息
	 * @return 返回当前商品命中指定策略的详细信息，其中包括该策略需要参与计算的商品记录，以及累计的商品数量、总价等信息
	 */
	private Triple<List<PolicyConProduct>, BigDecimal, BigDecimal> validateEachSalePolicy(SalePolicyVo salePolicyItem,
			Map<String, PolicyConProduct> thisTimeSourcePolicyProducts,
			Map<String, SalePolicyProductsVo> thisTimeTargetPolicyProducts, Set<String> intersectionCodes,
			BigDecimal totalQuantity, BigDecimal totalAmount) {
		// Checks each source line against its policy rule, converts quantity and price to the
		// policy unit and returns the passing copies with summed quantity and amount. It removes
		// failing codes from the caller's intersectionCodes; in compose mode the first failure
		// throws instead.
		boolean compose = salePolicyItem.getCompose();
		List<PolicyConProduct> realIncludePolicyProducts = Lists.newArrayList();
		// 将每一个商品和策略规则进行匹配验证，如果符合就可以进入下一步验证，否则就转入下一个商品的验证，直到找完所有的商品信息为止
		// 找到商品，进行阈值的验证，如果超过了，那么在进行一系列计算后，重新计算策略的数量和金额并重新赋值
		for (PolicyConProduct policyConProductItem : thisTimeSourcePolicyProducts.values()) {
			String productSpecificationCode = policyConProductItem.getProductSpecificationCode();
			BigDecimal orderQuantity = policyConProductItem.getQuantity();
			BigDecimal subtotalAmount = policyConProductItem.getSubtotalAmount();
			BigDecimal unitPrice = policyConProductItem.getUnitPrice();
			String unitCode = policyConProductItem.getUnitCode();
			BigDecimal orderQuantityForTargetUnit = null;
			BigDecimal orderUnitPriceForTargetUnit = null;
			float unitRate = 1.0f;
			SalePolicyProductsVo currentSalePolicyProduct = thisTimeTargetPolicyProducts.get(productSpecificationCode);
			// 在进行服用校验的过程中，可能出现无法找到商品的信息，此时需要抛出异常
			if (currentSalePolicyProduct == null) {
				String message = "特价优惠时，未发现指定商品(商品设定存在问题)!!";
				throw new IllegalArgumentException(message);
			}
			String targetUnitCode = currentSalePolicyProduct.getUnitCode(); // 策略中商品规则对应的指定单位编码
			// Converts to the policy unit. With rate 12, 2 units at 60 become 24.00 units at 5.00,
			// quantity at 2 decimals and price at 2 decimals HALF_UP. A lookup failure or a zero
			// rate throws; compose then fails the policy and single-line skips the line.
			try {
				unitRate = transformationUnitRate(productSpecificationCode, unitCode, targetUnitCode);
				orderQuantityForTargetUnit = orderQuantity.multiply(new BigDecimal(unitRate)).setScale(2,
						RoundingMode.HALF_UP);
				orderUnitPriceForTargetUnit = unitPrice.divide(new BigDecimal(unitRate), 2, RoundingMode.HALF_UP);
			} catch (RuntimeException e) {
				// 因为单位转化失败而无法进行正常的计算，那么默认将这个商品算作未涵盖的商品
				intersectionCodes.remove(productSpecificationCode);
				if (compose == true) {
					// 如果在组合计算中出现错误，那么就直接抛出异常即可，不需要进行后续判断
					String message = "未完全涵盖该政策范围内的商品信息(商品单位存在问题)";
					throw new IllegalArgumentException(message);
				} else {
					// 如果在单品优惠中出现了错误，那么可以跳过本次计算，进入下一个计算
					continue;
				}
			}
			BigDecimal orderSpecificPriceForTargetUnit = BigDecimal.ZERO; // 这里只需要知道对应商品真实的特价的数量
			PolicyTypeVo policyTypeItem = salePolicyItem.getPolicyType();
			// Sale type 1 needs a non-negative specific price on the rule, converted at 4
			// decimals; for example 48 with rate 12 gives 4.0000.
			if (policyTypeItem.getSaleType().intValue() == 1) {
				// 此处针对单品特价优惠进行商品特价的参与验证，除了商品阈值的验证，还需要对商品的特价进行相关的验证
				BigDecimal specificPrice = currentSalePolicyProduct.getSpecificPrice();
				if (specificPrice == null) {
					String message = "特价优惠时，未发现商品设定的特价信息(商品设定存在问题)!!";
					throw new IllegalArgumentException(message);
				}
				if (specificPrice.floatValue() < 0) {
					String message = "特价优惠时，商品设定的特价值小于0(商品设定存在问题)!!";
					throw new IllegalArgumentException(message);
				}
				// 因为发生了单位转化，数量的精度只需要按照小数点后2位计算，但是，特价的精度至少为4位
				orderSpecificPriceForTargetUnit = specificPrice.divide(new BigDecimal(unitRate), 4,
						RoundingMode.HALF_UP);
			}
			// Type 1 tests the converted unit price, type 2 the original subtotal and type 3 the
			// converted quantity; the threshold must not exceed the value, so equal passes. Other
			// type numbers test nothing and the line is kept.
			BigDecimal targetThreshold = currentSalePolicyProduct.getThreshold();
			Integer targetThresholdType = currentSalePolicyProduct.getThresholdType();
			// Without a threshold, a threshold type or a target unit, the item is not checked: it
			// adds to the totals and is put in the returned item list like an item that passes.
			if (targetThreshold == null || targetThresholdType == null
					|| StringUtils.isBlank(targetUnitCode)) {
				// 由于商品的范围没有限制，此处不进行阈值验证，累加当前商品的商品数量和商品总价，并纳入命中的商品
				totalQuantity = totalQuantity.add(orderQuantityForTargetUnit);
				totalAmount = totalAmount.add(subtotalAmount);
				PolicyConProduct realIncludePolicyProduct = nebulaToolkitService.copyObjectByWhiteList(policyConProductItem,
						PolicyConProduct.class, LinkedHashSet.class, ArrayList.class);
				realIncludePolicyProduct.setUnitRate(unitRate);
				realIncludePolicyProduct.setQuantity(orderQuantityForTargetUnit);
				realIncludePolicyProduct.setUnitPrice(orderUnitPriceForTargetUnit);
				realIncludePolicyProduct.setSpecificPrice(orderSpecificPriceForTargetUnit);
				realIncludePolicyProducts.add(realIncludePolicyProduct);
			} else if (targetThreshold != null && targetThresholdType != null
					&& !StringUtils.isBlank(targetUnitCode)) {
				if (targetThresholdType.intValue() == 1) {
					if (targetThreshold.floatValue() > orderUnitPriceForTargetUnit.floatValue()) {
						// 定义规则：如果在于某一个商品明细项的匹配没有通过，如果该策略是组合策略，那么应该直接跳过本条策略，然后继续进行下一轮的匹配
						// 如果不是组合策略，那么应该将这一个商品记录从符合条件的商品记录中移除，但是不影响下一个商品记录的匹配
						intersectionCodes.remove(productSpecificationCode);
						if (compose == true) {
							String message = "未完全涵盖该政策范围内的商品信息(至少一类商品单价金额未达到要求)";
							throw new IllegalArgumentException(message);
						}
						continue;
					}
				} else if (targetThresholdType.intValue() == 2) {
					if (targetThreshold.floatValue() > subtotalAmount.floatValue()) {
						// 否则处于单品决策要求的范围内，但是因为没有通过阈值要求而无法满足计算要求，所以需要转入下一个循环
						intersectionCodes.remove(productSpecificationCode);
						if (compose == true) {
							String message = "未完全涵盖该政策范围内的商品信息(至少一类商品小计总价金额未达到要求)";
							throw new IllegalArgumentException(message);
						}
						continue;
					}
				} else if (targetThresholdType.intValue() == 3) {
					if (targetThreshold.floatValue() > orderQuantityForTargetUnit.floatValue()) {
						intersectionCodes.remove(productSpecificationCode);
						if (compose == true) {
							String message = "未完全涵盖该政策范围内的商品信息(至少一类商品数量未达到要求)";
							throw new IllegalArgumentException(message);
						}
						continue;
					}
				}
				// The kept copy carries the rate and the converted quantity, price and specific
				// price, while the subtotal added to the amount stays the original.
				totalQuantity = totalQuantity.add(orderQuantityForTargetUnit);
				totalAmount = totalAmount.add(subtotalAmount);
				PolicyConProduct realIncludePolicyProduct = nebulaToolkitService.copyObjectByWhiteList(policyConProductItem,
						PolicyConProduct.class, LinkedHashSet.class, ArrayList.class);
				realIncludePolicyProduct.setUnitRate(unitRate);
				realIncludePolicyProduct.setQuantity(orderQuantityForTargetUnit);
				realIncludePolicyProduct.setUnitPrice(orderUnitPriceForTargetUnit);
				realIncludePolicyProduct.setSpecificPrice(orderSpecificPriceForTargetUnit);
				realIncludePolicyProducts.add(realIncludePolicyProduct);
			}
		}
		return Triple.of(realIncludePolicyProducts, totalQuantity, totalAmount);
	}

	/**
	 * 对策略进行排序：先是不可组合的策略，再是组合策略，两组之内各自按照优惠类型1至5的顺序排列
	 * 
	 * @param initSalePolicys 当前可执行的策略
	 * @return 排序后的策略
	 */
	private Set<SalePolicyVo> initSalePolicyOrders(Set<SalePolicyVo> initSalePolicys) {
		// Groups policies by compose flag, then by sale type 1 to 5. The flag read here is the
		// policy type's getCompose, while other methods read the policy's own getCompose. Policies
		// whose sale type is not 1 to 5 are left out of the result.
		List<SalePolicyVo> salePoliciesForType1NoCompose = initSalePolicys.stream()
				.filter(item -> item.getPolicyType().getSaleType() == 1 && item.getPolicyType().getCompose() == false)
				.collect(Collectors.toList());
		List<SalePolicyVo> salePoliciesForType2NoCompose = initSalePolicys.stream()
				.filter(item -> item.getPolicyType().getSaleType() == 2 && item.getPolicyType().getCompose() == false)
				.collect(Collectors.toList());
		List<SalePolicyVo> salePoliciesForType3NoCompose = initSalePolicys.stream()
				.filter(item -> item.getPolicyType().getSaleType() == 3 && item.getPolicyType().getCompose() == false)
				.collect(Collectors.toList());
		List<SalePolicyVo> salePoliciesForType4NoCompose = initSalePolicys.stream()
				.filter(item -> item.getPolicyType().getSaleType() == 4 && item.getPolicyType().getCompose() == false)
				.collect(Collectors.toList());
		List<SalePolicyVo> salePoliciesForType5NoCompose = initSalePolicys.stream()
				.filter(item -> item.getPolicyType().getSaleType() == 5 && item.getPolicyType().getCompose() == false)
				.collect(Collectors.toList());

		List<SalePolicyVo> salePoliciesForType1Compose = initSalePolicys.stream()
				.filter(item -> item.getPolicyType().getSaleType() == 1 && item.getPolicyType().getCompose() == true)
				.collect(Collectors.toList());
		List<SalePolicyVo> salePoliciesForType2Compose = initSalePolicys.stream()
				.filter(item -> item.getPolicyType().getSaleType() == 2 && item.getPolicyType().getCompose() == true)
				.collect(Collectors.toList());
		List<SalePolicyVo> salePoliciesForType3Compose = initSalePolicys.stream()
				.filter(item -> item.getPolicyType().getSaleType() == 3 && item.getPolicyType().getCompose() == true)
				.collect(Collectors.toList());
		List<SalePolicyVo> salePoliciesForType4Compose = initSalePolicys.stream()
				.filter(item -> item.getPolicyType().getSaleType() == 4 && item.getPolicyType().getCompose() == true)
				.collect(Collectors.toList());
		List<SalePolicyVo> salePoliciesForType5Compose = initSalePolicys.stream()
				.filter(item -> item.getPolicyType().getSaleType() == 5 && item.getPolicyType().getCompose() == true)
				.collect(Collectors.toList());

		// LinkedHashSet keeps the group order built below: all non-compose types 1 to 5, then all
		// compose types 1 to 5.
		Set<SalePolicyVo> salePolicys = Sets.newLinkedHashSet();

		if (!CollectionUtils.isEmpty(salePoliciesForType1NoCompose)) {
			salePolicys.addAll(salePoliciesForType1NoCompose);
		}
		if (!CollectionUtils.isEmpty(salePoliciesForType2NoCompose)) {
			salePolicys.addAll(salePoliciesForType2NoCompose);
		}
		if (!CollectionUtils.isEmpty(salePoliciesForType3NoCompose)) {
			salePolicys.addAll(salePoliciesForType3NoCompose);
		}
		if (!CollectionUtils.isEmpty(salePoliciesForType4NoCompose)) {
			salePolicys.addAll(salePoliciesForType4NoCompose);
		}
		if (!CollectionUtils.isEmpty(salePoliciesForType5NoCompose)) {
			salePolicys.addAll(salePoliciesForType5NoCompose);
		}

		if (!CollectionUtils.isEmpty(salePoliciesForType1Compose)) {
			salePolicys.addAll(salePoliciesForType1Compose);
		}
		if (!CollectionUtils.isEmpty(salePoliciesForType2Compose)) {
			salePolicys.addAll(salePoliciesForType2Compose);
		}
		if (!CollectionUtils.isEmpty(salePoliciesForType3Compose)) {
			salePolicys.addAll(salePoliciesForType3Compose);
		}
		if (!CollectionUtils.isEmpty(salePoliciesForType4Compose)) {
			salePolicys.addAll(salePoliciesForType4Compose);
		}
		if (!CollectionUtils.isEmpty(salePoliciesForType5Compose)) {
			salePolicys.addAll(salePoliciesForType5Compose);
		}
		// Fails when no policy has a sale type from 1 to 5, including when every given policy has
		// another type.
		Validate.isTrue(!CollectionUtils.isEmpty(salePolicys), "营销政策类型存在数据错误，请联系管理员进行修正!!");
		return salePolicys;
	}

	/**
	 * 针对赠品进行预处理，分两种模式： 1.如果该政策类型的策略不允许直接配置赠品，那么不会得到任何赠品信息 2.如果该政策类型的策略允许直接配置赠品：
	 * 2.1 如果只允许配置赠品，那么可以从全局的SalePolicyVo中的gifts属性中获取相关的赠品数据 2.2 如果还允许赠品映射，那么可以从具体的商品数据中获取赠品的映射数据
	 */
	private Map<String, SalePolicyGiftsVo> validateGiftsBeforeSalePolicy(SalePolicyVo salePolicy,
			List<PolicyConProduct> policyConProducts) {
		// Builds the gift configuration keyed by gift specification code. With both flags, gifts
		// come from the products' own gift fields; with only displayGifts they come from the
		// policy's gift list; otherwise the map is empty and the policy runs without gift params.
		PolicyTypeVo policyType = salePolicy.getPolicyType();
		boolean displayGifts = policyType.getDisplayGifts(); // 如果当前的策略不允许直接使用预设的策略形式，那么赠品的形式必须在进行预处理的过程之后，根据算法提供的数量信息进行决策
		boolean giftsMapping = policyType.getGiftsMapping(); // 如果该策略允许实现赠品的映射，那么这里就需要进行预处理的过程
		Map<String, SalePolicyGiftsVo> salePolicyGiftMapping = Maps.newLinkedHashMap();
		if (displayGifts == true && giftsMapping == true) {
			for (PolicyConProduct policyConProductItem : policyConProducts) {
				Integer giftQuantity = policyConProductItem.getGiftQuantity();
				String giftSpecificationCode = policyConProductItem.getGiftSpecificationCode();
				String giftUnitCode = policyConProductItem.getGiftUnitCode();
				// Two products naming the same gift add their quantities, and their units must
				// match; for example gift G at 1 unit each from two lines gives G with quantity 2.
				if (salePolicyGiftMapping.get(giftSpecificationCode) != null) {
					SalePolicyGiftsVo salePolicyGift = salePolicyGiftMapping.get(giftSpecificationCode);
					Integer exsitQuantity = salePolicyGift.getGiftQuantity();
					String exsitUnitCode = salePolicyGift.getGiftUnitCode();
					Validate.isTrue(StringUtils.equals(exsitUnitCode, giftUnitCode),
							"组合商品赠品一对一的场景下，发现单位规格不一致的赠品设定，请检查!");
					salePolicyGift.setGiftQuantity(exsitQuantity + giftQuantity);
				} else {
					SalePolicyGiftsVo gift = new SalePolicyGiftsVo();
					gift.setGiftSpecificationCode(giftSpecificationCode);
					gift.setGiftQuantity(giftQuantity);
					gift.setGiftUnitCode(giftUnitCode);
					salePolicyGiftMapping.put(giftSpecificationCode, gift);
				}
			}
		} else if (displayGifts == true) {
			Set<SalePolicyGiftsVo> salePolicyGifts = salePolicy.getGifts();
			// The policy's gift codes must be distinct, because they become map keys and a
			// duplicate would make toMap throw.
			Validate.isTrue(
					salePolicyGifts.stream().map(SalePolicyGiftsVo::getGiftSpecificationCode).distinct()
							.count() == salePolicyGifts.size(),
					"当前策略计算传入了赠品信息，但赠品编码存在重复，请检查!!");
			salePolicyGiftMapping = salePolicyGifts.stream()
					.collect(Collectors.toMap(SalePolicyGiftsVo::getGiftSpecificationCode, item -> item));
		}
		return salePolicyGiftMapping;
	}

	/**
	 * 进行策略内部的区间验证过程
	 */
	private Pair<Set<SalePolicyExecutorLadderVo>, Set<PolicyExecutorVarVo>> validateLaddersBeforeSalePolicy(
			SalePolicyVo salePolicy, PolicyExecutorVo policyExecutor) {
		// Checks that every ladder supplies a value name for every executor variable; extra ladder
		// variables are allowed. For example variables rate and min with a ladder holding only
		// rate fail, naming that ladder's 1-based position. Ladders and variables are returned
		// unchanged.
		Set<SalePolicyExecutorLadderVo> salePolicyExecutorLadders = salePolicy.getSalePolicyExecutorLadders();
		Set<PolicyExecutorVarVo> vars = policyExecutor.getPolicyExecutorVars();
		if (!CollectionUtils.isEmpty(vars)) {
			// 需要验证的第一个范围，通过前端所设置的变量名称的集合中找到对应的变量数据（以变量名称为唯一依据）
			Set<String> variableNames = Sets.newLinkedHashSet();
			Iterator<PolicyExecutorVarVo> varItor = vars.iterator();
			for (int index = 0; index < vars.size(); index++) {
				PolicyExecutorVarVo varItem = varItor.next();
				String variableName = varItem.getVariableName();
				Validate.notBlank(variableName, "错误的入参变量信息，请检查设定值！！");
				variableNames.add(variableName);
			}
			// 第一个范围的验证，验证营销策略是否达到完全覆盖度（利用交集进行判定）
			int index = 1;
			for (SalePolicyExecutorLadderVo salePolicyExecutorLadderItem : salePolicyExecutorLadders) {
				Set<SalePolicyExecutorVarsVo> salePolicyExecutorVars = salePolicyExecutorLadderItem
						.getSalePolicyExecutorVars();
				Set<String> saleVariableNames = salePolicyExecutorVars.stream()
						.map(SalePolicyExecutorVarsVo::getVariableName).collect(Collectors.toSet());
				Validate.isTrue(Sets.intersection(variableNames, saleVariableNames).size() == variableNames.size(),
						"未在第%d组外参中发现必要的变量值，请检查", index);
				index++;
			}
		}
		return Pair.of(salePolicyExecutorLadders, vars);
	}

	/**
	 * Shared by both execute methods, so results is typed loosely and the previous entry's type
	 * decides how its last gifts are read.
	 */
	private List<GiftInfo> analysisPreGift(Map<String, SalePolicyGiftsVo> salePolicyGiftMapping, int index,
			List<?> results) {
		// 获取到上次区间的赠品数量和商品数量，如果没有，那么使用初始化的数量即可
		List<GiftInfo> preGiftInfos = Lists.newArrayList();
		// No gift configuration gives an empty list, which keeps the gift keys out of the script
		// params.
		if (CollectionUtils.isEmpty(salePolicyGiftMapping)) {
			return preGiftInfos;
		}
		// 这个部分，由于需要传递脚本进行计算，所以此时务必保证赠品信息是纯粹的赠品数，并不包含赠品的金额信息，因为赠品的金额信息是在之后进行的补充操作，不需要脚本进行控制和操作
		if (index == 0) {
			Collection<SalePolicyGiftsVo> salePolicyGiftValues = salePolicyGiftMapping.values();
			for (SalePolicyGiftsVo item : salePolicyGiftValues) {
				GiftInfo giftInfo = new GiftInfo();
				giftInfo.setUnitCode(item.getGiftUnitCode());
				giftInfo.setName(item.getGiftUnitName());
				giftInfo.setSpecificationCode(item.getGiftSpecificationCode());
				giftInfo.setSpecificationName(item.getGiftSpecificationName());
				giftInfo.setUnitCode(item.getGiftUnitCode());
				giftInfo.setUnitName(item.getGiftUnitName());
				giftInfo.setQuantity(0);
				giftInfo.setSubtotalAmount(BigDecimal.ZERO);
				giftInfo.setUnitPrice(BigDecimal.ZERO);
				preGiftInfos.add(giftInfo);
			}
		} else {
			// index - 1 is valid because both callers append one result per tier before moving on.
			Object result = results.get(index - 1);
			if (result instanceof PolicyExeResult) {
				PolicyExeResult prePolicyExeInfo = (PolicyExeResult) result;
				List<GiftInfo> lastGifts = prePolicyExeInfo.getLastGifts();
				preGiftInfos = Lists.newArrayList(nebulaToolkitService.copyCollectionByWhiteList(lastGifts, GiftInfo.class,
						GiftInfo.class, LinkedHashSet.class, ArrayList.class));
			} else if (result instanceof PolicyExeInfoForComposeResult) {
				PolicyExeInfoForComposeResult prePolicyExeInfo = (PolicyExeInfoForComposeResult) result;
				List<GiftInfo> lastGifts = prePolicyExeInfo.getLastGifts();
				preGiftInfos = Lists.newArrayList(nebulaToolkitService.copyCollectionByWhiteList(lastGifts, GiftInfo.class,
						GiftInfo.class, LinkedHashSet.class, ArrayList.class));
			}
		}
		return preGiftInfos;
	}

	/**
	 * 准备脚本计算所需要的数据（变量参数）
	 */
	private void mappingVariableValues(Map<String, String> salePolicyExecutorVarMapping, Set<PolicyExecutorVarVo> vars,
			int index, Map<String, Object> params) {
		// Converts each executor variable's text value to its declared type: 1 Boolean, 2 Float, 3
		// Integer and 4 text. A blank value fails with the 1-based tier number, any other type
		// throws, and a value that does not parse throws NumberFormatException.
		Iterator<PolicyExecutorVarVo> varItor = vars.iterator();
		// 从中心中找到具体的变量
		for (int cindex = 0; vars != null && cindex < vars.size(); cindex++) {
			PolicyExecutorVarVo policyExecutorVars = varItor.next();
			String variableName = policyExecutorVars.getVariableName();
			Integer variableType = policyExecutorVars.getVariableType();
			String value = salePolicyExecutorVarMapping.get(variableName);
			Validate.notBlank(value, "在进行第%d次策略计算时，未发现%s变量值", index + 1, variableName);
			switch (variableType) {
			case 1: {
				// Boolean.valueOf yields true only for text equal to true ignoring case, so any
				// other text silently becomes false.
				Boolean valueBoolean = Boolean.valueOf(value);
				params.put(variableName, valueBoolean);
				break;
			}
			case 2: {
				Float valueString = Float.valueOf(value);
				params.put(variableName, valueString);
				break;
			}
			case 3: {
				Integer valueInteger = Integer.valueOf(value);
				params.put(variableName, valueInteger);
				break;
			}
			case 4: {
				params.put(variableName, value);
				break;
			}
			default:
				throw new IllegalArgumentException("策略执行过程中，发现未知类型的参数！！");
			}
		}
	}

	/**
	 * 组合计算，这里定义策略的计算全程只使用了 1.全部的组合商品
	 * 
	 * @param salePolicy
	 * @param policyConProducts
	 * @param preInitTotalAmount 前面的组合策略计算后的总金额，大于0时替换本次的初始总金额
	 */
	private List<PolicyExeInfoForComposeResult> execute(SalePolicyVo salePolicy,
			List<PolicyConProduct> policyConProducts, BigDecimal preInitTotalAmount) {
		// Runs one compose policy over all its lines, one result per ladder tier processed.
		// Per-line initial values go in as parallel arrays and the script works on totals; without
		// allowable steps the first changing tier stops the run and its total discount is spread
		// back into per-line last prices.
		PolicyTypeVo policyType = salePolicy.getPolicyType();
		PolicyExecutorVo policyExecutor = policyType.getPolicyExecutor();
		// 进行优惠计算之前，进行赠品检测
		Map<String, SalePolicyGiftsVo> salePolicyGiftMapping = this.validateGiftsBeforeSalePolicy(salePolicy,
				policyConProducts);
		// 进行优惠计算之前，需要进行区间有效性的基本验证
		Pair<Set<SalePolicyExecutorLadderVo>, Set<PolicyExecutorVarVo>> ladderMapping = this
				.validateLaddersBeforeSalePolicy(salePolicy, policyExecutor);
		Set<SalePolicyExecutorLadderVo> salePolicyExecutorLadders = ladderMapping.getLeft();
		Set<PolicyExecutorVarVo> vars = ladderMapping.getRight();

		/*
		 * 开始整备进行区间计算的初始化数据
		 */
		int productSize = policyConProducts.size();
		// Arrays are parallel to the product list order and are the same objects for every tier
		// result and in params.
		String unitCodes[] = new String[productSize];
		String productCodes[] = new String[productSize];
		float[] initPrices = new float[productSize];
		float[] initNumbers = new float[productSize];
		float[] initSubtotals = new float[productSize];
		float[] initSpecificPrices = new float[productSize];
		int productIndex = 0;
		float initTotalAmount = 0.0f;
		float initTotalNumbers = 0.0f;
		for (PolicyConProduct policyConProductItem : policyConProducts) {
			unitCodes[productIndex] = policyConProductItem.getUnitCode();
			productCodes[productIndex] = policyConProductItem.getProductSpecificationCode();
			initPrices[productIndex] = policyConProductItem.getUnitPrice().floatValue();
			initNumbers[productIndex] = policyConProductItem.getQuantity().floatValue();
			initSubtotals[productIndex] = policyConProductItem.getSubtotalAmount().floatValue();
			initSpecificPrices[productIndex] = policyConProductItem.getSpecificPrice() == null ? 0
					: policyConProductItem.getSpecificPrice().floatValue();
			initTotalAmount += initSubtotals[productIndex];
			initTotalNumbers += initNumbers[productIndex];
			productIndex++;
		}
		// Keeps this policy's own subtotal sum for weighting lines later, even when the initial
		// total is replaced by the previous compose policy's total.
		float initSubtotalsAmount = initTotalAmount;
		// 检查是否存在来自于前面策略的商品信息，如果存在从的话，需要进行相关数据的替换操作
		if (preInitTotalAmount != null && preInitTotalAmount.compareTo(BigDecimal.ZERO) > 0) {
			initTotalAmount = preInitTotalAmount.floatValue();
		}
		List<PolicyExeInfoForComposeResult> results = new ArrayList<>();
		Iterator<SalePolicyExecutorLadderVo> salePolicyExecutorLadderIterator = salePolicyExecutorLadders.iterator();
		// 必须按照区间顺序进行计算
		for (int index = 0; index < salePolicyExecutorLadders.size(); index++) {
			SalePolicyExecutorLadderVo salePolicyExecutorLadderItem = salePolicyExecutorLadderIterator.next();
			PolicyExeInfoForComposeResult policyExeResult = new PolicyExeInfoForComposeResult();
			policyExeResult.setUnitCodes(unitCodes);
			policyExeResult.setProductSpecificationCode(productCodes);
			policyExeResult.setInitNumbers(initNumbers);
			policyExeResult.setInitPrices(initPrices);
			policyExeResult.setInitSubtotals(initSubtotals);
			policyExeResult.setInitTotalAmount(initTotalAmount);
			policyExeResult.setInitTotalNumbers(initTotalNumbers);
			policyExeResult.setInitSpecificPrices(initSpecificPrices);
			// 获取到上次区间的赠品数量和商品数量，如果没有，那么使用初始化的数量即可
			List<GiftInfo> preGiftInfos = this.analysisPreGift(salePolicyGiftMapping, index, results);
			policyExeResult.setPreGifts(preGiftInfos);
			// The first tier starts from the initial totals, later tiers from the previous tier's
			// last totals.
			if (index == 0) {
				policyExeResult.setPreTotalAmount(initTotalAmount);
				policyExeResult.setPreTotalNumber(initTotalNumbers);
				policyExeResult.setPreSurplusTotalAmount(initTotalAmount);
				policyExeResult.setPreSurplusTotalNumber(initTotalNumbers);
			} else {
				PolicyExeInfoForComposeResult prePolicyExeInfo = results.get(index - 1);
				policyExeResult.setPreTotalAmount(prePolicyExeInfo.getLastTotalAmount());
				policyExeResult.setPreTotalNumber(prePolicyExeInfo.getLastTotalNumber());
				policyExeResult.setPreSurplusTotalAmount(prePolicyExeInfo.getLastSurplusTotalAmount());
				policyExeResult.setPreSurplusTotalNumber(prePolicyExeInfo.getLastSurplusTotalNumber());
			}
			// Compose scripts see arrays of initial values and totals rather than per-line
			// figures, plus the code arrays and productSpecificationService.
			Map<String, Object> params = Maps.newHashMap();
			// 初始值不可更改
			params.put("_init_numbers", policyExeResult.getInitNumbers());
			params.put("_init_prices", policyExeResult.getInitPrices());
			params.put("_init_subtotals", policyExeResult.getInitSubtotals());
			params.put("_init_specific_prices", policyExeResult.getInitSpecificPrices());
			// 上次计算的结果（区间）
			params.put("_pre_total_amount", policyExeResult.getPreTotalAmount());
			params.put("_pre_total_number", policyExeResult.getPreTotalNumber());
			params.put("_pre_surplus_total_number", policyExeResult.getPreSurplusTotalNumber());
			params.put("_pre_surplus_total_amount", policyExeResult.getPreSurplusTotalAmount());
			params.put("_pre_gifts", policyExeResult.getPreGifts());
			// 最终结果，默认设置成上次区间的计算结果，之后根据计算结果进行赋值
			params.put("unitCodes", unitCodes);
			params.put("productCodes", productCodes);
			params.put("productSpecificationService", productSpecificationService);
			// Defaults equal the pre totals so keys the script omits stay unchanged.
			policyExeResult.setLastTotalAmount(policyExeResult.getPreTotalAmount());
			policyExeResult.setLastTotalNumber(policyExeResult.getPreTotalNumber());
			policyExeResult.setLastSurplusTotalAmount(policyExeResult.getPreSurplusTotalAmount());
			policyExeResult.setLastSurplusTotalNumber(policyExeResult.getPreSurplusTotalNumber());
			if (!CollectionUtils.isEmpty(preGiftInfos)) {
				// 基于赠品的初始化赠品信息结果
				List<GiftInfo> lastGifts = new ArrayList<>(
						nebulaToolkitService.copyCollectionByWhiteList(preGiftInfos, GiftInfo.class, GiftInfo.class,
								LinkedHashSet.class, ArrayList.class));
				policyExeResult.setLastGifts(lastGifts);
				params.put("_last_gifts", lastGifts);
				params.put("gifts", salePolicyGiftMapping);// 提供所有赠品的数据，用于数量优惠的计算
			}
			Set<SalePolicyExecutorVarsVo> salePolicyExecutorVars = salePolicyExecutorLadderItem
					.getSalePolicyExecutorVars();
			Map<String, String> salePolicyExecutorVarMapping = salePolicyExecutorVars.stream()
					.collect(Collectors.toMap(SalePolicyExecutorVarsVo::getVariableName,
							SalePolicyExecutorVarsVo::getVariableValue));
			this.mappingVariableValues(salePolicyExecutorVarMapping, vars, index, params);
			// 获取到全局的脚本配置，执行脚本代码
			String tenantCode = TenantUtils.getTenantCode();
			Map<String, Object> currentScriptParams = null;
			String scriptId = policyExecutor.getScript();
			try {
				currentScriptParams = this.scriptService.invoke(tenantCode, new String[] { scriptId }, params);
			} catch (InvokeProxyException e) {
				LOGGER.error(e.getMessage(), e);
				throw new IllegalArgumentException(e.getMessage(), e);
			}
			// 针对不同的参数进行结果赋值
			Object lastTotalAmount = currentScriptParams.get("_last_total_amount");
			if (lastTotalAmount != null) {
				policyExeResult.setLastTotalAmount(Float.parseFloat(lastTotalAmount.toString()));
			}
			Object lastTotalNumber = currentScriptParams.get("_last_total_number");
			if (lastTotalNumber != null) {
				policyExeResult.setLastTotalNumber(Float.parseFloat(lastTotalNumber.toString()));
			}
			Object lastSurplusTotalNumber = currentScriptParams.get("_last_surplus_total_number");
			if (lastSurplusTotalNumber != null) {
				policyExeResult.setLastSurplusTotalNumber(Float.parseFloat(lastSurplusTotalNumber.toString()));
			}

			Object lastSurplusTotalAmount = currentScriptParams.get("_last_surplus_total_amount");
			if (lastSurplusTotalAmount != null) {
				policyExeResult.setLastSurplusTotalAmount(Float.parseFloat(lastSurplusTotalAmount.toString()));
			}

			List<GiftInfo> lastGifts = (List<GiftInfo>) currentScriptParams.get("_last_gifts");
			if (!CollectionUtils.isEmpty(lastGifts)) {
				// 脚本中的代码中，针对赠品只能进行数量的计算，并且厂家需要保证代码中的输出结果中赠品的数量
				// 输出的结果商品记录的数量需要全部为赠品的记录的数量，如果两次记录的数量不一致，那么此时需要抛出异常
				Validate.isTrue(
						lastGifts != null && lastGifts.size() == salePolicyGiftMapping.size(),
						"计算结果中存在赠品，但赠品条目和计算前的赠品条目不相同，请检查!!");
			}

			/*
			 * 按照前面的分析，如果当前计算结果的各项结果和初始结果都没有发生改变，那么一定不存在跨区间计算的情况（也就是某一个区间一次计算之后，再进入下一个区间进行二次计算）
			 * 判断是否发生改变的依据在于赠品、商品数量、商品单价、商品小计
			 */
			boolean isChange = false;
			// A change is any difference between pre and last totals, or in any gift quantity
			// below, by exact comparison.
			if (policyExeResult.getPreTotalAmount() != policyExeResult.getLastTotalAmount()
					|| policyExeResult.getPreTotalNumber() != policyExeResult.getLastTotalNumber()
					|| policyExeResult.getPreSurplusTotalAmount() != policyExeResult.getLastSurplusTotalAmount()
					|| policyExeResult.getPreSurplusTotalNumber() != policyExeResult.getLastSurplusTotalNumber()) {
				isChange = true;
			}
			List<GiftInfo> preGifts = policyExeResult.getPreGifts();
			for (int cindex = 0; !CollectionUtils.isEmpty(lastGifts)
					&& cindex < salePolicyGiftMapping.size(); cindex++) {
				GiftInfo preGift = preGifts.get(cindex);
				GiftInfo lastGift = lastGifts.get(cindex);
				if (preGift.getQuantity().intValue() != lastGift.getQuantity().intValue()) {
					isChange = true;
					break;
				}
			}
			results.add(policyExeResult);
			// 如果按照前序分析的规则，应该出现了在区间内递进式的计算，校验一下是否允许递进式计算（只有在区间运算下，且为允许递进的情况下才可以进行递进式区间计算）
			if (isChange && policyType.getAllowableSteps() == false) {
				String[] productSpecifications = policyExeResult.getProductSpecificationCode();
				int len = productSpecifications.length;
				// 存在多个商品时，按照权重比例进行分摊
				if (len > 1) {
					/*
					 * 权重比例
					 */
					BigDecimal[] ratio = new BigDecimal[len];
					BigDecimal tmp = BigDecimal.ZERO;
					for (int i = 0; i < len - 1; i++) {
						BigDecimal price = new BigDecimal(initSubtotals[i]);
						BigDecimal total = new BigDecimal(initSubtotalsAmount);
						ratio[i] = price.divide(total, 2, BigDecimal.ROUND_DOWN);
						tmp = tmp.add(ratio[i]);
					}
					ratio[len - 1] = BigDecimal.ONE.subtract(tmp);
					/*
					 * 分摊数计算金额
					 */
					BigDecimal[] discountProductTotal = new BigDecimal[len];
					// 优惠金额
					BigDecimal discountAmount = new BigDecimal(policyExeResult.getInitTotalAmount())
							.subtract(new BigDecimal(policyExeResult.getLastTotalAmount()));
					tmp = BigDecimal.ZERO;
					for (int i = 0; i < len - 1; i++) {
						discountProductTotal[i] = discountAmount.multiply(ratio[i]).setScale(2,
								BigDecimal.ROUND_DOWN);
						tmp = tmp.add(discountProductTotal[i]);
					}
					discountProductTotal[len - 1] = discountAmount.subtract(tmp);

					/*
					 * 商品优惠后的价格
					 */
					BigDecimal[] discountProductAmounts = new BigDecimal[len];
					// Each item's subtotal less its share is divided by that item's initial quantity,
					// at 2 decimals rounded down.
					for (int i = 0; i < len; i++) {
						// Continuing the example, 3 and 4 units give last prices (60 - 6) / 3 =
						// 18.00 and (40 - 4) / 4 = 9.00.
						discountProductAmounts[i] = new BigDecimal(initSubtotals[i]).subtract(discountProductTotal[i])
								.divide(new BigDecimal(initNumbers[i]), 2, BigDecimal.ROUND_DOWN);
					}
					// 赋值给计算结果
					float[] lastProductProducts = new float[len];
					for (int i = 0; i < len; i++) {
						lastProductProducts[i] = discountProductAmounts[i].floatValue();
					}
					policyExeResult.setLastProductPrices(lastProductProducts);
					return results;
				}

				// A single line of sale type 1 keeps its initial prices as the last prices.
				if (policyType.getSaleType() == 1) {
					policyExeResult.setLastProductPrices(policyExeResult.getInitPrices());
					return results;
				}

				// Other single lines get last total over initial total quantity at 2 decimals
				// rounded down; for example 90 over 4 units gives 22.50.
				float[] lastProductProducts = new float[1];
				BigDecimal discountProductAmount = new BigDecimal(policyExeResult.getLastTotalAmount())
						.divide(new BigDecimal(policyExeResult.getInitTotalNumbers()), 2, BigDecimal.ROUND_DOWN);
				lastProductProducts[0] = discountProductAmount.floatValue();
				policyExeResult.setLastProductPrices(lastProductProducts);
				return results;
			}
		}
		return results;
	}

	/**
	 * 组合计算的赠品信息要和非组合赠品信息进行整合过程需要讲组合政策补充进去
	 * 
	 * @param giftInfos
	 */
	private Pair<Integer, BigDecimal> perfectGiftInfos(List<GiftInfo> giftInfos) {
		// Sums gift quantities, then fills each gift's names, unit price and subtotal from the
		// price lookup, changing the passed GiftInfo objects. Gifts the lookup does not return
		// keep their values and count in the number but not the amount.
		Integer giftNumber = 0;
		BigDecimal totalAmount = BigDecimal.ZERO;
		List<Pair<String, String>> conditionPairs = Lists.newArrayList();
		ProductSpecificationAndUnitPriceDto conditionQueryResult = null;
		for (GiftInfo giftInfo : giftInfos) {
			String specificationCode = giftInfo.getSpecificationCode();
			String unitCode = giftInfo.getUnitCode();
			Integer quantity = giftInfo.getQuantity();
			giftNumber = (giftNumber + quantity);
			Pair<String, String> pair = Pair.of(specificationCode, unitCode);
			conditionPairs.add(pair);
			// 根据产品编码列表查询出销售价格
			conditionQueryResult = this.productUnitAndPriceService.findPriceBySpecUnitPairList(conditionPairs);
		}
		if (conditionQueryResult == null) {
			return Pair.of(giftNumber, totalAmount);
		}
		for (GiftInfo giftInfo : giftInfos) {
			String specificationCode = giftInfo.getSpecificationCode();
			String unitCode = giftInfo.getUnitCode();
			ProductSpecificationAndUnitPriceDto codeAndUnitPrice = conditionQueryResult
					.getProductSpecificationAndUnitPriceDto(specificationCode, unitCode);
			if (codeAndUnitPrice == null) {
				continue;
			}
			// 商品名称没有注入
			giftInfo.setSpecificationName(codeAndUnitPrice.getProductSpecificationName());
			giftInfo.setUnitName(codeAndUnitPrice.getUnitName());
			BigDecimal unitPrice = codeAndUnitPrice.getSellingPrice();
			Integer quantity = giftInfo.getQuantity();
			giftInfo.setUnitPrice(unitPrice);
			// Subtotal is selling price times quantity at 4 decimals; for example 2.50 times 3
			// gives 7.5000.
			BigDecimal giftSubtotalAmount = unitPrice
					.multiply(new BigDecimal(quantity).setScale(4, RoundingMode.HALF_UP));
			totalAmount = totalAmount.add(giftSubtotalAmount);
			giftInfo.setSubtotalAmount(giftSubtotalAmount);
		}
		return Pair.of(giftNumber, totalAmount);
	}

	/**
	 * Runs the preview and then persists it, within one transaction when called through Spring's
	 * proxy. Returns null and persists nothing when there is no effective policy or no policy
	 * matched.
	 */
	@Override
	@Transactional
	public PolicyExecuteContext executePolicy(String relevanceCode, Set<PolicyConProduct> initPolicyProducts,
			List<GiftInfo> sourceGiftInfos, String tenantCode, String customerCode) {
		Validate.notBlank(relevanceCode, "外部单据编号必须传入，请检查!!");
		Map<String, GiftInfo> sourceGiftInfoMapping = Maps.newHashMap();
		if (!CollectionUtils.isEmpty(sourceGiftInfos)) {
			// 首先需要检查一下传入的赠品的数量到底是多少，是不是唯一的，如果存在不唯一的情况，那么就需要进行数量的合并操作
			for (GiftInfo sourceGiftInfo : sourceGiftInfos) {
				String code = sourceGiftInfo.getSpecificationCode();
				String unitCode = sourceGiftInfo.getUnitCode();
				Integer quantity = sourceGiftInfo.getQuantity();
				Validate.isTrue(!StringUtils.isAnyBlank(code, unitCode) && quantity != null,
						"在正式执行时，调用者传入了错误的参考赠品信息，请检查!!");
			}
			// Caller gifts sharing specificationCode_unitCode are summed into the first such
			// object, which changes the caller's list entry; for example two entries of 2 and 3
			// become 5.
			for (GiftInfo item : sourceGiftInfos) {
				String key = StringUtils
						.join(new String[] { item.getSpecificationCode(), "_", item.getUnitCode() });
				if (sourceGiftInfoMapping.containsKey(key) == false) {
					sourceGiftInfoMapping.put(key, item);
				} else {
					GiftInfo target = sourceGiftInfoMapping.get(key);
					if (target.getQuantity() != null && item.getQuantity() != null) {
						target.setQuantity(target.getQuantity() + item.getQuantity());
					}
					if (target.getSubtotalAmount() != null && item.getSubtotalAmount() != null) {
						target.setSubtotalAmount(target.getSubtotalAmount().add(item.getSubtotalAmount()));
					}
					sourceGiftInfoMapping.put(key, target);
				}
			}
		}
		PolicyExecuteContext context = this.preExecutePolicy(initPolicyProducts, tenantCode, customerCode);
		if (context == null) {
			return null;
		}
		List<GiftInfo> allGiftInfos = context.getTotalGiftInfos();
		// 对赠品量进行验证
		if (!CollectionUtils.isEmpty(allGiftInfos)) {
			// Gifts with zero computed quantity are skipped; every other computed gift must appear
			// among the caller's gifts with at least that quantity. For example computed 5 against
			// caller 4 fails, against 6 passes.
			for (GiftInfo targetGiftInfo : allGiftInfos) {
				String targetCode = targetGiftInfo.getSpecificationCode();
				String targetUnitCode = targetGiftInfo.getUnitCode();
				Integer tarQuantity = targetGiftInfo.getQuantity();
				if (tarQuantity.intValue() == 0) {
					continue;
				}
				String key = StringUtils.join(new String[] { targetCode, "_", targetUnitCode });
				GiftInfo sourceGift = sourceGiftInfoMapping.get(key);
				Validate.notNull(sourceGift, "在正式执行营销活动时，发现至少有一个营销活动的赠品信息被减少到了0，请检查!!");
				Validate.isTrue(tarQuantity <= sourceGift.getQuantity(),
						"在正式执行营销活动时，发现指定的赠品数量和单据最终标定的赠品数量不一致，请检查!!");
			}
		}
		// 进行数据的存储过程
		Map<String, PolicyConMatched> policyConMatching = context.getMatchedPolicyMapping();
		// A context with exclusions but no matched policy is not persisted and null is returned.
		if (CollectionUtils.isEmpty(policyConMatching)) {
			return null;
		}
		Collection<PolicyConMatched> policyConMatcheds = policyConMatching.values();
		boolean lastFlag = false;
		int index = 1;
		// Each matched policy is saved with its compose flag; lastFlag is true only for the final
		// one in the map's iteration order, so three matches give false, false, true.
		for (PolicyConMatched policyConMatchedItem : policyConMatcheds) {
			boolean compose = policyConMatchedItem.getSalePolicy().getCompose();
			if (index == policyConMatcheds.size()) {
				lastFlag = true;
			}
			this.salePolicyResultService.create(policyConMatchedItem, customerCode, relevanceCode, compose, lastFlag);
			index++;
		}
		return context;
	}

	/**
	 * <p>
	 * 计算两个单位之间的换算比例
	 * </p>
	 * 
	 * @param productSpecificationCode 转化的商品规则编码，也就是被转化单位的从属商品
	 * @param sourceUnitCode           被转化的单位编码
	 * @param targetUnitCode           指向转化的单位编码
	 * @return 返回的意义为，被转化单位 * 该返回值 = 目标商品单位
	 */
	private float transformationUnitRate(String productSpecificationCode, String sourceUnitCode,
			String targetUnitCode) {
		// Returns the factor that multiplies a quantity in the source unit to give the target
		// unit: source rate over target rate at 6 decimals HALF_UP, for example 12 over 1 gives 12
		// and 1 over 12 gives 0.083333. Blank inputs, equal units or a zero target rate give 1.
		if (StringUtils.isAnyBlank(productSpecificationCode, sourceUnitCode, targetUnitCode)) {
			// 如果对应的数据无法完整的获取到，那么只能按照100%的比例进行换算了
			return 1.0f;
		}
		if (StringUtils.equals(sourceUnitCode, targetUnitCode)) {
			return 1.0f;
		}
		BigDecimal sourceUnitRate = this.productSpecificationService.findConvertRate(productSpecificationCode,
				sourceUnitCode);
		BigDecimal targetUnitRate = this.productSpecificationService.findConvertRate(productSpecificationCode,
				targetUnitCode);
		if (targetUnitRate.floatValue() == 0.0f) {
			return 1.0f;
		}
		return sourceUnitRate.divide(targetUnitRate, 6, RoundingMode.HALF_UP).floatValue();
	}
}
