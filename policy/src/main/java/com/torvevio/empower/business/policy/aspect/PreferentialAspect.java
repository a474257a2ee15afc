/*
 * Around advice for methods annotated with LabelPreferentialItems: it lets the method run, then
 * writes preferential items onto the returned product, specification or iterable of them. The
 * caller is resolved from the tenant and the principal's name, first as a customer code, then as a
 * phone number, then through the SpEL expression held in the annotation. Effective sale policies
 * are loaded through SalePolicyVoService, for that customer or tenant-wide when no code is found.
 * They are turned into maps keyed by product code and specification code, which are applied to the
 * result objects in place before the same result is returned.
 */
package com.torvevio.empower.business.policy.aspect;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.policy.service.SalePolicyVoService;
import com.torvevio.empower.business.policy.vo.PolicyTypeVo;
import com.torvevio.empower.business.policy.vo.SalePolicyProductsVo;
import com.torvevio.empower.business.policy.vo.SalePolicyVo;
import com.torvevio.empower.business.product.common.aspect.LabelPreferentialItems;
import com.torvevio.empower.business.product.vo.ProductPreferentialItemVo;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.product.vo.ProductUnitSpecificationAndPriceVo;
import com.torvevio.empower.business.product.vo.ProductVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.DefaultParameterNameDiscoverer;
import org.springframework.expression.Expression;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Aspect
@Component
public class PreferentialAspect {
	@Autowired
	private CustomerService customerService;
	@Autowired
	private SalePolicyVoService salePolicyVoService;
	@Autowired
	private NebulaToolkitService nebulaToolkitService;

	@Pointcut("@annotation(com.torvevio.empower.business.product.common.aspect.LabelPreferentialItems)")
	private void cutMethod() {
	}

	/**
	 * The original call runs first and any exception it throws propagates unchanged; labels are
	 * set on the returned objects themselves, so the caller receives the same instance it would
	 * have received without the advice.
	 */
	@Around("cutMethod()")
	public Object around(ProceedingJoinPoint joinPoint) throws Throwable {

		// 对原方法进行调用
		Object result = joinPoint.proceed();

		// A null result has nothing to label, so no customer or policy lookups are made.
		if (result == null) {
			return result;
		}
		// 租户
		String tenantCode = TenantUtils.getTenantCode();
		Principal principal = SecurityUtils.getPrincipal();
		String userAccount = principal.getName();
		// Without both a tenant and an account name the policy queries have no scope, so the
		// result goes back unlabelled.
		if (StringUtils.isAnyBlank(tenantCode, userAccount)) {
			return result;
		}

		// This is the principal name Spring Security gives unauthenticated requests; such callers
		// get no labels at all.
		if (userAccount.equals("anonymousUser")) {
			return result;
		}
		// The account name is tried as a customer code first; only if that finds nothing is it
		// looked up as a phone number.
		Customer customer = customerService.findByTenantCodeAndCustomerCode(tenantCode, userAccount);

		if (customer == null) {
			customer = customerService.findByPhoneAndTenantCode(userAccount);
		}

		// Stays null when neither the login nor the annotation yields a code, which sends the
		// lookups below to tenant-wide policies.
		String customerCode = null;
		if (customer != null) {
			// 如果有，则直接取客户编码
			customerCode = customer.getCustomerCode();
		} else {
			// Fallback when the login matches no customer: the annotation's value is evaluated as
			// a SpEL expression over the method's arguments.
			MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
			LabelPreferentialItems labelPreferentialItems = methodSignature.getMethod().getAnnotation(LabelPreferentialItems.class);
			Method method = methodSignature.getMethod();
			String el = labelPreferentialItems.value();
			if (StringUtils.isNotBlank(el)) {
				Object[] args = joinPoint.getArgs();
				// 创建解析器
				SpelExpressionParser parser = new SpelExpressionParser();
				// 创建给定的表达式
				Expression elExp = parser.parseExpression(el);
				StandardEvaluationContext context = new StandardEvaluationContext();
				DefaultParameterNameDiscoverer discoverer = new DefaultParameterNameDiscoverer();
				// Each argument is bound as a SpEL variable under its parameter name, the i-th
				// name with the i-th argument, so an annotation value of #customerCode with that
				// argument equal to C001 evaluates to C001.
				String[] parameterNames = discoverer.getParameterNames(method);
				int index = 0;
				for (String parameterName : parameterNames) {
					context.setVariable(parameterName, args[index]);
					index++;
				}
				// 表达式解析
				customerCode = (String) elExp.getValue(context);
				// The code is kept even when no customer matches it; most lookups below key off
				// the code, while the iterable specification path checks the customer entity
				// instead.
				if (StringUtils.isNotBlank(customerCode)) {
					customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
				}
			}
		}

		// Start as empty maps so later get calls return null rather than fail when a branch leaves
		// them unfilled.
		Map<String, Set<ProductPreferentialItemVo>> specificationCodeMapping = Maps.newHashMap();
		Map<String, Set<ProductPreferentialItemVo>> productCodeMapping = Maps.newHashMap();
		if (result instanceof ProductSpecificationVo) {
			ProductSpecificationVo productSpecification = (ProductSpecificationVo) result;
			String productSpecificationCode = productSpecification.getProductSpecificationCode();
			// Customer-scoped policies are used only when a code was resolved; otherwise every
			// effective policy of the tenant applies.
			specificationCodeMapping = specificationCodeMapping(Lists.newArrayList(productSpecificationCode),
					StringUtils.isNotBlank(customerCode), tenantCode, customerCode);
			// Null when no policy covers this code, which replaces any items the object already
			// held.
			productSpecification.setPreferentialItems(specificationCodeMapping.get(productSpecificationCode));
		} else if (result instanceof ProductVo) {
			ProductVo product = (ProductVo) result;
			String productCode = product.getProductCode();
			Set<ProductSpecificationVo> productSpecifications = product.getProductSpecifications();
			Set<ProductUnitSpecificationAndPriceVo> productUnitSpecificationAndPrices = product
					.getProductUnitSpecificationAndPrices();
			List<String> productSpecificationCodes = Lists.newArrayList();
			if (!CollectionUtils.isEmpty(productSpecifications)) {
				productSpecificationCodes = productSpecifications.stream()
						.map((ProductSpecificationVo::getProductSpecificationCode)).collect(Collectors.toList());
			}
			// One pass over the policies yields both the product-level map and the
			// specification-level map for this product.
			Pair<Map<String, Set<ProductPreferentialItemVo>>, Map<String, Set<ProductPreferentialItemVo>>> resutlsMapping = productCodeMapping(
					Lists.newArrayList(productCode), productSpecificationCodes,tenantCode,customerCode);
			productCodeMapping = resutlsMapping.getLeft();
			specificationCodeMapping = resutlsMapping.getRight();
			product.setPreferentialItems(productCodeMapping.get(productCode));
			if(!CollectionUtils.isEmpty(productSpecifications)) {
				for(ProductSpecificationVo productSpecification : productSpecifications) {
					String productSpecificationCode = productSpecification.getProductSpecificationCode();
					productSpecification.setPreferentialItems(specificationCodeMapping.get(productSpecificationCode));
				}
			}
			// Unit-and-price rows hold their own specification objects, so these are labelled
			// separately from the specification set above.
			if(!CollectionUtils.isEmpty(productUnitSpecificationAndPrices)) {
				for(ProductUnitSpecificationAndPriceVo productUnitSpecificationAndPriceVo : productUnitSpecificationAndPrices) {
					String productSpecificationCode = productUnitSpecificationAndPriceVo.getProductSpecification().getProductSpecificationCode();
					productUnitSpecificationAndPriceVo.getProductSpecification().setPreferentialItems(specificationCodeMapping.get(productSpecificationCode));
				}
			}
		} else if (result instanceof Iterable) {
			Iterable<?> results = (Iterable<?>) result;
			// Linked sets drop duplicate codes across items while keeping first-seen order.
			Set<String> exsitsProductCodes = Sets.newLinkedHashSet();
			Set<String> exsitsProductSpecificationCodes = Sets.newLinkedHashSet();
			// 判断是典型的规格还是商品
			boolean isProduct = false;
			for (Object resultItem : results) {
				if (resultItem instanceof ProductSpecificationVo) {
					ProductSpecificationVo targetItem = (ProductSpecificationVo) resultItem;
					String productSpecificationCode = targetItem.getProductSpecificationCode();
					exsitsProductSpecificationCodes.add(productSpecificationCode);
					isProduct = false;
				} else if (resultItem instanceof ProductVo) {
					ProductVo targetItem = (ProductVo) resultItem;
					String productCode = targetItem.getProductCode();
					exsitsProductCodes.add(productCode);
					Set<ProductSpecificationVo> productSpecifications = targetItem.getProductSpecifications();
					if (!CollectionUtils.isEmpty(productSpecifications)) {
						productSpecifications.stream().forEach(item -> {
							exsitsProductSpecificationCodes.add(item.getProductSpecificationCode());
						});
					}
					isProduct = true;
				}
			}
			if (!isProduct) {
				// Here customer scoping depends on whether a customer entity was found, and this
				// mapping keeps only rows whose policy passes isValid.
				specificationCodeMapping = specificationCodeMapping(Lists.newArrayList(exsitsProductSpecificationCodes),
						customer != null, tenantCode, customerCode);
				// With no matching policy the items are returned exactly as the method produced
				// them.
				if (CollectionUtils.isEmpty(specificationCodeMapping)) {
					return result;
				}
			} else {
				Pair<Map<String, Set<ProductPreferentialItemVo>>, Map<String, Set<ProductPreferentialItemVo>>> resutlsMapping = productCodeMapping(
						Lists.newArrayList(exsitsProductCodes), Lists.newArrayList(exsitsProductSpecificationCodes),tenantCode,customerCode);
				productCodeMapping = resutlsMapping.getLeft();
				specificationCodeMapping = resutlsMapping.getRight();
				// Only the product map is checked, so when it is empty the specification labels
				// are skipped as well.
				if (CollectionUtils.isEmpty(productCodeMapping)) {
					return result;
				}
			}
			// The iterable is traversed a second time; the first pass only collected codes, this
			// one writes the labels.
			for (Object resultItem : results) {
				if (resultItem instanceof ProductSpecificationVo) {
					ProductSpecificationVo targetItem = (ProductSpecificationVo) resultItem;
					targetItem.setPreferentialItems(specificationCodeMapping.get(targetItem.getProductSpecificationCode()));
				} else if (resultItem instanceof ProductVo) {
					ProductVo targetItem = (ProductVo) resultItem;
					targetItem.setPreferentialItems(productCodeMapping.get(targetItem.getProductCode()));
					Set<ProductSpecificationVo> productSpecifications = targetItem.getProductSpecifications();
					if(!CollectionUtils.isEmpty(productSpecifications)) {
						for(ProductSpecificationVo productSpecification : productSpecifications) {
							String productSpecificationCode = productSpecification.getProductSpecificationCode();
							productSpecification.setPreferentialItems(specificationCodeMapping.get(productSpecificationCode));
						}
					}
					Set<ProductUnitSpecificationAndPriceVo> productUnitSpecificationAndPriceVos = targetItem.getProductUnitSpecificationAndPrices();
					if(!CollectionUtils.isEmpty(productUnitSpecificationAndPriceVos)) {
						for(ProductUnitSpecificationAndPriceVo productUnitSpecificationAndPriceVo : productUnitSpecificationAndPriceVos) {
							String productSpecificationCode = productUnitSpecificationAndPriceVo.getProductSpecification().getProductSpecificationCode();
							productUnitSpecificationAndPriceVo.getProductSpecification().setPreferentialItems(specificationCodeMapping.get(productSpecificationCode));
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Builds two maps from the effective policies: product code to policy items, and specification
	 * code to policy items carrying a specific price. Example: a policy with a product row for
	 * product P1 and specification S1, asked for [P1] and [S1], maps P1 to that policy's item and
	 * S1 to an item built from it with the row's specific price. Unlike specificationCodeMapping,
	 * no isValid check is applied here.
	 */
	private Pair<Map<String, Set<ProductPreferentialItemVo>>, Map<String, Set<ProductPreferentialItemVo>>> productCodeMapping(
			List<String> productCodes, List<String> productSpecificationCodes,String tenantCode,String customerCode) {
		Set<SalePolicyVo> salePolicies = Sets.newHashSet();
		Map<String, Set<ProductPreferentialItemVo>> productCodeMapping = Maps.newConcurrentMap();
		Map<String, Set<ProductPreferentialItemVo>> specificationCodeMapping = Maps.newConcurrentMap();
		// 如果是客户，则查询客户所属的销售政策
		if(StringUtils.isNotBlank(customerCode)) {
			salePolicies = salePolicyVoService.findDetailsByEffectiveAndCustomerCode(tenantCode, true,customerCode);
		} else {
			salePolicies = salePolicyVoService.findDetailsByEffective(tenantCode, true);
		}
		// The service found no policy, so both maps come back empty.
		if (CollectionUtils.isEmpty(salePolicies)) {
			return Pair.of(Maps.newLinkedHashMap(), Maps.newLinkedHashMap());
		}
		for (SalePolicyVo salePolicy : salePolicies) {
			Set<SalePolicyProductsVo> salePolicyProducts = salePolicy.getProducts();
			ProductPreferentialItemVo preferentialItem = new ProductPreferentialItemVo();
			PolicyTypeVo policyType = salePolicy.getPolicyType();
			// A policy with no type, or with a sale type outside the codes getTagName knows,
			// produces no item.
			if (policyType == null) {
				continue;
			}
			Integer saleType = policyType.getSaleType();
			String tagName = getTagName(saleType);
			if (StringUtils.isBlank(tagName)) {
				continue;
			}
			preferentialItem.setTag(tagName);
			preferentialItem.setCode(salePolicy.getSalePolicyCode());
			preferentialItem.setName(salePolicy.getSalePolicyName());
			preferentialItem.setValidStartTime(salePolicy.getValidStartTime());
			preferentialItem.setValidEndTime(salePolicy.getValidEndTime());
			preferentialItem.setDescription(salePolicy.getDescription());
			preferentialItem.setLabel(salePolicy.getLabel());
			// The same preferentialItem instance is added to the set of every matching product
			// code, so product-level entries share one object per policy.
			salePolicyProducts.stream().filter((item) -> {
				return productCodes.contains(item.getProductCode());
			}).forEach((item) -> {
				String itemProductCode = item.getProductCode();
				Set<ProductPreferentialItemVo> preferentialItems = productCodeMapping.get(itemProductCode);
				if (!CollectionUtils.isEmpty(preferentialItems)) {
					preferentialItems.add(preferentialItem);
				} else {
					preferentialItems = Sets.newHashSet();
					preferentialItems.add(preferentialItem);
				}
				productCodeMapping.put(itemProductCode, preferentialItems);
			});
			salePolicyProducts.stream().filter((item) -> {
				return productSpecificationCodes.contains(item.getProductSpecificationCode());
			}).forEach((item) -> {
				String productSpecificationCode = item.getProductSpecificationCode();
				Set<ProductPreferentialItemVo> preferentialItems = specificationCodeMapping
						.get(productSpecificationCode);
				// The price is looked up by this row's specification and unit codes and is null
				// except in the cases getSpecificPrice accepts.
				BigDecimal specificPrice = getSpecificPrice(salePolicy,item.getProductSpecificationCode(),item.getUnitCode());
				// Each specification entry is built by copyObjectByWhiteList from the template,
				// and the specific price is then set on that result.
				ProductPreferentialItemVo currentPreferentialItem = nebulaToolkitService.copyObjectByWhiteList(
						preferentialItem, ProductPreferentialItemVo.class, HashSet.class, ArrayList.class, "");
				currentPreferentialItem.setSpecificPrice(specificPrice);
				if (!CollectionUtils.isEmpty(preferentialItems)) {
					preferentialItems.add(currentPreferentialItem);
				} else {
					preferentialItems = Sets.newHashSet();
					preferentialItems.add(currentPreferentialItem);
				}
				specificationCodeMapping.put(productSpecificationCode, preferentialItems);
			});
		}
		return Pair.of(productCodeMapping, specificationCodeMapping);
	}

	/**
	 * Specification-only variant: policy scope follows the isCustomer flag rather than the code,
	 * and a row is kept only when isValid passes for its policy. When no policy matches, the map
	 * is empty and the iterable caller returns early.
	 */
	private Map<String, Set<ProductPreferentialItemVo>> specificationCodeMapping(
			List<String> productSpecificationCodes, boolean isCustomer,String tenantCode,String customerCode) {
		Set<SalePolicyVo> salePolicies = Sets.newHashSet();
		Map<String, Set<ProductPreferentialItemVo>> specificationCodeMapping = Maps.newConcurrentMap();
		// 如果是客户，则查询客户所属的销售政策
		if (isCustomer) {
			salePolicies = salePolicyVoService.findDetailsByEffectiveAndCustomerCode(tenantCode, true,customerCode);
		} else {
			salePolicies = salePolicyVoService.findDetailsByEffective(tenantCode, true);
		}
		if (CollectionUtils.isEmpty(salePolicies)) {
			return Maps.newHashMap();
		}
		for (SalePolicyVo salePolicy : salePolicies) {
			Set<SalePolicyProductsVo> salePolicyProducts = salePolicy.getProducts();
			ProductPreferentialItemVo preferentialItem = new ProductPreferentialItemVo();
			PolicyTypeVo policyType = salePolicy.getPolicyType();
			if (policyType == null) {
				continue;
			}
			Integer saleType = policyType.getSaleType();
			String tagName = getTagName(saleType);
			if (StringUtils.isBlank(tagName)) {
				continue;
			}
			preferentialItem.setTag(tagName);
			preferentialItem.setCode(salePolicy.getSalePolicyCode());
			preferentialItem.setName(salePolicy.getSalePolicyName());
			preferentialItem.setValidStartTime(salePolicy.getValidStartTime());
			preferentialItem.setValidEndTime(salePolicy.getValidEndTime());
			preferentialItem.setDescription(salePolicy.getDescription());
			preferentialItem.setLabel(salePolicy.getLabel());
			salePolicyProducts.stream().filter((item) -> {
				return productSpecificationCodes.contains(item.getProductSpecificationCode());
			}).forEach((item) -> {
				String productSpecificationCode = item.getProductSpecificationCode();
				String unitCode = item.getUnitCode();
				// isValid decides from the policy alone; the specification and unit codes are
				// passed but do not change its outcome.
				boolean isValid = isValid(salePolicy, productSpecificationCode, unitCode);
				if (isValid) {
					Set<ProductPreferentialItemVo> preferentialItems = specificationCodeMapping
							.get(productSpecificationCode);
					BigDecimal specificPrice = getSpecificPrice(salePolicy,item.getProductSpecificationCode(),item.getUnitCode());
					ProductPreferentialItemVo currentPreferentialItem = nebulaToolkitService.copyObjectByWhiteList(
							preferentialItem, ProductPreferentialItemVo.class, HashSet.class, ArrayList.class, "");
					currentPreferentialItem.setSpecificPrice(specificPrice);
					if (!CollectionUtils.isEmpty(preferentialItems)) {
						preferentialItems.add(currentPreferentialItem);
					} else {
						preferentialItems = Sets.newHashSet();
						preferentialItems.add(currentPreferentialItem);
					}
					specificationCodeMapping.put(productSpecificationCode, preferentialItems);
				}
			});
		}
		return specificationCodeMapping;
	}

	/**
	 * Maps sale type codes 1 through 5 to fixed tag labels; null or any other value yields an
	 * empty string, which both mapping methods treat as a reason to skip the policy.
	 */
	private String getTagName(Integer targ) {
		if (targ == null) {
			return "";
		}
		switch (targ) {
		case 1:
			return "特价";
		case 2:
			return "满折";
		case 3:
			return "满减";
		case 4:
			return "满赠";
		case 5:
			return "买赠";
		default:
			return "";
		}
	}

	/**
	 * True only when the policy, its type and its validType are all present and validType equals
	 * 3; every other case returns false.
	 */
	private boolean isValid(SalePolicyVo salePolicy, String productSpecificationCode, String unitCode) {
		if (salePolicy == null || salePolicy.getPolicyType() == null || salePolicy.getValidType() == null) {
			return false;
		}

		Integer validType = salePolicy.getValidType();
		if (validType != 3) {
			return false;
		}

		return true;
	}

	/**
	 * Returns a price only for policies with validType 3 and sale type 1, taken from the first
	 * product row matching both the specification and the unit code. Example: rows (S1, U1, 9.90)
	 * and (S1, U2, 8.50), asked for S1 and U2, give 8.50; asked for S1 and U3, give null.
	 */
	private BigDecimal getSpecificPrice(SalePolicyVo salePolicy, String productSpecificationCode, String unitCode) {
		if (salePolicy == null || salePolicy.getPolicyType() == null || salePolicy.getValidType() == null) {
			return null;
		}

		Integer validType = salePolicy.getValidType();
		if (validType != 3) {
			return null;
		}

		Integer saleType = salePolicy.getPolicyType().getSaleType();
		if (saleType == null || saleType != 1) {
			return null;
		}

		// The requested codes are the arguments of equals, so a null requested code simply matches
		// no row.
		Optional<SalePolicyProductsVo> op = salePolicy.getProducts()
				.stream()
				.filter((p) -> {
					return p.getProductSpecificationCode().equals(productSpecificationCode)
							&& p.getUnitCode().equals(unitCode);
				})
				.findFirst();
		SalePolicyProductsVo salePolicyProductsVo = op.orElse(null);

		if (salePolicyProductsVo == null) {
			return null;
		}

		return salePolicyProductsVo.getSpecificPrice();
	}

}
