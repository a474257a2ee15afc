package com.torvevio.empower.business.purchase.service;

import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrder;
import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrderProduct;
import com.torvevio.empower.business.purchase.vo.PurchaseReturnOrderProductVo;

import java.util.List;
import java.util.Set;

/**
* 服务接口
 */
@SuppressWarnings("unused")
public interface PurchaseReturnOrderProductService {
    /**
     * 添加{@link PurchaseReturnOrderProduct}对象
     *
     * @param purchaseReturnOrderProduct 需要进行添加的{@link PurchaseReturnOrderProduct}对象
     * @return 返回已经添加完成，并携带ID值得{@link PurchaseReturnOrderProduct}对象
     */
    PurchaseReturnOrderProduct create(PurchaseReturnOrderProduct purchaseReturnOrderProduct);

    /**
     * 表单的添加时调用的{@link PurchaseReturnOrderProduct}对象
     *
     * @param purchaseReturnOrderProduct 需要进行添加的{@link PurchaseReturnOrderProduct}对象
     * @return 返回已经添加完成，并携带ID值得{@link PurchaseReturnOrderProduct}对象
     */
    PurchaseReturnOrderProduct createForm(PurchaseReturnOrderProduct purchaseReturnOrderProduct);

    /**
     * 需要进行修改的{@link PurchaseReturnOrderProduct}对象
     *
     * @param purchaseReturnOrderProduct 需要进行修改的{@link PurchaseReturnOrderProduct}对象信息
     * @return 修改完成的{@link PurchaseReturnOrderProduct}信息
     */
    PurchaseReturnOrderProduct update(PurchaseReturnOrderProduct purchaseReturnOrderProduct);

    /**
     * 表本需要修改的{@link PurchaseReturnOrderProduct}对象信息
     *
     * @param purchaseReturnOrderProduct 需要进行修改的{@link PurchaseReturnOrderProduct}对象信息
     * @return 修改完成的{@link PurchaseReturnOrderProduct}对象信息
     */
    PurchaseReturnOrderProduct updateForm(PurchaseReturnOrderProduct purchaseReturnOrderProduct);

    /**
     * 根据{@link PurchaseReturnOrder}查询对应的{@link PurchaseReturnOrderProduct}对象信息，并直接加载其下级所有对象
     *
     * @param purchaseReturnOrderId 需要进行查询的{@link PurchaseReturnOrder}的标识信息
     * @return 返回的符合条件的{@link PurchaseReturnOrderProduct}集合
     */
    Set<PurchaseReturnOrderProduct> findDetailsByPurchaseReturnOrder(String purchaseReturnOrderId);

    /**
     * 根据{@link PurchaseReturnOrderProduct}的标识信息，直接将这个{@link PurchaseReturnOrderProduct}对象中的所有内容进行查询和加载
     *
     * @param id 需要进行详细信息查询的具体{@link PurchaseReturnOrderProduct}的ID
     * @return 返回查询到的最终数据
     */
    PurchaseReturnOrderProduct findDetailsById(String id);

    /**
     * 根据{@link PurchaseReturnOrderProduct}的标识信息，进行{@link PurchaseReturnOrderProduct}的查询
     *
     * @param id 此次查询的{@link PurchaseReturnOrderProduct}的标识信息
     * @return 此次查询对应的{@link PurchaseReturnOrderProduct}对象
     */
    PurchaseReturnOrderProduct findById(String id);

    /**
     * 根据{@link PurchaseReturnOrderProduct}的标识信息，对该标识下的实体对对象进行删除操作
     *
     * @param id 此次删除的{@link PurchaseReturnOrderProduct}的标识信息
     */
    void deleteById(String id);

    /**
     * 保存一组{@link PurchaseReturnOrderProduct}对象和其引用的{@link PurchaseReturnOrder}对象关系
     *
     * @param purchaseReturnOrderProducts 需要进行关联的{@link PurchaseReturnOrderProduct}对象列表
     * @param purchaseReturnOrder 需要进行关联的{@link PurchaseReturnOrder}的对象
     */
    void save(Set<PurchaseReturnOrderProduct> purchaseReturnOrderProducts, PurchaseReturnOrder purchaseReturnOrder);

    /**
     * 根据采购退货订单标识信息查询其商品的出库数据
     *
     * @param orderId 此次查询的{@link PurchaseReturnOrderProduct}的订单标识信息
     * @return 商品数据集合
     */
    List<PurchaseReturnOrderProductVo> findDeliveryByOrderId(String orderId);
}
