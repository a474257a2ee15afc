/*
 * Spring service that creates, updates, looks up, deletes and batch-saves VehicleLoadProduct
 * entities through VehicleLoadProductRepository. The public create and update calls go through
 * createForm and updateForm, which run a private validation pass before touching the repository;
 * each Validate call throws on the first failed check, so later checks never run. An update loads
 * the stored entity by id and copies the caller's fields onto it before saving. Lookups return
 * null or an empty set for blank keys without querying. A delete looks up the row first and does
 * nothing when it is absent.
 */
package com.torvevio.empower.business.vehicle.service.internal;

import com.torvevio.empower.business.vehicle.entity.VehicleLoadProduct;
import com.torvevio.empower.business.vehicle.repository.VehicleLoadProductRepository;
import com.torvevio.empower.business.vehicle.service.VehicleLoadProductService;
import com.google.common.collect.Sets;

import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * VehicleLoadProductService的实现对象
 * 
 */
@Service("VehicleLoadProductServiceImpl")
public class VehicleLoadProductServiceImpl implements VehicleLoadProductService {

	/**
	 * The only state the service holds; every method reads or writes entities through it.
	 */
	@Autowired
	private VehicleLoadProductRepository vehicleLoadProductRepository;
	/**
	 * Delegates to createForm, so both entry points share one validation and save path.
	 */
	@Override
	@Transactional
	public VehicleLoadProduct create(VehicleLoadProduct vehicleLoadProduct) {
		return createForm(vehicleLoadProduct);
	}

	@Override
	@Transactional
	public VehicleLoadProduct createForm(VehicleLoadProduct vehicleLoadProduct) {
		// Validation runs before save so an invalid entity never reaches the repository; the
		// runtime exceptions thrown by Validate propagate out and mark the transaction for
		// rollback.
		this.createValidation(vehicleLoadProduct);

		// The value returned by save is ignored; the method returns the same instance the caller
		// passed in.
		vehicleLoadProductRepository.save(vehicleLoadProduct);

		return vehicleLoadProduct;
	}

	/**
	 * Checks run in order: non-null object, empty key, required fields, then length limits.
	 */
	private void createValidation(VehicleLoadProduct vehicleLoadProduct) {
		Validate.notNull(vehicleLoadProduct,
				"进行当前操作时，信息对象必须传入!!");

		// An id of "" or whitespace passes as blank; the next line then forces it to null so the
		// entity is saved as a new row with a generated key.
		Validate.isTrue(StringUtils.isBlank(vehicleLoadProduct.getId()),
				"添加信息时，当期信息的数据编号（主键）不能有值！");

		vehicleLoadProduct.setId(null);
		Validate.notBlank(vehicleLoadProduct.getTenantCode(),
				"添加信息时，租户编号不能为空！");
		Validate.notBlank(vehicleLoadProduct.getProductCode(),
				"添加信息时，商品编码不能为空！");
		Validate.notBlank(vehicleLoadProduct.getProductName(),
				"添加信息时，商品名称不能为空！");
		Validate.notBlank(vehicleLoadProduct.getProductSpecificationCode(),
				"添加信息时，规格编号不能为空！");
		Validate.notBlank(vehicleLoadProduct.getProductSpecificationName(),
				"添加信息时，规格名称不能为空！");
		Validate.notBlank(vehicleLoadProduct.getUnitCode(),
				"添加信息时，单位编号不能为空！");
		Validate.notBlank(vehicleLoadProduct.getUnitName(),
				"添加信息时，单位名称不能为空！");
		// Quantity, price and subtotal are only null-checked, so zero or negative values pass.
		Validate.notNull(vehicleLoadProduct.getQuantity(),
				"添加信息时，装货数量不能为空！");
		Validate.notNull(vehicleLoadProduct.getPurchasePrice(),
				"添加信息时，参考采购价，千位数代表.000不能为空！");
		Validate.notNull(vehicleLoadProduct.getSubtotalAmount(),
				"添加信息时，小计金额，千位数代表.000不能为空！");
		// Limits use strict less-than, so the longest accepted value is one below the stated
		// limit. For example, a 255-character tenant code fails and a 254-character one passes.
		Validate
				.isTrue(
						vehicleLoadProduct.getTenantCode() == null
								|| vehicleLoadProduct.getTenantCode().length() < 255,
						"租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(
				vehicleLoadProduct.getProductCode() == null
						|| vehicleLoadProduct.getProductCode().length() < 255,
				"商品编码,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(
				vehicleLoadProduct.getProductName() == null
						|| vehicleLoadProduct.getProductName().length() < 255,
				"商品名称,在进行添加时填入值超过了限定长度(255)，请检查!");
		// Relative path, file name and bar code are optional: null passes, and only their length
		// is limited.
		Validate.isTrue(
				vehicleLoadProduct.getRelativePath() == null
						|| vehicleLoadProduct.getRelativePath().length() < 255,
				"相对路径,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(
				vehicleLoadProduct.getFileName() == null
						|| vehicleLoadProduct.getFileName().length() < 255,
				"文件名,在进行添加时填入值超过了限定长度(255)，请检查!");
		// Codes here are capped at 64, so at most 63 characters pass, and names below at 128, so
		// at most 127.
		Validate.isTrue(
				vehicleLoadProduct.getProductSpecificationCode() == null
						|| vehicleLoadProduct.getProductSpecificationCode()
								.length() < 64,
				"规格编号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(
				vehicleLoadProduct.getProductSpecificationName() == null
						|| vehicleLoadProduct.getProductSpecificationName()
								.length() < 128,
				"规格名称,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(
				vehicleLoadProduct.getUnitCode() == null
						|| vehicleLoadProduct.getUnitCode().length() < 64,
				"单位编号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(
				vehicleLoadProduct.getUnitName() == null
						|| vehicleLoadProduct.getUnitName().length() < 128,
				"单位名称,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(
				vehicleLoadProduct.getBarCode() == null
						|| vehicleLoadProduct.getBarCode().length() < 255,
				"条形码,在进行添加时填入值超过了限定长度(255)，请检查!");
	}

	/**
	 * Delegates to updateForm, like create does with createForm.
	 */
	@Override
	@Transactional
	public VehicleLoadProduct update(VehicleLoadProduct vehicleLoadProduct) {
		return updateForm(vehicleLoadProduct);
	}

	@Override
	@Transactional
	public VehicleLoadProduct updateForm(VehicleLoadProduct vehicleLoadProduct) {
		// The argument is not null-checked, so a null argument fails at its first getter with a
		// NullPointerException rather than a Validate message.
		this.updateValidation(vehicleLoadProduct);

		String currentId = vehicleLoadProduct.getId();
		// A missing row becomes null here, and the next Validate.notNull turns that into a
		// NullPointerException carrying the message.
		VehicleLoadProduct currentVehicleLoadProduct = vehicleLoadProductRepository.findById(currentId).orElse(null);
		currentVehicleLoadProduct = Validate.notNull(currentVehicleLoadProduct,
				"未发现指定的原始模型对象信");
		// All listed fields are overwritten, including the optional ones. A null relative path,
		// file name or bar code in the input therefore clears the stored value, while the stored
		// id is kept.
		currentVehicleLoadProduct
				.setTenantCode(vehicleLoadProduct.getTenantCode());
		currentVehicleLoadProduct.setProductCode(vehicleLoadProduct
				.getProductCode());
		currentVehicleLoadProduct.setProductName(vehicleLoadProduct
				.getProductName());
		currentVehicleLoadProduct.setRelativePath(vehicleLoadProduct
				.getRelativePath());
		currentVehicleLoadProduct.setFileName(vehicleLoadProduct.getFileName());
		currentVehicleLoadProduct
				.setProductSpecificationCode(vehicleLoadProduct
						.getProductSpecificationCode());
		currentVehicleLoadProduct
				.setProductSpecificationName(vehicleLoadProduct
						.getProductSpecificationName());
		currentVehicleLoadProduct.setUnitCode(vehicleLoadProduct.getUnitCode());
		currentVehicleLoadProduct.setUnitName(vehicleLoadProduct.getUnitName());
		currentVehicleLoadProduct.setBarCode(vehicleLoadProduct.getBarCode());
		currentVehicleLoadProduct.setQuantity(vehicleLoadProduct.getQuantity());
		currentVehicleLoadProduct.setPurchasePrice(vehicleLoadProduct
				.getPurchasePrice());
		currentVehicleLoadProduct.setSubtotalAmount(vehicleLoadProduct
				.getSubtotalAmount());
		// The vehicle load reference is copied without any check, so it may be set to null.
		currentVehicleLoadProduct.setVehicleLoad(vehicleLoadProduct
				.getVehicleLoad());

		// saveAndFlush writes immediately, so database constraint errors surface inside this call
		// rather than at commit.
		vehicleLoadProductRepository.saveAndFlush(currentVehicleLoadProduct);

		return currentVehicleLoadProduct;
	}

	/**
	 * Applies the same required-field and length rules as createValidation, except that the id
	 * must be non-blank here.
	 */
	private void updateValidation(VehicleLoadProduct vehicleLoadProduct) {
		Validate.isTrue(!StringUtils.isBlank(vehicleLoadProduct.getId()),
				"修改信息时，当期信息的数据编号（主键）必须有值！");

		Validate.notBlank(vehicleLoadProduct.getTenantCode(),
				"修改信息时，租户编号不能为空！");
		Validate.notBlank(vehicleLoadProduct.getProductCode(),
				"修改信息时，商品编码不能为空！");
		Validate.notBlank(vehicleLoadProduct.getProductName(),
				"修改信息时，商品名称不能为空！");
		Validate.notBlank(vehicleLoadProduct.getProductSpecificationCode(),
				"修改信息时，规格编号不能为空！");
		Validate.notBlank(vehicleLoadProduct.getProductSpecificationName(),
				"修改信息时，规格名称不能为空！");
		Validate.notBlank(vehicleLoadProduct.getUnitCode(),
				"修改信息时，单位编号不能为空！");
		Validate.notBlank(vehicleLoadProduct.getUnitName(),
				"修改信息时，单位名称不能为空！");
		Validate.notNull(vehicleLoadProduct.getQuantity(),
				"修改信息时，装货数量不能为空！");
		Validate.notNull(vehicleLoadProduct.getPurchasePrice(),
				"修改信息时，参考采购价，千位数代表.000不能为空！");
		Validate.notNull(vehicleLoadProduct.getSubtotalAmount(),
				"修改信息时，小计金额，千位数代表.000不能为空！");
		Validate
				.isTrue(
						vehicleLoadProduct.getTenantCode() == null
								|| vehicleLoadProduct.getTenantCode().length() < 255,
						"租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(
				vehicleLoadProduct.getProductCode() == null
						|| vehicleLoadProduct.getProductCode().length() < 255,
				"商品编码,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(
				vehicleLoadProduct.getProductName() == null
						|| vehicleLoadProduct.getProductName().length() < 255,
				"商品名称,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(
				vehicleLoadProduct.getRelativePath() == null
						|| vehicleLoadProduct.getRelativePath().length() < 255,
				"相对路径,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(
				vehicleLoadProduct.getFileName() == null
						|| vehicleLoadProduct.getFileName().length() < 255,
				"文件名,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(
				vehicleLoadProduct.getProductSpecificationCode() == null
						|| vehicleLoadProduct.getProductSpecificationCode()
								.length() < 64,
				"规格编号,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(
				vehicleLoadProduct.getProductSpecificationName() == null
						|| vehicleLoadProduct.getProductSpecificationName()
								.length() < 128,
				"规格名称,在进行修改时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(
				vehicleLoadProduct.getUnitCode() == null
						|| vehicleLoadProduct.getUnitCode().length() < 64,
				"单位编号,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(
				vehicleLoadProduct.getUnitName() == null
						|| vehicleLoadProduct.getUnitName().length() < 128,
				"单位名称,在进行修改时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(
				vehicleLoadProduct.getBarCode() == null
						|| vehicleLoadProduct.getBarCode().length() < 255,
				"条形码,在进行修改时填入值超过了限定长度(255)，请检查!");
	}


	@Override
	public Set<VehicleLoadProduct> findDetailsByVehicleLoad(String vehicleLoad) {
		// A blank key returns a new empty set without a query, so callers can iterate the result
		// without a null check.
		if(StringUtils.isBlank(vehicleLoad)){
			return Sets.newHashSet();
		}
		return this.vehicleLoadProductRepository.findDetailsByVehicleLoad(vehicleLoad);
	}

	@Override
	public VehicleLoadProduct findDetailsById(String id) {
		// A blank id and a missing row both yield null, so callers cannot tell them apart.
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return vehicleLoadProductRepository.findDetailsById(id);
	}

	@Override
	public VehicleLoadProduct findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		// Unlike findDetailsById, this uses the repository's standard Optional lookup and unwraps
		// it to null.
		return vehicleLoadProductRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		// A blank id throws, but an unknown id is ignored without error.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		VehicleLoadProduct current=this.findById(id);
		if (current!=null) {
			vehicleLoadProductRepository.delete(current);
		}
	}
	
	@Override
    @Transactional
    public void batchSave(Set<VehicleLoadProduct> products) {
        // A null or empty set is skipped. Entities saved here bypass createValidation, so no
        // required-field or length checks apply.
        if (!CollectionUtils.isEmpty(products)) {
        	vehicleLoadProductRepository.saveAll(products);
        }
    }

}
