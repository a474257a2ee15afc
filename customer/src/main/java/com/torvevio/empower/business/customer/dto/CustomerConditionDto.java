/*
 * Holds the filter values a user enters on the paged customer list page, as mutable fields with
 * plain getters and setters and no logic of its own. Each field is a wrapper or reference type, so
 * any condition not supplied stays null, which lets a caller tell "not given" apart from false or
 * zero. Several filters come both as a single value and as a list (category, level, sales area,
 * related user), and some as exclusion lists. Which form wins when both are set is decided by
 * whatever reads this object, not here.
 */
package com.torvevio.empower.business.customer.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 该DTO的用途是在客户列表分页查询页面上，用于记录使用者输入的各种查询条件信息
 *
 */
@ApiModel(value = "OrderInfoDto", description = "该DTO的用途是在客户列表分页查询页面上，用于记录使用者输入的各种查询条件信息")
public class CustomerConditionDto {

  /**
   * Boolean rather than boolean, so the filter has three states: null when not set, true, or
   * false.
   */
  @ApiModelProperty(value = "启用状态")
  private Boolean enabledState;

  @ApiModelProperty(value = "租户编号")
  private String tenantCode;

  @ApiModelProperty(value = "分类编码")
  private String categoryCode;

  @ApiModelProperty(value = "分类编码集合")
  private List<String> categoryCodes;

  @ApiModelProperty(value = "级别编码集合")
  private List<String> levelCodes;

  @ApiModelProperty(value = "销售区域编码集合")
  private List<String> saleAreaCodes;

  /**
   * Customer codes listed here are to be left out of the result, the opposite of customerCodes
   * below.
   */
  @ApiModelProperty(value = "排除的客户编码")
  private List<String> customerCodesNot;

  @ApiModelProperty(value = "客户编码集合")
  private List<String> customerCodes;

  @ApiModelProperty(value = "级别编码")
  private String levelCode;

  /**
   * Exclusion counterpart of levelCodes; both lists can be filled at once, and nothing here stops
   * a code from appearing in both.
   */
  @ApiModelProperty(value = "排除的级别编码")
  private List<String> notLevelCodes;

  @ApiModelProperty(value = "关联的业务员")
  private String relevanceUser;

  @ApiModelProperty(value = "关联的业务员组")
  private List<String> relevanceUsers;

  /**
   * Boolean wrapper, so null means the condition is not set, distinct from an explicit false.
   */
  @ApiModelProperty(value = "没关联业务员的客户")
  private Boolean notRelevanceUserAccount;

  @ApiModelProperty(value = "关键字")
  private String keyword;

  @ApiModelProperty(value = "销售区域编码")
  private String saleAreaCode;


  @ApiModelProperty(value = "标签Code")
  private String tagCode;



  /**
   * Spring binds request text in the pattern "yyyy-MM-dd HH:mm:ss" to this Date; text in any other
   * shape, such as a date without its time part, fails to bind.
   */
  @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
  private Date startTime;

  /**
   * Bound with the same pattern as startTime; nothing here checks that it falls after startTime.
   */
  @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
  private Date endTime;

  /**
   * Longitude and latitude are Double wrappers, so both stay null when no position is given.
   */
  @ApiModelProperty(value = "位置经度")
  private Double lon;

  @ApiModelProperty(value = "位置维度")
  private Double lat;

  /**
   * List getters return the stored list itself, not a copy, so a change made through the returned
   * list is seen by this object too.
   */
  public List<String> getNotLevelCodes() {
    return notLevelCodes;
  }

  /**
   * List setters keep the caller's list by reference; passing null puts the field back to its
   * unset state.
   */
  public void setNotLevelCodes(List<String> notLevelCodes) {
    this.notLevelCodes = notLevelCodes;
  }

  public Double getLon() {
    return lon;
  }

  public void setLon(Double lon) {
    this.lon = lon;
  }

  public Double getLat() {
    return lat;
  }

  public void setLat(Double lat) {
    this.lat = lat;
  }

  public List<String> getCategoryCodes() {
    return categoryCodes;
  }

  public void setCategoryCodes(List<String> categoryCodes) {
    this.categoryCodes = categoryCodes;
  }

  public List<String> getLevelCodes() {
    return levelCodes;
  }

  public void setLevelCodes(List<String> levelCodes) {
    this.levelCodes = levelCodes;
  }

  public List<String> getSaleAreaCodes() {
    return saleAreaCodes;
  }

  public void setSaleAreaCodes(List<String> saleAreaCodes) {
    this.saleAreaCodes = saleAreaCodes;
  }

  public List<String> getRelevanceUsers() {
    return relevanceUsers;
  }

  public void setRelevanceUsers(List<String> relevanceUsers) {
    this.relevanceUsers = relevanceUsers;
  }

  public String getTagCode() {
    return tagCode;
  }

  public void setTagCode(String tagCode) {
    this.tagCode = tagCode;
  }

  public List<String> getCustomerCodes() {
    return customerCodes;
  }

  public void setCustomerCodes(List<String> customerCodes) {
    this.customerCodes = customerCodes;
  }

  public String getSaleAreaCode() {
    return saleAreaCode;
  }

  public void setSaleAreaCode(String saleAreaCode) {
    this.saleAreaCode = saleAreaCode;
  }

  public String getTenantCode() {
    return tenantCode;
  }

  public void setTenantCode(String tenantCode) {
    this.tenantCode = tenantCode;
  }

  public Boolean getEnabledState() {
    return enabledState;
  }

  public void setEnabledState(Boolean enabledState) {
    this.enabledState = enabledState;
  }



  public String getCategoryCode() {
    return categoryCode;
  }

  public void setCategoryCode(String categoryCode) {
    this.categoryCode = categoryCode;
  }

  public List<String> getCustomerCodesNot() {
    return customerCodesNot;
  }

  public void setCustomerCodesNot(List<String> customerCodesNot) {
    this.customerCodesNot = customerCodesNot;
  }

  public String getLevelCode() {
    return levelCode;
  }

  public void setLevelCode(String levelCode) {
    this.levelCode = levelCode;
  }

  public String getRelevanceUser() {
    return relevanceUser;
  }

  public void setRelevanceUser(String relevanceUser) {
    this.relevanceUser = relevanceUser;
  }

  public Boolean getNotRelevanceUserAccount() {
    return notRelevanceUserAccount;
  }

  public void setNotRelevanceUserAccount(Boolean notRelevanceUserAccount) {
    this.notRelevanceUserAccount = notRelevanceUserAccount;
  }

  public String getKeyword() {
    return keyword;
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  public Date getStartTime() {
    return startTime;
  }

  public void setStartTime(Date startTime) {
    this.startTime = startTime;
  }

  public Date getEndTime() {
    return endTime;
  }

  public void setEndTime(Date endTime) {
    this.endTime = endTime;
  }
}
