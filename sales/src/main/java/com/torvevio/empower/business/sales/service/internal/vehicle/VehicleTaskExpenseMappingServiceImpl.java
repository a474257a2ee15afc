/*
 * Links vehicle tasks to deliver goods and moves each link's distribution status through checked
 * transitions: waiting, delayed, delivered or cancelled. Each mapping is saved with a generated
 * distribution task code. Delivery, forced receipt and conversion to vehicle sale also update the
 * linked deliver good through DeliverGoodService. Delivery also builds and delivers an unload
 * record for the driving vehicle task. Most lookups are scoped by the tenant from TenantUtils, and
 * every write method is transactional, so a failing Validate check later in a method undoes the
 * saves made before it.
 */
package com.torvevio.empower.business.sales.service.internal.vehicle;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.distribution.enums.DeliverStatus;
import com.torvevio.empower.business.distribution.service.DeliverGoodService;
import com.torvevio.empower.business.distribution.service.DeliverGoodVoService;
import com.torvevio.empower.business.distribution.vo.DeliverGoodVo;
import com.torvevio.empower.business.distribution.vo.DeliverProductVo;
import com.torvevio.empower.business.distribution.vo.DeliverUpdateVo;
import com.torvevio.empower.business.product.entity.ProductBarCodeInfo;
import com.torvevio.empower.business.product.optimize.service.ProductFlatService;
import com.torvevio.empower.business.product.optimize.vo.ProductFlatVo;
import com.torvevio.empower.business.product.optimize.vo.ProductSpecificationFlatVo;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleSaleMan;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTask;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTaskExpenseMapping;
import com.torvevio.empower.business.sales.enums.vehicle.DistributionStatusEnum;
import com.torvevio.empower.business.sales.enums.vehicle.VehicleTaskStatusEnum;
import com.torvevio.empower.business.sales.repository.vehicle.VehicleTaskExpenseMappingRepository;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskExpenseMappingService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskService;
import com.torvevio.empower.business.tenant.utils.DealerTenantUtils;
import com.torvevio.empower.business.vehicle.entity.VehicleUnload;
import com.torvevio.empower.business.vehicle.entity.VehicleUnloadProduct;
import com.torvevio.empower.business.vehicle.enums.VehicleProductTypeEnum;
import com.torvevio.empower.business.vehicle.enums.VehicleUnloadStatusEnum;
import com.torvevio.empower.business.vehicle.service.VehicleProductStockService;
import com.torvevio.empower.business.vehicle.service.VehicleUnloadService;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsExpenseType;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsExpenseDto;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsExpenseProductDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseProduct;
import com.torvevio.empower.business.warehouse.service.WarehouseActionService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseVoService;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 出车任务与发货单关联服务实现类
 *
 */
@Service("VehicleTaskExpenseMappingServiceImpl")
public class VehicleTaskExpenseMappingServiceImpl implements VehicleTaskExpenseMappingService {

    /**
     * Persists the mappings; the code-based queries all pass a tenant code, while findById and
     * findDetailsById look up by id alone.
     */
    @Autowired
    private VehicleTaskExpenseMappingRepository vehicleTaskExpenseMappingRepository;

    /**
     * Holds the per-tenant counter read by generateCode.
     */
    @Autowired
    private RedisMutexService redisMutexService;

    /**
     * Writes the deliver good side: plan flags, status changes and delivery time.
     */
    @Autowired
    private DeliverGoodService deliverGoodService;

    /**
     * Reads a deliver good with its status, warehouse and product lines; delayed, delivery and the
     * vehicle-sale conversion check its status before acting.
     */
    @Autowired
    private DeliverGoodVoService deliverGoodVoService;

    /**
     * Saves the unload record built in delivery and then delivers it by its code.
     */
    @Autowired
    private VehicleUnloadService vehicleUnloadService;

    /**
     * Supplies the vehicle task, whose status must be driving before an unload record is built or
     * goods become vehicle-sale stock.
     */
    @Autowired
    private VehicleTaskService vehicleTaskService;

    /**
     * Source of product images and bar codes copied onto unload lines.
     */
    @Autowired
    private ProductFlatService productFlatService;

    /**
     * Moves quantities between the distribution and vehicle-sales stock types of a vehicle.
     */
    @Autowired
    private VehicleProductStockService vehicleProductStockService;

    /**
     * Gives the usable inventory checked before goods leave the warehouse for vehicle sale.
     */
    @Autowired
    private WarehouseProductService warehouseProductService;

    /**
     * Converts a product line's quantity from its own unit before it is compared with warehouse
     * inventory.
     */
    @Autowired
    private WarehouseActionService warehouseActionService;

    /**
     * Copies deliver product lines into warehouse expense lines.
     */
    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    /**
     * Records the completed warehouse expense for goods turned into vehicle-sale stock.
     */
    @Autowired
    private WarehouseProductsExpenseVoService warehouseProductsExpenseVoService;

    /**
     * Delegates to createForm; batchSave calls this once per mapping, so each mapping gets its own
     * distribution task code.
     */
    @Override
    @Transactional
    public VehicleTaskExpenseMapping create(VehicleTaskExpenseMapping vehicleTaskExpenseMapping) {
        return this.createForm(vehicleTaskExpenseMapping);
    }

    /**
     * Fills audit fields and a fresh distribution task code, validates, then saves; the same
     * object passed in is saved and returned.
     */
    @Override
    @Transactional
    public VehicleTaskExpenseMapping createForm(VehicleTaskExpenseMapping vehicleTaskExpenseMapping) {
        // Accounts and tenant are filled only when no tenant code was given, so a caller that sets
        // the tenant code must set the accounts itself.
        if (StringUtils.isEmpty(vehicleTaskExpenseMapping.getTenantCode())) {
            vehicleTaskExpenseMapping.setCreateAccount(SecurityUtils.getUserAccount());
            vehicleTaskExpenseMapping.setModifyAccount(SecurityUtils.getUserAccount());
            vehicleTaskExpenseMapping.setTenantCode(TenantUtils.getTenantCode());
        }
        // One Date instance keeps create and modify times identical.
        Date now = new Date();
        vehicleTaskExpenseMapping.setCreateTime(now);
        vehicleTaskExpenseMapping.setModifyTime(now);
        // The code is drawn before createValidation runs, so a mapping rejected there still
        // advances the tenant's counter.
        vehicleTaskExpenseMapping.setDistributionTaskCode(this.generateCode(vehicleTaskExpenseMapping.getTenantCode()));

        this.createValidation(vehicleTaskExpenseMapping);
        vehicleTaskExpenseMappingRepository.save(vehicleTaskExpenseMapping);
        return vehicleTaskExpenseMapping;
    }

    /**
     * Checks a new mapping: no id, and non-blank tenant code, vehicle task code and expense code
     * within length; the deliver good code is not checked here.
     */
    private void createValidation(VehicleTaskExpenseMapping vehicleTaskExpenseMapping) {
        Validate.notNull(vehicleTaskExpenseMapping, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(vehicleTaskExpenseMapping.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // An id that passed the blank check may still be empty or whitespace, so it is cleared to
        // null before saving.
        vehicleTaskExpenseMapping.setId(null);
        Validate.notBlank(vehicleTaskExpenseMapping.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(vehicleTaskExpenseMapping.getVehicleTaskCode(), "添加信息时，出车任务编号不能为空！");
        Validate.notBlank(vehicleTaskExpenseMapping.getExpenseCode(), "添加信息时，出库单号不能为空！");
        // The limits are strict: a 64-character vehicle task or expense code fails while 63
        // passes, and a tenant code may have at most 254 characters.
        Validate.isTrue(vehicleTaskExpenseMapping.getTenantCode() == null
                        || vehicleTaskExpenseMapping.getTenantCode().length() < 255,
                "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleTaskExpenseMapping.getVehicleTaskCode() == null
                        || vehicleTaskExpenseMapping.getVehicleTaskCode().length() < 64,
                "出车任务编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleTaskExpenseMapping.getExpenseCode() == null
                        || vehicleTaskExpenseMapping.getExpenseCode().length() < 64,
                "出库单号,在进行添加时填入值超过了限定长度(64)，请检查!");
    }

    @Override
    @Transactional
    public VehicleTaskExpenseMapping update(VehicleTaskExpenseMapping vehicleTaskExpenseMapping) {
        return this.updateForm(vehicleTaskExpenseMapping);
    }

    @Override
    @Transactional
    public VehicleTaskExpenseMapping updateForm(VehicleTaskExpenseMapping vehicleTaskExpenseMapping) {
        // Only tenant code, vehicle task code and expense code are copied onto the stored row;
        // distribution status, deliver good code and distribution task code stay as stored.
        this.updateValidation(vehicleTaskExpenseMapping);

        String currentId = vehicleTaskExpenseMapping.getId();
        Optional<VehicleTaskExpenseMapping> op_currentVehicleTaskExpenseMapping = vehicleTaskExpenseMappingRepository.findById(currentId);
        VehicleTaskExpenseMapping currentVehicleTaskExpenseMapping = op_currentVehicleTaskExpenseMapping.orElse(null);
        // A missing row fails here instead of a new row being inserted.
        currentVehicleTaskExpenseMapping = Validate.notNull(currentVehicleTaskExpenseMapping, "未发现指定的原始模型对象信");
        currentVehicleTaskExpenseMapping.setTenantCode(vehicleTaskExpenseMapping.getTenantCode());
        currentVehicleTaskExpenseMapping.setVehicleTaskCode(vehicleTaskExpenseMapping.getVehicleTaskCode());
        currentVehicleTaskExpenseMapping.setExpenseCode(vehicleTaskExpenseMapping.getExpenseCode());
        // saveAndFlush writes the change at once, so later queries in the same transaction see it.
        vehicleTaskExpenseMappingRepository.saveAndFlush(currentVehicleTaskExpenseMapping);
        return currentVehicleTaskExpenseMapping;
    }

    /**
     * Same field and length rules as createValidation, except that the id must be present.
     */
    private void updateValidation(VehicleTaskExpenseMapping vehicleTaskExpenseMapping) {
        Validate.isTrue(!StringUtils.isBlank(vehicleTaskExpenseMapping.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(vehicleTaskExpenseMapping.getTenantCode(), "修改信息时，租户编号不能为空！");
        Validate.notBlank(vehicleTaskExpenseMapping.getVehicleTaskCode(), "修改信息时，出车任务编号不能为空！");
        Validate.notBlank(vehicleTaskExpenseMapping.getExpenseCode(), "修改信息时，出库单号不能为空！");
        Validate.isTrue(vehicleTaskExpenseMapping.getTenantCode() == null
                        || vehicleTaskExpenseMapping.getTenantCode().length() < 255,
                "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleTaskExpenseMapping.getVehicleTaskCode() == null
                        || vehicleTaskExpenseMapping.getVehicleTaskCode().length() < 64,
                "出车任务编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleTaskExpenseMapping.getExpenseCode() == null
                        || vehicleTaskExpenseMapping.getExpenseCode().length() < 64,
                "出库单号,在进行修改时填入值超过了限定长度(64)，请检查!");
    }

    /**
     * 生成任务编号
     *
     * @param tenantCode 租户号
     * @return 配送任务编号
     */
    private String generateCode(String tenantCode) {
        // The counter key depends only on the tenant, not on the date, so the sequence does not
        // restart each day.
        String redisKey = String.format("distribution:task:code:index:%s", tenantCode);
        String index = redisMutexService.getAndIncrement(redisKey, 1L, 6);
        // SimpleDateFormat keeps mutable state, so a new one per call keeps concurrent calls
        // apart; the result is PS, then the current date as yyyyMMdd, then the counter value,
        // joined with no separator.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        //PS+当前日期+流水号
        return StringUtils.join(new String[]{"PS", format.format(new Date()), index});
    }

    /**
     * Blank ids return null without touching the repository.
     */
    @Override
    public VehicleTaskExpenseMapping findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return vehicleTaskExpenseMappingRepository.findDetailsById(id);
    }

    /**
     * Blank ids return null; the lookup is by id only, with no tenant filter, and deleteById
     * relies on it.
     */
    @Override
    public VehicleTaskExpenseMapping findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        Optional<VehicleTaskExpenseMapping> op = vehicleTaskExpenseMappingRepository.findById(id);
        return op.orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        // Blank ids throw, but an unknown id is ignored without error.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        VehicleTaskExpenseMapping current = this.findById(id);
        if (current != null) {
            vehicleTaskExpenseMappingRepository.delete(current);
        }
    }

    /**
     * 根据出车任务编号查询配送任务与出库单关联信息
     *
     * @param vehicleTaskCode 出车任务编号
     * @return 关联信息集合
     */
    @Override
    public List<VehicleTaskExpenseMapping> findByVehicleTaskCode(String vehicleTaskCode) {
        // An empty code returns a new empty list instead of querying; otherwise only the current
        // tenant's mappings are returned.
        if (StringUtils.isEmpty(vehicleTaskCode)) {
            return Lists.newArrayList();
        }
        return vehicleTaskExpenseMappingRepository.findByVehicleTaskCodeAndTenantCode(vehicleTaskCode, TenantUtils.getTenantCode());
    }

    /**
     * 根据出车任务编号删除配送任务与出库单关联信息
     *
     * @param vehicleTaskCode 出车任务编号
     */
    @Override
    @Transactional
    public void deleteByVehicleTaskCode(String vehicleTaskCode) {
        // Releases the deliver goods of a vehicle task before deleting its mappings; a task with
        // no mappings changes nothing.
        Validate.notBlank(vehicleTaskCode, "进行删除关联时，必须给定出车任务编号信息!!");
        List<VehicleTaskExpenseMapping> vehicleTaskExpenseMappings = vehicleTaskExpenseMappingRepository.findByVehicleTaskCodeAndTenantCode(vehicleTaskCode, TenantUtils.getTenantCode());
        if (!CollectionUtils.isEmpty(vehicleTaskExpenseMappings)) {
            //一次更新发货单商品是否在出车任务的状态
            List<String> deliverGoodCodes = vehicleTaskExpenseMappings.stream().map(VehicleTaskExpenseMapping::getDeliverGoodCode).collect(Collectors.toList());
            // A single batch call marks all linked deliver goods as no longer planned, for the
            // same tenant as the delete that follows.
            DeliverUpdateVo deliverUpdateVo = new DeliverUpdateVo();
            deliverUpdateVo.setDeliverGoodCodes(deliverGoodCodes);
            deliverUpdateVo.setPlan(false);
            deliverUpdateVo.setTenantCode(TenantUtils.getTenantCode());
            deliverUpdateVo.setNoticeVehicleTask(false);
            deliverGoodService.batchUpdatePlanByDeliverGoodCodeAndTenantCode(deliverUpdateVo);
            // Removes every mapping of the task for the current tenant in one call.
            vehicleTaskExpenseMappingRepository.deleteByVehicleTaskCodeAndTenantCode(vehicleTaskCode, TenantUtils.getTenantCode());
        }
    }

    /**
     * 批量保存配送任务与出库单关联信息
     *
     * @param vehicleTaskExpenses 关联信息集合
     */
    @Override
    @Transactional
    public void batchSave(List<VehicleTaskExpenseMapping> vehicleTaskExpenses) {
        // Rejects null or empty input before any query.
        Validate.notEmpty(vehicleTaskExpenses, "进行保存出车任务与发货单关联信息时，集合不能为空!!");
        //验证发货单不能重复
        Set<String> deliverGoodCodeSet = vehicleTaskExpenses.stream().map(VehicleTaskExpenseMapping::getDeliverGoodCode).collect(Collectors.toSet());
        // Example: codes A, B, A give a set of 2 against a list of 3, so the batch is rejected;
        // two null codes also collapse into one entry and fail the same way.
        Validate.isTrue(deliverGoodCodeSet.size() == vehicleTaskExpenses.size(), "出车任务关联的发货单有重复数据");
        //查询还有哪些已存在的数据
        List<String> deliverGoodCodeList = Lists.newArrayList(deliverGoodCodeSet);
        // Looks up mappings already holding any of these deliver goods, passing the cancelled
        // vehicle task status type to the query.
        List<VehicleTaskExpenseMapping> expenseMappingList = vehicleTaskExpenseMappingRepository.
                findByDeliverGoodCodesAndTenantCode(deliverGoodCodeList, TenantUtils.getTenantCode(), VehicleTaskStatusEnum.CANCEL.getType());
        // Mappings whose distribution status is cancelled, as left by the vehicle-sale conversion,
        // no longer block the deliver good, so it can be attached to another task.
        expenseMappingList = expenseMappingList.stream().filter(item -> !DistributionStatusEnum.CANCEL.getType().equals(item.getDistributionStatus())).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(expenseMappingList)) {
            // Every conflict is listed in one message naming each deliver good and the task that
            // holds it.
            final StringBuffer s = new StringBuffer("出车任务添加发货单时,");
            for (VehicleTaskExpenseMapping vehicleTaskExpenseMapping : expenseMappingList) {
                s.append("(发货单" + vehicleTaskExpenseMapping.getDeliverGoodCode() + "已存在于出车任务")
                        .append(vehicleTaskExpenseMapping.getVehicleTaskCode()).append("中)");
            }
            throw new IllegalArgumentException(s.toString());
        }
        // Creation starts only after all checks pass; an exception in a later create rolls back
        // the earlier ones, since all run in this transaction.
        for (VehicleTaskExpenseMapping vehicleTaskExpenseMapping : vehicleTaskExpenses) {
            this.create(vehicleTaskExpenseMapping);
        }
    }

    @Override
    public List<VehicleTaskExpenseMapping> findByDeliverGoodCodes(List<String> expenseCodeList) {
        if (CollectionUtils.isEmpty(expenseCodeList)) {
            return Lists.newArrayList();
        }
        return vehicleTaskExpenseMappingRepository.findByDeliverGoodCodesAndTenantCode(expenseCodeList, TenantUtils.getTenantCode(),VehicleTaskStatusEnum.CANCEL.getType());
    }

    /**
     * 配送管理 -> 延迟配送
     *
     * @param distributionTaskCode 配送任务编号
     */
    @Transactional
    @Override
    public void delayed(String distributionTaskCode) {
        // Moves a waiting mapping to delayed, and only while its deliver good is in the delivered
        // state.
        Validate.notEmpty(distributionTaskCode, "延迟配送时,传入的配送任务编号不为空");
        VehicleTaskExpenseMapping vehicleTaskExpense = vehicleTaskExpenseMappingRepository.findByDistributionTaskCodeAndTenantCode(distributionTaskCode, TenantUtils.getTenantCode());
        Validate.notNull(vehicleTaskExpense, "延迟配送时,未查询到配送任务关联信息");
        Validate.isTrue(DistributionStatusEnum.WAIT_DISTRIBUTION.getType().equals(vehicleTaskExpense.getDistributionStatus()), "延迟配送时，配送任务状态必须为待配送");
        DeliverGoodVo deliverGoodVo = deliverGoodVoService.findByDeliverGoodCode(vehicleTaskExpense.getDeliverGoodCode());
        // The mapping status is checked first, so an invalid mapping fails with its own message
        // before the deliver good is read.
        Validate.isTrue(DeliverStatus.ALREADY_DELIVER.getType().equals(deliverGoodVo.getDeliverStatus()), "延迟配送时，配送任务状下的发货单状态必须为待收货");
        vehicleTaskExpense.setDistributionStatus(DistributionStatusEnum.DELAY_DISTRIBUTION.getType());
        vehicleTaskExpenseMappingRepository.save(vehicleTaskExpense);
    }

    /**
     * 配送管理 -> 重新配送
     *
     * @param distributionTaskCode 配送任务编号
     */
    @Transactional
    @Override
    public void againDistribution(String distributionTaskCode) {
        // Reverses delayed: a delayed mapping goes back to waiting, with no check on the deliver
        // good.
        Validate.notEmpty(distributionTaskCode, "重新配送时,传入的配送任务编号不为空");
        VehicleTaskExpenseMapping vehicleTaskExpense = vehicleTaskExpenseMappingRepository.findByDistributionTaskCodeAndTenantCode(distributionTaskCode, TenantUtils.getTenantCode());
        Validate.notNull(vehicleTaskExpense, "重新配送时,未查询到配送任务关联信息");
        Validate.isTrue(DistributionStatusEnum.DELAY_DISTRIBUTION.getType().equals(vehicleTaskExpense.getDistributionStatus()), "重新配送时，配送任务状态必须为延迟配送");
        vehicleTaskExpense.setDistributionStatus(DistributionStatusEnum.WAIT_DISTRIBUTION.getType());
        vehicleTaskExpenseMappingRepository.save(vehicleTaskExpense);
    }

    /**
     * 配送管理 -> 确认送达
     *
     * @param distributionTaskCode 配送任务编号
     */
    @Transactional
    @Override
    public void delivery(String distributionTaskCode) {
        // Confirms arrival: the mapping becomes delivered, the deliver good gets a delivery time,
        // and an unload record is saved and delivered for the vehicle task.
        Validate.notEmpty(distributionTaskCode, "确认送达时,传入的配送任务编号不为空");
        VehicleTaskExpenseMapping vehicleTaskExpense = vehicleTaskExpenseMappingRepository.findByDistributionTaskCodeAndTenantCode(distributionTaskCode, TenantUtils.getTenantCode());
        Validate.notNull(vehicleTaskExpense, "确认送达时,未查询到配送任务关联信息");
        Validate.isTrue(DistributionStatusEnum.WAIT_DISTRIBUTION.getType().equals(vehicleTaskExpense.getDistributionStatus()), "确认送达时，配送任务状态必须为待配送");
        // The status is saved before the deliver good and vehicle task checks; if any later check
        // throws, the transaction undoes this save.
        vehicleTaskExpense.setDistributionStatus(DistributionStatusEnum.ALREADY_DISTRIBUTION.getType());
        vehicleTaskExpenseMappingRepository.save(vehicleTaskExpense);
        DeliverGoodVo deliverGoodVo = deliverGoodVoService.findByDeliverGoodCode(vehicleTaskExpense.getDeliverGoodCode());
        // Both delivered and already received deliver goods are accepted, so a good received
        // earlier can still be confirmed.
        Validate.isTrue(DeliverStatus.ALREADY_DELIVER.getType().equals(deliverGoodVo.getDeliverStatus())
                || DeliverStatus.ALREADY_RECEIVE.getType().equals(deliverGoodVo.getDeliverStatus()), "确认送达时,发货单状态必须为待收货或者已收货");
        deliverGoodService.updateDeliveryTimeByDeliverGoodCodeAndTenantCode(deliverGoodVo.getDeliverGoodCode(), new Date(), TenantUtils.getTenantCode());
        //生成卸货单
        VehicleTask vehicleTask = vehicleTaskService.findByVehicleTaskCode(vehicleTaskExpense.getVehicleTaskCode());
        Validate.notNull(vehicleTask, "生成卸货单时查询到的出车任务为空");
        // The unload record is built only while the vehicle task is driving.
        Validate.isTrue(VehicleTaskStatusEnum.VEHICLE_DRIVING.getType().equals(vehicleTask.getVehicleTaskStatus()), "生成卸货单时,出车任务状态必须为出车中");
        VehicleUnload vehicleUnload = buildVehicleUnload(vehicleTask, deliverGoodVo);
        // The saved instance is kept because its unload code is what deliveryVehicleUnload
        // receives.
        vehicleUnload = vehicleUnloadService.saveVehicleUnload(vehicleUnload);
        vehicleUnloadService.deliveryVehicleUnload(vehicleUnload.getVehicleUnloadCode());
    }

    /**
     * 配送管理 -> 强制收货(根据配送任务编号)
     *
     * @param distributionTaskCode 配送任务编号
     */
    @Transactional
    @Override
    public void receivingGood(String distributionTaskCode) {
        // Forced receipt by distribution task code; a missing mapping is reported by receiving.
        Validate.notEmpty(distributionTaskCode, "强制收货时,传入的配送任务编号不为空");
        VehicleTaskExpenseMapping vehicleTaskExpense = vehicleTaskExpenseMappingRepository.findByDistributionTaskCodeAndTenantCode(distributionTaskCode, TenantUtils.getTenantCode());
        receiving(vehicleTaskExpense);
    }

    /**
     * 根据配送任务编号查询出车任务与发货单的关联
     *
     * @param distributionTaskCode 配送任务编号
     */
    @Override
    public VehicleTaskExpenseMapping findByDistributionTaskCode(String distributionTaskCode) {
        // Empty codes return null; otherwise the lookup is scoped to the current tenant.
        if (StringUtils.isEmpty(distributionTaskCode)) {
            return null;
        }
        return vehicleTaskExpenseMappingRepository.findByDistributionTaskCodeAndTenantCode(distributionTaskCode, TenantUtils.getTenantCode());
    }

    /**
     * 强制收货(根据发货单编号)
     *
     * @param deliverGoodCode 发货单编号
     */
    @Transactional
    @Override
    public void receivingGoodByDeliverGoodCode(String deliverGoodCode) {
        // Same forced receipt, found through the deliver good code; the cancelled vehicle task
        // status type is passed to the lookup, as in batchSave.
        Validate.notEmpty(deliverGoodCode, "强制收货时,传入的发货单编号不为空");
        VehicleTaskExpenseMapping vehicleTaskExpense = vehicleTaskExpenseMappingRepository.findByDeliverGoodCodeAndTenantCode(deliverGoodCode, TenantUtils.getTenantCode(), VehicleTaskStatusEnum.CANCEL.getType());
        receiving(vehicleTaskExpense);

    }

    /**
     * 根据车务任务编号，租户编号查询配送任务关联出库单信息
     *
     * @param vehicleTaskCode 车务任务编号
     * @param tenantCode      租户编号
     * @return List<VehicleTaskExpenseMapping>
     */
    @Override
    public List<VehicleTaskExpenseMapping> findByVehicleTaskCodeAndTenantCode(String vehicleTaskCode, String tenantCode) {
        // Unlike findByVehicleTaskCode, the caller gives the tenant; if either value is empty the
        // result is an empty list.
        if (StringUtils.isEmpty(vehicleTaskCode) || StringUtils.isEmpty(tenantCode)) {
            return Lists.newArrayList();
        }
        return vehicleTaskExpenseMappingRepository.findByVehicleTaskCodeAndTenantCode(vehicleTaskCode, tenantCode);
    }

    /**
     * 根据配送任务编号将发货单中的商品转换为车销商品（出车任务须为出车中）
     *
     * @param distributionTaskCode 配送任务编号
     */
    @Transactional
    @Override
    public void deliverGoodToVehicleSaleByDistributionTaskCode(String distributionTaskCode) {
        // Turns the goods of a waiting distribution into vehicle-sale stock: checks statuses and
        // warehouse stock, records the warehouse expense, resets the deliver good, moves vehicle
        // stock and cancels the mapping.
        Validate.notBlank(distributionTaskCode, "根据配送任务编号将发货单中的商品转换为车销商品,配送任务编号不能为空");
        VehicleTaskExpenseMapping vehicleTaskExpenseMapping = vehicleTaskExpenseMappingRepository.findByDistributionTaskCodeAndTenantCode(distributionTaskCode, TenantUtils.getTenantCode());
        Validate.notNull(vehicleTaskExpenseMapping, "根据配送任务编号将发货单中的商品转换为车销商品,查询到的配送任务为空");
        VehicleTask vehicleTask = vehicleTaskService.findByVehicleTaskCode(vehicleTaskExpenseMapping.getVehicleTaskCode());
        // A missing vehicle task fails the same check as one that is not driving.
        Validate.isTrue(null != vehicleTask && VehicleTaskStatusEnum.VEHICLE_DRIVING.getType().equals(vehicleTask.getVehicleTaskStatus()), "根据配送任务编号将发货单中的商品转换为车销商品时,出车任务必须为出车中");
        Validate.isTrue(DistributionStatusEnum.WAIT_DISTRIBUTION.getType().equals(vehicleTaskExpenseMapping.getDistributionStatus()), "根据配送任务编号将发货单中的商品转换为车销商品,配送状态必须为待配送");
        DeliverGoodVo deliverGoodVo = deliverGoodVoService.findByDeliverGoodCode(vehicleTaskExpenseMapping.getDeliverGoodCode());
        Validate.notNull(deliverGoodVo, "根据配送任务编号将发货单中的商品转换为车销商品,查询到的发货单为空");
        Validate.isTrue(DeliverStatus.ALREADY_DELIVER.getType().equals(deliverGoodVo.getDeliverStatus()), "根据配送任务编号将发货单中的商品转换为车销商品,发货单状态必须为待收货");
        Set<DeliverProductVo> products = deliverGoodVo.getProducts();
        // The tenant's overflow-warehouse setting decides whether warehouse stock is checked; when
        // false the check is skipped entirely.
        Boolean overflowWarehouseStatus = DealerTenantUtils.getOverflowWarehouseStatus();
        //未设置时默认为true
        overflowWarehouseStatus = BooleanUtils.toBooleanDefaultIfNull(overflowWarehouseStatus, true);
        if (overflowWarehouseStatus) {
            for (DeliverProductVo product : products) {
                //获取发货单仓库中的商品库存
                WarehouseProduct warehouseProduct = warehouseProductService.findByProductSpecificationCodeAndWarehouseCode(product.getProductSpecificationCode(), deliverGoodVo.getWarehouseCode());
                // The deliver quantity is converted from the line's unit code before it is
                // compared with usable inventory.
                BigDecimal quantity = warehouseActionService.conversionUnit(product.getProductSpecificationCode(), product.getUnitCode(), product.getDeliverQuantity());
                // compareTo != 1 accepts a quantity up to the usable inventory: 8 against 8
                // passes, 10 against 8 fails; a missing warehouse product also fails, and the
                // message names the product and its specification code.
                Validate.isTrue(null != warehouseProduct && quantity.compareTo(warehouseProduct.getUsableInventory()) != 1, "提货仓库内商品可用配送库存不足，不可转为车销库存,商品【%s】 商品规格编号【%s】", product.getProductName(), product.getProductSpecificationCode());
            }
        }
        //添加仓库出库流水
        WarehouseProductsExpenseDto warehouseProductsExpenseDto = buildWarehouseProductsExpenseDto(deliverGoodVo);
        // The expense is recorded only after every line passed the stock check, so a shortage on
        // any line records nothing.
        warehouseProductsExpenseVoService.createCompleteByWarehouseExpense(warehouseProductsExpenseDto);
        //更新发货单在出车任务的状态
        updateDeliverGoodStatus(deliverGoodVo);
        for (DeliverProductVo product : deliverGoodVo.getProducts()) {
            //配送库存转换为车销库存
            vehicleProductStockService.transforVehicleProductType(vehicleTask.getVehicleCode(), product.getProductSpecificationCode(), product.getDeliverQuantity(), VehicleProductTypeEnum.DISTRIBUTION.getType(), VehicleProductTypeEnum.VEHICLE_SALES.getType());
        }
        // The cancelled status lets batchSave attach this deliver good to a vehicle task again.
        vehicleTaskExpenseMapping.setDistributionStatus(DistributionStatusEnum.CANCEL.getType());
        vehicleTaskExpenseMappingRepository.saveAndFlush(vehicleTaskExpenseMapping);
    }

    /**
     * Builds a vehicle-expense record from the deliver good's warehouse, remark and product lines,
     * dated now and tagged with the current user.
     */
    private WarehouseProductsExpenseDto buildWarehouseProductsExpenseDto(DeliverGoodVo deliverGoodVo) {
        WarehouseProductsExpenseDto warehouseProductsExpenseDto = new WarehouseProductsExpenseDto();
        warehouseProductsExpenseDto.setWarehouseCode(deliverGoodVo.getWarehouseCode());
        warehouseProductsExpenseDto.setType(WarehouseProductsExpenseType.VEHICLE_EXPENSE.getType());
        warehouseProductsExpenseDto.setExpenseDate(new Date());
        warehouseProductsExpenseDto.setAgentUser(SecurityUtils.getUserAccount());
        warehouseProductsExpenseDto.setRemark(deliverGoodVo.getRemark());
        List<WarehouseProductsExpenseProductDto> expenseProducts = Lists.newArrayList();
        for (DeliverProductVo deliverProductVo : deliverGoodVo.getProducts()) {
            // Fields are copied across by the toolkit, then the quantity is overwritten with the
            // deliver quantity.
            WarehouseProductsExpenseProductDto warehouseProductsExpenseProductDto = nebulaToolkitService.copyObjectByWhiteList(deliverProductVo, WarehouseProductsExpenseProductDto.class, HashSet.class, ArrayList.class);
            warehouseProductsExpenseProductDto.setQuantity(deliverProductVo.getDeliverQuantity());
            expenseProducts.add(warehouseProductsExpenseProductDto);
            // The same list is set on each pass; with no product lines the setter is never called.
            warehouseProductsExpenseDto.setExpenseProducts(expenseProducts);
        }
        return warehouseProductsExpenseDto;
    }

    /**
     * The update names delivered as the expected old status and waiting for delivery as the new
     * one, carrying the deliver good's vehicle task code and the current tenant.
     */
    private void updateDeliverGoodStatus(DeliverGoodVo deliverGoodVo) {
        DeliverUpdateVo deliverUpdateVo = new DeliverUpdateVo();
        deliverUpdateVo.setVehicleTaskCode(deliverGoodVo.getVehicleTaskCode());
        deliverUpdateVo.setDeliverGoodCode(deliverGoodVo.getDeliverGoodCode());
        deliverUpdateVo.setOldDeliverStatus(DeliverStatus.ALREADY_DELIVER.getType());
        deliverUpdateVo.setDeliverStatus(DeliverStatus.WAIT_DELIVER.getType());
        deliverUpdateVo.setPlan(false);
        deliverUpdateVo.setTenantCode(TenantUtils.getTenantCode());
        deliverUpdateVo.setNoticeVehicleTask(false);
        deliverGoodService.updateStatusByDeliverGoodCodeAndTenantCode(deliverUpdateVo);
    }

    /**
     * Shared by both forced receipt paths: the mapping must already be delivered and keeps that
     * status, while the deliver good moves from delivered to received, with delivery time now.
     */
    private void receiving(VehicleTaskExpenseMapping vehicleTaskExpense) {
        Validate.notNull(vehicleTaskExpense, "强制收货时,未查询到配送任务关联信息");
        Validate.isTrue(DistributionStatusEnum.ALREADY_DISTRIBUTION.getType().equals(vehicleTaskExpense.getDistributionStatus()), "强制收货时，配送任务状态必须为已配送");
        vehicleTaskExpense.setDistributionStatus(DistributionStatusEnum.ALREADY_DISTRIBUTION.getType());
        vehicleTaskExpenseMappingRepository.save(vehicleTaskExpense);
        DeliverUpdateVo deliverUpdateVo = new DeliverUpdateVo();
        deliverUpdateVo.setDeliverGoodCode(vehicleTaskExpense.getDeliverGoodCode());
        deliverUpdateVo.setOldDeliverStatus(DeliverStatus.ALREADY_DELIVER.getType());
        deliverUpdateVo.setDeliverStatus(DeliverStatus.ALREADY_RECEIVE.getType());
        // The tenant comes from the mapping, not from TenantUtils as in the other deliver good
        // updates.
        deliverUpdateVo.setTenantCode(vehicleTaskExpense.getTenantCode());
        deliverUpdateVo.setDeliveryTime(new Date());
        deliverUpdateVo.setNoticeVehicleTask(false);
        deliverGoodService.updateStatusByDeliverGoodCodeAndTenantCode(deliverUpdateVo);
    }

    /**
     * 构建卸货单
     */
    private VehicleUnload buildVehicleUnload(VehicleTask vehicleTask, DeliverGoodVo deliverGoodVo) {
        // Builds a distribution unload record waiting for delivery, carrying the task's vehicle,
        // the deliver good's customer, and its order code as the relevance code.
        VehicleUnload vehicleUnload = new VehicleUnload();
        vehicleUnload.setVehicleUnloadType(2);
        vehicleUnload.setVehicleProductType(VehicleProductTypeEnum.DISTRIBUTION.getType());
        vehicleUnload.setVehicleUnloadStatus(VehicleUnloadStatusEnum.WAIT_DELIVERY.getType());
        vehicleUnload.setVehicleTaskCode(vehicleTask.getVehicleTaskCode());
        vehicleUnload.setCustomerCode(deliverGoodVo.getCustomerCode());
        vehicleUnload.setCustomerName(deliverGoodVo.getCustomerName());
        // The first sales person flagged as head supplies account and name; with no head, both
        // stay unset.
        VehicleSaleMan vehicleSaleMan = vehicleTask.getSaleMans().stream().filter(VehicleSaleMan::getHead).findFirst().orElse(null);
        if (null != vehicleSaleMan) {
            vehicleUnload.setSaleManAccount(vehicleSaleMan.getUserAccount());
            vehicleUnload.setSaleManName(vehicleSaleMan.getUserName());
        }
        vehicleUnload.setVehicleCode(vehicleTask.getVehicleCode());
        vehicleUnload.setVehicleName(vehicleTask.getVehicleName());
        vehicleUnload.setRelevanceCode(deliverGoodVo.getOrderCode());
        // Lines are built after the header so each line can point back to this unload.
        vehicleUnload.setProducts(buildVehicleUnloadProduct(deliverGoodVo, vehicleUnload));
        return vehicleUnload;
    }

    /**
     * 构建卸货单商品
     */
    private Set<VehicleUnloadProduct> buildVehicleUnloadProduct(DeliverGoodVo deliverGoodVo,
                                                                VehicleUnload vehicleUnload) {
        // Makes one unload line per deliver product line, copying names, quantity, price and unit,
        // and adding image and bar code from the product catalogue.
        Set<DeliverProductVo> deliverProductVos = deliverGoodVo.getProducts();
        Set<VehicleUnloadProduct> products = Sets.newHashSet();
        // Distinct product codes let one catalogue query serve every line that shares a product.
        List<String> productCodes = deliverProductVos.stream().map(DeliverProductVo::getProductCode).distinct().collect(Collectors.toList());
        List<ProductFlatVo> productSet = productFlatService.findByProductCodeList(productCodes, TenantUtils.getTenantCode());
        // Collectors.toMap throws if the catalogue returns two entries with the same product code.
        Map<String, ProductFlatVo> map = productSet.stream().collect(Collectors.toMap(ProductFlatVo::getProductCode, Function.identity()));
        for (DeliverProductVo deliverProductVo : deliverProductVos) {
            VehicleUnloadProduct product = new VehicleUnloadProduct();
            product.setTenantCode(TenantUtils.getTenantCode());
            product.setVehicleUnload(vehicleUnload);
            product.setProductCode(deliverProductVo.getProductCode());
            product.setProductName(deliverProductVo.getProductName());
            product.setProductSpecificationCode(deliverProductVo.getProductSpecificationCode());
            product.setProductSpecificationName(deliverProductVo.getProductSpecificationName());
            BigDecimal unitPrice = deliverProductVo.getUnitPrice();
            // The deliver unit price is stored as the purchase price.
            product.setPurchasePrice(unitPrice);
            product.setSubtotalAmount(deliverProductVo.getSubtotalAmount());
            product.setQuantity(deliverProductVo.getDeliverQuantity());
            product.setUnitCode(deliverProductVo.getUnitCode());
            product.setUnitName(deliverProductVo.getUnitName());
            // Products missing from the catalogue keep their lines, but without image or bar code.
            if (map.containsKey(deliverProductVo.getProductCode())) {
                ProductFlatVo productData = map.get(deliverProductVo.getProductCode());
                Set<ProductSpecificationFlatVo> productSpecifications = productData.getProductSpecifications();
                for (ProductSpecificationFlatVo productSpecification : productSpecifications) {
                    if (StringUtils.equals(deliverProductVo.getProductSpecificationCode(), productSpecification.getProductSpecificationCode())) {
                        product.setRelativePath(productSpecification.getMainImagePath());
                        product.setFileName(productSpecification.getMainImageName());
                        if(!CollectionUtils.isEmpty(productSpecification.getProductBarCodeInfos())){
                            // The bar code is the first one whose unit code matches the line's
                            // unit; with no match it stays unset.
                            ProductBarCodeInfo productBarCodeInfo = productSpecification.getProductBarCodeInfos().stream().filter(item -> StringUtils.equals(item.getUnitCode(), product.getUnitCode())).findFirst().orElse(null);
                            if(productBarCodeInfo != null){
                                product.setBarCode(productBarCodeInfo.getBarCode());
                            }
                        }
                        // Stops at the first specification whose code matches the line's
                        // specification code.
                        break;
                    }
                }
            }
            products.add(product);
        }
        return products;
    }

}
