package com.torvevio.empower.business.tenant.service;

import com.torvevio.empower.business.tenant.dto.TenantInfoDto;
import com.torvevio.empower.business.tenant.entity.TenantInfo;
import com.torvevio.empower.business.tenant.vo.TenantInfoVo;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 公司或组织表的 Service 接口层 @see com.torvevio.empower.business.tenant.entity.TenantInfo
 *
 */
public interface TenantInfoService {

	/**
	 * 进行数据的添加操作
	 * 
	 * @param tenantInfoDto
	 * @return
	 */
	public TenantInfo create(TenantInfoDto tenantInfoDto);

	/**
	 * 进行公司修改操作（删除子）
	 * 
	 * @param tenantInfoDto
	 * @return
	 */
	public TenantInfo update(TenantInfoDto tenantInfoDto);

	/**
	 * 进行公司信息查询.根据数据编号
	 * 
	 * @param id
	 *            需要查询的数据编号
	 * @return 返回的查询结果值
	 */
	public TenantInfo findDetailsById(String id);

	/**
	 * 进行公司或组织或工厂的数据获取，只获取单表信息
	 * 
	 * @param id
	 *            需要查询的数据主键信息
	 * @return 返回的结果集
	 */
	public TenantInfo findById(String id);

	/**
	 * 根据指定的公司名称，获取公司对象信息（唯一）
	 * 
	 * @param tenantCode
	 * @return
	 */
	public TenantInfo findByCode(String tenantCode);

	/**
	 * 根据复合条件进行分页搜索
	 * 
	 * @param pageable
	 *            分页参数
	 * @param params
	 *            搜索参数
	 * @return 分页数据对象
	 */
	public Page<TenantInfo> findByConditions(Pageable pageable,
			InvokeParams params);

	/**
	 * 根据应用编号获取其下对应的租户信息列表
	 * 
	 * @param appCode
	 *            指定的应用编号
	 * @return 应用下租户信息列表
	 */
	public List<TenantInfo> findByAppCode(String appCode);

	/**
	 * 根据当前用户手机号码，查看该用户登录下所能看到的所有租户信息
	 * 
	 * @param phone
	 *            需要搜索的手机号
	 * @return 搜索的结果
	 */
	public List<TenantInfo> findByUserPhone(String phone);

	/**
	 * 根据租户代码，进行当前租户切换处理。此时，后台将执行以下操作：
	 * <ol>
	 * <li>将新租户代码存储到 session 中</li>
	 * <li>根据用户信息查询该用户所属的组织（此处将游离的用户，从原数据库系统中移除，即：用户表原有记录），并将该用户所对应的roles进行按租户信息区分之后，确定该用户新的角色列表</li>
	 * <li>将新的权限结果，存储缓存当中</li>
	 * <li>返回</li>
	 * </ol>
	 * 
	 * 
	 * @param tenantCode
	 * @return 返回当前操作对象
	 */
	public TenantInfoVo switchTenant(String tenantCode);

	/**
	 *根据appCode，返回应用下租户的logo
	 * @return logo数据
	 */
	TenantInfoVo findLoginLogoByAppCode();

	/**
	 *根据tenantCode，返回租户的logo
	 * @return logo数据
	 */
	TenantInfoVo findTenantLogoByTenantCode();

	/**
	 * 回显表单数据
	 * @return 租户列表
	 */
	List<TenantInfo> findTenantInfos();

	/**
	 * 根据当前用户账号，查看该用户登录下所能看到的所有租户信息
	 * 注：只展示非禁用的租户信息，禁用不可被选择使用
	 *
	 * @param account 需要搜索的账号，一般为手机号
	 * @return 搜索的结果
	 */
    List<TenantInfo> findByUserAccount(String account);
}
