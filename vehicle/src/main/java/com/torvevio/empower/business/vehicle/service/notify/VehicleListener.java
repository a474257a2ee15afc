package com.torvevio.empower.business.vehicle.service.notify;

import com.torvevio.empower.business.vehicle.entity.Vehicle;

/**
 * 车厢的监听器机制
 */
public interface VehicleListener {

    /**
     * 删除车厢的消息通知事件
     * 
     * @param vehicle 被删除的车厢
     */
    public void onDelete(Vehicle vehicle);

    /**
     * 禁用车厢的消息通知事件
     * 
     * @param vehicle 被禁用的车厢
     */
    public void onDisable(Vehicle vehicle);
}
