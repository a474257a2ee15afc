package com.torvevio.empower.business.sales.service.outward;

import com.torvevio.empower.business.sales.vo.VehicleRecommendProductMixVo;

import java.util.List;

/**
 *  实体 VehicleRecommendProductMix VoService 定义
 *
 */
public interface VehicleRecommendProductMixVoService {
    /**
     * 根据车辆推荐的大宗货物信息ID获取包含关联对象集合在内的完整对象
     *
     * @param id 车辆推荐的大宗货物信息ID
     * @return 完整的车辆推荐的大宗货物信息
     */
    VehicleRecommendProductMixVo findDetailsById(String id);

    /**
     * 根据车辆推荐的大宗货物信息编码获取包含关联对象集合在内的完整对象
     *
     * @param code 车辆推荐的大宗货物信息编码
     * @return 完整的车辆推荐的大宗货物信息
     */
    VehicleRecommendProductMixVo findDetailsByCode(String code);

    /**
     * 根据车辆编码集合获取车辆推荐的大宗货物明细
     * @param vehicleCodeList
     * @return
     */
    List<VehicleRecommendProductMixVo> findDetailsByCodes(List<String> vehicleCodeList);
}
