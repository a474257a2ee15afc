/*
 * Exposes visit task operations as REST endpoints under /v1/visitTaskVo. Each handler passes its
 * input to VisitTaskVoService and wraps what comes back in a ResponseModel built by
 * BaseController. Each handler catches only RuntimeException, logs it with its stack trace, and
 * converts it into an error response through buildHttpResultForException. The controller's only
 * state is the injected service, so handlers are independent and can be called in any order.
 */
package com.torvevio.empower.business.visit.controller;

import com.torvevio.empower.business.visit.dto.VisitTaskDto;
import com.torvevio.empower.business.visit.service.VisitTaskVoService;
import com.torvevio.empower.business.visit.vo.VisitTaskDetailsVo;
import com.torvevio.empower.business.visit.vo.VisitTaskPageVo;
import com.torvevio.empower.business.visit.vo.VisitTaskPanelVo;
import com.torvevio.empower.business.visit.vo.VisitTaskVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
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
 * (VisitTask)表的Vo控制层
 * 
 *
 */
@RestController
@RequestMapping("/v1/visitTaskVo")
public class VisitTaskVoController extends BaseController {

	/**
	 * 日志记录器
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(VisitTaskVoController.class);

	/**
	 * Field-injected service that every handler calls; the controller does no business logic of
	 * its own.
	 */
	@Autowired
	private VisitTaskVoService  visitTaskVoService;

	@ApiOperation("相关的创建过程")
	@PostMapping("")
	public ResponseModel create(@RequestBody @ApiParam(name = "visitTaskVo") VisitTaskVo visitTaskVo) {
		// Only RuntimeException is caught here, so any other Throwable is left for Spring to
		// handle rather than becoming a ResponseModel.
		try {
			VisitTaskVo current = this.visitTaskVoService.create(visitTaskVo);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			// The full exception is logged before the error response is built, so the stack trace
			// survives even though the client only gets the response model.
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	@ApiOperation("相关的更新过程")
	@PatchMapping("")
	public ResponseModel update(@RequestBody @ApiParam(name = "VisitTaskVo") VisitTaskVo visitTaskVo) {
		try {
			VisitTaskVo current = this.visitTaskVoService.update(visitTaskVo);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	/**
	 * 相关的查询过程，http接口。通过主键进行数据的查询
	 *
	 * @param id
	 * @return
	 */
	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(
			@PathVariable("id") @ApiParam(name="id", value="主键") String id) {
		try {
			// The path value named id is handed to findByCode, so callers must supply the task's
			// code here, not a separate key.
			VisitTaskDetailsVo current = this.visitTaskVoService.findByCode(id);
			return buildHttpResultW(current);
		}catch(RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}


	/**
	 * 按照VisitTaskVo实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。
	 */
	@ApiOperation(value="按照VisitTaskVo实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value="/findDetailsById", method=RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id){
		try {
			VisitTaskDetailsVo result = this.visitTaskVoService.findDetailsById(id);
			// Unlike the other handlers, this call passes dotted property paths along with the
			// result: the customer with its category, level and sales area, plus pictures, orders,
			// returns, receipts and defrays, and the funds and electronic accounts of receipts and
			// defrays.
			return this.buildHttpResultW(result, "customer", "customer.customerCategory","customer.customerLevel", "customer.salesArea", "visitPictures", "orderInfos",
					 "returnInfos","receiptInfos", "defrayInfos","receiptInfos.fundsAccount","receiptInfos.electronicAccount","defrayInfos.fundsAccount","defrayInfos.electronicAccount");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	/**
     * 多条件分页条件查询
     * 
     * @return
     */
	@GetMapping(value="findByConditions")
	@ApiOperation(value="多条件分页查询", notes="分页参数为page和size，page从0开始，size默认50")
	public ResponseModel findByConditions(
			@PageableDefault(50) Pageable pageable,
			@ApiParam(name="dto", value="拜访计划dto结构体") VisitTaskDto dto) {
		try {
			// With no size parameter the page size falls back to 50 through @PageableDefault. The
			// dto has no @RequestBody, so Spring binds it from query parameters.
			Page<VisitTaskPageVo> visitTaskVoPage = this.visitTaskVoService.findByConditions(pageable, dto);
			return this.buildHttpResultW(visitTaskVoPage);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	/**
	 * A pageable is accepted and forwarded, but the service returns a plain list, so no paging
	 * totals reach the client.
	 */
	@GetMapping(value="findByPanel")
	@ApiOperation("看板查看")
	public ResponseModel findByPanel(
			@PageableDefault(50) Pageable pageable,
			@ApiParam(name="dto", value="拜访计划dto结构体") VisitTaskDto dto) {
		try {
			List<VisitTaskPanelVo> visitTaskPanelVos = this.visitTaskVoService.findByPanel(pageable, dto);
			// This is the only handler that uses buildHttpResult instead of buildHttpResultW.
			return this.buildHttpResult(visitTaskPanelVos);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 小程序端新增单客户拜访任务
	 * @param visitTaskVo
	 * @return
	 */
	@ApiOperation("小程序端新增单客户拜访任务")
	@PostMapping("createVisitTaskByCustomer")
	public ResponseModel createVisitTaskByCustomer(@RequestBody @ApiParam(name = "visitTaskVo") VisitTaskVo visitTaskVo) {
		try {
			// Same request and response shape as create, but routed to the service's
			// single-customer creation path.
			VisitTaskVo current = this.visitTaskVoService.createVisitTaskByCustomer(visitTaskVo);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 小程序根据日期业务员查询拜访进度
	 *
	 * @param dto
	 * @return
	 */
	@GetMapping(value="findProgressByConditions")
	@ApiOperation("小程序根据日期业务员查询拜访进度")
	public ResponseModel findProgressByConditions(
			@ApiParam(name="dto", value="拜访计划dto结构体") VisitTaskDto dto) {
		try {
			// The progress comes back as one string built by the service from the dto's date and
			// salesman filters. It is returned unchanged.
			String progress = this.visitTaskVoService.findProgressByConditions(dto);
			return this.buildHttpResultW(progress);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
}
