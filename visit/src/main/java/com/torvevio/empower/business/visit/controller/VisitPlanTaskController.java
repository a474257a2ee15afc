/*
 * Lets a client start the service's automaticVisitTask run through POST
 * /v1/visitPlanTask/automaticVisitTask, which takes no body or parameters. The result, success or
 * the caught RuntimeException, comes back as a ResponseModel.
 */
package com.torvevio.empower.business.visit.controller;

import com.torvevio.empower.business.visit.service.VisitPlanTaskService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/visitPlanTask")
public class VisitPlanTaskController extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(VisitPlanTaskController.class);
    @Autowired
    private VisitPlanTaskService visitPlanTaskService;

    @ApiOperation("拜访计划定时生成拜访任务")
    @PostMapping("automaticVisitTask")
    public ResponseModel automaticVisitTask() {
        try {
            // The call returns nothing, so success is signalled only by the absence of a
            // RuntimeException; each POST invokes the run again.
            visitPlanTaskService.automaticVisitTask();
            return buildHttpResult();
          } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
          }
    }

}
