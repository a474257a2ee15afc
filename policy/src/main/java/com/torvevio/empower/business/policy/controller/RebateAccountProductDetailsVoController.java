/*
 * Exposes REST endpoints for product-rebate detail records, passing each request to
 * RebateAccountProductDetailsVoService and wrapping its result in a ResponseModel. A client calls
 * preCreate for a prefix string before calling create with the detail record. The two queries
 * return either a page filtered by a conditions object or the set tied to one relevance code. Any
 * RuntimeException is logged and turned into the BaseController error response. The base path is
 * shared with RebateAccountProductDetailsController and
 * RebateAccountProductGroupDetailsVoController, so routes must stay unique across all three.
 */
package com.torvevio.empower.business.policy.controller;

import com.torvevio.empower.business.policy.dto.RebateAccountProductDetailsDto;
import com.torvevio.empower.business.policy.service.RebateAccountProductDetailsVoService;
import com.torvevio.empower.business.policy.vo.RebateAccountProductDetailsVo;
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
 * 落地返利服务-返利账户实物返利明细(RebateAccountProductDetailsVo)控制层
 */
@RestController
@RequestMapping("/v1/rebateAccountProductDetails")
public class RebateAccountProductDetailsVoController extends BaseController {

	/**
	 * Used only in the catch blocks to record each failure with its stack trace before the error
	 * response is built.
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(RebateAccountProductDetailsVoController.class);

	@Autowired
	private RebateAccountProductDetailsVoService rebateAccountProductDetailsVoService;

	/**
	 * 预创建
	 * 
	 * @return 预授权信息
	 */
	@ApiOperation(value = "由于返利账户-实物返利返利使用创建授权标签来避免重复提交的问题。所以在创建前，需要使用该方法获得预授权")
	@PostMapping("/preCreate")
	public ResponseModel preCreate() {
		try {
			// The prefix is passed straight to the client, and this controller holds nothing
			// between preCreate and create.
			String prefix = this.rebateAccountProductDetailsVoService.preCreate();
			return buildHttpResultW(prefix);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 创建一条新的实物返利明细
	 * 
	 * @param rebateAccountProductDetail
	 * 
	 * @return 创建成功的实物返利明细
	 */
	@ApiOperation(value = "创建一条新的返利账户-实物返利明细")
	@PostMapping
	public ResponseModel create(@RequestBody @ApiParam(name = "rebateAccountProductDetail", value = "创建一条新的返利账户-实物返利明细") RebateAccountProductDetailsVo rebateAccountProductDetail) {
		try {
			RebateAccountProductDetailsVo current = this.rebateAccountProductDetailsVoService.create(rebateAccountProductDetail);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 该方法用于对返利账户-实物返利账户进行分页查询（带结果）
	 * 
	 * @param pageable 页码和分页数
	 * @param conditions 实体条件对象
	 * 
	 * @return 返回分页实体
	 */
	@ApiOperation(value = "该方法用于对返利账户-实物返利账户进行分页查询（带结果）")
	@RequestMapping(value = { "/findByConditions" }, method = { RequestMethod.GET })
	public ResponseModel findByConditions(@ApiParam(name = "conditions", value = "") RebateAccountProductDetailsDto conditions,
			@PageableDefault(value = 50) Pageable pageable) {
		try {
			// conditions has no annotation, so Spring binds query parameters onto its properties
			// by name and passes an object with unset fields when none match. An omitted size
			// falls back to 50 rows per page, while ?size=10 gives pages of 10. The service takes
			// pageable first.
			Page<RebateAccountProductDetailsVo> result = this.rebateAccountProductDetailsVoService.findByConditions(pageable, conditions);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	/**
	 * 按照关联编号查询实物返利明细
	 * 
	 * @param relevanceCode 关联编号
	 * 
	 * @return 符合条件的明细集合
	 */
	@ApiOperation(value = "该方法用于对返利账户-通用资金账户进行分页查询（带结果）")
	@RequestMapping(value = { "/findByRelevanceCode" }, method = { RequestMethod.GET })
	public ResponseModel findByRelevanceCode(@ApiParam(name = "relevanceCode", value = "") String relevanceCode) {
		try {
			// As in the general-account controller, the set goes through buildHttpResult instead
			// of buildHttpResultW. A missing relevanceCode reaches the service as null.
			Set<RebateAccountProductDetailsVo> result = this.rebateAccountProductDetailsVoService.findByRelevanceCode(relevanceCode);
			return buildHttpResult(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
