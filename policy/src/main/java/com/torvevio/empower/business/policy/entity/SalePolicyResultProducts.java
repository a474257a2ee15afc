/*
 * Persists one product line of a sale policy result: the product specification, its unit, and the
 * final quantity, price and result flag recorded for it. Each row points to its SalePolicyResult
 * through a required, lazily loaded many-to-one link. This side owns the sale_policy_result_id
 * foreign key, so setting salePolicyResult here is what ties a line to its result. The accessors
 * are plain gets and sets with no checks.
 */
package com.torvevio.empower.business.policy.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * @Description 该实体用于记录营销活动结果中具体的参与活动的商品信息
 */
@Entity
@Table(name = "sale_policy_result_products")
@org.hibernate.annotations.Table(appliesTo = "sale_policy_result_products", comment = "该实体用于记录营销活动结果中具体的参与活动的商品信息")
@SaturnDomain(value = "policy")
public class SalePolicyResultProducts extends UuidEntity {
	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = 1336665617283748817L;

	/**
	 * Owning side of SalePolicyResult.salePolicyResultProducts. The join column is declared
	 * non-nullable, so a line must be given its result before it is saved, and the result's own
	 * fields are fetched only when first read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "sale_policy_result_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '最终优惠情况'")
	@SaturnColumn(description = "最终优惠情况")
	@ApiModelProperty(value = "最终优惠情况")
	private SalePolicyResult salePolicyResult;

	/**
	 * Required specification code of up to 128 characters, twice the 64 allowed for unitCode
	 * below.
	 */
	@Column(name = "product_specification_code", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT '商品（规格）编码 '")
	@SaturnColumn(description = "商品（规格）编码")
	@ApiModelProperty(value = "商品（规格）编码")
	private String productSpecificationCode;

	@Column(name = "unit_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT '单位编号 '")
	@SaturnColumn(description = "单位编号")
	@ApiModelProperty(value = "单位编号")
	private String unitCode;

	/**
	 * Final quantity kept with four decimal places, so fractional amounts such as 1.5 are stored
	 * as given.
	 */
	@Column(name = "last_number", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '最终数量'")
	@SaturnColumn(description = "最终数量")
	@ApiModelProperty(value = "最终数量")
	private BigDecimal lastNumber;

	/**
	 * DECIMAL(20,4) with the same limits as the amounts on SalePolicyResult: sixteen integer
	 * digits and four decimal places.
	 */
	@Column(name = "last_product_prices", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '最终商品价格'")
	@SaturnColumn(description = "最终商品价格")
	@ApiModelProperty(value = "最终商品价格")
	private BigDecimal lastProductPrices;

	/**
	 * Stored as a plain INT with no named values in this class, so its meaning comes from the code
	 * that writes it.
	 */
	@Column(name = "last_flag", nullable = false, columnDefinition = "INT(11) COMMENT '最终结果标识符'")
	@SaturnColumn(description = "最终结果标识符")
	@ApiModelProperty(value = "最终结果标识符")
	private Integer lastFlag;

	/**
	 * @return 获取 <p>
	 *         最终优惠情况
	 *         </p> 最终优惠情况
	 */
	public SalePolicyResult getSalePolicyResult() {
		return salePolicyResult;
	}

	/**
	 * @param salePolicyResult 设置 <p>
	 *                         最终优惠情况
	 *                         </p> 最终优惠情况
	 */
	public void setSalePolicyResult(SalePolicyResult salePolicyResult) {
		// Only this setter changes which result the line belongs to. Adding the line to the
		// result's product set does not change the stored link.
		this.salePolicyResult = salePolicyResult;
	}

	/**
	 * @return 获取 <p>
	 *         商品（规格）编码
	 *         </p> 商品（规格）编码
	 */
	public String getProductSpecificationCode() {
		return productSpecificationCode;
	}

	/**
	 * @param productSpecificationCode 设置 <p>
	 *                                 商品（规格）编码
	 *                                 </p> 商品（规格）编码
	 */
	public void setProductSpecificationCode(String productSpecificationCode) {
		this.productSpecificationCode = productSpecificationCode;
	}

	/**
	 * @return 获取 <p>
	 *         单位编号
	 *         </p> 单位编号
	 */
	public String getUnitCode() {
		return unitCode;
	}

	/**
	 * @param unitCode 设置 <p>
	 *                 单位编号
	 *                 </p> 单位编号
	 */
	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	/**
	 * @return 获取 <p>
	 *         最终数量
	 *         </p> 最终数量
	 */
	public BigDecimal getLastNumber() {
		return lastNumber;
	}

	/**
	 * @param lastNumber 设置 <p>
	 *                   最终数量
	 *                   </p> 最终数量
	 */
	public void setLastNumber(BigDecimal lastNumber) {
		this.lastNumber = lastNumber;
	}

	/**
	 * @return 获取 <p>
	 *         最终商品价格
	 *         </p> 最终商品价格
	 */
	public BigDecimal getLastProductPrices() {
		return lastProductPrices;
	}

	/**
	 * @param lastProductPrices 设置 <p>
	 *                          最终商品价格
	 *                          </p> 最终商品价格
	 */
	public void setLastProductPrices(BigDecimal lastProductPrices) {
		this.lastProductPrices = lastProductPrices;
	}

	/**
	 * @return 获取 <p>
	 *         最终结果标识符
	 *         </p> 最终结果标识符
	 */
	public Integer getLastFlag() {
		return lastFlag;
	}

	/**
	 * @param lastFlag 设置 <p>
	 *                 最终结果标识符
	 *                 </p> 最终结果标识符
	 */
	public void setLastFlag(Integer lastFlag) {
		this.lastFlag = lastFlag;
	}

}
