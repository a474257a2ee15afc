/*
 * Flat export row for customer levels with three columns, ordered 0 to 2: level code, level name
 * and order discount.
 */
package com.torvevio.empower.business.customer.vo;

import com.torvevio.platform.imports.local.annotations.NebulaExcelColumn;
import com.torvevio.platform.imports.local.annotations.NebulaExcelExport;

import java.io.Serializable;
import java.math.BigDecimal;

@NebulaExcelExport(excelName = "客户级别")
public class CustomerLevelExportVo implements Serializable {

  private static final long serialVersionUID = 5964941705350769793L;

  @NebulaExcelColumn(order = 0, title = "级别编号")
  private String levelCode;

  @NebulaExcelColumn(order = 1, title = "级别名称")
  private String levelName;

  /**
   * The title marks this column as a percentage, but nothing in this class scales the BigDecimal,
   * so whoever copies a level's rebate in decides whether 85 or 0.85 lands in the cell.
   */
  @NebulaExcelColumn(order = 2, title = "订货折扣(%)")
  private BigDecimal rebate;

  public String getLevelCode() {
    return levelCode;
  }

  public void setLevelCode(String levelCode) {
    this.levelCode = levelCode;
  }

  public String getLevelName() {
    return levelName;
  }

  public void setLevelName(String levelName) {
    this.levelName = levelName;
  }

  public BigDecimal getRebate() {
    return rebate;
  }

  public void setRebate(BigDecimal rebate) {
    this.rebate = rebate;
  }
}
