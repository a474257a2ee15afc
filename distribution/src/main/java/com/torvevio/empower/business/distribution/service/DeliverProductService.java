package com.torvevio.empower.business.distribution.service;

import com.torvevio.empower.business.distribution.entity.DeliverProduct;

import java.util.List;
import java.util.Set;

public interface DeliverProductService {
	
	/**
	* 新增数据
	*
	* @param deliverProduct
	* @return 返回新增后的对象
	*/
	public DeliverProduct create(DeliverProduct deliverProduct);

	/**
	 * 新增数据
	 * 
	 * @param deliverProduct
	 * @return 返回新增后的对象
	 */
	public DeliverProduct createForm(DeliverProduct deliverProduct);
	
	/**
	* 更新数据
	*
	* @param deliverProduct
	* @return 返回更新后的对象
	*/
	public DeliverProduct update(DeliverProduct deliverProduct);

	/**
	 * 更新数据
	 * 
	 * @param deliverProduct
	 * @return 返回更新后的对象
	 */
	public DeliverProduct updateForm(DeliverProduct deliverProduct);
	
	/**
	 * Takes the id of the delivery good, not a code, and returns its product lines.
	 */
	public Set<DeliverProduct> findDetailsByDeliverGood(String deliverGoodId);
	
	/**
	* 查询详细明细信息根据 id
	* @param id
	* @return 查询到的实例
	*/
	public DeliverProduct findDetailsById(String id);

	/**
	 * 查询对象根据 id
	 * 
	 * @param id
	 * @return 查询到的实例
	 */
	public DeliverProduct findById(String id);

	/**
	 * Takes the product line id, not the id of its delivery good.
	 */
	public void deleteById(String deliverProductId);

	/**
	 * 批量保存
	 *
	 * @param list
	 */
	void batchSave(List<DeliverProduct> list);

}
