/*
 * Holds the conditions for a multi-condition search of potential customers. Status can be given
 * four ways: one value to match, one value to exclude, a list to match and a list to exclude.
 * These fields are independent, and nothing here checks that they agree. Every field starts as
 * null, meaning the condition is not given.
 */
package com.torvevio.empower.business.customer.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("潜在客户多条件查询Dto")
public class PotentialCustomerConditionDto  {

  @ApiModelProperty("租户编号")
  private String tenantCode;

  /**
   * Integer wrapper, so null can stand for no status filter; this class gives the numbers no
   * meaning of their own.
   */
  @ApiModelProperty("状态")
  private Integer pstatus;

  @ApiModelProperty("状态不等于")
  private Integer pstatusNot;

  /**
   * The status lists are stored and returned by reference, not copied, so later edits to a passed
   * or returned list show up here.
   */
  @ApiModelProperty("状态集合")
  private List<Integer> pstatuList;

  @ApiModelProperty("状态不等于集合")
  private List<Integer> pstatuNotList;

  @ApiModelProperty("业务员账号")
  private String saleManAccount;

  @ApiModelProperty("腾讯售点Id")
  private String txId;

  /**
   * title is described as the sale point name to match exactly, titleLike as its fuzzy form; both
   * can be set at once.
   */
  @ApiModelProperty("售点名称")
  private String title;

  @ApiModelProperty("售点名称模糊")
  private String titleLike;



  public String getTenantCode() {
    return tenantCode;
  }

  public void setTenantCode(String tenantCode) {
    this.tenantCode = tenantCode;
  }

  public List<Integer> getPstatuNotList() {
    return pstatuNotList;
  }

  public void setPstatuNotList(List<Integer> pstatuNotList) {
    this.pstatuNotList = pstatuNotList;
  }

  public Integer getPstatus() {
    return pstatus;
  }

  public void setPstatus(Integer pstatus) {
    this.pstatus = pstatus;
  }

  public Integer getPstatusNot() {
    return pstatusNot;
  }

  public void setPstatusNot(Integer pstatusNot) {
    this.pstatusNot = pstatusNot;
  }

  public List<Integer> getPstatuList() {
    return pstatuList;
  }

  public void setPstatuList(List<Integer> pstatuList) {
    this.pstatuList = pstatuList;
  }

  public String getSaleManAccount() {
    return saleManAccount;
  }

  public void setSaleManAccount(String saleManAccount) {
    this.saleManAccount = saleManAccount;
  }

  public String getTxId() {
    return txId;
  }

  public void setTxId(String txId) {
    this.txId = txId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitleLike() {
    return titleLike;
  }

  public void setTitleLike(String titleLike) {
    this.titleLike = titleLike;
  }
}
