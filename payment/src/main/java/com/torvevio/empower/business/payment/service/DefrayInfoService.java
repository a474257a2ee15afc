package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.common.enums.FundsChannelType;
import com.torvevio.empower.business.payment.entity.DefrayInfo;
import com.torvevio.empower.business.payment.vo.DefrayInfoVo;
import com.torvevio.platform.script.context.InvokeParams;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 出款-基本信息 Service 接口
 *
 */
public interface DefrayInfoService {

	/**
	 * 创建出款实体
	 *
	 * @param defrayInfo 出款例实体
	 * @return 操作后结果
	 */
	DefrayInfo create(DefrayInfo defrayInfo);

	/**
	 * 创建出款实体-不需要确认
	 *
	 * @param defrayInfo 出款例实体
	 * @return 操作后结果
	 */
	DefrayInfo createWithoutConfirm(DefrayInfo defrayInfo);

	/**
	 * 创建出款入款单（from form)
	 *
	 * @param defrayInfo 出款例实体
	 * @return 操作后结果
	 */
	DefrayInfo createForm(DefrayInfo defrayInfo);

	/**
	 * 根据入款单基本信息查询获取出款单基本信息集合
	 *
	 * @param paymentInfoId 入款单基本信息实体ID
	 * @return 返回查询而来的数据
	 */
	Set<DefrayInfo> findDetailsByPaymentInfo(String paymentInfoId);

	/**
	 * 根据实体ID查询获取出款单基本信息
	 *
	 * @param id 出款单基本信息实体ID
	 * @return 返回查询而来的数据
	 */
	DefrayInfo findDetailsById(String id);

	/**
	 * 根据实体ID查询获取出款单基本信息
	 *
	 * @param id 出款单基本信息实体ID
	 * @return 返回查询而来的数据
	 */
	DefrayInfo findById(String id);

	/**
	 * 根据出款单号查询获取出款单基本信息
	 *
	 * @param defrayCode 出款单号
	 * @return 返回查询而来的数据
	 */
	DefrayInfo findDetailsByDefrayCode(String defrayCode);

	/**
	 * 根据出款单号查询获取出款单基本信息
	 *
	 * @param defrayCode 出款单号
	 * @return 返回查询而来的数据
	 */
	DefrayInfo findByDefrayCode(String defrayCode);

	/**
	 * 确认出款信息
	 *
	 * @param defrayCode 出款单号
	 * @return 返回出款结果
	 */
	DefrayInfo confirm(String defrayCode);

	/**
	 * 根据电子账户交易关联单号创建出款单
	 *
	 * @param chainNo          交易关联单号
	 * @param withdrawalAmount 提现金额用于校验
	 * @param type             资金渠道
	 * @return 返回创建的数据
	 */
	public DefrayInfo createByAssociatedCode(String chainNo, BigDecimal withdrawalAmount, FundsChannelType type);

	/**
	 * 根据出款单作废
	 *
	 * @param defrayCode 出款单号
	 * @return 返回过废的出款单
	 */
	DefrayInfo cancelByDefrayCode(String defrayCode);

	/**
	 * 出款单的高级查询
	 *
	 * @param pageable     分页对象
	 * @param invokeParams 查询参数
	 * @return 返回出款单数据
	 */
	Page<DefrayInfoVo> findByConditions(Pageable pageable, InvokeParams invokeParams);

	/**
	 * 按照账户编码以及出款时间统计金额
	 *
	 * @param accountCode 账户编码
	 * @param applyTime   支付时间
	 * @return 返回出款金额
	 */
	BigDecimal sumTotalDefrayAmountByAccountAndDefrayTime(String accountCode, Date applyTime);

	/**
	 * 按照账户编码以及出款时间统计笔数
	 *
	 * @param accountCode 账户编码
	 * @param applyTime   支付时间
	 * @return 返回出款笔数
	 */
	BigInteger countTotalDefrayNumByAccountAndDefrayTime(String accountCode, Date applyTime);

	/**
	 * 根据条件统计总出款金额
	 *
	 * @param pageable     分页
	 * @param invokeParams 参数
	 * @return 返回总的出款金额
	 */
	BigDecimal findTotalByConditions(Pageable pageable, InvokeParams invokeParams);

	/**
	 * 根据出款单号查询获取出款-基本信息
	 *
	 * @param defrayCodes 出款-基本信息集合
	 * @return 返回查询而来的数据
	 */
	List<DefrayInfo> findByDefrayCodes(List<String> defrayCodes);
}
