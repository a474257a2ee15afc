/*
 * Stores failure records for electronic account applications, each tied to an existing account and
 * stamped with its creation time. The two-argument create builds a record from an account id and a
 * message and passes it through the validating create. Records are read back by account id.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.payment.entity.ElectronicAccount;
import com.torvevio.empower.business.payment.entity.ElectronicAccountFailureRecord;
import com.torvevio.empower.business.payment.repository.ElectronicAccountFailureRecordRepository;
import com.torvevio.empower.business.payment.service.ElectronicAccountFailureRecordService;
import com.torvevio.empower.business.payment.service.ElectronicAccountService;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 电子账户申请失败记录
 */
@Service("ElectronicAccountFailureRecordServiceImpl")
public class ElectronicAccountFailureRecordServiceImpl implements ElectronicAccountFailureRecordService {

    @Autowired
    private ElectronicAccountFailureRecordRepository electronicAccountFailureRecordRepository;
    @Autowired
    private ElectronicAccountService electronicAccountService;

    @Override
    @Transactional
    public ElectronicAccountFailureRecord create(ElectronicAccountFailureRecord entity) {
        Validate.notNull(entity, "失败记录不能为空");
        // New records must arrive without a key. Setting it to null turns a blank string into
        // null, so the repository treats the entity as new.
        Validate.isTrue(StringUtils.isBlank(entity.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        entity.setId(null);
        Validate.notNull(entity.getElectronicAccount(), "电子账户不能为空");
        // The account is reloaded by id and replaces the caller's reference, so only an existing,
        // stored account is linked. A stub holding just an id is enough input.
        ElectronicAccount account = electronicAccountService.findById(entity.getElectronicAccount().getId());
        Validate.notNull(account, "未找到电子账户");
        // A null reason is allowed; a reason longer than 255 characters is rejected.
        Validate.isTrue(entity.getFailureReason() == null || entity.getFailureReason().length() <= 255, "失败原因超过了限定长度(255)，请检查!");
        entity.setElectronicAccount(account);
        entity.setCreateTime(new Date());
        return electronicAccountFailureRecordRepository.save(entity);
    }

    @Override
    public List<ElectronicAccountFailureRecord> findByElectronicAccountId(String id) {
        // A blank id gives an empty list without querying the repository.
        if (StringUtils.isBlank(id)) {
            return Lists.newArrayList();
        }
        return electronicAccountFailureRecordRepository.findByElectronicAccountId(id);
    }

    @Override
    @Transactional
    public ElectronicAccountFailureRecord create(String id, String message) {
        ElectronicAccount account = new ElectronicAccount();
        account.setId(id);
        ElectronicAccountFailureRecord record = new ElectronicAccountFailureRecord();
        record.setElectronicAccount(account);
        record.setFailureReason(message);
        return this.create(record);
    }
}
