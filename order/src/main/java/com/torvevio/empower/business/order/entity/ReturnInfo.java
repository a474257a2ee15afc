/*
 * Holds the header of a return: customer, contact and address details, the amounts, three integer
 * status codes and an optional link to an order. Lines, files, status-change logs and audit logs
 * live in their own tables and point back here. The four sets on this class are the inverse,
 * lazily loaded sides of those links, so rows are connected by setting each child's returnInfo.
 * Tenant scoping comes from the superclass, and a unique index over tenant_code and return_code
 * keeps return codes unique per tenant. The class only stores values, and no amount or status is
 * derived or checked here.
 */
package com.torvevio.empower.business.order.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * @desc 退货单主要信息实体类
 */
@ApiModel(value = "ReturnInfo", description = "退货单主要信息")
@Entity
@Table(
        name = "`return_info`",
        indexes = {
                @Index(columnList = "tenant_code , return_code", unique = true),
                @Index(columnList = "customer_code", unique = false),
                @Index(columnList = "create_time", unique = false)
        }
)
@org.hibernate.annotations.Table(
        appliesTo = "`return_info`",
        comment = "退货单主要信息"
)
@BuildCustomRepository
public class ReturnInfo extends TenantOpEntity {

    private static final long serialVersionUID = -2893076006121429584L;

    /**
     * 退货单创建的预授权标记
     */
    @Transient
    @ApiModelProperty(value = "退货单创建的预授权标记")
    private String prefix;

    /**
     * 退货单编号
     */
    @Column(name = "return_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 退货单编号 '")
    @SaturnColumn(description = "退货单编号")
    @ApiModelProperty(value = "退货单编号")
    private String returnCode;

    /**
     * 客户编号，不允许为空
     */
    @Column(name = "customer_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户编号 '")
    @SaturnColumn(description = "客户编号")
    @ApiModelProperty("客户编号")
    private String customerCode;

    /**
     * 业务员技术编号
     */
    @Column(name = "sale_man", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '业务员技术编号（用户编号）'")
    @SaturnColumn(description = "业务员")
    @ApiModelProperty("业务员技术编号（用户编号）")
    private String saleMan;

    /**
     * 退货单来源
     */
    @Column(name = "return_source", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT ' 退货单来源 '")
    @SaturnColumn(description = "退货单来源")
    @ApiModelProperty("退货单来源")
    private String returnSource;

    /**
     * 是否进行了退货单关联
     */
    @Column(name = "relation_order", nullable = false, columnDefinition = "tinyint(1)  COMMENT '是否进行了退货单关联'")
    @SaturnColumn(description = "是否进行了退货单关联")
    @ApiModelProperty("是否进行了退货单关联")
    private Boolean relationOrder;

    /**
     * 可能关联的订单
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "order_id", nullable = true, columnDefinition = "VARCHAR(255) COMMENT '可能关联的订单信息'")
    @SaturnColumn(description = "可能关联的订单信息")
    @ApiModelProperty("可能关联的订单信息")
    private OrderInfo orderInfo;

    /**
     * 退货单审核节点配置
     */
    @Column(name = "return_audit_node_settings", nullable = true, length = 512, columnDefinition = "VARCHAR(512) COMMENT ' 退货单审核节点配置 '")
    @SaturnColumn(description = "退货单审核节点配置")
    @ApiModelProperty("退货单审核节点配置")
    private String returnAuditNodeSettings;

    /**
     * 商品总额
     */
    @Column(name = "product_total_price", nullable = true, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT ' 商品总额 '")
    @SaturnColumn(description = "商品总额")
    @ApiModelProperty(value = "商品总额")
    private BigDecimal productTotalPrice;

    /**
     * 运费金额
     */
    @Column(name = "return_fare_price", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '运费金额'")
    @SaturnColumn(description = "运费金额")
    @ApiModelProperty(value = "运费金额")
    private BigDecimal fare;

    /**
     * 退货单特批价
     */
    @Column(name = "return_special_price", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT ' 退货单特批价 '")
    @SaturnColumn(description = "退货单特批价")
    @ApiModelProperty("退货单特批价")
    private BigDecimal returnSpecialPrice;

    /**
     * 退货单应付总额
     */
    @Column(name = "return_total_price", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '退货单应付总额 '")
    @SaturnColumn(description = "退货单应付总额")
    @ApiModelProperty("退货单应付总额")
    private BigDecimal returnTotalPrice;

    /**
     * 退货单状态：待审核1、待收货2、待付款3、已完成4 (如果没有值，说明当前退货单为新建的退货单)、已作废5
     */
    @Column(name = "return_status", nullable = true, columnDefinition = "INT COMMENT '退货单状态：待审核1、待收货2、待付款3、已完成4 (如果没有值，说明当前退货单为新建的退货单)、、已作废5'")
    @SaturnColumn(description = "退货单状态")
    @ApiModelProperty(value = "退货单状态：待审核1、待收货2、待付款3、已完成4、已作废5")
    private Integer returnStatus;

    /**
     * 付款状态：未付款1、部分付款2、已付款3
     */
    @Column(name = "payment_status", nullable = false, columnDefinition = "INT COMMENT '付款状态：未付款1、部分付款2、已付款3'")
    @SaturnColumn(description = "付款状态")
    @ApiModelProperty(value = "收款状态：未付款1、部分付款2、已付款3")
    private Integer paymentStatus;

    /**
     * 收货状态：未收货1、已收货2
     */
    @Column(name = "delivery_status", nullable = false, columnDefinition = "INT COMMENT '收货状态：未收货1、已收货2'")
    @SaturnColumn(description = "订单配送状态")
    @ApiModelProperty(value = "收货状态：未收货1、已收货2")
    private Integer deliveryStatus;

    /**
     * 备注信息
     */
    @Column(name = "remark", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注信息 '")
    @SaturnColumn(description = "备注信息")
    @ApiModelProperty("备注信息")
    private String remark;

    /**
     * 联系人
     */
    @Column(name = "contact_person", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 联系人 '")
    @SaturnColumn(description = "联系人")
    @ApiModelProperty(value = "联系人")
    private String contactPerson;

    /**
     * 联系电话
     */
    @Column(name = "phone", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 联系电话 '")
    @SaturnColumn(description = "联系电话")
    @ApiModelProperty(value = "联系电话")
    private String phone;

    /**
     * 地址
     */
    @Column(name = "address", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 地址 '")
    @SaturnColumn(description = "地址")
    @ApiModelProperty("地址")
    private String address;

    /**
     * 货品的实际退货时间
     */
    @Column(name = "return_time", nullable = true, columnDefinition = "datetime COMMENT '货品的实际退货时间'")
    @SaturnColumn(description = "货品的实际退货时间")
    @ApiModelProperty("货品的实际退货时间 ")
    private Date returnTime;

    /**
     * 退货商品信息
     */
    @SaturnColumn(description = "退货单商品清单")
    @ApiModelProperty(value = "退货单商品清单")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "returnInfo")
    private Set<ReturnProduct> returnProducts;

    /**
     * 退货单文件
     */
    @SaturnColumn(description = "退货单文件")
    @ApiModelProperty(value = "退货单文件")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "returnInfo")
    private Set<ReturnFile> returnFiles;

    /**
     * 退货单状态流转日志
     */
    @SaturnColumn(description = "退货单状态流转日志")
    @ApiModelProperty(value = "退货单状态流转日志")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "returnInfo")
    private Set<ReturnStatusLogger> returnStatusLoggers;

    /**
     * 退货单审核日志
     */
    @SaturnColumn(description = "退货单审核信息")
    @ApiModelProperty(value = "退货单审核信息")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "returnInfo")
    @OrderBy(value = "createTime")
    private Set<ReturnAuditLog> returnAuditLogs;

    public String getPrefix() {
        return prefix;
    }

    // prefix is @Transient, so it lives only on this instance and is never written to a column. It
    // reads back as null on any instance loaded from the database.
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getReturnCode() {
        return returnCode;
    }

    // return_code may be null, yet it joins tenant_code in a unique index, so a second return with
    // the same code in the same tenant fails when flushed. Under the MySQL column syntax used
    // here, several rows with a null code are still allowed.
    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    // customer_code is NOT NULL and has its own non-unique index, so many returns may share one
    // customer.
    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getSaleMan() {
        return saleMan;
    }

    public void setSaleMan(String saleMan) {
        this.saleMan = saleMan;
    }

    public Boolean getRelationOrder() {
        return relationOrder;
    }

    // relation_order is a NOT NULL tinyint(1), so this Boolean must be non-null before insert. It
    // is stored independently of orderInfo.
    public void setRelationOrder(Boolean relationOrder) {
        this.relationOrder = relationOrder;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    // order_id is nullable, so a return can exist without an order, and the order is fetched
    // lazily on first access.
    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    // All four amount columns are DECIMAL(20,4), which allows up to 16 digits before the point and
    // 4 after, for example 1234.5678. fare, returnSpecialPrice and returnTotalPrice are NOT NULL,
    // while productTotalPrice may be null.
    public BigDecimal getProductTotalPrice() {
        return productTotalPrice;
    }

    public void setProductTotalPrice(BigDecimal productTotalPrice) {
        this.productTotalPrice = productTotalPrice;
    }

    public BigDecimal getFare() {
        return fare;
    }

    public void setFare(BigDecimal fare) {
        this.fare = fare;
    }

    public BigDecimal getReturnSpecialPrice() {
        return returnSpecialPrice;
    }

    public void setReturnSpecialPrice(BigDecimal returnSpecialPrice) {
        this.returnSpecialPrice = returnSpecialPrice;
    }

    public BigDecimal getReturnTotalPrice() {
        return returnTotalPrice;
    }

    // The total is stored as the caller sets it. This class does not compute it from
    // productTotalPrice, fare or returnSpecialPrice.
    public void setReturnTotalPrice(BigDecimal returnTotalPrice) {
        this.returnTotalPrice = returnTotalPrice;
    }

    public Integer getReturnStatus() {
        return returnStatus;
    }

    // The setter accepts any Integer, and null is allowed because the column is nullable. Nothing
    // here limits the value to the listed codes.
    public void setReturnStatus(Integer returnStatus) {
        this.returnStatus = returnStatus;
    }

    public Integer getPaymentStatus() {
        return paymentStatus;
    }

    // Unlike returnStatus, payment_status is NOT NULL, so a code must be assigned before the first
    // insert, even for a brand-new return.
    public void setPaymentStatus(Integer paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    // contact_person (128), phone (64) and address (255) are all NOT NULL columns, so each must be
    // set before the row is inserted.
    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    // Null on a new instance until set. On a loaded entity the set is fetched lazily on first
    // access, which needs an open persistence context.
    public Set<ReturnProduct> getReturnProducts() {
        return returnProducts;
    }

    public String getReturnSource() {
        return returnSource;
    }

    public void setReturnSource(String returnSource) {
        this.returnSource = returnSource;
    }

    // Filling or replacing this set does not change which ReturnProduct rows belong here, because
    // ReturnProduct.returnInfo owns the mapping. Set that field on each product.
    public void setReturnProducts(Set<ReturnProduct> returnProducts) {
        this.returnProducts = returnProducts;
    }

    public Set<ReturnFile> getReturnFiles() {
        return returnFiles;
    }

    // Same rule as returnProducts: each ReturnFile's own returnInfo decides the link, not this
    // set.
    public void setReturnFiles(Set<ReturnFile> returnFiles) {
        this.returnFiles = returnFiles;
    }

    public Set<ReturnStatusLogger> getReturnStatusLoggers() {
        return returnStatusLoggers;
    }

    // Same rule as returnProducts: the link is written through each ReturnStatusLogger's
    // returnInfo.
    public void setReturnStatusLoggers(Set<ReturnStatusLogger> returnStatusLoggers) {
        this.returnStatusLoggers = returnStatusLoggers;
    }

    public Date getReturnTime() {
        return returnTime;
    }

    // return_time is nullable, so it can stay empty until the goods are actually returned.
    public void setReturnTime(Date returnTime) {
        this.returnTime = returnTime;
    }

    public Integer getDeliveryStatus() {
        return deliveryStatus;
    }

    // delivery_status is NOT NULL, so like paymentStatus it needs a code before insert. The setter
    // takes any Integer.
    public void setDeliveryStatus(Integer deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    // When loaded from the database the logs come in ascending createTime order, per @OrderBy. A
    // set assigned through the setter keeps whatever order its own implementation has.
    public Set<ReturnAuditLog> getReturnAuditLogs() {
        return returnAuditLogs;
    }

    public void setReturnAuditLogs(Set<ReturnAuditLog> returnAuditLogs) {
        this.returnAuditLogs = returnAuditLogs;
    }
}
