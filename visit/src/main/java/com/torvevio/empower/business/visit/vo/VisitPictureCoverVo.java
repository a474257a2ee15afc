/*
 * Pairs a single VisitPicture used as a cover with its picture category code and a count; the
 * class only holds these three values through plain accessors.
 */
package com.torvevio.empower.business.visit.vo;

import com.torvevio.empower.business.visit.entity.VisitPicture;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "VisitPictureVo", description = "客户拜访照片封面vo")
public class VisitPictureCoverVo {
    
     @ApiModelProperty("图片封面")
     private VisitPicture visitPicture;
     
     /**
      * Boxed Integer, so null means no category was set; nothing here limits it to the four
      * annotated codes.
      */
     @ApiModelProperty("图片类型，1：门头照片 2：陈列照片， 3：活动照片， 4：竞品照片")
     private Integer type;
     
     /**
      * Starts at 0 rather than null, so an entry whose count is never set still reports zero;
      * setQuantity(null) can still replace it with null.
      */
     @ApiModelProperty("数量")
     private Long quantity = 0l;

	public VisitPicture getVisitPicture() {
		return visitPicture;
	}

	public void setVisitPicture(VisitPicture visitPicture) {
		this.visitPicture = visitPicture;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Long getQuantity() {
		return quantity;
	}

	public void setQuantity(Long quantity) {
		this.quantity = quantity;
	}
	 
	 
}
