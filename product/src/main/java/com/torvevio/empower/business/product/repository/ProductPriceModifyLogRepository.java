package com.torvevio.empower.business.product.repository;

import com.torvevio.empower.business.product.entity.ProductPriceModifyLog;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 商品价格修改日志数据层。
 */
@Repository("_ProductPriceModifyLogRepository")
public interface ProductPriceModifyLogRepository extends
        JpaRepository<ProductPriceModifyLog, String>, JpaSpecificationExecutor<ProductPriceModifyLog> {

    /**
     * 根据主键查询价格修改日志
     */
    @Query("select l from ProductPriceModifyLog l where l.id = :id")
    ProductPriceModifyLog findDetailsById(@Param("id") String id);
}
