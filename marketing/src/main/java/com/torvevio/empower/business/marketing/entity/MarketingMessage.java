/*
 * Maps one marketing SMS job per tenant to the marketing_message table. It holds what is sent
 * (content, provider template, variables), who receives it (customer type and the mapping rows),
 * when (send type, plan and send time, scheduled task code) and the outcome (status plus success,
 * failure and estimate counters). Tenant columns come from TenantOpEntity. The unique index pairs
 * tenant_code with message_code and send_time, so a tenant can reuse a message code only when the
 * send time differs. Variable and customer rows hold the foreign key back to this entity, and
 * these collections are lazily loaded views that are deleted along with the message.
 */
package com.torvevio.empower.business.marketing.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 营销短信的实体类
 **/
@ApiModel(value = "MarketingMessage", description = "营销短信")
@Entity
@Table(name = "`marketing_message`", indexes = { @Index(columnList = "tenant_code , message_code , send_time", unique = true) })
@org.hibernate.annotations.Table(appliesTo = "`marketing_message`", comment = "营销短信")
@BuildCustomRepository
public class MarketingMessage extends TenantOpEntity {

    // The serial version is fixed so serialized instances stay readable after recompiling;
    // changing it makes earlier serialized copies fail to deserialize.
    private static final long serialVersionUID = 2021103985769837499L;

    /**
     * 营销短信编号
     */
    @Column(name = "message_code", length = 64, nullable = false, columnDefinition = "VARCHAR(64) COMMENT ' 营销短信任务编号 '")
    @SaturnColumn(description = "营销短信任务编号")
    @ApiModelProperty(value = "营销短信任务编号")
    private String messageCode;

    /**
     * 营销短信名称
     */
    @Column(name = "message_name", length = 64, nullable = false, columnDefinition = "VARCHAR(64) COMMENT ' 营销短信名称 '")
    @SaturnColumn(description = "营销短信名称")
    @ApiModelProperty(value = "营销短信名称")
    private String messageName;

    /**
     * 发送类型 1:立即发送 2：定时发送
     */
    @Column(name = "send_type", nullable = false, columnDefinition = "INT(11) COMMENT ' 发送类型，1：立即发送 2：定时发送 '")
    @SaturnColumn(description = "发送类型，1：立即发送 2：定时发送")
    @ApiModelProperty(value = "发送类型，1：立即发送 2：定时发送")
    private Integer sendType;

    /**
     * 计划时间
     */
    @Column(name = "plan_time", nullable = false, columnDefinition = "datetime COMMENT ' 计划时间 '")
    @SaturnColumn(description = "计划时间")
    @ApiModelProperty(value = "计划时间")
    private Date planTime;

    /**
     * 发送时间
     */
    @Column(name = "send_time", nullable = true, columnDefinition = "datetime COMMENT ' 发送时间 '")
    @SaturnColumn(description = "发送时间")
    @ApiModelProperty(value = "发送时间")
    private Date sendTime;

    /**
     * 短信内容
     */
    @Column(name = "message_content", length = 1024, nullable = false, columnDefinition = "VARCHAR(1024) COMMENT ' 短信内容 '")
    @SaturnColumn(description = "短信内容")
    @ApiModelProperty(value = "短信内容")
    private String messageContent;

    /**
     * 覆盖用户
     */
    @Column(name = "cover_user", nullable = false, columnDefinition = "INT(11) COMMENT ' 覆盖用户 '")
    @SaturnColumn(description = "覆盖用户")
    @ApiModelProperty(value = "覆盖用户")
    private Integer coverUser;

    /**
     * 成功发送
     */
    @Column(name = "sent_successfully", nullable = true, columnDefinition = "INT(11) COMMENT ' 成功发送 '")
    @SaturnColumn(description = "成功发送")
    @ApiModelProperty(value = "成功发送")
    private Integer sentSuccessfully = 0;

    /**
     * 发送失败
     */
    @Column(name = "send_failure", nullable = true, columnDefinition = "INT(11) COMMENT ' 发送失败 '")
    @SaturnColumn(description = "发送失败")
    @ApiModelProperty(value = "发送失败")
    private Integer sendFailure = 0;

    /**
     * 执行状态 1待执行 2执行成功 3执行失败 4已取消 5执行中
     */
    @Column(name = "send_status", nullable = false, columnDefinition = "INT(11) COMMENT ' 执行状态 1待发送 2发送成功 3发送失败 4已取消 5发送中'")
    @SaturnColumn(description = "执行状态 1待执行 2执行成功 3执行失败 4已取消 5执行中")
    @ApiModelProperty(value = "执行状态 1待执行 2执行成功 3执行失败 4已取消 5执行中")
    private Integer sendStatus;

    /**
     * 发送客户类型 1客户范围 2指定客户
     */
    @Column(name = "send_customer_type", nullable = false, columnDefinition = "INT(11) COMMENT ' 发送客户类型 1客户范围 2指定客户 '")
    @SaturnColumn(description = "发送客户类型 1客户范围 2指定客户")
    @ApiModelProperty(value = "发送客户类型 1客户范围 2指定客户")
    private Integer sendCustomerType;

    /**
     * 华为短信模板id(华为云提供)
     */
    @Column(name = "template_id", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 短信模板id(华为云提供) '")
    @SaturnColumn(description = "短信模板id(华为云提供)")
    @ApiModelProperty(value = "短信模板id(华为云提供)")
    private String templateId;

    /**
     * 定时发送短信使用的任务编号
     */
    @Column(name = "task_code", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 定时任务编号（定时发送短信使用） '")
    @SaturnColumn(description = "定时任务编号（定时发送短信使用）")
    @ApiModelProperty(value = "定时任务编号（定时发送短信使用）")
    private String taskCode;

    /**
     * 选择的短信模板名称（SaaS管理平台提供）
     */
    @Column(name = "sms_template_name", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 选择的短信模板名称（SaaS管理平台提供） '")
    @SaturnColumn(description = "选择的短信模板名称（SaaS管理平台提供）")
    @ApiModelProperty(value = "选择的短信模板名称（SaaS管理平台提供）")
    private String smsTemplateName;

    /**
     * 选择的短信模板id（SaaS管理平台提供）
     */
    @Column(name = "sms_template_id", nullable = true, length = 255, columnDefinition = "VARCHAR(64) COMMENT ' 选择的短信模板id（SaaS管理平台提供） '")
    @SaturnColumn(description = "选择的短信模板id（SaaS管理平台提供）")
    @ApiModelProperty(value = "选择的短信模板id（SaaS管理平台提供）")
    private String smsTemplateId;

    /**
     * 变量表
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "marketingMessage", cascade = CascadeType.REMOVE)
    @ApiModelProperty(value = "变量表")
    @SaturnColumn(description = "变量表")
    private Set<VariableConfig> variableConfig;

    /**
     * 营销短信与客户的关联表
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "marketingMessage", cascade = CascadeType.REMOVE)
    @ApiModelProperty(value = "营销短信与客户的关联表")
    @SaturnColumn(description = "营销短信与客户的关联表")
    private Set<MessageCustomerMapping> messageCustomerMapping;

    /**
     * 预计发送客户数量（短信接口调用成功才累计）
     */
    @Column(name = "estimate_customer", nullable = true, columnDefinition = "INT(11) COMMENT ' 预计发送客户数量（短信接口调用成功才累计） '")
    @SaturnColumn(description = "预计发送客户数量（短信接口调用成功才累计）")
    @ApiModelProperty(value = "预计发送客户数量（短信接口调用成功才累计）")
    private Integer estimateCustomer = 0;

    /**
     * 营销短信回调地址
     */
    @Column(name = "status_callback", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 短信回调地址 '")
    @SaturnColumn(description = "短信回调地址")
    @ApiModelProperty(value = "短信回调地址")
    private String statusCallback;

    // Returns the business code that must be unique together with tenant and send time; the column
    // is NOT NULL and holds at most 64 characters.
    public String getMessageCode() {
        return messageCode;
    }

    // A null code, or a duplicate for the same tenant and send time, is rejected by the database
    // when the row is flushed, not by this setter.
    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    // Returns 1 for immediate or 2 for scheduled sending; the entity does not check the value, so
    // any integer can be stored.
    public Integer getSendType() {
        return sendType;
    }

    public void setSendType(Integer sendType) {
        this.sendType = sendType;
    }

    // The column requires a plan time even for immediate sends, so callers must fill it before
    // saving.
    public Date getPlanTime() {
        return planTime;
    }

    public void setPlanTime(Date planTime) {
        this.planTime = planTime;
    }

    // Send time is the only nullable column in the unique index; under standard unique-index rules
    // null values do not collide, so duplicate codes are caught only once a time is set.
    public Date getSendTime() {
        return sendTime;
    }

    // The Date is kept by reference, so mutating it after this call also changes the entity's
    // value.
    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    // Content is required and limited to 1024 characters by the column definition.
    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    // The set is loaded lazily, so reading it after the persistence session closes fails under
    // Hibernate; the returned set is the entity's own field, not a copy.
    public Set<VariableConfig> getVariableConfig() {
        return variableConfig;
    }

    // The relation is mappedBy marketingMessage, so replacing this set writes nothing; each
    // VariableConfig must point at this message itself for the link to be saved, and removing the
    // message cascades the delete to those rows.
    public void setVariableConfig(Set<VariableConfig> variableConfig) {
        this.variableConfig = variableConfig;
    }

    // Required count column; unlike the other counters it has no default, so it must be set before
    // saving.
    public Integer getCoverUser() {
        return coverUser;
    }

    public void setCoverUser(Integer coverUser) {
        this.coverUser = coverUser;
    }

    // Starts at 0 on new instances, but the column is nullable, so a row loaded from the database
    // may still yield null.
    public Integer getSentSuccessfully() {
        return sentSuccessfully;
    }

    // Passing null stores NULL and discards the zero default, so counter updates should pass a
    // number.
    public void setSentSuccessfully(Integer sentSuccessfully) {
        this.sentSuccessfully = sentSuccessfully;
    }

    public Integer getSendFailure() {
        return sendFailure;
    }

    public void setSendFailure(Integer sendFailure) {
        this.sendFailure = sendFailure;
    }

    // The entity enforces no order between status codes, so any change, such as from 4 back to 1,
    // is accepted; the column itself is required.
    public Integer getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(Integer sendStatus) {
        this.sendStatus = sendStatus;
    }

    // Each MessageCustomerMapping row carries its own send customer type, and neither entity keeps
    // that value in step with this one.
    public Integer getSendCustomerType() {
        return sendCustomerType;
    }

    public void setSendCustomerType(Integer sendCustomerType) {
        this.sendCustomerType = sendCustomerType;
    }

    // This is the same lazy, inverse relation as the variable set: recipients are linked through
    // MessageCustomerMapping.setMarketingMessage, and deleting the message removes them.
    public Set<MessageCustomerMapping> getMessageCustomerMapping() {
        return messageCustomerMapping;
    }

    // Assigning a new set neither re-links nor deletes existing mapping rows, because no orphan
    // removal is declared.
    public void setMessageCustomerMapping(Set<MessageCustomerMapping> messageCustomerMapping) {
        this.messageCustomerMapping = messageCustomerMapping;
    }

    // The provider template id is required and may be up to 255 characters; it is separate from
    // the platform template fields below.
    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    // Task code is nullable, so immediate sends may leave it empty.
    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getSmsTemplateName() {
        return smsTemplateName;
    }

    public void setSmsTemplateName(String smsTemplateName) {
        this.smsTemplateName = smsTemplateName;
    }

    // The generated column is VARCHAR(64), taken from the column definition, so ids longer than 64
    // characters do not fit.
    public String getSmsTemplateId() {
        return smsTemplateId;
    }

    public void setSmsTemplateId(String smsTemplateId) {
        this.smsTemplateId = smsTemplateId;
    }

    // Starts at 0; the entity does no counting itself, so callers accumulate it by reading the
    // value and setting the new total.
    public Integer getEstimateCustomer() {
        return estimateCustomer;
    }

    public void setEstimateCustomer(Integer estimateCustomer) {
        this.estimateCustomer = estimateCustomer;
    }

    // The callback address is required and may be up to 255 characters.
    public String getStatusCallback() {
        return statusCallback;
    }

    public void setStatusCallback(String statusCallback) {
        this.statusCallback = statusCallback;
    }
}
