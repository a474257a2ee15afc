package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.dto.SalePolicyDto;
import com.torvevio.empower.business.policy.entity.SalePolicy;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * @see：促销政策的服务接口
 */
public interface SalePolicyService {

	/**
	 * 
	 * @see：预生成方法
	 * @return
	 */
	public String preCreate();
	
	/**
	 * 
	 * @see：创建方法
	 * @param salePolicy
	 * @return
	 */
	public SalePolicy create(SalePolicy salePolicy);
	
	/**
	 * 
	 * @see：创建方法
	 * @param salePolicy
	 * @return
	 */
	public SalePolicy createForm(SalePolicy salePolicy);
	
	/**
	 * 
	 * @see：更新方法
	 * @param salePolicy
	 * @return
	 */
	public SalePolicy update(SalePolicy salePolicy);
	
	/**
	 * 
	 * @see：更新方法
	 * @param salePolicy
	 * @return
	 */
	public SalePolicy updateForm(SalePolicy salePolicy);
	
	/**
	 * @see：根据id失效
	 * @param id
	 */
	public void invalid(String id);
	
	/**
	 * @see：根据政策类型查询所有的政策
	 * @param policyTypeCode
	 * @return
	 */
	public Set<SalePolicy> findDetailsByPolicyType(String policyTypeCode);
	
	/**
	 * @see：根据id查询详细信息
	 * @param id
	 * @return
	 */
	public SalePolicy findById(String id);
	
	/**
	 * 
	 * @see：根据促销编码查询促销政策
	 * @param salePolicyCode
	 * @return
	 */
	public SalePolicy findBySalePolicyCode(String salePolicyCode);
	
	/**
	 * @see：根据促销编码和商品编码查询促销政策
	 * @param salePolicyCode	：促销编码
	 * @param productCode		：商品编码
	 * @return
	 */
	public SalePolicy findBySalePolicyCodeAndProductCode(String salePolicyCode, String productCode);
	
	/**
	 * @see：根据促销编码和商品编码查询促销政策
	 * @param salePolicyCodes	：促销编码
	 * @param productCode		：商品编码
	 * @return
	 */
	public List<SalePolicy> findBySalePolicyCodesAndProductCode(String[] salePolicyCodes, String productCode);
	
	/**
	 * 
	 * @see：根据条件分页查询所有的促销政策
	 * @param pageable
	 * @param conditions
	 * @return
	 */
	public Page<SalePolicy> findByCondition(Pageable pageable,SalePolicyDto conditions);
}
