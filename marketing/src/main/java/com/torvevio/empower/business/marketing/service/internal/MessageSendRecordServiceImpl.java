/*
 * Stores and queries marketing SMS send records and computes reach statistics for one marketing
 * message. Create paths validate required fields and length limits before saving, and most lookups
 * return null or an empty list on blank input without touching the repository. Paging and count
 * queries force the current tenant code from TenantUtils into the caller's conditions.
 * statisticsByMessageCode joins three sources: the marketing message from MarketingMessageService,
 * its send records, and orders from OrderInfoVoService placed within one day of the send time.
 */
package com.torvevio.empower.business.marketing.service.internal;

import com.torvevio.empower.business.marketing.common.enums.MessageSendStatus;
import com.torvevio.empower.business.marketing.common.enums.SendStatus;
import com.torvevio.empower.business.marketing.dto.ClickUrlDto;
import com.torvevio.empower.business.marketing.dto.MessageSendRecordDto;
import com.torvevio.empower.business.marketing.entity.MarketingMessage;
import com.torvevio.empower.business.marketing.entity.MessageSendRecord;
import com.torvevio.empower.business.marketing.repository.MessageSendRecordRepository;
import com.torvevio.empower.business.marketing.service.MarketingMessageService;
import com.torvevio.empower.business.marketing.service.MessageSendRecordService;
import com.torvevio.empower.business.marketing.vo.TouchStatisticsVo;
import com.torvevio.empower.business.order.dto.OrderInfoConditionDto;
import com.torvevio.empower.business.order.service.OrderInfoVoService;
import com.torvevio.empower.business.order.vo.OrderInfoVo;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 营销短信发送记录 服务实现类
 * </p>
 *
 */
@Service("MessageSendRecordServiceImpl")
public class MessageSendRecordServiceImpl implements MessageSendRecordService {

	/**
	 * 营销短信发送记录数据持久层接口
	 */
	@Autowired
	private MessageSendRecordRepository messageSendRecordRepository;

	/**
	 * Used only by statisticsByMessageCode, to read the message's send status, send time and
	 * tenant code.
	 */
	@Autowired
	private MarketingMessageService marketingMessageService;

	/**
	 * Used only by findOrderByCustomer, to fetch orders placed by customers who clicked the link.
	 */
	@Autowired
	private OrderInfoVoService orderInfoVoService;

	@Override
	@Transactional
	public MessageSendRecord create(MessageSendRecord messageSendRecord) {
		// Delegates to createForm, so both entry points share the same validation and save.
		return createForm(messageSendRecord);
	}

	@Override
	@Transactional
	public MessageSendRecord createForm(MessageSendRecord messageSendRecord) {
		createValidation(messageSendRecord);
		// The save runs only after every check passes; a failed Validate call throws, so nothing
		// is written. The method returns its argument, not the value returned by save.
		messageSendRecordRepository.save(messageSendRecord);

		return messageSendRecord;
	}
	
	private void createValidation(MessageSendRecord messageSendRecord) {
		Validate.notNull(messageSendRecord, "进行当前操作时，信息对象必须传入!!");
		Validate.isTrue(StringUtils.isBlank(messageSendRecord.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		// The id was just proven blank, so this turns an empty or whitespace id into null rather
		// than storing it as the key.
		messageSendRecord.setId(null);
		
		Validate.notBlank(messageSendRecord.getTenantCode(), "添加信息时，租户编号不能为空！");
		Validate.notBlank(messageSendRecord.getMessageCode(), "添加信息时，营销短信任务编号不能为空！");
		Validate.notBlank(messageSendRecord.getMessageName(), "添加信息时，营销短信名称不能为空！");
		Validate.notBlank(messageSendRecord.getCustomerName(), "添加信息时，客户名称不能为空！");
		Validate.notNull(messageSendRecord.getSendStatus(), "添加信息时，发送状态 1待发送 2发送成功 3发送失败 4已取消不能为空！");
		
		// Length checks use strict less-than: a 254-character tenant code passes, a 255-character
		// one fails. The null branches only matter for optional fields such as customerCode,
		// messageContent and failureReason, because the required fields were already checked
		// above.
		Validate.isTrue(
			messageSendRecord.getTenantCode() == null || messageSendRecord.getTenantCode().length() < 255,
			"租户编号,在进行添加时填入值超过了限定长度(255)，请检查!"
		);
		Validate.isTrue(
			messageSendRecord.getMessageCode() == null || messageSendRecord.getMessageCode().length() < 64,
			"营销短信任务编号,在进行添加时填入值超过了限定长度(64)，请检查!"
		);
		Validate.isTrue(
			messageSendRecord.getMessageName() == null || messageSendRecord.getMessageName().length() < 64,
			"营销短信名称,在进行添加时填入值超过了限定长度(64)，请检查!"
		);
		Validate.isTrue(
			messageSendRecord.getCustomerCode() == null || messageSendRecord.getCustomerCode().length() < 64,
			"客户编号,在进行添加时填入值超过了限定长度(64)，请检查!"
		);
		Validate.isTrue(
			messageSendRecord.getCustomerName() == null || messageSendRecord.getCustomerName().length() < 128,
			"客户名称,在进行添加时填入值超过了限定长度(128)，请检查!"
		);
		Validate.isTrue(
			messageSendRecord.getMessageContent() == null || messageSendRecord.getMessageContent().length() < 1024,
			"短信内容,在进行添加时填入值超过了限定长度(1024)，请检查!"
		);
		Validate.isTrue(
			messageSendRecord.getFailureReason() == null || messageSendRecord.getFailureReason().length() < 255,
			"失败原因,在进行添加时填入值超过了限定长度(255)，请检查!"
		);
	}
	
	@Override
	public MessageSendRecord findDetailsById(String id) {
		// A blank id returns null without querying.
		if(StringUtils.isBlank(id)){
			return null;
		}
		return messageSendRecordRepository.findDetailsById(id);
	}

	@Override
	public MessageSendRecord findById(String id) {
		if(StringUtils.isBlank(id)){
			return null;
		}
		return this.messageSendRecordRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		// A blank id throws, but an id with no matching record is silently ignored.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		MessageSendRecord current = this.findById(id);
		if(current != null){
			this.messageSendRecordRepository.delete(current);
		}
	}

	@Override
    public MessageSendRecord findByCustomerName(String customerName) {
        if(StringUtils.isBlank(customerName)){
            return null;
        }
        return messageSendRecordRepository.findByCustomerName(customerName);
    }
    
	@Override
	public Page<MessageSendRecord> findByConditions(Pageable pageable, MessageSendRecordDto dto) {
		// Overwrites any tenant code the caller set, so results are always limited to the current
		// tenant. The dto must not be null, and a null pageable falls back to the default.
		dto.setTenantCode(TenantUtils.getTenantCode());
		pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
		return this.messageSendRecordRepository.findByConditions(pageable, dto);
	}

    @Override
    public Long findSendSmsCountByConditions(Map<String, Object> conditions) {
        String tenantCode = TenantUtils.getTenantCode();
        // Mutates the caller's map and replaces any tenantCode or sendStatus already in it, so the
        // count covers only successful sends of the current tenant.
        conditions.put("tenantCode",tenantCode);
        conditions.put("sendStatus", MessageSendStatus.SUCCESS.getType());
        return messageSendRecordRepository.findSendSmsCountByConditions(conditions);
    }

    @Override
    public Long findSendCustomerCountByConditions(Map<String, Object> conditions) {
        String tenantCode = TenantUtils.getTenantCode();
        // Same tenant and success-status override as the SMS count, applied to the customer count
        // query.
        conditions.put("tenantCode",tenantCode);
        conditions.put("sendStatus", MessageSendStatus.SUCCESS.getType());
        return messageSendRecordRepository.findSendCustomerCountByConditions(conditions);
    }

	@Override
	@Transactional
	public void batchSave(List<MessageSendRecord> messageSendRecordList) {
		// A null or empty list throws before any save.
		Validate.notEmpty(messageSendRecordList, "批量保存传入集合不能为空");
		messageSendRecordRepository.saveAll(messageSendRecordList);
	}

	@Override
	public List<MessageSendRecord> findByMessageCodes(List<String> messageCodes) {
		if (CollectionUtils.isEmpty(messageCodes)) {
			return new ArrayList<>();
		}
		return this.messageSendRecordRepository.findByMessageCodes(messageCodes);
	}

    @Override
	public List<MessageSendRecord> findByMessageCodeAndTenantCode(String messageCode, String tenantCode) {
		// Only the message code is checked. The tenant code is passed through unchanged, even if
		// it is null.
		if (StringUtils.isEmpty(messageCode)) {
			return new ArrayList<>();
		}
		return this.messageSendRecordRepository.findByMessageCodeAndTenantCode(messageCode,tenantCode);
	}

	@Override
	public void updateByReceiveReport(String messageCode, String phone, Date sendTime, int receiveSmsCount, Integer sendStatus, String failureReason, String tenantCode) {
		// A pass-through with no validation and no transaction annotation of its own.
		messageSendRecordRepository.updateByReceiveReport(messageCode, phone, sendTime, receiveSmsCount, sendStatus, failureReason, tenantCode);
	}

	@Override
	@Transactional
	public void clickUrl(ClickUrlDto clickUrlDto) {
		Validate.notNull(clickUrlDto,"更改用户点击短信短链接状态时,请求参数不能为空" );
		// Only the dto itself is checked. The click flag is set to true on records matching the
		// message, customer and tenant codes as given.
		messageSendRecordRepository.updateClickByMessageCodeAndCustomerCodeAndTenantCode(true,clickUrlDto.getMessageCode(),clickUrlDto.getCustomerCode(),clickUrlDto.getTenantCode());
	}

	@Override
	public TouchStatisticsVo statisticsByMessageCode(String messageCode) {
		TouchStatisticsVo touchStatisticsVo = new TouchStatisticsVo();
		// An empty vo with default field values comes back when the code is empty, the message is
		// missing or not sent successfully, or it has no records.
		if(StringUtils.isEmpty(messageCode)){
			return touchStatisticsVo;
		}
		//1.短信触达
		MarketingMessage marketingMessage = marketingMessageService.findByMarketingMessageCode(messageCode);
		if(null == marketingMessage || !SendStatus.SUCCESS.getType().equals(marketingMessage.getSendStatus())){
			return touchStatisticsVo;
		}
		// Records are filtered by the current tenant, while the order lookup below uses the
		// message's own tenant code.
		List<MessageSendRecord> messageSendRecordList = messageSendRecordRepository.findByMessageCodeAndTenantCode(messageCode, TenantUtils.getTenantCode());
		if(CollectionUtils.isEmpty(messageSendRecordList)){
			return touchStatisticsVo;
		}
		//2.触达短信、成功条数
		long sendCount = messageSendRecordList.size();
		long successCount = messageSendRecordList.stream().filter(record -> MessageSendStatus.SUCCESS.getType().equals(record.getSendStatus())).collect(Collectors.toList()).size();
		// A null click counts as not clicked. A customer with several clicked records appears
		// several times, so clickCount counts records rather than distinct customers.
		List<String> customerCodes = messageSendRecordList.stream().filter(record -> null != record.getClick() && record.getClick()).map(MessageSendRecord::getCustomerCode).collect(Collectors.toList());
		//3.点击短链数条数、点击率
		long clickCount = customerCodes.size();
		// Integer division rounds down: 7 clicks over 30 records gives 700 / 30 = 23, shown as
		// "23%". sendCount cannot be zero here because the empty list returned earlier.
		long clik = clickCount * 100 / sendCount;
		String clikPercentage = clik + "%";

		//4.下单数、下单率
		long placeOrderCount = 0;
		String placeOrderPercentage = "0%";
		Date startTime = marketingMessage.getSendTime();
		// The order window runs from the send time to 24 hours later. DateUtils.addDays throws
		// IllegalArgumentException if the send time is null.
		Date endTime = DateUtils.addDays(startTime, 1);
		Page<OrderInfoVo> orderInfoVoPage = findOrderByCustomer(customerCodes,startTime,endTime,marketingMessage.getTenantCode());
		if(!CollectionUtils.isEmpty(orderInfoVoPage.getContent())){
			// Counts distinct ordering customers: 3 distinct customers over 30 records gives 300 /
			// 30 = 10, shown as "10%".
			long count = orderInfoVoPage.getContent().stream().map(OrderInfoVo::getCustomerCode).distinct().count();
			placeOrderCount = count;
			long placeOrder = count * 100 / sendCount;
			placeOrderPercentage = placeOrder + "%";
		}

        touchStatisticsVo.setSendCount(sendCount);
        touchStatisticsVo.setSuccessCount(successCount);
        touchStatisticsVo.setClickCount(clickCount);
        touchStatisticsVo.setClikPercentage(clikPercentage);
        touchStatisticsVo.setPlaceOrderCount(placeOrderCount);
        touchStatisticsVo.setPlaceOrderPercentage(placeOrderPercentage);

        return touchStatisticsVo;
	}

	private Page<OrderInfoVo> findOrderByCustomer(List<String> customerCodes, Date startTime, Date endTime, String tenantCode) {
		OrderInfoConditionDto orderInfoConditionDto = new OrderInfoConditionDto();
		orderInfoConditionDto.setCustomerCodes(customerCodes);
		//营销短信发送成功时间，加一天
		orderInfoConditionDto.setCreateTimeStart(startTime);
		orderInfoConditionDto.setCreateTimeEnd(endTime);
		orderInfoConditionDto.setTenantCode(tenantCode);
		// A single page sized Integer.MAX_VALUE fetches every matching order in one call, so the
		// statistics see the full result.
		return orderInfoVoService.findByConditions(PageRequest.of(0,Integer.MAX_VALUE),orderInfoConditionDto);
	}

}
