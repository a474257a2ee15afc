/*
 * Builds one summary per account and brand from grouped rows, adding the available and used
 * amounts to give a total, then attaches brand names. Rows come from the repository as untyped
 * arrays read by position, and a single lookup fetches the names for all brand codes found.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.torvevio.empower.business.policy.repository.RebateAccountBrandDetailsRepository;
import com.torvevio.empower.business.policy.service.RebateAccountBrandGroupDetailsVoService;
import com.torvevio.empower.business.policy.vo.RebateAccountBrandGroupDetailsVo;
import com.torvevio.empower.business.product.entity.ProductBrand;
import com.torvevio.empower.business.product.service.ProductBrandService;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 返利账户-品牌汇总明细VO服务
 * 
 */
@Service("_RebateAccountBrandGroupDetailsVoServiceImpl")
public class RebateAccountBrandGroupDetailsVoServiceImpl implements RebateAccountBrandGroupDetailsVoService {

	@Autowired
	private RebateAccountBrandDetailsRepository rebateAccountBrandDetailsRepository;
	@Autowired
	private ProductBrandService productBrandService;

	@Override
	public Set<RebateAccountBrandGroupDetailsVo> findByRebateAccountId(String rebateAccountId) {
		// A blank id and an empty grouping both return null, not an empty set.
		if (StringUtils.isBlank(rebateAccountId)) {
			return null;
		}
		Object[][] results = this.rebateAccountBrandDetailsRepository.findByGroupRebateAccountId(rebateAccountId);
		if (results == null || results.length == 0) {
			return null;
		}

		Set<String> brandCodes = Sets.newHashSet();
		Set<RebateAccountBrandGroupDetailsVo> rebateAccountBrandGroupDetails = Sets.newLinkedHashSet();
		// Each row holds, by position, the account id, brand code, available amount and used
		// amount; a null id or code throws NullPointerException.
		for (Object[] items : results) {
			String accountId = items[0].toString();
			String brandCode = items[1].toString();
			// A missing amount counts as zero, so available 30 with no used amount gives used 0
			// and a total of 30.
			BigDecimal availableAmount = items[2] == null ? BigDecimal.ZERO : (BigDecimal) items[2];
			BigDecimal usedAmount = items[3] == null ? BigDecimal.ZERO : (BigDecimal) items[3];
			BigDecimal totalAmount = availableAmount.add(usedAmount);
			RebateAccountBrandGroupDetailsVo rebateAccountBrandGroupDetail = new RebateAccountBrandGroupDetailsVo();
			rebateAccountBrandGroupDetail.setRebateAccountId(accountId);
			rebateAccountBrandGroupDetail.setBrandCode(brandCode);
			// Codes are gathered into a set, so each brand is looked up once however many rows
			// share it.
			brandCodes.add(brandCode);
			rebateAccountBrandGroupDetail.setAvailableAmount(availableAmount);
			rebateAccountBrandGroupDetail.setUsedAmount(usedAmount);
			rebateAccountBrandGroupDetail.setTotalAmount(totalAmount);
			rebateAccountBrandGroupDetails.add(rebateAccountBrandGroupDetail);
		}
		List<ProductBrand> productBrands = this.productBrandService.findByCodeList(Lists.newArrayList(brandCodes));
		// If no brands are found, the summaries are returned without names rather than as null.
		if (CollectionUtils.isEmpty(productBrands)) {
			return rebateAccountBrandGroupDetails;
		}
		Map<String, ProductBrand> productBrandMapping = productBrands.stream()
				.collect(Collectors.toMap(ProductBrand::getBrandCode, item -> item));
		for (RebateAccountBrandGroupDetailsVo rebateAccountBrandGroupDetail : rebateAccountBrandGroupDetails) {
			String brandCode = rebateAccountBrandGroupDetail.getBrandCode();
			ProductBrand brand = productBrandMapping.get(brandCode);
			// Summaries whose code has no matching brand keep a null name.
			if (brand != null) {
				rebateAccountBrandGroupDetail.setBrandName(brand.getBrandName());
			}
		}

		// The linked set keeps the summaries in the order the rows were returned.
		return rebateAccountBrandGroupDetails;
	}
}
