/*
 * Exposes REST endpoints under /v1/distributionTaskVo for delivery tasks within a vehicle trip: a
 * paged search, a detail lookup by id, and four POST actions (delay, redeliver, confirm delivery,
 * force receipt), each keyed by a distributionTaskCode. Every handler forwards straight to
 * DistributionTaskVoService and wraps the outcome in a ResponseModel through BaseController
 * helpers. Each one calls the service and builds a success response, or logs the failure and
 * converts any RuntimeException into an error response.
 */
package com.torvevio.empower.business.sales.controller.vehicle;

import com.torvevio.empower.business.sales.dto.DistributionTaskDto;
import com.torvevio.empower.business.sales.service.vehicle.DistributionTaskVoService;
import com.torvevio.empower.business.sales.vo.vehicle.DistributionTaskVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 配送管理：出车任务下的配送任务(发货单)查询、延迟配送、重新配送、确认送达、强制收货
 */
@RestController
@RequestMapping("/v1/distributionTaskVo")
public class DistributionTaskVoController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(DistributionTaskVoController.class);

    /**
     * Field-injected by Spring. Around its calls, the controller adds only response building and
     * error handling.
     */
    @Autowired
    private DistributionTaskVoService distributionTaskVoService;

    @ApiOperation("按条件分页查询出车任务下的配送任务")
    @GetMapping("findByConditions")
    public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable, @ApiParam(name = "dto", value = "查询条件") DistributionTaskDto dto) {
        try {
            Page<DistributionTaskVo> result = this.distributionTaskVoService.findByConditions(pageable, dto);
            // The extra argument names the products property for buildHttpResultW; the detail
            // endpoint passes products too, together with deliverAttachments.
            return buildHttpResultW(result, "products");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation("配送任务详情")
    @GetMapping("findDetailsById")
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
        try {
            DistributionTaskVo result = this.distributionTaskVoService.findDetailsById(id);
            return buildHttpResultW(result, "products", "deliverAttachments");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation("延迟配送")
    @PostMapping("delayed")
    public ResponseModel delayed(@RequestParam("distributionTaskCode") @ApiParam("配送任务编号") String distributionTaskCode) {
        try {
            this.distributionTaskVoService.delayed(distributionTaskCode);
            // buildHttpResult with no data reports success once the service call has returned
            // without throwing.
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation("重新配送")
    @PostMapping("againDistribution")
    public ResponseModel againDistribution(@RequestParam("distributionTaskCode") @ApiParam("配送任务编号") String distributionTaskCode) {
        try {
            this.distributionTaskVoService.againDistribution(distributionTaskCode);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation("确认送达")
    @PostMapping("delivery")
    public ResponseModel delivery(@RequestParam("distributionTaskCode") @ApiParam("配送任务编号") String distributionTaskCode) {
        try {
            this.distributionTaskVoService.delivery(distributionTaskCode);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation("强制收货")
    @PostMapping("receivingGood")
    public ResponseModel receivingGood(@RequestParam("distributionTaskCode") @ApiParam("配送任务编号") String distributionTaskCode) {
        try {
            this.distributionTaskVoService.receivingGood(distributionTaskCode);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
