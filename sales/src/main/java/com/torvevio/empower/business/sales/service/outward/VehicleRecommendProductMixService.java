package com.torvevio.empower.business.sales.service.outward;

import com.torvevio.empower.business.sales.entity.outward.OutwardPlan;
import com.torvevio.empower.business.sales.entity.outward.VehicleRecommendProductMix;

import java.util.List;
import java.util.Set;

/**
 * 车辆推荐的大宗货物信息 Service 定义
 *
 */
public interface VehicleRecommendProductMixService {

    /**
     * 创建车辆推荐的大宗货物信息
     *
     * @param vehicleRecommendProductMixes 车辆推荐的大宗货物信息信息
     * @param outwardPlan
     * @return 创建后带有ID的车辆推荐的大宗货物信息
     */
    Set<VehicleRecommendProductMix> create(Set<VehicleRecommendProductMix> vehicleRecommendProductMixes, OutwardPlan outwardPlan);

    /**
     * 更新车辆推荐的大宗货物信息
     *
     * @param vehicleRecommendProductMixes 车辆推荐的大宗货物信息信息
     * @param outwardPlan
     * @return 更新后的车辆推荐的大宗货物信息
     */
    Set<VehicleRecommendProductMix> update(Set<VehicleRecommendProductMix> vehicleRecommendProductMixes, OutwardPlan outwardPlan);

    /**
     * 根据车辆推荐的大宗货物信息ID获取包含关联对象集合在内的完整对象
     *
     * @param id 车辆推荐的大宗货物信息ID
     * @return 完整的车辆推荐的大宗货物信息
     */
    public VehicleRecommendProductMix findDetailsById(String id);

    /**
     * 根据车辆推荐的大宗货物信息编码获取包含关联对象集合在内的完整对象
     *
     * @param code 车辆推荐的大宗货物信息编码
     * @return 完整的车辆推荐的大宗货物信息
     */
    public VehicleRecommendProductMix findDetailsByCode(String code);

    /**
     * 根据车辆推荐的大宗货物信息ID获取对象信息
     *
     * @param id 车辆推荐的大宗货物信息ID
     * @return 车辆推荐的大宗货物信息
     */
    public VehicleRecommendProductMix findById(String id);

    /**
     * 根据车辆推荐的大宗货物信息ID删除车辆推荐的大宗货物信息
     *
     * @param id 车辆推荐的大宗货物信息ID
     */
    public void deleteById(String id);

    /**
     * 根据车辆任务集合信息 获取子表信息集合
     * @param vehicleTaskIds
     * @return
     */
    List<VehicleRecommendProductMix> findDetailsByCodes(List<String> vehicleTaskIds);
}
