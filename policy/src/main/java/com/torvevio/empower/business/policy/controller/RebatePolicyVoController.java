/*
 * Serves rebate-policy detail queries that return RebatePolicyVo views, under the same prefix as
 * RebatePolicyController. One handler looks a policy up by code. The other reads the tenant,
 * fetches the matching set for a customer and copies it through NebulaToolkitService before
 * wrapping it. Failures are logged and answered through buildHttpResultForException.
 */
package com.torvevio.empower.business.policy.controller;

import com.torvevio.empower.business.policy.service.RebatePolicyVoService;
import com.torvevio.empower.business.policy.vo.RebatePolicyVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Sets;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/rebatePolicys")
public class RebatePolicyVoController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(RebatePolicyVoController.class);

	@Autowired
	private RebatePolicyVoService rebatePolicyVoService;
	@Autowired
	private NebulaToolkitService nebulaToolkitService;

	@ApiOperation("按照RebatePolicys实体中的（salePolicyCode）促销编码进行查询")
	@RequestMapping(value = "/findDetailsByRebatePolicysCode", method = RequestMethod.GET)
	public ResponseModel findDetailsByRebatePolicysCode(
			@RequestParam("rebatePolicyCode") @ApiParam("促销编码") String rebatePolicyCode
	) {
		try {
			RebatePolicyVo result = rebatePolicyVoService.findDetailsByCode(rebatePolicyCode);
			// The extra arguments name nested properties of the result. Dotted entries such as
			// customers.salesArea reach one level below customers.
			return buildHttpResultW(result,
					"products", "customers", "customers.customerLevel",
					"customers.customerCategory", "customers.salesArea"
			);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "查询和指定客户匹配的返利政策信息，这些返利政策信息都是正在进行中的，注意，这里只返回基本信息")
	@RequestMapping(value = "/findByEffectiveAndCustomerCode", method = RequestMethod.GET)
	public ResponseModel findByEffectiveAndCustomerCode(
			@RequestParam("customerCode") @ApiParam("指定的客户业务编号") String customerCode
	) {
		try {
			String tenantCode = TenantUtils.getTenantCode();
			// The literal true is passed along with the tenant code from TenantUtils and the
			// customer code from the request.
			Set<RebatePolicyVo> rebatePolicys = rebatePolicyVoService.findDetailsByEffectiveAndCustomerCode(tenantCode, true, customerCode);
			// CollectionUtils.isEmpty is also true for null, so a null or empty set is wrapped as
			// is and the copy is skipped.
			if (CollectionUtils.isEmpty(rebatePolicys)) {
				return buildHttpResultW(rebatePolicys);
			}
			// The copy goes from RebatePolicyVo to RebatePolicyVo, with LinkedHashSet and
			// ArrayList given as the collection types. Sets.newLinkedHashSet keeps the iteration
			// order of the copy it returns.
			rebatePolicys = Sets.newLinkedHashSet(nebulaToolkitService.copyCollectionByBlankList(
					rebatePolicys, RebatePolicyVo.class, RebatePolicyVo.class, LinkedHashSet.class, ArrayList.class
			));
			return buildHttpResultW(rebatePolicys);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
