/*
 * Exposes REST endpoints under /v1/fundsAccount that hand FundsAccount create, update, lookup by
 * key, deletion, detailed lookup and filtered paged search to the injected FundsAccountService.
 * Each handler makes one service call inside a try block and turns the returned entity or page
 * into a ResponseModel through builders inherited from BaseController. When a RuntimeException
 * escapes the service, the handler logs it with its stack trace and returns the exception-shaped
 * ResponseModel instead of rethrowing. The service field is the only shared state, and the
 * handlers need no particular call order.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.entity.FundsAccount;
import com.torvevio.empower.business.payment.service.FundsAccountService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.script.context.InvokeParams;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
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
 * 资金账户 前端控制器类
 * </p>
 *
 */
@RestController
@RequestMapping("/v1/fundsAccount")
public class FundsAccountController extends BaseController {

	/**
	 * Shared by every handler and used only in the catch blocks, so a failure's message and stack
	 * trace are recorded before the exception is turned into a response.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(FundsAccountController.class);

	/**
	 * Spring injects this field after construction, so the controller only works when the
	 * container creates it, not when it is built with new.
	 */
	@Autowired
	private FundsAccountService fundsAccountService;

	/**
	 * 相关的创建过程，http接口。请注意该创建过程除了可以创建receivableAccount中的基本信息以外，还可以对receivableAccount中属于OneToMany关联的明细信息一同进行创建
	 * <p>
	 * 注意：基于（ReceivableAccount）模型的创建操作传入的receivableAccountJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
	 * </p>
	 * 
	 * @param fundsAccount receivableAccount的JSON对象
	 * @return 包裹在JSON对象中的receivableAccount的创建信息
	 */
	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建receivableAccount中的基本信息以外，还可以对receivableAccount中属于OneToMany关联的明细信息一同进行创建"
        + "注意：基于（ReceivableAccount）模型的创建操作传入的receivableAccountJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(@RequestBody @ApiParam(name = "fundsAccount", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建receivableAccount中的基本信息以外，还可以对receivableAccount中属于OneToMany关联的明细信息一同进行创建"
        + "注意：基于（ReceivableAccount）模型的创建操作传入的receivableAccountJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") FundsAccount fundsAccount) {
		// Only unchecked exceptions are caught, so a service failure reaches the client as a
		// ResponseModel rather than as an error from the servlet container.
		try {
			// The body arrives already deserialized from JSON; any checking of the key or handling
			// of associated records is left to the service.
			FundsAccount current = this.fundsAccountService.create(fundsAccount);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程
	 * <p>
	 * 注意：基于模型（ReceivableAccount）的修改操作传入的receivableAccountJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，更新操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
	 * </p>
	 * 
	 * @param fundsAccount receivableAccount的JSON对象
	 * @return 包裹在JSON对象中的receivableAccount的更新信息
	 */
	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
        + "注意：基于模型（ReceivableAccount）的修改操作传入的receivableAccountJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(@RequestBody @ApiParam(name = "fundsAccount", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
        + "注意：基于模型（ReceivableAccount）的修改操作传入的receivableAccountJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") FundsAccount fundsAccount) {
		try {
			// PATCH on the collection path with the full entity in the body; the key travels
			// inside the JSON, not in the URL.
			FundsAccount current = this.fundsAccountService.update(fundsAccount);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 相关的查询过程，http接口。通过主键进行数据的查询
	 * @param id 主键
	 * @return 包裹在JSON对象中的receivableAccount的查询信息
	 */
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The key is the last path segment, for example GET /v1/fundsAccount/42 passes "42".
			FundsAccount current = this.fundsAccountService.findById(id);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 相关的删除过程，http接口。通过主键删除数据
	 * @param id 主键
	 * @return 不含业务数据的处理结果
	 */
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// Nothing is returned from the service, so the success response is built without
			// business data.
			this.fundsAccountService.deleteById(id);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * Unlike findById, the key comes from the query string, for example GET
	 * /v1/fundsAccount/findDetailsById?id=42.
	 */
	@ApiOperation("按照fundsAccount实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
        try {
	        FundsAccount result = this.fundsAccountService.findDetailsById(id);
            return this.buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * Spring joins this path to the class mapping as /v1/fundsAccount/findByConditions even
     * without a leading slash; when size is absent, PageableDefault makes it 10.
     */
    @GetMapping("findByConditions")
    @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认10")
    public ResponseModel findByConditions(
		@PageableDefault(10) Pageable pageable,
		HttpServletRequest request) {
        try {
            // Every request parameter is copied, including page and size, so the service receives
            // those paging values among its conditions as well.
            Map<String, Object> params = new HashMap<>();
            Enumeration<String> names = request.getParameterNames();
            if (names != null) {
                while (names.hasMoreElements()) {
                    String name = names.nextElement();
                    String[] values = request.getParameterValues(name);
                    // One value is stored as a plain String and several as the whole String[], so
                    // ?status=1 yields "1" while ?status=1&status=2 yields {"1","2"}; a null or
                    // empty array adds no entry.
                    if (values != null && values.length == 1) {
                        params.put(name, values[0]);
                    } else if (values != null && values.length > 1) {
                        params.put(name, values);
                    }
                }
            }
            // The collected map is wrapped in InvokeParams, the type the service's conditional
            // search takes alongside the Pageable.
            InvokeParams conditions = new InvokeParams();
            conditions.putInvokeParams(params);
            Page<FundsAccount> page = this.fundsAccountService.findByConditions(pageable, conditions);
            return this.buildHttpResultW(page);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
}
