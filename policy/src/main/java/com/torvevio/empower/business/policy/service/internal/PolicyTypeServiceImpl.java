/*
 * Stores and reads policy types through the repository, checking each one before it is written.
 * Create and update hand off to createForm and updateForm, which run a private validation step
 * before any save. That step checks required fields and length limits, confirms through
 * PolicyExecutorService that the referenced executor exists, and on create also checks that the
 * type code is unique. A failed check throws from Validate (NullPointerException or
 * IllegalArgumentException), so nothing is saved. The lookups return null or an empty set for a
 * blank or null key without querying.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.torvevio.empower.business.policy.entity.PolicyType;
import com.torvevio.empower.business.policy.repository.PolicyTypeRepository;
import com.torvevio.empower.business.policy.service.PolicyExecutorService;
import com.torvevio.empower.business.policy.service.PolicyTypeService;
import com.google.common.collect.Sets;

import java.util.Optional;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("policyTypeServiceImpl")
public class PolicyTypeServiceImpl implements PolicyTypeService {

    /**
     * Does all persistence and queries for policy types.
     */
    @Autowired
    private PolicyTypeRepository policyTypeEntityRepository;

    /**
     * Used only to confirm that the executor a policy type points to exists.
     */
    @Autowired
    private PolicyExecutorService policyExecutorService;

    @Override
    @Transactional
    public PolicyType create(PolicyType policyTypeEntity) {
        // Delegates so that both entry points share one validation and save path.
        return createForm(policyTypeEntity);
    }

    @Override
    @Transactional
    public PolicyType createForm(PolicyType policyTypeEntity) {
        createValidation(policyTypeEntity);

        // The argument itself is returned, carrying whatever id the save assigns to it.
        policyTypeEntityRepository.save(policyTypeEntity);

        return policyTypeEntity;
    }

    /**
     * The null check on the argument runs first, so the later getter calls cannot fail on a null
     * argument.
     */
    private void createValidation(PolicyType policyTypeEntity) {
        Validate.notNull(policyTypeEntity, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(policyTypeEntity.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // a blank id is reset to null so that a new one is generated on save
        policyTypeEntity.setId(null);

        // The checks run in a fixed order, so the first failing check decides which message the
        // caller sees.
        Validate.notNull(policyTypeEntity.getSaleType(), "添加信息时，促销类型不能为空！");
        Validate.notBlank(policyTypeEntity.getPolicyTypeCode(), "添加信息时，促销规则类型编号不能为空！");
        Validate.notNull(policyTypeEntity.getPolicyTypeStatus(), "添加信息时，促销规则类型状态不能为空！");
        Validate.notBlank(policyTypeEntity.getPolicyTypeName(), "添加信息时，促销规则类型名称不能为空！");
        Validate.notNull(policyTypeEntity.getDisplayGifts(), "添加信息时，是否展示赠品不能为空！");
        Validate.notNull(policyTypeEntity.getGiftsMapping(), "添加信息时，是否本品和赠品一一对应不能为空！");
        Validate.notNull(policyTypeEntity.getExecutorSteps(), "添加信息时，促销执行器重复数量不能为空！");
        Validate.notNull(policyTypeEntity.getPolicyExecutor(), "添加信息时，选定的促销执行器不能为空！");
        // The limit is strict: a code of 127 characters passes and one of 128 fails. Null cannot
        // reach here, because notBlank above already rejected it.
        Validate.isTrue(policyTypeEntity.getPolicyTypeCode() == null || policyTypeEntity.getPolicyTypeCode().length() < 128, "促销规则类型编号,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(policyTypeEntity.getPolicyTypeName() == null || policyTypeEntity.getPolicyTypeName().length() < 128, "促销规则类型名称,在进行添加时填入值超过了限定长度(128)，请检查!");
        // The uniqueness lookup always queries, because a blank code was already rejected above.
        PolicyType currentPolicyType = this.findByPolicyTypeCode(policyTypeEntity.getPolicyTypeCode());
        Validate.isTrue(currentPolicyType == null, "促销规则类型编号已存在,请检查");
        // Only the executor's id is used. The executor must resolve through the executor service,
        // or creation fails.
        String policyExecutor = policyTypeEntity.getPolicyExecutor().getId();
        Validate.notNull(this.policyExecutorService.findById(policyExecutor), "添加信息时，未找到指定的促销执行器，请检查!!");
    }

    @Override
    @Transactional
    public PolicyType update(PolicyType policyTypeEntity) {
        return updateForm(policyTypeEntity);
    }

    @Override
    @Transactional
    public PolicyType updateForm(PolicyType policyTypeEntity) {
        updateValidation(policyTypeEntity);
        // The stored record is loaded by id, and the input's values are copied onto it.
        String currentId = policyTypeEntity.getId();
        Optional<PolicyType> op_currentPolicyType = policyTypeEntityRepository.findById(currentId);
        PolicyType currentPolicyType = op_currentPolicyType.orElse(null);
        currentPolicyType = Validate.notNull(currentPolicyType, "未发现指定的原始模型对象信");
        // Only status, name, displayGifts, giftsMapping and executor are copied. The input's code,
        // saleType and executorSteps are validated but not copied, so the stored values remain.
        currentPolicyType.setPolicyTypeStatus(policyTypeEntity.getPolicyTypeStatus());
        currentPolicyType.setPolicyTypeName(policyTypeEntity.getPolicyTypeName());
        currentPolicyType.setDisplayGifts(policyTypeEntity.getDisplayGifts());
        currentPolicyType.setGiftsMapping(policyTypeEntity.getGiftsMapping());
        currentPolicyType.setPolicyExecutor(policyTypeEntity.getPolicyExecutor());
        // Flushing sends the update to the database at once, so database errors are thrown by this
        // call.
        policyTypeEntityRepository.saveAndFlush(currentPolicyType);
        return currentPolicyType;
    }

    private void updateValidation(PolicyType policyTypeEntity) {
        // The input id must be non-blank here. Whether it names an existing record is checked
        // later in updateForm.
        Validate.isTrue(!StringUtils.isBlank(policyTypeEntity.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(policyTypeEntity.getPolicyTypeCode(), "修改信息时，促销规则类型编号不能为空！");
        Validate.notNull(policyTypeEntity.getPolicyTypeStatus(), "修改信息时，促销规则类型工作状态不能为空！");
        Validate.notBlank(policyTypeEntity.getPolicyTypeName(), "修改信息时，促销规则类型名称不能为空！");
        Validate.notNull(policyTypeEntity.getDisplayGifts(), "修改信息时，是否展示赠品不能为空！");
        Validate.notNull(policyTypeEntity.getGiftsMapping(), "修改信息时，是否本品和赠品一一对应不能为空！");
        Validate.notNull(policyTypeEntity.getExecutorSteps(), "添加信息时，促销执行器重复数量不能为空！");
        Validate.notNull(policyTypeEntity.getPolicyExecutor(), "修改信息时，选定的促销执行器不能为空！");
        // The executor is checked before the length limits, so an unknown executor is reported
        // even when a field is too long.
        Validate.notNull(this.policyExecutorService.findById(policyTypeEntity.getPolicyExecutor().getId()), "修改信息时，未找到指定的促销执行器，请检查!!");
        // Unlike create, update does not check code uniqueness.
        Validate.isTrue(policyTypeEntity.getPolicyTypeCode() == null || policyTypeEntity.getPolicyTypeCode().length() < 128, "促销规则类型编号,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(policyTypeEntity.getPolicyTypeName() == null || policyTypeEntity.getPolicyTypeName().length() < 128, "促销规则类型名称,在进行修改时填入值超过了限定长度(128)，请检查!");
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        // A blank id throws, while an id with no stored record is silently ignored.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        PolicyType current = this.findById(id);
        if (current != null) {
            this.policyTypeEntityRepository.delete(current);
        }
    }

    @Override
    public Set<PolicyType> findDetailsByPolicyExecutor(String policyExecutor) {
        // A blank executor id gives a new empty set without querying the repository.
        if (StringUtils.isBlank(policyExecutor))
            return Sets.newHashSet();
        return this.policyTypeEntityRepository.findDetailsByPolicyExecutor(policyExecutor);
    }

    @Override
    public PolicyType findDetailsById(String id) {
        // A blank id returns null without querying.
        if (StringUtils.isBlank(id))
            return null;
        return this.policyTypeEntityRepository.findDetailsById(id);
    }

    @Override
    public PolicyType findById(String id) {
        if (StringUtils.isBlank(id))
            return null;
        return this.policyTypeEntityRepository.findById(id).orElse(null);
    }

    @Override
    public PolicyType findByPolicyTypeCode(String policyTypeCode) {
        if (StringUtils.isBlank(policyTypeCode))
            return null;
        return this.policyTypeEntityRepository.findByPolicyTypeCode(policyTypeCode);
    }

    @Override
    public Set<PolicyType> findByPolicyTypeStatus(Integer policyTypeStatus) {
        // A null status returns null rather than an empty set, unlike findDetailsByPolicyExecutor,
        // so callers must check for null.
        if (policyTypeStatus == null)
            return null;
        return this.policyTypeEntityRepository.findByPolicyTypeStatus(policyTypeStatus);
    }

}
