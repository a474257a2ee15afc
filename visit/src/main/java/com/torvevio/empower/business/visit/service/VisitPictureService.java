package com.torvevio.empower.business.visit.service;

import com.torvevio.empower.business.visit.entity.VisitPicture;
import com.torvevio.empower.business.visit.vo.VisitPictureCoverVo;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 拜访图片(VisitPicture)实体业务逻辑接口
 *
 */
public interface VisitPictureService {

	/**
	 * 新增对象
	 * 
	 * @param visitPicture
	 * @return
	 */
	VisitPicture create(VisitPicture visitPicture);

	/**
	 * 表单新增方法
	 * 
	 * @param visitPicture
	 * @return
	 */
	VisitPicture createForm(VisitPicture visitPicture);

	/**
	 * 更新对象
	 * 
	 * @param visitPicture
	 * @return
	 */
	VisitPicture update(VisitPicture visitPicture);

	/**
	 * 表单更新方法
	 * 
	 * @param visitPicture
	 * @return
	 */
	VisitPicture updateForm(VisitPicture visitPicture);

	/**
	 * 根据标识找到对应对象（包含级联对象详情信息）
	 * 
	 * @param id
	 * @return
	 */
	VisitPicture findDetailsById(String id);

	/**
	 * 根据标识找到对应对象（不包含级联对象详情信息）
	 * 
	 * @param id
	 * @return
	 */
	VisitPicture findById(String id);

	/**
	 * 根据标识删除对应对象
	 * 
	 * @param id
	 */
	void deleteById(String id);

	/**
	 * 根据拜访任务编码获取拜访图片
	 * 
	 * @param visitTaskCode
	 * @return
	 */
	List<VisitPicture> findByVisitTaskCode(String visitTaskCode);

	/**
	 * Saves the given pictures in one call and returns the resulting list rather than saving them
	 * one by one.
	 */
	List<VisitPicture> batchSave(List<VisitPicture> visitPictures);

	/**
	 * 根据查询参数进行分页查询
	 * 
	 * @param pageable
	 * @param visitTaskCode
	 * @param status
	 * @return
	 */
	Page<VisitPicture> findByConditions(Pageable pageable, String visitTaskCode, Integer status);

	/**
	 * Returns cover-picture views for one customer, built as VisitPictureCoverVo entries.
	 */
	List<VisitPictureCoverVo> findVisitPictureCoverByCustomerCode(String customerCode);

	/**
	 * Looks up pictures for several visit task codes at once instead of one query per task.
	 */
	List<VisitPicture> findByVisitTaskCodes(List<String> visitTaskCodes);

}
