/*
 * Handles one POST route, /v1/rebateAccountBrandDetails/init, which takes an account id and brand
 * codes and hands them to RebateAccountBrandDetailsService.init. Two other controllers map the
 * same base path, so any route added here must stay distinct from theirs.
 */
package com.torvevio.empower.business.policy.controller;

import com.torvevio.empower.business.policy.entity.RebateAccount;
import com.torvevio.empower.business.policy.service.RebateAccountBrandDetailsService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/rebateAccountBrandDetails")
public class RebateAccountBrandDetailsController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(RebateAccountBrandDetailsController.class);

    @Autowired
    private RebateAccountBrandDetailsService rebateAccountBrandDetailsService;

    @ApiOperation("该方法负责在返利账户-品牌资金初始化时，写入一条返利账户-品牌资金的初始流水")
    @PostMapping("init")
    public ResponseModel init(
            @RequestParam(value = "rebateAccountId") @ApiParam(name = "rebateAccountId", value = "指定的账户") String rebateAccountId,
            @RequestParam(value = "brandCodes") @ApiParam(name = "brandCodes", value = "指定的品牌编号") String[] brandCodes) {
        try {
            // Only the id is set, so the account object just carries that id. Nothing here checks
            // that an account with this id exists.
            RebateAccount rebateAccount = new RebateAccount();
            rebateAccount.setId(rebateAccountId);
            this.rebateAccountBrandDetailsService.init(rebateAccount, brandCodes);
            // No payload is returned; success is signalled only by the result itself.
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
