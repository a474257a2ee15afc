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
 * @Description 营销结果中的赠品信息记录
 */
@Entity
@Table(name = "sale_policy_result_gift")
@org.hibernate.annotations.Table(appliesTo = "sale_policy_result_gift", comment = "用于正式记录针对某张业务单据的优惠活动的最终优惠情况")
@SaturnDomain(value = "policy")
public class SalePolicyResultGift extends UuidEntity {
	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = 6040952238357587533L;

	/**
	 * This is the owning side of the link to SalePolicyResult. sale_policy_result_id is not null
	 * and no cascade is declared, so the parent must be set and already persisted before this gift
	 * is saved. The parent is loaded lazily on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "sale_policy_result_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '对应的营销结果信息'")
	@SaturnColumn(description = "对应的营销结果信息")
	private SalePolicyResult salePolicyResult;

	/**
	 * Every column of this entity is not null, so a gift missing any of these fields fails on
	 * insert.
	 */
	@Column(name = "specification_code", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT '赠品（规格）业务编号'")
	@SaturnColumn(description = "赠品（规格）业务编号")
	@ApiModelProperty(value = "赠品（规格）业务编号")
	private String specificationCode;

	@Column(name = "specification_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT '商品（规格）名称'")
	@SaturnColumn(description = "赠品（规格）名称")
	@ApiModelProperty(value = "赠品（规格）名称")
	private String specificationName;

	@Column(name = "unit_code", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT '赠品规格单位编号'")
	@SaturnColumn(description = "赠品规格单位编号")
	@ApiModelProperty(value = "赠品规格单位编号")
	private String unitCode;

	@Column(name = "unit_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT '赠品规格单位名称'")
	@SaturnColumn(description = "赠品规格单位名称")
	@ApiModelProperty(value = "赠品规格单位名称")
	private String unitName;

	/**
	 * DECIMAL(20,4): more than 4 decimals are rounded when stored, e.g. 3.14159 becomes 3.1416.
	 */
	@Column(name = "unit_price", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '赠品原始单价 '")
	@SaturnColumn(description = "赠品原始单价")
	@ApiModelProperty(value = "赠品原始单价")
	private BigDecimal unitPrice;

	/**
	 * INT column, so gift quantities are whole numbers only, unlike the DECIMAL lastNumber of
	 * SalePolicyResultProducts.
	 */
	@Column(name = "quantity", nullable = false, columnDefinition = "INT(11) COMMENT '赠品数量，只能为整数'")
	@SaturnColumn(description = "赠品数量，只能为整数")
	@ApiModelProperty(value = "赠品数量，只能为整数")
	private Integer quantity;

	/**
	 * Stored exactly as given. Nothing in this class derives it from unitPrice and quantity; any
	 * relation between them is set by the caller.
	 */
	@Column(name = "subtotal_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT ' 小计金额 '")
	@SaturnColumn(description = "小计金额")
	@ApiModelProperty(value = "小计金额")
	private BigDecimal subtotalAmount;

	/**
	 * @return 获取 <p>
	 *         对应的营销结果信息
	 *         </p> 对应的营销结果信息
	 */
	public SalePolicyResult getSalePolicyResult() {
		return salePolicyResult;
	}

	/**
	 * @param salePolicyResult 设置 <p>
	 *                         对应的营销结果信息
	 *                         </p> 对应的营销结果信息
	 */
	public void setSalePolicyResult(SalePolicyResult salePolicyResult) {
		// Setting this is what links the gift to a result in the database. Adding the gift to
		// SalePolicyResult's gift set has no such effect.
		this.salePolicyResult = salePolicyResult;
	}

	/**
	 * @return 获取 <p>
	 *         赠品（规格）业务编号
	 *         </p> 赠品（规格）业务编号
	 */
	public String getSpecificationCode() {
		return specificationCode;
	}

	/**
	 * @param specificationCode 设置 <p>
	 *                          赠品（规格）业务编号
	 *                          </p> 赠品（规格）业务编号
	 */
	public void setSpecificationCode(String specificationCode) {
		this.specificationCode = specificationCode;
	}

	/**
	 * @return 获取 <p>
	 *         赠品（规格）名字
	 *         </p> 赠品（规格）名字
	 */
	public String getSpecificationName() {
		return specificationName;
	}

	/**
	 * @param specificationName 设置 <p>
	 *                          赠品（规格）名字
	 *                          </p> 赠品（规格）名字
	 */
	public void setSpecificationName(String specificationName) {
		this.specificationName = specificationName;
	}

	/**
	 * @return 获取 <p>
	 *         赠品规格单位编号
	 *         </p> 赠品规格单位编号
	 */
	public String getUnitCode() {
		return unitCode;
	}

	/**
	 * @param unitCode 设置 <p>
	 *                 赠品规格单位编号
	 *                 </p> 赠品规格单位编号
	 */
	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	/**
	 * @return 获取 <p>
	 *         赠品数量，只能为整数
	 *         </p> 赠品数量，只能为整数
	 */
	public Integer getQuantity() {
		return quantity;
	}

	/**
	 * @param quantity 设置 <p>
	 *                 赠品数量，只能为整数
	 *                 </p> 赠品数量，只能为整数
	 */
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	/**
	 * @return 获取 <p>
	 *         赠品规格单位名称
	 *         </p> 赠品规格单位名称
	 */
	public String getUnitName() {
		return unitName;
	}

	/**
	 * @param unitName 设置 <p>
	 *                 赠品规格单位名称
	 *                 </p> 赠品规格单位名称
	 */
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	/**
	 * @return 获取 <p>
	 *         赠品原始单价
	 *         </p> 赠品原始单价
	 */
	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	/**
	 * @param unitPrice 设置 <p>
	 *                  赠品原始单价
	 *                  </p> 赠品原始单价
	 */
	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	/**
	 * @return 获取 <p>
	 *         小计金额
	 *         </p> 小计金额
	 */
	public BigDecimal getSubtotalAmount() {
		return subtotalAmount;
	}

	/**
	 * @param subtotalAmount 设置 <p>
	 *                       小计金额
	 *                       </p> 小计金额
	 */
	public void setSubtotalAmount(BigDecimal subtotalAmount) {
		this.subtotalAmount = subtotalAmount;
	}

}
