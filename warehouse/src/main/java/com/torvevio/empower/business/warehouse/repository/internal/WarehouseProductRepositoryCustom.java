package com.torvevio.empower.business.warehouse.repository.internal;

import com.torvevio.empower.business.warehouse.entity.WarehouseProduct;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Values for the listed keys must be Strings; blank values are ignored, and the keyword matches
 * substrings of any of the three fields.
 */
public interface WarehouseProductRepositoryCustom {

	/**
	 * 仓库商品分页查询
	 *
	 * @param pageable 分页查询对象
	 * @param conditions
	 * 				分页条件
	 * 				tenantCode 租户号
	 * 				keyword 关键字，查询条件匹配商品名称、商品编码或者规格编码
	 * 				warehouseCode 所属仓库编码
	 * 				categoryCode 分类编码
	 * @return org.springframework.data.domain.Page<com.torvevio.empower.business.warehouse.entity.WarehouseProduct>
	 */
	public Page<WarehouseProduct> findByConditions(Pageable pageable, Map<String, Object> conditions);


}
