package com.torvevio.empower.business.purchase.repository;

import com.torvevio.empower.business.purchase.entity.PurchaseOrder;
import com.torvevio.empower.business.purchase.entity.PurchaseOrderFile;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
  * 采购单附件仓储接口
  */
@Repository("_PurchaseOrderFileRepository")
public interface PurchaseOrderFileRepository extends JpaRepository<PurchaseOrderFile, String>, JpaSpecificationExecutor<PurchaseOrderFile> {
    /**
     * 根据{@link PurchaseOrderFile}的标识信息，直接将这个{@link PurchaseOrderFile}对象中的所有内容进行查询和加载
     *
     * @param id 需要进行详细信息查询的具体{@link PurchaseOrderFile}的ID
     * @return 返回查询到的最终数据
     */
    @Query("select distinct purchaseOrderFile from PurchaseOrderFile purchaseOrderFile left join fetch purchaseOrderFile.purchaseOrder purchaseOrderFile_purchaseOrder where purchaseOrderFile.id=:id ")
    PurchaseOrderFile findDetailsById(@Param("id") String id);

    /**
     * 根据{@link PurchaseOrder}的标识信息查询其附件，并加载关联的{@link PurchaseOrder}
     *
     * @param purchaseOrder 采购单主键
     * @return 附件集合
     */
    @Query("select distinct purchaseOrderFile from PurchaseOrderFile purchaseOrderFile left join fetch purchaseOrderFile.purchaseOrder purchaseOrderFile_purchaseOrder where purchaseOrderFile_purchaseOrder.id = :id")
    Set<PurchaseOrderFile> findDetailsByPurchaseOrder(@Param("id") String purchaseOrder);

    /**
     * 根据{@link PurchaseOrder}的标识信息查询其附件
     *
     * @param purchaseOrderId 采购单主键
     * @return 附件集合
     */
    @Query("from PurchaseOrderFile f where f.purchaseOrder.id = :purchaseOrderId")
    Set<PurchaseOrderFile> findByPurchaseOrderId(@Param("purchaseOrderId") String purchaseOrderId);
}
