/*
 * Holds one recipient entry of a marketing message, with fields for a single customer (code, name,
 * phone) and for a customer scope (scope type plus its code, id and name). It is tied to its
 * message by a required message_id foreign key. This side owns the link, so setMarketingMessage is
 * what makes the row appear in the message's customer set, and removing the message cascades to
 * these rows. Tenant columns come from TenantEntity and are indexed for per-tenant lookups.
 */
package com.torvevio.empower.business.marketing.entity;

import com.torvevio.platform.common.entity.TenantEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 营销短信与客户的关联模型
 */
@Entity
@ApiModel(value = "MessageCustomerMapping", description = "营销短信与客户的关联模型")
@Table(name = "message_customer_mapping", indexes = { @Index(columnList = "tenant_code") })
@org.hibernate.annotations.Table(appliesTo = "message_customer_mapping", comment = "营销短信与客户的关联模型")
public class MessageCustomerMapping extends TenantEntity {

    // The serial version is fixed so serialized instances stay compatible across recompiles.
    private static final long serialVersionUID = 6721163887013750714L;

    /**
     * 发送客户类型 1客户范围 2指定客户 3导入客户
     */
    @Column(name = "send_customer_type", nullable = false, columnDefinition = "INT(11) COMMENT ' 发送客户类型 1客户范围 2指定客户 3导入客户 '")
    @SaturnColumn(description = "发送客户类型 1客户范围 2指定客户 3导入客户")
    @ApiModelProperty(value = "发送客户类型 1客户范围 2指定客户 3导入客户")
    private Integer sendCustomerType;

    /**
     * 客户code
     */
    @Column(name = "customer_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户code '")
    @SaturnColumn(description = "客户编码")
    @ApiModelProperty(value = "客户编码")
    private String customerCode;

    /**
     * 客户范围类型 1客户分类 2客户级别 3销售区域
     */
    @Column(name = "customer_scope_type", nullable = true, columnDefinition = "INT(11) COMMENT ' 客户范围类型 1客户分类 2客户级别 3销售区域'")
    @SaturnColumn(description = "客户范围类型 1客户分类 2客户级别 3销售区域")
    @ApiModelProperty(value = "客户范围类型 1客户分类 2客户级别 3销售区域")
    private Integer customerScopeType;

    /**
     * 客户范围类型编码
     */
    @Column(name = "customer_scope_type_code", nullable = true, columnDefinition = "VARCHAR(64) COMMENT ' 客户范围类型编码'")
    @SaturnColumn(description = "客户范围类型编码")
    @ApiModelProperty(value = "客户范围类型编码")
    private String customerScopeTypeCode;

    /**
     * 客户范围类型id
     */
    @Column(name = "customer_scope_type_id", nullable = true, columnDefinition = "VARCHAR(64) COMMENT ' 客户范围类型id'")
    @SaturnColumn(description = "客户范围类型id")
    @ApiModelProperty(value = "客户范围类型id")
    private String customerScopeTypeId;

    /**
     * 客户范围类型名称
     */
    @Column(name = "customer_scope_type_name", nullable = true, columnDefinition = "VARCHAR(64) COMMENT ' 客户范围类型名称'")
    @SaturnColumn(description = "客户范围类型名称")
    @ApiModelProperty(value = "客户范围类型名称")
    private String customerScopeTypeName;

    /**
     * 营销短信表
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @SaturnColumn(description = "营销短信表id")
    @JoinColumn(name = "message_id", columnDefinition = "varchar(255) COMMENT '营销短信表'", nullable = false)
    @ApiModelProperty(value = "营销短信id")
    private MarketingMessage marketingMessage;

    /**
     * 手机号
     */
    @Column(name = "phone", nullable = true, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 手机号 '")
    @SaturnColumn(description = "手机号")
    @ApiModelProperty(value = "手机号")
    private String phone;

    /**
     * 客户姓名
     */
    @Column(name = "customer_name", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户姓名 '")
    @SaturnColumn(description = "客户姓名")
    @ApiModelProperty(value = "客户姓名")
    private String customerName;

    // The message is fetched lazily, so this may return an uninitialized proxy whose fields can
    // only be read while the persistence session is open.
    public MarketingMessage getMarketingMessage() {
        return marketingMessage;
    }

    // Must be set before saving because message_id is NOT NULL; no cascade is declared on this
    // side, so referencing an unsaved message fails at flush.
    public void setMarketingMessage(MarketingMessage marketingMessage) {
        this.marketingMessage = marketingMessage;
    }

    // Type 1, 2 or 3 is stored as given and is not checked against the parent message's own send
    // customer type.
    public Integer getSendCustomerType() {
        return sendCustomerType;
    }

    public void setSendCustomerType(Integer sendCustomerType) {
        this.sendCustomerType = sendCustomerType;
    }

    // Nullable and up to 64 characters, so rows that describe a scope can leave it empty.
    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    // Nullable; nothing ties it to sendCustomerType, so a row of another type may still carry a
    // value.
    public Integer getCustomerScopeType() {
        return customerScopeType;
    }

    public void setCustomerScopeType(Integer customerScopeType) {
        this.customerScopeType = customerScopeType;
    }

    // The scope's code, id and name are kept as separate plain copies, so a change to the scope
    // elsewhere does not update this row.
    public String getCustomerScopeTypeCode() {
        return customerScopeTypeCode;
    }

    public void setCustomerScopeTypeCode(String customerScopeTypeCode) {
        this.customerScopeTypeCode = customerScopeTypeCode;
    }

    public String getCustomerScopeTypeId() {
        return customerScopeTypeId;
    }

    public void setCustomerScopeTypeId(String customerScopeTypeId) {
        this.customerScopeTypeId = customerScopeTypeId;
    }

    public String getCustomerScopeTypeName() {
        return customerScopeTypeName;
    }

    public void setCustomerScopeTypeName(String customerScopeTypeName) {
        this.customerScopeTypeName = customerScopeTypeName;
    }

    // The phone number is nullable and up to 128 characters; no format check is done here.
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    // The name is a stored copy limited to 64 characters.
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
