/*
 * Consumes payment platform notices from three RabbitMQ queues whose names are prefixed with
 * operate.bucketCode, and exists only when spring.rabbitmq.host is set. Each listener parses the
 * message, picks the tenant code and hands a task to handle. handle sets the tenant and a system
 * authentication, runs the task in a programmatic transaction, and always clears both contexts
 * afterwards. Runtime errors raised inside handle are logged with the raw message and not
 * rethrown.
 */
package com.torvevio.empower.business.payment.service.notifier;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvevio.empower.business.payment.dto.ElectronicAccountDto;
import com.torvevio.empower.business.payment.dto.TransferNoticeDto;
import com.torvevio.empower.business.payment.service.ElectronicAccountBillService;
import com.torvevio.empower.business.payment.service.ElectronicAccountDtoService;
import com.torvevio.empower.business.payment.service.ReceiptInfoService;
import com.torvevio.platform.common.util.tenant.TenantContextHolder;

import java.util.Collections;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * 支付平台通知的消费者（与 RabbitmqConfig 声明的队列对应）：电子账户申请状态、划拨（线下转账到账、提现结果）、支付结果。
 * 每条通知在其所属租户下、以系统账号、在一个事务中处理，处理失败时记录日志后丢弃
 */
@Component
@ConditionalOnProperty("spring.rabbitmq.host")
public class PaymentPlatformNoticeListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(PaymentPlatformNoticeListener.class);

    /**
     * 处理通知时使用的系统账号
     */
    private static final String SYSTEM_ACCOUNT = "system";

    /**
     * 支付结果状态：2成功，3失败
     */
    private static final int PAY_SUCCESS = 2;
    private static final int PAY_FAILURE = 3;

    @Autowired
    private ElectronicAccountDtoService electronicAccountDtoService;
    @Autowired
    private ReceiptInfoService receiptInfoService;
    @Autowired
    private ElectronicAccountBillService electronicAccountBillService;
    @Autowired
    private PlatformTransactionManager transactionManager;

    /**
     * 电子账户申请状态变更
     */
    @RabbitListener(queues = "${operate.bucketCode}_electronic_account_queue")
    public void onElectronicAccount(String message) {
        // Parsing runs before handle, so malformed JSON throws out of the listener instead of
        // being logged by handle.
        ElectronicAccountDto dto = JSON.parseObject(message, ElectronicAccountDto.class);
        // The lambda captures dto, so the service call runs inside the tenant, security and
        // transaction that handle sets up.
        this.handle(message, dto.getTenantCode(), () -> electronicAccountDtoService.handleMq(dto));
    }

    /**
     * 划拨通知：带卡号的是线下转账到账，否则是电子账户提现的结果
     */
    @RabbitListener(queues = "${operate.bucketCode}_transfer.queue")
    public void onTransfer(String message) {
        TransferNoticeDto dto = JSON.parseObject(message, TransferNoticeDto.class);
        this.handle(message, dto.getTenantCode(), () -> {
            // A non-blank card number routes to receipt handling; a blank or missing one goes to
            // the withdrawal result.
            if (StringUtils.isNotBlank(dto.getCardNum())) {
                receiptInfoService.handlerTransfer(dto);
            } else {
                electronicAccountBillService.handleExtractCashMq(dto);
            }
        });
    }

    /**
     * 支付结果：订单号为 租户编码-收款单号，成功时确认收款，失败时收款单失败
     */
    @RabbitListener(queues = "${operate.bucketCode}_payment.queue")
    public void onPayment(String message) {
        JSONObject notice = JSON.parseObject(message);
        String tenantCode = notice.getString("tenantCode");
        this.handle(message, tenantCode, () -> {
            // For example, tenant T1 and orderNo "T1-R100" give receipt code R100. An orderNo
            // without the prefix, or a null orderNo, yields a blank or null code, which the next
            // check rejects.
            String receiptCode = StringUtils.substringAfter(notice.getString("orderNo"), tenantCode + "-");
            Integer status = notice.getInteger("status");
            Validate.notBlank(receiptCode, "支付通知的订单号错误");
            // A null status or any other value is only logged, and the receipt is left untouched.
            if (status != null && status == PAY_SUCCESS) {
                receiptInfoService.confirm(receiptCode);
            } else if (status != null && status == PAY_FAILURE) {
                receiptInfoService.failedByReceiptCode(receiptCode);
            } else {
                LOGGER.warn("未处理的支付通知状态：{}", status);
            }
        });
    }

    private void handle(String message, String tenantCode, Runnable handler) {
        try {
            // Checked inside the try, so a missing tenant is logged like any other failure.
            Validate.notBlank(tenantCode, "通知的租户编码不能为空");
            TenantContextHolder.setTenant(tenantCode);
            SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(SYSTEM_ACCOUNT, null, Collections.emptyList()));
            // A runtime exception from the task rolls back the transaction and then reaches the
            // catch below.
            new TransactionTemplate(transactionManager).executeWithoutResult(status -> handler.run());
        } catch (RuntimeException e) {
            LOGGER.error("支付平台通知处理失败：" + message, e);
        } finally {
            // Cleared in finally because listener threads are reused; a leftover tenant or
            // authentication would carry into the next message.
            SecurityContextHolder.clearContext();
            TenantContextHolder.setTenant(null);
        }
    }
}
