/*
 * Carries a tenant's settings as plain fields: order, payment, stock display, visit distance,
 * product browsing and audit rules, plus switches packed as bits in baseSettingSwitch.
 * baseSettingSwitchMap is not derived inside this class. TenantSettingVoServiceImpl fills it from
 * baseSettingSwitch through TenantSettingEnumUtil, either with every switch or with one requested
 * switch. The class is also the base of DealerTenantInfo, whose audit-node strings
 * DealerTenantUtils parses as JSON. Every instance field is a wrapper or object type, so any of
 * them may be null when the source lacked the value.
 */
package com.torvevio.empower.business.tenant.vo;

import com.torvevio.empower.business.tenant.common.enums.TenantSettingSwitchEnum;
import com.torvevio.platform.common.vo.TenantOpVo;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 租户设置信息 TenantSetting 视图对象
 */
@SaturnEntity(name = "TenantSettingVo", description = "租户设置信息")
@ApiModel(value = "TenantSettingVo", description = "租户设置信息")
public class TenantSettingVo extends TenantOpVo {

    /**
     * A fixed serial id for this class; DealerTenantInfo declares its own.
     */
    private static final long serialVersionUID = 6617416457434185519L;

    /**
     * Boolean flags like this one hold null, not false, when no value was copied. Callers should
     * test them with Boolean.TRUE.equals rather than unboxing, which would throw on null.
     */
    @ApiModelProperty("仓库状态")
    @SaturnColumn(description = "仓库状态")
    private Boolean warehouseStatus;

    @ApiModelProperty("现金支付状态")
    @SaturnColumn(description = "现金支付状态")
    private Boolean cashPayStatus;

    @ApiModelProperty("订单部分付款状态")
    @SaturnColumn(description = "订单部分付款状态")
    private Boolean orderPartialPayStatus;

    @ApiModelProperty("先货后款状态")
    @SaturnColumn(description = "先货后款状态")
    private Boolean goodsBeforePayStatus;

    @ApiModelProperty("账期类型状态")
    @SaturnColumn(description = "账期类型状态")
    private Boolean accountPeriodTypeStatus;

    @ApiModelProperty("信用支付状态")
    @SaturnColumn(description = "信用支付状态")
    private Boolean creditBillStatus;

    /**
     * This flag and the integer business-type value below are independent fields, and nothing in
     * this class keeps them consistent. A value can be present while the flag is false or null.
     */
    @ApiModelProperty("订单必填收货地址状态")
    @SaturnColumn(description = "订单必填收货地址状态")
    private Boolean orderRequiredReceiptAddressStatus;

    /**
     * An integer code rather than an enum, so an unknown code is not rejected here.
     */
    @ApiModelProperty("订单必填收货地址的业务类型")
    @SaturnColumn(description = "订单必填收货地址的业务类型")
    private Integer orderRequiredReceiptAddressValue;

    /**
     * Same flag-plus-integer pairing as the receipt-address rule above, and just as unlinked.
     */
    @ApiModelProperty("订单必填交货日期状态")
    @SaturnColumn(description = "订单必填交货日期状态")
    private Boolean orderRequiredDeliveryDateStatus;

    @ApiModelProperty("订单必填交货日期的业务类型")
    @SaturnColumn(description = "订单必填交货日期的业务类型")
    private Integer orderRequiredDeliveryDateValue;

    @ApiModelProperty("客户取消订单状态")
    @SaturnColumn(description = "客户取消订单状态")
    private Boolean customerCancelOrderStatus;

    @ApiModelProperty("最低下单金额状态")
    @SaturnColumn(description = "最低下单金额状态")
    private Boolean minimumOrderAmountStatus;

    /**
     * Held as BigDecimal so decimal amounts are exact. Compare with compareTo, because
     * BigDecimal.equals also compares scale: 1.0 and 1.00 are equal by compareTo but not by
     * equals.
     */
    @ApiModelProperty("最低下单金额")
    @SaturnColumn(description = "最低下单金额")
    private BigDecimal minimumOrderAmount;

    @ApiModelProperty("下单时间状态")
    @SaturnColumn(description = "下单时间状态")
    private Boolean orderTimeStatus;

    /**
     * A String, and this class neither parses nor validates its format.
     */
    @ApiModelProperty("下单时间")
    @SaturnColumn(description = "下单时间")
    private String orderTime;

    @ApiModelProperty("客户超时未收货，系统自动收货状态")
    @SaturnColumn(description = "客户超时未收货，系统自动收货状态")
    private Boolean automaticReceiptStatus;

    /**
     * An Integer whose unit this class does not fix. Read it together with automaticReceiptStatus,
     * since the two are not linked here.
     */
    @ApiModelProperty("客户超时未收货，系统自动收货值")
    @SaturnColumn(description = "客户超时未收货，系统自动收货值")
    private Integer automaticReceiptValue;

    @ApiModelProperty("自动取消订单状态")
    @SaturnColumn(description = "自动取消订单状态")
    private Boolean automaticCancelOrderStatus;

    /**
     * Same pairing with its status flag as the automatic-receipt value, with nothing here linking
     * the two.
     */
    @ApiModelProperty("自动取消订单值")
    @SaturnColumn(description = "自动取消订单值")
    private Integer automaticCancelOrderValue;

    @ApiModelProperty("禁止客户修改收货地址状态")
    @SaturnColumn(description = "禁止客户修改收货地址状态")
    private Boolean banModifyReceiptAddressStatus;

    @ApiModelProperty("退货限制状态")
    @SaturnColumn(description = "退货限制状态")
    private Boolean returnLimitStatus;

    /**
     * Same pairing with returnLimitStatus; neither field checks the other.
     */
    @ApiModelProperty("退货限制值")
    @SaturnColumn(description = "退货限制值")
    private Integer returnLimitValue;

    @ApiModelProperty("商品库存占用状态")
    @SaturnColumn(description = "商品库存占用状态")
    private Boolean warehouseOccupyStatus;

    @ApiModelProperty("负库存订货状态")
    @SaturnColumn(description = "负库存订货状态")
    private Boolean negativeWarehouseStatus;

    /**
     * Read for the current tenant through DealerTenantUtils.getOverflowWarehouseStatus, which
     * returns null when no tenant info exists.
     */
    @ApiModelProperty("超库存出库状态")
    @SaturnColumn(description = "超库存出库状态")
    private Boolean overflowWarehouseStatus;

    /**
     * Read for the current tenant through DealerTenantUtils.getMultipleWarehouses, with the same
     * null result when no tenant info exists.
     */
    @ApiModelProperty("多仓库状态")
    @SaturnColumn(description = "多仓库状态")
    private Boolean multipleWarehouses;

    @ApiModelProperty("锁定仓库状态")
    @SaturnColumn(description = "锁定仓库状态")
    private Boolean lockWarehouses;

    /**
     * The display settings form two groups split by their thresholds. Per the descriptions, stock
     * above warehouseGtDisplayThreshold uses the Gt option and text, and stock at or below
     * warehouseLeDisplayThreshold uses the Le option and text. For example, with both thresholds
     * at 10, a stock of 10 falls in the Le group and 11 in the Gt group. The two thresholds are
     * separate fields, and nothing here makes them equal.
     */
    @ApiModelProperty("客户订货端库存大于阈值时的库存显示选项")
    @SaturnColumn(description = "客户订货端库存大于阈值时的库存显示选项")
    private Integer warehouseGtDisplayOption;

    @ApiModelProperty("客户订货端库存大于阈值时显示的自定义文本")
    @SaturnColumn(description = "客户订货端库存大于阈值时显示的自定义文本")
    private String warehouseGtDisplayText;

    /**
     * A BigDecimal threshold; compare stock against it with compareTo, for the scale reason given
     * for minimumOrderAmount.
     */
    @ApiModelProperty("客户订货端库存大于显示阈值")
    @SaturnColumn(description = "客户订货端库存大于显示阈值")
    private BigDecimal warehouseGtDisplayThreshold;

    @ApiModelProperty("客户订货端库存小于等于阈值时的库存显示选项")
    @SaturnColumn(description = "客户订货端库存小于等于阈值时的库存显示选项")
    private Integer warehouseLeDisplayOption;

    @ApiModelProperty("客户订货端库存小于等于阈值时显示的自定义文本")
    @SaturnColumn(description = "客户订货端库存小于等于阈值时显示的自定义文本")
    private String warehouseLeDisplayText;

    /**
     * Kept apart from the Gt threshold, so the two can be set to different values.
     */
    @ApiModelProperty("客户订货端库存小于等于显示阈值")
    @SaturnColumn(description = "客户订货端库存小于等于显示阈值")
    private BigDecimal warehouseLeDisplayThreshold;

    @ApiModelProperty("签到、离店距离状态")
    @SaturnColumn(description = "签到、离店距离状态")
    private Boolean distanceStatus;

    /**
     * Stored in whole metres as an Integer, so fractions of a metre cannot be held.
     */
    @ApiModelProperty("签到、离店距离阈值(米)")
    @SaturnColumn(description = "签到、离店距离阈值(米)")
    private Integer distanceThreshold;

    /**
     * Stored as the integer code, not the BrowseProductRuleEnum constant, so a code with no
     * matching constant passes through unchecked.
     */
    @ApiModelProperty("游客（客户未登录前）访问订货平台浏览商品的设置规则 参考枚举：BrowseProductRuleEnum")
    @SaturnColumn(description = "游客（客户未登录前）访问订货平台浏览商品的设置规则 参考枚举：BrowseProductRuleEnum")
    private Integer touristBrowseProduct;

    /**
     * Same integer-code storage as touristBrowseProduct.
     */
    @ApiModelProperty("客户注册订货平台以后-未通过审核前浏览商品的设置规则 参考枚举：BrowseProductRuleEnum")
    @SaturnColumn(description = "客户注册订货平台以后-未通过审核前浏览商品的设置规则 参考枚举：BrowseProductRuleEnum")
    private Integer unreviewedCustomerBrowseProduct;

    /**
     * Kept as raw JSON text, not parsed here. DealerTenantUtils.getAuditNodeSettings parses it on
     * each call, so malformed text surfaces only at that point.
     */
    @ApiModelProperty("订单审核节点设置(JSON:[{node,roleCodes,sorts}])")
    @SaturnColumn(description = "订单审核节点设置(JSON:[{node,roleCodes,sorts}])")
    private String auditNodeSettings;

    /**
     * Same raw JSON storage as the order audit settings, parsed by
     * DealerTenantUtils.getReturnAuditNodeSettings.
     */
    @ApiModelProperty("退货单审核节点设置(JSON:[{node,roleCodes,sorts}])")
    @SaturnColumn(description = "退货单审核节点设置(JSON:[{node,roleCodes,sorts}])")
    private String returnAuditNodeSettings;

    /**
     * A Long can hold at most 64 switch bits. TenantSettingEnumUtil reads them, for one switch or
     * for all, when the service builds baseSettingSwitchMap.
     */
    @ApiModelProperty("租户功能设置开关的全局聚合设置(按TenantSettingSwitchEnum的二进制位存储)")
    @SaturnColumn(description = "租户功能设置开关的全局聚合设置(按TenantSettingSwitchEnum的二进制位存储)")
    private Long baseSettingSwitch;

    /**
     * Unlike every other instance field, this one has no SaturnColumn. Keys are switch enum
     * constants and values follow the 1/0 convention in its description. When filled by
     * findTenantSettingSwitchByEnum, it holds only the one requested key.
     */
    @ApiModelProperty("租户功能设置开关(枚举对应的值 1:开启,0:关闭)")
    private Map<TenantSettingSwitchEnum, Integer> baseSettingSwitchMap;

    /**
     * Like the other flag getters, this returns the wrapper as stored, possibly null.
     */
    public Boolean getWarehouseStatus() {
        return warehouseStatus;
    }

    public void setWarehouseStatus(Boolean warehouseStatus) {
        this.warehouseStatus = warehouseStatus;
    }

    public Boolean getCashPayStatus() {
        return cashPayStatus;
    }

    public void setCashPayStatus(Boolean cashPayStatus) {
        this.cashPayStatus = cashPayStatus;
    }

    public Boolean getOrderPartialPayStatus() {
        return orderPartialPayStatus;
    }

    public void setOrderPartialPayStatus(Boolean orderPartialPayStatus) {
        this.orderPartialPayStatus = orderPartialPayStatus;
    }

    public Boolean getGoodsBeforePayStatus() {
        return goodsBeforePayStatus;
    }

    public void setGoodsBeforePayStatus(Boolean goodsBeforePayStatus) {
        this.goodsBeforePayStatus = goodsBeforePayStatus;
    }

    public Boolean getAccountPeriodTypeStatus() {
        return accountPeriodTypeStatus;
    }

    public void setAccountPeriodTypeStatus(Boolean accountPeriodTypeStatus) {
        this.accountPeriodTypeStatus = accountPeriodTypeStatus;
    }

    public Boolean getCreditBillStatus() {
        return creditBillStatus;
    }

    public void setCreditBillStatus(Boolean creditBillStatus) {
        this.creditBillStatus = creditBillStatus;
    }

    public Boolean getOrderRequiredReceiptAddressStatus() {
        return orderRequiredReceiptAddressStatus;
    }

    public void setOrderRequiredReceiptAddressStatus(Boolean orderRequiredReceiptAddressStatus) {
        this.orderRequiredReceiptAddressStatus = orderRequiredReceiptAddressStatus;
    }

    public Integer getOrderRequiredReceiptAddressValue() {
        return orderRequiredReceiptAddressValue;
    }

    public void setOrderRequiredReceiptAddressValue(Integer orderRequiredReceiptAddressValue) {
        this.orderRequiredReceiptAddressValue = orderRequiredReceiptAddressValue;
    }

    public Boolean getOrderRequiredDeliveryDateStatus() {
        return orderRequiredDeliveryDateStatus;
    }

    public void setOrderRequiredDeliveryDateStatus(Boolean orderRequiredDeliveryDateStatus) {
        this.orderRequiredDeliveryDateStatus = orderRequiredDeliveryDateStatus;
    }

    public Integer getOrderRequiredDeliveryDateValue() {
        return orderRequiredDeliveryDateValue;
    }

    public void setOrderRequiredDeliveryDateValue(Integer orderRequiredDeliveryDateValue) {
        this.orderRequiredDeliveryDateValue = orderRequiredDeliveryDateValue;
    }

    public Boolean getCustomerCancelOrderStatus() {
        return customerCancelOrderStatus;
    }

    public void setCustomerCancelOrderStatus(Boolean customerCancelOrderStatus) {
        this.customerCancelOrderStatus = customerCancelOrderStatus;
    }

    public Boolean getMinimumOrderAmountStatus() {
        return minimumOrderAmountStatus;
    }

    public void setMinimumOrderAmountStatus(Boolean minimumOrderAmountStatus) {
        this.minimumOrderAmountStatus = minimumOrderAmountStatus;
    }

    /**
     * Returns the stored BigDecimal; it is immutable, so callers cannot change this view through
     * it.
     */
    public BigDecimal getMinimumOrderAmount() {
        return minimumOrderAmount;
    }

    public void setMinimumOrderAmount(BigDecimal minimumOrderAmount) {
        this.minimumOrderAmount = minimumOrderAmount;
    }

    public Boolean getOrderTimeStatus() {
        return orderTimeStatus;
    }

    public void setOrderTimeStatus(Boolean orderTimeStatus) {
        this.orderTimeStatus = orderTimeStatus;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public Boolean getAutomaticReceiptStatus() {
        return automaticReceiptStatus;
    }

    public void setAutomaticReceiptStatus(Boolean automaticReceiptStatus) {
        this.automaticReceiptStatus = automaticReceiptStatus;
    }

    public Integer getAutomaticReceiptValue() {
        return automaticReceiptValue;
    }

    public void setAutomaticReceiptValue(Integer automaticReceiptValue) {
        this.automaticReceiptValue = automaticReceiptValue;
    }

    public Boolean getAutomaticCancelOrderStatus() {
        return automaticCancelOrderStatus;
    }

    public void setAutomaticCancelOrderStatus(Boolean automaticCancelOrderStatus) {
        this.automaticCancelOrderStatus = automaticCancelOrderStatus;
    }

    public Integer getAutomaticCancelOrderValue() {
        return automaticCancelOrderValue;
    }

    public void setAutomaticCancelOrderValue(Integer automaticCancelOrderValue) {
        this.automaticCancelOrderValue = automaticCancelOrderValue;
    }

    public Boolean getBanModifyReceiptAddressStatus() {
        return banModifyReceiptAddressStatus;
    }

    public void setBanModifyReceiptAddressStatus(Boolean banModifyReceiptAddressStatus) {
        this.banModifyReceiptAddressStatus = banModifyReceiptAddressStatus;
    }

    public Boolean getReturnLimitStatus() {
        return returnLimitStatus;
    }

    public void setReturnLimitStatus(Boolean returnLimitStatus) {
        this.returnLimitStatus = returnLimitStatus;
    }

    public Integer getReturnLimitValue() {
        return returnLimitValue;
    }

    public void setReturnLimitValue(Integer returnLimitValue) {
        this.returnLimitValue = returnLimitValue;
    }

    public Boolean getWarehouseOccupyStatus() {
        return warehouseOccupyStatus;
    }

    public void setWarehouseOccupyStatus(Boolean warehouseOccupyStatus) {
        this.warehouseOccupyStatus = warehouseOccupyStatus;
    }

    public Boolean getNegativeWarehouseStatus() {
        return negativeWarehouseStatus;
    }

    public void setNegativeWarehouseStatus(Boolean negativeWarehouseStatus) {
        this.negativeWarehouseStatus = negativeWarehouseStatus;
    }

    public Boolean getOverflowWarehouseStatus() {
        return overflowWarehouseStatus;
    }

    public void setOverflowWarehouseStatus(Boolean overflowWarehouseStatus) {
        this.overflowWarehouseStatus = overflowWarehouseStatus;
    }

    public Boolean getMultipleWarehouses() {
        return multipleWarehouses;
    }

    public void setMultipleWarehouses(Boolean multipleWarehouses) {
        this.multipleWarehouses = multipleWarehouses;
    }

    public Boolean getLockWarehouses() {
        return lockWarehouses;
    }

    public void setLockWarehouses(Boolean lockWarehouses) {
        this.lockWarehouses = lockWarehouses;
    }

    public Integer getWarehouseGtDisplayOption() {
        return warehouseGtDisplayOption;
    }

    public void setWarehouseGtDisplayOption(Integer warehouseGtDisplayOption) {
        this.warehouseGtDisplayOption = warehouseGtDisplayOption;
    }

    public String getWarehouseGtDisplayText() {
        return warehouseGtDisplayText;
    }

    public void setWarehouseGtDisplayText(String warehouseGtDisplayText) {
        this.warehouseGtDisplayText = warehouseGtDisplayText;
    }

    public BigDecimal getWarehouseGtDisplayThreshold() {
        return warehouseGtDisplayThreshold;
    }

    public void setWarehouseGtDisplayThreshold(BigDecimal warehouseGtDisplayThreshold) {
        this.warehouseGtDisplayThreshold = warehouseGtDisplayThreshold;
    }

    public Integer getWarehouseLeDisplayOption() {
        return warehouseLeDisplayOption;
    }

    public void setWarehouseLeDisplayOption(Integer warehouseLeDisplayOption) {
        this.warehouseLeDisplayOption = warehouseLeDisplayOption;
    }

    public String getWarehouseLeDisplayText() {
        return warehouseLeDisplayText;
    }

    public void setWarehouseLeDisplayText(String warehouseLeDisplayText) {
        this.warehouseLeDisplayText = warehouseLeDisplayText;
    }

    public BigDecimal getWarehouseLeDisplayThreshold() {
        return warehouseLeDisplayThreshold;
    }

    public void setWarehouseLeDisplayThreshold(BigDecimal warehouseLeDisplayThreshold) {
        this.warehouseLeDisplayThreshold = warehouseLeDisplayThreshold;
    }

    public Boolean getDistanceStatus() {
        return distanceStatus;
    }

    public void setDistanceStatus(Boolean distanceStatus) {
        this.distanceStatus = distanceStatus;
    }

    public Integer getDistanceThreshold() {
        return distanceThreshold;
    }

    public void setDistanceThreshold(Integer distanceThreshold) {
        this.distanceThreshold = distanceThreshold;
    }

    public Integer getTouristBrowseProduct() {
        return touristBrowseProduct;
    }

    public void setTouristBrowseProduct(Integer touristBrowseProduct) {
        this.touristBrowseProduct = touristBrowseProduct;
    }

    public Integer getUnreviewedCustomerBrowseProduct() {
        return unreviewedCustomerBrowseProduct;
    }

    public void setUnreviewedCustomerBrowseProduct(Integer unreviewedCustomerBrowseProduct) {
        this.unreviewedCustomerBrowseProduct = unreviewedCustomerBrowseProduct;
    }

    /**
     * Returns the raw JSON text; callers needing nodes must parse it, as DealerTenantUtils does.
     */
    public String getAuditNodeSettings() {
        return auditNodeSettings;
    }

    public void setAuditNodeSettings(String auditNodeSettings) {
        this.auditNodeSettings = auditNodeSettings;
    }

    public String getReturnAuditNodeSettings() {
        return returnAuditNodeSettings;
    }

    public void setReturnAuditNodeSettings(String returnAuditNodeSettings) {
        this.returnAuditNodeSettings = returnAuditNodeSettings;
    }

    /**
     * Returns the packed bits as stored, without decoding them.
     */
    public Long getBaseSettingSwitch() {
        return baseSettingSwitch;
    }

    /**
     * Setting the bits does not refresh baseSettingSwitchMap. The two match only when the service
     * builds the map from these bits.
     */
    public void setBaseSettingSwitch(Long baseSettingSwitch) {
        this.baseSettingSwitch = baseSettingSwitch;
    }

    /**
     * Returns the stored map itself, not a copy, so changes made through it are seen by this view.
     */
    public Map<TenantSettingSwitchEnum, Integer> getBaseSettingSwitchMap() {
        return baseSettingSwitchMap;
    }

    /**
     * Stores the given map reference, so later changes to that map show through this object.
     */
    public void setBaseSettingSwitchMap(Map<TenantSettingSwitchEnum, Integer> baseSettingSwitchMap) {
        this.baseSettingSwitchMap = baseSettingSwitchMap;
    }
}
