/*
 * Keeps the price-and-unit rows of a product, where each row links one product to one unit with
 * its conversion ratio, purchase and selling prices and flags. Inserts go through
 * createInsertAbleEntity, which stamps the current tenant, swaps the submitted unit for the stored
 * one and runs createValidation; updates run updateValidation instead. updateFormBatch syncs a
 * product's whole row set: stored rows missing from the submission are deleted, new rows are
 * inserted, existing rows are overwritten, and any registered listeners are told about deletes and
 * updates. Read methods either query the repository or look rows up in the flattened product view
 * from ProductFlatService, keyed by specification code.
 */
package com.torvevio.empower.business.product.service.internal;

import com.torvevio.empower.business.product.dto.ProductSpecificationAndUnitPriceDto;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductUnit;
import com.torvevio.empower.business.product.entity.ProductUnitAndPrice;
import com.torvevio.empower.business.product.optimize.service.ProductFlatService;
import com.torvevio.empower.business.product.optimize.vo.ProductFlatVo;
import com.torvevio.empower.business.product.optimize.vo.ProductSpecificationFlatVo;
import com.torvevio.empower.business.product.optimize.vo.ProductUnitAndPriceFlatVo;
import com.torvevio.empower.business.product.repository.ProductSpecificationRepository;
import com.torvevio.empower.business.product.repository.ProductUnitAndPriceRepository;
import com.torvevio.empower.business.product.repository.ProductUnitRepository;
import com.torvevio.empower.business.product.service.ProductUnitAndPriceService;
import com.torvevio.empower.business.product.service.ProductUnitService;
import com.torvevio.empower.business.product.service.notifier.ProductUnitAndPriceEventListener;
import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("ProductUnitAndPriceServiceImpl")
public class ProductUnitAndPriceServiceImpl implements ProductUnitAndPriceService {
	@Autowired
	private ProductUnitAndPriceRepository productUnitAndPriceRepository;
	@Autowired
	private ProductUnitRepository productUnitRepository;
	@Autowired
	private ProductSpecificationRepository productSpecificationRepository;
	@Autowired
	private ProductUnitService productUnitService;
	@Autowired
	private ProductFlatService productFlatService;
	
	/**
	 * Optional: stays null when no listener beans exist, so every use checks for empty first.
	 */
	@Autowired(required = false)
	private List<ProductUnitAndPriceEventListener> productUnitAndPriceEventListener;
	
	@Override
	@Transactional
	public Set<ProductUnitAndPrice> createInsertAbleEntitySet(Set<ProductUnitAndPrice> productUnitAndPrices , Product product) {
		// A null product throws before anything else, even when the set is empty.
		Validate.notNull(product,"未传入商品信息！");
		// A null or empty set saves nothing and returns a fresh empty set.
		if (!CollectionUtils.isEmpty(productUnitAndPrices)) {
			int basic = 0;
			for (ProductUnitAndPrice unitAndPrice : productUnitAndPrices) {
				unitAndPrice.setProduct(product);
				// Runs before the basic-unit count, so a null basic flag is rejected by
				// createValidation's message rather than failing when unboxed below.
				createInsertAbleEntity(unitAndPrice);
				Boolean basicUnit = unitAndPrice.getBasicUnit();
				if (basicUnit){
					basic++;
				}
			}
			// Exactly one row must be the basic unit. With flags true, false, false the count is 1
			// and passes; with two true or none it throws and nothing is saved.
			Validate.isTrue(basic == 1 , "基本单位必须设定");
			productUnitAndPriceRepository.saveAll(productUnitAndPrices);
			return productUnitAndPrices;
		}
		return Sets.newHashSet();
	}

	@Override
	@Transactional
	public void deleteByBatch(Set<ProductUnitAndPrice> productUnitAndPrices) {
		if (!CollectionUtils.isEmpty(productUnitAndPrices)){
			productUnitAndPriceRepository.deleteAll(productUnitAndPrices);
		}
	}

	@Override
	@Transactional
	public Set<ProductUnitAndPrice> updateFormBatch(Set<ProductUnitAndPrice> productUnitAndPrices,Product product) {
		// Needs a non-empty set with exactly one basic unit; an empty submission throws rather
		// than deleting every stored row.
		this.preCheck(productUnitAndPrices);
		// Rows with a non-blank id are treated as existing and updated; rows without one are
		// treated as new and inserted.
		Map<Boolean, List<ProductUnitAndPrice>> idBooleanMap = productUnitAndPrices.stream().collect(Collectors.partitioningBy(productUnitAndPrice -> StringUtils.isNotBlank(productUnitAndPrice.getId())));
		List<ProductUnitAndPrice> idTrueList = idBooleanMap.get(true);
		List<ProductUnitAndPrice> idFalseList = idBooleanMap.get(false);

		List<String> ids = idTrueList.stream().map(UuidEntity::getId).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
		//查询需要被删除的数据
		Set<ProductUnitAndPrice> needDelete;
		// With no surviving ids every stored row of the product for this tenant is deleted. For
		// stored rows A, B, C and a submission of A plus a new row X, B and C are deleted here, X
		// is inserted and A is overwritten.
		if (CollectionUtils.isEmpty(ids)){
			needDelete = productUnitAndPriceRepository.findByProduct(TenantUtils.getTenantCode(),product.getProductCode());
		}else {
			needDelete = productUnitAndPriceRepository.findByProductAndIdNotIn(TenantUtils.getTenantCode(),product.getProductCode(),ids);
		}
		if (!CollectionUtils.isEmpty(needDelete)){
			productUnitAndPriceRepository.deleteAll(needDelete);
			//监听
			if (!CollectionUtils.isEmpty(productUnitAndPriceEventListener)) {
				for (ProductUnitAndPriceEventListener unitAndPriceEventListener : productUnitAndPriceEventListener) {
					// Listeners see the deleted rows after deleteAll has been issued but within
					// the same transaction.
					unitAndPriceEventListener.onDelete(needDelete);
				}
			}
		}
		//保存信息
		Set<ProductUnitAndPrice> saveAll =  new HashSet<>(productUnitAndPrices.size());
		// New rows get the full insert checks, including a blank id and a stored unit lookup.
		for (ProductUnitAndPrice unitAndPrice : idFalseList) {
			unitAndPrice.setProduct(product);
			this.createInsertAbleEntity(unitAndPrice);
			saveAll.add(unitAndPrice);
		}

		for (ProductUnitAndPrice unitAndPrice : idTrueList) {
			unitAndPrice.setProduct(product);
			// Tenant is set here because updateValidation does not set it, unlike the insert path.
			unitAndPrice.setTenantCode(TenantUtils.getTenantCode());
			this.updateValidation(unitAndPrice);
			saveAll.add(unitAndPrice);
		}
		// Listeners get each stored row paired with the submitted one (old left, new right), and
		// are called before saveAll writes them.
		if (!CollectionUtils.isEmpty(idTrueList) && !CollectionUtils.isEmpty(productUnitAndPriceEventListener)) {
			Set<Pair<ProductUnitAndPrice, ProductUnitAndPrice>> oldAndNew = idTrueList.stream()
					.map(unitAndPrice -> Pair.of(productUnitAndPriceRepository.findById(unitAndPrice.getId()).orElse(null), unitAndPrice))
					.collect(Collectors.toSet());
			for (ProductUnitAndPriceEventListener unitAndPriceEventListener : productUnitAndPriceEventListener) {
				unitAndPriceEventListener.onUpdate(oldAndNew);
			}
		}
		productUnitAndPriceRepository.saveAll(saveAll);
		// Returns the submitted set itself; its members were modified in place by the steps above.
		return productUnitAndPrices;
	}

	@Override
	public ProductUnitAndPriceFlatVo findBasicBySpecificationCode(String specificationCode) {
		// A blank code throws, whereas findBySpecificationCodeAndUnitCode returns null for blank
		// input.
		Validate.notBlank(specificationCode,"商品规格必须传入！");
		Optional<ProductFlatVo> productFlatDtoOptional = productFlatService.findBySpecificationCode(specificationCode);
		if (!productFlatDtoOptional.isPresent()){
			return null;
		}
		Map<String, ProductUnitAndPriceFlatVo> unitAndPriceMap = productFlatDtoOptional.get().getProductUnitAndPriceMap();
		// Returns the first row in the map's iteration order whose basic flag is true, or null
		// when none is.
		for (ProductUnitAndPriceFlatVo dto : unitAndPriceMap.values()) {
			if (dto.getBasicUnit()){
				return dto;
			}
		}
		return null;
	}

	@Override
	public ProductUnitAndPriceFlatVo findBySpecificationCodeAndUnitCode(String specificationCode, String unitCode) {
		if (StringUtils.isBlank(specificationCode)){
			return null;
		}
		if (StringUtils.isBlank(unitCode)){
			return null;
		}
		Optional<ProductFlatVo> productFlatDto = productFlatService.findBySpecificationCode(specificationCode);
		if (!productFlatDto.isPresent()){
			return null;
		}
		Map<String, ProductUnitAndPriceFlatVo> unitAndPriceMap = productFlatDto.get().getProductUnitAndPriceMap();
		// The flattened map is keyed by unit code, so an unknown unit gives null.
		return  unitAndPriceMap.get(unitCode);
	}

	@Override
	public ProductSpecificationAndUnitPriceDto findPriceBySpecUnitPairList(List<Pair<String, String>> pairList) {
		// An empty or null pair list returns this empty result rather than null.
		ProductSpecificationAndUnitPriceDto dto = new ProductSpecificationAndUnitPriceDto();
		if (CollectionUtils.isEmpty(pairList)) {
			return dto;
		}

		List<String> specificationCodeList = new ArrayList<>(pairList.size());
		List<String> unitCodeList = new ArrayList<>(pairList.size());
		for (Pair<String, String> pair : pairList) {
			specificationCodeList.add(pair.getLeft());
			unitCodeList.add(pair.getRight());
		}
		this.productFlatService.findBySpecificationCodeList(specificationCodeList);

		// Each pair is a specification code (left) and a unit code (right). Pairs whose
		// specification finds no product are skipped and reach the result not at all.
		for (Pair<String, String> pair : pairList) {
			ProductSpecificationAndUnitPriceDto internal = new ProductSpecificationAndUnitPriceDto();
			String left = pair.getLeft();
			String right = pair.getRight();

			Optional<ProductFlatVo> productFlatDtoOptional = this.productFlatService.findBySpecificationCode(left);
			if (!productFlatDtoOptional.isPresent()){
				continue;
			}
			ProductFlatVo productFlatVo = productFlatDtoOptional.get();
			//设置报价
			Map<String, ProductSpecificationFlatVo> productSpecificationMap = productFlatVo.getProductSpecificationMap();
			internal.setProductSpecificationCode(left);
			ProductSpecificationFlatVo productSpecificationFlatVo = productSpecificationMap.get(left);
			// A specification or unit code missing from the product's maps marks the entry with
			// the error flag instead of throwing; the codes are still set, but names and price
			// stay unset.
			if (Objects.isNull(productSpecificationFlatVo)){
				internal.setErrorPair(true);
			}else {
				internal.setProductSpecificationName(productSpecificationFlatVo.getProductSpecificationName());
			}

			internal.setUnitCode(right);
			Map<String, ProductUnitAndPriceFlatVo> productUnitAndPriceMap = productFlatVo.getProductUnitAndPriceMap();
			ProductUnitAndPriceFlatVo unitAndPriceFlatDto = productUnitAndPriceMap.get(right);
			if (Objects.isNull(unitAndPriceFlatDto)){
				internal.setErrorPair(true);
			}else {
				internal.setUnitName(unitAndPriceFlatDto.getUnitName());
				//销售价格
				internal.setSellingPrice(unitAndPriceFlatDto.getSellingPrice());
			}
			// Called once per resolved pair, so the result holds entries only for pairs that found
			// a product.
			dto.setProductSpecificationAndUnitPriceDto(internal);
		}
		return dto;
	}

	private void preCheck(Set<ProductUnitAndPrice> productUnitAndPrices){
		// Only the basic-unit count is checked here; per-row field checks happen later during
		// insert or update.
		Validate.isTrue(!CollectionUtils.isEmpty(productUnitAndPrices), "修改商品时，必须传入商品单位与价格信息");
		int basic = 0;
		for (ProductUnitAndPrice unitAndPrice : productUnitAndPrices) {
			Boolean basicUnit = unitAndPrice.getBasicUnit();
			if (basicUnit){
				basic++;
			}
		}
		Validate.isTrue(basic == 1 , "基本单位必须设定");
	}

	/**
	 * Order matters: tenant is stamped and the unit reference replaced with the stored ProductUnit
	 * before validation, so the saved row points at a loaded unit entity.
	 */
	private ProductUnitAndPrice createInsertAbleEntity(ProductUnitAndPrice unitAndPrice) {
		unitAndPrice.setTenantCode(TenantUtils.getTenantCode());

		String id = unitAndPrice.getProductUnit().getId();
		// Requires the submitted row to carry a unit object whose id is not blank; the unit must
		// exist or the call throws.
		Validate.notBlank(id, "需要选择单位");
		ProductUnit byId = productUnitService.findById(id);
		Validate.notNull(byId, "单位不存在");
		unitAndPrice.setProductUnit(byId);

		this.createValidation(unitAndPrice);
		return unitAndPrice;
	}

	@Override
	@Transactional
	public ProductUnitAndPrice create(ProductUnitAndPrice productUnitAndPrice) {
		return this.createForm(productUnitAndPrice);
	}

	@Override
	@Transactional
	public ProductUnitAndPrice createForm(ProductUnitAndPrice productUnitAndPrice) {
		createInsertAbleEntity(productUnitAndPrice);
		this.productUnitAndPriceRepository.save(productUnitAndPrice);
		return productUnitAndPrice;
	}

	private void createValidation(ProductUnitAndPrice productUnitAndPrice) {
		Validate.notNull(productUnitAndPrice, "进行当前操作时，信息对象必须传入!!");
		// The id must be blank; setting it to null afterwards turns an empty or whitespace id into
		// no id at all, so the row is saved as new.
		Validate.isTrue(StringUtils.isBlank(productUnitAndPrice.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		productUnitAndPrice.setId(null);
		Validate.notNull(productUnitAndPrice.getBasicUnit(), "添加信息时，是基本单位不能为空！");
		Validate.notNull(productUnitAndPrice.getAllowPurchase(), "添加信息时，允许购买不能为空！");
		Validate.notNull(productUnitAndPrice.getDefaultPurchase(), "添加信息时，默认购买不能为空！");

		// The conversion ratio is only required to be present; no range is enforced on it.
		Validate.notNull(productUnitAndPrice.getConversionRatio(), "添加信息时，换算比例不能为空！");
		Validate.notNull(productUnitAndPrice.getReferencePurchasePrice(), "添加信息时，参考进货价不能为空！");
		Validate.notNull(productUnitAndPrice.getSellingPrice(), "添加信息时，销售价不能为空！");

		BigDecimal referencePurchasePrice = productUnitAndPrice.getReferencePurchasePrice();
		// compareTo ignores scale, so 0.00 is rejected as equal to zero while 0.01 passes; the
		// same rule holds for the selling price.
		Validate.isTrue(referencePurchasePrice.compareTo(BigDecimal.ZERO) > 0, "参考进货价不能小于等于零！");
		BigDecimal sellingPrice = productUnitAndPrice.getSellingPrice();
		Validate.isTrue(sellingPrice.compareTo(BigDecimal.ZERO) > 0, "销售价不能小于等于零！");
		
	}

	@Override
	@Transactional
	public ProductUnitAndPrice update(ProductUnitAndPrice productUnitAndPrice) {
		return this.updateForm(productUnitAndPrice);
	}

	@Override
	@Transactional
	public ProductUnitAndPrice updateForm(ProductUnitAndPrice productUnitAndPrice) {
		// Validation resolves the submitted unit to its stored entity, so the unit copied onto the
		// stored row below is the loaded one.
		this.updateValidation(productUnitAndPrice);

		String currentId = productUnitAndPrice.getId();
		Optional<ProductUnitAndPrice> op_currentProductUnitAndPrice = productUnitAndPriceRepository.findById(currentId);
		ProductUnitAndPrice currentProductUnitAndPrice = op_currentProductUnitAndPrice.orElse(null);
		// An id that matches no stored row throws instead of creating one.
		currentProductUnitAndPrice = Validate.notNull(currentProductUnitAndPrice, "未发现指定的原始模型对象信");

		// Fields are copied one by one onto the loaded entity; tenant code and id keep their
		// stored values. No listeners are called on this path.
		currentProductUnitAndPrice.setBasicUnit(productUnitAndPrice.getBasicUnit());
		currentProductUnitAndPrice.setAllowPurchase(productUnitAndPrice.getAllowPurchase());
		currentProductUnitAndPrice.setDefaultPurchase(productUnitAndPrice.getDefaultPurchase());

		currentProductUnitAndPrice.setConversionRatio(productUnitAndPrice.getConversionRatio());
		currentProductUnitAndPrice.setReferencePurchasePrice(productUnitAndPrice.getReferencePurchasePrice());
		currentProductUnitAndPrice.setSellingPrice(productUnitAndPrice.getSellingPrice());

		currentProductUnitAndPrice.setProduct(productUnitAndPrice.getProduct());
		currentProductUnitAndPrice.setProductUnit(productUnitAndPrice.getProductUnit());
		// saveAndFlush writes the change at once rather than at commit.
		productUnitAndPriceRepository.saveAndFlush(currentProductUnitAndPrice);
		return currentProductUnitAndPrice;
	}

	private void updateValidation(ProductUnitAndPrice productUnitAndPrice) {

		// Unit resolution runs before the id check, so a bad unit is reported even when the id is
		// also missing.
		String id = productUnitAndPrice.getProductUnit().getId();
		Validate.notBlank(id, "需要选择单位");
		ProductUnit byId = productUnitService.findById(id);
		Validate.notNull(byId, "单位不存在");
		productUnitAndPrice.setProductUnit(byId);

		// Only presence of the id is checked here; whether a stored row exists is left to the
		// caller.
		Validate.isTrue(!StringUtils.isBlank(productUnitAndPrice.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");

		Validate.notNull(productUnitAndPrice.getBasicUnit(), "修改信息时，是基本单位不能为空！");
		Validate.notNull(productUnitAndPrice.getAllowPurchase(), "修改信息时，允许购买不能为空！");
		Validate.notNull(productUnitAndPrice.getDefaultPurchase(), "修改信息时，默认购买不能为空！");

		Validate.notNull(productUnitAndPrice.getConversionRatio(), "修改信息时，换算比例不能为空！");
		Validate.notNull(productUnitAndPrice.getReferencePurchasePrice(), "修改信息时，参考进货价不能为空！");
		Validate.notNull(productUnitAndPrice.getSellingPrice(), "修改信息时，销售价不能为空！");

		BigDecimal referencePurchasePrice = productUnitAndPrice.getReferencePurchasePrice();
		Validate.isTrue(referencePurchasePrice.compareTo(BigDecimal.ZERO) > 0, "参考进货价不能小于等于零！");
		BigDecimal sellingPrice = productUnitAndPrice.getSellingPrice();
		Validate.isTrue(sellingPrice.compareTo(BigDecimal.ZERO) > 0, "销售价不能小于等于零！");
	}

	@Override
	public Set<ProductUnitAndPrice> findDetailsByProduct(String product) {
		// A blank product code returns an empty set instead of querying.
		if (StringUtils.isBlank(product)) {
			return Sets.newHashSet();
		}
		return this.productUnitAndPriceRepository.findDetailsByProduct(product);
	}

	@Override
	public Set<ProductUnitAndPrice> findDetailsByProductUnit(String productUnit) {
		if (StringUtils.isBlank(productUnit)) {
			return Sets.newHashSet();
		}
		// Unlike findDetailsByProduct, this query is also limited to the current tenant.
		return this.productUnitAndPriceRepository.findDetailsByProductUnit(productUnit, TenantUtils.getTenantCode());
	}

	@Override
	public ProductUnitAndPrice findDetailsById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return this.productUnitAndPriceRepository.findDetailsById(id);
	}

	@Override
	public ProductUnitAndPrice findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		// Blank ids and unknown ids both return null.
		return this.productUnitAndPriceRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		// A blank id throws, but an id that matches nothing is a silent no-op; no listeners are
		// told of this delete.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");

		ProductUnitAndPrice current = this.findById(id);
		if (current != null) {
			this.productUnitAndPriceRepository.delete(current);
		}
	}
}
