package com.torvevio.empower.business.customer.service;

import com.torvevio.empower.business.customer.entity.PotentialCustomer;
import com.torvevio.empower.business.customer.entity.PotentialCustomerFollowUpRecordsPicture;

import java.util.Set;

/**
 * <p>
 * 潜在客户回访记录图片接口
 * </p>
 *
 */
public interface PotentialCustomerFollowUpRecordsPictureService {

	/**
	 * 新增
	 * 
	 * @param potentialCustomerFollowUpRecordsPicture
	 *            实体对象
	 * @return 新增后的实体
	 */
	public PotentialCustomerFollowUpRecordsPicture create(PotentialCustomerFollowUpRecordsPicture potentialCustomerFollowUpRecordsPicture);

	/**
	 * 页面保存对象
	 * 
	 * @param potentialCustomerFollowUpRecordsPicture
	 *            实体对象
	 * @return 新增后的实体
	 */
	public PotentialCustomerFollowUpRecordsPicture createForm(PotentialCustomerFollowUpRecordsPicture potentialCustomerFollowUpRecordsPicture);

	/**
	 * 更新
	 * 
	 * @param potentialCustomerFollowUpRecordsPicture
	 *            实体对象
	 * @return 更新后的实体
	 */
	public PotentialCustomerFollowUpRecordsPicture update(PotentialCustomerFollowUpRecordsPicture potentialCustomerFollowUpRecordsPicture);

	/**
	 * 页面更新操作
	 * 
	 * @param potentialCustomerFollowUpRecordsPicture
	 *            实体对象
	 * @return 更新后的实体
	 */
	public PotentialCustomerFollowUpRecordsPicture updateForm(PotentialCustomerFollowUpRecordsPicture potentialCustomerFollowUpRecordsPicture);

	/**
	 * 查询指定潜在客户对应的回访记录图片
	 * 
	 * @param id
	 *            指定的潜在客户主键信息
	 * @return 指定的潜在客户对应的回访记录图片
	 */
	public Set<PotentialCustomerFollowUpRecordsPicture> findDetailsByPotentialCustomer(String id);

	/**
	 * 通过指定的主键信息，查询当前整个对象信息
	 * 
	 * @param id
	 *            指定的主键信息
	 * @return 主键信息匹配的整个对象信息
	 */
	public PotentialCustomerFollowUpRecordsPicture findDetailsById(String id);

	/**
	 * 根据主键信息查询详情
	 *
	 * @param id 主键信息
	 * @return 返回详情信息
	 */
	PotentialCustomerFollowUpRecordsPicture findById(String id);

	/**
	 * 删除操作
	 * 
	 * @param id
	 *            需要进行删除的对象主键
	 */
	public void deleteById(String id);

	/**
	 * 保存图片
	 * 
	 * @param potentialCustomer 图片所属的潜在客户
	 * @param potentialCustomerFollowUpRecordsPictures 需要保存的图片
	 * @return 保存后的图片
	 */
	Set<PotentialCustomerFollowUpRecordsPicture> save(PotentialCustomer potentialCustomer, Set<PotentialCustomerFollowUpRecordsPicture> potentialCustomerFollowUpRecordsPictures);
}
