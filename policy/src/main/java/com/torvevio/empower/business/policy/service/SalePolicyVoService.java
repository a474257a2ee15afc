package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.vo.SalePolicyVo;

import java.util.Set;

/**
 * 符合客户要求销售政策 Service 接口定义</br>
 * 此处功能专用于处理销售政策在不同业务功能模块中的应用<br/>
 * 主要目的为根据客户要求获取符合自身的销售政策
 * 
 */
public interface SalePolicyVoService {
	/**
	 * Values of this interface are implicitly public, static and final. The validType codes used
	 * by the query methods below (1 ended, 2 disabled, 3 running, 4 not yet started) are the same
	 * codes that AbstractSalePolicyService.fetchValidTypeForSalePolicy returns, so renumbering one
	 * side requires changing the other.
	 */
	public static final String SALE_POLICY_NOTIFY = "_SALE_POLICY_NOTIFY";
	
	/**
	 * 根据政策对象的编码，获取政策对象的完整信息
	 * 
	 * @param salePolicyCode
	 *            政策对象的编码主键
	 * @return 政策对象的完整信息，如果此时信息为空，则返回null
	 */
	SalePolicyVo findDetailsByCode(String salePolicyCode);

	/**
	 * 根据政策对象的主键编号，清空指定的缓存对象
	 * 
	 * @param salePolicyCode
	 *            政策对象的编码主键
	 */
	void clearCache(String salePolicyCode);

	/**
	 * 根据政策对象的主键编号，通知全集群更新缓存
	 * 
	 * @param salePolicyCode
	 *            政策对象的编码主键
	 */
	void notifyCacheRefresh(String salePolicyCode);

	/**
	 * 获取指定项目上下文下的政策对象的完整信息
	 * 
	 * @param contextPath
	 *            当前项目中，指定的项目上下文路径
	 * @param enabled
	 *            是否只读取生效的销售政策
	 * @return 政策对象的完整信息
	 */
	Set<SalePolicyVo> findDetailsByEffective(String contextPath, boolean enabled);

	/**
	 * 获取指定客户，可以执行的政策内容
	 *
	 * @param contextPath
	 *            当前项目中，指定的项目上下文路径
	 * @param enabled
	 *            是否只读取生效的销售政策
	 * @param customerCode
	 *            客户编码
	 * @return 获取指定客户，可以执行的政策内容
	 */
	public Set<SalePolicyVo> findDetailsByEffectiveAndCustomerCode(String contextPath, boolean enabled, String customerCode);

	/**
	 * 获取指定客户，可以执行的政策内容
	 *
	 * @param contextPath
	 *            当前项目中，指定的项目上下文路径
	 * @param enabled
	 *            是否只读取生效的销售政策
	 * @param validType
	 *            此政策对象，在不同日期信息下，显示不同的有效信息
	 *            <ol>
	 *            <li>null或小于等于0，忽略此参数</li>
	 *            <li>等于1，执行结束，即有效截止时间小于当前时间</li>
	 *            <li>等于2，政策已经注销，即启用标识为false</li>
	 *            <li>等于3，政策正常，即有效截止时间大于等于当前时间，并起始时间小于等于当前时间</li>
	 *            <li>等于4，政策尚未到开启时间</li>
	 *            </ol>
	 * @param customerCodes
	 *            客户编码集合，可以写入多个客户编码，多个编码之间采用英文逗号分隔
	 * @param productSpecificationCodes
	 *            商品规格编码集合，可以写入多个商品编码，多个编码之间采用英文逗号分隔
	 * @return 获取指定客户，可以执行的政策内容
	 */
	 Set<SalePolicyVo> findDetailsByEffectiveAndCustomerCodesAndProductSpecificationCodes(
			String contextPath, boolean enabled, Integer validType, String customerCodes, String productSpecificationCodes);

	/**
	 * 获取指定客户，可以执行的政策内容, 需要排除代理商自己的服务政策
	 *
	 * @param contextPath
	 *            当前项目中，指定的项目上下文路径
	 * @param enabled
	 *            是否只读取生效的销售政策
	 * @param validType
	 *            此政策对象，在不同日期信息下，显示不同的有效信息
	 *            <ol>
	 *            <li>null或小于等于0，忽略此参数</li>
	 *            <li>等于1，执行结束，即有效截止时间小于当前时间</li>
	 *            <li>等于2，政策已经注销，即启用标识为false</li>
	 *            <li>等于3，政策正常，即有效截止时间大于等于当前时间，并起始时间小于等于当前时间</li>
	 *            <li>等于4，政策尚未到开启时间</li>
	 *            </ol>
	 * @param customerCodes
	 *            客户编码集合，可以写入多个客户编码，多个编码之间采用英文逗号分隔
	 * @param productSpecificationCodes
	 *            商品规格编码集合，可以写入多个商品编码，多个编码之间采用英文逗号分隔
	 * @param agentAccountPolicyCode
	 *            需要排除的政策编码
	 * @return 获取指定客户，可以执行的政策内容, 需要排除代理商自己的服务政策
	 */
	Set<SalePolicyVo> findDetailsByEffectiveAndCustomerCodesAndProductSpecificationCodesAndExcludePolicy(
			String contextPath, boolean enabled, Integer validType, String customerCodes,
			String productSpecificationCodes, String agentAccountPolicyCode);

}
