/*
 * When a customer logs in, marks as clicked every send record of that customer, within the current
 * tenant, that was created in the last day and not yet clicked. Logout does nothing.
 */
package com.torvevio.empower.business.marketing.service.listener;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.notifier.CustomerLoginEventListener;
import com.torvevio.empower.business.marketing.entity.MessageSendRecord;
import com.torvevio.empower.business.marketing.repository.MessageSendRecordRepository;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.Date;
import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 客户登录成功后，将该客户最近一天内未点击的消息发送记录标记为已点击
 */
@Component
public class CustomerLoginForMarketingMessageListenerImpl implements CustomerLoginEventListener {

    @Autowired
    private MessageSendRecordRepository messageSendRecordRepository;

    @Transactional
    @Override
    public void onLoginSuccess(Customer customer) {
        Date endTime = new Date();
        // The window ends now and starts exactly 24 hours earlier, so older unclicked sends are
        // not credited with this login.
        Date startTime = DateUtils.addDays(endTime, -1);
        List<MessageSendRecord> messageSendRecordList = messageSendRecordRepository.findNotClickByCustomerCodeAndCreateTimeAndTenantCode(
                customer.getCustomerCode(),
                startTime,
                endTime,
                TenantUtils.getTenantCode()
        );
        // Nothing is written when no records match; otherwise all changes go out in one saveAll
        // inside the transaction.
        if(!CollectionUtils.isEmpty(messageSendRecordList)){
            for (MessageSendRecord messageSendRecord: messageSendRecordList) {
                messageSendRecord.setClick(true);
            }
            messageSendRecordRepository.saveAll(messageSendRecordList);
        }
    }

    @Override
    public void onLogoutSuccess(Customer customer) {

    }
}
