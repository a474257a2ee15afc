/*
 * Exposes create, partial update, fetch, delete and detailed fetch of VisitPlanFrequency records
 * over HTTP under /v1/visitPlanFrequency, each handing the request body or id straight to
 * VisitPlanFrequencyService. Every handler has the same shape: call the service once, then wrap a
 * returned entity with buildHttpResultW, or use buildHttpResult when nothing comes back. On a
 * RuntimeException the handler logs it and converts it with buildHttpResultForException, so
 * callers receive a ResponseModel in both outcomes. The controller keeps no state of its own
 * beyond the injected service and the logger.
 */
package com.torvevio.empower.business.visit.controller;

import com.torvevio.empower.business.visit.entity.VisitPlanFrequency;
import com.torvevio.empower.business.visit.service.VisitPlanFrequencyService;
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

@RestController
@RequestMapping("/v1/visitPlanFrequency")
public class VisitPlanFrequencyController extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(VisitPlanFrequencyController.class);
    /**
     * Injected by Spring field injection and shared by all handlers; the controller itself does no
     * checks on input, so any validation rests with this service.
     */
    @Autowired
    private VisitPlanFrequencyService visitPlanFrequencyService;

    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建visitPlanFrequency中的基本信息以外，还可以对visitPlanFrequency中属于OneToMany关联的明细信息一同进行创建注意：基于（VisitPlanFrequency）模型的创建操作传入的visitPlanFrequencyJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(
            @RequestBody @ApiParam(name = "visitPlanFrequency", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建visitPlanFrequency中的基本信息以外，" +
                    "还可以对visitPlanFrequency中属于OneToMany关联的明细信息一同进行创建注意：基于（VisitPlanFrequency）模型的创建操作传入的visitPlanFrequencyJSON对象，" +
                    "其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") VisitPlanFrequency visitPlanFrequency) {
        try {
            VisitPlanFrequency current = visitPlanFrequencyService.create(visitPlanFrequency);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            // Only RuntimeException is caught, so Errors still reach Spring's own handling; the
            // stack trace is logged before the exception is turned into a response body.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，" +
            "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（VisitPlanFrequency）的修改操作传入的visitPlanFrequencyJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping("")
    public ResponseModel update(
            @RequestBody @ApiParam(name = "visitPlanFrequency", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，" +
                    "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（VisitPlanFrequency）的修改操作传入的visitPlanFrequencyJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。" +
                    "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") VisitPlanFrequency visitPlanFrequency) {
        try {
            // PATCH carries the whole entity, and the service decides which fields change; per the
            // operation text, it also checks that the given primary key already exists.
            VisitPlanFrequency current = visitPlanFrequencyService.update(visitPlanFrequency);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(
            @PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // Whatever the service yields for an unknown id is passed unchanged to
            // buildHttpResultW.
            VisitPlanFrequency current = visitPlanFrequencyService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(
            @PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            visitPlanFrequencyService.deleteById(id);
            // Deletion has nothing to return, so the bare buildHttpResult form is used instead of
            // buildHttpResultW.
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    @ApiOperation("按照VisitPlanFrequency实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(
            @RequestParam(value = "id") @ApiParam("主键") String id) {
        try {
            VisitPlanFrequency result = this.visitPlanFrequencyService.findDetailsById(id);
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
}
