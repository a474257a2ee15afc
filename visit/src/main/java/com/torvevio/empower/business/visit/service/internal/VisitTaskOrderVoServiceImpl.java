/*
 * Links documents created during a customer visit to that visit. Each create method checks that
 * the visit task exists and is in the visiting status, hands the order, return, receipt or payment
 * to its own service, and then writes a VisitTaskOrderMapping holding the visit task code,
 * customer code, document type and document code. Updating an order replaces its mapping with one
 * for the updated order's code. Order cancellation and receipt confirm and cancel work only from a
 * document code and look up no visit. Every public method is transactional, so a failed check or a
 * runtime exception from a service rolls back the document and its mapping together.
 */
package com.torvevio.empower.business.visit.service.internal;

import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.entity.ReturnInfo;
import com.torvevio.empower.business.order.service.OrderInfoService;
import com.torvevio.empower.business.order.service.ReturnInfoService;
import com.torvevio.empower.business.order.service.strategy.OrderStrategyEvent;
import com.torvevio.empower.business.payment.dto.ReceiptDto;
import com.torvevio.empower.business.payment.entity.DefrayInfo;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.service.DefrayInfoService;
import com.torvevio.empower.business.payment.service.ReceiptInfoService;
import com.torvevio.empower.business.payment.vo.ReceiptInfoVo;
import com.torvevio.empower.business.visit.entity.VisitTask;
import com.torvevio.empower.business.visit.entity.VisitTaskOrderMapping;
import com.torvevio.empower.business.visit.enums.VisitTaskOrderType;
import com.torvevio.empower.business.visit.enums.VisitTaskStatus;
import com.torvevio.empower.business.visit.service.VisitTaskOrderMappingService;
import com.torvevio.empower.business.visit.service.VisitTaskOrderVoService;
import com.torvevio.empower.business.visit.service.VisitTaskService;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered under an explicit bean name, so lookup or injection by name must use this exact
 * string rather than the default lowercase class name.
 */
@Service("VisitTaskOrderVoServiceImpl")
public class VisitTaskOrderVoServiceImpl implements VisitTaskOrderVoService {

    /**
     * Each collaborator is field-injected; the visit task service supplies the status check and
     * the mapping service records which documents belong to which visit.
     */
    @Autowired
    private OrderInfoService orderInfoService;
    @Autowired
    private VisitTaskService visitTaskService;
    @Autowired
    private VisitTaskOrderMappingService visitTaskOrderMappingService;
    @Autowired
    private ReturnInfoService returnInfoService;
    @Autowired
    private ReceiptInfoService receiptInfoService;
    @Autowired
    private DefrayInfoService defrayInfoService;


    @Transactional
    @Override
    public void createOrderInfo(String visitTaskCode, OrderInfo orderInfo) {
        Validate.notNull(orderInfo, "拜访创建订单时订单不能为空");
        Validate.notBlank(visitTaskCode, "拜访创建订单时拜访任务编号不能为空");
        VisitTask visitTask = visitTaskService.findByCode(visitTaskCode);
        Validate.notNull(visitTask, "拜访创建订单时查询到的拜访任务为空");
        // The VISITING constant's type is the receiver of equals, so a task whose status is null
        // fails this check with the Validate message instead of a NullPointerException.
        Validate.isTrue(VisitTaskStatus.VISITING.getType().equals(visitTask.getVisitTaskStatus()), "拜访创建订单时,拜访任务的状态必须为拜访中");
        orderInfoService.create(orderInfo);

        VisitTaskOrderMapping visitTaskOrderMapping = new VisitTaskOrderMapping();
        visitTaskOrderMapping.setVisitTaskCode(visitTaskCode);
        visitTaskOrderMapping.setCustomerCode(orderInfo.getCustomerCode());
        visitTaskOrderMapping.setOrderType(VisitTaskOrderType.ORDER.getType());
        visitTaskOrderMapping.setRelevanceCode(orderInfo.getOrderCode());
        visitTaskOrderMappingService.create(visitTaskOrderMapping);
    }

    @Transactional
    @Override
    public void updateOrderInfo(String visitTaskCode, OrderInfo orderInfo) {
        Validate.notNull(orderInfo, "拜访创建编辑时订单不能为空");
        Validate.notBlank(visitTaskCode, "拜访订单编辑时拜访任务编号不能为空");
        VisitTask visitTask = visitTaskService.findByCode(visitTaskCode);
        Validate.notNull(visitTask, "拜访订单编辑时查询到的拜访任务为空");
        Validate.isTrue(VisitTaskStatus.VISITING.getType().equals(visitTask.getVisitTaskStatus()), "拜访订单取消时,拜访任务的状态必须为拜访中");
        // Read before update: the mapping for this code is deleted at the end, while the new
        // mapping takes its code from the order that update returns.
        String oldOrderCode = orderInfo.getOrderCode();
        OrderInfo update = orderInfoService.update(orderInfo);
        VisitTaskOrderMapping visitTaskOrderMapping = new VisitTaskOrderMapping();
        visitTaskOrderMapping.setVisitTaskCode(visitTaskCode);
        visitTaskOrderMapping.setCustomerCode(update.getCustomerCode());
        visitTaskOrderMapping.setOrderType(VisitTaskOrderType.ORDER.getType());
        visitTaskOrderMapping.setRelevanceCode(update.getOrderCode());
        // The new mapping is written before the old one is deleted; both run in this transaction,
        // so a failure in either step leaves the visit's previous mapping in place.
        visitTaskOrderMappingService.create(visitTaskOrderMapping);
        visitTaskOrderMappingService.deleteByVisitTaskCodeAndRelevanceCode(visitTaskCode, oldOrderCode);

    }

    @Transactional
    @Override
    public void cancel(String orderCode) {
        Validate.notBlank(orderCode, "订单编码不能为空");
        OrderInfo orderInfo = orderInfoService.findDetailsByOrderCode(orderCode);
        Validate.notNull(orderInfo, "根据订单编码未能查询到拜访订单信息");
        // All three statuses must equal 1, which the messages describe as unpaid, awaiting payment
        // and awaiting delivery; an order that fails any of them is rejected before the cancel
        // event is fired.
        Validate.isTrue(orderInfo.getReceivableStatus() == 1, "该订单已产生付款，不能进行取消操作");
        Validate.isTrue(orderInfo.getOrderStatus() == 1, "该订单不是待付款状态，不能进行取消操作");
        Validate.isTrue(orderInfo.getDeliveryStatus() == 1, "该订单不是待配送状态，不能进行取消操作");
        // 待取消：释放预占库存，随后自动流转为已取消（作废应收）
        orderInfoService.nextOrderStatus(orderInfo.getOrderCode(), OrderStrategyEvent.BeCancel);
    }

    @Transactional
    @Override
    public void createReturnInfo(String visitTaskCode, ReturnInfo returnInfo) {
        Validate.notNull(returnInfo, "拜访创建退货单时退货单不能为空");
        Validate.notBlank(visitTaskCode, "拜访创建退货单时拜访任务编号不能为空");
        VisitTask visitTask = visitTaskService.findByCode(visitTaskCode);
        Validate.notNull(visitTask, "拜访创建退货单时查询到的拜访任务为空");
        Validate.isTrue(VisitTaskStatus.VISITING.getType().equals(visitTask.getVisitTaskStatus()), "拜访创建退货单时,拜访任务的状态必须为拜访中");
        // Overwrites any source the caller set on the return before it is created.
        returnInfo.setReturnSource("PC");

        // The returned object replaces the argument, and the mapping below takes its customer and
        // return code from it.
        returnInfo = returnInfoService.create(returnInfo, true);
        VisitTaskOrderMapping visitTaskOrderMapping = new VisitTaskOrderMapping();
        visitTaskOrderMapping.setVisitTaskCode(visitTaskCode);
        visitTaskOrderMapping.setCustomerCode(returnInfo.getCustomerCode());
        visitTaskOrderMapping.setOrderType(VisitTaskOrderType.RETURN.getType());
        visitTaskOrderMapping.setRelevanceCode(returnInfo.getReturnCode());
        visitTaskOrderMappingService.create(visitTaskOrderMapping);
    }

    @Transactional
    @Override
    public ReceiptInfo createWithoutConfirm(String visitTaskCode, ReceiptInfo receiptInfo) {
        Validate.notBlank(visitTaskCode, "拜访创建收款单时拜访任务编号不能为空");
        Validate.notNull(receiptInfo, "传入的收款信息不能为空");
        VisitTask visitTask = visitTaskService.findByCode(visitTaskCode);
        Validate.notNull(visitTask, "拜访创建收款单时查询到的拜访任务为空");
        Validate.isTrue(VisitTaskStatus.VISITING.getType().equals(visitTask.getVisitTaskStatus()), "拜访创建收款单时,拜访任务的状态必须为拜访中");

        receiptInfo = receiptInfoService.createWithoutConfirm(receiptInfo);

        VisitTaskOrderMapping visitTaskOrderMapping = new VisitTaskOrderMapping();
        visitTaskOrderMapping.setVisitTaskCode(visitTaskCode);
        visitTaskOrderMapping.setCustomerCode(receiptInfo.getCustomerCode());
        visitTaskOrderMapping.setOrderType(VisitTaskOrderType.RECEIPT.getType());
        visitTaskOrderMapping.setRelevanceCode(receiptInfo.getReceiptCode());
        visitTaskOrderMappingService.create(visitTaskOrderMapping);
        return receiptInfo;
    }

    @Transactional
    @Override
    public ReceiptInfoVo createByReceiptDto(String visitTaskCode, ReceiptDto receiptDto) {
        Validate.notBlank(visitTaskCode, "拜访创建收款单时拜访任务编号不能为空");
        Validate.notNull(receiptDto, "传入的收款信息不能为空");
        VisitTask visitTask = visitTaskService.findByCode(visitTaskCode);
        Validate.notNull(visitTask, "拜访创建收款单时查询到的拜访任务为空");
        Validate.isTrue(VisitTaskStatus.VISITING.getType().equals(visitTask.getVisitTaskStatus()), "拜访创建收款单时,拜访任务的状态必须为拜访中");

        ReceiptInfoVo receiptInfoVo = receiptInfoService.create(receiptDto);

        VisitTaskOrderMapping visitTaskOrderMapping = new VisitTaskOrderMapping();
        visitTaskOrderMapping.setVisitTaskCode(visitTaskCode);
        visitTaskOrderMapping.setCustomerCode(receiptInfoVo.getCustomerCode());
        visitTaskOrderMapping.setOrderType(VisitTaskOrderType.RECEIPT.getType());
        visitTaskOrderMapping.setRelevanceCode(receiptInfoVo.getReceiptCode());
        visitTaskOrderMappingService.create(visitTaskOrderMapping);
        return receiptInfoVo;
    }

    @Transactional
    @Override
    public void confirmReceipt(String receiptCode) {
        Validate.notBlank(receiptCode, "确认收款时，收款单编号必须传入");
        receiptInfoService.confirm(receiptCode);
    }

    @Transactional
    @Override
    public void confirmReceipts(String receiptCodes) {
        Validate.notBlank(receiptCodes, "收款单编码必须传入");
        // StringUtils.split treats adjacent commas as one separator and drops empty tokens, so
        // "R1, R2,,R3" yields "R1", " R2", "R3", which trim to R1, R2, R3. A token of spaces only,
        // as in "R1, ,R2", trims to an empty string and fails the notBlank check in
        // confirmReceipt.
        String[] receiptCodesArr = StringUtils.split(receiptCodes, ",");
        for(String receiptCode : receiptCodesArr){
            // All confirmations run inside this method's transaction, so an exception on any code
            // also rolls back the receipts already confirmed earlier in the same call.
            confirmReceipt(StringUtils.trim(receiptCode));
        }
    }

    @Transactional
    @Override
    public void cancelReceipt(String receiptCode) {
        // As with confirmReceipt, no visit task is looked up, so a receipt can be cancelled
        // whatever state its visit is in.
        Validate.notBlank(receiptCode, "取消收款时，收款单编号必须传入");
        receiptInfoService.cancelByReceiptCode(receiptCode);
    }

    @Transactional
    @Override
    public DefrayInfo createDefrayInfoWithoutConfirm(String visitTaskCode, DefrayInfo defrayInfo) {
        Validate.notNull(defrayInfo, "拜访创建付款单时付款单不能为空");
        Validate.notBlank(visitTaskCode, "拜访创建付款单时拜访任务编号不能为空");
        VisitTask visitTask = visitTaskService.findByCode(visitTaskCode);
        Validate.notNull(visitTask, "拜访创建付款单时查询到的拜访任务为空");
        Validate.isTrue(VisitTaskStatus.VISITING.getType().equals(visitTask.getVisitTaskStatus()), "拜访创建付款单时,拜访任务的状态必须为拜访中");

        defrayInfo = defrayInfoService.createWithoutConfirm(defrayInfo);

        VisitTaskOrderMapping visitTaskOrderMapping = new VisitTaskOrderMapping();
        visitTaskOrderMapping.setVisitTaskCode(visitTaskCode);
        visitTaskOrderMapping.setCustomerCode(defrayInfo.getCustomerCode());
        visitTaskOrderMapping.setOrderType(VisitTaskOrderType.DEFRAY.getType());
        visitTaskOrderMapping.setRelevanceCode(defrayInfo.getDefrayCode());
        visitTaskOrderMappingService.create(visitTaskOrderMapping);
        return defrayInfo;
    }

    @Transactional
    @Override
    public DefrayInfo createDefrayInfo(String visitTaskCode, DefrayInfo defrayInfo) {
        Validate.notNull(defrayInfo, "拜访创建付款单时付款单不能为空");
        Validate.notBlank(visitTaskCode, "拜访创建付款单时拜访任务编号不能为空");
        VisitTask visitTask = visitTaskService.findByCode(visitTaskCode);
        Validate.notNull(visitTask, "拜访创建付款单时查询到的拜访任务为空");
        Validate.isTrue(VisitTaskStatus.VISITING.getType().equals(visitTask.getVisitTaskStatus()), "拜访创建付款单时,拜访任务的状态必须为拜访中");

        defrayInfo = defrayInfoService.create(defrayInfo);

        VisitTaskOrderMapping visitTaskOrderMapping = new VisitTaskOrderMapping();
        visitTaskOrderMapping.setVisitTaskCode(visitTaskCode);
        visitTaskOrderMapping.setCustomerCode(defrayInfo.getCustomerCode());
        visitTaskOrderMapping.setOrderType(VisitTaskOrderType.DEFRAY.getType());
        visitTaskOrderMapping.setRelevanceCode(defrayInfo.getDefrayCode());
        visitTaskOrderMappingService.create(visitTaskOrderMapping);
        return defrayInfo;
    }

}
