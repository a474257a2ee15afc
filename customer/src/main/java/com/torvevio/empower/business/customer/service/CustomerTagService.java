package com.torvevio.empower.business.customer.service;

import com.torvevio.empower.business.customer.entity.CustomerTag;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户标签服务
 */
public interface CustomerTagService {

    /**
     * 新增
     */
    CustomerTag create(CustomerTag customerTag);

    /**
     * 页面保存（新增）
     */
    CustomerTag createForm(CustomerTag customerTag);

    /**
     * 更新
     */
    CustomerTag update(CustomerTag customerTag);

    /**
     * 页面更新
     */
    CustomerTag updateForm(CustomerTag customerTag);

    /**
     * 按客户查询标签明细
     */
    Set<CustomerTag> findDetailsByCustomers(String customers);

    /**
     * 按主键查询明细（含关联信息）
     */
    CustomerTag findDetailsById(String id);

    /**
     * 按主键查询
     */
    CustomerTag findById(String id);

    /**
     * 按主键删除
     */
    void deleteById(String id);

    /**
     * 查询启用的标签
     */
    List<CustomerTag> findByEnable();

    /**
     * 按标签名称模糊分页查询
     */
    Page<CustomerTag> findByTagNameLike(String tagName, Pageable pageable);

    /**
     * 标签名称是否已存在
     */
    Boolean existsTagName(String tagName);

    /**
     * 批量启用
     */
    Set<CustomerTag> enables(String[] ids);

    /**
     * 批量禁用
     */
    Set<CustomerTag> disables(String[] ids);

    /**
     * 按标签名称查询
     */
    CustomerTag findByTagName(String tagName);

    /**
     * 取得已有标签，不存在的标签先创建
     */
    Set<CustomerTag> createAbilityTags(Set<CustomerTag> tags);

    /**
     * 多条件分页查询
     */
    Page<CustomerTag> findByConditions(Pageable pageable, Map<String, Object> conditions);
}
