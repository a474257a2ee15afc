/*
 * Builds order views for reading. It maps a paged query from positional rows, and it assembles a
 * detailed order with customer, audit, product, stock and delivery data. It also produces an
 * approval view of delivery notes and returns, returnable quantities per order line, and a cleared
 * template for copying an order. findDetailsByOrderCode is the core path:
 * findReturnableByOrderCode and copy both start from its result and then add return analysis or
 * reset fields. Order lookups use the tenant code read from TenantUtils at call time. No state is
 * held between calls beyond the injected services.
 */
package com.torvevio.empower.business.order.service.internal;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.distribution.enums.DeliverStatus;
import com.torvevio.empower.business.distribution.service.DeliverGoodVoService;
import com.torvevio.empower.business.distribution.vo.DeliverGoodVo;
import com.torvevio.empower.business.distribution.vo.DeliverProductVo;
import com.torvevio.empower.business.order.dto.OrderInfoConditionDto;
import com.torvevio.empower.business.order.entity.OrderAuditLog;
import com.torvevio.empower.business.order.entity.OrderAuditSetting;
import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.entity.OrderProduct;
import com.torvevio.empower.business.order.enums.GoodsBeforePayStatus;
import com.torvevio.empower.business.order.repository.OrderInfoRepository;
import com.torvevio.empower.business.order.service.OrderAuditLogService;
import com.torvevio.empower.business.order.service.OrderAuditSettingService;
import com.torvevio.empower.business.order.service.OrderInfoVoService;
import com.torvevio.empower.business.order.service.ReturnInfoVoService;
import com.torvevio.empower.business.order.service.strategy.ReturnStrategyEvent;
import com.torvevio.empower.business.order.vo.OrderAuditLogVo;
import com.torvevio.empower.business.order.vo.OrderAuditSettingVo;
import com.torvevio.empower.business.order.vo.OrderInfoForCopyVo;
import com.torvevio.empower.business.order.vo.OrderInfoVo;
import com.torvevio.empower.business.order.vo.OrderProductForCopyVo;
import com.torvevio.empower.business.order.vo.OrderProductVo;
import com.torvevio.empower.business.order.vo.ReturnInfoVo;
import com.torvevio.empower.business.order.vo.ReturnProductVo;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.empower.business.product.service.ProductVoService;
import com.torvevio.empower.business.product.vo.ProductBarCodeInfoVo;
import com.torvevio.empower.business.product.vo.ProductBrandVo;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.product.vo.ProductUnitSpecificationAndPriceVo;
import com.torvevio.empower.business.product.vo.ProductUnitVo;
import com.torvevio.empower.business.product.vo.ProductVo;
import com.torvevio.empower.business.warehouse.entity.WarehouseInfo;
import com.torvevio.empower.business.warehouse.entity.WarehouseProduct;
import com.torvevio.empower.business.warehouse.service.WarehouseInfoService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseVoService;
import com.torvevio.empower.business.warehouse.vo.WarehouseProductsExpenseProductVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Read-side order service registered as the Spring bean named OrderInfoVoServiceImpl. It holds
 * only injected services, so each result depends on the arguments, the current tenant and what
 * those services return.
 */
@Service("OrderInfoVoServiceImpl")
public class OrderInfoVoServiceImpl implements OrderInfoVoService{

	/**
	 * Source of order data: positional Object[] rows for the paged search, and whole OrderInfo
	 * entities for single-order lookups.
	 */
	@Autowired
	private OrderInfoRepository orderInfoRepository;
	/**
	 * Used for every entity-to-view copy in this class, with the collection classes and nested
	 * property names passed on each call.
	 */
	@Autowired
	private NebulaToolkitService nebulaToolkitService;
	@Autowired
	private ProductSpecificationVoService productSpecificationVoService;
	/**
	 * Gives the preempted expense rows of an order; their quantities, summed per order product id,
	 * become the delivery quantities in findDetailsByOrderCode.
	 */
	@Autowired
	private WarehouseProductsExpenseVoService warehouseProductsExpenseVoService;
	@Autowired
	private WarehouseProductService warehouseProductService;
	/**
	 * Supplies the customer record whose current name, phone, contact, linked account and default
	 * warehouse replace the values stored on the order.
	 */
	@Autowired
	private CustomerService customerService;
	@Autowired
	private OrderAuditSettingService orderAuditSettingService;

	@Autowired
	private OrderAuditLogService orderAuditLogService;
	@Autowired
	private WarehouseInfoService warehouseInfoService;
	/**
	 * Lists the delivery notes of an order, read for the delivered flag and for the approval
	 * notes.
	 */
	@Autowired
	private DeliverGoodVoService deliverGoodVoService;
	/**
	 * Lists the returns of an order with their products, read by both the approval view and the
	 * returnable analysis.
	 */
	@Autowired
	private ReturnInfoVoService returnInfoVoService;
	/**
	 * Condition-based product search, used by copy to refresh brand, category, order limits and
	 * prices on template lines.
	 */
	@Autowired
	private ProductVoService productVoService;

	/**
	 * Runs the repository's conditional query for the current tenant and maps each Object[] row by
	 * position into an OrderInfoVo. It returns null only when the repository returns null, and the
	 * new page keeps the repository's total count.
	 */
	@Override
	public Page<OrderInfoVo> findByConditions(Pageable pageable, OrderInfoConditionDto orderInfo) {

		String tenantCode = TenantUtils.getTenantCode();
		// Overwrites any tenant code the caller set, so the query runs for the current tenant; the
		// caller's DTO is changed as a side effect.
		orderInfo.setTenantCode(tenantCode);

		Page<Object[]> result = orderInfoRepository.findByCondition(pageable, orderInfo);
		if (result == null) {
			return null;
		}
		List<OrderInfoVo> orderInfos = new ArrayList<OrderInfoVo>();
		// Positions 0 to 35 must match the select order of findByCondition; if a column shifts,
		// the Integer, Date, BigDecimal and Boolean casts below can throw ClassCastException.
		for (Object[] item : result) {
			OrderInfoVo orderInfoItem = new OrderInfoVo();
			orderInfoItem.setId(item[0] == null ? null : item[0].toString());
			orderInfoItem.setOrderCode(item[1] == null ? null : item[1].toString());
			orderInfoItem.setCustomerName(item[2] == null ? null : item[2].toString());
			orderInfoItem.setCustomerCode(item[3] == null ? null : item[3].toString());
			orderInfoItem.setOrderStatus(item[4] == null ? null : (Integer) item[4]);
			orderInfoItem.setOrderSource(item[5] == null ? null : item[5].toString());
			orderInfoItem.setDeliveryStatus(item[6] == null ? null : (Integer) item[6]);
			orderInfoItem.setDeliveryMethod(item[7] == null ? null : item[7].toString());
			orderInfoItem.setDeliveryDate(item[8] == null ? null : (Date) item[8]);
			orderInfoItem.setReceivableStatus(item[9] == null ? null : (Integer) item[9]);
			orderInfoItem.setCreateAccount(item[10] == null ? null : item[10].toString());
			orderInfoItem.setSaleAccount(item[11] == null ? null : item[11].toString());
			orderInfoItem.setSaleName(item[12] == null ? null : item[12].toString());
			orderInfoItem.setCreateTime(item[13] == null ? null : (Date) item[13]);
			orderInfoItem.setModifyAccount(item[14] == null ? null : item[14].toString());
			orderInfoItem.setModifyTime(item[15] == null ? null : (Date) item[15]);
			orderInfoItem.setRemark(item[16] == null ? null : item[16].toString());
			orderInfoItem.setTenantCode(item[17] == null ? null : item[17].toString());
			orderInfoItem.setOrderTotalPrice(item[18] == null ? null : (BigDecimal) item[18]);
			orderInfoItem.setRelevanceUserAccount(item[19] == null ? null : item[19].toString());
			orderInfoItem.setOrderType(item[20] == null ? null : (Integer) item[20]);
			orderInfoItem.setRelevanceCode(item[21] == null ? null : item[21].toString());
			orderInfoItem.setCustomerPhone(item[22] == null ? null : item[22].toString());
			orderInfoItem.setProductsNumber(item[23] == null ? null : (Integer) item[23]);
			orderInfoItem.setGiftsNumber(item[24] == null ? null : (Integer) item[24]);
			orderInfoItem.setProductTotalPrice(item[25] == null ? null : (BigDecimal) item[25]);
			orderInfoItem.setFare(item[26] == null ? null : (BigDecimal) item[26]);
			orderInfoItem.setOrderSpecialPrice(item[27] == null ? null : (BigDecimal) item[27]);
			orderInfoItem.setOrderDiscountPrice(item[28] == null ? null : (BigDecimal) item[28]);
			orderInfoItem.setDiscountPoolPrice(item[29] == null ? null : (BigDecimal) item[29]);
			orderInfoItem.setOrderPointPrice(item[30] == null ? null : (BigDecimal) item[30]);
			// A null pay type is reported as GoodsBeforePayStatus.BEFORE_PAY, so list rows never
			// carry a null pay type.
			orderInfoItem.setPayType(item[31] == null ? GoodsBeforePayStatus.BEFORE_PAY.getValue() : (Integer) item[31]);
			// Every row gets an audit setting object, even when columns 32 to 34 are all null; in
			// that case its id, node settings and version are null.
			OrderAuditSettingVo settingVo = new OrderAuditSettingVo();
			settingVo.setId(item[32] == null ? null : item[32].toString());
			settingVo.setAuditNodeSettings(item[33] == null ? null : item[33].toString());
			settingVo.setAuditVersion(item[34] == null ? null : item[34].toString());
			orderInfoItem.setOrderAuditSetting(settingVo);
			orderInfoItem.setReturnAllCompleted(item[35] == null ? null : (Boolean) item[35]);
			orderInfos.add(orderInfoItem);
		}
		// Paging data comes from the caller's pageable and the query's total, so the page reports
		// the full match count rather than the size of this slice.
		return new PageImpl<OrderInfoVo>(orderInfos, pageable, result.getTotalElements());
	}

	/**
	 * Fills the view in stages, and several stages can return early: copy and sort lines, customer
	 * and warehouse, audit setting and logs, product data, usable inventory, then the delivered
	 * flag and delivery quantities. An early return leaves the later fields unset; for example, an
	 * order whose specifications are not found has no usableInventory or deliveryQuantity on its
	 * lines.
	 */
	@Override
	/**
	 * 根据订单编号查询订单明细，目前查询到的有发货数量、可用库存、审批详情
	 * 订单商品按照主键排序
	 */
	public OrderInfoVo findDetailsByOrderCode(String orderCode) {

		// A blank order code gives null, the same result as an order that does not exist for the
		// tenant.
		if (StringUtils.isBlank(orderCode)) {
			return null;
		}
		String tenantCode = TenantUtils.getTenantCode();
		OrderInfo orderInfo = orderInfoRepository.findDetailsByOrderCodeAndTenantCode(orderCode, tenantCode);
		if (orderInfo == null) {
			return null;
		}
		OrderInfoVo orderInfoVo = this.nebulaToolkitService.copyObjectByWhiteList(orderInfo, OrderInfoVo.class,
				LinkedHashSet.class, ArrayList.class, "orderProducts", "orderFiles", "logisticsInfo",
				"orderStatusLoggers");
		Set<OrderProductVo> orderProductVos = orderInfoVo.getOrderProducts();
		if (!CollectionUtils.isEmpty(orderProductVos)) {
			// Lines are re-collected into a LinkedHashSet in ascending id order, and later loops,
			// analysisReturnable and copy all iterate that order.
			orderProductVos = Sets.newLinkedHashSet(orderProductVos.stream().sorted(Comparator
					.comparing(OrderProductVo::getId)).collect(Collectors.toList()));
			orderInfoVo.setOrderProducts(orderProductVos);
		} else {
			// With no lines, the loops below iterate an empty set; the view keeps whatever
			// collection the copy produced.
			orderProductVos = Sets.newHashSet();
		}
		String customerCode = orderInfo.getCustomerCode();
		String warehouseCode = null;
		// Customer data is read at call time, so the view shows the customer's current details and
		// default warehouse rather than those saved with the order.
		if (!StringUtils.isBlank(customerCode)) {
			Customer customer = this.customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(),
					customerCode);
			if (customer != null) {
				orderInfoVo.setCustomerCode(customer.getCustomerCode());
				orderInfoVo.setCustomerName(customer.getCustomerName());
				orderInfoVo.setCustomerPhone(customer.getPhone());
				orderInfoVo.setContactPerson(customer.getContactPerson());
				orderInfoVo.setRelevanceUserAccount(customer.getRelevanceUserAccount());
				warehouseCode = customer.getWarehouseCode();

				orderInfoVo.setWarehouseCode(warehouseCode);
				WarehouseInfo warehouseInfo = this.warehouseInfoService.findByWarehouseCode(warehouseCode);
				// If the customer's default warehouse is not found, Validate throws
				// NullPointerException and the whole call fails. With no customer, warehouseCode
				// stays null and is passed as null to the stock lookup below.
				Validate.notNull(warehouseInfo, "未查询到客户默认仓库");
				orderInfoVo.setWarehouseName(warehouseInfo.getWarehouseName());
			}
		}

		OrderAuditSetting setting = this.orderAuditSettingService.findByOrderId(orderInfo.getId());
		if (setting != null) {
			OrderAuditSettingVo settingVo = this.nebulaToolkitService.copyObjectByWhiteList(setting,
					OrderAuditSettingVo.class, HashSet.class, ArrayList.class);
			orderInfoVo.setOrderAuditSetting(settingVo);
			// Audit logs are read only for the setting's current audit version, so logs of other
			// versions are not shown.
			List<OrderAuditLog> auditLogs = this.orderAuditLogService.findByOrderIdAndVersion(orderInfo.getId(),
					setting.getAuditVersion());
			if (!CollectionUtils.isEmpty(auditLogs)) {
				Collection<OrderAuditLogVo> orderAuditLogVos = this.nebulaToolkitService.copyCollectionByWhiteList(
						auditLogs, OrderAuditLog.class, OrderAuditLogVo.class, LinkedHashSet.class, ArrayList.class);
				orderInfoVo.setOrderAuditLogs(Sets.newLinkedHashSet(orderAuditLogVos));
			}
		}

		// Specification codes are taken from the entity's lines, not the sorted view set, and any
		// duplicates are passed to the lookup as they are.
		Set<OrderProduct> orderProducts = orderInfo.getOrderProducts();
		// 商品名称必须查询，故查询商品信息
		List<String> productSpecificationCodes = orderProducts.stream().map(OrderProduct::getProductSpecificationCode)
				.collect(Collectors.toList());
		List<ProductSpecificationVo> productSpecifications = this.productSpecificationVoService
				.findBySpecificationCodeList(productSpecificationCodes);

		// If no specification is found, the call ends here, before stock and delivery data are
		// added.
		if (CollectionUtils.isEmpty(productSpecifications)) {
			return orderInfoVo;
		}
		for (OrderProductVo orderProductVoItem : orderProductVos) {

			String productSpecificationCode = orderProductVoItem.getProductSpecificationCode();
			String unitCodetarget = orderProductVoItem.getUnitCode();
			// Each line is matched by specification code with a linear search; if the service
			// returns duplicates, the first match wins.
			ProductSpecificationVo productSpecificationVo = productSpecifications.stream()
					.filter(item -> StringUtils.equals(productSpecificationCode, item.getProductSpecificationCode()))
					.findFirst().orElse(null);
			if (productSpecificationVo == null) {
				continue;
			}
			orderProductVoItem.setMainImageName(productSpecificationVo.getMainImageName());
			orderProductVoItem.setMainImagePath(productSpecificationVo.getMainImagePath());
			orderProductVoItem.setCategoryCode(productSpecificationVo.getProduct().getProductCategory().getCode());
			orderProductVoItem.setCategoryName(productSpecificationVo.getProduct().getProductCategory().getName());
			ProductVo productVo = productSpecificationVo.getProduct();
			if (productVo != null) {
				orderProductVoItem.setProductCode(productVo.getProductCode());
				orderProductVoItem.setProductName(productVo.getProductName());

				ProductBrandVo productBrand = productVo.getProductBrand();
				if (productBrand != null) {
					orderProductVoItem.setBrandCode(productBrand.getBrandCode());
					orderProductVoItem.setBrandName(productBrand.getBrandName());
				}
			}
			// The barcode is the one registered for the line's own unit; a product with barcodes
			// only for other units leaves the line's barcode unset.
			Set<ProductBarCodeInfoVo> productBarCodeInfos = productSpecificationVo.getProductBarCodeInfos();
			if (!CollectionUtils.isEmpty(productBarCodeInfos)) {
				ProductBarCodeInfoVo productBarCodeInfo = productBarCodeInfos.stream()
						.filter(item -> StringUtils.equals(item.getUnitCode(), unitCodetarget)).findFirst().orElse(null);
				if (productBarCodeInfo != null) {
					orderProductVoItem.setInternationalBarcode(productBarCodeInfo.getBarCode());
				}
			}
			Set<ProductUnitSpecificationAndPriceVo> productUnitAndPriceVos = productVo
					.getProductUnitSpecificationAndPrices();
			if (!CollectionUtils.isEmpty(productUnitAndPriceVos)) {
				// Finds the unit entry for the line's unit code to fill the unit name; entries
				// with no unit object are rejected inside the filter.
				ProductUnitSpecificationAndPriceVo productUnitAndPriceVo = productUnitAndPriceVos.stream().filter(item -> {
					// 用户计量单位，除了基本单位可能是异常数据，否则该数据不应该为空
					ProductUnitVo productUnit = item.getProductUnit();
					if (productUnit == null) {
						return false;
					}
					String unitCode = productUnit.getUnitCode();
					return StringUtils.equals(unitCode, unitCodetarget);
				}).findFirst().orElse(null);
				if (productUnitAndPriceVo != null) {
					ProductUnitVo productUnit = productUnitAndPriceVo.getProductUnit();
					orderProductVoItem.setUnitName(productUnit.getUnitName());
					// The unit code written back is the one that was matched, so in effect only
					// the unit name changes.
					orderProductVoItem.setUnitCode(productUnit.getUnitCode());
				}
			}
		}
		// 查询可用库存
		List<WarehouseProduct> warehouseProducts = this.warehouseProductService
				.findByProductSpecificationCodeListAndWarehouseCode(productSpecificationCodes, warehouseCode);
		if (CollectionUtils.isEmpty(warehouseProducts)) {
			return orderInfoVo;
		}

		// Maps specification code to usable inventory; Collectors.toMap throws
		// IllegalStateException if the warehouse result holds two rows for one specification code.
		Map<String, BigDecimal> usableInventoryMapping = warehouseProducts.stream()
				.collect(Collectors.toMap(WarehouseProduct::getProductSpecificationCode, WarehouseProduct::getUsableInventory));
		for (OrderProductVo orderProductVoItem : orderProductVos) {
			BigDecimal usableInventory = usableInventoryMapping.get(orderProductVoItem.getProductSpecificationCode());
			// Lines with no warehouse row get zero usable inventory, not null.
			orderProductVoItem.setUsableInventory(usableInventory == null?BigDecimal.valueOf(0L):usableInventory);
		}

		// Expense rows are found by this order code as relevance code; with none, the method
		// returns before setting showApproval and the delivery quantities.
		List<WarehouseProductsExpenseProductVo> doneExpenses = this.warehouseProductsExpenseVoService
				.findPreemptQuantityByRelevanceCode(orderCode);
		if (CollectionUtils.isEmpty(doneExpenses)) {
			return orderInfoVo;
		}

		//判断订单子发货单中是否存在已发货的子发货单
        List<DeliverGoodVo> deliverGoodVos = this.deliverGoodVoService.findByOrderCode(orderInfoVo.getOrderCode());
        // showApproval is true when any delivery note of the order already has the ALREADY_DELIVER
        // status.
        Boolean matchedFlag = deliverGoodVos.stream()
                .anyMatch(e -> DeliverStatus.ALREADY_DELIVER.getType().equals(e.getDeliverStatus()));
        orderInfoVo.setShowApproval(matchedFlag);

		// Quantities are summed per order product id; for example, rows of 3 and 2 for line p1
		// give p1 a delivery quantity of 5.
		Map<String, BigDecimal> deliveryProducts = new HashMap<String, BigDecimal>();
		// 订单分组查询总发货数量
		for (WarehouseProductsExpenseProductVo currentExpenseProductItem : doneExpenses) {
			String orderProductId = currentExpenseProductItem.getOrderProductId();
			// A row without an order product id makes Validate throw IllegalArgumentException,
			// which aborts the call.
			Validate.notBlank(orderProductId, "从出库单查询到商品规格编号为空的出库明细，请检查订单[%s]对应的出库单", orderCode);

			BigDecimal quantity = currentExpenseProductItem.getQuantity();
			if (deliveryProducts.get(orderProductId) != null) {
				deliveryProducts.put(orderProductId, deliveryProducts.get(orderProductId).add(quantity));
			} else {
				deliveryProducts.put(orderProductId, quantity);
			}
		}
		for (OrderProductVo orderProductVoItem : orderProductVos) {
			// Totals are matched by order product id, not specification code, so two lines of the
			// same product keep separate totals; lines with no rows get zero.
			BigDecimal deliveryQuantity = deliveryProducts.get(orderProductVoItem.getId());
			orderProductVoItem.setDeliveryQuantity(deliveryQuantity == null?BigDecimal.valueOf(0L):deliveryQuantity);
		}
		return orderInfoVo;
	}

	/**
	 * Builds the approval view: the order with the current customer name, its approval delivery
	 * notes, and all return products of the order reshaped as delivery products with quantities
	 * from those notes. It also adds fare and price totals over the non-cancelled returns.
	 */
	@Override
	public OrderInfoVo findApprovalByOrderCode(String orderCode) {
		String tenantCode = TenantUtils.getTenantCode();
		// A missing tenant or order code returns null before any query is made.
		if (StringUtils.isAnyBlank(tenantCode, orderCode)) {
			return null;
		}
		// Uses findByOrderCodeAndTenantCode rather than the details query, and the copy below
		// names no nested properties.
		OrderInfo orderInfo = this.orderInfoRepository.findByOrderCodeAndTenantCode(orderCode, tenantCode);
		if (orderInfo == null) {
			return null;
		}
		OrderInfoVo orderInfoVo = this.nebulaToolkitService.copyObjectByWhiteList(orderInfo, OrderInfoVo.class,
				HashSet.class, ArrayList.class);
		Customer customer = this.customerService.findByTenantCodeAndCustomerCode(tenantCode,
				orderInfo.getCustomerCode());
		if (customer != null) {
			orderInfoVo.setCustomerName(customer.getCustomerName());
		}
		// 查询订单审批单
		List<DeliverGoodVo> deliverGoodVos = this.deliverGoodVoService.findByOrderCode(orderCode);
		// Totals start at zero and are set on the view on every path past the null checks, so an
		// order without approval notes reports zero fare and zero price.
		BigDecimal totalApprovalFare = BigDecimal.ZERO;
		BigDecimal totalApprovalPrice = BigDecimal.ZERO;
		if (!CollectionUtils.isEmpty(deliverGoodVos)) {
			// Only notes whose approval flag is TRUE remain, and this filtered list replaces the
			// full one for the matching below.
			deliverGoodVos = deliverGoodVos.stream().filter(e -> e.getApproval() == Boolean.TRUE)
					.collect(Collectors.toList());
			if (!CollectionUtils.isEmpty(deliverGoodVos)) {
				// 设置审批单
				orderInfoVo.setApprovalDeliverGoods(deliverGoodVos);
				// 查询订单退单并设置运费
				Set<ReturnInfoVo> returnInfoVos = this.returnInfoVoService.findDetailsByOrderCode(orderCode);

				Set<DeliverProductVo> deliverProductVos = Sets.newHashSet();
				// Products of every return are collected, cancelled returns included; only the
				// totals skip cancelled ones. Example: returns with fares 5 and 3 plus a cancelled
				// one with fare 2 give a total fare of 8.
				for (ReturnInfoVo returnInfoVo : returnInfoVos) {
					// Approval fare and price are the sums over all returns of the order,
					// except cancelled ones.
					if (!ReturnStrategyEvent.Cancelled.getEventTarget().equals(returnInfoVo.getReturnStatus())) {
						totalApprovalFare = totalApprovalFare.add(returnInfoVo.getFare());
						totalApprovalPrice = totalApprovalPrice.add(returnInfoVo.getProductTotalPrice());
					}
					
					Set<ReturnProductVo> returnProductVos = returnInfoVo.getReturnProducts();
					Collection<DeliverProductVo> collection = this.nebulaToolkitService.copyCollectionByWhiteList(
							returnProductVos, ReturnProductVo.class, DeliverProductVo.class, LinkedHashSet.class, ArrayList.class);
					deliverProductVos.addAll(collection);
				}
				
				// Each return product is linked to the approval note whose code equals its
				// relevance code; products with no such note keep the delivery quantity from the
				// copy.
				for(DeliverProductVo deliverProductVo : deliverProductVos) {
					DeliverGoodVo deliverGoodVo = deliverGoodVos.stream().filter(e -> 
						StringUtils.equals(e.getDeliverGoodCode(), deliverProductVo.getRelevanceCode())
					).findFirst().orElse(null);
					if(deliverGoodVo == null) {
						continue;
					}
					Set<DeliverProductVo> productVos = deliverGoodVo.getProducts();
					// Takes the delivered quantity of the first note product with the same gift
					// flag, specification and unit; if none matches, the quantity becomes zero.
					BigDecimal deliverQuantity = productVos.stream().filter(e -> 
						deliverProductVo.getGift().equals(e.getGift()) && 
						StringUtils.equals(e.getProductSpecificationCode(), deliverProductVo.getProductSpecificationCode()) &&
						StringUtils.equals(e.getUnitCode(), deliverProductVo.getUnitCode())
					).map(DeliverProductVo::getDeliverQuantity).findFirst().orElse(BigDecimal.ZERO);
					deliverProductVo.setDeliverQuantity(deliverQuantity);
				}
				// Approval delivery products are set only when at least one approval note exists.
				orderInfoVo.setApprovalDeliverProducts(deliverProductVos);
			}
		}
		orderInfoVo.setTotalApprovalFare(totalApprovalFare);
		orderInfoVo.setTotalApprovalPrice(totalApprovalPrice);
		return orderInfoVo;
	}

	@Override
	public OrderInfoVo findReturnableByOrderCode(String orderCode) {
		// Starts from the full detail view, so it returns null for the same inputs, then adds a
		// returnable quantity to each line using all returns of the order.
		OrderInfoVo orderInfoVo = this.findDetailsByOrderCode(orderCode);
		if (orderInfoVo == null) {
			return null;
		}
		Set<ReturnInfoVo> returnInfoVos = this.returnInfoVoService.findDetailsByOrderCode(orderInfoVo.getOrderCode());
		return analysisReturnable(orderInfoVo, returnInfoVos);
	}

	@Override
	public OrderInfoForCopyVo copy(String orderCode) {
		// A blank order code or no current tenant returns null.
		if (StringUtils.isAnyBlank(orderCode, TenantUtils.getTenantCode())) {
			return null;
		}
		OrderInfoVo orderInfoVo = this.findDetailsByOrderCode(orderCode);
		if (orderInfoVo == null) {
			return null;
		}
		orderInfoVo.setId(null); // ID
		orderInfoVo.setOrderCode(null); // 订单编码
		orderInfoVo.setPayType(null); // 预付款/货到付款
		orderInfoVo.setSaleAccount(null);// 销售代表账户
		orderInfoVo.setSaleName(null);// 销售代表名称
		orderInfoVo.setRelevanceCode(null); // 订单来源编号

		orderInfoVo.setGiftsNumber(0); // 赠品总数
		orderInfoVo.setProductsNumber(0); // 商品总数
		orderInfoVo.setProductTotalPrice(BigDecimal.ZERO); // 商品合计
		orderInfoVo.setFare(BigDecimal.ZERO); // 运费
		orderInfoVo.setOrderSpecialPrice(BigDecimal.ZERO); // 特惠金额
		orderInfoVo.setOrderDiscountPrice(BigDecimal.ZERO); // 订货优惠金额
		orderInfoVo.setDiscountPoolPrice(BigDecimal.ZERO); // 折扣池
		orderInfoVo.setOrderPointPrice(BigDecimal.ZERO); // 订货积分金额
		orderInfoVo.setOrderTotalPrice(BigDecimal.ZERO); // 订单总计

		orderInfoVo.setOrderStatus(null); // 订单状态
		orderInfoVo.setDeliveryStatus(null); // 发货状态
		orderInfoVo.setDeliveryMethod(null); // 交货方式
		orderInfoVo.setDeliveryDate(null); // 交货期
		orderInfoVo.setReceivableStatus(null); // 收款状态
		orderInfoVo.setCreateAccount(null); // 创建人
		orderInfoVo.setCreateTime(null); // 创建时间
		orderInfoVo.setModifyAccount(null); // 更新人
		orderInfoVo.setModifyTime(null); // 更新时间
		orderInfoVo.setRemark(null); // 备注
		orderInfoVo.setAuditInstance(null);// 审核实例
		orderInfoVo.setAuditStatus(null);// 审核状态
		orderInfoVo.setAuditVersion(null);// 审核版本
		orderInfoVo.setCancelAuditInstance(null);// 取消审核实例
		orderInfoVo.setCancelAuditStatus(null);// 取消审核状态
		orderInfoVo.setCancelAuditVersion(null);// 取消审核版本
		// The tenant is set to the current one, so the template always carries the caller's
		// tenant.
		orderInfoVo.setTenantCode(TenantUtils.getTenantCode()); // 租户code

		// Attached files, logistics and status records are replaced by empty sets before the copy
		// below, so the source order's records do not reach the template.
		orderInfoVo.setOrderFiles(Sets.newHashSet());// 订单附件
		orderInfoVo.setLogisticsInfo(Sets.newHashSet());// 物流信息
		orderInfoVo.setOrderStatusLoggers(Sets.newHashSet());// 订单状态变化记录信息

		OrderInfoForCopyVo copyVo = this.nebulaToolkitService.copyObjectByWhiteList(orderInfoVo,
				OrderInfoForCopyVo.class, LinkedHashSet.class, ArrayList.class, "orderProducts");

		// Lines are copied separately from the order; the set kept on the template holds only
		// lines whose gift value is 0.
		Collection<OrderProductForCopyVo> copyProductVos = this.nebulaToolkitService.copyCollectionByWhiteList(
				orderInfoVo.getOrderProducts(), OrderProductVo.class, OrderProductForCopyVo.class, LinkedHashSet.class,
				ArrayList.class, "");
		// Collecting into a hash set drops the id order that findDetailsByOrderCode gave the
		// lines.
		Set<OrderProductForCopyVo> productForCopyVos = copyProductVos.stream().filter(e -> e.getGift().intValue() == 0)
				.collect(Collectors.toSet());
		copyVo.setProductVoSet(Sets.newHashSet(productForCopyVos));

		// With only gift lines or no lines, the template is returned without the product refresh.
		if (CollectionUtils.isEmpty(copyVo.getProductVoSet())) {
			return copyVo;
		}
		// The specification codes are joined with commas into the productCodeList parameter; for
		// example, S1 and S2 become S1,S2 in the set's iteration order.
		Set<String> productSpecificationCodes = copyVo.getProductVoSet().stream()
				.map(OrderProductVo::getProductSpecificationCode).collect(Collectors.toSet());
		InvokeParams conditions = new InvokeParams();
		conditions.putInvokeParam("tenantCode", TenantUtils.getTenantCode());
		conditions.putInvokeParam("productCodeList", StringUtils.join(productSpecificationCodes, ","));
		// A page size of Integer.MAX_VALUE requests every match in a single page.
		Page<ProductVo> productVos = productVoService.findByConditions(PageRequest.of(0, Integer.MAX_VALUE),
				conditions);

		// Each template line is matched to a searched product by product code, and the break below
		// stops at the first match; lines with no match keep the values copied from the order.
		for (OrderProductForCopyVo vo : copyVo.getProductVoSet()) {
			for (ProductVo productVo : productVos) {
				if (StringUtils.equals(productVo.getProductCode(), vo.getProductCode())) {
					vo.setBrandCode(productVo.getProductBrand().getBrandCode());
					vo.setBrandName(productVo.getProductBrand().getBrandName());
					vo.setCategoryCode(productVo.getProductCategory().getCode());
					vo.setCategoryName(productVo.getProductCategory().getName());
					vo.setTags(productVo.getTags());
					Set<ProductUnitSpecificationAndPriceVo> unitAndPriceVos = productVo
							.getProductUnitSpecificationAndPrices();

					// Order limits and preferential items come from the product's specification
					// whose code equals the line's specification code.
					for (ProductSpecificationVo specificationVo : productVo.getProductSpecifications()) {
						if (StringUtils.equals(vo.getProductSpecificationCode(),
								specificationVo.getProductSpecificationCode())) {
							vo.setMinimumOrderQuantity(specificationVo.getMinimumOrderQuantity());
							vo.setMaximumOrderQuantity(specificationVo.getMaximumOrderQuantity());
							vo.setProductPreferentialItems(specificationVo.getPreferentialItems());
							break;
						}
					}

					// The entry whose unit matches the line fills the prices, and the basic-unit
					// entry fills the conversion ratio, whatever the set's iteration order.
					for (ProductUnitSpecificationAndPriceVo unitAndPriceVo : unitAndPriceVos) {
						ProductUnitVo productUnitVo = unitAndPriceVo.getProductUnit();
						if (productUnitVo == null) {
							continue;
						}
						if (StringUtils.equals(productUnitVo.getUnitCode(), vo.getUnitCode())) {
							vo.setUnitPrice(unitAndPriceVo.getSellingPrice());
							vo.setUnitName(unitAndPriceVo.getProductUnit().getUnitName());
							vo.setPurchasePrice(unitAndPriceVo.getReferencePurchasePrice());
							vo.setSellingPrice(unitAndPriceVo.getSellingPrice());
							// This continue skips the basic-unit check for the same entry, so a
							// line whose own unit is the basic unit gets prices but no conversion
							// ratio from this loop.
							continue;
						}

						// 基本单位换算比例
						if (unitAndPriceVo.getBasicUnit()) {
							// The rate is requested for this specification from the basic unit
							// code to the line's unit code.
							float unitRate = this.productSpecificationVoService.transformationUnitRate(
									vo.getProductSpecificationCode(), unitAndPriceVo.getProductUnit().getUnitCode(),
									vo.getUnitCode());
							// The float rate goes into BigDecimal through its shortest decimal
							// string. For example, 0.1f becomes 0.1.
							vo.setConversionRatio(new BigDecimal(Float.toString(unitRate)));
						}
					}
					break;
				}
			}
		}
		return copyVo;
	}

	/**
	 * 分析订单商品的可退货数量
	 * 
	 * @param orderInfoVo
	 * @param returnInfoVos
	 * @return 设置了可退货数量的订单
	 */
	private OrderInfoVo analysisReturnable(OrderInfoVo orderInfoVo, Set<ReturnInfoVo> returnInfoVos) {
		Set<OrderProductVo> productVos = orderInfoVo.getOrderProducts();
		// With no returns at all, every line can be returned in full.
		if (CollectionUtils.isEmpty(returnInfoVos)) {
			return returnableEmpty(orderInfoVo);
		}

		// 剔除取消
		returnInfoVos = returnInfoVos.stream()
				.filter(e -> !ReturnStrategyEvent.Cancelled.getEventTarget().equals(e.getReturnStatus()))
				.collect(Collectors.toSet());
		// If every return was cancelled, the lines are treated as never returned.
		if (CollectionUtils.isEmpty(returnInfoVos)) {
			return returnableEmpty(orderInfoVo);
		}

		// Products of all remaining returns are pooled, so the per-line sums below cover every
		// non-cancelled return of the order.
		Set<ReturnProductVo> returnProducts = Sets.newHashSet();
		for (ReturnInfoVo returnInfo : returnInfoVos) {
			returnProducts.addAll(returnInfo.getReturnProducts());
		}

		// Returns are matched to an order line by specification code, unit code and gift flag, not
		// by order product id. Order lines with the same three values share the returned
		// quantity, each taking up to its ordered quantity in turn.
		Map<List<Object>, BigDecimal> remainingReturnQuantities = new HashMap<List<Object>, BigDecimal>();
		// Lines are visited in the id order set by findDetailsByOrderCode, which decides which of
		// several same-key lines absorbs the returned quantity first.
		for (OrderProductVo productVo : productVos) {
			String productSpecificationCode = productVo.getProductSpecificationCode();
			String unitCode = productVo.getUnitCode();
			Integer gift = productVo.getGift();
			List<Object> returnKey = Arrays.asList(productSpecificationCode, unitCode, gift);
			// 计算已退货数量
			BigDecimal hasReturnQuantity = returnProducts.stream()
					.filter(e -> StringUtils.equals(productSpecificationCode, e.getProductSpecificationCode())
							&& StringUtils.equals(unitCode, e.getUnitCode()) && gift.equals(e.getGift()) 
							)
					.map(ReturnProductVo::getReturnQuantity).reduce(BigDecimal.ZERO, BigDecimal::add);
			// For a repeated key, the quantity left over by earlier lines replaces the fresh sum,
			// so one return is not counted against two lines.
			if (remainingReturnQuantities.containsKey(returnKey)) {
				hasReturnQuantity = remainingReturnQuantities.get(returnKey);
			}
			// Example: lines A (ordered 5) and B (ordered 4) share a key and 7 units were
			// returned. A gets returnable 0 and leaves 2 in the pool; B then gets 4 - 2 = 2 and
			// leaves 0.
			remainingReturnQuantities.put(returnKey,
					hasReturnQuantity.subtract(productVo.getOrderQuantity()).max(BigDecimal.ZERO));
			// The returnable quantity is the ordered quantity minus the returned quantity, floored
			// at zero when more was returned than this line ordered.
			if (productVo.getOrderQuantity().subtract(hasReturnQuantity).compareTo(BigDecimal.ZERO) >= 0) {
				productVo.setReturnableQuantity(productVo.getOrderQuantity().subtract(hasReturnQuantity));
			} else {
				productVo.setReturnableQuantity(BigDecimal.ZERO);
			}
		}
		return orderInfoVo;

	}

	/**
	 * Sets each line's returnable quantity to its full ordered quantity; used when the order has
	 * no returns or only cancelled ones.
	 */
	private OrderInfoVo returnableEmpty(OrderInfoVo orderInfoVo) {
		Set<OrderProductVo> productVos = orderInfoVo.getOrderProducts();
		for (OrderProductVo productVo : productVos) {
			productVo.setReturnableQuantity(productVo.getOrderQuantity());
		}
		return orderInfoVo;
	}

}
