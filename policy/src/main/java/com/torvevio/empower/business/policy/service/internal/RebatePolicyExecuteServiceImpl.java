/*
 * Computes rebates for a dealer bill in two passes. preExecutePolicy runs a trial pass: it offers
 * each of the customer's effective policies to every RebatePolicyStrategy bean, and each matching
 * strategy claims bill products for its policy. Failures are recorded as excluded policies in a
 * RebatePolicyExecuteContext. executePolicy checks each submitted BillConResult against the
 * policies loaded with the true flag, reruns the trial pass without streamlining, lets the
 * matching strategies execute each result, and totals the amounts and physical rebate products
 * into the same context. Both entry points call validateBillCon first, and preExecute relies on
 * those checks.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.torvevio.empower.business.policy.entity.RebateAccount;
import com.torvevio.empower.business.policy.service.RebateAccountService;
import com.torvevio.empower.business.policy.service.RebatePolicyExecuteService;
import com.torvevio.empower.business.policy.service.RebatePolicyVoService;
import com.torvevio.empower.business.policy.service.rebatepolicy.RebatePolicyExecuteContext;
import com.torvevio.empower.business.policy.service.rebatepolicy.RebatePolicyStrategy;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillCon;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillConProduct;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillConProductResult;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillConResult;
import com.torvevio.empower.business.policy.service.rebatepolicy.exception.RebatePolicyNotMatchedException;
import com.torvevio.empower.business.policy.vo.RebatePolicyNotMatchedVo;
import com.torvevio.empower.business.policy.vo.RebatePolicyVo;
import com.torvevio.empower.business.product.dto.ProductSpecificationAndUnitDto;
import com.torvevio.empower.business.product.service.ProductActionService;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Policy handling is handed to the injected strategies, so a new kind of policy is supported by a
 * RebatePolicyStrategy bean whose policyMatched accepts it.
 */
@Service("RebatePolicyExecuteServiceImpl")
public class RebatePolicyExecuteServiceImpl implements RebatePolicyExecuteService {

    @Autowired
    private RebatePolicyVoService rebatePolicyVoService;
    /**
     * Used only by validateBillCon, to require that the customer has a rebate account.
     */
    @Autowired
    private RebateAccountService rebateAccountService;
    /**
     * Holds every strategy bean. Both passes ask each one in list order, so more than one strategy
     * may act on the same policy.
     */
    @Autowired(required = false)
    private List<RebatePolicyStrategy> rebatePolicyStrategys;

    @Autowired
    private ProductActionService productActionService;

    /**
     * Not called here. It is only handed to each new RebatePolicyExecuteContext.
     */
    @Autowired
    private NebulaToolkitService nebulaToolkitService;


    /**
     * 针对经销商单据进行返利政策预计算
     *
     * @param bill       经销商单据
     * @param tenantCode 租户编号
     * @return
     */
    @Override
    public RebatePolicyExecuteContext preExecutePolicy(BillCon bill, String tenantCode) {
        // Validation runs before any policy lookup. Validate reports a null as
        // NullPointerException and a blank or false check as IllegalArgumentException, each with a
        // message built from the event text.
        this.validateBillCon(bill, tenantCode);
        String customerCode = bill.getCustomerCode();
        // The customer code comes from the bill itself. true asks preExecute to streamline the
        // context before returning it.
        return this.preExecute(bill, tenantCode, customerCode, true);
    }

    /**
     * 进行返利计算的预计算执行
     *
     * @param bill                经销商单据
     * @param tenantCode          tenantCode租户编号
     * @param customerCode        客户编号
     * @param streamlining        true: 精简执行结果 false: 直接返回执行结果
     * @return
     */
    private RebatePolicyExecuteContext preExecute(BillCon bill, String tenantCode, String customerCode, boolean streamlining) {
        //获取当前客户的返利政策
        Set<RebatePolicyVo> initRebatePolicys = rebatePolicyVoService.findDetailsByEffectiveAndCustomerCode(tenantCode, false, customerCode);
        // The policies are loaded with the false flag, while executePolicy loads its own set with
        // true. With no policies, null is returned instead of an empty context, so callers must
        // handle null.
        if (CollectionUtils.isEmpty(initRebatePolicys)) {
            return null;
        }

        // Every bill product starts out unclaimed in a map keyed by specification code. Duplicate
        // codes would make Collectors.toMap throw, and validateBillCon has already rejected them.
        RebatePolicyExecuteContext rebatePolicyExecuteContext = new RebatePolicyExecuteContext(initRebatePolicys, bill, tenantCode, customerCode, nebulaToolkitService);
        //当前单据下，将要执行的返利政策预计算结果Map<Policy>
        Map<String, RebatePolicyVo> matchedPolicyMapping = Maps.newLinkedHashMap();
        //返利政策编号与其匹配的执行策略
        Map<String, RebatePolicyStrategy> matchedRebatePolicyStrategy = Maps.newLinkedHashMap();

        //精简本品参数
        Map<String, BillConProduct> realRemainingPolicyProducts = bill.getProducts().stream().collect(Collectors.toMap(BillConProduct::getProductSpecificationCode, item -> item));
        //遍历所有有效的返利政策，找到适用于当前单据的返利政策，并找到对应的执行策略进行预计算
        for (RebatePolicyVo rebatePolicy : initRebatePolicys) {
            // Each policy is offered to every strategy, not only to the first match. If two
            // strategies match one policy, both run preExecute against the same bill.
            for (RebatePolicyStrategy rebatePolicyStrategy : rebatePolicyStrategys) {
                //如果当前兑现政策就会匹配执行 进行预计算
                if (rebatePolicyStrategy.policyMatched(rebatePolicy)) {
                    matchedRebatePolicyStrategy.put(rebatePolicy.getRebatePolicyCode(), rebatePolicyStrategy);
                    try {
                        // The strategy returns the bill products its policy applies to. An empty
                        // or null list leaves the policy out of matchedPolicyMapping without
                        // recording it as excluded.
                        List<BillConProduct> billConProducts = rebatePolicyStrategy.preExecute(bill, rebatePolicy);
                        // Claimed products leave the remaining map, so a product claimed by any
                        // policy never ends up among the excluded products. For example, with
                        // products A, B and C and one policy claiming A and C, only B is left.
                        if (!CollectionUtils.isEmpty(billConProducts)) {
                            //从未匹配进行剔除
                            billConProducts.stream().forEach(item -> realRemainingPolicyProducts.remove(item.getProductSpecificationCode()));
                            //进行预计算 添加政策商品结果
                            rebatePolicyExecuteContext.addMatchedPolicyProducts(rebatePolicy.getRebatePolicyCode(), billConProducts);
                            //进行预计算 添加政策匹配结果
                            matchedPolicyMapping.put(rebatePolicy.getRebatePolicyCode(), rebatePolicy);
                        }
                    } catch (RuntimeException e) {
                        // This exception carries its own reason object. The continue only moves on
                        // to the next strategy for the same policy.
                        if (e instanceof RebatePolicyNotMatchedException) {
                            RebatePolicyNotMatchedException rebatePolicyNotMatchedException = (RebatePolicyNotMatchedException) e;
                            rebatePolicyExecuteContext.addExcludedPolicy(rebatePolicy, rebatePolicyNotMatchedException.getNotMatchedVo());
                            continue;
                        }
                        // Any other runtime failure also excludes the policy instead of aborting
                        // the pass, and only the exception message is kept as the reason.
                        RebatePolicyNotMatchedVo notMatchedVo = new RebatePolicyNotMatchedVo();
                        notMatchedVo.setMessage(e.getMessage());
                        rebatePolicyExecuteContext.addExcludedPolicy(rebatePolicy, notMatchedVo);
                    }
                }
            }
        }
        //封装上下文中未匹配的商品参数
        rebatePolicyExecuteContext.setExcludedPolicyProducts(Lists.newArrayList(realRemainingPolicyProducts.values()));
        //封装上下文中匹配的政策
        rebatePolicyExecuteContext.setMatchedPolicyMapping(matchedPolicyMapping);
        //精简预执行结果
        if (streamlining) {
            // executePolicy passes false here and calls streamlining itself, after its strategies
            // have executed.
            rebatePolicyExecuteContext.streamlining();
        }
        return rebatePolicyExecuteContext;
    }

    /**
     * 验证构造的bill对象
     *
     * @param bill
     * @param tenantCode
     */
    private void validateBillCon(BillCon bill, String tenantCode) {
        // Shared by both entry points. Every failed check throws at once, so the first broken rule
        // decides the message.
        String onEvent = "进行返利政策计算时";
        Validate.notBlank(tenantCode, onEvent + "，经销商编号必须传入");

        String customerCode = bill.getCustomerCode();

        // The customer must already have a rebate account. The lookup receives only the customer
        // code.
        RebateAccount rebateAccount = this.rebateAccountService.findByTenantCodeAndCustomerCode(customerCode);
        Validate.notNull(rebateAccount, onEvent + "，未找到指定客户的返利账户，请检查!!");

        Validate.notBlank(customerCode, onEvent + "，客户编号必须传入");

        Validate.notNull(bill, onEvent + "，单据信息必须传入");

        List<BillConProduct> billConProducts = bill.getProducts();
        Validate.isTrue(!CollectionUtils.isEmpty(billConProducts), onEvent + "，单据本品信息必须传入");

        // Each product needs a specification code, a brand, a unit, a quantity and a subtotal. A
        // subtotal of exactly zero passes the check below.
        for (BillConProduct billConProduct : billConProducts) {
            String productSpecificationCode = billConProduct.getProductSpecificationCode();
            Validate.notBlank(productSpecificationCode, onEvent + "，商品规格编号必须传入");
            String brandCode = billConProduct.getBrandCode();
            Validate.notBlank(brandCode, onEvent + "，商品品牌信息必须传入");
            String unitCode = billConProduct.getUnitCode();
            Validate.notBlank(unitCode, onEvent + "，商品单位编号信息必须传入");
            BigDecimal quantity = billConProduct.getQuantity();
            Validate.notNull(quantity, onEvent + "，商品数量必须传入");
            BigDecimal subtotalAmount = billConProduct.getSubtotalAmount();
            Validate.notNull(subtotalAmount, onEvent + "，商品小计金额必须传入");
            Validate.isTrue(subtotalAmount.floatValue() >= 0, onEvent + "，商品小计金额必须大于0");
        }
        // Groups the products by specification code and counts the groups with more than one
        // entry. For codes A, B, A, group A has two entries, so the count is 1 and the bill is
        // rejected.
        long mappingCount = billConProducts.stream().collect(Collectors.groupingBy(BillConProduct::getProductSpecificationCode)).values().stream().filter(item -> item.size() > 1).count();
        Validate.isTrue(mappingCount == 0, onEvent + "，不能传入相同商品规格编码的重复信息，请检查!!");
    }

    /**
     * 针对经销商单据进行返利计算
     *
     * @param bill       经销商单据
     * @param tenantCode 租户编号
     * @return
     */
    @Override
    @Transactional
    public RebatePolicyExecuteContext executePolicy(BillCon bill, String tenantCode) {
        // A bill with no BillConResult entries returns null after validation, before any policy is
        // loaded.
        this.validateBillCon(bill, tenantCode);
        String customerCode = bill.getCustomerCode();
        List<BillConResult> billConResults = bill.getBillResults();
        if (CollectionUtils.isEmpty(billConResults)) {
            return null;
        }
        String billCode = bill.getCode();
        // Execution also needs a bill code and a total amount above zero, which the trial pass
        // does not require.
        Validate.notBlank(billCode, "进行单据返利计算时，未找到单据业务编号，请检查!!");

        BigDecimal billTotalAmount = bill.getTotalAmount();
        Validate.notNull(billTotalAmount, "进行单据返利计算时，未传入单据总金额，请检查!!");
        Validate.isTrue(billTotalAmount.floatValue() > 0, "进行单据返利计算时，传入的单据总金额必须大于0，请检查!!");

        // These true-flag policies are the set that every submitted result must name. The trial
        // pass below still runs on the false-flag set.
        Set<RebatePolicyVo> processingRebatePolicys = rebatePolicyVoService.findDetailsByEffectiveAndCustomerCode(tenantCode, true, customerCode);
        Validate.isTrue(!CollectionUtils.isEmpty(processingRebatePolicys), "进行单据返利计算时，未找到当前客户任何正在执行的返利政策，请重新确认单据!");
        // Collectors.toMap throws IllegalStateException if two of these policies share a code.
        Map<String, RebatePolicyVo> processingRebatePolicyMapping = processingRebatePolicys.stream().collect(Collectors.toMap(RebatePolicyVo::getRebatePolicyCode, item -> item));
        //校验传入的单据是否正确
        validateBillConResult(billConResults, processingRebatePolicyMapping);
        //获取进行中返利政策的预计算结果
        RebatePolicyExecuteContext executeContext = this.preExecute(bill, tenantCode, customerCode, false);

        // preExecute returns null only when the false-flag set is empty, even though the true-flag
        // set here was not.
        Validate.notNull(executeContext, "返利政策已全部过期，请重新确认单据!");

        //进行返利结果的汇总
        //返利金额
        BigDecimal resultDiscountAmount = BigDecimal.ZERO;
        //实物返利商品列表
        Set<BillConProductResult> resultProducts = Sets.newLinkedHashSet();

        List<BillConResult> billResults = bill.getBillResults();
        if (CollectionUtils.isEmpty(billResults)) {
            return executeContext;
        }

        //当前单据能够执行的返利政策列表
        Map<String, RebatePolicyVo> matchedPolicyMapping = executeContext.getMatchedPolicyMapping();
        Map<String, List<BillConProduct>> matchedPolicyProductsMapping = executeContext.getMatchedPolicyProducts();
        // This passes if either map has entries. A result whose policy claimed nothing still fails
        // in the loop below.
        Validate.isTrue(!CollectionUtils.isEmpty(matchedPolicyMapping) || !CollectionUtils.isEmpty(matchedPolicyProductsMapping), "进行单据返利计算时，没有发现任何已匹配的返利政策，请检查!!");

        for (BillConResult billConResult : billResults) {
            //这里的key就是返利政策的编码
            String billResultRebatePolicyCode = billConResult.getRebatePolicyCode();
            // matchedPolicyMapping holds only the policies whose strategy returned products in the
            // trial pass. A result naming a current policy that claimed nothing fails here, with
            // its code in the message.
            RebatePolicyVo matchedRebatePolicy = matchedPolicyMapping.get(billResultRebatePolicyCode);
            Validate.notNull(matchedRebatePolicy, "进行单据返利计算时，未发现设定的返利编号[%s]有对应匹配的返利政策，请检查!!", billResultRebatePolicyCode);

            //交由匹配的执行策略进行返利计算
            for (RebatePolicyStrategy rebatePolicyStrategy : rebatePolicyStrategys) {
                // As in the trial pass, every matching strategy executes. Each one receives the
                // shared context, the bill and this result.
                if (rebatePolicyStrategy.policyMatched(matchedRebatePolicy)) {
                    rebatePolicyStrategy.execute(executeContext, bill, billConResult, matchedRebatePolicy);
                }
            }
            //根据不同的返利政策类型，进行不用的处理
            if (matchedRebatePolicy.getRebatePolicyType() == 1 || matchedRebatePolicy.getRebatePolicyType() == 2) {
                //统计返利金额
                resultDiscountAmount = resultDiscountAmount.add(billConResult.getDiscountAmount());
            } else if (matchedRebatePolicy.getRebatePolicyType() == 3) {
                //统计实物返利商品
                List<BillConProductResult> productResutls = billConResult.getProductResutls();
                // Type 3 products go into a linked set, which keeps first-seen order and drops
                // entries equal to ones already added. Policy types other than 1, 2 and 3 add
                // nothing to either total.
                if (!CollectionUtils.isEmpty(productResutls)) {
                    resultProducts.addAll(productResutls);
                }
            }
        }

        // The amount is the sum of the discount amounts of the type 1 and 2 results, read after
        // the strategies have run. For example, results of 10.00 and 5.50 give 15.50, and the sum
        // stays ZERO with only type 3 results.
        executeContext.setResultDiscountAmount(resultDiscountAmount);
        executeContext.setResultProducts(resultProducts);
        // Streamlining happens only now, after every strategy has executed against the full
        // context.
        executeContext.streamlining();
        return executeContext;
    }


    /**
     * 校验 BillConResult
     *
     * @param billConResults
     */
    private void validateBillConResult(List<BillConResult> billConResults, Map<String, RebatePolicyVo> processingRebatePolicyMapping) {
        // Every submitted result is checked before the trial pass runs, so one bad entry fails the
        // whole call. Types 1 and 2 need an amount, type 3 needs product lines, and other types
        // are only checked for existence.
        for (BillConResult billConResultItem : billConResults) {
            String rebatePolicyCode = billConResultItem.getRebatePolicyCode();
            Validate.notBlank(rebatePolicyCode, "进行单据返利计算时，返利政策业务编号必须传入!!");
            RebatePolicyVo cRebatePolicy = processingRebatePolicyMapping.get(rebatePolicyCode);
            // A result naming a policy that is missing from the true-flag set fails here.
            Validate.notNull(cRebatePolicy, "返利政策[%s]已过期或不存在，请重新确认单据!!", rebatePolicyCode);
            Integer rebatePolicyType = cRebatePolicy.getRebatePolicyType();
            if (rebatePolicyType == 1 || rebatePolicyType == 2) {
                BigDecimal discountAmount = billConResultItem.getDiscountAmount();
                // The && stops a null amount before floatValue is called, so both null and
                // non-positive amounts fail with the same message.
                Validate.isTrue(discountAmount != null && discountAmount.floatValue() > 0, "进行返利计算时，返利金额必须填写大于0的值!");
            } else if (rebatePolicyType == 3) {
                List<BillConProductResult> billConProducts = billConResultItem.getProductResutls();
                Validate.isTrue(!CollectionUtils.isEmpty(billConProducts), "进行返利计算时，实物返利数量必须填写大于0的值！");
                // Each line's (specification code, unit code) pair is collected so that all lines
                // of this result go to the product service in one call.
                List<Pair<String, String>> pairList = Lists.newArrayList();
                for (BillConProductResult billConProduct : billConProducts) {
                    String poroductSpecificationCode = billConProduct.getProductSpecificationCode();
                    Validate.notBlank(poroductSpecificationCode, "进行返利计算时，实物返利信息中至少一项物资没有填写商品规格编号!");
                    BigDecimal quantity = billConProduct.getQuantity();
                    Validate.notNull(quantity, "进行返利计算时，实物返利信息中至少一项物资没有填写返利数量!");
                    Validate.isTrue(quantity.floatValue() > 0, "行返利计算时，实物返利信息中至少一项物资填写的数量不正确（只能大于0!）");
                    String unitCode = billConProduct.getUnitCode();
                    Validate.notBlank(unitCode, "进行返利计算时，实物返利信息中至少一项物资单位信息没有传入!");
                    Pair<String, String> pair = Pair.of(poroductSpecificationCode, unitCode);
                    pairList.add(pair);
                }
                ProductSpecificationAndUnitDto productSpecificationAndUnit = this.productActionService.findSpecNameAndUnitName(pairList);
                Validate.notNull(productSpecificationAndUnit, "进行返利计算时，实物返利信息中没有任何正确的商品规格信息!!");
                // The call only has to return an object whose hasContent flag is true. That single
                // flag covers the whole list of pairs.
                Validate.isTrue(productSpecificationAndUnit.getHasContent(), "进行返利计算时，实物返利信息中没有任何正确的商品规格信息!!");
            }
        }
    }
}
