/*
 * Describes a promotion rule type: its sale type code, code, status and name, Boolean switches
 * that shape how a rule of this type is configured, a step count, the one executor that evaluates
 * it, and the global limit policies allowed under it. The six Boolean switches start as false, not
 * null, so a freshly constructed object reads as all options disabled. executorSteps,
 * policyExecutor and policyGlobalLimits have no initializer and stay null until assigned. Identity
 * comes from UuidVo.
 */
package com.torvevio.empower.business.policy.vo;

import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

/**
 * Each policy type links to exactly one executor, through the single policyExecutor field.
 */
@ApiModel(value = "促销规则类型：" + "促销规则类型 -> 对应一个政策执行器")
public class PolicyTypeVo extends UuidVo {

    private static final long serialVersionUID = 8993226801185675164L;

    /**
     * Sale type code per the annotation: 1 special price, 2 spend-threshold discount, 3
     * spend-threshold reduction, 4 spend-threshold gift, 5 buy-and-get gift. The value is not
     * validated here.
     */
    @ApiModelProperty(value = "促销类型；促销类型；1：特价；2：满折；3：满减；4：满赠；5：买赠")
    private Integer saleType;

    @ApiModelProperty(value = "促销规则类型编号")
    private String policyTypeCode;

    @ApiModelProperty(value = "促销规则类型编号")
    private Integer policyTypeStatus;

    @ApiModelProperty(value = "促销规则类型名称")
    private String policyTypeName;

    /**
     * This switch and the five that follow default to false, so a caller can set one without
     * touching the others. The setters accept null, which replaces that default, and readers
     * unboxing these values would then fail.
     */
    @ApiModelProperty(value = "是否存在产品组合的阈值（默认为false）")
    private Boolean compose = false;

    @ApiModelProperty(value = "是否展示赠品（默认为false）")
    private Boolean displayGifts = false;

    @ApiModelProperty(value = "本品和赠品一一对应（默认为false）")
    private Boolean giftsMapping = false;

    @ApiModelProperty(value = "是否允许按照商品分类，进行本品（规格）选择")
    private Boolean selectionForClassify = false;

    @ApiModelProperty(value = "是否允许按照商品品牌，进行本品（规格）选择")
    private Boolean selectionForBrand = false;

    @ApiModelProperty(value = "是否允许阶梯层次")
    private Boolean allowableSteps = false;

    /**
     * Per the annotation the count should be at least 1 and can grow even when allowableSteps is
     * false; in that case a match on any single step ends the calculation. This class enforces no
     * minimum, so 0 or null can be stored.
     */
    @ApiModelProperty(value = "阶梯条数（至少为1）,注意：即使不允许阶梯，也可以增加阶梯条数，但是执行时会按照某一条满足即计算完成的方式去匹配")
    private Integer executorSteps;

    @ApiModelProperty(value = "是否允许按照商品品牌，进行本品（规格）选择")
    private PolicyExecutorVo policyExecutor;

    /**
     * A Set with no guaranteed order, left null until assigned, holding the limit policies usable
     * under this promotion type.
     */
    @ApiModelProperty(value = "当前营销策略类型下，可用的全局限制策略")
    private Set<PolicyGlobalLimitVo> policyGlobalLimits;

    public Integer getSaleType() {
        return saleType;
    }

    public void setSaleType(Integer saleType) {
        this.saleType = saleType;
    }

    public String getPolicyTypeCode() {
        return policyTypeCode;
    }

    public void setPolicyTypeCode(String policyTypeCode) {
        this.policyTypeCode = policyTypeCode;
    }

    public Integer getPolicyTypeStatus() {
        return policyTypeStatus;
    }

    public void setPolicyTypeStatus(Integer policyTypeStatus) {
        this.policyTypeStatus = policyTypeStatus;
    }

    public String getPolicyTypeName() {
        return policyTypeName;
    }

    public void setPolicyTypeName(String policyTypeName) {
        this.policyTypeName = policyTypeName;
    }

    public Boolean getDisplayGifts() {
        return displayGifts;
    }

    public void setDisplayGifts(Boolean displayGifts) {
        this.displayGifts = displayGifts;
    }

    public Boolean getGiftsMapping() {
        return giftsMapping;
    }

    public void setGiftsMapping(Boolean giftsMapping) {
        this.giftsMapping = giftsMapping;
    }

    public Integer getExecutorSteps() {
        return executorSteps;
    }

    public void setExecutorSteps(Integer executorSteps) {
        this.executorSteps = executorSteps;
    }

    public Boolean getSelectionForClassify() {
        return selectionForClassify;
    }

    public void setSelectionForClassify(Boolean selectionForClassify) {
        this.selectionForClassify = selectionForClassify;
    }

    public Boolean getSelectionForBrand() {
        return selectionForBrand;
    }

    public void setSelectionForBrand(Boolean selectionForBrand) {
        this.selectionForBrand = selectionForBrand;
    }

    public PolicyExecutorVo getPolicyExecutor() {
        return policyExecutor;
    }

    public void setPolicyExecutor(PolicyExecutorVo policyExecutor) {
        this.policyExecutor = policyExecutor;
    }

    public Set<PolicyGlobalLimitVo> getPolicyGlobalLimits() {
        return policyGlobalLimits;
    }

    public void setPolicyGlobalLimits(Set<PolicyGlobalLimitVo> policyGlobalLimits) {
        this.policyGlobalLimits = policyGlobalLimits;
    }

    public Boolean getCompose() {
        return compose;
    }

    public void setCompose(Boolean compose) {
        this.compose = compose;
    }

    public Boolean getAllowableSteps() {
        return allowableSteps;
    }

    public void setAllowableSteps(Boolean allowableSteps) {
        this.allowableSteps = allowableSteps;
    }
}
