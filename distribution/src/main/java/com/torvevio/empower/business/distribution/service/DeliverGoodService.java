package com.torvevio.empower.business.distribution.service;

import com.torvevio.empower.business.distribution.entity.DeliverGood;
import com.torvevio.empower.business.distribution.vo.DeliverUpdateVo;

import java.util.Date;

public interface DeliverGoodService {
	
	/**
	 * @param deliverGood
	 * @return 返回新增后的对象
	 */
	public DeliverGood create(DeliverGood deliverGood);

	/**
	 * 新增数据
	 * 
	 * @param deliverGood
	 * @return 返回新增后的对象
	 */
	public DeliverGood createForm(DeliverGood deliverGood);
	
	/**
	* 更新数据
	*
	* @param deliverGood
	* @return 返回更新后的对象
	*/
	public DeliverGood update(DeliverGood deliverGood);

	/**
	 * 更新数据
	 * 
	 * @param deliverGood
	 * @return 返回更新后的对象
	 */
	public DeliverGood updateForm(DeliverGood deliverGood);
	
	/**
	* 查询详细明细信息根据 id
	* @param id
	* @return 查询到的实例
	*/
	public DeliverGood findDetailsById(String id);

	/**
	 * 查询对象根据 id
	 * 
	 * @param id
	 * @return 查询到的实例
	 */
	public DeliverGood findById(String id);

	/**
	 * Takes the delivery good id, not its deliverGoodCode.
	 */
	public void deleteById(String deliverGoodId);

	void cancelByExpenseCode(String expenseCode);

	void deliverByExpenseCode(String expenseCode);

	/**
	 * Batch form of updateStatusByDeliverGoodCodeAndTenantCode; both take the same
	 * DeliverUpdateVo.
	 */
	void batchUpdateStatusByDeliverGoodCodeAndTenantCode(DeliverUpdateVo deliverUpdateVo);

	void updateStatusByDeliverGoodCodeAndTenantCode(DeliverUpdateVo deliverUpdateVo);

	public void receivingGood(String deliverGoodCode);

	/**
	 * The deliverGoodCode is matched together with tenantCode.
	 */
	public void updateDeliveryTimeByDeliverGoodCodeAndTenantCode(String deliverGoodCode,Date date,String tenantCode);

	public void updatePlanByDeliverGoodCodeAndTenantCode(DeliverUpdateVo deliverUpdateVo);

	/**
	 * Batch form of updatePlanByDeliverGoodCodeAndTenantCode; both take the same DeliverUpdateVo.
	 */
	public void batchUpdatePlanByDeliverGoodCodeAndTenantCode(DeliverUpdateVo deliverUpdateVo);

	public void revokeGood(String deliverGoodCode);

	/**
	 * 根据出货单单号审核
	 * @param deliverGoodCode
	 */
	public void approvalByDeliverGoodCode(String deliverGoodCode);

}
