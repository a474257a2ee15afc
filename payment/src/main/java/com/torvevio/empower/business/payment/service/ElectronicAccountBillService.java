package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.common.enums.ElAccountBillBusinessType;
import com.torvevio.empower.business.payment.common.enums.ElAccountBillChargeRateType;
import com.torvevio.empower.business.payment.common.enums.ElAccountBillState;
import com.torvevio.empower.business.payment.dto.TransferNoticeDto;
import com.torvevio.empower.business.payment.entity.ElectronicAccountBill;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 电子账户-账单明细 Service 接口
 *
 */
public interface ElectronicAccountBillService {

	/**
	 * 创建电子账户流水
	 *
	 * @param accountId        电子账户id
	 * @param financialState   账单状态
	 * @param businessType     交易类型
	 * @param businessNo       交易单号
	 * @param amount           交易金额
	 * @param chargeRateType   费率计算方式
	 * @param chargeRate       费率
	 * @param chargeAmount     费用
	 * @param realAmount       实际到账的金额
	 * @param financialAccount 账单订单号
	 * @param remark           备注
	 * @return                 返回创建的账单信息
	 */
	ElectronicAccountBill create(String accountId, ElAccountBillState financialState, ElAccountBillBusinessType businessType,
								 String businessNo, BigDecimal amount, ElAccountBillChargeRateType chargeRateType, BigDecimal chargeRate, BigDecimal chargeAmount, BigDecimal realAmount, String financialAccount, String remark);

	/**
	 * 更新电子账户单据信息
	 *
	 * @param businessNo 电子账户交易单号
	 * @param state      已到账状态
	 * @return
	 */
	List<ElectronicAccountBill> updateStateByBusinessNo(String businessNo, ElAccountBillState state);

	/**
	 * 根据第三方流水号修改电子账户信息
	 *
	 * @param financialAccount 第三方流水账号
	 * @param state            单据状态
	 * @return 返回修改后账单信息票证
	 */
	ElectronicAccountBill updateStateByBillNo(String financialAccount, ElAccountBillState state);

	/**
	 * 提现回调接受
	 *
	 * @param noticeDto 通知dto
	 */
	void handleExtractCashMq(TransferNoticeDto noticeDto);

	/**
	 * 高级查询
	 *
	 * @param params   部分参数
	 * @param pageable 分页信息
	 * @return 返回查询后的数据
	 */
	Page<ElectronicAccountBill> findByConditions(Map<String, Object> params, Pageable pageable);

	/**
	 * 电子账户账单的金额统计
	 *
	 * @param businessType 业务类型
	 * @param start 开始时间
	 * @param end 结束时间
	 * @return 返回时间区间内的电子账单的金额统计
	 */
	BigDecimal sumRealAmountByTypeAndModifyTimeBetween(Integer businessType, Date start, Date end);


	/**
	 * 电子账户账单的金额统计-根据时间区间以及电子账号
	 *
	 * @param accountId 电子账号
	 * @param businessType 业务类型
	 * @param start 开始时间
	 * @param end 结束时间
	 * @return 返回时间区间内的电子账单的金额统计
	 */
	BigDecimal sumRealAmountByAccountIdAndTypeAndModifyTimeBetween(String accountId, Integer businessType, Date start, Date end);
}
