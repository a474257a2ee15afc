package com.torvevio.empower.business.marketing.service;

import com.torvevio.empower.business.marketing.entity.MarketingMessage;
import com.torvevio.empower.business.marketing.entity.VariableConfig;

import java.util.Set;

/**
 * VariableConfig服务
 */
public interface VariableConfigService {

	/**
	 * <p>
	 * Description:<br>
	 * 创建VariableConfig（带出关联实体id字段）
	 * </p>
	 *
	 * @param variableConfig
	 * @return VariableConfig
	 */
	public VariableConfig create(VariableConfig variableConfig);

	/**
	 * <p>
	 * Description:<br>
	 * 创建VariableConfig
	 * </p>
	 *
	 * @param variableConfig
	 * @return VariableConfig
	 */
	public VariableConfig createForm(VariableConfig variableConfig);

	/**
	 * <p>
	 * Description:<br>
	 * 根据marketingMessageId查找VariableConfig对象（带出关联实体数据）
	 * </p>
	 *
	 * @param marketingMessageId
	 * @return Set<VariableConfig>
	 */
	public Set<VariableConfig> findDetailsByMarketingMessage(String marketingMessageId);

	/**
	 * <p>
	 * Description:<br>
	 * 根据id查询VariableConfig（带出关联实体数据）
	 * </p>
	 *
	 * @param id
	 * @return VariableConfig
	 */
	public VariableConfig findDetailsById(String id);

	/**
	 * <p>
	 * Description:<br>
	 * 根据id查询VariableConfig(关联实体id字段)
	 * </p>
	 *
	 * @param id
	 * @return VariableConfig
	 */
	public VariableConfig findById(String id);

	/**
	 * <p>
	 * Description:<br>
	 * 根据id删除VariableConfig
	 * </p>
	 *
	 * @param id
	 * @return void
	 */
	public void deleteById(String id);

	/**
	 * <p>
	 * Description:<br>
	 * 保存短信变量配置
	 * </p>
	 *
	 * @param marketingMessage
	 * @param variables
	 * @return void
	 */
	public void save(MarketingMessage marketingMessage, Set<VariableConfig> variables);

	/**
	 * <p>
	 * Description:<br>
	 * 根据短信编号删除变量配置
	 * </p>
	 *
	 * @param messageId
	 */
	public void deleteByMessageId(String messageId);

}
