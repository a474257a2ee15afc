package com.torvevio.empower.business.marketing.service;

import com.torvevio.empower.business.marketing.common.enums.RecordType;
import com.torvevio.empower.business.marketing.entity.MessageUsageRecord;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * MessageUsageRecord服务
 */
public interface MessageUsageRecordService {

	/**
	 * <p>
	 * Description:<br>
	 * 创建MessageUsageRecord（带出关联实体id字段）
	 * </p>
	 *
	 * @param messageUsageRecord
	 * @return MessageUsageRecord
	 */
	public MessageUsageRecord create(MessageUsageRecord messageUsageRecord);

	/**
	 * <p>
	 * Description:<br>
	 * 创建MessageUsageRecord
	 * </p>
	 *
	 * @param messageUsageRecord
	 * @return MessageUsageRecord
	 */
	public MessageUsageRecord createForm(MessageUsageRecord messageUsageRecord);

	/**
	 * <p>
	 * Description:<br>
	 * 修改MessageUsageRecord（带出关联实体id字段）
	 * </p>
	 *
	 * @param messageUsageRecord
	 * @return MessageUsageRecord
	 */
	public MessageUsageRecord update(MessageUsageRecord messageUsageRecord);

	/**
	 * <p>
	 * Description:<br>
	 * 修改MessageUsageRecord
	 * </p>
	 *
	 * @param messageUsageRecord
	 * @return MessageUsageRecord
	 */
	public MessageUsageRecord updateForm(MessageUsageRecord messageUsageRecord);

	/**
	 * <p>
	 * Description:<br>
	 * 根据id查询MessageUsageRecord（带出关联实体数据）
	 * </p>
	 *
	 * @param id
	 * @return MessageUsageRecord
	 */
	public MessageUsageRecord findDetailsById(String id);

	/**
	 * <p>
	 * Description:<br>
	 * 根据id查询MessageUsageRecord(关联实体id字段)
	 * </p>
	 *
	 * @param id
	 * @return MessageUsageRecord
	 */
	public MessageUsageRecord findById(String id);

	/**
	 * <p>
	 * Description:<br>
	 * 根据id删除MessageUsageRecord
	 * </p>
	 *
	 * @param id
	 * @return void
	 */
	public void deleteById(String id);
	
	/**
	 * <p>
	 * Description:<br>
	 * 根据查询条件查询短信使用记录
	 * </p>
	 *
	 * @return
	 */
	public Page<MessageUsageRecord> findByConditions(Pageable pageable, Map<String, Object> map);

	/**
	 * <p>
	 * Description:<br>
	 * 根据短信任务编号、记录类型、租户编号查询短信使用记录
	 * </p> 
	 *
	 * @param messageCode
	 * @return
	 */
	public MessageUsageRecord findByMessageCodeAndRecordTypeAndTenantCode(String messageCode, RecordType recordType, String tenantCode);
	
	/**
	 * <p>
	 * Description:<br>
	 * 根据条件查询当天短信发送数(包含营销和运营数量)
	 * </p>
	 *
	 * @param map
	 * @return
	 */
	public Long findTodayUsageSmsCount(Map<String, Object> map);
	
	/**
	 * <p>
	 * Description:<br>
	 * 根据短信任务编号、租户编号、记录类型修改短信使用记录数量
	 * </p>
	 *
	 * @param messageCode
	 * @param sendCount
	 * @param waitSendCount
	 * @param recordType
	 * @param tenantCode
	 */
	public void updateQuantityByMessageCodeAndTenantCode(String messageCode, Integer sendCount, Integer waitSendCount, RecordType recordType, String tenantCode);

	/**
	 * <p>
	 * Description:<br>
	 * 根据短信任务编号及租户编号修改运营短信使用量数量
	 * </p>
	 *
	 * @param messageCode
	 * @param recordType
	 * @param returnSendQuantity
	 * @param tenantCode
	 */
	public void updateReturnQuantityByMessageCodeAndTenantCode(String messageCode, RecordType recordType, Integer returnSendQuantity,String tenantCode);

}
