/*
 * Manages visit plans for the current tenant, backed by a JPA repository and a Redis counter that
 * numbers new plans. Create fills the audit fields, tenant, a generated code and status 1,
 * validates the result, then saves it. Update validates the input, loads the stored row within the
 * tenant, copies the editable fields onto it and saves with a flush. The first flag, trigger time
 * and generation time hold scheduling state: create, update and cancel reset it to first=true
 * (update and cancel also clear both times), while the three scheduling update methods at the end
 * set first=false.
 */
package com.torvevio.empower.business.visit.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.visit.entity.VisitPlan;
import com.torvevio.empower.business.visit.repository.VisitPlanRepository;
import com.torvevio.empower.business.visit.service.VisitPlanService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Visit plan lifecycle: creation sets status 1. Cancellation moves status 1 to 2. Editing and
 * deletion both require status 2.
 */
@Service("VisitPlanServiceImpl")
public class VisitPlanServiceImpl implements VisitPlanService {
    /**
     * Used only by generateCode, to draw a per-tenant sequence number for new plan codes.
     */
    @Autowired
    private RedisMutexService redisMutexService;
    @Autowired
    private VisitPlanRepository visitPlanRepository;

    /**
     * Delegates to createForm; the work happens in that call and the same transaction covers it.
     */
    @Override
    @Transactional
    public VisitPlan create(VisitPlan visitPlan) {
        return createForm(visitPlan);
    }

    @Override
    @Transactional
    public VisitPlan createForm(VisitPlan visitPlan) {
        // One timestamp is reused so that createTime and modifyTime of a new plan are identical.
        Date now = new Date();
        visitPlan.setCreateAccount(SecurityUtils.getUserAccount());
        visitPlan.setCreateTime(now);
        visitPlan.setModifyAccount(SecurityUtils.getUserAccount());
        visitPlan.setModifyTime(now);
        visitPlan.setTenantCode(TenantUtils.getTenantCode());
        // The code is assigned by the server, so any code the caller sent is overwritten before
        // validation checks it.
        visitPlan.setCode(this.generateCode(TenantUtils.getTenantCode()));
        // 1: enabled
        visitPlan.setVisitPlanStatus(1);
        // A new plan starts as never run, matching the reset that update and cancel perform.
        visitPlan.setFirst(true);
        // Validation runs after the server-side fields are set, so the tenant, code and uniqueness
        // checks test the assigned values, not the caller's.
        this.createValidation(visitPlan);

        visitPlanRepository.save(visitPlan);
        return visitPlan;
    }

    private void createValidation(VisitPlan visitPlan) {
        String message = null;
        Validate.notNull(visitPlan, "进行当前操作时，信息对象必须传入!!");
        // A caller-supplied id is rejected, so create cannot overwrite an existing row; a blank id
        // passes this check.
        Validate.isTrue(StringUtils.isBlank(visitPlan.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // A blank but non-null id such as an empty string is cleared to null, so it is not saved
        // as the key.
        visitPlan.setId(null);
        Validate.notBlank(visitPlan.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(visitPlan.getCode(), "添加信息时，拜访计划编号不能为空！");
        Validate.notBlank(visitPlan.getName(), "添加信息时，拜访计划名称不能为空！");
        Validate.notBlank(visitPlan.getSaleManAccount(), "添加信息时，业务员编号(账号)不能为空！");
        // The length checks use a strict less-than, so a value of exactly 255 characters fails and
        // 254 is the longest accepted; code and name allow at most 63.
        message = "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!";
        Validate.isTrue(((visitPlan.getExtend1() == null) || visitPlan.getExtend1().length() < 255), message);
        message = "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!";
        Validate.isTrue(((visitPlan.getExtend2() == null) || visitPlan.getExtend2().length() < 255), message);
        message = "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!";
        Validate.isTrue(((visitPlan.getExtend3() == null) || visitPlan.getExtend3().length() < 255), message);
        message = "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!";
        Validate.isTrue(((visitPlan.getExtend4() == null) || visitPlan.getExtend4().length() < 255), message);
        message = "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!";
        Validate.isTrue(((visitPlan.getExtend5() == null) || visitPlan.getExtend5().length() < 255), message);
        message = "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!";
        Validate.isTrue(((visitPlan.getExtend6() == null) || visitPlan.getExtend6().length() < 255), message);
        message = "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!";
        Validate.isTrue(((visitPlan.getExtend7() == null) || visitPlan.getExtend7().length() < 255), message);
        message = "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!";
        Validate.isTrue(((visitPlan.getTenantCode() == null) || visitPlan.getTenantCode().length() < 255), message);
        message = "拜访计划编号,在进行添加时填入值超过了限定长度(64)，请检查!";
        Validate.isTrue(((visitPlan.getCode() == null) || visitPlan.getCode().length() < 64), message);
        message = "拜访计划名称,在进行添加时填入值超过了限定长度(64)，请检查!";
        Validate.isTrue(((visitPlan.getName() == null) || visitPlan.getName().length() < 64), message);
        message = "业务员编号(账号),在进行添加时填入值超过了限定长度(255)，请检查!";
        Validate.isTrue(((visitPlan.getSaleManAccount() == null) || visitPlan.getSaleManAccount().length() < 255), message);
        message = "备注,在进行添加时填入值超过了限定长度(255)，请检查!";
        Validate.isTrue(((visitPlan.getRemark() == null) || visitPlan.getRemark().length() < 255), message);

        // Codes must be unique within a tenant; the lookup is scoped by the current tenant code,
        // so the same code may exist under another tenant.
        VisitPlan pastVisitPlan = visitPlanRepository.findByCodeAndTenantCode(visitPlan.getCode(), TenantUtils.getTenantCode());
        Validate.isTrue(pastVisitPlan == null, "拜访计划编号重复！");
    }

    /**
     * Delegates to updateForm within the same transaction.
     */
    @Override
    @Transactional
    public VisitPlan update(VisitPlan visitPlan) {
        return updateForm(visitPlan);
    }

    @Override
    @Transactional
    public VisitPlan updateForm(VisitPlan visitPlan) {
        // Input checks run before any database read, so a blank id fails here rather than in
        // findById.
        this.updateValidation(visitPlan);
        String currentId = visitPlan.getId();
        Optional<VisitPlan> op_currentVisitPlan = visitPlanRepository.findById(currentId);
        VisitPlan currentVisitPlan = op_currentVisitPlan.orElse(null);
        currentVisitPlan = Validate.notNull(currentVisitPlan, "未发现指定的原始模型对象信");
        String tenantCode = TenantUtils.getTenantCode();
        // A row owned by another tenant produces the same message as a missing row, so both cases
        // look alike to the caller.
        Validate.isTrue(StringUtils.equals(currentVisitPlan.getTenantCode(), tenantCode), "未发现指定的原始模型对象信");
        // The status check reads the stored row, not the incoming object, so the stored status
        // must be 2. A null status throws NullPointerException rather than a validation message.
        Validate.isTrue(currentVisitPlan.getVisitPlanStatus().equals(2), "编辑拜访计划时,拜访计划的状态必须为禁用");
        Date now = new Date();
        currentVisitPlan.setModifyAccount(SecurityUtils.getUserAccount());
        currentVisitPlan.setModifyTime(now);

        currentVisitPlan.setExtend1(visitPlan.getExtend1());

        currentVisitPlan.setExtend2(visitPlan.getExtend2());

        currentVisitPlan.setExtend3(visitPlan.getExtend3());

        currentVisitPlan.setExtend4(visitPlan.getExtend4());

        currentVisitPlan.setExtend5(visitPlan.getExtend5());

        currentVisitPlan.setExtend6(visitPlan.getExtend6());

        currentVisitPlan.setExtend7(visitPlan.getExtend7());

        currentVisitPlan.setExtend8(visitPlan.getExtend8());

        currentVisitPlan.setExtend9(visitPlan.getExtend9());

        currentVisitPlan.setExtend10(visitPlan.getExtend10());

        currentVisitPlan.setExtend11(visitPlan.getExtend11());

        // The tenant is taken from the current context, which already equals the stored value; the
        // tenant code sent by the caller is only validated, never stored.
        currentVisitPlan.setTenantCode(tenantCode);

        currentVisitPlan.setCode(visitPlan.getCode());

        currentVisitPlan.setName(visitPlan.getName());

        currentVisitPlan.setSaleManAccount(visitPlan.getSaleManAccount());

        currentVisitPlan.setRemark(visitPlan.getRemark());
        // Clearing both scheduling times and setting first=true makes the edited plan schedule
        // again from scratch, the same reset that cancel applies.
        currentVisitPlan.setTriggerTime(null);
        currentVisitPlan.setGenerateTime(null);
        currentVisitPlan.setFirst(true);
        // saveAndFlush sends the SQL immediately, so constraint errors surface inside this call
        // instead of at commit.
        visitPlanRepository.saveAndFlush(currentVisitPlan);
        return currentVisitPlan;
    }

    /**
     * Mirrors createValidation with update messages, except that it requires an id and performs no
     * duplicate-code check.
     */
    private void updateValidation(VisitPlan visitPlan) {
        String message = null;
        Validate.isTrue(!StringUtils.isBlank(visitPlan.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(visitPlan.getTenantCode(), "修改信息时，租户编号不能为空！");
        Validate.notBlank(visitPlan.getCode(), "修改信息时，拜访计划编号不能为空！");
        Validate.notBlank(visitPlan.getName(), "修改信息时，拜访计划名称不能为空！");
        Validate.notBlank(visitPlan.getSaleManAccount(), "修改信息时，业务员编号(账号)不能为空！");
        message = "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!";
        Validate.isTrue(((visitPlan.getExtend1() == null) || visitPlan.getExtend1().length() < 255), message);
        message = "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!";
        Validate.isTrue(((visitPlan.getExtend2() == null) || visitPlan.getExtend2().length() < 255), message);
        message = "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!";
        Validate.isTrue(((visitPlan.getExtend3() == null) || visitPlan.getExtend3().length() < 255), message);
        message = "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!";
        Validate.isTrue(((visitPlan.getExtend4() == null) || visitPlan.getExtend4().length() < 255), message);
        message = "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!";
        Validate.isTrue(((visitPlan.getExtend5() == null) || visitPlan.getExtend5().length() < 255), message);
        message = "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!";
        Validate.isTrue(((visitPlan.getExtend6() == null) || visitPlan.getExtend6().length() < 255), message);
        message = "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!";
        Validate.isTrue(((visitPlan.getExtend7() == null) || visitPlan.getExtend7().length() < 255), message);
        message = "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!";
        Validate.isTrue(((visitPlan.getTenantCode() == null) || visitPlan.getTenantCode().length() < 255), message);
        message = "拜访计划编号,在进行修改时填入值超过了限定长度(64)，请检查!";
        Validate.isTrue(((visitPlan.getCode() == null) || visitPlan.getCode().length() < 64), message);
        message = "拜访计划名称,在进行修改时填入值超过了限定长度(64)，请检查!";
        Validate.isTrue(((visitPlan.getName() == null) || visitPlan.getName().length() < 64), message);
        message = "业务员编号(账号),在进行修改时填入值超过了限定长度(255)，请检查!";
        Validate.isTrue(((visitPlan.getSaleManAccount() == null) || visitPlan.getSaleManAccount().length() < 255), message);
        message = "备注,在进行修改时填入值超过了限定长度(255)，请检查!";
        Validate.isTrue(((visitPlan.getRemark() == null) || visitPlan.getRemark().length() < 255), message);
    }

    // Code format: "BJ" + yyyyMMdd + per-tenant counter padded to 6 digits
    private String generateCode(String tenantCode) {
        // Each tenant has its own Redis key, so numbering restarts per tenant. For tenant T1 the
        // key is visit:plan:code:index:T1.
        String redisKey = String.format("visit:plan:code:index:%s", tenantCode);
        String index = redisMutexService.getAndIncrement(redisKey, 1L, 6);
        // A new formatter is made on each call because SimpleDateFormat is not safe to share
        // across threads. It uses the JVM default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // The result is 2 + 8 + 6 = 16 characters, well under the 63-character limit that
        // createValidation enforces on codes.
        return StringUtils.join(new String[]{"BJ", format.format(new Date()), index});
    }

    @Override
    public VisitPlan findDetailsByPlanFrequency(String planFrequency) {
        // A blank frequency returns null without querying the repository.
        if (StringUtils.isBlank(planFrequency)) {
            return null;
        }
        return visitPlanRepository.findDetailsByPlanFrequency(planFrequency);
    }

    @Override
    public VisitPlan findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return visitPlanRepository.findDetailsById(id);
    }

    /**
     * Returns null for a blank id and also when no row matches. deleteById relies on this null to
     * reject a missing plan.
     */
    @Override
    public VisitPlan findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return visitPlanRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");

        // The lookup is by id alone; tenant ownership is checked on the next lines.
        VisitPlan current = this.findById(id);
        Validate.notNull(current, "进行删除时，查询到的拜访计划为空!!");
        Validate.isTrue(StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode()), "进行删除时，查询到的拜访计划为空!!");
        // 2: disabled
        Validate.isTrue(2 == current.getVisitPlanStatus().intValue(), "删除拜访计划时,拜访计划的状态必须为禁用");
        visitPlanRepository.delete(current);
    }

    @Override
    @Transactional
    public void cancelByVisitPlanCode(String visitPlanCode) {
        Validate.notBlank(visitPlanCode, "取消拜访计划时拜访计划编码不能为空");
        // The code is resolved only within the current tenant, so a code owned by another tenant
        // is reported as not found.
        VisitPlan visitPlan = visitPlanRepository.findByCodeAndTenantCode(visitPlanCode, TenantUtils.getTenantCode());
        Validate.notNull(visitPlan, "取消拜访计划时，查询到的拜访计划为空!!");
        Validate.isTrue(1 == visitPlan.getVisitPlanStatus().intValue(), "取消拜访计划时,拜访计划的状态必须为启用");
        // 2: cancelled
        visitPlan.setVisitPlanStatus(2);
        // Cancelling clears the scheduling times and sets first=true, so the plan starts
        // scheduling from scratch if it later returns to status 1.
        visitPlan.setTriggerTime(null);
        visitPlan.setGenerateTime(null);
        visitPlan.setFirst(true);
        visitPlanRepository.save(visitPlan);
    }

    @Override
    public VisitPlan findByVisitPlanCode(String planCode) {
        // An empty code yields a new empty VisitPlan instead of null. A code with no match still
        // returns whatever the repository gives, which createValidation treats as null.
        if (StringUtils.isEmpty(planCode)) {
            return new VisitPlan();
        }
        return visitPlanRepository.findByCodeAndTenantCode(planCode, TenantUtils.getTenantCode());
    }

    @Override
    public List<VisitPlan> findAll() {
        // No tenant code is passed here, unlike the code lookups; any filtering comes from the
        // repository query.
        return visitPlanRepository.findAllByEnable();
    }

    @Override
    @Transactional
    public void updateVisitPlanTime(String visitPlanId, Date triggerTime, Date generateTime) {
        Validate.notBlank(visitPlanId, "据id更改拜访计划中的 定时任务执行时间 和生成拜访任务的拜访时间时 id不能空");
        // These scheduling updates look a plan up by id only, with no tenant comparison and no
        // status check, unlike update and delete.
        VisitPlan visitPlan = visitPlanRepository.findById(visitPlanId).orElse(null);
        Validate.notNull(visitPlan, "据id更改拜访计划中的 定时任务执行时间 和生成拜访任务的拜访时间时 查询到的拜访计划为空");
        visitPlan.setTriggerTime(triggerTime);
        visitPlan.setGenerateTime(generateTime);
        // Recording scheduling times marks the plan as already run, undoing the first=true set by
        // create, update or cancel.
        visitPlan.setFirst(false);
        visitPlanRepository.save(visitPlan);
    }

    @Override
    @Transactional
    public void updateVisitPlanFirst(String visitPlanId) {
        Validate.notBlank(visitPlanId, "根据id更改拜访计划中的 是否从未执行过或者重新开始执行时 id不能空");
        VisitPlan visitPlan = visitPlanRepository.findById(visitPlanId).orElse(null);
        Validate.notNull(visitPlan, "据id更改拜访计划中的 是否从未执行过或者重新开始执行查询到的拜访计划为空 ");
        // Only the flag changes; the trigger and generation times keep their stored values.
        visitPlan.setFirst(false);
        visitPlanRepository.save(visitPlan);
    }

    @Override
    @Transactional
    public void updateInspectTime(String visitPlanId, Date inspectTime) {
        Validate.notBlank(visitPlanId, "根据id更改拜访计划中的 下次定时任务检查日期 id不能空");
        VisitPlan visitPlan = visitPlanRepository.findById(visitPlanId).orElse(null);
        Validate.notNull(visitPlan, "据id更改拜访计划中的 下次定时任务检查日期 查询到的拜访计划为空");
        // Setting the next inspect time also marks the plan as already run, the same as
        // updateVisitPlanTime does.
        visitPlan.setFirst(false);
        visitPlan.setInspectTime(inspectTime);
        visitPlanRepository.save(visitPlan);
    }
}
