/*
 * Keeps vehicle tasks in step with the lifecycle of deliver goods. On creation the customer's
 * route leads to a vehicle task, and the good is linked to it right away or just before the
 * surrounding transaction commits. On receiving, the existing link is checked against its
 * distribution status. On revoke or cancel, the link is removed. Shipping is ignored. Every path
 * hands the real work to the injected route service, the task service and the two repositories.
 */
package com.torvevio.empower.business.sales.service.notifier;

import com.torvevio.empower.business.distribution.entity.DeliverGood;
import com.torvevio.empower.business.distribution.enums.DeliverWay;
import com.torvevio.empower.business.distribution.service.listener.DeliverGoodListener;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTask;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTaskExpenseMapping;
import com.torvevio.empower.business.sales.enums.vehicle.DistributionStatusEnum;
import com.torvevio.empower.business.sales.repository.vehicle.VehicleTaskExpenseMappingRepository;
import com.torvevio.empower.business.sales.repository.vehicle.VehicleTaskRepository;
import com.torvevio.empower.business.sales.service.outward.DistributionRouteService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskService;

import java.util.List;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.util.CollectionUtils;

@Component
public class DeliverGoodEventForVehicleTaskListenerImpl implements DeliverGoodListener {

    @Autowired
    private VehicleTaskService vehicleTaskService;
    @Autowired
    private VehicleTaskRepository vehicleTaskRepository;
    @Autowired
    private VehicleTaskExpenseMappingRepository vehicleTaskExpenseMappingRepository;
    @Autowired
    private DistributionRouteService distributionRouteService;

    /**
     * Attaches a newly created deliver good to a vehicle task on its customer's route. Nothing
     * happens if the customer is on no route or no task matches.
     */
    @Override
    public void onCreate(DeliverGood deliverGood) {
        //根据客户编号查询配送路线
        List<String> routeCodes = distributionRouteService.findRouteByCustomerCode(deliverGood.getCustomerCode());
        if (CollectionUtils.isEmpty(routeCodes)) {
            return;
        }
        //根据计划发货时间和配送路线查询出车任务,取第一条
        List<VehicleTask> vehicleTaskList = vehicleTaskRepository.findbyTaskTimeBeforeAndTenantCode(deliverGood.getPlanDeliverTime(), routeCodes.get(0), deliverGood.getTenantCode());
        // Only the first route code is used, so a customer on several routes is matched against
        // that route alone. A null or empty task list means no link is made.
        if (CollectionUtils.isEmpty(vehicleTaskList)) {
            return;
        }
        // The first task the repository returns is taken. Which task that is depends on the
        // query's ordering.
        VehicleTask vehicleTask = vehicleTaskList.get(0);
        // 发货单商品在发货单创建之后才保存，故在当前事务提交前再将发货单加入出车任务
        if (!TransactionSynchronizationManager.isSynchronizationActive()) {
            vehicleTaskService.addDeliverToVehicleTask(deliverGood.getDeliverGoodCode(), vehicleTask.getVehicleTaskCode());
            return;
        }
        // The beforeCommit callback runs inside the still-open transaction, after later work in
        // it, such as saving the good's items, has been done. An exception thrown there aborts the
        // commit.
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
            @Override
            public void beforeCommit(boolean readOnly) {
                // The callback runs once, at commit time, with the good and task captured from
                // this call.
                vehicleTaskService.addDeliverToVehicleTask(deliverGood.getDeliverGoodCode(), vehicleTask.getVehicleTaskCode());
            }
        });
    }

    @Override
    public void onReceiving(DeliverGood deliverGood) {
        // Checked only for distribution goods that notify a vehicle task. The task and its mapping
        // to this good must exist, and the good must already be delivered. Otherwise Validate
        // throws and receiving is refused.
        if (DeliverWay.DISTRIBUTION.getType().equals(deliverGood.getDeliverWay()) && deliverGood.getNoticeVehicleTask()) {
            // The task is found by the code already stored on the good, not by the route lookup
            // used in onCreate.
            VehicleTask vehicleTask = vehicleTaskRepository.findByVehicleTaskCode(deliverGood.getVehicleTaskCode(), deliverGood.getTenantCode());
            Validate.notNull(vehicleTask, "发货单收货时,未查询到相关出车任务");
            VehicleTaskExpenseMapping vehicleTaskExpenseMapping = vehicleTaskExpenseMappingRepository.
                    findByVehicleTaskCodeAndDeliverGoodCodeAndTenantCode(vehicleTask.getVehicleTaskCode(), deliverGood.getDeliverGoodCode(), vehicleTask.getTenantCode());
            Validate.notNull(vehicleTaskExpenseMapping, "发货单收货时,未查询到出车任务中的相关发货单");
            // Only ALREADY_DISTRIBUTION passes. Any other status, or a null one, makes isTrue
            // throw IllegalArgumentException, and the failed notNull checks above throw
            // NullPointerException.
            Validate.isTrue(DistributionStatusEnum.ALREADY_DISTRIBUTION.getType().equals(vehicleTaskExpenseMapping.getDistributionStatus()), "该发货单未交货,不可收货");
        }
    }

    /**
     * Shipping causes no change to vehicle tasks.
     */
    @Override
    public void deliverGood(DeliverGood deliverGood) {

    }

    @Override
    public void onRevoke(DeliverGood deliverGood) {
        // Revoke and cancel both detach the good from its task, but only for planned distribution
        // goods that notify a vehicle task.
        if (DeliverWay.DISTRIBUTION.getType().equals(deliverGood.getDeliverWay()) && deliverGood.getPlan() && deliverGood.getNoticeVehicleTask()) {
            vehicleTaskService.removeDeliverToVehicleTask(deliverGood);
        }
    }

    @Override
    public void onCancel(DeliverGood deliverGood) {
        // This condition matches onRevoke, so a change to one should be made to both.
        if (DeliverWay.DISTRIBUTION.getType().equals(deliverGood.getDeliverWay()) && deliverGood.getPlan() && deliverGood.getNoticeVehicleTask()) {
            vehicleTaskService.removeDeliverToVehicleTask(deliverGood);
        }
    }

}
