/*
 * Manages sales areas for each tenant: it creates, renames, reads, pages and deletes them, and
 * create and update stamp the current user account and time. Creation fills the audit fields and
 * tenant code, validates, then draws a code from a Redis counter keyed by tenant before saving.
 * Update and delete load the stored record and act only when its tenant matches the current one.
 * Deletion is refused while customers still reference the area.
 */
package com.torvevio.empower.business.customer.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.SalesArea;
import com.torvevio.empower.business.customer.repository.SalesAreaRepository;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.customer.service.SalesAreaService;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Maps;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * 销售区域基本信息服务层接口实现
 * 
 */
@Service("SalesAreaServiceImpl")
public class SalesAreaServiceImpl implements SalesAreaService{

	@Autowired
	private SalesAreaRepository salesAreaRepository;

	@Autowired
	private CustomerService customerService;

	@Autowired
	private RedisMutexService redisMutexService;

	@Transactional
	@Override
	public SalesArea create(SalesArea salesArea) {
		// Both create and createForm run this one path, so a change to createForm applies to both.
		return this.createForm(salesArea);
	}

	@Transactional
	@Override
	public SalesArea createForm(SalesArea salesArea) {
		// One Date serves as both create and modify time, so a fresh record has equal timestamps.
		Date now = new Date();
		salesArea.setCreateAccount(SecurityUtils.getUserAccount());
		salesArea.setCreateTime(now);
		salesArea.setModifyAccount(SecurityUtils.getUserAccount());
		salesArea.setModifyTime(now);
		// The tenant code must be set before createValidation, which rejects a blank tenant code
		// and scopes the name check to it.
		salesArea.setTenantCode(TenantUtils.getTenantCode());
		this.createValidation(salesArea);
		// The code is drawn only after validation passes, so a rejected record does not advance
		// the tenant's Redis counter; any code the caller supplied is replaced.
		salesArea.setSalesAreaCode(generateSalesAreaCode(salesArea.getTenantCode()));
		salesAreaRepository.save(salesArea);
		return salesArea;
	}

	private void createValidation(SalesArea salesArea) {
		Validate.notNull(salesArea, "进行当前操作时，信息对象必须传入!!");
		Validate.isTrue(StringUtils.isBlank(salesArea.getId()),
				"添加信息时，当期信息的数据编号（主键）不能有值！");
		// An empty or whitespace id passes the check above and is turned into null here, so the
		// saved record keeps no id from the input.
		salesArea.setId(null);
	
		Validate.notBlank(salesArea.getSalesAreaName(), "请填写销售区域名称");
		Validate.notBlank(salesArea.getTenantCode(), "请完善租户编号");
		// The limits are strict: tenant code at most 254 characters, code at most 63, name at most
		// 127.
		Validate.isTrue(salesArea.getTenantCode() == null || salesArea.getTenantCode().length() < 255, "租户编号不可大于255个字符");	Validate.isTrue(salesArea.getSalesAreaCode() == null || salesArea.getSalesAreaCode().length() < 64, "编号不可大于64个字符");	Validate.isTrue(salesArea.getSalesAreaName() == null || salesArea.getSalesAreaName().length() < 128, "名称不可大于128个字符");

		// Names are unique within a tenant: a second 'East' in one tenant fails creation, while
		// the same name in another tenant passes.
		long count = salesAreaRepository.countByTenantCodeAndSalesAreaName(salesArea.getTenantCode(), salesArea.getSalesAreaName());
		Validate.isTrue(count == 0 , "销售区域名称不可重复");
	}

	@Transactional
	@Override
	public SalesArea update(SalesArea salesArea) {
		return this.updateForm(salesArea);
	}

	@Transactional
	@Override
	public SalesArea updateForm(SalesArea salesArea) {
		this.updateValidation(salesArea);
		String currentId = salesArea.getId();
		Optional<SalesArea> op_currentSalesArea = salesAreaRepository.findById(currentId);
		String tenantCode = TenantUtils.getTenantCode();
		// A record owned by another tenant is filtered out, so it fails the null check below just
		// as a missing id does.
		SalesArea currentSalesArea = op_currentSalesArea.filter(item -> StringUtils.equals(item.getTenantCode(), tenantCode)).orElse(null);
		currentSalesArea = Validate.notNull(currentSalesArea, "未发现指定的原始模型对象信");

		Date now = new Date();
		currentSalesArea.setModifyAccount(SecurityUtils.getUserAccount());
		currentSalesArea.setModifyTime(now);
		// Only the name, region codes and extend fields are copied; code, tenant and the create
		// audit fields keep their stored values.
		currentSalesArea.setSalesAreaName(salesArea.getSalesAreaName());
		currentSalesArea.setRegionCodes(salesArea.getRegionCodes());
		currentSalesArea.setExtend1(salesArea.getExtend1());
		currentSalesArea.setExtend2(salesArea.getExtend2());
		currentSalesArea.setExtend3(salesArea.getExtend3());
		currentSalesArea.setExtend4(salesArea.getExtend4());
		currentSalesArea.setExtend5(salesArea.getExtend5());
		currentSalesArea.setExtend6(salesArea.getExtend6());
		currentSalesArea.setExtend7(salesArea.getExtend7());
		currentSalesArea.setExtend8(salesArea.getExtend8());
		currentSalesArea.setExtend9(salesArea.getExtend9());
		currentSalesArea.setExtend10(salesArea.getExtend10());
		currentSalesArea.setExtend11(salesArea.getExtend11());

		// saveAndFlush writes the change to the database at once, inside the surrounding
		// transaction.
		salesAreaRepository.saveAndFlush(currentSalesArea);
		return currentSalesArea;
	}

	private void updateValidation(SalesArea salesArea) {
		Validate.isTrue(! StringUtils.isBlank(salesArea.getId()),
				"修改信息时，当期信息的数据编号（主键）必须有值！");
		Validate.notBlank(salesArea.getSalesAreaName(), "请填写销售区域名称");
		Validate.isTrue(salesArea.getSalesAreaName() == null || salesArea.getSalesAreaName().length() < 128, "销售区域名称不可大于128个字符");

		// Leaving out the area's own id lets an update keep its current name, while taking another
		// area's name in the same tenant fails.
		long count = salesAreaRepository.countByTenantCodeAndSalesAreaNameAndIdNot(TenantUtils.getTenantCode(), salesArea.getSalesAreaName(), salesArea.getId());
		Validate.isTrue(count == 0 , "销售区域名称不可重复");
	}

	@Override
	public SalesArea findDetailsById(String id){
		// A blank id returns null without a query; unlike update and delete, the result gets no
		// tenant check.
		if(StringUtils.isBlank(id)){
			return null;
		}
        return salesAreaRepository.findDetailsById(id);
	}

	@Override
	public SalesArea findById(String id){
		if(StringUtils.isBlank(id)){
			return null;
		}
		return salesAreaRepository.findById(id).orElse(null);
	}

	@Transactional
	@Override
	public void deleteById(String id) {
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		SalesArea current = this.findById(id);
		// A missing id, or an area of another tenant, is ignored silently rather than raising an
		// error.
		if(current != null && StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode())){
			// Deletion is blocked while any customer still references the area by its id.
			long count = customerService.countBySalesAreaId(current.getId());
			Validate.isTrue(count == 0, "当前销售区域已被使用，不能删除");
			salesAreaRepository.delete(current);
		}
	}

    @Override
    public Page<SalesArea> findByConditions(Pageable pageable, Map<String, Object> conditions) {
        // Null paging falls back to the platform default, and null conditions to a new empty map.
        pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
        conditions = ObjectUtils.defaultIfNull(conditions, Maps.newHashMap());
		String tenantCode = TenantUtils.getTenantCode();
		// The current tenant code overwrites any tenantCode the caller passed, and this changes
		// the caller's own map when one is given.
		conditions.put("tenantCode", tenantCode);
        return this.salesAreaRepository.findByConditions(pageable, conditions);
    }

	@Override
	public List<SalesArea> findAll() {
		String tenantCode = TenantUtils.getTenantCode();
		return salesAreaRepository.findByTenantCode(tenantCode);
	}

	/**
	 * 生成能获取的下一个销售区域编号
	 *
	 * @param tenantCode 租户编号
	 */
	private String generateSalesAreaCode(String tenantCode) {
		// Each tenant has its own counter key, so codes are drawn separately per tenant; the
		// returned index is prefixed with QY.
		String redisKey = String.format("sales:area:code:index:%s", tenantCode);
		String index = redisMutexService.getAndIncrement(redisKey, 1, 3);
		return StringUtils.join("QY", index);
	}
}
