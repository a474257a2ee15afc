package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.dto.RebateAccountBrandDetailsDto;
import com.torvevio.empower.business.policy.vo.RebateAccountBrandDetailsVo;

import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * @see：返利账户商品品牌Vo服务接口
 */
public interface RebateAccountBrandDetailsVoService {
	
	/**
	 * @see：创建时预生成
	 * @return
	 */
	public String preCreate();

	/**
	 * @see：添加方法
	 * @param RebateAccountBrandDetailsVo
	 */
	public RebateAccountBrandDetailsVo create(RebateAccountBrandDetailsVo RebateAccountBrandDetailsVo);
	
	/**
	 * @see：根据条件分页查询数据
	 * @param page
	 * @param condition
	 * @return
	 */
	public Page<RebateAccountBrandDetailsVo> findByConditions(Pageable page, RebateAccountBrandDetailsDto condition);
	
	/**
	 * 
	 * @see：根据关联编码查询所有的data
	 * @param relevanceCode		:关联编码
	 * @return
	 */
	public Set<RebateAccountBrandDetailsVo> findByRelevanceCode(String relevanceCode);
}
