/*
 * Keeps vehicle unload orders, scoped to the current tenant, and ties their life cycle to vehicle
 * stock reservations. createForm stamps audit fields, generates a per-tenant code, validates and
 * saves; an order created in WAIT_DELIVERY status reserves stock for each product at once.
 * deliveryVehicleUnload and the two cancel methods accept only WAIT_DELIVERY orders. After saving
 * the new status, delivery closes the reservation and cancelling releases it. Lookups filter by
 * the tenant code from TenantUtils, so a record of another tenant reads as absent. Listeners are
 * told only when a sales order that carries a relevance code is delivered.
 */
package com.torvevio.empower.business.vehicle.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.vehicle.entity.VehicleUnload;
import com.torvevio.empower.business.vehicle.entity.VehicleUnloadProduct;
import com.torvevio.empower.business.vehicle.enums.VehicleProductTypeEnum;
import com.torvevio.empower.business.vehicle.enums.VehicleUnloadStatusEnum;
import com.torvevio.empower.business.vehicle.repository.VehicleUnloadRepository;
import com.torvevio.empower.business.vehicle.service.VehicleProductStockService;
import com.torvevio.empower.business.vehicle.service.VehicleUnloadProductService;
import com.torvevio.empower.business.vehicle.service.VehicleUnloadService;
import com.torvevio.empower.business.vehicle.service.notify.VehicleUnloadListener;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Registered under an explicit bean name. Every write method is transactional, so a failed
 * Validate check, which throws an unchecked exception, rolls back the saves made earlier in the
 * same call.
 */
@Service("VehicleUnloadServiceImpl")
public class VehicleUnloadServiceImpl implements VehicleUnloadService {
	@Autowired
	private VehicleUnloadRepository vehicleUnloadRepository;
	@Autowired
	private RedisMutexService redisMutexService;
	@Autowired
	private VehicleProductStockService vehicleProductStockService;
	/**
	 * Owns the product rows of an unload; saveVehicleUnload and deleteById use it to store and
	 * remove them around the header record.
	 */
	@Autowired
	private VehicleUnloadProductService vehicleUnloadProdctService;
	/**
	 * Optional injection: with no listener beans this field stays null, which is why
	 * deliveryVehicleUnload checks it with CollectionUtils.isEmpty, a check that accepts null.
	 */
	@Autowired(required = false)
	private List<VehicleUnloadListener> vehicleUnloadListenerList;


	/**
	 * Thin alias that routes to createForm, so both entry points share the same stamping,
	 * reservation and validation.
	 */
	@Override
	@Transactional
	public VehicleUnload create(VehicleUnload vehicleUnload) {
		return createForm(vehicleUnload);
	}
	
	/**
	 * Overwrites creator, modifier, both timestamps, tenant code and unload code on the passed
	 * object, so values the caller set there are ignored. The same instance is saved and returned.
	 */
	@Override
	@Transactional
	public VehicleUnload createForm(VehicleUnload vehicleUnload) {
		// One Date instance is used for both create and modify time, so the two fields are equal
		// on a new record.
		Date now = new Date();
		vehicleUnload.setCreateAccount(SecurityUtils.getUserAccount());
		vehicleUnload.setCreateTime(now);
		vehicleUnload.setModifyAccount(SecurityUtils.getUserAccount());
		vehicleUnload.setModifyTime(now);
		vehicleUnload.setTenantCode(TenantUtils.getTenantCode());
		// The code is generated before createValidation runs, so the not-blank, length and
		// uniqueness checks apply to the generated value. Each call consumes one step of the Redis
		// counter, even when validation later fails.
		vehicleUnload.setVehicleUnloadCode(generateCode(TenantUtils.getTenantCode()));
		// An unload awaiting delivery reserves the vehicle stock of its products right away
		if(VehicleUnloadStatusEnum.WAIT_DELIVERY.getType().equals(vehicleUnload.getVehicleUnloadStatus())){
			// Reserves each product's quantity, in its own unit, against this vehicle and product
			// type. This runs before createValidation, so the order has no other status check at
			// this point.
			for(VehicleUnloadProduct product : vehicleUnload.getProducts()){
				vehicleProductStockService.preemption(product.getProductSpecificationCode(), vehicleUnload.getVehicleCode(), product.getQuantity(),product.getUnitCode(),vehicleUnload.getVehicleProductType());
			}
		}
		// Runs after all fields are stamped, because it checks values such as the tenant code and
		// the unload code that createForm fills in.
		createValidation(vehicleUnload);

		// save rather than saveAndFlush: the insert may be deferred until the transaction flushes,
		// so a database constraint failure can surface at commit instead of here.
		vehicleUnloadRepository.save(vehicleUnload);
		return vehicleUnload;
	}

	/**
	 * Checks required fields, maximum lengths and code uniqueness for a new record, throwing on
	 * the first failed rule. It expects tenant and unload code to be filled in already.
	 */
	private void createValidation(VehicleUnload vehicleUnload) {
		Validate.notNull(vehicleUnload, "\u8fdb\u884c\u5f53\u524d\u64cd\u4f5c\u65f6\uff0c\u4fe1\u606f\u5bf9\u8c61\u5fc5\u987b\u4f20\u5165!!");
		// A new record must not carry a primary key. A value made only of whitespace still counts
		// as blank and passes.
		Validate.isTrue(StringUtils.isBlank(vehicleUnload.getId()), "\u6dfb\u52a0\u4fe1\u606f\u65f6\uff0c\u5f53\u671f\u4fe1\u606f\u7684\u6570\u636e\u7f16\u53f7\uff08\u4e3b\u952e\uff09\u4e0d\u80fd\u6709\u503c\uff01");
		// Clears a blank id so the entity is saved as new, even if the caller passed whitespace.
		vehicleUnload.setId(null);
		// TenantUtils supplies this value in createForm, so a blank result here means no tenant is
		// set for the current context.
		Validate.notBlank(vehicleUnload.getTenantCode(), "\u6dfb\u52a0\u4fe1\u606f\u65f6\uff0c\u79df\u6237\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        Validate.notBlank(vehicleUnload.getVehicleUnloadCode(), "\u6dfb\u52a0\u4fe1\u606f\u65f6\uff0c\u5378\u8d27\u5355\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        Validate.notNull(vehicleUnload.getVehicleUnloadType(), "\u6dfb\u52a0\u4fe1\u606f\u65f6\uff0c\u51fa\u8d27\u7c7b\u578b 1\u8fd0\u8f93\u9014\u4e2d\u51fa\u8d27 2\u6536\u8f66\u5165\u5e93\u51fa\u8d27\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        Validate.notNull(vehicleUnload.getVehicleProductType(), "\u6dfb\u52a0\u4fe1\u606f\u65f6\uff0c\u8f66\u8f7d\u5546\u54c1\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        Validate.notNull(vehicleUnload.getVehicleUnloadStatus(), "\u6dfb\u52a0\u4fe1\u606f\u65f6\uff0c\u51fa\u8d27(\u51fa\u5e93)\u72b6\u6001 1\u5f85\u786e\u8ba4 2\u5df2\u53d6\u6d88 3\u5df2\u786e\u8ba4 4\u5df2\u4f5c\u5e9f\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        Validate.notBlank(vehicleUnload.getVehicleTaskCode(), "\u6dfb\u52a0\u4fe1\u606f\u65f6\uff0c\u51fa\u8f66\u4efb\u52a1\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        Validate.notBlank(vehicleUnload.getVehicleCode(), "\u6dfb\u52a0\u4fe1\u606f\u65f6\uff0c\u8f66\u8f86\u7f16\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        Validate.notBlank(vehicleUnload.getVehicleName(), "\u6dfb\u52a0\u4fe1\u606f\u65f6\uff0c\u8f66\u8f86\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        Validate.notBlank(vehicleUnload.getSaleManAccount(), "\u6dfb\u52a0\u4fe1\u606f\u65f6\uff0c\u4e1a\u52a1\u5458\u7f16\u53f7(\u8d26\u53f7)\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        Validate.notBlank(vehicleUnload.getSaleManName(), "\u6dfb\u52a0\u4fe1\u606f\u65f6\uff0c\u4e1a\u52a1\u5458\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01");
		// Length limits of the persisted fields
		Validate.isTrue((vehicleUnload.getExtend1() == null || vehicleUnload.getExtend1().length() < 255),
				"\u6269\u5c55\u5b57\u6bb51,\u5728\u8fdb\u884c\u6dfb\u52a0\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(255)\uff0c\u8bf7\u68c0\u67e5!");
		// Each length check uses a strict less-than, so the real maximum is one below the number
		// in the message: a 255-character extend value fails, and 254 characters pass.
		Validate.isTrue((vehicleUnload.getExtend2() == null || vehicleUnload.getExtend2().length() < 255),
				"\u6269\u5c55\u5b57\u6bb52,\u5728\u8fdb\u884c\u6dfb\u52a0\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(255)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getExtend3() == null || vehicleUnload.getExtend3().length() < 255),
				"\u6269\u5c55\u5b57\u6bb53,\u5728\u8fdb\u884c\u6dfb\u52a0\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(255)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getExtend4() == null || vehicleUnload.getExtend4().length() < 255),
				"\u6269\u5c55\u5b57\u6bb54,\u5728\u8fdb\u884c\u6dfb\u52a0\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(255)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getExtend5() == null || vehicleUnload.getExtend5().length() < 255),
				"\u6269\u5c55\u5b57\u6bb55,\u5728\u8fdb\u884c\u6dfb\u52a0\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(255)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getExtend6() == null || vehicleUnload.getExtend6().length() < 255),
				"\u6269\u5c55\u5b57\u6bb56,\u5728\u8fdb\u884c\u6dfb\u52a0\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(255)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getExtend7() == null || vehicleUnload.getExtend7().length() < 255),
				"\u6269\u5c55\u5b57\u6bb57,\u5728\u8fdb\u884c\u6dfb\u52a0\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(255)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getTenantCode() == null || vehicleUnload.getTenantCode().length() < 255),
				"\u79df\u6237\u7f16\u53f7,\u5728\u8fdb\u884c\u6dfb\u52a0\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(255)\uff0c\u8bf7\u68c0\u67e5!");
		// Same strict bound for the 64 limit: a 64-character unload code is rejected and 63 is
		// accepted. A generated code is "XH", then 8 date digits, then the counter value, so it
		// stays under the limit while the counter value has at most 53 characters.
		Validate.isTrue((vehicleUnload.getVehicleUnloadCode() == null || vehicleUnload.getVehicleUnloadCode().length() < 64),
				"\u5378\u8d27\u5355\u7f16\u53f7,\u5728\u8fdb\u884c\u6dfb\u52a0\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(64)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getVehicleTaskCode() == null || vehicleUnload.getVehicleTaskCode().length() < 64),
				"\u51fa\u8f66\u4efb\u52a1\u7f16\u53f7,\u5728\u8fdb\u884c\u6dfb\u52a0\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(64)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getVehicleCode() == null || vehicleUnload.getVehicleCode().length() < 64),
				"\u8f66\u8f86\u7f16\u7801,\u5728\u8fdb\u884c\u6dfb\u52a0\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(64)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getVehicleName() == null || vehicleUnload.getVehicleName().length() < 64),
				"\u8f66\u8f86\u540d\u79f0,\u5728\u8fdb\u884c\u6dfb\u52a0\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(64)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getSaleManAccount() == null || vehicleUnload.getSaleManAccount().length() < 255),
				"\u4e1a\u52a1\u5458\u7f16\u53f7(\u8d26\u53f7),\u5728\u8fdb\u884c\u6dfb\u52a0\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(255)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getSaleManName() == null || vehicleUnload.getSaleManName().length() < 255),
				"\u4e1a\u52a1\u5458\u540d\u79f0,\u5728\u8fdb\u884c\u6dfb\u52a0\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(255)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getCustomerCode() == null || vehicleUnload.getCustomerCode().length() < 64),
				"\u5ba2\u6237\u7f16\u7801,\u5728\u8fdb\u884c\u6dfb\u52a0\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(64)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getCustomerName() == null || vehicleUnload.getCustomerName().length() < 64),
				"\u5ba2\u6237\u540d\u79f0,\u5728\u8fdb\u884c\u6dfb\u52a0\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(64)\uff0c\u8bf7\u68c0\u67e5!");

		// The uniqueness lookup is scoped to the current tenant, so two tenants may hold the same
		// unload code.
		VehicleUnload byVehicleUnloadCode = findByVehicleUnloadCode(vehicleUnload.getVehicleUnloadCode());
		Validate.isTrue(byVehicleUnloadCode == null,
				"\u5378\u8d27\u5355\u7f16\u53f7\u5df2\u5b58\u5728,\u8bf7\u68c0\u67e5");

	}

	@Override
	@Transactional
	public VehicleUnload update(VehicleUnload vehicleUnload) {
		return updateForm(vehicleUnload);
	}
	
	/**
	 * Loads the stored record, checks it and copies the editable fields onto it. The returned
	 * object is the managed entity, not the one passed in.
	 */
	@Override
	@Transactional
	public VehicleUnload updateForm(VehicleUnload vehicleUnload) {
		// Field checks run on the incoming object before any database read, so a request with a
		// missing id fails without a query.
		updateValidation(vehicleUnload);

		String currentId = vehicleUnload.getId();
		// The tenant filter makes a record of another tenant look missing, so the next check fails
		// for it just as for an unknown id.
		VehicleUnload currentVehicleUnload = vehicleUnloadRepository.findById(currentId).filter(this::isOfCurrentTenant).orElse(null);
		currentVehicleUnload = Validate.notNull(currentVehicleUnload, "\u672a\u53d1\u73b0\u6307\u5b9a\u7684\u539f\u59cb\u6a21\u578b\u5bf9\u8c61\u4fe1");
		// A code match is allowed when it belongs to this same record. Example: record A keeps its
		// own code and passes, but renaming A to record B's code fails.
		VehicleUnload byVehicleUnloadCode = findByVehicleUnloadCode(vehicleUnload.getVehicleUnloadCode());
		Validate.isTrue(byVehicleUnloadCode == null || StringUtils.equals(byVehicleUnloadCode.getId(), currentId),
				"\u5378\u8d27\u5355\u7f16\u53f7\u5df2\u5b58\u5728,\u8bf7\u68c0\u67e5");
		// The guard reads the stored status, not the requested one, because only a stored
		// WAIT_DELIVERY order holds a stock reservation.
		boolean reserved = VehicleUnloadStatusEnum.WAIT_DELIVERY.getType().equals(currentVehicleUnload.getVehicleUnloadStatus());
		// Example: stored WAIT_DELIVERY and requested CANCEL fails here. That change has to go
		// through cancelVehicleUnload so the reserved stock is released.
		Validate.isTrue(!reserved || VehicleUnloadStatusEnum.WAIT_DELIVERY.getType().equals(vehicleUnload.getVehicleUnloadStatus()),
				"\u4fee\u6539\u4fe1\u606f\u65f6\uff0c\u5f85\u786e\u8ba4\u7684\u5378\u8d27\u5355\u53ea\u80fd\u901a\u8fc7\u4ea4\u8d27\u6216\u53d6\u6d88\u53d8\u66f4\u72b6\u6001\uff01");
		// The reservation was made against the stored vehicle code, so moving the order to another
		// vehicle would leave the reserved stock on the old vehicle.
		Validate.isTrue(!reserved || StringUtils.equals(currentVehicleUnload.getVehicleCode(), vehicleUnload.getVehicleCode()),
				"\u4fee\u6539\u4fe1\u606f\u65f6\uff0c\u5f85\u786e\u8ba4\u7684\u5378\u8d27\u5355\u4e0d\u80fd\u66f4\u6362\u8f66\u8f86\uff01");
		// Only the modify fields are stamped here. Create time and account keep their stored
		// values.
		Date now = new Date();
		currentVehicleUnload.setModifyAccount(SecurityUtils.getUserAccount());
		currentVehicleUnload.setModifyTime(now);
		
		// Tenant, creator, creation time, relevance code and products are not copied, so the
		// stored values stay as they were. The status is copied as sent, and no stock is reserved
		// or released here; an unload awaiting delivery must keep its status and vehicle.
		currentVehicleUnload.setExtend1(vehicleUnload.getExtend1()); 
		currentVehicleUnload.setExtend2(vehicleUnload.getExtend2()); 
		currentVehicleUnload.setExtend3(vehicleUnload.getExtend3()); 
		currentVehicleUnload.setExtend4(vehicleUnload.getExtend4()); 
		currentVehicleUnload.setExtend5(vehicleUnload.getExtend5()); 
		currentVehicleUnload.setExtend6(vehicleUnload.getExtend6());
		currentVehicleUnload.setExtend7(vehicleUnload.getExtend7());
		currentVehicleUnload.setExtend8(vehicleUnload.getExtend8());
		currentVehicleUnload.setExtend9(vehicleUnload.getExtend9());
		currentVehicleUnload.setExtend10(vehicleUnload.getExtend10());
		currentVehicleUnload.setExtend11(vehicleUnload.getExtend11());
        currentVehicleUnload.setVehicleUnloadCode(vehicleUnload.getVehicleUnloadCode());
        currentVehicleUnload.setVehicleUnloadType(vehicleUnload.getVehicleUnloadType());
        currentVehicleUnload.setVehicleProductType(vehicleUnload.getVehicleProductType());
        currentVehicleUnload.setVehicleUnloadStatus(vehicleUnload.getVehicleUnloadStatus());
        currentVehicleUnload.setVehicleTaskCode(vehicleUnload.getVehicleTaskCode());
        currentVehicleUnload.setVehicleCode(vehicleUnload.getVehicleCode());
        currentVehicleUnload.setVehicleName(vehicleUnload.getVehicleName());
        currentVehicleUnload.setSaleManAccount(vehicleUnload.getSaleManAccount());
        currentVehicleUnload.setSaleManName(vehicleUnload.getSaleManName());
        currentVehicleUnload.setCustomerCode(vehicleUnload.getCustomerCode());
        currentVehicleUnload.setCustomerName(vehicleUnload.getCustomerName());

		// saveAndFlush writes the change at once, so database errors surface inside this call.
		vehicleUnloadRepository.saveAndFlush(currentVehicleUnload);
		return currentVehicleUnload;
	}

	/**
	 * Unlike createValidation, the id must be present; the duplicate code check runs in updateForm.
	 */
	private void updateValidation(VehicleUnload vehicleUnload) {
		// The id must be present, since updateForm looks the stored record up by it.
		Validate.isTrue(!StringUtils.isBlank(vehicleUnload.getId()), "\u4fee\u6539\u4fe1\u606f\u65f6\uff0c\u5f53\u671f\u4fe1\u606f\u7684\u6570\u636e\u7f16\u53f7\uff08\u4e3b\u952e\uff09\u5fc5\u987b\u6709\u503c\uff01");
		Validate.notBlank(vehicleUnload.getTenantCode(), "\u4fee\u6539\u4fe1\u606f\u65f6\uff0c\u79df\u6237\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        Validate.notBlank(vehicleUnload.getVehicleUnloadCode(), "\u4fee\u6539\u4fe1\u606f\u65f6\uff0c\u5378\u8d27\u5355\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        Validate.notNull(vehicleUnload.getVehicleUnloadType(), "\u4fee\u6539\u4fe1\u606f\u65f6\uff0c\u51fa\u8d27\u7c7b\u578b 1\u8fd0\u8f93\u9014\u4e2d\u51fa\u8d27 2\u6536\u8f66\u5165\u5e93\u51fa\u8d27\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        Validate.notNull(vehicleUnload.getVehicleProductType(), "\u4fee\u6539\u4fe1\u606f\u65f6\uff0c\u8f66\u8f7d\u5546\u54c1\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        Validate.notNull(vehicleUnload.getVehicleUnloadStatus(), "\u4fee\u6539\u4fe1\u606f\u65f6\uff0c\u51fa\u8d27(\u51fa\u5e93)\u72b6\u6001 1\u5f85\u786e\u8ba4 2\u5df2\u53d6\u6d88 3\u5df2\u786e\u8ba4 4\u5df2\u4f5c\u5e9f\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        Validate.notBlank(vehicleUnload.getVehicleTaskCode(), "\u4fee\u6539\u4fe1\u606f\u65f6\uff0c\u51fa\u8f66\u4efb\u52a1\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        Validate.notBlank(vehicleUnload.getVehicleCode(), "\u4fee\u6539\u4fe1\u606f\u65f6\uff0c\u8f66\u8f86\u7f16\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        Validate.notBlank(vehicleUnload.getVehicleName(), "\u4fee\u6539\u4fe1\u606f\u65f6\uff0c\u8f66\u8f86\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        Validate.notBlank(vehicleUnload.getSaleManAccount(), "\u4fee\u6539\u4fe1\u606f\u65f6\uff0c\u4e1a\u52a1\u5458\u7f16\u53f7(\u8d26\u53f7)\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        Validate.notBlank(vehicleUnload.getSaleManName(), "\u4fee\u6539\u4fe1\u606f\u65f6\uff0c\u4e1a\u52a1\u5458\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01");
		// Length limits of the persisted fields
		Validate.isTrue((vehicleUnload.getExtend1() == null || vehicleUnload.getExtend1().length() < 255),
				"\u6269\u5c55\u5b57\u6bb51,\u5728\u8fdb\u884c\u4fee\u6539\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(255)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getExtend2() == null || vehicleUnload.getExtend2().length() < 255),
				"\u6269\u5c55\u5b57\u6bb52,\u5728\u8fdb\u884c\u4fee\u6539\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(255)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getExtend3() == null || vehicleUnload.getExtend3().length() < 255),
				"\u6269\u5c55\u5b57\u6bb53,\u5728\u8fdb\u884c\u4fee\u6539\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(255)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getExtend4() == null || vehicleUnload.getExtend4().length() < 255),
				"\u6269\u5c55\u5b57\u6bb54,\u5728\u8fdb\u884c\u4fee\u6539\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(255)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getExtend5() == null || vehicleUnload.getExtend5().length() < 255),
				"\u6269\u5c55\u5b57\u6bb55,\u5728\u8fdb\u884c\u4fee\u6539\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(255)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getExtend6() == null || vehicleUnload.getExtend6().length() < 255),
				"\u6269\u5c55\u5b57\u6bb56,\u5728\u8fdb\u884c\u4fee\u6539\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(255)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getExtend7() == null || vehicleUnload.getExtend7().length() < 255),
				"\u6269\u5c55\u5b57\u6bb57,\u5728\u8fdb\u884c\u4fee\u6539\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(255)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getTenantCode() == null || vehicleUnload.getTenantCode().length() < 255),
				"\u79df\u6237\u7f16\u53f7,\u5728\u8fdb\u884c\u4fee\u6539\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(255)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getVehicleUnloadCode() == null || vehicleUnload.getVehicleUnloadCode().length() < 64),
				"\u5378\u8d27\u5355\u7f16\u53f7,\u5728\u8fdb\u884c\u4fee\u6539\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(64)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getVehicleTaskCode() == null || vehicleUnload.getVehicleTaskCode().length() < 64),
				"\u51fa\u8f66\u4efb\u52a1\u7f16\u53f7,\u5728\u8fdb\u884c\u4fee\u6539\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(64)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getVehicleCode() == null || vehicleUnload.getVehicleCode().length() < 64),
				"\u8f66\u8f86\u7f16\u7801,\u5728\u8fdb\u884c\u4fee\u6539\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(64)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getVehicleName() == null || vehicleUnload.getVehicleName().length() < 64),
				"\u8f66\u8f86\u540d\u79f0,\u5728\u8fdb\u884c\u4fee\u6539\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(64)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getSaleManAccount() == null || vehicleUnload.getSaleManAccount().length() < 255),
				"\u4e1a\u52a1\u5458\u7f16\u53f7(\u8d26\u53f7),\u5728\u8fdb\u884c\u4fee\u6539\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(255)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getSaleManName() == null || vehicleUnload.getSaleManName().length() < 255),
				"\u4e1a\u52a1\u5458\u540d\u79f0,\u5728\u8fdb\u884c\u4fee\u6539\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(255)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getCustomerCode() == null || vehicleUnload.getCustomerCode().length() < 64),
				"\u5ba2\u6237\u7f16\u7801,\u5728\u8fdb\u884c\u4fee\u6539\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(64)\uff0c\u8bf7\u68c0\u67e5!");
		Validate.isTrue((vehicleUnload.getCustomerName() == null || vehicleUnload.getCustomerName().length() < 64),
				"\u5ba2\u6237\u540d\u79f0,\u5728\u8fdb\u884c\u4fee\u6539\u65f6\u586b\u5165\u503c\u8d85\u8fc7\u4e86\u9650\u5b9a\u957f\u5ea6(64)\uff0c\u8bf7\u68c0\u67e5!");

	}

    /**
     * Builds an unload code: "XH" + current date (yyyyMMdd) + per-tenant sequence from Redis.
     * @param tenantCode tenant code
     * @return the generated unload code
     */
    private String generateCode(String tenantCode) {
        // One counter key per tenant, so each tenant's unload codes have their own sequence.
        String redisKey = String.format("vehicle:unload:code:index:%s", tenantCode);
        // The increment goes through the shared Redis service, so concurrent creations across
        // instances read distinct counter values.
        String index = redisMutexService.getAndIncrement(redisKey, 1L, 6);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // The date part comes from the server clock at call time and uses the default time zone of
        // SimpleDateFormat.
        return StringUtils.join("XH", format.format(new Date()), index);
    }

    /**
     * Tenant-scoped lookup by code. It returns null, instead of querying, when the code or the
     * current tenant code is blank.
     */
    @Override
    public VehicleUnload findByVehicleUnloadCode(String vehicleUnloadCode) {
    	// With no tenant in the context, nothing can match, so createValidation and updateForm see
    	// no duplicate.
    	if(StringUtils.isBlank(vehicleUnloadCode) || StringUtils.isBlank(TenantUtils.getTenantCode())){
			return null;
		}
    	return vehicleUnloadRepository.findByVehicleUnloadCodeAndTenantCode(vehicleUnloadCode, TenantUtils.getTenantCode());
    }

	/**
	 * Moves a WAIT_DELIVERY order to DELIVERY, records the unload time, turns the reserved stock
	 * into a deduction and then tells listeners.
	 */
	@Override
	@Transactional
    public VehicleUnload deliveryVehicleUnload(String vehicleUnloadCode) {
        Validate.notBlank(vehicleUnloadCode, "\u6839\u636e\u5378\u8d27\u5355\u7f16\u7801\u5b8c\u6210\u4ea4\u8d27\uff0c\u5378\u8d27\u5355\u7f16\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        // Found by code within the current tenant; a code from another tenant gives null and fails
        // the next check.
        VehicleUnload vehicleUnload = vehicleUnloadRepository.findByVehicleUnloadCodeAndTenantCode(vehicleUnloadCode, TenantUtils.getTenantCode());
        Validate.notNull(vehicleUnload, "\u672a\u67e5\u8be2\u5230\u5378\u8d27\u5355\u4fe1\u606f");
        // The status gate also stops a second delivery of the same order, which would otherwise
        // close the reservation twice.
        Validate.isTrue(VehicleUnloadStatusEnum.WAIT_DELIVERY.getType().equals(vehicleUnload.getVehicleUnloadStatus()), "\u6839\u636e\u5378\u8d27\u5355\u7f16\u7801\u5b8c\u6210\u4ea4\u8d27,\u5378\u8d27\u5355\u72b6\u6001\u5fc5\u987b\u4e3a\u5f85\u4ea4\u8d27\u72b6\u6001");
        vehicleUnload.setVehicleUnloadStatus(VehicleUnloadStatusEnum.DELIVERY.getType());
		vehicleUnload.setVehicleUnloadTime(new Date());
        // Flushed before preemptionClose re-reads the order by code. That reload then comes from
        // the same persistence context and sees the new status.
        vehicleUnloadRepository.saveAndFlush(vehicleUnload);

        // Turn the reserved stock into an actual deduction
        preemptionClose(vehicleUnloadCode);

		// Notify listeners when a sales unload linked to an order is completed
		if (!CollectionUtils.isEmpty(vehicleUnloadListenerList) && StringUtils.isNotBlank(vehicleUnload.getRelevanceCode())
				&& VehicleProductTypeEnum.VEHICLE_SALES.getType().equals(vehicleUnload.getVehicleProductType())) {
			// Listeners run inside the transaction after the stock change, so an exception from a
			// listener rolls back the status change and the deduction too.
			for (VehicleUnloadListener listener : vehicleUnloadListenerList) {
				listener.onCompleted(vehicleUnload);
			}
		}

		return vehicleUnload;
    }

	/**
	 * Moves a WAIT_DELIVERY order to CANCEL and releases its reserved stock. The status gate keeps
	 * a second call from releasing the same stock again.
	 */
	@Override
	@Transactional
	public void cancelVehicleUnload(String vehicleUnloadCode) {
		Validate.notBlank(vehicleUnloadCode, "\u6839\u636e\u5378\u8d27\u5355\u7f16\u7801\u53d6\u6d88\u65f6\uff0c\u5378\u8d27\u5355\u7f16\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        VehicleUnload vehicleUnload = vehicleUnloadRepository.findByVehicleUnloadCodeAndTenantCode(vehicleUnloadCode, TenantUtils.getTenantCode());
        Validate.notNull(vehicleUnload, "\u672a\u67e5\u8be2\u5230\u5378\u8d27\u5355\u4fe1\u606f");
        // Only an unload awaiting delivery holds a reservation, so any other status is refused
        // before stock is touched.
        Validate.isTrue(VehicleUnloadStatusEnum.WAIT_DELIVERY.getType().equals(vehicleUnload.getVehicleUnloadStatus()), "\u6839\u636e\u5378\u8d27\u5355\u7f16\u7801\u53d6\u6d88\u65f6,\u5378\u8d27\u5355\u72b6\u6001\u5fc5\u987b\u4e3a\u5f85\u4ea4\u8d27\u72b6\u6001");
		vehicleUnload.setVehicleUnloadStatus(VehicleUnloadStatusEnum.CANCEL.getType());
		// The status is saved before the release. If the release fails, for example because the
		// order has no products, the whole transaction rolls back.
		vehicleUnloadRepository.saveAndFlush(vehicleUnload);

		// Release the reserved stock
		cancelPreemption(vehicleUnloadCode);
	}

	/**
	 * Cancels the single VEHICLE_SALES order linked to an external relevance code. Unloads of
	 * other product types with the same relevance code are not found here.
	 */
	@Override
	@Transactional
	public void cancelByRelevanceCode(String relevanceCode) {
		Validate.notBlank(relevanceCode, "\u901a\u8fc7\u5173\u8054\u8ba2\u5355\u7f16\u7801\u53d6\u6d88\u5378\u8d27\u5355\u65f6\uff0c\u5173\u8054\u7684\u8ba2\u5355\u7f16\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
		String tenantCode = TenantUtils.getTenantCode();

		// The repository returns one entity, so exactly one sales unload per relevance code and
		// tenant is expected.
		VehicleUnload vehicleUnload = vehicleUnloadRepository.findByRelevanceCodeAndVehicleProductTypeAndTenantCode(relevanceCode, VehicleProductTypeEnum.VEHICLE_SALES.getType(), tenantCode);
		Validate.notNull(vehicleUnload, "\u901a\u8fc7\u5173\u8054\u8ba2\u5355\u7f16\u7801\u53d6\u6d88\u5378\u8d27\u5355\u65f6\uff0c\u67e5\u8be2\u5230\u7684\u5378\u8d27\u5355\u4e3a\u7a7a\uff01");
		Validate.isTrue(VehicleUnloadStatusEnum.WAIT_DELIVERY.getType().equals(vehicleUnload.getVehicleUnloadStatus()), "\u53d6\u6d88\u5378\u8d27\u5355\u65f6,\u5378\u8d27\u5355\u72b6\u6001\u5fc5\u987b\u4e3a\u5f85\u4ea4\u8d27\u72b6\u6001");

		vehicleUnload.setVehicleUnloadStatus(VehicleUnloadStatusEnum.CANCEL.getType());
		vehicleUnloadRepository.saveAndFlush(vehicleUnload);
		
		// Release the reserved stock
		cancelPreemption(vehicleUnload.getVehicleUnloadCode());

	}

	/**
	 * Creates the header, which may reserve stock, and then stores its product rows. Both steps
	 * share one transaction, so a failure in batchSave also undoes the header and the reservation.
	 */
	@Override
	@Transactional
	public VehicleUnload saveVehicleUnload(VehicleUnload vehicleUnload) {
		// create runs createForm, which iterates the products when the status is WAIT_DELIVERY.
		// The products therefore must be set on the passed object before this call.
		vehicleUnload = create(vehicleUnload);
		// Products are saved after the header, so the header's id and unload code are already
		// assigned when batchSave runs.
		vehicleUnloadProdctService.batchSave(vehicleUnload.getProducts());
		return vehicleUnload;
	}

	/**
	 * Lookup limited to VEHICLE_SALES unloads, the same scope cancelByRelevanceCode uses. It
	 * returns null for a blank code or a blank tenant.
	 */
	@Override
	public VehicleUnload findByRelevanceCode(String relevanceCode) {
		String tenantCode = TenantUtils.getTenantCode();
		if(StringUtils.isAnyBlank(relevanceCode, tenantCode)){
			return null;
		}
		return vehicleUnloadRepository.findByRelevanceCodeAndVehicleProductTypeAndTenantCode(relevanceCode, VehicleProductTypeEnum.VEHICLE_SALES.getType(), tenantCode);
	}

	/**
	 * Guarded finders return an empty list, not null, when an argument is missing.
	 * StringUtils.isEmpty lets a whitespace-only task code through to the query.
	 */
	@Override
	public List<VehicleUnload> findByVehicleTaskCodeAndUnloadStatus(String vehicleTaskCode, VehicleUnloadStatusEnum vehicleUnloadStatusEnum) {
		if(StringUtils.isEmpty(vehicleTaskCode) || null == vehicleUnloadStatusEnum){
			return Lists.newArrayList();
		}
		return vehicleUnloadRepository.findByVehicleTaskCodeAndUnloadStatusAndTenantCode(vehicleTaskCode, vehicleUnloadStatusEnum.getType(), TenantUtils.getTenantCode());
	}

	@Override
	public List<VehicleUnload> findByVehicleTaskCodeAndProductTypeAndUnloadStatus(String vehicleTaskCode, VehicleProductTypeEnum vehicleProductType, VehicleUnloadStatusEnum vehicleUnloadStatusEnum) {
		if(StringUtils.isEmpty(vehicleTaskCode) || null == vehicleProductType || null == vehicleUnloadStatusEnum){
			return Lists.newArrayList();
		}
		return vehicleUnloadRepository.findByVehicleTaskCodeAndProductTypeAndUnloadStatusAndTenantCode(vehicleTaskCode, vehicleProductType.getType(), vehicleUnloadStatusEnum.getType(), TenantUtils.getTenantCode());
	}

	@Override
	public List<VehicleUnload> findByVehicleTaskCodeAndProductType(String vehicleTaskCode, VehicleProductTypeEnum vehicleProductType) {
		if(StringUtils.isEmpty(vehicleTaskCode) || null == vehicleProductType){
			return Lists.newArrayList();
		}
		return vehicleUnloadRepository.findByVehicleTaskCodeAndProductTypeAndTenantCode(vehicleTaskCode, vehicleProductType.getType(), TenantUtils.getTenantCode());
	}

	/**
	 * Unlike the neighbouring list finders, this returns null for an empty task code, so callers
	 * must handle null before iterating.
	 */
	@Override
	public List<VehicleUnload> findByVehicleTaskCode(String vehicleTaskCode) {
		if(StringUtils.isEmpty(vehicleTaskCode)){
			return null;
		}
		return vehicleUnloadRepository.findByVehicleTaskCodeAndTenantCode(vehicleTaskCode, TenantUtils.getTenantCode());
	}

	@Override
	public List<VehicleUnload> findByVehicleTaskCodeAndVehicleCode(String vehicleTaskCode, String vehicleCode) {
		// isAnyBlank also covers the tenant code, so a missing tenant gives an empty list without
		// a query.
		if(StringUtils.isAnyBlank(vehicleTaskCode, vehicleCode, TenantUtils.getTenantCode())){
			return Lists.newArrayList();
		}
		return vehicleUnloadRepository.findByVehicleTaskCodeAndVehicleCodeAndTenantCode(vehicleTaskCode, vehicleCode, TenantUtils.getTenantCode());
	}

	@Override
	public List<VehicleUnload> findByVehicleTaskCodeAndUnloadType(String vehicleTaskCode, Integer vehicleUnloadType) {
		if(StringUtils.isEmpty(vehicleTaskCode) || null == vehicleUnloadType){
			return Lists.newArrayList();
		}
		return vehicleUnloadRepository.findByVehicleTaskCodeAndUnloadTypeAndTenantCode(vehicleTaskCode, vehicleUnloadType, TenantUtils.getTenantCode());
	}

	/**
	 * Loads the detailed entity by id and then drops it if it belongs to another tenant.
	 */
	@Override
    public VehicleUnload findDetailsById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
        VehicleUnload details = vehicleUnloadRepository.findDetailsById(id);
        // The tenant check runs after the query, so a record of another tenant is read and then
        // reported as null.
        return isOfCurrentTenant(details) ? details : null;
    }

	@Override
	public VehicleUnload findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		// Optional.filter turns a record of another tenant into an empty result, so updateForm and
		// deleteById treat it as missing.
		return vehicleUnloadRepository.findById(id).filter(this::isOfCurrentTenant).orElse(null);
	}

	/**
	 * Null-tolerant: a missing entity or a tenant mismatch both give false. StringUtils.equals
	 * counts two nulls as equal.
	 */
	private boolean isOfCurrentTenant(VehicleUnload vehicleUnload) {
		return vehicleUnload != null && StringUtils.equals(vehicleUnload.getTenantCode(), TenantUtils.getTenantCode());
	}

	/**
	 * Deletes the product rows and then the header. An id that is unknown, or that belongs to
	 * another tenant, is silently ignored after the blank check.
	 */
	@Override
	@Transactional
	public void deleteById(String id) {
		Validate.notBlank(id, "\u8fdb\u884c\u5220\u9664\u65f6\uff0c\u5fc5\u987b\u7ed9\u5b9a\u4e3b\u952e\u4fe1\u606f!!");
		VehicleUnload current = findById(id);
		if (current != null) {
			// Products are removed one by one through their own service before the header, so no
			// product row is left pointing at a deleted unload.
			vehicleUnloadProdctService.findDetailsByVehicleUnload(current.getId()).forEach(product -> vehicleUnloadProdctService.deleteById(product.getId()));
			vehicleUnloadRepository.delete(current);
		}
	}


	/**
	 * Reserves stock for every product of an existing unload. No status is checked here;
	 * deliveryVehicleUnload and the cancel methods keep the status rules.
	 */
	@Override
	@Transactional
	public VehicleUnload preemption(String vehicleUnloadCode) {
		Validate.notBlank(vehicleUnloadCode, "\u5378\u8d27\u5355\u7f16\u7801\u4e3a\u7a7a");

		VehicleUnload vehicleUnload = vehicleUnloadRepository.findByVehicleUnloadCodeAndTenantCode(vehicleUnloadCode, TenantUtils.getTenantCode());
		Validate.notNull(vehicleUnload, "\u672a\u67e5\u8be2\u5230\u5378\u8d27\u5355\u4fe1\u606f");

		// An unload without products fails here, so a reservation is never recorded as done with
		// nothing reserved.
		Set<VehicleUnloadProduct> products = vehicleUnload.getProducts();
		Validate.notEmpty(products, "\u67e5\u8be2\u5230\u5378\u8d27\u5355\u4e2d\u7684\u5546\u54c1\u4e3a\u7a7a");

		// Each product uses the header's vehicle code and product type with its own quantity and
		// unit. This mirrors the loop in createForm, so the amounts match what is later released
		// or closed.
		for (VehicleUnloadProduct product : products) {
			vehicleProductStockService.preemption(product.getProductSpecificationCode(), vehicleUnload.getVehicleCode(), product.getQuantity(),product.getUnitCode(),vehicleUnload.getVehicleProductType());
		}
		return vehicleUnload;
	}

	/**
	 * Releases the stock reserved for the products of the unload.
	 * @param vehicleUnloadCode unload code
	 */
	@Override
	@Transactional
	public VehicleUnload cancelPreemption(String vehicleUnloadCode) {
		// Reverses preemption for the same products and quantities. Callers ensure the order was
		// in WAIT_DELIVERY, because this method does not check status.
		Validate.notBlank(vehicleUnloadCode, "\u5378\u8d27\u5355\u7f16\u7801\u4e3a\u7a7a");

		VehicleUnload vehicleUnload = vehicleUnloadRepository.findByVehicleUnloadCodeAndTenantCode(vehicleUnloadCode, TenantUtils.getTenantCode());
		Validate.notNull(vehicleUnload, "\u672a\u67e5\u8be2\u5230\u5378\u8d27\u5355\u4fe1\u606f");

		Set<VehicleUnloadProduct> products = vehicleUnload.getProducts();
		Validate.notEmpty(products, "\u67e5\u8be2\u5230\u5378\u8d27\u5355\u4e2d\u7684\u5546\u54c1\u4e3a\u7a7a");

		// Releases exactly what createForm or preemption reserved, provided the products,
		// quantities and vehicle have not changed since.
		for (VehicleUnloadProduct product : products) {
			vehicleProductStockService.cancelPreemption(product.getProductSpecificationCode(), vehicleUnload.getVehicleCode(), product.getQuantity(),product.getUnitCode(),vehicleUnload.getVehicleProductType());
		}
		return vehicleUnload;
	}

	/**
	 * Closes the stock reservation of the products of the unload.
	 * @param vehicleUnloadCode unload code
	 */
	@Override
	@Transactional
	public VehicleUnload preemptionClose(String vehicleUnloadCode) {
		// Called from deliveryVehicleUnload after the status change. When called that way, this
		// method's own @Transactional adds nothing, because the call does not pass through the
		// Spring proxy and runs in the caller's transaction.
		Validate.notBlank(vehicleUnloadCode, "\u5378\u8d27\u5355\u7f16\u7801\u4e3a\u7a7a");

		VehicleUnload vehicleUnload = vehicleUnloadRepository.findByVehicleUnloadCodeAndTenantCode(vehicleUnloadCode, TenantUtils.getTenantCode());
		Validate.notNull(vehicleUnload, "\u672a\u67e5\u8be2\u5230\u5378\u8d27\u5355\u4fe1\u606f");

		Set<VehicleUnloadProduct> products = vehicleUnload.getProducts();
		Validate.notEmpty(products, "\u67e5\u8be2\u5230\u5378\u8d27\u5355\u4e2d\u7684\u5546\u54c1\u4e3a\u7a7a");

		for (VehicleUnloadProduct product : products) {
			// Closes the reservation per product with the same key fields used to reserve it, so
			// the stock service can match each reservation it is finishing.
			vehicleProductStockService.preemptionClose(product.getProductSpecificationCode(), vehicleUnload.getVehicleCode(), product.getQuantity(),product.getUnitCode(),vehicleUnload.getVehicleProductType());
		}
		return vehicleUnload;
	}
}
