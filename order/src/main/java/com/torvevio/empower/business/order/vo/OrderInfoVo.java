/*
 * Carries one order's data for display as a plain mutable bean. It holds scalar order fields,
 * money amounts, status codes and audit references, plus nested collections of products, files,
 * logistics, status logs, audit logs, audit settings and approval delivery data. It has no logic:
 * every getter returns the stored field and every setter replaces it, so the code that builds the
 * object decides which fields are filled. The swagger annotations only feed the generated API
 * documentation. Fields left unset stay null, except orderType.
 */
package com.torvevio.empower.business.order.vo;

import com.torvevio.empower.business.distribution.vo.DeliverGoodVo;
import com.torvevio.empower.business.distribution.vo.DeliverProductVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Only the implicit no-arg constructor exists, so instances start empty and are filled field by
 * field through the setters. Nothing checks that the fields agree with one another.
 */
@ApiModel(value = "OrderInfoVo", description = "目前这个VO专门用于描述经销商平台上，订单信息分页列表页面上的订单查询结果的显示")
public class OrderInfoVo {

    /**
     * id and orderCode are independent strings; neither is derived from the other, and nothing
     * requires either to be set.
     */
    @ApiModelProperty("订单技术编号")
    private String id;

    @ApiModelProperty("订单业务编号")
    private String orderCode;

    @ApiModelProperty("客户名称")
    private String customerName;

    @ApiModelProperty("客户编号")
    private String customerCode;

    @ApiModelProperty("客户联系电话")
    private String customerPhone;

    @ApiModelProperty("客户默认仓库编号")
    private String warehouseCode;

    @ApiModelProperty("客户默认仓库名称")
    private String warehouseName;

    @ApiModelProperty("客户关联业务员")
    private String relevanceUserAccount;

    @ApiModelProperty("客户联系人")
    private String contactPerson;

    /**
     * This is the only field with an initializer, so a new object reports 1 rather than null until
     * setOrderType is called. Passing null to the setter clears that default.
     */
    @ApiModelProperty("订单类型：1、普通订单；2、车销订单")
    private Integer orderType = 1;

    @ApiModelProperty("关联单据,业务编号")
    private String relevanceCode;

    @ApiModelProperty("付款先后状态")
    private Integer payType;

    /**
     * The counts and status codes are Integer, not int, so they can be null. Any comparison or
     * arithmetic that unboxes an unset value, such as getGiftsNumber() > 0, throws
     * NullPointerException.
     */
    @ApiModelProperty("冗余数据，赠品总量")
    private Integer giftsNumber;

    @ApiModelProperty("冗余数据，本品总量")
    private Integer productsNumber;

    /**
     * Money amounts are stored exactly as given and nothing is computed here, so orderTotalPrice
     * is not recalculated when productTotalPrice, fare or a deduction changes. Compare amounts
     * with compareTo, because BigDecimal.equals also checks scale: 10.0 and 10.00 are not equal.
     */
    @ApiModelProperty("商品总额")
    private BigDecimal productTotalPrice;

    @ApiModelProperty("运费金额")
    private BigDecimal fare;

    @ApiModelProperty("订单特批减价")
    private BigDecimal orderSpecialPrice;

    @ApiModelProperty("订单优惠金额")
    private BigDecimal orderDiscountPrice;

    @ApiModelProperty("来自于折扣池抵扣的金额")
    private BigDecimal discountPoolPrice;

    @ApiModelProperty("来自于积分抵扣的金额")
    private BigDecimal orderPointPrice;

    @ApiModelProperty("订单应付总额")
    private BigDecimal orderTotalPrice;

    /**
     * The setter accepts any Integer, including codes outside the annotated list, and no status
     * transition is checked.
     */
    @ApiModelProperty("订单状态：待审核1、待出库2、部分出库3、待发货4、部分发货5、待收货6、已收货7、已完成999、已取消200")
    private Integer orderStatus;

    @ApiModelProperty("订单来源")
    private String orderSource;

    @ApiModelProperty("订单配送状态：1：未配送，2：配送中，3：已完成配送")
    private Integer deliveryStatus;

    @ApiModelProperty("配送方式")
    private String deliveryMethod;

    /**
     * Date fields keep the java.util.Date reference passed in. Date is mutable, so changing that
     * object later also changes what the getter returns.
     */
    @ApiModelProperty("交货日期")
    private Date deliveryDate;

    @ApiModelProperty("收款状态：未付款1、部分付款2、已付款3")
    private Integer receivableStatus;

    @ApiModelProperty("累计核准运费金额")
    private BigDecimal totalApprovalFare;

    @ApiModelProperty("累计核准总金额")
    private BigDecimal totalApprovalPrice;

    @ApiModelProperty("创建人账号")
    private String createAccount;

    @ApiModelProperty("业务员账户")
    private String saleAccount;

    @ApiModelProperty("业务员名称")
    private String saleName;

    /**
     * showApproval and returnAllCompleted are Boolean wrappers with three states: true, false, and
     * null when never set. if (getShowApproval()) throws NullPointerException on null, while
     * Boolean.TRUE.equals(getShowApproval()) treats null as false.
     */
    @ApiModelProperty("是否展示订单核准")
    private Boolean showApproval;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("更新人账号")
    private String modifyAccount;

    @ApiModelProperty("最后更新时间")
    private Date modifyTime;

    @ApiModelProperty("备注信息")
    private String remark;

    /**
     * Audit and cancel-audit data are two sets of three independent strings. Nothing ties a status
     * to its version or instance, or one set to the other.
     */
    @ApiModelProperty("审核状态")
    private String auditStatus;

    @ApiModelProperty("审核版本:1.0.0")
    private String auditVersion;

    @ApiModelProperty("审核实例")
    private String auditInstance;

    @ApiModelProperty("取消审核状态")
    private String cancelAuditStatus;

    @ApiModelProperty("取消审核版本:1.0.0")
    private String cancelAuditVersion;

    @ApiModelProperty("取消审核实例")
    private String cancelAuditInstance;

    @ApiModelProperty("租户编号")
    private String tenantCode;

    @ApiModelProperty("订单全商品退货完成标识")
    private Boolean returnAllCompleted;

    /**
     * Collection setters store the exact Set or List passed in, and getters return that same
     * reference, so adding to a returned collection changes this object. The Set fields keep only
     * one of any elements that the element type's equals reports as equal. approvalDeliverGoods is
     * a List and keeps duplicates and order.
     */
    @ApiModelProperty("订单商品清单")
    private Set<OrderProductVo> orderProducts;

    @ApiModelProperty("订单文件")
    private Set<OrderFileVo> orderFiles;

    @ApiModelProperty("订单物流信息")
    private Set<OrderLogisticsInfoVo> logisticsInfo;

    @ApiModelProperty("订单物流信息")
    private Set<OrderStatusLoggerVo> orderStatusLoggers;

    @ApiModelProperty("订单审核信息")
    private Set<OrderAuditLogVo> orderAuditLogs;

    /**
     * A single object rather than a collection, and null until set.
     */
    @ApiModelProperty("订单审核节点配置信息")
    private OrderAuditSettingVo orderAuditSetting;

    @ApiModelProperty("基于发货单的订单核准信息")
    private List<DeliverGoodVo> approvalDeliverGoods;

    @ApiModelProperty("基于发货单的订单核准商品信息")
    private Set<DeliverProductVo> approvalDeliverProducts;

    /**
     * The accessor pairs below follow no field order. Each one is a direct read or write with no
     * validation, copying or null handling.
     */
    public OrderAuditSettingVo getOrderAuditSetting() {
        return orderAuditSetting;
    }

    public void setOrderAuditSetting(OrderAuditSettingVo orderAuditSetting) {
        this.orderAuditSetting = orderAuditSetting;
    }

    public Set<OrderAuditLogVo> getOrderAuditLogs() {
        return orderAuditLogs;
    }

    public void setOrderAuditLogs(Set<OrderAuditLogVo> orderAuditLogs) {
        this.orderAuditLogs = orderAuditLogs;
    }

    public Set<OrderStatusLoggerVo> getOrderStatusLoggers() {
        return orderStatusLoggers;
    }

    public void setOrderStatusLoggers(Set<OrderStatusLoggerVo> orderStatusLoggers) {
        this.orderStatusLoggers = orderStatusLoggers;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public BigDecimal getOrderSpecialPrice() {
        return orderSpecialPrice;
    }

    public void setOrderSpecialPrice(BigDecimal orderSpecialPrice) {
        this.orderSpecialPrice = orderSpecialPrice;
    }

    public BigDecimal getOrderDiscountPrice() {
        return orderDiscountPrice;
    }

    public void setOrderDiscountPrice(BigDecimal orderDiscountPrice) {
        this.orderDiscountPrice = orderDiscountPrice;
    }

    public BigDecimal getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public void setOrderTotalPrice(BigDecimal orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public Integer getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(Integer deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Integer getReceivableStatus() {
        return receivableStatus;
    }

    public void setReceivableStatus(Integer receivableStatus) {
        this.receivableStatus = receivableStatus;
    }

    public String getCreateAccount() {
        return createAccount;
    }

    public void setCreateAccount(String createAccount) {
        this.createAccount = createAccount;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getModifyAccount() {
        return modifyAccount;
    }

    public void setModifyAccount(String modifyAccount) {
        this.modifyAccount = modifyAccount;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditVersion() {
        return auditVersion;
    }

    public void setAuditVersion(String auditVersion) {
        this.auditVersion = auditVersion;
    }

    public String getAuditInstance() {
        return auditInstance;
    }

    public void setAuditInstance(String auditInstance) {
        this.auditInstance = auditInstance;
    }

    public String getCancelAuditStatus() {
        return cancelAuditStatus;
    }

    public void setCancelAuditStatus(String cancelAuditStatus) {
        this.cancelAuditStatus = cancelAuditStatus;
    }

    public String getCancelAuditVersion() {
        return cancelAuditVersion;
    }

    public void setCancelAuditVersion(String cancelAuditVersion) {
        this.cancelAuditVersion = cancelAuditVersion;
    }

    public String getCancelAuditInstance() {
        return cancelAuditInstance;
    }

    public void setCancelAuditInstance(String cancelAuditInstance) {
        this.cancelAuditInstance = cancelAuditInstance;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public Set<OrderProductVo> getOrderProducts() {
        return orderProducts;
    }

    public void setOrderProducts(Set<OrderProductVo> orderProducts) {
        this.orderProducts = orderProducts;
    }

    public Set<OrderFileVo> getOrderFiles() {
        return orderFiles;
    }

    public void setOrderFiles(Set<OrderFileVo> orderFiles) {
        this.orderFiles = orderFiles;
    }

    public Set<OrderLogisticsInfoVo> getLogisticsInfo() {
        return logisticsInfo;
    }

    public void setLogisticsInfo(Set<OrderLogisticsInfoVo> logisticsInfo) {
        this.logisticsInfo = logisticsInfo;
    }

    public String getRelevanceUserAccount() {
        return relevanceUserAccount;
    }

    public void setRelevanceUserAccount(String relevanceUserAccount) {
        this.relevanceUserAccount = relevanceUserAccount;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public String getRelevanceCode() {
        return relevanceCode;
    }

    public void setRelevanceCode(String relevanceCode) {
        this.relevanceCode = relevanceCode;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public Integer getGiftsNumber() {
        return giftsNumber;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    /**
     * This setter is separated from getGiftsNumber above by the contactPerson accessors but writes
     * the same giftsNumber field.
     */
    public void setGiftsNumber(Integer giftsNumber) {
        this.giftsNumber = giftsNumber;
    }

    public Integer getProductsNumber() {
        return productsNumber;
    }

    public void setProductsNumber(Integer productsNumber) {
        this.productsNumber = productsNumber;
    }

    public BigDecimal getDiscountPoolPrice() {
        return discountPoolPrice;
    }

    public void setDiscountPoolPrice(BigDecimal discountPoolPrice) {
        this.discountPoolPrice = discountPoolPrice;
    }

    public BigDecimal getOrderPointPrice() {
        return orderPointPrice;
    }

    public void setOrderPointPrice(BigDecimal orderPointPrice) {
        this.orderPointPrice = orderPointPrice;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getSaleAccount() {
        return saleAccount;
    }

    public void setSaleAccount(String saleAccount) {
        this.saleAccount = saleAccount;
    }

    public String getSaleName() {
        return saleName;
    }

    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }

    /**
     * The delivery-note list and approvalDeliverProducts are set separately, so nothing keeps the
     * two consistent.
     */
    public List<DeliverGoodVo> getApprovalDeliverGoods() {
        return approvalDeliverGoods;
    }

    public void setApprovalDeliverGoods(List<DeliverGoodVo> approvalDeliverGoods) {
        this.approvalDeliverGoods = approvalDeliverGoods;
    }

    /**
     * Both approval totals are stored values, not sums over approvalDeliverGoods. If that list is
     * replaced, the totals keep their old values until they are set again.
     */
    public BigDecimal getTotalApprovalFare() {
        return totalApprovalFare;
    }

    public void setTotalApprovalFare(BigDecimal totalApprovalFare) {
        this.totalApprovalFare = totalApprovalFare;
    }

    public BigDecimal getTotalApprovalPrice() {
        return totalApprovalPrice;
    }

    public void setTotalApprovalPrice(BigDecimal totalApprovalPrice) {
        this.totalApprovalPrice = totalApprovalPrice;
    }

    public Set<DeliverProductVo> getApprovalDeliverProducts() {
        return approvalDeliverProducts;
    }

    public void setApprovalDeliverProducts(Set<DeliverProductVo> approvalDeliverProducts) {
        this.approvalDeliverProducts = approvalDeliverProducts;
    }

    /**
     * Returns the wrapper as stored, so null means never set rather than false.
     */
    public Boolean getShowApproval() {
        return showApproval;
    }

    public void setShowApproval(Boolean showApproval) {
        this.showApproval = showApproval;
    }

    public Boolean getReturnAllCompleted() {
        return returnAllCompleted;
    }

    /**
     * Stores the flag as given. Nothing here derives it from the return state of orderProducts.
     */
    public void setReturnAllCompleted(Boolean returnAllCompleted) {
        this.returnAllCompleted = returnAllCompleted;
    }
}
