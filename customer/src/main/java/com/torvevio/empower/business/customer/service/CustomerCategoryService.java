package com.torvevio.empower.business.customer.service;

import com.torvevio.empower.business.customer.entity.CustomerCategory;
import java.util.List;
import java.util.Map;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户分类服务
 */
public interface CustomerCategoryService {

    /**
     * 新增
     */
    CustomerCategory create(CustomerCategory customerCategory);

    /**
     * 页面保存（新增）
     */
    CustomerCategory createForm(CustomerCategory customerCategory);

    /**
     * 更新
     */
    CustomerCategory update(CustomerCategory customerCategory);

    /**
     * 页面更新
     */
    CustomerCategory updateForm(CustomerCategory customerCategory);

    /**
     * 按主键查询明细（含关联信息）
     */
    CustomerCategory findDetailsById(String id);

    /**
     * 按主键查询
     */
    CustomerCategory findById(String id);

    /**
     * 按主键删除
     */
    void deleteById(String id);

    /**
     * 查询当前租户的全部记录
     */
    List<CustomerCategory> findAll();

    /**
     * 多条件分页查询
     */
    Page<CustomerCategory> findByConditions(Pageable pageable, Map<String, Object> conditions);

    /**
     * 按分类编码查询分类名称
     */
    String findCategoryNameByCategoryCode(String categoryCode);
}
