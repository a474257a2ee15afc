/*
 * Manages the product lines of purchase return orders: single-row create, update, lookup and
 * delete, a bulk save that reconciles an order's submitted lines against the rows already stored
 * for it, and a query that lists lines still waiting for outbound delivery. The create and update
 * paths stamp audit accounts and times from SecurityUtils, check required fields and lengths, then
 * write through the repository. The bulk save sorts lines into delete, update and create sets by
 * id before any write. The delivery query combines stored lines with product warehouse data and
 * with quantities summed from warehouse outbound records that carry the order's code.
 */
package com.torvevio.empower.business.purchase.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.service.ProductService;
import com.torvevio.empower.business.purchase.common.enums.PurchaseReturnOrderStatus;
import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrder;
import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrderProduct;
import com.torvevio.empower.business.purchase.repository.PurchaseReturnOrderProductRepository;
import com.torvevio.empower.business.purchase.service.PurchaseReturnOrderProductService;
import com.torvevio.empower.business.purchase.service.PurchaseReturnOrderService;
import com.torvevio.empower.business.purchase.vo.PurchaseReturnOrderProductVo;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseVoService;
import com.torvevio.empower.business.warehouse.vo.WarehouseProductsExpenseProductVo;
import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Holds no state beyond its injected collaborators. Every writing method is marked transactional,
 * and the Validate checks throw unchecked exceptions, so a failed check or repository error rolls
 * back everything that call has written, including deletes already issued in save.
 */
@Service("PurchaseReturnOrderProductServiceImpl")
public class PurchaseReturnOrderProductServiceImpl implements PurchaseReturnOrderProductService {

	/**
	 * Used only by the delivery query, to load the parent order for its status and its order code.
	 */
	@Autowired
	private PurchaseReturnOrderService purchaseReturnOrderService;
	/**
	 * Handles every read and write of line rows; findByOrderId supplies the stored lines of one
	 * order to both save and the delivery query.
	 */
	@Autowired
	private PurchaseReturnOrderProductRepository purchaseReturnOrderProductRepository;
	/**
	 * Supplies the id-based split of submitted and stored lines in save, and the
	 * entity-to-view-object copy in the delivery query.
	 */
	@Autowired
	private NebulaToolkitService nebulaToolkitService;
	/**
	 * Source of the outbound records whose quantities are summed per specification code in the
	 * delivery query.
	 */
	@Autowired
	private WarehouseProductsExpenseVoService warehouseProductsExpenseVoService;
	/**
	 * Looked up by product code in the delivery query to fill each line's default warehouse code
	 * and warehouse name.
	 */
	@Autowired
	private ProductService productService;

	@Override
	@Transactional
	public PurchaseReturnOrderProduct create(PurchaseReturnOrderProduct purchaseReturnOrderProduct) {
		// Delegates unchanged, so create and createForm always share one validation and
		// persistence path.
		return this.createForm(purchaseReturnOrderProduct);
	}
	
	@Override
	@Transactional
	public PurchaseReturnOrderProduct createForm(PurchaseReturnOrderProduct purchaseReturnOrderProduct) {
		// One Date instance is used for both create and modify time so the two stamps are exactly
		// equal on a new row.
		Date now = new Date();
		// The audit fields are written before createValidation runs, so the caller's object is
		// already changed even when validation then throws.
		purchaseReturnOrderProduct.setCreateAccount(SecurityUtils.getUserAccount());
		purchaseReturnOrderProduct.setCreateTime(now);
		purchaseReturnOrderProduct.setModifyAccount(SecurityUtils.getUserAccount());
		purchaseReturnOrderProduct.setModifyTime(now);

		// Runs after the audit stamps and before save, so no row is written unless every presence
		// and length check passes.
		this.createValidation(purchaseReturnOrderProduct);
		purchaseReturnOrderProductRepository.save(purchaseReturnOrderProduct);

		return purchaseReturnOrderProduct;
	}

	/**
	 * Presence checks come first, then length checks; each length check uses a strict less-than,
	 * so a limit of 255 accepts at most 254 characters and a limit of 64 at most 63. For example,
	 * a 64-character product code is rejected and a 63-character one passes. Null is allowed by
	 * the length checks themselves, but the fields already made mandatory above fail earlier.
	 */
	private void createValidation(PurchaseReturnOrderProduct purchaseReturnOrderProduct) {
		Validate.notNull(purchaseReturnOrderProduct, "进行当前操作时，信息对象必须传入!!");
		// A new line must arrive without a primary key; isBlank accepts null, empty and
		// whitespace-only ids.
		Validate.isTrue(StringUtils.isBlank(purchaseReturnOrderProduct.getId()),"添加信息时，当期信息的数据编号（主键）不能有值！");
		// Normalises an accepted blank id to null, so the repository treats the entity as new
		// rather than as an existing row with a blank key.
		purchaseReturnOrderProduct.setId(null);
		Validate.notBlank(purchaseReturnOrderProduct.getTenantCode(),"添加信息时，租户编号不能为空！");
		Validate.notBlank(purchaseReturnOrderProduct.getProductCode(),"添加信息时，商品编码不能为空！");
		Validate.notBlank(purchaseReturnOrderProduct.getProductName(),"添加信息时，商品名称不能为空！");
		Validate.notBlank(purchaseReturnOrderProduct.getMainImagePath(),"添加信息时，主图路径不能为空！");
		Validate.notBlank(purchaseReturnOrderProduct.getProductSpecificationCode(),"添加信息时，商品（规格）编码不能为空！");
		Validate.notBlank(purchaseReturnOrderProduct.getProductSpecificationName(),"添加信息时，商品（规格）名称不能为空！");
		Validate.notBlank(purchaseReturnOrderProduct.getUnitCode(),"添加信息时，单位不能为空！");
		// Quantity, price and amount are only checked for null; no sign, scale or
		// amount-equals-price-times-quantity rule is enforced here.
		Validate.notNull(purchaseReturnOrderProduct.getQuantity(),"添加信息时，退货数量不能为空！");
		Validate.notNull(purchaseReturnOrderProduct.getPrice(),"添加信息时，退货单价不能为空！");
		Validate.notNull(purchaseReturnOrderProduct.getAmount(),"添加信息时，小计不能为空！");
		
		Validate.isTrue(purchaseReturnOrderProduct.getExtend1() == null || purchaseReturnOrderProduct.getExtend1().length() < 255, "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getExtend2() == null || purchaseReturnOrderProduct.getExtend2().length() < 255, "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getExtend3() == null || purchaseReturnOrderProduct.getExtend3().length() < 255, "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getExtend4() == null || purchaseReturnOrderProduct.getExtend4().length() < 255, "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getExtend5() == null || purchaseReturnOrderProduct.getExtend5().length() < 255, "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getExtend6() == null || purchaseReturnOrderProduct.getExtend6().length() < 255, "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getExtend7() == null || purchaseReturnOrderProduct.getExtend7().length() < 255, "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getTenantCode() == null || purchaseReturnOrderProduct.getTenantCode().length() < 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getProductCode() == null || purchaseReturnOrderProduct.getProductCode().length() < 64, "商品编码,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getProductName() == null || purchaseReturnOrderProduct.getProductName().length() < 128, "商品名称,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getMainImagePath() == null || purchaseReturnOrderProduct.getMainImagePath().length() < 255, "主图路径,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getBrandCode() == null || purchaseReturnOrderProduct.getBrandCode().length() < 64, "品牌编码,在进行添加时填入值超过了限定长度(64)，请检查!");
		// Brand name is the only field with a 1024 limit, so up to 1023 characters pass.
		Validate.isTrue(purchaseReturnOrderProduct.getBrandName() == null || purchaseReturnOrderProduct.getBrandName().length() < 1024, "品牌名称,在进行添加时填入值超过了限定长度(1024)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getProductSpecificationCode() == null || purchaseReturnOrderProduct.getProductSpecificationCode().length() < 128, "商品（规格）编码,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getProductSpecificationName() == null || purchaseReturnOrderProduct.getProductSpecificationName().length() < 128, "商品（规格）名称,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getUnitCode() == null || purchaseReturnOrderProduct.getUnitCode().length() < 255, "单位,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getCategoryCode() == null || purchaseReturnOrderProduct.getCategoryCode().length() < 255, "分类编码,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getCategoryName() == null || purchaseReturnOrderProduct.getCategoryName().length() < 255, "分类名称,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getCategoryFlatCode() == null || purchaseReturnOrderProduct.getCategoryFlatCode().length() < 255, "快速编号,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getBarCode() == null || purchaseReturnOrderProduct.getBarCode().length() < 64, "条形码,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getRemark() == null || purchaseReturnOrderProduct.getRemark().length() < 255, "备注信息,在进行添加时填入值超过了限定长度(255)，请检查!");
	}

	@Override
	@Transactional
	public PurchaseReturnOrderProduct update(PurchaseReturnOrderProduct purchaseReturnOrderProduct) {
		// Delegates unchanged so both update entry points share the same validation and copy
		// logic.
		return this.updateForm(purchaseReturnOrderProduct);
	}
	
	@Override
	@Transactional
	public PurchaseReturnOrderProduct updateForm(PurchaseReturnOrderProduct purchaseReturnOrderProduct) {
		// Validation runs on the incoming object before the stored row is loaded, so bad input
		// fails without a read.
		this.updateValidation(purchaseReturnOrderProduct);
		String currentId = purchaseReturnOrderProduct.getId();
		// The stored row is loaded by the incoming id and the incoming values are copied onto it,
		// so only fields listed below change; create account and create time keep their original
		// values.
		Optional<PurchaseReturnOrderProduct> op_currentPurchaseReturnOrderProduct = purchaseReturnOrderProductRepository.findById(currentId);
		PurchaseReturnOrderProduct currentPurchaseReturnOrderProduct = op_currentPurchaseReturnOrderProduct.orElse(null);
		// Fails with an exception when no row has this id, so update never inserts a new row.
		currentPurchaseReturnOrderProduct = Validate.notNull(currentPurchaseReturnOrderProduct,"未发现指定的原始模型对象信");

		// Only the modify stamps are refreshed; the create stamps set by createForm stay as they
		// were.
		Date now = new Date();
		currentPurchaseReturnOrderProduct.setModifyAccount(SecurityUtils.getUserAccount());
		currentPurchaseReturnOrderProduct.setModifyTime(now);

		currentPurchaseReturnOrderProduct.setExtend1(purchaseReturnOrderProduct.getExtend1());
		currentPurchaseReturnOrderProduct.setExtend2(purchaseReturnOrderProduct.getExtend2());
		currentPurchaseReturnOrderProduct.setExtend3(purchaseReturnOrderProduct.getExtend3());
		currentPurchaseReturnOrderProduct.setExtend4(purchaseReturnOrderProduct.getExtend4());
		currentPurchaseReturnOrderProduct.setExtend5(purchaseReturnOrderProduct.getExtend5());
		currentPurchaseReturnOrderProduct.setExtend6(purchaseReturnOrderProduct.getExtend6());
		currentPurchaseReturnOrderProduct.setExtend7(purchaseReturnOrderProduct.getExtend7());
		currentPurchaseReturnOrderProduct.setExtend8(purchaseReturnOrderProduct.getExtend8());
		currentPurchaseReturnOrderProduct.setExtend9(purchaseReturnOrderProduct.getExtend9());
		currentPurchaseReturnOrderProduct.setExtend10(purchaseReturnOrderProduct.getExtend10());
		currentPurchaseReturnOrderProduct.setExtend11(purchaseReturnOrderProduct.getExtend11());
		currentPurchaseReturnOrderProduct.setTenantCode(purchaseReturnOrderProduct.getTenantCode());
		currentPurchaseReturnOrderProduct.setProductCode(purchaseReturnOrderProduct.getProductCode());
		currentPurchaseReturnOrderProduct.setProductName(purchaseReturnOrderProduct.getProductName());
		currentPurchaseReturnOrderProduct.setMainImagePath(purchaseReturnOrderProduct.getMainImagePath());
		currentPurchaseReturnOrderProduct.setBrandCode(purchaseReturnOrderProduct.getBrandCode());
		currentPurchaseReturnOrderProduct.setBrandName(purchaseReturnOrderProduct.getBrandName());
		currentPurchaseReturnOrderProduct.setProductSpecificationCode(purchaseReturnOrderProduct.getProductSpecificationCode());
		currentPurchaseReturnOrderProduct.setProductSpecificationName(purchaseReturnOrderProduct.getProductSpecificationName());
		currentPurchaseReturnOrderProduct.setUnitCode(purchaseReturnOrderProduct.getUnitCode());
		currentPurchaseReturnOrderProduct.setCategoryCode(purchaseReturnOrderProduct.getCategoryCode());
		currentPurchaseReturnOrderProduct.setCategoryName(purchaseReturnOrderProduct.getCategoryName());
		currentPurchaseReturnOrderProduct.setCategoryFlatCode(purchaseReturnOrderProduct.getCategoryFlatCode());
		currentPurchaseReturnOrderProduct.setBarCode(purchaseReturnOrderProduct.getBarCode());
		currentPurchaseReturnOrderProduct.setQuantity(purchaseReturnOrderProduct.getQuantity());
		currentPurchaseReturnOrderProduct.setPrice(purchaseReturnOrderProduct.getPrice());
		currentPurchaseReturnOrderProduct.setAmount(purchaseReturnOrderProduct.getAmount());
		currentPurchaseReturnOrderProduct.setRemark(purchaseReturnOrderProduct.getRemark());
		// The parent order is taken from the incoming object as given, so passing a line with no
		// order detaches the stored row from its order.
		currentPurchaseReturnOrderProduct.setPurchaseReturnOrder(purchaseReturnOrderProduct.getPurchaseReturnOrder());

		// Flushes right away so database constraint errors surface inside this call rather than at
		// commit.
		purchaseReturnOrderProductRepository.saveAndFlush(currentPurchaseReturnOrderProduct);

		return currentPurchaseReturnOrderProduct;
	}

	/**
	 * Same required fields and length limits as createValidation, but without the id check; the id
	 * is checked implicitly when updateForm loads the row.
	 */
	private void updateValidation(PurchaseReturnOrderProduct purchaseReturnOrderProduct) {
		Validate.notBlank(purchaseReturnOrderProduct.getTenantCode(),"修改信息时，租户编号不能为空！");
		Validate.notBlank(purchaseReturnOrderProduct.getProductCode(),"修改信息时，商品编码不能为空！");
		Validate.notBlank(purchaseReturnOrderProduct.getProductName(),"修改信息时，商品名称不能为空！");
		Validate.notBlank(purchaseReturnOrderProduct.getMainImagePath(),"修改信息时，主图路径不能为空！");
		Validate.notBlank(purchaseReturnOrderProduct.getProductSpecificationCode(),"修改信息时，商品（规格）编码不能为空！");
		Validate.notBlank(purchaseReturnOrderProduct.getProductSpecificationName(),"修改信息时，商品（规格）名称不能为空！");
		Validate.notBlank(purchaseReturnOrderProduct.getUnitCode(),"修改信息时，单位不能为空！");
		Validate.notNull(purchaseReturnOrderProduct.getQuantity(),"修改信息时，退货数量不能为空！");
		Validate.notNull(purchaseReturnOrderProduct.getPrice(),"修改信息时，退货单价不能为空！");
		Validate.notNull(purchaseReturnOrderProduct.getAmount(),"修改信息时，小计不能为空！");
		
		Validate.isTrue(purchaseReturnOrderProduct.getExtend1() == null || purchaseReturnOrderProduct.getExtend1().length() < 255, "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getExtend2() == null || purchaseReturnOrderProduct.getExtend2().length() < 255, "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getExtend3() == null || purchaseReturnOrderProduct.getExtend3().length() < 255, "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getExtend4() == null || purchaseReturnOrderProduct.getExtend4().length() < 255, "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getExtend5() == null || purchaseReturnOrderProduct.getExtend5().length() < 255, "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getExtend6() == null || purchaseReturnOrderProduct.getExtend6().length() < 255, "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getExtend7() == null || purchaseReturnOrderProduct.getExtend7().length() < 255, "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getTenantCode() == null || purchaseReturnOrderProduct.getTenantCode().length() < 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getProductCode() == null || purchaseReturnOrderProduct.getProductCode().length() < 64, "商品编码,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getProductName() == null || purchaseReturnOrderProduct.getProductName().length() < 128, "商品名称,在进行修改时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getMainImagePath() == null || purchaseReturnOrderProduct.getMainImagePath().length() < 255, "主图路径,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getBrandCode() == null || purchaseReturnOrderProduct.getBrandCode().length() < 64, "品牌编码,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getBrandName() == null || purchaseReturnOrderProduct.getBrandName().length() < 1024, "品牌名称,在进行修改时填入值超过了限定长度(1024)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getProductSpecificationCode() == null || purchaseReturnOrderProduct.getProductSpecificationCode().length() < 128, "商品（规格）编码,在进行修改时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getProductSpecificationName() == null || purchaseReturnOrderProduct.getProductSpecificationName().length() < 128, "商品（规格）名称,在进行修改时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getUnitCode() == null || purchaseReturnOrderProduct.getUnitCode().length() < 255, "单位,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getCategoryCode() == null || purchaseReturnOrderProduct.getCategoryCode().length() < 255, "分类编码,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getCategoryName() == null || purchaseReturnOrderProduct.getCategoryName().length() < 255, "分类名称,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getCategoryFlatCode() == null || purchaseReturnOrderProduct.getCategoryFlatCode().length() < 255, "快速编号,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getBarCode() == null || purchaseReturnOrderProduct.getBarCode().length() < 64, "条形码,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getRemark() == null || purchaseReturnOrderProduct.getRemark().length() < 255, "备注信息,在进行修改时填入值超过了限定长度(255)，请检查!");
	}

	@Override
	public Set<PurchaseReturnOrderProduct> findDetailsByPurchaseReturnOrder(String purchaseReturnOrder) {
		// A blank order id returns a new empty set without querying the repository.
		if (StringUtils.isBlank(purchaseReturnOrder)) {
			return Sets.newHashSet();
		}
		return this.purchaseReturnOrderProductRepository.findDetailsByPurchaseReturnOrder(purchaseReturnOrder);
	}

	@Override
	public PurchaseReturnOrderProduct findDetailsById(String id) {
		// A blank id short-circuits to null; otherwise the repository's result, which may also be
		// null, is returned directly.
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return this.purchaseReturnOrderProductRepository.findDetailsById(id);
	}
	
	@Override
	public PurchaseReturnOrderProduct findById(String id) {
		// Returns null both for a blank id and for an id with no stored row, so callers cannot
		// tell the two cases apart.
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return this.purchaseReturnOrderProductRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		// A blank id is rejected, but an unknown id is not: it falls through to a no-op.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		PurchaseReturnOrderProduct current = this.findById(id);
		if (current != null) {
			this.purchaseReturnOrderProductRepository.delete(current);
		}
	}

	/**
	 * Reconciles one order's lines with what is stored: stored rows matched by id to a submitted
	 * line are updated from it, stored rows with no submitted match are deleted, and the remaining
	 * submitted lines are inserted under the given order. Writes run in the order deletes,
	 * updates, creates.
	 */
	@Override
	@Transactional
	public void save(Set<PurchaseReturnOrderProduct> purchaseReturnOrderProducts,
			PurchaseReturnOrder purchaseReturnOrder) {
		// Runs before anything else, so an absent order, an empty set or any invalid line aborts
		// the save before any row is touched.
		this.saveValidation(purchaseReturnOrderProducts, purchaseReturnOrder);
		purchaseReturnOrderProducts = ObjectUtils.defaultIfNull(purchaseReturnOrderProducts, Sets.newHashSet());
		
		Set<PurchaseReturnOrderProduct> deletes = Sets.newHashSet();
		Set<PurchaseReturnOrderProduct> updates = Sets.newHashSet();
		Set<PurchaseReturnOrderProduct> creates = Sets.newHashSet();
		// Indexes submitted lines by id so each stored row in the update set can find its new
		// values. When two submitted lines share an id, the merge function keeps the one the
		// stream meets second.
		Map<String, PurchaseReturnOrderProduct> purchaseReturnOrderProductMap = purchaseReturnOrderProducts.stream().collect(Collectors.toMap(PurchaseReturnOrderProduct::getId, v -> v, (v1, v2) -> v2));
		// Loads the stored lines by the order's id, so the order passed in must already carry its
		// id.
		List<PurchaseReturnOrderProduct> dbPurchaseReturnOrderProducts = purchaseReturnOrderProductRepository.findByOrderId(purchaseReturnOrder.getId());
		// Fills the three output sets by comparing submitted and stored lines on their id; the
		// loops below write each set as it was filled.
		nebulaToolkitService.collectionDiscrepancy(purchaseReturnOrderProducts, dbPurchaseReturnOrderProducts, UuidEntity::getId, deletes, updates, creates);
		if (!CollectionUtils.isEmpty(deletes)) {
			// Deletes are issued as one batch, and only when the set is non-empty.
			purchaseReturnOrderProductRepository.deleteInBatch(deletes);
		}
		for (PurchaseReturnOrderProduct update : updates) {
			// Each entry of updates is used as the stored row and is overwritten with the values
			// of the submitted line that has the same id.
			PurchaseReturnOrderProduct purchaseReturnOrderProduct = purchaseReturnOrderProductMap.get(update.getId());
			// The parent order copied here comes from the submitted line, not from the order
			// argument; only new lines are tied to the order argument below.
			basicsUpdate(update, purchaseReturnOrderProduct);
			purchaseReturnOrderProductRepository.saveAndFlush(update);
		}
		
		// One timestamp and one account are shared by every new line in this save, so all lines
		// created in one call carry identical audit values.
		Date now = new Date();
		String userAccount = SecurityUtils.getUserAccount();
		for (PurchaseReturnOrderProduct create : creates) {
			create.setCreateAccount(userAccount);
			create.setCreateTime(now);
			create.setModifyAccount(userAccount);
			create.setModifyTime(now);
			// New lines are always attached to the order argument, whatever order they arrived
			// with.
			create.setPurchaseReturnOrder(purchaseReturnOrder);
			// The id is cleared so each line is inserted as a new row even if the caller supplied
			// a value that matched no stored row.
			create.setId(null);
			purchaseReturnOrderProductRepository.saveAndFlush(create);
		}
	}

	/**
	 * Copies every business field and the parent order from the submitted line onto the stored one
	 * and refreshes its modify stamps; create stamps and id are left as they were.
	 */
	private void basicsUpdate(PurchaseReturnOrderProduct dbPurchaseReturnOrderProduct, PurchaseReturnOrderProduct purchaseReturnOrderProduct) {
		Date now = new Date();
		dbPurchaseReturnOrderProduct.setModifyAccount(SecurityUtils.getUserAccount());
		dbPurchaseReturnOrderProduct.setModifyTime(now);
		
		dbPurchaseReturnOrderProduct.setExtend1(purchaseReturnOrderProduct.getExtend1());
		dbPurchaseReturnOrderProduct.setExtend2(purchaseReturnOrderProduct.getExtend2());
		dbPurchaseReturnOrderProduct.setExtend3(purchaseReturnOrderProduct.getExtend3());
		dbPurchaseReturnOrderProduct.setExtend4(purchaseReturnOrderProduct.getExtend4());
		dbPurchaseReturnOrderProduct.setExtend5(purchaseReturnOrderProduct.getExtend5());
		dbPurchaseReturnOrderProduct.setExtend6(purchaseReturnOrderProduct.getExtend6());
		dbPurchaseReturnOrderProduct.setExtend7(purchaseReturnOrderProduct.getExtend7());
		dbPurchaseReturnOrderProduct.setExtend8(purchaseReturnOrderProduct.getExtend8());
		dbPurchaseReturnOrderProduct.setExtend9(purchaseReturnOrderProduct.getExtend9());
		dbPurchaseReturnOrderProduct.setExtend10(purchaseReturnOrderProduct.getExtend10());
		dbPurchaseReturnOrderProduct.setExtend11(purchaseReturnOrderProduct.getExtend11());
		dbPurchaseReturnOrderProduct.setTenantCode(purchaseReturnOrderProduct.getTenantCode());
		dbPurchaseReturnOrderProduct.setProductCode(purchaseReturnOrderProduct.getProductCode());
		dbPurchaseReturnOrderProduct.setProductName(purchaseReturnOrderProduct.getProductName());
		dbPurchaseReturnOrderProduct.setMainImagePath(purchaseReturnOrderProduct.getMainImagePath());
		dbPurchaseReturnOrderProduct.setBrandCode(purchaseReturnOrderProduct.getBrandCode());
		dbPurchaseReturnOrderProduct.setBrandName(purchaseReturnOrderProduct.getBrandName());
		dbPurchaseReturnOrderProduct.setProductSpecificationCode(purchaseReturnOrderProduct.getProductSpecificationCode());
		dbPurchaseReturnOrderProduct.setProductSpecificationName(purchaseReturnOrderProduct.getProductSpecificationName());
		dbPurchaseReturnOrderProduct.setUnitCode(purchaseReturnOrderProduct.getUnitCode());
		dbPurchaseReturnOrderProduct.setCategoryCode(purchaseReturnOrderProduct.getCategoryCode());
		dbPurchaseReturnOrderProduct.setCategoryName(purchaseReturnOrderProduct.getCategoryName());
		dbPurchaseReturnOrderProduct.setCategoryFlatCode(purchaseReturnOrderProduct.getCategoryFlatCode());
		dbPurchaseReturnOrderProduct.setBarCode(purchaseReturnOrderProduct.getBarCode());
		dbPurchaseReturnOrderProduct.setQuantity(purchaseReturnOrderProduct.getQuantity());
		dbPurchaseReturnOrderProduct.setPrice(purchaseReturnOrderProduct.getPrice());
		dbPurchaseReturnOrderProduct.setAmount(purchaseReturnOrderProduct.getAmount());
		dbPurchaseReturnOrderProduct.setRemark(purchaseReturnOrderProduct.getRemark());
		dbPurchaseReturnOrderProduct.setPurchaseReturnOrder(purchaseReturnOrderProduct.getPurchaseReturnOrder());
	}

	/**
	 * Requires an order and at least one line; Validate.notEmpty rejects both a null and an empty
	 * set, so save cannot be used to remove every line of an order.
	 */
	private void saveValidation(Set<PurchaseReturnOrderProduct> purchaseReturnOrderProducts,
			PurchaseReturnOrder purchaseReturnOrder) {
		Validate.notNull(purchaseReturnOrder, "传入的采购退单信息不能为空");
		Validate.notEmpty(purchaseReturnOrderProducts, "采购退单商品信息不能为空");
		for (PurchaseReturnOrderProduct purchaseReturnOrderProduct : purchaseReturnOrderProducts) {
			this.bascicsValidation(purchaseReturnOrderProduct);
		}
	}
	
	/**
	 * Applies to each submitted line the same required fields and strict length limits as
	 * updateValidation; the id is not checked, since save decides insert or update by the id.
	 */
	private void bascicsValidation(PurchaseReturnOrderProduct purchaseReturnOrderProduct) {
		Validate.notBlank(purchaseReturnOrderProduct.getTenantCode(),"修改信息时，租户编号不能为空！");
		Validate.notBlank(purchaseReturnOrderProduct.getProductCode(),"修改信息时，商品编码不能为空！");
		Validate.notBlank(purchaseReturnOrderProduct.getProductName(),"修改信息时，商品名称不能为空！");
		Validate.notBlank(purchaseReturnOrderProduct.getMainImagePath(),"修改信息时，主图路径不能为空！");
		Validate.notBlank(purchaseReturnOrderProduct.getProductSpecificationCode(),"修改信息时，商品（规格）编码不能为空！");
		Validate.notBlank(purchaseReturnOrderProduct.getProductSpecificationName(),"修改信息时，商品（规格）名称不能为空！");
		Validate.notBlank(purchaseReturnOrderProduct.getUnitCode(),"修改信息时，单位不能为空！");
		Validate.notNull(purchaseReturnOrderProduct.getQuantity(),"修改信息时，退货数量不能为空！");
		Validate.notNull(purchaseReturnOrderProduct.getPrice(),"修改信息时，退货单价不能为空！");
		Validate.notNull(purchaseReturnOrderProduct.getAmount(),"修改信息时，小计不能为空！");
		
		Validate.isTrue(purchaseReturnOrderProduct.getExtend1() == null || purchaseReturnOrderProduct.getExtend1().length() < 255, "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getExtend2() == null || purchaseReturnOrderProduct.getExtend2().length() < 255, "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getExtend3() == null || purchaseReturnOrderProduct.getExtend3().length() < 255, "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getExtend4() == null || purchaseReturnOrderProduct.getExtend4().length() < 255, "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getExtend5() == null || purchaseReturnOrderProduct.getExtend5().length() < 255, "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getExtend6() == null || purchaseReturnOrderProduct.getExtend6().length() < 255, "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getExtend7() == null || purchaseReturnOrderProduct.getExtend7().length() < 255, "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getTenantCode() == null || purchaseReturnOrderProduct.getTenantCode().length() < 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getProductCode() == null || purchaseReturnOrderProduct.getProductCode().length() < 64, "商品编码,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getProductName() == null || purchaseReturnOrderProduct.getProductName().length() < 128, "商品名称,在进行修改时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getMainImagePath() == null || purchaseReturnOrderProduct.getMainImagePath().length() < 255, "主图路径,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getBrandCode() == null || purchaseReturnOrderProduct.getBrandCode().length() < 64, "品牌编码,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getBrandName() == null || purchaseReturnOrderProduct.getBrandName().length() < 1024, "品牌名称,在进行修改时填入值超过了限定长度(1024)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getProductSpecificationCode() == null || purchaseReturnOrderProduct.getProductSpecificationCode().length() < 128, "商品（规格）编码,在进行修改时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getProductSpecificationName() == null || purchaseReturnOrderProduct.getProductSpecificationName().length() < 128, "商品（规格）名称,在进行修改时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getUnitCode() == null || purchaseReturnOrderProduct.getUnitCode().length() < 255, "单位,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getCategoryCode() == null || purchaseReturnOrderProduct.getCategoryCode().length() < 255, "分类编码,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getCategoryName() == null || purchaseReturnOrderProduct.getCategoryName().length() < 255, "分类名称,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getCategoryFlatCode() == null || purchaseReturnOrderProduct.getCategoryFlatCode().length() < 255, "快速编号,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getBarCode() == null || purchaseReturnOrderProduct.getBarCode().length() < 64, "条形码,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(purchaseReturnOrderProduct.getRemark() == null || purchaseReturnOrderProduct.getRemark().length() < 255, "备注信息,在进行修改时填入值超过了限定长度(255)，请检查!");
	}

	/**
	 * Returns the order's lines that are not yet fully delivered, each with its summed outbound
	 * quantity and warehouse data from its product. An empty list is returned for an empty id, an
	 * order with no lines, an unknown order, or an order whose status equals the completed code.
	 */
	@Override
	public List<PurchaseReturnOrderProductVo> findDeliveryByOrderId(String orderId) {
		// Uses isEmpty rather than isBlank, so a whitespace-only id is not short-circuited and
		// goes on to the repository query.
		if (StringUtils.isEmpty(orderId)) {
			return Lists.newArrayList();
		}
		List<PurchaseReturnOrderProduct> purchaseReturnOrderProducts = purchaseReturnOrderProductRepository.findByOrderId(orderId);
		if (CollectionUtils.isEmpty(purchaseReturnOrderProducts)) {
			return Lists.newArrayList();
		}

		// Collects distinct product codes so each product is fetched once, even when several lines
		// share a product.
		Set<String> productCodes = purchaseReturnOrderProducts.stream().map(PurchaseReturnOrderProduct::getProductCode).collect(Collectors.toSet());
		List<Product> productList = productService.findByTenantCodeAndProductCodeIn(Lists.newArrayList(productCodes));
		// Indexes products by product code; this collector has no merge function, so two products
		// with the same code make it throw.
		Map<String, Product> productMap = productList.stream().collect(Collectors.toMap(Product::getProductCode, Function.identity()));
		
		// The copy is made before the order checks below, so its result is simply discarded when
		// those checks return early.
		List<PurchaseReturnOrderProductVo> list = Lists.newArrayList(nebulaToolkitService.copyCollectionByWhiteList(purchaseReturnOrderProducts, PurchaseReturnOrderProduct.class, PurchaseReturnOrderProductVo.class, HashSet.class, ArrayList.class));
		Map<String, BigDecimal> deliveryProducts = new HashMap<>();
		// The parent order is needed for two things: its status, to skip completed orders, and its
		// order code, to find outbound records.
		PurchaseReturnOrder purchaseReturnOrder = purchaseReturnOrderService.findById(orderId);
		if (purchaseReturnOrder == null) {
			return Lists.newArrayList();
		}

		if (PurchaseReturnOrderStatus.COMPLETED.getCode().equals(purchaseReturnOrder.getPurchaseReturnOrderStatus())) {
			return Lists.newArrayList();
		}
		// Outbound records are found by the order's code, not its id.
		List<WarehouseProductsExpenseProductVo> doneExpenses = warehouseProductsExpenseVoService.findPreemptQuantityByRelevanceCode(purchaseReturnOrder.getPurchaseReturnOrderCode());
		if (!CollectionUtils.isEmpty(doneExpenses)) {
			for (WarehouseProductsExpenseProductVo currentExpenseProductItem : doneExpenses) {
				String productSpecificationCode = currentExpenseProductItem.getProductSpecificationCode();
				// A record without a specification code stops the whole query with an exception
				// whose message includes the order code.
				Validate.notBlank(productSpecificationCode, "从出库单查询到商品规格编号为空的出库明细，请检查订单[%s]对应的出库单", purchaseReturnOrder.getPurchaseReturnOrderCode());
				BigDecimal quantity = currentExpenseProductItem.getQuantity();
				// Sums quantities per specification code. For example, two records for the same
				// specification with quantities 4 and 6 give a total of 10.
				deliveryProducts.merge(productSpecificationCode, quantity, BigDecimal::add);
			}
		}
		// 只保留尚未全部出库的商品
		list = list.stream().filter(e -> {
			// Lines whose specification has no outbound record count as zero delivered.
			BigDecimal quantity = deliveryProducts.getOrDefault(e.getProductSpecificationCode(), BigDecimal.ZERO);

			// compareTo ignores scale, so 10 and 10.00 are treated as equal. Using the totals
			// above, a line of quantity 10 with 10 delivered is dropped, while one with only 4
			// delivered is kept. Totals are kept per specification code, so two lines with the
			// same specification are each compared with the same combined total.
			if (quantity.compareTo(e.getQuantity()) == 0) {
				return false;
			}
			return true;
		}).collect(Collectors.toList());
		list.forEach(e -> {
			// The value stored as remaining quantity is the delivered total for the line's
			// specification, for example 4 in the case above, or zero when nothing has been
			// delivered yet.
			BigDecimal quantity = deliveryProducts.getOrDefault(e.getProductSpecificationCode(), BigDecimal.ZERO);
			e.setRemainingQuantity(quantity);
						
			// Each kept line takes its default warehouse code and warehouse name from the product
			// found by its product code.
			Product product = productMap.get(e.getProductCode());
			e.setDefaultWarehouseCode(product.getDefaultWarehouseCode());
			e.setWarehouseName(product.getWarehouseName());
		});
		
		return list;
	}
	

}
