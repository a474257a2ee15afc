/*
 * Builds, validates, stores, updates, looks up and deletes the product line items of a warehouse
 * expense record. The batch create turns each DTO into an entity, copies image, product and
 * specification details from the specification lookup, and picks a bar code that matches the
 * line's unit. Every new entity goes through createValidation before it is saved. Updates go
 * through updateForm, which validates the incoming copy, loads the stored row, copies the editable
 * fields onto it and flushes. Lookups return an empty set or null for a blank key without calling
 * the repository.
 */
package com.torvevio.empower.business.warehouse.service.internal;

import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductBarCodeInfo;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.service.ProductSpecificationService;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsExpenseProductDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpenseProduct;
import com.torvevio.empower.business.warehouse.repository.WarehouseProductsExpenseProductRepository;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseProductService;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 应用实现类
 */
@Service("WarehouseProductsExpenseProductServiceImpl")
public class WarehouseProductsExpenseProductServiceImpl implements WarehouseProductsExpenseProductService {
	/**
	 * All persistence in this service goes through this repository.
	 */
	@Autowired
	private WarehouseProductsExpenseProductRepository warehouseProductsExpenseProductRepository;
	/**
	 * Used only by the batch create, to turn a specification code into its specification, product
	 * and bar codes.
	 */
	@Autowired
	ProductSpecificationService productSpecificationService;

	/**
	 * Entities are built in input order and each is validated as soon as it is filled, so any
	 * invalid item throws before saveAll runs and nothing from this call is saved. An empty list
	 * skips the loop, saves nothing and returns an empty list.
	 */
	@Override
	public List<WarehouseProductsExpenseProduct> create(List<WarehouseProductsExpenseProductDto> expenseProducts,
			WarehouseProductsExpense current) {
		List<WarehouseProductsExpenseProduct> expenseProductList = new ArrayList<WarehouseProductsExpenseProduct>();
		for (WarehouseProductsExpenseProductDto expenseProductDto : expenseProducts) {
			WarehouseProductsExpenseProduct expenseProduct = new WarehouseProductsExpenseProduct();
			String productSpecificationCode = expenseProductDto.getProductSpecificationCode();
			String orderProductId = expenseProductDto.getOrderProductId();
			expenseProduct.setOrderProductId(orderProductId);
			// The image path and name come from this specification, not from the DTO, so the
			// client cannot override them.
			ProductSpecification ps = productSpecificationService
					.findByTenantCodeAndProductSpecificationCode(productSpecificationCode);
			expenseProduct.setMainImagePath(ps.getMainImagePath());
			expenseProduct.setMainImageName(ps.getMainImageName());
			Product product = ps.getProduct();
			// A specification without a product stops the whole batch here with a
			// NullPointerException carrying this message.
			Validate.notNull(product, "规格商品不存在");
			expenseProduct.setProductCode(product.getProductCode());
			expenseProduct.setProductName(product.getProductName());
			expenseProduct.setProductSpecificationCode(ps.getProductSpecificationCode());
			expenseProduct.setProductSpecificationName(ps.getProductSpecificationName());
			// Unit, price and order quantity are taken from the DTO as given. The unit code chosen
			// here also drives the bar code match below.
			expenseProduct.setUnitCode(expenseProductDto.getUnitCode());
			expenseProduct.setUnitName(expenseProductDto.getUnitName());
			expenseProduct.setUnitPrice(expenseProductDto.getUnitPrice());
			expenseProduct.setOrderQuantity(expenseProductDto.getOrderQuantity());
			// 按单位匹配规格的条形码
			Set<ProductBarCodeInfo> productBarCodeInfos = ps.getProductBarCodeInfos();
			// Every entry whose unit code equals the line's unit overwrites barCode, so if several
			// entries share a unit, the last one reached wins. Null entries are skipped. If
			// nothing matches, barCode stays unset, and that is allowed because validation does
			// not require a bar code. Example: entries BOX→A and PCS→B with a DTO unit of PCS give
			// barCode B.
			for (ProductBarCodeInfo barCodeInfo : productBarCodeInfos) {
				if (null != barCodeInfo) {
					String unitCode = barCodeInfo.getUnitCode();
					if (unitCode.equals(expenseProduct.getUnitCode())) {
						expenseProduct.setBarCode(barCodeInfo.getBarCode());
					}
				}
			}
			// Quantity is a separate field from orderQuantity, and only quantity is required by
			// validation.
			expenseProduct.setQuantity(expenseProductDto.getQuantity());
			expenseProduct.setRemark(expenseProductDto.getRemark());
			// Links each line to the parent passed in. That parent is not checked here.
			expenseProduct.setWarehouseProductsExpense(current);
			// Runs after every field is set, so the length and required-field checks see the final
			// values.
			createValidation(expenseProduct);
			expenseProductList.add(expenseProduct);
		}
		// One saveAll persists the whole batch after all items have passed validation.
		warehouseProductsExpenseProductRepository.saveAll(expenseProductList);
		return expenseProductList;
	}

	/**
	 * 新建实体
	 *
	 * @param warehouseProductsExpenseProduct
	 *            实体对象
	 * @return 传入实体对象
	 */
	@Override
	@Transactional
	public WarehouseProductsExpenseProduct create(WarehouseProductsExpenseProduct warehouseProductsExpenseProduct) {
		// Only delegates, so both entry points share the same validation and save path.
		return this.createForm(warehouseProductsExpenseProduct);
	}

	/**
	 * 添加实体
	 *
	 * @param warehouseProductsExpenseProduct 实体对象
	 * @return 传入实体对象
	 */
	@Override
	@Transactional
	public WarehouseProductsExpenseProduct createForm(WarehouseProductsExpenseProduct warehouseProductsExpenseProduct) {
		// Validation comes first, so an entity that fails any check never reaches the repository.
		this.createValidation(warehouseProductsExpenseProduct);
		// The same instance that was passed in is saved and returned.
		warehouseProductsExpenseProductRepository.save(warehouseProductsExpenseProduct);
		return warehouseProductsExpenseProduct;
	}

	/**
	 * 新建时验证逻辑
	 * 
	 * @param warehouseProductsExpenseProduct
	 *            实体对象
	 */
	private void createValidation(WarehouseProductsExpenseProduct warehouseProductsExpenseProduct) {
		// A null argument fails here, before any getter is called on it.
		Validate.notNull(warehouseProductsExpenseProduct, "进行当前操作时，信息对象必须传入!!");
		// The id must be null, empty or whitespace. The next line then sets it to null, so a blank
		// string is never stored as a key.
		Validate.isTrue(StringUtils.isBlank(warehouseProductsExpenseProduct.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		warehouseProductsExpenseProduct.setId(null);
		// Required text fields must not be blank. Bar code, remark, order quantity and order
		// product id are not checked for presence.
		Validate.notBlank(warehouseProductsExpenseProduct.getMainImagePath(), "添加信息时，主图路径不能为空！");
		Validate.notBlank(warehouseProductsExpenseProduct.getMainImageName(), "添加信息时，主图名称不能为空！");
		Validate.notBlank(warehouseProductsExpenseProduct.getProductCode(), "添加信息时，商品编码不能为空！");
		Validate.notBlank(warehouseProductsExpenseProduct.getProductName(), "添加信息时，商品名称不能为空！");
		Validate.notBlank(warehouseProductsExpenseProduct.getProductSpecificationCode(), "添加信息时，规格编号不能为空！");
		Validate.notBlank(warehouseProductsExpenseProduct.getProductSpecificationName(), "添加信息时，规格名称不能为空！");
		Validate.notBlank(warehouseProductsExpenseProduct.getUnitCode(), "添加信息时，单位编号不能为空！");
		Validate.notBlank(warehouseProductsExpenseProduct.getUnitName(), "添加信息时，单位名称不能为空！");
		Validate.notNull(warehouseProductsExpenseProduct.getUnitPrice(), "添加信息时，参考货价不能为空！");
		Validate.notNull(warehouseProductsExpenseProduct.getQuantity(), "添加信息时，出库数量不能为空！");
		
		// Length limits use a strict less-than, so a 255 limit accepts at most 254 characters; a
		// 255-character path is rejected. The null branch only matters for the optional bar code
		// and remark, because the required fields are already non-blank.
		Validate.isTrue(warehouseProductsExpenseProduct.getMainImagePath() == null
				|| warehouseProductsExpenseProduct.getMainImagePath().length() < 255, "主图路径,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(warehouseProductsExpenseProduct.getMainImageName() == null
				|| warehouseProductsExpenseProduct.getMainImageName().length() < 255, "主图名称,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(warehouseProductsExpenseProduct.getProductCode() == null
				|| warehouseProductsExpenseProduct.getProductCode().length() < 255, "商品编码,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(warehouseProductsExpenseProduct.getProductName() == null
				|| warehouseProductsExpenseProduct.getProductName().length() < 255, "商品名称,在进行添加时填入值超过了限定长度(255)，请检查!");
		// The 64 and 128 limits work the same way: a specification code may have up to 63
		// characters and a name up to 127.
		Validate.isTrue(warehouseProductsExpenseProduct.getProductSpecificationCode() == null
				|| warehouseProductsExpenseProduct.getProductSpecificationCode().length() < 64, "规格编号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(warehouseProductsExpenseProduct.getProductSpecificationName() == null
				|| warehouseProductsExpenseProduct.getProductSpecificationName().length() < 128, "规格名称,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(warehouseProductsExpenseProduct.getBarCode() == null
				|| warehouseProductsExpenseProduct.getBarCode().length() < 255, "条形码,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(warehouseProductsExpenseProduct.getUnitCode() == null
				|| warehouseProductsExpenseProduct.getUnitCode().length() < 64, "单位编号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(warehouseProductsExpenseProduct.getUnitName() == null
				|| warehouseProductsExpenseProduct.getUnitName().length() < 128, "单位名称,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(warehouseProductsExpenseProduct.getRemark() == null
				|| warehouseProductsExpenseProduct.getRemark().length() < 255, "备注,在进行添加时填入值超过了限定长度(255)，请检查!");
	}

	/**
	 * 修改实体
	 * 
	 * @param warehouseProductsExpenseProduct
	 *            实体对象
	 * @return 传入实体对象
	 */
	@Override
	@Transactional
	public WarehouseProductsExpenseProduct update(WarehouseProductsExpenseProduct warehouseProductsExpenseProduct) {
		// Only delegates to updateForm, so both update entry points behave the same.
		return this.updateForm(warehouseProductsExpenseProduct);
	}

	/**
	 * 修改实体
	 * 
	 * @param warehouseProductsExpenseProduct
	 *            实体对象
	 * @return 传入实体对象
	 */
	@Override
	@Transactional
	public WarehouseProductsExpenseProduct updateForm(WarehouseProductsExpenseProduct warehouseProductsExpenseProduct) {
		// The incoming copy is validated before the stored row is loaded, so bad input never
		// triggers a lookup.
		this.updateValidation(warehouseProductsExpenseProduct);
		String currentId = warehouseProductsExpenseProduct.getId();

		// A missing row makes Validate.notNull throw a NullPointerException with the message
		// below.
		Optional<WarehouseProductsExpenseProduct> currentOptional = warehouseProductsExpenseProductRepository
				.findById(currentId);
		WarehouseProductsExpenseProduct currentWarehouseProductsExpenseProduct = currentOptional.orElse(null);
		currentWarehouseProductsExpenseProduct = Validate.notNull(currentWarehouseProductsExpenseProduct,
				"未发现指定的原始模型对象信");
		// Every editable field is copied from the input, including null bar codes and remarks,
		// which clears them. Order quantity and order product id are not copied, so they keep
		// their stored values.
		currentWarehouseProductsExpenseProduct.setMainImagePath(warehouseProductsExpenseProduct.getMainImagePath());
		currentWarehouseProductsExpenseProduct.setMainImageName(warehouseProductsExpenseProduct.getMainImageName());
		currentWarehouseProductsExpenseProduct.setProductCode(warehouseProductsExpenseProduct.getProductCode());
		currentWarehouseProductsExpenseProduct.setProductName(warehouseProductsExpenseProduct.getProductName());
		currentWarehouseProductsExpenseProduct
				.setProductSpecificationCode(warehouseProductsExpenseProduct.getProductSpecificationCode());
		currentWarehouseProductsExpenseProduct
				.setProductSpecificationName(warehouseProductsExpenseProduct.getProductSpecificationName());
		currentWarehouseProductsExpenseProduct.setBarCode(warehouseProductsExpenseProduct.getBarCode());
		currentWarehouseProductsExpenseProduct.setUnitCode(warehouseProductsExpenseProduct.getUnitCode());
		currentWarehouseProductsExpenseProduct.setUnitName(warehouseProductsExpenseProduct.getUnitName());
		currentWarehouseProductsExpenseProduct.setUnitPrice(warehouseProductsExpenseProduct.getUnitPrice());
		currentWarehouseProductsExpenseProduct.setQuantity(warehouseProductsExpenseProduct.getQuantity());
		currentWarehouseProductsExpenseProduct.setRemark(warehouseProductsExpenseProduct.getRemark());
		// The parent expense is replaced by whatever the input carries, and it is not checked
		// here.
		currentWarehouseProductsExpenseProduct
				.setWarehouseProductsExpense(warehouseProductsExpenseProduct.getWarehouseProductsExpense());
		// saveAndFlush writes the change immediately, so database errors surface in this call
		// instead of at commit.
		warehouseProductsExpenseProductRepository.saveAndFlush(currentWarehouseProductsExpenseProduct);
		return currentWarehouseProductsExpenseProduct;
	}

	/**
	 * 进行修改时验证逻辑
	 * 
	 * @param warehouseProductsExpenseProduct
	 *            实体对象
	 */
	private void updateValidation(WarehouseProductsExpenseProduct warehouseProductsExpenseProduct) {
		// Mirrors createValidation except that the id must be present. A null argument fails with
		// a NullPointerException at getId, because there is no separate null check.
		Validate.isTrue(!StringUtils.isBlank(warehouseProductsExpenseProduct.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
		Validate.notBlank(warehouseProductsExpenseProduct.getMainImagePath(), "修改信息时，主图路径不能为空！");
		Validate.notBlank(warehouseProductsExpenseProduct.getMainImageName(), "修改信息时，主图名称不能为空！");
		Validate.notBlank(warehouseProductsExpenseProduct.getProductCode(), "修改信息时，商品编码不能为空！");
		Validate.notBlank(warehouseProductsExpenseProduct.getProductName(), "修改信息时，商品名称不能为空！");
		Validate.notBlank(warehouseProductsExpenseProduct.getProductSpecificationCode(), "修改信息时，规格编号不能为空！");
		Validate.notBlank(warehouseProductsExpenseProduct.getProductSpecificationName(), "修改信息时，规格名称不能为空！");
		Validate.notBlank(warehouseProductsExpenseProduct.getUnitCode(), "修改信息时，单位编号不能为空！");
		Validate.notBlank(warehouseProductsExpenseProduct.getUnitName(), "修改信息时，单位名称不能为空！");
		Validate.notNull(warehouseProductsExpenseProduct.getUnitPrice(), "修改信息时，参考货价不能为空！");
		Validate.notNull(warehouseProductsExpenseProduct.getQuantity(), "修改信息时，出库数量不能为空！");
		// The same strict limits as on create apply, so a 255 limit again accepts at most 254
		// characters.
		Validate.isTrue(warehouseProductsExpenseProduct.getMainImagePath() == null
				|| warehouseProductsExpenseProduct.getMainImagePath().length() < 255, "主图路径,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(warehouseProductsExpenseProduct.getMainImageName() == null
				|| warehouseProductsExpenseProduct.getMainImageName().length() < 255, "主图名称,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(warehouseProductsExpenseProduct.getProductCode() == null
				|| warehouseProductsExpenseProduct.getProductCode().length() < 255, "商品编码,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(warehouseProductsExpenseProduct.getProductName() == null
				|| warehouseProductsExpenseProduct.getProductName().length() < 255, "商品名称,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(warehouseProductsExpenseProduct.getProductSpecificationCode() == null
				|| warehouseProductsExpenseProduct.getProductSpecificationCode().length() < 64, "规格编号,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(warehouseProductsExpenseProduct.getProductSpecificationName() == null
				|| warehouseProductsExpenseProduct.getProductSpecificationName().length() < 128, "规格名称,在进行修改时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(warehouseProductsExpenseProduct.getBarCode() == null
				|| warehouseProductsExpenseProduct.getBarCode().length() < 255, "条形码,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(warehouseProductsExpenseProduct.getUnitCode() == null
				|| warehouseProductsExpenseProduct.getUnitCode().length() < 64, "单位编号,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(warehouseProductsExpenseProduct.getUnitName() == null
				|| warehouseProductsExpenseProduct.getUnitName().length() < 128, "单位名称,在进行修改时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(warehouseProductsExpenseProduct.getRemark() == null
				|| warehouseProductsExpenseProduct.getRemark().length() < 255, "备注,在进行修改时填入值超过了限定长度(255)，请检查!");
	}

	/**
	 * 根据出库单查询其出库商品明细详情
	 * 
	 * @param warehouseProductsExpense
	 *            出库Id
	 * @return 出库商品明细详情
	 */
	@Override
	public Set<WarehouseProductsExpenseProduct> findDetailsByWarehouseProductsExpense(
			String warehouseProductsExpense) {
		// A blank parent id returns a new empty mutable set without querying.
		if (StringUtils.isBlank(warehouseProductsExpense)) {
			return Sets.newHashSet();
		}
		return warehouseProductsExpenseProductRepository
				.findDetailsByWarehouseProductsExpense(warehouseProductsExpense);
	}

	/**
	 * A blank id returns null instead of querying. Otherwise the result is exactly what the
	 * repository's detail query returns.
	 */
	@Override
	public WarehouseProductsExpenseProduct findDetailsById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return warehouseProductsExpenseProductRepository.findDetailsById(id);
	}

	/**
	 * A blank id returns null, and an id with no stored row also yields null through orElse.
	 */
	@Override
	public WarehouseProductsExpenseProduct findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return warehouseProductsExpenseProductRepository.findById(id).orElse(null);
	}

	/**
	 * Deleting an id that has no row does nothing, so repeating a delete does not throw.
	 */
	@Transactional
	@Override
	public void deleteById(String id) {
		// Only a blank id is rejected. An unknown but non-blank id passes and simply finds
		// nothing.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		// 根据主键查询实体对象信息
		WarehouseProductsExpenseProduct current = this.findById(id);
		// 删除操作
		if (current != null) {
			// Deletes the loaded entity, which only happens after findById has confirmed the row
			// exists.
			warehouseProductsExpenseProductRepository.delete(current);
		}
	}
}
