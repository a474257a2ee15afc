/*
 * Stores, checks and queries the product lines loaded onto a vehicle task, with each row tied to a
 * tenant code. On create, the tenant, account and timestamps are filled in before a field-by-field
 * check and save. On update, the stored row is reloaded for the caller's tenant and the editable
 * fields are copied onto it. Every read, delete and bulk update either passes
 * TenantUtils.getTenantCode() to the repository or filters the loaded row by it, so a row of
 * another tenant behaves as if it did not exist. batchSave sends each item to create or update by
 * whether its id is null, and updateRemainingQuantityByVehicleTaskCode lowers the stock left on
 * one task line.
 */
package com.torvevio.empower.business.sales.service.internal.vehicle;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleDistributionProduct;
import com.torvevio.empower.business.sales.repository.vehicle.VehicleDistributionProductRepository;
import com.torvevio.empower.business.sales.service.vehicle.VehicleDistributionProductService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 出车任务配送商品服务实现
 * @Title: VehicleDistributionProductServiceImpl 
 * @Package com.torvevio.empower.business.sales.service.internal.vehicle 
 */
@Service("VehicleDistributionProductServiceImpl")
public class VehicleDistributionProductServiceImpl implements VehicleDistributionProductService {

    /**
     * The only data access point here; each query below either passes the current tenant code to
     * it or compares the tenant code of what it returns.
     */
    @Autowired
    private VehicleDistributionProductRepository vehicleDistributionProductRepository;

    /**
     * Gives the same result as createForm. The call goes straight to this instance rather than
     * through the Spring proxy, so createForm runs inside the transaction opened for this method,
     * not one of its own.
     */
    @Override
    @Transactional
    public VehicleDistributionProduct create(VehicleDistributionProduct vehicleDistributionProduct) {
        return createForm(vehicleDistributionProduct);
    }

    /**
     * Fills defaults, checks and saves a new row, and returns the very instance it was given
     * rather than the return value of save. Tenant and creator are filled only when empty, so a
     * tenant or account the caller supplies is kept; both timestamps are always overwritten with
     * the current time.
     */
    @Override
    @Transactional
    public VehicleDistributionProduct createForm(VehicleDistributionProduct vehicleDistributionProduct) {
        if (StringUtils.isEmpty(vehicleDistributionProduct.getTenantCode())) {
            vehicleDistributionProduct.setTenantCode(TenantUtils.getTenantCode());
        }
        // The modify account is set only in this branch, so a caller that supplies its own create
        // account keeps whatever modify account it passed, including null.
        if (StringUtils.isEmpty(vehicleDistributionProduct.getCreateAccount())) {
            vehicleDistributionProduct.setCreateAccount(SecurityUtils.getUserAccount());
            vehicleDistributionProduct.setModifyAccount(SecurityUtils.getUserAccount());
        }
        // One Date object feeds both fields, so a new row has equal create and modify times.
        Date now = new Date();
        vehicleDistributionProduct.setCreateTime(now);
        vehicleDistributionProduct.setModifyTime(now);

        // Runs after the defaults, so an empty tenant code has already been replaced by the
        // context tenant by the time notBlank checks it.
        this.createValidation(vehicleDistributionProduct);

        vehicleDistributionProductRepository.save(vehicleDistributionProduct);
        return vehicleDistributionProduct;
    }

    /**
     * Throws IllegalArgumentException from Validate at the first rule that fails, so only one
     * problem is reported per call. Required text fields must be non-blank and the four numbers
     * non-null. Transfer order code, bar code and the extension fields are optional and are only
     * length-checked. Each length check uses a strict less-than, so a limit of 255 admits at most
     * 254 characters; for example, a vehicle code of exactly 64 characters fails the check bounded
     * by 64.
     */
    private void createValidation(VehicleDistributionProduct vehicleDistributionProduct) {
        Validate.notNull(vehicleDistributionProduct, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(vehicleDistributionProduct.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // The id has just passed the blank check, so it is null, empty or whitespace; forcing it
        // to null makes save see the entity as having no key.
        vehicleDistributionProduct.setId(null);
        Validate.notBlank(vehicleDistributionProduct.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(vehicleDistributionProduct.getVehicleTaskCode(), "添加信息时，出车任务编号不能为空！");
        Validate.notBlank(vehicleDistributionProduct.getVehicleCode(), "添加信息时，车辆编码不能为空！");
        Validate.notBlank(vehicleDistributionProduct.getProductCode(), "添加信息时，商品编码不能为空！");
        Validate.notBlank(vehicleDistributionProduct.getProductName(), "添加信息时，商品名称不能为空！");
        Validate.notBlank(vehicleDistributionProduct.getRelativePath(), "添加信息时，相对路径不能为空！");
        Validate.notBlank(vehicleDistributionProduct.getFileName(), "添加信息时，文件名不能为空！");
        Validate.notBlank(vehicleDistributionProduct.getProductSpecificationCode(), "添加信息时，规格编号不能为空！");
        Validate.notBlank(vehicleDistributionProduct.getProductSpecificationName(), "添加信息时，规格名称不能为空！");
        Validate.notBlank(vehicleDistributionProduct.getUnitCode(), "添加信息时，单位编号不能为空！");
        Validate.notBlank(vehicleDistributionProduct.getUnitName(), "添加信息时，单位名称不能为空！");
        // Only presence is checked for these numbers: zero or negative quantities and prices pass,
        // and the subtotal is not compared with quantity times price.
        Validate.notNull(vehicleDistributionProduct.getQuantity(), "添加信息时，数量不能为空！");
        Validate.notNull(vehicleDistributionProduct.getRemainingQuantity(), "添加信息时，剩余数量不能为空！");
        Validate.notNull(vehicleDistributionProduct.getPurchasePrice(), "添加信息时，参考采购价，千位数代表.000不能为空！");
        Validate.notNull(vehicleDistributionProduct.getSubtotalAmount(), "添加信息时，小计金额，千位数代表.000不能为空！");
        // Null passes every length check below; only the notBlank and notNull rules above reject a
        // missing value.
        Validate.isTrue(vehicleDistributionProduct.getExtend1() == null || vehicleDistributionProduct.getExtend1().length() < 255, "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getExtend2() == null || vehicleDistributionProduct.getExtend2().length() < 255, "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getExtend3() == null || vehicleDistributionProduct.getExtend3().length() < 255, "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getExtend4() == null || vehicleDistributionProduct.getExtend4().length() < 255, "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getExtend5() == null || vehicleDistributionProduct.getExtend5().length() < 255, "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getExtend6() == null || vehicleDistributionProduct.getExtend6().length() < 255, "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getExtend7() == null || vehicleDistributionProduct.getExtend7().length() < 255, "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getTenantCode() == null || vehicleDistributionProduct.getTenantCode().length() < 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getVehicleTaskCode() == null || vehicleDistributionProduct.getVehicleTaskCode().length() < 64, "出车任务编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getTransferOrderCode() == null || vehicleDistributionProduct.getTransferOrderCode().length() < 64, "调拨单编码（单据编码）,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getVehicleCode() == null || vehicleDistributionProduct.getVehicleCode().length() < 64, "车辆编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getProductCode() == null || vehicleDistributionProduct.getProductCode().length() < 255, "商品编码,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getProductName() == null || vehicleDistributionProduct.getProductName().length() < 255, "商品名称,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getRelativePath() == null || vehicleDistributionProduct.getRelativePath().length() < 255, "相对路径,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getFileName() == null || vehicleDistributionProduct.getFileName().length() < 255, "文件名,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getProductSpecificationCode() == null || vehicleDistributionProduct.getProductSpecificationCode().length() < 64, "规格编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getProductSpecificationName() == null || vehicleDistributionProduct.getProductSpecificationName().length() < 128, "规格名称,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getUnitCode() == null || vehicleDistributionProduct.getUnitCode().length() < 64, "单位编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getUnitName() == null || vehicleDistributionProduct.getUnitName().length() < 128, "单位名称,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getBarCode() == null || vehicleDistributionProduct.getBarCode().length() < 255, "条形码,在进行添加时填入值超过了限定长度(255)，请检查!");

    }

    /**
     * Gives the same result as updateForm and, like create, runs it within this method's own
     * transaction through a direct self-call.
     */
    @Override
    @Transactional
    public VehicleDistributionProduct update(VehicleDistributionProduct vehicleDistributionProduct) {
        return updateForm(vehicleDistributionProduct);
    }

    /**
     * Checks the input, reloads the stored row for the current tenant, copies the editable fields
     * onto it and flushes. Id, tenant code, create account and create time are never copied, so
     * they keep their stored values; the input tenant code must be non-blank but is not compared
     * with anything.
     */
    @Override
    @Transactional
    public VehicleDistributionProduct updateForm(VehicleDistributionProduct vehicleDistributionProduct) {
        //验证当前传递对象的正确性
        this.updateValidation(vehicleDistributionProduct);
        //获取到需要被更新的对象
        String currentId = vehicleDistributionProduct.getId();
        // Looks up by id and then filters by tenant, so a row belonging to another tenant raises
        // the same not-found error as an id that does not exist.
        Optional<VehicleDistributionProduct> op_currentVehicleProduct = vehicleDistributionProductRepository.findById(currentId);
        VehicleDistributionProduct currentVehicleDistributionProduct = op_currentVehicleProduct
                .filter(item -> StringUtils.equals(item.getTenantCode(), TenantUtils.getTenantCode())).orElse(null);
        // Validate.notNull returns its argument when it is non-null, which is why the result is
        // assigned back.
        currentVehicleDistributionProduct = Validate.notNull(currentVehicleDistributionProduct, "未发现指定的原始模型对象信");
        Date now = new Date();
        currentVehicleDistributionProduct.setModifyAccount(SecurityUtils.getUserAccount());
        currentVehicleDistributionProduct.setModifyTime(now);
        // Values are copied as given, including null, so an extension field left null in the input
        // clears the stored value.
        currentVehicleDistributionProduct.setExtend1(vehicleDistributionProduct.getExtend1());
        currentVehicleDistributionProduct.setExtend2(vehicleDistributionProduct.getExtend2());
        currentVehicleDistributionProduct.setExtend3(vehicleDistributionProduct.getExtend3());
        currentVehicleDistributionProduct.setExtend4(vehicleDistributionProduct.getExtend4());
        currentVehicleDistributionProduct.setExtend5(vehicleDistributionProduct.getExtend5());
        currentVehicleDistributionProduct.setExtend6(vehicleDistributionProduct.getExtend6());
        currentVehicleDistributionProduct.setExtend7(vehicleDistributionProduct.getExtend7());
        currentVehicleDistributionProduct.setExtend8(vehicleDistributionProduct.getExtend8());
        currentVehicleDistributionProduct.setExtend9(vehicleDistributionProduct.getExtend9());
        currentVehicleDistributionProduct.setExtend10(vehicleDistributionProduct.getExtend10());
        currentVehicleDistributionProduct.setExtend11(vehicleDistributionProduct.getExtend11());

        // Task, vehicle and product codes can all be changed here; nothing checks that they still
        // match the row's original task.
        currentVehicleDistributionProduct.setVehicleTaskCode(vehicleDistributionProduct.getVehicleTaskCode());
        currentVehicleDistributionProduct.setTransferOrderCode(vehicleDistributionProduct.getTransferOrderCode());
        currentVehicleDistributionProduct.setVehicleCode(vehicleDistributionProduct.getVehicleCode());
        currentVehicleDistributionProduct.setProductCode(vehicleDistributionProduct.getProductCode());
        currentVehicleDistributionProduct.setProductName(vehicleDistributionProduct.getProductName());
        currentVehicleDistributionProduct.setRelativePath(vehicleDistributionProduct.getRelativePath());
        currentVehicleDistributionProduct.setFileName(vehicleDistributionProduct.getFileName());
        currentVehicleDistributionProduct.setProductSpecificationCode(vehicleDistributionProduct.getProductSpecificationCode());
        currentVehicleDistributionProduct.setProductSpecificationName(vehicleDistributionProduct.getProductSpecificationName());
        currentVehicleDistributionProduct.setUnitCode(vehicleDistributionProduct.getUnitCode());
        currentVehicleDistributionProduct.setUnitName(vehicleDistributionProduct.getUnitName());
        currentVehicleDistributionProduct.setBarCode(vehicleDistributionProduct.getBarCode());
        currentVehicleDistributionProduct.setQuantity(vehicleDistributionProduct.getQuantity());
        currentVehicleDistributionProduct.setRemainingQuantity(vehicleDistributionProduct.getRemainingQuantity());
        currentVehicleDistributionProduct.setPurchasePrice(vehicleDistributionProduct.getPurchasePrice());
        currentVehicleDistributionProduct.setSubtotalAmount(vehicleDistributionProduct.getSubtotalAmount());

        // saveAndFlush writes at once, so database errors such as column limits surface inside
        // this call rather than at commit.
        vehicleDistributionProductRepository.saveAndFlush(currentVehicleDistributionProduct);

        return currentVehicleDistributionProduct;
    }

    /**
     * Same required fields and length limits as createValidation, with the opposite rule for the
     * id: an update must name a non-blank id. A whitespace-only id passes isBlank as blank and is
     * rejected here.
     */
    private void updateValidation(VehicleDistributionProduct vehicleDistributionProduct) {
        Validate.isTrue(!StringUtils.isBlank(vehicleDistributionProduct.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(vehicleDistributionProduct.getTenantCode(), "修改信息时，租户编号不能为空！");
        Validate.notBlank(vehicleDistributionProduct.getVehicleTaskCode(), "修改信息时，出车任务编号不能为空！");
        Validate.notBlank(vehicleDistributionProduct.getVehicleCode(), "修改信息时，车辆编码不能为空！");
        Validate.notBlank(vehicleDistributionProduct.getProductCode(), "修改信息时，商品编码不能为空！");
        Validate.notBlank(vehicleDistributionProduct.getProductName(), "修改信息时，商品名称不能为空！");
        Validate.notBlank(vehicleDistributionProduct.getRelativePath(), "修改信息时，相对路径不能为空！");
        Validate.notBlank(vehicleDistributionProduct.getFileName(), "修改信息时，文件名不能为空！");
        Validate.notBlank(vehicleDistributionProduct.getProductSpecificationCode(), "修改信息时，规格编号不能为空！");
        Validate.notBlank(vehicleDistributionProduct.getProductSpecificationName(), "修改信息时，规格名称不能为空！");
        Validate.notBlank(vehicleDistributionProduct.getUnitCode(), "修改信息时，单位编号不能为空！");
        Validate.notBlank(vehicleDistributionProduct.getUnitName(), "修改信息时，单位名称不能为空！");
        Validate.notNull(vehicleDistributionProduct.getQuantity(), "修改信息时，数量不能为空！");
        Validate.notNull(vehicleDistributionProduct.getRemainingQuantity(), "修改信息时，剩余数量不能为空！");
        Validate.notNull(vehicleDistributionProduct.getPurchasePrice(), "修改信息时，参考采购价，千位数代表.000不能为空！");
        Validate.notNull(vehicleDistributionProduct.getSubtotalAmount(), "修改信息时，小计金额，千位数代表.000不能为空！");
        Validate.isTrue(vehicleDistributionProduct.getExtend1() == null || vehicleDistributionProduct.getExtend1().length() < 255, "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getExtend2() == null || vehicleDistributionProduct.getExtend2().length() < 255, "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getExtend3() == null || vehicleDistributionProduct.getExtend3().length() < 255, "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getExtend4() == null || vehicleDistributionProduct.getExtend4().length() < 255, "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getExtend5() == null || vehicleDistributionProduct.getExtend5().length() < 255, "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getExtend6() == null || vehicleDistributionProduct.getExtend6().length() < 255, "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getExtend7() == null || vehicleDistributionProduct.getExtend7().length() < 255, "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getTenantCode() == null || vehicleDistributionProduct.getTenantCode().length() < 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getVehicleTaskCode() == null || vehicleDistributionProduct.getVehicleTaskCode().length() < 64, "出车任务编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getTransferOrderCode() == null || vehicleDistributionProduct.getTransferOrderCode().length() < 64, "调拨单编码（单据编码）,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getVehicleCode() == null || vehicleDistributionProduct.getVehicleCode().length() < 64, "车辆编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getProductCode() == null || vehicleDistributionProduct.getProductCode().length() < 255, "商品编码,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getProductName() == null || vehicleDistributionProduct.getProductName().length() < 255, "商品名称,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getRelativePath() == null || vehicleDistributionProduct.getRelativePath().length() < 255, "相对路径,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getFileName() == null || vehicleDistributionProduct.getFileName().length() < 255, "文件名,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getProductSpecificationCode() == null || vehicleDistributionProduct.getProductSpecificationCode().length() < 64, "规格编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getProductSpecificationName() == null || vehicleDistributionProduct.getProductSpecificationName().length() < 128, "规格名称,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getUnitCode() == null || vehicleDistributionProduct.getUnitCode().length() < 64, "单位编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getUnitName() == null || vehicleDistributionProduct.getUnitName().length() < 128, "单位名称,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(vehicleDistributionProduct.getBarCode() == null || vehicleDistributionProduct.getBarCode().length() < 255, "条形码,在进行修改时填入值超过了限定长度(255)，请检查!");

    }

    /**
     * Returns null for a blank id, a missing row, or a row owned by another tenant, and never
     * throws in these cases. Callers cannot tell the three cases apart.
     */
    @Override
    public VehicleDistributionProduct findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        VehicleDistributionProduct details = vehicleDistributionProductRepository.findDetailsById(id);
        // Compares against the tenant of the current context, so the same id can resolve for one
        // tenant and yield null for another.
        if (details == null || !StringUtils.equals(details.getTenantCode(), TenantUtils.getTenantCode())) {
            return null;
        }
        return details;
    }

    /**
     * Applies the same tenant rule as findDetailsById, but through the standard findById lookup;
     * deleteById relies on this for its tenant check.
     */
    @Override
    public VehicleDistributionProduct findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        Optional<VehicleDistributionProduct> op = vehicleDistributionProductRepository.findById(id);
        return op.filter(item -> StringUtils.equals(item.getTenantCode(), TenantUtils.getTenantCode())).orElse(null);
    }

    /**
     * A blank id throws, but an unknown id or a row of another tenant is a silent no-op, so
     * deleting the same id twice does not fail.
     */
    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        VehicleDistributionProduct current = this.findById(id);
        // Deletes the loaded entity rather than deleting by id, so the tenant filter in findById
        // also decides what can be removed.
        if (current != null) {
            vehicleDistributionProductRepository.delete(current);
        }
    }

    /**
     * Removes the task's lines in one repository call, limited to the current tenant; lines with
     * the same task code under other tenants are left untouched.
     */
    @Override
    @Transactional
    public void deleteByVehicleTaskCode(String vehicleTaskCode) {
        Validate.notBlank(vehicleTaskCode, "进行删除关联时，必须给定出车任务编号信息!!");
        vehicleDistributionProductRepository.deleteByVehicleTaskCodeAndTenantCode(vehicleTaskCode, TenantUtils.getTenantCode());
    }

    /**
     * A null or empty list is rejected. An item whose id is null is created; any other id, even an
     * empty string, goes to update, whose check rejects blank ids. The first failing item throws
     * out of the loop, and because Validate throws an unchecked exception, the surrounding
     * transaction rolls back the items saved before it as well.
     */
    @Override
    @Transactional
    public void batchSave(List<VehicleDistributionProduct> vehicleDistributionProducts) {
        Validate.notEmpty(vehicleDistributionProducts, "进行保存车辆与配送商品关联信息时，集合不能为空!!");
        for (VehicleDistributionProduct vehicleDistributionProduct : vehicleDistributionProducts) {
            // The test is for null only, not blank, unlike the id rules in the two validation
            // methods.
            if (null == vehicleDistributionProduct.getId()) {
                this.create(vehicleDistributionProduct);
            } else {
                this.update(vehicleDistributionProduct);
            }
        }
    }

    /**
     * Uses isEmpty rather than isBlank, so a whitespace-only task code still reaches the
     * repository, while null or empty gives a new empty list without a query.
     */
    @Override
    public List<VehicleDistributionProduct> findByVehicleTaskCode(String vehicleTaskCode) {
        if (StringUtils.isEmpty(vehicleTaskCode)) {
            return Lists.newArrayList();
        }
        // The tenant code is passed explicitly, so only lines of the caller's tenant are returned.
        return vehicleDistributionProductRepository.findByVehicleTaskCode(vehicleTaskCode, TenantUtils.getTenantCode());
    }

    /**
     * Sets the transfer order code on every line of the task in the current tenant through one
     * repository update. Both codes must be non-blank. The repository takes the transfer order
     * code first and the task code second, the reverse of this method's parameters.
     */
    @Override
    public void updateTransferOrderCodeByVehicleTaskCode(String vehicleTaskCode, String transferOrderCode) {
        Validate.notBlank(vehicleTaskCode, "根据出车任务编码赋值调拨单编号时，出车任务编码不能为空！");
        Validate.notBlank(transferOrderCode, "根据出车任务编码赋值调拨单编号时，调拨单编号不能为空！");
        vehicleDistributionProductRepository.updateTransferOrderCodeByVehicleTaskCode(transferOrderCode, vehicleTaskCode, TenantUtils.getTenantCode());
    }

    /**
     * Lowers the remaining quantity of the single line that matches the task, the specification
     * code and the current tenant. For example, a remaining quantity of 10 with quantity 3 stores
     * 7, while a quantity of -2 stores 12. No lower bound is applied, so 2 minus 5 stores -3.
     */
    @Override
    @Transactional
    public void updateRemainingQuantityByVehicleTaskCode(String vehicleTaskCode, String productSpecificationCode, BigDecimal quantity) {
        Validate.notBlank(vehicleTaskCode, "根据出车任务编码赋值调拨单编号时，出车任务编码不能为空！");
        Validate.notBlank(productSpecificationCode, "根据出车任务编码赋值调拨单编号时，调拨单编号不能为空！");
        Validate.notNull(quantity, "根据出车任务编码赋值调拨单编号，租户编号不能为空！");

        // The lookup includes the tenant code, so a task line of another tenant is reported as not
        // found by the next check.
        VehicleDistributionProduct vehicleDistributionProduct = vehicleDistributionProductRepository.findByVehicleTaskCodeAndProductSpecificationCode(vehicleTaskCode, productSpecificationCode, TenantUtils.getTenantCode());
        Validate.notNull(vehicleDistributionProduct, "未发现指定的出车任务配送商品信息！");
        // BigDecimal subtraction keeps the larger scale of the two operands, so 10.000 minus 3
        // gives 7.000 with no rounding.
        BigDecimal remainingQuantity = vehicleDistributionProduct.getRemainingQuantity().subtract(quantity);
        vehicleDistributionProduct.setRemainingQuantity(remainingQuantity);
        // The row was loaded in this transaction, so save writes the new remaining quantity back
        // to the same row rather than inserting one.
        vehicleDistributionProductRepository.save(vehicleDistributionProduct);
    }
}
