/*
 * Carries one marketing SMS task between layers: its identity and content, when and how it is
 * sent, delivery counts, and its audience. The annotations describe the audience as either
 * category, level and sales-area lists or a set of specified customers, told apart by
 * sendCustomerType. Tenant fields come from TenantVo, and every property is a plain getter and
 * setter pair with no checks.
 */
package com.torvevio.empower.business.marketing.vo;

import com.torvevio.platform.common.vo.TenantVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * @description 营销短信VO
 */
@ApiModel(value = "MarketingMessageVo", description = "营销短信VO")
public class MarketingMessageVo extends TenantVo {

  /**
   * Fixed serialization version; changing it stops previously serialized instances from
   * deserializing.
   */
  private static final long serialVersionUID = -2306037595265102615L;
  @ApiModelProperty(value = "营销短信任务编号")
  private String messageCode;

  @ApiModelProperty(value = "营销短信名称")
  private String messageName;

  /**
   * Stored as a raw Integer code rather than an enum, so any value passes through the setter.
   */
  @ApiModelProperty(value = "发送类型，1：立即发送 2：定时发送")
  private Integer sendType;

  /**
   * The planned moment, kept apart from sendTime below.
   */
  @ApiModelProperty(value = "计划时间")
  private Date planTime;

  @ApiModelProperty(value = "发送时间")
  private Date sendTime;

  @ApiModelProperty(value = "短信内容")
  private String messageContent;

  /**
   * A Set, so entries that compare equal under VariableConfigVo's equality are kept only once.
   */
  @ApiModelProperty(value = "变量表vo")
  private Set<VariableConfigVo> variableConfig;

  /**
   * Counts are boxed Integers, so an unset count is null rather than 0 and callers adding them
   * must handle null.
   */
  @ApiModelProperty(value = "覆盖用户数量")
  private Integer coverUser;

  @ApiModelProperty(value = "成功发送数量")
  private Integer sentSuccessfully;

  @ApiModelProperty(value = "发送失败数量")
  private Integer sendFailure;

  /**
   * Status codes 1 to 4 per the annotation; nothing here restricts the value.
   */
  @ApiModelProperty(value = "发送状态 1待发送 2发送成功 3发送失败 4已取消")
  private Integer sendStatus;

  @ApiModelProperty(value = "发送客户类型 1客户范围 2指定客户")
  private Integer sendCustomerType;

  /**
   * SpecifiedCustomerVo objects such as those built by the spreadsheet import, held as a Set.
   */
  @ApiModelProperty(value = "营销短信指定客户信息")
  private Set<SpecifiedCustomerVo> specifiedCustomerVos;

  /**
   * Independent of smsTemplateId below; the two template ids are stored separately and never
   * linked here.
   */
  @ApiModelProperty(value = "短信模板id")
  private String templateId;

  /**
   * These three filters are Lists, so order and duplicates are kept as supplied.
   */
  @ApiModelProperty(value = "客户分类集合")
  private List<SmsCustomerCategoryVo> customerCategorys;

  @ApiModelProperty(value = "客户级别集合")
  private List<SmsCustomerLevelVo> customerLevels;

  @ApiModelProperty(value = "销售区域集合")
  private List<SmsSalesAreaVo> salesAreas;

  /**
   * Name and id of the chosen platform template travel as two separate strings.
   */
  @ApiModelProperty(value = "选择的短信模板名称（SaaS管理平台提供）")
  private String smsTemplateName;

  @ApiModelProperty(value = "选择的短信模板id（SaaS管理平台提供）")
  private String smsTemplateId;

  public String getMessageCode() {
    return messageCode;
  }

  public void setMessageCode(String messageCode) {
    this.messageCode = messageCode;
  }

  public String getMessageName() {
    return messageName;
  }

  public void setMessageName(String messageName) {
    this.messageName = messageName;
  }

  public Integer getSendType() {
    return sendType;
  }

  public void setSendType(Integer sendType) {
    this.sendType = sendType;
  }

  public Date getPlanTime() {
    return planTime;
  }

  public void setPlanTime(Date planTime) {
    this.planTime = planTime;
  }

  public Date getSendTime() {
    return sendTime;
  }

  public void setSendTime(Date sendTime) {
    this.sendTime = sendTime;
  }

  public String getMessageContent() {
    return messageContent;
  }

  public void setMessageContent(String messageContent) {
    this.messageContent = messageContent;
  }

  public Set<VariableConfigVo> getVariableConfig() {
    return variableConfig;
  }

  public void setVariableConfig(Set<VariableConfigVo> variableConfig) {
    this.variableConfig = variableConfig;
  }

  public Integer getCoverUser() {
    return coverUser;
  }

  public void setCoverUser(Integer coverUser) {
    this.coverUser = coverUser;
  }

  public Integer getSentSuccessfully() {
    return sentSuccessfully;
  }

  public void setSentSuccessfully(Integer sentSuccessfully) {
    this.sentSuccessfully = sentSuccessfully;
  }

  public Integer getSendFailure() {
    return sendFailure;
  }

  public void setSendFailure(Integer sendFailure) {
    this.sendFailure = sendFailure;
  }

  public Integer getSendStatus() {
    return sendStatus;
  }

  public void setSendStatus(Integer sendStatus) {
    this.sendStatus = sendStatus;
  }

  public Integer getSendCustomerType() {
    return sendCustomerType;
  }

  public void setSendCustomerType(Integer sendCustomerType) {
    this.sendCustomerType = sendCustomerType;
  }

  public Set<SpecifiedCustomerVo> getSpecifiedCustomerVos() {
    return specifiedCustomerVos;
  }

  public void setSpecifiedCustomerVos(Set<SpecifiedCustomerVo> specifiedCustomerVos) {
    this.specifiedCustomerVos = specifiedCustomerVos;
  }

  public String getTemplateId() {
    return templateId;
  }

  public void setTemplateId(String templateId) {
    this.templateId = templateId;
  }

  public List<SmsCustomerCategoryVo> getCustomerCategorys() {
    return customerCategorys;
  }

  public void setCustomerCategorys(List<SmsCustomerCategoryVo> customerCategorys) {
    this.customerCategorys = customerCategorys;
  }

  public List<SmsCustomerLevelVo> getCustomerLevels() {
    return customerLevels;
  }

  public void setCustomerLevels(List<SmsCustomerLevelVo> customerLevels) {
    this.customerLevels = customerLevels;
  }

  public List<SmsSalesAreaVo> getSalesAreas() {
    return salesAreas;
  }

  public void setSalesAreas(List<SmsSalesAreaVo> salesAreas) {
    this.salesAreas = salesAreas;
  }

  public String getSmsTemplateName() {
    return smsTemplateName;
  }

  public void setSmsTemplateName(String smsTemplateName) {
    this.smsTemplateName = smsTemplateName;
  }

  public String getSmsTemplateId() {
    return smsTemplateId;
  }

  public void setSmsTemplateId(String smsTemplateId) {
    this.smsTemplateId = smsTemplateId;
  }
}
