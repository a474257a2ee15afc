/*
 * Persistent JPA record of one node in a tenant's processing flow: which flow type and node number
 * it is, their display names, whether the node is on, and the owning tenant's code. The unique
 * index on tenant_code, processing_flow_type and node_number allows at most one row per node of a
 * flow per tenant, so saving a duplicate triple fails in the database. The repository's count and
 * find methods on those same three values let callers check before saving. All six mapped columns
 * are NOT NULL, so every field must be set before persisting.
 */
package com.torvevio.empower.business.tenant.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * 租户处理流程配置信息 TenantProcessingFlowSetting ENTITY类
 *
 */
@ApiModel(value = "TenantProcessingFlowSetting", description = "租户处理流程配置信息")
@Entity
@Table(name = "`tenant_processing_flow_setting`", indexes = {
        @Index(columnList = "tenant_code,processing_flow_type,node_number", unique = true)})
@org.hibernate.annotations.Table(appliesTo = "`tenant_processing_flow_setting`", comment = "租户处理流程配置信息")
public class TenantProcessingFlowSetting extends UuidEntity {

    private static final long serialVersionUID = -5271043755878882567L;


    // Integer code of the flow; together with the tenant code and node number it forms the unique
    // key, so changing it on a saved row can collide with another node.
    @ApiModelProperty("处理流程类型 参考枚举：ProcessingFlowType")
    @SaturnColumn(description = "处理流程类型 参考枚举：ProcessingFlowType")
    @Column(name = "processing_flow_type", nullable = false, columnDefinition = "INT(11) COMMENT '处理流程类型 参考枚举：ProcessingFlowType'")
    private Integer processingFlowType;

    @ApiModelProperty("处理流程名称")
    @SaturnColumn(description = "处理流程名称")
    @Column(name = "processing_flow_name", nullable = false, columnDefinition = "VARCHAR(64) COMMENT ' 处理流程名称 '")
    private String processingFlowName;

    // Within one tenant and flow type this number must be unique, so two nodes of the same flow
    // cannot share it.
    @ApiModelProperty("处理流程节点编号 参考枚举：ProcessingFlowNodeNumber")
    @SaturnColumn(description = "处理流程节点编号 参考枚举：ProcessingFlowNodeNumber")
    @Column(name = "node_number", nullable = false, columnDefinition = "INT(11) COMMENT '处理流程节点编号 参考枚举：ProcessingFlowNodeNumber'")
    private Integer nodeNumber;

    @ApiModelProperty("处理流程节点名称")
    @SaturnColumn(description = "处理流程节点名称")
    @Column(name = "node_name", nullable = false, columnDefinition = "VARCHAR(64) COMMENT ' 处理流程节点名称 '")
    private String nodeName;

    // Stored as tinyint(1); because the column is NOT NULL, a null here is rejected on save rather
    // than taking a default.
    @ApiModelProperty("节点状态")
    @SaturnColumn(description = "节点状态")
    @Column(name = "node_status", nullable = false, length = 1, columnDefinition = "tinyint(1) COMMENT ' 节点状态 '")
    private Boolean nodeStatus;

    // Holds the tenant's code as plain text, not a link to a tenant entity; it is the first column
    // of the unique index and the value that findByTenantCode matches.
    @ApiModelProperty("租户信息")
    @SaturnColumn(description = "租户信息")
    @Column(name = "tenant_code", nullable = false, columnDefinition = "VARCHAR(64) COMMENT ' 租户编号 '")
    private String tenantCode;

    public Integer getProcessingFlowType() {
        return this.processingFlowType;
    }

    public void setProcessingFlowType(Integer processingFlowType) {
        this.processingFlowType = processingFlowType;
    }

    public String getProcessingFlowName() {
        return this.processingFlowName;
    }

    public void setProcessingFlowName(String processingFlowName) {
        this.processingFlowName = processingFlowName;
    }

    public Integer getNodeNumber() {
        return this.nodeNumber;
    }

    public void setNodeNumber(Integer nodeNumber) {
        this.nodeNumber = nodeNumber;
    }

    public String getNodeName() {
        return this.nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public Boolean getNodeStatus() {
        return this.nodeStatus;
    }

    public void setNodeStatus(Boolean nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    public String getTenantCode() {
        return this.tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }
}
