/*
 * Describes a customer's rebate account for API consumers: the customer, whether the account is
 * enabled, and the customer's category, level and sales area, each as a code plus a display name.
 * It adds only private fields and plain accessors to TenantOpVo.
 */
package com.torvevio.empower.business.policy.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The model is documented under the name RebateAccount rather than the class name, so the API
 * documentation refers to it that way.
 */
@ApiModel(value = "RebateAccount", description = "返利账户")
public class RebateAccountVo extends TenantOpVo {

    private static final long serialVersionUID = 6873120964628002792L;

    @ApiModelProperty("客户编号")
    private String customerCode;

    @ApiModelProperty("客户名称")
    private String customerName;

    /**
     * Only 1 means enabled; 0 or any other value means disabled. A check such as
     * Integer.valueOf(1).equals(status) also treats an unset null as disabled instead of throwing
     * on unboxing.
     */
    @ApiModelProperty("返利客户账户工作状态：1：可用，其它值（0）：禁用")
    private Integer rebateAccountStatus;

    /**
     * Each code has a matching name field. The names are stored text and are not looked up from
     * the codes here, so a code and its name can disagree if only one is set.
     */
    @ApiModelProperty("客户分类编号")
    private String categoryCode;

    @ApiModelProperty("客户分类名称")
    private String categoryName;

    @ApiModelProperty("客户级别编号")
    private String levelCode;

    @ApiModelProperty("客户级别名称")
    private String levelName;

    @ApiModelProperty("销售区域编号")
    private String salesAreaCode;

    @ApiModelProperty("销售区域名称")
    private String salesAreaName;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getSalesAreaCode() {
        return salesAreaCode;
    }

    public void setSalesAreaCode(String salesAreaCode) {
        this.salesAreaCode = salesAreaCode;
    }

    public String getSalesAreaName() {
        return salesAreaName;
    }

    public void setSalesAreaName(String salesAreaName) {
        this.salesAreaName = salesAreaName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public Integer getRebateAccountStatus() {
        return rebateAccountStatus;
    }

    public void setRebateAccountStatus(Integer rebateAccountStatus) {
        this.rebateAccountStatus = rebateAccountStatus;
    }
}
