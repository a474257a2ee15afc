package com.torvevio.empower.business.visit.service;

import com.torvevio.empower.business.visit.dto.VisitPlanDto;
import com.torvevio.empower.business.visit.vo.VisitPlanPageVo;
import com.torvevio.empower.business.visit.vo.VisitPlanVo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 拜访计划设置(VisitPlanVo)实体业务逻辑接口
 *
 */
public interface VisitPlanVoService {

	/**
	 * Creates a visit plan from the VO form. Related records such as customer mappings are handled
	 * at this layer, not on the entity.
	 */
	VisitPlanVo create(VisitPlanVo visitPlanVo);

	/**
	 * 更新对象
	 * 
	 * @param visitPlanVo
	 * @return
	 */
	VisitPlanVo update(VisitPlanVo visitPlanVo);

	/**
	 * 根据标识找到对应对象（包含级联对象详情信息）
	 * 
	 * @param id
	 * @return
	 */
	VisitPlanVo findDetailsById(String id);

	/**
	 * 拜访计划查询
	 * 
	 * @param pageable
	 * @param dto
	 * @return
	 */
	Page<VisitPlanPageVo> findByConditions(Pageable pageable, VisitPlanDto dto);

}
