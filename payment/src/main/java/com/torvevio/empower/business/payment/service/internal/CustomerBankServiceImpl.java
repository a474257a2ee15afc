/*
 * Registers and soft-deletes a customer's offline transfer cards and mirrors each change to the
 * payment platform's whitelist through a signed remote call. Local lookups are scoped to the
 * current tenant. Only enabled records count as registered: uniqueness and card-number lookups
 * ignore disabled ones.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.alibaba.fastjson.JSONObject;
import com.torvevio.empower.business.common.service.SignService;
import com.torvevio.empower.business.common.util.ResponseModelUtils;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.payment.entity.CustomerBank;
import com.torvevio.empower.business.payment.feign.BankCardFeignClient;
import com.torvevio.empower.business.payment.repository.CustomerBankRepository;
import com.torvevio.empower.business.payment.service.CustomerBankService;
import com.torvevio.platform.common.enums.NormalStatusEnum;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.Date;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * 客户银行卡（线下转账卡）服务：登记后卡号进入支付平台的白名单，该卡的转账到账通知按卡号找到客户
 */
@Service("CustomerBankServiceImpl")
public class CustomerBankServiceImpl implements CustomerBankService {

    @Autowired
    private CustomerBankRepository customerBankRepository;
    @Autowired
    private CustomerService customerService;
    @Autowired
    private BankCardFeignClient bankCardFeignClient;
    @Autowired
    private SignService signService;

    @Override
    @Transactional
    public CustomerBank create(CustomerBank customerBank) {
        Validate.notNull(customerBank, "银行卡信息不能为空");
        // An incoming id is rejected unless it is blank. Setting it to null afterwards also clears
        // an empty or whitespace-only string, so the entity is saved as new.
        Validate.isTrue(StringUtils.isBlank(customerBank.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        customerBank.setId(null);
        Validate.notBlank(customerBank.getCustomerCode(), "客户编码不能为空");
        Validate.notBlank(customerBank.getCardNumber(), "银行卡号不能为空");
        // Card numbers longer than 64 characters are rejected; exactly 64 passes.
        Validate.isTrue(customerBank.getCardNumber().length() <= 64, "银行卡号超过了限定长度(64)，请检查!");
        String tenantCode = TenantUtils.getTenantCode();
        Customer customer = customerService.findByTenantCodeAndCustomerCode(tenantCode, customerBank.getCustomerCode());
        Validate.notNull(customer, "客户【%s】不存在， 请检查！", customerBank.getCustomerCode());
        // Uniqueness is checked only among the tenant's enabled cards, so a soft-deleted card can
        // be registered again as a new row.
        CustomerBank current = customerBankRepository.findByTenantCodeAndCardNumberAndTstatus(tenantCode, customerBank.getCardNumber(), NormalStatusEnum.ENABLE.getStatus());
        Validate.isTrue(current == null, "银行卡【%s】已登记，请检查！", customerBank.getCardNumber());

        Date now = new Date();
        String account = SecurityUtils.getUserAccount();
        customerBank.setTenantCode(tenantCode);
        customerBank.setTstatus(NormalStatusEnum.ENABLE.getStatus());
        customerBank.setCreateAccount(account);
        customerBank.setCreateTime(now);
        customerBank.setModifyAccount(account);
        customerBank.setModifyTime(now);
        // The row is flushed before the remote whitelist call. Both run in one transaction, so a
        // runtime exception from the response check rolls back the insert.
        customerBankRepository.saveAndFlush(customerBank);

        // 登记到支付平台的白名单
        String body = this.buildCardBody(customerBank);
        ResponseModelUtils.validSuccess(bankCardFeignClient.addToWhiteList(signService.getCurrentAppId(), signService.sign(body), body), "银行卡登记失败");
        return customerBank;
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        CustomerBank customerBank = customerBankRepository.findById(id).orElse(null);
        Validate.notNull(customerBank, "银行卡信息不存在");
        // A card belonging to another tenant fails with the same not-found message as a missing
        // id, so the two cases look alike.
        Validate.isTrue(StringUtils.equals(TenantUtils.getTenantCode(), customerBank.getTenantCode()), "银行卡信息不存在");
        // A card that is already disabled returns with no change and no remote call, so repeated
        // deletes do nothing further.
        if (!NormalStatusEnum.ENABLE.getStatus().equals(customerBank.getTstatus())) {
            return;
        }
        customerBank.setTstatus(NormalStatusEnum.DISABLE.getStatus());
        customerBank.setModifyAccount(SecurityUtils.getUserAccount());
        customerBank.setModifyTime(new Date());
        customerBankRepository.saveAndFlush(customerBank);

        // 从支付平台的白名单移除
        String body = this.buildCardBody(customerBank);
        // The removal body is built from the same fields as on registration; the status is not
        // part of it.
        ResponseModelUtils.validSuccess(bankCardFeignClient.removeFromWhiteList(signService.getCurrentAppId(), signService.sign(body), body), "银行卡移除失败");
    }

    @Override
    public Page<CustomerBank> findByCustomerCode(String customerCode, Integer type, Pageable pageable) {
        String tenantCode = TenantUtils.getTenantCode();
        // A null type returns cards of every status; any other value is matched against tstatus.
        if (type == null) {
            return customerBankRepository.findByTenantCodeAndCustomerCode(tenantCode, customerCode, pageable);
        }
        return customerBankRepository.findByTenantCodeAndCustomerCodeAndTstatus(tenantCode, customerCode, type, pageable);
    }

    @Override
    public CustomerBank findByCardNumAndTenantCode(String cardNum, String tenantCode) {
        // A blank card number or tenant code returns null without querying. Otherwise only an
        // enabled card can be returned.
        if (StringUtils.isAnyBlank(cardNum, tenantCode)) {
            return null;
        }
        return customerBankRepository.findByTenantCodeAndCardNumberAndTstatus(tenantCode, cardNum, NormalStatusEnum.ENABLE.getStatus());
    }

    /**
     * 报文：卡号、开户银行、客户编码、租户编码
     */
    private String buildCardBody(CustomerBank customerBank) {
        // The resulting string is both signed and sent as the body, so the signature is computed
        // over the very string that is sent.
        JSONObject body = new JSONObject();
        body.put("cardNumber", customerBank.getCardNumber());
        body.put("bankName", customerBank.getBankName());
        body.put("customerCode", customerBank.getCustomerCode());
        body.put("tenantCode", customerBank.getTenantCode());
        return body.toJSONString();
    }
}
