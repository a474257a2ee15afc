/*
 * Creates, updates, reads and deletes processing-flow node settings scoped to the tenant code that
 * TenantUtils reports for the current request. create and update delegate to createForm and
 * updateForm, which stamp that tenant code onto the incoming object, run a private validation
 * method, then write through the repository with saveAndFlush. Both validations keep a tenant to
 * at most one row per pair of node number and processing flow type. updateForm and deleteById also
 * reject rows whose stored tenant code differs from the current one.
 */
package com.torvevio.empower.business.tenant.service.internal;

import com.torvevio.empower.business.tenant.entity.TenantProcessingFlowSetting;
import com.torvevio.empower.business.tenant.repository.TenantProcessingFlowSettingRepository;
import com.torvevio.empower.business.tenant.service.TenantProcessingFlowSettingService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("TenantProcessingFlowSettingServiceImpl")
public class TenantProcessingFlowSettingServiceImpl implements
		TenantProcessingFlowSettingService {

	@Autowired
	private TenantProcessingFlowSettingRepository tenantProcessingFlowSettingRepository;

	/**
	 * Adds nothing of its own; all tenant stamping and checks happen in createForm.
	 */
	@Override
	@Transactional
	public TenantProcessingFlowSetting create(
			TenantProcessingFlowSetting tenantProcessingFlowSetting) {
		return this.createForm(tenantProcessingFlowSetting);
	}

	@Override
	@Transactional
	public TenantProcessingFlowSetting createForm(
			TenantProcessingFlowSetting tenantProcessingFlowSetting) {
		//获取当前租户编号
		tenantProcessingFlowSetting.setTenantCode(TenantUtils.getTenantCode());
		// Runs after the tenant code is set, so the not-null check and the duplicate count both
		// use the current tenant rather than any value the caller sent.
		this.createValidation(tenantProcessingFlowSetting);

		// The caller's object is returned as it was saved; the value returned by saveAndFlush is
		// not used.
		tenantProcessingFlowSettingRepository.saveAndFlush(tenantProcessingFlowSetting);
		return tenantProcessingFlowSetting;
	}

	/**
	 * Throws from Validate, as IllegalArgumentException or NullPointerException, on the first rule
	 * broken, so nothing is saved for an invalid object.
	 */
	private void createValidation(TenantProcessingFlowSetting tenantProcessingFlowSetting) {
		// 进行参数合法性判断
		Validate.notNull(tenantProcessingFlowSetting,
				"进行当前操作时，信息对象必须传入!!");
		Validate.isTrue(StringUtils.isBlank(tenantProcessingFlowSetting.getId()),
				"添加信息时，当期信息的数据编号（主键）不能有值！");
		// Turns an empty or whitespace id, which passed the blank check, into null before saving.
		tenantProcessingFlowSetting.setId(null);
		Validate.notNull(tenantProcessingFlowSetting.getProcessingFlowType(),
				"添加信息时，处理流程类型 不能为空！");
		Validate.notNull(tenantProcessingFlowSetting.getProcessingFlowName(),
				"添加信息时，处理流程名称 不能为空！");
		Validate.notNull(tenantProcessingFlowSetting.getNodeNumber(),
				"添加信息时，处理流程节点编号 不能为空！");
		Validate.notNull(tenantProcessingFlowSetting.getNodeName(),
				"添加信息时，处理流程节点名称 不能为空！");
		Validate.notNull(tenantProcessingFlowSetting.getNodeStatus(),
				"添加信息时，节点状态 不能为空！");
		Validate.notNull(tenantProcessingFlowSetting.getTenantCode(),
				"添加信息时，租户信息 不能为空！");

		// Counts rows for this tenant with the same node number and flow type; for example, tenant
		// T already having node 2 of flow type 1 makes the count 1 and the add fails.
		long count = tenantProcessingFlowSettingRepository.countByTenantCodeAndNodeNumberAndProcessingFlowType(
				tenantProcessingFlowSetting.getTenantCode(), tenantProcessingFlowSetting.getNodeNumber(), tenantProcessingFlowSetting.getProcessingFlowType());
		Validate.isTrue(count == 0L,
				"添加信息时，一个流程的一个节点只能有一条信息！");

		// Each of the three text fields is limited to 64 characters.
		Validate.isTrue(
				tenantProcessingFlowSetting.getTenantCode() == null
						|| tenantProcessingFlowSetting.getTenantCode().length() <= 64,
				"租户编号长度不能超过64");
		Validate.isTrue(
				tenantProcessingFlowSetting.getNodeName() == null
						|| tenantProcessingFlowSetting.getNodeName().length() <= 64,
				"租户编号长度不能超过64");
		Validate.isTrue(
				tenantProcessingFlowSetting.getProcessingFlowName() == null
						|| tenantProcessingFlowSetting.getProcessingFlowName().length() <= 64,
				"租户编号长度不能超过64");
	}

	@Override
	@Transactional
	public TenantProcessingFlowSetting update(
			TenantProcessingFlowSetting tenantProcessingFlowSetting) {
		return this.updateForm(tenantProcessingFlowSetting);
	}

	/**
	 * Loads the stored row by id and copies the new values onto it, so the stored id and tenant
	 * code are kept.
	 */
	@Override
	@Transactional
	public TenantProcessingFlowSetting updateForm(
			TenantProcessingFlowSetting tenantProcessingFlowSetting) {
		//获取当前租户编号
		tenantProcessingFlowSetting.setTenantCode(TenantUtils.getTenantCode());
		this.updateValidation(tenantProcessingFlowSetting);

		String currentId = tenantProcessingFlowSetting.getId();
		Optional<TenantProcessingFlowSetting> op_currentTenantProcessingFlowSetting = tenantProcessingFlowSettingRepository.findById(currentId);
		TenantProcessingFlowSetting currentTenantProcessingFlowSetting = op_currentTenantProcessingFlowSetting.orElse(null);
		// A missing row makes Validate.notNull throw NullPointerException with this message.
		currentTenantProcessingFlowSetting = Validate.notNull(currentTenantProcessingFlowSetting,
				"未发现指定的原始模型对象信");
		// Blocks changing a row that belongs to another tenant, even when its id is known.
		Validate.isTrue(StringUtils.equals(currentTenantProcessingFlowSetting.getTenantCode(), TenantUtils.getTenantCode()),
				"修改信息时，只能修改当前租户的信息！");
		// Only these five fields are copied; any other field on the incoming object is ignored.
		currentTenantProcessingFlowSetting.setProcessingFlowType(tenantProcessingFlowSetting.getProcessingFlowType());
		currentTenantProcessingFlowSetting.setProcessingFlowName(tenantProcessingFlowSetting.getProcessingFlowName());
		currentTenantProcessingFlowSetting.setNodeNumber(tenantProcessingFlowSetting.getNodeNumber());
		currentTenantProcessingFlowSetting.setNodeName(tenantProcessingFlowSetting.getNodeName());
		currentTenantProcessingFlowSetting.setNodeStatus(tenantProcessingFlowSetting.getNodeStatus());

		// 进行数据的保存操作
		tenantProcessingFlowSettingRepository.saveAndFlush(currentTenantProcessingFlowSetting);

		return currentTenantProcessingFlowSetting;
	}

	/**
	 * Same required fields as on create, but the id must be present and a matching node may be the
	 * row itself.
	 */
	private void updateValidation(TenantProcessingFlowSetting tenantProcessingFlowSetting){
		Validate.isTrue(!StringUtils.isBlank(tenantProcessingFlowSetting.getId()),
				"修改信息时，当期信息的数据编号（主键）必须有值！");
		Validate.notNull(tenantProcessingFlowSetting.getProcessingFlowType(),
				"修改信息时，处理流程类型 不能为空！");
		Validate.notNull(tenantProcessingFlowSetting.getProcessingFlowName(),
				"修改信息时，处理流程名称 不能为空！");
		Validate.notNull(tenantProcessingFlowSetting.getNodeNumber(),
				"修改信息时，处理流程节点编号 不能为空！");
		Validate.notNull(tenantProcessingFlowSetting.getNodeName(),
				"修改信息时，处理流程节点名称 不能为空！");
		Validate.notNull(tenantProcessingFlowSetting.getNodeStatus(),
				"修改信息时，节点状态 不能为空！");
		Validate.notNull(tenantProcessingFlowSetting.getTenantCode(),
				"修改信息时，租户信息 不能为空！");
		List<TenantProcessingFlowSetting> sameNodeSettings = tenantProcessingFlowSettingRepository.findByTenantCodeAndNodeNumberAndProcessingFlowType(
				tenantProcessingFlowSetting.getTenantCode(), tenantProcessingFlowSetting.getNodeNumber(), tenantProcessingFlowSetting.getProcessingFlowType());
		// More than one stored row for the same tenant, node and flow type fails here.
		Validate.isTrue(CollectionUtils.isEmpty(sameNodeSettings) || sameNodeSettings.size() == 1,
				"修改信息时, 数据库内存在相同流程相同节点的多条信息！");
		// If one row matches, it must be the row being updated: with row "a" holding node 2 of
		// flow type 1, updating "a" passes, while moving row "b" to node 2 fails.
		if(!CollectionUtils.isEmpty(sameNodeSettings)){
			TenantProcessingFlowSetting db = sameNodeSettings.get(0);
			Validate.isTrue(tenantProcessingFlowSetting.getId().equals(db.getId()),
					"修改信息时, 数据库内已存在相同流程相同节点的一条信息！");
		}

		Validate.isTrue(
				tenantProcessingFlowSetting.getTenantCode() == null
						|| tenantProcessingFlowSetting.getTenantCode().length() <= 64,
				"租户编号长度不能超过64");
		Validate.isTrue(
				tenantProcessingFlowSetting.getNodeName() == null
						|| tenantProcessingFlowSetting.getNodeName().length() <= 64,
				"租户编号长度不能超过64");
		Validate.isTrue(
				tenantProcessingFlowSetting.getProcessingFlowName() == null
						|| tenantProcessingFlowSetting.getProcessingFlowName().length() <= 64,
				"租户编号长度不能超过64");
	}

	/**
	 * A blank id or an id with no row both give null instead of an exception.
	 */
	@Override
	public TenantProcessingFlowSetting findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return tenantProcessingFlowSettingRepository.findById(id).orElse(null);
	}

	/**
	 * An unknown id does nothing; a row of another tenant throws IllegalArgumentException and is
	 * kept.
	 */
	@Override
	@Transactional
	public void deleteById(String id) {
		// 进行参数合法性判断
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");

		TenantProcessingFlowSetting current = this.findById(id);
		if (current != null) {
			Validate.isTrue(StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode()),
					"进行删除时，只能删除当前租户的信息！");
			tenantProcessingFlowSettingRepository.delete(current);
		}
	}

	/**
	 * The tenant code comes from TenantUtils, not from the caller.
	 */
	@Override
	public List<TenantProcessingFlowSetting> findByTenantCode() {
		return tenantProcessingFlowSettingRepository.findByTenantCode(TenantUtils.getTenantCode());
	}
}
