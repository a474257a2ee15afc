/*
 * Maps one row of return_audit_setting, which ties an audit node settings string and an audit
 * version string to a single return. The link is a lazy many-to-one on return_id, so several
 * setting rows may point at one return. ReturnInfo holds no collection back to these rows. Both
 * text fields are stored as given, and nothing here parses the settings or checks the version
 * format.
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
 * @desc 退货单审核配置详情
 */
@ApiModel(value = "ReturnAuditSetting", description = "退货单审核配置信息")
@Entity
@Table(name = "`return_audit_setting`")
@org.hibernate.annotations.Table(appliesTo = "`return_audit_setting`", comment = "退货单审核配置信息")
public class ReturnAuditSetting extends UuidOpEntity {

    private static final long serialVersionUID = -64839740064223105L;

    /**
     * 退货单信息
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ReturnInfo.class)
    @JoinColumn(name = "return_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 退货单编号 '")
    @SaturnColumn(description = "退货单技术编号")
    private ReturnInfo returnInfo;

    /**
     * 订单审核配置信息
     */
    @Column(name = "audit_node_settings", nullable = true, length = 1024, columnDefinition = "VARCHAR(1024) COMMENT ' 订单审核节点信息配置 '")
    @SaturnColumn(description = "订单审核节点信息配置")
    @ApiModelProperty(value = "订单审核节点信息配置")
    private String auditNodeSettings;

    /**
     * 审核版本 默认: 1.0.0
     */
    @Column(name = "audit_version", nullable = false, length = 32, columnDefinition = "VARCHAR(32) COMMENT '审核版本 默认: 1.0.0'")
    @SaturnColumn(description = "审核版本 默认: 1.0.0")
    @ApiModelProperty(name = "auditVersion", value = "审核版本 默认: 1.0.0", required = true)
    private String auditVersion;

    /**
     * With lazy fetching this can return an uninitialized proxy, and reading its fields after the
     * persistence context has closed throws Hibernate's LazyInitializationException.
     */
    public ReturnInfo getReturnInfo() {
        return returnInfo;
    }

    /**
     * The return_id column is NOT NULL, so a return must be set before the row is inserted.
     */
    public void setReturnInfo(ReturnInfo returnInfo) {
        this.returnInfo = returnInfo;
    }

    public String getAuditNodeSettings() {
        return auditNodeSettings;
    }

    public void setAuditNodeSettings(String auditNodeSettings) {
        this.auditNodeSettings = auditNodeSettings;
    }

    public String getAuditVersion() {
        return auditVersion;
    }

    /**
     * audit_version is NOT NULL with room for 32 characters. This class assigns no value itself,
     * so the caller supplies the version before saving.
     */
    public void setAuditVersion(String auditVersion) {
        this.auditVersion = auditVersion;
    }
}
