/*
 * Exposes REST endpoints under /v1/warehouseTransferVo to create a warehouse transfer through its
 * view object, read one in detail, and page through transfers that match a condition object. Each
 * handler forwards to the injected WarehouseTransferVoService and wraps the result with
 * BaseController's builders. Any RuntimeException is logged and turned into an error response.
 */
package com.torvevio.empower.business.warehouse.controller;

import com.torvevio.empower.business.warehouse.dto.WarehouseTransferDto;
import com.torvevio.empower.business.warehouse.service.WarehouseTransferVoService;
import com.torvevio.empower.business.warehouse.vo.WarehouseTransferVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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

@RestController
@RequestMapping("/v1/warehouseTransferVo")
public class WarehouseTransferVoController extends BaseController {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(WarehouseTransferVoController.class);

	@Autowired
	private WarehouseTransferVoService warehouseTransferVoService;

	@ApiOperation("相关的创建过程")
	@PostMapping("")
	public ResponseModel create(
			@RequestBody @ApiParam(name="warehouseTransferVo") WarehouseTransferVo warehouseTransferVo) {
		try {
			// Creation goes through the view-object service, so the request body is a
			// WarehouseTransferVo rather than an entity.
			WarehouseTransferVo current = warehouseTransferVoService.create(warehouseTransferVo);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("根据id查看详情")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(
			@RequestParam(value = "id") @ApiParam(value = "主键") String id) {
		try {
			WarehouseTransferVo result = warehouseTransferVoService.findDetailsById(id);
			// Passes the property name warehouseTransferProducts to the builder along with the
			// result; this names the transfer's product-line collection.
			return buildHttpResultW(result, new String[] { "warehouseTransferProducts" });
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	@GetMapping("findByConditions")
	@ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
	public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable,
										  @ApiParam(name="dto", value="查询条件dto结构体") WarehouseTransferDto dto) {
		try {
			Page<WarehouseTransferVo> page = warehouseTransferVoService.findByConditions(pageable,dto);
			// The Page object is handed to the builder as is, not unwrapped into its content list.
			return buildHttpResultW(page);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}



}
