/*
 * Exposes customer operations over HTTP under /v1/customer, including enabling and disabling,
 * default selection, security phone binding, lookups, conditional and paged queries, remarks,
 * address, passwords, level and a tenant-wide count. Every handler makes exactly one
 * CustomerService call and wraps what it returns, or a bare success, with the BaseController
 * builders. Any RuntimeException is logged with its stack trace and turned into an error
 * ResponseModel by buildHttpResultForException, so the client gets a response body instead of an
 * uncaught failure. The handlers keep no state of their own; all shared state sits behind the
 * injected service.
 */
package com.torvevio.empower.business.customer.controller;

import com.torvevio.empower.business.customer.dto.CustomerConditionDto;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 客户
 */
@RestController
@Api(tags = "客户控制器")
@RequestMapping(value = "/v1/customer")
public class CustomerController extends BaseController {

	/**
	 * Shared by every handler to log the message and stack trace of a caught RuntimeException
	 * before it is converted into a response.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(CustomerController.class);
	/**
	 * Field-injected service that every handler delegates to; the controller adds no checks of its
	 * own.
	 */
	@Autowired
	private CustomerService customerService;

	/**
	 * Takes the customer code as a required query parameter and answers with an empty success
	 * result once the service returns without throwing.
	 */
	@PutMapping("enable")
	@ApiOperation(value = "启用客户")
	public ResponseModel enable(@RequestParam @ApiParam(value = "客户编码") String customerCode) {
		// Only RuntimeException is caught here and in every handler below; anything else, such as
		// an Error, propagates out of the controller.
		try {
			customerService.enable(customerCode);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@PutMapping("disable")
	@ApiOperation(value = "禁用客户")
	public ResponseModel disable(@RequestParam @ApiParam(value = "客户编码") String customerCode) {
		try {
			customerService.disable(customerCode);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Keyed by the record ID rather than the customer code, unlike enable and disable.
	 */
	@PutMapping("updateDefaultUseById")
	@ApiOperation(value = "根据ID设置客户默认使用")
	public ResponseModel updateDefaultUseById(@RequestParam @ApiParam(value = "客户ID") String id) {
		try {
			customerService.updateDefaultUseById(id);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Passes the code, phone number and verification code straight to the service; the
	 * verification itself happens there, and a rejected code is expected to surface as a
	 * RuntimeException.
	 */
	@ApiOperation(value = "绑定安全手机号码")
	@PostMapping(value = "bindSecurityMobile")
	public ResponseModel bindSecurityMobile(@RequestParam @ApiParam(value = "客户编码") String customerCode,
			@RequestParam @ApiParam(value = "手机号码") String mobile,
			@RequestParam @ApiParam(value = "验证码") String validCode) {
		try {
			customerService.bindSecurityMobile(customerCode, mobile, validCode);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Bound to the path rebindSecurityMobile although the Java method is named
	 * updateSecurityMobile. It needs verification codes for both the old and the new number, and
	 * all four values go to the service in the order shown.
	 */
	@ApiOperation(value = "更换安全手机号码")
	@PutMapping(value = "rebindSecurityMobile")
	public ResponseModel updateSecurityMobile(@RequestParam @ApiParam(value = "客户编码") String customerCode,
			@RequestParam @ApiParam(value = "新手机号码") String mobile,
			@RequestParam @ApiParam(value = "旧手机验证码") String oldMobileValidCode,
			@RequestParam @ApiParam(value = "新手机验证码") String newMobileValidCode) {
		try {
			customerService.rebindSecurityMobile(customerCode, mobile, oldMobileValidCode, newMobileValidCode);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Returns the single Customer the service resolves as the default for this code, wrapped
	 * without naming any related properties.
	 */
	@GetMapping("findDefaultByCustomerCode")
	@ApiOperation(value = "根据客户编码查询默认使用的客户")
	public ResponseModel findDefaultByCustomerCode(@RequestParam @ApiParam(value = "客户编码") String customerCode) {
		try {
			Customer current = customerService.findDefaultByCustomerCode(customerCode);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * The ID comes from the path, so GET /v1/customer/{id} and DELETE /v1/customer/{id} share one
	 * URL and differ only by HTTP method.
	 */
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping(value = "/{id}")
	public ResponseModel findById(@PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			Customer current = customerService.findById(id);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Deletes by primary key and reports only success or failure; no deleted data is returned.
	 */
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping(value = "/{id}")
	public ResponseModel deleteById(@PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			customerService.deleteById(id);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Returns a Set, so the response has no defined order. The extra strings name the related
	 * properties (category, level, sales area) handed to the result builder.
	 */
	@ApiOperation(value = "按照Customer实体中的（customerCategory）关联的 客户分类进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsByCustomerCategory", method = RequestMethod.GET)
	public ResponseModel findDetailsByCustomerCategory(
			@RequestParam("customerCategory") @ApiParam("关联的 客户分类") String customerCategory) {
		try {
			Set<Customer> result = customerService.findDetailsByCustomerCategory(customerCategory);
			return buildHttpResultW(result, "customerCategory", "customerLevel", "salesArea");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Same shape as the category lookup, filtering by level and naming the same three related
	 * properties.
	 */
	@ApiOperation(value = "按照Customer实体中的（customerLevel）关联的 客户级别进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsByCustomerLevel", method = RequestMethod.GET)
	public ResponseModel findDetailsByCustomerLevel(
			@RequestParam("customerLevel") @ApiParam("关联的 客户级别") String customerLevel) {
		try {
			Set<Customer> result = customerService.findDetailsByCustomerLevel(customerLevel);
			return buildHttpResultW(result, "customerCategory", "customerLevel", "salesArea");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Same shape again, filtering by sales area; all three relation-based lookups pass identical
	 * property lists.
	 */
	@ApiOperation(value = "按照Customer实体中的（salesArea）关联的 销售区域进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsBySalesArea", method = RequestMethod.GET)
	public ResponseModel findDetailsBySalesArea(
			@RequestParam("salesArea") @ApiParam("关联的 销售区域") String salesArea) {
		try {
			Set<Customer> result = customerService.findDetailsBySalesArea(salesArea);
			return buildHttpResultW(result, "customerCategory", "customerLevel", "salesArea");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Names the widest set of related properties in this controller, including methodOfPayment and
	 * the nested customerFinancialInfo.customerFinancialInfoPicture path.
	 */
	@ApiOperation(value = "按照Customer实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(
			@RequestParam("id") @ApiParam("主键") String id) {
		try {
			Customer result = customerService.findDetailsById(id);
			return buildHttpResultW(result,"customerCategory","customerLevel","salesArea","deliveryInfos", "tags","methodOfPayment","customerFinancialInfo","customerFinancialInfo.customerFinancialInfoPicture");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Unlike findDetailsById, the tenant comes from the current request context through
	 * TenantUtils rather than from a parameter. The property list here leaves out methodOfPayment.
	 */
	@GetMapping("findDetailsByCustomerCode")
	@ApiOperation(value="根据客户编码查询客户详情信息")
	public ResponseModel findDetailsByCustomerCode(@RequestParam @ApiParam(value = "客户编码") String customerCode) {
		try {
			Customer customer = customerService.findDetailsByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
			return buildHttpResultW(customer, "customerCategory","customerLevel","salesArea","deliveryInfos", "tags","customerFinancialInfo","customerFinancialInfo.customerFinancialInfoPicture");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * When the request gives no page, size or sort, Spring supplies page 0, size 50, sorted by
	 * enabledState and then createTime, both descending. For example, a bare request returns the
	 * first 50 rows.
	 */
	@GetMapping(value = "findByConditions")
	@ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
	public ResponseModel findByConditions(
			@PageableDefault(value = 50, sort = { "enabledState", "createTime" }, direction = Sort.Direction.DESC) Pageable pageable,
			@ApiParam(name = "customerConditionDto", value = "查询参数Dto") CustomerConditionDto customerConditionDto) {
		try {
			Page<Customer> page = customerService.findByConditions(pageable, customerConditionDto);
			return buildHttpResultW(page, "customerCategory", "customerLevel", "salesArea");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}


	/**
	 * Returns an unpaged List. Every parameter is optional; levelCodes and saleAreaCodes carry the
	 * same "分类编码集合" description as categoryCodes.
	 */
	@GetMapping(value = "findAllByConditions")
	@ApiOperation(value = "多条件查询")
	public ResponseModel findAllByConditions(
			@RequestParam(required = false) @ApiParam(value = "状态") Boolean enabledState,
			@RequestParam(required = false) @ApiParam(value = "分类编码集合") List<String> categoryCodes,
			@RequestParam(required = false) @ApiParam(value = "分类编码集合") List<String> levelCodes,
			@RequestParam(required = false) @ApiParam(value = "分类编码集合") List<String> saleAreaCodes,
			@RequestParam(required = false) @ApiParam(value = "关键字,客户名称/编码") String keyword) {
		try {
			// Capacity 8 with the default 0.75 load factor gives a resize threshold of 6, so the
			// five entries below fit without rehashing.
			Map<String, Object> conditions = new HashMap<>(8);
			// Omitted parameters are still stored as null values, so the service always receives
			// all five keys and must treat a null value as "no filter".
			conditions.put("enabledState", enabledState);
			conditions.put("keyword", keyword);
			conditions.put("levelCodes", levelCodes);
			conditions.put("categoryCodes", categoryCodes);
			conditions.put("saleAreaCodes", saleAreaCodes);
			List<Customer> customers = customerService.findAllByConditions(conditions);
			return buildHttpResultW(customers, "customerCategory", "customerLevel", "salesArea");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}


	/**
	 * Uses the same paging defaults as findByConditions. It also names deliveryInfos, tags and
	 * customerFinancialInfo, but not the nested financial picture path.
	 */
	@GetMapping(value = "findDetailsByConditions")
	@ApiOperation(value = "多条件分页查询详情，会返回客户默认收货地址", notes = "分页参数为page和size，page从0开始，size默认50")
	public ResponseModel findDetailsByConditions(
			@PageableDefault(value = 50, sort = { "enabledState", "createTime" }, direction = Sort.Direction.DESC) Pageable pageable,
			@ApiParam("查询参数Dto") CustomerConditionDto customerConditionDto) {
		try {
			Page<Customer> page = customerService.findDetailsByConditions(pageable, customerConditionDto);
			return buildHttpResultW(page, "customerCategory", "customerLevel", "salesArea", "deliveryInfos", "tags", "customerFinancialInfo");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * The phones list is required; the result is wrapped with no related property names.
	 */
	@GetMapping(value = "findByPhones")
	@ApiOperation("根据手机号码集合查询")
	public ResponseModel findByPhones(
			@RequestParam @ApiParam(value = "手机号码") List<String> phones){
		try{
			List<Customer> customers = customerService.findByPhones(phones);
			return buildHttpResultW(customers);
		}catch (RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Keyed by customer code, not ID; the remark text is passed on unchanged.
	 */
	@PutMapping(value = "updateRemark")
	@ApiOperation("修改客户备注")
	public ResponseModel updateRemark(
			@RequestParam @ApiParam("客户编号") String customerCode,
			@RequestParam @ApiParam(value = "客户备注") String remark){
		try{
			customerService.updateRemarkByCustomerCode(customerCode,remark);
			return buildHttpResult();
		}catch (RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Unlike most handlers here, the tenant code is an explicit request parameter rather than
	 * being read from TenantUtils. Longitude and latitude stay strings and are not parsed or
	 * range-checked in this layer.
	 */
	@PutMapping(value = "updateAddress")
	@ApiOperation("更新客户的地址信息，包括经度，纬度，具体地址")
	public ResponseModel initCustomerAddress(
			@RequestParam @ApiParam("租户编号") String tenantCode,
			@RequestParam @ApiParam("客户编号") String customerCode,
			@RequestParam @ApiParam("经度") String longitude,
	        @RequestParam @ApiParam("纬度") String latitude,
	        @RequestParam @ApiParam("地址") String detailAddress) {
		try{
			customerService.updateCustomerAddressByCustomerCode(tenantCode, customerCode, longitude, latitude, detailAddress);
			return buildHttpResult();
		}catch (RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * The verification code and new password are documented as AES-128 encrypted and are forwarded
	 * as received; any decryption happens in the service.
	 */
	@ApiOperation("重置用户登陆密码信息（忽略原始密码，该方法为客户使用手机号找回密码使用）")
	@PostMapping("/updatePasswordByValidCode")
	public ResponseModel updatePasswordByValidCode(
			@RequestParam @ApiParam(name = "phone", value = "手机号码", required = true) String phone,
			@RequestParam @ApiParam(name = "customerCode", value = "客户编码", required = true) String customerCode,
			@RequestParam @ApiParam(name = "validCode", value = "验证码（Aes128加密）", required = true) String validCode,
			@RequestParam @ApiParam(name = "newPassword", value = "新的密码（Aes128加密）", required = true) String newPassword
	){
		try{
			this.customerService.updateCustomerPasswordByValidCode(phone, customerCode, validCode, newPassword);
			return buildHttpResult();
		}catch(RuntimeException re){
			LOGGER.error(re.getMessage(), re);
			return buildHttpResultForException(re);
		}
	}

	/**
	 * Here the phone is also documented as encrypted, and no customer code is sent, so the service
	 * must identify the customer from the phone alone.
	 */
	@ApiOperation("重置用户的的密码信息，通过旧密码的方式")
	@PostMapping("/updatePasswordByOldPassword")
	public ResponseModel updatePasswordByOldPassword(
			@RequestParam @ApiParam(name = "phone", value = "指定的用户（Aes128加密）", required = true) String phone,
			@RequestParam @ApiParam(name = "oldPassword", value = "原始密码（Aes128加密）", required = true) String oldPassword,
			@RequestParam @ApiParam(name = "newPassword", value = "新的密码（Aes128加密）", required = true) String newPassword
	){
		try{
			this.customerService.updateCustomerPasswordByOldPassword(phone, oldPassword, newPassword);
			return buildHttpResult();
		}catch(RuntimeException re){
			LOGGER.error(re.getMessage(), re);
			return buildHttpResultForException(re);
		}
	}

	/**
	 * Resets by phone number only; no code or password is supplied, so the service decides the new
	 * value.
	 */
	@ApiOperation(value = "重置密码，用于经销商重置客户密码")
	@PostMapping("/resetPassword")
	public ResponseModel resetPassword(
			@RequestParam @ApiParam(name = "phone", value = "客户的电话号码", required = true) String phone
	){
		try{
			this.customerService.resetPassword(phone);
			return buildHttpResult();
		}catch(RuntimeException re){
			LOGGER.error(re.getMessage(), re);
			return buildHttpResultForException(re);
		}
	}

	/**
	 * Reads a count yet is mapped to PUT. The tenant is resolved inside the service, and the
	 * primitive long is returned through buildHttpResult rather than buildHttpResultW.
	 */
	@PutMapping("count")
	@ApiOperation(value="统计租户下所有的客户数量")
	public ResponseModel countCustomer(){
		try {
			long count = customerService.countCustomerByTenantCode();
			return buildHttpResult(count);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Mapped to existByPhone while the Java method is named findByTenantCodeAndPhone; the
	 * service's Boolean is returned wrapped.
	 */
	@GetMapping("existByPhone")
	@ApiOperation(value = "判断手机号码是否被注册")
	public ResponseModel findByTenantCodeAndPhone(
			@RequestParam @ApiParam(name = "phone", value = "客户的电话号码", required = true) String phone
	){
		try{
			Boolean exist = this.customerService.existByPhone(phone);
			return buildHttpResultW(exist);
		}catch(RuntimeException re){
			LOGGER.error(re.getMessage(), re);
			return buildHttpResultForException(re);
		}
	}

	/**
	 * Returns the updated Customer as the service produced it, wrapped without any related
	 * property names.
	 */
	@PostMapping("updateCustomerLevel")
	@ApiOperation(value = "更改客户的级别")
	public ResponseModel updateCustomerLevel(
			@RequestParam @ApiParam(name = "customerCode", value = "客户编码", required = true) String customerCode,
			@RequestParam @ApiParam(name = "levelCode", value = "级别编码", required = true) String levelCode
	){
		try{
			Customer customer = this.customerService.updateCustomerLevel(customerCode, levelCode);
			return buildHttpResultW(customer);
		}catch(RuntimeException re){
			LOGGER.error(re.getMessage(), re);
			return buildHttpResultForException(re);
		}
	}
}
