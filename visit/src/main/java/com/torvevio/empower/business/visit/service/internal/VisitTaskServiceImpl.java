/*
 * Manages visit tasks for the current tenant: it creates them with a generated code, edits,
 * deletes and cancels them, runs the sign-in and sign-out lifecycle, bulk-saves tasks produced
 * from plans, and marks old tasks overdue. A new task starts as NO_VISIT. Sign-in moves it to
 * VISITING, sign-out moves it to VISITED and records a customer dynamic, and cancelling moves it
 * to CANCEL. Update and delete are allowed only while the task is NO_VISIT. Every lookup takes the
 * tenant from TenantUtils. Edit and cancel rights go to the task's creator for manual tasks, or to
 * the plan's creator for automatic ones.
 */
package com.torvevio.empower.business.visit.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerDynamicService;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.visit.dto.VisitTaskCancelDto;
import com.torvevio.empower.business.visit.entity.VisitPlan;
import com.torvevio.empower.business.visit.entity.VisitTask;
import com.torvevio.empower.business.visit.enums.VisitTaskStatus;
import com.torvevio.empower.business.visit.enums.VisitTaskWay;
import com.torvevio.empower.business.visit.repository.VisitTaskRepository;
import com.torvevio.empower.business.visit.service.VisitPlanService;
import com.torvevio.empower.business.visit.service.VisitTaskService;
import com.torvevio.empower.business.visit.vo.VisitTaskSignVo;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * VisitTaskService 服务实现
 */
@Service("VisitTaskServiceImpl")
public class VisitTaskServiceImpl implements VisitTaskService {

    /**
     * Used only by generateCode, to draw the per-tenant running index that forms the tail of each
     * task code.
     */
    @Autowired
    private RedisMutexService redisMutexService;

    @Autowired
    private VisitTaskRepository visitTaskRepository;

    /**
     * Consulted in updateForm and cancelByVisitTaskCode to find the plan owner of an automatically
     * generated task.
     */
    @Autowired
    private VisitPlanService visitPlanService;

    /**
     * Used by signIn to load the visited customer and to fill in its coordinates when they are
     * missing.
     */
    @Autowired
    private CustomerService customerService;

    /**
     * Called once per successful sign-out to record that the customer was visited.
     */
    @Autowired
    private CustomerDynamicService customerDynamicService;

    /**
     * Delegates to createForm through a plain self-call, so the work runs inside this method's
     * transaction.
     */
    @Override
    @Transactional
    public VisitTask create(VisitTask visitTask) {
        return this.createForm(visitTask);
    }


    /**
     * Server-side values (audit fields, tenant, code, status) overwrite whatever the caller put on
     * the entity. After that, createValidation mainly checks the caller-supplied fields: salesman
     * account, visit date, id and field lengths. The same instance is saved and returned, so the
     * caller sees the generated code and status on it.
     */
    @Override
    @Transactional
    public VisitTask createForm(VisitTask visitTask) {
        Date now = new Date();
        visitTask.setCreateAccount(SecurityUtils.getUserAccount());
        visitTask.setCreateTime(now);
        visitTask.setModifyAccount(SecurityUtils.getUserAccount());
        visitTask.setModifyTime(now);
        visitTask.setTenantCode(TenantUtils.getTenantCode());
        // The code is drawn before validation runs, so the Redis counter is advanced even when the
        // task is then rejected.
        visitTask.setCode(this.generateCode(TenantUtils.getTenantCode()));
        visitTask.setVisitTaskStatus(VisitTaskStatus.NO_VISIT.getType());
        // Any way value other than AUTO becomes MANUAL, including null. For example, null turns
        // into MANUAL, while AUTO is kept as it is.
        if (!VisitTaskWay.AUTO.getType().equals(visitTask.getVisitTaskWay())) {
            visitTask.setVisitTaskWay(VisitTaskWay.MANUAL.getType());
        }
        // Validation must follow the filling above, or the not-blank checks on tenant, code,
        // status and way would see the caller's raw values.
        createValidation(visitTask);
        visitTaskRepository.save(visitTask);
        return visitTask;
    }


    /**
     * Throws from commons-lang Validate on the first failed rule. isTrue and notBlank on blank
     * text throw IllegalArgumentException, and notNull throws NullPointerException. The
     * duplicate-code query runs last, after all cheap in-memory checks.
     */
    private void createValidation(VisitTask visitTask) {
        Validate.notNull(visitTask, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(visitTask.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // Turns an empty or whitespace id, which passed the blank check above, into null so the
        // entity is saved as a new row.
        visitTask.setId(null);
        Validate.notBlank(visitTask.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(visitTask.getCode(), "添加信息时，拜访任务编号不能为空！");
        Validate.notNull(visitTask.getVisitTaskWay(), "添加信息时，拜访任务生成方式 1自动生成 2手动新建不能为空！");
        Validate.notNull(visitTask.getVisitTaskStatus(), "添加信息时，拜访状态 1待拜访 2拜访中 3已拜访 4已过期 5已取消不能为空！");
        Validate.notBlank(visitTask.getSaleManAccount(), "添加信息时，业务员编号(账号)不能为空！");
        Validate.notNull(visitTask.getVisitTaskTime(), "添加信息时，拜访日期不能为空！");
        // Length limits use a strict less-than, so a 254-character value passes and a
        // 255-character value is rejected. The same pattern applies to every limit below.
        Validate.isTrue(visitTask.getExtend1() == null || visitTask.getExtend1().length() < 255, "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getExtend2() == null || visitTask.getExtend2().length() < 255, "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getExtend3() == null || visitTask.getExtend3().length() < 255, "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getExtend4() == null || visitTask.getExtend4().length() < 255, "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getExtend5() == null || visitTask.getExtend5().length() < 255, "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getExtend6() == null || visitTask.getExtend6().length() < 255, "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getExtend7() == null || visitTask.getExtend7().length() < 255, "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getTenantCode() == null || visitTask.getTenantCode().length() < 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        // Codes and customer codes are capped at 63 characters by the same strict comparison.
        Validate.isTrue(visitTask.getCode() == null || visitTask.getCode().length() < 64, "拜访任务编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(visitTask.getCustomerCode() == null || visitTask.getCustomerCode().length() < 64, "客户编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(visitTask.getSaleManAccount() == null || visitTask.getSaleManAccount().length() < 255, "业务员编号(账号),在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getSignInAddress() == null || visitTask.getSignInAddress().length() < 255, "签到地址,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getSignInLongitude() == null || visitTask.getSignInLongitude().length() < 255, "签到经度,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getSignInLatitude() == null || visitTask.getSignInLatitude().length() < 255, "签到纬度,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getSignOutAddress() == null || visitTask.getSignOutAddress().length() < 255, "签退地址,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getSignOutLongitude() == null || visitTask.getSignOutLongitude().length() < 255, "签退经度,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getSignOutLatitude() == null || visitTask.getSignOutLatitude().length() < 255, "签退纬度,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getCancelReason() == null || visitTask.getCancelReason().length() < 255, "取消原因,在进行添加时填入值超过了限定长度(255)，请检查!");
        // Codes must be unique within a tenant. The lookup is scoped to the current tenant, so the
        // same code may exist under another tenant.
        VisitTask pastVisitTask = visitTaskRepository.findByCodeAndTenantCode(visitTask.getCode(), TenantUtils.getTenantCode());
        Validate.isTrue(pastVisitTask == null, "拜访任务编号重复！");
    }

    /**
     * Delegates to updateForm inside this method's transaction.
     */
    @Override
    @Transactional
    public VisitTask update(VisitTask visitTask) {
        return this.updateForm(visitTask);
    }


    /**
     * Validates the incoming object first, then loads the stored row and copies editable fields
     * onto it. Status, way, tenant, plan code and creator are never taken from the input, so an
     * edit cannot move a task through its lifecycle.
     */
    @Override
    @Transactional
    public VisitTask updateForm(VisitTask visitTask) {
        updateValidation(visitTask);
        String currentId = visitTask.getId();
        Optional<VisitTask> op_currentVisitTask = visitTaskRepository.findById(currentId);
        String tenantCode = TenantUtils.getTenantCode();
        // A row that belongs to another tenant is treated as not found, so it cannot be edited
        // across tenants.
        VisitTask currentVisitTask = op_currentVisitTask.filter(item -> StringUtils.equals(item.getTenantCode(), tenantCode)).orElse(null);
        currentVisitTask = Validate.notNull(currentVisitTask, "未发现指定的原始模型对象信");
        // Only tasks still waiting for a visit can be edited. Visiting, visited, overdue and
        // cancelled tasks are rejected.
        Validate.isTrue(VisitTaskStatus.NO_VISIT.getType().equals(currentVisitTask.getVisitTaskStatus()), "编辑时,拜访任务的状态必须为未拜访");
        //拜访任务
        if (VisitTaskWay.MANUAL.getType().equals(currentVisitTask.getVisitTaskWay())) {
            Validate.isTrue(currentVisitTask.getCreateAccount().equals(SecurityUtils.getUserAccount()), "当前登陆人与拜访任务创建人不一致不可编辑");
        } else {
            VisitPlan visitPlan = visitPlanService.findByVisitPlanCode(currentVisitTask.getPlanCode());
            if (null != visitPlan) {
                Validate.isTrue(visitPlan.getCreateAccount().equals(SecurityUtils.getUserAccount()), "当前登陆人与拜访计划创建人不一致不可编辑");
            }
        }
        // Copying starts only after every check has passed, so a rejected edit leaves the managed
        // entity untouched.
        Date now = new Date();
        currentVisitTask.setModifyAccount(SecurityUtils.getUserAccount());
        currentVisitTask.setModifyTime(now);
        currentVisitTask.setExtend1(visitTask.getExtend1());
        currentVisitTask.setExtend2(visitTask.getExtend2());
        currentVisitTask.setExtend3(visitTask.getExtend3());
        currentVisitTask.setExtend4(visitTask.getExtend4());
        currentVisitTask.setExtend5(visitTask.getExtend5());
        currentVisitTask.setExtend6(visitTask.getExtend6());
        currentVisitTask.setExtend7(visitTask.getExtend7());
        currentVisitTask.setExtend8(visitTask.getExtend8());
        currentVisitTask.setExtend9(visitTask.getExtend9());
        currentVisitTask.setExtend10(visitTask.getExtend10());
        currentVisitTask.setExtend11(visitTask.getExtend11());
        // The code is overwritten with the incoming value as given.
        currentVisitTask.setCode(visitTask.getCode());
        currentVisitTask.setCustomerCode(visitTask.getCustomerCode());
        currentVisitTask.setSaleManAccount(visitTask.getSaleManAccount());
        currentVisitTask.setVisitTaskTime(visitTask.getVisitTaskTime());
        currentVisitTask.setSignInTime(visitTask.getSignInTime());
        currentVisitTask.setSignOutTime(visitTask.getSignOutTime());
        currentVisitTask.setVisitDuration(visitTask.getVisitDuration());
        currentVisitTask.setSignInAddress(visitTask.getSignInAddress());
        currentVisitTask.setSignInLongitude(visitTask.getSignInLongitude());
        currentVisitTask.setSignInLatitude(visitTask.getSignInLatitude());
        currentVisitTask.setSignOutAddress(visitTask.getSignOutAddress());
        currentVisitTask.setSignOutLongitude(visitTask.getSignOutLongitude());
        currentVisitTask.setSignOutLatitude(visitTask.getSignOutLatitude());
        currentVisitTask.setCancelReason(visitTask.getCancelReason());
        currentVisitTask.setRemark(visitTask.getRemark());
        // Flushes right away, so database constraint errors surface inside this call rather than
        // at commit.
        visitTaskRepository.saveAndFlush(currentVisitTask);
        return currentVisitTask;
    }
    

    /**
     * Checks the same length limits as createValidation, and also requires an id and a customer
     * code. The incoming tenant code must be non-blank, but the lookup in updateForm uses the
     * tenant from TenantUtils, not this value.
     */
    private void updateValidation(VisitTask visitTask) {
        Validate.isTrue(!StringUtils.isBlank(visitTask.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(visitTask.getTenantCode(), "修改信息时，租户编号不能为空！");
        Validate.notBlank(visitTask.getCode(), "修改信息时，拜访任务编号不能为空！");
        Validate.notNull(visitTask.getVisitTaskWay(), "修改信息时，拜访任务生成方式 1自动生成 2手动新建不能为空！");
        Validate.notNull(visitTask.getVisitTaskStatus(), "修改信息时，拜访状态 1待拜访 2拜访中 3已拜访 4已过期 5已取消不能为空！");
        Validate.notBlank(visitTask.getSaleManAccount(), "修改信息时，业务员编号(账号)不能为空！");
        Validate.notNull(visitTask.getVisitTaskTime(), "修改信息时，拜访日期不能为空！");
        Validate.notNull(visitTask.getCustomerCode(),"修改信息时，客户编码不能为空！");
        Validate.isTrue(visitTask.getExtend1() == null || visitTask.getExtend1().length() < 255, "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getExtend2() == null || visitTask.getExtend2().length() < 255, "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getExtend3() == null || visitTask.getExtend3().length() < 255, "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getExtend4() == null || visitTask.getExtend4().length() < 255, "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getExtend5() == null || visitTask.getExtend5().length() < 255, "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getExtend6() == null || visitTask.getExtend6().length() < 255, "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getExtend7() == null || visitTask.getExtend7().length() < 255, "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getTenantCode() == null || visitTask.getTenantCode().length() < 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getCode() == null || visitTask.getCode().length() < 64, "拜访任务编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(visitTask.getCustomerCode() == null || visitTask.getCustomerCode().length() < 64, "客户编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(visitTask.getSaleManAccount() == null || visitTask.getSaleManAccount().length() < 255, "业务员编号(账号),在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getSignInAddress() == null || visitTask.getSignInAddress().length() < 255, "签到地址,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getSignInLongitude() == null || visitTask.getSignInLongitude().length() < 255, "签到经度,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getSignInLatitude() == null || visitTask.getSignInLatitude().length() < 255, "签到纬度,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getSignOutAddress() == null || visitTask.getSignOutAddress().length() < 255, "签退地址,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getSignOutLongitude() == null || visitTask.getSignOutLongitude().length() < 255, "签退经度,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getSignOutLatitude() == null || visitTask.getSignOutLatitude().length() < 255, "签退纬度,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(visitTask.getCancelReason() == null || visitTask.getCancelReason().length() < 255, "取消原因,在进行修改时填入值超过了限定长度(255)，请检查!");
    }

    /**
     * 生成拜访任务编码
     */
    private String generateCode(String tenantCode) {
        // One counter key per tenant, so two tenants keep separate index sequences.
        String redisKey = String.format("visit:task:code:index:%s", tenantCode);
        // The counter is stepped by one, and the third argument is passed as 6. The service
        // returns the index already as a string.
        String index = redisMutexService.getAndIncrement(redisKey, 1L, 6);
        // A new SimpleDateFormat is made on each call because instances of that class are not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // The code is "BR", then the eight-digit current date, then the index string.
        return StringUtils.join("BR", format.format(new Date()), index);
    }

    /**
     * A blank id returns null without a query. The lookup uses the id alone, unlike findByCode,
     * which also scopes to the current tenant.
     */
    @Override
    public VisitTask findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return visitTaskRepository.findDetailsById(id);
    }

    /**
     * A blank code returns null. Otherwise the lookup is limited to the current tenant.
     */
    @Override
    public VisitTask findByCode(String code) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        return visitTaskRepository.findDetailsByCodeAndTenantCode(code, TenantUtils.getTenantCode());
    }

    /**
     * Returns null both for a blank id and for an id with no row. deleteById relies on this null.
     */
    @Override
    public VisitTask findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return visitTaskRepository.findById(id).orElse(null);
    }

    /**
     * A missing row and a row from another tenant fail with the same message. Only NO_VISIT tasks
     * may be deleted.
     */
    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        VisitTask current = this.findById(id);
        Validate.notNull(current, "进行删除时，查询到的拜访任务为空!!");
        Validate.isTrue(StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode()), "进行删除时，查询到的拜访任务为空!!");
        Validate.isTrue(VisitTaskStatus.NO_VISIT.getType().equals(current.getVisitTaskStatus()), "删除拜访任务时,拜访任务的状态必须为待拜访");
        if (current != null) {
            visitTaskRepository.delete(current);
        }
    }

    /**
     * Checks run in this order: code present, task found, task waiting, visit date is today, and
     * no other visit open for the same salesman. Only then is the customer touched and the task
     * updated. Example: a NO_VISIT task dated yesterday fails the date check and changes nothing.
     */
    @Override
    @Transactional
    public void signIn(VisitTaskSignVo visitTaskSignVo) {
        //拜访任务编码不能为空
        Validate.isTrue(null != visitTaskSignVo && StringUtils.isNotBlank(visitTaskSignVo.getVisitTaskCode()), "签到时拜访任务编码不能为空");
        //查询拜访任务
        VisitTask visitTask = this.visitTaskRepository.findByCodeAndTenantCode(visitTaskSignVo.getVisitTaskCode(), TenantUtils.getTenantCode());
        // The task is looked up in the current tenant only.
        Validate.notNull(visitTask, "签到时,查询到的拜访任务为空");
        //只有待拜访才可签到
        Validate.isTrue(VisitTaskStatus.NO_VISIT.getType().equals(visitTask.getVisitTaskStatus()), "签到时,拜访任务的状态必须为待拜访");
        //查询当前拜访任务 业务是否有其他拜访中的拜访任务
        List<VisitTask> visitTaskList = this.visitTaskRepository.findBySaleManAccountAndTenantCodeAndStatus(visitTask.getSaleManAccount(), TenantUtils.getTenantCode(), VisitTaskStatus.VISITING.getType());
        //拜访日期是当天 不是当天不能签到
        Validate.isTrue(DateUtils.isSameDay(new Date(), visitTask.getVisitTaskTime()), "今日未到拜访日期或拜访任务已过期");
        Validate.isTrue(CollectionUtils.isEmpty(visitTaskList), "您还有未签退的拜访，请先签退");
        //查询客户经纬度
        Customer customer = this.customerService.findByTenantCodeAndCustomerCode(visitTask.getTenantCode(), visitTask.getCustomerCode());
        // Sign-in fails if the task's customer code does not resolve in the task's tenant.
        Validate.notNull(customer, "签到时,查询到的拜访客户为空");
        //当前客户经纬度为空 保存当前签到位置经纬度
        if (StringUtils.isEmpty(customer.getLongitude()) || StringUtils.isEmpty(customer.getLatitude())) {
            this.customerService.updateCustomerAddressByCustomerCode(visitTask.getTenantCode(), visitTask.getCustomerCode(), visitTaskSignVo.getLongitude(), visitTaskSignVo.getLatitude(), visitTaskSignVo.getAddress());
        }
        //保存当前拜访状态 设置签到时间、签到地点、经纬度
        visitTask.setVisitTaskStatus(VisitTaskStatus.VISITING.getType());
        visitTask.setSignInTime(new Date());
        visitTask.setSignInLongitude(visitTaskSignVo.getLongitude());
        visitTask.setSignInLatitude(visitTaskSignVo.getLatitude());
        visitTask.setSignInAddress(visitTaskSignVo.getAddress());
        // Flushed immediately, so a second sign-in in the same transaction would see this task as
        // VISITING.
        this.visitTaskRepository.saveAndFlush(visitTask);
    }

    /**
     * Only a VISITING task can be closed. The status becomes VISITED, the duration is measured
     * from the sign-in time, and the visit is then recorded as a customer dynamic.
     */
    @Override
    @Transactional
    public void signOut(VisitTaskSignVo visitTaskSignVo) {
        //拜访任务编码不能为空
        Validate.isTrue(null != visitTaskSignVo && StringUtils.isNotBlank(visitTaskSignVo.getVisitTaskCode()), "签退时拜访任务编码不能为空");
        //查询拜访任务
        VisitTask visitTask = this.visitTaskRepository.findByCodeAndTenantCode(visitTaskSignVo.getVisitTaskCode(), TenantUtils.getTenantCode());
        //签退时拜访状态不为拜访中 不可签退
        Validate.notNull(visitTask, "签退时,查询到的拜访任务为空");
        // This check guarantees the task went through signIn, so getSignInTime below is expected
        // to be set.
        Validate.isTrue(VisitTaskStatus.VISITING.getType().equals(visitTask.getVisitTaskStatus()), "签退时,拜访任务的状态必须为拜访中");
        //保存当前拜访状态 设置签退时间、拜访时长、签退地点、经纬度、拜访总结
        visitTask.setVisitTaskStatus(VisitTaskStatus.VISITED.getType());
        //拜访签退时间
        visitTask.setSignOutTime(new Date());
        //拜访时长
        Long visitDuration = System.currentTimeMillis() - visitTask.getSignInTime().getTime();
        // The duration is in milliseconds, from the sign-in time to the current clock. Example: a
        // sign-in at 10:00:00.000 and a sign-out at 10:45:00.000 give 2,700,000. The clock is read
        // again here, apart from the sign-out time set above, so the two can differ by a few
        // milliseconds.
        visitTask.setVisitDuration(visitDuration);
        //拜访总结
        visitTask.setSummary(visitTaskSignVo.getSummary());
        //拜访地点坐标值
        visitTask.setSignOutLongitude(visitTaskSignVo.getLongitude());
        // The request's position is stored only on the task. Unlike signIn, the customer's
        // coordinates are never updated here.
        visitTask.setSignOutLatitude(visitTaskSignVo.getLatitude());
        visitTask.setSignOutAddress(visitTaskSignVo.getAddress());
        // The task is written before the dynamic is recorded. Both share this transaction, so an
        // unchecked exception from the dynamic call also rolls back the sign-out.
        this.visitTaskRepository.saveAndFlush(visitTask);

        //拜访签退 记录拜访动态
        this.customerDynamicService.customerVisited(visitTask.getCode(), visitTask.getCustomerCode(), TenantUtils.getTenantCode());
    }

    /**
     * Uses the same waiting-status and ownership rules as updateForm. It then sets CANCEL and
     * stores the given reason, which may be null.
     */
    @Override
    @Transactional
    public void cancelByVisitTaskCode(VisitTaskCancelDto visitTaskCancelDto) {
        //取消参数不可为空
        Validate.notNull(visitTaskCancelDto, "取消任务时传入数据不能为空");
        // Blank codes are rejected here, before the tenant-scoped lookup.
        Validate.notBlank(visitTaskCancelDto.getVisitTaskCode(), "取消任务时拜访任务编码不能为空");
        VisitTask visitTask = this.visitTaskRepository.findByCodeAndTenantCode(visitTaskCancelDto.getVisitTaskCode(), TenantUtils.getTenantCode());
        Validate.notNull(visitTask, "取消任务时,查询到的拜访任务为空");
        //取消任务的状态必须为未拜访
        Validate.isTrue(VisitTaskStatus.NO_VISIT.getType().equals(visitTask.getVisitTaskStatus()), "取消任务时,拜访任务的状态必须为未拜访");
        // Manual tasks can be cancelled only by their creator. Automatic tasks can be cancelled
        // only by their plan's creator, and if that plan is not found, the cancel goes ahead
        // unchecked.
        if (VisitTaskWay.MANUAL.getType().equals(visitTask.getVisitTaskWay())) {
            Validate.isTrue(visitTask.getCreateAccount().equals(SecurityUtils.getUserAccount()), "当前登陆人与拜访任务创建人不一致不可取消");
        } else {
            VisitPlan visitPlan = visitPlanService.findByVisitPlanCode(visitTask.getPlanCode());
            if (null != visitPlan) {
                Validate.isTrue(visitPlan.getCreateAccount().equals(SecurityUtils.getUserAccount()), "当前登陆人与拜访计划创建人不一致不可取消");
            }
        }
        visitTask.setVisitTaskStatus(VisitTaskStatus.CANCEL.getType());
        visitTask.setCancelReason(visitTaskCancelDto.getCancelReason());
        // Saved without flushing, so the write happens when the transaction commits.
        this.visitTaskRepository.save(visitTask);
    }

    /**
     * An empty or null plan code returns null. Otherwise this returns one task of that plan in the
     * current tenant.
     */
    @Override
    public VisitTask findFirstByVisitPlanCode(String planCode) {
        if (StringUtils.isEmpty(planCode)) {
            return null;
        }
        return visitTaskRepository.findFirstByVisitPlanCodeAndTenantCode(planCode, TenantUtils.getTenantCode());
    }

    @Override
    @Transactional
    public void batchSavePlanTask(List<VisitTask> list) {
        // Input tasks are saved as given. No code, status or audit fields are filled here, so
        // callers must set them.
        Validate.notEmpty(list, "批量保存定时任务生成的拜访计划,集合为空");
        List<VisitTask> saveList = Lists.newArrayList();
        // The three distinct lists form one IN-style query. It can return rows whose plan, date
        // and customer combine differently from any input task, which is why the exact match loop
        // below is needed.
        List<String> planCodes = list.stream().map(VisitTask::getPlanCode).distinct().collect(Collectors.toList());
        List<Date> taskTimes = list.stream().map(VisitTask::getVisitTaskTime).distinct().collect(Collectors.toList());
        List<String> customerCodes = list.stream().map(VisitTask::getCustomerCode).distinct().collect(Collectors.toList());
        List<VisitTask> alreadyVisitTaskList = this.visitTaskRepository.findByPlanCodesAndTaskTimesAndCustomerCodes(planCodes, taskTimes, customerCodes);
        // If nothing matches, every input task is saved without per-item comparison.
        if (CollectionUtils.isEmpty(alreadyVisitTaskList)) {
            saveList.addAll(list);
        } else {
            for (VisitTask visitTask : list) {
                // Each input task is skipped only if an existing row matches its tenant, plan,
                // date and customer together. Dates are compared with compareTo, so equal instants
                // match even when one side is a Timestamp. Example: the input holds (P1,D1,C1) and
                // (P2,D2,C2), and the query returns (P1,D2,C1); neither input matches it, so both
                // are saved. In this branch, each input's plan code, date and customer code must
                // be non-null.
                VisitTask alreadyVisitTask = alreadyVisitTaskList.stream().filter(o -> StringUtils.equals(visitTask.getTenantCode(), o.getTenantCode()) && visitTask.getPlanCode().equals(o.getPlanCode()) && visitTask.getVisitTaskTime().compareTo(o.getVisitTaskTime()) == 0 && visitTask.getCustomerCode().equals(o.getCustomerCode())).findFirst().orElse(null);
                if (null == alreadyVisitTask) {
                    saveList.add(visitTask);
                }
            }
        }
        // Saves only the tasks that had no existing counterpart. With an empty saveList, nothing
        // is written.
        this.visitTaskRepository.saveAll(saveList);
    }

    /**
     * The cutoff is midnight at the start of today, so a task dated any time today stays current
     * and only earlier dates count as overdue.
     */
    @Override
    @Transactional
    public void updateVisitTaskOverdue() {
        //将拜访日期早于今日0点的拜访任务改为过期
        Date todayStart = this.getTodayStart();
        this.visitTaskRepository.updateVisitTaskStatusByOverdueTime(todayStart);
    }

    /**
     * Takes the current time in the JVM default zone and zeroes the fields below the day. Example:
     * 15:42:10.123 becomes 00:00:00.000 on the same date.
     */
    private Date getTodayStart() {
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTime();
    }

}
