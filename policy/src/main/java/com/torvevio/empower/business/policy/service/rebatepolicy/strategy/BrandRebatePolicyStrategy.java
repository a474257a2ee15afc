/*
 * Handles brand-specific rebate funds for policies of type 2. preExecute returns the bill products
 * of the first brand, in the order the brand service returns them, whose summed subtotals reach
 * the policy threshold; otherwise it throws RebatePolicyNotMatchedException. execute takes the
 * products the context holds for the policy code. It checks the bill's requested discount against
 * the threshold, the maximum ratio of those products' total and the minimum deduction. Only after
 * all checks pass does it create a brand detail on the customer's rebate account.
 */
package com.torvevio.empower.business.policy.service.rebatepolicy.strategy;

import com.torvevio.empower.business.policy.entity.RebateAccount;
import com.torvevio.empower.business.policy.entity.RebateAccountBrandDetails;
import com.torvevio.empower.business.policy.service.RebateAccountBrandDetailsService;
import com.torvevio.empower.business.policy.service.RebateAccountService;
import com.torvevio.empower.business.policy.service.rebatepolicy.RebatePolicyExecuteContext;
import com.torvevio.empower.business.policy.service.rebatepolicy.RebatePolicyStrategy;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillCon;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillConProduct;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillConResult;
import com.torvevio.empower.business.policy.service.rebatepolicy.exception.RebatePolicyNotMatchedException;
import com.torvevio.empower.business.policy.vo.RebatePolicyNotMatchedVo;
import com.torvevio.empower.business.policy.vo.RebatePolicyVo;
import com.torvevio.empower.business.product.entity.ProductBrand;
import com.torvevio.empower.business.product.service.ProductBrandService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 品牌专用返利资金策略的处理
 *
 */
@Component("BrandRebatePolicyStrategy")
public class BrandRebatePolicyStrategy implements RebatePolicyStrategy {
    @Autowired
    private ProductBrandService productBrandService;

    @Autowired
    private RebateAccountService rebateAccountService;

    @Autowired
    private RebateAccountBrandDetailsService rebateAccountBrandDetailsService;

    @Override
    public boolean policyMatched(RebatePolicyVo rebatePolicy) {
        return rebatePolicy.getRebatePolicyType() == 2;
    }

    @Override
    public List<BillConProduct> preExecute(BillCon bill, RebatePolicyVo rebatePolicy) {
        // 获取返利政策的配置属性中返利产品的所属品牌，配置属性为逗号分隔的品牌编号
        String classifications = rebatePolicy.getClassifications();
        // Classifications must hold comma-separated brand codes; a blank value fails here, before
        // any lookup.
        Validate.notBlank(classifications, "返利政策配置出现问题");

        // 获取对应品牌集合
        String[] brandCodes = classifications.split(",");
        List<ProductBrand> productBrands = productBrandService.findByCodeList(Lists.newArrayList(brandCodes));
        // When none of the codes exists, the policy is treated as misconfigured: the caller gets
        // IllegalArgumentException, not RebatePolicyNotMatchedException.
        Validate.isTrue(!CollectionUtils.isEmpty(productBrands), "返利政策配置出现问题");

        // 获取订单中的所有产品
        List<BillConProduct> billConProducts = bill.getProducts();
        Validate.isTrue(!CollectionUtils.isEmpty(billConProducts), "返利政策配置出现问题");

        // Grouping by brand code lets each configured brand find its products in one lookup.
        // Collectors.groupingBy throws NullPointerException if a product's brand code is null.
        Map<String, List<BillConProduct>> billConProductMapping = billConProducts.stream()
                .collect(Collectors.groupingBy(BillConProduct::getBrandCode));

        // 开始遍历所有指定的品牌
        for (ProductBrand productBrandItem : productBrands) {
            // The total restarts at zero for each brand, so amounts of different brands are never
            // added together.
            BigDecimal subTotalAmount = BigDecimal.ZERO;
            // 判断当前品牌是否属于订单中的品牌
            List<BillConProduct> billConProductItems = billConProductMapping.get(productBrandItem.getBrandCode());

            if (CollectionUtils.isEmpty(billConProductItems)) {
                continue;
            }

            // 开始获取匹配品牌的订单金额，只要累加到某一品牌时满足门槛，即可返回该订单商品
            for (BillConProduct billConProduct : billConProductItems) {
                BigDecimal subtotalAmount = billConProduct.getSubtotalAmount();
                subTotalAmount = subTotalAmount.add(subtotalAmount);
            }

            // The comparison is exact, and a total equal to the threshold passes.
            if (rebatePolicy.getThresholdAmount().compareTo(subTotalAmount) <= 0) {
                // Example: with threshold 1000 and brand products with subtotals 600 and 400, the
                // total is 1000, so this brand's two products are returned and later brands are
                // not checked.
                return billConProductItems;
            }
        }

        // Reached when no brand reaches the threshold, including when the bill holds none of the
        // configured brands.
        RebatePolicyNotMatchedVo rebatePolicyNotMatched = new RebatePolicyNotMatchedVo();

        rebatePolicyNotMatched.setMessage("品牌商品总金额未达到返利门槛");
        rebatePolicyNotMatched.setRebatePolicy(rebatePolicy);

        throw new RebatePolicyNotMatchedException(rebatePolicyNotMatched);
    }

    @Override
    public void execute(RebatePolicyExecuteContext executeContext, BillCon bill, BillConResult billConResult, RebatePolicyVo rebatePolicy) {
        // 获取返利政策的配置属性中返利产品的所属品牌，配置属性为逗号分隔的品牌编号
        String classifications = rebatePolicy.getClassifications();

        // 获取对应品牌集合
        String[] brandCodes = classifications.split(",");
        List<ProductBrand> productBrands = productBrandService.findByCodeList(Lists.newArrayList(brandCodes));

        String billCode = bill.getCode();
        String customerCode = bill.getCustomerCode();
        // The account is looked up with the bill's customer code. A missing account stops
        // execution before anything is written.
        RebateAccount rebateAccount = rebateAccountService.findByTenantCodeAndCustomerCode(customerCode);

        Validate.notNull(rebateAccount, "未找到指定客户的返利账户，请检查!!");

        String rebatePolicyName = rebatePolicy.getRebatePolicyName();
        String rebatePolicyCode = rebatePolicy.getRebatePolicyCode();

        BigDecimal discountAmount = billConResult.getDiscountAmount();
        // A null, zero or negative requested discount is rejected before any rounding.
        Validate.isTrue(discountAmount != null && discountAmount.floatValue() > 0, "单据未正确设定品牌返利的抵扣金额，请检查!!");
        // 抵扣金额保留四位小数，向上进位
        discountAmount = discountAmount.setScale(4, RoundingMode.UP);
        // Writing the rounded value back keeps the caller's result equal to the figure that is
        // checked and booked. For example, 12.34561 becomes 12.3457.
        billConResult.setDiscountAmount(discountAmount);

        // 从匹配结果中获取该政策对应的产品
        Map<String, List<BillConProduct>> matchedPolicyProducts = executeContext.getMatchedPolicyProducts();
        // These are the products the context holds for this policy code, stored through
        // addMatchedPolicyProducts. An empty or missing list fails the next check.
        List<BillConProduct> billConProducts = matchedPolicyProducts.get(rebatePolicyCode);

        Validate.isTrue(!CollectionUtils.isEmpty(billConProducts), "未找到指定的返利设定，请检查!!");

        BigDecimal totalAmount = BigDecimal.ZERO;
        // 累加所属品牌的订单总额
        for (BillConProduct billConProduct : billConProducts) {
            // A null subtotal counts as zero here, so a product without an amount does not stop
            // the sum.
            BigDecimal subtotalAmount = billConProduct.getSubtotalAmount() == null ? BigDecimal.ZERO : billConProduct.getSubtotalAmount();
            totalAmount = totalAmount.add(subtotalAmount);
        }

        // 判断是否满足基本的条件
        BigDecimal thresholdAmount = rebatePolicy.getThresholdAmount();
        // The threshold is checked again against the stored products, so execute also rejects a
        // context whose products fall short.
        Validate.isTrue(totalAmount.compareTo(thresholdAmount) >= 0, "品牌下本品总金额[%s]不满足返利政策[%s]规定的品牌最小总金额要求，不能进行返利，请检查!!", totalAmount
                .floatValue(), rebatePolicyName);

        // 按总金额的最大可返利占比计算最大可抵扣金额
        BigDecimal maxTotalAmountRatio = rebatePolicy.getMaxTotalAmountRatio();
        // Example: a total of 2000 and a ratio of 0.1 give a maximum deduction of 200.0000,
        // rounded up at the fourth decimal in the same way as the discount.
        BigDecimal maxAmount = totalAmount.multiply(maxTotalAmountRatio).setScale(4, RoundingMode.UP);

        // 判断抵扣金额是否满足最大比例和最低返利基数的要求
        BigDecimal minAmount = rebatePolicy.getMinAmountRebate();
        // Both bounds are inclusive. With a maximum of 200 and a minimum of 50, a discount of 200
        // or 50 passes, and 200.0001 fails.
        Validate.isTrue(discountAmount.compareTo(maxAmount) <= 0, "单据抵扣品牌金额[%s]，已经超出返利政策[%s]规定的单笔单据中品牌最大可抵扣的金额[%s]，请检查", discountAmount
                .floatValue(), rebatePolicyName, maxAmount.floatValue());
        Validate.isTrue(discountAmount.compareTo(minAmount) >= 0, "单据抵扣品牌金额[%s]，已经低于返利政策[%s]规定的单笔单据中品牌最小可抵扣的金额[%s]，请检查",
                discountAmount.floatValue(), rebatePolicyName, minAmount.floatValue());

        // The deduction is recorded under the brand of the matched products.
        String brandCode = billConProducts.get(0).getBrandCode();

        RebateAccountBrandDetails rebateAccountBrandDetail = new RebateAccountBrandDetails();

        rebateAccountBrandDetail.setBrandCode(brandCode);
        rebateAccountBrandDetail.setDetailAmount(discountAmount);
        // The detail is stored with type -1 and the positive rounded discount as its amount, and
        // the relevance code links it back to the bill.
        rebateAccountBrandDetail.setDetailType(-1);
        rebateAccountBrandDetail.setRebateAccount(rebateAccount);
        rebateAccountBrandDetail.setRelevanceCode(billCode);
        rebateAccountBrandDetail.setRemark(String.format("单据[%s]品牌专用返利资金抵扣[%s]", billCode, discountAmount.floatValue()));
        // The tenant comes from TenantUtils, not from the execution context's tenant code.
        rebateAccountBrandDetail.setTenantCode(TenantUtils.getTenantCode());

        // This is the only write in the strategy, and every validation above runs first, so a
        // rejected discount leaves the account unchanged.
        this.rebateAccountBrandDetailsService.create(rebateAccountBrandDetail);
    }
}
