/*
 * Handles the product (type 3) rebate policy, where the rebate is counted in product quantities
 * rather than money. preExecute keeps only bill lines whose specification appears in the policy
 * and converts each one in place into the policy's unit. It sums the converted quantities against
 * the policy's threshold number and throws a not-matched exception when the sum is short. execute
 * then writes one deduction detail per entry of the result's product results to the customer's
 * rebate account.
 */
package com.torvevio.empower.business.policy.service.rebatepolicy.strategy;

import com.torvevio.empower.business.policy.entity.RebateAccount;
import com.torvevio.empower.business.policy.entity.RebateAccountProductDetails;
import com.torvevio.empower.business.policy.service.RebateAccountProductDetailsService;
import com.torvevio.empower.business.policy.service.RebateAccountService;
import com.torvevio.empower.business.policy.service.rebatepolicy.RebatePolicyExecuteContext;
import com.torvevio.empower.business.policy.service.rebatepolicy.RebatePolicyStrategy;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillCon;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillConProduct;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillConProductResult;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillConResult;
import com.torvevio.empower.business.policy.service.rebatepolicy.exception.RebatePolicyNotMatchedException;
import com.torvevio.empower.business.policy.vo.RebatePolicyNotMatchedVo;
import com.torvevio.empower.business.policy.vo.RebatePolicyProductsVo;
import com.torvevio.empower.business.policy.vo.RebatePolicyVo;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 返利账户实物返利
 */
@Component("ProductRebatePolicyStrategy")
public class ProductRebatePolicyStrategy implements RebatePolicyStrategy {

    @Autowired
    private ProductSpecificationVoService productSpecificationVoService;

    @Autowired
    private RebateAccountService rebateAccountService;

    @Autowired
    private RebateAccountProductDetailsService rebateAccountProductDetailsService;

    @Override
    public boolean policyMatched(RebatePolicyVo rebatePolicy) {
        // Matches only policy type 3.
        return rebatePolicy.getRebatePolicyType() == 3;
    }

    /**
     * 实物返利的前置处理，查看实物转化后的数量
     */
    @Override
    public List<BillConProduct> preExecute(BillCon bill, RebatePolicyVo rebatePolicy) {
        //获取返利政策中商品信息
        Set<RebatePolicyProductsVo> rebatePolicyProducts = rebatePolicy.getProducts();
        // An empty or null policy product set is treated as a configuration error and throws. The
        // mapping below also throws IllegalStateException if two policy products share a
        // specification code.
        Validate.isTrue(!CollectionUtils.isEmpty(rebatePolicyProducts), "返利政策配置出现问题");
        //返利政策中的商品按规格编码映射
        Map<String, RebatePolicyProductsVo> rebatePolicyProductMapping = rebatePolicyProducts.stream().collect(Collectors.toMap(RebatePolicyProductsVo::getProductSpecificationCode, item -> item));
        //单据满足条件的实物总数量
        BigDecimal totalNumbers = BigDecimal.ZERO;
        //取单据商品
        List<BillConProduct> billProducts = bill.getProducts();
        List<BillConProduct> resultProducts = Lists.newArrayList();
        // The bill must carry products; an empty or null list fails here before any conversion.
        Validate.isTrue(!CollectionUtils.isEmpty(billProducts), "单据为传入本品信息");
        for (BillConProduct billConProductItem : billProducts) {
            String billProductSpecificationCode = billConProductItem.getProductSpecificationCode();
            String billUnitCode = billConProductItem.getUnitCode();
            BigDecimal billQuantity = billConProductItem.getQuantity();
            // This check runs before the policy lookup, so even a line the policy ignores must
            // have a positive quantity.
            Validate.isTrue(billQuantity != null && billQuantity.floatValue() > 0, "错误的单据本品数量信息，请检查!!");

            //只取单据中与返利政策配置相一致的商品信息
            RebatePolicyProductsVo rebatePolicyProduct = rebatePolicyProductMapping.get(billProductSpecificationCode);
            // Lines whose specification the policy does not list are left out of the result and
            // add nothing to the total.
            if (rebatePolicyProduct == null) {
                continue;
            }
            String productSpecificationCode = rebatePolicyProduct.getProductSpecificationCode();
            String unitCode = rebatePolicyProduct.getUnitCode();

            // Asks for the factor that converts the bill line's unit into the policy's unit for
            // this specification.
            float unitRate = this.productSpecificationVoService.transformationUnitRate(
                    productSpecificationCode, billUnitCode, unitCode);
            // A zero or negative factor gives no usable conversion, so the line is skipped like an
            // unlisted one.
            if (unitRate <= 0) {
                continue;
            }
            // The objects in the bill's product list are changed in place: the unit becomes the
            // policy unit and, below, the quantity becomes the converted amount, so the bill holds
            // the converted values too.
            billConProductItem.setUnitRate(unitRate);
            billConProductItem.setUnitCode(unitCode);
            resultProducts.add(billConProductItem);
            //转化得到的实际数量
            BigDecimal realNumber = billQuantity.multiply(new BigDecimal(unitRate)).setScale(2, RoundingMode.HALF_UP);
            // The converted quantity is rounded half up to two places, e.g. quantity 3 at rate 12
            // gives 36.00.
            billConProductItem.setQuantity(realNumber);
            totalNumbers = totalNumbers.add(realNumber);
        }
        // Reaching the threshold exactly is enough: threshold 100 and a converted total of 100.00
        // return the matched lines.
        if (rebatePolicy.getThresholdNumber().compareTo(totalNumbers) <= 0) {
            return resultProducts;
        }
        RebatePolicyNotMatchedVo rebatePolicyNotMatched = new RebatePolicyNotMatchedVo();
        rebatePolicyNotMatched.setMessage("品牌商品总数量未达到返利门槛");
        rebatePolicyNotMatched.setRebatePolicy(rebatePolicy);
        // Falling short throws an exception carrying the policy. This includes the case where no
        // line matched and the total stayed zero.
        throw new RebatePolicyNotMatchedException(rebatePolicyNotMatched);
    }

    /**
     * 实物返利的执行函数
     */
    @Override
    public void execute(RebatePolicyExecuteContext executeContext, BillCon bill, BillConResult billConResult, RebatePolicyVo rebatePolicy) {
        String billCode = bill.getCode();
        String customerCode = bill.getCustomerCode();
        RebateAccount rebateAccount = this.rebateAccountService.findByTenantCodeAndCustomerCode(customerCode);
        // A missing account stops execution before any detail is created.
        Validate.notNull(rebateAccount, "未找到指定客户的返利账户，请检查!!");
        //返利明细构造处理
        List<BillConProduct> billProducts = bill.getProducts();
        BigDecimal totalNumber = BigDecimal.ZERO;
        for (BillConProduct billConProduct : billProducts) {
            totalNumber = totalNumber.add(billConProduct.getQuantity());
        }
        //获取匹配到的返利政策信息
        List<BillConProductResult> billConProductResults = billConResult.getProductResutls();
        // Product results must be set; each entry becomes exactly one detail record, in list
        // order.
        Validate.isTrue(!CollectionUtils.isEmpty(billConProductResults), "未找到指定的返利设定，请检查!!");
        for (BillConProductResult billConProductResult : billConProductResults) {
            String productCode = billConProductResult.getProductCode();
            String productSpecificationCode = billConProductResult.getProductSpecificationCode();
            String unitCode = billConProductResult.getUnitCode();
            BigDecimal quantity = billConProductResult.getQuantity();
            RebateAccountProductDetails rebateAccountProductDetail = new RebateAccountProductDetails();
            // intValue drops the fraction, so a result quantity of 2.75 is recorded as 2.
            rebateAccountProductDetail.setDetailNumber(quantity.intValue());
            // Type -1 marks a deduction, the same type the general strategy uses.
            rebateAccountProductDetail.setDetailType(-1);
            rebateAccountProductDetail.setProductCode(productCode);
            rebateAccountProductDetail.setProductSpecificationCode(productSpecificationCode);
            rebateAccountProductDetail.setUnitCode(unitCode);
            rebateAccountProductDetail.setRebateAccount(rebateAccount);
            rebateAccountProductDetail.setRelevanceCode(billCode);
            rebateAccountProductDetail.setRemark(String.format("单据[%s]实物返利抵扣", billCode));
            rebateAccountProductDetail.setTenantCode(TenantUtils.getTenantCode());
            // One create call is made per product result, inside the loop.
            this.rebateAccountProductDetailsService.create(rebateAccountProductDetail);
        }
    }
}
