package com.torvevio.empower.business.sales.service.vehicle;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.sales.dto.VehicleSalesCustomerConditionsDto;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户信息 Service 定义
 *
 */
public interface VehicleSalesCustomerService {

    /**
     * 客户信息 根据条件分页查询
     * @param vehicleSalesCustomerConditions 条件对象
     * @param pageable 分页条件
     * @return  对象集合
     */
    Page<Customer>  findDetailsByConditions(VehicleSalesCustomerConditionsDto vehicleSalesCustomerConditions, Pageable pageable);
}
