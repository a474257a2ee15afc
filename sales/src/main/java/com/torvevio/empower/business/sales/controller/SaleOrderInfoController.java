/*
 * Exposes one HTTP endpoint that passes a posted OrderInfo JSON body to OrderInfoService.update
 * and wraps the returned entity in a ResponseModel using helpers inherited from BaseController.
 * Any RuntimeException raised during the update is logged with its stack trace and turned into an
 * error response instead of reaching the caller as a raw failure.
 */
package com.torvevio.empower.business.sales.controller;

import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.service.OrderInfoService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 销售单 controller 接口
 * </p>
 *
 */

@RestController
@RequestMapping("/v1/saleOrderInfo")
public class SaleOrderInfoController extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(SaleOrderInfoController.class);

    @Autowired
    private OrderInfoService orderInfoService;

    /**
     * This is mapped as POST on the bare /v1/saleOrderInfo path, so a POST to the controller root
     * performs an update, not a create.
     */
    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过" +
            "程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，" +
            "虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（OrderInfo）的修改操作传入的orderInfoJSON对象，" +
            "其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping(value = "")
    public ResponseModel update(@RequestBody @ApiParam(name = "orderInfo", value = "相关的更新过程，http接口。请注意该更新过" +
            "程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，" +
            "虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（OrderInfo）的修改操作传入的orderInfoJSON对象，" +
            "其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") OrderInfo orderInfo) {
        try {
            OrderInfo __current = orderInfoService.update(orderInfo);
            // The response wraps the entity returned by the service, not the request body, so it
            // shows whatever the service saved or changed.
            return buildHttpResultW(__current);
        } catch (RuntimeException e) {
            // The exception object is passed along with its message so the full stack trace is
            // logged before the error becomes a response.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
