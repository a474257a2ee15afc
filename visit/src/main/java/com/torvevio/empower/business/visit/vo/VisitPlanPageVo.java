/*
 * One row of a paged list of visit plans, built on TenantVo so tenant data comes from the base
 * class. Compared with VisitPlanVo it carries a customer count instead of the customer list, and
 * it has no id or tenantCode field of its own. Every member is a plain accessor pair with no
 * validation.
 */
package com.torvevio.empower.business.visit.vo;

import com.torvevio.platform.common.vo.TenantVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel(value = "VisitTaskPageVo", description = "拜访计划分页vo")
public class VisitPlanPageVo extends TenantVo{
    
	/**
	 * Fixes the serialization version, provided TenantVo is Serializable; changing it stops
	 * previously serialized forms from loading.
	 */
	private static final long serialVersionUID = -3477786606428157989L;

	@ApiModelProperty("拜访计划编号")
    private String code;
    
    @ApiModelProperty("拜访计划名称")
    private String name;
    
    /**
     * Integer code, 1 or 2 per the annotation; nothing here rejects other values or null.
     */
    @ApiModelProperty("拜访计划状态 1启用 2取消")
    private Integer visitPlanStatus;
    
    @ApiModelProperty("业务员编号(账号)")
    private String saleManAccount;
    
    @ApiModelProperty("业务员名称")
    private String saleManName;
    
    /**
     * A Long count rather than the CustomerVo list that VisitPlanVo holds; nothing here keeps it
     * in step with any list.
     */
    @ApiModelProperty("客户数量")
    private Long customerQuantity;
    
    @ApiModelProperty("创建人账号")
    private String createAccount;
    
    @ApiModelProperty("创建人名称")
    private String createName;
    
    @ApiModelProperty("创建时间")
    private Date createTime;
    
    @ApiModelProperty("更新时间")
    private Date modifyTime;
    
    @ApiModelProperty("更新人账号")
    private String modifyAccount;
    
    @ApiModelProperty("备注")
    private String remark;
    
    /**
     * Shares the VisitPlanFrequencyVo type with VisitPlanVo, so changes to that class affect both
     * views; null when no frequency was set.
     */
    @ApiModelProperty("任务生成频率")
    private VisitPlanFrequencyVo planFrequency;
    
    /**
     * Boxed Boolean, so besides true and false it can be null, and unboxing it to a primitive then
     * throws NullPointerException.
     */
    @ApiModelProperty("是否从未执行过或者重新开始执行")
    private Boolean first;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getVisitPlanStatus() {
		return visitPlanStatus;
	}

	public void setVisitPlanStatus(Integer visitPlanStatus) {
		this.visitPlanStatus = visitPlanStatus;
	}

	public String getSaleManAccount() {
		return saleManAccount;
	}

	public void setSaleManAccount(String saleManAccount) {
		this.saleManAccount = saleManAccount;
	}

	public String getSaleManName() {
		return saleManName;
	}

	public void setSaleManName(String saleManName) {
		this.saleManName = saleManName;
	}

	public Long getCustomerQuantity() {
		return customerQuantity;
	}

	public void setCustomerQuantity(Long customerQuantity) {
		this.customerQuantity = customerQuantity;
	}

	public String getCreateAccount() {
		return createAccount;
	}

	public void setCreateAccount(String createAccount) {
		this.createAccount = createAccount;
	}

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getModifyAccount() {
		return modifyAccount;
	}

	public void setModifyAccount(String modifyAccount) {
		this.modifyAccount = modifyAccount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public VisitPlanFrequencyVo getPlanFrequency() {
		return planFrequency;
	}

	public void setPlanFrequency(VisitPlanFrequencyVo planFrequency) {
		this.planFrequency = planFrequency;
	}

	public Boolean getFirst() {
		return first;
	}

	public void setFirst(Boolean first) {
		this.first = first;
	}
	
}
