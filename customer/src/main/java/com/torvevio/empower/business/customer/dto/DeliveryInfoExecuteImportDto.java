package com.torvevio.empower.business.customer.dto;

import java.io.Serializable;

/**
 * 客户导入时一行中的收货地址信息（CustomerExecuteImportDto的组成部分）
 */
public class DeliveryInfoExecuteImportDto implements Serializable {

  private static final long serialVersionUID = 4857201938475610293L;
}
