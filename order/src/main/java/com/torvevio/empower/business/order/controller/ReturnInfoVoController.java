/*
 * Serves read-only HTTP queries for return orders under /v1/returnInfo: a paged search by
 * conditions and two detail lookups, one by id and one by return code. Each handler hands its
 * arguments to the injected ReturnInfoVoService and passes the result to buildHttpResultW, which
 * it inherits from BaseController. A RuntimeException from the service is logged with its stack
 * trace and turned into a response by buildHttpResultForException instead of propagating. The
 * handlers share no state beyond the logger and the service.
 */
package com.torvevio.empower.business.order.controller;

import com.torvevio.empower.business.order.dto.ReturnInfoDto;
import com.torvevio.empower.business.order.service.ReturnInfoVoService;
import com.torvevio.empower.business.order.vo.ReturnInfoVo;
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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 
 * @description 退货单的只读接口
 *
 */
@RestController
@RequestMapping("/v1/returnInfo")
public class ReturnInfoVoController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(ReturnInfoVoController.class);

    /**
     * Spring injects this field after construction, so it is not yet set while the constructor
     * runs.
     */
    @Autowired
    private ReturnInfoVoService returnInfoVoService;

    /**
     * Page size defaults to 50 when the request gives none. returnInfo has no binding annotation,
     * so Spring fills it from query parameters by property name.
     */
    @ApiOperation("按照退货单查询条件进行退货单的分页查询")
    @RequestMapping(value = "/findByConditions", method = RequestMethod.GET)
    public ResponseModel findByConditions(@ApiParam(name = "returnInfo", value = "") ReturnInfoDto returnInfo,
            @PageableDefault(50) Pageable pageable) {
        try {
            // The service takes the pageable first and the condition DTO second, the reverse of
            // this method's parameter order.
            Page<ReturnInfoVo> result = this.returnInfoVoService.findByConditions(pageable, returnInfo);
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            // Only RuntimeException is caught, so an Error thrown below leaves the handler without
            // this logging.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * The id parameter is required, so Spring rejects a request without it before the service is
     * called.
     */
    @ApiOperation(value = "按照ReturnInfo实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam(value = "主键") String id) {
        try {
            // If the service returns null for an unknown id, the null goes straight to
            // buildHttpResultW, since this method has no not-found check.
            ReturnInfoVo result = this.returnInfoVoService.findDetailsById(id);
            // This list matches the one in findDetailsByReturnCode. Keep the
            // two lists in step if both detail responses should carry the same relations.
            return buildHttpResultW(result, "orderInfo", "returnProducts", 
                    "returnFiles", "returnStatusLoggers", "returnAuditLogs", "returnAuditSetting");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /**
     * The same required-parameter check applies to returnCode here.
     */
    @ApiOperation(value = "按照退货单业务编号进行详情查询（包括关联信息）")
    @RequestMapping(value = "/findDetailsByReturnCode", method = RequestMethod.GET)
    public ResponseModel findDetailsByReturnCode(@RequestParam("returnCode") @ApiParam(value = "退货单业务编号") String returnCode){
        try {
            ReturnInfoVo result = this.returnInfoVoService.findDetailsByReturnCode(returnCode);
            return buildHttpResultW(result, "orderInfo", "returnProducts", 
                   "returnFiles", "returnStatusLoggers","returnAuditLogs","returnAuditSetting");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
