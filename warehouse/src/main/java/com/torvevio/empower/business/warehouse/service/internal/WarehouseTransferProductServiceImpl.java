/*
 * Validates and persists the goods lines of a warehouse transfer and serves lookups of them
 * through the injected repository. Create and batch save both run the same insert checks before
 * saving, while update checks its input, loads the stored row by id and copies the editable fields
 * onto it. Every check uses Commons Lang Validate, so bad input ends with a runtime exception
 * before anything is written. Lookup methods return null or an empty set for blank keys instead of
 * querying.
 */
package com.torvevio.empower.business.warehouse.service.internal;

import com.torvevio.empower.business.warehouse.entity.WarehouseTransferProduct;
import com.torvevio.empower.business.warehouse.repository.WarehouseTransferProductRepository;
import com.torvevio.empower.business.warehouse.service.WarehouseTransferProductService;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered under an explicit bean name, so injection by that name must use this exact string.
 */
@Service("WarehouseTransferProductServiceImpl")
public class WarehouseTransferProductServiceImpl implements WarehouseTransferProductService {

    /**
     * Only collaborator; every read and write goes through it.
     */
    @Autowired
    private WarehouseTransferProductRepository warehouseTransferProductRepository;

    /**
     * Delegates to createForm, so both entry points share the same validation and save.
     */
    @Override
    @Transactional
    public WarehouseTransferProduct create(WarehouseTransferProduct warehouseTransferProduct) {
        return this.createForm(warehouseTransferProduct);
    }

    /**
     * Returns the same instance that was passed in, after the repository save.
     */
    @Override
    @Transactional
    public WarehouseTransferProduct createForm(WarehouseTransferProduct warehouseTransferProduct) {
        // Validation must run first: it throws on bad input and also clears the id, which decides
        // that the save inserts a new row.
        this.createValidation(warehouseTransferProduct);
        warehouseTransferProductRepository.save(warehouseTransferProduct);
        return warehouseTransferProduct;
    }

    /**
     * Insert rules: the object must be non-null, must carry no id, must fill eight text fields and
     * quantity, and must keep each text field within its length limit. Validate.notNull and
     * notBlank throw NullPointerException on null, while blank text or a failed isTrue throws
     * IllegalArgumentException.
     */
    private void createValidation(WarehouseTransferProduct warehouseTransferProduct){
        Validate.notNull(warehouseTransferProduct, "进行当前操作时，信息对象必须传入!!");
        // An id made only of whitespace passes isBlank, so the next line forces it to null so that
        // such text is never saved as the key.
        Validate.isTrue(StringUtils.isBlank(warehouseTransferProduct.getId()),"添加信息时，当期信息的数据编号（主键）不能有值！");
        warehouseTransferProduct.setId(null);
        Validate.notBlank(warehouseTransferProduct.getMainImagePath(),"添加信息时，主图路径不能为空！");
        Validate.notBlank(warehouseTransferProduct.getMainImageName(),"添加信息时，主图名称不能为空！");
        Validate.notBlank(warehouseTransferProduct.getProductCode(),"添加信息时，商品编码不能为空！");
        Validate.notBlank(warehouseTransferProduct.getProductName(),"添加信息时，商品名称不能为空！");
        Validate.notBlank(warehouseTransferProduct.getProductSpecificationCode(),"添加信息时，规格编号不能为空！");
        Validate.notBlank(warehouseTransferProduct.getProductSpecificationName(),"添加信息时，规格名称不能为空！");
        Validate.notBlank(warehouseTransferProduct.getUnitCode(),"添加信息时，单位编号不能为空！");
        Validate.notBlank(warehouseTransferProduct.getUnitName(),"添加信息时，单位名称不能为空！");
        // Only presence of quantity is checked; its value, zero or negative, is not.
        Validate.notNull(warehouseTransferProduct.getQuantity(),"添加信息时，调拨数量不能为空！");

        // Each limit is strict: a limit of 255 admits at most 254 characters, so a 255-character
        // path fails here.
        Validate.isTrue(
                warehouseTransferProduct.getMainImagePath() == null || warehouseTransferProduct.getMainImagePath().length() < 255,
                "主图路径,在进行添加时填入值超过了限定长度(255)，请检查!"
        );
        Validate.isTrue(
                warehouseTransferProduct.getMainImageName() == null || warehouseTransferProduct.getMainImageName().length() < 255,
                "主图名称,在进行添加时填入值超过了限定长度(255)，请检查!"
        );
        Validate.isTrue(
                warehouseTransferProduct.getProductCode() == null || warehouseTransferProduct.getProductCode().length() < 255,
                "商品编码,在进行添加时填入值超过了限定长度(255)，请检查!"
        );
        Validate.isTrue(
                warehouseTransferProduct.getProductName() == null || warehouseTransferProduct.getProductName().length() < 255,
                "商品名称,在进行添加时填入值超过了限定长度(255)，请检查!"
        );
        Validate.isTrue(
                warehouseTransferProduct.getProductSpecificationCode() == null || warehouseTransferProduct.getProductSpecificationCode().length() < 64,
                "规格编号,在进行添加时填入值超过了限定长度(64)，请检查!"
        );
        Validate.isTrue(
                warehouseTransferProduct.getProductSpecificationName() == null || warehouseTransferProduct.getProductSpecificationName().length() < 128,
                "规格名称,在进行添加时填入值超过了限定长度(128)，请检查!"
        );
        // Bar code and remark are optional: null skips the check and only the length is enforced.
        Validate.isTrue(
                warehouseTransferProduct.getBarCode() == null || warehouseTransferProduct.getBarCode().length() < 255,
                "条形码,在进行添加时填入值超过了限定长度(255)，请检查!"
        );
        Validate.isTrue(
                warehouseTransferProduct.getUnitCode() == null || warehouseTransferProduct.getUnitCode().length() < 64,
                "单位编号,在进行添加时填入值超过了限定长度(64)，请检查!"
        );
        Validate.isTrue(
                warehouseTransferProduct.getUnitName() == null || warehouseTransferProduct.getUnitName().length() < 128,
                "单位名称,在进行添加时填入值超过了限定长度(128)，请检查!"
        );
        Validate.isTrue(
                warehouseTransferProduct.getRemark() == null || warehouseTransferProduct.getRemark().length() < 255,
                "备注,在进行添加时填入值超过了限定长度(255)，请检查!"
        );
    }

    /**
     * Same pairing as create: update is a thin alias for updateForm.
     */
    @Override
    @Transactional
	public WarehouseTransferProduct update(WarehouseTransferProduct warehouseTransferProduct) {
        return this.updateForm(warehouseTransferProduct);
	}

    /**
     * Edits an existing row: the input acts only as a carrier of new values, and the managed
     * entity loaded by id is what gets saved and returned.
     */
    @Override
    @Transactional
    public WarehouseTransferProduct updateForm(WarehouseTransferProduct warehouseTransferProduct) {
        this.updateValidation(warehouseTransferProduct);

        // The id was already proven non-blank by updateValidation, so findById receives a real
        // key.
        String currentId = warehouseTransferProduct.getId();
        Optional<WarehouseTransferProduct> op_currentWarehouseTransferProduct = warehouseTransferProductRepository.findById(currentId);
        WarehouseTransferProduct currentWarehouseTransferProduct = op_currentWarehouseTransferProduct.orElse(null);
        // An id with no stored row throws IllegalArgumentException here, so update never creates a
        // row.
        currentWarehouseTransferProduct =  Validate.notNull(currentWarehouseTransferProduct, "未发现指定的原始模型对象信");
        // Each listed field is copied as is, so a null bar code, remark, unit price or transfer in
        // the input clears the stored value; fields not listed, such as the id, keep their stored
        // values.
        currentWarehouseTransferProduct.setMainImagePath(warehouseTransferProduct.getMainImagePath());
        currentWarehouseTransferProduct.setMainImageName(warehouseTransferProduct.getMainImageName());
        currentWarehouseTransferProduct.setProductCode(warehouseTransferProduct.getProductCode());
        currentWarehouseTransferProduct.setProductName(warehouseTransferProduct.getProductName());
        currentWarehouseTransferProduct.setProductSpecificationCode(warehouseTransferProduct.getProductSpecificationCode());
        currentWarehouseTransferProduct.setProductSpecificationName(warehouseTransferProduct.getProductSpecificationName());
        currentWarehouseTransferProduct.setBarCode(warehouseTransferProduct.getBarCode());
        currentWarehouseTransferProduct.setUnitCode(warehouseTransferProduct.getUnitCode());
        currentWarehouseTransferProduct.setUnitName(warehouseTransferProduct.getUnitName());
        currentWarehouseTransferProduct.setUnitPrice(warehouseTransferProduct.getUnitPrice());
        currentWarehouseTransferProduct.setQuantity(warehouseTransferProduct.getQuantity());
        currentWarehouseTransferProduct.setRemark(warehouseTransferProduct.getRemark());
        // Replaces the link to the parent transfer with whatever the input holds.
        currentWarehouseTransferProduct.setWarehouseTransfer(warehouseTransferProduct.getWarehouseTransfer());
        // Flushes immediately so that database constraint errors surface inside this call rather
        // than at commit.
        warehouseTransferProductRepository.saveAndFlush(currentWarehouseTransferProduct);
        return currentWarehouseTransferProduct;
    }

	/**
	 * Mirrors the insert rules except that the id must be present instead of absent; the object
	 * itself is not null-checked, so a null argument fails with NullPointerException on the first
	 * getter.
	 */
	private void updateValidation(WarehouseTransferProduct warehouseTransferProduct){
        Validate.isTrue(!StringUtils.isBlank(warehouseTransferProduct.getId()),"修改信息时，当期信息的数据编号（主键）必须有值！");

        Validate.notBlank(warehouseTransferProduct.getMainImagePath(),"修改信息时，主图路径不能为空！");
        Validate.notBlank(warehouseTransferProduct.getMainImageName(),"修改信息时，主图名称不能为空！");
        Validate.notBlank(warehouseTransferProduct.getProductCode(),"修改信息时，商品编码不能为空！");
        Validate.notBlank(warehouseTransferProduct.getProductName(),"修改信息时，商品名称不能为空！");
        Validate.notBlank(warehouseTransferProduct.getProductSpecificationCode(),"修改信息时，规格编号不能为空！");
        Validate.notBlank(warehouseTransferProduct.getProductSpecificationName(),"修改信息时，规格名称不能为空！");
        Validate.notBlank(warehouseTransferProduct.getUnitCode(),"修改信息时，单位编号不能为空！");
        Validate.notBlank(warehouseTransferProduct.getUnitName(),"修改信息时，单位名称不能为空！");
        Validate.notNull(warehouseTransferProduct.getQuantity(),"修改信息时，调拨数量不能为空！");

        // Same strict limits as on insert, for example 64 for the specification code allows up to
        // 63 characters.
        Validate.isTrue(
                warehouseTransferProduct.getMainImagePath() == null || warehouseTransferProduct.getMainImagePath().length() < 255,
                "主图路径,在进行修改时填入值超过了限定长度(255)，请检查!"
        );
        Validate.isTrue(
                warehouseTransferProduct.getMainImageName() == null || warehouseTransferProduct.getMainImageName().length() < 255,
                "主图名称,在进行修改时填入值超过了限定长度(255)，请检查!"
        );
        Validate.isTrue(
                warehouseTransferProduct.getProductCode() == null || warehouseTransferProduct.getProductCode().length() < 255,
                "商品编码,在进行修改时填入值超过了限定长度(255)，请检查!"
        );
        Validate.isTrue(
                warehouseTransferProduct.getProductName() == null || warehouseTransferProduct.getProductName().length() < 255,
                "商品名称,在进行修改时填入值超过了限定长度(255)，请检查!"
        );
        Validate.isTrue(
                warehouseTransferProduct.getProductSpecificationCode() == null || warehouseTransferProduct.getProductSpecificationCode().length() < 64,
                "规格编号,在进行修改时填入值超过了限定长度(64)，请检查!"
        );
        Validate.isTrue(
                warehouseTransferProduct.getProductSpecificationName() == null || warehouseTransferProduct.getProductSpecificationName().length() < 128,
                "规格名称,在进行修改时填入值超过了限定长度(128)，请检查!"
        );
        Validate.isTrue(
                warehouseTransferProduct.getBarCode() == null || warehouseTransferProduct.getBarCode().length() < 255,
                "条形码,在进行修改时填入值超过了限定长度(255)，请检查!"
        );
        Validate.isTrue(
                warehouseTransferProduct.getUnitCode() == null || warehouseTransferProduct.getUnitCode().length() < 64,
                "单位编号,在进行修改时填入值超过了限定长度(64)，请检查!"
        );
        Validate.isTrue(
                warehouseTransferProduct.getUnitName() == null || warehouseTransferProduct.getUnitName().length() < 128,
                "单位名称,在进行修改时填入值超过了限定长度(128)，请检查!"
        );
        Validate.isTrue(
                warehouseTransferProduct.getRemark() == null || warehouseTransferProduct.getRemark().length() < 255,
                "备注,在进行修改时填入值超过了限定长度(255)，请检查!"
        );

	}

    /**
     * Lists the lines of one transfer identified by the given key.
     */
    @Override
    public Set<WarehouseTransferProduct> findDetailsByWarehouseTransfer(String warehouseTransfer) {
	    // A null or blank key returns a new empty, modifiable set without a query, so callers
	    // never receive null from this method.
	    if(StringUtils.isBlank(warehouseTransfer)){
	        return Sets.newHashSet();
        }
        return warehouseTransferProductRepository.findDetailsByWarehouseTransfer(warehouseTransfer);
    }

    /**
     * Uses the repository's own detail query rather than findById; a blank id gives null with no
     * query.
     */
    @Override
    public WarehouseTransferProduct findDetailsById(String id) {
        if(StringUtils.isBlank(id)){
            return null;
        }
        return warehouseTransferProductRepository.findDetailsById(id);
    }

    /**
     * Returns null both for a blank id and for an id with no row, so callers cannot tell the two
     * cases apart.
     */
    @Override
    public WarehouseTransferProduct findById(String id) {
        if(StringUtils.isBlank(id)){
            return null;
        }
        return warehouseTransferProductRepository.findById(id).orElse(null);
    }

    /**
     * Deleting is lenient about absence but strict about input.
     */
    @Override
    @Transactional
    public void deleteById(String id) {
        // A null id throws NullPointerException and a blank one throws IllegalArgumentException.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        WarehouseTransferProduct current = this.findById(id);
        // A well-formed id with no matching row is a silent no-op.
        if(current != null){
            warehouseTransferProductRepository.delete(current);
        }
    }

    /**
     * Inserts several lines in one transaction.
     */
    @Override
    @Transactional
    public void batchSave(List<WarehouseTransferProduct> warehouseTransferProducts) {
        // A null list throws NullPointerException and an empty one throws
        // IllegalArgumentException, before any item is examined.
        Validate.notEmpty(warehouseTransferProducts,"批量保存调拨单商品时未获取到数据");
        // All items are validated before any is saved, so one bad item at any position throws and
        // nothing is written; this also nulls each item's id.
        for(WarehouseTransferProduct warehouseTransferProduct : warehouseTransferProducts) {
            this.createValidation(warehouseTransferProduct);
        }
        // A single saveAll call, inside the method's transaction, persists the whole validated
        // list.
        warehouseTransferProductRepository.saveAll(warehouseTransferProducts);
    }
}
