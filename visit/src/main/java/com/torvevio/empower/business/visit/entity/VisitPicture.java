/*
 * Maps one picture taken during a visit to a row of the tenant-scoped visit_picture table. A
 * picture is tied to its visit task and to its customer only by their string codes, not by JPA
 * associations, so loading a picture never loads those records and nothing in the mapping checks
 * that the codes exist. Getters and setters read and write the fields directly.
 */
package com.torvevio.empower.business.visit.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 拜访图片
 */
@ApiModel(value = "VisitPicture", description = "拜访图片")
@Entity
@Table(name = "visit_picture")
@org.hibernate.annotations.Table(appliesTo = "visit_picture", comment = "拜访图片")
@BuildCustomRepository
public class VisitPicture extends TenantOpEntity {

    private static final long serialVersionUID = 8488957076405163699L;

    /**
     * Required, up to 64 characters; because it is a plain value rather than a relation, removing
     * a task does not cascade to its pictures through this mapping.
     */
    @Column(name = "visit_task_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 拜访任务编号 '")
    @SaturnColumn(description = "拜访任务编号")
    @ApiModelProperty("拜访任务编号")
    private String visitTaskCode;

    /**
     * Display order among pictures, read ascending, so a picture with sort 1 comes before one with
     * sort 2; the column forbids null, though the Integer field itself stays null until set.
     */
    @Column(name = "sort", nullable = false, columnDefinition = "INT(11) COMMENT ' 排序，升序排序 '")
    @ApiModelProperty("排序，升序排序")
    @SaturnColumn(description = "排序，升序排序")
    private Integer sort;

    /**
     * Category stored as a plain integer: 1 storefront, 2 display, 3 activity, 4 competitor
     * product; the mapping itself accepts any integer.
     */
    @Column(name = "type", nullable = false, columnDefinition = "INT(11) COMMENT ' 图片类型，1：门头照片 2：陈列照片， 3：活动照片，" +
            " 4：竞品照片 '")
    @SaturnColumn(description = "图片类型，1：门头照片 2：陈列照片， 3：活动照片， 4：竞品照片")
    @ApiModelProperty("图片类型，1：门头照片 2：陈列照片， 3：活动照片， 4：竞品照片")
    private Integer type;

    /**
     * Path and name are both optional columns of up to 255 characters, so a row can exist with
     * neither set.
     */
    @Column(name = "image_path", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 图片路径 '")
    @SaturnColumn(description = "图片路径")
    @ApiModelProperty("图片路径")
    private String imagePath;

    @Column(name = "image_name", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 图片 '")
    @SaturnColumn(description = "图片")
    @ApiModelProperty("图片")
    private String imageName;

    /**
     * Required customer code, kept next to the task code so pictures can be matched to a customer
     * without going through the task.
     */
    @Column(name = "customer_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户code '")
    @SaturnColumn(description = "客户编码")
    @ApiModelProperty("客户编码")
    private String customerCode;

    public String getVisitTaskCode() {
        return visitTaskCode;
    }

    public void setVisitTaskCode(String visitTaskCode) {
        this.visitTaskCode = visitTaskCode;
    }


    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }
}
