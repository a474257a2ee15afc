package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.entity.FundsAccount;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Service for FundsAccount records. Create and update each have a plain and a Form variant.
 * findDetailsById also loads cascaded data; findById does not.
 */
public interface FundsAccountService {

	/**
	 * 创建db数据
	 * 
	 * @param data data
	 * @return FundsAccount
	 */
	FundsAccount create(FundsAccount data);

	/**
	 * 创建db数据
	 * 
	 * @param data data
	 * @return FundsAccount
	 */
	FundsAccount createForm(FundsAccount data);

	/**
	 * 更新db数据
	 * 
	 * @param data data
	 * @return FundsAccount
	 */
	FundsAccount update(FundsAccount data);

	/**
	 * 更新db数据
	 * 
	 * @param data data
	 * @return FundsAccount
	 */
	FundsAccount updateForm(FundsAccount data);

	/**
	 * 根据主键获取db数据以及级联数据
	 * 
	 * @param id id
	 * @return FundsAccount
	 */
	FundsAccount findDetailsById(String id);

	/**
	 * 根据主键获取db数据
	 * 
	 * @param id id
	 * @return FundsAccount
	 */
	FundsAccount findById(String id);

	/**
	 * 根据主键删除db数据
	 * 
	 * @param id id
	 */
	void deleteById(String id);

	/**
	 * 按条件分页查询当前租户的资金账户
	 * 
	 * @param pageable 分页参数
	 * @param conditions 查询条件：name、bank、account、accountStatus
	 * @return Page<FundsAccount>
	 */
	Page<FundsAccount> findByConditions(Pageable pageable, InvokeParams conditions);
}
