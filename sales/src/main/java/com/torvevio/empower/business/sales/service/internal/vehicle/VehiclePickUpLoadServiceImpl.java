/*
 * Manages pick-up and load records for vehicles, each tied to the current tenant taken from
 * TenantUtils and stamped with the current user's account from SecurityUtils. On create,
 * createForm fills in the audit fields and the tenant, builds a transfer order code from a
 * per-tenant Redis counter, validates, then saves. On update, updateForm checks the input, loads
 * the stored row and overwrites its editable fields. Status changes go either by transfer order
 * code or by vehicle task code. deliverGoods resolves a record by its transfer order code and
 * passes that record's vehicle task code to VehicleTaskService.
 */
package com.torvevio.empower.business.sales.service.internal.vehicle;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.sales.entity.vehicle.VehiclePickUpLoad;
import com.torvevio.empower.business.sales.enums.vehicle.VehiclePickUpLoadStatusEnum;
import com.torvevio.empower.business.sales.repository.vehicle.VehiclePickUpLoadRepository;
import com.torvevio.empower.business.sales.service.vehicle.VehiclePickUpLoadService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * VehiclePickUpLoad实现
 */
@Service("VehiclePickUpLoadServiceImpl")
public class VehiclePickUpLoadServiceImpl implements VehiclePickUpLoadService {
    @Autowired
    private VehiclePickUpLoadRepository vehiclePickUpLoadRepository;
    /**
     * Supplies the per-tenant running index that generateCode puts at the end of each transfer
     * order code.
     */
    @Autowired
    private RedisMutexService redisMutexService;
    /**
     * Used only by deliverGoods, which hands the record's vehicle task code to it.
     */
    @Autowired
    private VehicleTaskService vehicleTaskService;

    /**
     * Delegates to createForm; because the call goes through this, it runs inside the transaction
     * that create opened.
     */
    @Override
    @Transactional
    public VehiclePickUpLoad create(VehiclePickUpLoad vehiclePickUpLoad) {
        return this.createForm(vehiclePickUpLoad);
    }

    @Override
    @Transactional
    public VehiclePickUpLoad createForm(VehiclePickUpLoad vehiclePickUpLoad) {
        // One Date instance is shared so that create time and modify time are identical on a new
        // record.
        Date now = new Date();
        vehiclePickUpLoad.setCreateAccount(SecurityUtils.getUserAccount());
        vehiclePickUpLoad.setCreateTime(now);
        vehiclePickUpLoad.setModifyAccount(SecurityUtils.getUserAccount());
        vehiclePickUpLoad.setModifyTime(now);
        // Tenant code always comes from the request context, so any tenant code the caller set is
        // overwritten.
        vehiclePickUpLoad.setTenantCode(TenantUtils.getTenantCode());
        // The code is generated before createValidation, so a caller-supplied transfer order code
        // is replaced and the non-blank, length and duplicate checks all apply to the generated
        // code.
        vehiclePickUpLoad.setTransferOrderCode(this.generateCode(TenantUtils.getTenantCode()));
        this.createValidation(vehiclePickUpLoad);
        vehiclePickUpLoadRepository.save(vehiclePickUpLoad);
        return vehiclePickUpLoad;
    }

    /**
     * Throws from the first failing Validate call, so the caller sees only the first broken rule;
     * nothing is saved when any rule fails.
     */
    private void createValidation(VehiclePickUpLoad vehiclePickUpLoad) {
        Validate.notNull(vehiclePickUpLoad, "进行当前操作时，信息对象必须传入!!", new Object[] {});
        // A blank id, whether null, empty or whitespace only, passes; the next line then sets it
        // to null so the repository treats the entity as new.
        Validate.isTrue(StringUtils.isBlank(vehiclePickUpLoad.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！", new Object[] {});
        vehiclePickUpLoad.setId(null);

        Validate.notBlank(vehiclePickUpLoad.getTenantCode(), "添加信息时，租户编号不能为空！", new Object[] {});
        Validate.notNull(vehiclePickUpLoad.getVehiclePickUpLoadStatus(), "添加信息时，提货装车状态不能为空！", new Object[] {});
        Validate.notBlank(vehiclePickUpLoad.getTransferOrderCode(), "添加信息时，调拨单编码（单据编码）不能为空！", new Object[] {});
        Validate.notBlank(vehiclePickUpLoad.getVehicleCode(), "添加信息时，车辆编码不能为空！", new Object[] {});
        Validate.notBlank(vehiclePickUpLoad.getVehicleName(), "添加信息时，车辆名称不能为空！", new Object[] {});
        Validate.notBlank(vehiclePickUpLoad.getWarehouseCode(), "添加信息时，仓库编码不能为空！", new Object[] {});
        Validate.notBlank(vehiclePickUpLoad.getWarehouseName(), "添加信息时，仓库名称不能为空！", new Object[] {});
        Validate.notBlank(vehiclePickUpLoad.getSaleManAccount(), "添加信息时，业务员编号(账号)不能为空！", new Object[] {});
        Validate.notBlank(vehiclePickUpLoad.getSaleManName(), "添加信息时，业务员名称不能为空！", new Object[] {});

        // Length checks use a strict less-than, so a limit of 255 allows at most 254 characters: a
        // 254-character value passes and a 255-character value fails. A null value always passes.
        Validate.isTrue(vehiclePickUpLoad.getExtend1() == null || vehiclePickUpLoad.getExtend1().length() < 255, "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getExtend2() == null || vehiclePickUpLoad.getExtend2().length() < 255, "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getExtend3() == null || vehiclePickUpLoad.getExtend3().length() < 255, "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getExtend4() == null || vehiclePickUpLoad.getExtend4().length() < 255, "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getExtend5() == null || vehiclePickUpLoad.getExtend5().length() < 255, "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getExtend6() == null || vehiclePickUpLoad.getExtend6().length() < 255, "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getExtend7() == null || vehiclePickUpLoad.getExtend7().length() < 255, "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getTenantCode() == null || vehiclePickUpLoad.getTenantCode().length() < 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
        // Fields limited to 64 accept at most 63 characters under the same strict comparison.
        Validate.isTrue(vehiclePickUpLoad.getTransferOrderCode() == null || vehiclePickUpLoad.getTransferOrderCode().length() < 64, "调拨单编码（单据编码）,在进行添加时填入值超过了限定长度(64)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getVehicleCode() == null || vehiclePickUpLoad.getVehicleCode().length() < 64, "车辆编码,在进行添加时填入值超过了限定长度(64)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getVehicleName() == null || vehiclePickUpLoad.getVehicleName().length() < 64, "车辆名称,在进行添加时填入值超过了限定长度(64)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getWarehouseCode() == null || vehiclePickUpLoad.getWarehouseCode().length() < 64, "仓库编码,在进行添加时填入值超过了限定长度(64)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getWarehouseName() == null || vehiclePickUpLoad.getWarehouseName().length() < 255, "仓库名称,在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getSaleManAccount() == null || vehiclePickUpLoad.getSaleManAccount().length() < 255, "业务员编号(账号),在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getSaleManName() == null || vehiclePickUpLoad.getSaleManName().length() < 255, "业务员名称,在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getRemark() == null || vehiclePickUpLoad.getRemark().length() < 255, "备注,在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
        // The duplicate lookup is scoped to the current tenant, so the same transfer order code
        // may exist under another tenant without failing here.
        VehiclePickUpLoad byTransferOrderCode = this.vehiclePickUpLoadRepository.findByVehiclePickUpLoadCode(vehiclePickUpLoad.getTransferOrderCode(), TenantUtils.getTenantCode());
        Validate.isTrue(byTransferOrderCode == null, "提货装车调拨单编号重复！");
    }

    /**
     * Delegates to updateForm inside the same transaction.
     */
    @Override
    @Transactional
    public VehiclePickUpLoad update(VehiclePickUpLoad vehiclePickUpLoad) {
        return this.updateForm(vehiclePickUpLoad);
    }

    @Override
    @Transactional
    public VehiclePickUpLoad updateForm(VehiclePickUpLoad vehiclePickUpLoad) {
        // Validation runs first, so a blank id fails before findById is ever called with it.
        this.updateValidation(vehiclePickUpLoad);
        String currentId = vehiclePickUpLoad.getId();
        Optional<VehiclePickUpLoad> op_currentVehiclePickUpLoad = vehiclePickUpLoadRepository.findById(currentId);
        VehiclePickUpLoad currentVehiclePickUpLoad = op_currentVehiclePickUpLoad.orElse(null);
        // A missing row and a row owned by another tenant fail with the same message, so records
        // of other tenants look as if they do not exist.
        currentVehiclePickUpLoad = Validate.notNull(currentVehiclePickUpLoad, "未发现指定的原始模型对象信", new Object[] {});
        Validate.isTrue(StringUtils.equals(currentVehiclePickUpLoad.getTenantCode(), TenantUtils.getTenantCode()), "未发现指定的原始模型对象信", new Object[] {});

        // Every field below is copied from the input as is, so a null in the input clears the
        // stored value; create account and create time are not touched.
        Date now = new Date();
        currentVehiclePickUpLoad.setModifyAccount(SecurityUtils.getUserAccount());
        currentVehiclePickUpLoad.setModifyTime(now);
        currentVehiclePickUpLoad.setExtend1(vehiclePickUpLoad.getExtend1());
        currentVehiclePickUpLoad.setExtend2(vehiclePickUpLoad.getExtend2());
        currentVehiclePickUpLoad.setExtend3(vehiclePickUpLoad.getExtend3());
        currentVehiclePickUpLoad.setExtend4(vehiclePickUpLoad.getExtend4());
        currentVehiclePickUpLoad.setExtend5(vehiclePickUpLoad.getExtend5());
        currentVehiclePickUpLoad.setExtend6(vehiclePickUpLoad.getExtend6());
        currentVehiclePickUpLoad.setExtend7(vehiclePickUpLoad.getExtend7());
        // Extend8 to Extend11 are copied even though updateValidation puts no length check on
        // them.
        currentVehiclePickUpLoad.setExtend8(vehiclePickUpLoad.getExtend8());
        currentVehiclePickUpLoad.setExtend9(vehiclePickUpLoad.getExtend9());
        currentVehiclePickUpLoad.setExtend10(vehiclePickUpLoad.getExtend10());
        currentVehiclePickUpLoad.setExtend11(vehiclePickUpLoad.getExtend11());
        // The stored tenant is reset from the request context, not from the input's tenant code,
        // which validation only requires to be non-blank.
        currentVehiclePickUpLoad.setTenantCode(TenantUtils.getTenantCode());
        currentVehiclePickUpLoad.setVehiclePickUpLoadStatus(vehiclePickUpLoad.getVehiclePickUpLoadStatus());
        // Transfer order code is replaced with the input value; updateValidation checks only that
        // it is non-blank and under 64 characters, not whether another record already uses it.
        currentVehiclePickUpLoad.setTransferOrderCode(vehiclePickUpLoad.getTransferOrderCode());
        currentVehiclePickUpLoad.setVehicleCode(vehiclePickUpLoad.getVehicleCode());
        currentVehiclePickUpLoad.setVehicleName(vehiclePickUpLoad.getVehicleName());
        currentVehiclePickUpLoad.setWarehouseCode(vehiclePickUpLoad.getWarehouseCode());
        currentVehiclePickUpLoad.setWarehouseName(vehiclePickUpLoad.getWarehouseName());
        currentVehiclePickUpLoad.setSaleManAccount(vehiclePickUpLoad.getSaleManAccount());
        currentVehiclePickUpLoad.setSaleManName(vehiclePickUpLoad.getSaleManName());
        // Load time is copied from the input, so an update without it clears a load time that
        // updateVehicleLoadStatusByVehicleTaskCode stored earlier.
        currentVehiclePickUpLoad.setLoadTime(vehiclePickUpLoad.getLoadTime());
        currentVehiclePickUpLoad.setRemark(vehiclePickUpLoad.getRemark());

        // saveAndFlush writes the change to the database now, so constraint errors are raised here
        // rather than at commit.
        vehiclePickUpLoadRepository.saveAndFlush(currentVehiclePickUpLoad);
        return currentVehiclePickUpLoad;
    }

    /**
     * Same required fields and length limits as createValidation, except the id must be present
     * and there is no duplicate transfer order code lookup.
     */
    private void updateValidation(VehiclePickUpLoad vehiclePickUpLoad) {
        Validate.isTrue(!StringUtils.isBlank(vehiclePickUpLoad.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！", new Object[] {});
        Validate.notBlank(vehiclePickUpLoad.getTenantCode(), "修改信息时，租户编号不能为空！", new Object[] {});
        Validate.notNull(vehiclePickUpLoad.getVehiclePickUpLoadStatus(), "修改信息时，提货装车状态不能为空！", new Object[] {});
        Validate.notBlank(vehiclePickUpLoad.getTransferOrderCode(), "修改信息时，调拨单编码（单据编码）不能为空！", new Object[] {});
        Validate.notBlank(vehiclePickUpLoad.getVehicleCode(), "修改信息时，车辆编码不能为空！", new Object[] {});
        Validate.notBlank(vehiclePickUpLoad.getVehicleName(), "修改信息时，车辆名称不能为空！", new Object[] {});
        Validate.notBlank(vehiclePickUpLoad.getWarehouseCode(), "修改信息时，仓库编码不能为空！", new Object[] {});
        Validate.notBlank(vehiclePickUpLoad.getWarehouseName(), "修改信息时，仓库名称不能为空！", new Object[] {});
        Validate.notBlank(vehiclePickUpLoad.getSaleManAccount(), "修改信息时，业务员编号(账号)不能为空！", new Object[] {});
        Validate.notBlank(vehiclePickUpLoad.getSaleManName(), "修改信息时，业务员名称不能为空！", new Object[] {});

        // Strict less-than again: 255 allows up to 254 characters, 64 allows up to 63.
        Validate.isTrue(vehiclePickUpLoad.getExtend1() == null || vehiclePickUpLoad.getExtend1().length() < 255, "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getExtend2() == null || vehiclePickUpLoad.getExtend2().length() < 255, "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getExtend3() == null || vehiclePickUpLoad.getExtend3().length() < 255, "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getExtend4() == null || vehiclePickUpLoad.getExtend4().length() < 255, "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getExtend5() == null || vehiclePickUpLoad.getExtend5().length() < 255, "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getExtend6() == null || vehiclePickUpLoad.getExtend6().length() < 255, "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getExtend7() == null || vehiclePickUpLoad.getExtend7().length() < 255, "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getTenantCode() == null || vehiclePickUpLoad.getTenantCode().length() < 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getTransferOrderCode() == null || vehiclePickUpLoad.getTransferOrderCode().length() < 64, "调拨单编码（单据编码）,在进行修改时填入值超过了限定长度(64)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getVehicleCode() == null || vehiclePickUpLoad.getVehicleCode().length() < 64, "车辆编码,在进行修改时填入值超过了限定长度(64)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getVehicleName() == null || vehiclePickUpLoad.getVehicleName().length() < 64, "车辆名称,在进行修改时填入值超过了限定长度(64)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getWarehouseCode() == null || vehiclePickUpLoad.getWarehouseCode().length() < 64, "仓库编码,在进行修改时填入值超过了限定长度(64)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getWarehouseName() == null || vehiclePickUpLoad.getWarehouseName().length() < 255, "仓库名称,在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getSaleManAccount() == null || vehiclePickUpLoad.getSaleManAccount().length() < 255, "业务员编号(账号),在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getSaleManName() == null || vehiclePickUpLoad.getSaleManName().length() < 255, "业务员名称,在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
        Validate.isTrue(vehiclePickUpLoad.getRemark() == null || vehiclePickUpLoad.getRemark().length() < 255, "备注,在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
    }

    /**
     * Builds "LH" followed by today's date as eight digits (yyyyMMdd) and then the counter index.
     */
    private String generateCode(String tenantCode) {
        // The key contains only the tenant code and no date part, e.g. tenant T1 uses
        // "vehicle:pick:up:load:code:index:T1", so the index keeps running from one day to the
        // next instead of restarting.
        String redisKey = String.format("vehicle:pick:up:load:code:index:%s", tenantCode);
        String index = this.redisMutexService.getAndIncrement(redisKey, 1L, 6);
        // A new SimpleDateFormat is created on each call, so no formatter instance is shared
        // between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return StringUtils.join(new String[] { "LH", format.format(new Date()), index });
    }

    /**
     * Returns null for a blank id without querying; the lookup itself is not filtered by tenant in
     * this method.
     */
    @Override
    public VehiclePickUpLoad findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return vehiclePickUpLoadRepository.findDetailsById(id);
    }

    /**
     * Blank id gives null; a missing row also gives null rather than an exception. No tenant check
     * is applied here.
     */
    @Override
    public VehiclePickUpLoad findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        Optional<VehiclePickUpLoad> op = vehiclePickUpLoadRepository.findById(id);
        return op.orElse(null);
    }

    /**
     * A blank id throws, but an id that matches no row is ignored and nothing is deleted.
     */
    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!", new Object[] {});
        VehiclePickUpLoad current = this.findById(id);
        if (current != null) {
            this.vehiclePickUpLoadRepository.delete(current);
        }
    }

    /**
     * Fails if the code is blank or if no record with that transfer order code exists in the
     * current tenant; otherwise only the record's vehicle task code is passed on.
     */
    @Override
    public void deliverGoods(String vehiclePickUpLoadCode) {
        Validate.notBlank(vehiclePickUpLoadCode, "确认装车时，调拨单编号不能为空!!", new Object[] {});
        VehiclePickUpLoad vehiclePickUpLoad = vehiclePickUpLoadRepository.findByVehiclePickUpLoadCode(vehiclePickUpLoadCode, TenantUtils.getTenantCode());
        Validate.notNull(vehiclePickUpLoad, "查询到的提货装车记录为空!!", new Object[] {});
        vehicleTaskService.deliverGoods(vehiclePickUpLoad.getVehicleTaskCode());
    }

    /**
     * Updates by transfer order code and tenant in one repository call without loading the entity
     * first; this method does not check whether any row matched.
     */
    @Override
    @Transactional
    public void updateVehicleLoadStatus(String vehiclePickUpLoadCode, Integer vehicleLoadStatus) {
        Validate.notBlank(vehiclePickUpLoadCode, "根据提货装车调拨单编号修改状态时，调拨单编号不能为空!!", new Object[] {});
        vehiclePickUpLoadRepository.updateVehicleLoadStatusByTransferOrderCode(vehiclePickUpLoadCode, vehicleLoadStatus, TenantUtils.getTenantCode());
    }

    /**
     * Returns the record's transfer order code so the caller can work with the matching pick-up
     * load record.
     */
    @Override
    @Transactional
    public String updateVehicleLoadStatusByVehicleTaskCode(String vehicleTaskCode, Integer vehicleLoadStatus) {
        Validate.notBlank(vehicleTaskCode, "根据出车任务编码修改状态时，出车任务编码不能为空!!", new Object[] {});
        VehiclePickUpLoad vehiclePickUpLoad = this.findByVehicleTaskCode(vehicleTaskCode);
        Validate.notNull(vehiclePickUpLoad, "查询到的提货装车记录为空!!", new Object[] {});
        // The new status is set on the loaded entity before the completion check, so a null status
        // is stored on the object and then throws NullPointerException at the equals call below.
        vehiclePickUpLoad.setVehiclePickUpLoadStatus(vehicleLoadStatus);
        // Only the COMPLETE status records a load time and calls save explicitly; with any other
        // status, the change reaches the database only if the returned entity is managed, in which
        // case JPA writes it when the transaction commits.
        if (vehicleLoadStatus.equals(VehiclePickUpLoadStatusEnum.COMPLETE.getType())) {
            vehiclePickUpLoad.setLoadTime(new Date());
            vehiclePickUpLoadRepository.save(vehiclePickUpLoad);
        }
        return vehiclePickUpLoad.getTransferOrderCode();
    }

    @Override
    public VehiclePickUpLoad findByVehicleTaskCode(String vehicleTaskCode) {
        // Uses isEmpty rather than isBlank, so a code made only of whitespace is still sent to the
        // repository query.
        if (StringUtils.isEmpty(vehicleTaskCode)) {
            return null;
        }
        // Scoped to the current tenant, so a vehicle task code from another tenant gives null.
        return this.vehiclePickUpLoadRepository.findByVehicleTaskCode(vehicleTaskCode, TenantUtils.getTenantCode());

    }
}
