/*
 * Receives the goods of a return order onto a vehicle whose task is in the driving state, and adds
 * them to that vehicle's stock. Each public method first checks the task status and that the
 * return order's delivery status is 1. It then builds one or two sale-return vehicle loads from
 * the return products and saves and confirms each load. Each load product becomes a stock row in
 * the product's basic unit, and equal rows are merged before one batch add to the vehicle's stock.
 * Only after that is the return order marked as received by the vehicle. receiveReturnInfo puts
 * every returned item into not-for-sale stock. receiveReturnProductToSale splits each item: the
 * requested quantity becomes sellable and the rest not-for-sale.
 */
package com.torvevio.empower.business.sales.service.internal.vehicle;

import com.torvevio.empower.business.order.service.ReturnInfoService;
import com.torvevio.empower.business.order.service.ReturnInfoVoService;
import com.torvevio.empower.business.order.vo.ReturnInfoVo;
import com.torvevio.empower.business.order.vo.ReturnProductVo;
import com.torvevio.empower.business.product.optimize.vo.ProductUnitAndPriceFlatVo;
import com.torvevio.empower.business.product.service.ProductUnitAndPriceService;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleSaleMan;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTask;
import com.torvevio.empower.business.sales.enums.vehicle.VehicleTaskStatusEnum;
import com.torvevio.empower.business.sales.service.vehicle.VehicleReturnOrderVoService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskService;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleReceiveReturnProductVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleReceiveReturnVo;
import com.torvevio.empower.business.vehicle.entity.VehicleLoad;
import com.torvevio.empower.business.vehicle.entity.VehicleLoadProduct;
import com.torvevio.empower.business.vehicle.entity.VehicleProductStock;
import com.torvevio.empower.business.vehicle.enums.VehicleLoadStatusEnum;
import com.torvevio.empower.business.vehicle.enums.VehicleLoadTypeEnum;
import com.torvevio.empower.business.vehicle.enums.VehicleProductTypeEnum;
import com.torvevio.empower.business.vehicle.service.VehicleLoadService;
import com.torvevio.empower.business.vehicle.service.VehicleProductStockService;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.common.vo.UuidVo;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Stateless service: everything it reads or writes goes through the injected services, so each
 * call works only with its own arguments and local lists.
 */
@Service
public class VehicleReturnOrderVoServiceImpl implements VehicleReturnOrderVoService {

	@Autowired
	private ReturnInfoVoService returnInfoVoService;

	@Autowired
	private VehicleTaskService vehicleTaskService;

	@Autowired
	private VehicleLoadService vehicleLoadService;

	@Autowired
	private VehicleProductStockService vehicleProductStockService;

	@Autowired
	private ProductUnitAndPriceService productUnitAndPriceService;

	@Autowired
	private ReturnInfoService returnInfoService;

	/**
	 * Its copyObjectByWhiteList result is the object whose return quantity gets overwritten in
	 * receiveReturnProductToSale, while the return order's own product objects are read for the
	 * original quantities.
	 */
	@Autowired
	private NebulaToolkitService nebulaToolkitService;

	/**
	 * Receives every product of the return order as not-for-sale stock. The Validate checks here
	 * and in vehicleLoadProductToVehicleProductStock throw unchecked exceptions, so a failure part
	 * way rolls back the load, stock and return-status writes together.
	 */
	@Override
	@Transactional
	public void receiveReturnInfo(String vehicleTaskCode, String returnCode) {
		Validate.notBlank(vehicleTaskCode, "根据退货单编号收取全部退货商品时,出车任务编号不能为空");
		Validate.notBlank(returnCode, "根据退货单编号收取全部退货商品时,退货单编号不能为空");
		VehicleTask vehicleTask = vehicleTaskService.findByVehicleTaskCode(vehicleTaskCode);
		Validate.isTrue(null != vehicleTask
				&& VehicleTaskStatusEnum.VEHICLE_DRIVING.getType().equals(vehicleTask.getVehicleTaskStatus()),
				"根据退货单编号收取全部退货商品时,未查询到出车任务或者状态不在出车中");
		ReturnInfoVo returnInfoVo = returnInfoVoService.findDetailsByReturnCode(returnCode);
		Validate.notNull(returnInfoVo, "收取退货商品时,未查询到退货单");
		// Only a return order whose delivery status equals 1 is accepted; the message calls this
		// "awaiting receipt", so an order already received cannot be loaded twice through this
		// path.
		Validate.isTrue(1 == returnInfoVo.getDeliveryStatus(), "收取退货商品时,退货单收货状态必须为待收货");

		// Builds a single NOT_SALE load holding all return products; items with a return quantity
		// of zero or less are dropped in buildReturnInfoVehicleLoadProduct.
		VehicleLoad vehicleLoad = buildReturnInfoToVehicleLoad(vehicleTask, returnInfoVo,
				VehicleProductTypeEnum.NOT_SALE.getType(), returnInfoVo.getReturnProducts());
		// The instance returned by saveVehicleLoad is kept, and its load code and products drive
		// the status update and the stock rows below.
		vehicleLoad = vehicleLoadService.saveVehicleLoad(vehicleLoad);
		vehicleLoadService.updateStatusByVehicleLoadCode(vehicleLoad.getVehicleLoadCode(), VehicleLoadStatusEnum.CONFIRM);

		// Stock rows are collected first and merged by repeatProduct, so two return lines of the
		// same product, specification, unit and type add up to one row.
		List<VehicleProductStock> vehicleProductStockList = new ArrayList<>();
		for (VehicleLoadProduct product : vehicleLoad.getProducts()) {
			VehicleProductStock vehicleProductStock = vehicleLoadProductToVehicleProductStock(product,
					VehicleProductTypeEnum.NOT_SALE.getType());
			repeatProduct(vehicleProductStockList, vehicleProductStock);
		}

		vehicleProductStockService.batchAdd(vehicleTask.getVehicleCode(), vehicleProductStockList);
		// Marking the return as received comes last, after the stock write, so it happens only
		// once everything before it has succeeded.
		returnInfoService.receiveByVehicle(returnInfoVo.getReturnCode());
	}

	/**
	 * Receives a return order while letting the caller say how much of each product can still be
	 * sold. For each product line, the requested quantity goes to a VEHICLE_SALES load and the
	 * remainder of the return quantity goes to a NOT_SALE load.
	 */
	@Override
	@Transactional
	public void receiveReturnProductToSale(VehicleReceiveReturnVo vehicleReceiveReturnVo) {
		Validate.notNull(vehicleReceiveReturnVo, "根据退货单收取退货商品时,请求参数不能为空");

		VehicleTask vehicleTask = vehicleTaskService.findByVehicleTaskCode(vehicleReceiveReturnVo.getVehicleTaskCode());
		Validate.isTrue(null != vehicleTask
				&& VehicleTaskStatusEnum.VEHICLE_DRIVING.getType().equals(vehicleTask.getVehicleTaskStatus()),
				"收取退货商品时,未查询到出车任务或者状态不在出车中");

		// The same status checks as in receiveReturnInfo; only a return order whose delivery
		// status is 1 may be received.
		ReturnInfoVo returnInfoVo = returnInfoVoService.findDetailsByReturnCode(vehicleReceiveReturnVo.getReturnCode());
		Validate.notNull(returnInfoVo, "收取退货商品时,未查询到退货单");
		Validate.isTrue(1 == returnInfoVo.getDeliveryStatus(), "收取退货商品时,退货单收货状态必须为待收货");

		//1.退货单各商品序列Map
		Map<String, ReturnProductVo> returnInfoProductMap = returnInfoVo.getReturnProducts().stream()
				.collect(Collectors.toMap(UuidVo::getId, Function.identity()));

		//2.装车收货退货商品Map
		Map<String, VehicleReceiveReturnProductVo> receiveReturnProductMap = vehicleReceiveReturnVo.getProductVos().stream()
				.collect(Collectors.toMap(VehicleReceiveReturnProductVo::getId, Function.identity()));

		//3.可销售退货商品列表
		Set<ReturnProductVo> saleReturnProductVos = Sets.newHashSet();
		//4.不可销售退货商品列表
		Set<ReturnProductVo> notSaleReturnProductVos = Sets.newHashSet();

		//5.装车收货退货商品填充可销售退货商品列表
		for (VehicleReceiveReturnProductVo productVo : vehicleReceiveReturnVo.getProductVos()) {
			// Every requested product id must belong to this return order. The ids in the request
			// must also be unique, since Collectors.toMap above throws IllegalStateException on a
			// duplicate key.
			Validate.isTrue(returnInfoProductMap.containsKey(productVo.getId()), "商品【%s】规格【%s】不在该退货单中",
					productVo.getProductName(), productVo.getProductSpecificationName());

			ReturnProductVo returnProductVo = nebulaToolkitService.copyObjectByWhiteList(returnInfoProductMap.get(productVo.getId()), ReturnProductVo.class,
					HashSet.class, ArrayList.class);
			// compareTo returns 1 only when the requested quantity exceeds the return quantity.
			// For example, with a return quantity of 10, a request of 10 passes and a request of
			// 12 fails.
			Validate.isTrue(productVo.getQuantity().compareTo(returnProductVo.getReturnQuantity()) != 1, "装车的退货商品数量不能大于退货单中的退货数量");
			returnProductVo.setReturnQuantity(productVo.getQuantity());

			// Only a positive requested quantity is sellable. A request of 0 adds nothing here, so
			// the whole return quantity ends up in the not-for-sale set in step 6.
			if (BigDecimal.ZERO.compareTo(returnProductVo.getReturnQuantity()) == -1) {
				saleReturnProductVos.add(returnProductVo);
			}
		}

		//6.不可销售退货商品数量=退货单商品数量-装车收货的可销售数量
		for (ReturnProductVo returnProduct : returnInfoVo.getReturnProducts()) {
			// Worked example with a return quantity of 10: a request of 4 leaves 6 not-for-sale; a
			// request of 10 leaves 0, which is skipped; a product absent from the request keeps
			// all 10 as not-for-sale.
			ReturnProductVo returnProductVo = nebulaToolkitService.copyObjectByWhiteList(returnProduct, ReturnProductVo.class,
					HashSet.class, ArrayList.class);
			if (receiveReturnProductMap.containsKey(returnProduct.getId())) {
				VehicleReceiveReturnProductVo vehicleReceiveReturnProductVo = receiveReturnProductMap.get(returnProduct.getId());
				BigDecimal quantity = returnProduct.getReturnQuantity().subtract(vehicleReceiveReturnProductVo.getQuantity());
				returnProductVo.setReturnQuantity(quantity);
			}
			if (BigDecimal.ZERO.compareTo(returnProductVo.getReturnQuantity()) == -1) {
				notSaleReturnProductVos.add(returnProductVo);
			}
		}
		// One list serves both loads. repeatProduct also compares vehicleProductType, so sellable
		// and not-for-sale stock of the same specification stay separate rows.
		List<VehicleProductStock> vehicleProductStockList = new ArrayList<>();

		//7.可销售退货商品装车
		if (!CollectionUtils.isEmpty(saleReturnProductVos)) {
			VehicleLoad saleVehicleLoad = buildReturnInfoToVehicleLoad(vehicleTask, returnInfoVo, VehicleProductTypeEnum.VEHICLE_SALES.getType(), saleReturnProductVos);
			vehicleLoadService.saveVehicleLoad(saleVehicleLoad);
			vehicleLoadService.updateStatusByVehicleLoadCode(saleVehicleLoad.getVehicleLoadCode(), VehicleLoadStatusEnum.CONFIRM);

			for (VehicleLoadProduct product : saleVehicleLoad.getProducts()) {
				VehicleProductStock vehicleProductStock = vehicleLoadProductToVehicleProductStock(product,
						VehicleProductTypeEnum.VEHICLE_SALES.getType());
				repeatProduct(vehicleProductStockList, vehicleProductStock);
			}

		}
		//8.不可销售退货商品装车
		if (!CollectionUtils.isEmpty(notSaleReturnProductVos)) {
			VehicleLoad notSaleVehicleLoad = buildReturnInfoToVehicleLoad(vehicleTask, returnInfoVo, VehicleProductTypeEnum.NOT_SALE.getType(), notSaleReturnProductVos);
			vehicleLoadService.saveVehicleLoad(notSaleVehicleLoad);
			vehicleLoadService.updateStatusByVehicleLoadCode(notSaleVehicleLoad.getVehicleLoadCode(), VehicleLoadStatusEnum.CONFIRM);

			for (VehicleLoadProduct product : notSaleVehicleLoad.getProducts()) {
				VehicleProductStock vehicleProductStock = vehicleLoadProductToVehicleProductStock(product,
						VehicleProductTypeEnum.NOT_SALE.getType());
				repeatProduct(vehicleProductStockList, vehicleProductStock);
			}
		}

		// If both sets are empty, no load is saved and batchAdd receives an empty list, yet the
		// return order is still marked as received.
		vehicleProductStockService.batchAdd(vehicleTask.getVehicleCode(), vehicleProductStockList);
		returnInfoService.receiveByVehicle(returnInfoVo.getReturnCode());

	}

	/**
	 * Fills the header of a SALE_RETURN load from the task (vehicle, task code) and the return
	 * order (return code, customer). The salesman is the first task salesman flagged as head; if
	 * none is flagged, the salesman fields stay unset.
	 */
	private VehicleLoad buildReturnInfoToVehicleLoad(VehicleTask vehicleTask, ReturnInfoVo returnInfoVo,
			Integer vehicleProductType, Set<ReturnProductVo> returnProductVos) {
		VehicleLoad vehicleLoad = new VehicleLoad();
		vehicleLoad.setVehicleLoadType(VehicleLoadTypeEnum.SALE_RETURN.getType());
		vehicleLoad.setVehicleProductType(vehicleProductType);
		vehicleLoad.setVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		vehicleLoad.setRelevanceCode(returnInfoVo.getReturnCode());
		vehicleLoad.setCustomerCode(returnInfoVo.getCustomerCode());
		vehicleLoad.setCustomerName(returnInfoVo.getCustomerName());
		VehicleSaleMan vehicleSaleMan = vehicleTask.getSaleMans().stream().filter(VehicleSaleMan::getHead).findFirst()
				.orElse(null);
		if (null != vehicleSaleMan) {
			vehicleLoad.setSaleManAccount(vehicleSaleMan.getUserAccount());
			vehicleLoad.setSaleManName(vehicleSaleMan.getUserName());
		}
		vehicleLoad.setVehicleCode(vehicleTask.getVehicleCode());
		vehicleLoad.setVehicleName(vehicleTask.getVehicleName());

		vehicleLoad.setProducts(buildReturnInfoVehicleLoadProduct(vehicleLoad, returnProductVos));
		return vehicleLoad;
	}

	/**
	 * Maps each return product to a load product that points back to the given load; the purchase
	 * price comes from the return line's unit price and the image fields from its main image.
	 */
	private Set<VehicleLoadProduct> buildReturnInfoVehicleLoadProduct(VehicleLoad vehicleLoad,
			Set<ReturnProductVo> returnProductVos) {
		Set<VehicleLoadProduct> products = Sets.newHashSet();
		for (ReturnProductVo returnProductVo : returnProductVos) {
			// compareTo == 1 keeps only quantities strictly greater than zero, so zero lines never
			// become load products or stock.
			if (returnProductVo.getReturnQuantity().compareTo(BigDecimal.ZERO) == 1) {
				VehicleLoadProduct product = new VehicleLoadProduct();
				// The tenant code is read from the current request context, so this must run
				// inside a tenant-bound call.
				product.setTenantCode(TenantUtils.getTenantCode());
				product.setVehicleLoad(vehicleLoad);
				product.setBarCode(returnProductVo.getInternationalBarcode());
				product.setProductCode(returnProductVo.getProductCode());
				product.setProductName(returnProductVo.getProductName());
				product.setProductSpecificationCode(returnProductVo.getProductSpecificationCode());
				product.setProductSpecificationName(returnProductVo.getProductSpecificationName());
				product.setPurchasePrice(returnProductVo.getUnitPrice());
				product.setQuantity(returnProductVo.getReturnQuantity());
				product.setSubtotalAmount(returnProductVo.getSubtotalAmount());
				product.setUnitCode(returnProductVo.getUnitCode());
				product.setUnitName(returnProductVo.getUnitName());
				product.setRelativePath(returnProductVo.getMainImagePath());
				product.setFileName(returnProductVo.getMainImageName());
				products.add(product);
			}
		}
		return products;
	}

	/**
	 * Turns a confirmed load product into a vehicle stock row of the given product type; the same
	 * product may therefore land in different stock rows when it is received as sellable and as
	 * not-for-sale.
	 */
	private VehicleProductStock vehicleLoadProductToVehicleProductStock(VehicleLoadProduct vehicleLoadProduct,
			Integer vehicleProductType) {
		VehicleProductStock vehicleProductStock = new VehicleProductStock();
		vehicleProductStock.setVehicleProductType(vehicleProductType);
		vehicleProductStock.setProductCode(vehicleLoadProduct.getProductCode());
		vehicleProductStock.setProductName(vehicleLoadProduct.getProductName());
		vehicleProductStock.setProductSpecificationCode(vehicleLoadProduct.getProductSpecificationCode());
		vehicleProductStock.setProductSpecificationName(vehicleLoadProduct.getProductSpecificationName());
		vehicleProductStock.setRelativePath(vehicleLoadProduct.getRelativePath());
		vehicleProductStock.setFileName(vehicleLoadProduct.getFileName());
		vehicleProductStock.setBarCode(vehicleLoadProduct.getBarCode());

		// The quantity is converted from the load product's unit by conversionUnit, and the row is
		// then stored against the basic unit looked up below; a missing basic unit fails the whole
		// transaction.
		BigDecimal stockQuantity = vehicleProductStockService.conversionUnit(
				vehicleLoadProduct.getProductSpecificationCode(), vehicleLoadProduct.getQuantity(),
				vehicleLoadProduct.getUnitCode());
		ProductUnitAndPriceFlatVo productUnitAndPrice = productUnitAndPriceService
				.findBasicBySpecificationCode(vehicleLoadProduct.getProductSpecificationCode());
		Validate.isTrue(null != productUnitAndPrice, "获取商品基本单位失败");
		vehicleProductStock.setUnitCode(productUnitAndPrice.getUnitCode());
		vehicleProductStock.setUnitName(productUnitAndPrice.getUnitName());

		// A new row starts with nothing preempted, so usable inventory equals total inventory.
		vehicleProductStock.setInventory(stockQuantity);
		vehicleProductStock.setPreemptInventory(BigDecimal.ZERO);
		vehicleProductStock.setUsableInventory(stockQuantity);
		return vehicleProductStock;
	}

	/**
	 * Merges a new stock row into the list by linear search on product code, specification code,
	 * unit code and product type. For example, rows of 6 and 4 for the same specification, unit
	 * and type become one row of 10. The merge adds both inventory and usable inventory, while
	 * preempted stays 0 from the conversion step.
	 */
	private void repeatProduct(List<VehicleProductStock> vehicleProductStockList,
			VehicleProductStock vehicleProductStock) {
		VehicleProductStock filterProductStock = vehicleProductStockList.stream()
				.filter(product -> product.getProductCode().equals(vehicleProductStock.getProductCode())
						&& product.getProductSpecificationCode()
								.equals(vehicleProductStock.getProductSpecificationCode())
						&& product.getUnitCode().equals(vehicleProductStock.getUnitCode())
						&& product.getVehicleProductType().equals(vehicleProductStock.getVehicleProductType()))
				.findFirst().orElse(null);
		if (null == filterProductStock) {
			vehicleProductStockList.add(vehicleProductStock);
		} else {
			filterProductStock
					.setInventory(filterProductStock.getInventory().add(vehicleProductStock.getInventory()));
			filterProductStock
					.setUsableInventory(filterProductStock.getUsableInventory().add(vehicleProductStock.getUsableInventory()));
		}
	}
}
