package com.torvevio.empower.business.visit.repository.internal;

import com.torvevio.empower.business.visit.entity.VisitPicture;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 拜访图片(VisitPicture)自定义Repository操作接口
 *
 */
public interface VisitPictureRepositoryCustom {

	/**
	 * 根据查询参数，进行数据的查询
	 * 
	 * @param pageable
	 * @param visitTaskCode
	 * @param status
	 * @return
	 */
	Page<VisitPicture> findByConditions(Pageable pageable, String visitTaskCode, Integer status);

}
