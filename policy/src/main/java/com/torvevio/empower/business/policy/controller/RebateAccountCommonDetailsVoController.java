/*
 * Exposes REST endpoints for general-account detail records of a rebate account, each one passing
 * its input straight to RebateAccountCommonDetailsVoService and wrapping the result in a
 * ResponseModel. A client first calls preCreate to obtain a prefix string and then calls create
 * with the detail record. The two queries read records back either page by page for one account or
 * as the set sharing a relevance code. Each handler catches RuntimeException, logs it with its
 * stack trace and returns the BaseController error response instead of letting the exception reach
 * Spring. The base path is shared with RebateAccountCommonGroupDetailsVoController, so sub-paths
 * must stay distinct across both classes.
 */
package com.torvevio.empower.business.policy.controller;

import com.torvevio.empower.business.policy.service.RebateAccountCommonDetailsVoService;
import com.torvevio.empower.business.policy.vo.RebateAccountCommonDetailsVo;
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

/**
 * 落地返利服务-返利账户通用账户明细(RebateAccountCommonDetailsVo)控制层
 */
@RestController
@RequestMapping("/v1/rebateAccountCommonDetails")
public class RebateAccountCommonDetailsVoController extends BaseController {

	/**
	 * Used only in the catch blocks below to record the message and stack trace of a failure
	 * before it becomes an error response.
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(RebateAccountCommonDetailsVoController.class);

	@Autowired
	private RebateAccountCommonDetailsVoService rebateAccountCommonDetailsVoService;

	/**
	 * 预创建
	 * 
	 * @return 预授权信息
	 */
	@ApiOperation(value = "由于返利账户-通用账户返利使用创建授权标签来避免重复提交的问题。所以在创建前，需要使用该方法获得预授权")
	@PostMapping("/preCreate")
	public ResponseModel preCreate() {
		try {
			// The prefix goes straight back to the client, and this controller keeps no state
			// between preCreate and create.
			String prefix = this.rebateAccountCommonDetailsVoService.preCreate();
			return buildHttpResultW(prefix);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 创建一条新的通用账户明细（单个创建）
	 * 
	 * @param rebateAccountCommonDetails
	 * 
	 * @return 创建成功的通用账户明细
	 */
	@ApiOperation(value = "创建一条新的通用账户明细")
	@PostMapping
	public ResponseModel create(@RequestBody @ApiParam(name = "rebateAccountCommonDetails", value = "创建一条新的通用账户明细") RebateAccountCommonDetailsVo rebateAccountCommonDetails) {
		try {
			RebateAccountCommonDetailsVo current = this.rebateAccountCommonDetailsVoService.create(rebateAccountCommonDetails);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 该方法用于对返利账户-通用资金账户进行分页查询（带结果）
	 * 
	 * @param rebateAccountId 指定的返利账户
	 * @param pageable 页码和分页数
	 * 
	 * @return 返回分页实体
	 */
	@ApiOperation(value = "该方法用于对返利账户-通用资金账户进行分页查询（带结果）")
	@RequestMapping(value = { "/findByConditions" }, method = { RequestMethod.GET })
	public ResponseModel findByConditions(@ApiParam(name = "rebateAccountId", value = "") String rebateAccountId,
			@PageableDefault(value = 50) Pageable pageable) {
		try {
			// Spring builds pageable from the query. When size is omitted, @PageableDefault makes
			// each page 50 rows, while ?size=20 overrides it to 20. rebateAccountId is not
			// required, so it reaches the service as null when omitted. The service takes the two
			// arguments in the reverse order of this method.
			Page<RebateAccountCommonDetailsVo> result = this.rebateAccountCommonDetailsVoService.findByConditions(pageable, rebateAccountId);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	/**
	 * 按照关联编号查询通用账户明细
	 * 
	 * @param relevanceCode 关联编号
	 * 
	 * @return 符合条件的明细集合
	 */
	@ApiOperation(value = "该方法用于对返利账户-通用资金账户进行分页查询（带结果）")
	@RequestMapping(value = { "/findByRelevanceCode" }, method = { RequestMethod.GET })
	public ResponseModel findByRelevanceCode(@ApiParam(name = "relevanceCode", value = "") String relevanceCode) {
		try {
			Set<RebateAccountCommonDetailsVo> result = this.rebateAccountCommonDetailsVoService.findByRelevanceCode(relevanceCode);
			// Unlike the other handlers in this class, the set is passed to buildHttpResult rather
			// than buildHttpResultW. A missing relevanceCode reaches the service as null.
			return buildHttpResult(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
