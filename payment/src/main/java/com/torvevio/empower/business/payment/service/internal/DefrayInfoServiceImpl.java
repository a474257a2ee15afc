/*
 * Records defray (payment) entries against a payable and moves them through their status. Creating
 * one stamps the audit fields and tenant, generates a daily code, validates it and swaps in the
 * stored payable, then passes it to the DefrayStrategy matching its funds channel. Confirming or
 * cancelling is allowed only while the status is WAITFOR, and then reports the amount to
 * PaymentInfoService. All lookups by code and all paged queries are limited to the current tenant
 * from TenantUtils. Paged results are rebuilt as VOs that also carry the customer's name.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.payment.common.enums.DefrayStatus;
import com.torvevio.empower.business.payment.common.enums.FundsChannelType;
import com.torvevio.empower.business.payment.entity.DefrayInfo;
import com.torvevio.empower.business.payment.entity.PaymentInfo;
import com.torvevio.empower.business.payment.repository.DefrayInfoRepository;
import com.torvevio.empower.business.payment.service.DefrayInfoService;
import com.torvevio.empower.business.payment.service.DefrayStrategy;
import com.torvevio.empower.business.payment.service.PaymentInfoService;
import com.torvevio.empower.business.payment.vo.DefrayInfoVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service(value = "DefrayInfoServiceImpl")
public class DefrayInfoServiceImpl implements DefrayInfoService {

    @Autowired
    private DefrayInfoRepository defrayInfoRepository;

    @Autowired
    private RedisMutexService redisMutexService;

    @Autowired
    private PaymentInfoService paymentInfoService;

    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    @Autowired
    private CustomerService customerService;

    /**
     * Holds every DefrayStrategy bean; getDefrayStrategy picks from this list by funds channel.
     * Because injection is optional, the list is not guaranteed to be filled.
     */
    @Autowired(required = false)
    private List<DefrayStrategy> defrayStrategies;

    @Override
    @Transactional
    public DefrayInfo create(DefrayInfo defrayInfo) {
        return createForm(defrayInfo);
    }

    @Override
    @Transactional
    public DefrayInfo createWithoutConfirm(DefrayInfo defrayInfo) {
        DefrayInfo current = createForm(defrayInfo);
        // confirm reloads the record by its code and requires WAITFOR status, so this only works
        // if the strategy's handler has stored the record and left it waiting.
        return confirm(current.getDefrayCode());
    }

    @Override
    @Transactional
    public DefrayInfo createForm(DefrayInfo defrayInfo) {
        Date now = new Date();
        defrayInfo.setCreateAccount(SecurityUtils.getUserAccount());
        defrayInfo.setCreateTime(now);
        defrayInfo.setModifyAccount(SecurityUtils.getUserAccount());
        defrayInfo.setModifyTime(now);
        // The code must be set before createValidation, which rejects a blank code and checks that
        // it is unique within the tenant.
        defrayInfo.setDefrayCode(generateNo());
        defrayInfo.setTenantCode(TenantUtils.getTenantCode());
        // Besides checking, validation replaces the payment info with the stored one and copies
        // its customer code onto the record.
        this.createValidation(defrayInfo);
        FundsChannelType fundsChannelType = FundsChannelType.valueOfType(defrayInfo.getFundsChannel());
        DefrayStrategy currentStrategy = this.getDefrayStrategy(fundsChannelType);
        currentStrategy.handler(defrayInfo);
        return defrayInfo;
    }

    private void createValidation(DefrayInfo defrayInfo) {
        Validate.notNull(defrayInfo, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(defrayInfo.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // A blank but non-null id passes the check above and is turned into null here, so the
        // record is treated as new.
        defrayInfo.setId(null);
        Validate.notBlank(defrayInfo.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(defrayInfo.getDefrayCode(), "添加信息时，付款单流水编号不能为空！");
        Validate.notNull(defrayInfo.getDefrayAmount(), "添加信息时，付款金额不能为空！");
        Validate.notNull(defrayInfo.getFundsChannel(), "添加信息时，付款资金渠道不能为空!");
        Validate.notNull(defrayInfo.getDefrayTime(), "添加信息时，付款时间不能为空");
        // Zero passes here; createByAssociatedCode is stricter and requires a positive amount.
        Validate.isTrue(defrayInfo.getDefrayAmount().compareTo(BigDecimal.ZERO) >= 0, "添加信息时，金额不能为负!");
        Validate.isTrue((defrayInfo.getTenantCode() == null || defrayInfo.getTenantCode().length() < 255), "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue((defrayInfo.getDefrayCode() == null || defrayInfo.getDefrayCode().length() < 64), "付款单流水编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.notNull(defrayInfo.getPaymentInfo(), "添加信息时，应付账款信息不能为空!");
        // Only the payment code of the passed payable is read, so callers can send a stub that
        // carries just that code.
        PaymentInfo paymentInfo = paymentInfoService.findByPaymentCode(defrayInfo.getPaymentInfo().getPaymentCode());
        Validate.notNull(paymentInfo, "应付账款信息不能为空");
        defrayInfo.setPaymentInfo(paymentInfo);
        defrayInfo.setCustomerCode(paymentInfo.getCustomerCode());
        // Looks the code up in the current tenant only, so the same code in another tenant does
        // not count as a duplicate.
        DefrayInfo currentDefrayInfo = this.findByDefrayCode(defrayInfo.getDefrayCode());
        Validate.isTrue(currentDefrayInfo == null, "付款单流水编号已存在,请检查");
    }

    @Override
    public Set<DefrayInfo> findDetailsByPaymentInfo(String paymentInfo) {
        if (StringUtils.isBlank(paymentInfo)) {
            return Sets.newHashSet();
        }
        return defrayInfoRepository.findDetailsByPaymentInfo(paymentInfo);
    }

    @Override
    public DefrayInfo findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return defrayInfoRepository.findDetailsById(id);
    }

    @Override
    public DefrayInfo findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return defrayInfoRepository.findById(id).orElse(null);
    }

    @Override
    public DefrayInfo findDetailsByDefrayCode(String defrayCode) {
        if (StringUtils.isBlank(defrayCode)) {
            return null;
        }
        return defrayInfoRepository.findDetailsByDefrayCode(defrayCode, TenantUtils.getTenantCode());
    }

    @Override
    public DefrayInfo findByDefrayCode(String defrayCode) {
        if (StringUtils.isBlank(defrayCode)) {
            return null;
        }
        return defrayInfoRepository.findByDefrayCode(defrayCode, TenantUtils.getTenantCode());
    }

    @Override
    @Transactional
    public DefrayInfo confirm(String defrayCode) {
        Validate.notBlank(defrayCode, "业务付款单号不能为空");
        DefrayInfo defrayInfo = defrayInfoRepository.findByDefrayCode(defrayCode, TenantUtils.getTenantCode());
        Validate.notNull(defrayInfo, "付款单数据错误，请联系供应商");
        // Only WAITFOR records can be confirmed, so a second confirm of the same code fails here.
        Validate.isTrue(defrayInfo.getDefrayStatus().intValue() == DefrayStatus.WAITFOR.getValue().intValue(), "付款单状态不是待确认，请检查");
        defrayInfo.setDefrayStatus(DefrayStatus.CONFIRMED.getValue());
        // The new status is saved and flushed before the payable is updated, and both happen in
        // the same transaction.
        defrayInfoRepository.saveAndFlush(defrayInfo);
        // The whole amount of this record is credited to the payable found by its code, and the
        // record itself is passed along too.
        paymentInfoService.confirmPay(defrayInfo.getPaymentInfo().getPaymentCode(), defrayInfo.getDefrayAmount(),
                defrayInfo);
        return defrayInfo;
    }

    @Override
    @Transactional
    public DefrayInfo createByAssociatedCode(String associatedCode, BigDecimal amount,
            FundsChannelType fundsChannelType) {
        Validate.notBlank(associatedCode, "关联单据号为空");
        Validate.isTrue((amount != null && amount.compareTo(BigDecimal.ZERO) > 0), "付款金额不能为负或者0");
        DefrayInfo defrayInfo = new DefrayInfo();
        defrayInfo.setDefrayAmount(amount);
        defrayInfo.setFundsChannel(fundsChannelType.getValue());
        defrayInfo.setDefrayTime(new Date());
        // If no payable matches the code, null is stored here and createValidation then rejects
        // the record as having no payable.
        PaymentInfo paymentInfo = paymentInfoService.findByAssociatedCode(associatedCode);
        defrayInfo.setPaymentInfo(paymentInfo);
        // The return value is ignored; create fills in the passed object, and that same object is
        // returned.
        this.create(defrayInfo);
        return defrayInfo;
    }

    @Override
    @Transactional
    public DefrayInfo cancelByDefrayCode(String defrayCode) {
        Validate.notBlank(defrayCode, "付务付款单号不能为空");
        DefrayInfo defrayInfo = defrayInfoRepository.findByDefrayCode(defrayCode, TenantUtils.getTenantCode());
        Validate.notNull(defrayInfo, "付款单数据错误，请联系供应商");
        Validate.isTrue(defrayInfo.getDefrayStatus().intValue() == DefrayStatus.WAITFOR.getValue().intValue(), "付款单状态不是待确认，请检查");
        // Cancelling uses the same WAITFOR guard as confirm, so a confirmed record cannot be
        // cancelled.
        defrayInfo.setDefrayStatus(DefrayStatus.CANNEL.getValue());
        defrayInfo = defrayInfoRepository.saveAndFlush(defrayInfo);
        // Unlike confirmPay, only the payment code and amount are passed here, not the record.
        paymentInfoService.cancelWaitPay(defrayInfo.getPaymentInfo().getPaymentCode(),
                defrayInfo.getDefrayAmount());
        return defrayInfo;
    }

    @Override
    public Page<DefrayInfoVo> findByConditions(Pageable pageable, InvokeParams conditions) {
        // Writes the tenant into the caller's own conditions map, which the repository query then
        // filters on.
        conditions.getInvokeParams().put("tenantCode", TenantUtils.getTenantCode());
        // The page holds only ids; each one is loaded again with its details, so one page costs a
        // query per row plus a customer lookup.
        Page<Object> page = defrayInfoRepository.queryPage(pageable, conditions);
        List<DefrayInfoVo> list = Lists.newArrayList();
        if (page != null && page.getTotalElements() > 0) {
            page.getContent().forEach(data -> {
                DefrayInfo defrayInfo = defrayInfoRepository.findDetailsById((String) data);
                // The copy follows the paymentInfo association, so the VO carries its payable.
                DefrayInfoVo vo = nebulaToolkitService.copyObjectByWhiteList(defrayInfo, DefrayInfoVo.class,
                        HashSet.class, ArrayList.class, new String[] { "paymentInfo" });
                Customer customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(),
                        vo.getCustomerCode());
                // A single row whose customer cannot be found makes the whole page fail instead of
                // being skipped.
                Validate.notNull(customer, "客户编号为【%s】信息异常, 请检查!", vo.getCustomerCode());
                vo.setCustomerName(customer.getCustomerName());
                list.add(vo);
            });
            // The total comes from the id query, so paging metadata matches the database even
            // though rows were rebuilt.
            return new PageImpl(list, pageable, page.getTotalElements());
        }
        return Page.empty(pageable);
    }

    @Override
    public BigDecimal sumTotalDefrayAmountByAccountAndDefrayTime(String account, Date defrayTime) {
        // A missing tenant, blank account or null time gives zero instead of running the query.
        if (StringUtils.isAnyBlank(account, TenantUtils.getTenantCode()) || defrayTime == null) {
            return BigDecimal.ZERO;
        }
        return defrayInfoRepository.sumTotalDefrayAmountByAccountAndDefrayTimeAndTenantCode(account, defrayTime,
                TenantUtils.getTenantCode());
    }

    @Override
    public BigInteger countTotalDefrayNumByAccountAndDefrayTime(String account, Date defrayTime) {
        if (StringUtils.isAnyBlank(account, TenantUtils.getTenantCode()) || defrayTime == null) {
            return BigInteger.ZERO;
        }
        // The repository count is widened into a BigInteger to fit the interface's return type.
        return BigInteger.valueOf(
                        defrayInfoRepository.countTotalDefrayNumByAccountAndDefrayTimeAndTenantCode(account, defrayTime,
                                TenantUtils.getTenantCode()));
    }

    @Override
    public BigDecimal findTotalByConditions(Pageable pageable, InvokeParams conditions) {
        // Starts at zero with scale 0, which is also the result when nothing matches.
        BigDecimal payedAmountTotal = new BigDecimal(BigInteger.ZERO);
        // The caller's pageable is replaced by one page of up to Integer.MAX_VALUE rows, so the
        // sum covers every matching record. For example, rows of 10.50 and 4.50 give 15.00.
        pageable = PageRequest.of(0, Integer.MAX_VALUE);
        Page<DefrayInfoVo> byConditions = findByConditions(pageable, conditions);
        if (null != byConditions && !CollectionUtils.isEmpty(byConditions.getContent())) {
            List<DefrayInfoVo> content = byConditions.getContent();
            payedAmountTotal = content.stream().map(DefrayInfoVo::getDefrayAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
        }
        return payedAmountTotal;
    }

    @Override
    public List<DefrayInfo> findByDefrayCodes(List<String> defrayCodes) {
        return defrayInfoRepository.findByDefrayCodes(defrayCodes);
    }

    /**
     * Builds a defray code of "FK" + date + a per-tenant daily counter kept in redis.
     */
    private String generateNo() {
        Date now = new Date();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        // One counter per tenant per day, so numbering starts over each day and differs between
        // tenants.
        String redisKey = String.format("defray:no:%s:%s", TenantUtils.getTenantCode(), dayFormat.format(now));
        // The counter key expires after 86401 seconds, one second longer than a day, so it lasts
        // until its day has ended.
        String index = redisMutexService.getAndIncrement(redisKey, 1L, 8, 86401L, TimeUnit.SECONDS);
        // Formats the same now instant with the same pattern, so the date in the code always
        // matches the day in the counter key.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // The result is "FK", the yyyyMMdd day and the counter value joined with no separator.
        return StringUtils.join(new String[] { "FK", format.format(now), index });
    }

    private DefrayStrategy getDefrayStrategy(FundsChannelType type) {
        // The first strategy whose channel value equals the requested type wins, so if two beans
        // share a channel, list order decides which is used.
        DefrayStrategy defrayStrategy = defrayStrategies.stream()
                .filter(item -> type.getValue().intValue() == item.getFundsChannel().intValue())
                .findFirst().orElse(null);
        // With no match, creation stops here with a message naming the channel value.
        Validate.notNull(defrayStrategy, String.format("类型【%d】没有对应的处理策略，请检查！", type.getValue()));
        return defrayStrategy;
    }

}
