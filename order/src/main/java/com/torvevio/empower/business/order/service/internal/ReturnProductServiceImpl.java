/*
 * Creates return-order line items and prices them. createForm validates an item and stamps its
 * creator, modifier, tenant and a zero subtotal, then saves it. analysisProductsTotal later splits
 * a return's items into non-gifts and gifts, writes each item's subtotal back onto it and sums the
 * subtotals into a total. Whether gifts are priced depends on the owning return: when it is linked
 * to an order and its source is not an approval return, gifts are zeroed; otherwise they are
 * priced like ordinary items. Lookup by order code and deletion by ids pass straight to the
 * repository, and the lookup is scoped to the current tenant.
 */
package com.torvevio.empower.business.order.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.order.entity.ReturnInfo;
import com.torvevio.empower.business.order.entity.ReturnProduct;
import com.torvevio.empower.business.order.enums.ReturnSourceEnum;
import com.torvevio.empower.business.order.repository.ReturnProductRepository;
import com.torvevio.empower.business.order.service.ReturnProductService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 退货商品明细 服务实现
 *
 */
@Service("_ReturnProductServiceImpl")
public class ReturnProductServiceImpl implements ReturnProductService {

  @Autowired
  private ReturnProductRepository returnProductRepository;

  @Override
  @Transactional
  public ReturnProduct create(ReturnProduct returnProduct) {
    // Delegates entirely to createForm, so both entry points apply the same validation and
    // stamping.
    return this.createForm(returnProduct);
  }

  @Override
  @Transactional
  public ReturnProduct createForm(ReturnProduct returnProduct) {
    Date now = new Date();

    // Validation runs before stamping because it may rewrite the item: it clears a blank id and
    // can force a gift's unit price to zero.
    this.createValidation(returnProduct);
    returnProduct.setCreateAccount(SecurityUtils.getUserAccount());
    returnProduct.setCreateTime(now);
    returnProduct.setModifyAccount(SecurityUtils.getUserAccount());
    returnProduct.setModifyTime(now);
    // The subtotal always starts at zero here; the real value is only written later by
    // analysisProductsTotal.
    returnProduct.setSubtotalAmount(BigDecimal.ZERO);
    returnProduct.setTenantCode(TenantUtils.getTenantCode());
    returnProductRepository.save(returnProduct);
    return returnProduct;
  }

  /**
   * 对当前的表单进行表单校验. <br/>
   * 1、表单是否传入
   * 2、当前表单的主键是否为空
   * 3、订单明细基本数据验证
   *
   * @param returnProduct
   */
  private void createValidation(ReturnProduct returnProduct) {
    Validate.notNull(returnProduct, "进行当前操作时，信息对象必须传入!!");
    Validate.isTrue(StringUtils.isBlank(returnProduct.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
    // A blank but non-null id such as an empty string passes the check above and is cleared here,
    // so the repository treats the item as a new entity.
    returnProduct.setId(null);

    Validate.notNull(returnProduct.getReturnInfo(), "添加信息时，商品信息一定需要有对应的订单信息!");

    Validate.notBlank(returnProduct.getProductSpecificationCode(), "添加信息时，商品（规格）编码不能为空！");
    Validate.notBlank(returnProduct.getProductSpecificationName(), "添加信息时，商品（规格）名称不能为空！");
    Validate.notBlank(returnProduct.getUnitCode(), "添加信息时，单位不能为空！");

    Validate.notNull(returnProduct.getReturnQuantity(), "添加信息时，退货数量不能为空！");
    // Zero quantities are rejected on creation, although the subtotal calculation later accepts
    // zero.
    Validate.isTrue(returnProduct.getReturnQuantity().floatValue() > 0, "添加信息时，退货数量必须大于0");

    Validate.notNull(returnProduct.getGift(), "添加信息时，是赠品不能为空！");
    // 不为赠品时退货单价必须大于0；非审批退货的赠品退货单价为0
    if(returnProduct.getGift().intValue() == 0) {
      Validate.notNull(returnProduct.getOldUnitPrice(),"添加信息时，原商品单价不能为空！");
      Validate.notNull(returnProduct.getUnitPrice(), "添加信息时，货品单位价格不能为空！");
      Validate.isTrue(returnProduct.getUnitPrice().floatValue() > 0, "添加信息时，货品单位价格必须大于0");
    } else {
      if(returnProduct.getReturnInfo() != null && StringUtils.equals(returnProduct.getReturnInfo().getReturnSource(),
          ReturnSourceEnum.APPROVAL_RETURN.name())){//如果是审批退货,赠品的原商品单价不能为空
        Validate.notNull(returnProduct.getOldUnitPrice(),"添加信息时，原商品单价不能为空！");
      } else {
        // A gift on a return that is not an approval return gets a unit price of 0, whatever value
        // was sent.
        returnProduct.setUnitPrice(BigDecimal.valueOf(0L));
      }
    }

    Validate.notNull(returnProduct.getGift(), "添加信息时，是赠品不能为空！");

    // The length limits are strict: a specification code or name may have at most 127 characters,
    // and the barcode, unit and remark at most 254.
    Validate.isTrue(returnProduct.getProductSpecificationCode() == null
        || returnProduct.getProductSpecificationCode().length() < 128,
        "商品（规格）编码,在进行添加时填入值超过了限定长度(128)，请检查!");
    Validate.isTrue(returnProduct.getProductSpecificationName() == null
        || returnProduct.getProductSpecificationName().length() < 128,
        "商品（规格）名称,在进行添加时填入值超过了限定长度(128)，请检查!");
    Validate.isTrue(returnProduct.getInternationalBarcode() == null
        || returnProduct.getInternationalBarcode().length() < 255, "国际条码,在进行添加时填入值超过了限定长度(255)，请检查!");
    Validate.isTrue(returnProduct.getUnitCode() == null
        || returnProduct.getUnitCode().length() < 255, "单位,在进行添加时填入值超过了限定长度(255)，请检查!");
    Validate.isTrue(returnProduct.getRemark() == null
        || returnProduct.getRemark().length() < 255, "备注,在进行添加时填入值超过了限定长度(255)，请检查!");
  }

  /**
   * Multiplies quantity by unit price and rounds half-up to four decimals; for example, 3 × 2.50
   * gives 7.5000 and 1.23456 × 2 gives 2.4691. Only non-gift items are accepted, and a quantity or
   * price of zero is allowed.
   */
  @Override
  public BigDecimal analysisProductsSubtotalAmount(ReturnProduct returnProduct) {
    Validate.notNull(returnProduct, "需要分析小计价格的退货明细，不能为空!!");
    Validate.isTrue(returnProduct.getGift() == 0, "需要分析小计价格的退货明细，不能为赠品!!");
    Validate.notNull(returnProduct.getReturnQuantity(), "退货单商品[%s]的退货数量必须传入!!", returnProduct.getProductSpecificationName());
    BigDecimal returnQuantity = returnProduct.getReturnQuantity();
    Validate
        .isTrue(returnQuantity.floatValue() >= 0, "退货单商品[%s]的订货数量不能为负数!", returnProduct.getProductSpecificationName());
    Validate.notNull(returnProduct.getUnitPrice(), "退货单商品[%s]的退货单价必须传入!!", returnProduct.getProductSpecificationName());
    BigDecimal unitPrice = returnProduct.getUnitPrice();
    Validate.isTrue(unitPrice.floatValue() >= 0, "退货单商品[%s]的订货单价不能为负数!", returnProduct.getProductSpecificationName());
    return returnQuantity.multiply(unitPrice).setScale(4, RoundingMode.HALF_UP);
  }

  /**
   * Uses the same calculation as analysisProductsSubtotalAmount but accepts only gift items, where
   * the gift flag is not 0; it is used when gifts on a return must be priced.
   */
  private BigDecimal analysisGiftProductsSubtotalAmount(ReturnProduct returnProduct) {
    Validate.notNull(returnProduct, "需要分析小计价格的退货明细，不能为空!!");
    Validate.isTrue(returnProduct.getGift() != 0, "需要分析小计价格的退货明细，不能为赠品!!");
    Validate.notNull(returnProduct.getReturnQuantity(), "退货单商品[%s]的退货数量必须传入!!", returnProduct.getProductSpecificationName());
    BigDecimal returnQuantity = returnProduct.getReturnQuantity();
    Validate
        .isTrue(returnQuantity.floatValue() >= 0, "退货单商品[%s]的订货数量不能为负数!", returnProduct.getProductSpecificationName());
    Validate.notNull(returnProduct.getUnitPrice(), "退货单商品[%s]的退货单价必须传入!!", returnProduct.getProductSpecificationName());
    BigDecimal unitPrice = returnProduct.getUnitPrice();
    Validate.isTrue(unitPrice.floatValue() >= 0, "退货单商品[%s]的订货单价不能为负数!", returnProduct.getProductSpecificationName());
    return returnQuantity.multiply(unitPrice).setScale(4, RoundingMode.HALF_UP);
  }

  @Override
  public BigDecimal analysisProductsTotal(Set<ReturnProduct> returnProducts) {
    Validate.isTrue(!CollectionUtils.isEmpty(returnProducts), "进行退货商品计算时，必须至少出入一个商品条目!!");
    // The return is read from whichever item the set yields first, so all items are expected to
    // share the same return.
    ReturnInfo returnInfo = returnProducts.iterator().next().getReturnInfo();
    Validate.notNull(returnInfo, "关联的退货单信息不能为空");

    // Items are split by the gift flag, so each item must have a non-null gift value.
    Set<ReturnProduct> effectiveReturnProducts = returnProducts.stream()
        .filter(item -> item.getGift().intValue() == 0).collect(Collectors.toSet());
    Set<ReturnProduct> giftReturnProducts = returnProducts.stream()
        .filter(item -> item.getGift().intValue() != 0).collect(Collectors.toSet());

    //如果退货单关联的订单不为空，而且不为来自审批的退货,则效验是否有非赠品退货
    if(returnInfo.getOrderInfo() != null && !StringUtils.equals(returnInfo.getReturnSource(),
        ReturnSourceEnum.APPROVAL_RETURN.name())){
      Validate.isTrue(!CollectionUtils.isEmpty(effectiveReturnProducts),
          "退货时，退货单上至少应该有一条非赠品退货信息，请检查!!");
    }

    // Example: non-gift items 3 × 2.50 and 2 × 1.00 on an order-linked, non-approval return give
    // 7.5000 + 2.0000 = 9.5000; any gifts on that return are set to 0 and add nothing.
    BigDecimal total = BigDecimal.valueOf(0L);
    for (ReturnProduct effectiveReturnProduct : effectiveReturnProducts) {
      BigDecimal subtotalAmount = this.analysisProductsSubtotalAmount(effectiveReturnProduct);
      effectiveReturnProduct.setSubtotalAmount(subtotalAmount);
      total = total.add(subtotalAmount);
    }
    //赠品退货信息：关联订单且非审批退货时价格置零，否则按单价计算小计
    if (!CollectionUtils.isEmpty(giftReturnProducts)) {
      if(returnInfo.getOrderInfo() != null && !StringUtils.equals(returnInfo.getReturnSource(),
          ReturnSourceEnum.APPROVAL_RETURN.name())){//如果退货单关联的订单不为空，而且不为来自审批的退货,则将赠品明细价格设置为零
        giftReturnProducts.forEach(item -> {
          item.setSubtotalAmount(BigDecimal.valueOf(0L));
          item.setUnitPrice(BigDecimal.valueOf(0L));
        });
      } else {
        for (ReturnProduct giftReturnProduct:giftReturnProducts) {
          // For approval returns, or returns without an order, gift subtotals are computed and
          // added to the total like ordinary items.
          BigDecimal subtotalAmount = this.analysisGiftProductsSubtotalAmount(giftReturnProduct);
          giftReturnProduct.setSubtotalAmount(subtotalAmount);
          total = total.add(subtotalAmount);
        }
      }
    }

    // Besides the returned total, each item's subtotal has been written back onto the passed
    // entities, along with the unit price for zeroed gifts.
    return total;
  }

  @Override
  @Transactional
  public void deleteByIds(String[] ids) {
    // A null or empty array is a no-op and never reaches the repository.
    if (ids == null || ids.length <= 0) {
      return;
    }
    this.returnProductRepository.deleteByIds(ids);
  }

  @Override
  public Set<ReturnProduct> findByOrderCode(String orderCode) {
    // Returns null rather than an empty set when the order code or the current tenant code is
    // blank, so callers must check for null.
    if (StringUtils.isBlank(orderCode)) {
      return null;
    }
    String tenantCode = TenantUtils.getTenantCode();
    if (StringUtils.isBlank(tenantCode)) {
      return null;
    }
    return returnProductRepository.findByOrderCodeAndTenantCode(orderCode, tenantCode);
  }
}
