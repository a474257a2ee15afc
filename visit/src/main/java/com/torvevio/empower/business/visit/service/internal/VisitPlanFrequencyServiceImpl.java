/*
 * Validates and stores visit plan frequency records through the frequency repository. These
 * records hold a count, a period unit code, a holiday-skipping flag and optional comma-joined week
 * and month repeat values. As with the mapping service, create and update delegate to form methods
 * that run a private validator first. Update reloads the stored record by id and copies editable
 * fields onto it before flushing. Reads return null for a blank id and deletes ignore a missing
 * row.
 */
package com.torvevio.empower.business.visit.service.internal;

import com.torvevio.empower.business.visit.entity.VisitPlanFrequency;
import com.torvevio.empower.business.visit.repository.VisitPlanFrequencyRepository;
import com.torvevio.empower.business.visit.service.VisitPlanFrequencyService;

import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 拜访计划频率Service实现
 */
@Service("VisitPlanFrequencyServiceImpl")
public class VisitPlanFrequencyServiceImpl implements VisitPlanFrequencyService {

	@Autowired
	private VisitPlanFrequencyRepository visitPlanFrequencyRepository;

	@Override
	@Transactional
	public VisitPlanFrequency create(VisitPlanFrequency visitPlanFrequency) {

		return this.createForm(visitPlanFrequency);
	}

	@Override
	@Transactional
	public VisitPlanFrequency createForm(VisitPlanFrequency visitPlanFrequency) {
		this.createValidation(visitPlanFrequency);
		// The repository's return value is ignored, and the caller's instance is returned.
		visitPlanFrequencyRepository.save(visitPlanFrequency);
		return visitPlanFrequency;
	}

	/**
	 * All length limits are strict less-than. Unit code allows at most 15 characters, week repeat
	 * 254 and month repeat 511; a 16-character unit code is rejected.
	 */
	private void createValidation(VisitPlanFrequency visitPlanFrequency) {
		Validate.notNull(visitPlanFrequency, "进行当前操作时，信息对象必须传入!!");
		Validate.isTrue(StringUtils.isBlank(visitPlanFrequency.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		// Turns a blank-but-nonempty id into null so it is not stored.
		visitPlanFrequency.setId(null);

		// Count, unit code and holiday flag are mandatory, while the week and month repeat strings
		// may be null.
		Validate.notNull(visitPlanFrequency.getEachNum(), "添加信息时，每值不能为空！");

		Validate.notBlank(visitPlanFrequency.getUnitCode(), "添加信息时，频率周期单位不能为空！");

		Validate.notNull(visitPlanFrequency.getSkipHolidays(), "添加信息时，是否跳过节假日不能为空！");

		Validate.isTrue((visitPlanFrequency.getUnitCode() == null || visitPlanFrequency.getUnitCode().length() 
				< 16), "频率周期单位,在进行添加时填入值超过了限定长度(16)，请检查!");

		Validate.isTrue((visitPlanFrequency.getWeekRepeat() == null || visitPlanFrequency.getWeekRepeat().length() 
				< 255), "频率周期单位为周时，重复值，逗号拼接,在进行添加时填入值超过了限定长度(255)，请检查!");

		Validate.isTrue((visitPlanFrequency.getMonthRepeat() == null || visitPlanFrequency.getMonthRepeat().length() 
				< 512), "频率周期单位为月时，重复值，逗号拼接,在进行添加时填入值超过了限定长度(512)，请检查!");
	}

	@Override
	@Transactional
	public VisitPlanFrequency update(VisitPlanFrequency visitPlanFrequency) {

		return this.updateForm(visitPlanFrequency);
	}

	@Override
	@Transactional
	public VisitPlanFrequency updateForm(VisitPlanFrequency visitPlanFrequency) {
		// A null argument throws NullPointerException from getId in the validator.
		this.updateValidation(visitPlanFrequency);
		String currentId = visitPlanFrequency.getId();
		Optional<VisitPlanFrequency> op_currentVisitPlanFrequency = visitPlanFrequencyRepository.findById(currentId);
		VisitPlanFrequency currentVisitPlanFrequency = op_currentVisitPlanFrequency.orElse(null);
		// Throws NullPointerException when the id has no stored record, so update cannot create
		// one.
		currentVisitPlanFrequency = Validate.notNull(currentVisitPlanFrequency, "未发现指定的原始模型对象信");
		currentVisitPlanFrequency.setEachNum(visitPlanFrequency.getEachNum());
		currentVisitPlanFrequency.setUnitCode(visitPlanFrequency.getUnitCode());
		// Repeat values are copied even when null, which clears the stored value. Switching unit
		// code therefore can drop the other repeat string.
		currentVisitPlanFrequency.setWeekRepeat(visitPlanFrequency.getWeekRepeat());
		currentVisitPlanFrequency.setMonthRepeat(visitPlanFrequency.getMonthRepeat());
		currentVisitPlanFrequency.setSkipHolidays(visitPlanFrequency.getSkipHolidays());
		// The description is copied without any length check in either validator.
		currentVisitPlanFrequency.setDescr(visitPlanFrequency.getDescr());

		// Flushing writes immediately, so database errors appear within this call.
		visitPlanFrequencyRepository.saveAndFlush(currentVisitPlanFrequency);
		return currentVisitPlanFrequency;
	}

	private void updateValidation(VisitPlanFrequency visitPlanFrequency) {
		Validate.isTrue(!StringUtils.isBlank(visitPlanFrequency.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");

		Validate.notNull(visitPlanFrequency.getEachNum(), "修改信息时，每值不能为空！");

		Validate.notBlank(visitPlanFrequency.getUnitCode(), "修改信息时，频率周期单位不能为空！");

		Validate.notNull(visitPlanFrequency.getSkipHolidays(), "修改信息时，是否跳过节假日不能为空！");

		Validate.isTrue((visitPlanFrequency.getUnitCode() == null || visitPlanFrequency.getUnitCode().length() 
				< 16), "频率周期单位,在进行修改时填入值超过了限定长度(16)，请检查!");

		Validate.isTrue((visitPlanFrequency.getWeekRepeat() == null || visitPlanFrequency.getWeekRepeat().length() 
				< 255), "频率周期单位为周时，重复值，逗号拼接,在进行修改时填入值超过了限定长度(255)，请检查!");

		Validate.isTrue((visitPlanFrequency.getMonthRepeat() == null || visitPlanFrequency.getMonthRepeat().length() 
				< 512), "频率周期单位为月时，重复值，逗号拼接,在进行修改时填入值超过了限定长度(512)，请检查!");
	}

	@Override
	public VisitPlanFrequency findDetailsById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return visitPlanFrequencyRepository.findDetailsById(id);
	}

	@Override
	public VisitPlanFrequency findById(String id) {
		// A blank id returns null without querying.
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return visitPlanFrequencyRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		// A missing record makes deletion a no-op, while a blank id has already thrown.
		VisitPlanFrequency current = this.findById(id);
		if (current != null) {
			visitPlanFrequencyRepository.delete(current);
		}
	}

}
