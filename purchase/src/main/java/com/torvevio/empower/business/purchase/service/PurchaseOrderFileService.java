package com.torvevio.empower.business.purchase.service;

import com.torvevio.empower.business.purchase.entity.PurchaseOrder;
import com.torvevio.empower.business.purchase.entity.PurchaseOrderFile;

import java.util.Set;

/**
* 服务接口
 */
@SuppressWarnings("unused")
public interface PurchaseOrderFileService {
    /**
     * 添加{@link PurchaseOrderFile}对象
     *
     * @param purchaseOrderFile 需要进行添加的{@link PurchaseOrderFile}对象
     * @return 返回已经添加完成，并携带ID值得{@link PurchaseOrderFile}对象
     */
    PurchaseOrderFile create(PurchaseOrderFile purchaseOrderFile);

    /**
     * 表单的添加时调用的{@link PurchaseOrderFile}对象
     *
     * @param purchaseOrderFile 需要进行添加的{@link PurchaseOrderFile}对象
     * @return 返回已经添加完成，并携带ID值得{@link PurchaseOrderFile}对象
     */
    PurchaseOrderFile createForm(PurchaseOrderFile purchaseOrderFile);

    /**
     * 需要进行修改的{@link PurchaseOrderFile}对象
     *
     * @param purchaseOrderFile 需要进行修改的{@link PurchaseOrderFile}对象信息
     * @return 修改完成的{@link PurchaseOrderFile}信息
     */
    PurchaseOrderFile update(PurchaseOrderFile purchaseOrderFile);

    /**
     * 表本需要修改的{@link PurchaseOrderFile}对象信息
     *
     * @param purchaseOrderFile 需要进行修改的{@link PurchaseOrderFile}对象信息
     * @return 修改完成的{@link PurchaseOrderFile}对象信息
     */
    PurchaseOrderFile updateForm(PurchaseOrderFile purchaseOrderFile);

    /**
     * 根据{@link PurchaseOrder}查询对应的{@link PurchaseOrderFile}对象信息，并直接加载其下级所有对象
     *
     * @param purchaseOrderId 需要进行查询的{@link PurchaseOrder}的标识信息
     * @return 返回的符合条件的{@link PurchaseOrderFile}集合
     */
    Set<PurchaseOrderFile> findDetailsByPurchaseOrder(String purchaseOrderId);

    /**
     * 根据{@link PurchaseOrderFile}的标识信息，直接将这个{@link PurchaseOrderFile}对象中的所有内容进行查询和加载
     *
     * @param id 需要进行详细信息查询的具体{@link PurchaseOrderFile}的ID
     * @return 返回查询到的最终数据
     */
    PurchaseOrderFile findDetailsById(String id);


    /**
     * 根据{@link PurchaseOrderFile}的标识信息，进行{@link PurchaseOrderFile}的查询
     *
     * @param id 此次查询的{@link PurchaseOrderFile}的标识信息
     * @return 此次查询对应的{@link PurchaseOrderFile}对象
     */
    PurchaseOrderFile findById(String id);

    /**
     * 根据{@link PurchaseOrderFile}的标识信息，对该标识下的实体对对象进行删除操作
     *
     * @param id 此次删除的{@link PurchaseOrderFile}的标识信息
     */
    void deleteById(String id);

    /**
     * 保存一组{@link PurchaseOrderFile}对象和其引用的{@link PurchaseOrder}对象关系
     *
     * @param purchaseOrderFiles 需要进行关联的{@link PurchaseOrderFile}对象列表
     * @param purchaseOrder 需要进行关联的{@link PurchaseOrder}的对象
     */
    void save(Set<PurchaseOrderFile> purchaseOrderFiles, PurchaseOrder purchaseOrder);
}
