/*
 * Turns recommended product mix entities into view objects enriched with product catalogue data.
 * Lookups by id, by code and by a list of codes each load entities from the mix service and pass
 * them through returnMixVoData. That method copies the mix, queries the product flat service once
 * for all distinct product codes of the current tenant, and builds one detail VO per detail row
 * with buildMixDetailVo. Missing products, specifications or units leave the matching detail
 * fields unset rather than failing.
 */
package com.torvevio.empower.business.sales.service.internal.outward;

import com.torvevio.empower.business.product.optimize.service.ProductFlatService;
import com.torvevio.empower.business.product.optimize.vo.ProductFlatVo;
import com.torvevio.empower.business.product.optimize.vo.ProductSpecificationFlatVo;
import com.torvevio.empower.business.product.optimize.vo.ProductUnitAndPriceFlatVo;
import com.torvevio.empower.business.sales.entity.outward.VehicleRecommendProductMix;
import com.torvevio.empower.business.sales.entity.outward.VehicleRecommendProductMixDetail;
import com.torvevio.empower.business.sales.service.outward.VehicleRecommendProductMixService;
import com.torvevio.empower.business.sales.service.outward.VehicleRecommendProductMixVoService;
import com.torvevio.empower.business.sales.vo.VehicleRecommendProductMixDetailVo;
import com.torvevio.empower.business.sales.vo.VehicleRecommendProductMixVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * @ClassName VehicleRecommendProductMixVoServiceImpl
 * @Description 推荐搭配 VO service
 **/
@Service("VehicleRecommendProductMixVoServiceImpl")
public class VehicleRecommendProductMixVoServiceImpl implements VehicleRecommendProductMixVoService {

    @Autowired
    private VehicleRecommendProductMixService vehicleRecommendProductMixService;
    @Autowired
    private NebulaToolkitService nebulaToolkitService;
    @Autowired
    private ProductFlatService productFlatService;


    @Override
    public VehicleRecommendProductMixVo findDetailsById(String id) {
        // A blank id returns null without querying the mix service.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        VehicleRecommendProductMix mix = vehicleRecommendProductMixService.findDetailsById(id);
        return returnMixVoData(mix);
    }

    /**
     * @return com.torvevio.empower.business.sales.vo.VehicleRecommendProductMixVo
     * @Description mix转mixVo
     * @params [mix]
     **/
    private VehicleRecommendProductMixVo returnMixVoData(VehicleRecommendProductMix mix) {
        // A mix the service could not find yields null, and findDetailsByCodes adds that null to
        // its list as is.
        if (mix == null) {
            return null;
        }
        // The detail list is not taken from this copy; it is built below from catalogue data and
        // set separately.
        VehicleRecommendProductMixVo mixVo = this.nebulaToolkitService.copyObjectByWhiteList(mix, VehicleRecommendProductMixVo.class,
                HashSet.class, ArrayList.class,
                new String[]{""});
        // A mix with no detail rows returns the copied VO without any detail list being set.
        if (CollectionUtils.isEmpty(mix.getDetail())) {
            return mixVo;
        }
        // Repeated product codes are queried only once: rows for products A, B, A produce the
        // query list [A, B].
        List<String> productCodes = mix.getDetail().stream().map(VehicleRecommendProductMixDetail::getProductCode)
                .distinct().collect(Collectors.toList());
        // Products are looked up for the tenant of the current context only.
        List<ProductFlatVo> productSet = this.productFlatService.findByProductCodeList(productCodes, TenantUtils.getTenantCode());
        // If none of the products are found, the detail list is left unset entirely, not filled
        // with partial rows.
        if (CollectionUtils.isEmpty(productSet)) {
            return mixVo;
        }
        List<VehicleRecommendProductMixDetailVo> detailVoList = Lists.newArrayList();
        // One detail VO is produced per detail row, in entity order. This includes rows whose
        // product was not returned, which carry only id, bar code and load number.
        for (VehicleRecommendProductMixDetail detail : mix.getDetail()) {
            VehicleRecommendProductMixDetailVo detailVo = buildMixDetailVo(productSet, detail);
            detailVoList.add(detailVo);
        }
        mixVo.setDetail(detailVoList);
        return mixVo;
    }

    /**
     * @return com.torvevio.empower.business.sales.vo.VehicleRecommendProductMixDetailVo
     * @Description 补全mixDETAILVO 数据
     * @params [productSet - 商品库的数据, detail - mix详情数据]
     **/
    private VehicleRecommendProductMixDetailVo buildMixDetailVo(List<ProductFlatVo> productSet, VehicleRecommendProductMixDetail detail) {
        // Finds the row's product by a linear scan of the product list and copies product,
        // specification, unit and price data onto a new VO. The first product with an equal code
        // wins.
        VehicleRecommendProductMixDetailVo detailVo = new VehicleRecommendProductMixDetailVo();
        detailVo.setId(detail.getId());
        detailVo.setBarCode(detail.getBarCode());
        detailVo.setLoadNum(detail.getLoadNum());
        for (ProductFlatVo product : productSet) {
            // StringUtils.equals is null-safe, so a row and a product that both have a null code
            // count as a match.
            if (StringUtils.equals(detail.getProductCode(), product.getProductCode())){
                detailVo.setProductCode(product.getProductCode());
                detailVo.setProductName(product.getProductName());
                detailVo.setBrandCode(product.getBrandCode());
                detailVo.setBrandName(product.getBrandName());
                detailVo.setCategoryCode(product.getCategoryCode());
                detailVo.setCategoryName(product.getCategoryName());
                //规格 单位 价格
                Map<String, ProductSpecificationFlatVo> specificationMap = product.getProductSpecificationMap();
                // The specification is looked up by the row's specification code, and a missing
                // key leaves the specification and image fields unset.
                ProductSpecificationFlatVo specificationFlatDto = specificationMap.get(detail.getProductSpecificationCode());
                if (specificationFlatDto != null) {
                    detailVo.setProductSpecificationCode(specificationFlatDto.getProductSpecificationCode());
                    detailVo.setProductSpecificationName(specificationFlatDto.getProductSpecificationName());
                    detailVo.setMainImagePath(specificationFlatDto.getMainImagePath());
                    detailVo.setMainImageName(specificationFlatDto.getMainImageName());
                }
                Map<String, ProductUnitAndPriceFlatVo> unitAndPriceMap = product.getProductUnitAndPriceMap();
                // Price and unit fields are filled only when the product has an entry for the
                // row's unit code.
                ProductUnitAndPriceFlatVo unitAndPriceFlatDto = unitAndPriceMap.get(detail.getUnitCode());
                if (unitAndPriceFlatDto != null) {
                    detailVo.setPurchasePrice(unitAndPriceFlatDto.getReferencePurchasePrice());
                    detailVo.setUnitCode(unitAndPriceFlatDto.getUnitCode());
                    detailVo.setUnitName(unitAndPriceFlatDto.getUnitName());
                    // The subtotal is the reference purchase price times the load number, rounded
                    // half-up to 4 decimals. For example, a price of 2.5 with a load of 3 gives
                    // 7.5000, and 1.23456 with a load of 1 gives 1.2346.
                    detailVo.setSubtotalAmount(detailVo.getPurchasePrice().multiply(new BigDecimal(detailVo.getLoadNum())).setScale(4, BigDecimal.ROUND_HALF_UP));
                }
                // Stops at the first matching product, so later products with the same code are
                // ignored.
                break;
            }
        }
        return detailVo;
    }

    @Override
    public VehicleRecommendProductMixVo findDetailsByCode(String code) {
        // A blank code returns null without querying.
        if (StringUtils.isBlank(code)) {
            return null;
        }
        VehicleRecommendProductMix mix = vehicleRecommendProductMixService.findDetailsByCode(code);
        return returnMixVoData(mix);
    }

    @Override
    public List<VehicleRecommendProductMixVo> findDetailsByCodes(List<String> codes) {
        // A null or empty code list returns a new empty list without querying.
        if (CollectionUtils.isEmpty(codes)) {
            return Lists.newArrayList();
        }
        List<VehicleRecommendProductMix> mixList = vehicleRecommendProductMixService.findDetailsByCodes(codes);
        List<VehicleRecommendProductMixVo> list = new ArrayList<>();
        // VOs follow the order the mix service returns, not the order of the requested codes. The
        // outward plan service therefore sorts them by sort index itself.
        for (VehicleRecommendProductMix vehicleRecommendProductMix : mixList) {
            VehicleRecommendProductMixVo vo = returnMixVoData(vehicleRecommendProductMix);
            list.add(vo);

        }
        return list;
    }
}
