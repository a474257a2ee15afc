/*
 * Pages the line items of one order, found by order code, entirely in memory. findByConditions
 * fills in a default DTO and tenant code, then loads the order through OrderInfoVoService. It
 * narrows the order's product set with filterProducts, then sorts and slices the survivors into a
 * Page. A missing order code, a missing order or an empty product set, before or after filtering,
 * each yield an empty page for the same pageable.
 */
package com.torvevio.empower.business.order.service.internal;

import com.torvevio.empower.business.order.dto.OrderProductDto;
import com.torvevio.empower.business.order.service.OrderInfoVoService;
import com.torvevio.empower.business.order.service.OrderProductVoService;
import com.torvevio.empower.business.order.vo.OrderInfoVo;
import com.torvevio.empower.business.order.vo.OrderProductVo;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 订单商品VoServiceImpl类
 *
 */
@Service
public class OrderProductVoServiceImpl implements OrderProductVoService {
	/**
	 * Only source of data: products are read from the order view object, not queried separately.
	 */
	@Autowired
	private OrderInfoVoService orderInfoVoService;

	@Override
	public Page<OrderProductVo> findByConditions(OrderProductDto dto, Pageable pageable) {
		// buildConditions never returns null, so the order code can be read safely on the next
		// line.
		dto = this.buildConditions(dto);
		// An order code is required; without one no lookup is attempted.
		if (StringUtils.isBlank(dto.getOrderCode())) {
			return Page.empty(pageable);
		}
		OrderInfoVo orderInfo = this.orderInfoVoService.findDetailsByOrderCode(dto.getOrderCode());
		if (null == orderInfo) {
			return Page.empty(pageable);
		}
		Set<OrderProductVo> orderProducts = orderInfo.getOrderProducts();
		if (CollectionUtils.isEmpty(orderProducts)) {
			return Page.empty(pageable);
		}
		// 按查询条件过滤订单商品
		orderProducts = filterProducts(dto, orderProducts);
		if (CollectionUtils.isEmpty(orderProducts)) {
			return Page.empty(pageable);
		}
		// The total counts filtered items before paging, so PageImpl reports page counts
		// correctly. For example, 25 matches at size 10 gives 3 pages.
		long totalCount = orderProducts.size();
		// For example, page size 10 and page number 2 skip 20 and take up to 10. Items are sorted
		// by product code, then gift flag, then id, before paging.
		List<OrderProductVo> resultDatas = orderProducts.stream()
				.sorted(Comparator.comparing((OrderProductVo e) -> Objects.toString(e.getProductCode(), ""))
						.thenComparing((OrderProductVo e) -> Objects.toString(e.getGift(), ""))
						.thenComparing((OrderProductVo e) -> Objects.toString(e.getId(), "")))
				.skip(pageable.getPageSize() * pageable.getPageNumber()).limit(pageable.getPageSize())
				.collect(Collectors.toList());
		return new PageImpl<>(resultDatas, pageable, totalCount);
	}

	/**
	 * Replaces a null DTO with a new one and fills a blank tenant code from TenantUtils, mutating
	 * the caller's DTO when one is passed.
	 */
	private OrderProductDto buildConditions(OrderProductDto dto) {
		if (null == dto) {
			dto = new OrderProductDto();
		}
		if (StringUtils.isBlank(dto.getTenantCode())) {
			dto.setTenantCode(TenantUtils.getTenantCode());
		}
		return dto;
	}

	/**
	 * Each non-blank criterion narrows the result of the previous one, so the criteria combine as
	 * AND, and blank criteria are skipped. Codes match exactly while names match by substring, so
	 * a name filter of tea keeps green tea. StringUtils.contains and equals treat a null item
	 * value as no match for a non-null criterion.
	 */
	private Set<OrderProductVo> filterProducts(OrderProductDto dto, Set<OrderProductVo> orderProducts) {
		// 优先处理品牌的过滤
		if (StringUtils.isNotBlank(dto.getProductBrandCode())) {
			orderProducts = orderProducts.stream()
					.filter((e) -> StringUtils.equals(e.getBrandCode(), dto.getProductBrandCode()))
					.collect(Collectors.toSet());
		}
		// 处理品牌过滤
		if (StringUtils.isNotBlank(dto.getProductBrandName())) {
			orderProducts = orderProducts.stream()
					.filter((e) -> StringUtils.contains(e.getBrandName(), dto.getProductBrandName()))
					.collect(Collectors.toSet());
		}
		// 处理商品编码过滤
		if (StringUtils.isNotBlank(dto.getProductCode())) {
			orderProducts = orderProducts.stream()
					.filter((e) -> StringUtils.equals(e.getProductCode(), dto.getProductCode()))
					.collect(Collectors.toSet());
		}
		// 处理商品名称查询
		if (StringUtils.isNotBlank(dto.getProductName())) {
			orderProducts = orderProducts.stream()
					.filter((e) -> StringUtils.contains(e.getProductName(), dto.getProductName()))
					.collect(Collectors.toSet());
		}
		// 处理商品分类编码
		if (StringUtils.isNotBlank(dto.getProductCategoryCode())) {
			orderProducts = orderProducts.stream()
					.filter((e) -> StringUtils.equals(e.getCategoryCode(), dto.getProductCategoryCode()))
					.collect(Collectors.toSet());
		}
		// 处理商品分类名称
		if (StringUtils.isNotBlank(dto.getProductCategoryName())) {
			orderProducts = orderProducts.stream()
					.filter((e) -> StringUtils.contains(e.getCategoryName(), dto.getProductCategoryName()))
					.collect(Collectors.toSet());
		}
		// 处理是否是赠品
		if (dto.getGift() != null) {
			// Uses the DTO's gift value for equals, so an item whose gift is null is dropped
			// whenever a gift filter is given.
			orderProducts = orderProducts.stream().filter((e) -> dto.getGift().equals(e.getGift()))
					.collect(Collectors.toSet());
		}
		return orderProducts;
	}

}
