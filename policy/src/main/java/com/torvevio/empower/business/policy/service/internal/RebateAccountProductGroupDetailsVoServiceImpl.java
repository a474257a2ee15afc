/*
 * Builds per-product rebate totals for one account from a grouped repository query, making one
 * value object per raw row. It then adds the product name, specification name, main image and unit
 * name to each object. Specifications are fetched in one batch call by code, but each matched
 * specification triggers its own product details lookup to get unit entries. Returns null for a
 * blank id, for no rows, or when none of the codes resolves to a specification.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.torvevio.empower.business.policy.repository.RebateAccountProductDetailsRepository;
import com.torvevio.empower.business.policy.service.RebateAccountProductGroupDetailsVoService;
import com.torvevio.empower.business.policy.vo.RebateAccountProductGroupDetailsVo;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.empower.business.product.service.ProductVoService;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.product.vo.ProductUnitSpecificationAndPriceVo;
import com.torvevio.empower.business.product.vo.ProductUnitVo;
import com.torvevio.empower.business.product.vo.ProductVo;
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

@Service("_RebateAccountProductGroupDetailsVoServiceImpl")
public class RebateAccountProductGroupDetailsVoServiceImpl
    implements
      RebateAccountProductGroupDetailsVoService {

  @Autowired
  private RebateAccountProductDetailsRepository rebateAccountProductDetailsRepository;
  @Autowired
  private ProductSpecificationVoService productSpecificationVoService;
  @Autowired
  private ProductVoService productVoService;

  @Override
  public Set<RebateAccountProductGroupDetailsVo> findByRebateAccountId(
      String rebateAccountId) {
    if (StringUtils.isBlank(rebateAccountId)) {
      return null;
    }
    // Each row is read by position: 0 account id, 1 product code, 2 specification code, 3 unit
    // code, 4 available count as Integer and 5 used count as BigDecimal. Columns 0 to 3 are
    // dereferenced directly, so they must not be null.
    Object[][] results = this.rebateAccountProductDetailsRepository
        .findByGroupRebateAccountId(rebateAccountId);
    if (results == null || results.length == 0) {
      return null;
    }

    Set<String> productSpecificationCodes = Sets.newLinkedHashSet();
    Set<String> unitCodes = Sets.newLinkedHashSet();

    Set<RebateAccountProductGroupDetailsVo> rebateAccountProductGroupDetails =
        Sets.newLinkedHashSet();
    for (Object[] items : results) {
      String cRebateAccountId = items[0].toString();
      String productCode = items[1].toString();
      String productSpecificationCode = items[2].toString();
      String unitCode = items[3].toString();
      Integer availableNumber = items[4] == null ? 0 : (Integer) items[4];
      BigDecimal usedNumber = items[5] == null ? BigDecimal.ZERO : (BigDecimal) items[5];
      // The total is available plus used, with null counts treated as zero; for example available
      // 5 and used 3 give a total of 8.
      BigDecimal totalNumber = new BigDecimal(availableNumber).add(usedNumber);

      RebateAccountProductGroupDetailsVo rebateAccountProductGroupDetail =
          new RebateAccountProductGroupDetailsVo();
      rebateAccountProductGroupDetail.setRebateAccountId(cRebateAccountId);
      rebateAccountProductGroupDetail.setProductSpecificationCode(productSpecificationCode);
      productSpecificationCodes.add(productSpecificationCode);
      rebateAccountProductGroupDetail.setProductCode(productCode);
      // 单位
      rebateAccountProductGroupDetail.setUnitCode(unitCode);
      unitCodes.add(unitCode);
      rebateAccountProductGroupDetail.setAvailableNumber(availableNumber);
      // intValue drops any fraction of the used count, so 2.5 is stored as 2, while the total
      // keeps the exact BigDecimal sum.
      rebateAccountProductGroupDetail.setUsedNumber(usedNumber.intValue());
      rebateAccountProductGroupDetail.setTotalNumber(totalNumber);

      rebateAccountProductGroupDetails.add(rebateAccountProductGroupDetail);
    }

    if (CollectionUtils.isEmpty(rebateAccountProductGroupDetails)) {
      return rebateAccountProductGroupDetails;
    }

    // The map is keyed by specification code, so each code may appear in at most one row;
    // Collectors.toMap throws IllegalStateException if two rows share a code.
    Map<String, RebateAccountProductGroupDetailsVo> rebateAccountProductGroupDetailMapping =
        rebateAccountProductGroupDetails.stream()
            .collect(Collectors.toMap(RebateAccountProductGroupDetailsVo::getProductSpecificationCode,
                item -> item));

    List<String> specificationCodes =
        Lists.newArrayList(rebateAccountProductGroupDetailMapping.keySet());
    List<ProductSpecificationVo> productSpecifications =
        this.productSpecificationVoService.findBySpecificationCodeList(specificationCodes);
    // When no specification resolves, null is returned and the rows already built are discarded.
    if (CollectionUtils.isEmpty(productSpecifications)) {
      return null;
    }

    for (ProductSpecificationVo productSpecification : productSpecifications) { // 遍历商品规格,获取商品名称,商品规格名称,商品单位
      String productSpecificationCode = productSpecification.getProductSpecificationCode();
      RebateAccountProductGroupDetailsVo rebateAccountProductGroupDetailItem =
          rebateAccountProductGroupDetailMapping.get(productSpecificationCode);
      // Specifications with no matching row are skipped; rows whose code has no specification are
      // still returned, but without names or images.
      if (rebateAccountProductGroupDetailItem == null) {
        continue;
      }
      rebateAccountProductGroupDetailItem
          .setProductName(productSpecification.getProduct().getProductName());
      rebateAccountProductGroupDetailItem
          .setProductSpecificationName(productSpecification.getProductSpecificationName());
      rebateAccountProductGroupDetailItem
          .setMainImageName(productSpecification.getMainImageName());
      rebateAccountProductGroupDetailItem
          .setMainImagePath(productSpecification.getMainImagePath());

      // 处理单位信息
      ProductVo productVo = productVoService.findDetailsById(productSpecification.getProduct().getId());
      Set<ProductUnitSpecificationAndPriceVo> productUnitAndPrices =
          productVo.getProductUnitSpecificationAndPrices();
      if (CollectionUtils.isEmpty(productUnitAndPrices)) {
        continue;
      }
      String unitCode = rebateAccountProductGroupDetailItem.getUnitCode();
      // The unit name comes from the unit whose code equals the row's unit code; if several match,
      // the last one iterated wins, and if none match the name stays unset.
      for (ProductUnitSpecificationAndPriceVo productUnitAndPriceVo : productUnitAndPrices) {
        ProductUnitVo productUnit = productUnitAndPriceVo.getProductUnit();
        if (productUnit != null && StringUtils.equals(productUnit.getUnitCode(), unitCode)) {
          rebateAccountProductGroupDetailItem.setUnitName(
              productUnit == null ? "" : productUnit.getUnitName());
        }
      }
    }
    return rebateAccountProductGroupDetails;

  }

}
