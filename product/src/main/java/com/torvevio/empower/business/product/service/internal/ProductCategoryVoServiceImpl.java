/*
 * Builds the current tenant's product category tree from a single flat query. Each category is
 * copied to a view object and grouped under its parent's flat code, which is found by removing the
 * category's own code from the end of its flat code. Top-level categories are sorted newest first.
 * fillChildren then walks down recursively, attaching each node's children from the grouping map.
 */
package com.torvevio.empower.business.product.service.internal;

import com.google.common.collect.Lists;
import com.torvevio.empower.business.product.entity.ProductCategory;
import com.torvevio.empower.business.product.repository.ProductCategoryRepository;
import com.torvevio.empower.business.product.service.ProductCategoryVoService;
import com.torvevio.empower.business.product.vo.ProductCategoryVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.common.vo.UuidOpVo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 商品分类多表查询 Service实现
 */
@Service("ProductCategoryVoServiceImpl")
public class ProductCategoryVoServiceImpl implements ProductCategoryVoService {

    @Autowired
    private ProductCategoryRepository productCategoryRepository;
    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    @Override
    public List<ProductCategoryVo> findStructureTree() {
        List<ProductCategory> all = this.productCategoryRepository.findByTenantCode(TenantUtils.getTenantCode());
        if (CollectionUtils.isEmpty(all)) {
            // No categories gives an empty list instead of a tree.
            return Lists.newArrayList();
        }
        Collection<ProductCategoryVo> vos = this.nebulaToolkitService.copyCollectionByWhiteList(all, ProductCategory.class,
                ProductCategoryVo.class, HashSet.class, ArrayList.class);
        // 按父级的快速编号归组：快速编号去掉自身编码即为父级的快速编号，顶级为空串
        Map<String, Set<ProductCategoryVo>> collect = vos.stream().collect(Collectors.groupingBy(
                vo -> StringUtils.removeEnd(vo.getFlatCode(), vo.getCode()), Collectors.toSet()));
        // Example: a category with code B and flat code AB is grouped under A, while one whose
        // flat code equals its own code is grouped under "" and is top level. If no category is
        // top level, the result is empty.
        Set<ProductCategoryVo> topSet = collect.getOrDefault("", new HashSet<>());
        List<ProductCategoryVo> topList = topSet.stream().sorted(Comparator.comparing(UuidOpVo::getCreateTime).reversed()).collect(Collectors.toList());
        for (ProductCategoryVo top : topList) {
            this.fillChildren(top, collect);
        }
        return topList;
    }

    /**
     * 递归生成子节点，同级新建的在前
     */
    private void fillChildren(ProductCategoryVo parent, Map<String, Set<ProductCategoryVo>> collect) {
        // Children are looked up by this node's full flat code, which is the key they were grouped
        // under.
        Set<ProductCategoryVo> children = collect.get(parent.getFlatCode());
        if (CollectionUtils.isEmpty(children)) {
            return;
        }
        // Siblings are ordered newest first, and siblings with equal creation times are ordered by
        // code.
        Set<ProductCategoryVo> sorted = new TreeSet<>(Comparator.comparing(ProductCategoryVo::getCreateTime).reversed().thenComparing(ProductCategoryVo::getCode));
        sorted.addAll(children);
        for (ProductCategoryVo child : sorted) {
            // Each child's subtree is filled before the set is attached, so the depth of recursion
            // equals the depth of the tree.
            this.fillChildren(child, collect);
        }
        // Leaves return early above and never reach this line, so setChildren is not called for
        // them.
        parent.setChildren(sorted);
    }
}
