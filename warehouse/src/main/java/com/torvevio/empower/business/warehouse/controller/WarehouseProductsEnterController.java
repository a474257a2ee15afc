/*
 * Exposes warehouse stock-in orders over REST under /v1/warehouseProductsEnter and hands every
 * operation to the injected service. Each handler follows one pattern: call a single service
 * method, wrap the outcome with a BaseController builder, and on a RuntimeException log it and
 * return buildHttpResultForException instead of letting it propagate. Create and update take an
 * entity in the request body. Confirm and cancel identify an order by its code or relevance code
 * passed as query parameters. The only state held is the logger and the service reference, so
 * requests share nothing else.
 */
package com.torvevio.empower.business.warehouse.controller;

import com.torvevio.empower.business.warehouse.dto.WarehouseProductsEnterDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnter;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsEnterService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 仓库商品入库业务 控制器类
 */
@RestController
@Api(tags = "仓库信息入库控制器")
@RequestMapping(value = "/v1/warehouseProductsEnter")
public class WarehouseProductsEnterController extends BaseController {
    /**
     * Shared by every handler; each caught RuntimeException is logged with its message and full
     * stack trace before it becomes an error response.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(WarehouseProductsEnterController.class);

    /**
     * Injected by Spring; all business rules and persistence for these endpoints run inside this
     * service, and the controller only adapts HTTP to it.
     */
    @Autowired
    private WarehouseProductsEnterService warehouseProductsEnterService;

    /**
     * POST with an empty path maps to the class-level base path itself. The created entity is
     * returned through buildHttpResultW with no extra property names, which matches the note that
     * only basic fields come back.
     */
    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建warehouseProductsEnter中的基本信息以外，还可以对warehouseProductsEnter中属于OneToMany关联的明细信息一同进行创建" +
            "注意：基于（WarehouseProductsEnter）模型的创建操作传入的warehouseProductsEnterJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping(value = "")
    public ResponseModel create(@RequestBody @ApiParam(name = "warehouseProductsEnter", value = "相关的创建过程，http接口。" +
            "请注意该创建过程除了可以创建warehouseProductsEnter中的基本信息以外，" +
            "还可以对warehouseProductsEnter中属于OneToMany关联的明细信息一同进行创建" +
            "注意：基于（WarehouseProductsEnter）模型的创建操作传入的warehouseProductsEnterJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") WarehouseProductsEnter warehouseProductsEnter) {
        // Only RuntimeException is caught here; Errors thrown below are not turned into a
        // ResponseModel and are left to Spring's own handling.
        try {
            WarehouseProductsEnter current = this.warehouseProductsEnterService.create(warehouseProductsEnter);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            // Uses the same static logger as the other handlers; qualifying it with the class name
            // changes nothing.
            WarehouseProductsEnterController.LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Update uses PATCH on the same base path as create, so the two are told apart only by HTTP
     * method. The target record is identified by the key inside the body, not by the path.
     */
    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，" +
            "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，" +
            "虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
            "注意：基于模型（WarehouseProductsEnter）的修改操作传入的warehouseProductsEnterJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping(value = "")
    public ResponseModel update(@RequestBody @ApiParam(name = "warehouseProductsEnter", value = "相关的更新过程，http接口。" +
            "请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，" +
            "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
            "注意：基于模型（WarehouseProductsEnter）的修改操作传入的warehouseProductsEnterJSON对象，" +
            "其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") WarehouseProductsEnter warehouseProductsEnter) {
        try {
            WarehouseProductsEnter current = this.warehouseProductsEnterService.update(warehouseProductsEnter);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * The warehouse code is optional, so the service may receive null here when the client omits
     * it.
     */
    @ApiOperation(value = "确认入库")
    @PutMapping(value = "confirmEnter")
    public ResponseModel confirmEnter(@RequestParam @ApiParam(value = "入库单") String enterCode, @RequestParam(required = false) @ApiParam(value = "仓库编码") String warehouseCode) {
        try {
            this.warehouseProductsEnterService.confirmEnter(enterCode, warehouseCode);
            // Success carries no payload; the client learns only that the confirmation did not
            // throw.
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Same flow as confirmEnter, but the order is located through its related business document
     * code, and the warehouse code is again optional.
     */
    @ApiOperation(value = "根据关联业务单号确认入库")
    @PutMapping(value = "confirmEnterByRelevanceCode")
    public ResponseModel confirmEnterByRelevanceCode(@RequestParam(value = "relevanceCode") @ApiParam(value = "关联业务单号") String relevanceCode, @RequestParam(required = false) @ApiParam(value = "仓库编码") String warehouseCode) {
        try {
            this.warehouseProductsEnterService.confirmEnterByRelevanceCode(relevanceCode, warehouseCode);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Cancel takes only the order code, with no warehouse code, unlike the two confirm endpoints.
     */
    @ApiOperation(value = "取消入库")
    @PutMapping(value = "cancelEnter")
    public ResponseModel cancelEnter(@RequestParam @ApiParam(value = "入库单") String enterCode) {
        try {
            this.warehouseProductsEnterService.cancelEnter(enterCode);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * The id comes from the path segment, e.g. GET /v1/warehouseProductsEnter/abc passes "abc".
     * The result is wrapped with no extra property names.
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping(value = "/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            WarehouseProductsEnter current = this.warehouseProductsEnterService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Takes the id as a query parameter and passes the property names "warehouseInfo" and
     * "products" to buildHttpResultW, whereas findById passes none.
     */
    @ApiOperation(value = "按照WarehouseProductsEnter实体中的（id）主键进行查询"
            + "明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam(value = "id") @ApiParam(value = "主键") String id) {
        try {
            WarehouseProductsEnter result = this.warehouseProductsEnterService.findDetailsById(id);
            return this.buildHttpResultW(result, "warehouseInfo", "products");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @GetMapping("findByConditions")
    @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
    public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable,
                                          @RequestParam(required = false) @ApiParam("仓库编码") String warehouseCode,
                                          @RequestParam(required = false) @ApiParam("入库类型 1：采购入库 2：销售退货 3：其他入库") Integer type,
                                          @RequestParam(required = false) @ApiParam("状态，1：待入库 2：已入库 3:已取消") Integer state,
                                          @RequestParam(required = false) @ApiParam("入库单号") String enterCode,
                                          @RequestParam(required = false) @DateTimeFormat(pattern = "yyyy-MM-dd") @ApiParam("入库开始时间(yyyy-MM-dd)") Date enterDateStart,
                                          @RequestParam(required = false) @DateTimeFormat(pattern = "yyyy-MM-dd") @ApiParam("入库结束时间(yyyy-MM-dd)") Date enterDateEnd
    ) {
        try {
            // All six keys are put every time, even when the parameter is absent, so absent
            // filters appear as null values. For example, a request with only state=2 yields a map
            // where state is 2 and the other five entries are null. Guava's newHashMap returns a
            // plain HashMap, which accepts these nulls.
            Map<String, Object> conditions = Maps.newHashMap();
            conditions.put("warehouseCode", warehouseCode);
            conditions.put("type", type);
            conditions.put("state", state);
            conditions.put("enterCode", enterCode);
            conditions.put("enterDateStart", enterDateStart);
            conditions.put("enterDateEnd", enterDateEnd);
            // Pagination and filters reach the service separately; the map keys must match what
            // the service reads.
            Page<WarehouseProductsEnter> page = warehouseProductsEnterService.findByConditions(pageable, conditions);
            // Only "warehouseInfo" is named for the paged list, not "products" as in the detail
            // lookups.
            return buildHttpResultW(page, "warehouseInfo");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * A relevance code can map to several orders, so the service returns a list, wrapped with
     * "warehouseInfo" and "products".
     */
    @GetMapping("/findDetailsByRelevanceCode")
    @ApiOperation(value = "根据关联业务单号查询入库单")
    public ResponseModel findDetailsByRelevanceCode(@RequestParam(value = "relevanceCode") @ApiParam(value = "关联业务单号") String relevanceCode) {
        try {
            List<WarehouseProductsEnter> result = this.warehouseProductsEnterService.findDetailsByRelevanceCode(relevanceCode);
            return this.buildHttpResultW(result, "warehouseInfo", "products");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Spring binds relevanceCodes from repeated query parameters or a comma-separated value into
     * the list.
     */
    @GetMapping("/findDetailsByRelevanceCodes")
    @ApiOperation(value = "根据关联业务单号集合查询入库单")
    public ResponseModel findDetailsByRelevanceCodes(@RequestParam(value = "relevanceCodes") @ApiParam(value = "关联业务单号集合") List<String> relevanceCodes) {
        try {
            // Delegates to the service's findPreemptByRelevanceCodes and wraps the list with the
            // same two property names as the single-code lookup.
            List<WarehouseProductsEnter> result = this.warehouseProductsEnterService.findPreemptByRelevanceCodes(relevanceCodes);
            return this.buildHttpResultW(result, "warehouseInfo", "products");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Accepts a list of DTOs in one request and returns the list of entities the service produces.
     * A RuntimeException anywhere in the batch yields a single error response rather than per-item
     * results.
     */
    @ApiOperation(value = "创建一张直接完成入库的入库单 其下的入库商品将被完成入库")
    @PostMapping(value = "createCompleteByList")
    public ResponseModel createCompleteByList(@RequestBody @ApiParam(name = "warehouseProductsEnterDto", value = "入库单数据") List<WarehouseProductsEnterDto> warehouseProductsEnterDtoList) {
        try {
            List<WarehouseProductsEnter> current = this.warehouseProductsEnterService.createCompleteByWarehouseEnterList(warehouseProductsEnterDtoList);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
