/*
 * Maps one configured setting item of a print template to the print_template_field_source table.
 * Each row names its item by dictionary code plus dictionary value, and carries a display name, a
 * display order and an optional sort direction. It links back to its PrintTemplate through a lazy
 * many-to-one that owns the print_template_id column. A unique index over tenant_code,
 * print_template_id, dict_code and dict_value lets a template hold each item at most once per
 * tenant.
 */
package com.torvevio.empower.business.print.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 打印模板字段源实体
 */
@Entity
@Table(name = "print_template_field_source", indexes = { @Index(columnList = "tenant_code, print_template_id, dict_code, dict_value", unique = true) })
@ApiModel(value = "printTemplateFieldSource", description = "打印模板字段数据源设置")
@org.hibernate.annotations.Table(appliesTo = "print_template_field_source", comment = "打印模板字段数据源设置")
public class PrintTemplateFieldSource extends TenantOpEntity {

	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = -1553577101322456030L;
	
	/** printTemplate for ManyToOne. */
	@ApiModelProperty(name = "printTemplate", value = "打印模板表实体", required = true)
	@ManyToOne(fetch = FetchType.LAZY)
	@SaturnColumn(description = "模板表")
	@JoinColumn(name = "print_template_id", nullable = false, columnDefinition = "VARCHAR(255) NOT NULL COMMENT '打印模板表主键'")
	private PrintTemplate printTemplate;

	/** dictCode， 字典编号. */	
	@ApiModelProperty("字典编号(此字典值为打印方式，表头表尾布局，表头，表尾，表体字段设置等字典的详情值)，字典编号(dictCode)+字典值(dictValue)定位一个设置项明细")
	@SaturnColumn(description = "字典编号(此字典值为打印方式，表头表尾布局，表头，表尾，表体字段设置等字典的详情值)，字典编号(dictCode)+字典值(dictValue)定位一个设置项明细")
	@Column(name = "dict_code", nullable = false, columnDefinition = "VARCHAR(64) NOT NULL COMMENT '字典编号(此字典值为打印方式，表头表尾布局，表头，表尾，表体字段设置等字典的详情值)，字典编号(dictCode)+字典值(dictValue)定位一个设置项明细\'")
	private String dictCode;
	/** dictKey，字典key. */
	@ApiModelProperty("字典key(字典的名称，用于模板展示)")
	@SaturnColumn(description = "字典key(字典的名称，用于模板展示)")
	@Column(name = "dict_key", nullable = false, columnDefinition = "VARCHAR(64) NOT NULL COMMENT '(字典的名称，用于模板展示)'")
	private String dictKey;
	/** dictValue，字典值. */
	@ApiModelProperty("字典值(此字典值为打印方式，表头表尾布局，表头，表尾，表体字段设置等字典的详情值)，字典编号(dictCode)+字典值(dictValue)定位一个设置项明细")
	@SaturnColumn(description = "字典值(此字典值为打印方式，表头表尾布局，表头，表尾，表体字段设置等字典的详情值)，字典编号(dictCode)+字典值(dictValue)定位一个设置项明细")
	@Column(name = "dict_value", nullable = false, columnDefinition = "VARCHAR(255) NOT NULL COMMENT '字典值(此字典值为打印方式，表头表尾布局，表头，表尾，表体字段设置等字典的详情值)，字典编号(dictCode)+字典值(dictValue)定位一个设置项明细\'")
	private String dictValue;
	/** lineNo，字段展示顺序行号. */
	@ApiModelProperty("字段展示顺序行号")
	@SaturnColumn(description = "字段展示顺序行号")
	@Column(name = "line_no", nullable = false, columnDefinition = " tinyint(4) NOT NULL COMMENT '字段展示顺序行号'")
	private Integer lineNo;
	/** sortBy，表体数据排序（升降序）类型. (0:asc，1:desc) */
	@ApiModelProperty("表体数据排序（升降序）类型(0:asc，1:desc)")
	@SaturnColumn(description = "表体数据排序（升降序）类型(asc，1:desc)")
	@Column(name = "sort_by", columnDefinition = "tinyint(1) COMMENT '表体数据排序（升降序）类型(0:asc，1:desc)'")
	private Integer sortBy;
	/** disableFlag字段值，功能，展示字段是否启用状态标识. 0:否（默认），1:是 */
	@ApiModelProperty("功能，展示字段是否启用状态标识(0:否（默认），1:是)")
	@SaturnColumn(description = "功能，展示字段是否启用除状态标识(0:否（默认），1:是)")
	@Column(name = "disable_flag", columnDefinition = "tinyint(1) NOT NULL DEFAULT 0 COMMENT '功能，展示字段是否启用状态标识(0:否（默认），1:是)'")
	private Integer disableFlag;
	/** deleteFlag字段值，软删除状态标识 0:否（默认），1:是. */
	@ApiModelProperty("软删除状态标识(0:否（默认），1:是)")
	@SaturnColumn(description = "软删除状态标识(0:否（默认），1:是)")
	@Column(name = "delete_flag", nullable = false, columnDefinition = "tinyint(1) NOT NULL DEFAULT 0 COMMENT '软删除状态标识(0:否（默认），1:是)'")
	private Integer deleteFlag;
	
	

	// Owning side of the template link: setting it here is what writes print_template_id. The join
	// column is VARCHAR(255) and required, so a source cannot be saved without a template.
	public PrintTemplate getPrintTemplate() {
		return printTemplate;
	}

	public void setPrintTemplate(PrintTemplate printTemplate) {
		this.printTemplate = printTemplate;
	}

	// Display name of the item shown in the template, up to 64 characters, required.
	public String getDictKey() {
		return dictKey;
	}

	public void setDictKey(String dictKey) {
		this.dictKey = dictKey;
	}

	// Code half of the item key, up to 64 characters; combined with dictValue it names one setting
	// item.
	public String getDictCode() {
		return dictCode;
	}

	public void setDictCode(String dictCode) {
		this.dictCode = dictCode;
	}

	// Value half of the item key; it may be up to 255 characters, wider than the code.
	public String getDictValue() {
		return dictValue;
	}

	public void setDictValue(String dictValue) {
		// Unique together with tenant_code, print_template_id and dict_code: one template holds each
		// dictCode + dictValue item once. Sources are removed by real deletes, so no deleted row is kept.
		this.dictValue = dictValue;
	}

	// Display order of the item, required. The column is tinyint(4), which in MySQL holds -128 to
	// 127, so larger line numbers do not fit.
	public Integer getLineNo() {
		return lineNo;
	}

	public void setLineNo(Integer lineNo) {
		this.lineNo = lineNo;
	}

	// Optional sort direction for body data: 0 ascending, 1 descending; null leaves it unset.
	public Integer getSortBy() {
		return sortBy;
	}

	public void setSortBy(Integer sortBy) {
		this.sortBy = sortBy;
	}

	// Enabled flag for the item, 0 no and 1 yes per the column comment; unlike PrintTemplate's
	// flag of the same name, its database default is 0.
	public Integer getDisableFlag() {
		return disableFlag;
	}

	public void setDisableFlag(Integer disableFlag) {
		this.disableFlag = disableFlag;
	}

	public Integer getDeleteFlag() {
		return deleteFlag;
	}

	// Soft-delete marker. delete_flag is not part of the unique index, so a row marked deleted
	// still holds its code and value slot, and adding the same item to the same template again
	// collides with it.
	public void setDeleteFlag(Integer deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	
}
