/*
 * Validates and stores inventory-count line items, each holding a product's stock level, counted
 * quantity, difference quantity and difference type (1 surplus, 2 loss), through one repository.
 * create and update pass through to createForm and updateForm, which run the matching validation
 * before touching storage. updateForm loads the stored row by id, copies the editable fields onto
 * it and flushes it at once. The lookups answer a blank key with an empty set or null without
 * querying, deleteById ignores unknown ids, and batchSave checks every item before saving any of
 * them.
 */
package com.torvevio.empower.business.warehouse.service.internal;

import com.torvevio.empower.business.warehouse.entity.WarehouseInventoryProduct;
import com.torvevio.empower.business.warehouse.repository.WarehouseInventoryProductRepository;
import com.torvevio.empower.business.warehouse.service.WarehouseInventoryProductService;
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
 * Registered under an explicit bean name so callers can select this implementation by that name.
 */
@Service("WarehouseInventoryProductServiceImpl")
public class WarehouseInventoryProductServiceImpl implements WarehouseInventoryProductService {

    /**
     * Sole persistence gateway; every read, write and delete in this class goes through it.
     */
    @Autowired
    private WarehouseInventoryProductRepository warehouseInventoryProductRepository;

    @Override
    @Transactional
    public WarehouseInventoryProduct create(WarehouseInventoryProduct warehouseInventoryProduct) {
        // Called through this, so createForm runs inside create's transaction rather than starting
        // its own.
        return createForm(warehouseInventoryProduct);
    }

    @Override
    @Transactional
    public WarehouseInventoryProduct createForm(WarehouseInventoryProduct warehouseInventoryProduct) {
        // Validation throws before any write, so an invalid item never reaches the repository.
        this.createValidation(warehouseInventoryProduct);
        warehouseInventoryProductRepository.save(warehouseInventoryProduct);
        // Returns the argument itself, not the value returned by save.
        return warehouseInventoryProduct;
    }

    private void createValidation(WarehouseInventoryProduct warehouseInventoryProduct) {
        // Validate.notNull throws NullPointerException with this message when the item is null.
        Validate.notNull(warehouseInventoryProduct, "进行当前操作时，信息对象必须传入!!");
        // An id that is present but blank, such as "" or "  ", passes this check.
        Validate.isTrue(StringUtils.isBlank(warehouseInventoryProduct.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // That blank id is replaced with null so it is not stored as the key.
        warehouseInventoryProduct.setId(null);
        // Required text fields must be non-null and non-whitespace; barcode, remark and unit price
        // are not required here.
        Validate.notBlank(warehouseInventoryProduct.getMainImagePath(), "添加信息时，主图路径不能为空！");
        Validate.notBlank(warehouseInventoryProduct.getMainImageName(), "添加信息时，主图名称不能为空！");
        Validate.notBlank(warehouseInventoryProduct.getProductCode(), "添加信息时，商品编码不能为空！");
        Validate.notBlank(warehouseInventoryProduct.getProductName(), "添加信息时，商品名称不能为空！");
        Validate.notBlank(warehouseInventoryProduct.getProductSpecificationCode(), "添加信息时，规格编号不能为空！");
        Validate.notBlank(warehouseInventoryProduct.getProductSpecificationName(), "添加信息时，规格名称不能为空！");
        Validate.notBlank(warehouseInventoryProduct.getUnitCode(), "添加信息时，单位编号不能为空！");
        Validate.notBlank(warehouseInventoryProduct.getUnitName(), "添加信息时，单位名称不能为空！");
        // The four numeric count fields are only checked for null; their values and signs are not
        // compared with each other.
        Validate.notNull(warehouseInventoryProduct.getInventory(), "添加信息时，库存量不能为空！");
        Validate.notNull(warehouseInventoryProduct.getQuantity(), "添加信息时，盘点数量不能为空！");
        Validate.notNull(warehouseInventoryProduct.getDifferenceQuantity(), "添加信息时，差异数量不能为空！");
        Validate.notNull(warehouseInventoryProduct.getDifferenceType(), "添加信息时，差异类型 1盘盈 2盘亏不能为空！");
        // The comparison is strict, so 255 characters fails and 254 is the longest accepted value;
        // the null branch matters only for the optional barcode and remark.
        Validate.isTrue(warehouseInventoryProduct.getMainImagePath() == null || warehouseInventoryProduct.getMainImagePath().length() < 255, 
                "主图路径,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseInventoryProduct.getMainImageName() == null || warehouseInventoryProduct.getMainImageName().length() < 255, 
                "主图名称,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseInventoryProduct.getProductCode() == null || warehouseInventoryProduct.getProductCode().length() < 255, 
                "商品编码,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseInventoryProduct.getProductName() == null || warehouseInventoryProduct.getProductName().length() < 255, 
                "商品名称,在进行添加时填入值超过了限定长度(255)，请检查!");
        // The specification code allows at most 63 characters and the specification name at most
        // 127, following the same strict comparison.
        Validate.isTrue(warehouseInventoryProduct.getProductSpecificationCode() == null || warehouseInventoryProduct.getProductSpecificationCode().length() < 64, 
                "规格编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseInventoryProduct.getProductSpecificationName() == null || warehouseInventoryProduct.getProductSpecificationName().length() < 128, 
                "规格名称,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(warehouseInventoryProduct.getBarCode() == null || warehouseInventoryProduct.getBarCode().length() < 255, 
                "条形码,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseInventoryProduct.getUnitCode() == null || warehouseInventoryProduct.getUnitCode().length() < 64, 
                "单位编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseInventoryProduct.getUnitName() == null || warehouseInventoryProduct.getUnitName().length() < 128, 
                "单位名称,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(warehouseInventoryProduct.getRemark() == null || warehouseInventoryProduct.getRemark().length() < 255, 
                "备注,在进行添加时填入值超过了限定长度(255)，请检查!");
    }

    @Override
    @Transactional
    public WarehouseInventoryProduct update(WarehouseInventoryProduct warehouseInventoryProduct) {
        // Delegates so update and updateForm share one path and one transaction.
        return updateForm(warehouseInventoryProduct);
    }

    @Override
    @Transactional
    public WarehouseInventoryProduct updateForm(WarehouseInventoryProduct warehouseInventoryProduct) {
        // Validation runs first, so a blank id fails here before any lookup is attempted.
        this.updateValidation(warehouseInventoryProduct);
        String currentId = warehouseInventoryProduct.getId();
        Optional<WarehouseInventoryProduct> op_currentWarehouseInventoryProduct = warehouseInventoryProductRepository.findById(currentId);
        WarehouseInventoryProduct currentWarehouseInventoryProduct = op_currentWarehouseInventoryProduct.orElse(null);
        // An id with no stored row raises NullPointerException with this message instead of
        // creating a new record.
        currentWarehouseInventoryProduct = Validate.notNull(currentWarehouseInventoryProduct, "未发现指定的原始模型对象信");
        // Copies each editable field from the input, including nulls, so an omitted barcode,
        // remark, unit price or warehouse inventory clears the stored value.
        currentWarehouseInventoryProduct.setMainImagePath(warehouseInventoryProduct.getMainImagePath());
        currentWarehouseInventoryProduct.setMainImageName(warehouseInventoryProduct.getMainImageName());
        currentWarehouseInventoryProduct.setProductCode(warehouseInventoryProduct.getProductCode());
        currentWarehouseInventoryProduct.setProductName(warehouseInventoryProduct.getProductName());
        currentWarehouseInventoryProduct.setProductSpecificationCode(warehouseInventoryProduct.getProductSpecificationCode());
        currentWarehouseInventoryProduct.setProductSpecificationName(warehouseInventoryProduct.getProductSpecificationName());
        currentWarehouseInventoryProduct.setBarCode(warehouseInventoryProduct.getBarCode());
        currentWarehouseInventoryProduct.setUnitCode(warehouseInventoryProduct.getUnitCode());
        currentWarehouseInventoryProduct.setUnitName(warehouseInventoryProduct.getUnitName());
        currentWarehouseInventoryProduct.setUnitPrice(warehouseInventoryProduct.getUnitPrice());
        currentWarehouseInventoryProduct.setInventory(warehouseInventoryProduct.getInventory());
        currentWarehouseInventoryProduct.setQuantity(warehouseInventoryProduct.getQuantity());
        currentWarehouseInventoryProduct.setDifferenceQuantity(warehouseInventoryProduct.getDifferenceQuantity());
        currentWarehouseInventoryProduct.setDifferenceType(warehouseInventoryProduct.getDifferenceType());
        currentWarehouseInventoryProduct.setRemark(warehouseInventoryProduct.getRemark());
        // The parent count link is replaced too, so an item can be moved to another count by an
        // update.
        currentWarehouseInventoryProduct.setWarehouseInventory(warehouseInventoryProduct.getWarehouseInventory());
        // Flushing pushes the change to the database inside this call, so constraint failures
        // surface here rather than at commit.
        warehouseInventoryProductRepository.saveAndFlush(currentWarehouseInventoryProduct);
        // Returns the managed stored instance, not the argument.
        return currentWarehouseInventoryProduct;
    }

    private void updateValidation(WarehouseInventoryProduct warehouseInventoryProduct) {
        // Unlike create, the object itself is not null-checked first; a null argument fails on
        // getId with a NullPointerException.
        Validate.isTrue(!StringUtils.isBlank(warehouseInventoryProduct.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        // The required fields match createValidation, so a record that could be created can also
        // be updated with the same values.
        Validate.notBlank(warehouseInventoryProduct.getMainImagePath(), "修改信息时，主图路径不能为空！");
        Validate.notBlank(warehouseInventoryProduct.getMainImageName(), "修改信息时，主图名称不能为空！");
        Validate.notBlank(warehouseInventoryProduct.getProductCode(), "修改信息时，商品编码不能为空！");
        Validate.notBlank(warehouseInventoryProduct.getProductName(), "修改信息时，商品名称不能为空！");
        Validate.notBlank(warehouseInventoryProduct.getProductSpecificationCode(), "修改信息时，规格编号不能为空！");
        Validate.notBlank(warehouseInventoryProduct.getProductSpecificationName(), "修改信息时，规格名称不能为空！");
        Validate.notBlank(warehouseInventoryProduct.getUnitCode(), "修改信息时，单位编号不能为空！");
        Validate.notBlank(warehouseInventoryProduct.getUnitName(), "修改信息时，单位名称不能为空！");
        Validate.notNull(warehouseInventoryProduct.getInventory(), "修改信息时，库存量不能为空！");
        Validate.notNull(warehouseInventoryProduct.getQuantity(), "修改信息时，盘点数量不能为空！");
        Validate.notNull(warehouseInventoryProduct.getDifferenceQuantity(), "修改信息时，差异数量不能为空！");
        Validate.notNull(warehouseInventoryProduct.getDifferenceType(), "修改信息时，差异类型 1盘盈 2盘亏不能为空！");
        // Same strict limits as on create: a value must be shorter than the number shown in its
        // message.
        Validate.isTrue(warehouseInventoryProduct.getMainImagePath() == null || warehouseInventoryProduct.getMainImagePath().length() < 255, 
                "主图路径,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseInventoryProduct.getMainImageName() == null || warehouseInventoryProduct.getMainImageName().length() < 255, 
                "主图名称,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseInventoryProduct.getProductCode() == null || warehouseInventoryProduct.getProductCode().length() < 255, 
                "商品编码,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseInventoryProduct.getProductName() == null || warehouseInventoryProduct.getProductName().length() < 255, 
                "商品名称,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseInventoryProduct.getProductSpecificationCode() == null || warehouseInventoryProduct.getProductSpecificationCode().length() < 64, 
                "规格编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseInventoryProduct.getProductSpecificationName() == null || warehouseInventoryProduct.getProductSpecificationName().length() < 128, 
                "规格名称,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(warehouseInventoryProduct.getBarCode() == null || warehouseInventoryProduct.getBarCode().length() < 255, 
                "条形码,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseInventoryProduct.getUnitCode() == null || warehouseInventoryProduct.getUnitCode().length() < 64, 
                "单位编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseInventoryProduct.getUnitName() == null || warehouseInventoryProduct.getUnitName().length() < 128, 
                "单位名称,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(warehouseInventoryProduct.getRemark() == null || warehouseInventoryProduct.getRemark().length() < 255, 
                "备注,在进行修改时填入值超过了限定长度(255)，请检查!");
    }

    @Override
    public Set<WarehouseInventoryProduct> findDetailsByWarehouseInventory(String warehouseInventory) {
        // A blank parent key returns a new empty mutable set without querying, so callers can
        // iterate without a null check.
        if(StringUtils.isBlank(warehouseInventory)) {
            return Sets.newHashSet();
        }
        return warehouseInventoryProductRepository.findDetailsByWarehouseInventory(warehouseInventory);
    }

    @Override
    public WarehouseInventoryProduct findDetailsById(String id) {
        // Blank ids yield null rather than an exception, which callers must handle.
        if(StringUtils.isBlank(id)) {
            return null;
        }
        return warehouseInventoryProductRepository.findDetailsById(id);
    }

    @Override
    public WarehouseInventoryProduct findById(String id) {
        if(StringUtils.isBlank(id)) {
            return null;
        }
        // Converts the repository's Optional to null when no row exists, matching
        // findDetailsById's contract.
        return warehouseInventoryProductRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        // A blank id is rejected, but an unknown id is not an error.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        // Loads first so that deleting a missing row is a silent no-op instead of a repository
        // failure.
        WarehouseInventoryProduct current = this.findById(id);
        if(current != null) {
            warehouseInventoryProductRepository.delete(current);
        }
    }

    @Override
    @Transactional
    public void batchSave(List<WarehouseInventoryProduct> warehouseInventoryProducts) {
        // Rejects both a null list and an empty list before any validation.
        Validate.notEmpty(warehouseInventoryProducts, "批量保存盘点商品时未获取到数据");
        // Every item is validated before saving; the first invalid one aborts the batch with
        // nothing written, and each blank id is nulled along the way.
        for (WarehouseInventoryProduct warehouseInventoryProduct : warehouseInventoryProducts) {
            this.createValidation(warehouseInventoryProduct);
        }
        // All items are saved in one call within this method's transaction.
        warehouseInventoryProductRepository.saveAll(warehouseInventoryProducts);
    }
}
