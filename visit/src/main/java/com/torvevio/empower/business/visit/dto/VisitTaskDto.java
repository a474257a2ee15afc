/*
 * Filter criteria for visit task queries. The controller's findByConditions, findByPanel and
 * findProgressByConditions bind it from query parameters. Every field is a nullable object, so a
 * request may leave any criterion out. How each criterion is applied is decided by the service.
 */
package com.torvevio.empower.business.visit.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 拜访任务Dto类
 */
@ApiModel(value = "VisitTaskDto", description = "拜访任务查询需要")
public class VisitTaskDto {

    /**
     * Integer status code, 1 to 5 as listed in the annotation. Nothing here rejects other values.
     */
    @ApiModelProperty("拜访状态 1待拜访 2拜访中 3已拜访 4已过期 5已取消")
    private Integer visitTaskStatus;
    /**
     * Start and end times are kept as raw strings, with no parsing or ordering check. A start
     * after the end is passed on as is.
     */
    @ApiModelProperty("开始时间")
    private String startTime;
    @ApiModelProperty("结束时间")
    private String endTime;
    @ApiModelProperty("创建人账号")
    private String createAccount;
    @ApiModelProperty("创建人姓名")
    private String createName;
    @ApiModelProperty("租户编码")
    private String tenantCode;
    @ApiModelProperty("业务员编号(账号)")
    private String saleManAccount;
    @ApiModelProperty("客户编号")
    private String customerCode;
    /**
     * Statuses to exclude, the opposite of visitTaskStatus. Both can be sent in the same query.
     */
    @ApiModelProperty("需要排除的状态")
    private List<Integer> visitTaskStatusNots;
    /**
     * Sort choice: 1 sorts by creation time, 2 by visit time. Any other value passes through
     * unchecked.
     */
    @ApiModelProperty("排序 1创建时间  2拜访时间")
    private Integer sort;

    public Integer getVisitTaskStatus() {
        return visitTaskStatus;
    }

    public void setVisitTaskStatus(Integer visitTaskStatus) {
        this.visitTaskStatus = visitTaskStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCreateAccount() {
        return createAccount;
    }

    public void setCreateAccount(String createAccount) {
        this.createAccount = createAccount;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getSaleManAccount() {
        return saleManAccount;
    }

    public void setSaleManAccount(String saleManAccount) {
        this.saleManAccount = saleManAccount;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Integer> getVisitTaskStatusNots() {
        return visitTaskStatusNots;
    }

    public void setVisitTaskStatusNots(List<Integer> visitTaskStatusNots) {
        this.visitTaskStatusNots = visitTaskStatusNots;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
