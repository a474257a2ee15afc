/*
 * Records one status transition of an order: when it happened, the new status code, the optional
 * previous code and the optional account that made the change. Many rows point to the same order,
 * and the non-unique index on order_id and logger_time lets an order's history be read in time
 * order. The class only holds data; writing a row for each transition is left to its callers.
 */
package com.torvevio.empower.business.order.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 订单状态流转日志
 **/
@ApiModel(value = "OrderStatusLogger", description = "订单状态流转日志")
@Entity
@Table(name = "order_status_logger", indexes = {
        @Index(columnList = "order_id , logger_time", unique = false)
})
@org.hibernate.annotations.Table(appliesTo = "order_status_logger", comment = "订单状态流转日志")
public class OrderStatusLogger extends UuidEntity {

	private static final long serialVersionUID = -3730351345989813584L;

	// Required, lazily loaded link to the logged order.
	@ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "order_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '订单技术编号'")
    @SaturnColumn(description = "订单编号")
    private OrderInfo orderInfo;

    // Stored as datetime; JSON output uses second precision in GMT+8, so any milliseconds are
    // dropped when serialized.
    @Column(name = "logger_time", nullable = false, columnDefinition = "datetime COMMENT '操作时间'")
    @SaturnColumn(description = "操作时间")
    @ApiModelProperty("操作时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date loggerTime;

    @Column(name = "current_status", nullable = false, columnDefinition = "INT COMMENT '当前订单状态：待付款1、待审核2、待收货3、待退单（取消）审核4、已退单（取消）5、已完成6'")
    @SaturnColumn(description = "当前订单状态")
    @ApiModelProperty("订单状态：待付款1、待审核2、待收货3、待退单（取消）审核4、已退单（取消）5、已完成6")
    private Integer currentStatus;

    // Nullable Integer, so comparing it with currentStatus needs a null check before unboxing.
    @Column(name = "previou_status", nullable = true, columnDefinition = "INT COMMENT '上一订单状态，可能没有'")
    @SaturnColumn(description = "上一订单状态")
    @ApiModelProperty("上一订单状态，可能没有")
    private Integer previouStatus;
    
    // Nullable account string of up to 255 characters; entries without an operator keep it null.
    @SaturnColumn(description = "操作者账号（可能没有操作者）")
    @Column(name = "op_account", nullable = true, columnDefinition = "varchar(255) COMMENT '更新人账号'")
    @ApiModelProperty("操作者账号（可能没有操作者）")
    private String  opAccount;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public Date getLoggerTime() {
        return loggerTime;
    }

    public void setLoggerTime(Date loggerTime) {
        this.loggerTime = loggerTime;
    }

    public Integer getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(Integer currentStatus) {
        this.currentStatus = currentStatus;
    }

    public Integer getPreviouStatus() {
        return previouStatus;
    }

    public void setPreviouStatus(Integer previouStatus) {
        this.previouStatus = previouStatus;
    }

    public String getOpAccount() {
        return opAccount;
    }

    public void setOpAccount(String opAccount) {
        this.opAccount = opAccount;
    }
}
