/*
 * Stores order line items and answers reads, deletes and existence checks about them through
 * OrderProductRepository. createForm validates required fields and lengths, then stamps the
 * current account and one shared timestamp. It then stores quantity times unit price, rounded to
 * four places, as the subtotal before saving. analysisProductsTotal runs the same subtotal step
 * over a set of lines, summing charged lines and zeroing gift lines on the objects themselves. The
 * existence checks scope their counts to the tenant from TenantUtils and return false without
 * querying when the tenant code or a checked input is blank or empty.
 */
package com.torvevio.empower.business.order.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.order.entity.OrderProduct;
import com.torvevio.empower.business.order.repository.OrderProductRepository;
import com.torvevio.empower.business.order.service.OrderProductService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Sets;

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
 * 订单商品ServicImpl类
 *
 */
@Service("OrderProductServiceImpl")
public class OrderProductServiceImpl implements OrderProductService {

	/**
	 * Single persistence dependency; every read, save, delete and count in this class goes through
	 * it.
	 */
	@Autowired
	private OrderProductRepository orderProductRepository;

	@Override
	@Transactional
	public OrderProduct create(OrderProduct orderProduct) {
		// Delegates so that both entry points share the same validation, stamping and subtotal
		// computation.
		return this.createForm(orderProduct);
	}

	@Override
	@Transactional
	public OrderProduct createForm(OrderProduct orderProduct) {
		// One Date instance is used for both create and modify time, so a new row starts with the
		// two equal.
		Date now = new Date();
		// Runs first and throws on any failed rule, so nothing is stamped, computed or saved for
		// invalid input.
		this.createValidation(orderProduct);
		orderProduct.setCreateAccount(SecurityUtils.getUserAccount());
		orderProduct.setCreateTime(now);
		orderProduct.setModifyAccount(SecurityUtils.getUserAccount());
		orderProduct.setModifyTime(now);
		// 解析计算商品信息
		BigDecimal subtotalAmount = analysisProductsAubtotalAmount(orderProduct);
		// Whatever subtotal the caller supplied is overwritten by the computed value.
		orderProduct.setSubtotalAmount(subtotalAmount);
		// The method returns the instance it was given, not the object returned by save.
		orderProductRepository.save(orderProduct);
		return orderProduct;
	}

	/**
	 * Validate.notNull and notBlank throw NullPointerException on null and Validate.isTrue throws
	 * IllegalArgumentException. The first failing rule in this order determines the message.
	 */
	private void createValidation(OrderProduct orderProduct) {
		Validate.notNull(orderProduct, "进行当前操作时，信息对象必须传入!!");
		// An id that is null, empty or whitespace passes, and the next line forces it to null so a
		// whitespace id is never kept.
		Validate.isTrue(StringUtils.isBlank(orderProduct.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		orderProduct.setId(null);
		Validate.notNull(orderProduct.getOrderInfo(), "添加信息时，商品信息一定需要有对应的订单信息!");
		Validate.notBlank(orderProduct.getProductSpecificationCode(), "添加信息时，商品（规格）编码不能为空！");
		Validate.notBlank(orderProduct.getProductSpecificationName(), "添加信息时，商品（规格）名称不能为空！");
		Validate.notBlank(orderProduct.getUnitCode(), "添加信息时，单位不能为空！");
		Validate.notBlank(orderProduct.getUnitName(), "添加信息时，单位名称不能为空！");
		Validate.notNull(orderProduct.getOrderQuantity(), "添加信息时，订货数量不能为空！");
		// Quantity must be strictly positive: 0.5 passes, while 0 or -1 fails here.
		Validate.isTrue(orderProduct.getOrderQuantity().floatValue() > 0, "添加信息时，订货数量必须大于0");
		Validate.notNull(orderProduct.getGift(), "添加信息时，是赠品不能为空！");
		// Limits use both strict and inclusive bounds. Code, name, barcode and remark must be
		// shorter than 128 or 255 characters (at most 127 or 254). Unit code may be up to 64 and
		// unit name up to 128 characters inclusive.
		Validate.isTrue((orderProduct.getProductSpecificationCode() == null
				|| orderProduct.getProductSpecificationCode().length() < 128), "商品（规格）编码,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue((orderProduct.getProductSpecificationName() == null
				|| orderProduct.getProductSpecificationName().length() < 128),
				"商品（规格）名称,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue((orderProduct.getInternationalBarcode() == null
				|| orderProduct.getInternationalBarcode().length() < 255), "国际条码,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((orderProduct.getUnitCode() == null || orderProduct.getUnitCode().length() <= 64), "单位,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((orderProduct.getUnitName() == null || orderProduct.getUnitName().length() <= 128),
				"单位名称,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue((orderProduct.getRemark() == null || orderProduct.getRemark().length() < 255), "备注,在进行添加时填入值超过了限定长度(255)，请检查!");
	}

	/**
	 * 解析计算单个订单商品的小计。
	 *
	 * @param orderProduct 订单商品
	 * @return 订单商品小计
	 */
	private BigDecimal analysisProductsAubtotalAmount(OrderProduct orderProduct) {
		// 1.订货数量校验和赋值
		BigDecimal orderQuantity = orderProduct.getOrderQuantity();
		// During createForm these quantity checks repeat createValidation. For
		// analysisProductsTotal they are the only checks, and there a quantity of 0 is accepted.
		Validate.notNull(orderQuantity, "订单商品[%s]的订货数量必须传入", orderProduct.getProductSpecificationName());
		Validate.isTrue(orderQuantity.floatValue() >= 0, "订单商品[%s]的订货数量不能为负数!",
				orderProduct.getProductSpecificationName());
		// 2.单价校验
		BigDecimal unitPrice = orderProduct.getUnitPrice();
		// Unit price is validated only here, so a create with a null or negative price fails after
		// the field checks have passed.
		Validate.notNull(unitPrice, "订单商品[%s]的订货单价必须传入", orderProduct.getProductSpecificationName());
		// Example: quantity 3 and price 1.23456 multiply to 3.70368, which HALF_UP at scale 4
		// rounds to 3.7037.
		Validate.isTrue(unitPrice.floatValue() >= 0, "订单商品[%s]的订货单价不能为负数!", orderProduct.getProductSpecificationName());
		// 3.展开相乘，得出结果，并且四舍五入
		return orderQuantity.multiply(unitPrice).setScale(4, RoundingMode.HALF_UP);
	}

	/**
	 * Requires a non-empty set and mutates each line's subtotal as a side effect while returning
	 * the sum.
	 */
	@Override
	public BigDecimal analysisProductsTotal(Set<OrderProduct> orderProducts) {
		Validate.isTrue(!CollectionUtils.isEmpty(orderProducts), "进行订单商品计算时，必须至少出入一个商品条目!!");
		// Gift flag 0 marks a charged line and 1 a gift. A line with any other flag falls into
		// neither set and, unless the no-charged-lines branch runs, keeps its subtotal and is not
		// summed.
		Set<OrderProduct> effectiveOrderProducts = orderProducts.stream()
				.filter((item) -> item.getGift().intValue() == 0).collect(Collectors.toSet());
		Set<OrderProduct> giftOrderProducts = orderProducts.stream().filter((item) -> item.getGift().intValue() == 1)
				.collect(Collectors.toSet());
		// With no charged lines, every item in the input is zeroed, whatever its flag, and the
		// total is 0.
		if (CollectionUtils.isEmpty(effectiveOrderProducts)) {
			orderProducts.forEach((item) -> {
				item.setSubtotalAmount(BigDecimal.valueOf(0));
			});
			return BigDecimal.valueOf(0);
		}
		BigDecimal total = BigDecimal.valueOf(0);
		for (OrderProduct effectiveOrderProduct : effectiveOrderProducts) {
			BigDecimal subtotalAmount = this.analysisProductsAubtotalAmount(effectiveOrderProduct);
			effectiveOrderProduct.setSubtotalAmount(subtotalAmount);
			total = total.add(subtotalAmount);
		}
		if (!CollectionUtils.isEmpty(giftOrderProducts)) {
			giftOrderProducts.forEach((item) -> {
				item.setSubtotalAmount(BigDecimal.valueOf(0));
			});
		}
		return total;
	}

	@Override
	public Set<OrderProduct> findDetailsByOrderInfo(String orderInfo) {
		// A blank order key yields a new empty set rather than null, so callers can iterate
		// without a null check.
		if (StringUtils.isBlank(orderInfo)) {
			return Sets.newHashSet();
		}
		return orderProductRepository.findDetailsByOrderInfo(orderInfo);
	}

	@Override
	public OrderProduct findDetailsById(String id) {
		// A blank id returns null without querying.
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return orderProductRepository.findDetailsById(id);
	}

	@Override
	public OrderProduct findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		// A missing row is mapped from an empty Optional to null.
		return orderProductRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteByIds(String[] ids) {
		// A null or empty array is a no-op, so no repository call is made.
		if (null != ids && ids.length > 0) {
			orderProductRepository.deleteByIds(ids);
		}
	}

	@Override
	public boolean existBySpecificationCode(String specificationCode) {
		// The tenant comes from TenantUtils; when it is blank the method reports false instead of
		// querying.
		String tenantCode = TenantUtils.getTenantCode();
		if (StringUtils.isAnyBlank(specificationCode, tenantCode)) {
			return false;
		}
		// Any positive count means at least one line in this tenant uses the code.
		return orderProductRepository.countByTenantCodeAndSpecificationCode(tenantCode, specificationCode) > 0l;
	}

	@Override
	public boolean existBySpecificationCodes(Set<String> specificationCodes) {
		String tenantCode = TenantUtils.getTenantCode();
		if (CollectionUtils.isEmpty(specificationCodes) || StringUtils.isBlank(tenantCode)) {
			return false;
		}
		return orderProductRepository.countByTenantCodeAndSpecificationCodes(tenantCode, specificationCodes) > 0l;
	}

	@Override
	public boolean existBySpecificationCodeAndSpecificationName(String specificationCode, String specificationName) {
		String tenantCode = TenantUtils.getTenantCode();
		if (StringUtils.isAnyBlank(tenantCode, specificationCode, specificationName)) {
			return false;
		}
		return orderProductRepository.countByTenantCodeAndSpecificationCodeAndSpecificationName(tenantCode,
				specificationCode, specificationName) > 0l;
	}

	@Override
	public boolean existByProductSpecificationCodesAndUnitCode(Set<String> productSpecificationCodes, String unitCode) {
		// The unit code, the tenant code and a non-empty code set are all required before
		// counting.
		String tenantCode = TenantUtils.getTenantCode();
		if (StringUtils.isAnyBlank(unitCode, tenantCode) || CollectionUtils.isEmpty(productSpecificationCodes)) {
			return false;
		}
		// The repository takes codes, unit and tenant in this order, unlike the tenant-first count
		// methods above.
		return orderProductRepository.existByProductSpecificationCodesAndUnitCode(productSpecificationCodes, unitCode,
				tenantCode) > 0l;
	}

	@Override
	public boolean existByProductSpecificationCodesAndUnitCodes(Set<String> productSpecificationCodes, Set<String> unitCodes) {
		String tenantCode = TenantUtils.getTenantCode();
		// Only the unit code set and the tenant are checked here; the product code set is passed
		// through as given.
		if(CollectionUtils.isEmpty(unitCodes) || StringUtils.isBlank(tenantCode)){
			return false;
		}
		return orderProductRepository.existByProductSpecificationCodesAndUnitCodesAndTenantCode(productSpecificationCodes,unitCodes,tenantCode) > 0l;
	}

}
