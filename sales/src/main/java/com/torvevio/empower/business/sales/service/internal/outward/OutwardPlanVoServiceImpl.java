/*
 * Builds the outward plan view object returned by the detail query. The plan entity is loaded with
 * its associations and copied onto the VO through the whitelist in DETAIL_PROPS. The route is then
 * flattened into code and name fields. The product mixes are replaced by fully built mix VOs,
 * fetched by code from the mix VO service and ordered by sort index. A plan that is not found
 * yields null.
 */
package com.torvevio.empower.business.sales.service.internal.outward;

import com.torvevio.empower.business.sales.entity.outward.OutwardPlan;
import com.torvevio.empower.business.sales.entity.outward.VehicleRecommendProductMix;
import com.torvevio.empower.business.sales.service.outward.OutwardPlanService;
import com.torvevio.empower.business.sales.service.outward.OutwardPlanVoService;
import com.torvevio.empower.business.sales.service.outward.VehicleRecommendProductMixVoService;
import com.torvevio.empower.business.sales.vo.OutwardPlanVo;
import com.torvevio.empower.business.sales.vo.VehicleRecommendProductMixVo;
import com.torvevio.platform.common.service.NebulaToolkitService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * @ClassName OutwardPlanVoServiceImpl
 * @Description 发货计划vo service
 **/
@Service("OutwardPlanVoServiceImpl")
public class OutwardPlanVoServiceImpl implements OutwardPlanVoService {

    @Autowired
    private OutwardPlanService outwardPlanService;
    @Autowired
    private VehicleRecommendProductMixVoService vehicleRecommendProductMixVoService;

    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    /**
     * 查询发货详情需要的字段
     */
    private static final String[] DETAIL_PROPS = {
            "route", "productMix", "productMix.detail","planFrequency"
    };

    /**
     * The id is passed to the plan service without a blank check, and the method returns null only
     * when that lookup finds nothing.
     */
    @Override
    public OutwardPlanVo findDetailsById(String id) {
        OutwardPlan outwardPlan = outwardPlanService.findDetailsById(id);
        if (outwardPlan == null) {
            return null;
        }
        //实体转vo
        OutwardPlanVo outwardPlanVo = this.nebulaToolkitService.copyObjectByWhiteList(outwardPlan, OutwardPlanVo.class,
                LinkedHashSet.class, ArrayList.class, DETAIL_PROPS);
        // The VO exposes the route only as two flat fields, and when the plan has no route this
        // step leaves them untouched.
        if (null != outwardPlan.getRoute()) {
            outwardPlanVo.setDistributionRouteCode(outwardPlan.getRoute().getCode());
            outwardPlanVo.setDistributionRouteName(outwardPlan.getRoute().getName());
        }
        Set<VehicleRecommendProductMix> productMix = outwardPlan.getProductMix();
        if (!CollectionUtils.isEmpty(productMix)) {
            // Codes are gathered in the iteration order of the mix set, so the order they come
            // back in is not meaningful, which is why the result is sorted afterwards.
            List<String> mixCodes = productMix.stream().map(e -> e.getCode()).collect(Collectors.toList());
            List<VehicleRecommendProductMixVo> detailsByCodes = vehicleRecommendProductMixVoService.findDetailsByCodes(mixCodes);
            // Sorts in place, ascending by sortIndex: mixes with indexes 3, 1, 2 end up as 1, 2,
            // 3. The list from findDetailsByCodes is a fresh ArrayList for a non-empty code list,
            // so it can be mutated.
            detailsByCodes.sort(Comparator.comparing(VehicleRecommendProductMixVo::getSortIndex));
            // When the plan has no mixes, this setter is skipped and the mix VO list stays as the
            // whitelist copy left it.
            outwardPlanVo.setVehicleRecommendProductMixVos(detailsByCodes);
        }
        return outwardPlanVo;
    }
}
