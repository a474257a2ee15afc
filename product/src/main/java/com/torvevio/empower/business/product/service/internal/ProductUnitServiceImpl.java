/*
 * Manages tenant-scoped measurement units. Creation stamps audit fields and the current tenant on
 * the unit, takes a unit code from a Redis counter under a Redis lock, validates the unit, then
 * saves it. Updates reload the stored row, check that it belongs to the current tenant, and copy
 * the name and code onto it. Deletion refuses units still linked to specification-and-price
 * records, and enabling or disabling changes only rows of the current tenant. The lookup by
 * product code reads the flattened product view instead of the unit table.
 */
package com.torvevio.empower.business.product.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.product.entity.ProductUnit;
import com.torvevio.empower.business.product.optimize.service.ProductFlatService;
import com.torvevio.empower.business.product.optimize.vo.ProductFlatVo;
import com.torvevio.empower.business.product.optimize.vo.ProductUnitAndPriceFlatVo;
import com.torvevio.empower.business.product.repository.ProductUnitRepository;
import com.torvevio.empower.business.product.service.ProductUnitService;
import com.torvevio.platform.common.enums.NormalStatusEnum;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * 计量单位基本信息 Service实现类
 */
@Service("ProductUnitServiceImpl")
public class ProductUnitServiceImpl implements ProductUnitService {

	@Autowired
	private ProductUnitRepository productUnitRepository;
	@Autowired
	private RedisMutexService redisMutexService;
	@Autowired
	private ProductFlatService productFlatService;

	/**
	 * Joined directly in front of the counter value returned by redisMutexService to form the
	 * stored unit code.
	 */
	private static final String PRODUCT_UNIT_CODE_PREFIX = "PU";
	/**
	 * Used alone as the lock name, so every tenant's code generation waits on one lock; joined
	 * with a tenant code, it also forms the per-tenant counter key, e.g. tenant "T1" gives
	 * "PU_PRODUCT_UNIT_T1".
	 */
	private static final String PRODUCT_UNIT_REDIS_LOCK_CODE = "PU_PRODUCT_UNIT_";

	@Override
	@Transactional
	public ProductUnit create(ProductUnit productUnit) {
		// Only delegates; create and createForm behave the same.
		return this.createForm(productUnit);
	}

	@Override
	@Transactional
	public ProductUnit createForm(ProductUnit productUnit) {

		// 填充CreateTime、CreateAccount、ModifyTime、ModifyAccount字段数据
		Date now = new Date();
		// Create and modify fields get the same timestamp and account, so a new unit shows no
		// later edit.
		productUnit.setCreateAccount(SecurityUtils.getUserAccount());
		productUnit.setCreateTime(now);
		productUnit.setModifyAccount(SecurityUtils.getUserAccount());
		productUnit.setModifyTime(now);
		String tenantCode = TenantUtils.getTenantCode();
		productUnit.setTenantCode(tenantCode);
		// The code is generated before validation, so a unit that later fails validation has still
		// advanced the tenant's counter.
		String productUnitCode = this.generateCode(tenantCode);
		productUnit.setUnitCode(productUnitCode);
		// 创建验证
		createValidation(productUnit);

		// The passed instance is returned, not the value returned by save.
		productUnitRepository.save(productUnit);

		return productUnit;
	}

	// 按租户生成自增的单位编号
	private String generateCode(String tenantCode) {
		String productUnitCode = null;
		// StringUtils.join with no separator concatenates the two parts.
		String lockCode = StringUtils.join(new String[] { PRODUCT_UNIT_REDIS_LOCK_CODE,
				tenantCode });
		try {
			// 开启加锁
			redisMutexService.lock(PRODUCT_UNIT_REDIS_LOCK_CODE);
			String atomicNumber = redisMutexService.getAndIncrement(lockCode, 1L, 6);
			productUnitCode = StringUtils.join(new String[] { PRODUCT_UNIT_CODE_PREFIX,
					atomicNumber });
		} catch (Exception e) {
			// Any failure is rethrown unchecked, so an enclosing @Transactional call rolls back.
			throw new RuntimeException("生成商品分类编码失败", e);
		} finally {
			// 解除加锁
			redisMutexService.unlock(PRODUCT_UNIT_REDIS_LOCK_CODE);
		}

		return productUnitCode;
	}

	private void createValidation(ProductUnit productUnit) {
		Validate.notNull(productUnit, "进行当前操作时，信息对象必须传入!!");
		// 判断数据的编号（主键）
		Validate.isTrue(StringUtils.isBlank(productUnit.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		productUnit.setId(null);
		Validate.notBlank(productUnit.getTenantCode(), "添加信息时，租户编号不能为空！");
		Validate.notBlank(productUnit.getUnitCode(), "添加信息时，单位编号不能为空！");
		Validate.notBlank(productUnit.getUnitName(), "添加信息时，单位名称不能为空！");
		// 判断名称是否重复
		List<ProductUnit> current = productUnitRepository.findByUnitNameAndTenantCode(
				productUnit.getUnitName(), productUnit.getTenantCode());
		// Names are unique per tenant, compared against the tenant just set from the context.
		Validate.isTrue(CollectionUtils.isEmpty(current), "添加信息时，单位名称已存在！");

		// The limits are exclusive: a 255-character tenant code, a 64-character unit code or a
		// 128-character name is rejected.
		Validate.isTrue(productUnit.getTenantCode() == null
				|| productUnit.getTenantCode().length() < 255,
				"租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");

		Validate.isTrue(
				productUnit.getUnitCode() == null || productUnit.getUnitCode().length() < 64,
				"单位编号,在进行添加时填入值超过了限定长度(64)，请检查!");

		Validate.isTrue(
				productUnit.getUnitName() == null || productUnit.getUnitName().length() < 128,
				"单位名称,在进行添加时填入值超过了限定长度(128)，请检查!");
	}

	@Override
	@Transactional
	public ProductUnit update(ProductUnit productUnit) {

		return this.updateForm(productUnit);
	}

	@Override
	@Transactional
	public ProductUnit updateForm(ProductUnit productUnit) {

		// Validation already checks that the row exists; the lookup below reads it again to get
		// the entity that will be modified.
		this.updateValidation(productUnit);
		String currentId = productUnit.getId();

		Optional<ProductUnit> op_currentProductUnit = productUnitRepository.findById(currentId);
		ProductUnit currentProductUnit = op_currentProductUnit.orElse(null);
		currentProductUnit = Validate.notNull(currentProductUnit, "未发现指定的原始模型对象信");
		String tenantCode = TenantUtils.getTenantCode();
		// A row owned by another tenant is reported with the same "does not exist" message, so
		// ownership is not revealed.
		Validate.isTrue(StringUtils.equals(tenantCode, currentProductUnit.getTenantCode()),
				"修改信息时，修改对象在数据库中不存在！");
		// 填充ModifyTime、ModifyAccount字段数据
		Date now = new Date();
		currentProductUnit.setModifyAccount(SecurityUtils.getUserAccount());
		currentProductUnit.setModifyTime(now);

		// 将新的信息对象属性的值赋予原始对象
		currentProductUnit.setTenantCode(tenantCode);
		// Unlike create, update takes the unit code from the caller instead of generating one.
		currentProductUnit.setUnitCode(productUnit.getUnitCode());
		currentProductUnit.setUnitName(productUnit.getUnitName());

		// Flushes at once so constraint errors surface inside this call.
		productUnitRepository.saveAndFlush(currentProductUnit);

		return currentProductUnit;
	}

	private void updateValidation(ProductUnit productUnit) {
		// 判断数据的编号（主键）
		Validate.isTrue(!StringUtils.isBlank(productUnit.getId()),
				"修改信息时，当期信息的数据编号（主键）必须有值！");

		Validate.notBlank(productUnit.getTenantCode(), "修改信息时，租户编号不能为空！");
		Validate.notBlank(productUnit.getUnitCode(), "修改信息时，单位编号不能为空！");
		Validate.notBlank(productUnit.getUnitName(), "修改信息时，单位名称不能为空！");

		Optional<ProductUnit> byId = productUnitRepository.findById(productUnit.getId());
		Validate.isTrue(byId.isPresent(), "修改信息时，修改对象在数据库中不存在！");
		ProductUnit currentForCode = byId.get();

		// The duplicate-name check runs only when the name actually changes (case-sensitive), so
		// saving a unit with its own name passes.
		if (!currentForCode.getUnitName().equals(productUnit.getUnitName())) {
			List<ProductUnit> list = productUnitRepository.findByUnitNameAndTenantCode(
					productUnit.getUnitName(), TenantUtils.getTenantCode());
			Validate.isTrue(CollectionUtils.isEmpty(list), "修改信息时，名称已存在！");
		}

		Validate.isTrue(productUnit.getTenantCode() == null
				|| productUnit.getTenantCode().length() < 255,
				"租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");

		Validate.isTrue(
				productUnit.getUnitCode() == null || productUnit.getUnitCode().length() < 64,
				"单位编号,在进行修改时填入值超过了限定长度(64)，请检查!");

		Validate.isTrue(
				productUnit.getUnitName() == null || productUnit.getUnitName().length() < 128,
				"单位名称,在进行修改时填入值超过了限定长度(128)，请检查!");
	}

	@Override
	public ProductUnit findDetailsById(String id) {
		// A blank id returns null without querying the repository.
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return productUnitRepository.findDetailsById(id);
	}

	@Override
	public ProductUnit findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return productUnitRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		ProductUnit current = findById(id);
		// An unknown id is a silent no-op rather than an error.
		if (current != null) {
			Validate.isTrue(StringUtils.equals(TenantUtils.getTenantCode(), current.getTenantCode()),
					"进行删除时，删除对象在数据库中不存在！");
			// A unit referenced by any specification-and-price entry cannot be deleted.
			Validate.isTrue(
					CollectionUtils.isEmpty(current.getProductUnitSpecificationAndPrices()),
					"单位已经使用，禁止删除！");
			productUnitRepository.delete(current);
		}
	}

	@Override
	public Page<ProductUnit> findByConditions(Pageable pageable, String unitName) {
		// Without paging input, the first page of 50 rows is used.
		pageable = ObjectUtils.defaultIfNull(pageable, PageRequest.of(0, 50));
		// Only the current tenant's units whose name contains unitName are returned, newest first,
		// then by unit code.
		Page<ProductUnit> productUnitPage = productUnitRepository
				.findByTenantCodeAndUnitNameContainingOrderByCreateTimeDescUnitCode(
						TenantUtils.getTenantCode(), unitName, pageable);
		if (CollectionUtils.isEmpty(productUnitPage.getContent())) {
			// An empty result gives an empty page with a total of 0 for the requested pageable.
			return Page.empty(pageable);
		}
		// Copies the content into a new list while keeping the original total count.
		return new PageImpl<>(Lists.newArrayList(productUnitPage.getContent()), pageable,
				productUnitPage.getTotalElements());
	}

	@Override
	public Set<ProductUnit> enables(String[] ids) {
		// An empty array fails here.
		Validate.isTrue(CollectionUtils.isNotEmpty(Arrays.asList(ids)), "入参不能为空！");
		String tenantCode = TenantUtils.getTenantCode();
		// Ids that are not found or belong to another tenant are skipped, so the returned set
		// holds only the units that were changed.
		Set<ProductUnit> set = productUnitRepository.findByIdIn(ids).stream()
				.filter(unit -> StringUtils.equals(tenantCode, unit.getTenantCode()))
				.collect(Collectors.toSet());
		set.stream().forEach(unit -> {
			unit.setTstatus(NormalStatusEnum.ENABLE.getStatus());
			// Each unit is saved separately because this method has no @Transactional of its own.
			productUnitRepository.save(unit);
		});
		return set;
	}

	@Override
	public Set<ProductUnit> disables(String[] ids) {
		// Mirrors enables, with the same tenant filtering and per-unit saves.
		Validate.isTrue(CollectionUtils.isNotEmpty(Arrays.asList(ids)), "入参不能为空！");
		String tenantCode = TenantUtils.getTenantCode();
		Set<ProductUnit> set = productUnitRepository.findByIdIn(ids).stream()
				.filter(unit -> StringUtils.equals(tenantCode, unit.getTenantCode()))
				.collect(Collectors.toSet());
		set.stream().forEach(unit -> {
			unit.setTstatus(NormalStatusEnum.DISABLE.getStatus());
			productUnitRepository.save(unit);
		});
		return set;
	}

	@Override
	public ProductUnit findByProductCodeAndUnitCode(String productCode, String unitCode) {
		// Null is returned when either argument is blank.
		if(StringUtils.isAnyBlank(productCode, unitCode)) return null;
		
		ProductFlatVo productFlatVo = productFlatService.findByProductCode(productCode);
		if(productFlatVo==null) return null;
		
		Map<String, ProductUnitAndPriceFlatVo> productUnitAndPriceMap = productFlatVo.getProductUnitAndPriceMap();
		// The flattened product keys its units by unit code.
		ProductUnitAndPriceFlatVo flatDto = productUnitAndPriceMap.get(unitCode);
		if(flatDto==null) return null;
		
		// Builds a new, unsaved unit carrying only the code and name; it has no id, tenant or
		// status.
		ProductUnit unit = new ProductUnit();
		unit.setUnitCode(flatDto.getUnitCode());
		unit.setUnitName(flatDto.getUnitName());
		return unit;
	}

	@Override
	public List<ProductUnit> findByEnable() {
		// Returns the current tenant's units whose status is ENABLE.
		return productUnitRepository.findByTstatusAndTenantCode(NormalStatusEnum.ENABLE.getStatus(),
				TenantUtils.getTenantCode());
	}
}
