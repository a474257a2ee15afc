/*
 * Fills product, specification and unit-price view objects with stock figures from warehouse
 * product records, and reports which specification codes have stock for a customer or a warehouse.
 * Four of the enrichment methods choose their stock source the same way. With no customer code
 * they query by specification codes alone. With a customer code they load that customer in the
 * current tenant and read the dealer tenant's multiple-warehouse flag, then query by the
 * customer's sales area code or by the customer's own warehouse code. Rows are matched back by
 * specification code and written into the objects passed in, which are then returned.
 */
package com.torvevio.empower.business.warehouse.service.notifier;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.product.service.notifier.ProductWarehouseEventListener;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.product.vo.ProductUnitSpecificationAndPriceVo;
import com.torvevio.empower.business.product.vo.ProductVo;
import com.torvevio.empower.business.tenant.utils.DealerTenantUtils;
import com.torvevio.empower.business.warehouse.entity.WarehouseInfo;
import com.torvevio.empower.business.warehouse.entity.WarehouseProduct;
import com.torvevio.empower.business.warehouse.service.WarehouseInfoService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductVoService;
import com.torvevio.empower.business.warehouse.vo.WarehouseProductVo;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * Spring component implementing the product module's warehouse listener; its only collaborators
 * are the four field-injected services below, and it keeps no other state.
 */
@Component
public class ProductForWarehouseProductListenerImpl implements ProductWarehouseEventListener {

	/**
	 * Works on WarehouseProduct entities; used by the methods that return lists of specification
	 * codes.
	 */
	@Autowired
	private WarehouseProductService warehouseProductService;
	/**
	 * Returns WarehouseProductVo rows carrying usable and total inventory; used by the methods
	 * that fill stock into view objects.
	 */
	@Autowired
	private WarehouseProductVoService warehouseProductVoService;
    /**
     * Resolves a customer code within the tenant returned by TenantUtils.getTenantCode().
     */
    @Autowired
    private CustomerService customerService;
	/**
	 * Maps a sales area to its warehouses, or a warehouse code to its record, for the
	 * multiple-warehouse paths.
	 */
	@Autowired
	private WarehouseInfoService warehouseInfoService;

	/**
	 * 根据用户所属大区，用户所属客户编码 查找
	 * 	客户因为可能有多仓的情况, 需要判断当前是否多仓
	 * @param productVos
	 * @param customerCode
	 * @return
	 */
	@Override
	public List<ProductVo> findProductWarehouse(List<ProductVo> productVos, String customerCode) {
		// Null or empty input yields a new empty list rather than the argument itself.
		if (CollectionUtils.isEmpty(productVos)) {
			return Lists.newArrayList();
		}
		
		// Specifications from every product go into one set so that a single query covers all
		// products at once.
		Set<ProductSpecificationVo> allProductSpecificationSet = new HashSet<>();
		for(ProductVo productVo : productVos) {
			allProductSpecificationSet.addAll(productVo.getProductSpecifications());
		}
		// If no product has any specification, the list is returned unchanged and no query runs.
		if (CollectionUtils.isEmpty(allProductSpecificationSet)) {
			return productVos;
		}
		
		List<String> allProductSpecificationCodeList = allProductSpecificationSet.stream().map(
				ProductSpecificationVo::getProductSpecificationCode).collect(Collectors.toList());
		List<WarehouseProductVo> warehouseProductVoList;
		// With no customer code, stock is looked up by specification code only, without limiting
		// it to a warehouse or area.
		if (StringUtils.isEmpty(customerCode)) {
			// 查询所有的可用库存
			warehouseProductVoList = warehouseProductVoService.findByProductSpecificationCodeList(allProductSpecificationCodeList);
		} else {
			// 根据客户编号来进行查询商品信息
			Customer customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
			// Validate throws if the customer is missing or has a blank warehouse code. The
			// warehouse code is required even when the multiple-warehouse branch later ignores it.
			Validate.notNull(customer, "根据客户编码未查询到客户");
			Validate.notBlank(customer.getWarehouseCode(), "根据客户编码未查询到客户关联仓库");
			// A null flag counts as false, so an unset tenant setting takes the single-warehouse
			// branch.
			Boolean multipleWarehouses = DealerTenantUtils.getMultipleWarehouses();
			multipleWarehouses = BooleanUtils.toBooleanDefaultIfNull(multipleWarehouses, false);
			if (multipleWarehouses) {
			    // 多仓通过区域进行判断
				Validate.notNull(customer.getSalesArea(), "客户关联销售区域为空");
			    // In multiple-warehouse mode stock is scoped to the customer's sales area code,
			    // and a customer without a sales area fails the check just above.
			    warehouseProductVoList = warehouseProductVoService.findByProductSpecificationCodeListAndAreaCode(
			    		allProductSpecificationCodeList, customer.getSalesArea().getSalesAreaCode());
			} else {
			    // In single-warehouse mode stock comes only from the warehouse bound to the
			    // customer.
			    warehouseProductVoList = warehouseProductVoService.findByProductSpecificationCodeListAndWarehouseCode(
			    		allProductSpecificationCodeList, customer.getWarehouseCode());
			}
		}
		// If no stock rows come back, the products keep whatever inventory values they already
		// had.
		if (!CollectionUtils.isEmpty(warehouseProductVoList)) {
			// Collectors.toMap throws IllegalStateException if two returned rows share a
			// specification code.
			Map<String, WarehouseProductVo> map = warehouseProductVoList.stream().collect(Collectors.toMap(WarehouseProductVo::getProductSpecificationCode, Function.identity()));
			for(ProductVo productVo : productVos) {
				List<String> productSpecificationCodes
						= productVo.getProductSpecifications().stream().map(ProductSpecificationVo::getProductSpecificationCode).collect(Collectors.toList());
				// Product-level usable stock is the sum over rows whose code belongs to this
				// product. For example, specs A and B with rows A=5 and B=3 give 8, and a spec
				// with no row adds nothing.
				BigDecimal usableInventory = warehouseProductVoList.stream().filter(item -> productSpecificationCodes.contains(item.getProductSpecificationCode())).map(product -> product.getUsableInventory()).reduce(BigDecimal.ZERO, BigDecimal::add);
				productVo.setUsableInventory(usableInventory);
				// Each specification with a matching row gets that row's usable and total
				// inventory. Specifications without a row are left as they were.
				for(ProductSpecificationVo productSpecification : productVo.getProductSpecifications()) {
					if (map.containsKey(productSpecification.getProductSpecificationCode())) {
						WarehouseProductVo warehouseProductVo = map.get(productSpecification.getProductSpecificationCode());
						productSpecification.setUsableInventory(warehouseProductVo.getUsableInventory());
						productSpecification.setInventory(warehouseProductVo.getInventory());
					}
				}

				// Unit-price entries hold their own specification objects, so they are updated
				// separately to show the same figures as the product's specification list.
				for (ProductUnitSpecificationAndPriceVo productUnitSpecificationAndPrice : productVo.getProductUnitSpecificationAndPrices()) {
				    if (map.containsKey(productUnitSpecificationAndPrice.getProductSpecification().getProductSpecificationCode())) {
                        WarehouseProductVo warehouseProductVo = map.get(productUnitSpecificationAndPrice.getProductSpecification().getProductSpecificationCode());
                        productUnitSpecificationAndPrice.getProductSpecification().setUsableInventory(warehouseProductVo.getUsableInventory());
                        productUnitSpecificationAndPrice.getProductSpecification().setInventory(warehouseProductVo.getInventory());
                    }
                }
			}
		}
		return productVos;
	}

	/**
	 * 根据用户所属大区，用户所属客户编码 查找
	 * 查询当前是否多仓模式
	 * 是多仓则筛选出该客户区域下所有商品规格库存
	 * 否则查询该仓库商品库存
	 * @param productVo
	 * @param customerCode
	 * @return
	 */
	@Override
	public ProductVo findWarehouse(ProductVo productVo, String customerCode) {
		// A null product yields a fresh empty ProductVo, not null.
		if (null == productVo) {
			return new ProductVo();
		}
		// A product without specifications is returned unchanged and no query runs.
		if (CollectionUtils.isEmpty(productVo.getProductSpecifications())) {
			return productVo;
		}
		List<String> productSpecificationCodes
				= productVo.getProductSpecifications().stream().map(ProductSpecificationVo::getProductSpecificationCode).collect(Collectors.toList());
		
		List<WarehouseProductVo> warehouseProductVoList;
		// The source is chosen exactly as in findProductWarehouse: all stock when there is no
		// customer code, otherwise by area or by warehouse depending on the tenant flag.
		if (StringUtils.isEmpty(customerCode)) {
			// 查询所有的可用库存
			warehouseProductVoList = warehouseProductVoService.findByProductSpecificationCodeList(productSpecificationCodes);
		} else {
			Customer customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
			Validate.notNull(customer, "根据客户编码未查询到客户");
			Validate.notBlank(customer.getWarehouseCode(), "根据客户编码未查询到客户关联仓库");
			Boolean multipleWarehouses = DealerTenantUtils.getMultipleWarehouses();
			multipleWarehouses = BooleanUtils.toBooleanDefaultIfNull(multipleWarehouses, false);
			// A null flag was defaulted to false above, so only an explicit true selects the area
			// query.
			if (multipleWarehouses) {
				// 多仓通过区域进行判断
				Validate.notNull(customer.getSalesArea(), "客户关联销售区域为空");
				warehouseProductVoList = warehouseProductVoService.findByProductSpecificationCodeListAndAreaCode(
						productSpecificationCodes, customer.getSalesArea().getSalesAreaCode());
			} else {
				warehouseProductVoList = warehouseProductVoService.findByProductSpecificationCodeListAndWarehouseCode(
						productSpecificationCodes, customer.getWarehouseCode());
			}
		}
		// Every returned row is summed, because the query was already limited to this product's
		// codes. For example, rows of 2 and 7 set the product's usable inventory to 9.
		if (!CollectionUtils.isEmpty(warehouseProductVoList)) {
			BigDecimal usableInventory = warehouseProductVoList.stream().map(WarehouseProductVo::getUsableInventory).reduce(BigDecimal.ZERO, BigDecimal::add);
			productVo.setUsableInventory(usableInventory);

		}
		// The map is built even when the list is empty. An empty map leaves both loops below
		// without effect, and duplicate codes make toMap throw.
		Map<String, WarehouseProductVo> map = warehouseProductVoList.stream().collect(Collectors.toMap(WarehouseProductVo::getProductSpecificationCode, Function.identity()));

		// Copies usable and total inventory onto each specification that has a matching row.
		for(ProductSpecificationVo productSpecificationVo : productVo.getProductSpecifications()) {
			if (map.containsKey(productSpecificationVo.getProductSpecificationCode())) {
				WarehouseProductVo warehouseProductVo = map.get(productSpecificationVo.getProductSpecificationCode());
				productSpecificationVo.setUsableInventory(warehouseProductVo.getUsableInventory());
				productSpecificationVo.setInventory(warehouseProductVo.getInventory());
			}
		}

		// Updates the specification objects nested in the unit-price entries in the same way.
		for (ProductUnitSpecificationAndPriceVo productUnitSpecificationAndPrice : productVo.getProductUnitSpecificationAndPrices()) {
			if (map.containsKey(productUnitSpecificationAndPrice.getProductSpecification().getProductSpecificationCode())) {
				WarehouseProductVo warehouseProductVo = map.get(productUnitSpecificationAndPrice.getProductSpecification().getProductSpecificationCode());
				productUnitSpecificationAndPrice.getProductSpecification().setUsableInventory(warehouseProductVo.getUsableInventory());
				productUnitSpecificationAndPrice.getProductSpecification().setInventory(warehouseProductVo.getInventory());
			}
		}
		return productVo;
	}

	/**
	 * 根据用户所属大区，用户所属客户编码 查找
	 * 	客户因为可能有多仓的情况, 需要判断当前是否多仓
	 * @param productSpecificationVo
	 * @param customerCode
	 * @return
	 */
	@Override
	public ProductSpecificationVo findProductSpecificationWarehouse(ProductSpecificationVo productSpecificationVo, String customerCode) {
		// A null specification yields a fresh empty ProductSpecificationVo.
		if (null == productSpecificationVo) {
			return new ProductSpecificationVo();
		}
		WarehouseProductVo warehouseProductVo;
		// With no customer code, a single row is fetched by specification code alone. Otherwise
		// the customer, warehouse and area checks match the list variants.
		if (StringUtils.isEmpty(customerCode)) {
			// 查询所有的可用库存
			warehouseProductVo = warehouseProductVoService.findByProductSpecificationCode(productSpecificationVo.getProductSpecificationCode());
		} else {
			Customer customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
			Validate.notNull(customer, "根据客户编码未查询到客户");
			Validate.notBlank(customer.getWarehouseCode(), "根据客户编码未查询到客户关联仓库");
			Boolean multipleWarehouses = DealerTenantUtils.getMultipleWarehouses();
			multipleWarehouses = BooleanUtils.toBooleanDefaultIfNull(multipleWarehouses, false);
			// In multiple-warehouse mode the row is looked up by the customer's sales area code,
			// otherwise by the customer's warehouse code.
			if (multipleWarehouses) {
				// 多仓通过区域进行判断
				Validate.notNull(customer.getSalesArea(), "客户关联销售区域为空");
				warehouseProductVo = warehouseProductVoService.findByProductSpecificationCodeAndAreaCode(
						productSpecificationVo.getProductSpecificationCode(), customer.getSalesArea().getSalesAreaCode());
			} else {
				warehouseProductVo = warehouseProductVoService.findByProductSpecificationCodeAndWarehouseCode(
						productSpecificationVo.getProductSpecificationCode(), customer.getWarehouseCode());
			}
		}
		// If no row is found, the specification is returned with its existing stock values.
		if (null != warehouseProductVo) {
			productSpecificationVo.setUsableInventory(warehouseProductVo.getUsableInventory());
            productSpecificationVo.setInventory(warehouseProductVo.getInventory());
		}
		return productSpecificationVo;
	}

	/**
	 * 根据用户所属大区，用户所属客户编码 查找
	 * @param productSpecificationVos
	 * @param customerCode
	 * @return
	 */
	@Override
	public List<ProductSpecificationVo> findProductSpecificationWarehouse(List<ProductSpecificationVo> productSpecificationVos, String customerCode) {
		// Null or empty input returns a new empty list.
		if (CollectionUtils.isEmpty(productSpecificationVos)) {
			return Lists.newArrayList();
		}
		List<String> productSpecificationCodes = productSpecificationVos.stream().map(
				ProductSpecificationVo::getProductSpecificationCode).collect(Collectors.toList());
		List<WarehouseProductVo> warehouseProductVoList;
		// Customer handling and the choice between area and warehouse queries are the same as in
		// the single-specification variant, but for a whole list of codes.
		if (StringUtils.isEmpty(customerCode)) {
			// 查询所有的可用库存
			warehouseProductVoList = warehouseProductVoService.findByProductSpecificationCodeList(productSpecificationCodes);
		} else {
			Customer customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
			Validate.notNull(customer, "根据客户编码未查询到客户");
			Validate.notBlank(customer.getWarehouseCode(), "根据客户编码未查询到客户关联仓库");
			Boolean multipleWarehouses = DealerTenantUtils.getMultipleWarehouses();
			multipleWarehouses = BooleanUtils.toBooleanDefaultIfNull(multipleWarehouses, false);
			if (multipleWarehouses) {
				// 多仓通过区域进行判断
				Validate.notNull(customer.getSalesArea(), "客户关联销售区域为空");
				warehouseProductVoList = warehouseProductVoService.findByProductSpecificationCodeListAndAreaCode(
						productSpecificationCodes, customer.getSalesArea().getSalesAreaCode());
			} else {
				warehouseProductVoList = warehouseProductVoService.findByProductSpecificationCodeListAndWarehouseCode(
						productSpecificationCodes, customer.getWarehouseCode());
			}
		}
		// An empty result leaves every specification unchanged.
		if (!CollectionUtils.isEmpty(warehouseProductVoList)) {
			for(ProductSpecificationVo productSpecificationVo : productSpecificationVos) {
				// The map is rebuilt from the same list on every pass, so each lookup sees
				// identical entries. Duplicate codes in the result make toMap throw.
				Map<String, WarehouseProductVo> map = warehouseProductVoList.stream().collect(Collectors.toMap(WarehouseProductVo::getProductSpecificationCode, Function.identity()));
				if (map.containsKey(productSpecificationVo.getProductSpecificationCode())) {
					WarehouseProductVo warehouseProductVo = map.get(productSpecificationVo.getProductSpecificationCode());
					productSpecificationVo.setUsableInventory(warehouseProductVo.getUsableInventory());
					productSpecificationVo.setInventory(warehouseProductVo.getInventory());
				}
			}
		}
		return productSpecificationVos;
	}

	/**
	 * 根据仓库编码查询
	 * @param productSpecificationVos
	 * @param warehouseCode
	 * @return
	 */
	@Override
	public List<ProductSpecificationVo> findProductSpecificationWarehouseByWarehouseCode(List<ProductSpecificationVo> productSpecificationVos, String warehouseCode) {
		// Null or empty input returns a new empty list.
		if (CollectionUtils.isEmpty(productSpecificationVos)) {
			return Lists.newArrayList();
		}
		List<String> productSpecificationCodes = productSpecificationVos.stream().map(
				ProductSpecificationVo::getProductSpecificationCode).collect(Collectors.toList());
		// Starts as an empty list, so an empty warehouse code skips the query and the
		// specifications come back unchanged. Only null or empty counts as missing here; a
		// whitespace code is still queried.
		List<WarehouseProductVo> warehouseProductVoList = new ArrayList<>();
		if (!StringUtils.isEmpty(warehouseCode)) {
			warehouseProductVoList = warehouseProductVoService.findByProductSpecificationCodeListAndWarehouseCode(
					productSpecificationCodes, warehouseCode);
		}
		if (!CollectionUtils.isEmpty(warehouseProductVoList)) {
			for(ProductSpecificationVo productSpecificationVo : productSpecificationVos) {
				// As in the customer-based list variant, the code-to-row map is rebuilt for each
				// specification.
				Map<String, WarehouseProductVo> map = warehouseProductVoList.stream().collect(Collectors.toMap(WarehouseProductVo::getProductSpecificationCode, Function.identity()));
				if (map.containsKey(productSpecificationVo.getProductSpecificationCode())) {
					WarehouseProductVo warehouseProductVo = map.get(productSpecificationVo.getProductSpecificationCode());
					productSpecificationVo.setUsableInventory(warehouseProductVo.getUsableInventory());
					productSpecificationVo.setInventory(warehouseProductVo.getInventory());
				}
			}
		}
		return productSpecificationVos;
	}

	/**
	 * Returns distinct specification codes that have warehouse rows within the customer's scope,
	 * optionally keeping only rows whose usable inventory is positive. An empty code list means no
	 * code filter.
	 */
	@Override
	public List<String> findAvailableByProductSpecificationCodes(List<String> productSpecificationCodes, String customerCode,
			boolean isGreaterThanZero) {
		List<String> usableProductSpecificationCodes = Lists.newArrayList();
		List<WarehouseProduct> warehouseProductList;
		List<WarehouseProduct> usableWarehouseProductList = Lists.newArrayList();
		// Without a customer code the lookup is not limited to any warehouse. With no codes given,
		// every warehouse product row is read.
		if (StringUtils.isEmpty(customerCode)) {
			if (CollectionUtils.isEmpty(productSpecificationCodes)) {
				warehouseProductList = warehouseProductService.findAll();
			} else {
				warehouseProductList
						= warehouseProductService.findAllWarehouseByProductSpecificationCodeList(productSpecificationCodes);
			}
		} else {
			Customer customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
			Validate.notNull(customer, "根据客户编码未查询到客户");
			// Unlike the enrichment methods, this one requires a sales area before the
			// multiple-warehouse flag is even read.
			Validate.notNull(customer.getSalesArea(), "客户关联销售区域为空");
			Validate.notBlank(customer.getWarehouseCode(), "根据客户编码未查询到客户关联仓库");
			Boolean multipleWarehouses = DealerTenantUtils.getMultipleWarehouses();
			multipleWarehouses = BooleanUtils.toBooleanDefaultIfNull(multipleWarehouses, false);
			if (multipleWarehouses) {
				// 多仓通过区域进行判断
				List<WarehouseInfo> warehouseInfos = warehouseInfoService.findByAreaCode(customer.getSalesArea().getSalesAreaCode());
				Validate.notEmpty(warehouseInfos, "根据客户所属区域编码未查询到仓库");
				List<String> warehouseCodes = warehouseInfos.stream().map(WarehouseInfo::getWarehouseCode).collect(Collectors.toList());
				if (CollectionUtils.isEmpty(productSpecificationCodes)) {
					warehouseProductList = warehouseProductService.findByWarehouseCodes(warehouseCodes);
				} else {
					warehouseProductList = warehouseProductService.findByProductSpecificationCodeListAndWarehouseCodes(
							productSpecificationCodes, warehouseCodes);
				}
			} else {
				if (CollectionUtils.isEmpty(productSpecificationCodes)) {
					// The single-warehouse query returns a Set, which is copied into a list so it
					// fits the shared variable.
					warehouseProductList
					= new ArrayList<>(warehouseProductService.findByWarehouseCode(customer.getWarehouseCode()));
				} else {
					warehouseProductList
					= warehouseProductService.findByProductSpecificationCodeListAndWarehouseCode(
							productSpecificationCodes, customer.getWarehouseCode());
				}
			}
		}
		// A null or empty row list leaves the filtered list empty, so an empty code list is
		// returned.
		if (!CollectionUtils.isEmpty(warehouseProductList)) {
			// 筛选可用库存量大于0的商品
			if (isGreaterThanZero) {
				usableWarehouseProductList = warehouseProductList.stream().filter(
						item -> item.getUsableInventory().compareTo(BigDecimal.ZERO) > 0).collect(Collectors.toList());
			} else {
				usableWarehouseProductList = warehouseProductList;
			}
		}
		if (!CollectionUtils.isEmpty(usableWarehouseProductList)) {
	        // distinct() collapses a code that appears in several warehouses, for example across
	        // an area, into one entry.
	        usableProductSpecificationCodes = usableWarehouseProductList.stream().map(
	                WarehouseProduct::getProductSpecificationCode).distinct().collect(Collectors.toList());
		}
		return usableProductSpecificationCodes;
	}
	
	/**
	 * Returns the specification codes stocked in one warehouse. Unlike the customer-based method,
	 * the optional filter tests total inventory rather than usable inventory.
	 */
	@Override
	public List<String> findPracticalByProductSpecificationCodes(List<String> specificationCodes, String warehouseCode,
			boolean isGreaterThanZero) {
		// A null, empty or whitespace-only warehouse code returns an empty list without querying.
		if (StringUtils.isBlank(warehouseCode)) {
			return Lists.newArrayList();
		}
		List<String> productSpecificationCodes = Lists.newArrayList();
		List<WarehouseProduct> inventoryWarehouseProductList = Lists.newArrayList();
		List<WarehouseProduct> warehouseProductList;
		// With no codes given, every row of the warehouse is read.
		if (CollectionUtils.isEmpty(specificationCodes)) {
			warehouseProductList
					= warehouseProductService.findAllByWarehouseCode(warehouseCode);
		} else {
			warehouseProductList
					= warehouseProductService.findByProductSpecificationCodeListAndWarehouseCode(
							specificationCodes, warehouseCode);
		}
		if (!CollectionUtils.isEmpty(warehouseProductList)) {
			// 筛选库存量大于0的商品
			if (isGreaterThanZero) {
				// Keeps only rows whose total inventory is above zero, so a row with inventory 0
				// is dropped even if other quantities are set.
				inventoryWarehouseProductList = warehouseProductList.stream().filter(
						item -> item.getInventory().compareTo(BigDecimal.ZERO) > 0).collect(Collectors.toList());
			} else {
				inventoryWarehouseProductList = warehouseProductList;
			}
		}
		if (!CollectionUtils.isEmpty(inventoryWarehouseProductList)) {
			// No distinct() here; each returned row contributes its code as it stands.
			productSpecificationCodes = inventoryWarehouseProductList.stream().map(
					WarehouseProduct::getProductSpecificationCode).collect(Collectors.toList());
		}
		return productSpecificationCodes;
	}

	/**
	 * Lists every specification code stocked where the customer is served, by area in
	 * multiple-warehouse mode and by the customer's warehouse otherwise.
	 */
	@Override
	public List<String> findProductSpecificationCodesByCustomerCode(String customerCode) {
		List<String> productSpecificationCodes = Lists.newArrayList();
		// A blank customer code returns an empty list before the tenant flag or the customer is
		// read.
		if (StringUtils.isBlank(customerCode)) {
			return productSpecificationCodes;
		}
		Boolean multipleWarehouses = DealerTenantUtils.getMultipleWarehouses();
		multipleWarehouses = BooleanUtils.toBooleanDefaultIfNull(multipleWarehouses, false);
		Customer customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
		Validate.notNull(customer, "根据客户编号未查询到客户");
		// The customer's warehouse record must exist in both modes, because multiple-warehouse
		// mode takes its area from it.
		WarehouseInfo warehouseInfo = warehouseInfoService.findByWarehouseCode(customer.getWarehouseCode());
		Validate.notNull(warehouseInfo, "客户关联仓库不能为空");
		// The area comes from the warehouse record's area code, not from the customer's sales area
		// as in the other methods.
		if (multipleWarehouses) {
			// 多仓通过区域进行判断
			Validate.notBlank(warehouseInfo.getAreaCode(), "(多仓)仓库关联区域不能为空");
			// 通过区域编码来进行查找所有的商品规格 
			List<WarehouseProductVo> warehouseProductVo = warehouseProductVoService.findByAreaCode(warehouseInfo.getAreaCode());
			if (!CollectionUtils.isEmpty(warehouseProductVo)) {
				productSpecificationCodes = warehouseProductVo.stream().map(
						WarehouseProductVo::getProductSpecificationCode).collect(Collectors.toList());
			}
		} else {
			// Single-warehouse mode reads every product row of the customer's warehouse and
			// collects their codes.
			Set<WarehouseProduct> warehouseProductSet = warehouseProductService.findByWarehouseCode(warehouseInfo.getWarehouseCode());
			if (!CollectionUtils.isEmpty(warehouseProductSet)) {
				productSpecificationCodes = warehouseProductSet
						.stream().map(WarehouseProduct::getProductSpecificationCode).collect(Collectors.toList());
			}
		}
		
		return productSpecificationCodes;
	}

	/**
	 * Merges rows by specification code. It sums inventory, usable inventory and preempted
	 * inventory into the first row of each group, mutates that row, and returns one row per code.
	 * For example, A(10,6,4) and A(5,5,0) become a single A(15,11,4). Result order follows the
	 * grouping map, not the input.
	 */
	private List<WarehouseProduct> statisticsWarehouseProduct(List<WarehouseProduct> allWarehouseProducts) {
		List<WarehouseProduct> statisticsWarehouseProductList = Lists.newArrayList();
		if (!CollectionUtils.isEmpty(allWarehouseProducts)) {
			Map<String, List<WarehouseProduct>> warehouseProductMap
					= allWarehouseProducts.stream().collect(Collectors.groupingBy(WarehouseProduct::getProductSpecificationCode));
			warehouseProductMap.forEach((k, v) -> {
				WarehouseProduct warehouseProduct = v.get(0);
	
				BigDecimal inventory = v.stream().map(w -> w.getInventory()).reduce(BigDecimal.ZERO, BigDecimal::add);
				warehouseProduct.setInventory(inventory);
	
				BigDecimal usableInventory = v.stream().map(w -> w.getUsableInventory()).reduce(BigDecimal.ZERO, BigDecimal::add);
				warehouseProduct.setUsableInventory(usableInventory);
	
				BigDecimal preemptInventory = v.stream().map(w -> w.getPreemptInventory()).reduce(BigDecimal.ZERO, BigDecimal::add);
				warehouseProduct.setPreemptInventory(preemptInventory);
				statisticsWarehouseProductList.add(warehouseProduct);
			});
		}
		return statisticsWarehouseProductList;
	}
}
