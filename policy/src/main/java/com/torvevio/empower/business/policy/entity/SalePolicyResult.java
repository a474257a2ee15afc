/*
 * Persists, as a JPA entity in the policy Saturn domain, the final discount outcome of one sale
 * policy applied to one business document. It records the original value of the products involved,
 * the amount saved, how much value and quantity actually enjoyed the policy, and the value and
 * count of gifts. Gift lines and product lines live in their own tables and point back here
 * through their salePolicyResult field, which owns the foreign key. The two sets on this class are
 * only the inverse view of those rows. Every accessor is a plain get or set with no checks and no
 * derived values.
 */
package com.torvevio.empower.business.policy.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * @Description 记录某张业务单据已享受活动的最终优惠结果
 */
@Entity
@Table(name = "sale_policy_result", indexes = { @Index(columnList = "sale_policy_code , tenant_code , relevance_code") })
@org.hibernate.annotations.Table(appliesTo = "sale_policy_result", comment = "用于正式记录针对某张业务单据的优惠活动的最终优惠情况")
@SaturnDomain(value = "policy")
public class SalePolicyResult extends TenantOpEntity {
	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = -9217272564309430663L;

	// The only column here declared nullable, so a result row can be saved without a linked
	// business document number. The table index pairs this column with sale_policy_code and
	// tenant_code, and tenant_code is not declared in this class.
	@Column(name = "relevance_code", length = 64, nullable = true, columnDefinition = "VARCHAR(64) COMMENT ' 关联单据,业务编号 '")
	@SaturnColumn(description = "关联单据,业务编号")
	@ApiModelProperty(value = "关联单据,业务编号")
	private String relevanceCode;

	// Required policy code and the leading column of the table index, so queries that filter by
	// policy code alone can still use that index.
	@Column(name = "sale_policy_code", length = 64, nullable = false, columnDefinition = "VARCHAR(64) COMMENT '促销活动业务编码'")
	@SaturnColumn(description = "促销活动业务编码")
	@ApiModelProperty(value = "促销活动业务编码")
	private String salePolicyCode;

	@Column(name = "customer_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户编号 '")
	@SaturnColumn(description = "客户编号")
	@ApiModelProperty(value = "客户编号")
	private String customerCode;

	// Stored as a plain INT with no named values in this class, so what each number means is set
	// by the code that writes it.
	@Column(name = "state", nullable = false, columnDefinition = "INT(11) COMMENT '营销活动日志记录的有效性'")
	@SaturnColumn(description = "营销活动日志记录的有效性")
	@ApiModelProperty(value = "营销活动日志记录的有效性")
	private Integer state;

	// DECIMAL(20,4) keeps up to sixteen integer digits and four decimal places, so a value such as
	// 12.34567 cannot be stored exactly. The same limits apply to the discount, enjoy and gift
	// value columns below.
	@Column(name = "subtotal_product_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '营销活动涉及商品的原始价值'")
	@SaturnColumn(description = "营销活动涉及商品的原始价值")
	@ApiModelProperty(value = "营销活动涉及商品的原始价值")
	private BigDecimal subtotalProductAmount;

	// Kept as its own column rather than computed from subtotalProductAmount, so writers must keep
	// the two consistent. For example, products worth 100.0000 with 15.0000 taken off would store
	// 15.0000 here.
	@Column(name = "subtotal_discount_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '减少的总计金额（优惠了多少钱） '")
	@SaturnColumn(description = "减少的总计金额（优惠了多少钱）")
	@ApiModelProperty(value = "减少的总计金额（优惠了多少钱）")
	private BigDecimal subtotalDiscountAmount;

	@Column(name = "subtotal_enjoy_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '本次业务单据，针对本条营销活动，有多少总价享受了活动 '")
	@SaturnColumn(description = "本次业务单据，针对本条营销活动，有多少总价享受了活动")
	@ApiModelProperty(value = "本次业务单据，针对本条营销活动，有多少总价享受了活动")
	private BigDecimal subtotalEnjoyAmount;

	// A quantity mapped as BigDecimal with four decimal places rather than as an integer, so
	// fractional amounts such as 2.5 are allowed here, unlike giftNumber, which is an INT.
	@Column(name = "subtotal_enjoy_number", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '本次业务单据，针对本条营销活动，有多少商品总数享受了活动'")
	@SaturnColumn(description = "本次业务单据，针对本条营销活动，有多少商品总数享受了活动")
	@ApiModelProperty(value = "本次业务单据，针对本条营销活动，有多少商品总数享受了活动")
	private BigDecimal subtotalEnjoyNumber;

	@Column(name = "gift_value", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '营销活动的赠品价值（依据赠品设定的最原始价格作为统计依据） '")
	@SaturnColumn(description = "营销活动的赠品价值（依据赠品设定的最原始价格作为统计依据）")
	@ApiModelProperty(value = "营销活动的赠品价值（依据赠品设定的最原始价格作为统计依据）")
	private BigDecimal giftValue;

	// Whole-number gift count, required like the totals above. Nothing in this class sums it from
	// salePolicyResultGifts, so it must be set separately.
	@Column(name = "gift_number", nullable = false, columnDefinition = "INT COMMENT '本条营销活动的赠品数量'")
	@SaturnColumn(description = "本条营销活动的赠品数量")
	@ApiModelProperty(value = "本条营销活动的赠品数量")
	private Integer giftNumber;

	// Inverse side of the link owned by SalePolicyResultGift.salePolicyResult. Adding a gift to
	// this set does not write its foreign key, so each gift needs its own salePolicyResult set
	// before it is saved. The set is loaded lazily, so reading it needs an open persistence
	// session.
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "salePolicyResult")
	@SaturnColumn(description = "营销结果可能的赠品情况")
	@ApiModelProperty(value = "营销结果可能的赠品情况")
	private Set<SalePolicyResultGift> salePolicyResultGifts;

	// Same inverse, lazily loaded mapping as the gifts, owned by
	// SalePolicyResultProducts.salePolicyResult.
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "salePolicyResult")
	@SaturnColumn(description = "营销结果可能的商品信息")
	@ApiModelProperty(value = "营销结果可能的商品信息")
	private Set<SalePolicyResultProducts> salePolicyResultProducts;

	/**
	 * @return 获取 <p>
	 *         关联单据
	 *         </p> 关联单据
	 */
	public String getRelevanceCode() {
		return relevanceCode;
	}

	/**
	 * @param relevanceCode 设置 <p>
	 *                      关联单据
	 *                      </p> 关联单据
	 */
	public void setRelevanceCode(String relevanceCode) {
		this.relevanceCode = relevanceCode;
	}

	/**
	 * @return 获取 <p>
	 *         促销活动业务编码
	 *         </p> 促销活动业务编码
	 */
	public String getSalePolicyCode() {
		return salePolicyCode;
	}

	/**
	 * @param salePolicyCode 设置 <p>
	 *                       促销活动业务编码
	 *                       </p> 促销活动业务编码
	 */
	public void setSalePolicyCode(String salePolicyCode) {
		this.salePolicyCode = salePolicyCode;
	}

	/**
	 * @return 获取 <p>
	 *         客户编号
	 *         </p> 客户编号
	 */
	public String getCustomerCode() {
		return customerCode;
	}

	/**
	 * @param customerCode 设置 <p>
	 *                     客户编号
	 *                     </p> 客户编号
	 */
	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	/**
	 * @return 获取 <p>
	 *         减少的总计金额（优惠了多少钱）
	 *         </p> 减少的总计金额（优惠了多少钱）
	 */
	public BigDecimal getSubtotalDiscountAmount() {
		return subtotalDiscountAmount;
	}

	/**
	 * @param subtotalDiscountAmount 设置 <p>
	 *                               减少的总计金额（优惠了多少钱）
	 *                               </p> 减少的总计金额（优惠了多少钱）
	 */
	public void setSubtotalDiscountAmount(BigDecimal subtotalDiscountAmount) {
		// No check against subtotalProductAmount is made here, so a discount larger than the
		// product value is not rejected at this point.
		this.subtotalDiscountAmount = subtotalDiscountAmount;
	}

	/**
	 * @return 获取 <p>
	 *         营销活动的赠品价值（依据赠品设定的最原始价格作为统计依据）
	 *         </p> 营销活动的赠品价值（依据赠品设定的最原始价格作为统计依据）
	 */
	public BigDecimal getGiftValue() {
		return giftValue;
	}

	/**
	 * @param giftValue 设置 <p>
	 *                  营销活动的赠品价值（依据赠品设定的最原始价格作为统计依据）
	 *                  </p> 营销活动的赠品价值（依据赠品设定的最原始价格作为统计依据）
	 */
	public void setGiftValue(BigDecimal giftValue) {
		this.giftValue = giftValue;
	}

	/**
	 * @return 获取 <p>
	 *         本条营销活动的赠品数量
	 *         </p> 本条营销活动的赠品数量
	 */
	public Integer getGiftNumber() {
		return giftNumber;
	}

	/**
	 * @param giftNumber 设置 <p>
	 *                   本条营销活动的赠品数量
	 *                   </p> 本条营销活动的赠品数量
	 */
	public void setGiftNumber(Integer giftNumber) {
		this.giftNumber = giftNumber;
	}

	/**
	 * @return 获取 <p>
	 *         营销结果可能的赠品情况
	 *         </p> 营销结果可能的赠品情况
	 */
	public Set<SalePolicyResultGift> getSalePolicyResultGifts() {
		return salePolicyResultGifts;
	}

	/**
	 * @param salePolicyResultGifts 设置 <p>
	 *                              营销结果可能的赠品情况
	 *                              </p> 营销结果可能的赠品情况
	 */
	public void setSalePolicyResultGifts(Set<SalePolicyResultGift> salePolicyResultGifts) {
		// Keeps the caller's set reference as given. Because the gift side owns the mapping,
		// replacing this set neither adds nor removes stored gift rows.
		this.salePolicyResultGifts = salePolicyResultGifts;
	}

	/**
	 * @return 获取 <p>
	 *         本次业务单据享受活动的总价
	 *         </p> 本次业务单据享受活动的总价
	 */
	public BigDecimal getSubtotalEnjoyAmount() {
		return subtotalEnjoyAmount;
	}

	/**
	 * @param subtotalEnjoyAmount 设置 <p>
	 *                            本次业务单据享受活动的总价
	 *                            </p> 本次业务单据享受活动的总价
	 */
	public void setSubtotalEnjoyAmount(BigDecimal subtotalEnjoyAmount) {
		this.subtotalEnjoyAmount = subtotalEnjoyAmount;
	}

	/**
	 * @return 获取 <p>
	 *         本次业务单据享受活动的商品总数
	 *         </p> 本次业务单据享受活动的商品总数
	 */
	public BigDecimal getSubtotalEnjoyNumber() {
		return subtotalEnjoyNumber;
	}

	/**
	 * @param subtotalEnjoyNumber 设置 <p>
	 *                            本次业务单据享受活动的商品总数
	 *                            </p> 本次业务单据享受活动的商品总数
	 */
	public void setSubtotalEnjoyNumber(BigDecimal subtotalEnjoyNumber) {
		// Accepts fractional counts, matching the four-decimal column.
		this.subtotalEnjoyNumber = subtotalEnjoyNumber;
	}

	/**
	 * @return 获取 <p>
	 *         营销活动日志记录的有效性
	 *         </p> 营销活动日志记录的有效性
	 */
	public Integer getState() {
		return state;
	}

	/**
	 * @param state 设置 <p>
	 *              营销活动日志记录的有效性
	 *              </p> 营销活动日志记录的有效性
	 */
	public void setState(Integer state) {
		this.state = state;
	}

	/**
	 * @return 获取 <p>
	 *         营销活动涉及商品的原始价值
	 *         </p> 营销活动涉及商品的原始价值
	 */
	public BigDecimal getSubtotalProductAmount() {
		return subtotalProductAmount;
	}

	/**
	 * @param subtotalProductAmount 设置 <p>
	 *                              营销活动涉及商品的原始价值
	 *                              </p> 营销活动涉及商品的原始价值
	 */
	public void setSubtotalProductAmount(BigDecimal subtotalProductAmount) {
		this.subtotalProductAmount = subtotalProductAmount;
	}

	/**
	 * @return 获取 <p>
	 *         营销结果可能的商品信息
	 *         </p> 营销结果可能的商品信息
	 */
	public Set<SalePolicyResultProducts> getSalePolicyResultProducts() {
		return salePolicyResultProducts;
	}

	/**
	 * @param salePolicyResultProducts 设置 <p>
	 *                                 营销结果可能的商品信息
	 *                                 </p> 营销结果可能的商品信息
	 */
	public void setSalePolicyResultProducts(Set<SalePolicyResultProducts> salePolicyResultProducts) {
		// Keeps the caller's set reference as given. As with the gifts, the product rows
		// themselves decide which result they belong to.
		this.salePolicyResultProducts = salePolicyResultProducts;
	}

}
