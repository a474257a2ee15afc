/*
 * Serves two REST endpoints under /v1/warehouseAction that delegate to WarehouseActionService and
 * wrap the outcome with BaseController's response builders. Each handler catches RuntimeException,
 * logs it with its stack trace, and returns the response from buildHttpResultForException instead
 * of letting the exception escape.
 */
package com.torvevio.empower.business.warehouse.controller;

import com.torvevio.empower.business.warehouse.dto.AuthorizeDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseInfo;
import com.torvevio.empower.business.warehouse.service.WarehouseActionService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/warehouseAction")
public class WarehouseActionController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(WarehouseActionController.class);
	/**
	 * Injected by Spring; both handlers share it.
	 */
	@Autowired
	WarehouseActionService warehouseActionService;

	@ApiOperation("确认经销商的仓库设定情况，以便取得经销商的虚拟仓库编号")
	@GetMapping("findByTenantCode")
	public ResponseModel findByTenantCode() {
		try {
			// No tenant code comes from the request or is passed to the service; the returned list
			// is whatever findWarehouse yields, wrapped by buildHttpResultW.
			List<WarehouseInfo> result = warehouseActionService.findWarehouse();
			return this.buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation("根据业务单号核准提交")
	@PatchMapping("handleRelevanceAuthorize")
	public ResponseModel handleRelevanceAuthorize(
			@RequestBody @ApiParam(name = "authorizeDto", value = "核准入参") AuthorizeDto authorizeDto) {

		try {
			// The JSON body is bound to AuthorizeDto; on success the reply carries no data, only
			// the result built by buildHttpResult.
			warehouseActionService.handleRelevanceAuthorize(authorizeDto);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

}
