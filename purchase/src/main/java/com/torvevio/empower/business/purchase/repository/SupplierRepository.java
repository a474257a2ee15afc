package com.torvevio.empower.business.purchase.repository;

import com.torvevio.empower.business.purchase.entity.Supplier;
import com.torvevio.empower.business.purchase.repository.internal.SupplierRepositoryCustom;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
  * 仓储接口
  */
@Repository("_SupplierRepository")
@SuppressWarnings("unused")
public interface SupplierRepository extends JpaRepository<Supplier, String>, JpaSpecificationExecutor<Supplier>, SupplierRepositoryCustom {
    /**
     * 根据{@link Supplier}的标识信息，直接将这个{@link Supplier}对象中的所有内容进行查询和加载
     * 
     * @param id 需要进行详细信息查询的具体{@link Supplier}的ID
     * @return 返回查询到的最终数据
     */
    @Query("select distinct supplier from Supplier supplier left join fetch supplier.products supplier_products where supplier.id=:id ")
    Supplier findDetailsById(@Param("id") String id);

    /**
     * 根据{@link Supplier}的标识信息，结合租户编码进行{@link Supplier}的查询
     *
     * @param supplierCode 此次查询的{@link Supplier}编码信息
     * @param tenantCode 此次查询时租户编码信息
     * @return 此次查询对应的{@link Supplier}对象
     */
    @Query("from Supplier s where s.supplierCode=:supplierCode and s.tenantCode=:tenantCode")
    Supplier findBySupplierCodeAndTenantCode(@Param("supplierCode") String supplierCode, @Param("tenantCode") String tenantCode);

    /**
     * 根据状态查询供应商
     *
     * @param tstatus 供应商状态信息
     * @param tenantCode 此次查询时租户编码信息
     * @return 此次查询对应的{@link Supplier}对象集合
     */
    List<Supplier> findByTstatusAndTenantCode(@Param("tstatus") Integer tstatus, @Param("tenantCode") String tenantCode);
}
