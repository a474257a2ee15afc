/*
 * Creates, updates, looks up, deletes and pages SMS usage records through
 * MessageUsageRecordRepository, and passes quantity changes keyed by message code and tenant to
 * the repository. create and update only delegate to createForm and updateForm, which validate the
 * argument before the repository is touched. Paging and the usage count both read the current
 * tenant from TenantUtils and write it into the caller's condition map, replacing any tenantCode
 * already in it.
 */
package com.torvevio.empower.business.marketing.service.internal;

import com.torvevio.empower.business.marketing.common.enums.RecordType;
import com.torvevio.empower.business.marketing.entity.MessageUsageRecord;
import com.torvevio.empower.business.marketing.repository.MessageUsageRecordRepository;
import com.torvevio.empower.business.marketing.service.MessageUsageRecordService;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.Map;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * MessageUsageRecordService 服务实现类
 *
 */
@Service("MessageUsageRecordServiceImpl")
public class MessageUsageRecordServiceImpl implements MessageUsageRecordService {

    @Autowired
    private MessageUsageRecordRepository messageUsageRecordRepository;

    @Override
    @Transactional
    public MessageUsageRecord create(MessageUsageRecord messageUsageRecord) {
        MessageUsageRecord current = this.createForm(messageUsageRecord);

        return current;
    }

    @Override
    @Transactional
    public MessageUsageRecord createForm(MessageUsageRecord messageUsageRecord) {
        // Validation runs first and clears the id, so the entity reaches save without a key and
        // nothing is saved when any rule fails.
        createValidation(messageUsageRecord);
        // The return value of save is ignored, so the caller gets back the same object it passed
        // in.
        messageUsageRecordRepository.save(messageUsageRecord);

        return messageUsageRecord;
    }

    /**
     * 针对于添加方法的基本参数校验
     *
     * @param messageUsageRecord
     */
    private void createValidation(MessageUsageRecord messageUsageRecord) {
        // Each check throws on the first rule that fails, so the later checks are not reached once
        // an earlier one fails.
        Validate.notNull(messageUsageRecord, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(messageUsageRecord.getId()),
                "添加信息时，当期信息的数据编号（主键）不能有值！");
        // This line is reached only when the id is blank, for example whitespace, and setting it
        // to null keeps a blank string from being stored as the key.
        messageUsageRecord.setId(null);
        Validate.notBlank(messageUsageRecord.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notNull(messageUsageRecord.getRecordType(), "添加信息时，短信记录类型 1增加 2减少不能为空！");
        Validate.notBlank(messageUsageRecord.getMessageName(),
                "添加信息时，来源不能为空！");
        Validate.notNull(messageUsageRecord.getQuantity(), "添加信息时，数量不能为空！");
        // The tenant code must be shorter than 255 characters, so 254 is the longest accepted,
        // while the message name below may be exactly 64.
        Validate.isTrue(
                messageUsageRecord.getTenantCode() == null
                        || messageUsageRecord.getTenantCode().length() < 255,
                "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(
                messageUsageRecord.getMessageName() == null
                        || messageUsageRecord.getMessageName().length() <= 64,
                "来源,在进行添加时填入值超过了限定长度(64)，请检查!");
    }

    @Override
    @Transactional
    public MessageUsageRecord update(MessageUsageRecord messageUsageRecord) {
        MessageUsageRecord current = this.updateForm(messageUsageRecord);

        return current;
    }

    @Override
    @Transactional
    public MessageUsageRecord updateForm(MessageUsageRecord messageUsageRecord) {
        // The incoming object serves only as a source of values. The entity that gets saved is the
        // one loaded by id.
        this.updateValidation(messageUsageRecord);

        String currentId = messageUsageRecord.getId();
        Optional<MessageUsageRecord> op_currentMessageUsageRecord = messageUsageRecordRepository
                .findById(currentId);
        MessageUsageRecord currentMessageUsageRecord = op_currentMessageUsageRecord
                .orElse(null);
        // An id with no stored record makes the update fail here instead of creating a new record.
        currentMessageUsageRecord = Validate.notNull(currentMessageUsageRecord, "未发现指定的原始模型对象信");

        // Only these three fields are copied. The tenant code is validated but not copied, so the
        // stored id, tenant code and any other field keep their stored values.
        currentMessageUsageRecord.setRecordType(messageUsageRecord.getRecordType());
        currentMessageUsageRecord.setMessageName(messageUsageRecord.getMessageName());
        currentMessageUsageRecord.setQuantity(messageUsageRecord.getQuantity());

        // saveAndFlush writes the change to the database before the method returns, inside the
        // surrounding transaction.
        messageUsageRecordRepository.saveAndFlush(currentMessageUsageRecord);

        return currentMessageUsageRecord;
    }

    /**
     * 针对于修改方法的基本参数校验
     *
     * @param messageUsageRecord
     */
    private void updateValidation(MessageUsageRecord messageUsageRecord) {
        Validate.isTrue(!StringUtils.isBlank(messageUsageRecord.getId()),
                "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(messageUsageRecord.getTenantCode(), "修改信息时，租户编号不能为空！");
        Validate.notNull(messageUsageRecord.getRecordType(), "修改信息时，短信记录类型 1增加 2减少不能为空！");
        Validate.notBlank(messageUsageRecord.getMessageName(),
                "修改信息时，来源不能为空！");
        Validate.notNull(messageUsageRecord.getQuantity(), "修改信息时，数量不能为空！");
        // The length rules match creation: the tenant code may have at most 254 characters and the
        // message name at most 64.
        Validate.isTrue(
                messageUsageRecord.getTenantCode() == null
                        || messageUsageRecord.getTenantCode().length() < 255,
                "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(
                messageUsageRecord.getMessageName() == null
                        || messageUsageRecord.getMessageName().length() <= 64,
                "来源,在进行修改时填入值超过了限定长度(64)，请检查!");
    }

    @Override
    public MessageUsageRecord findDetailsById(String id) {
        // A blank id returns null without querying the repository.
        if (StringUtils.isBlank(id)) {
            return null;
        }

        return messageUsageRecordRepository.findDetailsById(id);
    }

    @Override
    public MessageUsageRecord findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        Optional<MessageUsageRecord> op = messageUsageRecordRepository.findById(id);

        return op.orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        // Because this goes through findById, an id with no stored record is ignored silently
        // instead of failing.
        MessageUsageRecord current = this.findById(id);
        if (current != null) {
            messageUsageRecordRepository.delete(current);
        }
    }

    @Override
    public Page<MessageUsageRecord> findByConditions(Pageable pageable, Map<String, Object> conditions) {
        String tenantCode = TenantUtils.getTenantCode();
        // conditions must be non-null and mutable, because this put changes the caller's own map.
        conditions.put("tenantCode", tenantCode);
        // A null pageable falls back to Constants.DEFAULT_PAGEABLE.
        pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
        return messageUsageRecordRepository.findByConditions(pageable, conditions);
    }

    @Override
    public MessageUsageRecord findByMessageCodeAndRecordTypeAndTenantCode(String messageCode, RecordType recordType, String tenantCode) {
        // Only an empty message code returns null early. recordType must be non-null, because its
        // type code is passed to the repository instead of the enum.
        if (StringUtils.isEmpty(messageCode)) {
            return null;
        }
        return messageUsageRecordRepository.findByMessageCodeAndRecordTypeAndTenantCode(messageCode, recordType.getType(), tenantCode);
    }

    @Override
    public Long findTodayUsageSmsCount(Map<String, Object> conditions) {
        String tenantCode = TenantUtils.getTenantCode();
        // As in paging, the caller's map gets the current tenant's code, which overwrites any
        // tenantCode it already held.
        conditions.put("tenantCode", tenantCode);

        return messageUsageRecordRepository.findUsageSmsCount(conditions);
    }

    @Override
    @Transactional
    public void updateQuantityByMessageCodeAndTenantCode(String messageCode, Integer smsSuccessCount, Integer smsFailCount, RecordType recordType, String tenantCode) {
        // recordType is not checked here but its getType() is read below, so it must be non-null.
        Validate.notBlank(messageCode, "更改营销短信使用记录时,营销短信任务编号不能为空！");
        Validate.notNull(smsSuccessCount, "更改营销短信使用记录时,短信成功条数不能为空！");
        Validate.notNull(smsFailCount, "更改营销短信使用记录时,短信失败条数不能为空！");

        messageUsageRecordRepository.updateQuantityByMessageCodeAndTenantCode(messageCode, smsSuccessCount, smsFailCount, recordType.getType(), tenantCode);
    }

    @Override
    public void updateReturnQuantityByMessageCodeAndTenantCode(String messageCode, RecordType recordType, Integer compensate, String tenantCode) {
        Validate.notBlank(messageCode, "更改营销短信使用记录时,营销短信任务编号不能为空！");
        Validate.notNull(recordType, "更改营销短信使用记录时,短信记录类型不能为空！");
        Validate.notNull(compensate, "更改营销短信使用记录时,短信回补数量不能为空！");

        // The enum is turned into its type code before the repository call. tenantCode is passed
        // on unchecked.
        messageUsageRecordRepository.updateReturnQuantityByMessageCodeAndTenantCode(messageCode, recordType.getType(), compensate, tenantCode);
    }
}
