/*
 * Stores, edits, looks up and deletes attachment records tied to payment information through an
 * injected repository. Creation and update each stamp the current user's account and the time, run
 * a private validation step, then save. Update loads the stored record first and copies only the
 * path and file name fields onto it. Lookups treat a blank key as no match rather than querying,
 * while deletion rejects a blank key outright; the write methods run inside a transaction.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.payment.entity.DefrayAttachment;
import com.torvevio.empower.business.payment.repository.DefrayAttachmentRepository;
import com.torvevio.empower.business.payment.service.DefrayAttachmentService;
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
 * 付款信息附件服务实现类
 * 
 */
@Service("DefrayAttachmentServiceImpl")
public class DefrayAttachmentServiceImpl implements DefrayAttachmentService {

	/**
	 * Every read and write in this class goes through this repository, which Spring injects.
	 */
	@Autowired
	private DefrayAttachmentRepository defrayAttachmentRepository;

	/**
	 * 创建并保存当前的信息对象内容
	 * 
	 * @param defrayAttachment
	 * @return
	 */
	@Override
	@Transactional
	public DefrayAttachment create(DefrayAttachment defrayAttachment) {
		return this.createForm(defrayAttachment);
	}

	/**
	 * 创建并保存当前的信息对象内容
	 * 
	 * @param defrayAttachment
	 * @return
	 */
	@Override
	@Transactional
	public DefrayAttachment createForm(DefrayAttachment defrayAttachment) {
		// One Date is reused so that a new record's creation and modification times are identical.
		Date now = new Date();
		defrayAttachment.setCreateAccount(SecurityUtils.getUserAccount());
		defrayAttachment.setCreateTime(now);

		defrayAttachment.setModifyAccount(SecurityUtils.getUserAccount());
		defrayAttachment.setModifyTime(now);

		// Validation runs after the audit fields are set, so any failed check throws before the
		// repository is reached.
		this.createValidation(defrayAttachment);

		this.defrayAttachmentRepository.save(defrayAttachment);
		return defrayAttachment;
	}

	/**
	 * 保存模块时的数据校验
	 * 
	 * @param defrayAttachment
	 */
	private void createValidation(DefrayAttachment defrayAttachment) {
		Validate.notNull(defrayAttachment, "进行当前操作时，信息对象必须传入!!");
		Validate.isTrue(StringUtils.isBlank(defrayAttachment.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		// The check above lets a whitespace-only id such as " " through, so the id is cleared to
		// null before saving.
		defrayAttachment.setId(null);
		Validate.notBlank(defrayAttachment.getRelativePath(), "添加信息时，相对路径不能为空！");
		Validate.notBlank(defrayAttachment.getFileName(), "添加信息时，原始文件名不能为空！");
		Validate.notBlank(defrayAttachment.getReFileName(), "添加信息时，重命名后的文件名不能为空！");

		// The limits are exclusive: a path of 254 characters passes and one of 255 fails, and the
		// two name checks below allow at most 127 characters.
		Validate.isTrue(defrayAttachment.getRelativePath() == null || defrayAttachment.getRelativePath().length() < 255, "相对路径,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(defrayAttachment.getFileName() == null || defrayAttachment.getFileName().length() < 128, "原始文件名,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(defrayAttachment.getReFileName() == null || defrayAttachment.getReFileName().length() < 128, "重命名后的文件名,在进行添加时填入值超过了限定长度(128)，请检查!");
	}

	/**
	 * 更新当前信息对象内容
	 * 
	 * @param defrayAttachment
	 * @return
	 */
	@Override
	@Transactional
	public DefrayAttachment update(DefrayAttachment defrayAttachment) {
		return this.updateForm(defrayAttachment);
	}

	/**
	 * 更新当前信息对象内容
	 * 
	 * @param defrayAttachment
	 * @return
	 */
	@Override
	@Transactional
	public DefrayAttachment updateForm(DefrayAttachment defrayAttachment) {
		// Validation comes before the lookup, so a blank id fails with its own message instead of
		// being passed to findById.
		this.updateValidation(defrayAttachment);
		String currentId = defrayAttachment.getId();
		Optional<DefrayAttachment> op_currentReceiptFile = this.defrayAttachmentRepository.findById(currentId);
		DefrayAttachment currentDefrayAttachment = op_currentReceiptFile.orElse(null);
		// If no stored record has this id, orElse yields null and this check throws, so an update
		// never inserts a new row.
		Validate.notNull(currentDefrayAttachment, "未发现指定的原始模型对象信");
		Date now = new Date();
		// Only the modification stamp is refreshed; the stored creation account and time are kept.
		currentDefrayAttachment.setModifyAccount(SecurityUtils.getUserAccount());
		currentDefrayAttachment.setModifyTime(now);

		currentDefrayAttachment.setRelativePath(defrayAttachment.getRelativePath());
		currentDefrayAttachment.setFileName(defrayAttachment.getFileName());
		currentDefrayAttachment.setReFileName(defrayAttachment.getReFileName());
		currentDefrayAttachment.setDefrayInfo(currentDefrayAttachment.getDefrayInfo());
		// saveAndFlush writes the changes to the database at once rather than when the transaction
		// ends.
		this.defrayAttachmentRepository.saveAndFlush(currentDefrayAttachment);
		return currentDefrayAttachment;
	}

	/**
	 * 更新模块时数据校验
	 * 
	 * @param defrayAttachment
	 */
	private void updateValidation(DefrayAttachment defrayAttachment) {
		Validate.isTrue(!StringUtils.isBlank(defrayAttachment.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
		Validate.notBlank(defrayAttachment.getRelativePath(), "修改信息时，相对路径不能为空！");
		Validate.notBlank(defrayAttachment.getFileName(), "修改信息时，原始文件名不能为空！");
		Validate.notBlank(defrayAttachment.getReFileName(), "修改信息时，重命名后的文件名不能为空！");

		Validate.isTrue(defrayAttachment.getRelativePath() == null || defrayAttachment.getRelativePath().length() < 255, "相对路径,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(defrayAttachment.getFileName() == null || defrayAttachment.getFileName().length() < 128, "原始文件名,在进行修改时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(defrayAttachment.getReFileName() == null || defrayAttachment.getReFileName().length() < 128, "重命名后的文件名,在进行修改时填入值超过了限定长度(128)，请检查!");
	}

	/**
	 * 按照付款信息查询附件
	 * 
	 * @param defrayInfo
	 * @return
	 */
	@Override
	public Set<DefrayAttachment> findDetailsByDefrayInfo(String defrayInfo) {
		if (StringUtils.isBlank(defrayInfo)) {
			// A blank payment key returns a new empty set without querying, so callers can iterate
			// the result without a null check.
			return Sets.newHashSet();
		} else {
			return this.defrayAttachmentRepository.findDetailsByDefrayInfo(defrayInfo);
		}
	}

	/**
	 * 按照ID查询详情
	 * 
	 * @param id
	 * @return
	 */
	@Override
	public DefrayAttachment findDetailsById(String id) {
		if (StringUtils.isBlank(id)) {
			// A blank id yields null here and in findById, so callers of both must handle a null
			// result.
			return null;
		} else {
			return this.defrayAttachmentRepository.findDetailsById(id);
		}
	}

	/**
	 * 根据主键信息对当期实例进行查询
	 * 
	 * @param id
	 * @return
	 */
	@Override
	public DefrayAttachment findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		// When no record exists, orElse turns the empty Optional into null.
		return this.defrayAttachmentRepository.findById(id).orElse(null);
	}

	/**
	 * 按照主键进行删除操作
	 * 
	 * @param id
	 */
	@Override
	@Transactional
	public void deleteById(String id) {
		// Unlike the finders, a blank id throws here; an unknown id makes findById return null and
		// the delete is skipped, so deleting the same id twice does nothing the second time.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		DefrayAttachment current = this.findById(id);
		if (current != null) {
			this.defrayAttachmentRepository.delete(current);
		}
	}
}
