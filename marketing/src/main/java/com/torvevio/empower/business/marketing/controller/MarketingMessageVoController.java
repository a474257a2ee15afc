/*
 * Exposes marketing-message view objects over HTTP under /v1/marketingMessageVo: a POST creates
 * one, a PATCH updates one, and a GET fetches one by id. Each handler passes its argument straight
 * to the injected MarketingMessageVoService and wraps the result with helpers inherited from
 * BaseController. A RuntimeException from the service is logged and turned into an error response
 * instead of escaping the handler, so all three endpoints share one failure path.
 */
package com.torvevio.empower.business.marketing.controller;

import com.torvevio.empower.business.marketing.service.MarketingMessageVoService;
import com.torvevio.empower.business.marketing.vo.MarketingMessageVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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

/**
 * 营销短信vo控制器
 */
@RestController
@Api(tags = "营销短信vo控制器")
@RequestMapping("/v1/marketingMessageVo")
public class MarketingMessageVoController extends BaseController {

	/**
	 * One static logger for the class; every handler writes caught failures here with the full
	 * stack trace.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(MarketingMessageVoController.class);

	/**
	 * Spring fills this by field injection when the controller is built as a bean; a controller
	 * created with new would leave it null, and every handler would end in its catch branch with a
	 * NullPointerException.
	 */
	@Autowired
	private MarketingMessageVoService marketingMessageVoService;

	/**
	 * 创建营销短信，返回创建后的数据对象
	 * 
	 * @param marketingMessageVo 营销短信信息
	 * @return
	 */
	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建marketingMessage中的基本信息以外，还可以对marketingMessage中属于OneToMany关联的明细信息一同进行创建" + "注意：基于（MarketingMessage）模型的创建操作传入的marketingMessageJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
			+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping(value = "")
	public ResponseModel create(
			@RequestBody @ApiParam(name = "marketingMessage", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建marketingMessage中的基本信息以外，还可以对marketingMessage中属于OneToMany关联的明细信息一同进行创建" + "注意：基于（MarketingMessage）模型的创建操作传入的marketingMessageJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
					+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") MarketingMessageVo marketingMessageVo) {
		try {
			// The request body reaches the service as received; this controller does no validation
			// of its own.
			MarketingMessageVo current = marketingMessageVoService.create(marketingMessageVo);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			// Only RuntimeException is caught; an Error still propagates to Spring's own handling.
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，"
			+ "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，"
			+ "但需要开发人员自行在Service层完善其更新过程注意：基于模型（MarketingMessage）的修改操作传入的marketingMessageJSON对象，"
			+ "其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping(value = "")
	public ResponseModel update(
			@RequestBody @ApiParam(name = "marketingMessage", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，"
					+ "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，"
					+ "但需要开发人员自行在Service层完善其更新过程注意：基于模型（MarketingMessage）的修改操作传入的marketingMessageJSON对象，"
					+ "其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") MarketingMessageVo marketingMessageVo) {
		try {
			// Same shape as create: the client gets the service's return value, not the request
			// body.
			MarketingMessageVo current = marketingMessageVoService.update(marketingMessageVo);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 按照主键查询营销短信明细，包括所有关联属性
	 * 
	 * @param id
	 * @return
	 */
	@ApiOperation(value = "按照MarketingMessage实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam(value = "id") @ApiParam("主键") String id) {
		try {
			MarketingMessageVo result = marketingMessageVoService.findDetailsById(id);
			// Unlike create and update, which pass only the result, this call passes five property
			// names after the result.
			return this.buildHttpResultW(result, "variableConfig", "specifiedCustomerVos", "customerCategorys", "customerLevels", "salesAreas");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
}
