/*
 * Manages vehicle records for the current tenant, which TenantUtils supplies. Creation overwrites
 * the tenant and audit fields, assigns a code from a per-tenant Redis counter, defaults the status
 * to enabled and forces the transport status to vacant, then validates and saves. Updates change
 * only the name and car number. Status and transport status each have their own methods. Deletion
 * and disabling first call every registered VehicleListener, so a runtime exception from one of
 * them aborts the transactional operation before anything changes. Lookups hide vehicles of other
 * tenants by returning null or an empty list rather than throwing.
 */
package com.torvevio.empower.business.vehicle.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.vehicle.constant.VehicleConstants;
import com.torvevio.empower.business.vehicle.constant.VehicleRedisKey;
import com.torvevio.empower.business.vehicle.entity.Vehicle;
import com.torvevio.empower.business.vehicle.entity.VehicleProductStock;
import com.torvevio.empower.business.vehicle.enums.VehicleStatusEnum;
import com.torvevio.empower.business.vehicle.enums.VehicleTransportStatusEnum;
import com.torvevio.empower.business.vehicle.repository.VehicleProductStockRepository;
import com.torvevio.empower.business.vehicle.repository.VehicleRepository;
import com.torvevio.empower.business.vehicle.service.VehicleService;
import com.torvevio.empower.business.vehicle.service.VehicleUserMappingService;
import com.torvevio.empower.business.vehicle.service.notify.VehicleListener;
import com.torvevio.empower.business.vehicle.vo.VehicleProductStockVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 车辆信息服务的实现
 */
@Service("VehicleServiceImpl")
public class VehicleServiceImpl implements VehicleService {

	@Autowired
	private VehicleRepository vehicleRepository;

	@Autowired
	private VehicleProductStockRepository vehicleProductStockRepository;

	@Autowired
	private VehicleUserMappingService vehicleUserMappingService;

	/**
	 * Backs the per-tenant counter behind generated vehicle codes.
	 */
	@Autowired
	private RedisMutexService redisMutexService;

	/**
	 * Used by findProductStockStatistics to convert stock entities into view objects.
	 */
	@Autowired
	private NebulaToolkitService nebulaToolkitService;

	/**
	 * 删除、禁用车辆前通知各监听器（出车计划、出车任务）
	 */
	@Autowired(required = false)
	private List<VehicleListener> vehicleListenerList;

	/**
	 * Delegates to createForm, so both entry points apply the same defaults and checks.
	 */
	@Override
	@Transactional
	public Vehicle create(Vehicle vehicle) {
		return this.createForm(vehicle);
	}

	@Override
	@Transactional
	public Vehicle createForm(Vehicle vehicle) {
		Validate.notNull(vehicle, "进行当前操作时，信息对象必须传入!!");
		Date now = new Date();
		// The create and modify audit fields share one timestamp, so a new record shows identical
		// times.
		vehicle.setCreateAccount(SecurityUtils.getUserAccount());
		vehicle.setCreateTime(now);
		vehicle.setModifyAccount(SecurityUtils.getUserAccount());
		vehicle.setModifyTime(now);
		// The tenant and code are always overwritten, so any values the caller put there are
		// ignored.
		vehicle.setTenantCode(TenantUtils.getTenantCode());
		vehicle.setVehicleCode(this.generateCode(TenantUtils.getTenantCode()));
		// The caller may choose the initial status; null falls back to enabled (1).
		if (vehicle.getVehicleStatus() == null) {
			vehicle.setVehicleStatus(VehicleStatusEnum.ENABLE.getType());
		}
		// Any transport status sent by the caller is replaced with vacant (1).
		vehicle.setVehicleTransportStatus(VehicleTransportStatusEnum.VACANT.getType());
		// Validation runs after the defaults are filled in, so its tenant, code and status checks
		// only catch problems with those generated values.
		this.createValidation(vehicle);
		vehicleRepository.save(vehicle);
		return vehicle;
	}

	private void createValidation(Vehicle vehicle) {
		// An id that is already set is rejected, so save always inserts. The setId(null) that
		// follows turns a blank but non-null id into null.
		Validate.isTrue(StringUtils.isBlank(vehicle.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		vehicle.setId(null);
		this.validation(vehicle, "添加");
	}

	private void validation(Vehicle vehicle, String action) {
		Validate.notBlank(vehicle.getTenantCode(), "%s信息时，租户编号不能为空！", action);
		Validate.notBlank(vehicle.getVehicleCode(), "%s信息时，车辆编码不能为空！", action);
		Validate.notBlank(vehicle.getVehicleName(), "%s信息时，车辆名称不能为空！", action);
		Validate.notBlank(vehicle.getCarNumber(), "%s信息时，车牌号不能为空！", action);
		Validate.notNull(vehicle.getVehicleStatus(), "%s信息时，车辆状态不能为空！", action);
		// The check is strictly less-than: a 63-character name passes and a 64-character one
		// fails. The same applies to the car number below.
		Validate.isTrue(vehicle.getVehicleName().length() < 64, "车辆名称,在进行%s时填入值超过了限定长度(64)，请检查!", action);
		Validate.isTrue(vehicle.getCarNumber().length() < 64, "车牌号,在进行%s时填入值超过了限定长度(64)，请检查!", action);
	}

	/**
	 * 车辆编号："CL" + 租户内自增序号
	 */
	private String generateCode(String tenantCode) {
		// The counter key includes the tenant code, so each tenant numbers its vehicles
		// independently.
		String redisKey = String.format(VehicleRedisKey.VEHICLE_CODE_AUTO_INC_KEY, tenantCode);
		String index = redisMutexService.getAndIncrement(redisKey, 1L, 6);
		// The counter value is appended to VehicleConstants.VEHICLE_CODE_PREFIX to form the code.
		return StringUtils.join(VehicleConstants.VEHICLE_CODE_PREFIX, index);
	}

	/**
	 * Delegates to updateForm.
	 */
	@Override
	@Transactional
	public Vehicle update(Vehicle vehicle) {
		return this.updateForm(vehicle);
	}

	@Override
	@Transactional
	public Vehicle updateForm(Vehicle vehicle) {
		Validate.notNull(vehicle, "进行当前操作时，信息对象必须传入!!");
		Validate.notBlank(vehicle.getId(), "修改信息时，当期信息的数据编号（主键）必须有值！");
		String tenantCode = TenantUtils.getTenantCode();
		// The stored vehicle is loaded by id and discarded if it belongs to another tenant, so a
		// foreign id fails the next check as not found.
		Vehicle currentVehicle = vehicleRepository.findById(vehicle.getId())
				.filter(item -> StringUtils.equals(item.getTenantCode(), tenantCode)).orElse(null);
		currentVehicle = Validate.notNull(currentVehicle, "未发现指定的原始模型对象信");
		// 车辆编号、状态和运输状态不在这里修改（状态经 updateVehicleStatus，运输状态由出车任务维护）
		currentVehicle.setVehicleName(vehicle.getVehicleName());
		currentVehicle.setCarNumber(vehicle.getCarNumber());
		currentVehicle.setModifyAccount(SecurityUtils.getUserAccount());
		currentVehicle.setModifyTime(new Date());
		// Validation runs on the merged entity, so the caller need not resend tenant, code or
		// status. A null or blank name or car number from the caller fails here.
		this.validation(currentVehicle, "修改");
		// saveAndFlush writes the change immediately, so database constraint errors surface inside
		// this call.
		vehicleRepository.saveAndFlush(currentVehicle);
		return currentVehicle;
	}

	/**
	 * Loads the vehicle with its stocks. A blank id returns null without a query, and a vehicle
	 * from another tenant is hidden as null.
	 */
	@Override
	public Vehicle findDetailsById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		Vehicle vehicle = vehicleRepository.findDetailsById(id);
		return vehicle != null && StringUtils.equals(vehicle.getTenantCode(), TenantUtils.getTenantCode()) ? vehicle : null;
	}

	@Override
	public Vehicle findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return vehicleRepository.findById(id).filter(item -> StringUtils.equals(item.getTenantCode(), TenantUtils.getTenantCode())).orElse(null);
	}

	/**
	 * Quietly does nothing when the id is unknown or belongs to another tenant, unlike
	 * deleteVehicle, which fails when the vehicle is missing.
	 */
	@Override
	@Transactional
	public void deleteById(String id) {
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		Vehicle current = this.findById(id);
		if (current != null) {
			this.delete(current);
		}
	}

	@Override
	@Transactional
	public void deleteVehicle(String vehicleCode) {
		Validate.notBlank(vehicleCode, "删除车辆时，车辆编码不能为空!!");
		Vehicle current = this.findByVehicleCode(vehicleCode);
		Validate.notNull(current, "删除车辆时，未查询到车辆信息!!");
		this.delete(current);
	}

	/**
	 * 删除车辆：先通知监听器（有关联的出车计划或出车任务时不可删除），再删除车辆的业务员关联、库存和车辆本身
	 */
	private void delete(Vehicle vehicle) {
		// Listeners run first, so a runtime exception from any of them stops the deletion before
		// any row is removed.
		if (!CollectionUtils.isEmpty(vehicleListenerList)) {
			for (VehicleListener listener : vehicleListenerList) {
				listener.onDelete(vehicle);
			}
		}
		// Dependent rows are removed before the vehicle itself: user mappings by vehicle code,
		// then stocks by vehicle id and tenant.
		vehicleUserMappingService.deleteByVehicleCode(vehicle.getVehicleCode());
		vehicleProductStockRepository.deleteByVehicleIdAndTenantCode(vehicle.getId(), vehicle.getTenantCode());
		vehicleRepository.delete(vehicle);
	}

	@Override
	public Vehicle findByVehicleCode(String vehicleCode) {
		return this.findByVehicleCodeAndTenantCode(vehicleCode, TenantUtils.getTenantCode());
	}

	@Override
	public Vehicle findByVehicleCodeAndTenantCode(String vehicleCode, String tenantCode) {
		// A blank code or tenant returns null without querying. Otherwise the vehicle comes back
		// with its stocks join-fetched.
		if (StringUtils.isAnyBlank(vehicleCode, tenantCode)) {
			return null;
		}
		return vehicleRepository.findByVehicleCodeAndTenantCode(vehicleCode, tenantCode);
	}

	@Override
	@Transactional
	public void updateVehicleStatus(String vehicleCode, Integer vehicleStatus) {
		Validate.notBlank(vehicleCode, "修改车辆状态时，车辆编码不能为空!!");
		// Only 1 (enabled) or 0 (disabled) is accepted. Null fails as well, because equals(null)
		// is false.
		Validate.isTrue(VehicleStatusEnum.ENABLE.getType().equals(vehicleStatus) || VehicleStatusEnum.DISABLE.getType().equals(vehicleStatus),
				"修改车辆状态时，车辆状态不正确!!");
		Vehicle vehicle = this.findByVehicleCode(vehicleCode);
		Validate.notNull(vehicle, "修改车辆状态时，未查询到车辆信息!!");
		// Listeners are notified only for a change to disabled, even when the vehicle is already
		// disabled; enabling skips them.
		if (VehicleStatusEnum.DISABLE.getType().equals(vehicleStatus) && !CollectionUtils.isEmpty(vehicleListenerList)) {
			for (VehicleListener listener : vehicleListenerList) {
				listener.onDisable(vehicle);
			}
		}
		vehicle.setVehicleStatus(vehicleStatus);
		vehicle.setModifyAccount(SecurityUtils.getUserAccount());
		vehicle.setModifyTime(new Date());
		vehicleRepository.saveAndFlush(vehicle);
	}

	@Override
	public List<Vehicle> findAll() {
		// Newest vehicles come first, because the repository orders by create time descending.
		return vehicleRepository.findByTenantCode(TenantUtils.getTenantCode());
	}

	@Override
	public Page<Vehicle> findByConditions(Pageable pageable, Map<String, Object> conditions) {
		// A null conditions map means no filters. The values are cast directly, so a vehicleStatus
		// given as a String would throw ClassCastException.
		String carNumber = conditions == null ? null : (String) conditions.get("carNumber");
		String vehicleName = conditions == null ? null : (String) conditions.get("vehicleName");
		Integer vehicleStatus = conditions == null ? null : (Integer) conditions.get("vehicleStatus");
		// trimToNull turns whitespace-only text into null, which the query's ':x is null' branches
		// treat as no filter. For example, a carNumber of spaces matches every car number.
		return vehicleRepository.findByConditions(pageable, TenantUtils.getTenantCode(), StringUtils.trimToNull(carNumber),
				StringUtils.trimToNull(vehicleName), vehicleStatus);
	}

	/**
	 * Any non-null code is stored as given and is not checked against VehicleTransportStatusEnum.
	 * The modify account and time are left unchanged.
	 */
	@Override
	@Transactional
	public void updateVehicleTransportStatus(String vehicleCode, Integer transportStatus) {
		Validate.notBlank(vehicleCode, "修改车辆运输状态时，车辆编码不能为空!!");
		Validate.notNull(transportStatus, "修改车辆运输状态时，运输状态不能为空!!");
		Vehicle vehicle = this.findByVehicleCode(vehicleCode);
		Validate.notNull(vehicle, "修改车辆运输状态时，未查询到车辆信息!!");
		vehicle.setVehicleTransportStatus(transportStatus);
		vehicleRepository.saveAndFlush(vehicle);
	}

	/**
	 * A blank or unknown vehicle code fails through updateVehicleTransportStatus.
	 */
	@Override
	@Transactional
	public void returnVehicleByVehicleCode(String vehicleCode) {
		// 收车：车辆回到空置状态
		this.updateVehicleTransportStatus(vehicleCode, VehicleTransportStatusEnum.VACANT.getType());
	}

	/**
	 * A blank account returns a new empty list instead of null. Otherwise it returns the vehicles
	 * mapped to the account in the current tenant.
	 */
	@Override
	public List<Vehicle> findByUserAccount(String userAccount) {
		if (StringUtils.isBlank(userAccount)) {
			return Lists.newArrayList();
		}
		return vehicleRepository.findByUserAccountAndTenantCode(userAccount, TenantUtils.getTenantCode());
	}

	/**
	 * 车辆上的全部库存。出车任务收车时以（车辆主键, 租户编号）调用
	 */
	@Override
	public List<VehicleProductStockVo> findProductStockStatistics(String vehicleId, String tenantCode) {
		// Blank arguments and a vehicle with no stock both return an empty list, never null.
		if (StringUtils.isAnyBlank(vehicleId, tenantCode)) {
			return Lists.newArrayList();
		}
		List<VehicleProductStock> stocks = vehicleProductStockRepository.findByVehicleIdAndTenantCode(vehicleId, tenantCode);
		if (CollectionUtils.isEmpty(stocks)) {
			return Lists.newArrayList();
		}
		// The converted collection is wrapped in a new ArrayList to match the List return type.
		return new ArrayList<>(nebulaToolkitService.copyCollectionByWhiteList(stocks, VehicleProductStock.class, VehicleProductStockVo.class,
				LinkedHashSet.class, ArrayList.class));
	}

	/**
	 * A null or empty code list returns an empty list before querying, which avoids running an IN
	 * clause with no values.
	 */
	@Override
	public List<Vehicle> findByVehicleCodes(List<String> vehicleCodes) {
		if (CollectionUtils.isEmpty(vehicleCodes)) {
			return Lists.newArrayList();
		}
		return vehicleRepository.findByVehicleCodesAndTenantCode(vehicleCodes, TenantUtils.getTenantCode());
	}
}
