/*
 * Carries the logistics details for one delivery note, linked to it only through the
 * deliverGoodCode string. It is a bean with Swagger documentation annotations and unchecked
 * getters and setters, and holds no further behaviour.
 */
package com.torvevio.empower.business.distribution.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * 发货单物流信息dto
 */
@ApiModel(value = "DeliverGoodLogisticsDto", description = "发货单物流信息dto")
public class DeliverGoodLogisticsDto {

    @ApiModelProperty(value = "发货单编号")
    private String deliverGoodCode;

    /**
     * Date is mutable and stored by reference, so changing the passed-in Date after calling the
     * setter also changes this value.
     */
    @ApiModelProperty(value = "物流日期")
    private Date logisticsDate;

    @ApiModelProperty(value = "物流单号")
    private String logisticsOrderCode;

    /**
     * The company code and company name are set independently, and nothing keeps them consistent
     * with each other.
     */
    @ApiModelProperty(value = "物流公司编号")
    private String logisticsCompanyCode;

    @ApiModelProperty(value = "物流公司")
    private String logisticsCompanyName;

    @ApiModelProperty(value = "物流备注")
    private String logisticsRemark;

    public String getDeliverGoodCode() {
        return deliverGoodCode;
    }

    public void setDeliverGoodCode(String deliverGoodCode) {
        this.deliverGoodCode = deliverGoodCode;
    }

    public Date getLogisticsDate() {
        return logisticsDate;
    }

    public void setLogisticsDate(Date logisticsDate) {
        this.logisticsDate = logisticsDate;
    }

    public String getLogisticsOrderCode() {
        return logisticsOrderCode;
    }

    public void setLogisticsOrderCode(String logisticsOrderCode) {
        this.logisticsOrderCode = logisticsOrderCode;
    }

    public String getLogisticsCompanyCode() {
        return logisticsCompanyCode;
    }

    public void setLogisticsCompanyCode(String logisticsCompanyCode) {
        this.logisticsCompanyCode = logisticsCompanyCode;
    }

    public String getLogisticsCompanyName() {
        return logisticsCompanyName;
    }

    public void setLogisticsCompanyName(String logisticsCompanyName) {
        this.logisticsCompanyName = logisticsCompanyName;
    }

    public String getLogisticsRemark() {
        return logisticsRemark;
    }

    public void setLogisticsRemark(String logisticsRemark) {
        this.logisticsRemark = logisticsRemark;
    }
}
