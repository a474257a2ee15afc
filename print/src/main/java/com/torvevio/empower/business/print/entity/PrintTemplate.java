/*
 * Maps one tenant's custom print template onto the print_template table: its dictionary-coded
 * type, name, sheet title, paper type, header and footer settings, batch mode and several on/off
 * flags stored as TINYINT(1). The per-item field settings live in PrintTemplateFieldSource rows,
 * which are reached through the lazy one-to-many set; the foreign key for that link is owned by
 * the source side. The class holds no logic, and the accessors read and write fields directly, so
 * column rules such as lengths, NOT NULL and defaults come only from the database and the JPA
 * mapping.
 */
package com.torvevio.empower.business.print.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 模板表实体
 */
@Entity
@Table(name = "print_template", indexes = { @Index(columnList = "tenant_code, template_value") })
@ApiModel(value = "printTemplate", description = "自定义打印模板")
@org.hibernate.annotations.Table(appliesTo = "print_template", comment = "自定义打印模板")
@BuildCustomRepository
public class PrintTemplate extends TenantOpEntity {

	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 1392836852489144403L;
	
	/** templateValue字段值. */
	@ApiModelProperty("打印模板类型（字典值）")
	@SaturnColumn(description = "打印模板类型（字典值）")
	@Column(name = "template_value", nullable = false, columnDefinition = "VARCHAR(255) NOT NULL COMMENT '打印模板类型（字典值）'")
	private String templateValue;
	
	/** templateName字段值. */
	@ApiModelProperty("打印模板名称")
	@SaturnColumn(description = "打印模板名称")
	@Column(name = "template_name", nullable = false, length = 32, columnDefinition = "VARCHAR(32) NOT NULL COMMENT '打印模板名称'")
	private String templateName;
	
	/** sheetName字段，表格标题. */
	@ApiModelProperty("打印模板标题")
	@SaturnColumn(description = "打印模板标题")
	@Column(name = "sheet_name", length = 32, columnDefinition = "VARCHAR(32) NOT NULL COMMENT '打印模板标题'")
	private String sheetName;
	
	/** paperValue字段值. */
	@ApiModelProperty("打印纸张类型（字典值）")
	@SaturnColumn(description = "打印纸张类型（字典值）")
	@Column(name = "paper_value", nullable = false, length = 255, columnDefinition = "VARCHAR(255) NOT NULL COMMENT '打印纸张类型（字典值）'")
	private String paperValue;
	
	/** pageHeader页眉字段. */
	@ApiModelProperty("页眉")
	@SaturnColumn(description = "页眉")
	@Column(name = "page_header", length = 32, columnDefinition = "VARCHAR(32) COMMENT '页眉'")
	private String pageHeader;
	
	/** pageFooter页脚字段. 页脚字段类型 页脚字段字典值 */
	@ApiModelProperty("页脚（页脚字典值）")
	@SaturnColumn(description = "页脚（页脚字典值）")
	@Column(name = "page_footer_value", length = 255, columnDefinition = "VARCHAR(255) COMMENT '页脚（页脚字典值）'")
	private String pageFooterValue;
	
	/** batchPrintType字段值，单据批量打印设置. */
	@ApiModelProperty("单据批量打印设置字典值")
	@SaturnColumn(description = "单据批量打印设置字典值")
	@Column(name = "batch_print_type", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '单据批量打印设置字典值'")
	private String batchPrintType;
	
	/** printPageHeader字段，每页打印表头. */
	@ApiModelProperty("每页打印表头")
	@SaturnColumn(description = "每页打印表头")
	@Column(name = "print_page_header", columnDefinition = "TINYINT(1) NOT NULL DEFAULT 1 COMMENT '每页打印表头(0:不开启，1:开启（默认）)'")
	private Integer printPageHeader;

	/** printPageFooter字段，每页打印表尾. */
	@ApiModelProperty("每页打印表尾")
	@SaturnColumn(description = "每页打印表尾")
	@Column(name = "print_page_footer", columnDefinition = "TINYINT(1) NOT NULL DEFAULT 1 COMMENT '每页打印表尾(0:不开启，1:开启（默认）)'")
	private Integer printPageFooter;

	/** tableLockBottom字段，表尾锁定底部. */
	@ApiModelProperty("表尾锁定底部")
	@SaturnColumn(description = "表尾锁定底部")
	@Column(name = "table_lock_bottom", columnDefinition = "TINYINT(1) NOT NULL DEFAULT 1 COMMENT '表尾锁定底部(0:不开启，1:开启（默认）)'")
	private Integer tableLockBottom;
	
	/** defaultTemplate字段，是否为默认模板. ( 0:否（默认）， 1:是 ) */
	@ApiModelProperty("是否为默认模板(0:否（默认），1:是)")
	@SaturnColumn(description = "是否为默认模板(0:否（默认），1:是)")
	@Column(name = "default_template", nullable = false, columnDefinition = "tinyint(1) NOT NULL DEFAULT 0 COMMENT '是否为默认模板(0:否（默认），1:是)'")
	private Integer defaultTemplate;
	
	/** 打印模板是否启用状态标识 0:否（默认），1:是 */
	@ApiModelProperty("打印模板是否启用状态标识(0:否（默认），1:是)")
	@SaturnColumn(description = "打印模板是否启用状态标识(0:否（默认），1:是)")
	@Column(name = "disable_flag", columnDefinition = "tinyint(1) NOT NULL DEFAULT 1 COMMENT '打印模板是否启用状态标识(0:不启用，1:启用（默认）)'")
	private Integer disableFlag;
	
	/** deleteFlag字段值，软删除状态标识 0:否（默认），1:是. */
	@ApiModelProperty("软删除状态标识(0:否（默认），1:是)")
	@SaturnColumn(description = "软删除状态标识(0:否（默认），1:是)")
	@Column(name = "delete_flag", nullable = false, columnDefinition = "tinyint(1) NOT NULL DEFAULT 0 COMMENT '软删除状态标识(0:未删除（默认），1:删除)'")
	private Integer deleteFlag;
	
	/**
	 * printTemplateFieldSources for OneToMany.
	 */
	@ApiModelProperty("打印模板字段源实体集合")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "printTemplate")
	@SaturnColumn(description = "打印模板字段源实体集合")
	private Set<PrintTemplateFieldSource> printTemplateFieldSources;

	// Template type as a dictionary value, required, up to 255 characters. The table index on
	// tenant_code plus template_value serves lookups by tenant and type; it is not unique, so one
	// tenant may hold several templates of the same type.
	public String getTemplateValue() {
		return templateValue;
	}

	public void setTemplateValue(String templateValue) {
		this.templateValue = templateValue;
	}

	// Required name; the column holds at most 32 characters, and nothing here checks the length
	// before saving.
	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	// Sheet title of at most 32 characters. The column DDL declares NOT NULL, so the database
	// rejects a null title even though the mapping does not mark the field non-nullable.
	public String getSheetName() {
		return sheetName;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	public String getPaperValue() {
		return paperValue;
	}

	public void setPaperValue(String paperValue) {
		this.paperValue = paperValue;
	}

	public String getPageHeader() {
		return pageHeader;
	}

	public void setPageHeader(String pageHeader) {
		this.pageHeader = pageHeader;
	}

	// Footer setting held as a dictionary value of up to 255 characters; may be null.
	public String getPageFooterValue() {
		return pageFooterValue;
	}

	public void setPageFooterValue(String pageFooterValue) {
		this.pageFooterValue = pageFooterValue;
	}

	// Batch printing setting for documents as a dictionary value; null leaves it unset.
	public String getBatchPrintType() {
		return batchPrintType;
	}

	public void setBatchPrintType(String batchPrintType) {
		this.batchPrintType = batchPrintType;
	}

	// The three per-page switches (repeat header, repeat footer, lock footer to the page bottom)
	// use 0 for off and 1 for on. The default of 1 comes from the column definition in the
	// database; the Java field itself starts as null, so a new entity carries null until it is
	// set.
	public Integer getPrintPageHeader() {
		return printPageHeader;
	}

	public void setPrintPageHeader(Integer printPageHeader) {
		this.printPageHeader = printPageHeader;
	}

	public Integer getPrintPageFooter() {
		return printPageFooter;
	}

	public void setPrintPageFooter(Integer printPageFooter) {
		this.printPageFooter = printPageFooter;
	}

	public Integer getTableLockBottom() {
		return tableLockBottom;
	}

	public void setTableLockBottom(Integer tableLockBottom) {
		this.tableLockBottom = tableLockBottom;
	}

	// Marks the default template with 1; required, database default 0. Nothing in this class stops
	// several templates from carrying 1.
	public Integer getDefaultTemplate() {
		return defaultTemplate;
	}

	public void setDefaultTemplate(Integer defaultTemplate) {
		this.defaultTemplate = defaultTemplate;
	}

	// Per the column comment, 1 marks the template enabled and 0 disabled; the database default is
	// 1.
	public Integer getDisableFlag() {
		return disableFlag;
	}

	public void setDisableFlag(Integer disableFlag) {
		this.disableFlag = disableFlag;
	}

	// Soft-delete marker: 0 for a live row (database default), 1 for a deleted one, which stays in
	// the table.
	public Integer getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(Integer deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	// Inverse side of the relation, mapped by PrintTemplateFieldSource.printTemplate and loaded
	// lazily. Returns the set itself, so changes to it show on this entity; reading it outside an
	// open persistence session can fail with a lazy-initialization error.
	public Set<PrintTemplateFieldSource> getPrintTemplateFieldSources() {
		return printTemplateFieldSources;
	}

	// Replacing this set writes no foreign keys, since the source side owns the link. No cascade
	// is mapped, so each source must be saved on its own with its template set.
	public void setPrintTemplateFieldSources(Set<PrintTemplateFieldSource> printTemplateFieldSources) {
		this.printTemplateFieldSources = printTemplateFieldSources;
	}
}
