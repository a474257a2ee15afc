/*
 * Stores and reads unloading detail rows through a Spring Data repository and checks their fields
 * before each write. create and update only pass through to createForm and updateForm. Each of
 * those runs a private validation pass before saving. updateForm loads the stored row by id,
 * copies the incoming values onto it and flushes, so callers get the loaded entity back, not their
 * argument. Lookups with a blank key return an empty set or null without querying, and deleteById
 * and batchSave do nothing when there is nothing to delete or save.
 */
package com.torvevio.empower.business.vehicle.service.internal;

import com.torvevio.empower.business.vehicle.entity.VehicleUnloadProduct;
import com.torvevio.empower.business.vehicle.repository.VehicleUnloadProductRepository;
import com.torvevio.empower.business.vehicle.service.VehicleUnloadProductService;
import com.google.common.collect.Sets;

import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 卸车明细服务实现
 *
 */
@Service("VehicleUnloadProductServiceImpl")
public class VehicleUnloadProductServiceImpl implements VehicleUnloadProductService {

    /**
     * Sole persistence dependency; every read and write in this service goes through it.
     */
    @Autowired
    private VehicleUnloadProductRepository vehicleUnloadProductRepository;

    @Override
    @Transactional
    public VehicleUnloadProduct create(VehicleUnloadProduct vehicleUnloadProduct) {
        // Same behaviour as createForm, including its validation and transaction.
        return createForm(vehicleUnloadProduct);
    }

    @Override
    @Transactional
    public VehicleUnloadProduct createForm(VehicleUnloadProduct vehicleUnloadProduct) {
        createValidation(vehicleUnloadProduct);

        // The value returned by save is discarded; the method hands back the argument object
        // itself.
        vehicleUnloadProductRepository.save(vehicleUnloadProduct);

        return vehicleUnloadProduct;
    }

    private void createValidation(VehicleUnloadProduct vehicleUnloadProduct) {
        Validate.notNull(vehicleUnloadProduct, "进行当前操作时，信息对象必须传入!!");
        // A new row must arrive without a key; any non-blank id throws IllegalArgumentException.
        Validate.isTrue(StringUtils.isBlank(vehicleUnloadProduct.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // Turns an empty or whitespace-only id into null so that string is not stored as the key.
        vehicleUnloadProduct.setId(null);
        Validate.notBlank(vehicleUnloadProduct.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(vehicleUnloadProduct.getProductCode(), "添加信息时，商品编码不能为空！");
        Validate.notBlank(vehicleUnloadProduct.getProductName(), "添加信息时，商品名称不能为空！");
        Validate.notBlank(vehicleUnloadProduct.getProductSpecificationCode(), "添加信息时，规格编号不能为空！");
        Validate.notBlank(vehicleUnloadProduct.getProductSpecificationName(), "添加信息时，规格名称不能为空！");
        Validate.notBlank(vehicleUnloadProduct.getUnitCode(), "添加信息时，单位编号不能为空！");
        Validate.notBlank(vehicleUnloadProduct.getUnitName(), "添加信息时，单位名称不能为空！");
        // Numeric fields only need to be non-null; zero or negative values pass.
        Validate.notNull(vehicleUnloadProduct.getQuantity(), "添加信息时，卸货数量不能为空！");
        Validate.notNull(vehicleUnloadProduct.getPurchasePrice(), "添加信息时，参考采购价，千位数代表.000不能为空！");
        Validate.notNull(vehicleUnloadProduct.getSubtotalAmount(), "添加信息时，小计金额，千位数代表.000不能为空！");
        // Limits use strict less-than, so the real maximum is one below the number in the message:
        // a 254-character tenant code passes, 255 fails.
        Validate.isTrue(vehicleUnloadProduct.getTenantCode() == null || vehicleUnloadProduct.getTenantCode().length() < 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleUnloadProduct.getProductCode() == null || vehicleUnloadProduct.getProductCode().length() < 255, "商品编码,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleUnloadProduct.getProductName() == null || vehicleUnloadProduct.getProductName().length() < 255, "商品名称,在进行添加时填入值超过了限定长度(255)，请检查!");
        // Relative path, file name and bar code are never required, so the null branch is what
        // lets them be absent; for required fields that branch never applies, because notBlank
        // already rejected null.
        Validate.isTrue(vehicleUnloadProduct.getRelativePath() == null || vehicleUnloadProduct.getRelativePath().length() < 255, "相对路径,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleUnloadProduct.getFileName() == null || vehicleUnloadProduct.getFileName().length() < 255, "文件名,在进行添加时填入值超过了限定长度(255)，请检查!");
        // Code-style fields allow at most 63 characters and name-style fields at most 127, which
        // is tighter than the 254 allowed for tenant and product fields.
        Validate.isTrue(vehicleUnloadProduct.getProductSpecificationCode() == null || vehicleUnloadProduct.getProductSpecificationCode().length() < 64, "规格编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleUnloadProduct.getProductSpecificationName() == null || vehicleUnloadProduct.getProductSpecificationName().length() < 128, "规格名称,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(vehicleUnloadProduct.getUnitCode() == null || vehicleUnloadProduct.getUnitCode().length() < 64, "单位编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleUnloadProduct.getUnitName() == null || vehicleUnloadProduct.getUnitName().length() < 128, "单位名称,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(vehicleUnloadProduct.getBarCode() == null || vehicleUnloadProduct.getBarCode().length() < 255, "条形码,在进行添加时填入值超过了限定长度(255)，请检查!");
    }

    @Override
    @Transactional
    public VehicleUnloadProduct update(VehicleUnloadProduct vehicleUnloadProduct) {
        // Same behaviour as updateForm.
        return updateForm(vehicleUnloadProduct);
    }

    @Override
    @Transactional
    public VehicleUnloadProduct updateForm(VehicleUnloadProduct vehicleUnloadProduct) {
        // Validation happens before the lookup, so a malformed request fails without a database
        // read.
        updateValidation(vehicleUnloadProduct);

        String currentId = vehicleUnloadProduct.getId();
        // An id with no stored row becomes null here, and the next line turns that into a
        // NullPointerException carrying the message.
        VehicleUnloadProduct currentVehicleUnloadProduct = vehicleUnloadProductRepository.findById(currentId).orElse(null);
        currentVehicleUnloadProduct = Validate.notNull(currentVehicleUnloadProduct, "未发现指定的原始模型对象信");
        // Every field is overwritten, including optional ones, so a null relative path, file name
        // or bar code in the request clears the stored value.
        currentVehicleUnloadProduct.setTenantCode(vehicleUnloadProduct.getTenantCode());
        currentVehicleUnloadProduct.setProductCode(vehicleUnloadProduct.getProductCode());
        currentVehicleUnloadProduct.setProductName(vehicleUnloadProduct.getProductName());
        currentVehicleUnloadProduct.setRelativePath(vehicleUnloadProduct.getRelativePath());
        currentVehicleUnloadProduct.setFileName(vehicleUnloadProduct.getFileName());
        currentVehicleUnloadProduct.setProductSpecificationCode(vehicleUnloadProduct.getProductSpecificationCode());
        currentVehicleUnloadProduct.setProductSpecificationName(vehicleUnloadProduct.getProductSpecificationName());
        currentVehicleUnloadProduct.setUnitCode(vehicleUnloadProduct.getUnitCode());
        currentVehicleUnloadProduct.setUnitName(vehicleUnloadProduct.getUnitName());
        currentVehicleUnloadProduct.setBarCode(vehicleUnloadProduct.getBarCode());
        currentVehicleUnloadProduct.setQuantity(vehicleUnloadProduct.getQuantity());
        currentVehicleUnloadProduct.setPurchasePrice(vehicleUnloadProduct.getPurchasePrice());
        currentVehicleUnloadProduct.setSubtotalAmount(vehicleUnloadProduct.getSubtotalAmount());
        // The parent link is copied without any check, so whatever the caller sends, null
        // included, is written.
        currentVehicleUnloadProduct.setVehicleUnload(vehicleUnloadProduct.getVehicleUnload());
        // Flushing sends the update to the database inside this call, so length or constraint
        // errors raise here instead of at commit.
        vehicleUnloadProductRepository.saveAndFlush(currentVehicleUnloadProduct);

        // The loaded and now modified entity is returned, so the caller's argument is not updated
        // by this method.
        return currentVehicleUnloadProduct;
    }

    private void updateValidation(VehicleUnloadProduct vehicleUnloadProduct) {
        // Unlike create, an update requires an existing key, and this is checked before any field
        // rule.
        Validate.isTrue(!StringUtils.isBlank(vehicleUnloadProduct.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(vehicleUnloadProduct.getTenantCode(), "修改信息时，租户编号不能为空！");
        Validate.notBlank(vehicleUnloadProduct.getProductCode(), "修改信息时，商品编码不能为空！");
        Validate.notBlank(vehicleUnloadProduct.getProductName(), "修改信息时，商品名称不能为空！");
        Validate.notBlank(vehicleUnloadProduct.getProductSpecificationCode(), "修改信息时，规格编号不能为空！");
        Validate.notBlank(vehicleUnloadProduct.getProductSpecificationName(), "修改信息时，规格名称不能为空！");
        Validate.notBlank(vehicleUnloadProduct.getUnitCode(), "修改信息时，单位编号不能为空！");
        Validate.notBlank(vehicleUnloadProduct.getUnitName(), "修改信息时，单位名称不能为空！");
        Validate.notNull(vehicleUnloadProduct.getQuantity(), "修改信息时，卸货数量不能为空！");
        Validate.notNull(vehicleUnloadProduct.getPurchasePrice(), "修改信息时，参考采购价，千位数代表.000不能为空！");
        Validate.notNull(vehicleUnloadProduct.getSubtotalAmount(), "修改信息时，小计金额，千位数代表.000不能为空！");
        // The length limits match createValidation exactly; change both methods together to keep
        // create and update consistent.
        Validate.isTrue(vehicleUnloadProduct.getTenantCode() == null || vehicleUnloadProduct.getTenantCode().length() < 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleUnloadProduct.getProductCode() == null || vehicleUnloadProduct.getProductCode().length() < 255, "商品编码,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleUnloadProduct.getProductName() == null || vehicleUnloadProduct.getProductName().length() < 255, "商品名称,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleUnloadProduct.getRelativePath() == null || vehicleUnloadProduct.getRelativePath().length() < 255, "相对路径,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleUnloadProduct.getFileName() == null || vehicleUnloadProduct.getFileName().length() < 255, "文件名,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleUnloadProduct.getProductSpecificationCode() == null || vehicleUnloadProduct.getProductSpecificationCode().length() < 64, "规格编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleUnloadProduct.getProductSpecificationName() == null || vehicleUnloadProduct.getProductSpecificationName().length() < 128, "规格名称,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(vehicleUnloadProduct.getUnitCode() == null || vehicleUnloadProduct.getUnitCode().length() < 64, "单位编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleUnloadProduct.getUnitName() == null || vehicleUnloadProduct.getUnitName().length() < 128, "单位名称,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(vehicleUnloadProduct.getBarCode() == null || vehicleUnloadProduct.getBarCode().length() < 255, "条形码,在进行修改时填入值超过了限定长度(255)，请检查!");
    }

    @Override
    public Set<VehicleUnloadProduct> findDetailsByVehicleUnload(String vehicleUnload) {
        // A blank parent key short-circuits to a new, mutable empty set, so callers never receive
        // null from this method.
        if (StringUtils.isBlank(vehicleUnload)) {
            return Sets.newHashSet();
        }
        return this.vehicleUnloadProductRepository.findDetailsByVehicleUnload(vehicleUnload);
    }

    @Override
    public VehicleUnloadProduct findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            // A blank id returns null instead of an error; callers must handle null both here and
            // when no row matches.
            return null;
        }
        // The query itself is defined on the repository; this method only guards against a blank
        // id.
        return this.vehicleUnloadProductRepository.findDetailsById(id);
    }

    @Override
    public VehicleUnloadProduct findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        // Missing rows become null instead of an empty Optional.
        return this.vehicleUnloadProductRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        // Unlike findById, a blank id here is an error and throws instead of returning quietly.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        VehicleUnloadProduct current = findById(id);
        // Deleting an id that is already gone does nothing, so repeating the call is harmless.
        if (current != null) {
            this.vehicleUnloadProductRepository.delete(current);
        }
    }

    @Override
    @Transactional
    public void batchSave(Set<VehicleUnloadProduct> products) {
        // A null or empty set skips the repository call; items are saved as given, without the
        // per-field checks that createForm applies.
        if (!CollectionUtils.isEmpty(products)) {
            this.vehicleUnloadProductRepository.saveAll(products);
        }
    }


}
