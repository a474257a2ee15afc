package com.torvevio.empower.business.purchase.repository.internal;

import com.torvevio.empower.business.purchase.entity.Supplier;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
  * 仓储接口
  */
@SuppressWarnings("unused")
public interface SupplierRepositoryCustom {
    /**
     * 根据条件查询
     *
     * @param pageable 分页条件
     * @param conditions 查询条件
     * @return 符合条件的date集合
     */
    Page<Supplier> findByConditions(Pageable pageable, Map<String, Object> conditions);
}
