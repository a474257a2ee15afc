/*
 * Stores links between a visit task and a business document (an order type plus a relevance code)
 * and keeps each read, update and delete within the tenant code returned by TenantUtils.
 * createForm and updateForm overwrite the incoming tenant code with the current tenant before
 * validating, so a tenant code supplied by the caller is never kept. Lookups by id load the row
 * and then drop it if it belongs to another tenant, returning null. List lookups and the delete by
 * task and relevance code pass the tenant code to the repository query instead. create and update
 * simply delegate to their form variants.
 */
package com.torvevio.empower.business.visit.service.internal;

import com.torvevio.empower.business.visit.entity.VisitTaskOrderMapping;
import com.torvevio.empower.business.visit.repository.VisitTaskOrderMappingRepository;
import com.torvevio.empower.business.visit.service.VisitTaskOrderMappingService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 拜访任务关联单据服务实现
 */
@Service("VisitTaskOrderMappingServiceImpl")
public class VisitTaskOrderMappingServiceImpl implements VisitTaskOrderMappingService {

	@Autowired
	private VisitTaskOrderMappingRepository visitTaskOrderMappingRepository;

	@Override
	@Transactional
	public VisitTaskOrderMapping create(VisitTaskOrderMapping visitTaskOrderMapping) {
		return createForm(visitTaskOrderMapping);
	}

	@Override
	@Transactional
	public VisitTaskOrderMapping createForm(VisitTaskOrderMapping visitTaskOrderMapping) {
		// The tenant is set before validation, so the tenant checks below test the value from
		// TenantUtils rather than anything the caller sent.
		visitTaskOrderMapping.setTenantCode(TenantUtils.getTenantCode());
		// 进行常规的验证
		this.createValidation(visitTaskOrderMapping);

		// 进行当前信息的保存

		visitTaskOrderMappingRepository.save(visitTaskOrderMapping);
		return visitTaskOrderMapping;
	}

	/**
	 * 添加信息时的验证操作
	 */
	private void createValidation(VisitTaskOrderMapping visitTaskOrderMapping) {
		Validate.notNull(visitTaskOrderMapping, "进行当前操作时，信息对象必须传入!!");
		// A blank id (null, empty or whitespace) passes here, and the next line turns an empty or
		// whitespace id into null before the entity is saved.
		Validate.isTrue(StringUtils.isBlank(visitTaskOrderMapping.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		visitTaskOrderMapping.setId(null);
		Validate.notBlank(visitTaskOrderMapping.getTenantCode(), "添加信息时，租户编号不能为空！");
		Validate.notBlank(visitTaskOrderMapping.getVisitTaskCode(), "添加信息时，拜访任务编号不能为空！");
		Validate.notBlank(visitTaskOrderMapping.getCustomerCode(), "添加信息时，客户编码不能为空！");
		Validate.notNull(visitTaskOrderMapping.getOrderType(), "添加信息时，单据类型 1订单 2退货单 不能为空！");
		Validate.notBlank(visitTaskOrderMapping.getRelevanceCode(), "添加信息时，关联单据,业务编号不能为空！");
		// The length limits use strict less-than, so a tenant code of 255 characters is rejected
		// and 254 is the longest accepted.
		Validate.isTrue(
				visitTaskOrderMapping.getTenantCode() == null || visitTaskOrderMapping.getTenantCode().length() < 255,
				"租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
		// As with the tenant code, 64 characters fail and 63 is the maximum for this field and the
		// two below.
		Validate.isTrue(visitTaskOrderMapping.getVisitTaskCode() == null
				|| visitTaskOrderMapping.getVisitTaskCode().length() < 64, "拜访任务编号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(visitTaskOrderMapping.getCustomerCode() == null
				|| visitTaskOrderMapping.getCustomerCode().length() < 64, "客户编码,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(visitTaskOrderMapping.getRelevanceCode() == null
				|| visitTaskOrderMapping.getRelevanceCode().length() < 64, "关联单据,业务编号,在进行添加时填入值超过了限定长度(64)，请检查!");
	}

	@Override
	@Transactional
	public VisitTaskOrderMapping update(VisitTaskOrderMapping visitTaskOrderMapping) {
		return updateForm(visitTaskOrderMapping);
	}

	@Override
	@Transactional
	public VisitTaskOrderMapping updateForm(VisitTaskOrderMapping visitTaskOrderMapping) {
		visitTaskOrderMapping.setTenantCode(TenantUtils.getTenantCode());
		// 进行常规的验证
		this.updateValidation(visitTaskOrderMapping);

		// 根据传入的实体信息，创建当前改变的实体对象
		VisitTaskOrderMapping currentVisitTaskOrderMapping;

		// 根据id去数据库中查询原始信息
		String currentId = visitTaskOrderMapping.getId();
		// The stored row is loaded first so that only the fields copied below change and all other
		// persisted values stay as they are.
		Optional<VisitTaskOrderMapping> op_currentVisitTaskOrderMapping = this.visitTaskOrderMappingRepository
				.findById(currentId);
		// A row owned by another tenant is discarded here, so updating it fails with the same
		// message as a missing id.
		currentVisitTaskOrderMapping = op_currentVisitTaskOrderMapping.filter(this::belongsToCurrentTenant).orElse(null);
		currentVisitTaskOrderMapping = Validate.notNull(currentVisitTaskOrderMapping, "未发现指定的原始模型对象信");
		// Only these five fields are copied onto the loaded entity; any other values on the
		// incoming object are ignored.
		currentVisitTaskOrderMapping.setTenantCode(visitTaskOrderMapping.getTenantCode());
		currentVisitTaskOrderMapping.setVisitTaskCode(visitTaskOrderMapping.getVisitTaskCode());
		currentVisitTaskOrderMapping.setCustomerCode(visitTaskOrderMapping.getCustomerCode());
		currentVisitTaskOrderMapping.setOrderType(visitTaskOrderMapping.getOrderType());
		currentVisitTaskOrderMapping.setRelevanceCode(visitTaskOrderMapping.getRelevanceCode());

		// saveAndFlush writes the change immediately, so database errors are raised inside this
		// call rather than at commit.
		this.visitTaskOrderMappingRepository.saveAndFlush(currentVisitTaskOrderMapping);
		return currentVisitTaskOrderMapping;
	}

	/**
	 * 更新信息时的验证操作
	 */
	private void updateValidation(VisitTaskOrderMapping visitTaskOrderMapping) {
		// The id must be present here, the opposite of the create rule.
		Validate.isTrue(!StringUtils.isBlank(visitTaskOrderMapping.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
		Validate.notBlank(visitTaskOrderMapping.getTenantCode(), "修改信息时，租户编号不能为空！");
		Validate.notBlank(visitTaskOrderMapping.getVisitTaskCode(), "修改信息时，拜访任务编号不能为空！");
		Validate.notBlank(visitTaskOrderMapping.getCustomerCode(), "修改信息时，客户编码不能为空！");
		Validate.notNull(visitTaskOrderMapping.getOrderType(), "修改信息时，单据类型 1订单 2退货单 不能为空！");
		Validate.notBlank(visitTaskOrderMapping.getRelevanceCode(), "修改信息时，关联单据,业务编号不能为空！");
		Validate.isTrue(
				visitTaskOrderMapping.getTenantCode() == null || visitTaskOrderMapping.getTenantCode().length() < 255,
				"租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
		// Same strict bounds as on create: 63 characters is the longest accepted value.
		Validate.isTrue(visitTaskOrderMapping.getVisitTaskCode() == null
				|| visitTaskOrderMapping.getVisitTaskCode().length() < 64, "拜访任务编号,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(visitTaskOrderMapping.getCustomerCode() == null
				|| visitTaskOrderMapping.getCustomerCode().length() < 64, "客户编码,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(visitTaskOrderMapping.getRelevanceCode() == null
				|| visitTaskOrderMapping.getRelevanceCode().length() < 64, "关联单据,业务编号,在进行修改时填入值超过了限定长度(64)，请检查!");
	}

	@Override
	public VisitTaskOrderMapping findDetailsById(String id) {
		// A blank id returns null without a repository call.
		if (StringUtils.isBlank(id)) {
			return null;
		}
		VisitTaskOrderMapping current = this.visitTaskOrderMappingRepository.findDetailsById(id);
		// The tenant check runs after loading, so a row of another tenant is reported as absent,
		// exactly like a missing one.
		if (current != null && !this.belongsToCurrentTenant(current)) {
			return null;
		}
		return current;
	}

	/**
	 * 判断信息是否属于当前租户
	 */
	private boolean belongsToCurrentTenant(VisitTaskOrderMapping visitTaskOrderMapping) {
		// StringUtils.equals is null-safe: two null codes count as equal, and one null code
		// against a non-null code does not.
		return StringUtils.equals(visitTaskOrderMapping.getTenantCode(), TenantUtils.getTenantCode());
	}

	@Override
	public VisitTaskOrderMapping findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		Optional<VisitTaskOrderMapping> op = this.visitTaskOrderMappingRepository.findById(id);
		// Returns null both when no row exists and when the row belongs to a different tenant.
		return op.filter(this::belongsToCurrentTenant).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		// Going through findById means a missing id or another tenant's row is skipped silently;
		// only a blank id throws.
		VisitTaskOrderMapping current = this.findById(id);
		if (current != null) {
			this.visitTaskOrderMappingRepository.delete(current);
		}
	}

	@Override
	public List<VisitTaskOrderMapping> findByVisitTaskCode(String visitTaskCode) {
		// A blank code yields a new empty list without querying.
		if (StringUtils.isBlank(visitTaskCode)) {
			return new ArrayList<>();
		}
		return this.visitTaskOrderMappingRepository.findByVisitTaskCodeAndTenantCode(visitTaskCode,
				TenantUtils.getTenantCode());
	}

	@Override
	@Transactional
	public void deleteByVisitTaskCodeAndRelevanceCode(String visitTaskCode, String relevanceCode) {
		Validate.notBlank(visitTaskCode, "进行删除拜访任务关联单据时，必须给定拜访任务编号!!");
		Validate.notBlank(relevanceCode, "进行删除拜访任务关联单据时，必须给定关联单据编号!!");
		VisitTaskOrderMapping visitTaskOrderMapping = visitTaskOrderMappingRepository
				.findByVisitTaskCodeAndRelevanceCodeAndTenantCode(visitTaskCode, relevanceCode,
						TenantUtils.getTenantCode());
		// Unlike deleteById, a missing mapping is an error here: Validate.notNull throws a
		// NullPointerException with this message.
		Validate.notNull(visitTaskOrderMapping, "进行删除拜访任务关联单据时，未查询到关联信息!!");
		visitTaskOrderMappingRepository.delete(visitTaskOrderMapping);
	}

	@Override
	public List<VisitTaskOrderMapping> findByVisitTaskCodes(List<String> visitTaskCodes) {
		// A null or empty list of codes returns a new empty list without querying the repository.
		if (CollectionUtils.isEmpty(visitTaskCodes)) {
			return new ArrayList<>();
		}
		return this.visitTaskOrderMappingRepository.findByVisitTaskCodesAndTenantCode(visitTaskCodes,
				TenantUtils.getTenantCode());
	}
}
