/*
 * Describes one product line on a purchase return order. It combines catalogue details (product
 * and specification codes and names, unit, barcode, brand, category, main image path) with the
 * line figures price, quantity and amount, plus stock figures and a default warehouse. Tenant and
 * operation fields come from TenantOpVo. Every accessor is a direct field read or write, so any
 * agreement between price, quantity and amount, or between the warehouse code and name, is left to
 * whoever fills the object.
 */
package com.torvevio.empower.business.purchase.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 采购退货单商品Vo
 */
@ApiModel(value = "PurchaseReturnOrderProductVo", description = "采购退货单商品Vo")
public class PurchaseReturnOrderProductVo extends TenantOpVo {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("商品编码")
    private String productCode;

    @ApiModelProperty("商品名称")
    private String productName;

    /**
     * The specification code and name sit alongside the product code and name, and nothing here
     * checks that the specification belongs to that product.
     */
    @ApiModelProperty("商品（规格）编码")
    private String productSpecificationCode;

    @ApiModelProperty("商品（规格）名称")
    private String productSpecificationName;

    @ApiModelProperty("单位")
    private String unitCode;

    @ApiModelProperty("条形码")
    private String barCode;

    @ApiModelProperty("品牌编码")
    private String brandCode;

    @ApiModelProperty("品牌名称")
    private String brandName;

    @ApiModelProperty("分类编码")
    private String categoryCode;

    /**
     * The API model labels this a quick number. It is kept separately from categoryCode and is not
     * derived from it here.
     */
    @ApiModelProperty("快速编号")
    private String categoryFlatCode;

    @ApiModelProperty("分类名称")
    private String categoryName;

    @ApiModelProperty("主图路径")
    private String mainImagePath;

    /**
     * Price, quantity and amount are independent BigDecimal fields, and amount is never computed
     * from the other two. For example, a price of 2.50 and a quantity of 4 leave amount null until
     * a caller sets 10.00 itself.
     */
    @ApiModelProperty("单价")
    private BigDecimal price;

    @ApiModelProperty("数量")
    private BigDecimal quantity;

    @ApiModelProperty("小计")
    private BigDecimal amount;

    @ApiModelProperty("备注信息")
    private String remark;

    /**
     * Usable inventory is only carried here; nothing in this class compares it with the returned
     * quantity.
     */
    @ApiModelProperty("可用库存")
    private BigDecimal usableInventory;

    /**
     * The API model labels this field as the quantity already moved into or out of stock, so read
     * it by that label when filling or displaying it.
     */
    @ApiModelProperty("已出入库数量")
    private BigDecimal remainingQuantity;

    @ApiModelProperty("默认仓库编码")
    private String defaultWarehouseCode;

    /**
     * Labelled as the default warehouse name, so it pairs with defaultWarehouseCode even though
     * the field name has no default prefix.
     */
    @ApiModelProperty("默认仓库名称")
    private String warehouseName;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSpecificationCode() {
        return productSpecificationCode;
    }

    public void setProductSpecificationCode(String productSpecificationCode) {
        this.productSpecificationCode = productSpecificationCode;
    }

    public String getProductSpecificationName() {
        return productSpecificationName;
    }

    public void setProductSpecificationName(String productSpecificationName) {
        this.productSpecificationName = productSpecificationName;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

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

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryFlatCode() {
        return categoryFlatCode;
    }

    public void setCategoryFlatCode(String categoryFlatCode) {
        this.categoryFlatCode = categoryFlatCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getMainImagePath() {
        return mainImagePath;
    }

    public void setMainImagePath(String mainImagePath) {
        this.mainImagePath = mainImagePath;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public BigDecimal getUsableInventory() {
        return usableInventory;
    }

    public void setUsableInventory(BigDecimal usableInventory) {
        this.usableInventory = usableInventory;
    }

    public BigDecimal getRemainingQuantity() {
        return remainingQuantity;
    }

    public void setRemainingQuantity(BigDecimal remainingQuantity) {
        this.remainingQuantity = remainingQuantity;
    }

    public String getDefaultWarehouseCode() {
        return defaultWarehouseCode;
    }

    public void setDefaultWarehouseCode(String defaultWarehouseCode) {
        this.defaultWarehouseCode = defaultWarehouseCode;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }
}
