package com.torvevio.empower.business.purchase.service;

import com.torvevio.empower.business.purchase.entity.Supplier;
import com.torvevio.empower.business.purchase.entity.SupplierProduct;
import com.torvevio.empower.business.purchase.vo.SupplierPurchaseProductVo;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
* 服务接口
 */
@SuppressWarnings("unused")
public interface SupplierProductService {
    /**
     * 添加{@link SupplierProduct}对象
     *
     * @param supplierProduct 需要进行添加的{@link SupplierProduct}对象
     * @return 返回已经添加完成，并携带ID值得{@link SupplierProduct}对象
     */
    SupplierProduct create(SupplierProduct supplierProduct);

    /**
     * 表单的添加时调用的{@link SupplierProduct}对象
     *
     * @param supplierProduct 需要进行添加的{@link SupplierProduct}对象
     * @return 返回已经添加完成，并携带ID值得{@link SupplierProduct}对象
     */
    SupplierProduct createForm(SupplierProduct supplierProduct);

    /**
     * 需要进行修改的{@link SupplierProduct}对象
     *
     * @param supplierProduct 需要进行修改的{@link SupplierProduct}对象信息
     * @return 修改完成的{@link SupplierProduct}信息
     */
    SupplierProduct update(SupplierProduct supplierProduct);

    /**
     * 表本需要修改的{@link SupplierProduct}对象信息
     *
     * @param supplierProduct 需要进行修改的{@link SupplierProduct}对象信息
     * @return 修改完成的{@link SupplierProduct}对象信息
     */
    SupplierProduct updateForm(SupplierProduct supplierProduct);

    /**
     * 根据{@link SupplierProduct}的标识信息，直接将这个{@link SupplierProduct}对象中的所有内容进行查询和加载
     *
     * @param id 需要进行详细信息查询的具体{@link SupplierProduct}的ID
     * @return 返回查询到的最终数据
     */
    SupplierProduct findDetailsById(String id);

    /**
     * 根据{@link SupplierProduct}的标识信息，进行{@link SupplierProduct}的查询
     *
     * @param id 此次查询的{@link SupplierProduct}的标识信息
     * @return 此次查询对应的{@link SupplierProduct}对象
     */
    SupplierProduct findById(String id);

    /**
     * 根据{@link SupplierProduct}的标识信息，对该标识下的实体对对象进行删除操作
     *
     * @param id 此次删除的{@link SupplierProduct}的标识信息
     */
    void deleteById(String id);

    /**
     * 保存一组{@link SupplierProduct}对象和其引用的{@link Supplier}对象关系
     *
     * @param supplierProducts 需要进行关联的{@link SupplierProduct}对象列表
     * @param supplier 需要进行关联的{@link Supplier}的对象
     */
    void save(Set<SupplierProduct> supplierProducts, Supplier supplier);

    /**
     * 根据供应商查询可采购的商品
     *
     * @param pageable 分页查询
     * @param params 查询条件的容器对象
     * @return 符合条件的供应商对应商品
     */
    Page<SupplierPurchaseProductVo> findByConditions(Pageable pageable, InvokeParams params);
}
