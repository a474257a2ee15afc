/*
 * Manages vehicle load records for the current tenant: creating them with a generated code and a
 * waiting-for-confirmation status, updating and deleting them, changing their status, and looking
 * them up. Every write stamps the logged-in account and the tenant taken from TenantUtils, and
 * lookups by code, task and vehicle are filtered by that tenant. Creation runs in a fixed order:
 * fill in audit fields, tenant, code and status, then validate, then save. Deleting a load first
 * removes its product lines through the product service, and saveVehicleLoad creates a load and
 * then batch-saves the products carried on it.
 */
package com.torvevio.empower.business.vehicle.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.vehicle.entity.VehicleLoad;
import com.torvevio.empower.business.vehicle.enums.VehicleLoadStatusEnum;
import com.torvevio.empower.business.vehicle.repository.VehicleLoadRepository;
import com.torvevio.empower.business.vehicle.service.VehicleLoadProductService;
import com.torvevio.empower.business.vehicle.service.VehicleLoadService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 车辆装货单 Service 实现 
 */
@Service("VehicleLoadServiceImpl")
public class VehicleLoadServiceImpl implements VehicleLoadService {

	/**
	 * Persistence for load records; every tenant-scoped query below passes the current tenant code
	 * alongside the business keys.
	 */
	@Autowired
	private VehicleLoadRepository vehicleLoadRepository;

	/**
	 * Supplies the per-tenant counter that generateCode uses to build load codes.
	 */
	@Autowired
	private RedisMutexService redisMutexService;

	/**
	 * Owns the product lines of a load; used to save them after creation and to remove them before
	 * the load itself is deleted.
	 */
	@Autowired
	private VehicleLoadProductService vehicleLoadProductService;

	/**
	 * 添加信息
	 *
	 * @param vehicleLoad
	 * @return VehicleLoad
	 */
	@Override
	@Transactional
	public VehicleLoad create(VehicleLoad vehicleLoad) {
		// Delegates to createForm through a plain this-call, so both entry points share the same
		// defaults and validation.
		return this.createForm(vehicleLoad);
	}

	/**
	 * 添加信息表单
	 *
	 * @param vehicleLoad
	 * @return VehicleLoad
	 */
	@Override
	@Transactional
	public VehicleLoad createForm(VehicleLoad vehicleLoad) {
		// One timestamp is taken so the create time and the modify time of a new record are
		// identical.
		Date now = new Date();
		vehicleLoad.setCreateAccount(SecurityUtils.getUserAccount());
		vehicleLoad.setCreateTime(now);
		vehicleLoad.setModifyAccount(SecurityUtils.getUserAccount());
		vehicleLoad.setModifyTime(now);
		vehicleLoad.setTenantCode(TenantUtils.getTenantCode());
		// The code is generated before validation, so the Redis counter advances even when a later
		// check rejects the record.
		vehicleLoad.setVehicleLoadCode(generateCode(TenantUtils.getTenantCode()));
		// New loads always start in the waiting-for-confirmation state, whatever status the caller
		// set.
		vehicleLoad.setVehicleLoadStatus(VehicleLoadStatusEnum.WAIT_CONFIRM.getType());
		// Validation runs after the server-side fields are filled in, so its not-blank checks on
		// tenant and load code test the generated values rather than caller input.
		this.createValidation(vehicleLoad);

		vehicleLoadRepository.save(vehicleLoad);

		return vehicleLoad;
	}

	/**
	 * 添加信息前的准备信息，以及数据合理性校验
	 *
	 * @param vehicleLoad
	 */
	private void createValidation(VehicleLoad vehicleLoad) {
		Validate.notNull(vehicleLoad, "进行当前操作时，信息对象必须传入!!", new Object[] {});
		// A create request must not carry a primary key; a non-blank id fails here with
		// IllegalArgumentException before anything is saved.
		Validate.isTrue(StringUtils.isBlank(vehicleLoad.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！", new Object[] {});

		// Clears an id that passed the blank check but was not null, such as an empty string, so
		// the repository inserts a new row.
		vehicleLoad.setId(null);// 强行设置数据编号（主键），确保安全
		Validate.notBlank(vehicleLoad.getTenantCode(), "添加信息时，租户编号不能为空！", new Object[] {});
		Validate.notBlank(vehicleLoad.getVehicleLoadCode(), "添加信息时，装货单编号不能为空！", new Object[] {});
		Validate.notBlank(vehicleLoad.getVehicleTaskCode(), "添加信息时，出车任务编号不能为空！", new Object[] {});

		Validate.notNull(vehicleLoad.getVehicleProductType(), "添加信息时，车载商品类型不能为空！", new Object[] {});
		Validate.notBlank(vehicleLoad.getVehicleCode(), "添加信息时，车辆编码不能为空！", new Object[] {});
		Validate.notBlank(vehicleLoad.getVehicleName(), "添加信息时，车辆名称不能为空！", new Object[] {});
		Validate.notBlank(vehicleLoad.getSaleManAccount(), "添加信息时，业务员编号(账号)不能为空！", new Object[] {});
		Validate.notBlank(vehicleLoad.getSaleManName(), "添加信息时，业务员名称不能为空！", new Object[] {});

		// Each length check accepts a null value and rejects only over-long text; the limits
		// differ by field, 255 for extension, tenant and salesman fields and 64 for code, vehicle
		// and customer fields.
		Validate.isTrue(vehicleLoad.getExtend1() == null || vehicleLoad.getExtend1().length() <= 255,
			"扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getExtend2() == null || vehicleLoad.getExtend2().length() < 255,
			"扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getExtend3() == null || vehicleLoad.getExtend3().length() < 255,
			"扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getExtend4() == null || vehicleLoad.getExtend4().length() < 255,
			"扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getExtend5() == null || vehicleLoad.getExtend5().length() < 255,
			"扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getExtend6() == null || vehicleLoad.getExtend6().length() < 255,
			"扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getExtend7() == null || vehicleLoad.getExtend7().length() < 255,
			"扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getTenantCode() == null || vehicleLoad.getTenantCode().length() < 255,
			"租户编号,在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getVehicleLoadCode() == null || vehicleLoad.getVehicleLoadCode().length() < 64,
			"装货单编号,在进行添加时填入值超过了限定长度(64)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getVehicleTaskCode() == null || vehicleLoad.getVehicleTaskCode().length() < 64,
			"出车任务编号,在进行添加时填入值超过了限定长度(64)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getVehicleCode() == null || vehicleLoad.getVehicleCode().length() < 64,
			"车辆编码,在进行添加时填入值超过了限定长度(64)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getVehicleName() == null || vehicleLoad.getVehicleName().length() < 64,
			"车辆名称,在进行添加时填入值超过了限定长度(64)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getSaleManAccount() == null || vehicleLoad.getSaleManAccount().length() < 255,
			"业务员编号(账号),在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getSaleManName() == null || vehicleLoad.getSaleManName().length() < 255,
			"业务员名称,在进行添加时填入值超过了限定长度(255)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getCustomerCode() == null || vehicleLoad.getCustomerCode().length() < 64,
			"客户编码,在进行添加时填入值超过了限定长度(64)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getCustomerName() == null || vehicleLoad.getCustomerName().length() < 64,
			"客户名称,在进行添加时填入值超过了限定长度(64)，请检查!", new Object[] {});

		// The uniqueness lookup is scoped to the current tenant, so the same load code may exist
		// under another tenant.
		VehicleLoad byVehicleLoadCode = this.findByVehicleLoadCode(vehicleLoad.getVehicleLoadCode());
		Validate.isTrue(byVehicleLoadCode == null, "装货单编号已存在,请检查", new Object[] {});
	}

	/**
	 * 修改信息
	 *
	 * @param vehicleLoad
	 * @return VehicleLoad
	 */
	@Override
	@Transactional
	public VehicleLoad update(VehicleLoad vehicleLoad) {
		// Delegates to updateForm, which carries all the checks.
		return this.updateForm(vehicleLoad);
	}

	/**
	 * 修改信息提交
	 *
	 * @param vehicleLoad
	 * @return VehicleLoad
	 */
	@Override
	@Transactional
	public VehicleLoad updateForm(VehicleLoad vehicleLoad) {
		// Validation runs on the incoming object before the stored record is loaded, so a request
		// missing required fields fails without a database read.
		this.updateValidation(vehicleLoad);

		String currentId = vehicleLoad.getId();
		VehicleLoad currentVehicleLoad = vehicleLoadRepository.findById(currentId).orElse(null);
		// A record that belongs to a different tenant is treated as not found, so the next line
		// rejects it with the same message as a missing id.
		if (currentVehicleLoad != null && !StringUtils.equals(currentVehicleLoad.getTenantCode(), TenantUtils.getTenantCode())) {
			currentVehicleLoad = null;
		}

		currentVehicleLoad = Validate.notNull(currentVehicleLoad, "未发现指定的原始模型对象信", new Object[] {});

		Date now = new Date();
		currentVehicleLoad.setModifyAccount(SecurityUtils.getUserAccount());
		currentVehicleLoad.setModifyTime(now);
		currentVehicleLoad.setExtend1(vehicleLoad.getExtend1());
		currentVehicleLoad.setExtend2(vehicleLoad.getExtend2());
		currentVehicleLoad.setExtend3(vehicleLoad.getExtend3());
		currentVehicleLoad.setExtend4(vehicleLoad.getExtend4());
		currentVehicleLoad.setExtend5(vehicleLoad.getExtend5());
		currentVehicleLoad.setExtend6(vehicleLoad.getExtend6());
		currentVehicleLoad.setExtend7(vehicleLoad.getExtend7());
		currentVehicleLoad.setExtend8(vehicleLoad.getExtend8());
		currentVehicleLoad.setExtend9(vehicleLoad.getExtend9());
		currentVehicleLoad.setExtend10(vehicleLoad.getExtend10());
		currentVehicleLoad.setExtend11(vehicleLoad.getExtend11());
		// Re-stamps the tenant from the current context rather than copying it from the request.
		currentVehicleLoad.setTenantCode(TenantUtils.getTenantCode());
		VehicleLoad byVehicleLoadCode = this.findByVehicleLoadCode(vehicleLoad.getVehicleLoadCode());
		// The code may match only the record being updated; for example, re-saving record A with
		// its own code passes, while taking record B's code fails.
		Validate.isTrue(byVehicleLoadCode == null || StringUtils.equals(byVehicleLoadCode.getId(), currentId), "装货单编号已存在,请检查", new Object[] {});
		currentVehicleLoad.setVehicleLoadCode(vehicleLoad.getVehicleLoadCode());
		currentVehicleLoad.setVehicleTaskCode(vehicleLoad.getVehicleTaskCode());
		currentVehicleLoad.setVehicleProductType(vehicleLoad.getVehicleProductType());
		currentVehicleLoad.setVehicleCode(vehicleLoad.getVehicleCode());
		currentVehicleLoad.setVehicleName(vehicleLoad.getVehicleName());
		currentVehicleLoad.setSaleManAccount(vehicleLoad.getSaleManAccount());
		currentVehicleLoad.setSaleManName(vehicleLoad.getSaleManName());
		currentVehicleLoad.setCustomerCode(vehicleLoad.getCustomerCode());
		currentVehicleLoad.setCustomerName(vehicleLoad.getCustomerName());
		// Unlike create, update copies the status the caller sends, so this path can move a load
		// to any state.
		currentVehicleLoad.setVehicleLoadStatus(vehicleLoad.getVehicleLoadStatus());

		// Flushing here sends the SQL within this call, so database errors surface before the
		// method returns.
		vehicleLoadRepository.saveAndFlush(currentVehicleLoad);

		return currentVehicleLoad;
	}

	/**
	 * 修改信息时，数据合理性检查
	 *
	 * @param vehicleLoad
	 */
	private void updateValidation(VehicleLoad vehicleLoad) {
		// The id must be present because updateForm looks up the stored record by it.
		Validate.isTrue(!StringUtils.isBlank(vehicleLoad.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！", new Object[] {});
		Validate.notBlank(vehicleLoad.getTenantCode(), "修改信息时，租户编号不能为空！", new Object[] {});
		Validate.notBlank(vehicleLoad.getVehicleLoadCode(), "修改信息时，装货单编号不能为空！", new Object[] {});
		Validate.notBlank(vehicleLoad.getVehicleTaskCode(), "修改信息时，出车任务编号不能为空！", new Object[] {});
		Validate.notNull(vehicleLoad.getVehicleProductType(), "修改信息时，车载商品类型不能为空！", new Object[] {});
		Validate.notBlank(vehicleLoad.getVehicleCode(), "修改信息时，车辆编码不能为空！", new Object[] {});
		Validate.notBlank(vehicleLoad.getVehicleName(), "修改信息时，车辆名称不能为空！", new Object[] {});
		Validate.notBlank(vehicleLoad.getSaleManAccount(), "修改信息时，业务员编号(账号)不能为空！", new Object[] {});
		Validate.notBlank(vehicleLoad.getSaleManName(), "修改信息时，业务员名称不能为空！", new Object[] {});

		Validate.isTrue(vehicleLoad.getExtend1() == null || vehicleLoad.getExtend1().length() <= 255,
			"扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getExtend2() == null || vehicleLoad.getExtend2().length() < 255,
			"扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getExtend3() == null || vehicleLoad.getExtend3().length() < 255,
			"扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getExtend4() == null || vehicleLoad.getExtend4().length() < 255,
			"扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getExtend5() == null || vehicleLoad.getExtend5().length() < 255,
			"扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getExtend6() == null || vehicleLoad.getExtend6().length() < 255,
			"扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getExtend7() == null || vehicleLoad.getExtend7().length() < 255,
			"扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getTenantCode() == null || vehicleLoad.getTenantCode().length() < 255,
			"租户编号,在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getVehicleLoadCode() == null || vehicleLoad.getVehicleLoadCode().length() < 64,
			"装货单编号,在进行修改时填入值超过了限定长度(64)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getVehicleTaskCode() == null || vehicleLoad.getVehicleTaskCode().length() < 64,
			"出车任务编号,在进行修改时填入值超过了限定长度(64)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getVehicleCode() == null || vehicleLoad.getVehicleCode().length() < 64,
			"车辆编码,在进行修改时填入值超过了限定长度(64)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getVehicleName() == null || vehicleLoad.getVehicleName().length() < 64,
			"车辆名称,在进行修改时填入值超过了限定长度(64)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getSaleManAccount() == null || vehicleLoad.getSaleManAccount().length() < 255,
			"业务员编号(账号),在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getSaleManName() == null || vehicleLoad.getSaleManName().length() < 255,
			"业务员名称,在进行修改时填入值超过了限定长度(255)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getCustomerCode() == null || vehicleLoad.getCustomerCode().length() < 64,
			"客户编码,在进行修改时填入值超过了限定长度(64)，请检查!", new Object[] {});
		Validate.isTrue(vehicleLoad.getCustomerName() == null || vehicleLoad.getCustomerName().length() < 64,
			"客户名称,在进行修改时填入值超过了限定长度(64)，请检查!", new Object[] {});
	}

	/**
	 * Builds a load code as the literal "ZH", then today's date as eight digits year-month-day,
	 * then the counter value returned for this tenant's Redis key; the result must stay under 64
	 * characters to pass createValidation.
	 */
	private String generateCode(String tenantCode) {
		// The key includes the tenant code, so each tenant has its own counter.
		String redisKey = String.format("vehicle:load:code:index:%s", tenantCode);
		String index = redisMutexService.getAndIncrement(redisKey, 1L, 6);

		// A new formatter is created on each call because SimpleDateFormat is not thread-safe and
		// must not be shared between requests.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

		return StringUtils.join("ZH", format.format(new Date()), index);
	}

	/**
	 * Returns null without a query when either the code or the current tenant is blank, so callers
	 * treat a blank code as "no existing record".
	 */
	public VehicleLoad findByVehicleLoadCode(String vehicleLoadCode) {
		if(StringUtils.isBlank(vehicleLoadCode) || StringUtils.isBlank(TenantUtils.getTenantCode())) {
			return null;
		}
		return vehicleLoadRepository.findByVehicleLoadCodeAndTenantCode(vehicleLoadCode, TenantUtils.getTenantCode());
	}

	/**
	 * 根据主键信息查找到符合条件的详细信息
	 *
	 * @param id
	 * @return VehicleLoad
	 */
	@Override
	public VehicleLoad findDetailsById(String id) {
		// A blank id short-circuits to null instead of querying.
		if (StringUtils.isBlank(id)) {
			return null;
		}

		// The detail lookup goes by id only and adds no tenant filter.
		return vehicleLoadRepository.findDetailsById(id);
	}

	/**
	 * 根据主键信息查找到符合条件的信息
	 *
	 * @param id
	 * @return VehicleLoad
	 */
	@Override
	public VehicleLoad findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}

		// Returns null when no row has this id; callers such as deleteById apply their own tenant
		// check.
		return vehicleLoadRepository.findById(id).orElse(null);
	}

	/**
	 * 根据主键信息进行信息删除
	 *
	 * @param id
	 */
	@Override
	@Transactional
	public void deleteById(String id) {
		// A blank id is rejected, but an unknown id or one belonging to another tenant is silently
		// ignored below.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!", new Object[] {});

		VehicleLoad current = this.findById(id);
		if (current != null && StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode())) {
			// Product lines are deleted one by one before the parent load, so no product row is
			// left pointing at a removed load.
			vehicleLoadProductService.findDetailsByVehicleLoad(current.getId()).forEach(product -> vehicleLoadProductService.deleteById(product.getId()));
			vehicleLoadRepository.delete(current);
		}
	}

	/**
	 * Creates the load and then saves its attached products within the same transaction, so a
	 * failure in either step rolls back both.
	 */
	@Override
	@Transactional
	public VehicleLoad saveVehicleLoad(VehicleLoad vehicleLoad) {
		// create returns the same instance it was given, now holding the generated code, status
		// and saved id, so getProducts below still reads the caller's product list.
		vehicleLoad = this.create(vehicleLoad);

		vehicleLoadProductService.batchSave(vehicleLoad.getProducts());

		return vehicleLoad;
	}

	/**
	 * Only an empty or null task code returns early; a whitespace-only code still reaches the
	 * repository.
	 */
	@Override
	public List<VehicleLoad> findByVehicleTaskCode(String vehicleTaskCode) {
		if (StringUtils.isEmpty(vehicleTaskCode)) {
			// The early return gives a new, empty, modifiable list rather than null.
			return Lists.newArrayList();
		}
		return vehicleLoadRepository.findByVehicleTaskCodeAndTenantCode(vehicleTaskCode, TenantUtils.getTenantCode());
	}

	@Override
	public List<VehicleLoad> findByVehicleTaskCodeAndVehicleCode(String vehicleTaskCode, String vehicleCode) {
		// The tenant code is part of the emptiness check, so with no tenant in context the result
		// is an empty list rather than a query.
		if (StringUtils.isAnyEmpty(vehicleTaskCode, vehicleCode, TenantUtils.getTenantCode())) {
			return Lists.newArrayList();
		}
		return vehicleLoadRepository.findByVehicleTaskCodeAndVehicleCodeAndTenantCode(vehicleTaskCode, vehicleCode, TenantUtils.getTenantCode());
	}

	/**
	 * Sets the given status on the tenant's load with this code and records the current time as
	 * its load time.
	 */
	@Override
	@Transactional
	public void updateStatusByVehicleLoadCode(String vehicleLoadCode, VehicleLoadStatusEnum vehicleLoadStatus) {
		Validate.notBlank(vehicleLoadCode, "根据装货单编码更改状态，装货单编码不能为空!!", new Object[] {});
		// The lookup is scoped to the current tenant; the result is used directly on the next
		// line.
		VehicleLoad vehicleLoad = vehicleLoadRepository.findByVehicleLoadCodeAndTenantCode(vehicleLoadCode, TenantUtils.getTenantCode());
		vehicleLoad.setVehicleLoadStatus(vehicleLoadStatus.getType());
		// The load time is overwritten on every status change, so it holds the time of the latest
		// change.
		vehicleLoad.setVehicleLoadTime(new Date());
		vehicleLoadRepository.save(vehicleLoad);
	}

	/**
	 * Lists the tenant's loads for a task that have the given load type.
	 */
	@Override
	public List<VehicleLoad> findByVehicleTaskCodeAndVehicleLoadType(String vehicleTaskCode,
			Integer vehicleLoadType) {
		// A blank task code or a null type returns an empty list without querying.
		if (StringUtils.isBlank(vehicleTaskCode) || null == vehicleLoadType) {
			return new ArrayList<>();
		}

		return vehicleLoadRepository.findByVehicleTaskCodeAndVehicleLoadTypeAndTenantCode(vehicleTaskCode, vehicleLoadType, TenantUtils.getTenantCode());
	}

}
