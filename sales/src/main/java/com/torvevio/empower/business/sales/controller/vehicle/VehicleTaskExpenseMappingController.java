/*
 * Exposes VehicleTaskExpenseMapping records over HTTP under /v1/vehicleTaskExpenseMapping. Routes
 * cover create, update, lookup by key, delete, and a detailed lookup, plus two goods-handling
 * actions keyed by a delivery code or a distribution-task code. Every handler follows the same
 * path: it delegates to the injected service, then wraps the result with an inherited
 * BaseController builder. Any RuntimeException is logged and turned into an error response instead
 * of propagating. The controller holds no state besides the service reference, so handlers can be
 * called in any order.
 */
package com.torvevio.empower.business.sales.controller.vehicle;

import com.torvevio.empower.business.sales.entity.vehicle.VehicleTaskExpenseMapping;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskExpenseMappingService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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
 * The empty "" paths on the POST and PATCH handlers map them to the base path itself. Spring joins
 * the two action paths, which have no leading slash, to the base path, giving for example
 * /v1/vehicleTaskExpenseMapping/receivingGoodByDeliverGoodCode.
 */
@RestController()
@RequestMapping("/v1/vehicleTaskExpenseMapping")
public class VehicleTaskExpenseMappingController extends BaseController {

    /**
     * Used only inside the catch blocks, so successful calls produce no log output from this
     * class.
     */
    private final static Logger LOGGER = LoggerFactory.getLogger(VehicleTaskExpenseMappingController.class);

    /**
     * Field-injected, and every handler goes through it. All persistence and business rules live
     * behind this reference, including the primary-key rules described in the API text.
     */
    @Autowired
    private VehicleTaskExpenseMappingService vehicleTaskExpenseMappingService;

    /**
     * 创建VehicleTaskExpenseMapping的HTTP接口
     *
     * @param vehicleTaskExpenseMapping 需要保存的VehicleTaskExpenseMapping参数对象
     */
    @ApiOperation(value
            = "相关的创建过程，http接口。请注意该创建过程除了可以创建vehicleTaskExpenseMapping中的基本信息以外，"
            + "还可以对vehicleTaskExpenseMapping中属于OneToMany关联的明细信息一同进行创建"
            + "注意：基于（VehicleTaskExpenseMapping）模型的创建操作"
            + "传入的vehicleTaskExpenseMappingJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
            + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(
            @RequestBody @ApiParam(name = "vehicleTaskExpenseMapping",
                    value = "相关的创建过程，http接口。请注意该创建过程除了可以创建vehicleTaskExpenseMapping中的基本信息以外，"
                            + "还可以对vehicleTaskExpenseMapping中属于OneToMany关联的明细信息一同进行创建"
                            + "注意：基于（VehicleTaskExpenseMapping）模型的创建操作"
                            + "传入的vehicleTaskExpenseMappingJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
                            + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
                    VehicleTaskExpenseMapping vehicleTaskExpenseMapping) {
        // Only RuntimeException is caught here. Any other Throwable escapes to Spring's own error
        // handling rather than reaching buildHttpResultForException.
        try {
            VehicleTaskExpenseMapping current = this.vehicleTaskExpenseMappingService.create(vehicleTaskExpenseMapping);
            // Returns the entity as the service gave it back. Per the API text, that is basic
            // fields only, with no associations.
            return super.buildHttpResultW(current);
        } catch (RuntimeException e) {
            // Logging the exception object, not just its message, keeps the stack trace, because
            // the response built next carries only what buildHttpResultForException extracts.
            LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    /**
     * 更新VehicleTaskExpenseMapping的HTTP接口
     *
     * @param vehicleTaskExpenseMapping 需要保存的VehicleTaskExpenseMapping参数对象
     */
    @ApiOperation(value
            = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，"
            + "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，"
            + "虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
            + "注意：基于模型（VehicleTaskExpenseMapping）的修改操作"
            + "传入的vehicleTaskExpenseMappingJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。"
            + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping("")
    public ResponseModel update(
            @RequestBody @ApiParam(name = "vehicleTaskExpenseMapping",
                    value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，"
                            + "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，"
                            + "虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
                            + "注意：基于模型（VehicleTaskExpenseMapping）的修改操作"
                            + "传入的vehicleTaskExpenseMappingJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。"
                            + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
                    VehicleTaskExpenseMapping vehicleTaskExpenseMapping) {
        try {
            // The request body is passed to the service unchanged. Checking that the key exists,
            // and choosing which fields are updatable, both happen in the service.
            VehicleTaskExpenseMapping current = this.vehicleTaskExpenseMappingService.update(vehicleTaskExpenseMapping);
            return super.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    /**
     * 以主键id为参数，查询出一个VehicleTaskExpenseMapping的HTTP接口
     *
     * @param id 需要查询的VehicleTaskExpenseMapping的主键
     */
    @ApiOperation(value
            = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // The id arrives as a raw String path segment. An unknown id is handled by whatever
            // the service returns or throws.
            VehicleTaskExpenseMapping current = this.vehicleTaskExpenseMappingService.findById(id);
            return super.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    /**
     * 以主键id为参数，进行一个VehicleTaskExpenseMapping删除操作的HTTP接口
     *
     * @param id 需要删除的VehicleTaskExpenseMapping的主键
     */
    @ApiOperation(value
            = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            this.vehicleTaskExpenseMappingService.deleteById(id);
            // The delete removes nothing that could be returned, so the response is built without
            // an entity, using the no-argument builder.
            return super.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    /**
     * This handler takes the id as a query parameter, as in /findDetailsById?id=42. For a GET on
     * /findDetailsById, Spring prefers this literal path over the /{id} pattern, so that request
     * never reaches findById.
     */
    @ApiOperation("按照VehicleTaskExpenseMapping实体中的（id）主键进行查询明细查询，查"
            + "询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
        try {
            VehicleTaskExpenseMapping result = this.vehicleTaskExpenseMappingService.findDetailsById(id);
            return super.buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    @ApiOperation("根据发货单编号收货")
    @PostMapping("receivingGoodByDeliverGoodCode")
    public ResponseModel receivingGoodByDeliverGoodCode(@RequestParam("deliverGoodCode") @ApiParam("发货单编号") String deliverGoodCode) {
        // deliverGoodCode is a required @RequestParam by default. A request without it is rejected
        // by Spring before this body runs, so the service always receives a non-missing value.
        try {
            vehicleTaskExpenseMappingService.receivingGoodByDeliverGoodCode(deliverGoodCode);
            return super.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    @PostMapping(value = "deliverGoodToVehicleSaleByDistributionTaskCode")
    @ApiOperation(value = "根据配送任务编号将发货单中的商品转换为车销商品")
    public ResponseModel deliverGoodToVehicleSaleByDistributionTaskCode(@RequestParam("distributionTaskCode") String distributionTaskCode) {
        // The unqualified buildHttpResult and buildHttpResultForException calls resolve to the
        // same inherited BaseController methods used with super elsewhere. Only the catch path
        // produces a different response shape.
        try {
            this.vehicleTaskExpenseMappingService.deliverGoodToVehicleSaleByDistributionTaskCode(distributionTaskCode);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
