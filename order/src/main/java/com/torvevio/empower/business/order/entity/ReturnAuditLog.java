/*
 * Stores one audit record for a return order: status, version string, audit instance reference and
 * comments, each optional. Every row must reference a return through return_id, and a return can
 * have many such rows. The backtick-quoted table name makes Hibernate quote the identifier in
 * generated SQL, and the Hibernate table annotation repeats it in the same quoted form to attach
 * the table comment.
 */
package com.torvevio.empower.business.order.entity;

import com.torvevio.platform.common.entity.UuidOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 退货单审核信息
 **/
@ApiModel(value = "ReturnAuditLog", description = "退货单审核信息")
@Entity
@Table(name = "`return_audit_info`")
@org.hibernate.annotations.Table(appliesTo = "`return_audit_info`", comment = "退货单审核信息")
public class ReturnAuditLog extends UuidOpEntity {

	private static final long serialVersionUID = -5545739815316265905L;

	/**
	 * Required, lazily loaded link to the return; targetEntity names the same class as the field's
	 * declared type.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ReturnInfo.class)
    @JoinColumn(name = "return_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 退货单技术编号 '")
    @SaturnColumn(description = "退货单技术编号")
    private ReturnInfo returnInfo;
    
    @Column(name = "audit_status", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '审核状态'")
    @SaturnColumn(description = "审核状态")
    @ApiModelProperty("审核状态")
    private String auditStatus;

    /**
     * Free text of up to 32 characters, so versions compare as strings, not numerically: 1.10.0
     * sorts before 1.9.0.
     */
    @Column(name = "audit_version", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '审核版本'")
    @SaturnColumn(description = "审核版本")
    @ApiModelProperty("审核版本:1.0.0")
    private String auditVersion;

    @Column(name = "audit_instance", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '审核实例'")
    @SaturnColumn(description = "审核实例")
    @ApiModelProperty("审核实例")
    private String auditInstance;

    /**
     * The column caps comments at 512 characters; longer input is rejected or cut by the database,
     * depending on its SQL mode.
     */
    @Column(name = "audit_comments", nullable = true, length = 512, columnDefinition = "VARCHAR(512) COMMENT '审核意见'")
    @SaturnColumn(description = "审核意见")
    @ApiModelProperty("审核意见")
    private String auditComments;

    public ReturnInfo getReturnInfo() {
        return returnInfo;
    }

    public void setReturnInfo(ReturnInfo returnInfo) {
        this.returnInfo = returnInfo;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditVersion() {
        return auditVersion;
    }

    public void setAuditVersion(String auditVersion) {
        this.auditVersion = auditVersion;
    }

    public String getAuditInstance() {
        return auditInstance;
    }

    public void setAuditInstance(String auditInstance) {
        this.auditInstance = auditInstance;
    }

    public String getAuditComments() {
        return auditComments;
    }

    public void setAuditComments(String auditComments) {
        this.auditComments = auditComments;
    }
}
