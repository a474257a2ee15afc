/*
 * Serves the delivery tasks of a vehicle trip as view objects and passes their state changes on to
 * the services that own them. Each task is a vehicle task expense mapping. Reads copy the mapping
 * onto a DistributionTaskVo and then overlay fields from the matching deliver good through
 * deliverGoodVoToDistributionTaskVo, looked up one at a time for the detail query and in a single
 * batch for the paged query. The delay, redeliver, delivery confirmation and forced receipt
 * actions validate the task code and delegate to the mapping service inside a transaction. Return
 * approval checks the vehicle task and the task's ownership, approves through the return info
 * service, then moves the deliver good from delivered to received.
 */
package com.torvevio.empower.business.sales.service.internal.vehicle;

import com.torvevio.empower.business.distribution.enums.DeliverStatus;
import com.torvevio.empower.business.distribution.service.DeliverGoodService;
import com.torvevio.empower.business.distribution.service.DeliverGoodVoService;
import com.torvevio.empower.business.distribution.vo.DeliverGoodVo;
import com.torvevio.empower.business.distribution.vo.DeliverUpdateVo;
import com.torvevio.empower.business.order.dto.AuthorizeDto;
import com.torvevio.empower.business.order.service.ReturnInfoService;
import com.torvevio.empower.business.sales.dto.DistributionTaskDto;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTask;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTaskExpenseMapping;
import com.torvevio.empower.business.sales.enums.vehicle.VehicleTaskStatusEnum;
import com.torvevio.empower.business.sales.repository.vehicle.internal.VehicleTaskExpenseMappingRepositoryCustom;
import com.torvevio.empower.business.sales.service.vehicle.DistributionTaskVoService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskExpenseMappingService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskService;
import com.torvevio.empower.business.sales.vo.vehicle.DistributionTaskVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * @ClassName DistributionTaskVoServiceImpl
 * @Description 配送任务 vo service
 **/
@Service("DistributionTaskVoServiceImpl")
public class DistributionTaskVoServiceImpl implements DistributionTaskVoService {

    /**
     * The qualifier selects the custom repository implementation bean that serves the paged
     * dynamic query in findByConditions.
     */
    @Autowired
    @Qualifier(value = "_VehicleTaskExpenseMappingRepositoryImpl")
    private VehicleTaskExpenseMappingRepositoryCustom vehicleTaskExpenseMappingRepositoryCustom;
    @Autowired
    private NebulaToolkitService nebulaToolkitService;
    @Autowired
    private DeliverGoodVoService deliverGoodVoService;
    @Autowired
    private VehicleTaskExpenseMappingService vehicleTaskExpenseMappingService;
    @Autowired
    private DeliverGoodService deliverGoodService;
    @Autowired
    private VehicleTaskService vehicleTaskService;
    @Autowired
    private ReturnInfoService returnInfoService;

    /**
     * @Description 通过实体id 查询对外返回vo
     * @para id 配送任务id
     **/
    @Override
    public DistributionTaskVo findDetailsById(String id) {
        // The result is null for a blank id, a missing mapping, or a missing deliver good. A task
        // whose deliver good cannot be found is therefore reported as not found.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        VehicleTaskExpenseMapping vehicleTaskExpenseMapping = vehicleTaskExpenseMappingService.findDetailsById(id);
        if (vehicleTaskExpenseMapping == null) {
            return null;
        }
        // Products and deliver attachments are whitelisted here, but
        // deliverGoodVoToDistributionTaskVo later overwrites both with the deliver good's values.
        DistributionTaskVo distributionTaskVo = this.nebulaToolkitService.copyObjectByWhiteList(vehicleTaskExpenseMapping, DistributionTaskVo.class,
                LinkedHashSet.class, ArrayList.class, new String[]{"products", "deliverAttachments"});
        DeliverGoodVo deliverGoodVo = this.deliverGoodVoService.findByDeliverGoodCode(distributionTaskVo.getDeliverGoodCode());
        if (deliverGoodVo == null) {
            return null;
        }
        this.deliverGoodVoToDistributionTaskVo(distributionTaskVo, deliverGoodVo);
        return distributionTaskVo;
    }


    /**
     * @Description 分页动态查询
     * @para pageable 分页参数
     * @para dto 查询参数
     * @return org.springframework.data.domain.Page<com.torvevio.empower.business.sales.vo.vehicle.DistributionTaskVo>
     **/
    @Override
    public Page<DistributionTaskVo> findByConditions(Pageable pageable, DistributionTaskDto dto) {
        // A null query object returns an empty page with total 0 and no repository call.
        if (null == dto) {
            return new PageImpl(Lists.newArrayList(), pageable, 0);
        }
        // Validate.notEmpty throws NullPointerException for a null vehicle task code and
        // IllegalArgumentException for an empty one.
        Validate.notEmpty(dto.getVehicleTaskCode(), "查询配送任务时,出车任务编码不能为空");
        // The tenant always comes from the current context, overwriting any tenant code the caller
        // set on the query object.
        dto.setTenantCode(TenantUtils.getTenantCode());
        Page<VehicleTaskExpenseMapping> page = this.vehicleTaskExpenseMappingRepositoryCustom.findByConditions(pageable, dto);
        List<VehicleTaskExpenseMapping> content = page.getContent();
        Page<DistributionTaskVo> visitPlanPageVoPage;
        if (!CollectionUtils.isEmpty(content)) {
            // The copied VOs are enriched in place by buildDistributionTaskVo before being
            // wrapped, so the page carries the merged deliver good data.
            Collection<DistributionTaskVo> distributionTaskVos = this.nebulaToolkitService.copyCollectionByWhiteList(content, VehicleTaskExpenseMapping.class,
                    DistributionTaskVo.class, LinkedHashSet.class, ArrayList.class, new String[]{"products", "deliverAttachments"});
            this.buildDistributionTaskVo(content, distributionTaskVos);
            // The page total is the repository's total element count, not the size of this page's
            // content.
            visitPlanPageVoPage = new PageImpl(new ArrayList(distributionTaskVos), pageable, page.getTotalElements());
        } else {
            // An empty page reports the repository total, even when it is only past the last page
            // of a non-empty result.
            visitPlanPageVoPage = new PageImpl(Lists.newArrayList(), pageable, page.getTotalElements());
        }
        return visitPlanPageVoPage;
    }

    /**
     * @Description 延迟配送
     * @para distributionTaskCode 配送任务编码
     * @return void
     **/
    @Transactional
    @Override
    public void delayed(String distributionTaskCode) {
        // Only checks the code before delegating. The delay rules live in the mapping service and
        // run inside this method's transaction.
        Validate.notEmpty(distributionTaskCode, "延迟配送时,传入的配送任务编号不为空");
        this.vehicleTaskExpenseMappingService.delayed(distributionTaskCode);
    }

    /**
     * @Description 重新配送
     * @para distributionTaskCode 配送任务编号
     * @return void
     **/
    @Transactional
    @Override
    public void againDistribution(String distributionTaskCode) {
        // Checks the code, then delegates redelivery to the mapping service within this method's
        // transaction.
        Validate.notEmpty(distributionTaskCode, "重新配送时,传入的配送任务编号不为空");
        this.vehicleTaskExpenseMappingService.againDistribution(distributionTaskCode);

    }

    /**
     * @Description 送达确认
     * @return void
     * @para distributionTaskCode 配送任务编号
     **/
    @Transactional
    @Override
    public void delivery(String distributionTaskCode) {
        Validate.notEmpty(distributionTaskCode, "确认送达时,传入的配送任务编号不为空");
        // Delivery confirmation is delegated, and any exception from the mapping service
        // propagates to the caller.
        this.vehicleTaskExpenseMappingService.delivery(distributionTaskCode);
    }

    /**
     * @Description 强制收货
     * @return void
     * @para distributionTaskCode 配送任务编号
     **/
    @Transactional
    @Override
    public void receivingGood(String distributionTaskCode) {
        Validate.notEmpty(distributionTaskCode, "强制收货时,传入的配送任务编号为空");
        // Forced receipt is delegated to the mapping service after the code check.
        this.vehicleTaskExpenseMappingService.receivingGood(distributionTaskCode);
    }

    /**
     * @Description 处理退货核准，核准后修改配送清单状态
     * @return void
     * @para vehicleTaskCode 出车任务单号
     * @para distributionTaskCode 配送任务详情编号
     * @para authorizeDto 审核数据
     **/
    @Override
    @Transactional
    public void handleRelevanceAuthorize(String vehicleTaskCode, String distributionTaskCode, AuthorizeDto authorizeDto) {
        Validate.notEmpty(vehicleTaskCode, "核准时,传入的出车任务编号为空");
        Validate.notEmpty(distributionTaskCode, "核准时,传入的配送任务编号为空");
        // All three arguments are required, and each failure throws with its own message before
        // any lookup runs.
        Validate.notNull(authorizeDto, "核准时,传入的核准信息为空");
        //校验出车任务
        VehicleTask vehicleTask = this.vehicleTaskService.findByVehicleTaskCode(vehicleTaskCode);
        Validate.notNull(vehicleTask, "核准时,查询到的出车任务为空");
        // Approval is allowed only while the vehicle task is in the driving status; any other
        // status throws IllegalArgumentException.
        Validate.isTrue(VehicleTaskStatusEnum.VEHICLE_DRIVING.getType().equals(vehicleTask.getVehicleTaskStatus()), "核准时,出车任务必须为出车中");
        //查询配送任务
        VehicleTaskExpenseMapping vehicleTaskExpenseMapping = this.vehicleTaskExpenseMappingService.findByDistributionTaskCode(distributionTaskCode);
        // Confirms that the delivery task belongs to the given vehicle task before anything is
        // approved.
        Validate.isTrue(vehicleTaskCode.equals(vehicleTaskExpenseMapping.getVehicleTaskCode()), "核准时,配送任务不属于该出车任务");
        // The order approval runs first. The deliver good status update follows within the same
        // method transaction.
        this.returnInfoService.orderApproval(authorizeDto);
        //订单审批完毕后,修改配送清单状态
        DeliverUpdateVo deliverUpdateVo = new DeliverUpdateVo();
        deliverUpdateVo.setDeliverGoodCode(vehicleTaskExpenseMapping.getDeliverGoodCode());
        // The update carries both the expected current status (already delivered) and the target
        // status (already received).
        deliverUpdateVo.setOldDeliverStatus(DeliverStatus.ALREADY_DELIVER.getType());
        deliverUpdateVo.setDeliverStatus(DeliverStatus.ALREADY_RECEIVE.getType());
        deliverUpdateVo.setTenantCode(vehicleTaskExpenseMapping.getTenantCode());
        // The delivery time is stamped with the server's current time at approval.
        deliverUpdateVo.setDeliveryTime(new Date());
        deliverUpdateVo.setNoticeVehicleTask(false);
        this.deliverGoodService.updateStatusByDeliverGoodCodeAndTenantCode(deliverUpdateVo);
    }

    /**
     * @param content 当前出车任务下的所有配送详情
     * @Description 将返回的数据重新封装
     * @return void
     * @para distributionTaskVos 封装后的对象
     **/
    private void buildDistributionTaskVo(List<VehicleTaskExpenseMapping> content, Collection<DistributionTaskVo> distributionTaskVos) {
        //获取所有的配送清单编码
        List<String> deliverGoodCodes = content.stream().map(VehicleTaskExpenseMapping::getDeliverGoodCode).collect(Collectors.toList());
        //获取配送清单对象信息
        List<DeliverGoodVo> deliverGoodVoList = this.deliverGoodVoService.findByDeliverGoodCodes(deliverGoodCodes);
        // If no deliver goods are found, every VO keeps only the fields copied from its mapping.
        if (CollectionUtils.isEmpty(deliverGoodVoList)) {
            return;
        }
        // Collectors.toMap requires deliver good codes in the result to be unique; a repeated code
        // throws IllegalStateException.
        Map<String, DeliverGoodVo> deliverGoodVoMap = deliverGoodVoList.stream().collect(Collectors.toMap(DeliverGoodVo::getDeliverGoodCode, Function.identity()));
        for (DistributionTaskVo distributionTaskVo : distributionTaskVos) {
            // A VO with no matching deliver good is left unenriched, whereas the detail query
            // returns null in that case.
            if (deliverGoodVoMap.containsKey(distributionTaskVo.getDeliverGoodCode())) {
                DeliverGoodVo deliverGoodVo = deliverGoodVoMap.get(distributionTaskVo.getDeliverGoodCode());
                this.deliverGoodVoToDistributionTaskVo(distributionTaskVo, deliverGoodVo);
            }
        }
    }

    /**
     * @return void
     * @Description 将DeliverGoodVo的信息转化为DistributionTaskVo
     * @params [distributionTaskVo 被返回的对象, deliverGoodVo 被穿入的对象]
     **/
    private void deliverGoodVoToDistributionTaskVo(DistributionTaskVo distributionTaskVo, DeliverGoodVo deliverGoodVo) {
        // Each listed field is overwritten with the deliver good's value even when that value is
        // null. The products and attachments copied from the mapping are replaced the same way.
        distributionTaskVo.setRelevanceCode(deliverGoodVo.getRelevanceCode());
        distributionTaskVo.setDeliverStatus(deliverGoodVo.getDeliverStatus());
        distributionTaskVo.setOrderCode(deliverGoodVo.getOrderCode());
        distributionTaskVo.setDeliverWay(deliverGoodVo.getDeliverWay());
        distributionTaskVo.setWarehouseCode(deliverGoodVo.getWarehouseCode());
        distributionTaskVo.setWarehouseName(deliverGoodVo.getWarehouseName());
        distributionTaskVo.setCustomerCode(deliverGoodVo.getCustomerCode());
        distributionTaskVo.setCustomerName(deliverGoodVo.getCustomerName());
        distributionTaskVo.setPhone(deliverGoodVo.getPhone());
        distributionTaskVo.setReceiver(deliverGoodVo.getReceiver());
        distributionTaskVo.setReceiverPhone(deliverGoodVo.getReceiverPhone());
        distributionTaskVo.setReceivingAddress(deliverGoodVo.getReceivingAddress());
        distributionTaskVo.setRouteCode(deliverGoodVo.getRouteCode());
        distributionTaskVo.setRouteName(deliverGoodVo.getRouteName());
        distributionTaskVo.setExpenseTime(deliverGoodVo.getExpenseTime());
        distributionTaskVo.setDeliverTime(deliverGoodVo.getDeliverTime());
        distributionTaskVo.setDeliveryTime(deliverGoodVo.getDeliveryTime());
        distributionTaskVo.setRemark(deliverGoodVo.getRemark());
        distributionTaskVo.setDeliverAttachments(deliverGoodVo.getDeliverAttachments());
        distributionTaskVo.setProducts(deliverGoodVo.getProducts());
        distributionTaskVo.setProductTotalQuantity(deliverGoodVo.getProductTotalQuantity());
        distributionTaskVo.setProductTotalPrice(deliverGoodVo.getProductTotalPrice());
    }
}
