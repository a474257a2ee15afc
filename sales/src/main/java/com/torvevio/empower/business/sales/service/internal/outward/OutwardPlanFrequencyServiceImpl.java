/*
 * Validates, describes and persists OutwardPlanFrequency records through
 * OutwardPlanFrequencyRepository. Create and update each pass the input through field validation,
 * then checkFrequency, which ties the repeat fields to the DAY, WEEK or MONTH unit, then
 * analysisFrequencyDescr, which overwrites descr with generated text, and only then call
 * saveAndFlush. Create saves the submitted object itself, while update loads the stored row by id
 * and copies the edited fields onto it. Lookups return null for a blank id instead of querying.
 * Delete removes the row physically and does nothing when the id matches no row.
 */
package com.torvevio.empower.business.sales.service.internal.outward;

import com.torvevio.empower.business.sales.entity.outward.OutwardPlanFrequency;
import com.torvevio.empower.business.sales.enums.OutwardPlanFrequencyEnum;
import com.torvevio.empower.business.sales.repository.outward.OutwardPlanFrequencyRepository;
import com.torvevio.empower.business.sales.service.outward.OutwardPlanFrequencyService;

import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 出库计划执行周期频率Service接口相关实现。
 */
@Service("OutwardPlanFrequencyServiceImpl")
public class OutwardPlanFrequencyServiceImpl implements OutwardPlanFrequencyService {

    @Autowired
    private OutwardPlanFrequencyRepository outwardPlanFrequencyRepository;

    @Override
    @Transactional
    public OutwardPlanFrequency create(OutwardPlanFrequency outwardPlanFrequency) {
        // Only delegates, so all creation rules live in createForm.
        return this.createForm(outwardPlanFrequency);
    }

    @Override
    @Transactional
    public OutwardPlanFrequency createForm(OutwardPlanFrequency outwardPlanFrequency) {
        // Validation must run before the description step, because analysisFrequencyDescr compares
        // eachNum to 1 and a null eachNum would throw on unboxing.
        createValidation(outwardPlanFrequency);
        checkFrequency(outwardPlanFrequency);
        analysisFrequencyDescr(outwardPlanFrequency);
        // 调用新增方法，即可完成数据的保存
        this.outwardPlanFrequencyRepository.saveAndFlush(outwardPlanFrequency);
        // Returns the argument itself rather than the value returned by saveAndFlush.
        return outwardPlanFrequency;
    }

    private void createValidation(OutwardPlanFrequency outwardPlanFrequency) {
        Validate.notNull(outwardPlanFrequency, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(outwardPlanFrequency.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // Resets an empty or whitespace id to null, so the entity is saved without a key value.
        outwardPlanFrequency.setId(null);
        Validate.notNull(outwardPlanFrequency.getEachNum(), "添加信息时，每值不能为空！");
        Validate.notBlank(outwardPlanFrequency.getUnitCode(), "添加信息时，频率周期单位不能为空！");
        Validate.notNull(outwardPlanFrequency.getSkipHolidays(), "添加信息时，是否跳过节假日不能为空！");
        // Limits use strict less-than, so unitCode and hms accept at most 15 characters,
        // weekRepeat 254 and monthRepeat 511; the update checks use the same limits.
        Validate.isTrue(outwardPlanFrequency.getUnitCode() == null || outwardPlanFrequency.getUnitCode().length() < 16, "频率周期单位,在进行添加时填入值超过了限定长度(16)，请检查!");
        Validate.isTrue(outwardPlanFrequency.getHms() == null || outwardPlanFrequency.getHms().length() < 16, "时分秒,在进行添加时填入值超过了限定长度(16)，请检查!");
        Validate.isTrue(outwardPlanFrequency.getWeekRepeat() == null || outwardPlanFrequency.getWeekRepeat().length() < 255, "频率周期单位为周时，重复值，逗号拼接,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(outwardPlanFrequency.getMonthRepeat() == null || outwardPlanFrequency.getMonthRepeat().length() < 512, "频率周期单位为月时，重复值，逗号拼接,在进行添加时填入值超过了限定长度(512)，请检查!");
        // Creation and update both enforce eachNum in 1..99.
        Validate.isTrue(outwardPlanFrequency.getEachNum() > 0 && outwardPlanFrequency.getEachNum() < 100, "生成频率的可填写范围为：1-99");

    }


    @Override
    @Transactional
    public OutwardPlanFrequency update(OutwardPlanFrequency outwardPlanFrequency) {
        return this.updateForm(outwardPlanFrequency);
    }

    @Override
    @Transactional
    public OutwardPlanFrequency updateForm(OutwardPlanFrequency outwardPlanFrequency) {
        // 数据合法性校验
        this.updateValidation(outwardPlanFrequency);
        // 校验周期频率并生成描述信息
        checkFrequency(outwardPlanFrequency);
        analysisFrequencyDescr(outwardPlanFrequency);
        // 提取当期主键信息，检查当前数据库中是否有匹配数据
        String currentId = outwardPlanFrequency.getId();
        // updateValidation has already rejected a blank id, so this lookup always gets a real key;
        // a missing row makes the notNull check below throw, and nothing is saved.
        Optional<OutwardPlanFrequency> op_currentOutwardPlanFrequency = this.outwardPlanFrequencyRepository.findById(currentId);

        OutwardPlanFrequency currentOutwardPlanFrequency = op_currentOutwardPlanFrequency.orElse(null);
        Validate.notNull(currentOutwardPlanFrequency, "未发现指定的原始模型对象信");
        // 将本方法中提交过来的数据，赋值给原始对象

        currentOutwardPlanFrequency.setEachNum(outwardPlanFrequency.getEachNum());
        currentOutwardPlanFrequency.setUnitCode(outwardPlanFrequency.getUnitCode());
        currentOutwardPlanFrequency.setHms(outwardPlanFrequency.getHms());
        currentOutwardPlanFrequency.setWeekRepeat(outwardPlanFrequency.getWeekRepeat());
        currentOutwardPlanFrequency.setMonthRepeat(outwardPlanFrequency.getMonthRepeat());
        currentOutwardPlanFrequency.setSkipHolidays(outwardPlanFrequency.getSkipHolidays());
        currentOutwardPlanFrequency.setDescr(outwardPlanFrequency.getDescr());

        this.outwardPlanFrequencyRepository.saveAndFlush(currentOutwardPlanFrequency);
        // Returns the loaded entity, not the argument.
        return currentOutwardPlanFrequency;
    }

    private void updateValidation(OutwardPlanFrequency outwardPlanFrequency) {
        Validate.notNull(outwardPlanFrequency, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(!StringUtils.isBlank(outwardPlanFrequency.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notNull(outwardPlanFrequency.getEachNum(), "修改信息时，每值不能为空！");
        Validate.notBlank(outwardPlanFrequency.getUnitCode(), "修改信息时，频率周期单位不能为空！");
        Validate.notNull(outwardPlanFrequency.getSkipHolidays(), "修改信息时，是否跳过节假日不能为空！");
        // descr is generated here and again in updateForm; both runs read the same unchanged
        // fields, so they produce the same text.
        analysisFrequencyDescr(outwardPlanFrequency);
        Validate.isTrue(outwardPlanFrequency.getUnitCode() == null || outwardPlanFrequency.getUnitCode().length() < 16, "频率周期单位,在进行修改时填入值超过了限定长度(16)，请检查!");
        Validate.isTrue(outwardPlanFrequency.getHms() == null || outwardPlanFrequency.getHms().length() < 16, "时分秒,在进行修改时填入值超过了限定长度(16)，请检查!");
        Validate.isTrue(outwardPlanFrequency.getWeekRepeat() == null || outwardPlanFrequency.getWeekRepeat().length() < 255, "频率周期单位为周时，重复值，逗号拼接,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(outwardPlanFrequency.getMonthRepeat() == null || outwardPlanFrequency.getMonthRepeat().length() < 512, "频率周期单位为月时，重复值，逗号拼接,在进行修改时填入值超过了限定长度(512)，请检查!");
        Validate.isTrue(outwardPlanFrequency.getEachNum() > 0 && outwardPlanFrequency.getEachNum() < 100, "生成频率的可填写范围为：1-99");
    }

    @Override
    public OutwardPlanFrequency findDetailsById(String id) {
        // A blank id returns null without touching the repository; findById below follows the same
        // rule.
        if (StringUtils.isBlank(id)) {
            return null;
        } else {
            return this.outwardPlanFrequencyRepository.findDetailsById(id);
        }
    }

    @Override
    public OutwardPlanFrequency findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        } else {
            return this.outwardPlanFrequencyRepository.findById(id).orElse(null);
        }
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        // A blank id throws, but an id with no matching row is ignored, so deleting the same id
        // twice is not an error.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        OutwardPlanFrequency current = this.findById(id);

        if (current != null) {
            // 物理删除
            this.outwardPlanFrequencyRepository.delete(current);
        }
    }

    /**
     * 功能描述: 校验周期频率信息
     *
     * @param planFrequency
     */
    private void checkFrequency(OutwardPlanFrequency planFrequency) {
        // Repeats the core null and blank checks, so the method holds on its own before the
        // unit-specific rules below read these fields.
        Validate.notNull(planFrequency, "任务周期频率不能为空");
        Validate.notNull(planFrequency.getEachNum(), "每值信息不能为空");
        Validate.notBlank(planFrequency.getUnitCode(), "频率周期单位不能为空");
        Validate.notNull(planFrequency.getSkipHolidays(), "是否跳过节假日不能为空");
        // unitCode单位为day时，weekRepeat和monthRepeat必须都为空
        if (StringUtils.equals(planFrequency.getUnitCode(), OutwardPlanFrequencyEnum.DAY.name())) {
            Validate.isTrue(StringUtils.isBlank(planFrequency.getWeekRepeat()) && StringUtils.isBlank(planFrequency.getMonthRepeat()), "当频率周期单位为【%s】时，重复值必须为空", OutwardPlanFrequencyEnum.DAY.name());
        }
        // unitCode单位为week时，weekRepeat必须有值，且monthRepeat必须为空
        if (StringUtils.equals(planFrequency.getUnitCode(), OutwardPlanFrequencyEnum.WEEK.name())) {
            Validate.notBlank(planFrequency.getWeekRepeat(), "当频率周期单位为【%s】时，重复值不能为空", OutwardPlanFrequencyEnum.WEEK.name());
            Validate.isTrue(StringUtils.isBlank(planFrequency.getMonthRepeat()), "当频率周期单位为【%s】时，月重复值不能有值", OutwardPlanFrequencyEnum.WEEK.name());
        }
        // unitCode单位为month时，monthRepeat必须有值，且weekRepeat必须为空
        if (StringUtils.equals(planFrequency.getUnitCode(), OutwardPlanFrequencyEnum.MONTH.name())) {
            Validate.notBlank(planFrequency.getMonthRepeat(), "当频率周期单位为【%s】时，重复值不能为空", OutwardPlanFrequencyEnum.MONTH.name());
            Validate.isTrue(StringUtils.isBlank(planFrequency.getWeekRepeat()), "当频率周期单位为【%s】时，周重复值不能有值", OutwardPlanFrequencyEnum.MONTH.name());
        }
    }

    /**
     * 功能描述: 解析周期频率描述信息
     *
     * @param planFrequency
     */
    private void analysisFrequencyDescr(OutwardPlanFrequency planFrequency) {
        // An eachNum of 1 drops the number: DAY with eachNum 1 gives 每日 配送, and WEEK with eachNum
        // 2 and weekRepeat 1,3 gives 每2周1,3 配送. Other unit codes leave descr as submitted.
        if (StringUtils.equals(planFrequency.getUnitCode(), OutwardPlanFrequencyEnum.DAY.name())) {
            planFrequency.setDescr(String.format("每%s日 配送", planFrequency.getEachNum() == 1 ? "" : planFrequency.getEachNum()));
        } else if (StringUtils.equals(planFrequency.getUnitCode(), OutwardPlanFrequencyEnum.WEEK.name())) {
            planFrequency.setDescr(String.format("每%s周%s 配送", planFrequency.getEachNum() == 1 ? "" : planFrequency.getEachNum(), planFrequency.getWeekRepeat()));
        } else if (StringUtils.equals(planFrequency.getUnitCode(), OutwardPlanFrequencyEnum.MONTH.name())) {
            planFrequency.setDescr(String.format("每%s月%s 配送", planFrequency.getEachNum() == 1 ? "" : planFrequency.getEachNum(), planFrequency.getMonthRepeat()));
        }
    }
}
