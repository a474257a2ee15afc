/*
 * Manages product tags per tenant through ProductTagRepository: create, update, lookup, paging,
 * enabling, disabling and deletion. A create stamps audit fields, the current tenant and a fresh
 * tag code, then validates before saving. An update validates first, reloads the stored row only
 * if it belongs to the current tenant, and copies the editable fields onto it. Most reads and
 * status changes are scoped to TenantUtils.getTenantCode(). Tag codes come from a Redis counter
 * that is advanced while a RedisMutexService lock is held.
 */
package com.torvevio.empower.business.product.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.product.entity.ProductTag;
import com.torvevio.empower.business.product.repository.ProductTagRepository;
import com.torvevio.empower.business.product.service.ProductTagService;
import com.torvevio.platform.common.enums.NormalStatusEnum;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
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
 * @description 商品标签服务层实现
 *
 */
@Service("ProductTagServiceImpl")
public class ProductTagServiceImpl implements ProductTagService {
	/*
	 * 最顶层
	 */
	static final Integer TOP_LEVEL = 0;
	@Autowired
	private ProductTagRepository productTagRepository;

	@Autowired
	private RedisMutexService redisMutexService;

	/*
	 * 商品标签编号前缀
	 */
	private static final String PRODUCT_TAG_CODE_PREFIX = "PT";

	/*
	 * 商品标签自动增量key
	 */
	private static final String PRODUCT_TAG_REDIS_LOCK_CODE = "PT_PRODUCT_TAG_";

	/**
	 * Delegates wholly to createForm, so both entry points share the same stamping, code
	 * generation and checks.
	 */
	@Override
	@Transactional
	public ProductTag create(ProductTag productTag) {
		return createForm(productTag);
	}

	@Override
	@Transactional
	public ProductTag createForm(ProductTag productTag) {
		
		// One timestamp is reused, so create and modify times start equal.
		Date now = new Date();

		productTag.setCreateAccount(SecurityUtils.getUserAccount());
		productTag.setCreateTime(now);
		productTag.setModifyAccount(SecurityUtils.getUserAccount());
		productTag.setModifyTime(now);
		// The tenant is set before validation because createValidation rejects a blank tenant
		// code, and the same value keys the code counter.
		String tenantCode = getTenantCode();
		productTag.setTenantCode(tenantCode);
		// 生成商品标签唯一编号
		String productTagCode = generateCode(tenantCode);
		productTag.setTagCode(productTagCode);

		// Validation runs after the code is generated, so a rejected tag still advances the
		// counter.
		this.createValidation(productTag);

		productTagRepository.save(productTag);
		// Returns the passed object itself, not the value returned by save.
		return productTag;
	}

	/**
	 * 生成商品标签唯一编号(只在新增时生成)
	 */
	private String generateCode(String tenantCode) {
		String productTagCode = null;
		// The counter key joins the prefix and the tenant code with no separator, e.g. tenant "T1"
		// gives "PT_PRODUCT_TAG_T1", so each tenant numbers its tags separately.
		String lockCode = StringUtils.join(
				new String[] { ProductTagServiceImpl.PRODUCT_TAG_REDIS_LOCK_CODE, tenantCode });
		try {

			// The lock uses the bare prefix, shared by all tenants, while the increment uses the
			// tenant key; the resulting code is "PT" followed by the returned counter string.
			redisMutexService.lock(ProductTagServiceImpl.PRODUCT_TAG_REDIS_LOCK_CODE);
			String atomicNumber = redisMutexService.getAndIncrement(lockCode, 1L, 6);
			productTagCode = StringUtils.join(new String[] {
					ProductTagServiceImpl.PRODUCT_TAG_CODE_PREFIX, atomicNumber });
		} catch (Exception e) {
			// Any locking or counting failure is rethrown unchecked, so the calling create stops
			// before saving.
			throw new RuntimeException("生成商品标签编码失败", e);
		} finally {
			// Unlocking in finally keeps a failed increment from leaving the lock held.
			redisMutexService.unlock(ProductTagServiceImpl.PRODUCT_TAG_REDIS_LOCK_CODE);
		}
		return productTagCode;
	}

	private String getTenantCode() {
		return TenantUtils.getTenantCode();
	}

	private void createValidation(ProductTag productTag) {
		Validate.notNull(productTag, "进行当前操作时，信息对象必须传入!!");
		// A create must not carry a primary key; a blank id passes and is reset to null so the row
		// is saved as new.
		Validate.isTrue(StringUtils.isBlank(productTag.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		productTag.setId(null);

		Validate.notBlank(productTag.getTenantCode(), "添加信息时，租户编号不能为空！");
		Validate.notBlank(productTag.getTagName(), "添加信息时，标签名不能为空！");
		Validate.notBlank(productTag.getTagCode(), "添加信息时，标签编号不能为空！");

		// Names must be unique within the current tenant; any existing match rejects the create.
		List<ProductTag> list = productTagRepository.findByTagNameAndTenantCode(
				productTag.getTagName(), TenantUtils.getTenantCode());
		Validate.isTrue(CollectionUtils.isEmpty(list), "添加信息时，标签名称已存在！");

		// These length limits are strict: tenant codes and names may have at most 254 characters,
		// and tag codes at most 63.
		Validate.isTrue(productTag.getTenantCode() == null
						|| productTag.getTenantCode().length() < 255,
				"租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(productTag.getTagName() == null
						|| productTag.getTagName().length() < 255,
				"标签名,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(productTag.getTagCode() == null
						|| productTag.getTagCode().length() < 64,
				"标签编号,在进行添加时填入值超过了限定长度(64)，请检查!");
		
	}

	@Override
	@Transactional
	public ProductTag update(ProductTag productTag) {
		return updateForm(productTag);
	}

	@Override
	@Transactional
	public ProductTag updateForm(ProductTag productTag) {
		// Validation replaces the incoming tenant code with the caller's tenant, so the value
		// copied below always equals the current tenant.
		this.updateValidation(productTag);
		String currentId = productTag.getId();
		// A row of another tenant is treated as absent, which makes the notNull check fail.
		Optional<ProductTag> op_currentProductTag = productTagRepository
				.findById(currentId)
				.filter(tag -> StringUtils.equals(tag.getTenantCode(), TenantUtils.getTenantCode()));
		ProductTag currentProductTag = op_currentProductTag.orElse(null);
		currentProductTag = Validate.notNull(currentProductTag, "未发现指定的原始模型对象信");
		Date now = new Date();

		currentProductTag.setModifyAccount(SecurityUtils.getUserAccount());
		currentProductTag.setModifyTime(now);

		// Every field here is taken from the input, so level, parentCode or flatCode left null in
		// the request are stored as null.
		currentProductTag.setTenantCode(productTag.getTenantCode());
		currentProductTag.setTagName(productTag.getTagName());
		currentProductTag.setTagCode(productTag.getTagCode());
		currentProductTag.setLevel(productTag.getLevel());
		currentProductTag.setParentCode(productTag.getParentCode());
		currentProductTag.setFlatCode(productTag.getFlatCode());
		
		// saveAndFlush writes the change to the database at once rather than at commit.
		productTagRepository.saveAndFlush(currentProductTag);

		return currentProductTag;
	}

	private void updateValidation(ProductTag productTag) {
		Validate.isTrue(!StringUtils.isBlank(productTag.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");

		productTag.setTenantCode(TenantUtils.getTenantCode());
		Validate.notBlank(productTag.getTenantCode(), "修改信息时，租户编号不能为空！");
		Validate.notBlank(productTag.getTagName(), "修改信息时，标签名不能为空！");
		Validate.notBlank(productTag.getTagCode(), "修改信息时，标签编号不能为空！");
		Validate.isTrue(productTag.getTenantCode() == null
						|| productTag.getTenantCode().length() < 255,
				"租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(productTag.getTagName() == null
						|| productTag.getTagName().length() < 255,
				"标签名,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(productTag.getTagCode() == null
						|| productTag.getTagCode().length() < 64,
				"标签编号,在进行修改时填入值超过了限定长度(64)，请检查!");

		Optional<ProductTag> byId = productTagRepository.findById(productTag.getId())
				.filter(tag -> StringUtils.equals(tag.getTenantCode(), productTag.getTenantCode()));
		Validate.isTrue(byId.isPresent(), "修改信息时，修改对象在数据库中不存在！");
		ProductTag currentForCode = byId.get();
		// The duplicate-name query runs only when the name changes, so resubmitting the same name
		// does not collide with the tag itself.
		if (!currentForCode.getTagName().equals(productTag.getTagName())) {
			List<ProductTag> list = productTagRepository.findByTagNameAndTenantCode(
					productTag.getTagName(), TenantUtils.getTenantCode());
			Validate.isTrue(CollectionUtils.isEmpty(list), "修改信息时，名称已存在！");
		}
	}
	
	@Override
	public Set<ProductTag> findDetailsByProducts(String products) {
		// Blank input returns an empty set without querying.
		if (StringUtils.isBlank(products)){
			return Sets.newHashSet();
		}
		return this.productTagRepository.findDistinctByProductsProductCodeAndTenantCode(products, TenantUtils.getTenantCode());
	}

	@Override
	public ProductTag findDetailsById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		ProductTag current = this.productTagRepository.findDetailsById(id);
		// A tag of another tenant is hidden by returning null, the same as a missing one.
		if (current == null || !StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode())) {
			return null;
		}
		return current;
	}

	@Override
	public ProductTag findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		// No tenant filter is applied here; deleteById performs its own tenant check.
		return this.productTagRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		// Unknown ids and tags of other tenants are ignored without an error.
		ProductTag current = this.findById(id);
		if (current != null && StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode())) {
			this.productTagRepository.delete(current);
		}
	}

	@Override
	public Page<ProductTag> findByConditions(String tagName, Pageable pageable) {
		// Without paging input, the first 50 rows are requested, newest first and then by tag
		// code, and names are matched as a substring.
		pageable = ObjectUtils.defaultIfNull(pageable, PageRequest.of(0, 50));
		Page<ProductTag> productTagPage = productTagRepository
				.findByTenantCodeAndTagNameContainingOrderByCreateTimeDescTagCode(
						TenantUtils.getTenantCode(), tagName, pageable);
		// An empty result becomes Page.empty with the caller's pageable; otherwise the content is
		// copied and the original total is kept.
		if (CollectionUtils.isEmpty(productTagPage.getContent())) {
			return Page.empty(pageable);
		} else {
			return new PageImpl<>(Lists.newArrayList(productTagPage.getContent()), pageable,
					productTagPage.getTotalElements());
		}
	}

	@Override
	public Set<ProductTag> enables(String[] ids) {
		Validate.isTrue(CollectionUtils.isNotEmpty(Arrays.asList(ids)), "入参不能为空！");
		String tenantCode = TenantUtils.getTenantCode();
		// Only tags of the current tenant are kept, so unknown or foreign ids are left out of both
		// the update and the returned set.
		Set<ProductTag> set = productTagRepository.findByIdIn(ids).stream()
				.filter(tag -> StringUtils.equals(tag.getTenantCode(), tenantCode))
				.collect(Collectors.toSet());
		set.stream().forEach(tag -> {
			tag.setTstatus(NormalStatusEnum.ENABLE.getStatus());
			productTagRepository.save(tag);
		});
		return set;
	}

	@Override
	public Set<ProductTag> disables(String[] ids) {
		Validate.isTrue(CollectionUtils.isNotEmpty(Arrays.asList(ids)), "入参不能为空！");
		String tenantCode = TenantUtils.getTenantCode();
		Set<ProductTag> set = productTagRepository.findByIdIn(ids).stream()
				.filter(tag -> StringUtils.equals(tag.getTenantCode(), tenantCode))
				.collect(Collectors.toSet());
		set.stream().forEach(tag -> {
			tag.setTstatus(NormalStatusEnum.DISABLE.getStatus());
			productTagRepository.save(tag);
		});
		return set;
	}

	@Override
	public List<ProductTag> findByPCode(String pCode) {
		// A blank parent code selects the top-level tags (level 0), ordered by tag code.
		if (StringUtils.isBlank(pCode)) {
			return productTagRepository.findByLevelAndTenantCodeOrderByTagCode(
					TOP_LEVEL, TenantUtils.getTenantCode());
		}
		return productTagRepository.findByParentCode(pCode, TenantUtils.getTenantCode());
	}

	@Override
	public void deleteByBatch(Set<ProductTag> tags) {
		// Tags are deleted as given, with no tenant check.
		if(CollectionUtils.isNotEmpty(tags)) {
			productTagRepository.deleteAll(tags);
		}
	}

	@Override
	public List<ProductTag> findByEnable() {
		return productTagRepository.findByTstatusAndTenantCode(NormalStatusEnum.ENABLE.getStatus()
				, TenantUtils.getTenantCode());
	}
}
