/*
 * Serves read views and logistics actions for delivery notes under /v1/deliverGoodVo, delegating
 * each call to DeliverGoodVoService. Lookups return DeliverGoodVo data as a single object, a
 * Spring Data page or a list, and each passes the names products and deliverAttachments to
 * buildHttpResultW along with the data. The two POST actions read a DeliverGoodLogisticsDto JSON
 * body and reply with an empty success. As in DeliverGoodController, each handler turns a
 * RuntimeException into a logged error response.
 */
package com.torvevio.empower.business.distribution.controller;

import com.torvevio.empower.business.distribution.dto.DeliverGoodDto;
import com.torvevio.empower.business.distribution.dto.DeliverGoodLogisticsDto;
import com.torvevio.empower.business.distribution.service.DeliverGoodVoService;
import com.torvevio.empower.business.distribution.vo.DeliverGoodVo;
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
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * DeliverGood对外开放的controller<br/>
 * 业务表单：{@link DeliverGoodVo}
 * 表对应Service：{@link com.torvevio.empower.business.distribution.service.DeliverGoodVoService}
 */
@RestController
@RequestMapping("/v1/deliverGoodVo")
public class DeliverGoodVoController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(DeliverGoodVoController.class);
	/**
	 * Field-injected by Spring, so it is only set when the controller is created by the container.
	 */
	@Autowired
	private DeliverGoodVoService deliverGoodVoService;

	@ApiOperation(value = "按照deliverGoodVo实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam(value = "主键") String id) {
		try {
			DeliverGoodVo result = this.deliverGoodVoService.findDetailsById(id);
			// The extra arguments name the view's products and deliverAttachments properties; all
			// three lookups here pass the same pair, so their responses are built the same way.
			return this.buildHttpResultW(result, "products", "deliverAttachments");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@GetMapping("findByConditions")
	@ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
	public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable, @ApiParam(name="dto",value="发货单dto结构体") DeliverGoodDto dto) {
		try {
			Page<DeliverGoodVo> deliverGoodVoPage = this.deliverGoodVoService.findByConditions(pageable,dto);
			return this.buildHttpResultW(deliverGoodVoPage,"products", "deliverAttachments");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@GetMapping("findByOrderCode")
	@ApiOperation(value = "根据订单编号查询发货单集合")
	public ResponseModel findByOrderCode(@RequestParam("orderCode") @ApiParam(value = "订单编号") String orderCode) {
		try {
			// A list is returned because one order code can match several delivery notes; an order
			// with none gives whatever the service returns for no match.
			List<DeliverGoodVo> list = this.deliverGoodVoService.findByOrderCode(orderCode);
			return this.buildHttpResultW(list,"products", "deliverAttachments");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "根据发货单编号发货")
	@PostMapping("deliverGoodByDeliverGoodCode")
	public ResponseModel deliverGoodByDeliverGoodCode(@RequestBody @ApiParam(name="dto",value="发货单物流信息dto结构体") DeliverGoodLogisticsDto dto){
		try {
			this.deliverGoodVoService.deliverGoodByDeliverGoodCode(dto);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "根据发货单编号编辑物流信息")
	@PostMapping("updateLogisticsByDeliverGoodCode")
	public ResponseModel updateLogisticsByDeliverGoodCode(@RequestBody @ApiParam(name="dto",value="发货单物流信息dto结构体") DeliverGoodLogisticsDto dto){
		try {
			this.deliverGoodVoService.updateLogisticsByDeliverGoodCode(dto);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

}
