/*
 * When an order is created, marks the ordering customer's send records from the last day that are
 * not yet flagged as ordered, within the current tenant, as having led to an order. Orders with a
 * blank customer code are skipped without a query.
 */
package com.torvevio.empower.business.marketing.service.listener;

import com.torvevio.empower.business.marketing.entity.MessageSendRecord;
import com.torvevio.empower.business.marketing.repository.MessageSendRecordRepository;
import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.service.notifier.OrderCreatedEventListener;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.Date;
import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 订单创建后，将该客户最近一天内未下单的消息发送记录标记为已下单
 */
@Component
public class OrderInfoForMarketingMessageListenerImpl implements OrderCreatedEventListener {

    @Autowired
    private MessageSendRecordRepository messageSendRecordRepository;

    @Transactional
    @Override
    public void onOrderCreated(OrderInfo orderInfo) {
        if(StringUtils.isBlank(orderInfo.getCustomerCode())){
            return;
        }
        Date endTime = new Date();
        // The window ends at the current time and starts exactly 24 hours earlier, so sends older
        // than a day are not credited with this order.
        Date startTime = DateUtils.addDays(endTime, -1);
        List<MessageSendRecord> messageSendRecordList = messageSendRecordRepository.findNotPlaceOrderByCustomerCodeAndCreateTimeAndTenantCode(
                orderInfo.getCustomerCode(),
                startTime,
                endTime,
                TenantUtils.getTenantCode()
        );
        // Nothing is written when no records match; otherwise all records are flagged and saved
        // together in one saveAll within the transaction.
        if(!CollectionUtils.isEmpty(messageSendRecordList)){
            for (MessageSendRecord messageSendRecord: messageSendRecordList) {
                messageSendRecord.setPlaceOrder(true);
            }
            messageSendRecordRepository.saveAll(messageSendRecordList);
        }
    }
}
