/*
 * Serves create, update, lookup, delete, status-change and customer-search endpoints for
 * distribution routes under /v1/distributionRoute. Each handler calls DistributionRouteService
 * directly and wraps the result with builders inherited from BaseController. Every handler has the
 * same shape: call the service, build a success ResponseModel, and on any RuntimeException log it
 * and return an exception response. The detail lookups pass "customers" to the result builder, and
 * the customer search passes four association names. Plain entity, set and page results pass an
 * empty string. The customer search gathers its optional query filters into a condition map that
 * the service uses together with paging.
 */
package com.torvevio.empower.business.sales.controller.outward;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.sales.dto.DistributionRouteDto;
import com.torvevio.empower.business.sales.entity.outward.DistributionRoute;
import com.torvevio.empower.business.sales.service.outward.DistributionRouteService;
import com.torvevio.empower.business.sales.vo.DistributionRouteDetailVo;
import com.torvevio.empower.business.sales.vo.DistributionRouteVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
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
 * 配送路线 controller 接口
 * </p>
 *
 */

@RestController
@RequestMapping("/v1/distributionRoute")
public class DistributionRouteController extends BaseController {
    /**
     * All handlers share one logger, and each catch block logs the message together with the
     * exception.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DistributionRouteController.class);

    /**
     * The service is field-injected and does all persistence and querying; the controller adds
     * nothing beyond wrapping responses.
     */
    @Autowired
    private DistributionRouteService distributionRouteService;

    /**
     * A POST to the root path creates a route from the JSON body, and the response carries the
     * entity returned by the service rather than the submitted object.
     */
    @ApiOperation(value = "配送路线创建")
    @PostMapping(value = "")
    public ResponseModel create(@RequestBody @ApiParam(name = "distributionRoute", value = "配送路线创建") DistributionRoute distributionRoute) {
        try {
            DistributionRoute __current = distributionRouteService.create(distributionRoute);
            return buildHttpResultW(__current, "");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Update uses PATCH on the same root path, so the HTTP method alone separates it from create.
     */
    @ApiOperation(value = "配送路线更新")
    @PatchMapping(value = "")
    public ResponseModel update(@RequestBody @ApiParam(name = "distributionRoute", value = "配送路线更新") DistributionRoute distributionRoute) {
        try {
            DistributionRoute __current = distributionRouteService.update(distributionRoute);
            return buildHttpResultW(__current, "");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * The id comes from the path segment; for example, GET /v1/distributionRoute/abc looks up the
     * route with id abc.
     */
    @ApiOperation(value = "通过主键id进行数据的查询")
    @GetMapping(value = "/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            DistributionRoute __current = distributionRouteService.findById(id);
            return buildHttpResultW(__current, "");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * The code is read from a query parameter, for example GET
     * /v1/distributionRoute/findByCode?code=R01. Spring prefers the literal findByCode segment
     * over the /{id} pattern, so this request is not treated as an id lookup.
     */
    @ApiOperation(value = "通过编码code进行数据的查询")
    @GetMapping(value = "/findByCode")
    public ResponseModel findByCode(@RequestParam("code") @ApiParam(name = "code", value = "编码") String code) {
        try {
            DistributionRoute __current = distributionRouteService.findByCode(code);
            return buildHttpResultW(__current, "");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * DELETE shares the /{id} pattern with findById and is told apart only by the HTTP method. On
     * success it ignores any value from the service and answers with the no-argument result
     * builder.
     */
    @ApiOperation(value = "通过主键id进行数据的删除")
    @DeleteMapping(value = "/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            distributionRouteService.deleteById(id);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * This returns a DistributionRouteDetailVo instead of the entity and passes "customers" to the
     * builder, whereas the plain lookups pass an empty string.
     */
    @ApiOperation(value = "按照主键id进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam(value = "主键") String id) {
        try {
            DistributionRouteDetailVo result = distributionRouteService.findDetailsById(id);
            return buildHttpResultW(result, "customers");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Gives the same detail view as findDetailsById but keyed by route code, for example
     * /findDetailsByCode?code=R01.
     */
    @ApiOperation(value = "按照主键id进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsByCode", method = RequestMethod.GET)
    public ResponseModel findDetailsByCode(@RequestParam("code") @ApiParam(value = "编码") String code) {
        try {
            DistributionRouteDetailVo result = distributionRouteService.findDetailsByCode(code);
            return buildHttpResultW(result, "customers");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "分页条件查询")
    @RequestMapping(value = "/queryPage", method = RequestMethod.GET)
    public ResponseModel queryPage(@ApiParam(name = "dto", value = "配送路线dto结构体") DistributionRouteDto dto,
                                   @PageableDefault(50) Pageable pageable) {
        try {
            Page<DistributionRouteVo> results = distributionRouteService.queryPage(dto, pageable);
            return buildHttpResultW(results, "");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * The controller forwards tstatus without checking its range; the documented values are 0 for
     * disabled and 1 for enabled.
     */
    @ApiOperation(value = "配送路线状态变更")
    @PatchMapping(value = "/updateStatusByCode")
    public ResponseModel updateStatusByCode(@RequestParam("code") @ApiParam(value = "编码") String code,
                                            @RequestParam("tstatus") @ApiParam(value = "状态值：禁用(0),启用(1)") Integer tstatus) {
        try {
            distributionRouteService.updateStatusByCode(code, tstatus);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * The result is a Set, so a customer code found in several routes is listed only once. A
     * client can pass these codes into the customerCodesNot filter of findCustomerByConditions.
     */
    @ApiOperation(value = "查询所有正常路线中含有的客户编码，用于：当有效的配送路线中含有A客户时，那么在查询添加客户时，需要排除掉A客户")
    @RequestMapping(value = "/findExistCustomerCodes", method = RequestMethod.GET)
    public ResponseModel findExistCustomerCodes() {
        try {
            Set<String> results = distributionRouteService.findExistCustomerCodes();
            return buildHttpResultW(results, "");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * The path has no leading slash, but Spring still maps it to
     * /v1/distributionRoute/findCustomerByConditions. Unless the request overrides them, paging
     * uses size 50 with the newest createTime first.
     */
    @GetMapping("findCustomerByConditions")
    @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
    public ResponseModel findCustomerByConditions(@PageableDefault(value = 50, sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                  @RequestParam(required = false) @ApiParam(value = "状态") Boolean enabledState,
                                                  @RequestParam(required = false) @ApiParam(value = "分类编码") String categoryCode,
                                                  @RequestParam(required = false) @ApiParam(value = "排除的客户编码") List<String> customerCodesNot,
                                                  @RequestParam(required = false) @ApiParam(value = "级别编码") String levelCode,
                                                  @RequestParam(required = false) @ApiParam(value = "销售区域编码") String saleAreaCode,
                                                  @RequestParam(required = false) @ApiParam(value = "关联业务员") String relevanceUser,
                                                  @RequestParam(required = false) @ApiParam(value = "关键字,客户名称/编码") String keyword) {
        try {
            // Every filter goes into the map even when its parameter is absent, so the service
            // sees a null value for an omitted filter rather than a missing key.
            Map<String, Object> conditions = new HashMap<>(8);//动态查询的字段
            conditions.put("enabledState", enabledState);//状态
            conditions.put("keyword", keyword);//关键字 客户编码 客户名称
            conditions.put("levelCode",levelCode);
            // Spring binds this list from repeated or comma-separated parameters, so
            // customerCodesNot=C1,C2 becomes [C1, C2].
            conditions.put("customerCodesNot",customerCodesNot);//排除编码
            conditions.put("categoryCode",categoryCode);// 分类编码
            conditions.put("saleAreaCode",saleAreaCode);// 区域编码
            conditions.put("relevanceUser",relevanceUser);// 关联业务员
            Page<Customer> page = distributionRouteService.findCustomerByConditions(pageable, conditions);
            // This passes four association names as a String array, a different builder overload
            // from the single-string calls elsewhere in this controller.
            return buildHttpResultW(page, new String[]{"customerCategory", "customerLevel", "salesArea", "deliveryInfos"});
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
