/*
 * Keeps per-tenant product lines tied to a vehicle task code, stamping audit fields and the tenant
 * code from the current security and tenant context before validating and saving. create and
 * update hand off to createForm and updateForm, and each runs its private validation routine
 * before touching the repository. batchSave sends every element through create. Update, delete and
 * the task-code queries filter or scope rows by TenantUtils.getTenantCode(), while findById does
 * not. updateRemainingQuantityByVehicleTaskCode subtracts a quantity from the remaining quantity
 * of one line, found by task code and specification code.
 */
package com.torvevio.empower.business.sales.service.internal.vehicle;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleSalesProduct;
import com.torvevio.empower.business.sales.repository.vehicle.VehicleSalesProductRepository;
import com.torvevio.empower.business.sales.service.vehicle.VehicleSalesProductService;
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
 * Spring service bean registered under the explicit name "VehicleSalesProductServiceImpl". It
 * holds no state besides the injected repository, so one instance can serve concurrent callers.
 */
@Service("VehicleSalesProductServiceImpl")
public class VehicleSalesProductServiceImpl implements VehicleSalesProductService {

    /**
     * All reads and writes of product lines in this class go through this repository.
     */
    @Autowired
    private VehicleSalesProductRepository vehicleSalesProductRepository;

    @Override
    @Transactional
    public VehicleSalesProduct create(VehicleSalesProduct vehicleSalesProduct) {
        // A direct this-call, so createForm runs inside the transaction already opened for create.
        return this.createForm(vehicleSalesProduct);
    }

    @Override
    @Transactional
    public VehicleSalesProduct createForm(VehicleSalesProduct vehicleSalesProduct) {
        // One Date instance is used for both the create and modify timestamps, so a new row starts
        // with identical values.
        final Date now = new Date();
        // Audit and tenant fields are stamped before validation runs. The tenant check in
        // createValidation therefore tests the context value, and any tenant code the caller
        // supplied is overwritten. If the context has no tenant, creation fails at the tenant
        // notBlank check.
        vehicleSalesProduct.setCreateAccount(SecurityUtils.getUserAccount());
        vehicleSalesProduct.setCreateTime(now);
        vehicleSalesProduct.setModifyAccount(SecurityUtils.getUserAccount());
        vehicleSalesProduct.setModifyTime(now);
        vehicleSalesProduct.setTenantCode(TenantUtils.getTenantCode());
        // Validation throws on the first failed rule (NullPointerException from notNull or a null
        // notBlank, IllegalArgumentException otherwise), so nothing is saved for invalid input.
        this.createValidation(vehicleSalesProduct);
        vehicleSalesProductRepository.save(vehicleSalesProduct);
        // Returns the argument object that was passed to save, not the value that save returns.
        return vehicleSalesProduct;
    }

    /**
     * Checks that required fields are present, then checks maximum lengths. Each length rule uses
     * a strict "<". A 255 limit therefore allows at most 254 characters, and a 64-character
     * vehicle code fails because 64 < 64 is false.
     */
    private void createValidation(VehicleSalesProduct vehicleSalesProduct) {
        Validate.notNull(vehicleSalesProduct, "进行当前操作时，信息对象必须传入!!");
        // A new line must arrive without a key. Null, "" and whitespace-only ids all pass this
        // check.
        Validate.isTrue(StringUtils.isBlank(vehicleSalesProduct.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // Clears the id after the blank check, so a whitespace-only id such as " " is not written
        // as the key.
        vehicleSalesProduct.setId(null);
        // At this point the tenant code holds the value set from TenantUtils in createForm.
        Validate.notBlank(vehicleSalesProduct.getTenantCode(),"添加信息时，租户编号不能为空！" );
        Validate.notBlank(vehicleSalesProduct.getVehicleTaskCode(),"添加信息时，出车任务编号不能为空！" );
        Validate.notBlank(vehicleSalesProduct.getVehicleCode(),"添加信息时，车辆编码不能为空！" );
        Validate.notBlank(vehicleSalesProduct.getProductCode(),"添加信息时，商品编码不能为空！" );
        Validate.notBlank(vehicleSalesProduct.getProductName(),"添加信息时，商品名称不能为空！" );
        Validate.notBlank(vehicleSalesProduct.getRelativePath(),"添加信息时，相对路径不能为空！" );
        Validate.notBlank(vehicleSalesProduct.getFileName(),"添加信息时，文件名不能为空！" );
        Validate.notBlank(vehicleSalesProduct.getProductSpecificationCode(),"添加信息时，规格编号不能为空！" );
        Validate.notBlank(vehicleSalesProduct.getProductSpecificationName(),"添加信息时，规格名称不能为空！" );
        Validate.notBlank(vehicleSalesProduct.getUnitCode(),"添加信息时，单位编号不能为空！" );
        Validate.notBlank(vehicleSalesProduct.getUnitName(),"添加信息时，单位名称不能为空！" );
        // The numeric fields are only checked for null. Zero or negative quantities and prices
        // pass.
        Validate.notNull(vehicleSalesProduct.getQuantity(),"添加信息时，数量不能为空！" );
        Validate.notNull(vehicleSalesProduct.getRemainingQuantity(),"添加信息时，剩余数量不能为空！" );
        Validate.notNull(vehicleSalesProduct.getPurchasePrice(),"添加信息时，参考采购价，千位数代表.000不能为空！" );
        Validate.notNull(vehicleSalesProduct.getSubtotalAmount(),"添加信息时，小计金额，千位数代表.000不能为空！" );
        // A null extension value passes; only a non-null value of 255 or more characters is
        // rejected.
        Validate.isTrue(vehicleSalesProduct.getExtend1() == null || vehicleSalesProduct.getExtend1().length() < 255, "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getExtend2() == null || vehicleSalesProduct.getExtend2().length() < 255, "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getExtend3() == null || vehicleSalesProduct.getExtend3().length() < 255, "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getExtend4() == null || vehicleSalesProduct.getExtend4().length() < 255, "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getExtend5() == null || vehicleSalesProduct.getExtend5().length() < 255, "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getExtend6() == null || vehicleSalesProduct.getExtend6().length() < 255, "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getExtend7() == null || vehicleSalesProduct.getExtend7().length() < 255, "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getTenantCode() == null || vehicleSalesProduct.getTenantCode().length() < 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getVehicleTaskCode() == null || vehicleSalesProduct.getVehicleTaskCode().length() < 64, "出车任务编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getVehicleCode() == null || vehicleSalesProduct.getVehicleCode().length() < 64, "车辆编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getProductCode() == null || vehicleSalesProduct.getProductCode().length() < 255, "商品编码,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getProductName() == null || vehicleSalesProduct.getProductName().length() < 255, "商品名称,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getRelativePath() == null || vehicleSalesProduct.getRelativePath().length() < 255, "相对路径,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getFileName() == null || vehicleSalesProduct.getFileName().length() < 255, "文件名,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getProductSpecificationCode() == null || vehicleSalesProduct.getProductSpecificationCode().length() < 64, "规格编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        // Specification name and unit name use a 128 limit, unlike the 64 limit for their codes.
        Validate.isTrue(vehicleSalesProduct.getProductSpecificationName() == null || vehicleSalesProduct.getProductSpecificationName().length() < 128, "规格名称,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getUnitCode() == null || vehicleSalesProduct.getUnitCode().length() < 64, "单位编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getUnitName() == null || vehicleSalesProduct.getUnitName().length() < 128, "单位名称,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getBarCode() == null || vehicleSalesProduct.getBarCode().length() < 255, "条形码,在进行添加时填入值超过了限定长度(255)，请检查!");
    }

    @Override
    @Transactional
    public VehicleSalesProduct update(VehicleSalesProduct vehicleSalesProduct) {
        // A direct this-call, so updateForm runs inside the transaction opened for update.
        return this.updateForm(vehicleSalesProduct);
    }

    @Override
    @Transactional
    public VehicleSalesProduct updateForm(VehicleSalesProduct vehicleSalesProduct) {
        // Validation comes before the lookup, so an update with a blank id fails without a
        // repository call. The tenant code checked here is the caller's field, but the stored
        // value comes from the context further down.
        this.updateValidation(vehicleSalesProduct);
        final String currentId = vehicleSalesProduct.getId();
        // Looks up by id alone; the tenant is applied by the filter that follows.
        final Optional<VehicleSalesProduct> op_currentVehicleSalesProduct = vehicleSalesProductRepository.findById(currentId);
        final String tenantCode = TenantUtils.getTenantCode();
        // A row owned by another tenant is filtered out, so it gives the same failure as a row
        // that does not exist.
        VehicleSalesProduct currentVehicleSalesProduct = op_currentVehicleSalesProduct
                .filter(item -> StringUtils.equals(item.getTenantCode(), tenantCode))
                .orElse(null);
        // Validate.notNull returns its argument, so the reassignment keeps the found entity. When
        // nothing was found it throws NullPointerException with this message.
        currentVehicleSalesProduct = Validate.notNull(currentVehicleSalesProduct, "未发现指定的原始模型对象信");
        final Date now = new Date();
        // Only the modify audit fields change; the create account and create time stay as first
        // stored.
        currentVehicleSalesProduct.setModifyAccount(SecurityUtils.getUserAccount());
        currentVehicleSalesProduct.setModifyTime(now);
        // Every listed field is overwritten from the input, nulls included. A caller that leaves
        // extend8–extend11 or transferOrderCode unset clears the stored values, including a
        // transfer order code set earlier by updateTransferOrderCodeByVehicleTaskCode.
        currentVehicleSalesProduct.setExtend1(vehicleSalesProduct.getExtend1());
        currentVehicleSalesProduct.setExtend2(vehicleSalesProduct.getExtend2());
        currentVehicleSalesProduct.setExtend3(vehicleSalesProduct.getExtend3());
        currentVehicleSalesProduct.setExtend4(vehicleSalesProduct.getExtend4());
        currentVehicleSalesProduct.setExtend5(vehicleSalesProduct.getExtend5());
        currentVehicleSalesProduct.setExtend6(vehicleSalesProduct.getExtend6());
        currentVehicleSalesProduct.setExtend7(vehicleSalesProduct.getExtend7());
        currentVehicleSalesProduct.setExtend8(vehicleSalesProduct.getExtend8());
        currentVehicleSalesProduct.setExtend9(vehicleSalesProduct.getExtend9());
        currentVehicleSalesProduct.setExtend10(vehicleSalesProduct.getExtend10());
        currentVehicleSalesProduct.setExtend11(vehicleSalesProduct.getExtend11());
        // The tenant code is taken from the context, not from the input, so an update cannot move
        // a row to another tenant.
        currentVehicleSalesProduct.setTenantCode(tenantCode);
        currentVehicleSalesProduct.setVehicleTaskCode(vehicleSalesProduct.getVehicleTaskCode());
        currentVehicleSalesProduct.setTransferOrderCode(vehicleSalesProduct.getTransferOrderCode());
        currentVehicleSalesProduct.setVehicleCode(vehicleSalesProduct.getVehicleCode());
        currentVehicleSalesProduct.setProductCode(vehicleSalesProduct.getProductCode());
        currentVehicleSalesProduct.setProductName(vehicleSalesProduct.getProductName());
        currentVehicleSalesProduct.setRelativePath(vehicleSalesProduct.getRelativePath());
        currentVehicleSalesProduct.setFileName(vehicleSalesProduct.getFileName());
        currentVehicleSalesProduct.setProductSpecificationCode(vehicleSalesProduct.getProductSpecificationCode());
        currentVehicleSalesProduct.setProductSpecificationName(vehicleSalesProduct.getProductSpecificationName());
        currentVehicleSalesProduct.setUnitCode(vehicleSalesProduct.getUnitCode());
        currentVehicleSalesProduct.setUnitName(vehicleSalesProduct.getUnitName());
        currentVehicleSalesProduct.setBarCode(vehicleSalesProduct.getBarCode());
        currentVehicleSalesProduct.setQuantity(vehicleSalesProduct.getQuantity());
        currentVehicleSalesProduct.setRemainingQuantity(vehicleSalesProduct.getRemainingQuantity());
        currentVehicleSalesProduct.setPurchasePrice(vehicleSalesProduct.getPurchasePrice());
        currentVehicleSalesProduct.setSubtotalAmount(vehicleSalesProduct.getSubtotalAmount());
        // saveAndFlush sends the change to the database at once, so constraint errors surface here
        // rather than at commit.
        vehicleSalesProductRepository.saveAndFlush(currentVehicleSalesProduct);
        return currentVehicleSalesProduct;
    }

    /**
     * Applies the same field and length rules as createValidation, but requires an id instead of
     * forbidding one.
     */
    private void updateValidation(VehicleSalesProduct vehicleSalesProduct) {
        Validate.isTrue(!StringUtils.isBlank(vehicleSalesProduct.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(vehicleSalesProduct.getTenantCode(),"修改信息时，租户编号不能为空！" );
        Validate.notBlank(vehicleSalesProduct.getVehicleTaskCode(),"修改信息时，出车任务编号不能为空！" );
        Validate.notBlank(vehicleSalesProduct.getVehicleCode(),"修改信息时，车辆编码不能为空！" );
        Validate.notBlank(vehicleSalesProduct.getProductCode(),"修改信息时，商品编码不能为空！" );
        Validate.notBlank(vehicleSalesProduct.getProductName(),"修改信息时，商品名称不能为空！" );
        Validate.notBlank(vehicleSalesProduct.getRelativePath(),"修改信息时，相对路径不能为空！" );
        Validate.notBlank(vehicleSalesProduct.getFileName(),"修改信息时，文件名不能为空！" );
        Validate.notBlank(vehicleSalesProduct.getProductSpecificationCode(),"修改信息时，规格编号不能为空！" );
        Validate.notBlank(vehicleSalesProduct.getProductSpecificationName(),"修改信息时，规格名称不能为空！" );
        Validate.notBlank(vehicleSalesProduct.getUnitCode(),"修改信息时，单位编号不能为空！" );
        Validate.notBlank(vehicleSalesProduct.getUnitName(),"修改信息时，单位名称不能为空！" );
        Validate.notNull(vehicleSalesProduct.getQuantity(),"修改信息时，数量不能为空！" );
        Validate.notNull(vehicleSalesProduct.getRemainingQuantity(),"修改信息时，剩余数量不能为空！" );
        Validate.notNull(vehicleSalesProduct.getPurchasePrice(),"修改信息时，参考采购价，千位数代表.000不能为空！" );
        Validate.notNull(vehicleSalesProduct.getSubtotalAmount(),"修改信息时，小计金额，千位数代表.000不能为空！" );
        Validate.isTrue(vehicleSalesProduct.getExtend1() == null || vehicleSalesProduct.getExtend1().length() < 255, "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getExtend2() == null || vehicleSalesProduct.getExtend2().length() < 255, "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getExtend3() == null || vehicleSalesProduct.getExtend3().length() < 255, "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getExtend4() == null || vehicleSalesProduct.getExtend4().length() < 255, "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getExtend5() == null || vehicleSalesProduct.getExtend5().length() < 255, "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getExtend6() == null || vehicleSalesProduct.getExtend6().length() < 255, "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getExtend7() == null || vehicleSalesProduct.getExtend7().length() < 255, "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getTenantCode() == null || vehicleSalesProduct.getTenantCode().length() < 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getVehicleTaskCode() == null || vehicleSalesProduct.getVehicleTaskCode().length() < 64, "出车任务编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getVehicleCode() == null || vehicleSalesProduct.getVehicleCode().length() < 64, "车辆编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getProductCode() == null || vehicleSalesProduct.getProductCode().length() < 255, "商品编码,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getProductName() == null || vehicleSalesProduct.getProductName().length() < 255, "商品名称,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getRelativePath() == null || vehicleSalesProduct.getRelativePath().length() < 255, "相对路径,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getFileName() == null || vehicleSalesProduct.getFileName().length() < 255, "文件名,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getProductSpecificationCode() == null || vehicleSalesProduct.getProductSpecificationCode().length() < 64, "规格编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getProductSpecificationName() == null || vehicleSalesProduct.getProductSpecificationName().length() < 128, "规格名称,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getUnitCode() == null || vehicleSalesProduct.getUnitCode().length() < 64, "单位编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getUnitName() == null || vehicleSalesProduct.getUnitName().length() < 128, "单位名称,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(vehicleSalesProduct.getBarCode() == null || vehicleSalesProduct.getBarCode().length() < 255, "条形码,在进行修改时填入值超过了限定长度(255)，请检查!");
    }

    @Override
    public VehicleSalesProduct findDetailsById(String id) {
        // A blank id returns null without querying. Otherwise the repository's detail query runs
        // on the id alone, with no tenant filter.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return vehicleSalesProductRepository.findDetailsById(id);
    }

    @Override
    public VehicleSalesProduct findById(String id) {
        // Null, empty or whitespace ids return null at once. A missing row also yields null rather
        // than an exception.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        // Looks up by id without a tenant check. Callers such as deleteById compare the tenant
        // themselves.
        final Optional<VehicleSalesProduct> op = vehicleSalesProductRepository.findById(id);
        return op.orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        // Only a blank id throws. A missing row or one owned by another tenant is skipped
        // silently, with no error.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        VehicleSalesProduct current = this.findById(id);
        if (current != null && StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode())) {
            vehicleSalesProductRepository.delete(current);
        }
    }

    @Override
    @Transactional
    public void batchSave(List<VehicleSalesProduct> vehicleSalesProducts) {
        // A null or empty list throws before anything is saved.
        Validate.notEmpty(vehicleSalesProducts, "进行保存车辆与业务员关联信息时，集合不能为空!!");
        // The whole list is saved in one transaction. If validation fails on any element, a
        // runtime exception is thrown and rows saved earlier in the loop roll back with it.
        for(VehicleSalesProduct vehicleSalesProduct: vehicleSalesProducts){
            this.create(vehicleSalesProduct);
        }
    }

    @Override
    @Transactional
    public void deleteByVehicleTaskCode(String vehicleTaskCode) {
        // Deletes every line of the task within the current tenant, and requires a tenant in the
        // context so the delete cannot run unscoped.
        Validate.notBlank(vehicleTaskCode, "进行删除关联时，必须给定出车任务编号信息!!");
        Validate.notBlank(TenantUtils.getTenantCode(), "进行删除关联时，租户编号不能为空！");
        vehicleSalesProductRepository.deleteByVehicleTaskCodeAndTenantCode(vehicleTaskCode, TenantUtils.getTenantCode());
    }

    @Override
    public List<VehicleSalesProduct> findByVehicleTaskCode(String vehicleTaskCode) {
        // Uses isEmpty rather than isBlank. Null or "" return a new empty list, but a
        // whitespace-only code such as " " is passed to the repository.
        if(StringUtils.isEmpty(vehicleTaskCode)){
            return Lists.newArrayList();
        }
        // Scoped to the current tenant taken from the context.
        return vehicleSalesProductRepository.findByVehicleTaskCode(vehicleTaskCode, TenantUtils.getTenantCode());
    }

    @Override
    public void updateTransferOrderCodeByVehicleTaskCode(String vehicleTaskCode, String transferOrderCode) {
        // Sets the transfer order code on every line of the task within the current tenant in a
        // single repository update.
        Validate.notBlank(vehicleTaskCode, "根据出车任务编码赋值调拨单编号时，出车任务编码不能为空！");
        Validate.notBlank(transferOrderCode, "根据出车任务编码赋值调拨单编号时，调拨单编号不能为空！");
        Validate.notBlank(TenantUtils.getTenantCode(), "根据出车任务编码赋值调拨单编号，租户编号不能为空！");
        // The repository method takes the transfer order code first, the reverse of this method's
        // parameter order.
        vehicleSalesProductRepository.updateTransferOrderCodeByVehicleTaskCode(transferOrderCode, vehicleTaskCode, TenantUtils.getTenantCode());
    }

    @Override
    public void updateRemainingQuantityByVehicleTaskCode(String vehicleTaskCode, String productSpecificationCode, BigDecimal quantity) {
        // Finds the single line matching task code and specification code in the current tenant
        // and subtracts quantity from its remaining quantity.
        Validate.notBlank(vehicleTaskCode, "根据出车任务编码赋值调拨单编号时，出车任务编码不能为空！");
        Validate.notBlank(productSpecificationCode, "根据出车任务编码赋值调拨单编号时，调拨单编号不能为空！");
        Validate.notNull(quantity, "根据出车任务编码赋值调拨单编号，租户编号不能为空！");
        VehicleSalesProduct vehicleSalesProduct = vehicleSalesProductRepository.findByVehicleTaskCodeAndProductSpecificationCode(vehicleTaskCode, productSpecificationCode, TenantUtils.getTenantCode());
        // A missing line throws NullPointerException with this message instead of returning
        // quietly.
        Validate.notNull(vehicleSalesProduct, "未发现指定的原始模型对象信");
        // There is no lower bound, so remaining 10 minus quantity 3 gives 7, while remaining 2
        // minus 5 gives -3. A negative quantity raises the remaining amount.
        BigDecimal remainingQuantity = vehicleSalesProduct.getRemainingQuantity().subtract(quantity);
        vehicleSalesProduct.setRemainingQuantity(remainingQuantity);
        vehicleSalesProductRepository.save(vehicleSalesProduct);
    }
}
