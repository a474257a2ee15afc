package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.common.enums.ReceivableType;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.entity.ReceivableInfo;
import com.torvevio.empower.business.payment.vo.AssociatedReceivableVo;
import com.torvevio.empower.business.payment.vo.CustomerReceivableVo;
import com.torvevio.platform.script.context.InvokeParams;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 应收信息表Service接口
 *
 */
public interface ReceivableInfoService {

	/**
	 * 根据主键获取db数据以及级联数据
	 * 
	 * @param id 应收信息表主键
	 * @return com.torvevio.empower.business.payment.entity.ReceivableInfo
	 */
	ReceivableInfo findDetailsById(String id);

	/**
	 * 根据主键获取db数据
	 * 
	 * @param id 应收信息表主键
	 * @return com.torvevio.empower.business.payment.entity.ReceivableInfo
	 */
	ReceivableInfo findById(String id);

	/**
	 * 根据应收单编号获取应收单
	 * 
	 * @param receivableCode 应收单编号
	 * @return com.torvevio.empower.business.payment.entity.ReceivableInfo
	 */
	ReceivableInfo findByReceivableCode(String receivableCode);

	/**
	 * 根据关联业务的唯一键获取应收单
	 *
	 * @param associatedCode 关联业务的唯一键
	 * @return com.torvevio.empower.business.payment.entity.ReceivableInfo
	 */
	ReceivableInfo findByAssociatedCode(String associatedCode);

	/**
	 * 根据关联业务的唯一键获取应收单
	 *
	 * @param associatedCodes 关联业务的唯一键
	 * @return java.util.List<com.torvevio.empower.business.payment.entity.ReceivableInfo>
	 */
	List<ReceivableInfo> findByAssociatedCodes(Set<String> associatedCodes);

	/**
	 * 根据关联业务的唯一键创建应收单
	 * 
	 * @param associatedCode 关联业务的唯一键
	 * @param customerCode   客户编码
	 * @param total          应收总金额
	 * @param receivableType 应收类型
	 * @return com.torvevio.empower.business.payment.entity.ReceivableInfo
	 */
	ReceivableInfo createByAssociatedCode(String associatedCode, String customerCode, BigDecimal total,
			ReceivableType receivableType);

	/**
	 * 根据客户编码创建应收单
	 *
	 * @param customerCode   客户编码
	 * @param total          应收总金额
	 * @param receivableType 应收类型
	 * @return com.torvevio.empower.business.payment.entity.ReceivableInfo
	 */
	ReceivableInfo createByCustomerCode(String customerCode, BigDecimal total,
							ReceivableType receivableType);

	/**
	 * 根据关联业务的唯一键更新应收单
	 *
	 * @param associatedCode 关联业务的唯一键
	 * @param total          应收总金额
	 * @return com.torvevio.empower.business.payment.entity.ReceivableInfo
	 */
	ReceivableInfo updateByAssociatedCode(String associatedCode, BigDecimal total);

	/**
	 * 根据关联业务的唯一键取消应收单
	 *
	 * @param associatedCode 关联业务的唯一键
	 * @return com.torvevio.empower.business.payment.entity.ReceivableInfo
	 */
	ReceivableInfo cancelByAssociatedCode(String associatedCode);

	/**
	 * 分页查询关联信息
	 *
	 * @param pageable pageable
	 * @param params params
	 * @return org.springframework.data.domain.Page<com.torvevio.empower.business.payment.vo.AssociatedReceivableVo>
	 */
	Page<AssociatedReceivableVo> findByConditionsForAssociated(Pageable pageable, InvokeParams params);

	/**
	 * 分页查询客户统计信息
	 *
	 * @param pageable pageable
	 * @param params params
	 * @return org.springframework.data.domain.Page<com.torvevio.empower.business.payment.vo.CustomerReceivableVo>
	 */
	Page<CustomerReceivableVo> findByConditionsForCustomer(Pageable pageable, InvokeParams params);

	/**
	 * 根据客户编码查询聚合数据
	 *
	 * @param customerCode 客户编码
	 * @return com.torvevio.empower.business.payment.vo.CustomerReceivableVo
	 */
	CustomerReceivableVo findAggregationByCustomerCode(String customerCode);

	/**
	 * 根据关联业务的唯一键更新待收金额
	 *
	 * @param associatedCode 关联业务的唯一键
	 * @param waitingReceive 待收金额
	 * @return com.torvevio.empower.business.payment.entity.ReceivableInfo
	 */
	ReceivableInfo waitReceive(String associatedCode, BigDecimal waitingReceive);

	/**
	 * 根据关联业务的唯一键更新取消待收金额
	 *
	 * @param associatedCode    关联业务的唯一键
	 * @param preWaitingReceive 待收金额
	 * @return com.torvevio.empower.business.payment.entity.ReceivableInfo
	 */
	ReceivableInfo cancelWaitReceive(String associatedCode, BigDecimal preWaitingReceive);

	/**
	 * 根据关联业务的唯一键更新确认收款
	 *
	 * @param associatedCode 关联业务的唯一键
	 * @param received       已收金额
	 * @return com.torvevio.empower.business.payment.entity.ReceivableInfo
	 */
	ReceivableInfo confirmReceive(String associatedCode, BigDecimal received,ReceiptInfo receiptInfo);

	/**
	 * 根据关联业务的唯一键更新收款
	 *
	 * @param associatedCode 关联业务的唯一键
	 * @param received       已收金额
	 * @return com.torvevio.empower.business.payment.entity.ReceivableInfo
	 */
	ReceivableInfo receive(String associatedCode, BigDecimal received,ReceiptInfo receiptInfo);


	/**
	 * 获取客户待收金额
	 *
	 * @return java.math.BigDecimal
	 */
	BigDecimal sumWaitReceiveAmount();


	/**
	 * 根据客户代码，租户 找出所有待收款信息
	 * @param customer
	 * @param tenantCode
	 * @return java.util.List<com.torvevio.empower.business.payment.entity.ReceivableInfo>
	 */
	List<ReceivableInfo>   findByCustomerAndTenantCode(String customer,String tenantCode);
	
	
	
	/**
	 * 根据客户代码，统计客户某时间段内已收款总金额
	 * @param customerCode
	 * @param startTime
	 * @param endTime
	 * @return java.math.BigDecimal
	 */
	BigDecimal  sumCustomerReceiveAmountByCustomerCodeAndCreateTimeBetween(String customerCode,Date startTime,Date endTime);
}
