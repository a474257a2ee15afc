/*
 * Starts a scan payment for one receipt and records how far it got. It checks partial-payment
 * rules and takes a Redis lock keyed by tenant and receipt. It then builds a signed PayDto and
 * sends it through PaymentFeignClient. If the gateway reports success, the receipt is confirmed
 * straight away. Otherwise the receipt is saved as waiting and, on a first attempt only, the
 * receivable is moved to waiting-to-receive. The gateway's PayVo goes back to the caller in the
 * InvokeParams.
 */
package com.torvevio.empower.business.payment.service.strategy;

import com.alibaba.fastjson.JSONObject;
import com.torvevio.empower.business.common.service.SignService;
import com.torvevio.empower.business.common.util.RedisLockUtils;
import com.torvevio.empower.business.common.util.ResponseModelUtils;
import com.torvevio.empower.business.customer.entity.Customer;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 扫码支付
 *
 */
@Service
public class ScanPayStrategy implements ReceiptStrategy {

  private static final Logger LOGGER = LoggerFactory.getLogger(ScanPayStrategy.class);

  /**
   * When the property is missing this is empty, so it never equals ENV_PROD and the non-prod goods
   * name is used.
   */
  @Value("${spring.profiles.active:}")
  private String env;
  //appType 3：小程序
  public static final Integer APP_TYPE = 3;
  public static final String ENV_PROD = "prod";

  @Autowired
  private ReceiptInfoRepository receiptInfoRepository;

  @Autowired
  private ReceiptInfoService receiptInfoService;

  @Autowired
  private ReceivableInfoService receivableInfoService;

  @Autowired
  private PaymentFeignClient paymentFeignClient;

  @Autowired
  private SignService signService;

  @Autowired
  private TenantTerminalSettingService tenantTerminalSettingService;

  @Autowired
  private RedisMutexService redisMutexService;

  @Autowired
  private ElectronicAccountService electronicAccountService;

  @Autowired
  private CustomerService customerService;

  /**
   * These codes are sent unchanged in every request. SCAN_PAYMENT_TYPE is also used as the goods
   * name outside prod.
   */
  public static final String PAYMENT_WAY = "42";
  public static final String SCAN_PAYMENT_TYPE = "10";
  public static final String SCAN_PAYMENT_WAY = "41";

  //支付成功
  public static final Integer PAYMENT_SUCCESS_STATUS = 2;

  /**
   * Reports the funds channel value this strategy is tied to.
   */
  @Override
  public Integer getFundsChannel() {
    return FundsChannelType.SANPAY.getValue();
  }

  /**
   * The lookups, the gateway call and the saves all run inside one transaction and one lock. A
   * Validate failure throws before any save, and the finally block still runs.
   */
  @Transactional
  @Override
  public InvokeParams handler(ReceiptInfo receiptInfo, InvokeParams params) {
    // The current tenant info must be a DealerTenantInfo, or this cast throws.
    DealerTenantInfo dealerTenantInfo = (DealerTenantInfo) TenantUtils.getTenantInfo();
    // A null flag counts as false, so partial payment is allowed only when the flag is explicitly
    // true.
    boolean orderPartialPayStatus = BooleanUtils.isTrue(dealerTenantInfo.getOrderPartialPayStatus());
    //是否部分付款
    if (!orderPartialPayStatus) {
      // compareTo ignores scale, so 10.0 and 10.00 count as a full payment, while 9.99 against
      // 10.00 is refused.
      Validate.isTrue(receiptInfo.getReceiptAmount().compareTo(receiptInfo.getReceivableInfo().getReceivableAmount()) == 0, "无法部分支付该订单，当前供应商不支持部分付款功能！");
    }
    //加锁
    String key = String.format("lock:receipt:order:%s:%s", TenantUtils.getTenantCode(), receiptInfo.getReceiptCode());
    // The key is built from the tenant code and the receipt code, so concurrent calls for the same
    // receipt run one at a time. The lock is released after the surrounding transaction
    // completes, or in the finally block when no transaction synchronization is active.
    try {
      // Every later step, up to the return, runs while the lock is held.
      redisMutexService.lock(key);

      //查询应收付信息
      ReceivableInfo receivableInfo = receivableInfoService.findByReceivableCode(receiptInfo.getReceivableInfo().getReceivableCode());
      // The receivable is reloaded by code rather than taken from the receipt, so the checks below
      // use its stored state.
      Validate.notNull(receivableInfo, "应付信息异常，请检查！");
      Validate.notNull(receivableInfo.getAssociatedCode(), "订单信息异常，请检查！");

      //查询小程序配置信息
      TenantTerminalSetting tenantTerminalSetting = tenantTerminalSettingService.findByAppCodeAndAppType(TenantUtils.getAppCode(), APP_TYPE);
      Validate.notNull(tenantTerminalSetting, "小程序配置信息异常，请检查！");

      //组装参数
      PayDto dto = new PayDto();
      //发起的金额单位为分
      dto.setAmount(receiptInfo.getReceiptAmount().multiply(new BigDecimal("100")).setScale(0, RoundingMode.UP).toString());
      // The amount set above is in cents, rounded away from zero. For example, 12.345 × 100 =
      // 1234.5 becomes "1235", and 0.001 becomes "1".
      dto.setTenantCode(TenantUtils.getTenantCode());
      // 根据环境设置商品名称
      if (ENV_PROD.equals(env)) {
        if (StringUtils.isNotBlank(receivableInfo.getAssociatedCode())) {
          dto.setGoodsName(receivableInfo.getAssociatedCode());
        } else {
          dto.setGoodsName(receivableInfo.getReceivableCode());
        }
      } else {
        // Outside prod the goods name is the constant SCAN_PAYMENT_TYPE, whatever the order is.
        dto.setGoodsName(SCAN_PAYMENT_TYPE);
      }
      // The order number is the tenant code, a dash, then the receipt code. For example, "T01" and
      // "R100" give "T01-R100".
      dto.setOrderNo(StringUtils.join(new String[]{
          TenantUtils.getTenantCode(),
          "-",
          receiptInfo.getReceiptCode()
      }));
      Customer customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), receiptInfo.getCustomerCode());
      // Dashes are removed from the customer id, so "a-b-c" becomes "abc".
      dto.setPayerUserId(customer.getId().replaceAll("-",""));
      dto.setPayerUserName(customer.getCustomerName());
      //支付渠道
      dto.setPaymentWay(PAYMENT_WAY);
      dto.setClientIP(this.getIp());
      dto.setScanPaymentType(SCAN_PAYMENT_TYPE);
      dto.setScanPaymentWay(SCAN_PAYMENT_WAY);

      //参数转成jsonString
      String payInfo = JSONObject.toJSONString(dto);
      // The signature covers this exact JSON string, and the same string is sent below.
      // Serializing again could change the text and break the match.
      String sign = signService.sign(payInfo);
      ResponseModel result = paymentFeignClient.pay(signService.getCurrentAppId(), sign, payInfo);
      boolean isSuccess = ResponseModelUtils.isSuccess(result);
      // On failure the call is refused, and the receipt and receivable are left untouched.
      if (!isSuccess) {
        receiptInfoService.findByReceiptCode(receiptInfo.getReceiptCode());
        Validate.isTrue(false, "支付接口调用失败，请重试！");
      }
      PayVo payVo = ResponseModelUtils.getSuccessData(result, PayVo.class);
      Validate.notNull(payVo, "支付接口调用失败，请重试！");
      // With status 2 the payment is already done, so the receipt is confirmed and the
      // waiting-state save below is skipped.
      if(PAYMENT_SUCCESS_STATUS.equals(payVo.getStatus())){
        //确认收款
        receiptInfoService.confirm(receiptInfo.getReceiptCode());

        //加入响应参数
        params.putInvokeParam("payVo", payVo);
        // This early return also skips waitReceive, so the receivable is not moved to waiting in
        // this case.
        return params;
      }

      //判断是否是重新支付
      boolean redo = false;
      // A receipt that already has an id is treated as a repeat payment of an existing receipt.
      if (StringUtils.isNotBlank(receiptInfo.getId())) {
        redo = true;
      }

      //加入响应参数
      params.putInvokeParam("payVo", payVo);
      LOGGER.info("扫码支付参数:" + payVo);
      // Any gateway status other than 2 leaves the receipt waiting for a later result.
      receiptInfo.setReceiptStatus(ReceiptStatus.WAITFOR.getValue());
      // Without a merchant code the receipt keeps whatever electronic account it already had.
      if(StringUtils.isNotBlank(payVo.getMerchantCode())){
        ElectronicAccount electronicAccount = electronicAccountService.findByMerchantCode(payVo.getMerchantCode());
        receiptInfo.setElectronicAccount(electronicAccount);
      }
      // The saved entity replaces the local one, and the flush writes it within the open
      // transaction before waitReceive runs.
      receiptInfo = receiptInfoRepository.saveAndFlush(receiptInfo);
      // waitReceive runs only when the receipt had no id before this call, so a repeat payment
      // does not pass the amount to the receivable again.
      if (!redo) {
        //修改应付金额和待收款金额
        receivableInfoService.waitReceive(receiptInfo.getReceivableInfo().getReceivableCode(), receiptInfo.getReceiptAmount());
      }
      return params;
    } finally {
      // Runs on the normal return, on the early return and on any thrown Validate exception alike.
      RedisLockUtils.unlockAfterCompletion(redisMutexService, key);
    }
  }

  /**
   * Must run on a thread bound to an HTTP request, because the request is read from
   * RequestContextHolder.
   */
  private String getIp() {
    ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
    HttpServletRequest request = servletRequestAttributes.getRequest();

    String ipAddress = null;
    ipAddress = request.getHeader("x-forwarded-for");
    // Each header is skipped when it is null, empty or "unknown" in any case, and the next source
    // is tried.
    if (ipAddress == null || ipAddress.length() == 0 || "unknown".equalsIgnoreCase(ipAddress)) {
      ipAddress = request.getHeader("Proxy-Client-IP");
    }
    if (ipAddress == null || ipAddress.length() == 0 || "unknown".equalsIgnoreCase(ipAddress)) {
      ipAddress = request.getHeader("WL-Proxy-Client-IP");
    }
    if (ipAddress == null || ipAddress.length() == 0 || "unknown".equalsIgnoreCase(ipAddress)) {
      ipAddress = request.getRemoteAddr();
      // A loopback remote address is replaced by this host's own address.
      if (ipAddress.equals("127.0.0.1")) {
        //根据网卡取本机配置的IP
        InetAddress inet = null;
        try {
          inet = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
          // A failed local host lookup is rethrown unchecked, which aborts the payment request.
          throw new RuntimeException("获取客户端ip地址异常", e);
        }
        ipAddress = inet.getHostAddress();
      }
    }
    //对于通过多个代理的情况，第一个IP为客户端真实IP,多个IP按照','分割
    if (ipAddress != null) {
      if (ipAddress.indexOf(",") > 0) {
        ipAddress = ipAddress.substring(0, ipAddress.indexOf(","));
      }
    }
    return ipAddress;
  }
}
