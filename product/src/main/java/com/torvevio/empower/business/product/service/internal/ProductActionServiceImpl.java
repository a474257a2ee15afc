/*
 * Prices products and checks product specification and unit codes, reading every repository under
 * the current tenant code from TenantUtils. findProductFinalPrice sends each discount request
 * through a chain of DiscountHandler objects that starts at the bean qualified
 * "VirtualHeadDiscountHandler". coverDiscountResults builds those requests from a set of
 * unit-specification-price entities and writes the discounted price back onto the same entities.
 * The remaining methods are single lookups that return selling prices, validity flags or
 * code-to-name mappings.
 */
package com.torvevio.empower.business.product.service.internal;

import com.torvevio.empower.business.product.dto.DiscountResultDto;
import com.torvevio.empower.business.product.dto.ProductSpecificationAndUnitDto;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.entity.ProductUnit;
import com.torvevio.empower.business.product.entity.ProductUnitSpecificationAndPrice;
import com.torvevio.empower.business.product.repository.ProductSpecificationRepository;
import com.torvevio.empower.business.product.repository.ProductUnitRepository;
import com.torvevio.empower.business.product.repository.ProductUnitSpecificationAndPriceRepository;
import com.torvevio.empower.business.product.service.ProductActionService;
import com.torvevio.empower.business.product.service.handler.DiscountHandler;
import com.torvevio.empower.business.product.vo.ProductPriceVo;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("ProductActionServiceImpl")
public class ProductActionServiceImpl implements ProductActionService {

	@Autowired
	ProductUnitSpecificationAndPriceRepository productUnitSpecificationAndPriceRepository;

	@Autowired
	ProductSpecificationRepository productSpecificationRepository;

	@Autowired
	ProductUnitRepository productUnitRepository;

	/**
	 * Head of the discount chain; process reaches later handlers only through each handler's next
	 * reference, so the wiring of those beans decides which discounts apply.
	 */
	@Autowired
	@Qualifier("VirtualHeadDiscountHandler")
	DiscountHandler discountHandler;

	@Override
	public List<DiscountResultDto> findProductFinalPrice(List<DiscountResultDto> discountResultDtoList) {
		// Initial capacity only; the list still grows if a chain returns more than five results
		// per request.
		List<DiscountResultDto> resultDtos = new ArrayList<>(discountResultDtoList.size() * 5);
		for (DiscountResultDto dto : discountResultDtoList) {
			// A null previous result starts a fresh chain for every request, so results of one
			// request never feed into another.
			List<DiscountResultDto> chainResults = this.discountHandler.process(dto, null);
			// Requests whose chain yields null or an empty list are skipped, so the output can
			// hold fewer entries than the input and carries no marker for them.
			if (CollectionUtils.isEmpty(chainResults)){
				continue;
			}
			resultDtos.addAll(chainResults);
		}
		return resultDtos;
	}

	@Override
	public List<ProductPriceVo> findProductSellingPrice(List<String> productCodeList) {
		// Validate.isTrue throws IllegalArgumentException when the list is null or empty.
		Validate.isTrue(!CollectionUtils.isEmpty(productCodeList), "请传入商品编码集合");
		List<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrice = productUnitSpecificationAndPriceRepository.findByTenantCodeAndProductCodeInAndIsBasicUnit(TenantUtils.getTenantCode(), productCodeList, true);
		if (!CollectionUtils.isEmpty(productUnitSpecificationAndPrice)) {
			List<ProductPriceVo> productPriceVos = new ArrayList<>(productUnitSpecificationAndPrice.size());
			for (ProductUnitSpecificationAndPrice unitAndPrice : productUnitSpecificationAndPrice) {
				ProductPriceVo vo = new ProductPriceVo();
				// copyProperties fills only same-named properties; the product code sits on the
				// related product entity, so it is set separately.
				BeanUtils.copyProperties(unitAndPrice, vo);
				vo.setProductCode(unitAndPrice.getProduct().getProductCode());
				productPriceVos.add(vo);
			}
			// One product can have several basic-unit rows; the merge keeps the lower selling
			// price, e.g. 12.00 and 9.50 give 9.50, and on a tie compareTo returns 0 so the second
			// value is kept.
			Map<String, ProductPriceVo> productPriceVoMap = productPriceVos.parallelStream().collect(Collectors.toMap(
					ProductPriceVo::getProductCode, Function.identity(),
					(v1, v2) -> v1.getSellingPrice().compareTo(v2.getSellingPrice()) < 0 ? v1 : v2
			));
			// Map values have no defined order, so results need not follow the order of
			// productCodeList.
			return Lists.newArrayList(productPriceVoMap.values());
		}
		return Lists.newArrayList();
	}

	@Override
	public Boolean validityUnitCode(String productCode, String unitCode) {
		List<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrice = productUnitSpecificationAndPriceRepository.findByProductCodeAndUnitCode(productCode, TenantUtils.getTenantCode(), unitCode);
		// True only when at least one row exists and the first row allows purchase; any further
		// rows are ignored.
		return !CollectionUtils.isEmpty(productUnitSpecificationAndPrice) && productUnitSpecificationAndPrice.get(0).getAllowPurchase();
	}

	@Override
	public Boolean validateSpecificationExist(List<String> productSpecificationCodes) {
		Validate.isTrue(!CollectionUtils.isEmpty(productSpecificationCodes), "商品规格数据集合不能为空");
		Integer count = productSpecificationRepository.countByProductSpecificationCodeInAndTenantCode(productSpecificationCodes, TenantUtils.getTenantCode());
		// Duplicate codes in the input raise the expected size but match the same stored rows, so
		// a list such as A, A returns false unless two rows share that code.
		return count.equals(productSpecificationCodes.size());
	}

	@Override
	public ProductSpecificationAndUnitDto findSpecNameAndUnitName(List<Pair<String, String>> pairList) {
		ProductSpecificationAndUnitDto productSpecificationAndUnitDto = new ProductSpecificationAndUnitDto();
		// A null or empty list returns an empty DTO without touching any repository.
		if (CollectionUtils.isEmpty(pairList)) {
			return productSpecificationAndUnitDto;
		}
		List<String> specificationCodeList = new ArrayList<>(pairList.size());
		List<String> unitCodeList = new ArrayList<>(pairList.size());
		for (Pair<String, String> pair : pairList) {
			specificationCodeList.add(pair.getLeft());
			unitCodeList.add(pair.getRight());
		}
		List<ProductSpecification> specificationList = productSpecificationRepository.findByTenantCodeAndProductSpecificationCodeIn(TenantUtils.getTenantCode(), specificationCodeList);
		List<ProductUnit> unitList = productUnitRepository.findByTenantCodeAndUnitCodeIn(TenantUtils.getTenantCode(), unitCodeList);
		// Each row is a column-name map giving a specification-unit combination that exists in the
		// price table; its keys are read below.
		List<Map<String, Object>> codeList = productUnitSpecificationAndPriceRepository.findSpecificationCodeAndUnitCodeBySpecificationCodeIn(TenantUtils.getTenantCode(), specificationCodeList);
		Map<String, String> specMap = new HashMap<>(pairList.size());
		Map<String, String> unitMap = new HashMap<>(pairList.size());
		Map<String, Object> pairMap = new HashMap<>(pairList.size());
		for (ProductSpecification specification : specificationList) {
			specMap.put(specification.getProductSpecificationCode(), specification.getProductSpecificationName());
		}
		for (ProductUnit unit : unitList) {
			unitMap.put(unit.getUnitCode(), unit.getUnitName());
		}
		for (Map<String, Object> map : codeList) {
			String productSpecificationCode = (String) map.get("product_specification_code");
			String unitCode = (String) map.get("unit_code");
			// The key is the two codes joined with no separator, and the lookup below builds its
			// key the same way.
			pairMap.put(StringUtils.join(productSpecificationCode, unitCode), map);
		}
		for (Pair<String, String> pair : pairList) {
			String left = pair.getLeft();
			String right = pair.getRight();
			ProductSpecificationAndUnitDto internal = new ProductSpecificationAndUnitDto();
			internal.setProductSpecificationCode(left);
			// Names stay null when a code was not found for this tenant.
			internal.setProductSpecificationName(specMap.get(left));
			internal.setUnitCode(right);
			internal.setUnitName(unitMap.get(right));
			Object obj = pairMap.get(StringUtils.join(left, right));
			// errorPair marks a specification and unit that each may exist but have no combined
			// row in the price table.
			internal.setErrorPair(Objects.isNull(obj));
			productSpecificationAndUnitDto.setProductSpecificationAndUnitDto(internal);
		}

		return productSpecificationAndUnitDto;
	}

	@Override
	public void coverDiscountResults(String customer, Set<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices) {
		// A blank customer or an empty set leaves every entity unchanged.
		if(StringUtils.isBlank(customer)) {
			return;
		}
		if(CollectionUtils.isEmpty(productUnitSpecificationAndPrices))	 {
			return;
		}
		Map<String,DiscountResultDto> queryMap = new HashMap<>();
		// Keyed by product code, so several unit and specification rows of one product, for
		// example three rows of product P, lead to a single chain request for customer and P.
		for (ProductUnitSpecificationAndPrice productUnitSpecificationAndPrice : productUnitSpecificationAndPrices) {
			DiscountResultDto dto = new DiscountResultDto(customer, productUnitSpecificationAndPrice.getProduct().getProductCode());
			queryMap.put(dto.getProductCode(),dto);
		}
		List<DiscountResultDto> query = Lists.newArrayList(queryMap.values());
		List<DiscountResultDto> productFinalPrice = findProductFinalPrice(query);
		if(CollectionUtils.isEmpty(productFinalPrice)){
			return;
		}
		// Results are grouped by product, unit and specification codes joined together, the same
		// key that is built for each entity below.
		Map<String, List<DiscountResultDto>> puMapDiscountResult = productFinalPrice.stream().collect(Collectors.groupingBy(discountResultDto->{
			String dotProductCode = discountResultDto.getProductCode();
			String dtoUnitCode = discountResultDto.getUnitCode();
			String productSpecificationCode = discountResultDto.getProductSpecificationCode();
			return StringUtils.join(dotProductCode, dtoUnitCode,productSpecificationCode);
		}));
		for (ProductUnitSpecificationAndPrice unitSpecificationAndPrice : productUnitSpecificationAndPrices) {
			String productCode = unitSpecificationAndPrice.getProduct().getProductCode();
			String unitCode = unitSpecificationAndPrice.getProductUnit().getUnitCode();
			String productSpecificationCode = unitSpecificationAndPrice.getProductSpecification().getProductSpecificationCode();
			String join = StringUtils.join(productCode, unitCode, productSpecificationCode);
			List<DiscountResultDto> resultDtos = puMapDiscountResult.get(join);
			if (!CollectionUtils.isEmpty(resultDtos)) {
				// Only the first result of a group is used; entities with no matching group keep
				// their current selling price. The entities are changed in place and nothing is
				// saved here.
				BigDecimal afterDiscountPrice = resultDtos.get(0).getAfterDiscountPrice();
				unitSpecificationAndPrice.setSellingPrice(afterDiscountPrice);
			}
		}
	}
}
