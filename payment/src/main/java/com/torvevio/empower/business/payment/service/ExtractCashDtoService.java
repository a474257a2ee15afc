package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.entity.ElectronicAccount;
import com.torvevio.empower.business.payment.vo.ExtractCashVo;

import java.math.BigDecimal;

/**
 * 提现DTO Service 接口
 *
 */
public interface ExtractCashDtoService {

	/**
	 * 提现操作
	 *
	 * @param electronicAccount 电子账号
	 * @param cashAmount 提现金额
	 * @return 返回提现信息
	 */
    ExtractCashVo extractCash(ElectronicAccount electronicAccount, BigDecimal cashAmount);
}
