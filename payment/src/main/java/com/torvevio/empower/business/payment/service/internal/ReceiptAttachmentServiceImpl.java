/*
 * Spring service that manages ReceiptAttachment records: create, update, lookups by id or by
 * receipt info, and delete through ReceiptAttachmentRepository. Create and update stamp the
 * current user and time, then validate the path and file-name fields against blank and length
 * rules before persisting. Updates reload the stored entity and copy the editable fields onto it.
 * Blank keys in lookups return null or an empty set instead of querying the repository.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.payment.entity.ReceiptAttachment;
import com.torvevio.empower.business.payment.repository.ReceiptAttachmentRepository;
import com.torvevio.empower.business.payment.service.ReceiptAttachmentService;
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
 * ReceiptAttachmentService接口实现类
 */
@Service("ReceiptAttachmentServiceImpl")
public class ReceiptAttachmentServiceImpl implements ReceiptAttachmentService {

	/**
	 * 回款凭证dao层
	 */
	@Autowired
	private ReceiptAttachmentRepository receiptAttachmentRepository;

	@Override
	@Transactional
	public ReceiptAttachment create(ReceiptAttachment receiptAttachment) {
		// Delegates to createForm, so both entry points share auditing and validation.
		return this.createForm(receiptAttachment);
	}

	@Override
	@Transactional
	public ReceiptAttachment createForm(ReceiptAttachment receiptAttachment) {
		Date now = new Date();
		receiptAttachment.setCreateAccount(SecurityUtils.getUserAccount());
		receiptAttachment.setCreateTime(now);
		receiptAttachment.setModifyAccount(SecurityUtils.getUserAccount());
		receiptAttachment.setModifyTime(now);
		// Validation follows the audit stamping; a failure throws, so nothing is saved and the
		// transaction rolls back.
		this.createValidation(receiptAttachment);
		this.receiptAttachmentRepository.save(receiptAttachment);
		return receiptAttachment;
	}

	private void createValidation(ReceiptAttachment receiptAttachment) {
		Validate.notNull(receiptAttachment, "进行当前操作时，信息对象必须传入!!");
		// A supplied id is rejected, and the id is then forced to null so the repository generates
		// it.
		Validate.isTrue(StringUtils.isBlank(receiptAttachment.getId()), "添加信息时，" + "当期信息的数据编号（主键）不能有值！");
		receiptAttachment.setId(null);
		Validate.notBlank(receiptAttachment.getRelativePath(), "添加信息时，" + "相对路径不能为空！");
		Validate.notBlank(receiptAttachment.getFileName(), "添加信息时，" + "原始文件名不能为空！");
		Validate.notBlank(receiptAttachment.getReFileName(), "添加信息时，" + "重命名后的文件名不能为空！");
		// The relative path must be under 255 characters, while the two file names must be under
		// 128, so a 128-character file name fails and a 127-character one passes.
		Validate.isTrue(receiptAttachment.getRelativePath() == null || receiptAttachment.getRelativePath().length() < 255,
				"相对路径,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(receiptAttachment.getFileName() == null || receiptAttachment.getFileName().length() < 128,
				"原始文件名,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(receiptAttachment.getReFileName() == null || receiptAttachment.getReFileName().length() < 128,
				"重命名后的文件名,在进行添加时填入值超过了限定长度(128)，请检查!");
	}

	@Override
	@Transactional
	public ReceiptAttachment update(ReceiptAttachment receiptAttachment) {
		return this.updateForm(receiptAttachment);
	}

	@Override
	@Transactional
	public ReceiptAttachment updateForm(ReceiptAttachment receiptAttachment) {
		// Checks the id and the path and name fields; receiptInfo is not validated.
		this.updateValidation(receiptAttachment);

		String currentId = receiptAttachment.getId();
		Optional<ReceiptAttachment> op_currentReceiptFile = this.receiptAttachmentRepository.findById(currentId);
		ReceiptAttachment currentReceiptAttachment = op_currentReceiptFile.orElse(null);

		// Throws if no stored attachment has this id.
		Validate.notNull(currentReceiptAttachment, "未发现指定的原始模型对象信");

		Date now = new Date();
		// Create fields stay as stored; only the modifier, modify time and the four copied fields
		// change.
		currentReceiptAttachment.setModifyAccount(SecurityUtils.getUserAccount());
		currentReceiptAttachment.setModifyTime(now);
		currentReceiptAttachment.setRelativePath(receiptAttachment.getRelativePath());
		currentReceiptAttachment.setFileName(receiptAttachment.getFileName());
		currentReceiptAttachment.setReFileName(receiptAttachment.getReFileName());
		// receiptInfo is copied as given, so a null in the input clears the link on the stored
		// row.
		currentReceiptAttachment.setReceiptInfo(receiptAttachment.getReceiptInfo());
		// Flushes immediately so database errors are raised here.
		this.receiptAttachmentRepository.saveAndFlush(currentReceiptAttachment);

		return currentReceiptAttachment;
	}

	private void updateValidation(ReceiptAttachment receiptAttachment) {
		Validate.isTrue(!StringUtils.isBlank(receiptAttachment.getId()), "修改信息时，" + "当期信息的数据编号（主键）必须有值！");
		Validate.notBlank(receiptAttachment.getRelativePath(), "修改信息时，" + "相对路径不能为空！");
		Validate.notBlank(receiptAttachment.getFileName(), "修改信息时，" + "原始文件名不能为空！");
		Validate.notBlank(receiptAttachment.getReFileName(), "修改信息时，" + "重命名后的文件名不能为空！");
		Validate.isTrue(receiptAttachment.getRelativePath() == null || receiptAttachment.getRelativePath().length() < 255,
				"相对路径,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(receiptAttachment.getFileName() == null || receiptAttachment.getFileName().length() < 128,
				"原始文件名,在进行修改时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(receiptAttachment.getReFileName() == null || receiptAttachment.getReFileName().length() < 128,
				"重命名后的文件名,在进行修改时填入值超过了限定长度(128)，请检查!");
	}

	@Override
	public Set<ReceiptAttachment> findDetailsByReceiptInfo(String receiptInfo) {
		if (StringUtils.isBlank(receiptInfo)) {
			// Returns a new empty mutable set, never null, for a blank key.
			return Sets.newHashSet();
		}

		return this.receiptAttachmentRepository.findDetailsByReceiptInfo(receiptInfo);
	}

	@Override
	public ReceiptAttachment findDetailsById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}

		return this.receiptAttachmentRepository.findDetailsById(id);
	}

	@Override
	public ReceiptAttachment findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}

		// Missing rows give null rather than an Optional.
		return this.receiptAttachmentRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		// Blank ids throw; unknown ids are a no-op.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		ReceiptAttachment current = this.findById(id);
		if (current != null) {
			this.receiptAttachmentRepository.delete(current);
		}
	}
}
