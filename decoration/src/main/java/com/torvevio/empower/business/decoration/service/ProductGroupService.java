package com.torvevio.empower.business.decoration.service;

import com.torvevio.empower.business.decoration.dto.ProductGroupDto;
import com.torvevio.empower.business.decoration.entity.ProductGroup;
import com.torvevio.empower.business.decoration.vo.ProductGroupVo;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Service contract for product groups. Create and update each have a form variant with the same
 * signature.
 */
public interface ProductGroupService {

    /**
     * 保存 ProductGroup
     *
     * @param productGroup
     * @return
     */
    ProductGroup create(ProductGroup productGroup);

    ProductGroup createForm(ProductGroup productGroup);

    /**
     * 修改 ProductGroup
     *
     * @param productGroup
     * @return
     */
    ProductGroup update(ProductGroup productGroup);

    ProductGroup updateForm(ProductGroup productGroup);

    /**
     * 通过ID获取 ProductGroup
     *
     * @param id
     * @return
     */
    ProductGroup findDetailsById(String id);


    ProductGroup findById(String id);

    /**
     * 通过 ID 删除 ProductGroup
     *
     * @param id
     */
    void deleteById(String id);

    /**
     * 通过编码获取对象
     *
     * @param code
     * @return 返回唯一对象
     */
    ProductGroup findByCode(String code);

    /**
     * Returns a single group for a title, not a list.
     */
    ProductGroup findByTitle(String title);

    /**
     * Has the same dto and pageable signature as the custom repository query and returns group
     * view objects.
     */
    Page<ProductGroupVo> queryPage(ProductGroupDto dto, Pageable pageable);

    List<ProductGroup> findByTenantCode(String tenantCode);

    /**
    * @Description: 通过tenant,与编码修改状态
    * @Param: [code, selfStatus]
    * @return: void
    */
    void updateSelfStatusByCode(String code, Integer selfStatus);

    /**
     * @Description: 通过tenant,与状态查询
     * @return: List<ProductGroup>
     */
    List<ProductGroup> findEffectiveByTenantCode(String tenantCode);
}
