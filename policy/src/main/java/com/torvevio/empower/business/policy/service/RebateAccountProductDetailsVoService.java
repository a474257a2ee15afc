package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.dto.RebateAccountProductDetailsDto;
import com.torvevio.empower.business.policy.vo.RebateAccountProductDetailsVo;

import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * @see：返利账户商品Vo服务接口
 */
public interface RebateAccountProductDetailsVoService {
	
	/**
	 * @see：创建时预生成
	 * @return
	 */
	public String preCreate();

	/**
	 * @see：添加方法
	 * @param rebateAccountProductDetailsVo
	 */
	public RebateAccountProductDetailsVo create(RebateAccountProductDetailsVo rebateAccountProductDetailsVo);
	
	/**
	 * @see：根据条件分页查询数据
	 * @param page
	 * @param condition
	 * @return
	 */
	public Page<RebateAccountProductDetailsVo> findByConditions(Pageable page, RebateAccountProductDetailsDto condition);
	
	/**
	 * 
	 * @see：根据关联编码查询所有的data
	 * @param relevanceCode		:关联编码
	 * @return
	 */
	public Set<RebateAccountProductDetailsVo> findByRelevanceCode(String relevanceCode);
}
