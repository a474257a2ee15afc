/*
 * Pairs one image resource ID with a list of specification IDs, so a single image can be assigned
 * to several specifications in one request; serializable with a fixed serialVersionUID.
 */
package com.torvevio.empower.business.product.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

@ApiModel("规格图片设置DTO")
public class SpecificationImageDto implements Serializable {

    private static final long serialVersionUID = 9203109810374204436L;

    @ApiModelProperty("图片资源ID")
    private String imageResourceId;

    /**
     * Despite the singular name, holds every specification ID the image applies to; list order and
     * any duplicates are kept exactly as supplied.
     */
    @ApiModelProperty("规格ID集合")
    private List<String> specificationId;

    public String getImageResourceId() {
        return imageResourceId;
    }

    public void setImageResourceId(String imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public List<String> getSpecificationId() {
        return specificationId;
    }

    public void setSpecificationId(List<String> specificationId) {
        this.specificationId = specificationId;
    }
}
