/*
 * Detailed view of one visit task: its identity, how it was generated and its status, the
 * salesperson, sign-in and sign-out times and places, the customer, notes, pictures, and the
 * order, return, receipt and payment documents attached to it. It extends TenantVo for tenant data
 * and mixes view types (CustomerVo, OrderInfoVo, ReturnInfoVo) with entity types (Customer,
 * VisitPicture, ReceiptInfo, DefrayInfo). Each field has a plain getter and setter with no
 * validation or copying.
 */
package com.torvevio.empower.business.visit.vo;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.vo.CustomerVo;
import com.torvevio.empower.business.order.vo.OrderInfoVo;
import com.torvevio.empower.business.order.vo.ReturnInfoVo;
import com.torvevio.empower.business.payment.entity.DefrayInfo;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.visit.entity.VisitPicture;
import com.torvevio.platform.common.vo.TenantVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

@ApiModel(value = "VisitTaskDetailsVo", description = "拜访任务详情vo")
public class VisitTaskDetailsVo extends TenantVo{

	/**
	 * Pins the serialization version for this class; change it only if previously serialized forms
	 * should stop loading.
	 */
	private static final long serialVersionUID = -5499733249733581926L;

	@ApiModelProperty("拜访任务编号")
	private String code;

	@ApiModelProperty("拜访任务名称")
	private String name;

	/**
	 * Boxed, so null is possible; nothing here limits it to the two annotated codes.
	 */
	@ApiModelProperty("拜访任务生成方式 1手动生成 2自动生成")
	private Integer visitTaskWay;

	/**
	 * The same five-code numbering appears on VisitTaskPanelVo.visitTaskStatus, so the two must
	 * stay in step.
	 */
	@ApiModelProperty("拜访状态 1待拜访 2拜访中 3已拜访 4已过期 5已取消")
	private Integer visitTaskStatus;

	@ApiModelProperty("业务员编号(账号)")
	private String saleManAccount;
	
	@ApiModelProperty("业务员编号(账号)")
	private String saleManName;

	@ApiModelProperty("拜访日期")
	private Date visitTaskTime;

	@ApiModelProperty("签到时间")
	private Date signInTime;

	@ApiModelProperty("签退时间")
	private Date signOutTime;
	
	/**
	 * A ready-made string, not a number, and nothing here derives it from signInTime and
	 * signOutTime; whoever fills this object must compute and format it.
	 */
	@ApiModelProperty("拜访时长")
	private String visitDurationFormat;

	@ApiModelProperty("签到地址")
	private String signInAddress;
	
	/**
	 * Coordinates are Strings, so any numeric parsing or range check falls to the code that reads
	 * them; the same holds for the other latitude and longitude fields.
	 */
	@ApiModelProperty("签到经度")
	private String signInLongitude;
	
	@ApiModelProperty("签到纬度")
	private String signInLatitude;
	
	@ApiModelProperty("签退地址")
	private String signOutAddress;
	
	@ApiModelProperty("签退经度")
	private String signOutLongitude;
	
	@ApiModelProperty("签退纬度")
	private String signOutLatitude;

	@ApiModelProperty("取消原因")
	private String cancelReason;
	
	/**
	 * Holds Customer entities, while the customer field below holds a CustomerVo; the two are
	 * separate and nothing here keeps them consistent.
	 */
	@ApiModelProperty("客户编码集合 保存用")
	private List<Customer> customerList;
	
	@ApiModelProperty("客户")
	private CustomerVo customer;
	
	@ApiModelProperty("创建人姓名")
	private String createName;
	
	@ApiModelProperty("备注")
	private String remark;
	
	@ApiModelProperty("拜访总结")
	private String summary;
	
	/**
	 * VisitPicture entities, the same type VisitPictureCoverVo wraps as a cover.
	 */
	@ApiModelProperty("拜访图片")
	private List<VisitPicture> visitPictures;
	
	/**
	 * This and the three lists below have no private modifier, so code in the same package can
	 * read or replace them directly without the accessors.
	 */
	@ApiModelProperty("订单")
	List<OrderInfoVo> orderInfos;

	@ApiModelProperty("退货单")
	List<ReturnInfoVo> returnInfos;

	/**
	 * ReceiptInfo and DefrayInfo lists hold entity objects, unlike the order and return lists,
	 * which hold view objects.
	 */
	@ApiModelProperty("收款单")
	List<ReceiptInfo> receiptInfos;

	@ApiModelProperty("付款单")
	List<DefrayInfo> defrayInfos;
	
	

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

	public Integer getVisitTaskWay() {
		return visitTaskWay;
	}

	public void setVisitTaskWay(Integer visitTaskWay) {
		this.visitTaskWay = visitTaskWay;
	}

	public Integer getVisitTaskStatus() {
		return visitTaskStatus;
	}

	public void setVisitTaskStatus(Integer visitTaskStatus) {
		this.visitTaskStatus = visitTaskStatus;
	}

	public String getSaleManAccount() {
		return saleManAccount;
	}

	public void setSaleManAccount(String saleManAccount) {
		this.saleManAccount = saleManAccount;
	}

	public Date getVisitTaskTime() {
		return visitTaskTime;
	}

	public void setVisitTaskTime(Date visitTaskTime) {
		this.visitTaskTime = visitTaskTime;
	}

	public Date getSignInTime() {
		return signInTime;
	}

	public void setSignInTime(Date signInTime) {
		this.signInTime = signInTime;
	}

	public Date getSignOutTime() {
		return signOutTime;
	}

	public void setSignOutTime(Date signOutTime) {
		this.signOutTime = signOutTime;
	}

	public String getVisitDurationFormat() {
		return visitDurationFormat;
	}

	public void setVisitDurationFormat(String visitDurationFormat) {
		this.visitDurationFormat = visitDurationFormat;
	}

	public String getSignInAddress() {
		return signInAddress;
	}

	public void setSignInAddress(String signInAddress) {
		this.signInAddress = signInAddress;
	}

	public String getSignInLongitude() {
		return signInLongitude;
	}

	public void setSignInLongitude(String signInLongitude) {
		this.signInLongitude = signInLongitude;
	}

	public String getSignInLatitude() {
		return signInLatitude;
	}

	public void setSignInLatitude(String signInLatitude) {
		this.signInLatitude = signInLatitude;
	}

	public String getSignOutAddress() {
		return signOutAddress;
	}

	public void setSignOutAddress(String signOutAddress) {
		this.signOutAddress = signOutAddress;
	}

	public String getSignOutLongitude() {
		return signOutLongitude;
	}

	public void setSignOutLongitude(String signOutLongitude) {
		this.signOutLongitude = signOutLongitude;
	}

	public String getSignOutLatitude() {
		return signOutLatitude;
	}

	public void setSignOutLatitude(String signOutLatitude) {
		this.signOutLatitude = signOutLatitude;
	}

	public String getCancelReason() {
		return cancelReason;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	public List<Customer> getCustomerList() {
		return customerList;
	}

	public void setCustomerList(List<Customer> customerList) {
		this.customerList = customerList;
	}
	
	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
    
	public String getSaleManName() {
		return saleManName;
	}

	public void setSaleManName(String saleManName) {
		this.saleManName = saleManName;
	}

	public List<VisitPicture> getVisitPictures() {
		return visitPictures;
	}

	public void setVisitPictures(List<VisitPicture> visitPictures) {
		this.visitPictures = visitPictures;
	}

	public List<OrderInfoVo> getOrderInfos() {
		return orderInfos;
	}

	public void setOrderInfos(List<OrderInfoVo> orderInfos) {
		this.orderInfos = orderInfos;
	}

	public List<ReturnInfoVo> getReturnInfos() {
		return returnInfos;
	}

	public void setReturnInfos(List<ReturnInfoVo> returnInfos) {
		this.returnInfos = returnInfos;
	}

	public List<ReceiptInfo> getReceiptInfos() {
		return receiptInfos;
	}

	public void setReceiptInfos(List<ReceiptInfo> receiptInfos) {
		this.receiptInfos = receiptInfos;
	}

	public List<DefrayInfo> getDefrayInfos() {
		return defrayInfos;
	}

	public void setDefrayInfos(List<DefrayInfo> defrayInfos) {
		this.defrayInfos = defrayInfos;
	}
	
	public CustomerVo getCustomer() {
		return customer;
	}

	public void setCustomer(CustomerVo customer) {
		this.customer = customer;
	}
	
}
