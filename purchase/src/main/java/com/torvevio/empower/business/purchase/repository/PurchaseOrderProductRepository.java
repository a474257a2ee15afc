package com.torvevio.empower.business.purchase.repository;

import com.torvevio.empower.business.purchase.entity.PurchaseOrder;
import com.torvevio.empower.business.purchase.entity.PurchaseOrderProduct;
import com.torvevio.empower.business.purchase.repository.internal.PurchaseOrderProductRepositoryCustom;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
  * 采购单商品仓储接口
  */
@Repository("_PurchaseOrderProductRepository")
public interface PurchaseOrderProductRepository extends JpaRepository<PurchaseOrderProduct, String>, JpaSpecificationExecutor<PurchaseOrderProduct>, PurchaseOrderProductRepositoryCustom {
    /**
     * 根据{@link PurchaseOrderProduct}的标识信息，直接将这个{@link PurchaseOrderProduct}对象中的所有内容进行查询和加载
     *
     * @param id 需要进行详细信息查询的具体{@link PurchaseOrderProduct}的ID
     * @return 返回查询到的最终数据
     */
    @Query("select distinct purchaseOrderProduct from PurchaseOrderProduct purchaseOrderProduct left join fetch purchaseOrderProduct.purchaseOrder purchaseOrderProduct_purchaseOrder where purchaseOrderProduct.id=:id ")
    PurchaseOrderProduct findDetailsById(@Param("id") String id);

    /**
     * 根据{@link PurchaseOrder}的标识信息查询其商品，并加载关联的{@link PurchaseOrder}
     *
     * @param purchaseOrder 采购单主键
     * @return 商品集合
     */
    @Query("select distinct purchaseOrderProduct from PurchaseOrderProduct purchaseOrderProduct left join fetch purchaseOrderProduct.purchaseOrder purchaseOrderProduct_purchaseOrder where purchaseOrderProduct_purchaseOrder.id = :id")
    Set<PurchaseOrderProduct> findDetailsByPurchaseOrder(@Param("id") String purchaseOrder);

    /**
     * 根据{@link PurchaseOrder}的标识信息查询其商品
     *
     * @param orderId 采购单主键
     * @return 商品集合
     */
    @Query("from PurchaseOrderProduct p where p.purchaseOrder.id = :orderId order by p.productSpecificationCode")
    List<PurchaseOrderProduct> findByOrderId(@Param("orderId") String orderId);
}
