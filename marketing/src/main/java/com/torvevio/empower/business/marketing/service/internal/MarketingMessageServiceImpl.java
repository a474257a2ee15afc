/*
 * Manages tenant-scoped marketing SMS tasks: it creates and edits them, sends them in batches
 * through SendSmsService, and settles the tenant's SMS balance afterwards. Recipients come from
 * customer scopes, specified customer codes or imported phone rows, and are merged and
 * deduplicated by phone. Each recipient gets its template placeholders filled and a signed
 * message, and the length of that message decides how many SMS parts it costs. Creation checks the
 * balance and passes the total part count to replenishSmsNums; parts that fail are passed back
 * later with a negative count, both at send time and in the scheduled timingUpdateSmsData, which
 * also keeps REDUCE and RETURN usage records. A task's status moves from waiting to sending when
 * it is dispatched, and the scheduled job later sets it to success or failure; timed sends are
 * handed to the registered listeners by task code.
 */
package com.torvevio.empower.business.marketing.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.marketing.common.enums.CustomerScopeType;
import com.torvevio.empower.business.marketing.common.enums.MessageSendStatus;
import com.torvevio.empower.business.marketing.common.enums.RecordType;
import com.torvevio.empower.business.marketing.common.enums.SendCustomerType;
import com.torvevio.empower.business.marketing.common.enums.SendStatus;
import com.torvevio.empower.business.marketing.common.enums.SendType;
import com.torvevio.empower.business.marketing.common.enums.ValueType;
import com.torvevio.empower.business.marketing.common.enums.VariableValue;
import com.torvevio.empower.business.marketing.common.mtSms.MtSmsMessageRsp;
import com.torvevio.empower.business.marketing.common.mtSms.MtSmsMobileParam;
import com.torvevio.empower.business.marketing.common.mtSms.MtSmsRespMessage;
import com.torvevio.empower.business.marketing.config.SmsProperties;
import com.torvevio.empower.business.marketing.entity.MarketingMessage;
import com.torvevio.empower.business.marketing.entity.MessageCustomerMapping;
import com.torvevio.empower.business.marketing.entity.MessageSendRecord;
import com.torvevio.empower.business.marketing.entity.MessageUsageRecord;
import com.torvevio.empower.business.marketing.entity.VariableConfig;
import com.torvevio.empower.business.marketing.repository.MarketingMessageRepository;
import com.torvevio.empower.business.marketing.service.MarketingMessageService;
import com.torvevio.empower.business.marketing.service.MessageCustomerMappingService;
import com.torvevio.empower.business.marketing.service.MessageRechargeRecordService;
import com.torvevio.empower.business.marketing.service.MessageSendRecordService;
import com.torvevio.empower.business.marketing.service.MessageUsageRecordService;
import com.torvevio.empower.business.marketing.service.SendSmsService;
import com.torvevio.empower.business.marketing.service.VariableConfigService;
import com.torvevio.empower.business.marketing.service.listener.MarketingMessageListener;
import com.torvevio.empower.business.marketing.vo.SmsImportCustomerVo;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantContextHolder;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring service bean with the explicit name "MarketingMessageServiceImpl". Most methods read the
 * tenant code from TenantUtils, so they must run with a tenant context. The timed-send entry point
 * sets that context from its argument, and the scheduled job reads tenant codes from the stored
 * tasks.
 */
@Service("MarketingMessageServiceImpl")
public class MarketingMessageServiceImpl implements MarketingMessageService {

    @Autowired
    private MarketingMessageRepository marketingMessageRepository;

    @Autowired
    private RedisMutexService redisMutexService;

    @Autowired
    private VariableConfigService variableConfigService;

    @Autowired
    private MessageCustomerMappingService messageCustomerMappingService;

    @Autowired
    private SendSmsService sendSmsService;

    @Autowired
    private CustomerService customerService;

    @Autowired
    private MessageUsageRecordService messageUsageRecordService;

    @Autowired
    private SmsProperties smsProperties;

    @Autowired
    private MessageSendRecordService messageSendRecordService;

    @Autowired
    private MessageRechargeRecordService messageRechargeRecordService;

    /**
     * The listener list is optional, so this field is null when no listener bean exists. Every
     * loop over it first checks CollectionUtils.isEmpty, which treats null the same as an empty
     * list.
     */
    @Autowired(required = false)
    private List<MarketingMessageListener> MarketingMessageListeners;

    private static final Logger LOGGER = LoggerFactory.getLogger(MarketingMessageServiceImpl.class);

    /**
     * 匹配emoji表情
     */
    public static final Pattern EMOJI_PATTERN = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]");

    /**
     * 截取{}内字符
     */
    public static final Pattern PATTERN = Pattern.compile("\\{(.*?)\\}");

    @Override
    @Transactional
    public MarketingMessage create(MarketingMessage marketingMessage) {
        return this.createForm(marketingMessage);
    }

    @Override
    @Transactional
    public MarketingMessage createForm(MarketingMessage marketingMessage) {
        Validate.notNull(marketingMessage, "进行当前操作时，信息对象必须传入!!");
        // One timestamp is used for both the create time and the modify time, so the two are equal
        // on a new task.
        Date now = new Date();
        marketingMessage.setCreateAccount(SecurityUtils.getUserAccount());
        marketingMessage.setCreateTime(now);
        marketingMessage.setModifyAccount(SecurityUtils.getUserAccount());
        marketingMessage.setModifyTime(now);
        //租户编码
        String tenantCode = TenantUtils.getTenantCode();
        marketingMessage.setTenantCode(tenantCode);
        // The code is generated before createTimedTask, which receives it, and before
        // createValidation, which rejects a code already used in this tenant.
        marketingMessage.setMessageCode(generateMessageCode(tenantCode));
        marketingMessage.setSendStatus(SendStatus.WAIT_SENT.getType());
        marketingMessage.setSendFailure(0);
        marketingMessage.setSentSuccessfully(0);

        // The send type is dereferenced here, before createValidation checks it for null, so
        // callers must always set it.
        if (marketingMessage.getSendType().equals(SendType.IMMEDIATELY.getType())) {
            // An immediate send uses the current time as its plan time, which also satisfies the
            // non-null plan time check later.
            marketingMessage.setPlanTime(new Date());
        } else if (marketingMessage.getSendType().equals(SendType.TIMING.getType())) {
            Date date = new Date();
            // The plan time must be later than now plus 60 000 ms. For example, at 10:00:00 a plan
            // time of 10:01:00 is rejected and 10:01:01 is accepted.
            date.setTime(date.getTime() + 60 * 1000);
            Validate.isTrue(date.before(marketingMessage.getPlanTime()), "定时发送短信 计划发送时间至少要在当前时间一分钟之后！");
            // The timed task gets its own random code, separate from the message code. It is
            // stored on the task so that later updates, sends and cancellation can pass it to the
            // listeners.
            String taskCode = UUID.randomUUID().toString();
            createTimedTask(marketingMessage.getMessageCode(),taskCode,marketingMessage.getPlanTime());
            marketingMessage.setTaskCode(taskCode);
        }

        // Builds the full recipient list with rendered content only to count recipients and SMS
        // parts; implementSend rebuilds it at send time. receiveCustomerList throws here when a
        // customer scope matches nobody.
        List<MtSmsMobileParam> mobileParamList = getMobileParamList(marketingMessage);
        int smsCountSum = 0;
        // Example: three recipients costing 1, 2 and 1 parts give smsCountSum 4 and coverUser 3.
        smsCountSum = mobileParamList.stream().mapToInt(MtSmsMobileParam::getSmsNum).sum();
        marketingMessage.setCoverUser(mobileParamList.size());

        //短信状态回调地址
        String domain = TenantUtils.getDomain();
        // The callback URL is the configured scheme, then "://", the tenant domain and the fixed
        // receiveStatusReport path. It is stored on the task and passed to every batch send.
        String statusCallback = smsProperties.getScheme().concat("://").concat(domain).concat("/v1/sendSms/receiveStatusReport");
        marketingMessage.setStatusCallback(statusCallback);

        // Validation runs after the code, status, counters, plan time and cover user are filled
        // in, because it checks several of them for null.
        this.createValidation(marketingMessage);

        // The task is saved before the balance check. The method is transactional and Validate
        // throws an unchecked exception, so an insufficient balance rolls back the task, its
        // variables and its mappings.
        marketingMessageRepository.save(marketingMessage);
        variableConfigService.save(marketingMessage, marketingMessage.getVariableConfig());
        messageCustomerMappingService.save(marketingMessage, marketingMessage.getMessageCustomerMapping());
        //检查短信剩余量
        boolean checkSurplusNum = messageRechargeRecordService.checkSurplusNum(tenantCode, smsCountSum);
        Validate.isTrue(checkSurplusNum, "用户短信余量不足！");
        //短信充值余量,冻结短信
        messageRechargeRecordService.replenishSmsNums(tenantCode, smsCountSum);

        // A timed task stops here in WAIT_SENT. It is sent later through sendManually or
        // sendMarketingMessageByMessageCodeAndAppCode.
        if (SendType.IMMEDIATELY.getType().equals(marketingMessage.getSendType())) {
            this.implementSend(marketingMessage);
        }
        return marketingMessage;
    }

    private void createValidation(MarketingMessage marketingMessage) {
        // Any preset id is rejected, and then the id is set to null so the repository inserts a
        // new row. A blank but non-null id passes the check and is cleared.
        Validate.isTrue(StringUtils.isBlank(marketingMessage.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        marketingMessage.setId(null);

        Validate.notBlank(marketingMessage.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(marketingMessage.getMessageCode(), "添加信息时，营销短信任务编号不能为空！");
        Validate.notBlank(marketingMessage.getMessageName(), "添加信息时，营销短信名称不能为空！");
        Validate.notNull(marketingMessage.getSendType(), "添加信息时，发送类型，1：立即发送 2：定时发送不能为空！");
        Validate.notNull(marketingMessage.getPlanTime(), "添加信息时，计划时间不能为空！");
        Validate.notBlank(marketingMessage.getMessageContent(), "添加信息时，短信内容不能为空！");
        Validate.notNull(marketingMessage.getCoverUser(), "添加信息时，覆盖用户不能为空！");
        Validate.notNull(marketingMessage.getSendStatus(), "添加信息时，发送状态 1待发送 2发送成功 3发送失败 4已取消不能为空！");
        Validate.notNull(marketingMessage.getSendCustomerType(), "添加信息时，发送客户类型 1客户范围 2指定客户不能为空！");
        // Each length limit is strict: a 64-character message code or name fails and 63 characters
        // pass. Content fails from 1024 characters and tenant codes from 255.
        Validate.isTrue(
                marketingMessage.getTenantCode() == null
                        || marketingMessage.getTenantCode().length() < 255,
                "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(
                marketingMessage.getMessageCode() == null
                        || marketingMessage.getMessageCode().length() < 64,
                "营销短信任务编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(
                marketingMessage.getMessageName() == null
                        || marketingMessage.getMessageName().length() < 64,
                "营销短信名称,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(
                marketingMessage.getMessageContent() == null
                        || marketingMessage.getMessageContent().length() < 1024,
                "短信内容,在进行添加时填入值超过了限定长度(1024)，请检查!");

        // A task with the same code in the same tenant makes creation fail, and the failing code
        // appears in the message.
        MarketingMessage detailsByMessageCodeAndTenantCode = marketingMessageRepository.findDetailsByMessageCodeAndTenantCode(marketingMessage.getMessageCode(), marketingMessage.getTenantCode());
        Validate.isTrue(detailsByMessageCodeAndTenantCode==null,"短信任务编码重复,请更换编码"+marketingMessage.getMessageCode());
        // At least one mapping is required. For scope sends the mappings hold scope ids; for
        // specified or imported sends they hold customer codes or phones.
        Validate.isTrue(!CollectionUtils.isEmpty(marketingMessage.getMessageCustomerMapping()), "短信任务中接收短信的客户不能为空");

        // Only manually entered variable values are checked for emoji; values taken from customer
        // fields are not checked here. getVariableConfig() is iterated directly, so it must not be
        // null.
        for (VariableConfig variableConfig : marketingMessage.getVariableConfig()) {
            if (StringUtils.isNotBlank(variableConfig.getManualInput())) {
                Validate.isTrue(
                        !EMOJI_PATTERN.matcher(variableConfig.getManualInput()).find(), "短信内容不能含有emoji表情");
            }
        }
    }

    @Override
    @Transactional
    public MarketingMessage update(MarketingMessage marketingMessage) {
        return this.updateForm(marketingMessage);
    }

    @Override
    @Transactional
    public MarketingMessage updateForm(MarketingMessage marketingMessage) {
        // The submitted form is validated first, including its own send status, before the stored
        // task is loaded.
        this.updateValidation(marketingMessage);

        String currentId = marketingMessage.getId();
        Optional<MarketingMessage> op_currentMarketingMessage = this.marketingMessageRepository.findById(currentId);
        MarketingMessage currentMarketingMessage = op_currentMarketingMessage.orElse(null);
        Validate.notNull(currentMarketingMessage, "未发现指定的原始模型对象信");
        // A task that belongs to another tenant is reported with the same message as a missing
        // one.
        Validate.isTrue(StringUtils.equals(currentMarketingMessage.getTenantCode(), TenantUtils.getTenantCode()), "未发现指定的原始模型对象信");
        // The stored status must also be WAIT_SENT or CANCEL. A task that is already sending or
        // settled cannot be edited, whatever status the form carries.
        Validate.isTrue(
                SendStatus.WAIT_SENT.getType().equals(currentMarketingMessage.getSendStatus()) || SendStatus.CANCEL.getType().equals(currentMarketingMessage.getSendStatus()), "编辑营销短信任务时,营销短信任务状态必须为待发送或者已取消！");
        Date now = new Date();
        currentMarketingMessage.setModifyAccount(SecurityUtils.getUserAccount());
        currentMarketingMessage.setModifyTime(now);
        // Form fields are copied onto the loaded entity, and the counters and status are taken
        // from the form as submitted.
        currentMarketingMessage.setMessageName(marketingMessage.getMessageName());
        currentMarketingMessage.setSendType(marketingMessage.getSendType());
        currentMarketingMessage.setPlanTime(marketingMessage.getPlanTime());
        currentMarketingMessage.setSendTime(marketingMessage.getSendTime());
        currentMarketingMessage.setMessageContent(marketingMessage.getMessageContent());
        currentMarketingMessage.setCoverUser(marketingMessage.getCoverUser());
        currentMarketingMessage.setSentSuccessfully(marketingMessage.getSentSuccessfully());
        currentMarketingMessage.setSendFailure(marketingMessage.getSendFailure());
        currentMarketingMessage.setSendStatus(marketingMessage.getSendStatus());
        currentMarketingMessage.setSendCustomerType(marketingMessage.getSendCustomerType());

        // The same plan-time rule as in createForm applies; for TIMING, the one-minute check
        // repeats the one in updateValidation.
        if (marketingMessage.getSendType().equals(SendType.IMMEDIATELY.getType())) {
            currentMarketingMessage.setPlanTime(new Date());
        } else if (marketingMessage.getSendType().equals(SendType.TIMING.getType())) {
            Date date = new Date();
            date.setTime(date.getTime() + 60 * 1000);
            Validate.isTrue(date.before(marketingMessage.getPlanTime()), "定时发送短信 计划发送时间至少要在当前时间一分钟之后！");
            // Uses the stored task code (the form object carries none).
            if (!CollectionUtils.isEmpty(this.MarketingMessageListeners)) {
                for (MarketingMessageListener listener : this.MarketingMessageListeners) {
                    listener.updateInvalid(currentMarketingMessage.getTaskCode(), TenantUtils.getAppCode());
                }
            }

            // A fresh task code replaces the old one. Switching a task to IMMEDIATELY keeps the
            // stored task code and does not call the listeners.
            String taskCode = UUID.randomUUID().toString();
            createTimedTask(marketingMessage.getMessageCode(),taskCode,marketingMessage.getPlanTime());
            currentMarketingMessage.setTaskCode(taskCode);
        }

        // Cover user is recomputed from the submitted mappings and overrides the value copied
        // above. A scope that matches no customer throws here.
        List<Customer> customerList = receiveCustomerList(marketingMessage);
        currentMarketingMessage.setCoverUser(customerList.size());

        marketingMessageRepository.saveAndFlush(currentMarketingMessage);
        // Variables and mappings are saved with the submitted form object and its collections.
        variableConfigService.save(marketingMessage, marketingMessage.getVariableConfig());
        messageCustomerMappingService.save(marketingMessage, marketingMessage.getMessageCustomerMapping());
        return currentMarketingMessage;
    }

    private void updateValidation(MarketingMessage marketingMessage) {
        // Send status and send type are dereferenced before their notNull checks below, so both
        // must be set.
        Validate.isTrue(!StringUtils.isBlank(marketingMessage.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.isTrue(
                marketingMessage.getSendStatus().equals(SendStatus.WAIT_SENT.getType()) || marketingMessage.getSendStatus().equals(SendStatus.CANCEL.getType()), "编辑营销短信任务时,营销短信任务状态必须为待发送或者已取消！");
        // For TIMING, the task can be edited only while the submitted plan time is more than one
        // minute ahead.
        if (marketingMessage.getSendType().equals(SendType.TIMING.getType())) {
            Date date = new Date();
            date.setTime(date.getTime() + 60 * 1000);
            Validate.isTrue(date.before(marketingMessage.getPlanTime()), "定时发送短信任务，计划发送时间前一分钟后不可编辑！");
        }
        Validate.notBlank(marketingMessage.getTenantCode(), "修改信息时，租户编号不能为空！");
        Validate.notBlank(marketingMessage.getMessageCode(), "修改信息时，营销短信任务编号不能为空！");
        Validate.notBlank(marketingMessage.getMessageName(), "修改信息时，营销短信名称不能为空！");
        Validate.notNull(marketingMessage.getSendType(), "修改信息时，发送类型，1：立即发送 2：定时发送不能为空！");
        Validate.notNull(marketingMessage.getPlanTime(), "修改信息时，计划时间不能为空！");
        Validate.notBlank(marketingMessage.getMessageContent(), "修改信息时，短信内容不能为空！");
        Validate.notNull(marketingMessage.getCoverUser(), "修改信息时，覆盖用户不能为空！");
        Validate.notNull(marketingMessage.getSendStatus(), "修改信息时，发送状态 1待发送 2发送成功 3发送失败 4已取消不能为空！");
        Validate.notNull(marketingMessage.getSendCustomerType(), "修改信息时，发送客户类型 1客户范围 2指定客户不能为空！");
        Validate.isTrue(
                marketingMessage.getTenantCode() == null
                        || marketingMessage.getTenantCode().length() < 255,
                "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(
                marketingMessage.getMessageCode() == null
                        || marketingMessage.getMessageCode().length() < 64,
                "营销短信任务编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(
                marketingMessage.getMessageName() == null
                        || marketingMessage.getMessageName().length() < 64,
                "营销短信名称,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(
                marketingMessage.getMessageContent() == null
                        || marketingMessage.getMessageContent().length() < 1024,
                "短信内容,在进行修改时填入值超过了限定长度(1024)，请检查!");
    }

    @Override
    public MarketingMessage findDetailsById(String id) {
        // A blank id returns null without a query. No tenant check is made in this method.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.marketingMessageRepository.findDetailsById(id);
    }

    @Override
    public MarketingMessage findById(String id) {
        // A blank id returns null; an unknown id also gives null through orElse. No tenant check
        // is made.
        if (StringUtils.isBlank(id)) {
            return null;
        }

        return marketingMessageRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        // A missing task or a task of another tenant is ignored without error.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        MarketingMessage current = this.findById(id);
        if (current != null && StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode())) {
            this.marketingMessageRepository.delete(current);
        }
    }

    @Override
    public Page<MarketingMessage> findByConditions(Pageable pageable, Map<String, Object> conditions) {
        String tenantCode = TenantUtils.getTenantCode();
        // The current tenant code overwrites any tenantCode the caller put in the map. The map is
        // changed in place, so it must be mutable and non-null.
        conditions.put("tenantCode", tenantCode);
        // A null pageable falls back to the shared default paging.
        pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
        return this.marketingMessageRepository.findByConditions(pageable, conditions);
    }

    @Override
    @Transactional
    public List<MtSmsRespMessage> sendManually(String messageCode) {
        //租户编号
        String tenantCode = TenantUtils.getTenantCode();
        // The lookup is limited to the current tenant.
        MarketingMessage marketingMessage = marketingMessageRepository.findDetailsByMessageCodeAndTenantCode(messageCode, tenantCode);
        Validate.notNull(marketingMessage, "查询到的短信任务为空");
        // A timed task can be sent by hand only while its plan time is more than a minute away.
        if (marketingMessage.getSendType().equals(SendType.TIMING.getType())) {
            Date date = new Date();
            date.setTime(date.getTime() + 60 * 1000);
            Validate.isTrue(date.before(marketingMessage.getPlanTime()), "定时发送短信任务，计划发送时间前一分钟后不可手动发送！");
        }
        // CANCEL is accepted as well as WAIT_SENT, so a cancelled task can still be sent manually.
        Validate.isTrue(
                marketingMessage.getSendStatus().equals(SendStatus.WAIT_SENT.getType()) || marketingMessage.getSendStatus().equals(SendStatus.CANCEL.getType()), "执行营销短信任务时,营销短信任务状态必须为待发送或者已取消！");
        return implementSend(marketingMessage);
    }

    @Transactional
    public List<MtSmsRespMessage> sendMarketingMessageByMessageCodeAndAppCode(String messageCode, String tenantCode) {
        // The tenant context is set from the argument because this call carries no request tenant.
        // A blank code leaves the existing context, and the finally block clears it either way.
        if (StringUtils.isNotBlank(tenantCode)) {
            TenantContextHolder.setTenant(tenantCode);
        }

        try {
            Validate.notBlank(messageCode, "执行营销短信任务时,营销短信任务编号不能为空！");
            LOGGER.info("执行定时短信任务={}", messageCode);
            // The lookup uses the tenant code from the argument, not the value read from the
            // context.
            MarketingMessage marketingMessage = marketingMessageRepository.findDetailsByMessageCodeAndTenantCode(messageCode, tenantCode);
            Validate.isTrue(
                    marketingMessage.getSendStatus().equals(SendStatus.WAIT_SENT.getType()) || marketingMessage.getSendStatus().equals(SendStatus.CANCEL.getType()), "执行营销短信任务时,营销短信任务状态必须为待发送或者已取消！");
            return implementSend(marketingMessage);
        } finally {
            // Clears the tenant from the context once the send ends.
            TenantContextHolder.setTenant(null);
        }
    }

    @Override
    public MarketingMessage findByMarketingMessageCode(String messageCode) {
        String tenantCode = TenantUtils.getTenantCode();
        // Only a null or empty code returns null; a code made only of whitespace still goes to the
        // query.
        if (StringUtils.isEmpty(messageCode)) {
            return null;
        }
        return this.marketingMessageRepository.findDetailsByMessageCodeAndTenantCode(messageCode, tenantCode);
    }

    /**
     * 生成短信编码
     *
     * @param tenantCode
     * @return
     */
    private String generateMessageCode(String tenantCode) {
        // The counter key is per tenant, so codes repeat only across tenants. The code is "DX"
        // followed by the string that getAndIncrement returns.
        String redisKey = String.format("message:code:index:%s", tenantCode);
        String index = redisMutexService.getAndIncrement(redisKey, 1L, 6);
        return StringUtils.join("DX", index);
    }

    /**
     * 短信发送执行单元:立即发送和手动发送都调用此方法
     *
     * @param marketingMessage
     */
    private List<MtSmsRespMessage> implementSend(MarketingMessage marketingMessage) {
        // Each listener gets updateInvalid with the task code before sending, for immediate,
        // manual and timed sends alike. The code may be null for a task that was never scheduled.
        if (!CollectionUtils.isEmpty(this.MarketingMessageListeners)) {
            for (MarketingMessageListener listener : this.MarketingMessageListeners) {
                listener.updateInvalid(marketingMessage.getTaskCode(), TenantUtils.getAppCode());
            }
        }
        //短信接口组装数据
        List<MtSmsMobileParam> mobileParamList = getMobileParamList(marketingMessage);
        //调用短信接口
        List<MtSmsRespMessage> mtSmsRespMessages = this.sendMarketingMessage(marketingMessage.getMessageCode(), marketingMessage.getMessageName(),
                marketingMessage.getTemplateId(), mobileParamList, marketingMessage.getStatusCallback());
        //更新营销短信的发送状态为发送中，待timingUpdateSmsData按状态报告结算
        this.updateSendStatusByMessageCodeAndTenantCode(marketingMessage.getMessageCode(), SendStatus.SENDING, marketingMessage.getTenantCode());
        //更新最后的发送时间
        marketingMessageRepository.updateSendTimeByMessageCodeAndTenantCode(marketingMessage.getMessageCode(), new Date(), marketingMessage.getTenantCode());
        return mtSmsRespMessages;
    }

    /**
     * Recipients are resolved again on each call, so the counts at send time can differ from those
     * reserved at creation when scope membership changes.
     */
    private List<MtSmsMobileParam> getMobileParamList(MarketingMessage marketingMessage) {
        //获取发送客户
        List<Customer> customerList = this.receiveCustomerList(marketingMessage);
        //解析变量
        Set<VariableConfig> variableConfigs = marketingMessage.getVariableConfig();
        List<MtSmsMobileParam> mobileParamList = new ArrayList<>();
        for (Customer customer : customerList) {
            MtSmsMobileParam mtSmsMobileParam = new MtSmsMobileParam();
            HashMap<String, String> map = new HashMap<>();
            // Every recipient starts at one part; only content longer than 70 characters is split.
            int smsNum = 1;
            if (!CollectionUtils.isEmpty(variableConfigs)) {
                // Variables are evaluated for each customer, so customer-based values change per
                // recipient while manual values repeat. A later config with the same name
                // overwrites an earlier one in the map.
                for (VariableConfig config : variableConfigs) {
                    getVariable(config, customer, map);
                }
            }
            mtSmsMobileParam.setMobile(customer.getPhone());
            mtSmsMobileParam.setCustomerCode(customer.getCustomerCode());
            mtSmsMobileParam.setCustomerName(customer.getCustomerName());
            mtSmsMobileParam.setTemplateParas(map);
            //拼接短信内容
            String spellMessageContent = spellMessageContent(marketingMessage.getMessageContent(), map);
            // The signature is prepended before the length is measured, so it counts toward both
            // the word number and the part count.
            spellMessageContent = smsProperties.getSignature() + spellMessageContent;
            mtSmsMobileParam.setMessageContent(spellMessageContent);
            Integer smsLength = spellMessageContent.length();
            mtSmsMobileParam.setWordNumber(smsLength);
            // Above 70 characters the part count is ceil(length / 67). Lengths 71 and 134 give 2,
            // 135 gives 3, and exactly 70 stays at 1.
            if (smsLength > 70) {
                Double ceil = Math.ceil(Double.valueOf(smsLength) / Double.valueOf(67));
                smsNum = ceil.intValue();
            }
            mtSmsMobileParam.setSmsNum(smsNum);
            mobileParamList.add(mtSmsMobileParam);
        }
        return mobileParamList;
    }

    private void getVariable(VariableConfig config, Customer customer, HashMap<String, String> map) {
        String variableName = config.getVariableName();
        // The value defaults to empty, so a config whose value type is neither manual nor customer
        // still writes its name with "".
        String variableValue = "";
        if (ValueType.MANUALLY_ENTER.getType().equals(config.getValueType())) {
            variableValue = config.getManualInput();
        } else if (ValueType.CUSTOMER.getType().equals(config.getValueType())) {
            // The stored variable value selects a customer field. Missing category, level, area or
            // contact person leave the empty default.
            VariableValue variable = VariableValue.valueOfType(config.getVariableValue());
            switch (variable) {
                case CUSTOMER_NAME:
                    variableValue = customer.getCustomerName();
                    break;
                case CUSTOMER_CATEGORY:
                    if (null != customer.getCustomerCategory()) {
                        variableValue = customer.getCustomerCategory().getName();
                    }
                    break;
                case CUSTOMER_LEVEL:
                    if (null != customer.getCustomerLevel()) {
                        variableValue = customer.getCustomerLevel().getLevelName();
                    }
                    break;
                case SALES_AREA:
                    if (null != customer.getSalesArea()) {
                        variableValue = customer.getSalesArea().getSalesAreaName();
                    }
                    break;
                case CONTACT_PERSON:
                    if (StringUtils.isNotBlank(customer.getContactPerson())) {
                        variableValue = customer.getContactPerson();
                    }
                    break;
                default:
                    break;
            }
        }
        // A null manual input or customer name becomes "" before truncation.
        variableValue = StringUtils.defaultString(variableValue);
        // Truncates to valueLength: "Shanghai Branch" with length 8 becomes "Shanghai". A null
        // length means no limit.
        if (null != config.getValueLength() && variableValue.length() > config.getValueLength()) {
            variableValue = variableValue.substring(0, config.getValueLength());
        }
        map.put(variableName, variableValue);
    }


    @Override
    @Transactional
    public List<MtSmsRespMessage> sendMarketingMessage(String marketingMessageCode, String marketingMessageName,
                                                       String smsTemplateId, List<MtSmsMobileParam> mobileParamList, String statusCallback) {
        // The checks run before any batch is sent, so an empty list or a blank template id sends
        // nothing.
        Validate.notBlank(marketingMessageCode, "执行营销短信任务时,营销短信任务编号不能为空！");
        Validate.notBlank(marketingMessageName, "执行营销短信任务时,营销短信名称不能为空！");
        Validate.notBlank(smsTemplateId, "执行营销短信任务时,营销短信模板id不能为空！");
        Validate.notEmpty(mobileParamList, "执行营销短信任务时,客户手机号集合不能为空！");
        //租户编号
        String tenantCode = TenantUtils.getTenantCode();

        // Recipients are indexed by mobile to find their part counts from the per-number results.
        // Collectors.toMap throws IllegalStateException on a repeated mobile; lists from
        // getMobileParamList have none because receiveCustomerList keeps one customer per phone.
        Map<String, MtSmsMobileParam> mobileParamMap = mobileParamList.stream().collect(Collectors.toMap(MtSmsMobileParam::getMobile, Function.identity()));
        List<MtSmsRespMessage> mtSmsRespMessageList = new ArrayList<>();
        List<MtSmsMobileParam> sendRecordParamList = new ArrayList<>();
        // estimateCustomer counts accepted numbers, estimate sums their parts, and compensate sums
        // the parts of numbers the gateway rejected.
        int estimateCustomer = 0;
        int estimate = 0;
        int compensate = 0;
        // Recipients are sent in batches of 50.
        int size = 50;
        int sent = 0;
        // The loop index only drives skip, and the sent counter ends the loop. Example: 120
        // recipients go out as 50, 50 and 20 at i = 1, 2 and 3, then sent reaches 150 and the loop
        // breaks.
        for (int i = 1; i <= mobileParamList.size(); i++) {
            List<MtSmsMobileParam> interceptList =
                    mobileParamList.stream().skip((i - 1) * size).limit(size).collect(Collectors.toList());
            MtSmsRespMessage mtSmsRespMessage = sendSmsService.sendMsg(marketingMessageCode, smsTemplateId,
                    interceptList, statusCallback, tenantCode);
            mtSmsRespMessageList.add(mtSmsRespMessage);
            sent = sent + size;
            // Only a batch whose overall result code is "0" is examined. In any other batch, no
            // number is counted as sent or compensated.
            if (StringUtils.equals(mtSmsRespMessage.getResultCode(), "0")) {
                for (MtSmsMessageRsp resultList : mtSmsRespMessage.getResultLists()) {
                    if (StringUtils.equals(resultList.getResultCode(), "0")) {
                        estimateCustomer++;
                        // An accepted number missing from the map still counts as a customer but
                        // adds no parts and no send record.
                        if (mobileParamMap.containsKey(resultList.getMobile())) {
                            Integer sum = mobileParamMap.get(resultList.getMobile()).getSmsNum();
                            estimate = estimate + sum;
                            sendRecordParamList.add(mobileParamMap.get(resultList.getMobile()));
                        }
                    } else {
                        if (mobileParamMap.containsKey(resultList.getMobile())) {
                            compensate = compensate + mobileParamMap.get(resultList.getMobile()).getSmsNum();
                        }
                    }
                }
            }
            if (sent >= mobileParamList.size()) {
                break;
            }
        }
        // If no number was accepted in any batch, this throws and the transaction rolls back
        // before any usage record is written. When the call comes from createForm, the new task is
        // undone as well.
        Validate.isTrue(!CollectionUtils.isEmpty(sendRecordParamList), "短信接口调用失败");
        //生成减少短信余量记录
        MessageUsageRecord messageUsageRecord = new MessageUsageRecord();
        // The REDUCE record stores the accepted parts as both quantity and planSend, with failSend
        // 0. timingUpdateSmsData later compares failed parts against failSend.
        messageUsageRecord.setMessageCode(marketingMessageCode);
        messageUsageRecord.setRecordType(RecordType.REDUCE.getType());
        messageUsageRecord.setMessageName(marketingMessageName);
        messageUsageRecord.setQuantity(estimate);
        messageUsageRecord.setTenantCode(tenantCode);
        messageUsageRecord.setPlanSend(estimate);
        messageUsageRecord.setFailSend(0);
        messageUsageRecordService.create(messageUsageRecord);
        //更新预估客户量和发送成功人数
        MarketingMessage marketingMessage = marketingMessageRepository.findDetailsByMessageCodeAndTenantCode(marketingMessageCode, tenantCode);
        // The estimate and the success count are both set to the accepted count here.
        // timingUpdateSmsData later passes new customer success and failure counts to the
        // repository.
        marketingMessage.setEstimateCustomer(estimateCustomer);
        marketingMessage.setSentSuccessfully(estimateCustomer);
        marketingMessageRepository.saveAndFlush(marketingMessage);
        //生成发送记录
        this.batchSaveMessageSendRecord(marketingMessageCode, sendRecordParamList);
        //判断请求失败返回余量
        if (compensate != 0) {
            // Parts rejected at submission are passed back as a negative count and added to the
            // RETURN record of this message.
            messageRechargeRecordService.replenishSmsNums(tenantCode, -compensate);
            createMessageReturnRecord(marketingMessageCode, marketingMessageName, tenantCode, compensate);
        }
        return mtSmsRespMessageList;
    }

    @Override
    @Transactional
    public void updateSendStatusByMessageCodeAndTenantCode(String messageCode, SendStatus status, String tenantCode) {
        // The tenant code is not checked and goes to the update as given.
        Validate.notBlank(messageCode, "短信编码不能为空");
        Validate.notNull(status, "短信发送状态不能为空");
        this.marketingMessageRepository.updateSendStatusByMessageCodeAndTenantCode(messageCode, status.getType(), tenantCode);
    }

    /**
     * 获取指定营销信息接收短信的客户集合
     *
     * @param marketingMessage 营销信息
     * @return List<Customer> 客户集合
     */
    private List<Customer> receiveCustomerList(MarketingMessage marketingMessage) {
        // A HashSet merges customers returned by more than one scope, to the extent that Customer
        // equality allows.
        Set<Customer> customerSet = new HashSet<>();
        //sendCustomerType 1：客户范围 2：指定客户
        if (SendCustomerType.CUSTOMER_SCOPE.getType().equals(marketingMessage.getSendCustomerType())) {
            for (MessageCustomerMapping messageCustomerMapping : marketingMessage.getMessageCustomerMapping()) {
                //customerScopeType：客户分类、客户等级、销售区域
                if (CustomerScopeType.CUSTOMER_CATEGORY.getType().equals(messageCustomerMapping.getCustomerScopeType())) {
                    customerSet.addAll(customerService.findDetailsByCustomerCategory(messageCustomerMapping.getCustomerScopeTypeId()));
                } else if (CustomerScopeType.CUSTOMER_LEVEL.getType().equals(messageCustomerMapping.getCustomerScopeType())) {
                    customerSet.addAll(customerService.findDetailsByCustomerLevel(messageCustomerMapping.getCustomerScopeTypeId()));
                } else if (CustomerScopeType.SALES_AREA.getType().equals(messageCustomerMapping.getCustomerScopeType())) {
                    customerSet.addAll(customerService.findDetailsBySalesArea(messageCustomerMapping.getCustomerScopeTypeId()));
                }
            }
            Validate.isTrue(!CollectionUtils.isEmpty(customerSet), "用户范围中未获取到用户");
        } else if (SendCustomerType.SPECIFIED_CUSTOMER.getType().equals(marketingMessage.getSendCustomerType())) {
            // A specified send keeps only mappings marked as specified customers and loads them by
            // tenant and code. With no codes the set stays empty and no error is raised.
            List<String> customerCodeList = marketingMessage.getMessageCustomerMapping().
                    stream().filter(o ->
                    SendCustomerType.SPECIFIED_CUSTOMER.getType().equals(o.getSendCustomerType())).
                    map(MessageCustomerMapping::getCustomerCode).
                    collect(Collectors.toList());
            LOGGER.info("获取本系统客户编码集合={}", customerCodeList);
            if (!CollectionUtils.isEmpty(customerCodeList)) {
                List<Customer> customerList = customerService.findByTenantCodeAndCustomerCodes(marketingMessage.getTenantCode(), customerCodeList);
                customerSet = new HashSet<>(customerList);
            }
        }
        //查询客户手机号
        List<MessageCustomerMapping> importCustomerPhoneList = marketingMessage.getMessageCustomerMapping()
                .stream().filter(o -> SendCustomerType.IMPORT_CUSTOMER.getType().equals(o.getSendCustomerType())
                        && !StringUtils.isEmpty(o.getPhone())).collect(Collectors.toList());
        // Imported rows with a phone are added in every send mode, as new Customer objects holding
        // only a name and a phone, so they have no code, category, level or area.
        if (!CollectionUtils.isEmpty(importCustomerPhoneList)) {
            for (MessageCustomerMapping messageCustomerMapping : importCustomerPhoneList) {
                Customer customer = new Customer();
                customer.setCustomerName(messageCustomerMapping.getCustomerName());
                customer.setPhone(messageCustomerMapping.getPhone());
                // The returned list drops customers without a phone and keeps one customer per
                // phone, sorted by phone. Which of two customers with the same phone is kept
                // depends on HashSet iteration order.
                customerSet.add(customer);
            }
        }
        //根据手机号去重
        return customerSet.stream()
                .filter(o -> o.getPhone() != null)
                .collect(Collectors.collectingAndThen(Collectors.toCollection
                        (() -> new TreeSet<>(Comparator.comparing(Customer::getPhone))), ArrayList::new));
    }

    @Override
    @Transactional
    public void timingUpdateSmsData() {
        //定时更新待发送和发送中的短信状态,查询当前时间前一天至当前时间的营销任务
        Calendar cal = Calendar.getInstance();
        // The window covers the last 24 hours: a run at 12:00 looks at SENDING tasks from 12:00
        // the previous day to now, by whatever time field the repository query filters on.
        Date nowDate = new Date();
        cal.setTime(nowDate);
        cal.add(Calendar.HOUR, -24);
        Date date = cal.getTime();
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("sendStatus", SendStatus.SENDING.getType());
        conditions.put("startTime", date);
        conditions.put("endTime", nowDate);
        List<MarketingMessage> list = marketingMessageRepository.findByConditions(conditions);
        if (!CollectionUtils.isEmpty(list)) {
            // Records for all found tasks are loaded in one call and grouped by tenant code
            // followed by message code, so the same code in two tenants stays separate.
            List<String> messageCodes = list.stream().map(MarketingMessage::getMessageCode).collect(Collectors.toList());
            List<MessageSendRecord> recordList = messageSendRecordService.findByMessageCodes(messageCodes);
            if (CollectionUtils.isEmpty(recordList)) {
                recordList = new ArrayList<>();
            }
            Map<String, List<MessageSendRecord>> map = recordList.stream().collect(Collectors.groupingBy(item ->
                    item.getTenantCode().concat(item.getMessageCode())));
            for (MarketingMessage marketingMessage : list) {
                String key = marketingMessage.getTenantCode().concat(marketingMessage.getMessageCode());
                // Tasks with no send record are left unchanged in this pass.
                if (map.containsKey(key)) {
                    List<MessageSendRecord> messageCodeRecordList = map.get(key);
                    // Part totals sum only records that carry a count. The customer totals below
                    // count every record with that status, with or without a count.
                    int smsSuccessCount = messageCodeRecordList.stream().
                            filter(o -> o.getSendStatus().equals(MessageSendStatus.SUCCESS.getType())
                                    && null != o.getSmsCount()).
                            mapToInt(MessageSendRecord::getSmsCount).
                            sum();
                    int smsFailCount = messageCodeRecordList.stream().
                            filter(o -> o.getSendStatus().equals(MessageSendStatus.FAILURE.getType())
                                    && null != o.getSmsCount()).
                            mapToInt(MessageSendRecord::getSmsCount).
                            sum();
                    int customerSuccessCount = (int) messageCodeRecordList.stream().filter(o -> o.getSendStatus().equals(MessageSendStatus.SUCCESS.getType())).count();
                    int customerFailCount = (int) messageCodeRecordList.stream().filter(o -> o.getSendStatus().equals(MessageSendStatus.FAILURE.getType())).count();
                    //根据短信成功数量计算添加明细
                    MessageUsageRecord messageUsageRecord = messageUsageRecordService.
                            findByMessageCodeAndRecordTypeAndTenantCode(marketingMessage.getMessageCode(), RecordType.REDUCE, marketingMessage.getTenantCode());
                    // Only failed parts beyond the stored failSend are settled. For example,
                    // failSend 2 and 5 failed parts give 3 parts to give back.
                    if (smsFailCount > messageUsageRecord.getFailSend()) {
                        int compensate = smsFailCount - messageUsageRecord.getFailSend();
                        messageRechargeRecordService.replenishSmsNums(marketingMessage.getTenantCode(), -compensate);
                        //补偿短信余量
                        this.createMessageReturnRecord(marketingMessage.getMessageCode(), marketingMessage.getMessageName(),
                                marketingMessage.getTenantCode(), compensate);
                    }
                    // The success and failure part totals are written to this message's REDUCE
                    // record for the task's tenant.
                    messageUsageRecordService.updateQuantityByMessageCodeAndTenantCode(marketingMessage.getMessageCode(),
                            smsSuccessCount, smsFailCount, RecordType.REDUCE, marketingMessage.getTenantCode());
                    //更新营销短信任务成功和失败的数量
                    marketingMessageRepository.updateQuantityByMessageCodeAndTenantCode(marketingMessage.getMessageCode(),
                            customerSuccessCount, customerFailCount, marketingMessage.getTenantCode());
                    //如果发送记录数量大于等于预估客户数量，修改发送状态
                    if (messageCodeRecordList.size() >= marketingMessage.getEstimateCustomer()) {
                        //更新营销短信的发送状态
                        marketingMessageRepository.updateSendStatusByMessageCodeAndTenantCode(marketingMessage.getMessageCode(), SendStatus.SUCCESS.getType(), marketingMessage.getTenantCode());
                    }
                }
            }
        }
        // After settling, SENDING tasks older than the window are closed as SUCCESS, and overdue
        // waiting tasks are marked FAILURE.
        overtimeUpdateSms(date);
        sendFailUpdateSms();
    }

    @Override
    @Transactional
    public void cancelSendSms(String messageCode) {
        //租户编号
        String tenantCode = TenantUtils.getTenantCode();
        Validate.notBlank(messageCode, "取消未执行的短信任务,短信编码不能为空");
        // The lookup is scoped to the current tenant. Only a WAIT_SENT task can be cancelled, and
        // a timed task cannot be cancelled within a minute of its plan time.
        MarketingMessage marketingMessage = marketingMessageRepository.findDetailsByMessageCodeAndTenantCode(messageCode, tenantCode);
        Validate.notNull(marketingMessage, "查询到的短信任务为空");
        Validate.isTrue(marketingMessage.getSendStatus().equals(SendStatus.WAIT_SENT.getType()), "取消执行的短信任务，短信任务必须为待发送状态！");
        if (marketingMessage.getSendType().equals(SendType.TIMING.getType())) {
            Date date = new Date();
            date.setTime(date.getTime() + 60 * 1000);
            Validate.isTrue(date.before(marketingMessage.getPlanTime()), "定时发送短信任务，计划发送时间前一分钟后不可取消！");
        }
        // The status changes first; then each listener gets interrupt with the stored task code
        // and the current app code.
        marketingMessageRepository.updateSendStatusByMessageCodeAndTenantCode(messageCode, SendStatus.CANCEL.getType(), marketingMessage.getTenantCode());
        if (!CollectionUtils.isEmpty(this.MarketingMessageListeners)) {
            for (MarketingMessageListener listener : this.MarketingMessageListeners) {
                listener.interrupt(marketingMessage.getTaskCode(), TenantUtils.getAppCode());
            }
        }
    }

    /**
     * 超时处理
     *
     * @param date
     */
    private void overtimeUpdateSms(Date date) {
        // The date given is the 24-hour cutoff from timingUpdateSmsData. SENDING tasks up to it
        // are marked SUCCESS without any part settlement.
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("sendStatus", SendStatus.SENDING.getType());
        conditions.put("endTime", date);
        List<MarketingMessage> list = marketingMessageRepository.findByConditions(conditions);
        for (MarketingMessage marketingMessage : list) {
            marketingMessageRepository.updateSendStatusByMessageCodeAndTenantCode(
                    marketingMessage.getMessageCode(), SendStatus.SUCCESS.getType(), marketingMessage.getTenantCode());
        }
    }

    /**
     * 发送失败：查询计划时间在当前时间一分钟之前并且状态为待发送，修改为发送失败
     */
    private void sendFailUpdateSms() {
        // The cutoff is one minute before now. Waiting tasks up to it, by the repository's time
        // filter, are marked FAILURE.
        Calendar cal = Calendar.getInstance();
        Date nowDate = new Date();
        cal.setTime(nowDate);
        cal.add(Calendar.MINUTE, -1);
        Date date = cal.getTime();
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("sendStatus", SendStatus.WAIT_SENT.getType());
        conditions.put("endTime", date);
        List<MarketingMessage> list = marketingMessageRepository.findByConditions(conditions);
        LOGGER.info("查询计划时间在当前时间一分钟之前并且状态为待发送,任务条数：{} ", CollectionUtils.isEmpty(list) ? 0 : list.size());
        for (MarketingMessage marketingMessage : list) {
            //更新营销短信的发送状态
            marketingMessageRepository.updateSendStatusByMessageCodeAndTenantCode(
                    marketingMessage.getMessageCode(), SendStatus.FAILURE.getType(), marketingMessage.getTenantCode());
            //更新短信余量
            MessageUsageRecord messageUsageRecord = messageUsageRecordService.
                    findByMessageCodeAndRecordTypeAndTenantCode(marketingMessage.getMessageCode(), RecordType.REDUCE, marketingMessage.getTenantCode());
            // Parts are returned only when a REDUCE record exists, and the amount is its planSend
            // count.
            if (null != messageUsageRecord) {
                messageRechargeRecordService.replenishSmsNums(marketingMessage.getTenantCode(), -messageUsageRecord.getPlanSend());
                //补偿短信余量
                this.createMessageReturnRecord(marketingMessage.getMessageCode(), marketingMessage.getMessageName(),
                        marketingMessage.getTenantCode(), messageUsageRecord.getPlanSend());
            }
        }
    }

    @Override
    @Transactional
    public void createTimedTask(String messageCode, String taskCode, Date date) {
        // The app code comes from the tenant context. With no listeners registered, this call only
        // validates its arguments.
        String appCode = TenantUtils.getAppCode();
        LOGGER.info("创建一次性定时任务，appcode {}",appCode);
        Validate.notBlank(taskCode, "为短信赋值定时执行时间时,定时任务编码不能为空");
        Validate.notNull(date, "为短信赋值定时执行时间时,时间不能为空");
        if (!CollectionUtils.isEmpty(this.MarketingMessageListeners)) {
            for (MarketingMessageListener listener : this.MarketingMessageListeners) {
                listener.onCreated(messageCode,taskCode, date, appCode);
            }
        }
    }

    @Override
    public MarketingMessage findByMarketingMessageCodeAndTenantCode(String messageCode, String tenantCode) {
        // Both codes are required; null or empty in either returns null without a query.
        if (StringUtils.isEmpty(messageCode) || StringUtils.isEmpty(tenantCode)) {
            return null;
        }
        return this.marketingMessageRepository.findDetailsByMessageCodeAndTenantCode(messageCode, tenantCode);
    }

    @Override
    public List<SmsImportCustomerVo> importCustomer(MultipartFile excelFile) {
        List<SmsImportCustomerVo> result = new ArrayList<>();
        // Reads the first sheet and treats row 0 as a header, so data starts at row index 1. The
        // stream and workbook are closed by try-with-resources.
        try (InputStream inputStream = excelFile.getInputStream();
             Workbook workbook = WorkbookFactory.create(inputStream)) {
            Sheet sheet = workbook.getSheetAt(0); // 获取第一个页签
            int rowLength = sheet.getLastRowNum() + 1; // 工作表的总行数
            Row row = sheet.getRow(0);
            for (int i = 1; i < rowLength; i++) {
                SmsImportCustomerVo smsImportCustomerVo = new SmsImportCustomerVo();
                smsImportCustomerVo.setSendCustomerType(SendCustomerType.IMPORT_CUSTOMER.getType());
                row = sheet.getRow(i);
                // 获取第一列 电话
                Cell cell = row.getCell(0);
                if (cell != null) {
                    // Setting the cell type to STRING lets numeric phone cells be read as text
                    // before trimming.
                    cell.setCellType(CellType.STRING);
                    String data = cell.getStringCellValue();
                    data = data.trim();
                    smsImportCustomerVo.setPhone(data);
                }
                // 获取第二列 客户名称
                Cell cell1 = row.getCell(1);
                if (cell1 != null) {
                    cell1.setCellType(CellType.STRING);
                    String data = cell1.getStringCellValue();
                    data = data.trim();
                    smsImportCustomerVo.setCustomerName(data);
                }
                // Every data row becomes an entry, even when its cells are empty; an empty cell
                // leaves the phone or name null.
                result.add(smsImportCustomerVo);
            }
        } catch (Exception e) {
            // Any exception is logged and the entries read so far are returned, so the caller gets
            // no error.
            LOGGER.error("营销短信导入用户异常", e);
        }
        return result;
    }

    private void batchSaveMessageSendRecord(String marketingMessageCode, List<MtSmsMobileParam> mobileParamList) {
        //租户编号
        String tenantCode = TenantUtils.getTenantCode();
        List<MessageSendRecord> list = new ArrayList<>();
        // The task is read again by its code and the current tenant to fill the name, content and
        // tenant of each record.
        MarketingMessage marketingMessage = marketingMessageRepository.findDetailsByMessageCodeAndTenantCode(marketingMessageCode, tenantCode);
        for (MtSmsMobileParam mtSmsMobileParam : mobileParamList) {
            MessageSendRecord messageSendRecord = new MessageSendRecord();
            messageSendRecord.setMessageCode(marketingMessage.getMessageCode());
            messageSendRecord.setMessageName(marketingMessage.getMessageName());
            messageSendRecord.setCustomerCode(mtSmsMobileParam.getCustomerCode());
            messageSendRecord.setCustomerName(mtSmsMobileParam.getCustomerName());
            // Content is rebuilt from the template with the same signature, so it matches the text
            // measured in getMobileParamList.
            if (null != mtSmsMobileParam.getTemplateParas()) {
                //拼接短信内容
                String spellMessageContent = spellMessageContent(marketingMessage.getMessageContent(), mtSmsMobileParam.getTemplateParas());
                messageSendRecord.setMessageContent(smsProperties.getSignature() + spellMessageContent);
            }
            messageSendRecord.setTenantCode(marketingMessage.getTenantCode());
            messageSendRecord.setPhone(mtSmsMobileParam.getMobile());
            // Records start as SUCCESS with the current time and the recipient's part count;
            // timingUpdateSmsData later sums them by whatever status they hold.
            messageSendRecord.setSendStatus(MessageSendStatus.SUCCESS.getType());
            messageSendRecord.setSendTime(new Date());
            messageSendRecord.setSmsCount(mtSmsMobileParam.getSmsNum());
            list.add(messageSendRecord);
        }
        messageSendRecordService.batchSave(list);
    }

    /**
     * 拼接短信内容
     *
     * @param messageContent
     * @param templateParas
     * @return
     */
    private String spellMessageContent(String messageContent, Map<String, String> templateParas) {
        // Each placeholder's inner text is looked up in templateParas. For example, "Hi {name}"
        // with name set to "Tom" becomes "Hi Tom"; only the braced placeholder is replaced.
        List<String> keyList = this.getSubUtil(messageContent);
        for (String s : keyList) {
            if (templateParas.containsKey(s)) {
                messageContent = messageContent.replace("{" + s + "}", templateParas.get(s));
            }
        }
        // After the known placeholders are replaced, every remaining brace is removed, including
        // braces inside replaced values, so "{code}" with no value becomes "code".
        String regEx = "[\\{\\}]";
        messageContent = messageContent.replaceAll(regEx, "");
        return messageContent;
    }

    /**
     * 截取短信内容{}内的字符串
     *
     * @param messageContent
     * @return
     */
    private List<String> getSubUtil(String messageContent) {
        List<String> list = new ArrayList<>();
        Matcher m = PATTERN.matcher(messageContent);
        // Each match adds capture group 1; i is reset to 1 on every pass.
        while (m.find()) {
            int i = 1;
            list.add(m.group(i));
            i++;
        }
        return list;
    }

    /**
     * 补偿添加短信余量
     *
     * @param marketingMessageCode 短信任务编号
     * @param marketingMessageName 短信任务名称
     * @param tenantCode           租户编号
     */
    private void createMessageReturnRecord(String marketingMessageCode, String marketingMessageName, String tenantCode, int compensate) {
        // There is one RETURN record per message and tenant, created on the first compensation.
        MessageUsageRecord messageReturnRecord = messageUsageRecordService.findByMessageCodeAndRecordTypeAndTenantCode(marketingMessageCode, RecordType.RETURN, tenantCode);
        if (null == messageReturnRecord) {
            //新增短信余量返回记录
            MessageUsageRecord messageRecord = new MessageUsageRecord();
            messageRecord.setMessageCode(marketingMessageCode);
            messageRecord.setRecordType(RecordType.RETURN.getType());
            messageRecord.setMessageName(marketingMessageName);
            //数量取正数
            messageRecord.setQuantity(Math.abs(compensate));
            messageRecord.setTenantCode(tenantCode);
            messageUsageRecordService.create(messageRecord);
        } else {
            // Later compensations add to the stored quantity: 3 and then 2 give 5.
            compensate += messageReturnRecord.getQuantity();
            messageUsageRecordService.updateReturnQuantityByMessageCodeAndTenantCode(marketingMessageCode, RecordType.RETURN, compensate, tenantCode);
        }
    }
}
