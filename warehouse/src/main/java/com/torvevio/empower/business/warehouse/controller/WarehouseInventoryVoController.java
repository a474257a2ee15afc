/*
 * Serves count-sheet view objects over HTTP under /v1/warehouseInventoryVo: creation, a detail
 * lookup by key and a paged search. Each handler passes its bound input to
 * WarehouseInventoryVoService, wraps the result with a BaseController builder, and turns any
 * RuntimeException into a logged error ResponseModel.
 */
package com.torvevio.empower.business.warehouse.controller;

import com.torvevio.empower.business.warehouse.dto.WarehouseInventoryDto;
import com.torvevio.empower.business.warehouse.service.WarehouseInventoryVoService;
import com.torvevio.empower.business.warehouse.vo.WarehouseInventoryVo;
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
@RequestMapping("/v1/warehouseInventoryVo")
public class WarehouseInventoryVoController extends BaseController{
	private static final Logger LOGGER = LoggerFactory.getLogger(WarehouseInventoryVoController.class);
	
	/**
	 * The controller only delegates: creation, lookups and filtering all happen in this service.
	 */
	@Autowired
	private WarehouseInventoryVoService warehouseInventoryVoService;
	
	/*相关的创建过程*/
    @ApiOperation(value = "相关的创建过程")
    @PostMapping("")
    public ResponseModel create(@RequestBody @ApiParam(name = "warehouseInventoryVo") WarehouseInventoryVo warehouseInventoryVo) {
        try {
            // The reply is built from the view object the service returns, so it reflects whatever
            // the service filled in during creation.
            WarehouseInventoryVo current = warehouseInventoryVoService.create(warehouseInventoryVo);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /**
     * 
     * @param id 盘点单id
     * @return 返回盘点单信息
     */
    @ApiOperation(value = "根据id查看详情")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
        try {
            // The "warehouseInventoryProducts" name handed to the builder matches the line-item
            // collection of the count sheet.
            WarehouseInventoryVo result = warehouseInventoryVoService.findDetailsById(id);
            return buildHttpResultW(result, "warehouseInventoryProducts");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /**
     * @param pageable 分页参数
     * @param dto 查询条件
     * @return 盘点单主信息列表
     */
    @GetMapping("findByConditions")
    @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
    public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable,
                                          @ApiParam(name = "dto", value = "查询条件dto结构体") WarehouseInventoryDto dto) {
        try {
            // Spring builds pageable from the page and size query parameters, with size falling
            // back to 50. For example, ?page=2&size=20 asks for the third page of 20 rows, since
            // pages start at 0. dto has no @RequestBody, so its fields are bound from the
            // remaining query parameters.
            Page<WarehouseInventoryVo> page = warehouseInventoryVoService.findByConditions(pageable, dto);
            return buildHttpResultW(page);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
