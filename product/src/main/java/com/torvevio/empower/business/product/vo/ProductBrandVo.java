/*
 * Carries one product brand between the service and API callers as plain data. It holds four
 * string fields with getters and setters on top of the tenant and operation fields inherited from
 * TenantOpVo, and it does no validation or derived values.
 */
package com.torvevio.empower.business.product.vo;

import com.torvevio.platform.common.vo.TenantOpVo;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 商品品牌视图。
 */
@ApiModel(value = "ProductBrandVo", description = "商品品牌")
public class ProductBrandVo extends TenantOpVo {

    private static final long serialVersionUID = 2728231485041224848L;

    @ApiModelProperty("品牌编码")
    private String brandCode;

    @ApiModelProperty("品牌名称")
    private String brandName;

    /**
     * The logo is kept as two parts, a relative path and a file name. Nothing here joins them, so
     * callers build the full location themselves.
     */
    @ApiModelProperty("品牌标志相对路径")
    private String logoRelativePath;

    @ApiModelProperty("品牌标志文件名")
    private String logoFileName;

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getLogoRelativePath() {
        return logoRelativePath;
    }

    public void setLogoRelativePath(String logoRelativePath) {
        this.logoRelativePath = logoRelativePath;
    }

    public String getLogoFileName() {
        return logoFileName;
    }

    public void setLogoFileName(String logoFileName) {
        this.logoFileName = logoFileName;
    }
}
