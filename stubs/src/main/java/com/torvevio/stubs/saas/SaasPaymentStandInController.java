package com.torvevio.stubs.saas;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvevio.platform.common.controller.model.ResponseModel;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

/**
 * Stand-in for the SaaS payment platform (an outside server: bank cards, dealer e-accounts, payment,
 * withdraw, fee rates, refund), served under /stubs/saas. Each call must carry the application's
 * appId and its HmacSHA256 signature of the body (saas.appId, saas.appSecret). It keeps what it is
 * given and answers from it, accepting each request as a payment service does; what it has
 * processed it announces on its RabbitMQ exchanges (see SaasNoticePublisher):
 * <ul>
 * <li>cards: registered cards (addToWhiteList) are looked up by number; a transfer from one
 * (POST v1/cardInfo/transfer, the bank's side) is announced on the transfer exchange;</li>
 * <li>e-accounts: an application (apply state 1) is pre-approved and gets its merchant (states 3
 * and 7), a card sent for verification moves to state 9, a verified card of a private account opens
 * it (state 16), the sign page (the URL findVerifyAddress gives) completes signing (state 16); any
 * other decision of the platform is given to v1/electronicAccount/notify;</li>
 * <li>payments wait for the payer (POST v1/payment/complete) and are announced on the payment
 * exchange; a waiting payment can be cancelled;</li>
 * <li>withdrawals are paid out and announced on the transfer exchange;</li>
 * <li>fee rates are those set per tenant (POST v1/electronicAccountRate).</li>
 * </ul>
 */
@RestController
@RequestMapping("/stubs/saas")
public class SaasPaymentStandInController {

    private static final Logger LOGGER = LoggerFactory.getLogger(SaasPaymentStandInController.class);

    private static final int APPLY_WAIT_PRE_APPLY = 1;
    private static final int APPLY_PRE_APPLY_SUCCESS = 3;
    private static final int APPLY_WAIT_TIED_CARD = 7;
    private static final int APPLY_WAIT_VERIFY = 9;
    private static final int APPLY_WAIT_SIGN = 11;
    private static final int APPLY_END = 16;
    private static final int ACCOUNT_TYPE_INDIVIDUAL = 1;

    private static final int PAY_WAITING = 1;
    private static final int PAY_SUCCESS = 2;
    private static final int PAY_FAILURE = 3;
    private static final int PAY_CANCELLED = 4;

    @Value("${saas.appId:}")
    private String appId;
    @Value("${saas.appSecret:}")
    private String appSecret;
    @Autowired
    private ObjectProvider<SaasNoticePublisher> publisher;

    private final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() % 100000000L);
    private final Map<String, JSONObject> cards = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> signTokens = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> payments = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> cashes = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> refunds = new ConcurrentHashMap<>();
    private final Map<String, List<Object>> rates = new ConcurrentHashMap<>();

    // ---------------------------------------------------------------- bank cards

    @PostMapping("/v1/cardInfo")
    public ResponseModel findByCardNumber(@RequestParam("appId") String appId, @RequestParam("sign") String sign, @RequestBody String body) {
        ResponseModel refused = this.verify(appId, sign, body);
        if (refused != null) {
            return refused;
        }
        JSONObject card = cards.get(StringUtils.defaultString(JSON.parseObject(body).getString("cardNumber")));
        return card == null ? fail("未找到该银行卡") : ok(card);
    }

    @PostMapping("/v1/cardInfo/addToWhiteList")
    public ResponseModel addToWhiteList(@RequestParam("appId") String appId, @RequestParam("sign") String sign, @RequestBody String body) {
        ResponseModel refused = this.verify(appId, sign, body);
        if (refused != null) {
            return refused;
        }
        JSONObject card = JSON.parseObject(body);
        if (StringUtils.isAnyBlank(card.getString("cardNumber"), card.getString("tenantCode"))) {
            return fail("卡号和租户编码不能为空");
        }
        cards.put(card.getString("cardNumber"), card);
        return ok(card);
    }

    @PostMapping("/v1/cardInfo/removeFromWhiteList")
    public ResponseModel removeFromWhiteList(@RequestParam("appId") String appId, @RequestParam("sign") String sign, @RequestBody String body) {
        ResponseModel refused = this.verify(appId, sign, body);
        if (refused != null) {
            return refused;
        }
        JSONObject card = cards.remove(StringUtils.defaultString(JSON.parseObject(body).getString("cardNumber")));
        return card == null ? fail("该银行卡不在白名单中") : ok(card);
    }

    /** The bank's side: a transfer from a registered card has arrived for its tenant. */
    @PostMapping("/v1/cardInfo/transfer")
    public ResponseModel transfer(@RequestParam("cardNumber") String cardNumber, @RequestParam("amount") BigDecimal amount) {
        JSONObject card = cards.get(cardNumber);
        if (card == null) {
            return fail("该银行卡不在白名单中");
        }
        JSONObject notice = new JSONObject();
        notice.put("status", PAY_SUCCESS);
        notice.put("txSN", this.nextNo("ZZ"));
        notice.put("amount", amount);
        notice.put("tenantCode", card.getString("tenantCode"));
        notice.put("cardNum", cardNumber);
        this.publish(SaasNoticePublisher.TRANSFER_EXCHANGE, notice);
        return ok(notice);
    }

    // ---------------------------------------------------------------- e-accounts

    @PatchMapping("/v1/electronicAccount/updateForTiedCard")
    public ResponseModel updateForTiedCard(@RequestParam("appId") String appId, @RequestParam("sign") String sign, @RequestBody String body) {
        ResponseModel refused = this.verify(appId, sign, body);
        if (refused != null) {
            return refused;
        }
        JSONObject account = this.keepAccount(body);
        if (account == null) {
            return fail("租户编码不能为空");
        }
        // an application: pre-approved, and the merchant opened for it
        if (account.getIntValue("applyState") == APPLY_WAIT_PRE_APPLY) {
            if (StringUtils.isBlank(account.getString("merchantCode"))) {
                account.put("merchantCode", this.nextNo("M"));
                account.put("userId", UUID.randomUUID().toString().replace("-", ""));
            }
            JSONObject preApplied = this.accountNotice(account, APPLY_PRE_APPLY_SUCCESS);
            preApplied.put("preApplyTime", new Date());
            this.publish(SaasNoticePublisher.ELECTRONIC_ACCOUNT_EXCHANGE, preApplied);
            JSONObject merchant = this.accountNotice(account, APPLY_WAIT_TIED_CARD);
            merchant.put("merchantCode", account.getString("merchantCode"));
            merchant.put("merchantName", this.merchantName(account));
            merchant.put("billingCycle", "T1");
            merchant.put("userId", account.getString("userId"));
            this.publish(SaasNoticePublisher.ELECTRONIC_ACCOUNT_EXCHANGE, merchant);
        }
        return ok(cpcn(true, false, "已受理"));
    }

    @PatchMapping("/v1/electronicAccount/handleTiedCard")
    public ResponseModel handleTiedCard(@RequestParam("appId") String appId, @RequestParam("sign") String sign, @RequestBody String body) {
        ResponseModel refused = this.verify(appId, sign, body);
        if (refused != null) {
            return refused;
        }
        JSONObject account = this.keepAccount(body);
        if (account == null) {
            return fail("租户编码不能为空");
        }
        // the card's verification code (or amount) has been sent: the account waits for it
        if (account.getIntValue("applyState") == APPLY_WAIT_TIED_CARD) {
            this.publish(SaasNoticePublisher.ELECTRONIC_ACCOUNT_EXCHANGE, this.accountNotice(account, APPLY_WAIT_VERIFY));
        }
        return ok(cpcn(true, false, "验证码已发送"));
    }

    @PatchMapping("/v1/electronicAccount/handleTiedCardVerify")
    public ResponseModel handleTiedCardVerify(@RequestParam("appId") String appId, @RequestParam("sign") String sign, @RequestBody String body) {
        ResponseModel refused = this.verify(appId, sign, body);
        if (refused != null) {
            return refused;
        }
        JSONObject account = this.keepAccount(body);
        if (account == null) {
            return fail("租户编码不能为空");
        }
        if (StringUtils.isBlank(JSON.parseObject(body).getString("validCode"))) {
            return ok(cpcn(false, false, "验证码不能为空"));
        }
        // a private account is opened once its card is verified
        if (account.getIntValue("type") == ACCOUNT_TYPE_INDIVIDUAL && account.getIntValue("applyState") == APPLY_WAIT_VERIFY) {
            JSONObject opened = this.accountNotice(account, APPLY_END);
            opened.put("openTime", new Date());
            opened.put("expireTime", new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
            this.publish(SaasNoticePublisher.ELECTRONIC_ACCOUNT_EXCHANGE, opened);
        }
        return ok(cpcn(true, false, "绑卡成功"));
    }

    @PatchMapping("/v1/electronicAccount/handleUntieCardVerify")
    public ResponseModel handleUntieCardVerify(@RequestParam("appId") String appId, @RequestParam("sign") String sign, @RequestBody String body) {
        ResponseModel refused = this.verify(appId, sign, body);
        if (refused != null) {
            return refused;
        }
        return this.keepAccount(body) == null ? fail("租户编码不能为空") : ok(cpcn(true, false, "解绑成功"));
    }

    @PatchMapping("/v1/electronicAccount/handleSign")
    public ResponseModel handleSign(@RequestParam("appId") String appId, @RequestParam("sign") String sign, @RequestBody String body) {
        ResponseModel refused = this.verify(appId, sign, body);
        if (refused != null) {
            return refused;
        }
        return this.keepAccount(body) == null ? fail("租户编码不能为空") : ok(cpcn(true, false, "签约验证码已发送"));
    }

    @PatchMapping("/v1/electronicAccount/updateSecurePhone")
    public ResponseModel updateSecurePhone(@RequestParam("appId") String appId, @RequestParam("sign") String sign, @RequestBody String body) {
        ResponseModel refused = this.verify(appId, sign, body);
        if (refused != null) {
            return refused;
        }
        return this.keepAccount(body) == null ? fail("租户编码不能为空") : ok(cpcn(true, false, "安全手机已更新"));
    }

    @RequestMapping(value = "/v1/electronicAccount/findVerifyAddress", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseModel findVerifyAddress(@RequestParam("appId") String appId, @RequestParam("sign") String sign, @RequestBody String body) {
        ResponseModel refused = this.verify(appId, sign, body);
        if (refused != null) {
            return refused;
        }
        JSONObject account = this.keepAccount(body);
        if (account == null) {
            return fail("租户编码不能为空");
        }
        if (StringUtils.isBlank(JSON.parseObject(body).getString("validCode"))) {
            return fail("验证码不能为空");
        }
        if (account.getIntValue("applyState") != APPLY_WAIT_SIGN) {
            return fail("当前账户不是待签约状态");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        signTokens.put(token, account.getString("tenantCode"));
        String url = ServletUriComponentsBuilder.fromCurrentContextPath().path("/stubs/saas/v1/electronicAccount/sign")
                .queryParam("token", token).toUriString();
        return ok(url);
    }

    /** The sign page: opening it signs the contract, and the account is opened. */
    @GetMapping("/v1/electronicAccount/sign")
    public ResponseModel signPage(@RequestParam("token") String token) {
        String tenantCode = signTokens.remove(token);
        JSONObject account = tenantCode == null ? null : accounts.get(tenantCode);
        if (account == null) {
            return fail("签约地址已失效");
        }
        Date now = new Date();
        JSONObject signed = this.accountNotice(account, APPLY_END);
        signed.put("signTime", now);
        signed.put("openTime", now);
        signed.put("expireTime", new Date(now.getTime() + 365L * 24 * 3600 * 1000));
        this.publish(SaasNoticePublisher.ELECTRONIC_ACCOUNT_EXCHANGE, signed);
        return ok("签约完成");
    }

    /** Any other decision of the platform on an application (e.g. a failure with its reason). */
    @PostMapping("/v1/electronicAccount/notify")
    public ResponseModel notifyAccount(@RequestBody String body) {
        JSONObject notice = JSON.parseObject(body);
        JSONObject account = accounts.get(StringUtils.defaultString(notice.getString("tenantCode")));
        if (account == null) {
            return fail("未找到该租户的电子账户");
        }
        notice.putIfAbsent("id", account.getString("id"));
        this.publish(SaasNoticePublisher.ELECTRONIC_ACCOUNT_EXCHANGE, notice);
        return ok(notice);
    }

    // ---------------------------------------------------------------- payments

    @PostMapping("/v1/payment/pay")
    public ResponseModel pay(@RequestParam("appId") String appId, @RequestParam("sign") String sign, @RequestBody String body) {
        ResponseModel refused = this.verify(appId, sign, body);
        if (refused != null) {
            return refused;
        }
        JSONObject payment = JSON.parseObject(body);
        if (StringUtils.isAnyBlank(payment.getString("orderNo"), payment.getString("tenantCode"), payment.getString("amount"))) {
            return fail("订单号、租户编码和金额不能为空");
        }
        JSONObject account = accounts.get(payment.getString("tenantCode"));
        payment.put("txSN", this.nextNo("ZF"));
        payment.put("status", PAY_WAITING);
        payment.put("merchantCode", account == null ? null : account.getString("merchantCode"));
        payments.put(payment.getString("orderNo"), payment);
        return ok(this.payVo(payment, "等待付款"));
    }

    @PostMapping("/v1/payment/cancel")
    public ResponseModel cancel(@RequestParam("appId") String appId, @RequestParam("sign") String sign, @RequestBody String body) {
        ResponseModel refused = this.verify(appId, sign, body);
        if (refused != null) {
            return refused;
        }
        JSONObject payment = payments.get(StringUtils.defaultString(JSON.parseObject(body).getString("orderNo")));
        if (payment == null || payment.getIntValue("status") != PAY_WAITING) {
            JSONObject payVo = new JSONObject();
            payVo.put("status", PAY_FAILURE);
            payVo.put("message", "支付单不存在或已完成，不能取消");
            return ok(payVo);
        }
        payment.put("status", PAY_CANCELLED);
        JSONObject payVo = this.payVo(payment, "已取消");
        payVo.put("status", PAY_SUCCESS);
        return ok(payVo);
    }

    /** The payer's side: the waiting payment is paid (or fails), and the result is announced. */
    @PostMapping("/v1/payment/complete")
    public ResponseModel complete(@RequestParam("txSN") String txSN, @RequestParam(value = "success", defaultValue = "true") boolean success) {
        JSONObject payment = payments.values().stream().filter(p -> txSN.equals(p.getString("txSN"))).findFirst().orElse(null);
        if (payment == null || payment.getIntValue("status") != PAY_WAITING) {
            return fail("支付单不存在或已完成");
        }
        payment.put("status", success ? PAY_SUCCESS : PAY_FAILURE);
        JSONObject notice = this.payVo(payment, success ? "付款成功" : "付款失败");
        notice.put("orderNo", payment.getString("orderNo"));
        notice.put("tenantCode", payment.getString("tenantCode"));
        notice.put("amount", new BigDecimal(payment.getString("amount")).movePointLeft(2));
        this.publish(SaasNoticePublisher.PAYMENT_EXCHANGE, notice);
        return ok(notice);
    }

    // ---------------------------------------------------------------- withdraw, rates, refund

    @PostMapping("/v1/extractCash")
    public ResponseModel extractCash(@RequestParam("appId") String appId, @RequestParam("sign") String sign, @RequestBody String body) {
        ResponseModel refused = this.verify(appId, sign, body);
        if (refused != null) {
            return refused;
        }
        JSONObject cash = JSON.parseObject(body);
        if (StringUtils.isAnyBlank(cash.getString("tenantCode"), cash.getString("amount"))) {
            return fail("租户编码和金额不能为空");
        }
        String txSN = this.nextNo("TX");
        cash.put("txSN", txSN);
        cashes.put(txSN, cash);
        // paid out to the account's card
        JSONObject notice = new JSONObject();
        notice.put("status", PAY_SUCCESS);
        notice.put("txSN", txSN);
        notice.put("amount", new BigDecimal(cash.getString("amount")).movePointLeft(2));
        notice.put("tenantCode", cash.getString("tenantCode"));
        this.publish(SaasNoticePublisher.TRANSFER_EXCHANGE, notice);
        JSONObject result = new JSONObject();
        result.put("txSN", txSN);
        result.put("status", PAY_WAITING);
        return ok(result);
    }

    @GetMapping("/v1/electronicAccountRate/findByTenantCodeForSign")
    public ResponseModel findRates(@RequestParam("appId") String appId, @RequestParam("sign") String sign, @RequestParam("tenantCode") String tenantCode) {
        ResponseModel refused = this.verify(appId, sign, tenantCode);
        if (refused != null) {
            return refused;
        }
        return ok(rates.getOrDefault(tenantCode, new JSONArray()));
    }

    /** The platform's side: the fee rates agreed with a tenant. */
    @PostMapping("/v1/electronicAccountRate")
    public ResponseModel setRates(@RequestParam("tenantCode") String tenantCode, @RequestBody String body) {
        JSONArray list = JSON.parseArray(body);
        rates.put(tenantCode, list);
        return ok(list);
    }

    @PostMapping("/v1/refund")
    public ResponseModel refund(@RequestParam("appId") String appId, @RequestParam("sign") String sign, @RequestBody String body) {
        ResponseModel refused = this.verify(appId, sign, body);
        if (refused != null) {
            return refused;
        }
        JSONObject refund = JSON.parseObject(body);
        String refundNo = this.nextNo("TK");
        refund.put("refundNo", refundNo);
        refunds.put(refundNo, refund);
        this.publish(SaasNoticePublisher.REFUND_EXCHANGE, refund);
        return ok(refund);
    }

    // ---------------------------------------------------------------- helpers

    private ResponseModel verify(String appId, String sign, String body) {
        if (StringUtils.isAnyBlank(appId, sign) || !appId.equals(this.appId)) {
            return fail("应用编号错误");
        }
        if (!sign.equals(this.hmac(body))) {
            return fail("签名错误");
        }
        return null;
    }

    private String hmac(String body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the e-account as last sent, with what the platform assigned to it. */
    private JSONObject keepAccount(String body) {
        JSONObject sent = JSON.parseObject(body);
        String tenantCode = sent.getString("tenantCode");
        if (StringUtils.isBlank(tenantCode)) {
            return null;
        }
        JSONObject kept = accounts.get(tenantCode);
        if (kept != null) {
            sent.putIfAbsent("merchantCode", kept.getString("merchantCode"));
            sent.putIfAbsent("userId", kept.getString("userId"));
        }
        accounts.put(tenantCode, sent);
        return sent;
    }

    private JSONObject accountNotice(JSONObject account, int applyState) {
        JSONObject notice = new JSONObject();
        notice.put("id", account.getString("id"));
        notice.put("tenantCode", account.getString("tenantCode"));
        notice.put("applyState", applyState);
        return notice;
    }

    private String merchantName(JSONObject account) {
        JSONObject info = account.getJSONObject("accountInfo");
        String name = info == null ? null : StringUtils.firstNonBlank(info.getString("companyName"), info.getString("managementName"));
        return StringUtils.firstNonBlank(name, account.getString("signerName"), account.getString("tenantCode"));
    }

    private JSONObject payVo(JSONObject payment, String message) {
        JSONObject payVo = new JSONObject();
        payVo.put("status", payment.getIntValue("status"));
        payVo.put("txSN", payment.getString("txSN"));
        payVo.put("merchantCode", payment.getString("merchantCode"));
        payVo.put("message", message);
        return payVo;
    }

    private static JSONObject cpcn(boolean success, boolean processing, String msg) {
        JSONObject result = new JSONObject();
        result.put("success", success);
        result.put("processing", processing);
        result.put("msg", msg);
        return result;
    }

    private String nextNo(String prefix) {
        return prefix + sequence.incrementAndGet();
    }

    private void publish(String exchange, JSONObject notice) {
        SaasNoticePublisher current = publisher.getIfAvailable();
        if (current == null) {
            LOGGER.warn("SaaS stand-in has no RabbitMQ to announce on {}: {}", exchange, notice);
            return;
        }
        current.publish(exchange, JSON.toJSONString(notice));
    }

    private static ResponseModel ok(Object data) {
        return new ResponseModel(true, data, null);
    }

    private static ResponseModel fail(String msg) {
        return new ResponseModel(false, null, msg);
    }
}
