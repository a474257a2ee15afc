package com.torvevio.empower.business.sales.service.vehicle;

import com.torvevio.empower.business.sales.vo.vehicle.VehicleReceiveReturnVo;

/**
 * 退货订单信息 VoService 定义
 *
 */
public interface VehicleReturnOrderVoService {
    /**
     * 完成退货
     * @param reason
     * @param vehicleOrderCode
     */
    void receiveReturnInfo(String reason, String vehicleOrderCode);

    /**
     *
     *驾驶员完成退货商品到自售货台
     */
    void receiveReturnProductToSale(VehicleReceiveReturnVo vehicleReceiveReturnVo);

}
