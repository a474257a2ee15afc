/*
 * Service for delivery-note product lines. Creation stamps the create and modify audit fields with
 * the current account and time, requires that no id is given, checks required fields and lengths,
 * and then saves. Update validates the same way, loads the stored row and overwrites every
 * editable field on it. create and update only delegate to createForm and updateForm, and
 * batchSave runs createForm for each item inside one transaction, so an item that fails validation
 * rolls back the items saved before it. Lookups return an empty set or null for blank keys without
 * querying.
 */
package com.torvevio.empower.business.distribution.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.distribution.entity.DeliverProduct;
import com.torvevio.empower.business.distribution.repository.DeliverProductRepository;
import com.torvevio.empower.business.distribution.service.DeliverProductService;
import com.google.common.collect.Sets;

import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 发货单商品服务层接口的实现
 */
@Service("DeliverProductServiceImpl")
public class DeliverProductServiceImpl implements DeliverProductService {

	@Autowired
	private DeliverProductRepository deliverProductRepository;

	@Transactional
	@Override
	public DeliverProduct create(DeliverProduct deliverProduct) {
		return this.createForm(deliverProduct);
	}

	@Transactional
	@Override
	public DeliverProduct createForm(DeliverProduct deliverProduct) {
		// One Date serves both timestamps, so a new row starts with equal create and modify times.
		Date now = new Date();
		deliverProduct.setCreateAccount(SecurityUtils.getUserAccount());
		deliverProduct.setCreateTime(now);
		deliverProduct.setModifyAccount(SecurityUtils.getUserAccount());
		deliverProduct.setModifyTime(now);
		// Stamping happens before validation, so the caller's object is modified even when
		// validation then throws.
		this.createValidation(deliverProduct);
		deliverProductRepository.save(deliverProduct);
		return deliverProduct;
	}

	private void createValidation(DeliverProduct deliverProduct) {
		Validate.notNull(deliverProduct, "进行当前操作时，信息对象必须传入!!");
		Validate.isTrue(StringUtils.isBlank(deliverProduct.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		// A blank id such as an empty string passes the check above and is cleared here so it is
		// not saved as the key.
		deliverProduct.setId(null);
		this.validation(deliverProduct, "添加");
	}

	/**
	 * 新增和修改共用的必填项与长度校验
	 */
	private void validation(DeliverProduct deliverProduct, String action) {
		// Only the parent note's id is checked, not whether that note exists.
		Validate.isTrue(deliverProduct.getDeliverGood() != null && StringUtils.isNotBlank(deliverProduct.getDeliverGood().getId()),
				"%s信息时，发货单不能为空！", action);
		Validate.notBlank(deliverProduct.getProductCode(), "%s信息时，商品编码不能为空！", action);
		Validate.notBlank(deliverProduct.getProductName(), "%s信息时，商品名称不能为空！", action);
		Validate.notBlank(deliverProduct.getProductSpecificationCode(), "%s信息时，规格编号不能为空！", action);
		Validate.notBlank(deliverProduct.getProductSpecificationName(), "%s信息时，规格名称不能为空！", action);
		Validate.notBlank(deliverProduct.getUnitCode(), "%s信息时，单位编号不能为空！", action);
		Validate.notBlank(deliverProduct.getUnitName(), "%s信息时，单位名称不能为空！", action);
		Validate.notNull(deliverProduct.getDeliverQuantity(), "%s信息时，发货数量不能为空！", action);
		Validate.notNull(deliverProduct.getUnitPrice(), "%s信息时，单价不能为空！", action);
		Validate.notNull(deliverProduct.getSubtotalAmount(), "%s信息时，小计金额不能为空！", action);
		// These length checks run after the notBlank checks, so the values are non-null here; the
		// limits match the entity's column lengths.
		Validate.isTrue(deliverProduct.getProductSpecificationCode().length() <= 64, "规格编号,在进行%s时填入值超过了限定长度(64)，请检查!", action);
		Validate.isTrue(deliverProduct.getProductSpecificationName().length() <= 128, "规格名称,在进行%s时填入值超过了限定长度(128)，请检查!", action);
		// A null remark passes; a remark of 256 characters fails.
		Validate.isTrue(deliverProduct.getRemark() == null || deliverProduct.getRemark().length() <= 255, "备注,在进行%s时填入值超过了限定长度(255)，请检查!", action);
	}

	@Transactional
	@Override
	public DeliverProduct update(DeliverProduct deliverProduct) {
		return this.updateForm(deliverProduct);
	}

	@Transactional
	@Override
	public DeliverProduct updateForm(DeliverProduct deliverProduct) {
		// Validation runs before the lookup, so invalid input fails without a database read.
		Validate.isTrue(!StringUtils.isBlank(deliverProduct.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
		this.validation(deliverProduct, "修改");
		DeliverProduct currentDeliverProduct = deliverProductRepository.findById(deliverProduct.getId()).orElse(null);
		// A missing row makes Validate.notNull throw NullPointerException with this message.
		currentDeliverProduct = Validate.notNull(currentDeliverProduct, "未发现指定的原始模型对象信");
		currentDeliverProduct.setModifyAccount(SecurityUtils.getUserAccount());
		currentDeliverProduct.setModifyTime(new Date());
		// Every field is overwritten, so nulls in optional fields such as barCode or remark clear
		// the stored values; the create audit fields stay as stored.
		currentDeliverProduct.setDeliverGood(deliverProduct.getDeliverGood());
		currentDeliverProduct.setProductCode(deliverProduct.getProductCode());
		currentDeliverProduct.setProductName(deliverProduct.getProductName());
		currentDeliverProduct.setRelativePath(deliverProduct.getRelativePath());
		currentDeliverProduct.setFileName(deliverProduct.getFileName());
		currentDeliverProduct.setProductSpecificationCode(deliverProduct.getProductSpecificationCode());
		currentDeliverProduct.setProductSpecificationName(deliverProduct.getProductSpecificationName());
		currentDeliverProduct.setUnitCode(deliverProduct.getUnitCode());
		currentDeliverProduct.setUnitName(deliverProduct.getUnitName());
		currentDeliverProduct.setBarCode(deliverProduct.getBarCode());
		currentDeliverProduct.setOrderQuantity(deliverProduct.getOrderQuantity());
		currentDeliverProduct.setDeliverQuantity(deliverProduct.getDeliverQuantity());
		currentDeliverProduct.setUnitPrice(deliverProduct.getUnitPrice());
		currentDeliverProduct.setSubtotalAmount(deliverProduct.getSubtotalAmount());
		currentDeliverProduct.setRemark(deliverProduct.getRemark());
		// saveAndFlush pushes the update to the database at once rather than at commit.
		deliverProductRepository.saveAndFlush(currentDeliverProduct);
		return currentDeliverProduct;
	}

	@Override
	public Set<DeliverProduct> findDetailsByDeliverGood(String deliverGood) {
		// A blank key returns a new empty mutable set instead of querying.
		if (StringUtils.isBlank(deliverGood)) {
			return Sets.newHashSet();
		}
		return deliverProductRepository.findDetailsByDeliverGood(deliverGood);
	}

	@Override
	public DeliverProduct findDetailsById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return deliverProductRepository.findDetailsById(id);
	}

	@Override
	public DeliverProduct findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return deliverProductRepository.findById(id).orElse(null);
	}

	@Transactional
	@Override
	public void deleteById(String id) {
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		DeliverProduct current = this.findById(id);
		// Deleting an id that no longer exists does nothing; only a blank id throws.
		if (current != null) {
			deliverProductRepository.delete(current);
		}
	}

	@Transactional
	@Override
	public void batchSave(List<DeliverProduct> list) {
		// A null or empty list is rejected before anything is saved.
		Validate.notEmpty(list, "批量保存发货单商品时，商品信息不能为空");
		for (DeliverProduct deliverProduct : list) {
			this.createForm(deliverProduct);
		}
	}
}
