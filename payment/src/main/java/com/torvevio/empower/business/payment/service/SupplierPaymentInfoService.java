package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.entity.SupplierPaymentInfo;
import com.torvevio.empower.business.payment.vo.SupplierPaymentInfoVo;
import com.torvevio.platform.script.context.InvokeParams;

import java.math.BigDecimal;
import java.util.Date;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 供应商代付信息表Service接口
 *
 */
public interface SupplierPaymentInfoService {

	/**
	 * 根据主键获取db数据以及级联数据
	 * 
	 * @param id 功能资源关联实体主键
	 * @return com.torvevio.empower.business.payment.entity.SupplierPaymentInfo
	 */
	SupplierPaymentInfo findDetailsById(String id);

	/**
	 * 根据主键获取db数据
	 * 
	 * @param id 功能资源关联实体主键
	 * @return com.torvevio.empower.business.payment.entity.SupplierPaymentInfo
	 */
	SupplierPaymentInfo findById(String id);

	/**
	 * 根据代付编码获取代付记录
	 * 
	 * @param paymentCode 代付编码
	 * @return com.torvevio.empower.business.payment.entity.SupplierPaymentInfo
	 */
	SupplierPaymentInfo findByPaymentCode(String paymentCode);

	/**
	 * 根据关联业务的唯一键获取代付单
	 * 
	 * @param associatedCode 关联业务的唯一键
	 * @return com.torvevio.empower.business.payment.entity.SupplierPaymentInfo
	 */
	SupplierPaymentInfo findByAssociatedCode(String associatedCode);

	/**
	 * 根据当前角色 分页查询关联信息
	 *
	 * @param pageable pageable
	 * @param params params
	 * @return org.springframework.data.domain.Page<com.torvevio.empower.business.payment.vo.SupplierPaymentInfoVo>
	 */
	Page<SupplierPaymentInfoVo> findByConditionsForAssociated(Pageable pageable, InvokeParams params);

	/**
	 * 根据关联业务的唯一键创建代付单
	 * 
	 * @param associatedCode 关联业务的唯一键
	 * @param customerCode   供应商Code
	 * @param customerName   供应商名称
	 * @param total          代付总金额
	 * @return com.torvevio.empower.business.payment.entity.SupplierPaymentInfo
	 */
	SupplierPaymentInfo createByAssociatedCode(String associatedCode, String customerCode, String customerName,
			BigDecimal total);

	/**
	 * 确认代付
	 * 
	 * @param paymentCode 代付编码
	 * @param paidTime    付款时间
	 * @return com.torvevio.empower.business.payment.entity.SupplierPaymentInfo
	 */
	SupplierPaymentInfo confirmPay(String paymentCode, Date paidTime);

	/**
	 * 根据关联业务的唯一键取消代付单
	 * 
	 * @param associatedCode 关联业务的唯一键
	 */
	void cancelByAssociatedCode(String associatedCode);

	/**
	 * 根据代付单编码取消代付单
	 * 
	 * @param defrayCode 代付单编码
	 */
	void cancelByPaymentCode(String defrayCode);

}
