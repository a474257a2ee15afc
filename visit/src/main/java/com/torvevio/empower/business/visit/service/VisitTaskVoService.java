package com.torvevio.empower.business.visit.service;

import com.torvevio.empower.business.visit.dto.VisitTaskDto;
import com.torvevio.empower.business.visit.vo.VisitTaskDetailsVo;
import com.torvevio.empower.business.visit.vo.VisitTaskPageVo;
import com.torvevio.empower.business.visit.vo.VisitTaskPanelVo;
import com.torvevio.empower.business.visit.vo.VisitTaskVo;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 拜访任务VOService
 *
 */
public interface VisitTaskVoService {

	/**
	 * Creates a visit task from the VO. Unplanned ad-hoc visits go through
	 * createVisitTaskByCustomer instead.
	 */
	VisitTaskVo create(VisitTaskVo visitTaskVo);

	/**
	 * 更新对象
	 * 
	 * @param visitTaskVo
	 * @return
	 */
	VisitTaskVo update(VisitTaskVo visitTaskVo);

	/**
	 * 根据标识找到对应对象（包含级联对象详情信息）
	 * 
	 * @param id
	 * @return
	 */
	VisitTaskDetailsVo findDetailsById(String id);

	/**
	 * 根据编码查询详情
	 * 
	 * @param taskCode
	 * @return
	 */
	VisitTaskDetailsVo findByCode(String taskCode);

	/**
	 * 拜访任务查询
	 * 
	 * @param pageable
	 * @param dto
	 * @return
	 */
	Page<VisitTaskPageVo> findByConditions(Pageable pageable, VisitTaskDto dto);

	/**
	 * 拜访任务首页面板
	 * 
	 * @param pageable
	 * @param dto
	 * @return
	 */
	List<VisitTaskPanelVo> findByPanel(Pageable pageable, VisitTaskDto dto);

	/**
	 * 创建非计划内的临时拜访任务
	 * 
	 * @param visitTaskVo
	 * @return
	 */
	VisitTaskVo createVisitTaskByCustomer(VisitTaskVo visitTaskVo);

	/**
	 * 获取当前销售代表进度
	 * 
	 * @param dto
	 * @return
	 */
	String findProgressByConditions(VisitTaskDto dto);

}
