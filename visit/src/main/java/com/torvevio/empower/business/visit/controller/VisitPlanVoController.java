/*
 * Serves visit plans as view objects under /v1/visitPlanVo: create, update, a detailed fetch by id
 * and a paged multi-condition search, each delegated to VisitPlanVoService. Results go through
 * buildHttpResultW, and the two read endpoints also pass an array of property paths naming
 * associations tied to each response. Runtime failures are logged and converted by
 * buildHttpResultForException.
 */
package com.torvevio.empower.business.visit.controller;

import com.torvevio.empower.business.visit.dto.VisitPlanDto;
import com.torvevio.empower.business.visit.service.VisitPlanVoService;
import com.torvevio.empower.business.visit.vo.VisitPlanPageVo;
import com.torvevio.empower.business.visit.vo.VisitPlanVo;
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
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/visitPlanVo")
public class VisitPlanVoController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(VisitPlanVoController.class);
    @Autowired
    private VisitPlanVoService visitPlanVoService;

    @ApiOperation("相关的创建过程")
    @PostMapping("")
    public ResponseModel create(@RequestBody @ApiParam(name = "visitTaskVo") VisitPlanVo visitPlanVo) {
        try {
            VisitPlanVo current = visitPlanVoService.create(visitPlanVo);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation("相关的更新过程")
    @PatchMapping("")
    public ResponseModel update(@RequestBody @ApiParam(name = "VisitTaskVo") VisitPlanVo visitPlanVo) {
        try {
            VisitPlanVo current = visitPlanVoService.update(visitPlanVo);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation("按照OutwardPlan实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(
            @RequestParam(value = "id") @ApiParam("主键") String id) {
        try {
            VisitPlanVo result = this.visitPlanVoService.findDetailsById(id);
            // The paths are planFrequency and customerList, plus customerList's customerCategory,
            // customerLevel and salesArea, with the dotted form reaching one level into
            // customerList; a new association needing the same treatment must be added to this
            // array too.
            return buildHttpResultW(result,new String[]{"planFrequency", "customerList", "customerList.customerCategory",
                    "customerList.customerLevel", "customerList.salesArea"});
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @GetMapping(value = "findByConditions")
    @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
    public ResponseModel findByConditions(
            @PageableDefault(50) Pageable pageable,
            @ApiParam(name = "dto", value = "拜访计划dto结构体") VisitPlanDto dto) {
        try {
            Page<VisitPlanPageVo> visitPlanVoPage = visitPlanVoService.findByConditions(pageable, dto);
            // Only planFrequency is listed here, a narrower set than findDetailsById uses for a
            // single plan.
            return buildHttpResultW(visitPlanVoPage,new String[]{"planFrequency"});
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }


}
