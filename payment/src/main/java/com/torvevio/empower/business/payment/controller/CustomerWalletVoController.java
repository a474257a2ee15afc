/*
 * Offers a paged keyword search over CustomerWalletVo records. The handler packs the optional
 * keyword into a condition map, hands it and the Pageable to CustomerWalletVoService, and wraps
 * the returned Page with buildHttpResultW. A RuntimeException is logged and converted by
 * buildHttpResultForException, as in the other wallet controllers.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.service.CustomerWalletVoService;
import com.torvevio.empower.business.payment.vo.CustomerWalletVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.google.common.collect.Maps;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/v1/customerWalletVo")
public class CustomerWalletVoController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(CustomerWalletVoController.class);

	@Autowired
	private CustomerWalletVoService customerWalletVoService;

	/**
	 * Page numbers start at 0 and size falls back to 50, so a request with no paging parameters
	 * asks for page 0 of size 50.
	 */
	@GetMapping("/findByConditions")
	@ApiOperation(value = "多条件分页查询", notes = "分页查询，分页参数为page和size，page从0开始，size默认50")
	public ResponseModel findByConditions(@PageableDefault(50) Pageable page,
			@RequestParam(required = false) @ApiParam("搜索关键字") String keyword) {
		try {
			// The keyword key is always put, holding null when the parameter is omitted, so the
			// service always receives a map with exactly one entry.
			Map<String, Object> conditions = Maps.newHashMap();
			conditions.put("keyword", keyword);
			Page<CustomerWalletVo> pageData = this.customerWalletVoService.findByConditions(conditions, page);
			// The whole Page is wrapped, so both the records and the paging totals reach the
			// caller.
			return buildHttpResultW(pageData);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
