package com.torvevio.empower.business.marketing.service;

import com.torvevio.empower.business.marketing.entity.MarketingMessage;
import com.torvevio.empower.business.marketing.entity.MessageCustomerMapping;

import java.util.Set;

/**
 * MessageCustomerMapping服务
 */
public interface MessageCustomerMappingService {

	/**
	 * <p>
	 * Description:<br>
	 * 创建MessageCustomerMapping（带出关联实体id字段）
	 * </p>
	 *
	 * @param messageCustomerMapping
	 * @return MessageCustomerMapping
	 */
	public MessageCustomerMapping create(MessageCustomerMapping messageCustomerMapping);

	/**
	 * <p>
	 * Description:<br>
	 * 创建MessageCustomerMapping
	 * </p>
	 *
	 * @param messageCustomerMapping
	 * @return MessageCustomerMapping
	 */
	public MessageCustomerMapping createForm(MessageCustomerMapping messageCustomerMapping);

	/**
	 * <p>
	 * Description:<br>
	 * 根据marketingMessageId查找短信与客户的联系（带出关联实体数据）
	 * </p>
	 *
	 * @param marketingMessageId
	 * @return Set<MessageCustomerMapping>
	 */
	public Set<MessageCustomerMapping> findDetailsByMarketingMessage(String marketingMessageId);

	/**
	 * <p>
	 * Description:<br>
	 * 根据id查询MessageCustomerMapping（带出关联实体数据）
	 * </p>
	 *
	 * @param id
	 * @return MessageCustomerMapping
	 */
	public MessageCustomerMapping findDetailsById(String id);

	/**
	 * <p>
	 * Description:<br>
	 * 根据id查询MessageCustomerMapping(关联实体id字段)
	 * </p>
	 *
	 * @param id
	 * @return MessageCustomerMapping
	 */
	public MessageCustomerMapping findById(String id);

	/**
	 * <p>
	 * Description:<br>
	 * 根据id删除MessageCustomerMapping
	 * </p>
	 *
	 * @param id
	 * @return void
	 */
	public void deleteById(String id);
	
	/**
	 * <p>
	 * Description:<br>
	 * 保存短信与客户的联系
	 * </p>
	 *
	 * @param marketingMessage
	 * @param customers
	 * @return void
	 */
	public void save(MarketingMessage marketingMessage, Set<MessageCustomerMapping> customers);

}
