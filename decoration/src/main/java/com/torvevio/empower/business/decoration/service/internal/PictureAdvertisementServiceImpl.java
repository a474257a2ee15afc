/*
 * Manages picture advertisements for the tenant that TenantUtils returns. Create and update stamp
 * audit fields, check required values, lengths and per-tenant uniqueness of code and title, then
 * derive a display status (tstatus) before saving through the JPA repository. The status comes
 * from decideStatus, which combines the shelf status with the effective and invalid dates. It is
 * recomputed whenever an advertisement is created, updated or shelved. Codes come from a
 * per-tenant Redis counter, and hit counts live in a shared Redis map keyed by "tenantCode:code":
 * updateHitNumByCode writes it and queryPage reads it back while reordering each page by status
 * group and sort index.
 */
package com.torvevio.empower.business.decoration.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.decoration.dto.PictureAdvertisementDto;
import com.torvevio.empower.business.decoration.entity.PictureAdvertisement;
import com.torvevio.empower.business.decoration.repository.PictureAdvertisementRepository;
import com.torvevio.empower.business.decoration.repository.internal.PictureAdvertisementRepositoryCustom;
import com.torvevio.empower.business.decoration.service.PictureAdvertisementService;
import com.torvevio.empower.business.decoration.vo.PictureAdvertisementVo;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.common.vo.UuidOpVo;
import com.google.common.collect.Lists;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.math.NumberUtils;
import org.redisson.api.RLock;
import org.redisson.api.RMap;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 图片广告信息服务实现
 */
@Service("DecorationPictureAdvertisementServiceImpl")
public class PictureAdvertisementServiceImpl implements PictureAdvertisementService {

	/**
	 * Spring Data repository used for lookups by id, code, title and tenant, and for all saves and
	 * deletes.
	 */
	@Autowired
	private PictureAdvertisementRepository pictureAdvertisementRepository;
	/**
	 * Custom repository bean chosen by qualifier; only queryPage uses it, for the paged search
	 * that returns view objects.
	 */
	@Autowired
	@Qualifier("_DecorationPictureAdvertisementRepositoryImpl")
	private PictureAdvertisementRepositoryCustom pictureAdvertisementRepositoryCustom;
	/**
	 * Supplies the Redis-backed counters behind advertisement codes and hit numbers.
	 */
	@Autowired
	private RedisMutexService redisMutexService;
	/**
	 * Gives access to the Redis map that holds hit numbers and to its per-entry locks.
	 */
	@Autowired
	private RedissonClient redissonClient;

	@Override
	@Transactional
	public PictureAdvertisement create(PictureAdvertisement pictureAdvertisement) {
		// Delegates to createForm, so both entry points share the same stamping, validation and
		// save.
		return this.createForm(pictureAdvertisement);
	}

	@Override
	@Transactional
	public PictureAdvertisement createForm(PictureAdvertisement pictureAdvertisement) {
		// One timestamp serves both create and modify time, so they match exactly on a new record.
		Date now = new Date();
		pictureAdvertisement.setCreateAccount(SecurityUtils.getUserAccount());
		pictureAdvertisement.setCreateTime(now);
		pictureAdvertisement.setModifyAccount(SecurityUtils.getUserAccount());
		pictureAdvertisement.setModifyTime(now);
		pictureAdvertisement.setTenantCode(TenantUtils.getTenantCode());
		// The code has to be assigned before createValidation, which rejects a blank code and
		// checks it for uniqueness.
		pictureAdvertisement.setCode(this.generateCode(TenantUtils.getTenantCode()));
		this.createValidation(pictureAdvertisement);
		/**
		 * 业务规则检查
		 */
		this.businessValidate(pictureAdvertisement);
		// Status and link code are settled by businessValidate before this save; saveAndFlush
		// writes at once, so database errors surface inside this call.
		return this.pictureAdvertisementRepository.saveAndFlush(pictureAdvertisement);
	}

	/**
	 * Stops at the first failing rule with NullPointerException (notNull) or
	 * IllegalArgumentException (the other checks), so nothing is saved when any check fails.
	 * Length checks use a strict less-than, so the allowed maximum is one below the number in the
	 * message: a 64-character code fails while 63 passes, and a 255-character title fails.
	 */
	private void createValidation(PictureAdvertisement pictureAdvertisement) {
		Validate.notNull(pictureAdvertisement, "进行当前操作时，信息对象必须传入!!");
		// 进行入参检查
		Validate.isTrue(StringUtils.isBlank(pictureAdvertisement.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		// Clears an id that is whitespace only, which passed the blank check above, so it is not
		// persisted as the key.
		pictureAdvertisement.setId(null);
		Validate.notBlank(pictureAdvertisement.getTenantCode(), "添加信息时，租户编号不能为空！");
		Validate.notBlank(pictureAdvertisement.getCode(), "添加信息时，广告编号不能为空！");
		Validate.notBlank(pictureAdvertisement.getFileName(), "添加信息时，图片名称不能为空！");
		Validate.notBlank(pictureAdvertisement.getRelativePath(), "添加信息时，图片路径不能为空！");
		Validate.notBlank(pictureAdvertisement.getTitle(), "添加信息时，广告标题名称不能为空！");
		Validate.notNull(pictureAdvertisement.getSortIndex(), "添加信息时，排序值不能为空！");
		Validate.notNull(pictureAdvertisement.getShelfStatus(), "添加信息时，上下架状态不能为空！");
		Validate.notNull(pictureAdvertisement.getRelationType(), "添加信息时，关联类型不能为空！");
		// 限制长度进行检查
		Validate.isTrue(pictureAdvertisement.getTenantCode() == null
						|| pictureAdvertisement.getTenantCode().length() < 255,
				"租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getCode() == null
						|| pictureAdvertisement.getCode().length() < 64,
				"广告编号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(pictureAdvertisement.getTitle() == null
						|| pictureAdvertisement.getTitle().length() < 255,
				"广告标题名称,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getLinkCode() == null
						|| pictureAdvertisement.getLinkCode().length() < 255,
				"关联的事物编码,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getContent() == null
						|| pictureAdvertisement.getContent().length() < 255,
				"广告内容,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getRelativePath() == null
						|| pictureAdvertisement.getRelativePath().length() < 255,
				"图片路径,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getFileName() == null
						|| pictureAdvertisement.getFileName().length() < 255,
				"图片名称,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getExtend1() == null
						|| pictureAdvertisement.getExtend1().length() < 255,
				"扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getExtend2() == null
						|| pictureAdvertisement.getExtend2().length() < 255,
				"扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getExtend3() == null
						|| pictureAdvertisement.getExtend3().length() < 255,
				"扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getExtend4() == null
						|| pictureAdvertisement.getExtend4().length() < 255,
				"扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getExtend5() == null
						|| pictureAdvertisement.getExtend5().length() < 255,
				"扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getExtend6() == null
						|| pictureAdvertisement.getExtend6().length() < 255,
				"扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getExtend7() == null
						|| pictureAdvertisement.getExtend7().length() < 255,
				"扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
		// 唯一性检查
		PictureAdvertisement currentPictureAdvertisement = this.findByCode(pictureAdvertisement.getCode());
		// Both lookups are scoped to the current tenant, so the same code or title may exist under
		// another tenant; with a blank tenant they return null and these checks pass.
		Validate.isTrue(currentPictureAdvertisement == null, "广告编号已存在,请检查");
		currentPictureAdvertisement = this.findByTitle(pictureAdvertisement.getTitle());
		Validate.isTrue(currentPictureAdvertisement == null, "广告标题名称已存在,请检查");
	}

	/**
	 * The key is per tenant, e.g. tenant "t1" uses "picAdvert:code:index:t1", so each tenant has
	 * its own sequence; the code is "PA" followed by the string the mutex service returns for that
	 * counter.
	 */
	private String generateCode(String tenantCode) {
		String redisKey = String.format("picAdvert:code:index:%s", tenantCode);
		String index = redisMutexService.getAndIncrement(redisKey, 1L, 6);
		return StringUtils.join(new String[] { "PA", index });
	}

	/**
	 * Runs after the status inputs are final, on both create and update. Relation type 1 requires
	 * a link code, 2 discards any link code sent in, and any other value leaves it untouched.
	 */
	private void businessValidate(PictureAdvertisement advertisement) {
		// 状态的决策
		Integer status = decideStatus(advertisement.getEffectiveDate(), advertisement.getInvalidDate(), new Date(), advertisement, advertisement.getShelfStatus());
		advertisement.setTstatus(status);
		Validate.notNull(advertisement.getTstatus(), "广告状态不能为空！");
		// The relation type is unboxed here; both validation methods reject null before this
		// point.
		if (advertisement.getRelationType() == 1) {
			Validate.notBlank(advertisement.getLinkCode(), "关联事物的编码不能为空");
		} else if (advertisement.getRelationType() == 2) {
			advertisement.setLinkCode(null);
		}
	}

	/**
	 * 返回val: 0 待生效 1 进行中 3 已结束
	 * 
	 * @param advertisement
	 * @return
	 */
	private int compareDateTime(PictureAdvertisement advertisement) {
		// Reads the dates from the entity rather than from decideStatus's parameters. Both must be
		// set, and effective must be strictly earlier than invalid, or the call throws.
		Validate.notNull(advertisement.getEffectiveDate(), "生效日期不能为空");
		Validate.notNull(advertisement.getInvalidDate(), "失效日期不能为空");

		long effectiveTime = advertisement.getEffectiveDate().getTime();
		long invalidTime = advertisement.getInvalidDate().getTime();
		// 生效日期必须小于失效日期
		Validate.isTrue(NumberUtils.compare(effectiveTime, invalidTime) < 0, "生效时间必须小于失效时间");
		
		// The current time is read again here instead of using decideStatus's now, so the two can
		// differ by the time between the calls.
		long nowTime = (new Date()).getTime();
		int condition1 = NumberUtils.compare(effectiveTime, nowTime);
		// Example with effective 10:00 and invalid 12:00: at 09:00 effective is later than now,
		// giving 0; at 11:00 now is before invalid, giving 1; at 12:00 exactly or later the result
		// is 3. Value 2 never comes from here.
		int condition2 = NumberUtils.compare(nowTime, invalidTime);

		// 判断当前时间是否在生效时间和失效时间中
		return condition1 > 0 ? 0 : condition2 < 0 ? 1 : 3;
	}

	@Override
	@Transactional
	public PictureAdvertisement update(PictureAdvertisement pictureAdvertisement) {
		// Same shared path as create and createForm.
		return this.updateForm(pictureAdvertisement);
	}

	@Override
	@Transactional
	public PictureAdvertisement updateForm(PictureAdvertisement pictureAdvertisement) {
		// Validation runs on the incoming object before the stored record is loaded, so a failure
		// aborts without touching it.
		this.updateValidation(pictureAdvertisement);

		// A record that belongs to another tenant is filtered to null, so it is reported as not
		// found rather than updated.
		PictureAdvertisement currentPictureAdvertisement = this.pictureAdvertisementRepository.findById(pictureAdvertisement.getId())
				.filter(e -> StringUtils.equals(e.getTenantCode(), TenantUtils.getTenantCode())).orElse(null);
		Validate.notNull(currentPictureAdvertisement, "未发现指定的原始模型对象信");

		// Creator fields and the tenant code keep their stored values; every field copied below is
		// overwritten as given, so a null in the input clears that stored value.
		Date now = new Date();
		currentPictureAdvertisement.setModifyAccount(SecurityUtils.getUserAccount());
		currentPictureAdvertisement.setModifyTime(now);
		currentPictureAdvertisement.setCode(pictureAdvertisement.getCode());
		currentPictureAdvertisement.setTitle(pictureAdvertisement.getTitle());
		currentPictureAdvertisement.setShelfStatus(pictureAdvertisement.getShelfStatus());
		currentPictureAdvertisement.setContent(pictureAdvertisement.getContent());
		currentPictureAdvertisement.setEffectiveDate(pictureAdvertisement.getEffectiveDate());
		currentPictureAdvertisement.setInvalidDate(pictureAdvertisement.getInvalidDate());
		currentPictureAdvertisement.setRelationType(pictureAdvertisement.getRelationType());
		currentPictureAdvertisement.setLinkCode(pictureAdvertisement.getLinkCode());
		currentPictureAdvertisement.setRelativePath(pictureAdvertisement.getRelativePath());
		currentPictureAdvertisement.setSortIndex(pictureAdvertisement.getSortIndex());
		currentPictureAdvertisement.setFileName(pictureAdvertisement.getFileName());
		currentPictureAdvertisement.setExtend1(pictureAdvertisement.getExtend1());
		currentPictureAdvertisement.setExtend2(pictureAdvertisement.getExtend2());
		currentPictureAdvertisement.setExtend3(pictureAdvertisement.getExtend3());
		currentPictureAdvertisement.setExtend4(pictureAdvertisement.getExtend4());
		currentPictureAdvertisement.setExtend5(pictureAdvertisement.getExtend5());
		currentPictureAdvertisement.setExtend6(pictureAdvertisement.getExtend6());
		currentPictureAdvertisement.setExtend7(pictureAdvertisement.getExtend7());
		currentPictureAdvertisement.setExtend8(pictureAdvertisement.getExtend8());
		currentPictureAdvertisement.setExtend9(pictureAdvertisement.getExtend9());
		currentPictureAdvertisement.setExtend10(pictureAdvertisement.getExtend10());
		currentPictureAdvertisement.setExtend11(pictureAdvertisement.getExtend11());

		/**
		 * 业务规则检查
		 */
		this.businessValidate(currentPictureAdvertisement);

		// The status saved here was recomputed just above from the copied dates and shelf status,
		// and relation type 2 has already cleared the link code.
		return this.pictureAdvertisementRepository.saveAndFlush(currentPictureAdvertisement);
	}

	/**
	 * Unlike createValidation, the id must be present, and each uniqueness check accepts a match
	 * only when it is this same record's id. The input's tenant code is checked for presence and
	 * length, while lookups use the tenant from TenantUtils.
	 */
	private void updateValidation(PictureAdvertisement pictureAdvertisement) {
		// 进行入参检查
		Validate.isTrue(!StringUtils.isBlank(pictureAdvertisement.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
		Validate.notBlank(pictureAdvertisement.getTenantCode(), "修改信息时，租户编号不能为空！");

		Validate.notBlank(pictureAdvertisement.getCode(), "修改信息时，广告编号不能为空！");
		Validate.notBlank(pictureAdvertisement.getTitle(), "修改信息时，广告标题名称不能为空！");
		Validate.notNull(pictureAdvertisement.getShelfStatus(), "修改信息时，上下架状态不能为空！");
		Validate.notNull(pictureAdvertisement.getRelationType(), "修改信息时，关联类型不能为空！");
		Validate.notBlank(pictureAdvertisement.getFileName(), "修改信息时，图片名称不能为空！");
		Validate.notBlank(pictureAdvertisement.getRelativePath(), "修改信息时，图片路径不能为空！");
		Validate.notNull(pictureAdvertisement.getSortIndex(), "修改信息时，排序值不能为空！");
		PictureAdvertisement currentForCode = this.findByCode(pictureAdvertisement.getCode());
		// Example: changing record A's code to one held by record B fails, while resubmitting A's
		// own code passes because findByCode returns A itself.
		Validate.isTrue(currentForCode == null || StringUtils.equals(currentForCode.getId(), pictureAdvertisement.getId()), "广告编号已存在,请检查");
		Validate.isTrue(pictureAdvertisement.getTenantCode() == null
						|| pictureAdvertisement.getTenantCode().length() < 255,
				"租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getCode() == null
						|| pictureAdvertisement.getCode().length() < 64,
				"广告编号,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(pictureAdvertisement.getTitle() == null
						|| pictureAdvertisement.getTitle().length() < 255,
				"广告标题名称,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getContent() == null
						|| pictureAdvertisement.getContent().length() < 255,
				"广告内容,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getLinkCode() == null
						|| pictureAdvertisement.getLinkCode().length() < 255,
				"关联的事物编码,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getRelativePath() == null
						|| pictureAdvertisement.getRelativePath().length() < 255,
				"图片路径,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getFileName() == null
						|| pictureAdvertisement.getFileName().length() < 255,
				"图片名称,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getExtend1() == null
						|| pictureAdvertisement.getExtend1().length() < 255,
				"扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getExtend2() == null
						|| pictureAdvertisement.getExtend2().length() < 255,
				"扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getExtend3() == null
						|| pictureAdvertisement.getExtend3().length() < 255,
				"扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getExtend4() == null
						|| pictureAdvertisement.getExtend4().length() < 255,
				"扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getExtend5() == null
						|| pictureAdvertisement.getExtend5().length() < 255,
				"扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getExtend6() == null
						|| pictureAdvertisement.getExtend6().length() < 255,
				"扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(pictureAdvertisement.getExtend7() == null
						|| pictureAdvertisement.getExtend7().length() < 255,
				"扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
		currentForCode = this.findByTitle(pictureAdvertisement.getTitle());
		Validate.isTrue(currentForCode == null
				|| StringUtils.equals(currentForCode.getId(), pictureAdvertisement.getId()), "广告标题名称已存在,请检查");
	}

	@Override
	public PictureAdvertisement findDetailsById(String id) {
		// A blank id returns null without reaching the repository.
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return pictureAdvertisementRepository.findDetailsById(id);
	}

	@Override
	public PictureAdvertisement findById(String id) {
		// Same blank guard as findDetailsById; the result is not restricted to the current tenant,
		// unlike the lookups in updateForm and deleteById.
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return pictureAdvertisementRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		// If the record is missing or owned by another tenant, the delete does nothing and raises
		// no error.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		PictureAdvertisement current = this.findById(id);
		if (current != null && StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode()))
			pictureAdvertisementRepository.delete(current);
	}

	@Override
	public PictureAdvertisement findByCode(String code) {
		// A blank code or a blank current tenant returns null, which the uniqueness checks treat
		// as no conflict.
		if (StringUtils.isBlank(code) || StringUtils.isBlank(TenantUtils.getTenantCode())) {
			return null;
		}
		return this.pictureAdvertisementRepository.findByCodeAndTenantCode(code, TenantUtils.getTenantCode());
	}

	@Override
	@Transactional
	public void updateStatusBatch(Set<PictureAdvertisement> advertisements) {
		// Entities are saved as passed, with no field validation or status recomputation; a null
		// or empty set throws.
		Validate.notEmpty(advertisements, "传入的广告信息不能为空");
		
		this.pictureAdvertisementRepository.saveAll(advertisements);
	}

	@Override
	public void updateHitNumByCode(String code) {
		Validate.notBlank(code, "传入的广告编码不能为空");
		
		// The key format "tenantCode:code" must match the one queryPage builds from each view
		// object; e.g. tenant "t1" and code "c9" give "t1:c9".
		String namespace = StringUtils.join(TenantUtils.getTenantCode(), ":", code);
		RMap<String, Long> selectNumMap = this.redissonClient.getMap("DECORATION_HIT_NUM_MAP_KEY");
		// The per-entry lock serializes callers that increment the same advertisement, across
		// processes sharing this Redis map; other advertisements are not blocked.
		RLock lock = selectNumMap.getLock(namespace);
		lock.lock();
		try {
			// The counter value is copied into the map so that queryPage can read all hit numbers
			// from one map.
			long autoIncrement = redisMutexService.getAndIncrement(namespace, 3L);
			selectNumMap.put(namespace, autoIncrement);
		} finally {
			// Unlocking in finally releases the lock even when the increment or the put throws.
			lock.unlock();
		}
	}

	@Override
	public Page<PictureAdvertisementVo> queryPage(PictureAdvertisementDto dto, Pageable pageable) {
		// A null filter, or one without a tenant, falls back to the current tenant; a tenant named
		// in the dto is kept.
		if (dto == null) {
			dto = new PictureAdvertisementDto();
			dto.setTenantCode(TenantUtils.getTenantCode());
		}
		if (StringUtils.isBlank(dto.getTenantCode())) {
			dto.setTenantCode(TenantUtils.getTenantCode());
		}
		
		Page<PictureAdvertisementVo> pages = this.pictureAdvertisementRepositoryCustom.queryPage(dto, pageable);
		// A null or empty result becomes an empty page with total 0.
		if (pages == null || CollectionUtils.isEmpty(pages.getContent())) {
			return new PageImpl(Lists.newArrayList(), pageable, 0L);
		}
		
		List<PictureAdvertisementVo> content = pages.getContent();
		// Reordering applies only to this page's rows, so ordering across pages still follows the
		// repository query.
		content = this.processSort(content);

		RMap<String, Long> selectNumMap = this.redissonClient.getMap("DECORATION_HIT_NUM_MAP_KEY");
		content.forEach(e -> {
			Long value = selectNumMap.get(StringUtils.join(e.getTenantCode(), ":", e.getCode()));
			// Advertisements that have never been hit have no map entry and show 0.
			e.setHitNum(value == null ? 0L : value.longValue());
		});
		// The total is the repository's count, not the size of the reordered list.
		return new PageImpl(content, pageable, pages.getTotalElements());
	}

	@Override
	public PictureAdvertisement findByTitle(String title) {
		// Like findByCode, this returns null for a blank title or a blank tenant and searches only
		// within the current tenant.
		if (StringUtils.isBlank(title)) {
			return null;
		}
		String tanatCode = TenantUtils.getTenantCode();
		if (StringUtils.isBlank(tanatCode)) {
			return null;
		}
		return this.pictureAdvertisementRepository.findByTitleAndTenantCode(title, tanatCode);
	}

	@Override
	public List<PictureAdvertisement> findByTenantCode(String tenantCode) {
		// A blank tenant gives an empty list rather than null.
		if (StringUtils.isBlank(tenantCode)) {
			return Lists.newArrayList();
		}
		
		return this.pictureAdvertisementRepository.findByTenantCode(tenantCode);
	}

	@Override
	@Transactional
	public void updateByCodeAndSelfStatus(String code, Integer selfStatus) {
		Validate.notBlank(code, "图片广告编码不能为空");
		Validate.notNull(selfStatus, "上下架状态必须传入");
		Validate.notBlank(TenantUtils.getTenantCode(), "租户编码不能为空");
		// Only 1 and 2 are accepted; 2 is the value processSort groups as off shelf.
		Validate.isTrue(selfStatus == 1 || selfStatus == 2, "未知的上下架状态，请检查");
		
		PictureAdvertisement pictureAdvertisement = this.findByCode(code);
		Validate.notNull(pictureAdvertisement, "根据【%s】编码未能获取到相应图片广告", code);
		
		// The status is recomputed with the new shelf status rather than the stored one: switching
		// to 2 sets status 2, and switching back to 1 derives it again from the dates.
		// businessValidate is not called, so the link code rules are not rechecked here.
		Integer tstatus = this.decideStatus(pictureAdvertisement.getEffectiveDate(), pictureAdvertisement.getInvalidDate(), new Date(), pictureAdvertisement, selfStatus);
		pictureAdvertisement.setTstatus(tstatus);
		pictureAdvertisement.setShelfStatus(selfStatus);
		pictureAdvertisement.setModifyTime(new Date());
		pictureAdvertisement.setModifyAccount(SecurityUtils.getUserAccount());
		this.pictureAdvertisementRepository.saveAndFlush(pictureAdvertisement);
	}

	/**
	 * 已生效： 按照排序 <br/>
	 * 待生效： 按照排序 <br/>
	 * 已失效： 按照排序 <br/>
	 * 已下架： 按照排序 <br/>
	 * @param content
	 * @return
	 */
	private List<PictureAdvertisementVo> processSort(List<PictureAdvertisementVo> content) {
		// Each group is sorted by create time descending and then by sort index descending. Stream
		// sorting is stable for ordered streams, so the result is sort index descending with ties
		// broken newest first. Example: A (index 5, older), B (index 5, newer) and C (index 9)
		// come out as C, B, A.
		List<PictureAdvertisementVo> result = Lists.newArrayList();
		// Status 4 (started, with no invalid date) is grouped with 1 as in effect.
		List<PictureAdvertisementVo> hasEffective = content.stream().filter(e -> (e.getTstatus() == 1 || e.getTstatus() == 4)).sorted(Comparator.comparing(UuidOpVo::getCreateTime).reversed()).sorted(Comparator.comparing(PictureAdvertisementVo::getSortIndex).reversed()).collect(Collectors.toList());
		List<PictureAdvertisementVo> waitEffective = content.stream().filter(e -> e.getTstatus() == 0).sorted(Comparator.comparing(UuidOpVo::getCreateTime).reversed()).sorted(Comparator.comparing(PictureAdvertisementVo::getSortIndex).reversed()).collect(Collectors.toList());
		List<PictureAdvertisementVo> hasInvalid = content.stream().filter(e -> e.getTstatus() == 3).sorted(Comparator.comparing(UuidOpVo::getCreateTime).reversed()).sorted(Comparator.comparing(PictureAdvertisementVo::getSortIndex).reversed()).collect(Collectors.toList());
		List<PictureAdvertisementVo> downSelf = content.stream().filter(e -> e.getTstatus() == 2).sorted(Comparator.comparing(UuidOpVo::getCreateTime).reversed()).sorted(Comparator.comparing(PictureAdvertisementVo::getSortIndex).reversed()).collect(Collectors.toList());
		// Groups are concatenated in the order in effect, pending, ended, off shelf; a row whose
		// status is none of 0 to 4 is not added to the result.
		result.addAll(hasEffective);
		result.addAll(waitEffective);
		result.addAll(hasInvalid);
		result.addAll(downSelf);
		return result;
	}
	
	/**
	 * Shelf status 2 overrides the dates and becomes the status itself. Otherwise: no dates gives
	 * 1; only an invalid date gives 3 once that date has passed, else 1; only an effective date
	 * gives 0 while it lies in the future, else 4; both dates go to compareDateTime. Example: on
	 * shelf, effective yesterday, no invalid date gives 4.
	 */
	private Integer decideStatus(Date ectiveDate, Date invalidDate, Date now, PictureAdvertisement picAdvert, Integer sourceSelfStatus) {
		// A null shelf status throws NullPointerException on unboxing instead of failing with this
		// message.
		Validate.isTrue(sourceSelfStatus == 1 || sourceSelfStatus == 2, "未知的上下架状态，请检查");
		if (sourceSelfStatus == 2) {
			return sourceSelfStatus;
		} 
		
		Integer tstatus = null;
		if (ectiveDate == null) {
			if (invalidDate == null) {
				/**
				 * 使用中(长期有效)
				 */
				tstatus = 1;
			} else {
				/**
				 * 获取失效时间
				 */
				long invalidTime = invalidDate.getTime();
				// An invalid time equal to now still gives 1; only a strictly earlier one gives 3.
				long nowTime = now.getTime();
				/**
				 * 判断失效时间与当前时间
				 */
				tstatus = (invalidTime < nowTime) ? 3 : 1;
			}
		} else {
			if (invalidDate == null) {
				tstatus = (ectiveDate.getTime() > now.getTime()) ? 0 : 4;
			} else {
				// compareDateTime also requires effective before invalid, so inverted dates throw
				// here for an on-shelf advertisement.
				tstatus = compareDateTime(picAdvert);
			}
		}
		return tstatus;
	}
}
