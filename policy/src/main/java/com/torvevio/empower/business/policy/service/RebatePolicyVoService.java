package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.vo.RebatePolicyVo;

import java.util.Set;

/**
 * Description: 返利政策VO服务接口
 */
public interface RebatePolicyVoService {

	/**
	 * 返利政策通知缓存
	 */
	public String REBATE_POLICY_NOTIFY = "_REBATE_POLICY_NOTIFY";
	
	/**
	 * 
	 * @see：根据编码查询返利政策详情
	 * @param code		：返利政策编码
	 * @return
	 */
	public RebatePolicyVo findDetailsByCode(String code);
	
	/**
	 * @see 清空缓存内容
	 */
	public void clearCache(String tenantCode);
	
	/***
	 * 通知所有节点刷新缓存
	 */
	public void notifyCacheRefresh(String tenantCode);

	/**	
	 * @see：根据状态获取返利政策
	 * @param effective		：是否有效
	 * @return
	 */
	public Set<RebatePolicyVo> findDetailsByEffectiveAndRebateType(String tenantCode, boolean effective,Integer rebatePolicyType);
	
	
	/**	
	 * @see：根据状态和客户编码获取返利政策
	 * @param effective		：是否有效
	 * @return
	 */
	public Set<RebatePolicyVo> findDetailsByEffectiveAndCustomerCode(String tenantCode, boolean effective,String customerCode);
	
	
	/***
	 * @see：根据状态和客户编码获取返利政策(商品级别和商品品牌级别返利政策)
	 * @param effective		:是否有效
	 * @param rebatePolicyType：返利政策级别
	 * @param customerCode		：客户编码
	 * @param productSpecificationCode	：商品编码或者商品品牌级别
	 * @return
	 */
	public Set<RebatePolicyVo> findDetailsByEffectiveAndCustomerCodesAndProductSpecificationCodes(String tenantCode, boolean effective,Integer rebatePolicyType, String customerCode, String productSpecificationCode);
	
}
