/*
 * Serves brand-funds detail records at /v1/rebateAccountBrandDetails. Its routes are preCreate,
 * create by POST, a paged search by conditions and a lookup by relevance code. Each handler
 * delegates to RebateAccountBrandDetailsVoService, and each turns a RuntimeException into a logged
 * exception response. This base path is shared with two other controllers, so route names must not
 * collide with init or findByGroupRebateAccountId.
 */
package com.torvevio.empower.business.policy.controller;

import com.torvevio.empower.business.policy.dto.RebateAccountBrandDetailsDto;
import com.torvevio.empower.business.policy.service.RebateAccountBrandDetailsVoService;
import com.torvevio.empower.business.policy.vo.RebateAccountBrandDetailsVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/rebateAccountBrandDetails")
public class RebateAccountBrandDetailsVoController extends BaseController {

  private static final Logger LOGGER = LoggerFactory.getLogger(RebateAccountBrandDetailsVoController.class);
  
  @Autowired
  private RebateAccountBrandDetailsVoService rebateAccountBrandDetailsVoService;

  @ApiOperation(value = "由于返利账户-品牌资金返利使用创建授权标签来避免重复提交的问题。所以在创建前，需要使用该方法获得预授权")
  @PostMapping("/preCreate")
  public ResponseModel preCreate() {
    try {
      String prefix = rebateAccountBrandDetailsVoService.preCreate();
      return buildHttpResultW(prefix);
    } catch (RuntimeException e) {
      LOGGER.error(e.getMessage(), e);
      return buildHttpResultForException(e);
    }
  }
  
  @ApiOperation("创建一条新的返利账户-品牌资金明细")
  @PostMapping("")
  public ResponseModel create(
      @RequestBody @ApiParam(name = "rebateAccountBrandDetails", value = "创建一条新的返利账户-品牌资金明细") RebateAccountBrandDetailsVo rebateAccountBrandDetail) {
    try {
      // The reply carries the VO the service produced, not the request body.
      RebateAccountBrandDetailsVo current = rebateAccountBrandDetailsVoService.create(rebateAccountBrandDetail);
      return buildHttpResultW(current);
    } catch (RuntimeException e) {
      LOGGER.error(e.getMessage(), e);
      return buildHttpResultForException(e);
    }
  }
  
  @ApiOperation(value = "该方法用于对返利账户-通用资金账户进行分页查询（带结果）")
  @RequestMapping(value = "/findByConditions", method = RequestMethod.GET)
  public ResponseModel findByConditions(
      @ApiParam(name = "RebateAccountBrandDetailsDto", value = "") RebateAccountBrandDetailsDto conditions,
      @PageableDefault(50) Pageable pageable) {
    try {
      // The service takes pageable first and conditions second, the reverse of this method's
      // parameter order.
      Page<RebateAccountBrandDetailsVo> result = rebateAccountBrandDetailsVoService.findByConditions(pageable, conditions);
      return buildHttpResultW(result);
    } catch (RuntimeException e) {
      LOGGER.error(e.getMessage(), e);
      return buildHttpResultForException(e);
    }
  }
  
  @ApiOperation(value = "该方法用于对返利账户-通用资金账户进行分页查询（带结果）")
  @RequestMapping(value = "/findByRelevanceCode", method = RequestMethod.GET)
  public ResponseModel findByRelevanceCode(
      @ApiParam(name = "relevanceCode", value = "") String relevanceCode) {
    try {
      Set<RebateAccountBrandDetailsVo> result = rebateAccountBrandDetailsVoService.findByRelevanceCode(relevanceCode);
      return buildHttpResult(result);
    } catch (RuntimeException e) {
      LOGGER.error(e.getMessage(), e);
      return buildHttpResultForException(e);
    }
  }
  
}
