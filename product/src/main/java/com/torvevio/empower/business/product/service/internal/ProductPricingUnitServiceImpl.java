/*
 * Maintains the unit rows that belong to one ProductPricing, scoped to the tenant returned by
 * TenantUtils. Inserts link each row to its pricing, stamp the tenant and validate it, then write
 * everything with one saveAll. Batch update treats the submitted set as the full desired state:
 * stored rows whose ids were not submitted are deleted, rows without an id are inserted, and rows
 * with an id overwrite the stored ones. A failed Validate check throws a runtime exception inside
 * the transaction.
 */
package com.torvevio.empower.business.product.service.internal;

import com.torvevio.empower.business.product.entity.ProductPricing;
import com.torvevio.empower.business.product.entity.ProductPricingUnit;
import com.torvevio.empower.business.product.repository.ProductPricingUnitRepository;
import com.torvevio.empower.business.product.service.ProductPricingUnitService;
import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.common.util.tenant.TenantUtils;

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
 * 客户定价的每条单位信息服务接口实现
 *
 */
@Service("ProductPricingUnitServiceImpl")
public class ProductPricingUnitServiceImpl implements ProductPricingUnitService {
	@Autowired
	ProductPricingUnitRepository productPricingUnitRepository;

	@Override
	@Transactional
	public void createInsertAbleEntitySet(Set<ProductPricingUnit> productPricingUnits, ProductPricing productPricing) {
		Validate.notNull(productPricing, "未传入客户定价信息！");
		// A null pricing is rejected, but a null or empty unit set is a silent no-op with no save.
		if (CollectionUtils.isNotEmpty(productPricingUnits)) {
			for (ProductPricingUnit productPricingUnit : productPricingUnits) {
				// The pricing is set before validation so every saved row links back to it;
				// createInsertAbleEntity then adds the tenant and rejects rows that already carry
				// an id.
				productPricingUnit.setProductPricing(productPricing);
				createInsertAbleEntity(productPricingUnit);
			}
			productPricingUnitRepository.saveAll(productPricingUnits);
		}

	}

	@Override
	@Transactional
	public void deleteByBatch(Set<ProductPricingUnit> productPricingUnits) {
		// Null or empty input is ignored rather than passed to the repository.
		if (CollectionUtils.isNotEmpty(productPricingUnits)) {
			productPricingUnitRepository.deleteAll(productPricingUnits);
		}
	}

	@Override
	@Transactional
	public Set<ProductPricingUnit> updateFormBatch(Set<ProductPricingUnit> productPricingUnits,
			ProductPricing productPricing) {
		// Unlike createInsertAbleEntitySet, a null or empty set throws here, so this method cannot
		// clear all units of a pricing.
		this.preCheck(productPricingUnits, productPricing);
		//按ID是否有值区分数据
		Map<Boolean, List<ProductPricingUnit>> idBooleanMap = productPricingUnits.stream().collect(
				Collectors.partitioningBy(productPricingUnit -> StringUtils.isNotBlank(productPricingUnit.getId())));
		//获取id不为空的数据
		List<ProductPricingUnit> idTrueList = idBooleanMap.get(true);
		//获取id为空的数据
		List<ProductPricingUnit> idFalseList = idBooleanMap.get(false);

		//获取列表数据不为空得ID集合
		List<String> ids = idTrueList.stream().map(UuidEntity::getId).filter(StringUtils::isNotEmpty)
				.collect(Collectors.toList());
		Set<ProductPricingUnit> needDelete;
		//判断该信息是否已经不存在全部删除
		if (CollectionUtils.isEmpty(ids)) {
			needDelete = productPricingUnitRepository.findByProductPricing(TenantUtils.getTenantCode(), productPricing.getId());
		} else {
			needDelete = productPricingUnitRepository.findByProductPricingAndIdNotIn(TenantUtils.getTenantCode(),productPricing.getId(),ids);
		}
		//执行批量删除操作
		if (CollectionUtils.isNotEmpty(needDelete)) {
			productPricingUnitRepository.deleteAll(needDelete);
		}
		// Collects inserts and updates so one saveAll writes both, and the same set is returned to
		// the caller.
		Set<ProductPricingUnit> saveAll = new HashSet<>(productPricingUnits.size());
		//新增数据
		for (ProductPricingUnit productPricingUnit : idFalseList) {
			productPricingUnit.setProductPricing(productPricing);
			createInsertAbleEntity(productPricingUnit);
			saveAll.add(productPricingUnit);
		}
		//修改数据
		Set<String> currentIds = productPricingUnitRepository.findByProductPricing(TenantUtils.getTenantCode(), productPricing.getId())
				.stream().map(UuidEntity::getId).collect(Collectors.toSet());
		for (ProductPricingUnit productPricingUnit : idTrueList) {
			// The stored row is only checked for existence within this pricing and tenant. The submitted
			// object itself is what gets saved, so its fields replace the stored ones.
			Optional<ProductPricingUnit> op_currentProductPricingUnit = this.productPricingUnitRepository
					.findById(productPricingUnit.getId()).filter(u -> currentIds.contains(u.getId()));
			ProductPricingUnit currentProductPricingUnit = op_currentProductPricingUnit.orElse(null);
			// A submitted id that is not a stored row of this pricing throws NullPointerException,
			// and the transaction rolls back the deletes already issued.
			Validate.notNull(currentProductPricingUnit, "未发现指定的原始模型对象信");
			productPricingUnit.setProductPricing(productPricing);
			// The tenant is reapplied from the current context rather than taken from the
			// submitted object.
			productPricingUnit.setTenantCode(TenantUtils.getTenantCode());
			this.updateValidation(productPricingUnit);
			saveAll.add(productPricingUnit);
		}
		productPricingUnitRepository.saveAll(saveAll);
		return saveAll;
	}

	/**
	 * 修改操作之前，进行特殊合法性判定 <br/>
	 *
	 * @param productPricingUnit
	 */
	private void updateValidation(ProductPricingUnit productPricingUnit) {
		Validate.isTrue(!StringUtils.isBlank(productPricingUnit.getId()), "修改信息时，当前信息的数据编号（主键）必须有值！");
		Validate.notBlank(productPricingUnit.getUnitCode(), "修改信息时，单位编号不能为空！");
		Validate.notBlank(productPricingUnit.getUnitName(), "修改信息时，单位名称不能为空！");
		Validate.notNull(productPricingUnit.getOrderPrice(),"修改信息时，订货价格不能为空！");
		// Both limits are strict: the unit code may have at most 63 characters and the unit name
		// at most 127.
		Validate.isTrue(productPricingUnit.getUnitCode().length() < 64, "单位编号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(productPricingUnit.getUnitName().length() < 128, "单位名称,在进行添加时填入值超过了限定长度(128)，请检查!");
	}

	private void preCheck(Set<ProductPricingUnit> productPricingUnits, ProductPricing productPricing) {
		Validate.notNull(productPricing, "定价客户信息不能为空");
		Validate.isTrue(CollectionUtils.isNotEmpty(productPricingUnits), "单位价格信息不能为空");
	}

	private void createInsertAbleEntity(ProductPricingUnit productPricingUnit) {
		// The tenant is set before validation, so every inserted row belongs to the caller's
		// tenant whatever it carried.
		productPricingUnit.setTenantCode(TenantUtils.getTenantCode());
		this.createValidation(productPricingUnit);
	}

	/**
	 * 创建操作之前，进行特殊合法性判定 <br/>
	 *
	 * @param productPricingUnit
	 */
	private void createValidation(ProductPricingUnit productPricingUnit) {
		Validate.notNull(productPricingUnit, "进行当前操作时，信息对象必须传入!!");
		Validate.isTrue(StringUtils.isBlank(productPricingUnit.getId()), "添加信息时，当前信息的数据编号（主键）不能有值！");
		// A blank but non-null id passes the check above and is cleared to null here, so it is not
		// kept as a key.
		productPricingUnit.setId(null);
		Validate.notBlank(productPricingUnit.getUnitCode(), "添加信息时，单位编号不能为空！");
		Validate.notBlank(productPricingUnit.getUnitName(), "添加信息时，单位名称不能为空！");
		Validate.notNull(productPricingUnit.getOrderPrice(),"添加信息时，订货价格不能为空！");
		Validate.isTrue(productPricingUnit.getUnitCode().length() < 64, "单位编号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(productPricingUnit.getUnitName().length() < 128, "单位名称,在进行添加时填入值超过了限定长度(128)，请检查!");
	}
}
