package com.torvevio.empower.business.marketing.entity;

import com.torvevio.platform.common.entity.TenantEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 *
 * 类名: MessageUsageRecord  <br/>
 * 功能描述: 营销短信使用记录
 */
@ApiModel(value = "MessageUsageRecord", description = "营销短信使用记录")
@Entity
@Table(name = "`message_usage_record`" , indexes = { @Index( columnList = "tenant_code , message_code , record_type", unique = true)} )
@org.hibernate.annotations.Table(appliesTo = "`message_usage_record`", comment = "营销短信使用记录")
@BuildCustomRepository
public class MessageUsageRecord extends TenantEntity {

	// The unique index on tenant_code, message_code and record_type allows one REDUCE and one
	// RETURN row per message code within a tenant.
	private static final long serialVersionUID = -7885122754400711588L;

	/**
	 * 短信记录类型 1增加 2减少
	 */
	@Column(name = "record_type", nullable = false, columnDefinition = "INT(11) COMMENT ' 短信记录类型 1增加 2减少 '")
	@SaturnColumn(description = "短信记录类型 1增加 2减少")
	@ApiModelProperty(value = "短信记录类型 1增加 2减少")
	private Integer recordType;
	
	/**
	 * 短信名称
	 */
	@Column(name = "message_name", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 来源 '")
	@SaturnColumn(description = "来源")
	@ApiModelProperty("来源")
	private String messageName;
	
	/**
	 * 短信数量
	 */
	@Column(name = "quantity", nullable = false, columnDefinition = "INT(11) COMMENT ' 短信数量 '")
	@SaturnColumn(description = "短信数量")
	@ApiModelProperty("短信数量")
	private Integer quantity;

	/**
	 * 创建时间
	 */
	@ApiModelProperty(name = "createTime", value = "创建时间", required = true)
	@Column(name = "create_time", nullable = false , columnDefinition = "datetime COMMENT '创建时间'")
	@SaturnColumn(description = "创建时间")
	private Date createTime = new Date();
	
	/**
	 * 预估发送短信数量
	 */
	@Column(name = "plan_send", nullable = true, columnDefinition = "INT(11) COMMENT ' 预估发送短信数量 '")
	@SaturnColumn(description = "预估发送短信数量")
	@ApiModelProperty("预估发送短信数量")
	private Integer planSend;
	
	/**
	 * 发送失败短信数量
	 */
	@Column(name = "fail_send", nullable = true, columnDefinition = "INT(11) COMMENT ' 发送失败短信数量 '")
	@SaturnColumn(description = "发送失败短信数量")
	@ApiModelProperty("发送失败短信数量")
	private Integer failSend;
	
	/**
	 * 营销短信编号
	 */
	@Column(name = "message_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 来源 '")
	@SaturnColumn(description = "来源")
	@ApiModelProperty("来源")
	private String messageCode;
	

	/**
	 * 获取 短信记录类型 1增加 2减少。
	 * 
	 * @return 短信记录类型 1增加 2减少。
	 */
	public Integer getRecordType() {
		return recordType;
	}

	/**
	 * 设置 短信记录类型 1增加 2减少。
	 * 
	 * @param recordType
	 *            短信记录类型 1增加 2减少。
	 */
	public void setRecordType(Integer recordType) {
		this.recordType = recordType;
	}

	/**
	 * 获取 来源。
	 * 
	 * @return 来源。
	 */
	public String getMessageName() {
		return messageName;
	}

	/**
	 * 设置 来源。
	 * 
	 * @param messageName
	 *            来源。
	 */
	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}

	/**
	 * 获取 短信数量。
	 * 
	 * @return 短信数量。
	 */
	public Integer getQuantity() {
		return quantity;
	}

	/**
	 * 设置 短信数量。
	 * 
	 * @param quantity
	 *            短信数量。
	 */
	public void setQuantity(Integer quantity) {
		// The repository overwrites this with the success count or with a compensation value
		// instead of adding to it. The usage sums there read planSend and failSend, not this
		// field.
		this.quantity = quantity;
	}

	/**
	 * 获取 创建时间。
	 * 
	 * @return 创建时间。
	 */
	public Date getCreateTime() {
		// Defaults to the moment the object was built. The daily and seven-day usage sums filter
		// on the date part of this value.
		return createTime;
	}

	/**
	 * 设置 创建时间。
	 * 
	 * @param createTime
	 *            创建时间。
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * 获取 营销短信编码
	 *
	 * @return 营销短信编码
	 */
	public String getMessageCode() {
		return messageCode;
	}

	/**
	 * 设置 营销短信编码
	 *
	 * @param messageCode
	 *          营销短信编码
	 */
	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	/**
	 * 获取 预估短信发送数量
	 *
	 * @return 预估短信发送数量
	 */
	public Integer getPlanSend() {
		return planSend;
	}

	/**
	 * 设置 预估短信发送数量
	 *
	 * @param planSend
	 *          预估短信发送数量
	 */
	public void setPlanSend(Integer planSend) {
		// Nullable. The repository sums count a null as 0 and take planSend minus failSend per
		// row. For example, planSend 100 and failSend 3 counts as 97 used.
		this.planSend = planSend;
	}

	/**
	 * 获取 发送失败的短信数量
	 *
	 * @return 发送失败的短信数量
	 */
	public Integer getFailSend() {
		return failSend;
	}

	/**
	 * 设置 发送失败的短信数量
	 *
	 * @param failSend
	 *          发送失败的短信数量
	 */
	public void setFailSend(Integer failSend) {
		// Nullable. A null counts as 0 failures in the usage sums, so the full planSend is counted
		// as used.
		this.failSend = failSend;
	}
}
