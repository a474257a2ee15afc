/*
 * Exposes customer create and update operations as HTTP endpoints under /v1/customer. Each handler
 * is a thin wrapper that passes the deserialized request body straight to the injected
 * CustomerVoService; the batch binding handler also passes two query parameters. Every handler
 * follows the same steps: call one service method, wrap its outcome with an inherited
 * BaseController builder, and on a RuntimeException log it and convert it into an error response.
 * The controller holds no per-request state beyond the shared service and logger, so the handlers
 * need no particular call order.
 */
package com.torvevio.empower.business.customer.controller;

import com.torvevio.empower.business.customer.service.CustomerVoService;
import com.torvevio.empower.business.customer.vo.CustomerVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.Api;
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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 客户管理接口
 * </p>
 *
 */
@RestController
@Api(tags = "客户控制器")
@RequestMapping(value = "/v1/customer")
public class CustomerVoController extends BaseController {

    /**
     * Shared by all four handlers, each of which logs the exception message together with its
     * stack trace before converting the failure.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CustomerVoController.class);

    /**
     * Spring fills this field after construction, and the handlers dereference it directly, so
     * they rely on the controller being obtained from the application context.
     */
    @Autowired
    private CustomerVoService customerVoService;

    /**
     * <p>
     * 相关的创建过程，http接口。请注意该创建过程除了可以创建customer中的基本信息以外，还可以对customer中属于OneToMany关联的明细信息一同进行创建
     * 注意：基于（Customer）模型的创建操作传入的customerJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     *
     * </p>
     *
     * @param customer 相关的创建过程，http接口。请注意该创建过程除了可以创建customer中的基本信息以外，还可以对customer中属于OneToMany关联的明细信息一同进行创建
     * 注意：基于（Customer）模型的创建操作传入的customerJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     * @return 相关的创建过程，http接口。请注意该创建过程除了可以创建customer中的基本信息以外，还可以对customer中属于OneToMany关联的明细信息一同进行创建
     * 注意：基于（Customer）模型的创建操作传入的customerJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     */
    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建customer中的基本信息以外，还可以对customer中属于OneToMany关联的明细信息一同进行创建" +
            "注意：基于（Customer）模型的创建操作传入的customerJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(
            @RequestBody
            @ApiParam(name = "customer", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建customer中的基本信息以外，还可以对customer中属于OneToMany关联的明细信息一同进行创建" +
                    "注意：基于（Customer）模型的创建操作传入的customerJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
                    CustomerVo customer) {
        // Only RuntimeException is caught here, so an Error raised below still propagates to
        // Spring's own handling.
        try {
            // The object the service returns, not the incoming body, is what gets wrapped for the
            // caller.
            CustomerVo current = this.customerVoService.create(customer);
            // The W builder takes a payload; the batch handler, which has nothing to return, uses
            // the no-argument builder instead.
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            // Logging comes before conversion so that the server log keeps the full trace while
            // the client receives only the converted response.
            LOGGER.error(e.getMessage(), e);
            // Returning here keeps the exception from reaching Spring, so the caller sees whatever
            // error response the base class builds.
            return buildHttpResultForException(e);
        }
    }

    /**
     * <p>
     * 相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程
     * 注意：基于模型（Customer）的修改操作传入的customerJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     * </p>
     *
     * @param customer 相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程
     * 注意：基于模型（Customer）的修改操作传入的customerJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     * @return 相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程
     * 注意：基于模型（Customer）的修改操作传入的customerJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     */
    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
            "注意：基于模型（Customer）的修改操作传入的customerJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("/update")
    public ResponseModel update(
            @RequestBody
            @ApiParam(name = "customer", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
                    "注意：基于模型（Customer）的修改操作传入的customerJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
                    CustomerVo customer) {
        // Same flow as create, mapped to POST /update rather than PUT, with the body passed to the
        // service's update method unchanged.
        try {
            // Any check that the key already exists happens inside the service; this handler
            // forwards the body without inspecting it.
            CustomerVo current = this.customerVoService.update(customer);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            // Failures from update are logged and converted exactly as in create.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * <p>
     * 相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程
     * 注意：基于模型（Customer）的修改操作传入的customerJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     * </p>
     *
     * @param customerVos         CustomerVo集合
     * @param relevanceUserAccount 员工Id
     * @param rebind                 是否需要重新绑定,重新绑定（修改）：true，反之（新增）：false
     * @return 操作结果
     */
    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
            "注意：基于模型（Customer）的修改操作传入的customerJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping("/batchBindRelevanceUserAccount")
    public ResponseModel batchBindRelevanceUserAccount(
            @RequestBody
            @ApiParam(name = "customer", value = "客户Vo集合") Set<CustomerVo> customerVos,
            @RequestParam
            @ApiParam(name = "relevanceUserAccount", value = "员工Id") String relevanceUserAccount,
            @RequestParam
            @ApiParam(name = "rebind", value = "是否需要重新绑定," +
                    "重新绑定（修改）：true，反之（新增）：false") Boolean rebind) {
        // Both query parameters are required by Spring's @RequestParam default, so a request
        // missing either one is rejected before this method runs. Because the body binds to a Set,
        // elements that are equal under CustomerVo's equals and hashCode collapse into one during
        // deserialization.
        try {
             // rebind is passed as the boxed Boolean from the request, so the choice between
             // rebinding and first-time binding is made entirely in the service.
             customerVoService.batchBindRelevanceUserAccount(customerVos, relevanceUserAccount, rebind);
            // A success response without a payload, since no updated customers are returned to the
            // caller.
            return buildHttpResult();
        } catch (RuntimeException e) {
            // The error path is the same as in the single-customer handlers.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * <p>
     * 相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程
     * 注意：基于模型（Customer）的修改操作传入的customerJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     * </p>
     *
     * @param customer 相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程
     * 注意：基于模型（Customer）的修改操作传入的customerJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     * @return 相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程
     * 注意：基于模型（Customer）的修改操作传入的customerJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     */
    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
            "注意：基于模型（Customer）的修改操作传入的customerJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("/updateTerminalStaff")
    public ResponseModel terminalStaffUpdate(
            @RequestBody
            @ApiParam(name = "customer", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
                    "注意：基于模型（Customer）的修改操作传入的customerJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
                    CustomerVo customer) {
        // A separate POST path that delegates to updateTerminalStaff instead of update; the
        // request shape and error handling match the other update handler.
        try {
            // Whatever distinguishes a terminal-staff update from an ordinary one lives in the
            // service; the controller adds nothing to the body.
            CustomerVo current = this.customerVoService.updateTerminalStaff(customer);
            // The service's returned customer is wrapped as the payload, as in create and update.
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            // Logged with its trace before conversion, like the other handlers.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

}
