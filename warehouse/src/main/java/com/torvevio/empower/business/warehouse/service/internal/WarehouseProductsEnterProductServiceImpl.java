/*
 * Turns inbound-stock line requests into stock-entry line entities and saves them under a parent
 * stock-entry record. initByDto checks each DTO, then resolves its specification, the
 * specification's product, the unit and an optional barcode through the product services, and
 * copies names, codes and image data into new line entities. create then checks the parent and
 * every line, clears ids, fills a default type, links each line to the parent and saves them all
 * in one transaction. The DTO rules and the entity rules are separate, so lines passed straight to
 * create are still checked field by field.
 */
package com.torvevio.empower.business.warehouse.service.internal;

import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductBarCodeInfo;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.entity.ProductUnit;
import com.torvevio.empower.business.product.service.ProductBarCodeInfoService;
import com.torvevio.empower.business.product.service.ProductSpecificationService;
import com.torvevio.empower.business.product.service.ProductUnitService;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsEnterProductType;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsEnterProductDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnter;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnterProduct;
import com.torvevio.empower.business.warehouse.repository.WarehouseProductsEnterProductRepository;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsEnterProductService;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("WarehouseProductsEnterProductServiceImpl")
public class WarehouseProductsEnterProductServiceImpl implements WarehouseProductsEnterProductService {

	/**
	 * The repository is used only by create; the three product services are used only by initByDto
	 * for lookups.
	 */
	@Autowired
	private WarehouseProductsEnterProductRepository warehouseProductsEnterProductRepository;
	@Autowired
	private ProductUnitService productUnitService;
	@Autowired
	private ProductBarCodeInfoService productBarCodeInfoService;
	@Autowired
	private ProductSpecificationService productSpecificationService;

	/**
	 * Validation runs before any change or save, so a rejected line throws a commons-lang3
	 * exception and no row is written; a runtime exception inside the transaction also rolls back
	 * a partial saveAll.
	 */
	@Override
	@Transactional
	public Set<WarehouseProductsEnterProduct> create(WarehouseProductsEnter enter, Set<WarehouseProductsEnterProduct> products) {
		// 入库单及入库商品实体校验
		createValidation(enter, products);

		for (WarehouseProductsEnterProduct product : products) {
			product.setId(null);
			// Lines built by initByDto already carry the DTO's checked type; only lines built
			// elsewhere fall back to OTHER here.
			if(product.getType() == null) {
				product.setType(WarehouseProductsEnterProductType.OTHER.getType());
			}
			// Each line is bound to the given parent, replacing any parent it held before.
			product.setWarehouseProductsEnter(enter);
		}
		// saveAll returns a list, which is copied into a new HashSet so the caller gets a set like
		// the one it passed in.
		List<WarehouseProductsEnterProduct> list = this.warehouseProductsEnterProductRepository.saveAll(products);
		return Sets.newHashSet(list);
	}

	@Override
	public void createValidation(Set<WarehouseProductsEnterProductDto> products) {
		// notEmpty throws for both a null and an empty set, so an entry always has at least one
		// line.
		Validate.notEmpty(products, "入库商品信息不能为空");
		for(WarehouseProductsEnterProductDto product : products) {
			Validate.notBlank(product.getProductSpecificationCode(),"规格编码不能为空");
			Validate.notBlank(product.getUnitCode(),"单位编码不能为空");
			Validate.notNull(product.getType(), "商品类型不能为空");
			// Each null check comes before its compareTo, so a missing price or quantity gives the
			// named message instead of a bare NullPointerException.
			Validate.notNull(product.getPrice(), "商品单价不能为空");
			// A price of zero passes (0 compared with 0 gives 0, which is >= 0), while -0.01
			// fails.
			Validate.isTrue(product.getPrice().compareTo(BigDecimal.ZERO) >= 0, "商品单价不能小于0");
			Validate.notNull(product.getQuantity(), "商品数量不能为空");
			// Quantity must be strictly positive: 0 fails and 0.001 passes.
			Validate.isTrue(product.getQuantity().compareTo(BigDecimal.ZERO) > 0, "商品数量必须大于0");
			WarehouseProductsEnterProductType type = WarehouseProductsEnterProductType.valueOfType(product.getType());
			// An unrecognised type code gives null from valueOfType and is rejected here, with the
			// raw code in the message.
			Validate.notNull(type, "不支持的购买类型：%s", product.getType());
		}
	}

	@Override
	public Set<WarehouseProductsEnterProduct> initByDto(Set<WarehouseProductsEnterProductDto> productDtos) {
		//参数校验
		createValidation(productDtos);
		Set<WarehouseProductsEnterProduct> products = new HashSet<>();
		for(WarehouseProductsEnterProductDto productDto : productDtos){
			ProductSpecification productSpecification = this.productSpecificationService.findByTenantCodeAndProductSpecificationCode(productDto.getProductSpecificationCode());
			Validate.notNull(productSpecification,"商品规格不存在：%s",productDto.getProductSpecificationCode());

			Product product = productSpecification.getProduct();
			Validate.notNull(product, "商品规格【%s】的商品信息不存在！", productDto.getProductSpecificationCode());

			// The unit is looked up by the parent product's code, not by the specification code,
			// so a unit must belong to the product.
			ProductUnit productUnit = productUnitService.findByProductCodeAndUnitCode(product.getProductCode(), productDto.getUnitCode());
			Validate.notNull(productUnit,"商品规格【%s】下单位【%s】的信息不全", productDto.getProductSpecificationCode(), productDto.getUnitCode());

			WarehouseProductsEnterProduct enterProduct = new WarehouseProductsEnterProduct();
			enterProduct.setMainImagePath(productSpecification.getMainImagePath());
			enterProduct.setMainImageName(productSpecification.getMainImageName());
			enterProduct.setProductCode(product.getProductCode());
			enterProduct.setProductName(product.getProductName());
			enterProduct.setProductSpecificationCode(productSpecification.getProductSpecificationCode());
			enterProduct.setProductSpecificationName(productSpecification.getProductSpecificationName());
			// A missing barcode is allowed and leaves the barCode field unset; create accepts a
			// null barcode.
			ProductBarCodeInfo productBarCodeInfo = this.productBarCodeInfoService.findByProductSpecificationCodeAndUnitCode(productDto.getProductSpecificationCode(), productDto.getUnitCode());
			if(null != productBarCodeInfo){
				enterProduct.setBarCode(productBarCodeInfo.getBarCode());
			}
			enterProduct.setUnitCode(productUnit.getUnitCode());
			enterProduct.setUnitName(productUnit.getUnitName());
			enterProduct.setPrice(productDto.getPrice());
			enterProduct.setQuantity(productDto.getQuantity());
			enterProduct.setRemark(productDto.getRemark());
			enterProduct.setType(productDto.getType());
			enterProduct.setRelevanceDetailCode(productDto.getRelevanceDetailCode());
			products.add(enterProduct);
		}
		// The returned lines have no id and no parent entry yet; create assigns both.
		return products;
	}

	/**
	 * 创建入库明细前的校验
	 *
	 * @param enter    入库单实体
	 * @param products 入库明细
	 */
	private void createValidation(WarehouseProductsEnter enter, Set<WarehouseProductsEnterProduct> products) {
		Validate.notNull(enter, "入库单不能为空！");
		// The parent must already carry an id, because every line stores a reference to it.
		Validate.notBlank(enter.getId(), "入库单ID不能为空！");

		for (WarehouseProductsEnterProduct product : products) {
			createValidation(product);
		}
	}

	/**
	 * 创建入库明细校验
	 *
	 * @param product 入库明细
	 */
	private void createValidation(WarehouseProductsEnterProduct product) {
		Validate.notNull(product, "进行当前操作时，信息对象必须传入!!");

		// A line that arrives with an id is rejected, so create never overwrites an existing row
		// through saveAll.
		Validate.isTrue(StringUtils.isBlank(product.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		product.setId(null);

		// Image path and name are copied from the specification in initByDto, so a specification
		// without a main image fails here, not during the lookup.
		Validate.notBlank(product.getMainImagePath(), "添加信息时，主图路径不能为空！");
		Validate.notBlank(product.getMainImageName(), "添加信息时，主图名称不能为空！");
		Validate.notBlank(product.getProductCode(), "添加信息时，商品编码不能为空！");
		Validate.notBlank(product.getProductName(), "添加信息时，商品名称不能为空！");
		Validate.notBlank(product.getProductSpecificationCode(), "添加信息时，规格编号不能为空！");
		Validate.notBlank(product.getProductSpecificationName(), "添加信息时，规格名称不能为空！");
		Validate.notBlank(product.getUnitCode(), "添加信息时，单位编号不能为空！");
		Validate.notBlank(product.getUnitName(), "添加信息时，单位名称不能为空！");
		// Unlike the DTO check, price is only required to be present here; no sign check is made
		// on it.
		Validate.notNull(product.getPrice(), "添加信息时，参考进货价不能为空！");
		Validate.notNull(product.getQuantity(), "添加信息时，入库数量不能为空！");
		Validate.isTrue(product.getQuantity().compareTo(BigDecimal.ZERO) > 0,"添加信息时，入库数量必须大于0！");

		// The length limits are strict: a 254-character path passes and a 255-character path
		// fails. The null branches matter only for barcode and remark, since the other fields were
		// already required to be non-blank.
		Validate.isTrue(((product.getMainImagePath() == null) || (product.getMainImagePath().length() < 255)), "主图路径,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(((product.getMainImageName() == null) || (product.getMainImageName().length() < 255)), "主图名称,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(((product.getProductCode() == null) || (product.getProductCode().length() < 255)), "商品编码,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(((product.getProductName() == null) || (product.getProductName().length() < 255)), "商品名称,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(((product.getProductSpecificationCode() == null) || (product.getProductSpecificationCode().length() < 64)), "规格编号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(((product.getProductSpecificationName() == null) || (product.getProductSpecificationName().length() < 128)), "规格名称,在进行添加时填入值超过了限定长度(128)，请检查!");
		// The barcode may be null, matching initByDto, which leaves it unset when no barcode
		// record exists.
		Validate.isTrue(((product.getBarCode() == null) || (product.getBarCode().length() < 255)), "条形码,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(((product.getUnitCode() == null) || (product.getUnitCode().length() < 64)), "单位编号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(((product.getUnitName() == null) || (product.getUnitName().length() < 128)), "单位名称,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(((product.getRemark() == null) || (product.getRemark().length() < 255)), "备注,在进行添加时填入值超过了限定长度(255)，请检查!");
	}
}
