package com.torvevio.empower.business.purchase.service;

import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrder;
import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrderFile;

import java.util.Set;

/**
* 服务接口
 */
@SuppressWarnings("unused")
public interface PurchaseReturnOrderFileService {
    /**
     * 添加{@link PurchaseReturnOrderFile}对象
     *
     * @param purchaseReturnOrderFile 需要进行添加的{@link PurchaseReturnOrderFile}对象
     * @return 返回已经添加完成，并携带ID值得{@link PurchaseReturnOrderFile}对象
     */
    PurchaseReturnOrderFile create(PurchaseReturnOrderFile purchaseReturnOrderFile);

    /**
     * 表单的添加时调用的{@link PurchaseReturnOrderFile}对象
     *
     * @param purchaseReturnOrderFile 需要进行添加的{@link PurchaseReturnOrderFile}对象
     * @return 返回已经添加完成，并携带ID值得{@link PurchaseReturnOrderFile}对象
     */
    PurchaseReturnOrderFile createForm(PurchaseReturnOrderFile purchaseReturnOrderFile);

    /**
     * 需要进行修改的{@link PurchaseReturnOrderFile}对象
     *
     * @param purchaseReturnOrderFile 需要进行修改的{@link PurchaseReturnOrderFile}对象信息
     * @return 修改完成的{@link PurchaseReturnOrderFile}信息
     */
    PurchaseReturnOrderFile update(PurchaseReturnOrderFile purchaseReturnOrderFile);

    /**
     * 表本需要修改的{@link PurchaseReturnOrderFile}对象信息
     *
     * @param purchaseReturnOrderFile 需要进行修改的{@link PurchaseReturnOrderFile}对象信息
     * @return 修改完成的{@link PurchaseReturnOrderFile}对象信息
     */
    PurchaseReturnOrderFile updateForm(PurchaseReturnOrderFile purchaseReturnOrderFile);

    /**
     * 根据{@link PurchaseReturnOrder}查询对应的{@link PurchaseReturnOrderFile}对象信息，并直接加载其下级所有对象
     *
     * @param purchaseReturnOrderId 需要进行查询的{@link PurchaseReturnOrder}的标识信息
     * @return 返回的符合条件的{@link PurchaseReturnOrderFile}集合
     */
    Set<PurchaseReturnOrderFile> findDetailsByPurchaseReturnOrder(String purchaseReturnOrderId);

    /**
     * 根据{@link PurchaseReturnOrderFile}的标识信息，直接将这个{@link PurchaseReturnOrderFile}对象中的所有内容进行查询和加载
     *
     * @param id 需要进行详细信息查询的具体{@link PurchaseReturnOrderFile}的ID
     * @return 返回查询到的最终数据
     */
    PurchaseReturnOrderFile findDetailsById(String id);
    /**
     * 根据{@link PurchaseReturnOrderFile}的标识信息，进行{@link PurchaseReturnOrderFile}的查询
     *
     * @param id 此次查询的{@link PurchaseReturnOrderFile}的标识信息
     * @return 此次查询对应的{@link PurchaseReturnOrderFile}对象
     */
    PurchaseReturnOrderFile findById(String id);

    /**
     * 根据{@link PurchaseReturnOrderFile}的标识信息，对该标识下的实体对对象进行删除操作
     *
     * @param id 此次删除的{@link PurchaseReturnOrderFile}的标识信息
     */
    void deleteById(String id);

    /**
     * 保存一组{@link PurchaseReturnOrderFile}对象和其引用的{@link PurchaseReturnOrder}对象关系
     *
     * @param purchaseReturnOrderFiles 需要进行关联的{@link PurchaseReturnOrderFile}对象列表
     * @param purchaseReturnOrder 需要进行关联的{@link PurchaseReturnOrder}的对象
     */
    void save(Set<PurchaseReturnOrderFile> purchaseReturnOrderFiles, PurchaseReturnOrder purchaseReturnOrder);
}
