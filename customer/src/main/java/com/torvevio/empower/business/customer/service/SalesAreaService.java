package com.torvevio.empower.business.customer.service;

import com.torvevio.empower.business.customer.entity.SalesArea;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Uses the same create/createForm and update/updateForm pairs as the other customer services.
 * findByConditions takes a free-form condition map. findAll takes no tenant argument, so a caller
 * cannot choose the tenant here.
 */
public interface SalesAreaService {
    /**
     * 新增
     *
     * @param salesArea 实体对象
     * @return 新增后的实体
     */
    SalesArea create(SalesArea salesArea);

    /**
     * 页面保存对象
     *
     * @param salesArea 实体对象
     * @return 新增后的实体
     */
    SalesArea createForm(SalesArea salesArea);

    /**
     * 更新
     *
     * @param salesArea 实体对象
     * @return 更新后的实体
     */
    SalesArea update(SalesArea salesArea);

    /**
     * 页面更新操作
     *
     * @param salesArea 实体对象
     * @return 更新后的实体
     */
    SalesArea updateForm(SalesArea salesArea);

    /**
     * 根据主键查询明细信息
     *
     * @param id 指定的主键信息
     * @return 查询到的详细信息
     */
    SalesArea findDetailsById(String id);

    /**
     * 根据主键信息查询详情
     *
     * @param id 主键信息
     * @return 返回详情信息
     */
    SalesArea findById(String id);

    /**
     * 删除操作
     *
     * @param id 需要进行删除的对象主键
     */
    void deleteById(String id);

    /**
     * 按照分页检索业务数据
     *
     * @param pageable   分页参数
     * @param conditions 检索条件
     * @return 检索结果
     */
    Page<SalesArea> findByConditions(Pageable pageable, Map<String, Object> conditions);

    /**
     * 查询所有销售区域
     *
     * @return 销售区域列表
     */
    List<SalesArea> findAll();
}
