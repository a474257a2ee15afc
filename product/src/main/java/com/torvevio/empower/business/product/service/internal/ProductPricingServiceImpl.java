/*
 * Maintains product pricing rows for a product and specification within the current tenant. It
 * fills audit fields from SecurityUtils and TenantUtils and checks required fields with Validate
 * before each save. updateFormBatch reconciles a submitted set against the stored rows: rows whose
 * ids were not submitted are deleted, rows without ids are inserted through
 * createInsertAbleEntitySet, and rows with ids are overwritten. Each pricing carries a set of unit
 * specifications that the batch methods hand to ProductPricingUnitSpecificationService. Children
 * are created after their parents are saved and deleted before their parents are removed.
 * Single-row create, update, delete and lookup methods sit beside the batch path, and lookups
 * answer a blank key with null or an empty collection.
 */
package com.torvevio.empower.business.product.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductPricing;
import com.torvevio.empower.business.product.entity.ProductPricingUnitSpecification;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.repository.ProductPricingRepository;
import com.torvevio.empower.business.product.service.ProductPricingService;
import com.torvevio.empower.business.product.service.ProductPricingUnitSpecificationService;
import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Sets;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("ProductPricingServiceImpl")
public class ProductPricingServiceImpl implements ProductPricingService {

	@Autowired
	private ProductPricingRepository productPricingRepository;

	/**
	 * Receives each pricing's unit specification set, so child rows are created, updated or
	 * deleted in step with their parent.
	 */
	@Autowired
	private ProductPricingUnitSpecificationService productPricingUnitSpecificationService;

	/**
	 * Runs in one transaction, so a Validate exception partway through rolls back the deletes and
	 * inserts already issued. Example: stored rows A and B are submitted as A (with id) and N (no
	 * id). B is deleted, N is inserted, and A is overwritten with the submitted values.
	 */
	@Override
	@Transactional
	public void updateFormBatch(Set<ProductPricing> productPricings, Product product,
			ProductSpecification productSpecification) {
		// 进行预校验
		preCheck(productPricings, product, productSpecification);

		// A null or empty set falls to the else branch, which removes every stored pricing for
		// this product and specification.
		if (CollectionUtils.isNotEmpty(productPricings)) {
			// 根据id是否为空将产品定价划分
			Map<Boolean, List<ProductPricing>> idBooleanMap = productPricings.stream()
					.collect(Collectors.partitioningBy(productPricing -> StringUtils.isNotBlank(productPricing.getId())));

			// id不为空的集合与为空的集合
			List<ProductPricing> idTrueList = idBooleanMap.get(true);
			// partitioningBy always holds both keys, so neither list is null even when all or none
			// of the items have ids.
			List<ProductPricing> idFalseList = idBooleanMap.get(false);

			List<String> ids = idTrueList.stream().map(UuidEntity::getId).filter(StringUtils::isNotEmpty)
					.collect(Collectors.toList());

			// 需要删除的新增不用
			Set<ProductPricing> needDelete;
			// 当前下所有id为空的都要删除
			if (CollectionUtils.isEmpty(ids)) {
				// No submitted row has an id, so every stored row for the product and
				// specification is treated as stale.
				needDelete = productPricingRepository.findByProductAndProductSpecification(TenantUtils.getTenantCode(),
						product.getProductCode(), productSpecification.getProductSpecificationCode());
			} else {
				// Otherwise, stored rows whose ids are absent from the submitted ones are removed.
				// This lookup runs before the new rows below are saved, so they cannot appear in
				// its result.
				needDelete = productPricingRepository.findByProductAndIdNotInAndProductSpecification(
						TenantUtils.getTenantCode(), product.getProductCode(), ids,
						productSpecification.getProductSpecificationCode());
			}
			// 不为空删除
			if (CollectionUtils.isNotEmpty(needDelete)) {
				// deleteByBatch removes each row's unit specifications before the rows themselves.
				this.deleteByBatch(needDelete);
			}
			// 新增
			createInsertAbleEntitySet(new HashSet<ProductPricing>(idFalseList), product, productSpecification);
			// 修改
			Set<ProductPricing> saveAll = new HashSet<ProductPricing>(productPricings.size());
			for (ProductPricing productPricing : idTrueList) {

				Optional<ProductPricing> op_currentProductPricing = productPricingRepository
						.findById(productPricing.getId());
				ProductPricing currentProductPricing = op_currentProductPricing.orElse(null);
				// A submitted id with no stored row makes Validate.notNull throw
				// NullPointerException, which aborts the whole batch.
				currentProductPricing = Validate.notNull(currentProductPricing, "未发现指定的原始模型对象信");

				// The submitted object replaces the stored row when saveAll runs, so the creation
				// audit values are copied from the stored row to keep them.
				productPricing.setCreateTime(currentProductPricing.getCreateTime());

				productPricing.setCreateAccount(currentProductPricing.getCreateAccount());
				// Product, specification and tenant come from the arguments and context, so any
				// values the caller put on the object for these are overwritten.
				productPricing.setProduct(product);
				productPricing.setProductSpecification(productSpecification);
				productPricing.setTenantCode(TenantUtils.getTenantCode());
				productPricing.setModifyAccount(SecurityUtils.getUserAccount());
				productPricing.setModifyTime(new Date());

				// 操作子级信息
				Set<ProductPricingUnitSpecification> productPricingUnits=productPricing.getProductPricingUnitSpecifications();
				// Children are reconciled before this parent is validated. A later validation
				// failure therefore relies on the transaction rollback to undo the child changes.
				productPricingUnitSpecificationService.updateFormBatch(productPricingUnits,productPricing,productSpecification);

				// 验证
				updateValidation(productPricing);
				// Unlike updateForm, the whole submitted object is saved, so every field it
				// carries is written.
				saveAll.add(productPricing);
			}
			//批量修改
			productPricingRepository.saveAll(saveAll);
		} else {
			Set<ProductPricing> needDelete = productPricingRepository.findByProductAndProductSpecification(
					TenantUtils.getTenantCode(), product.getProductCode(),
					productSpecification.getProductSpecificationCode());
			// 不为空删除
			if (CollectionUtils.isNotEmpty(needDelete)) {
				this.deleteByBatch(needDelete);
			}
		}
	}

	/**
	 * Only the product and the specification are checked; the pricing set may be null or empty.
	 */
	private void preCheck(Set<ProductPricing> productPricings, Product product,
			ProductSpecification productSpecification) {
		Validate.notNull(product, "未传入商品信息！");
		Validate.notNull(productSpecification, "未传入规格信息！");

	}

	/**
	 * Only the product is required here, and a null specification is set on each row unchanged.
	 * Every row is stamped and validated before the single saveAll, so one invalid row stops the
	 * batch before anything is saved. Children are created afterwards, each with its saved parent.
	 */
	@Override
	@Transactional
	public void createInsertAbleEntitySet(Set<ProductPricing> productPricings, Product product,
			ProductSpecification productSpecification) {
		Validate.notNull(product, "未传入商品信息！");
		// 循环遍历子级来插入数据
		if (CollectionUtils.isNotEmpty(productPricings)) {
			for (ProductPricing productPricing : productPricings) {
				productPricing.setProduct(product);
				productPricing.setProductSpecification(productSpecification);
				createInsertAbleEntity(productPricing);
			}
			// 批量插入
			productPricingRepository.saveAll(productPricings);
			// 操作子级信息
			for (ProductPricing productPricing : productPricings) {
				Set<ProductPricingUnitSpecification> productPricingUnits = productPricing.getProductPricingUnitSpecifications();
				productPricingUnitSpecificationService.createInsertAbleEntitySet(productPricingUnits,productPricing, productSpecification);
			}
		}
	}

	@Override
	@Transactional
	public void deleteByBatch(Set<ProductPricing> productPricings) {
		// A null or empty set does nothing. Otherwise all children are deleted first, then all
		// parents in one call.
		if (CollectionUtils.isNotEmpty(productPricings)) {

			for (ProductPricing productPricing : productPricings) {
				Set<ProductPricingUnitSpecification> productPricingUnits = productPricing
						.getProductPricingUnitSpecifications();
				// 判断子级是否为空
				if (CollectionUtils.isNotEmpty(productPricingUnits)) {
					productPricingUnitSpecificationService.deleteByBatch(productPricingUnits);
				}
			}
			productPricingRepository.deleteAll(productPricings);
		}

	}

	/**
	 * Both timestamps share one Date instance, so create and modify times are equal on a new row.
	 */
	private void createInsertAbleEntity(ProductPricing productPricing) {
		Date now = new Date();
		// 设置创建人等值
		productPricing.setCreateAccount(SecurityUtils.getUserAccount());
		productPricing.setCreateTime(now);
		productPricing.setModifyAccount(SecurityUtils.getUserAccount());
		productPricing.setModifyTime(now);
		productPricing.setTenantCode(TenantUtils.getTenantCode());

		createValidation(productPricing);
	}

	@Override
	@Transactional
	public ProductPricing create(ProductPricing productPricing) {
		return createForm(productPricing);
	}

	@Override
	@Transactional
	public ProductPricing createForm(ProductPricing productPricing) {
		createInsertAbleEntity(productPricing);
		// Returns the same instance it was given, now stamped and saved.
		productPricingRepository.save(productPricing);

		return productPricing;
	}

	private void createValidation(ProductPricing productPricing) {
		// 验证方法
		Validate.notNull(productPricing, "进行当前操作时，信息对象必须传入!!");
		// The id must be blank, because a new row may not carry a primary key.
		Validate.isTrue(StringUtils.isBlank(productPricing.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		// A whitespace-only id passes the blank check and is cleared to null here.
		productPricing.setId(null);

		Validate.notBlank(productPricing.getCustomerLevel(), "添加信息时，客户级别不能为空！");
		Validate.notBlank(productPricing.getCustomerName(), "添加信息时，客户名称不能为空！");
		Validate.notBlank(productPricing.getLevelName(), "添加信息时，客户级别名称不能为空！");
		Validate.notBlank(productPricing.getCustomerCode(), "添加信息时，客户编码不能为空！");
		Validate.notNull(productPricing.getIsCustomerCode(), "添加信息时，是客户编码不能为空！");

		// The comparison is strictly less than, so a 254-character value passes and a
		// 255-character value is rejected. The null test never decides anything, because notBlank
		// above already rejects null. The customer name and level name have no length limit.
		Validate.isTrue(productPricing.getCustomerLevel() == null || productPricing.getCustomerLevel().length() < 255,
				"客户级别,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(productPricing.getCustomerCode() == null || productPricing.getCustomerCode().length() < 255,
				"客户编码,在进行添加时填入值超过了限定长度(255)，请检查!");


	}

	@Override
	@Transactional
	public ProductPricing update(ProductPricing productPricing) {
		return updateForm(productPricing);
	}

	@Override
	@Transactional
	public ProductPricing updateForm(ProductPricing productPricing) {
		// 验证
		updateValidation(productPricing);

		String currentId = productPricing.getId();
		// The id is known to be non-blank here, because updateValidation ran first.
		Optional<ProductPricing> op_currentProductPricing = productPricingRepository.findById(currentId);
		ProductPricing currentProductPricing = op_currentProductPricing.orElse(null);
		// A missing stored row makes Validate.notNull throw NullPointerException.
		currentProductPricing = Validate.notNull(currentProductPricing, "未发现指定的原始模型对象信");
		Date now = new Date();
		// Only the modify audit fields are stamped; the stored creation values stay as they were.
		currentProductPricing.setModifyAccount(SecurityUtils.getUserAccount());
		currentProductPricing.setModifyTime(now);

		// Only these six fields are copied onto the stored row. All other stored fields keep
		// their values.
		currentProductPricing.setCustomerLevel(productPricing.getCustomerLevel());
		currentProductPricing.setCustomerName(productPricing.getCustomerName());
		currentProductPricing.setLevelName(productPricing.getLevelName());
		currentProductPricing.setCustomerCode(productPricing.getCustomerCode());
		currentProductPricing.setIsCustomerCode(productPricing.getIsCustomerCode());
		currentProductPricing.setProduct(productPricing.getProduct());
		// saveAndFlush writes at once, and the stored entity is returned rather than the argument.
		productPricingRepository.saveAndFlush(currentProductPricing);
		return currentProductPricing;
	}

	/**
	 * Applies the same field and length rules as createValidation, except that the id must be
	 * present.
	 */
	private void updateValidation(ProductPricing productPricing) {
		Validate.isTrue(!StringUtils.isBlank(productPricing.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
		Validate.notBlank(productPricing.getCustomerLevel(), "修改信息时，客户级别不能为空！");
		Validate.notBlank(productPricing.getLevelName(), "修改信息时，客户级别名称不能为空！");
		Validate.notBlank(productPricing.getCustomerCode(), "修改信息时，客户编码不能为空！");
		Validate.notBlank(productPricing.getCustomerName(), "修改信息时，客户名称不能为空！");
		Validate.notNull(productPricing.getIsCustomerCode(), "修改信息时，是客户编码不能为空！");
		
		Validate.isTrue(productPricing.getCustomerLevel() == null || productPricing.getCustomerLevel().length() < 255,
				"客户级别,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(productPricing.getCustomerCode() == null || productPricing.getCustomerCode().length() < 255,
				"客户编码,在进行修改时填入值超过了限定长度(255)，请检查!");

	}

	@Override
	public Set<ProductPricing> findDetailsByProduct(String product) {
		if (StringUtils.isBlank(product)) {
			// A blank key yields a new, mutable, empty set rather than null; otherwise the query
			// is scoped to the current tenant.
			return Sets.newHashSet();
		}
		return productPricingRepository.findDetailsByProduct(product, TenantUtils.getTenantCode());
	}

	@Override
	public ProductPricing findDetailsById(String id) {
		if (StringUtils.isBlank(id)) {
			// A blank id yields null without querying, and the lookup is not scoped by tenant.
			return null;
		}
		return productPricingRepository.findDetailsById(id);
	}

	@Override
	public ProductPricing findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		// Returns null both for a blank id and for an id with no stored row.
		return productPricingRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		// A blank id throws, while an unknown id deletes nothing and raises no error.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		ProductPricing current = this.findById(id);
		if (current != null) {
			// Only this row is deleted. Unlike deleteByBatch, this path makes no call to the unit
			// specification service.
			productPricingRepository.delete(current);
		}
	}

	
	

	@Override
	public List<ProductPricing> findDetailsByCustomerCode(String customerCode) {
		if (StringUtils.isBlank(customerCode)) {
			// A blank code yields an empty mutable list. Otherwise the query is limited to the
			// current tenant.
			return Lists.newArrayList();
		}
		return productPricingRepository.findByCustomerCodeAndTenantCode(customerCode,TenantUtils.getTenantCode());
	}
}
