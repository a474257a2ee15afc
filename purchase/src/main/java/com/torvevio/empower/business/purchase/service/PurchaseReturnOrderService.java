package com.torvevio.empower.business.purchase.service;

import com.torvevio.empower.business.purchase.dto.PurchaseReturnOrderConditionDto;
import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrder;
import com.torvevio.empower.business.purchase.vo.PurchaseReturnOrderVo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 服务接口
 */
@SuppressWarnings("unused")
public interface PurchaseReturnOrderService {
    /**
     * 添加{@link PurchaseReturnOrder}对象
     *
     * @param purchaseReturnOrder 需要进行添加的{@link PurchaseReturnOrder}对象
     * @return 返回已经添加完成，并携带ID值得{@link PurchaseReturnOrder}对象
     */
    PurchaseReturnOrder create(PurchaseReturnOrder purchaseReturnOrder);

    /**
     * 表单的添加时调用的{@link PurchaseReturnOrder}对象
     *
     * @param purchaseReturnOrder 需要进行添加的{@link PurchaseReturnOrder}对象
     * @return 返回已经添加完成，并携带ID值得{@link PurchaseReturnOrder}对象
     */
    PurchaseReturnOrder createForm(PurchaseReturnOrder purchaseReturnOrder);

    /**
     * 需要进行修改的{@link PurchaseReturnOrder}对象
     *
     * @param purchaseReturnOrder 需要进行修改的{@link PurchaseReturnOrder}对象信息
     * @return 修改完成的{@link PurchaseReturnOrder}信息
     */
    PurchaseReturnOrder update(PurchaseReturnOrder purchaseReturnOrder);

    /**
     * 表本需要修改的{@link PurchaseReturnOrder}对象信息
     *
     * @param purchaseReturnOrder 需要进行修改的{@link PurchaseReturnOrder}对象信息
     * @return 修改完成的{@link PurchaseReturnOrder}对象信息
     */
    PurchaseReturnOrder updateForm(PurchaseReturnOrder purchaseReturnOrder);

    /**
     * 根据{@link PurchaseReturnOrder}的标识信息，直接将这个{@link PurchaseReturnOrder}对象中的所有内容进行查询和加载
     *
     * @param id 需要进行详细信息查询的具体{@link PurchaseReturnOrder}的ID
     * @return 返回查询到的最终数据
     */
    PurchaseReturnOrder findDetailsById(String id);

    /**
     * 根据{@link PurchaseReturnOrder}的标识信息，进行{@link PurchaseReturnOrder}的查询
     *
     * @param id 此次查询的{@link PurchaseReturnOrder}的标识信息
     * @return 此次查询对应的{@link PurchaseReturnOrder}对象
     */
    PurchaseReturnOrder findById(String id);

    /**
     * 根据{@link PurchaseReturnOrder}的标识信息，对该标识下的实体对对象进行删除操作
     *
     * @param id 此次删除的{@link PurchaseReturnOrder}的标识信息
     */
    void deleteById(String id);

    /**
     * 查询采购退货订单详情
     *
     * @param pageable (页码信息，页码大小，排序字段等)信息
     * @param conditionDto 查询条件
     * @return 采购退货订单列表
     */
    Page<PurchaseReturnOrderVo> findByConditions(Pageable pageable, PurchaseReturnOrderConditionDto conditionDto);

    /**
     * 审批采购退货订单
     *
     * @param id 采购退货订单主键
     */
    void approve(String id);

    /**
     * 取消采购退货订单
     *
     * @param id 采购退货订单主键
     */
    void cancel(String id);

    /**
     * 撤销审批单据
     *
     * @param id 采购退货订单主键
     */
    void revocation(String id);
}
