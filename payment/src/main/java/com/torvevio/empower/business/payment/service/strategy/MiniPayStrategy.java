/*
 * Starts a WeChat mini-program payment for a receipt. After the partial-payment check it locks on
 * tenant and receipt code, then loads the receivable, the tenant's mini-program setting and the
 * current customer's WeChat binding. It builds a signed PayDto and sends it through the payment
 * Feign client. A reply with the success status confirms the receipt at once. Any other status
 * stores the receipt as waiting and, only on its first submission, reports the amount as pending
 * on the receivable. Either way the PayVo goes into the invoke params under "payVo".
 */
package com.torvevio.empower.business.payment.service.strategy;

import com.alibaba.fastjson.JSONObject;
import com.torvevio.empower.business.common.service.SignService;
import com.torvevio.empower.business.common.util.RedisLockUtils;
import com.torvevio.empower.business.common.util.ResponseModelUtils;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.entity.CustomerWechat;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.payment.common.enums.FundsChannelType;
import com.torvevio.empower.business.payment.common.enums.ReceiptStatus;
import com.torvevio.empower.business.payment.dto.PayDto;
import com.torvevio.empower.business.payment.entity.ElectronicAccount;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.entity.ReceivableInfo;
import com.torvevio.empower.business.payment.feign.PaymentFeignClient;
import com.torvevio.empower.business.payment.repository.ReceiptInfoRepository;
import com.torvevio.empower.business.payment.service.ElectronicAccountService;
import com.torvevio.empower.business.payment.service.ReceiptInfoService;
import com.torvevio.empower.business.payment.service.ReceiptStrategy;
import com.torvevio.empower.business.payment.service.ReceivableInfoService;
import com.torvevio.empower.business.payment.vo.PayVo;
import com.torvevio.empower.business.tenant.entity.TenantTerminalSetting;
import com.torvevio.empower.business.tenant.service.TenantTerminalSettingService;
import com.torvevio.empower.business.tenant.vo.DealerTenantInfo;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.servlet.http.HttpServletRequest;
import javax.transaction.Transactional;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 微信支付业务策略类
 */
@Service
public class MiniPayStrategy implements ReceiptStrategy {

    /**
     * Empty when no profile is set. Only the exact value "prod" makes the goods name carry the
     * order or receivable code.
     */
    @Value("${spring.profiles.active:}")
    private String env;

    /**
     * Passed with the app code to look up the tenant's terminal setting used for this payment.
     */
    public static final Integer APP_TYPE = 3;
    /**
     * 生产环境标识
     */
    public static final String ENV_PROD = "prod";

    @Autowired
    private ReceiptInfoRepository receiptInfoRepository;
    @Autowired
    private ReceivableInfoService receivableInfoService;
    @Autowired
    private ReceiptInfoService receiptInfoService;
    @Autowired
    private PaymentFeignClient paymentFeignClient;
    @Autowired
    private SignService signService;
    @Autowired
    private CustomerService customerService;
    @Autowired
    private TenantTerminalSettingService tenantTerminalSettingService;
    @Autowired
    private RedisMutexService redisMutexService;
    @Autowired
    private ElectronicAccountService electronicAccountService;

    /**
     * 内联业务码
     */
    public static final String PAYMENT_WAY = "80";
    /**
     * 终端来源，40表示小程序
     */
    public static final String REDIRECT_SOURCE = "40";
    /**
     * Sent unchanged as payWay and payType in every pay request.
     */
    public static final String PAY_WAY = "51";
    public static final String PAY_TYPE = "31";

    /**
     * Compared by equals with PayVo.getStatus(), so a null status falls into the waiting branch.
     */
    public static final Integer PAYMENT_SUCCESS_STATUS = 2;


    /**
     * Registers this strategy under the WeChat pay funds channel value.
     */
    @Override
    public Integer getFundsChannel() {
        return FundsChannelType.WECHAYPAY.getValue();
    }

    @Override
    @Transactional
    public InvokeParams handler(ReceiptInfo receiptInfo, InvokeParams params) {
        DealerTenantInfo dealerTenantInfo = TenantUtils.getTenantInfo();
        boolean orderPartialPayStatus = BooleanUtils.isTrue(dealerTenantInfo.getOrderPartialPayStatus());
        if (!orderPartialPayStatus) {
            //校验是否是全额支付
            Validate.isTrue(receiptInfo.getReceiptAmount().compareTo(receiptInfo.getReceivableInfo().getReceivableAmount()) == 0, "无法部分支付该订单，当前供应商不支持部分付款功能！");
        }
        // The lock is held per tenant and receipt code, so two concurrent submissions of one
        // receipt cannot both report amounts. It is released after the surrounding transaction
        // completes, or in the finally block when no transaction synchronization is active.
        String key = String.format("lock:receipt:order:%s:%s", TenantUtils.getTenantCode(), receiptInfo.getReceiptCode());
        // The lock is taken inside try, so the finally block arranges its release even when a
        // validation below throws.
        try {
            redisMutexService.lock(key);
            //根据应付编码查询应付实体
            ReceivableInfo receivableInfo = receivableInfoService.findByReceivableCode(receiptInfo.getReceivableInfo().getReceivableCode());
            Validate.notNull(receivableInfo, "应付信息异常，请检查！");
            Validate.notNull(receivableInfo.getAssociatedCode(), "订单信息异常，请检查！");
            //租户小程序配置信息
            TenantTerminalSetting tenantTerminalSetting = tenantTerminalSettingService.findByAppCodeAndAppType(TenantUtils.getAppCode(), APP_TYPE);
            Validate.notNull(tenantTerminalSetting, "小程序配置信息异常，请检查！");
            // The customer is found by using the logged-in user account as the phone number within
            // the current tenant.
            Customer customer = customerService.findDetailsByTenantCodeAndPhone(TenantUtils.getTenantCode(), SecurityUtils.getUserAccount());
            Validate.notNull(customer, "用户信息异常，请检查！");
            CustomerWechat customerWechat = customer.getCustomerWechat();
            Validate.notNull(customerWechat, "用户小程序信息异常，请检查！");
            Validate.notBlank(customerWechat.getTerminalOpenid(), "用户小程序openid信息异常，请检查！");
            //初始化PayDto
            PayDto dto = new PayDto();
            // Converts the amount to hundredths, rounding away from zero. For example, 12.345
            // becomes 1234.5 and then 1235, and 12.34 becomes 1234. Scale 0 keeps toString free of
            // a decimal point.
            dto.setAmount(receiptInfo.getReceiptAmount().multiply(new BigDecimal("100")).setScale(0, RoundingMode.UP).toString());
            dto.setTenantCode(TenantUtils.getTenantCode());
            // Outside the prod profile every request carries the fixed goods name "10". In prod
            // the goods name is the order code, or the receivable code when the order code is
            // blank; it is already known to be non-null.
            if (ENV_PROD.equals(env)) {
                if (StringUtils.isNotBlank(receivableInfo.getAssociatedCode())) {
                    //填订单编码
                    dto.setGoodsName(receivableInfo.getAssociatedCode());

                } else {
                    //填应付编码
                    dto.setGoodsName(receivableInfo.getReceivableCode());
                }
            } else {
                dto.setGoodsName("10");
            }
            dto.setSubOpenID(customerWechat.getTerminalOpenid());
            dto.setSubAppID(tenantTerminalSetting.getMiniAppID());
            // Joins tenant and receipt code, so T1 and R9 give T1-R9. The scan-pay cancel builds
            // the same form, so both requests name one order.
            dto.setOrderNo(StringUtils.join(new String[]{TenantUtils.getTenantCode(), "-", receiptInfo.getReceiptCode()}));
            dto.setPayerUserName(customer.getCustomerName());
            // Hyphens are stripped from the customer id, so a-b-c is sent as abc.
            dto.setPayerUserId(customer.getId().replaceAll("-", ""));
            dto.setPaymentWay(PAYMENT_WAY);
            dto.setClientIP(this.getIp());
            dto.setRedirectSource(REDIRECT_SOURCE);
            dto.setPayWay(PAY_WAY);
            dto.setPayType(PAY_TYPE);
            String payInfo = JSONObject.toJSONString(dto);
            // The JSON string is signed and then sent as is, so the signature covers exactly the
            // body that is transmitted.
            String sign = signService.sign(payInfo);
            ResponseModel result = paymentFeignClient.pay(signService.getCurrentAppId(), sign, payInfo);
            boolean isSuccess = ResponseModelUtils.isSuccess(result);
            // A failed call ends in Validate.isTrue(false), which always throws, so nothing is
            // saved on this path.
            if (!isSuccess) {
                //处理失败，查询收款信息后抛出异常
                receiptInfoService.findByReceiptCode(receiptInfo.getReceiptCode());
                Validate.isTrue(false, "支付接口调用失败，请重试！");
            } else {
                //解析数据
                PayVo payVo = ResponseModelUtils.getSuccessData(result, PayVo.class);
                Validate.notNull(payVo, "支付接口调用失败，请重试！");
                //1,更新支付表单信息
                if (PAYMENT_SUCCESS_STATUS.equals(payVo.getStatus())) {
                    //报收款
                    //要注意，第一次如果提交直接报收款，则不能再次报收款了
                    this.receiptInfoService.confirm(receiptInfo.getReceiptCode());
                    // On immediate success the receipt is confirmed through the receipt service
                    // and nothing else is saved here. The payVo is still handed back to the
                    // caller.
                    params.putInvokeParam("payVo", payVo);
                } else {
                    // A receipt with a non-blank id was stored by an earlier call, so this is a
                    // resubmission and its pending amount was already reported. Reporting it again
                    // would count it twice.
                    boolean redo = false;
                    if (StringUtils.isNotBlank(receiptInfo.getId())) {
                        //说明之前有数据，则是二次请求
                        redo = true;
                    }

                    params.putInvokeParam("payVo", payVo);
                    receiptInfo.setReceiptStatus(ReceiptStatus.WAITFOR.getValue());
                    //查询并回填支付信息
                    if (StringUtils.isNotBlank(payVo.getMerchantCode())) {
                        // The electronic account is looked up by the merchant code the payment
                        // service returned and attached before the save. With a blank code the
                        // receipt keeps its current account.
                        ElectronicAccount electronicAccount = electronicAccountService.findByMerchantCode(payVo.getMerchantCode());
                        receiptInfo.setElectronicAccount(electronicAccount);
                    }
                    receiptInfo = this.receiptInfoRepository.saveAndFlush(receiptInfo);
                    //报待收款
                    if (!redo) {
                        //第一次才报待收款
                        this.receivableInfoService.waitReceive(receiptInfo.getReceivableInfo().getReceivableCode(), receiptInfo.getReceiptAmount());
                    }
                }
            }
        } finally {
            RedisLockUtils.unlockAfterCompletion(redisMutexService, key);
        }
        return params;
    }

    /**
     * 获取远程请求的ip地址
     *
     * @return String
     */
    private String getIp() {
        // Needs a servlet request bound to the current thread. Each header is skipped when it is
        // missing, empty or "unknown", and the remote address is the last fallback.
        ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        HttpServletRequest request = servletRequestAttributes.getRequest();
        String ipAddress = null;
        ipAddress = request.getHeader("x-forwarded-for");
        if (ipAddress == null || ipAddress.length() == 0 || "unknown".equalsIgnoreCase(ipAddress)) {
            ipAddress = request.getHeader("Proxy-Client-IP");
        }
        if (ipAddress == null || ipAddress.length() == 0 || "unknown".equalsIgnoreCase(ipAddress)) {
            ipAddress = request.getHeader("WL-Proxy-Client-IP");
        }
        if (ipAddress == null || ipAddress.length() == 0 || "unknown".equalsIgnoreCase(ipAddress)) {
            ipAddress = request.getRemoteAddr();
            // A loopback remote address is replaced by this host's own address. A failed lookup
            // becomes a RuntimeException.
            if (ipAddress.equals("127.0.0.1")) {
                InetAddress inet = null;
                try {
                    inet = InetAddress.getLocalHost();
                } catch (UnknownHostException e) {
                    throw new RuntimeException("获取客户端ip地址异常", e);
                }
                ipAddress = inet.getHostAddress();
            }
        }
        if (ipAddress != null) {
            if (ipAddress.indexOf(",") > 0) {
                ipAddress = ipAddress.substring(0, ipAddress.indexOf(","));
            }
        }
        return ipAddress;
    }

}
