package com.torvevio.empower.business.purchase.repository;

import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrder;
import com.torvevio.empower.business.purchase.repository.internal.PurchaseReturnOrderRepositoryCustom;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
  * 仓储接口
  */
@Repository("_PurchaseReturnOrderRepository")
@SuppressWarnings("unused")
public interface PurchaseReturnOrderRepository extends JpaRepository<PurchaseReturnOrder, String>, JpaSpecificationExecutor<PurchaseReturnOrder>, PurchaseReturnOrderRepositoryCustom {
    /**
     * 根据{@link PurchaseReturnOrder}的标识信息，直接将这个{@link PurchaseReturnOrder}对象中的所有内容进行查询和加载
     * 
     * @param id 需要进行详细信息查询的具体{@link PurchaseReturnOrder}的ID
     * @return 返回查询到的最终数据
     */
    @Query(value = "select distinct purchaseReturnOrder from PurchaseReturnOrder purchaseReturnOrder left join fetch purchaseReturnOrder.productSet purchaseReturnOrder_productSet left join fetch purchaseReturnOrder.purchaseOrderFiles purchaseReturnOrder_purchaseOrderFiles  where purchaseReturnOrder.id=:id ")
    PurchaseReturnOrder findDetailsById(@Param("id") String id);

    /**
     * 根据{@link PurchaseReturnOrder}的标识信息，结合租户编码进行{@link PurchaseReturnOrder}的查询
     *
     * @param purchaseReturnOrderCode 此次查询的{@link PurchaseReturnOrder}编码信息
     * @param tenanCode 此次查询时租户编码信息
     * @return 此次查询对应的{@link PurchaseReturnOrder}对象
     */
    @Query("from PurchaseReturnOrder where purchaseReturnOrderCode=:purchaseReturnOrderCode and tenantCode =:tenanCode")
    PurchaseReturnOrder findByPurchaseReturnOrderCodeAndTenantCode(@Param("purchaseReturnOrderCode") String purchaseReturnOrderCode, @Param("tenanCode") String tenanCode);
}
