package com.torvevio.empower.business.marketing.service;

import com.torvevio.empower.business.marketing.common.enums.SendStatus;
import com.torvevio.empower.business.marketing.common.mtSms.MtSmsMobileParam;
import com.torvevio.empower.business.marketing.common.mtSms.MtSmsRespMessage;
import com.torvevio.empower.business.marketing.entity.MarketingMessage;
import com.torvevio.empower.business.marketing.vo.SmsImportCustomerVo;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.web.multipart.MultipartFile;

/**
 * 营销信息服务
 */
public interface MarketingMessageService {

    /**
     * <p>
     * Description:<br>
     * 创建短信信息，存在短信模板代码便更新短信中的请求参数和短信模板代码
     * </p>
     *
     * @param entity
     * @return MarketingMessage
     */
    public MarketingMessage create(MarketingMessage entity);

    /**
     * <p>
     * Description:<br>
     * 创建短信信息
     * </p>
     *
     * @param entity
     * @return MarketingMessage
     */
    public MarketingMessage createForm(MarketingMessage entity);

    /**
     * <p>
     * Description:<br>
     * 修改短信信息，存在短信模板代码便更新短信中的请求参数和短信模板代码
     * </p>
     *
     * @param entity
     * @return MarketingMessage
     */
    public MarketingMessage update(MarketingMessage entity);

    /**
     * <p>
     * Description:<br>
     * 修改短信信息
     * </p>
     *
     * @param entity
     * @return MarketingMessage
     */
    public MarketingMessage updateForm(MarketingMessage entity);

    /**
     * <p>
     * Description:<br>
     * 根据id查询短信信息（带出关联实体数据）
     * </p>
     *
     * @param id
     * @return MarketingMessage
     */
    public MarketingMessage findDetailsById(String id);

    /**
     * <p>
     * Description:<br>
     * 根据id查询短信信息(关联实体id字段)
     * </p>
     *
     * @param id
     * @return MarketingMessage
     */
    public MarketingMessage findById(String id);

    /**
     * <p>
     * Description:<br>
     * 根据id删除短信信息
     * </p>
     *
     * @param id
     * @return void
     */
    public void deleteById(String id);

    /**
     * <p>
     * Description:<br>
     * 根据各种条件分页查询
     * </p>
     *
     * @param page
     * @param map
     * @return Page<MarketingMessage>
     */
    public Page<MarketingMessage> findByConditions(Pageable page, Map<String, Object> map);

    /**
     * <p>
     * Description:<br>
     * 发送短信接口(手动发送短信，用于营销短信发送)
     * </p>
     *
     * @param messageCode
     * @return List<MtSmsRespMessage>
     */
    public List<MtSmsRespMessage> sendManually(String messageCode);

    /**
     * <p>
     * Description:<br>
     * 根据任务编号查询营销短信
     * </p>
     *
     * @param messageCode
     * @return MarketingMessage
     */
    public MarketingMessage findByMarketingMessageCode(String messageCode);

    /**
     * <p>
     * Description:<br>
     * 发送营销短信
     * </p>
     *
     * @param marketingMessageCode
     * @param marketingMessageName
     * @param smsTemplateId
     * @param mobileParamList
     * @param statusCallback
     * @return List<MtSmsRespMessage>
     */
    public List<MtSmsRespMessage> sendMarketingMessage(String marketingMessageCode, String marketingMessageName, String smsTemplateId, List<MtSmsMobileParam> mobileParamList, String statusCallback);

    /**
     * <p>
     * Description:<br>
     * 根据短信任务编号修改营销短信状态
     * </p>
     *
     * @param messageCode
     * @param sendStatus
     */
    public void updateSendStatusByMessageCodeAndTenantCode(String messageCode, SendStatus sendStatus, String tenantCode);

    /**
     * <p>
     * Description:<br>
     * 定时更新营销短信的信息
     * </p>
     *
     * @return void
     */
    public void timingUpdateSmsData();

    /**
     * <p>
     * Description:<br>
     * 取消发送短信
     * </p>
     *
     * @return void
     */
    public void cancelSendSms(String messageCode);

    /**
     * <p>
     * Description:<br>
     * 定时任务
     * </p>
     *
     * @return void
     */
    public void createTimedTask(String messageCode, String taskCode, Date sendTime);

    /**
     * <p>
     * Description:<br>
     * 根据消息码及租户编号查询营销短信
     * </p>
     *
     * @param messageCode
     * @param tenantCode
     * @return
     */
    public MarketingMessage findByMarketingMessageCodeAndTenantCode(String messageCode, String tenantCode);

    /**
     * <p>
     * Description:<br>
     * 导入营销短信客户
     * </p>
     *
     * @param file
     * @return
     */
    public List<SmsImportCustomerVo> importCustomer(MultipartFile file);

}
