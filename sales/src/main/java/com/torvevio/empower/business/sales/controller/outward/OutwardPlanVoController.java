/*
 * Read-only endpoint under /v1/outwardPlanVo that returns an OutwardPlanVo looked up by id through
 * OutwardPlanVoService. Failures follow the same pattern as the sibling controllers: a
 * RuntimeException is logged with its stack trace and converted by buildHttpResultForException.
 */
package com.torvevio.empower.business.sales.controller.outward;

import com.torvevio.empower.business.sales.service.outward.OutwardPlanVoService;
import com.torvevio.empower.business.sales.vo.OutwardPlanVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/v1/outwardPlanVo")
public class OutwardPlanVoController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(OutwardPlanVoController.class);
	
	
	@Autowired
	private OutwardPlanVoService outwardPlanVoService;

	
	@ApiOperation(value = "按照OutwardPlan实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
		try {
			OutwardPlanVo result = this.outwardPlanVoService.findDetailsById(id);
			// The result goes to buildHttpResult, whereas the sibling controllers use
			// buildHttpResultW; switching between them changes which inherited builder formats the
			// response.
			return super.buildHttpResult(result);
		} catch(RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}
}
