/*
 * Carries one change record of a product rebate account to the presentation layer. It covers the
 * account and its pre-authorization prefix, the product, specification and unit touched, the
 * change type and quantity, the balance left afterward, and the linked business document. It adds
 * only private fields with plain getters and setters to UuidOpVo. Nothing is validated, converted
 * or derived, so every value is whatever the producing code set, and the Swagger annotations
 * describe each field in the generated API documentation.
 */
package com.torvevio.empower.business.policy.vo;

import com.torvevio.platform.common.vo.UuidOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "RebateAccountProductDetailsVo", description = "返利政策，商品规格返利（货补）明细（展示层）")
public class RebateAccountProductDetailsVo extends UuidOpVo {

	/**
	 * Pins the serialization identity of this class; if instances are serialized through the base
	 * type, changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1229889799798451407L;

    @ApiModelProperty(value = "返利账户-实物返利创建的预授权标记")
    private String prefix;
    
    @ApiModelProperty(value = "对应的实物返利账户")
    private String rebateAccountId;

    /**
     * Kept as a String, so ordering by it as text is lexicographic rather than numeric. The
     * annotation promises growth within one brand but allows gaps, so a missing code does not mean
     * a lost record.
     */
    @ApiModelProperty(value = "返利流水号，同一品牌的流水号不一定连续，但一定从小到大增加")
    private String rebateAccountProductCode;

    @ApiModelProperty(value = "对应的商品编号")
    private String productCode;

    @ApiModelProperty(value = "对应的商品名称")
    private String productName;

    @ApiModelProperty(value = "对应的商品规格编号")
    private String productSpecificationCode;

    @ApiModelProperty(value = "对应的商品规格名称")
    private String productSpecificationName;

    @ApiModelProperty(value = "单位编号")
    private String unitCode;

    @ApiModelProperty(value = "单位名称")
    private String unitName;
    
    @ApiModelProperty(value = "明细变更类型")
    private Integer detailType;
    
    /**
     * Per its annotation the quantity is positive for both spending and receiving: a spend of 3
     * and a receipt of 3 both hold 3. The sign therefore carries no direction, and detailType is
     * the field that tells them apart.
     */
    @ApiModelProperty(value = " 变更数量，整数，无论支出还是收入，都为正数")
    private Integer detailNumber;
    
    /**
     * Stored as given and not recomputed from detailNumber here: after a balance of 10 and a spend
     * of 3 it reads 7 only if the writer set 7.
     */
    @ApiModelProperty(value = "当次明细变更后，可用余额情况（冗余信息）")
    private Integer availableNumber;
    
    @ApiModelProperty(value = "关联单据,业务编号")
    private String relevanceCode;
    
    @ApiModelProperty(value = "备注信息")
    private String remark;

    /**
     * The accessors below are plain reads and writes of the fields, with no null checks or
     * copying. Their JavaBean names are how bean-based tools find the properties.
     */
    public String getRebateAccountId() {
		return rebateAccountId;
	}

	public void setRebateAccountId(String rebateAccountId) {
		this.rebateAccountId = rebateAccountId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductSpecificationName() {
		return productSpecificationName;
	}

	public void setProductSpecificationName(String productSpecificationName) {
		this.productSpecificationName = productSpecificationName;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductSpecificationCode() {
        return productSpecificationCode;
    }

    public void setProductSpecificationCode(String productSpecificationCode) {
        this.productSpecificationCode = productSpecificationCode;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public Integer getDetailType() {
        return detailType;
    }

    public void setDetailType(Integer detailType) {
        this.detailType = detailType;
    }

    public Integer getDetailNumber() {
        return detailNumber;
    }

    public void setDetailNumber(Integer detailNumber) {
        this.detailNumber = detailNumber;
    }

    public Integer getAvailableNumber() {
        return availableNumber;
    }

    public void setAvailableNumber(Integer availableNumber) {
        this.availableNumber = availableNumber;
    }

    public String getRelevanceCode() {
        return relevanceCode;
    }

    public void setRelevanceCode(String relevanceCode) {
        this.relevanceCode = relevanceCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

	public String getRebateAccountProductCode() {
		return rebateAccountProductCode;
	}

	public void setRebateAccountProductCode(String rebateAccountProductCode) {
		this.rebateAccountProductCode = rebateAccountProductCode;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
    
}
