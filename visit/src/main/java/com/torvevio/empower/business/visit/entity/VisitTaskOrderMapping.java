/*
 * Links one visit task to one business document raised during that visit, such as an order, a
 * return, a receipt or a payment, and is stored in table visit_task_order_mapping. The link is
 * made through plain code strings rather than JPA associations, so loading, cascading and deleting
 * the related task or document all happen outside this entity. Each document type is identified by
 * orderType, and relevanceCode holds that document's number.
 */
package com.torvevio.empower.business.visit.entity;

import com.torvevio.platform.common.entity.TenantEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * @description: 拜访任务与 订单|退货单 关联实体
 **/
@ApiModel(value = "VisitTaskOrderMapping", description = "拜访任务与订单(退货单)关联表")
@Entity
@Table(name = "visit_task_order_mapping")
@org.hibernate.annotations.Table(appliesTo = "visit_task_order_mapping", comment = "拜访任务与订单(退货单)关联表")
@BuildCustomRepository
public class VisitTaskOrderMapping extends TenantEntity {

    private static final long serialVersionUID = -7472130920141544199L;

    /**
     * Matches VisitTask.code. Because this is a plain column rather than a foreign key, removing a
     * task leaves its mappings behind unless they are deleted separately.
     */
    @Column(name = "visit_task_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 拜访任务编号 '")
    @SaturnColumn(description = "拜访任务编号")
    @ApiModelProperty(value = "拜访任务编号")
    private String visitTaskCode;

    @Column(name = "customer_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户code '")
    @SaturnColumn(description = "客户编码")
    @ApiModelProperty(value = "客户编码")
    private String customerCode;

    /**
     * Codes: 1 order, 2 return, 3 receipt, 4 payment. No other values are described.
     */
    @Column(name = "order_type", nullable = false, columnDefinition = "INT COMMENT ' 单据类型 1订单 2退货单 3收款单 4付款单 '")
    @SaturnColumn(description = "单据类型 1订单 2退货单 3收款单 4付款单 ")
    @ApiModelProperty(value = "单据类型 1订单 2退货单 3收款单 4付款单")
    private Integer orderType;

    /**
     * Number of the linked document, which is read together with orderType. The table declares no
     * unique index, so the same task and document pair can be inserted twice.
     */
    @Column(name = "relevance_code", length = 64, nullable = false, columnDefinition = "VARCHAR(64) COMMENT ' 关联单据,业务编号 '")
    @SaturnColumn(description = "关联单据,业务编号")
    @ApiModelProperty(value = "关联单据,业务编号")
    private String relevanceCode;


    public String getVisitTaskCode() {
        return visitTaskCode;
    }

    public void setVisitTaskCode(String visitTaskCode) {
        this.visitTaskCode = visitTaskCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public String getRelevanceCode() {
        return relevanceCode;
    }

    public void setRelevanceCode(String relevanceCode) {
        this.relevanceCode = relevanceCode;
    }
}
