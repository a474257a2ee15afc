/*
 * Serializable type with no fields of its own, only a serial version id.
 */
package com.torvevio.empower.business.tenant.dto;

import java.io.Serializable;

/**
 * 经销商信息DTO（租户创建成功后创建经销商信息时传递）
 */
public class DealerInfoDto implements Serializable {

    private static final long serialVersionUID = -2049925125837316740L;
}
