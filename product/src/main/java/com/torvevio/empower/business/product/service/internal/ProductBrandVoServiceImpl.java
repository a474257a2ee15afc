/*
 * Returns one page of the current tenant's brands as view objects, filtered by a name fragment and
 * ordered newest first. The entity page is copied to view objects through the toolkit's whitelist
 * copy, then rewrapped as a new page using the effective pageable and the original total count.
 */
package com.torvevio.empower.business.product.service.internal;

import com.google.common.collect.Lists;
import com.torvevio.empower.business.product.entity.ProductBrand;
import com.torvevio.empower.business.product.repository.ProductBrandRepository;
import com.torvevio.empower.business.product.service.ProductBrandVoService;
import com.torvevio.empower.business.product.vo.ProductBrandVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * 商品品牌多表查询 Service实现
 */
@Service("ProductBrandVoServiceImpl")
public class ProductBrandVoServiceImpl implements ProductBrandVoService {

    @Autowired
    private ProductBrandRepository productBrandRepository;
    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    @Override
    public Page<ProductBrandVo> findByConditions(Pageable pageable, String productBrandName) {
        // A null pageable becomes the first page with 50 rows.
        pageable = ObjectUtils.defaultIfNull(pageable, PageRequest.of(0, 50));
        // 品牌名称为空时查询全部，否则按名称模糊查询
        Page<ProductBrand> page = this.productBrandRepository.findByTenantCodeAndBrandNameContainingOrderByCreateTimeDesc(
                TenantUtils.getTenantCode(), StringUtils.defaultString(productBrandName), pageable);
        // The copied collection is turned into a list in its own iteration order; the HashSet and
        // ArrayList classes are passed through to the copy call.
        Collection<ProductBrandVo> vos = this.nebulaToolkitService.copyCollectionByWhiteList(page.getContent(), ProductBrand.class,
                ProductBrandVo.class, HashSet.class, ArrayList.class);
        // The total comes from the entity page, so page counts match the database query rather
        // than the size of this list.
        return new PageImpl<>(Lists.newArrayList(vos), pageable, page.getTotalElements());
    }
}
