/*
 * Full view of one visit plan, including its id, tenant code, generation frequency and the
 * customers it covers as CustomerVo objects. Unlike VisitPlanPageVo it does not extend TenantVo
 * and declares tenantCode itself, and it holds the whole customer list rather than a count. Fields
 * are exposed only through plain getters and setters; the accessors appear in a different order
 * from the fields but map one to one.
 */
package com.torvevio.empower.business.visit.vo;

import com.torvevio.empower.business.customer.vo.CustomerVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

@ApiModel(value = "VisitPlanVo", description = "拜访计划VO")
public class VisitPlanVo {
	
	/**
	 * Only this plan view carries an id; VisitPlanPageVo has none, so a page row alone does not
	 * identify the plan by id.
	 */
	@ApiModelProperty("id")
    private String id;
    
    @ApiModelProperty("拜访计划编号")
    private String code;
    
    @ApiModelProperty("拜访计划名称")
    private String name;
    
    @ApiModelProperty("拜访计划状态 1启用 2取消")
    private Integer visitPlanStatus;
    
    @ApiModelProperty("业务员编号(账号)")
    private String saleManAccount;
    
    @ApiModelProperty("业务员名称")
    private String saleManName;
    
    /**
     * Declared here because this class does not extend TenantVo, as VisitPlanPageVo does.
     */
    @ApiModelProperty("租户编号")
    private String tenantCode;
    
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
    
    @ApiModelProperty("任务生成频率")
    private VisitPlanFrequencyVo planFrequency;
    
    /**
     * The setter keeps the caller's list reference and the getter returns that same reference, so
     * changes made through either side are seen by the other; null and an empty list are both
     * possible.
     */
    @ApiModelProperty("客户集合")
    private List<CustomerVo> customerList;
    
    /**
     * Same three-state Boolean as in VisitPlanPageVo: null, true or false.
     */
    @ApiModelProperty("是否从未执行过或者重新开始执行")
    private Boolean first;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getSaleManAccount() {
		return saleManAccount;
	}

	public void setSaleManAccount(String saleManAccount) {
		this.saleManAccount = saleManAccount;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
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

	public String getSaleManName() {
		return saleManName;
	}

	public void setSaleManName(String saleManName) {
		this.saleManName = saleManName;
	}

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public Integer getVisitPlanStatus() {
		return visitPlanStatus;
	}

	public void setVisitPlanStatus(Integer visitPlanStatus) {
		this.visitPlanStatus = visitPlanStatus;
	}

	public Boolean getFirst() {
		return first;
	}

	public void setFirst(Boolean first) {
		this.first = first;
	}

	public List<CustomerVo> getCustomerList() {
		return customerList;
	}

	public void setCustomerList(List<CustomerVo> customerList) {
		this.customerList = customerList;
	}
	
}
