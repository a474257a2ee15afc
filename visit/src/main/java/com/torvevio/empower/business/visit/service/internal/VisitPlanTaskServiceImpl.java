package com.torvevio.empower.business.visit.service.internal;

import com.torvevio.empower.business.visit.entity.VisitPlan;
import com.torvevio.empower.business.visit.entity.VisitPlanCustomerMapping;
import com.torvevio.empower.business.visit.entity.VisitPlanFrequency;
import com.torvevio.empower.business.visit.entity.VisitTask;
import com.torvevio.empower.business.visit.enums.VisitPlanFrequencyEnums;
import com.torvevio.empower.business.visit.enums.VisitTaskStatus;
import com.torvevio.empower.business.visit.enums.VisitTaskWay;
import com.torvevio.empower.business.visit.service.VisitPlanCustomerMappingService;
import com.torvevio.empower.business.visit.service.VisitPlanService;
import com.torvevio.empower.business.visit.service.VisitPlanTaskService;
import com.torvevio.empower.business.visit.service.VisitTaskService;
import com.torvevio.platform.common.service.redis.RedisMutexService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("VisitPlanTaskServiceImpl")
public class VisitPlanTaskServiceImpl implements VisitPlanTaskService {

    /**
     * Length of the look-ahead window in days, not a frequency unit.
     */
    private static final int DAY = 7;

    @Autowired
    private VisitPlanService visitPlanService;

    @Autowired
    private VisitTaskService visitTaskService;

    @Autowired
    private VisitPlanCustomerMappingService visitPlanCustomerMappingService;

    @Autowired
    private RedisMutexService redisMutexService;

    @Override
    @Transactional
    public void automaticVisitTask() {
        // Tasks from every plan are collected and saved in one batch at the end, inside the same
        // transaction as the plan time updates.
        List<VisitTask> allVisitTask = new ArrayList<>();
        List<VisitPlan> visitPlanAll = visitPlanService.findAll();
        if (!CollectionUtils.isEmpty(visitPlanAll)) {
            for (VisitPlan visitPlan : visitPlanAll) {
                VisitPlanFrequencyEnums frequencyEnum = VisitPlanFrequencyEnums.getInstance(visitPlan.getPlanFrequency().getUnitCode());
                List<VisitTask> visitTasks;
                switch (frequencyEnum) {
                    case DAY:
                        visitTasks = this.processDayFrequency(visitPlan);
                        break;
                    case WEEK:
                        visitTasks = this.processWeekFrequency(visitPlan);
                        break;
                    case MONTH:
                        visitTasks = this.processMonthFrequency(visitPlan);
                        break;
                    default:
                        // An unknown frequency aborts the whole run, so no plan's tasks are saved.
                        throw new IllegalArgumentException(String.format("未知的任务频率，请检查！当前拜访计划为：【%s】", visitPlan.getCode()));
                }
                if (!CollectionUtils.isEmpty(visitTasks)) {
                    allVisitTask.addAll(visitTasks);
                }
            }
        }

        if (!CollectionUtils.isEmpty(allVisitTask)) {
            visitTaskService.batchSavePlanTask(allVisitTask);
        }
    }

    /**
     * 日 处理
     *
     * @param visitPlan
     * @return
     */
    @Transactional
    public List<VisitTask> processDayFrequency(VisitPlan visitPlan) {
        List<VisitTask> allVisitTaskList = new ArrayList<>();
        VisitPlanFrequency planFrequency = visitPlan.getPlanFrequency();
        Integer eachNum = planFrequency.getEachNum();
        Date date = this.getTodayStart();
        Date sevenDate = DateUtils.addDays(this.getTodayStart(), DAY);

        if (visitPlan.getFirst()) {
            // i runs from 0 to 7, so with eachNum 1 this builds eight days, today through today+7
            // inclusive; the break fires only once date is past today+7.
            for (int i = 0; i <= DAY; i++) {
                List<VisitTask> visitTaskList = this.buildVisitTask(visitPlan, date);
                allVisitTaskList.addAll(visitTaskList);

                date = DateUtils.addDays(date, eachNum);
                if (sevenDate.before(date)) {
                    break;
                }
            }

            // Worked example with eachNum 3: tasks fall on today, +3 and +6; the loop stops once
            // date reaches +9, so generateTime is +9 and triggerTime is +2, seven days earlier.
            // Later runs on or after the trigger day build the generateTime task, which keeps
            // generation seven days ahead.
            Date triggerTime = DateUtils.addDays(date, -DAY);
            Date generateTime = date;
            visitPlanService.updateVisitPlanTime(visitPlan.getId(), triggerTime, generateTime);
            return allVisitTaskList;
        }

        //给visitPlan增加triggerTime，generateTime
        // A trigger day the job missed is caught up in this run, step by step until the trigger is
        // after today, so generation is seven days ahead again; a step whose day has already
        // passed builds no task.
        while (eachNum > 0 && !visitPlan.getTriggerTime().after(date)) {
            List<VisitTask> visitTaskList = visitPlan.getGenerateTime().before(date) ? new ArrayList<>() : this.buildVisitTask(visitPlan, visitPlan.getGenerateTime());
            allVisitTaskList.addAll(visitTaskList);

            // Both times move by eachNum together, so the seven-day gap between the trigger day
            // and the generated day is kept.
            Date triggerTime = DateUtils.addDays(visitPlan.getTriggerTime(), eachNum);
            Date generateTime = DateUtils.addDays(visitPlan.getGenerateTime(), eachNum);

            visitPlanService.updateVisitPlanTime(visitPlan.getId(), triggerTime, generateTime);
            visitPlan.setTriggerTime(triggerTime);
            visitPlan.setGenerateTime(generateTime);
        }
        return allVisitTaskList;
    }

    /**
     * 周 处理
     *
     * @param visitPlan
     * @return
     */
    public List<VisitTask> processWeekFrequency(VisitPlan visitPlan) {
        List<VisitTask> allVisitTaskList = new ArrayList<>();

        Date date = this.getTodayStart();
        VisitPlanFrequency planFrequency = visitPlan.getPlanFrequency();
        Integer eachNum = planFrequency.getEachNum();
        String weekReapeat = planFrequency.getWeekRepeat();

        // An empty repeat list returns before the first flag is updated, so the plan is treated as
        // first again on the next run.
        if (StringUtils.isEmpty(weekReapeat)) {
            return new ArrayList<>();
        }
        // Entries are trimmed and parsed as integers, and a non-numeric entry throws. Values use
        // getDayOfWeek's numbering, Monday 1 to Sunday 7.
        List<Integer> weekInt = Arrays.asList(weekReapeat.split(",")).stream().map(s -> Integer.parseInt(s.trim())).collect(Collectors.toList());

        if (eachNum > 1) {
            if (visitPlan.getFirst()) {
                List<Integer> already = Lists.newArrayList();

                for (int i = 1; i <= DAY; i++) {
                    int week = this.getDayOfWeek(date);

                    // A weekday lower than the first matched one means the scan has wrapped into
                    // the next week. Generation stops there and the rest of the seven days is left
                    // to the gated daily runs.
                    if (!CollectionUtils.isEmpty(already) && week < already.get(0)) {
                        Date weekFirst = this.getWeekFirst();
                        Date inspectTime = DateUtils.addDays(DateUtils.addWeeks(weekFirst, eachNum), -DAY);
                        visitPlanService.updateInspectTime(visitPlan.getId(), inspectTime);
                        break;
                    }

                    if (weekInt.contains(week)) {
                        already.add(week);
                        List<VisitTask> visitTaskList = this.buildVisitTask(visitPlan, date);
                        allVisitTaskList.addAll(visitTaskList);
                    }
                    date = DateUtils.addDays(date, 1);

                }

                // A first run on a Monday scans only this week, and one on a Sunday with no match
                // today only next week, so neither meets a wrap; the gate is set here as a wrap
                // would set it for the week built.
                int weekday = this.getDayOfWeek(this.getTodayStart());
                if (weekday == 1 || (weekday == 7 && !weekInt.contains(7))) {
                    visitPlanService.updateInspectTime(visitPlan.getId(), DateUtils.addWeeks(this.getWeekFirst(), weekday == 1 ? eachNum - 1 : eachNum));
                }
                // Called after the scan, whether it ran all seven days or broke at the wrap.
                visitPlanService.updateVisitPlanFirst(visitPlan.getId());
                return allVisitTaskList;
            }

            // The gate is the Monday of the week before the visited one. When the job missed that
            // week's Sunday run, which moves it, it is moved here by eachNum weeks, as that run
            // would have, before it is checked.
            while (visitPlan.getInspectTime() != null && getTodayStart().after(DateUtils.addDays(visitPlan.getInspectTime(), DAY - 1))) {
                visitPlan.setInspectTime(DateUtils.addWeeks(visitPlan.getInspectTime(), eachNum));
                visitPlanService.updateInspectTime(visitPlan.getId(), visitPlan.getInspectTime());
            }
            if (visitPlan.getInspectTime() != null && getTodayStart().before(visitPlan.getInspectTime())) {
                return allVisitTaskList;
            }

            // A Sunday run moves the gate, once the look-ahead has covered the whole next
            // week. With eachNum 3 it is set to this week's Monday plus three weeks, and runs
            // before then return nothing.
            if (this.getDayOfWeek(this.getTodayStart()) == 7) {
                Date weekFirst = this.getWeekFirst();
                Date inspectTime = DateUtils.addWeeks(weekFirst, eachNum);
                visitPlanService.updateInspectTime(visitPlan.getId(), inspectTime);
            }

            // Same seven-day look-ahead as the single-week branch, but reached only when the
            // inspect gate is open.
            Date sevenDate = DateUtils.addDays(this.getTodayStart(), DAY);
            int week = this.getDayOfWeek(sevenDate);
            if (weekInt.contains(week)) {
                List<VisitTask> visitTaskList = this.buildVisitTask(visitPlan, sevenDate);
                allVisitTaskList.addAll(visitTaskList);
            }

        } else {
            if (visitPlan.getFirst()) {
                for (int i = 0; i <= DAY; i++) {
                    int week = this.getDayOfWeek(date);

                    if (weekInt.contains(week)) {
                        List<VisitTask> visitTaskList = this.buildVisitTask(visitPlan, date);
                        allVisitTaskList.addAll(visitTaskList);
                    }

                    date = DateUtils.addDays(date, 1);
                }

                visitPlanService.updateVisitPlanFirst(visitPlan.getId());
                return allVisitTaskList;
            }

            // The first run covered today through today+7, so each later daily run adds only
            // today+7 and no day is built twice.
            Date sevenDate = DateUtils.addDays(this.getTodayStart(), DAY);
            int week = this.getDayOfWeek(sevenDate);
            if (weekInt.contains(week)) {
                List<VisitTask> visitTaskList = this.buildVisitTask(visitPlan, sevenDate);
                allVisitTaskList.addAll(visitTaskList);
            }

        }
        return allVisitTaskList;
    }

    /**
     * 月 处理
     *
     * @param visitPlan
     * @return
     */
    public List<VisitTask> processMonthFrequency(VisitPlan visitPlan) {
        List<VisitTask> allVisitTaskList = new ArrayList<>();

        Date date = this.getTodayStart();
        VisitPlanFrequency planFrequency = visitPlan.getPlanFrequency();
        Integer eachNum = planFrequency.getEachNum();
        String monthRepeat = planFrequency.getMonthRepeat();
        if (StringUtils.isEmpty(monthRepeat)) {
            return new ArrayList<>();
        }
        // Entries are days of the month, 1 to 31, as returned by getDayOfMonth.
        List<Integer> monthInt = Arrays.asList(monthRepeat.split(",")).stream().map(s -> Integer.parseInt(s.trim())).collect(Collectors.toList());

        if (eachNum > 1) {
            // 第一次
            if (visitPlan.getFirst()) {
                List<Integer> already = Lists.newArrayList();

                for (int i = 0; i <= DAY; i++) {
                    int month = this.getDayOfMonth(date);

                    // Same wrap test on day of month. For example, the first match is on the 28th
                    // of a 30-day month; day 1 then sorts below 28, so the scan has entered the
                    // next month.
                    if (!CollectionUtils.isEmpty(already) && month < already.get(0)) {
                        Date monthFirst = this.getMonthFirst();
                        // Example with eachNum 2: the first of this month plus two months, minus 7
                        // days. The gate opens when today+7 reaches the first day of the month two
                        // months on.
                        Date inspectTime = DateUtils.addDays(DateUtils.addMonths(monthFirst, eachNum), -DAY);
                        visitPlanService.updateInspectTime(visitPlan.getId(), inspectTime);
                        break;
                    }

                    if (monthInt.contains(month)) {
                        already.add(month);
                        List<VisitTask> visitTaskList = this.buildVisitTask(visitPlan, date);
                        allVisitTaskList.addAll(visitTaskList);
                    }
                    date = DateUtils.addDays(date, 1);

                }

                // A first run whose look-ahead ends on the last day of this month moves the gate as
                // the later run on that day would.
                if (DateUtils.isSameDay(DateUtils.addDays(this.getTodayStart(), DAY + 1), DateUtils.addMonths(this.getMonthFirst(), 1))) {
                    visitPlanService.updateInspectTime(visitPlan.getId(), DateUtils.addDays(DateUtils.addMonths(this.getMonthFirst(), eachNum), -DAY));
                }
                visitPlanService.updateVisitPlanFirst(visitPlan.getId());
                return allVisitTaskList;
            }

            // The gate is seven days before the first of the visited month. When the job missed the
            // run whose look-ahead reaches that month's last day, which moves it, it is moved here
            // by eachNum months, as that run would have, before it is checked.
            while (visitPlan.getInspectTime() != null && DateUtils.addDays(getTodayStart(), DAY + 1).after(DateUtils.addMonths(DateUtils.addDays(visitPlan.getInspectTime(), DAY), 1))) {
                visitPlan.setInspectTime(DateUtils.addDays(DateUtils.addMonths(DateUtils.addDays(visitPlan.getInspectTime(), DAY), eachNum), -DAY));
                visitPlanService.updateInspectTime(visitPlan.getId(), visitPlan.getInspectTime());
            }
            // This gate is checked before the inspect time is moved below, so the run that reaches
            // the gate still builds its task.
            if (visitPlan.getInspectTime() != null && getTodayStart().before(visitPlan.getInspectTime())) {
                return allVisitTaskList;
            }

            // 过7天时间
            Date sevenDate = DateUtils.addDays(this.getTodayStart(), DAY);
            Date nextMonth = DateUtils.addMonths(this.getMonthFirst(), 1);
            // True only on the run whose look-ahead reaches the last day of this month; that run
            // pushes the gate forward by eachNum months.
            if (DateUtils.isSameDay(DateUtils.addDays(sevenDate, 1), nextMonth)) {
                Date monthFirst = this.getMonthFirst();
                Date inspectTime = DateUtils.addDays(DateUtils.addMonths(monthFirst, eachNum), -DAY);
                visitPlanService.updateInspectTime(visitPlan.getId(), inspectTime);
            }

            int month = this.getDayOfMonth(sevenDate);
            if (monthInt.contains(month)) {
                List<VisitTask> visitTaskList = this.buildVisitTask(visitPlan, sevenDate);
                allVisitTaskList.addAll(visitTaskList);
            }

        } else {
            if (visitPlan.getFirst()) {
                for (int i = 0; i <= DAY; i++) {
                    int month = this.getDayOfMonth(date);

                    if (monthInt.contains(month)) {
                        List<VisitTask> visitTaskList = this.buildVisitTask(visitPlan, date);
                        allVisitTaskList.addAll(visitTaskList);
                    }

                    date = DateUtils.addDays(date, 1);
                }

                visitPlanService.updateVisitPlanFirst(visitPlan.getId());
                return allVisitTaskList;
            }

            Date sevenDate = DateUtils.addDays(this.getTodayStart(), DAY);
            int month = this.getDayOfMonth(sevenDate);
            if (monthInt.contains(month)) {
                List<VisitTask> visitTaskList = this.buildVisitTask(visitPlan, sevenDate);
                allVisitTaskList.addAll(visitTaskList);
            }
        }

        return allVisitTaskList;
    }

    /**
     * One task per customer mapped to the plan; no mappings gives an empty list. Each task takes
     * its own code, so every task advances the tenant counter once.
     */
    private List<VisitTask> buildVisitTask(VisitPlan visitPlan, Date visitTaskDate) {
        List<VisitTask> visitTaskList = new ArrayList<>();
        List<VisitPlanCustomerMapping> visitPlanCustomerMappings = visitPlanCustomerMappingService.findByVisitPlanCodeAndTenantCode(visitPlan.getCode(), visitPlan.getTenantCode());
        for (VisitPlanCustomerMapping visitPlanCustomerMapping : visitPlanCustomerMappings) {
            VisitTask visitTask = new VisitTask();
            visitTask.setCreateAccount(visitPlan.getCreateAccount());
            visitTask.setVisitTaskWay(VisitTaskWay.AUTO.getType());
            visitTask.setPlanCode(visitPlan.getCode());
            visitTask.setCustomerCode(visitPlanCustomerMapping.getCustomerCode());
            visitTask.setSaleManAccount(visitPlan.getSaleManAccount());
            visitTask.setRemark(visitPlan.getRemark());
            visitTask.setVisitTaskTime(visitTaskDate);
            visitTask.setTenantCode(visitPlan.getTenantCode());
            Date now = new Date();
            visitTask.setCreateAccount(visitPlan.getCreateAccount());
            visitTask.setCreateTime(now);
            visitTask.setModifyAccount(visitPlan.getCreateAccount());
            visitTask.setModifyTime(now);
            visitTask.setCode(this.generateCode(visitPlan.getTenantCode()));
            visitTask.setVisitTaskStatus(VisitTaskStatus.NO_VISIT.getType());

            visitTaskList.add(visitTask);
        }
        return visitTaskList;
    }

    // 时间为每天凌晨0：00
    private Date getTodayStart() {
        // Midnight in the default time zone; all windows and same-day checks are built from this.
        Calendar todayStart = Calendar.getInstance();

        // 设置时间为0时
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        // 设置分钟为0
        todayStart.set(Calendar.MINUTE, 0);
        // 设置秒为0
        todayStart.set(Calendar.SECOND, 0);
        // 设置毫秒为0
        todayStart.set(Calendar.MILLISECOND, 0);

        return todayStart.getTime();
    }

    /**
     * Maps Calendar's Sunday-first 1..7 to Monday 1 through Sunday 7, matching weekRepeat.
     */
    private int getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        // 将时间设置为传入的日期
        calendar.setTime(date);
        // 获取当前时间是周几
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // 周日就直接修改为7
        if (dayOfWeek == Calendar.SUNDAY) {
            return 7;
        } else {
            return dayOfWeek - 1;
        }
    }

    private int getDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        // 将时间设置为传入的日期
        calendar.setTime(date);
        // 获取当前时间是几号
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    private Date getMonthFirst() {
        // 获取Calendar实例
        Calendar calendar = Calendar.getInstance();

        // 设置为当前月的第一天
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // 设置时间为0时
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // 设置分钟为0
        calendar.set(Calendar.MINUTE, 0);
        // 设置秒为0
        calendar.set(Calendar.SECOND, 0);
        // 设置毫秒为0
        calendar.set(Calendar.MILLISECOND, 0);

        // 获取Date对象
        return calendar.getTime();
    }

    /**
     * Monday of the current week, Monday to Sunday whatever the default locale, so a Sunday belongs
     * to the week that began six days before.
     */
    private Date getWeekFirst() {
        // 获取Calendar实例
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        // 设置为当前周的周一
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        // 设置时间为0时
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // 设置分钟为0
        calendar.set(Calendar.MINUTE, 0);
        // 设置秒为0
        calendar.set(Calendar.SECOND, 0);
        // 设置毫秒为0
        calendar.set(Calendar.MILLISECOND, 0);

        // 获取Date对象
        return calendar.getTime();
    }

    /**
     * Codes are "BR" plus the counter value. The key holds the tenant code, so numbering is kept
     * per tenant.
     */
    private String generateCode(String tenantCode) {
        String redisKey = String.format("visit:task:code:index:%s", tenantCode);
        String index = redisMutexService.getAndIncrement(redisKey, 1L, 6);
        return StringUtils.join(new String[]{"BR", index});
    }
}
