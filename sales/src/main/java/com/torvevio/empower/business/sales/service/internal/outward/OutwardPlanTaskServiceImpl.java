/*
 * Generates automatic distribution vehicle tasks from each enabled outward plan, keeping a rolling
 * look-ahead of seven days. automaticVehicleTask sets the tenant for each plan, picks the day,
 * week or month generator from the plan's frequency unit, and saves every task produced in one
 * batch at the end. Each generator fills the whole window on a plan's first run and afterwards
 * adds at most one date per call, writing bookkeeping back to the plan (trigger and generate
 * times, an inspect-time gate, the first-run flag) that the next call reads against today's date.
 * buildVehicleTaskVo turns a plan and a date into a task with its salesman and a merged product
 * list enriched from the product catalog.
 */
package com.torvevio.empower.business.sales.service.internal.outward;

import com.torvevio.empower.business.product.optimize.service.ProductFlatService;
import com.torvevio.empower.business.product.optimize.vo.ProductFlatVo;
import com.torvevio.empower.business.product.optimize.vo.ProductSpecificationFlatVo;
import com.torvevio.empower.business.product.optimize.vo.ProductUnitAndPriceFlatVo;
import com.torvevio.empower.business.sales.entity.outward.OutwardPlan;
import com.torvevio.empower.business.sales.entity.outward.OutwardPlanFrequency;
import com.torvevio.empower.business.sales.entity.outward.VehicleRecommendProductMix;
import com.torvevio.empower.business.sales.entity.outward.VehicleRecommendProductMixDetail;
import com.torvevio.empower.business.sales.enums.OutwardPlanFrequencyEnum;
import com.torvevio.empower.business.sales.enums.vehicle.SettlementStatusEnum;
import com.torvevio.empower.business.sales.enums.vehicle.VehicleTaskStatusEnum;
import com.torvevio.empower.business.sales.enums.vehicle.VehicleTaskTypeEnum;
import com.torvevio.empower.business.sales.enums.vehicle.VehicleTaskWayEnum;
import com.torvevio.empower.business.sales.service.outward.OutwardPlanService;
import com.torvevio.empower.business.sales.service.outward.OutwardPlanTaskService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskVoService;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleSaleManVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleSalesProductVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleTaskVo;
import com.torvevio.platform.common.util.tenant.TenantContextHolder;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("OutwardPlanTaskServiceImpl.java")
public class OutwardPlanTaskServiceImpl implements OutwardPlanTaskService {

    /**
     * Length of the look-ahead window in days, also used as one week when inspect times are
     * shifted back. The day, month and every-week first-run loops start at 0 and so visit up to
     * eight dates, today through today + 7; the multi-week first run starts at 1 and visits seven.
     */
    private static final int DAY = 7;

    /**
     * Supplies the enabled plans and stores each plan's scheduling state: trigger and generate
     * times for daily plans, and inspect time and the first-run flag for weekly and monthly ones.
     */
    @Autowired
    private OutwardPlanService outwardPlanService;
    /**
     * Receives every task built in one run through a single batchSavePlanTask call.
     */
    @Autowired
    private VehicleTaskVoService vehicleTaskVoService;
    /**
     * Catalog lookup that fills names, category, brand, images, barcode and prices on each task's
     * product lines.
     */
    @Autowired
    private ProductFlatService productFlatService;


    /**
     * Builds the tasks of every enabled plan first and saves them together only after the loop, so
     * an exception from any plan ends the run with no tasks saved. Plan-time updates made through
     * outwardPlanService happen inside the loop, before that save.
     */
    @Override
    @Transactional
    public void automaticVehicleTask() {
        List<VehicleTaskVo> allVehicleTaskVo = new ArrayList<>();
        List<OutwardPlan> outwardPlanAll = outwardPlanService.findAllByEnable();
        if(CollectionUtils.isEmpty(outwardPlanAll)) {
            return;
        }
        // The tenant is set for each plan before its generator runs and is not reset after the
        // loop, so it still holds the last plan's tenant afterwards.
        for(OutwardPlan outwardPlan : outwardPlanAll) {
            List<VehicleTaskVo> vehicleTaskVos;
            // 各租户的计划在其租户下生成任务
            TenantContextHolder.setTenant(outwardPlan.getTenantCode());
            OutwardPlanFrequencyEnum frequencyEnum = OutwardPlanFrequencyEnum.getInstance(outwardPlan.getPlanFrequency().getUnitCode());
            switch (frequencyEnum) {
                case DAY:
                    vehicleTaskVos = processDayFrequency(outwardPlan);
                    break;
                case WEEK:
                    vehicleTaskVos = processWeekFrequency(outwardPlan);
                    break;
                case MONTH:
                    vehicleTaskVos = processMonthFrequency(outwardPlan);
                    break;
                default:
                    // An unknown frequency stops the whole run, since the batch save only comes
                    // after the loop.
                    throw new IllegalArgumentException(String.format("未知的任务频率，请检查！当前出车计划为：【%s】",outwardPlan.getCode()));
            }
            if(!CollectionUtils.isEmpty(vehicleTaskVos)) {
                allVehicleTaskVo.addAll(vehicleTaskVos);
            }
        }
        if(!CollectionUtils.isEmpty(allVehicleTaskVo)) {
            vehicleTaskVoService.batchSavePlanTask(allVehicleTaskVo);
        }
    }

    /**
     * Daily plans every eachNum days. The first run fills dates from today through today + 7 in
     * steps of eachNum and stores a trigger time and a generate time seven days apart; each later
     * run on the trigger day builds one task on the generate time and moves both forward by
     * eachNum. Example with eachNum = 2: the first run builds today, +2, +4 and +6, leaves date at
     * +8, and stores trigger +1 and generate +8; on day +1 the task for +8 is built and the pair
     * becomes +3 and +10.
     */
    @Transactional
    public List<VehicleTaskVo> processDayFrequency(final OutwardPlan outwardPlan) {
        List<VehicleTaskVo> allVehicleTaskVoList = new ArrayList<>();
        OutwardPlanFrequency planFrequency = outwardPlan.getPlanFrequency();
        // eachNum is unboxed for the date arithmetic, so a null value throws NullPointerException.
        Integer eachNum = planFrequency.getEachNum();
        Date date = getTodayStart();
        Date sevenDate = DateUtils.addDays(getTodayStart(), DAY);
        if (outwardPlan.getFirst()) {
            // The cap of eight passes bounds the task count; with eachNum = 1 all eight dates
            // today..+7 are built and the break fires right after the last one.
            for (int i = 0; i <= DAY; i++) {
                VehicleTaskVo vehicleTaskVo = buildVehicleTaskVo(outwardPlan, date);
                allVehicleTaskVoList.add(vehicleTaskVo);
                date = DateUtils.addDays(date, eachNum);
                // Checked after the step, so the first date past the window stays in date and
                // becomes the generate time below.
                if (sevenDate.before(date)) {
                    break;
                }
            }
            //更新触发时间，生成计划时间
            Date triggerTime = DateUtils.addDays(date, -DAY);
            // Trigger sits one week before generate, so a later run on the trigger day builds the
            // task exactly seven days ahead, continuing where the first run's window ended.
            Date generateTime = date;
            outwardPlanService.updateOutwardPlanTime(outwardPlan.getId(), triggerTime, generateTime);
            return  allVehicleTaskVoList;
        }
        // Later runs act only on the exact trigger day; DateUtils.isSameDay throws
        // IllegalArgumentException when the stored trigger time is null. On other days the list
        // comes back empty and nothing is updated.
        if (DateUtils.isSameDay(date, outwardPlan.getTriggerTime())) {
            // The task date is the stored generate time, not today.
            VehicleTaskVo vehicleTaskVo = buildVehicleTaskVo(outwardPlan, outwardPlan.getGenerateTime());
            allVehicleTaskVoList.add(vehicleTaskVo);
            //更新触发时间，生成计划时间
            Date triggerTime = DateUtils.addDays(outwardPlan.getTriggerTime(), eachNum);
            Date generateTime = DateUtils.addDays(outwardPlan.getGenerateTime(), eachNum);
            outwardPlanService.updateOutwardPlanTime(outwardPlan.getId(), triggerTime, generateTime);
        }

        return allVehicleTaskVoList;
    }

    /**
     * Weekly plans on chosen weekdays, every eachNum weeks. With eachNum of 1 or less every week
     * counts: the first run builds each chosen weekday from today through today + 7, and each
     * later run adds today + 7 if its weekday is chosen. With eachNum above 1, inspectTime gates
     * later runs: before it is reached they build nothing, and the Sunday update pushes it forward
     * once the next week has been covered, so only every eachNum-th week gets tasks.
     */
    public List<VehicleTaskVo> processWeekFrequency(OutwardPlan outwardPlan) {
        List<VehicleTaskVo> allVehicleTaskVoList = new ArrayList<>();
        Date date = getTodayStart();
        OutwardPlanFrequency planFrequency = outwardPlan.getPlanFrequency();
        Integer eachNum = planFrequency.getEachNum();
        String weekReapeat = planFrequency.getWeekRepeat();
        // No chosen weekdays means no tasks, and because this returns before the first-run
        // branches the first-run flag is left unchanged.
        if (StringUtils.isEmpty(weekReapeat)) {
            return new ArrayList<>();
        }
        // Entries are weekday numbers as getDayOfWeek returns them, 1 = Monday to 7 = Sunday. A blank
        // or non-numeric entry throws NumberFormatException.
        List<Integer> weekInt = Arrays.asList(weekReapeat.split(",")).stream()
                .map(s -> Integer.parseInt(s.trim()))
                .collect(Collectors.toList());
        // Values of 1, 0 or below all take the every-week branch.
        if (eachNum > 1) {
            if (outwardPlan.getFirst()) {
                List<Integer> already = Lists.newArrayList();
                // Walks seven dates, today through today + 6, recording each chosen weekday in
                // already in the order found.
                for (int i = 1; i <= DAY; i++) {
                    int week = getDayOfWeek(date);
                    // A weekday lower than the first one matched means the walk has passed Sunday
                    // into next week. Example: today Wednesday, repeat "3,5", eachNum 2: tasks for
                    // Wednesday and Friday, then on Monday 1 < 3, so inspectTime = this Monday + 2
                    // weeks − 7 days = next Monday and no next-week date is built. When the first
                    // match is Monday nothing is lower, so the walk runs all seven dates and
                    // inspectTime is not written.
                    if (!CollectionUtils.isEmpty(already) && week < already.get(0)) {
                        Date weekFirst = getWeekFirst();
                        Date inspectTime = DateUtils.addDays(DateUtils.addWeeks(weekFirst, eachNum), -DAY);
                        //更新检测时间
                        outwardPlanService.updateInspectTime(outwardPlan.getId(), inspectTime);
                        break;
                    }
                    if (weekInt.contains(week)) {
                        already.add(week);
                        VehicleTaskVo vehicleTaskVo = buildVehicleTaskVo(outwardPlan, date);
                        allVehicleTaskVoList.add(vehicleTaskVo);
                    }
                    date = DateUtils.addDays(date, 1);
                }
                // Marks the plan as past its first run whether or not any task was built.
                outwardPlanService.updateOutwardPlanFirst(outwardPlan.getId());
                return allVehicleTaskVoList;
            }
            // A null inspectTime or a today on or after it lets generation proceed. Continuing the
            // example, runs in next week build the dates of the week after it, and that Sunday
            // sets the gate to next Monday + 2 weeks, so tasks land every second week.
            if (outwardPlan.getInspectTime() == null || !getTodayStart().before(outwardPlan.getInspectTime())) {
                //检测时间往后推到倍数周
                if (getDayOfWeek(getTodayStart()) == 7) {
                    // On a Sunday, once the look-ahead has covered the whole next week, inspectTime
                    // moves to this week's Monday plus eachNum weeks; eachNum = 3 puts it three
                    // weeks out. The check above has already passed, so today still generates.
                    Date weekFirst = getWeekFirst();
                    Date inspectTime = DateUtils.addWeeks(weekFirst, eachNum);
                    outwardPlanService.updateInspectTime(outwardPlan.getId(), inspectTime);
                }
                //生成后7天的任务
                Date sevenDate = DateUtils.addDays(getTodayStart(), DAY);
                // Only the single date seven days ahead is considered, so each run adds at most
                // one task.
                int week = getDayOfWeek(sevenDate);
                if (weekInt.contains(week)) {
                    VehicleTaskVo vehicleTaskVo = buildVehicleTaskVo(outwardPlan, sevenDate);
                    allVehicleTaskVoList.add(vehicleTaskVo);
                }
            }
        } else {
            if (outwardPlan.getFirst()) {
                // Eight dates, today through today + 7, so a chosen weekday equal to today's is
                // built for both today and a week later; the next day's run continues at today +
                // 8.
                for (int i = 0; i <= DAY; i++) {
                    int week = getDayOfWeek(date);
                    if (weekInt.contains(week)) {
                        VehicleTaskVo vehicleTaskVo = buildVehicleTaskVo(outwardPlan, date);
                        allVehicleTaskVoList.add(vehicleTaskVo);
                    }
                    date = DateUtils.addDays(date, 1);
                }
                outwardPlanService.updateOutwardPlanFirst(outwardPlan.getId());
            } else {
                // The same one-date look-ahead as the gated branch, without a gate.
                Date sevenDate = DateUtils.addDays(getTodayStart(), DAY);
                int week = getDayOfWeek(sevenDate);
                if (weekInt.contains(week)) {
                    VehicleTaskVo vehicleTaskVo = buildVehicleTaskVo(outwardPlan, sevenDate);
                    allVehicleTaskVoList.add(vehicleTaskVo);
                }
            }
        }
        return allVehicleTaskVoList;
    }

    /**
     * Monthly plans on chosen days of the month, every eachNum months, built the same way as the
     * weekly schedule: with eachNum of 1 or less the first run covers today through today + 7 and
     * later runs add today + 7 when its day is chosen; above 1, inspectTime gates later runs and
     * moves forward when the look-ahead reaches the last day of a month.
     */
    public List<VehicleTaskVo> processMonthFrequency(OutwardPlan outwardPlan) {
        List<VehicleTaskVo> allVehicleTaskVoList = new ArrayList<>();
        Date date = getTodayStart();
        OutwardPlanFrequency planFrequency = outwardPlan.getPlanFrequency();
        Integer eachNum = planFrequency.getEachNum();
        String monthRepeat = planFrequency.getMonthRepeat();
        // As in the weekly case, returning here leaves the first-run flag unchanged.
        if (StringUtils.isEmpty(monthRepeat)) {
            return new ArrayList<>();
        }
        // Entries are days of the month as getDayOfMonth returns them. A value such as 31 never matches
        // in shorter months.
        List<Integer> monthInt = Arrays.asList(monthRepeat.split(",")).stream()
                .map(s -> Integer.parseInt(s.trim()))
                .collect(Collectors.toList());
        if (eachNum > 1) {
            if (outwardPlan.getFirst()) {
                List<Integer> already = Lists.newArrayList();
                // Eight dates, today through today + 7; a day of the month lower than the first
                // one matched means the walk has crossed into next month.
                for (int i = 0; i <= DAY; i++) {
                    int dayOfMonth = getDayOfMonth(date);
                    if (!CollectionUtils.isEmpty(already) && dayOfMonth < already.get(0)) {
                        Date monthFirst = getMonthFirst();
                        // Example: today 25 April, repeat "26,28", eachNum 2: tasks for 26 and 28
                        // April, then 1 May gives 1 < 26, so inspectTime = 1 April + 2 months − 7
                        // days = 25 May and the walk stops.
                        Date inspectTime = DateUtils.addDays(DateUtils.addMonths(monthFirst, eachNum), -DAY);
                        //更新检测时间
                        outwardPlanService.updateInspectTime(outwardPlan.getId(), inspectTime);
                        break;
                    }
                    if (monthInt.contains(dayOfMonth)) {
                        already.add(dayOfMonth);
                        VehicleTaskVo vehicleTaskVo = buildVehicleTaskVo(outwardPlan, date);
                        allVehicleTaskVoList.add(vehicleTaskVo);
                    }
                    date = DateUtils.addDays(date, 1);
                }
                // A first run whose look-ahead ends on the last day of this month moves the gate as
                // the later run on that day would.
                if (DateUtils.isSameDay(DateUtils.addDays(getTodayStart(), DAY + 1), DateUtils.addMonths(getMonthFirst(), 1))) {
                    outwardPlanService.updateInspectTime(outwardPlan.getId(), DateUtils.addDays(DateUtils.addMonths(getMonthFirst(), eachNum), -DAY));
                }
                outwardPlanService.updateOutwardPlanFirst(outwardPlan.getId());
                return allVehicleTaskVoList;
            }
            // Continuing the example, runs from 25 May build dates from 1 June on; the run on 23
            // June looks ahead to 30 June and sets the gate to 1 June + 2 months − 7 days = 25
            // July, so July gets no tasks and August does.
            if (outwardPlan.getInspectTime() == null || !getTodayStart().before(outwardPlan.getInspectTime())) {
                Date sevenDate = DateUtils.addDays(getTodayStart(), DAY);
                Date nextMonth = DateUtils.addMonths(getMonthFirst(), 1);
                // On the run whose look-ahead reaches the last day of this month, inspectTime moves
                // to seven days before the first of the month eachNum months after this one.
                if (DateUtils.isSameDay(DateUtils.addDays(sevenDate, 1), nextMonth)) {
                    Date monthFirst = getMonthFirst();
                    Date inspectTime = DateUtils.addDays(DateUtils.addMonths(monthFirst, eachNum), -DAY);
                    //更新检测时间
                    outwardPlanService.updateInspectTime(outwardPlan.getId(), inspectTime);
                }
                int dayOfMonth = getDayOfMonth(sevenDate);
                if (monthInt.contains(dayOfMonth)) {
                    VehicleTaskVo vehicleTaskVo = buildVehicleTaskVo(outwardPlan, sevenDate);
                    allVehicleTaskVoList.add(vehicleTaskVo);
                }
            }
        } else {
            if (outwardPlan.getFirst()) {
                // Eight dates as in the weekly case; later runs continue from today + 8.
                for (int i = 0; i <= DAY; i++) {
                    int dayOfMonth = getDayOfMonth(date);
                    if (monthInt.contains(dayOfMonth)) {
                        VehicleTaskVo vehicleTaskVo = buildVehicleTaskVo(outwardPlan, date);
                        allVehicleTaskVoList.add(vehicleTaskVo);
                    }
                    date = DateUtils.addDays(date, 1);
                }
                outwardPlanService.updateOutwardPlanFirst(outwardPlan.getId());
            } else {
                Date sevenDate = DateUtils.addDays(getTodayStart(), DAY);
                int dayOfMonth = getDayOfMonth(sevenDate);
                if (monthInt.contains(dayOfMonth)) {
                    VehicleTaskVo vehicleTaskVo = buildVehicleTaskVo(outwardPlan, sevenDate);
                    allVehicleTaskVoList.add(vehicleTaskVo);
                }
            }
        }
        return allVehicleTaskVoList;
    }


    /**
     * Turns a plan and a date into one unsaved task: accounts and tenant come from the plan with
     * both timestamps set to now; the task is marked automatic, waiting for confirmation, waiting
     * for settlement and of distribution type; and the plan's leader becomes the only salesman,
     * flagged as head. The product lines are built from the plan's product mixes and then filled
     * from the catalog.
     */
    private VehicleTaskVo buildVehicleTaskVo(final OutwardPlan outwardPlan,final Date vehicleTaskDate) {
        VehicleTaskVo vehicleTaskVo = new VehicleTaskVo();
        Date now = new Date();
        vehicleTaskVo.setCreateAccount(outwardPlan.getCreateAccount());
        vehicleTaskVo.setCreateTime(now);
        vehicleTaskVo.setModifyAccount(outwardPlan.getModifyAccount());
        vehicleTaskVo.setModifyTime(now);
        vehicleTaskVo.setTenantCode(outwardPlan.getTenantCode());
        vehicleTaskVo.setVehicleTaskWay(VehicleTaskWayEnum.AUTO.getType());
        vehicleTaskVo.setVehicleTaskStatus(VehicleTaskStatusEnum.WAIT_CONFIRM.getType());
        vehicleTaskVo.setRouteCode(outwardPlan.getRoute().getCode());
        vehicleTaskVo.setVehicleCode(outwardPlan.getVehicleCode());
        vehicleTaskVo.setVehicleName(outwardPlan.getVehicleName());
        vehicleTaskVo.setCarNumber(outwardPlan.getVehicleNumber());
        vehicleTaskVo.setWarehouseCode(outwardPlan.getWarehouseCode());
        vehicleTaskVo.setWarehouseName(outwardPlan.getWarehouseName());
        vehicleTaskVo.setTaskTime(vehicleTaskDate);
        vehicleTaskVo.setSettlementStatus(SettlementStatusEnum.WAIT_SETTLEMENT.getType());
        vehicleTaskVo.setRemark(outwardPlan.getRemark());
        vehicleTaskVo.setVehicleTaskType(VehicleTaskTypeEnum.DISTRIBUTION.getType());
        vehicleTaskVo.setOutwardPlanCode(outwardPlan.getCode());
        VehicleSaleManVo vehicleSaleManVo = new VehicleSaleManVo();
        vehicleSaleManVo.setHead(true);
        vehicleSaleManVo.setUserAccount(outwardPlan.getLeaderAccount());
        vehicleSaleManVo.setUserName(outwardPlan.getLeaderName());
        vehicleSaleManVo.setTenantCode(outwardPlan.getTenantCode());
        List<VehicleSaleManVo> vehicleSaleManVoList = new ArrayList<>();
        vehicleSaleManVoList.add(vehicleSaleManVo);
        vehicleTaskVo.setSaleManVos(vehicleSaleManVoList);
        List<VehicleSalesProductVo> vehicleSalesProductVoList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(outwardPlan.getProductMix())) {
            for (VehicleRecommendProductMix productMix : outwardPlan.getProductMix()) {
                if (!CollectionUtils.isEmpty(productMix.getDetail())) {
                    for (VehicleRecommendProductMixDetail productMixDetail : productMix.getDetail()) {
                        // Rows from all mixes are merged by product code, specification code and
                        // unit code, with load numbers summed; two mixes loading 5 and 3 of the
                        // same product, specification and unit give one line of quantity 8.
                        VehicleSalesProductVo vehicleSalesProductVo = vehicleSalesProductVoList.stream()
                                .filter(product -> product.getProductCode().equals(productMixDetail.getProductCode())
                                        && product.getProductSpecificationCode()
                                        .equals(productMixDetail.getProductSpecificationCode()) && product.getUnitCode()
                                        .equals(productMixDetail.getUnitCode()))
                                .findFirst().orElse(null);
                        if (null == vehicleSalesProductVo) {
                            VehicleSalesProductVo vehicleSalesProductVo1 = new VehicleSalesProductVo();
                            vehicleSalesProductVo1.setProductCode(productMixDetail.getProductCode());
                            vehicleSalesProductVo1.setProductSpecificationCode(productMixDetail.getProductSpecificationCode());
                            vehicleSalesProductVo1.setUnitCode(productMixDetail.getUnitCode());
                            vehicleSalesProductVo1.setQuantity(new BigDecimal(productMixDetail.getLoadNum()));
                            vehicleSalesProductVoList.add(vehicleSalesProductVo1);
                        } else {
                            vehicleSalesProductVo.setQuantity(vehicleSalesProductVo.getQuantity()
                                    .add(new BigDecimal(productMixDetail.getLoadNum())));
                        }
                    }
                }
            }
        }
        if (!CollectionUtils.isEmpty(vehicleSalesProductVoList)) {
            List<String> productCodes = vehicleSalesProductVoList.stream().map(VehicleSalesProductVo::getProductCode)
                    .collect(Collectors.toList());
            // The lookup uses the tenant from TenantUtils.getTenantCode() rather than the plan's
            // tenant code, and each call to this method makes its own lookup. The code list may
            // hold one product several times, once per specification or unit line.
            List<ProductFlatVo> productSet = productFlatService.findByProductCodeList(productCodes,
                    TenantUtils.getTenantCode());
            Map<String, ProductFlatVo> productMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(productSet)) {
                // Collectors.toMap throws IllegalStateException if the lookup returns two entries
                // with the same product code.
                productMap = productSet.stream()
                        .collect(Collectors.toMap(ProductFlatVo::getProductCode, Function.identity()));
            }
            for (VehicleSalesProductVo vehicleSalesProductVo : vehicleSalesProductVoList) {
                // Lines whose product is not in the catalog keep only codes and quantity plus the
                // vehicle code set below; remainingQuantity starts equal to quantity only for
                // found products.
                if (productMap.containsKey(vehicleSalesProductVo.getProductCode())) {
                    ProductFlatVo productFlatVo = productMap.get(vehicleSalesProductVo.getProductCode());
                    vehicleSalesProductVo.setProductName(productFlatVo.getProductName());
                    vehicleSalesProductVo.setRemainingQuantity(vehicleSalesProductVo.getQuantity());
                    vehicleSalesProductVo.setCategoryCode(productFlatVo.getCategoryCode());
                    vehicleSalesProductVo.setCategoryName(productFlatVo.getCategoryName());
                    vehicleSalesProductVo.setBrandCode(productFlatVo.getBrandCode());
                    vehicleSalesProductVo.setBrandName(productFlatVo.getBrandName());
                    Map<String, ProductSpecificationFlatVo> specificationMap = productFlatVo.getProductSpecificationMap();
                    // Specification name, image and barcode are filled only when the product's
                    // specification map holds the line's specification; the barcode is taken from
                    // the first bar code entry whose unit matches the line's unit.
                    if (!CollectionUtils.isEmpty(specificationMap) && specificationMap
                            .containsKey(vehicleSalesProductVo.getProductSpecificationCode())) {
                        ProductSpecificationFlatVo productSpecificationFlatVo = specificationMap.get(vehicleSalesProductVo.getProductSpecificationCode());
                        vehicleSalesProductVo.setProductSpecificationName(productSpecificationFlatVo.getProductSpecificationName());
                        vehicleSalesProductVo.setRelativePath(productSpecificationFlatVo.getMainImagePath());
                        vehicleSalesProductVo.setFileName(productSpecificationFlatVo.getMainImageName());
                        if (!CollectionUtils.isEmpty(productSpecificationFlatVo.getProductBarCodeInfos())) {
                            productSpecificationFlatVo.getProductBarCodeInfos().stream()
                                    .filter(item -> StringUtils.equals(item.getUnitCode(), vehicleSalesProductVo.getUnitCode()))
                                    .findFirst().ifPresent(item -> vehicleSalesProductVo.setBarCode(item.getBarCode()));
                        }
                    }
                    Map<String, ProductUnitAndPriceFlatVo> unitAndPriceMap = productFlatVo.getProductUnitAndPriceMap();
                    // Unit name, reference purchase price and selling price come from the entry
                    // for the line's unit, when present.
                    if (!CollectionUtils.isEmpty(unitAndPriceMap) && unitAndPriceMap
                            .containsKey(vehicleSalesProductVo.getUnitCode())) {
                        ProductUnitAndPriceFlatVo unitAndPriceFlatVo = unitAndPriceMap.get(vehicleSalesProductVo.getUnitCode());
                        vehicleSalesProductVo.setUnitName(unitAndPriceFlatVo.getUnitName());
                        vehicleSalesProductVo.setPurchasePrice(unitAndPriceFlatVo.getReferencePurchasePrice());
                        vehicleSalesProductVo.setSellingPrice(unitAndPriceFlatVo.getSellingPrice());
                    }
                }
                vehicleSalesProductVo.setVehicleCode(outwardPlan.getVehicleCode());
            }
            // When the plan has no mix detail rows, setVehicleSalesProductVos is not called at
            // all.
            vehicleTaskVo.setVehicleSalesProductVos(vehicleSalesProductVoList);
        }
        return vehicleTaskVo;
    }

    /**
     * Midnight at the start of today in the JVM default time zone; every window and gate
     * comparison above starts from this value.
     */
    private Date getTodayStart() {
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTime();
    }

    /**
     * Maps Calendar's Sunday-first numbering (SUNDAY = 1 to SATURDAY = 7) to Monday = 1 through
     * Sunday = 7, the numbering the weekly repeat list uses: MONDAY (2) gives 1, SATURDAY (7)
     * gives 6, SUNDAY gives 7.
     */
    private int getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        if (dayOfWeek == Calendar.SUNDAY) {
            return 7;
        } else {
            return dayOfWeek - 1;
        }
    }

    private int getDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Midnight on the first day of the current month; addMonths on it gives the first of a later
     * month, so eachNum 2 in April yields 1 June.
     */
    private Date getMonthFirst() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Midnight on the Monday of the current week, the base from which weekly inspect times are
     * counted.
     */
    private Date getWeekFirst() {
        Calendar calendar = Calendar.getInstance();
        // Weeks run Monday to Sunday whatever the default locale, so a Sunday resolves to the
        // Monday six days before.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }


}
