/*
 * Stores and maintains the specification key/value entries that belong to a Product, scoped to the
 * tenant code from TenantUtils and stamped with the account from SecurityUtils. The batch methods
 * insert a product's entries, delete a given set, or reconcile the stored entries with a submitted
 * set. The single-entry methods create, update, look up and delete one entry. Insert paths fill
 * the tenant and audit fields and then run createValidation before saving. Update paths require a
 * stored row of the current tenant and run updateValidation.
 */
package com.torvevio.empower.business.product.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductMultipleSpecification;
import com.torvevio.empower.business.product.repository.ProductMultipleSpecificationRepository;
import com.torvevio.empower.business.product.service.ProductMultipleSpecificationService;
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
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description: 多规格商品Service实现对象
 */
@Service("ProductMultipleSpecificationServiceImpl")
public class ProductMultipleSpecificationServiceImpl implements ProductMultipleSpecificationService {

	@Autowired
	private ProductMultipleSpecificationRepository productMultipleSpecificationRepository;

	/**
	 * Each entry is linked to the product and stamped, then validated. A failing entry throws
	 * before saveAll, so this call saves none of the set. A null or empty set saves nothing, but
	 * the product is still checked first.
	 */
	@Override
	public void createInsertAbleEntitySet(Set<ProductMultipleSpecification> multipleSpecifications,
			Product product) {
		Validate.notNull(product, "未传入商品信息！");
		if (CollectionUtils.isNotEmpty(multipleSpecifications)) {
			for (ProductMultipleSpecification multipleSpecification : multipleSpecifications) {
				multipleSpecification.setProduct(product);
				//	进行实体创建
				createInsertAbleEntity(multipleSpecification);
			}
			productMultipleSpecificationRepository.saveAll(multipleSpecifications);
		}
	}
	
	/**
	 * A null or empty set is skipped, so the repository is never called with nothing to delete.
	 */
	@Override
	public void deleteByBatch(Set<ProductMultipleSpecification> productMultipleSpecifications) {
		if (CollectionUtils.isNotEmpty(productMultipleSpecifications)) {
			productMultipleSpecificationRepository.deleteAll(productMultipleSpecifications);
		}
	}
	
	
	/**
	 * Reconciles the product's stored entries with the submitted set. For example, with A, B and C
	 * stored and A (with ID) plus D (no ID) submitted: ids is [A], B and C are deleted, D is
	 * inserted and A is overwritten. A null or empty set deletes every stored entry of the
	 * product.
	 */
	@Override
	public void updateFormBatch(Set<ProductMultipleSpecification> multipleSpecifications,
			Product product) {
		this.preCheck(multipleSpecifications, product);
		//	主要完成多规格商品的A-增加B-更新 操作
		if (CollectionUtils.isNotEmpty(multipleSpecifications)) {
			//	批量更新！！！B-更新
			//	如果传递过来的商品明细集合当中包含有是否存在ID的数据，则进行判断
			//	筛选出ID为null的数据、不为null的数据
			Map<Boolean, List<ProductMultipleSpecification>> idBooleanMap =
					multipleSpecifications.stream().collect(Collectors.partitioningBy(multipleSpecification -> StringUtils.isNotBlank(multipleSpecification.getId())));
			//	筛选出ID不为null的数据
			List<ProductMultipleSpecification> idTrueList = idBooleanMap.get(true);
			//	筛选出ID为null的数据
			List<ProductMultipleSpecification> idFalseList = idBooleanMap.get(false);
			//	之后要干的事：
			/**
			 * 1、根据参数要求，移除在现有数据中存在，但是在传入数据中未包含的数据
			 * 2、无ID的数据，视作新增数据，直接走创建程序
			 * 3、存在ID的数据，视作更新数据，需要先重新根据ID从数据库中获取需求更新的数据，然后对照前端的数据进行更新
			 */

			//	获取ID不为null的数据，直接进行需要更新的明细数据的获取
			List<String> ids = idTrueList.stream().map(UuidEntity::getId).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
			//	需要删除的
			Set<ProductMultipleSpecification> needDelete;
			// When no submitted entry carries an ID, none of the stored entries is kept, so all of
			// the product's entries for this tenant are deleted.
			if (CollectionUtils.isEmpty(ids)) {
				needDelete = productMultipleSpecificationRepository.findByProduct(TenantUtils.getTenantCode(), product.getProductCode());
			} else {//	移除在现有数据中存在，但是在传入数据中未包含的数据
				needDelete = productMultipleSpecificationRepository.findByProductAndIdNotIn(TenantUtils.getTenantCode(), product.getProductCode(), ids);
			}
			// Deletions run before the saves below, so stale rows are removed even if a later
			// validation throws.
			if (CollectionUtils.isNotEmpty(needDelete)) {
				productMultipleSpecificationRepository.deleteAll(needDelete);
			}
			// New and updated entries are collected here so that one saveAll writes them all.
			Set<ProductMultipleSpecification> saveAll = new HashSet<>(multipleSpecifications.size());
			//	添加进容器
			for (ProductMultipleSpecification multipleSpecification : idFalseList) {
				multipleSpecification.setProduct(product);
				//	进行实体创建
				createInsertAbleEntity(multipleSpecification);
				saveAll.add(multipleSpecification);
			}
			// Each ID-bearing entry must match a stored row of the current tenant whose product
			// code equals this product's. Otherwise an IllegalArgumentException aborts the loop
			// before anything is saved. The submitted object itself is saved, not the loaded row,
			// so all of its fields replace the stored ones.
			for (ProductMultipleSpecification multipleSpecification : idTrueList) {
				//  验证要修改的商品明细是否存在
				Optional<ProductMultipleSpecification> op_currentProductMultipleSpecification = productMultipleSpecificationRepository.findById(multipleSpecification.getId());
				//	以当前ID获取到类当中的目标数据
				ProductMultipleSpecification currentProductMultipleSpecification = op_currentProductMultipleSpecification.orElse(null);
				currentProductMultipleSpecification = Validate.notNull(
						currentProductMultipleSpecification, "未发现指定的原始模型对象信");
				Validate.isTrue(this.belongsToCurrentTenant(currentProductMultipleSpecification)
								&& currentProductMultipleSpecification.getProduct() != null
								&& StringUtils.equals(currentProductMultipleSpecification.getProduct().getProductCode(), product.getProductCode()),
						"未发现指定的原始模型对象信");

				//	设置基本属性进传入的唯一参数，类比
				multipleSpecification.setCreateAccount(currentProductMultipleSpecification.getCreateAccount());
				// The creator and creation time are copied from the stored row, so a client that
				// omits them does not blank them out.
				multipleSpecification.setCreateTime(currentProductMultipleSpecification.getCreateTime());
				multipleSpecification.setProduct(product);
				multipleSpecification.setTenantCode(TenantUtils.getTenantCode());

				// Only the modify fields get the current time and account. The creation audit
				// stays as stored.
				Date now = new Date();
				multipleSpecification.setModifyAccount(SecurityUtils.getUserAccount());
				multipleSpecification.setModifyTime(now);
				//	修改验证
				this.updateValidation(multipleSpecification);
				saveAll.add(multipleSpecification);
			}
			// Inserts and updates are written together after all of the entries have passed
			// validation.
			productMultipleSpecificationRepository.saveAll(saveAll);
		} else {
			//  删除所有即可
			Set<ProductMultipleSpecification> needDelete = productMultipleSpecificationRepository.findByProduct(TenantUtils.getTenantCode(), product.getProductCode());
			if (CollectionUtils.isNotEmpty(needDelete)) {
				productMultipleSpecificationRepository.deleteAll(needDelete);
			}
		}
	}

	/**
	 * Only the product is required here. A null or empty set is allowed, and updateFormBatch
	 * handles it.
	 */
	private void preCheck(Set<ProductMultipleSpecification> multipleSpecifications, Product product) {
		Validate.notNull(product, "未传入商品信息！");
	}

	private boolean belongsToCurrentTenant(ProductMultipleSpecification productMultipleSpecification) {
		// StringUtils.equals treats two null codes as equal, so an entry with no tenant matches a
		// context with no tenant.
		return StringUtils.equals(productMultipleSpecification.getTenantCode(), TenantUtils.getTenantCode());
	}

	/**
	 * 新增：A-插入
	 */
	private void createInsertAbleEntity(ProductMultipleSpecification multipleSpecification) {
		// One Date instance is shared so that the create and modify times of a new entry are
		// identical.
		Date now = new Date();
		multipleSpecification.setCreateAccount(SecurityUtils.getUserAccount());
		multipleSpecification.setCreateTime(now);
		multipleSpecification.setModifyAccount(SecurityUtils.getUserAccount());
		multipleSpecification.setModifyTime(now);
		multipleSpecification.setTenantCode(TenantUtils.getTenantCode());
		//	创建验证
		this.createValidation(multipleSpecification);
	}

	@Override
    @Transactional
    public ProductMultipleSpecification create(ProductMultipleSpecification productMultipleSpecification) {
        // Delegates to createForm, which does the stamping, validation and saving.
        return this.createForm(productMultipleSpecification);
    }

    @Override
    @Transactional
    public ProductMultipleSpecification createForm(ProductMultipleSpecification productMultipleSpecification) {
        //  设置基本属性
        Date now = new Date();
        // The tenant and audit fields are set before createValidation runs, so validation sees the
        // fully stamped entity. The same instance is returned after save.
        productMultipleSpecification.setTenantCode(TenantUtils.getTenantCode());
        productMultipleSpecification.setCreateAccount(SecurityUtils.getUserAccount());
        productMultipleSpecification.setCreateTime(now);
        productMultipleSpecification.setModifyAccount(SecurityUtils.getUserAccount());
        productMultipleSpecification.setModifyTime(now);

        //  验证要新增的商品明细
        this.createValidation(productMultipleSpecification);

        //  保存对象
        productMultipleSpecificationRepository.save(productMultipleSpecification);
        return productMultipleSpecification;
    }

	/**
	 * 	针对创建的情况需要对实体数据进行判断
	 * @param productMultipleSpecification
	 * @return: void
	 */
    private void createValidation(ProductMultipleSpecification productMultipleSpecification) {
        // A non-blank ID is rejected because an insert must not target an existing key. The
        // following setId(null) then turns a blank ID, such as whitespace, into null.
        Validate.notNull(productMultipleSpecification, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(productMultipleSpecification.getId()),
                    "添加信息时，当期信息的数据编号（主键）不能有值！");
        productMultipleSpecification.setId(null);

        Validate.notBlank(productMultipleSpecification.getSpecKey(),
                    "添加信息时，规格名称不能为空！");
        Validate.notBlank(productMultipleSpecification.getSpecValue(),
                    "添加信息时，规格值不能为空！");

		// The check uses a strict less-than, so a 254-character key passes and a 255-character key
		// fails. The same rule applies to the value below.
		Validate.isTrue(productMultipleSpecification.getSpecKey() == null ||
						productMultipleSpecification.getSpecKey().length() < 255,
                "规格键,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(productMultipleSpecification.getSpecValue() == null ||
                        productMultipleSpecification.getSpecValue().length() < 255,
                "规格值,在进行添加时填入值超过了限定长度(255)，请检查!");

	}

	@Override
    @Transactional
    public ProductMultipleSpecification update(ProductMultipleSpecification productMultipleSpecification) {
        // Delegates to updateForm.
        return this.updateForm(productMultipleSpecification);
    }

    @Override
    @Transactional
    public ProductMultipleSpecification updateForm(ProductMultipleSpecification productMultipleSpecification) {
        //  验证要修改的商品明细是否存在
        this.updateValidation(productMultipleSpecification);

        // The input is validated before the lookup, so a blank ID fails with the validation
        // message and never reaches findById.
        String currentId = productMultipleSpecification.getId();
        Optional<ProductMultipleSpecification> op_currentProductMultipleSpecification =
                productMultipleSpecificationRepository.findById(currentId);
        ProductMultipleSpecification currentProductMultipleSpecification = op_currentProductMultipleSpecification.orElse(null);
        currentProductMultipleSpecification = Validate.notNull(
                        currentProductMultipleSpecification, "未发现指定的原始模型对象信");
        // An entry stored under another tenant is reported the same way as a missing one, so the
        // two cases are not told apart.
        Validate.isTrue(this.belongsToCurrentTenant(currentProductMultipleSpecification),
                        "未发现指定的原始模型对象信");

        Date now = new Date();
        currentProductMultipleSpecification.setModifyAccount(SecurityUtils.getUserAccount());
        currentProductMultipleSpecification.setModifyTime(now);
        //  其他需要保存的字段内容
        currentProductMultipleSpecification.setSpecKey(productMultipleSpecification.getSpecKey());
        currentProductMultipleSpecification.setSpecValue(productMultipleSpecification.getSpecValue());
        currentProductMultipleSpecification.setProduct(productMultipleSpecification.getProduct());

        // saveAndFlush writes the change to the database immediately rather than at commit.
        productMultipleSpecificationRepository.saveAndFlush(currentProductMultipleSpecification);
        return currentProductMultipleSpecification;
    }

    /**
     * 	针对修改的情况需要对实体数据进行判断
     * @param productMultipleSpecification
     * @return: void
     */
    private void updateValidation(ProductMultipleSpecification productMultipleSpecification) {
        // Checks only the shape of the input. Whether the ID exists is checked by the callers
        // against the repository.
        Validate.isTrue(!StringUtils.isBlank(productMultipleSpecification.getId()),
                "修改信息时，当期信息的数据编号（主键）必须有值！");

        Validate.notBlank(productMultipleSpecification.getSpecKey(),
                "修改信息时，规格名称不能为空！");
        Validate.notBlank(productMultipleSpecification.getSpecValue(),
                "修改信息时，规格值不能为空！");

		Validate.isTrue(productMultipleSpecification.getSpecKey() == null ||
                        productMultipleSpecification.getSpecKey().length() < 255,
                "规格键,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productMultipleSpecification.getSpecValue() == null ||
                        productMultipleSpecification.getSpecValue().length() < 255,
                "规格值,在进行修改时填入值超过了限定长度(255)，请检查!");
    }


	@Override
	public Set<ProductMultipleSpecification> findDetailsByProduct(String product) {
		// A blank product code returns a new, empty, mutable set without querying the repository.
		if (StringUtils.isBlank(product)) {
			return Sets.newHashSet();
		}
		return productMultipleSpecificationRepository.findDetailsByProduct(product, TenantUtils.getTenantCode());
	}

	@Override
	public ProductMultipleSpecification findDetailsById(String id) {
		// A blank ID returns null without a query.
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return productMultipleSpecificationRepository.findDetailsById(id);
	}

	@Override
	public ProductMultipleSpecification findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		// Returns null when no row has this ID, rather than an empty Optional.
		return productMultipleSpecificationRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		// A blank ID throws. A missing row, or one owned by another tenant, is silently left
		// alone, so the call does not report whether anything was deleted.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		ProductMultipleSpecification current = this.findById(id);
		if (current != null && this.belongsToCurrentTenant(current)) {
			productMultipleSpecificationRepository.delete(current);
		}
	}

}
