/*
 * Serves one paged customer search under /v1/vehicleSalesCustomer. Request parameters are bound
 * into a VehicleSalesCustomerConditionsDto and paging into a Spring Data Pageable. Both go to
 * VehicleSalesCustomerService, whose Page of Customer is wrapped into a ResponseModel.
 */
package com.torvevio.empower.business.sales.controller.vehicle;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.sales.dto.VehicleSalesCustomerConditionsDto;
import com.torvevio.empower.business.sales.service.vehicle.VehicleSalesCustomerService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/v1/vehicleSalesCustomer")
public class VehicleSalesCustomerController extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(VehicleSalesCustomerController.class);

    @Autowired
    private VehicleSalesCustomerService vehicleSalesCustomerService;

    @GetMapping(value = "findDetailsByConditions")
    @ApiOperation(value = "多条件分页查询详情，会返回客户默认收货地址", notes = "分页参数为page和size，page从0开始，size默认50")
    public ResponseModel findDetailsByConditions(@ApiParam(name = "dto", value = "车销选择客户dto") VehicleSalesCustomerConditionsDto dto, @PageableDefault(value = 50, sort = {"createTime"}, direction = Sort.Direction.DESC) Pageable pageable) {
        try {
            Page<Customer> page = vehicleSalesCustomerService.findDetailsByConditions(dto, pageable);
            // The whole Page is passed, not only its content, together with four property names
            // for the helper.
            return this.buildHttpResultW(page, "customerCategory", "customerLevel", "salesArea", "deliveryInfos");
        } catch (RuntimeException e) {
            // A RuntimeException from the search is logged and returned as an error ResponseModel
            // instead of propagating.
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
}
