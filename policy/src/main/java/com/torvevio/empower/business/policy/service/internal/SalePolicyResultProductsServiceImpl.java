/*
 * Reads sale policy result product rows for the tenant taken from TenantUtils and copies them into
 * view objects. The three lookups narrow the rows in different ways: by relevance code, by sale
 * policy and specification product code, or by those two plus a customer code. All of them copy
 * with "salePolicyResult" whitelisted into a HashSet, so the returned set has no defined order.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.torvevio.empower.business.policy.entity.SalePolicyResultProducts;
import com.torvevio.empower.business.policy.repository.SalePolicyResultProductsRepository;
import com.torvevio.empower.business.policy.service.SalePolicyResultProductsService;
import com.torvevio.empower.business.policy.vo.SalePolicyResultProductsVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * SalePolicyResultProductsService 内部服务接口实现
 */
@Service("SalePolicyResultProductsServiceImpl")
public class SalePolicyResultProductsServiceImpl implements SalePolicyResultProductsService {

	@Autowired
	private SalePolicyResultProductsRepository salePolicyResultProductsRepository;
	@Autowired
	private NebulaToolkitService nebulaToolkitService;
	
	/**
	 * Returns rows whose relevance code matches, for the current tenant. Casting the copied
	 * collection to a Set depends on passing HashSet.class as the target collection type.
	 */
	@Override
	public Set<SalePolicyResultProductsVo> findByRelevanceCode(String relevanceCode) {

		Set<SalePolicyResultProducts> resultProducts = salePolicyResultProductsRepository.findByRelevanceCode(relevanceCode, TenantUtils.getTenantCode());
		Set<SalePolicyResultProductsVo> resultProductsVos = (Set<SalePolicyResultProductsVo>) nebulaToolkitService.copyCollectionByWhiteList(resultProducts,SalePolicyResultProducts.class, SalePolicyResultProductsVo.class, HashSet.class, ArrayList.class,
				new String[] { "salePolicyResult" });
		
		return resultProductsVos;
	}
	
	/**
	 * The tenant comes from TenantUtils rather than from a parameter, although the method name
	 * begins with TenantCode. The two codes follow it in the repository call in the same order as
	 * the parameters.
	 */
	@Override
	public Set<SalePolicyResultProductsVo> findByTenantCodeAndSalePolicyCodeAndSpecificationProductCode(String salePolicyCode,String specificationProductCode) {

		String tenantCode = TenantUtils.getTenantCode();
		Set<SalePolicyResultProducts> resultProducts = salePolicyResultProductsRepository.findByTenantCodeAndSalePolicyCodeAndSpecificationProductCode(tenantCode, salePolicyCode, specificationProductCode);
		Set<SalePolicyResultProductsVo> resultProductsVos = (Set<SalePolicyResultProductsVo>) nebulaToolkitService.copyCollectionByWhiteList(resultProducts,SalePolicyResultProducts.class, SalePolicyResultProductsVo.class, HashSet.class, ArrayList.class,
				new String[] { "salePolicyResult" });
		
		return resultProductsVos;
	}
	
	/**
	 * Adds the customer code to the previous lookup's filter. The copy and cast are unchanged, so
	 * the result is again an unordered set of views with their sale policy result included.
	 */
	@Override
	public Set<SalePolicyResultProductsVo> findByTenantCodeAndSalePolicyCodeAndSpecificationProductCodeAndCustomerCode(
			String salePolicyCode,
			String specificationProductCode, 
			String customerCode
			) {

		String tenantCode = TenantUtils.getTenantCode();
		Set<SalePolicyResultProducts> resultProducts = salePolicyResultProductsRepository.findByTenantCodeAndSalePolicyCodeAndSpecificationProductCodeAndCustomerCode(
				tenantCode, 
				salePolicyCode,
				specificationProductCode, 
				customerCode);
		
		Set<SalePolicyResultProductsVo> resultProductsVos = (Set<SalePolicyResultProductsVo>) nebulaToolkitService.copyCollectionByWhiteList(
				resultProducts,
				SalePolicyResultProducts.class, 
				SalePolicyResultProductsVo.class, 
				HashSet.class, 
				ArrayList.class,
				new String[] { "salePolicyResult" }
				);
		
		return resultProductsVos;
	}
}
