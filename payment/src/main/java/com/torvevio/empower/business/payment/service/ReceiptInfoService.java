package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.common.enums.FundsChannelType;
import com.torvevio.empower.business.payment.dto.ReceiptDto;
import com.torvevio.empower.business.payment.dto.TransferNoticeDto;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.vo.ReceiptInfoVo;
import com.torvevio.platform.script.context.InvokeParams;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 收款信息表Service接口
 *
 */
public interface ReceiptInfoService {

	/**
	 * 创建
	 *
	 * @param entity    功能资源关联实体收款信息表Entity
	 * @return com.torvevio.empower.business.payment.entity.ReceiptInfo
	 */
	ReceiptInfo create(ReceiptInfo entity);

	/**
	 * 收款
	 *
	 * @param entity    功能资源关联实体收款信息表Entity
	 * @param params    params
	 * @return com.torvevio.empower.business.payment.entity.ReceiptInfo
	 */
	ReceiptInfo create(ReceiptInfo entity, InvokeParams params);

	/**
	 * 创建收款单但不发起真实收款
	 *
	 * @param receiptInfo 功能资源关联实体收款信息表
	 * @return com.torvevio.empower.business.payment.entity.ReceiptInfo
	 */
	ReceiptInfo createWithoutConfirm(ReceiptInfo receiptInfo);


	/**
	 * 形式创建
	 * 
	 * @param receiptInfo    功能资源关联实体收款信息表Entity
	 * @return com.torvevio.empower.business.payment.entity.ReceiptInfo
	 */
	ReceiptInfo createForm (ReceiptInfo receiptInfo);

	/**
	 * 形式创建
	 * 
	 * @param receiptInfo    功能资源关联实体收款信息表Entity
	 * @param invokeParams invokeParams
	 * @return com.torvevio.empower.business.payment.entity.ReceiptInfo
	 */
	ReceiptInfo createForm (ReceiptInfo receiptInfo, InvokeParams invokeParams);

	/**
	 * 应收单ID获取相应的db数据及其级联实体
	 * 
	 * @param receivableInfoId 功能资源关联实体应收单ID
	 * @return java.util.Set<com.torvevio.empower.business.payment.entity.ReceiptInfo>
	 */
	Set<ReceiptInfo> findDetailsByReceivableInfo(String receivableInfoId);

	/**
	 * 根据主键获取db数据以及级联数据
	 * 
	 * @param id 功能资源关联实体主键
	 * @return com.torvevio.empower.business.payment.entity.ReceiptInfo
	 */
	ReceiptInfo findDetailsById(String id);

	/**
	 * 根据主键获取db数据
	 * 
	 * @param id 功能资源关联实体主键
	 * @return com.torvevio.empower.business.payment.entity.ReceiptInfo
	 */
	ReceiptInfo findById(String id);

	/**
	 * 根据收款单编号获取收款单记录
	 *
	 * @param receiptCode receiptCode
	 * @return com.torvevio.empower.business.payment.entity.ReceiptInfo
	 */
	ReceiptInfo findByReceiptCode(String receiptCode);

	/**
	 * 根据收款单编号获取收款单及其级联记录
	 *
	 * @param receiptCode receiptCode
	 * @return com.torvevio.empower.business.payment.entity.ReceiptInfo
	 */
	ReceiptInfo findDetailsByReceiptCode(String receiptCode);

	/**
	 * 根据收款编号重新下单
	 *
	 * @param receiptCode receiptCode
	 * @return ReceiptInfoVo
	 */
	ReceiptInfoVo redoByReceiptCode(String receiptCode, Integer fundsChannel, InvokeParams params);

	/**
	 * 根据收款单编号确认收款
	 *
	 * @param receiptCode receiptCode
	 * @return com.torvevio.empower.business.payment.entity.ReceiptInfo
	 */
	ReceiptInfo confirm(String receiptCode);

	/**
	 * 根据关联业务的唯一键创建收款单
	 * 
	 * @param associatedCode 关联业务的唯一键
	 * @param total          收款总金额
	 * @return ReceiptInfoVo ReceiptInfoVo
	 */
	ReceiptInfoVo createByAssociatedCode(String associatedCode, BigDecimal total,
                                         FundsChannelType fundsChannelType, InvokeParams invokeParams);

	/**
	 * 取消收款单，并处理相关的数据状态
	 *
	 * @param receiptCode 收款单code
	 * @return ReceiptInfo
	 */
	ReceiptInfo cancelByReceiptCode(String receiptCode);

	/**
	 * 收款单失败
	 *
	 * @param receiptCode receiptCode
	 * @return ReceiptInfo
	 */
	ReceiptInfo failedByReceiptCode(String receiptCode);

	/**
	 * 根据条件分页查询收款单
	 *
	 * @param pageable pageable
	 * @param params params
	 * @return Page ReceiptInfoVo
	 */
	Page<ReceiptInfoVo> findByConditions(Pageable pageable, InvokeParams params);

	/**
	 * 根据收款账户和收款时间查询当前收款总金额
	 *
	 * @param receiptAccount    收款账户
	 * @param receiptTime       收款时间
	 * @return java.math.BigDecimal
	 */
	BigDecimal sumTotalReceiptAmountByAccountAndReceiptTime(String receiptAccount, Date receiptTime);

	/**
	 * 根据收款账户和收款时间查询当前收款总笔数
	 *
	 * @param receiptAccount    收款账户
	 * @param receiptTime       收款时间
	 * @return java.math.BigInteger
	 */
	BigInteger countTotalReceiptNumByAccountAndReceiptTime(String receiptAccount, Date receiptTime);

	/**
	 * 第三方支付中心充值
	 *
	 * @param receiptDto
	 * @return {@link ReceiptInfoVo}
	 */
	ReceiptInfoVo create(ReceiptDto receiptDto);

	/**
	 * 第三方支付中心 余额转账
	 *
	 * @param transferNoticeDto
	 */
	void handlerTransfer(TransferNoticeDto transferNoticeDto);

    /**
     * 获取 分页数据 总金额
     *
     * @param pageable
     * @param params
     * @return java.math.BigDecimal
     */
	BigDecimal findTotalByConditions(Pageable pageable, InvokeParams params);

	/**
	 * 根据客户编码和资金渠道查询收款单
	 *
	 * @param customerCode 客户编码
	 * @param fundsChannels 资金渠道
	 * @return java.util.List<com.torvevio.empower.business.payment.entity.ReceiptInfo>
	 */
	List<ReceiptInfo> findWaitForByCustomerCodeAndFundsChannels(String customerCode, List<Integer> fundsChannels);

	/**
	 * 根据客户编码和资金渠道创建收款
	 *
	 * @param customerCode 客户编码
	 * @param amount 金额
	 * @param fundsChannel 资金渠道
	 * @param invokeParams 其余参数
	 * @return com.torvevio.empower.business.payment.vo.ReceiptInfoVo
	 */
	ReceiptInfoVo createByCustomerCodeAndFundsChannels(String customerCode, BigDecimal amount, Integer fundsChannel, InvokeParams invokeParams);

	/**
	 * 查询收款单
	 *
	 * @param receiptCodes
	 * @return java.util.List<com.torvevio.empower.business.payment.entity.ReceiptInfo>
	 */
	List<ReceiptInfo> findByReceipts(List<String> receiptCodes);
}
