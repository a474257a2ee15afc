/*
 * Serves one GET route, /v1/rebateAccountBrandDetails/findByGroupRebateAccountId, which returns an
 * account's brand-level grouped details from RebateAccountBrandGroupDetailsVoService. It shares
 * its base path with two other brand-detail controllers.
 */
package com.torvevio.empower.business.policy.controller;

import com.torvevio.empower.business.policy.service.RebateAccountBrandGroupDetailsVoService;
import com.torvevio.empower.business.policy.vo.RebateAccountBrandGroupDetailsVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 这里应该视情况而用，是进行组合查询设计的，而非简单的VO对VO的对应
 */
@RestController
@RequestMapping("/v1/rebateAccountBrandDetails")
public class RebateAccountBrandGroupDetailsVoController extends BaseController {

  private static final Logger LOGGER = LoggerFactory.getLogger(RebateAccountBrandGroupDetailsVoController.class);
  
  @Autowired
  private RebateAccountBrandGroupDetailsVoService rebateAccountBrandGroupDetailsVoService;
  
  @ApiOperation(value = "按照指定的账户，进行当前品牌信息的统计，并按照品牌编号进行排序")
  @RequestMapping(value = "/findByGroupRebateAccountId", method = RequestMethod.GET)
  public ResponseModel findByConditions(
      @ApiParam(name = "rebateAccountId", value = "") String rebateAccountId) {
    try {
      // The controller applies no ordering of its own, so the brand-code sorting promised in the
      // description depends on the set the service returns.
      Set<RebateAccountBrandGroupDetailsVo> result = rebateAccountBrandGroupDetailsVoService.findByRebateAccountId(rebateAccountId);
      return buildHttpResultW(result);
    } catch (RuntimeException e) {
      LOGGER.error(e.getMessage(), e);
      return buildHttpResultForException(e);
    }
  }
  
}
