/*
 * Builds the product list for a decoration product block, limited to the current tenant's on-shelf
 * products and optionally to one category. Products are fetched as the first page of
 * ProductVoService results, sized by displayNum or 20 when it is null. Guests get each product's
 * base-unit selling price copied onto the product. Customers are first limited to the
 * specifications they may buy, and the discount handler then overwrites unit prices with
 * discounted ones. In both cases the page content is sorted by base-unit price.
 */
package com.torvevio.empower.business.decoration.service.internal;

import com.torvevio.empower.business.allowable.service.CustomerBuyableProductService;
import com.torvevio.empower.business.decoration.service.DecorationProductVoService;
import com.torvevio.empower.business.product.common.aspect.LabelPreferentialItems;
import com.torvevio.empower.business.product.dto.DiscountResultDto;
import com.torvevio.empower.business.product.service.ProductVoService;
import com.torvevio.empower.business.product.service.handler.DiscountHandler;
import com.torvevio.empower.business.product.vo.ProductUnitAndPriceVo;
import com.torvevio.empower.business.product.vo.ProductUnitSpecificationAndPriceVo;
import com.torvevio.empower.business.product.vo.ProductVo;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * @description 装修商品服务实现
 */
@Service
public class DecorationProductVoServiceImpl implements DecorationProductVoService {

    /**
     * 装修设置 - 商品列表默认最大展示商品数量
     */
    private final static Integer DISPLAY_MAX_NUM = 20;

    @Autowired
    private CustomerBuyableProductService customerBuyableProductService;

    /**
     * Used only on the customer path, where it supplies the discounted price for each unit.
     */
    @Autowired
    @Qualifier("VirtualHeadDiscountHandler")
    DiscountHandler discountHandler;

    @Autowired
    private ProductVoService productVoService;

    @Override
    @LabelPreferentialItems("#customerCode")
    public List<ProductVo> findByDecorationCondition(String productCategoryFlatCode, Integer displayOrder, Integer displayNum, String customerCode) {
        // 查询当前租户的商品
        String tenantCode = TenantUtils.getTenantCode();
        // Without a tenant no query runs and the caller gets an empty list.
        if (StringUtils.isBlank(tenantCode)) {
            return Lists.newArrayList();
        }

        // 填入查询条件、得到适合当前用户身份的商品
        InvokeParams invokeParams = new InvokeParams();
        // 填入租户编号参数
        invokeParams.putInvokeParam("tenantCode", tenantCode);
        // 填入商品处于上架状态
        invokeParams.putInvokeParam("shelfStatus", "1");

        // 填入商品的分类编号
        if (StringUtils.isNotBlank(productCategoryFlatCode)) {
            invokeParams.putInvokeParam("categoryFlatCode", productCategoryFlatCode);
        }
        // 游客：无 customerCode 时
        if (StringUtils.isBlank(customerCode)) {
            // Only page 0 is read, so at most displayNum products (default 20) come back; the
            // guest query carries no customer or allowed-product filter.
            Page<ProductVo> productVoPage = this.productVoService.findByConditions(
                    PageRequest.of(0, displayNum != null ? displayNum : DISPLAY_MAX_NUM), invokeParams);
            if (productVoPage == null || CollectionUtils.isEmpty(productVoPage.getContent())) {
                return Lists.newArrayList();
            }
            // 填充商品最小售卖单位的售价
            this.fillSellingPrice(productVoPage);
            // 商品排序规则设置
            return this.processSort(productVoPage, displayOrder);
        }
        // 会员：customerCode 存在的情况
        Set<String> productSpecificationCodes = this.customerBuyableProductService.findSpecificationsByCustomerCode(customerCode);
        // A customer with no buyable specifications sees nothing, rather than the tenant's full
        // catalogue.
        if (CollectionUtils.isEmpty(productSpecificationCodes)) {
            return Lists.newArrayList();
        }
        // 填入客户编号参数
        invokeParams.putInvokeParam("customerCode", customerCode);
        // 填入许售商品参数
        invokeParams.putInvokeParam("productCodeList", StringUtils.join(productSpecificationCodes, ","));
        // 商品信息查询
        Page<ProductVo> productVoPage = this.productVoService.findByConditions(
                PageRequest.of(0, displayNum != null ? displayNum : DISPLAY_MAX_NUM), invokeParams);
        if (productVoPage == null || CollectionUtils.isEmpty(productVoPage.getContent())) {
            return Lists.newArrayList();
        }

        // 折扣与优惠的处理
        this.transSellingPrice(productVoPage, customerCode);
        // 商品排序规则设置
        return this.processSort(productVoPage, displayOrder);
    }


    /**
     * 填充商品最小售卖单位的售价(未被优惠标签、价格标签干扰时)
     *
     * @param productVoPage
     */
    private void fillSellingPrice(Page<ProductVo> productVoPage) {
        List<ProductVo> content = productVoPage.getContent();
        for (ProductVo productVo : content) {
            // Takes the first unit flagged as basic; a product with no basic unit keeps its
            // existing base price, and if that is null it sorts last.
            for (ProductUnitAndPriceVo up : productVo.getProductUnitAndPrices()) {
                // 只赋值最小售卖单位的售价
                if (up.getBasicUnit()) {
                    productVo.setBaseUnitSellPrice(up.getSellingPrice());
                    break;
                }
            }
        }
    }

    /**
     * 经过标签处理的商品属性对其规格单位及价格信息进行处理，并对基本售卖单位进行价格赋予
     *
     * @param productVoPage 标签处理器返回结果实体集
     * @param customerCode  认证用户的客户编号
     */
    private void transSellingPrice(Page<ProductVo> productVoPage, String customerCode) {
        // 标签处理的入参！重要！
        for (ProductVo p : productVoPage.getContent()) {
            // One request is built per product, so the handler runs once for each product on the
            // page.
            DiscountResultDto element = new DiscountResultDto();
            // 填入客户编号
            element.setCustomerCode(customerCode);
            // 重要！填入商品规格编码
            element.setProductCode(p.getProductCode());
            // 标签处理器 - 优惠叠加处理
            List<DiscountResultDto> processResult = this.discountHandler.process(element, null);
            // 按单位回填折后价格
            for (DiscountResultDto dto : processResult) {
                // Each result pairs a unit code with its discounted price, which is written to
                // every unit specification of this product that has the same unit code.
                BigDecimal discountPrice = dto.getAfterDiscountPrice();
                String unitCode = dto.getUnitCode();
                Set<ProductUnitSpecificationAndPriceVo> productUnitAndPrices = p.getProductUnitSpecificationAndPrices();
                // Products without unit specifications keep their prices unchanged.
                if (CollectionUtils.isEmpty(productUnitAndPrices)) {
                    continue;
                }
                for (ProductUnitSpecificationAndPriceVo up : productUnitAndPrices) {
                    // The loop stops at the first matching basic unit, and that unit's discounted
                    // price becomes the product's base-unit price used for sorting.
                    if (up.getProductUnit() != null && StringUtils.equals(up.getProductUnit().getUnitCode(), unitCode)) {
                        up.setSellingPrice(discountPrice);
                        // 只赋值最小售卖单位的售价
                        if (up.getBasicUnit()) {
                            p.setBaseUnitSellPrice(discountPrice);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据售价大小进行排序
     *
     * @param source:     源头数据
     * @param displayOrder: 排序方式： 3：自然之序、4：逆自然之序
     * @return
     */
    private List<ProductVo> processSort(Page<ProductVo> source, Integer displayOrder) {
        // 自然之序
        if (displayOrder == null || displayOrder > 4 || displayOrder < 3) {
            // Null or out-of-range values fall back to ascending; for example 7 becomes 3.
            displayOrder = 3;
        }
        // The lambda needs an effectively final copy, because displayOrder is reassigned above.
        Integer sortType = displayOrder;
        return source.getContent().stream()
                .sorted(
                        Comparator.comparing(ProductVo::getBaseUnitSellPrice,
                                Comparator.nullsLast((e1, e2) -> {
                                    // nullsLast wraps both directions, so products without a base
                                    // price always end up last; prices 5, null, 2 give 2, 5, null
                                    // for 3 and 5, 2, null for 4.
                                    if (sortType == 3) {
                                        return e1.compareTo(e2);
                                    }
                                    return e2.compareTo(e1);
                                })
                        ))
                .collect(Collectors.toList());
    }

}
