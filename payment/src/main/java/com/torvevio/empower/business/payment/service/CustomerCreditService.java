package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.dto.CustomerCreditDto;
import com.torvevio.empower.business.payment.entity.CustomerCredit;
import com.torvevio.empower.business.payment.vo.CustomerCreditVo;
import com.torvevio.platform.script.context.InvokeParams;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户-授信信息 Service 接口
 *
 */
public interface CustomerCreditService {
	/**
	 * 初始化客户授信额度
	 *
	 * @param customerCode 客户编码
	 * @param amount       授信额度
	 * @param remark       操作备注
	 * @return 返回初始化后的客户授信信息
	 */
	CustomerCredit init(String customerCode, BigDecimal amount, String remark);

	/**
	 * 初始化客户授信额度
	 *
	 * @param creditDto
	 * @return 返回初始化后的客户授信信息
	 */
	List<CustomerCredit> init(List<CustomerCreditDto> creditDto);


	/**
	 * 变更授信额度
	 *
	 * @param customerCode 客户编码
	 * @param amount       条整额度
	 * @param remark       操作备注
	 * @return 返回调整后的客户授信信息
	 */
	CustomerCredit updateAmount(String customerCode, BigDecimal amount, String remark);

	/**
	 * 置为停用状态
	 *
	 * @param customerCode 客户编码
	 * @param status       本次状态
	 * @return 返回停用后的客户授信
	 */
	CustomerCredit updateStatis(String customerCode, Integer status);

	/**
	 * 调整客户授信额度(减少金额)
	 *
	 * @param customerCode 客户编码
	 * @param amount       调整方式
	 * @param businessNo   业务单号
	 * @param remark       操作备注
	 */
	CustomerCredit receipt(String customerCode, BigDecimal amount, String businessNo, String remark);

	/**
	 * 调整前增加状态以及金额的校验
	 *
	 * @param customerCode
	 * @param amount
	 * @return 返回校验通过情况
	 */
	public boolean validReceipt(String customerCode, BigDecimal amount);

	/**
	 * 调整客户授信额度(增加减少金额)
	 *
	 * @param customerCode 客户编码
	 * @param amount       金额
	 * @param businessNo   对应业务单号
	 * @param remark       备注
	 * @return 返回 授信信息
	 */
	CustomerCredit recover(String customerCode, BigDecimal amount, String businessNo, String remark);

	/**
	 * 根据客户编码获取授信信息
	 *
	 * @param customerCode 客户编码
	 * @return 返回客户授信
	 */
	CustomerCredit findByCustomerCode(String customerCode);

	/**
	 * 高级查询
	 *
	 * @param pageable     分页
	 * @param invokeParams 查询参数
	 * @return 结果集
	 */
	Page<CustomerCreditVo> findByConditions(Pageable pageable, InvokeParams invokeParams);

	/**
	 * 启用所有的客户授信
	 */
	void enableAll();

	/**
	 * 停用所有的客户授信
	 */
	void disableAll();
}
