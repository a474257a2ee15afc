/*
 * Creates, updates, looks up and deletes delivery attachment records through a JPA repository,
 * checking required fields and length limits before anything is written. Create and update each
 * run as a thin public method that forwards to its form variant, which stamps the current user and
 * time, validates, and then persists. Updates never save the caller's object: they load the stored
 * record by id and copy the editable fields onto it. Lookups treat a blank key as "nothing found"
 * and skip the repository, while delete requires a non-blank id.
 */
package com.torvevio.empower.business.distribution.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.distribution.entity.DeliverAttachment;
import com.torvevio.empower.business.distribution.repository.DeliverAttachmentRepository;
import com.torvevio.empower.business.distribution.service.DeliverAttachmentService;
import com.google.common.collect.Sets;

import java.util.Date;
import java.util.Optional;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service under an explicit bean name, so callers that look it up by name
 * must use this exact string.
 */
@Service("DeliverAttachmentServiceImpl")
public class DeliverAttachmentServiceImpl implements DeliverAttachmentService {

	/**
	 * Single data access point; every read and write below goes through it.
	 */
	@Autowired
	private DeliverAttachmentRepository deliverAttachmentRepository;

	@Transactional
	@Override
	public DeliverAttachment create(DeliverAttachment deliverAttachment) {
		// Delegates so that create and createForm share one stamping, validation and save path.
		return this.createForm(deliverAttachment);
	}

	@Transactional
	@Override
	public DeliverAttachment createForm(DeliverAttachment deliverAttachment) {
		// One Date is reused for both timestamps so a new record's create and modify times are
		// identical.
		Date now = new Date();

		deliverAttachment.setCreateAccount(SecurityUtils.getUserAccount());// 获取操作人

		deliverAttachment.setCreateTime(now);// 获取操作系统时间

		deliverAttachment.setModifyAccount(SecurityUtils.getUserAccount());// 获取操作人

		deliverAttachment.setModifyTime(now);// 获取操作系统时间

		// Validation runs after stamping, so a rejected record has already had its audit fields
		// changed in memory but is never saved.
		this.createValidation(deliverAttachment);

		// 持久化当前deliverAttachment
		deliverAttachmentRepository.save(deliverAttachment);
		return deliverAttachment;
	}

	/**
	 * Throws an exception from Validate on the first rule that fails, so only one message is
	 * reported per call.
	 */
	private void createValidation(DeliverAttachment deliverAttachment) {
		Validate.notNull(deliverAttachment, "进行当前操作时，信息对象必须传入!!");

		Validate.isTrue(StringUtils.isBlank(deliverAttachment.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		// An id that passed the blank check may still be "" or whitespace; forcing it to null
		// keeps that text from being saved as the key.
		deliverAttachment.setId(null);

		Validate.notBlank(deliverAttachment.getRelativePath(), "添加信息时，相对路径不能为空！");
		Validate.notBlank(deliverAttachment.getFileName(), "添加信息时，文件名不能为空！");

		// 在进行数据规范化判断，限制各个字段的长度
		Validate.isTrue(deliverAttachment.getExtend1() == null || deliverAttachment.getExtend1().length() < 255,
				"扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(deliverAttachment.getExtend2() == null || deliverAttachment.getExtend2().length() < 255,
				"扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(deliverAttachment.getExtend3() == null || deliverAttachment.getExtend3().length() < 255,
				"扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(deliverAttachment.getExtend4() == null || deliverAttachment.getExtend4().length() < 255,
				"扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(deliverAttachment.getExtend5() == null || deliverAttachment.getExtend5().length() < 255,
				"扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(deliverAttachment.getExtend6() == null || deliverAttachment.getExtend6().length() < 255,
				"扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(deliverAttachment.getExtend7() == null || deliverAttachment.getExtend7().length() < 255,
				"扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(
				deliverAttachment.getRelativePath() == null || deliverAttachment.getRelativePath().length() < 255,
				"相对路径,在进行添加时填入值超过了限定长度(255)，请检查!");
		// File names have a tighter bound: 127 characters pass, 128 are rejected.
		Validate.isTrue(deliverAttachment.getFileName() == null || deliverAttachment.getFileName().length() < 128,
				"文件名,在进行添加时填入值超过了限定长度(128)，请检查!");
	}

	@Transactional
	@Override
	public DeliverAttachment update(DeliverAttachment deliverAttachment) {
		return this.updateForm(deliverAttachment);
	}

	@Transactional
	@Override
	public DeliverAttachment updateForm(DeliverAttachment deliverAttachment) {

		// Runs before the lookup, so a blank id is rejected without touching the repository.
		this.updateValidation(deliverAttachment);

		String currentId = deliverAttachment.getId();// 获取需要modify的数据ID

		// 检查当前信息指定的数据是否存在
		Optional<DeliverAttachment> optionalCurrentDeliverAttachment = deliverAttachmentRepository
				.findById(currentId);

		DeliverAttachment currentDeliverAttachment = optionalCurrentDeliverAttachment.orElse(null);

		// If no record has this id, Validate.notNull throws with the given message and nothing is
		// written.
		currentDeliverAttachment = Validate.notNull(currentDeliverAttachment, "未发现指定的原始模型对象信");

		Date now = new Date();

		// Only the modify stamp is refreshed; the stored create account and create time are kept.
		currentDeliverAttachment.setModifyAccount(SecurityUtils.getUserAccount());// 获取操作人
		currentDeliverAttachment.setModifyTime(now);// 获取操作系统时间

		// Every copied field takes the incoming value as is, so a null extend field in the request
		// clears the stored value.
		currentDeliverAttachment.setExtend1(deliverAttachment.getExtend1());
		currentDeliverAttachment.setExtend2(deliverAttachment.getExtend2());
		currentDeliverAttachment.setExtend3(deliverAttachment.getExtend3());
		currentDeliverAttachment.setExtend4(deliverAttachment.getExtend4());
		currentDeliverAttachment.setExtend5(deliverAttachment.getExtend5());
		currentDeliverAttachment.setExtend6(deliverAttachment.getExtend6());
		currentDeliverAttachment.setExtend7(deliverAttachment.getExtend7());
		currentDeliverAttachment.setExtend8(deliverAttachment.getExtend8());
		currentDeliverAttachment.setExtend9(deliverAttachment.getExtend9());
		currentDeliverAttachment.setExtend10(deliverAttachment.getExtend10());
		currentDeliverAttachment.setExtend11(deliverAttachment.getExtend11());
		currentDeliverAttachment.setRelativePath(deliverAttachment.getRelativePath());
		currentDeliverAttachment.setFileName(deliverAttachment.getFileName());

		currentDeliverAttachment.setDeliverGood(deliverAttachment.getDeliverGood());

		// saveAndFlush pushes the change to the database at once instead of waiting for the
		// transaction to commit.
		deliverAttachmentRepository.saveAndFlush(currentDeliverAttachment);
		return currentDeliverAttachment;
	}

	/**
	 * Unlike create, the id must be present here because it selects the stored record to
	 * overwrite.
	 */
	private void updateValidation(DeliverAttachment deliverAttachment) {
		Validate.isTrue(!StringUtils.isBlank(deliverAttachment.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");

		Validate.notBlank(deliverAttachment.getRelativePath(), "修改信息时，相对路径不能为空！");
		Validate.notBlank(deliverAttachment.getFileName(), "修改信息时，文件名不能为空！");

		// 在进行数据规范化判断，限制各个字段的长度
		Validate.isTrue(deliverAttachment.getExtend1() == null || deliverAttachment.getExtend1().length() < 255,
				"扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(deliverAttachment.getExtend2() == null || deliverAttachment.getExtend2().length() < 255,
				"扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(deliverAttachment.getExtend3() == null || deliverAttachment.getExtend3().length() < 255,
				"扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(deliverAttachment.getExtend4() == null || deliverAttachment.getExtend4().length() < 255,
				"扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(deliverAttachment.getExtend5() == null || deliverAttachment.getExtend5().length() < 255,
				"扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(deliverAttachment.getExtend6() == null || deliverAttachment.getExtend6().length() < 255,
				"扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(deliverAttachment.getExtend7() == null || deliverAttachment.getExtend7().length() < 255,
				"扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(
				deliverAttachment.getRelativePath() == null || deliverAttachment.getRelativePath().length() < 255,
				"相对路径,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(deliverAttachment.getFileName() == null || deliverAttachment.getFileName().length() < 128,
				"文件名,在进行修改时填入值超过了限定长度(128)，请检查!");
	}

	@Override
	public Set<DeliverAttachment> findDetailsByDeliverGood(String deliverGood) {
		// A blank key returns a new empty set rather than null, so callers can iterate without a
		// null check.
		if (StringUtils.isBlank(deliverGood)) {
			return Sets.newHashSet();
		}
		return deliverAttachmentRepository.findDetailsByDeliverGood(deliverGood);
	}

	@Override
	public DeliverAttachment findDetailsById(String id) {
		// Blank ids return null without a query; a missing record is also reported as null by the
		// repository path.
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return deliverAttachmentRepository.findDetailsById(id);
	}

	@Override
	public DeliverAttachment findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		// Maps an absent Optional to null to keep the same contract as the blank-id case.
		return deliverAttachmentRepository.findById(id).orElse(null);
	}

	@Transactional
	@Override
	public void deleteById(String id) {
		// A blank id is an error here, while an id with no stored record is silently ignored.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		// Reuses findById so deletion works on a loaded entity and skips the delete call when
		// nothing matches.
		DeliverAttachment current = this.findById(id);
		if (current != null) {
			deliverAttachmentRepository.delete(current);
		}
	}
}
