/*
 * REST endpoints under /v1/warehouseProductsExpense for outbound stock documents: creating,
 * updating, reading and deleting them, editing delivery details, and searching by warehouse,
 * business order, code list or paged filters. Each handler hands its input straight to
 * WarehouseProductsExpenseService and wraps the result through BaseController's builders,
 * sometimes with a list of association names such as warehouseInfo or expenseProducts. Every
 * handler uses the same guard: a RuntimeException is logged and turned into an error response
 * instead of reaching the client raw. The only state is the injected service and the logger, so
 * handlers are independent and need no call order.
 */
package com.torvevio.empower.business.warehouse.controller;

import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.script.context.InvokeParams;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.format.annotation.DateTimeFormat;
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
 * 库存出库主表(WarehouseProductsExpense)表控制层
 */
@RestController
@RequestMapping("/v1/warehouseProductsExpense")
public class WarehouseProductsExpenseController extends BaseController {

    /**
     * Shared by every handler's catch block, which logs the message together with the full stack
     * trace.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(WarehouseProductsExpenseController.class);

    /**
     * Field-injected service that does all lookups and persistence; the controller adds no
     * validation of its own.
     */
    @Autowired
    private WarehouseProductsExpenseService warehouseProductsExpenseService;

    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建warehouseProductsExpense中的基本信息以外，还可以对warehouseProductsExpense中属于OneToMany关联的明细信息一同进行创建注意：基于（WarehouseProductsExpense）模型的创建操作传入的warehouseProductsExpenseJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(@RequestBody @ApiParam(name = "warehouseProductsExpense", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建warehouseProductsExpense中的基本信息以外，" +
            "还可以对warehouseProductsExpense中属于OneToMany关联的明细信息一同进行创建" +
            "注意：基于（WarehouseProductsExpense）模型的创建操作传入的warehouseProductsExpenseJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") WarehouseProductsExpense warehouseProductsExpense) {
        // Only RuntimeException is caught, so errors of other kinds escape this handler; the
        // caught ones become a normal ResponseModel built by buildHttpResultForException.
        try {
            WarehouseProductsExpense current = warehouseProductsExpenseService.create(warehouseProductsExpense);
            // The no-argument-list variant is used here, unlike the detail queries, which name
            // associations to carry along.
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，" +
            "但需要开发人员自行在Service层完善其更新过程注意：基于模型（WarehouseProductsExpense）的修改操作传入的warehouseProductsExpenseJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping("")
    public ResponseModel update(@RequestBody @ApiParam(name = "warehouseProductsExpense", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，" +
            "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
            "注意：基于模型（WarehouseProductsExpense）的修改操作传入的warehouseProductsExpenseJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") WarehouseProductsExpense warehouseProductsExpense) {
        try {
            // Checking that the key exists and choosing which fields change are both left to the
            // service.
            WarehouseProductsExpense current = warehouseProductsExpenseService.update(warehouseProductsExpense);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            WarehouseProductsExpense current = warehouseProductsExpenseService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            warehouseProductsExpenseService.deleteById(id);
            // Deletion yields no entity, so the empty-result builder is used; success means only
            // that the service did not throw.
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照WarehouseProductsExpense实体中的（warehouseInfo）关联的 对应的仓库信息进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsByWarehouseInfo", method = RequestMethod.GET)
    public ResponseModel findDetailsByWarehouseInfo(@RequestParam("warehouseInfo") @ApiParam("关联的 对应的仓库信息") String warehouseInfo) {
        try {
        	// The service returns a Set, so duplicate entities collapse according to the entity's
        	// equality rules.
        	Set<WarehouseProductsExpense> result = warehouseProductsExpenseService.findDetailsByWarehouseInfo(warehouseInfo);
            // Only warehouseInfo is named here, while findDetailsById also names expenseProducts,
            // so the two detail queries can shape their output differently.
            return buildHttpResultW(result, new String[] { "warehouseInfo" });
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    @ApiOperation(value = "按照WarehouseProductsExpense实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
        try {
        	WarehouseProductsExpense result = warehouseProductsExpenseService.findDetailsById(id);
            // Both association names are passed so the warehouse and the outbound product lines
            // are carried along with the single document.
            return buildHttpResultW(result, new String[] { "warehouseInfo", "expenseProducts" });
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation("修改发货信息")
    @PatchMapping("updateDeliveryInfo")
    public ResponseModel updateDeliveryInfo(
            @RequestParam @ApiParam("车牌") String licensePlate,
            @RequestParam @ApiParam("发货时间") @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss") Date deliveryTime,
            @RequestParam @ApiParam("备注") String remark,
            @RequestParam @ApiParam("出库单ID") String id) {
        try {
            // All four parameters are required by @RequestParam's default, and deliveryTime must
            // match yyyy-MM-dd HH:mm:ss; a missing or malformed value fails request binding before
            // this line runs.
            WarehouseProductsExpense current = warehouseProductsExpenseService.updateDeliveryInfo(licensePlate, deliveryTime, remark, id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation("基于业务订单查询出库单的集合")
    @GetMapping("findByRelevanceCode")
    public ResponseModel findByRelevanceCode(
            @RequestParam("relevanceCode") @ApiParam("业务订单编码") String relevanceCode,
            @RequestParam(name = "state", required = false) @ApiParam("（不传就全查）状态，1：待发货 2：在途中 3：已完成 4:已取消") Integer state){
        try {
            // When the state parameter is omitted, state arrives as null and is passed through
            // unchanged; per the API notes, no state means all states.
            List<WarehouseProductsExpense> results = warehouseProductsExpenseService.findByRelevanceCode(relevanceCode, state);
            // The association list matches findByExpenseCodeList, so both list queries shape their
            // elements alike.
            return buildHttpResultW(results, new String[] { "expenseProducts", "warehouseInfo" });
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50;" +
            "可传的参数：warehouseInfoId：仓库ID，type：出库类型 1：订单出库 2：采购退货 3：其他出库（精准）, " +
            "expenseDateLeft/expenseDateRight：出库日期（范围），expenseCode：出库单号（模糊）," +
            "state: 状态，1：待发货 2：在途中 3：已完成 4:已取消")
    @GetMapping("findByConditions")
    public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable, HttpServletRequest request) {
        // Filters are read from the raw request rather than bound to fields, so every query
        // parameter, page and size included, ends up in the conditions for the service to
        // interpret.
        try {
            InvokeParams conditions = this.getInvokeParams(request);
            Page<WarehouseProductsExpense> result = warehouseProductsExpenseService.findByConditions(pageable, conditions);
            // The page goes to the plain buildHttpResult builder with no association names, unlike
            // the other list queries.
            return buildHttpResult(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Flattens all request parameters into one map: a parameter with one value is stored as a
     * String, one with several as the whole String[], and one with no values is skipped. For
     * ?state=1&type=1&type=2 the map holds state -> "1" and type -> {"1","2"}, so consumers must
     * accept either shape for the same key.
     */
    private InvokeParams getInvokeParams(HttpServletRequest request) {
        Map<String, Object> params = new HashMap<>();
        Enumeration<String> names = request.getParameterNames();
        // getParameterNames may be null, in which case an empty map is passed on rather than
        // failing.
        if (names != null) {
            while (names.hasMoreElements()) {
                String name = names.nextElement();
                String[] values = request.getParameterValues(name);
                // The length check decides the stored shape; an empty array matches neither branch
                // and so leaves no entry.
                if (values != null && values.length == 1) {
                    params.put(name, values[0]);
                } else if (values != null && values.length > 1) {
                    params.put(name, values);
                }
            }
        }
        // The collected map is wrapped in a fresh InvokeParams for each request, so nothing is
        // shared between calls.
        InvokeParams conditions = new InvokeParams();
        conditions.putInvokeParams(params);
        return conditions;
    }

    @ApiOperation("根据出库单编号集合，查询出库单集合")
    @GetMapping("findByExpenseCodeList")
    public ResponseModel findByExpenseCodeList(@RequestParam("expenseCodeList") @ApiParam("出库单号") List<String> expenseCodeList){
        try {
            List<WarehouseProductsExpense> results = warehouseProductsExpenseService.findByExpenseCodeList(expenseCodeList);
            // Elements carry the same association names as findByRelevanceCode, keeping the two
            // list queries consistent.
            return buildHttpResultW(results, new String[]{"expenseProducts", "warehouseInfo"});
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
