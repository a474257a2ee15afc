package com.torvevio.empower.business.purchase.repository;

import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrder;
import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrderProduct;
import com.torvevio.empower.business.purchase.repository.internal.PurchaseReturnOrderProductRepositoryCustom;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
  * 采购退货单商品仓储接口
  */
@Repository("_PurchaseReturnOrderProductRepository")
public interface PurchaseReturnOrderProductRepository extends JpaRepository<PurchaseReturnOrderProduct, String>, JpaSpecificationExecutor<PurchaseReturnOrderProduct>, PurchaseReturnOrderProductRepositoryCustom {
    /**
     * 根据{@link PurchaseReturnOrderProduct}的标识信息，直接将这个{@link PurchaseReturnOrderProduct}对象中的所有内容进行查询和加载
     *
     * @param id 需要进行详细信息查询的具体{@link PurchaseReturnOrderProduct}的ID
     * @return 返回查询到的最终数据
     */
    @Query("select distinct purchaseReturnOrderProduct from PurchaseReturnOrderProduct purchaseReturnOrderProduct left join fetch purchaseReturnOrderProduct.purchaseReturnOrder purchaseReturnOrderProduct_purchaseReturnOrder where purchaseReturnOrderProduct.id=:id ")
    PurchaseReturnOrderProduct findDetailsById(@Param("id") String id);

    /**
     * 根据{@link PurchaseReturnOrder}的标识信息查询其商品，并加载关联的{@link PurchaseReturnOrder}
     *
     * @param purchaseReturnOrder 采购退货单主键
     * @return 商品集合
     */
    @Query("select distinct purchaseReturnOrderProduct from PurchaseReturnOrderProduct purchaseReturnOrderProduct left join fetch purchaseReturnOrderProduct.purchaseReturnOrder purchaseReturnOrderProduct_purchaseReturnOrder where purchaseReturnOrderProduct_purchaseReturnOrder.id = :id")
    Set<PurchaseReturnOrderProduct> findDetailsByPurchaseReturnOrder(@Param("id") String purchaseReturnOrder);

    /**
     * 根据{@link PurchaseReturnOrder}的标识信息查询其商品
     *
     * @param orderId 采购退货单主键
     * @return 商品集合
     */
    @Query("from PurchaseReturnOrderProduct p where p.purchaseReturnOrder.id = :orderId order by p.productSpecificationCode")
    List<PurchaseReturnOrderProduct> findByOrderId(@Param("orderId") String orderId);
}
