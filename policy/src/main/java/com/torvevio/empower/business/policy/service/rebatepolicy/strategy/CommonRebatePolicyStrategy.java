/*
 * Handles the general (type 1) rebate policy, where a bill pays part of its total from the
 * customer's rebate balance. preExecute only checks the bill total against the policy threshold
 * and returns the bill's products unchanged. execute finds the customer's rebate account and
 * rounds the requested discount to four decimals, writing it back into the result. It then
 * re-checks the threshold, bounds the discount between the policy minimum and the total times the
 * maximum ratio, and records one deduction detail against the account.
 */
package com.torvevio.empower.business.policy.service.rebatepolicy.strategy;

import com.torvevio.empower.business.policy.entity.RebateAccount;
import com.torvevio.empower.business.policy.entity.RebateAccountCommonDetails;
import com.torvevio.empower.business.policy.service.RebateAccountCommonDetailsService;
import com.torvevio.empower.business.policy.service.RebateAccountService;
import com.torvevio.empower.business.policy.service.rebatepolicy.RebatePolicyExecuteContext;
import com.torvevio.empower.business.policy.service.rebatepolicy.RebatePolicyStrategy;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillCon;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillConProduct;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillConResult;
import com.torvevio.empower.business.policy.vo.RebatePolicyVo;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 通用返利
 */
@Component("CommonRebatePolicyStrategy")
public class CommonRebatePolicyStrategy implements RebatePolicyStrategy {

    @Autowired
    private RebateAccountService rebateAccountService;

    @Autowired
    private RebateAccountCommonDetailsService rebateAccountCommonDetailsService;

    @Override
    public boolean policyMatched(RebatePolicyVo rebatePolicy) {
        // Matches only policy type 1; type 3 is taken by the product strategy.
        return rebatePolicy.getRebatePolicyType() == 1;
    }

    /**
     * 通用返利的前置处理，当前只做了验证
     */
    @Override
    public List<BillConProduct> preExecute(BillCon bill, RebatePolicyVo rebatePolicy) {
        BigDecimal totalAmount = bill.getTotalAmount();
        BigDecimal thresholdAmount = rebatePolicy.getThresholdAmount();
        Validate.notNull(totalAmount, "订单总金额不能为空，请检查");
        Validate.notNull(thresholdAmount, "订单商品价值的最低门槛不能为空，请检查");
        // Compared exactly, so a total equal to the threshold passes. A null total or
        // threshold fails the checks above first.
        Validate.isTrue(totalAmount.compareTo(thresholdAmount) >= 0, "单据金额未到达返利政策要求");
        // The bill's own product list is returned as is; no line is filtered or converted for this
        // policy type.
        return bill.getProducts();
    }

    /**
     * 通用返利的执行方法
     */
    @Override
    public void execute(RebatePolicyExecuteContext executeContext, BillCon bill, BillConResult billConResult, RebatePolicyVo rebatePolicy) {
        String billCode = bill.getCode();
        String customerCode = bill.getCustomerCode();
        RebateAccount rebateAccount = this.rebateAccountService.findByTenantCodeAndCustomerCode(customerCode);
        // A missing account stops execution here, before the discount is touched or anything is
        // recorded.
        Validate.notNull(rebateAccount, "未找到指定客户的返利账户，请检查!!");
        String rebatePolicyName = rebatePolicy.getRebatePolicyName();
        BigDecimal totalAmount = bill.getTotalAmount();
        BigDecimal discountAmount = billConResult.getDiscountAmount();
        // The positivity test goes through float, so a tiny amount like 0.00001 still passes and
        // the rounding below lifts it to 0.0001.
        Validate.isTrue(discountAmount != null && discountAmount.floatValue() > 0, "单据未正确设定通用返利的抵扣金额，请检查!!");
        discountAmount = discountAmount.setScale(4, RoundingMode.UP);
        // Writing the rounded amount back means the caller sees the same figure that is checked
        // and deducted below, e.g. 12.34561 becomes 12.3457.
        billConResult.setDiscountAmount(discountAmount);
        // 总金额验证
        BigDecimal thresholdAmount = rebatePolicy.getThresholdAmount();
        Validate.isTrue(totalAmount.compareTo(thresholdAmount) >= 0, "单据总金额[%s]不满足返利政策[%s]规定的最小总金额要求，不能进行返利，请检查!!", totalAmount.floatValue(), rebatePolicyName);
        // 抵扣金额验证
        BigDecimal maxTotalAmountRatio = rebatePolicy.getMaxTotalAmountRatio();
        // The cap is the total times the ratio, rounded up: total 1000 and ratio 0.15 give
        // 150.0000, so a discount of 150.0000 passes and 150.0001 fails.
        BigDecimal maxAmount = totalAmount.multiply(maxTotalAmountRatio).setScale(4, RoundingMode.UP);
        BigDecimal minAmount = rebatePolicy.getMinAmountRebate();
        Validate.isTrue(discountAmount.compareTo(maxAmount) <= 0, "单据抵扣金额[%s]，已经超出返利政策[%s]规定的单笔单据最大可抵扣的金额[%s]，请检查", discountAmount.floatValue(), rebatePolicyName, maxAmount.floatValue());
        // Both bounds are inclusive, so a discount equal to the minimum or to the cap is accepted.
        Validate.isTrue(discountAmount.compareTo(minAmount) >= 0, "单据抵扣金额[%s]，已经低于返利政策[%s]规定的单笔单据最小可抵扣的金额[%s]，请检查", discountAmount.floatValue(), rebatePolicyName, minAmount.floatValue());
        // 执行返利
        RebateAccountCommonDetails rebateAccountCommonDetail = new RebateAccountCommonDetails();
        rebateAccountCommonDetail.setDetailAmount(discountAmount);
        // Detail type -1 marks the entry as a deduction while the amount itself stays positive.
        rebateAccountCommonDetail.setDetailType(-1);
        rebateAccountCommonDetail.setRebateAccount(rebateAccount);
        // The bill code is kept as the relevance code, tying the deduction back to its bill.
        rebateAccountCommonDetail.setRelevanceCode(billCode);
        rebateAccountCommonDetail.setRemark(String.format("单据[%s]通用返利资金抵扣[%s]", billCode, discountAmount.floatValue()));
        rebateAccountCommonDetail.setTenantCode(TenantUtils.getTenantCode());
        // Creation happens only after every check above has passed, so no check can fail once the
        // detail exists.
        this.rebateAccountCommonDetailsService.create(rebateAccountCommonDetail);

    }
}
