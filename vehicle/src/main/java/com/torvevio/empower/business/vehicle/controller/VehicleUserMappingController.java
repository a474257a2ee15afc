/*
 * Exposes VehicleUserMapping records over HTTP under /v1/vehicleUserMapping, with create, update,
 * lookup by id, delete by id and a detailed lookup. Every handler follows the same path: Spring
 * binds the JSON body or id, the handler calls exactly one VehicleUserMappingService method, and
 * the result goes through a response builder inherited from BaseController. Any RuntimeException
 * from that call is logged and turned into a ResponseModel through buildHttpResultForException, so
 * callers get a ResponseModel on success and on failure. The controller keeps no state besides the
 * logger and the injected service, so handlers are independent and can be called in any order.
 */
package com.torvevio.empower.business.vehicle.controller;

import com.torvevio.empower.business.vehicle.entity.VehicleUserMapping;
import com.torvevio.empower.business.vehicle.service.VehicleUserMappingService;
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

/**
 * <p>
 * vehicleUserMapping控制层
 * </p>
 */
@RestController
@RequestMapping(value = "/v1/vehicleUserMapping")
public class VehicleUserMappingController extends BaseController {

	/**
	 * Shared by all handlers, and used only to record failures together with their stack trace.
	 */
	private final static Logger LOGGER = LoggerFactory.getLogger(VehicleUserMappingController.class);

	/**
	 * Field injection: the service is set only when Spring builds the bean, so an instance created
	 * with new has a null service and every handler would hit a NullPointerException, which the
	 * catch blocks would turn into an error response.
	 */
	@Autowired
	private VehicleUserMappingService vehicleUserMappingService;

	/**
	 * 相关的创建过程，http接口<br/>
	 * 请注意，该创建过程除了可以创建vehicleUserMapping中的基本信息以外，还可以对vehicleUserMapping中<br/>
	 * 属于OneToMany关联的明细信息一同进行创建<br/>
	 * 注意 ：基于（VehicleUserMapping）模型的创建操作<br/>
	 * 传入的vehicleUserMappingJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值 <br/>
	 * 另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
	 * 
	 * @param vehicleUserMapping <br/>
	 *            相关的创建过程，http接口<br/>
	 *            请注意，该创建过程除了可以创建vehicleUserMapping中的基本信息以外，还可以对vehicleUserMapping中<br/>
	 *            属于OneToMany关联的明细信息一同进行创建<br/>
	 *            注意 ：基于（VehicleUserMapping）模型的创建操作<br/>
	 *            传入的vehicleUserMappingJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值<br/>
	 *            另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
	 * @return
	 *     <br/>
	 * 相关的创建过程，http接口<br/>
	 *     请注意，该创建过程除了可以创建vehicleUserMapping中的基本信息以外，还可以对vehicleUserMapping中<br/>
	 *     属于OneToMany关联的明细信息一同进行创建<br/>
	 *     注意 ：基于（VehicleUserMapping）模型的创建操作<br/>
	 *     传入的vehicleUserMappingJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值<br/>
	 *     另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
	 */
	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建vehicleUserMapping中的基本信息以外，还可以对vehicleUserMapping中"
			+"属于OneToMany关联的明细信息一同进行创建"
			+"注意：基于（VehicleUserMapping）模型的创建操作传入的vehicleUserMappingJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
			+"另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(@RequestBody @ApiParam(name = "vehicleUserMapping",
			value = "相关的创建过程，http接口。"
			+"请注意该创建过程除了可以创建vehicleUserMapping中的基本信息以外，"
			+"还可以对vehicleUserMapping中属于OneToMany关联的明细信息一同进行创建"
			+"注意：基于（VehicleUserMapping）模型的创建操作传入的vehicleUserMappingJSON对象，"
			+"其主键信息不能有值，服务端将会自动为其赋予相关值。"
			+"另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") VehicleUserMapping vehicleUserMapping) {
		try {
			// The bound body goes to the service unchanged; the rule that its key must be empty is
			// not checked here, so any such check belongs to the service.
			VehicleUserMapping current = this.vehicleUserMappingService.create(vehicleUserMapping);
			// The object returned by the service is wrapped, not the request body, so values
			// assigned on the server, such as the generated key, reach the client.
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			// Passing the exception as the last argument makes slf4j log the stack trace as well
			// as the message.
			LOGGER.error(e.getMessage(), e);
			// Only RuntimeException is caught, so an Error still propagates to Spring's own error
			// handling.
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程 <br/>
	 * 注意 ：基于模型（VehicleUserMapping）的修改操作传入的vehicleUserMappingJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
	 * 
	 * @param vehicleUserMapping <br/>
	 *            相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性<br/>
	 *            ，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程 <br/>
	 *            注意 ：基于模型（VehicleUserMapping）的修改操作传入的vehicleUserMappingJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。
	 */
	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性"
			+"，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
			+"注意：基于模型（VehicleUserMapping）的修改操作传入的vehicleUserMappingJSON对象，"
			+"其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，"
			+"系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(@RequestBody @ApiParam(name = "vehicleUserMapping",
			value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性"
			+"，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
			+"注意：基于模型（VehicleUserMapping）的修改操作传入的vehicleUserMappingJSON对象，"
			+"其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，"
			+"系统将返回该对象的基本信息（不包括任何关联信息）") VehicleUserMapping vehicleUserMapping) {
		try {
			// PATCH uses the same empty path as POST, so only the HTTP method tells update from
			// create; the key must be filled in, and the service checks whether it exists.
			VehicleUserMapping current = this.vehicleUserMappingService.update(vehicleUserMapping);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 相关的查询过程，http接口。通过主键进行数据的查询
	 * @param id 主键
	 */
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping(value = "/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The id is the last path segment, for example GET /v1/vehicleUserMapping/abc passes
			// "abc"; whatever the service returns for an unknown id is wrapped unchanged.
			VehicleUserMapping current = this.vehicleUserMappingService.findById(id);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 按照主键删除数据，http接口
	 * @param id 主键
	 */
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping(value = "/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// Delete has no entity to return, so the builder is called without an argument.
			this.vehicleUserMappingService.deleteById(id);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 按照VehicleUserMapping实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。
	 */
	@ApiOperation(value = "按照VehicleUserMapping实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") 
					@ApiParam("主键") String id) {
		try {
			// The id comes from a query parameter rather than the path, for example GET
			// /v1/vehicleUserMapping/findDetailsById?id=abc. Spring prefers this literal pattern
			// over /{id}, so that URL never reaches findById. Because @RequestParam is required by
			// default, a request without id is rejected before this method runs.
			VehicleUserMapping result = this.vehicleUserMappingService.findDetailsById(id);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

}
