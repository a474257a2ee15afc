package com.torvevio.empower.business.sales.service.vehicle;

import com.torvevio.empower.business.sales.dto.VehiclePickUpLoadDto;
import com.torvevio.empower.business.sales.vo.vehicle.VehiclePickUpLoadVo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 *  实体 VehiclePickUpLoad VoService 定义
 *
 */
public interface VehiclePickUpLoadVoService {
    /**
     * 根据车辆提货装货信息ID获取包含关联对象集合在内的完整对象
     *
     * @param id 车辆提货装货信息ID
     * @return 完整的车辆提货装货信息
     */
    public VehiclePickUpLoadVo findDetailsById(String id);

    /**
     * 根据查询条件分页查询主表信息集合
     *
     * @param pageable        分页条件
     * @param vehiclePickUpLoadDto   查询条件
     * @return 分页后的主表信息集合
     */
    public Page<VehiclePickUpLoadVo> findByConditions(Pageable pageable, VehiclePickUpLoadDto vehiclePickUpLoadDto);
}
