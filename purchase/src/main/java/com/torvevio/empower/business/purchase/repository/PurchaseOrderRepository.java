package com.torvevio.empower.business.purchase.repository;

import com.torvevio.empower.business.purchase.entity.PurchaseOrder;
import com.torvevio.empower.business.purchase.repository.internal.PurchaseOrderRepositoryCustom;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
  * 仓储接口
  */
@Repository("_PurchaseOrderRepository")
@SuppressWarnings("unused")
public interface PurchaseOrderRepository extends JpaRepository<PurchaseOrder, String>, JpaSpecificationExecutor<PurchaseOrder>, PurchaseOrderRepositoryCustom {
    /**
     * 根据{@link PurchaseOrder}的标识信息，直接将这个{@link PurchaseOrder}对象中的所有内容进行查询和加载
     * 
     * @param id 需要进行详细信息查询的具体{@link PurchaseOrder}的ID
     * @return 返回查询到的最终数据
     */
    @Query(value = "select distinct purchaseOrder from PurchaseOrder purchaseOrder left join fetch purchaseOrder.productSet purchaseOrder_productSet left join fetch purchaseOrder.purchaseOrderFiles purchaseOrder_purchaseOrderFiles where purchaseOrder.id=:id ")
    PurchaseOrder findDetailsById(@Param("id") String id);

    /**
     * 根据{@link PurchaseOrder}的标识信息，结合租户编码进行{@link PurchaseOrder}的查询
     *
     * @param purchaseOrderCode 此次查询的{@link PurchaseOrder}编码信息
     * @param tenantCode 此次查询时租户编码信息
     * @return 此次查询对应的{@link PurchaseOrder}对象
     */
    @Query("from PurchaseOrder where purchaseOrderCode=:purchaseOrderCode and tenantCode=:tenantCode")
    PurchaseOrder findByPurchaseOrderCodeAndTenantCode(@Param("purchaseOrderCode") String purchaseOrderCode, @Param("tenantCode") String tenantCode);

    /**
     * 根据{@link PurchaseOrder}的标识信息，进行{@link PurchaseOrder}的查询
     *
     * @param purchaseOrderCode 此次查询的{@link PurchaseOrder}编码信息
     * @return 此次查询对应的{@link PurchaseOrder}对象
     */
    PurchaseOrder findByPurchaseOrderCode(@Param("purchaseOrderCode") String purchaseOrderCode);
}
