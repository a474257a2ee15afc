package com.torvevio.empower.business.marketing.service;

import com.torvevio.empower.business.marketing.dto.ClickUrlDto;
import com.torvevio.empower.business.marketing.dto.MessageSendRecordDto;
import com.torvevio.empower.business.marketing.entity.MessageSendRecord;
import com.torvevio.empower.business.marketing.vo.TouchStatisticsVo;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * MessageSendRecord服务
 */
public interface MessageSendRecordService {

	/**
	 * <p>
	 * Description:<br>
	 * 创建MessageSendRecord（带出关联实体id字段）
	 * </p>
	 *
	 * @param messageSendRecord
	 * @return MessageSendRecord
	 */
	public MessageSendRecord create(MessageSendRecord messageSendRecord);

	/**
	 * <p>
	 * Description:<br>
	 * 创建MessageSendRecord
	 * </p>
	 *
	 * @param messageSendRecord
	 * @return MessageSendRecord
	 */
	public MessageSendRecord createForm(MessageSendRecord messageSendRecord);

	/**
	 * <p>
	 * Description:<br>
	 * 根据id查询MessageSendRecord（带出关联实体数据）
	 * </p>
	 *
	 * @param id
	 * @return MessageSendRecord
	 */
	public MessageSendRecord findDetailsById(String id);

	/**
	 * <p>
	 * Description:<br>
	 * 根据id查询MessageSendRecord(关联实体id字段)
	 * </p>
	 *
	 * @param id
	 * @return MessageSendRecord
	 */
	public MessageSendRecord findById(String id);

	/**
	 * <p>
	 * Description:<br>
	 * 根据id删除MessageSendRecord
	 * </p>
	 *
	 * @param id
	 * @return void
	 */
	public void deleteById(String id);
	
	/**
	 * <p>
	 * Description:<br>
	 * 根据客户名称查询短信发送记录
	 * </p>
	 *
	 * @param customerName
	 * @return
	 */
	public MessageSendRecord findByCustomerName(String customerName);
	
	/**
	 * <p>
	 * Description:<br>
	 * 【短信触达详情-短信发送历史】根据条件分页查看短信发送详细记录
	 * </p>
	 *
	 * @param pageable
	 * @param messageSendRecordDto
	 * @return
	 */
	public Page<MessageSendRecord> findByConditions(Pageable pageable, MessageSendRecordDto messageSendRecordDto);

	/**
	 * <p>
	 * Description:<br>
	 * 根据条件查询营销短信发送数
	 * </p>
	 *
	 * @param map
	 * @return
	 */
	public Long findSendSmsCountByConditions(Map<String, Object> map);

	/**
	 * <p>
	 * Description:<br>
	 * 根据条件查询营销短信发送客户数
	 * </p>
	 *
	 * @return
	 */
	public Long findSendCustomerCountByConditions(Map<String, Object> map);

	/**
	 * <p>
	 * Description:<br>
	 * 批量保存消息
	 * </p>
	 *
	 * @param messageSendRecords
	 */
	public void batchSave(List<MessageSendRecord> messageSendRecords);

	/**
	 * <p>
	 * Description:<br>
	 * 根据短信任务编号查询短信发送记录
	 * </p>
	 *
	 * @param messageCodes
	 * @return List<MessageSendRecord>
	 */
	public List<MessageSendRecord> findByMessageCodes(List<String> messageCodes);

	/**
	 * <p>
	 * Description:<br>
	 * 根据短信任务编号及租户编号查询短信发送记录
	 * </p>
	 *
	 * @param messageCode
	 * @param tenantCode
	 * @return
	 */
	public List<MessageSendRecord> findByMessageCodeAndTenantCode(String messageCode, String tenantCode);

	/**
	 * <p>
	 * Description:<br>
	 * 根据回执报告状态码修改短信发送记录(接收短信发送反馈状态后进行更新)
	 * </p>
	 *
	 * @param messageCode
	 * @param mobile
	 * @param reportTime
	 * @param receiveSmsCount
	 * @param sendStatus
	 * @param failureReason
	 * @param tenantCode
	 * @return
	 */
	public void updateByReceiveReport(String messageCode, String mobile, Date reportTime, int receiveSmsCount, Integer sendStatus, String failureReason,String tenantCode);

	/**
	 * <p>
	 * Description:<br>
	 * 短链接点击记录
	 * </p>
	 *
	 * @param clickUrlDto
	 * @return void
	 */
	public void clickUrl(ClickUrlDto clickUrlDto);

	/**
	 * <p>
	 * Description:<br>
	 * 统计短信和点击链接的人数
	 * </p>
	 *
	 * @param messageCode
	 * @return TouchStatisticsVo
	 */
	public TouchStatisticsVo statisticsByMessageCode(String messageCode);

}
