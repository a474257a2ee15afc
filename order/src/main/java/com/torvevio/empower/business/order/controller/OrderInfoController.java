/*
 * Serves order writes and lookup by primary key under /v1/orderInfo, delegating every operation to
 * OrderInfoService. A client first calls preModify to obtain a prefix, then creates or updates an
 * order. Status moves go through nextOrderStatus, which turns the numeric status into an
 * OrderStrategyEvent before the service acts on the order. Every handler wraps its one service
 * call in the same try/catch, which logs a RuntimeException and converts it into an error
 * ResponseModel.
 */
package com.torvevio.empower.business.order.controller;

import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.service.OrderInfoService;
import com.torvevio.empower.business.order.service.strategy.OrderStrategyEvent;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/orderInfo")
public class OrderInfoController extends BaseController{
	private final static Logger LOGGER = LoggerFactory.getLogger(OrderInfoController.class);

	@Autowired
	private OrderInfoService orderInfoService;
	
	/**
	 * 由于订单使用创建/修改授权标签来避免重复提交的问题。<br/>
	 * 所以在创建订单前，需要使用该方法获得预授权。<br/>
	 * 预授权成功后，才能通过预授权信息进行添加
	 * @return 返回预授权信息
	 */
	@ApiOperation(
		value = "由于订单使用创建/修改授权标签来避免重复提交的问题。所以在创建订单前，需要使用该方法获得预授权。预授权成功后，才能通过预授权信息进行添加"
	)
	@PostMapping("/preModify")
	public ResponseModel preModify() {
		try{
			// The returned string becomes the response payload unchanged, and this controller
			// keeps no state of its own. Any check of that value on a later create or update
			// therefore happens outside this class.
			String prefix = orderInfoService.preModify();
			return this.buildHttpResultW(prefix);
		}catch(RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	/**
	 * 相关的创建过程，http接口。<br/>
	 * 请注意该创建过程除了可以创建orderInfo中的基本信息以外，还可以对orderInfo中属于OneToMany关联的明细信息一同进行创建<br/>
	 * 注意：基于（OrderInfo）模型的创建操作传入的orderInfoJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。<br/>
	 * 另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）<br/>
	 * @param orderInfo - a json body 
	 * @return 相关的复杂JSON对象（不携带任何关联关系）
	 */
	@ApiOperation(
		value = "相关的创建过程，http接口。请注意该创建过程除了可以创建orderInfo中的基本信息以外，还可以对orderInfo中属于OneToMany关联的明细信息一同进行创建"
				+ "注意：基于（OrderInfo）模型的创建操作传入的orderInfoJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
				+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）"
	)
	@PostMapping("")
	public ResponseModel create(
			@RequestBody @ApiParam(name = "orderInfo", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建orderInfo中的基本信息以外，还可以对orderInfo中属于OneToMany关联的明细信息一同进行创建"
					+ "注意：基于（OrderInfo）模型的创建操作传入的orderInfoJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
					+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") 
					OrderInfo orderInfo){
		try{
			// The response carries the object the service returned rather than the request body,
			// so values the server assigns during create can appear in it.
			OrderInfo current = orderInfoService.create(orderInfo);
			return this.buildHttpResultW(current);
		}catch(RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	/**
	 * 相关的更新过程，http接口。<br/>
	 * 请注意该更新过程只会更新在模型层（OrderInfo）被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程<br/>
	 * 注意：基于模型（OrderInfo）的修改操作传入的orderInfoJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。<br/>
	 * 另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）<br/>
	 * @param orderInfo - a json body 
	 * @return 相关的复杂JSON对象（不携带任何关联关系）
	 */
	@ApiOperation(
		value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，"
				+ "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
				+ "注意：基于模型（OrderInfo）的修改操作传入的orderInfoJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。"
				+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）"
	)
	@PatchMapping("")
	public ResponseModel update(
			@RequestBody @ApiParam(name = "orderInfo", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，"
					+ "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
					+ "注意：基于模型（OrderInfo）的修改操作传入的orderInfoJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。"
					+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") 
					OrderInfo orderInfo) {
		try{
			// Any check that the primary key exists happens inside the service. If that check
			// fails with a RuntimeException, the catch below logs it and returns an error
			// response.
			OrderInfo current = orderInfoService.update(orderInfo);
			return this.buildHttpResultW(current);
		}catch(RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	/**
	 * 为小程序提供post形式的修改订单
	 * @param orderInfo - a json body
	 * @return 返回更新后的订单信息
	 */
    @ApiOperation(value = "为小程序提供post形式的修改订单")
    @PostMapping("/updateOrder")
	public ResponseModel updateOrder(
			@RequestBody @ApiParam(name = "orderInfo", value = "为小程序提供post形式的修改订单") 
					OrderInfo orderInfo) {
		try{
			// This is the same service call as the PATCH update; only the HTTP method and path
			// differ. Any change to update behaviour in the service therefore applies to both
			// endpoints.
			OrderInfo current = orderInfoService.update(orderInfo);
			return this.buildHttpResultW(current);
		}catch(RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	/**
	 * 订单取消：订单状态处于'待出库'或之前状态，都能取消订单，不管是否有付款
	 * @param orderCode - 订单编码
	 * @return 操作结果
	 */
	@ApiOperation(
		value = "订单取消：订单状态处于'待出库'或之前状态，都能取消订单，不管是否有付款"
	)
	@PostMapping("/cancel")
	public ResponseModel cancel(
		@ApiParam(name = "orderCode", value = "订单编码") 
		String orderCode
	) {
		try{
			// orderCode has no binding annotation, so Spring MVC binds it from the request
			// parameter of the same name and passes null when that parameter is absent.
			orderInfoService.cancel(orderCode);
			return this.buildHttpResult();
		}catch(RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	/**
	 * 将指定订单（订单业务编号），切换到指定的订单状态，并按照各策略描述的自动切换标准（详见OrderRoamStrategy.automaticValidate(orderInfo)）
	 * ,让订单状态尽可能自动的向后流转
	 * @param orderCode  - 订单业务编号
	 * @param orderStatus	- 订单状态：待付款1、待审核2、待发货3、待退单（取消）审核4、已退单（取消）5、已完成6 
	 * @return 返回更新后的订单信息
	 */
	@ApiOperation(
			value = "将指定订单（订单业务编号），切换到指定的订单状态，并按照各策略描述的自动切换标准（详见OrderRoamStrategy.automaticValidate(orderInfo)）"
					+ ",让订单状态尽可能自动的向后流转"
	)
	@PostMapping("/nextOrderStatus")
	public ResponseModel nextOrderStatus(
			@RequestParam("orderCode") @ApiParam("指定订单（订单业务编号）") String orderCode,
			@RequestParam("orderStatus")  @ApiParam("订单状态：待付款1、待审核2、待发货3、待退单（取消）审核4、已退单（取消）5、已完成6") Integer orderStatus){
		// Both parameters are required. A request lacking either is rejected by Spring before this
		// method runs, so it never reaches the catch block.
		try{
			// The integer is converted by OrderStrategyEvent.getByEventValue before the service
			// sees it; for example, orderStatus=3 names the to-be-shipped state in the parameter's
			// own list. What the lookup returns or throws for a number outside 1 to 6 is left to
			// the service or to the catch below.
			OrderInfo current = orderInfoService.nextOrderStatus(orderCode, OrderStrategyEvent.getByEventValue(orderStatus));
			return this.buildHttpResultW(current);
		}catch(RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	/**
	 * 相关的查询过程，http接口。通过主键进行数据的查询
	 * @param id - 主键
	 * @return 返回该主键关联的数据
	 */
	@ApiOperation(
		value = "相关的查询过程，http接口。通过主键进行数据的查询"
	)
	@GetMapping("/{id}")
	public ResponseModel findById(
		@PathVariable("id") 
		@ApiParam(name = "id", value = "主键") 
		String id
		){
		// The literal paths in OrderInfoVoController, such as /copy and /findByConditions, share
		// this base path. Spring prefers literal segments over the {id} variable, so those
		// requests are not routed here.
		try{
			OrderInfo current = orderInfoService.findById(id);
			return this.buildHttpResultW(current);
		}catch(RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
}
