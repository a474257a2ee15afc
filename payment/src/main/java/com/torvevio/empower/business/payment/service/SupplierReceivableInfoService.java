package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.entity.SupplierReceivableInfo;
import com.torvevio.empower.business.payment.vo.SupplierReceivableInfoVo;
import com.torvevio.platform.script.context.InvokeParams;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 供应商应收信息表Service接口
 *
 */
public interface SupplierReceivableInfoService {

	/**
	 * 根据主键获取db数据以及级联数据
	 * 
	 * @param id 功能资源关联实体主键
	 * @return com.torvevio.empower.business.payment.entity.SupplierReceivableInfo
	 */
	SupplierReceivableInfo findDetailsById(String id);

	/**
	 * 根据主键获取db数据
	 * 
	 * @param id 功能资源关联实体主键
	 * @return com.torvevio.empower.business.payment.entity.SupplierReceivableInfo
	 */
	SupplierReceivableInfo findById(String id);

	/**
	 * 根据应收编码获取应收记录
	 * 
	 * @param receivableCode 应收编码
	 * @return com.torvevio.empower.business.payment.entity.SupplierReceivableInfo
	 */
	SupplierReceivableInfo findByReceivableCode(String receivableCode);

	/**
	 * 根据关联业务的唯一键获取应收单
	 * 
	 * @param associatedCode 关联业务的唯一键
	 * @return com.torvevio.empower.business.payment.entity.SupplierReceivableInfo
	 */
	SupplierReceivableInfo findByAssociatedCode(String associatedCode);

	/**
	 * 根据供应商应收唯一键 获取应收
	 *
	 * @param associatedCodes
	 * @return java.util.List<com.torvevio.empower.business.payment.entity.SupplierReceivableInfo>
	 */
	List<SupplierReceivableInfo> findByAssociatedCodes(Set<String> associatedCodes);

	/**
	 * 根据当前角色 分页查询关联信息
	 *
	 * @param pageable pageable
	 * @param params params
	 * @return org.springframework.data.domain.Page<com.torvevio.empower.business.payment.vo.SupplierReceivableInfoVo>
	 */
	Page<SupplierReceivableInfoVo> findByConditionsForAssociated(Pageable pageable, InvokeParams params);

	/**
	 * 确认供应商应收
	 *
	 * @param receivableCode 应收编码
	 * @param receivedTime 应收时间
	 * @return com.torvevio.empower.business.payment.entity.SupplierReceivableInfo
	 */
	SupplierReceivableInfo confirmReceive(String receivableCode, Date receivedTime);

	/**
	 * 根据关联业务的唯一键创建供应商应收单
	 *
	 * @param associatedCode 关联业务的唯一键
	 * @param customerCode 供应商编码
	 * @param customerName 供应商名称
	 * @param total 应收总金额
	 * @return com.torvevio.empower.business.payment.entity.SupplierReceivableInfo
	 */
	SupplierReceivableInfo createByAssociatedCode(String associatedCode, String customerCode, String customerName,
												  BigDecimal total);

	/**
	 * 根据唯一键取消应收
	 *
	 * @param associatedCode 关联业务的唯一键
	 */
	void cancelByAssociatedCode(String associatedCode);

	/**
	 * 根据应收单编码取消供应商应收单
	 *
	 * @param receivableCode 应收单编码
	 */
	void cancelByReceivableCode(String receivableCode);
}
