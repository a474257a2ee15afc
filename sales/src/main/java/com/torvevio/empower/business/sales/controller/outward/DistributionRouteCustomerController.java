/*
 * Exposes REST endpoints under /v1/distributionRouteCustomer to create, update, read and delete
 * DistributionRouteCustomer records, and to fetch records with details by route or by id. Each
 * handler passes its input straight to DistributionRouteCustomerService and turns the service
 * result into a ResponseModel through the BaseController builders. If the service throws a
 * RuntimeException, the handler logs it with its stack trace and converts it through
 * buildHttpResultForException, so the caller still gets a ResponseModel. Apart from the logger and
 * the injected service, the controller keeps no state.
 */
package com.torvevio.empower.business.sales.controller.outward;

import com.torvevio.empower.business.sales.entity.outward.DistributionRouteCustomer;
import com.torvevio.empower.business.sales.service.outward.DistributionRouteCustomerService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * DistributionRouteCustomer 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping(value = "/v1/distributionRouteCustomer")
public class DistributionRouteCustomerController extends BaseController {

    /**
     * All handlers share this logger to record the full exception before it becomes a response.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DistributionRouteCustomerController.class);
    /**
     * Spring injects this service, and every handler calls it.
     */
    @Autowired
    private DistributionRouteCustomerService distributionRouteCustomerService;

    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建distributionRouteCustomer中的基本信息以外，还可以对distributionRouteCustomer中属于OneToMany关联的明细信息一同进行创建注意：基于（DistributionRouteCustomer）模型的创建操作传入的distributionRouteCustomerJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping(value = "")
    public ResponseModel create(
            @RequestBody @ApiParam(name = "distributionRouteCustomer", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建distributionRouteCustomer中的基本信息以外，还可以对distributionRouteCustomer中属于OneToMany关联的明细信息一同进行创建注意：基于（DistributionRouteCustomer）模型的创建操作传入的distributionRouteCustomerJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") DistributionRouteCustomer distributionRouteCustomer) {
        // The request body is bound from JSON. The operation notes say its primary key must be
        // empty, because the server assigns one.
        try {
            DistributionRouteCustomer current = distributionRouteCustomerService.create(distributionRouteCustomer);
            // The response wraps the object the service returns, not the request body, so values
            // the service set, such as the assigned key, reach the caller.
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（DistributionRouteCustomer）的修改操作传入的distributionRouteCustomerJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping(value = "")
    public ResponseModel update(
            @RequestBody @ApiParam(name = "distributionRouteCustomer", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（DistributionRouteCustomer）的修改操作传入的distributionRouteCustomerJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") DistributionRouteCustomer distributionRouteCustomer) {
        // The operation notes require the body to carry a key that already exists. Any
        // RuntimeException raised during the update is reported as a response here rather than
        // thrown to the caller.
        try {
            DistributionRouteCustomer current = distributionRouteCustomerService.update(distributionRouteCustomer);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping(value = "/{id}")
    public ResponseModel findById(
            @PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
        // The id comes from the last path segment. For example, GET
        // /v1/distributionRouteCustomer/abc passes "abc".
        try {
            DistributionRouteCustomer current = distributionRouteCustomerService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping(value = "/{id}")
    public ResponseModel deleteById(
            @PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            distributionRouteCustomerService.deleteById(id);
            // Deletion yields no object, so the builder without a payload is used.
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照DistributionRouteCustomer实体中的（route）关联的 配送路线进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsByRoute", method = RequestMethod.GET)
    public ResponseModel findDetailsByRoute(
            @RequestParam(value = "route") @ApiParam(value = "关联的 配送路线") String route) {
        // route is a required query parameter, so Spring rejects a request without it before this
        // method runs.
        try {
            Set<DistributionRouteCustomer> result = distributionRouteCustomerService.findDetailsByRoute(route);
            // The result set is wrapped together with the extra argument "route". findDetailsById
            // passes the same value, so both detail lookups build their responses the same way.
            return buildHttpResultW(result, "route");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照DistributionRouteCustomer实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(
            @RequestParam(value = "id") @ApiParam(value = "主键") String id) {
        try {
            // findById reads the id from the path, but this handler reads it from the id query
            // parameter. It asks the service for the record together with its associations.
            DistributionRouteCustomer result = distributionRouteCustomerService.findDetailsById(id);
            return buildHttpResultW(result, "route");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
