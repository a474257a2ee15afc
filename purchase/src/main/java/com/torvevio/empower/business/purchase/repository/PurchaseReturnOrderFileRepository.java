package com.torvevio.empower.business.purchase.repository;

import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrder;
import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrderFile;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
  * 采购退货单附件仓储接口
  */
@Repository("_PurchaseReturnOrderFileRepository")
public interface PurchaseReturnOrderFileRepository extends JpaRepository<PurchaseReturnOrderFile, String>, JpaSpecificationExecutor<PurchaseReturnOrderFile> {
    /**
     * 根据{@link PurchaseReturnOrderFile}的标识信息，直接将这个{@link PurchaseReturnOrderFile}对象中的所有内容进行查询和加载
     *
     * @param id 需要进行详细信息查询的具体{@link PurchaseReturnOrderFile}的ID
     * @return 返回查询到的最终数据
     */
    @Query("select distinct purchaseReturnOrderFile from PurchaseReturnOrderFile purchaseReturnOrderFile left join fetch purchaseReturnOrderFile.purchaseReturnOrder purchaseReturnOrderFile_purchaseReturnOrder where purchaseReturnOrderFile.id=:id ")
    PurchaseReturnOrderFile findDetailsById(@Param("id") String id);

    /**
     * 根据{@link PurchaseReturnOrder}的标识信息查询其附件，并加载关联的{@link PurchaseReturnOrder}
     *
     * @param purchaseReturnOrder 采购退货单主键
     * @return 附件集合
     */
    @Query("select distinct purchaseReturnOrderFile from PurchaseReturnOrderFile purchaseReturnOrderFile left join fetch purchaseReturnOrderFile.purchaseReturnOrder purchaseReturnOrderFile_purchaseReturnOrder where purchaseReturnOrderFile_purchaseReturnOrder.id = :id")
    Set<PurchaseReturnOrderFile> findDetailsByPurchaseReturnOrder(@Param("id") String purchaseReturnOrder);

    /**
     * 根据{@link PurchaseReturnOrder}的标识信息查询其附件
     *
     * @param purchaseReturnOrderId 采购退货单主键
     * @return 附件集合
     */
    @Query("from PurchaseReturnOrderFile f where f.purchaseReturnOrder.id = :purchaseReturnOrderId")
    Set<PurchaseReturnOrderFile> findByPurchaseReturnOrderId(@Param("purchaseReturnOrderId") String purchaseReturnOrderId);
}
