package com.torvevio.empower.business.purchase.service;

import com.torvevio.empower.business.purchase.entity.PurchaseOrder;
import com.torvevio.empower.business.purchase.entity.PurchaseOrderProduct;
import com.torvevio.empower.business.purchase.vo.PurchaseOrderProductVo;

import java.util.List;
import java.util.Set;

/**
* 服务接口
 */
@SuppressWarnings("unused")
public interface PurchaseOrderProductService {
    /**
     * 添加{@link PurchaseOrderProduct}对象
     *
     * @param purchaseOrderProduct 需要进行添加的{@link PurchaseOrderProduct}对象
     * @return 返回已经添加完成，并携带ID值得{@link PurchaseOrderProduct}对象
     */
    PurchaseOrderProduct create(PurchaseOrderProduct purchaseOrderProduct);

    /**
     * 表单的添加时调用的{@link PurchaseOrderProduct}对象
     *
     * @param purchaseOrderProduct 需要进行添加的{@link PurchaseOrderProduct}对象
     * @return 返回已经添加完成，并携带ID值得{@link PurchaseOrderProduct}对象
     */
    PurchaseOrderProduct createForm(PurchaseOrderProduct purchaseOrderProduct);

    /**
     * 需要进行修改的{@link PurchaseOrderProduct}对象
     *
     * @param purchaseOrderProduct 需要进行修改的{@link PurchaseOrderProduct}对象信息
     * @return 修改完成的{@link PurchaseOrderProduct}信息
     */
    PurchaseOrderProduct update(PurchaseOrderProduct purchaseOrderProduct);

    /**
     * 表本需要修改的{@link PurchaseOrderProduct}对象信息
     *
     * @param purchaseOrderProduct 需要进行修改的{@link PurchaseOrderProduct}对象信息
     * @return 修改完成的{@link PurchaseOrderProduct}对象信息
     */
    PurchaseOrderProduct updateForm(PurchaseOrderProduct purchaseOrderProduct);

    /**
     * 根据{@link PurchaseOrder}查询对应的{@link PurchaseOrderProduct}对象信息，并直接加载其下级所有对象
     *
     * @param purchaseOrderId 需要进行查询的{@link PurchaseOrder}的标识信息
     * @return 返回的符合条件的{@link PurchaseOrderProduct}集合
     */
    Set<PurchaseOrderProduct> findDetailsByPurchaseOrder(String purchaseOrderId);

    /**
     * 根据{@link PurchaseOrderProduct}的标识信息，直接将这个{@link PurchaseOrderProduct}对象中的所有内容进行查询和加载
     *
     * @param id 需要进行详细信息查询的具体{@link PurchaseOrderProduct}的ID
     * @return 返回查询到的最终数据
     */
    PurchaseOrderProduct findDetailsById(String id);

    /**
     * 根据{@link PurchaseOrderProduct}的标识信息，进行{@link PurchaseOrderProduct}的查询
     *
     * @param id 此次查询的{@link PurchaseOrderProduct}的标识信息
     * @return 此次查询对应的{@link PurchaseOrderProduct}对象
     */
    PurchaseOrderProduct findById(String id);

    /**
     * 根据{@link PurchaseOrderProduct}的标识信息，对该标识下的实体对对象进行删除操作
     *
     * @param id 此次删除的{@link PurchaseOrderProduct}的标识信息
     */
    void deleteById(String id);

    /**
     * 保存一组{@link PurchaseOrderProduct}对象和其引用的{@link PurchaseOrder}对象关系
     *
     * @param purchaseOrderProducts 需要进行关联的{@link PurchaseOrderProduct}对象列表
     * @param purchaseOrder 需要进行关联的{@link PurchaseOrder}的对象
     */
    void save(Set<PurchaseOrderProduct> purchaseOrderProducts, PurchaseOrder purchaseOrder);

    /**
     * 根据采购订单标识信息查询其商品的入库数据
     *
     * @param orderId 此次查询的{@link PurchaseOrderProduct}的订单标识信息
     * @return 商品数据集合
     */
    List<PurchaseOrderProductVo> findInventoryByOrderId(String orderId);
}
