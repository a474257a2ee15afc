package com.torvevio.empower.business.purchase.service;

import com.torvevio.empower.business.purchase.dto.PurchaseOrderConditionDto;
import com.torvevio.empower.business.purchase.entity.PurchaseOrder;
import com.torvevio.empower.business.purchase.vo.PurchaseOrderVo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 服务接口
 */
@SuppressWarnings("unused")
public interface PurchaseOrderService {
    /**
     * 添加{@link PurchaseOrder}对象
     *
     * @param purchaseOrder 需要进行添加的{@link PurchaseOrder}对象
     * @return 返回已经添加完成，并携带ID值得{@link PurchaseOrder}对象
     */
    PurchaseOrder create(PurchaseOrder purchaseOrder);

    /**
     * 表单的添加时调用的{@link PurchaseOrder}对象
     *
     * @param purchaseOrder 需要进行添加的{@link PurchaseOrder}对象
     * @return 返回已经添加完成，并携带ID值得{@link PurchaseOrder}对象
     */
    PurchaseOrder createForm(PurchaseOrder purchaseOrder);

    /**
     * 需要进行修改的{@link PurchaseOrder}对象
     *
     * @param purchaseOrder 需要进行修改的{@link PurchaseOrder}对象信息
     * @return 修改完成的{@link PurchaseOrder}信息
     */
    PurchaseOrder update(PurchaseOrder purchaseOrder);

    /**
     * 表本需要修改的{@link PurchaseOrder}对象信息
     *
     * @param purchaseOrder 需要进行修改的{@link PurchaseOrder}对象信息
     * @return 修改完成的{@link PurchaseOrder}对象信息
     */
    PurchaseOrder updateForm(PurchaseOrder purchaseOrder);

    /**
     * 根据{@link PurchaseOrder}的标识信息，直接将这个{@link PurchaseOrder}对象中的所有内容进行查询和加载
     *
     * @param id 需要进行详细信息查询的具体{@link PurchaseOrder}的ID
     * @return 返回查询到的最终数据
     */
    PurchaseOrder findDetailsById(String id);

    /**
     * 根据{@link PurchaseOrder}的标识信息，进行{@link PurchaseOrder}的查询
     *
     * @param id 此次查询的{@link PurchaseOrder}的标识信息
     * @return 此次查询对应的{@link PurchaseOrder}对象
     */
    PurchaseOrder findById(String id);

    /**
     * 根据{@link PurchaseOrder}的标识信息，对该标识下的实体对对象进行删除操作
     *
     * @param id 此次删除的{@link PurchaseOrder}的标识信息
     */
    void deleteById(String id);

    /**
     * 订单采购单据查询分页
     *
     * @param pageable 分页条件
     * @param conditionDto 查询单据时传入的条件
     * @return 订单采购数据集合
     */
    Page<PurchaseOrderVo> findByConditions(Pageable pageable, PurchaseOrderConditionDto conditionDto);

    /**
     * 采购订单审批
     *
     * @param id 订单标识信息
     */
    void approve(String id);

    /**
     * 采购订单取消审批
     *
     * @param id 订单标识信息
     */
    void revocation(String id);

    /**
     * 根据采购单据的订单号查询采购单据
     *
     * @param cod 订单号
     * @return {@link PurchaseOrder}
     */
    PurchaseOrder findByCode(String cod);

    /**
     * 采购订单取消
     *
     * @param id 订单标识信息
     */
    void cancel(String id);
}
