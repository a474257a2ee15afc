/*
 * Stores one mini-program store decoration structure per tenant, which the unique index on
 * tenant_code enforces. The row holds only a structure code and the location of the file in the
 * file service that contains the structure itself, so reading the structure means fetching that
 * file.
 */
package com.torvevio.empower.business.decoration.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 小程序商城装修的结构体（每个租户一条，结构体内容以文件形式保存在文件服务中）
 */
@Getter
@Setter
@Entity
@Table(name = "`decoration_terminal_mini_schema`", indexes = {@Index(columnList = "tenant_code", unique = true)})
@ApiModel(value = "DecorationTerminalMiniSchema", description = "小程序商城装修结构体")
@org.hibernate.annotations.Table(appliesTo = "`decoration_terminal_mini_schema`", comment = "小程序商城装修结构体")
public class DecorationTerminalMiniSchema extends TenantOpEntity {
    private static final long serialVersionUID = 8021157316240349813L;

    // Structure number, required and at most 64 characters. Its uniqueness comes only from the
    // one-row-per-tenant index.
    @Column(name = "code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 结构编号 '")
    @SaturnColumn(description = "结构编号")
    @ApiModelProperty("结构编号")
    private String code;

    // relativePath and fileName together locate the structure file. Both columns are non-null, so
    // a row cannot be saved before the file has been stored.
    @Column(name = "relative_path", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 结构文件相对路径 '")
    @SaturnColumn(description = "结构文件相对路径")
    @ApiModelProperty("结构文件相对路径")
    private String relativePath;

    @Column(name = "file_name", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 结构文件名称 '")
    @SaturnColumn(description = "结构文件名称")
    @ApiModelProperty("结构文件名称")
    private String fileName;
}
