package com.torvevio.empower.business.sales.service.listener;

import com.torvevio.empower.business.sales.entity.outward.OutwardPlan;

/**
 * 1.当出车计划创建时，需要执行的业务逻辑<br/>
 * 2.当出车计划修改时，需要执行的业务逻辑<br/>
 * 3.当出车计划废弃时，需要执行的业务逻辑 <br/>
 * 4.当出车计划启用时，需要执行的业务逻辑 <br/>
 * 5.当出车计划删除时需要执行的业务逻辑 <br/>
 * 
 */
public interface OutwardPlanForVehicleTaskListener {

	/**
	 * 当tenantCode为A的租户创建了出车计划时，需要在名为A的租户中执行该函数
	 * 
	 * @param outwardPlan 当前的出车计划的详细信息
	 */
	public void onCreated(OutwardPlan outwardPlan);

	/**
	 * 当tenantCode为A的租户修改了出车计划时，需要在名为A的租户中执行该函数
	 * 
	 * @param outwardPlan 当前的出车计划的详细信息
	 */
	public void onUpdated(OutwardPlan outwardPlan);

	/**
	 * 当tenantCode为A的租户将出车计划废弃时，需要在名为A的租户中执行该函数
	 * 
	 * @param outwardPlan 当前的出车计划的详细信息
	 */
	public void onDisable(OutwardPlan outwardPlan);

	/**
	 * 当tenantCode为A的租户将出车计划启用时，需要在名为A的租户中执行该函数
	 * 
	 * @param outwardPlan 当前的出车计划的详细信息
	 */

	public void onEnable(OutwardPlan outwardPlan);

	/**
	 * 出车计划删除时的处理逻辑
	 * 
	 * @param outwardPlan 当前的出车计划的详细信息
	 */
	public void onDetele(OutwardPlan outwardPlan);
}
