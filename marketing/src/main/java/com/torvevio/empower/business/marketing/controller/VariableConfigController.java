/*
 * Exposes REST endpoints under /v1/variableConfig that pass VariableConfig create, lookup and
 * delete requests to VariableConfigService and wrap each outcome in a ResponseModel using
 * BaseController helpers. Every handler has the same shape. It calls one service method and builds
 * a result from the return value. On any RuntimeException it logs the exception with its stack
 * trace and returns the response from buildHttpResultForException, so the exception does not reach
 * Spring. The two findDetails endpoints also pass the property name marketingMessage to the
 * response builder.
 */
package com.torvevio.empower.business.marketing.controller;

import com.torvevio.empower.business.marketing.entity.VariableConfig;
import com.torvevio.empower.business.marketing.service.VariableConfigService;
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
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * VariableConfigController的MVC处理类  <br/>
 * 
 */
@RestController
@RequestMapping(value = "/v1/variableConfig")
public class VariableConfigController extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(VariableConfigController.class);

    /**
     * Injected by Spring; every handler delegates to this one service, and the controller keeps no
     * other state.
     */
    @Autowired
    private VariableConfigService variableConfigService;

    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建variableConfig中的基本信息以外，还可以对variableConfig中属于OneToMany关联的明细信息一同进行创建"
        + "注意：基于（VariableConfig）模型的创建操作传入的variableConfigJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
        + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping(value = "")
    public ResponseModel create(@RequestBody @ApiParam(name = "variableConfig", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建variableConfig中的基本信息以外，还可以对variableConfig中属于OneToMany关联的明细信息一同进行创建"
        + "注意：基于（VariableConfig）模型的创建操作传入的variableConfigJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
        + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") VariableConfig variableConfig) {
        try {
            // The request body goes to the service as received; the controller does not check that
            // the primary key is empty, as the API description requires.
            VariableConfig current = this.variableConfigService.create(variableConfig);
            return super.buildHttpResultW(current);
        } catch (RuntimeException e) {
            // Only RuntimeException is caught here, so an Error still propagates to the framework.
            LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping(value = "/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // The id is the path segment, e.g. GET /v1/variableConfig/abc looks up "abc"; whatever
            // the service returns, null included, goes to the builder unchanged.
            VariableConfig current = this.variableConfigService.findById(id);
            return super.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping(value = "/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            this.variableConfigService.deleteById(id);
            // Delete has no payload, so the no-argument builder is used; reaching this line means
            // the service call did not throw.
            return super.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照VariableConfig实体中的（marketingMessage）关联的 营销短信id进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsByMarketingMessage", method = { RequestMethod.GET })
    public ResponseModel findDetailsByMarketingMessage(@RequestParam("marketingMessage") @ApiParam(name = "", value = "关联的 营销短信id") String marketingMessage) {
        try {

            // The marketing message id comes from the query string, e.g. ?marketingMessage=m1, and
            // the service returns a Set because several configs can belong to one message.
            Set<VariableConfig> result = this.variableConfigService.findDetailsByMarketingMessage(marketingMessage);
            // this.buildHttpResultW and super.buildHttpResultW reach the same inherited method
            // because this class does not override it. This overload also receives the property
            // name marketingMessage.
            return this.buildHttpResultW(result, new String[]{"marketingMessage"});
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照VariableConfig实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = { RequestMethod.GET })
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam(name = "", value = "主键") String id) {
        try {
            // Unlike findById, the id is taken from a query parameter, e.g.
            // /findDetailsById?id=abc, and the service's details lookup is used.
            VariableConfig result = this.variableConfigService.findDetailsById(id);
            return this.buildHttpResultW(result, new String[]{"marketingMessage"});
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }
}
