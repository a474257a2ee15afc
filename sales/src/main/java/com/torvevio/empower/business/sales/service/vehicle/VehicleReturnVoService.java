package com.torvevio.empower.business.sales.service.vehicle;

import com.torvevio.empower.business.sales.dto.VehicleReturnDto;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleReturnVo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 *  实体 VehicleReturn VoService 定义
 *
 */
public interface VehicleReturnVoService {

    /**
     * 车辆退货信息 面板查询
     * @param id 车辆退货信息ID
     * @return 完整的车辆退货信息
     */
    public VehicleReturnVo findDetailsById(String id);

    /**
     * 根据查询条件分页查询车辆退货信息主表信息集合
     *
     * @param pageable   分页条件
     * @param vehicleReturnDto  查询条件
     * @return 分页后的车辆退货信息主表信息集合
     */
    public Page<VehicleReturnVo> findByConditions(Pageable pageable, VehicleReturnDto vehicleReturnDto);
}
