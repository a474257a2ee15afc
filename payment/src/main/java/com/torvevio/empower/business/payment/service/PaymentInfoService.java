package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.common.enums.PaymentType;
import com.torvevio.empower.business.payment.entity.DefrayInfo;
import com.torvevio.empower.business.payment.entity.PaymentInfo;
import com.torvevio.empower.business.payment.vo.AssociatedPaymentVo;
import com.torvevio.empower.business.payment.vo.CustomerPaymentVo;
import com.torvevio.platform.script.context.InvokeParams;

import java.math.BigDecimal;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 代付信息表Service接口
 *
 */
public interface PaymentInfoService {

	/**
	 * 根据主键获取db数据以及级联数据
	 * 
	 * @param id 功能资源关联实体主键
	 * @return com.torvevio.empower.business.payment.entity.PaymentInfo
	 */
	PaymentInfo findDetailsById(String id);

	/**
	 * 根据主键获取db数据
	 * 
	 * @param id 功能资源关联实体主键
	 * @return com.torvevio.empower.business.payment.entity.PaymentInfo
	 */
	PaymentInfo findById(String id);

	/**
	 * 根据代付单编号获取代付单
	 * 
	 * @param paymentCode 功能资源关联实体代付单编号
	 * @return com.torvevio.empower.business.payment.entity.PaymentInfo
	 */
	PaymentInfo findByPaymentCode(String paymentCode);

	/**
	 * 根据关联业务的唯一键获取代付单
	 *
	 * @param associatedCode 关联业务的唯一键
	 * @return com.torvevio.empower.business.payment.entity.PaymentInfo
	 */
	PaymentInfo findByAssociatedCode(String associatedCode);

	/**
	 * 根据关联业务的唯一键创建代付单
	 * 
	 * @param associatedCode 关联业务的唯一键
	 * @param customerCode   客户编码
	 * @param total          代付总金额
	 * @param paymentType    代付类型
	 * @return PaymentInfo PaymentInfo
	 */
	PaymentInfo createByAssociatedCode(String associatedCode, String customerCode, BigDecimal total,
			PaymentType paymentType);

	/**
	 * 根据客户编码查询聚合数据
	 *
	 * @param customerCode 客户编码
	 * @return CustomerPaymentVo
	 */
	CustomerPaymentVo findAggregationByCustomerCode(String customerCode);

	/**
	 * 根据代付关联业务的唯一键更新代付单
	 *
	 * @param associatedCode 关联业务的唯一键
	 * @param total          代付总金额
	 * @return PaymentInfo PaymentInfo
	 */
	PaymentInfo updateByAssociatedCode(String associatedCode, BigDecimal total);

	/**
	 * 根据代付关联业务的唯一键取消代付单
	 *
	 * @param associatedCode 关联业务的唯一键
	 * @return PaymentInfo PaymentInfo
	 */
	PaymentInfo cancelByAssociatedCode(String associatedCode);


	/**
	 * 分页查询关联信息
	 *
	 * @param pageable pageable
	 * @param params   params
	 * @return Page AssociatedPaymentVo
	 */
	Page<AssociatedPaymentVo> findByConditionsForAssociated(Pageable pageable, InvokeParams params);

	/**
	 * 分页查询客户统计信息
	 *
	 * @param pageable pageable
	 * @param params   params
	 * @return Page CustomerPaymentVo
	 */
	Page<CustomerPaymentVo> findByConditionsForCustomer(Pageable pageable, InvokeParams params);

	/**
	 * 根据关联业务的唯一键更新代付单付款中
	 *
	 * @param associatedCode 关联业务的唯一键
	 * @param waitingPay     待付金额
	 * @return PaymentInfo
	 */
	PaymentInfo waitPay(String associatedCode,BigDecimal waitingPay);

	/**
	 * 根据关联业务的唯一键更新代付单取消付款中
	 *
	 * @param associatedCode 关联业务的唯一键
	 * @param waitingPay     待付金额
	 * @return PaymentInfo
	 */
	PaymentInfo cancelWaitPay(String associatedCode, BigDecimal waitingPay);

	/**
	 * 根据关联业务的唯一键更新代付单完成代付
	 *
	 * @param associatedCode 关联业务的唯一键
	 * @param paidPayment    已付代付金额
	 * @return PaymentInfo
	 */
	PaymentInfo confirmPay(String associatedCode,BigDecimal paidPayment,DefrayInfo defrayInfo);

	/**
	 * 转交
	 *
	 * @param associatedCode 关联业务的唯一键
	 * @param paidPayment    已付代付金额
	 * @return PaymentInfo
	 */
	PaymentInfo give(String associatedCode,BigDecimal paidPayment,DefrayInfo defrayInfo);

	/**
	 * 获取客户待付金额
	 *
	 * @return java.math.BigDecimal
	 */
	BigDecimal sumWaitPayAmount();

}
