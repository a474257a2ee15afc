package com.torvevio.empower.business.vehicle.service.notify;

import com.torvevio.empower.business.vehicle.entity.VehicleUnload;

/**
 * 车厢卸货的监听器机制
 */
public interface VehicleUnloadListener {

    /**
     * 车厢的卸货结束的事件通知
     * 
     * @param unload 已结束的卸货信息
     */
    public void onCompleted(VehicleUnload unload);

}
