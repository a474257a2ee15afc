package com.torvevio.empower.business.purchase.repository;

import com.torvevio.empower.business.purchase.entity.Supplier;
import com.torvevio.empower.business.purchase.entity.SupplierProduct;
import com.torvevio.empower.business.purchase.repository.internal.SupplierProductRepositoryCustom;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
  * 供应商商品仓储接口
  */
@Repository("_SupplierProductRepository")
public interface SupplierProductRepository extends JpaRepository<SupplierProduct, String>, JpaSpecificationExecutor<SupplierProduct>, SupplierProductRepositoryCustom {
    /**
     * 根据{@link SupplierProduct}的标识信息，直接将这个{@link SupplierProduct}对象中的所有内容进行查询和加载
     *
     * @param id 需要进行详细信息查询的具体{@link SupplierProduct}的ID
     * @return 返回查询到的最终数据
     */
    @Query("select distinct supplierProduct from SupplierProduct supplierProduct left join fetch supplierProduct.supplier supplierProduct_supplier where supplierProduct.id=:id ")
    SupplierProduct findDetailsById(@Param("id") String id);

    /**
     * 查询{@link Supplier}下的全部商品
     *
     * @param supplierCode 供应商编码
     * @param tenantCode 租户编码
     * @return 供应商商品集合
     */
    Set<SupplierProduct> findBySupplierCodeAndTenantCode(String supplierCode, String tenantCode);

    /**
     * 按商品编码更新供应商商品的上架状态
     *
     * @param productCode 商品编码
     * @param shelfStatus 上架状态
     * @param tenantCode 租户编码
     */
    @Modifying
    @Query("update SupplierProduct sp set sp.shelfStatus = :shelfStatus where sp.productCode = :productCode and sp.tenantCode = :tenantCode")
    void updateShelfStatusByProductCodeAndTenantCode(@Param("productCode") String productCode, @Param("shelfStatus") Integer shelfStatus, @Param("tenantCode") String tenantCode);
}
