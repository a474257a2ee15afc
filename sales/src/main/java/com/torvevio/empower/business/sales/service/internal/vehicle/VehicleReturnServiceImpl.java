/*
 * Manages vehicle return records for the current tenant: creating them with a generated code and
 * audit fields, updating them by copying fields onto the stored record, looking them up and
 * deleting them. Every lookup, duplicate check and bulk status update is scoped by the tenant code
 * from TenantUtils, and audit accounts come from SecurityUtils. Creation fills in the tenant,
 * audit fields and code before validating, so the validator checks server-set values rather than
 * caller input. Applying for a return runs several checks in order: distribution mappings, return
 * status, pending unloads, then vehicle stock. Only then does it move the return to wait-confirm
 * and the vehicle task to apply-return.
 */
package com.torvevio.empower.business.sales.service.internal.vehicle;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleReturn;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTaskExpenseMapping;
import com.torvevio.empower.business.sales.enums.vehicle.DistributionStatusEnum;
import com.torvevio.empower.business.sales.enums.vehicle.VehicleReturnStatusEnum;
import com.torvevio.empower.business.sales.enums.vehicle.VehicleTaskStatusEnum;
import com.torvevio.empower.business.sales.repository.vehicle.VehicleReturnRepository;
import com.torvevio.empower.business.sales.service.vehicle.VehicleReturnService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskExpenseMappingService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskService;
import com.torvevio.empower.business.sales.vo.vehicle.ApplyVehicleReturnVo;
import com.torvevio.empower.business.vehicle.entity.Vehicle;
import com.torvevio.empower.business.vehicle.entity.VehicleProductStock;
import com.torvevio.empower.business.vehicle.entity.VehicleUnload;
import com.torvevio.empower.business.vehicle.enums.VehicleUnloadStatusEnum;
import com.torvevio.empower.business.vehicle.service.VehicleProductStockService;
import com.torvevio.empower.business.vehicle.service.VehicleService;
import com.torvevio.empower.business.vehicle.service.VehicleUnloadService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 车辆退货Service接口的实现类
 *
 */
@Service("VehicleReturnServiceImpl")
public class VehicleReturnServiceImpl implements VehicleReturnService {

    @Autowired
    private VehicleReturnRepository vehicleReturnRepository;
    /**
     * Used only by generateCode, as a per-tenant counter that supplies the numeric suffix of each
     * return code.
     */
    @Autowired
    private RedisMutexService redisMutexService;
    @Autowired
    private VehicleTaskService vehicleTaskService;
    @Autowired
    private VehicleUnloadService vehicleUnloadService;
    @Autowired
    private VehicleService vehicleService;
    @Autowired
    private VehicleProductStockService vehicleProductStockService;
    /**
     * Used only by returnVehicleDistribution, to read the distribution status of each mapping
     * under a vehicle task.
     */
    @Autowired
    private VehicleTaskExpenseMappingService vehicleTaskExpenseMappingService;

    /**
     * Behaves the same as createForm, which holds all of the create logic.
     */
    @Override
    @Transactional
    public VehicleReturn create(VehicleReturn vehicleReturn) {
        return createForm(vehicleReturn);
    }

    @Override
    @Transactional
    public VehicleReturn createForm(VehicleReturn vehicleReturn) {
        // A single timestamp is shared by the create and modify times, so a new record has equal
        // values in both.
        Date now = new Date();
        vehicleReturn.setCreateAccount(
                SecurityUtils.getUserAccount());
        vehicleReturn.setCreateTime(now);
        vehicleReturn.setModifyAccount(
                SecurityUtils.getUserAccount());
        vehicleReturn.setModifyTime(now);
        // The tenant code and audit fields are always taken from the request context, overwriting
        // whatever the caller supplied.
        vehicleReturn.setTenantCode(
                TenantUtils.getTenantCode());
        // The code must be generated before validation, because createValidation requires a
        // non-blank code and checks it for duplicates within the tenant.
        vehicleReturn.setVehicleReturnCode(
                this.generateCode(TenantUtils.getTenantCode()));
        this.createValidation(vehicleReturn);
        vehicleReturnRepository.save(vehicleReturn);

        return vehicleReturn;
    }

    /**
     * Precondition for saving: the id must be blank. Required fields must be non-blank or
     * non-null, and length limits use a strict less-than. For a 255 limit, a 254-character value
     * passes and a 255-character value fails; for a 64 limit, the maximum is 63.
     */
    private void createValidation(VehicleReturn vehicleReturn) {
        Validate.notNull(vehicleReturn, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(vehicleReturn.getId()),
                "添加信息时，当期信息的数据编号（主键）不能有值！");
        // Normalises an empty or whitespace-only id, which the blank check above allows, to null
        // before the entity is saved.
        vehicleReturn.setId(null);
        Validate.notBlank(vehicleReturn.getTenantCode(),
                "添加信息时，租户编号不能为空！");
        Validate.notBlank(vehicleReturn.getVehicleTaskCode(),
                "添加信息时，出车任务编号不能为空！");
        Validate.notNull(vehicleReturn.getVehicleReturnStatus(),
                "添加信息时，收车退货状态不能为空！");
        Validate.notBlank(vehicleReturn.getTransferOrderCode(),
                "添加信息时，调拨单编码（单据编码）不能为空！");
        Validate.notBlank(vehicleReturn.getVehicleCode(),
                "添加信息时，车辆编码不能为空！");
        Validate.notBlank(vehicleReturn.getVehicleName(),
                "添加信息时，车辆名称不能为空！");
        Validate.notBlank(vehicleReturn.getWarehouseCode(),
                "添加信息时，仓库编码不能为空！");
        Validate.notBlank(vehicleReturn.getWarehouseName(),
                "添加信息时，仓库名称不能为空！");
        Validate.notBlank(vehicleReturn.getSaleManAccount(),
                "添加信息时，业务员编号(账号)不能为空！");
        Validate.notBlank(vehicleReturn.getSaleManName(),
                "添加信息时，业务员名称不能为空！");
        Validate.notNull(vehicleReturn.getLoadTime(),
                "添加信息时，提货时间(装车时间)不能为空！");
        Validate.notBlank(vehicleReturn.getVehicleReturnCode(),
                "添加信息时，收车退货编号不能为空！");
        Validate.isTrue(vehicleReturn.getExtend1() == null ||
                        vehicleReturn.getExtend1().length() < 255,
                "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getExtend2() == null ||
                        vehicleReturn.getExtend2().length() < 255,
                "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getExtend3() == null ||
                        vehicleReturn.getExtend3().length() < 255,
                "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getExtend4() == null ||
                        vehicleReturn.getExtend4().length() < 255,
                "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getExtend5() == null ||
                        vehicleReturn.getExtend5().length() < 255,
                "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getExtend6() == null ||
                        vehicleReturn.getExtend6().length() < 255,
                "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getExtend7() == null ||
                        vehicleReturn.getExtend7().length() < 255,
                "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
        // The null branch can never be taken here, because notBlank above has already rejected a
        // null tenant code; only the length rule applies.
        Validate.isTrue(vehicleReturn.getTenantCode() == null ||
                        vehicleReturn.getTenantCode().length() < 255,
                "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getTransferOrderCode() == null ||
                        vehicleReturn.getTransferOrderCode().length() < 64,
                "调拨单编码（单据编码）,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleReturn.getVehicleCode() == null ||
                        vehicleReturn.getVehicleCode().length() < 64,
                "车辆编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleReturn.getVehicleName() == null ||
                        vehicleReturn.getVehicleName().length() < 64,
                "车辆名称,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleReturn.getWarehouseCode() == null ||
                        vehicleReturn.getWarehouseCode().length() < 64,
                "仓库编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleReturn.getWarehouseName() == null ||
                        vehicleReturn.getWarehouseName().length() < 255,
                "仓库名称,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getSaleManAccount() == null ||
                        vehicleReturn.getSaleManAccount().length() < 255,
                "业务员编号(账号),在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getSaleManName() == null ||
                        vehicleReturn.getSaleManName().length() < 255,
                "业务员名称,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getRemark() == null ||
                        vehicleReturn.getRemark().length() < 255,
                "备注,在进行添加时填入值超过了限定长度(255)，请检查!");

        // The duplicate lookup is limited to the current tenant, so the same code existing under
        // another tenant does not fail this check.
        VehicleReturn byVehicleReturnCode = vehicleReturnRepository.findByVehicleReturnCode(
                vehicleReturn.getVehicleReturnCode(),
                TenantUtils.getTenantCode()
        );
        Validate.isTrue(byVehicleReturnCode == null, "收车退货编号重复！");
    }

    @Override
    @Transactional
    public VehicleReturn update(VehicleReturn vehicleReturn) {
        return this.updateForm(vehicleReturn);
    }

    /**
     * Validates the input first, then loads the stored record through findById, so a record from
     * another tenant is treated as missing. Every listed field is copied as given, including
     * nulls, so an optional field left out of the input is cleared. The tenant code, vehicle task
     * code, return code and creation audit fields are not copied and keep their stored values.
     */
    @Override
    @Transactional
    public VehicleReturn updateForm(VehicleReturn vehicleReturn) {
        this.updateValidation(vehicleReturn);
        String currentId = vehicleReturn.getId();
        VehicleReturn currentVehicleReturn = this.findById(currentId);
        // Validate.notNull returns its argument when it is present and throws a
        // NullPointerException when no record matched the id in this tenant.
        currentVehicleReturn = Validate.notNull(currentVehicleReturn, "未发现指定的原始模型对象信");
        Date now = new Date();
        currentVehicleReturn.setModifyAccount(
                SecurityUtils.getUserAccount());
        currentVehicleReturn.setModifyTime(now);
        currentVehicleReturn.setExtend1(
                vehicleReturn.getExtend1());
        currentVehicleReturn.setExtend2(
                vehicleReturn.getExtend2());
        currentVehicleReturn.setExtend3(
                vehicleReturn.getExtend3());
        currentVehicleReturn.setExtend4(
                vehicleReturn.getExtend4());
        currentVehicleReturn.setExtend5(
                vehicleReturn.getExtend5());
        currentVehicleReturn.setExtend6(
                vehicleReturn.getExtend6());
        currentVehicleReturn.setExtend7(
                vehicleReturn.getExtend7());
        currentVehicleReturn.setExtend8(
                vehicleReturn.getExtend8());
        currentVehicleReturn.setExtend9(
                vehicleReturn.getExtend9());
        currentVehicleReturn.setExtend10(
                vehicleReturn.getExtend10());
        currentVehicleReturn.setExtend11(
                vehicleReturn.getExtend11());
        currentVehicleReturn.setVehicleReturnStatus(
                vehicleReturn.getVehicleReturnStatus());
        currentVehicleReturn.setTransferOrderCode(
                vehicleReturn.getTransferOrderCode());
        currentVehicleReturn.setVehicleCode(
                vehicleReturn.getVehicleCode());
        currentVehicleReturn.setVehicleName(
                vehicleReturn.getVehicleName());
        currentVehicleReturn.setWarehouseCode(
                vehicleReturn.getWarehouseCode());
        currentVehicleReturn.setWarehouseName(
                vehicleReturn.getWarehouseName());
        currentVehicleReturn.setSaleManAccount(
                vehicleReturn.getSaleManAccount());
        currentVehicleReturn.setSaleManName(
                vehicleReturn.getSaleManName());
        currentVehicleReturn.setLoadTime(
                vehicleReturn.getLoadTime());
        currentVehicleReturn.setReturnTime(
                vehicleReturn.getReturnTime());
        currentVehicleReturn.setRemark(
                vehicleReturn.getRemark());
        // The flush writes the change to the database inside the current transaction rather than
        // waiting for commit.
        vehicleReturnRepository.saveAndFlush(
                currentVehicleReturn);

        return currentVehicleReturn;
    }

    /**
     * The argument must be non-null, because its id is read immediately. Unlike creation, neither
     * a vehicle task code nor a return code is required, and there is no duplicate check. The
     * tenant code must still be non-blank here even though updateForm never copies it.
     */
    private void updateValidation(VehicleReturn vehicleReturn) {
        Validate.isTrue(!StringUtils.isBlank(vehicleReturn.getId()),
                "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(vehicleReturn.getTenantCode(),
                "修改信息时，租户编号不能为空！");
        Validate.notNull(vehicleReturn.getVehicleReturnStatus(),
                "修改信息时，收车退货状态不能为空！");
        Validate.notBlank(vehicleReturn.getTransferOrderCode(),
                "修改信息时，调拨单编码（单据编码）不能为空！");
        Validate.notBlank(vehicleReturn.getVehicleCode(),
                "修改信息时，车辆编码不能为空！");
        Validate.notBlank(vehicleReturn.getVehicleName(),
                "修改信息时，车辆名称不能为空！");
        Validate.notBlank(vehicleReturn.getWarehouseCode(),
                "修改信息时，仓库编码不能为空！");
        Validate.notBlank(vehicleReturn.getWarehouseName(),
                "修改信息时，仓库名称不能为空！");
        Validate.notBlank(vehicleReturn.getSaleManAccount(),
                "修改信息时，业务员编号(账号)不能为空！");
        Validate.notBlank(vehicleReturn.getSaleManName(),
                "修改信息时，业务员名称不能为空！");
        Validate.notNull(vehicleReturn.getLoadTime(),
                "修改信息时，提货时间(装车时间)不能为空！");
        Validate.isTrue(vehicleReturn.getExtend1() == null ||
                        vehicleReturn.getExtend1().length() < 255,
                "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getExtend2() == null ||
                        vehicleReturn.getExtend2().length() < 255,
                "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getExtend3() == null ||
                        vehicleReturn.getExtend3().length() < 255,
                "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getExtend4() == null ||
                        vehicleReturn.getExtend4().length() < 255,
                "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getExtend5() == null ||
                        vehicleReturn.getExtend5().length() < 255,
                "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getExtend6() == null ||
                        vehicleReturn.getExtend6().length() < 255,
                "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getExtend7() == null ||
                        vehicleReturn.getExtend7().length() < 255,
                "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getTenantCode() == null ||
                        vehicleReturn.getTenantCode().length() < 255,
                "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getTransferOrderCode() == null ||
                        vehicleReturn.getTransferOrderCode().length() < 64,
                "调拨单编码（单据编码）,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleReturn.getVehicleCode() == null ||
                        vehicleReturn.getVehicleCode().length() < 64,
                "车辆编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleReturn.getVehicleName() == null ||
                        vehicleReturn.getVehicleName().length() < 64,
                "车辆名称,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleReturn.getWarehouseCode() == null ||
                        vehicleReturn.getWarehouseCode().length() < 64,
                "仓库编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleReturn.getWarehouseName() == null ||
                        vehicleReturn.getWarehouseName().length() < 255,
                "仓库名称,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getSaleManAccount() == null ||
                        vehicleReturn.getSaleManAccount().length() < 255,
                "业务员编号(账号),在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getSaleManName() == null ||
                        vehicleReturn.getSaleManName().length() < 255,
                "业务员名称,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleReturn.getRemark() == null ||
                        vehicleReturn.getRemark().length() < 255,
                "备注,在进行修改时填入值超过了限定长度(255)，请检查!");
    }

    /**
     * Builds a code as "SC" followed by today's date in yyyyMMdd form and the counter value. For
     * example, a counter value of 000042 gives "SC", then eight date digits, then 000042. The
     * Redis key depends only on the tenant, not the date, so the counter does not restart when the
     * date changes.
     */
    private String generateCode(String tenantCode) {
        String redisKey = String.format("vehicle:return:code:index:%s", tenantCode);
        // The counter is read and advanced by 1 through the mutex service, which returns the value
        // as a string; the arguments follow that service's signature.
        String index = redisMutexService.getAndIncrement(redisKey, 1L, 6);
        // A new SimpleDateFormat is created on each call because instances of that class are not
        // thread-safe and must not be shared.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

        return StringUtils.join(new String[]{
                "SC",
                format.format(new Date()),
                index,
        });
    }

    /**
     * Returns null for a blank id, a missing record, or a record whose tenant code differs from
     * the current tenant, so callers cannot tell these three cases apart.
     */
    @Override
    public VehicleReturn findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        VehicleReturn vehicleReturn = vehicleReturnRepository.findDetailsById(id);
        if (vehicleReturn == null
                || !StringUtils.equals(vehicleReturn.getTenantCode(), TenantUtils.getTenantCode())) {
            return null;
        }
        return vehicleReturn;
    }

    /**
     * Same tenant rule as findDetailsById, but it uses the plain repository lookup. A stored
     * record with a null tenant code matches only when the current tenant code is also null.
     */
    @Override
    public VehicleReturn findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        Optional<VehicleReturn> optionalVehicleReturn =
                vehicleReturnRepository.findById(id);
        String tenantCode = TenantUtils.getTenantCode();
        return optionalVehicleReturn
                .filter(item -> StringUtils.equals(item.getTenantCode(), tenantCode))
                .orElse(null);
    }

    /**
     * A blank id throws an exception. An id that matches nothing in the current tenant is silently
     * ignored, so deleting twice does not fail.
     */
    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        VehicleReturn current = this.findById(id);
        if (current != null) {
            vehicleReturnRepository.delete(current);
        }
    }

    /**
     * Each check throws on failure, and javax.transaction.Transactional rolls back on runtime
     * exceptions, so no status changes are kept if any check fails. The distribution check runs
     * before the status check, so a task with pending distributions reports that error even when
     * the return is not in the wait-launch state.
     */
    @Override
    @Transactional
    public void applyVehicleReturn(ApplyVehicleReturnVo applyVehicleReturnVo) {
        Validate.notBlank(applyVehicleReturnVo.getVehicleReturnCode(),
                "申请收车时，收车编号不能为空!!");

        // Looking up by code within the current tenant means a code that belongs to another tenant
        // is reported as not found.
        VehicleReturn vehicleReturn = vehicleReturnRepository.findByVehicleReturnCode(
                applyVehicleReturnVo.getVehicleReturnCode(),
                TenantUtils.getTenantCode()
        );
        Validate.notNull(vehicleReturn, "申请收车时，未找到对应的收车单!");
        this.returnVehicleDistribution(vehicleReturn.getVehicleTaskCode());
        Validate.isTrue(VehicleReturnStatusEnum.WAIT_LAUNCH.getType().equals(vehicleReturn.getVehicleReturnStatus()),
                "申请收车时,收车入库状态必须为待发起");
        // Any unload still waiting for delivery blocks the return. The error message joins their
        // relevance codes with commas, so the user can see which unloads are outstanding.
        List<VehicleUnload> vehicleUnloads = vehicleUnloadService.findByVehicleTaskCodeAndUnloadStatus(vehicleReturn.getVehicleTaskCode(), VehicleUnloadStatusEnum.WAIT_DELIVERY);
        Validate.isTrue(CollectionUtils.isEmpty(vehicleUnloads),
                "申请收车时，所有卸货单必须已交货(有订单未交货)！卸货单编号为" + StringUtils.join(vehicleUnloads.stream().map(VehicleUnload::getRelevanceCode).collect(Collectors.toList()), ","));

        // The vehicle is found by the code stored on the return record, and its stock is then
        // loaded by the vehicle's id.
        Vehicle vehicle = vehicleService.findByVehicleCode(vehicleReturn.getVehicleCode());
        Validate.notNull(vehicle, "申请收车时，查询的车辆为空!");
        Set<VehicleProductStock> vehicleProductStockSet = vehicleProductStockService.findDetailsByVehicle(vehicle.getId());
        // Validate.notEmpty rejects both a null set and an empty set, so a vehicle with no stock
        // rows cannot be returned.
        Validate.notEmpty(vehicleProductStockSet, "申请收车时，获取车辆库存为空!");

        vehicleReturn.setVehicleReturnStatus(VehicleReturnStatusEnum.WAIT_CONFIRM.getType());
        // The remark is overwritten with the request's value, so a request with no remark clears
        // any earlier remark.
        vehicleReturn.setRemark(applyVehicleReturnVo.getRemark());
        // The return is saved before the task status is updated. Both changes happen in the same
        // transaction, so a failure in the task update rolls back the return status as well.
        vehicleReturnRepository.save(vehicleReturn);

        vehicleTaskService.updateVehicleTaskStatusByVehicleTaskCode(vehicleReturn.getVehicleTaskCode(), VehicleTaskStatusEnum.APPLY_RETURN.getType());
    }

    /**
     * The parameter is checked only for null. The status written to every return under the task in
     * the current tenant is always COMPLETE, whatever value is passed in.
     */
    @Override
    @Transactional
    public void updateVehicleReturnStatusByVehicleTaskCode(String vehicleTaskCode, VehicleTaskStatusEnum applyReturn) {
        Validate.notBlank(vehicleTaskCode, "根据任务编号更改提货收车单状态时，任务编号不能为空!!");
        Validate.notNull(applyReturn, "根据任务编号更改提货收车单状态时，状态不能为空!!");
        vehicleReturnRepository.updateVehicleReturnStatusByVehicleTaskCode(
                vehicleTaskCode,
                VehicleReturnStatusEnum.COMPLETE.getType(),
                TenantUtils.getTenantCode()
        );
    }

    /**
     * 收车校验，若出车任务下仍存在待配送的配送任务，则提示存在未配送任务
     *
     * @param vehicleTaskCode 出车任务编号
     */
    private void returnVehicleDistribution(String vehicleTaskCode) {
        // An empty or null mapping list passes without error, and the first mapping still waiting
        // for distribution stops the whole return.
        List<VehicleTaskExpenseMapping> vehicleTaskExpenseMappings = vehicleTaskExpenseMappingService.findByVehicleTaskCode(vehicleTaskCode);
        if (!CollectionUtils.isEmpty(vehicleTaskExpenseMappings)) {
            for (VehicleTaskExpenseMapping vehicleTaskExpenseMapping : vehicleTaskExpenseMappings) {
                Validate.isTrue(!DistributionStatusEnum.WAIT_DISTRIBUTION.getType().equals(vehicleTaskExpenseMapping.getDistributionStatus()),
                        "收车入库时,有配送任务未配送");
            }
        }
    }
}
