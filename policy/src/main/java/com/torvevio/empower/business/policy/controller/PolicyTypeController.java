/*
 * Exposes PolicyType over HTTP under /v1/policyTypes with two write endpoints, create by POST and
 * update by PATCH, and four GET lookups. Each handler makes one call to PolicyTypeService and
 * wraps its return value with a BaseController builder. On a RuntimeException each handler logs it
 * and answers with the exception response instead of letting it propagate. The controller keeps no
 * state of its own beyond the injected service and the logger.
 */
package com.torvevio.empower.business.policy.controller;

import com.torvevio.empower.business.policy.entity.PolicyType;
import com.torvevio.empower.business.policy.service.PolicyTypeService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/policyTypes")
public class PolicyTypeController extends BaseController {

    /**
     * All handlers share this logger, and each logs both the message and the throwable, so the
     * stack trace is kept even when the message is null.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PolicyTypeController.class);

    /**
     * Field-injected. The controller does no checks of its own, so rules in the API descriptions,
     * such as the key being empty on create and present on update, can only be enforced inside
     * this service.
     */
    @Autowired
    private PolicyTypeService policyTypeService;

    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建policyTypeEntity中的基本信息以外，还可以对policyTypeEntity中属于OneToMany关联的明细信息一同进行创建" +
            "注意：基于（PolicyType）模型的创建操作传入的policyTypeEntityJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(@RequestBody @ApiParam(name = "policyTypeEntity", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建policyTypeEntity中的基本信息以外，还可以对policyTypeEntity中属于OneToMany关联的明细信息一同进行创建" +
            "注意：基于（PolicyType）模型的创建操作传入的policyTypeEntityJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") PolicyType policyTypeEntity) {
        // Only RuntimeException is caught. Both the service call and the response builder sit
        // inside the try, so a failure while building the reply also becomes an exception
        // response.
        try {
            PolicyType current = policyTypeService.create(policyTypeEntity);

            // The reply is built from the service's return value rather than the posted entity, so
            // whatever the service set on the object is what the caller sees.
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
            "注意：基于模型（PolicyType）的修改操作传入的policyTypeEntityJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping("")
    public ResponseModel update(@RequestBody @ApiParam(name = "policyTypeEntity", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
            "注意：基于模型（PolicyType）的修改操作传入的policyTypeEntityJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") PolicyType policyTypeEntity) {
        try {
            // Same flow as create: the PATCH body is handed over whole, and the service decides
            // which properties actually change.
            PolicyType current = policyTypeService.update(policyTypeEntity);

            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照PolicyType实体中的（policyExecutor）关联的 促销规则类型对应的政策执行器进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsByPolicyExecutor", method = RequestMethod.GET)
    public ResponseModel findDetailsByPolicyExecutor(
        @RequestParam(value = "policyExecutor") @ApiParam(value = "关联的 促销规则类型对应的政策执行器") String policyExecutor) {
      try {
        // The set is passed to the builder with the single path "policyExecutor", while
        // findDetailsById below names three paths.
        Set<PolicyType> result = policyTypeService.findDetailsByPolicyExecutor(policyExecutor);
        return this.buildHttpResultW(result, "policyExecutor");
      } catch (RuntimeException e) {
        LOGGER.error(e.getMessage(), e);
        return this.buildHttpResultForException(e);
      }
    }

    @ApiOperation(value = "按照PolicyType实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(
        @RequestParam(value = "id") @ApiParam(value = "主键") String id) {
      try {
        PolicyType result = policyTypeService.findDetailsById(id);
        // These three paths, one of them nested through policyExecutor, are the only associations
        // named to the builder for this reply. A new association of PolicyType is not named unless
        // it is added here.
        return this.buildHttpResultW(result, "policyExecutor", "policyExecutor.policyExecutorVars",
            "globalLimitMappings");
      } catch (RuntimeException e) {
        LOGGER.error(e.getMessage(), e);
        return this.buildHttpResultForException(e);
      }
    }

    @ApiOperation(value = "按照PolicyType实体中的（policyTypeCode）促销规则类型编号进行查询")
    @RequestMapping(value = "/findByPolicyTypeCode", method = RequestMethod.GET)
    public ResponseModel findByPolicyTypeCode(
        @RequestParam(value = "policyTypeCode") @ApiParam(value = "促销规则类型编号") String policyTypeCode) {
      try {
        PolicyType result = policyTypeService.findByPolicyTypeCode(policyTypeCode);
        // No association paths are passed here, unlike in the two detail lookups above.
        return this.buildHttpResultW(result);
      } catch (RuntimeException e) {
        LOGGER.error(e.getMessage(), e);
        return this.buildHttpResultForException(e);
      }
    }

    @ApiOperation(value = "查询目前所有可用的营销政策类型，并按照名称排序后返回")
    @RequestMapping(value = "/findByPolicyTypeStatus", method = RequestMethod.GET)
    public ResponseModel findByPolicyTypeStatus(
        @RequestParam(value = "policyTypeStatus") @ApiParam(value = "促销规则类型工作状态：1：可用，其它值（0）：禁用") Integer policyTypeStatus) {
      try {
        // policyTypeStatus is a required Integer, so Spring rejects a missing or non-numeric value
        // before this method runs, and the catch never sees that case. As the parameter
        // description states, 1 means enabled and other values, such as 0, mean disabled.
        Set<PolicyType> result = policyTypeService.findByPolicyTypeStatus(policyTypeStatus);
        return this.buildHttpResultW(result);
      } catch (RuntimeException e) {
        LOGGER.error(e.getMessage(), e);
        return this.buildHttpResultForException(e);
      }
    }
}
