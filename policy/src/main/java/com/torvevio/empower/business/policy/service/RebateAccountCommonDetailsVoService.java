package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.vo.RebateAccountCommonDetailsVo;

import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * @see：返利账户商品通用Vo服务接口
 */
public interface RebateAccountCommonDetailsVoService {
	
	/**
	 * @see：创建时预生成
	 * @return
	 */
	public String preCreate();

	/**
	 * @see：添加方法
	 * @param rebateAccountCommonDetailsVo
	 */
	public RebateAccountCommonDetailsVo create(RebateAccountCommonDetailsVo rebateAccountCommonDetailsVo);
	
	/**
	 * @see：根据条件分页查询数据
	 * @param page
	 * @param condition
	 * @return
	 */
	public Page<RebateAccountCommonDetailsVo> findByConditions(Pageable page, String condition);

	/**
	 * 
	 * @see：根据关联编码查询所有的data
	 * @param relevanceCode		:关联编码
	 * @return
	 */
	public Set<RebateAccountCommonDetailsVo> findByRelevanceCode(String relevanceCode);
}
