/*
 * Creates, updates, looks up and deletes warehouse inventory records, each tied to the current
 * tenant. On create, the service stamps audit fields, tenant and a generated inventory code onto
 * the caller's object, then validates it and saves it. On update, it validates the incoming
 * object, loads the stored record, checks that the tenant matches and copies the editable fields
 * across. Lookups return null when the id is blank or the record belongs to another tenant.
 * deleteById goes through findById, then removes the linked product rows before the inventory
 * record itself.
 */
package com.torvevio.empower.business.warehouse.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.warehouse.entity.WarehouseInventory;
import com.torvevio.empower.business.warehouse.repository.WarehouseInventoryProductRepository;
import com.torvevio.empower.business.warehouse.repository.WarehouseInventoryRepository;
import com.torvevio.empower.business.warehouse.service.WarehouseInventoryService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("WarehouseInventoryServiceImpl")
public class WarehouseInventoryServiceImpl implements WarehouseInventoryService {
	/**
	 * Main repository for inventory records; every read, duplicate check and save in this class
	 * goes through it.
	 */
	@Autowired
	private WarehouseInventoryRepository warehouseInventoryRepository;
	/**
	 * Used only by deleteById, to remove the product rows attached to an inventory before the
	 * inventory is deleted.
	 */
	@Autowired
	private WarehouseInventoryProductRepository warehouseInventoryProductRepository;

	/**
	 * Supplies the per-tenant running index that generateCode appends to each inventory code.
	 */
	@Autowired
	private RedisMutexService redisMutexService;

	/**
	 * Delegates to createForm; the call goes through this, so it runs inside the transaction
	 * opened for this method.
	 */
	@Transactional
	@Override
	public WarehouseInventory create(WarehouseInventory warehouseInventory) {
		return this.createForm(warehouseInventory);
	}

	@Transactional
	@Override
	public WarehouseInventory createForm(WarehouseInventory warehouseInventory) {
		// One timestamp is shared by the create and modify times, so a new record starts with both
		// equal.
		Date now = new Date();

		warehouseInventory.setCreateAccount(SecurityUtils.getUserAccount());
		warehouseInventory.setCreateTime(now);
		warehouseInventory.setModifyAccount(SecurityUtils.getUserAccount());
		warehouseInventory.setModifyTime(now);
		warehouseInventory.setTenantCode(TenantUtils.getTenantCode());
		// The code is generated before validation so the not-blank and length checks test the
		// server-made value; the counter advances even if validation or the duplicate check later
		// fails.
		warehouseInventory.setInventoryCode(generateCode(TenantUtils.getTenantCode()));
		// Any inventory time sent by the caller is overwritten with the server time; a separate
		// Date call means it can differ slightly from now.
		warehouseInventory.setInventoryTime(new Date());
		// Runs after the stamping above, so tenant and code are always present here; what the
		// caller must supply is a blank id and the remaining business fields.
		this.createValidation(warehouseInventory);

		// Guards against a code already used within the same tenant; codes from other tenants
		// never collide with this lookup.
		WarehouseInventory currentWarehouseInventory = this.warehouseInventoryRepository
				.findByInventoryCodeAndTenantCode(warehouseInventory.getInventoryCode(), TenantUtils.getTenantCode());
		Validate.isTrue(null == currentWarehouseInventory, "盘点单号重复");
		// Flushes right away so constraint errors surface inside this call; the same instance
		// passed in is returned.
		warehouseInventoryRepository.saveAndFlush(warehouseInventory);
		return warehouseInventory;
	}

	/**
	 * 进行数据的合法性的校验
	 */
	private void createValidation(WarehouseInventory warehouseInventory) {

		Validate.notNull(warehouseInventory, "进行当前操作时，信息对象必须传入!!");

		// A caller-supplied id is rejected; only blank values pass.
		Validate.isTrue(StringUtils.isBlank(warehouseInventory.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		// Turns a blank but non-null id such as a single space into null before saving.
		warehouseInventory.setId(null);
		Validate.notBlank(warehouseInventory.getTenantCode(), "添加信息时，租户编号不能为空！");
		Validate.notBlank(warehouseInventory.getInventoryCode(), "添加信息时，盘点单号不能为空！");
		Validate.notBlank(warehouseInventory.getInventoryName(), "添加信息时，盘点名称不能为空！");
		Validate.notNull(warehouseInventory.getInventoryType(), "添加信息时，盘点类型(盘点清单)不能为空！");
		Validate.notNull(warehouseInventory.getHandleType(), "添加信息时，盘点结果处理不能为空！");
		Validate.notBlank(warehouseInventory.getWarehouseCode(), "添加信息时，盘点仓库编码不能为空！");
		Validate.notBlank(warehouseInventory.getWarehouseName(), "添加信息时，盘点仓库名称不能为空！");
		Validate.notBlank(warehouseInventory.getUserAccount(), "添加信息时，盘点人账号不能为空！");
		Validate.notBlank(warehouseInventory.getUserName(), "添加信息时，盘点人名称不能为空！");
		// Limits are strict: a 255 limit allows at most 254 characters. Only extend1 to extend7
		// are length-checked here; extend8 to extend11 are not.
		Validate.isTrue((warehouseInventory.getExtend1() == null || warehouseInventory.getExtend1().length() < 255),
				"扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((warehouseInventory.getExtend2() == null || warehouseInventory.getExtend2().length() < 255),
				"扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((warehouseInventory.getExtend3() == null || warehouseInventory.getExtend3().length() < 255),
				"扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((warehouseInventory.getExtend4() == null || warehouseInventory.getExtend4().length() < 255),
				"扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((warehouseInventory.getExtend5() == null || warehouseInventory.getExtend5().length() < 255),
				"扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((warehouseInventory.getExtend6() == null || warehouseInventory.getExtend6().length() < 255),
				"扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((warehouseInventory.getExtend7() == null || warehouseInventory.getExtend7().length() < 255),
				"扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((warehouseInventory.getTenantCode() == null || warehouseInventory.getTenantCode().length() < 255), "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
		// Codes allow at most 63 characters; a generated code is "PD", an 8-digit date, then the
		// index, so the index length decides whether it fits.
		Validate.isTrue((warehouseInventory.getInventoryCode() == null || warehouseInventory.getInventoryCode().length() < 64),
				"盘点单号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((warehouseInventory.getInventoryName() == null || warehouseInventory.getInventoryName().length() < 64),
				"盘点名称,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((warehouseInventory.getWarehouseCode() == null || warehouseInventory.getWarehouseCode().length() < 64),
				"盘点仓库编码,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((warehouseInventory.getWarehouseName() == null || warehouseInventory.getWarehouseName().length() < 64),
				"盘点仓库名称,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((warehouseInventory.getUserAccount() == null || warehouseInventory.getUserAccount().length() < 64),
				"盘点人账号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((warehouseInventory.getUserName() == null || warehouseInventory.getUserName().length() < 64),
				"盘点人名称,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((warehouseInventory.getRemark() == null || warehouseInventory.getRemark().length() < 255),
				"备注信息,在进行添加时填入值超过了限定长度(255)，请检查!");

	}

	/**
	 * Delegates to updateForm inside this method's transaction.
	 */
	@Transactional
	@Override
	public WarehouseInventory update(WarehouseInventory warehouseInventory) {
		return this.updateForm(warehouseInventory);
	}

	@Transactional
	@Override
	public WarehouseInventory updateForm(WarehouseInventory warehouseInventory) {
		// Validation runs on the caller's object before anything is loaded, so a blank id fails
		// here rather than in findById.
		this.updateValidation(warehouseInventory);

		String currentId = warehouseInventory.getId();
		Optional<WarehouseInventory> op_currentWarehouseInventory = this.warehouseInventoryRepository.findById(currentId);
		WarehouseInventory currentWarehouseInventory = op_currentWarehouseInventory.orElse(null);
		// Validate.notNull returns its argument, and throws NullPointerException with the message
		// when the record is absent.
		currentWarehouseInventory = Validate.notNull(currentWarehouseInventory, "未发现指定的原始模型对象信");
		// A record from another tenant fails with the same message as a missing one, so callers
		// cannot tell the two cases apart.
		Validate.isTrue(StringUtils.equals(currentWarehouseInventory.getTenantCode(), TenantUtils.getTenantCode()), "未发现指定的原始模型对象信");

		Date now = new Date();

		currentWarehouseInventory.setModifyAccount(SecurityUtils.getUserAccount());
		currentWarehouseInventory.setModifyTime(now);

		// The extend fields are replaced outright, so a null in the payload clears the stored
		// value.
		currentWarehouseInventory.setExtend1(warehouseInventory.getExtend1());
		currentWarehouseInventory.setExtend2(warehouseInventory.getExtend2());
		currentWarehouseInventory.setExtend3(warehouseInventory.getExtend3());
		currentWarehouseInventory.setExtend4(warehouseInventory.getExtend4());
		currentWarehouseInventory.setExtend5(warehouseInventory.getExtend5());
		currentWarehouseInventory.setExtend6(warehouseInventory.getExtend6());
		currentWarehouseInventory.setExtend7(warehouseInventory.getExtend7());
		currentWarehouseInventory.setExtend8(warehouseInventory.getExtend8());
		currentWarehouseInventory.setExtend9(warehouseInventory.getExtend9());
		currentWarehouseInventory.setExtend10(warehouseInventory.getExtend10());
		currentWarehouseInventory.setExtend11(warehouseInventory.getExtend11());

		// The code is fixed after creation; the assignment on the next line only writes back the
		// same value.
		Validate.isTrue(StringUtils.equals(currentWarehouseInventory.getInventoryCode(), warehouseInventory.getInventoryCode()), "修改信息时，盘点单号不能变更！");
		currentWarehouseInventory.setInventoryCode(warehouseInventory.getInventoryCode());
		currentWarehouseInventory.setInventoryName(warehouseInventory.getInventoryName());
		currentWarehouseInventory.setInventoryType(warehouseInventory.getInventoryType());
		currentWarehouseInventory.setHandleType(warehouseInventory.getHandleType());
		currentWarehouseInventory.setWarehouseCode(warehouseInventory.getWarehouseCode());
		currentWarehouseInventory.setWarehouseName(warehouseInventory.getWarehouseName());
		currentWarehouseInventory.setUserAccount(warehouseInventory.getUserAccount());
		currentWarehouseInventory.setUserName(warehouseInventory.getUserName());
		// Inventory time is copied unchecked, so a null in the payload clears it; create time,
		// create account and tenant stay as stored.
		currentWarehouseInventory.setInventoryTime(warehouseInventory.getInventoryTime());
		currentWarehouseInventory.setRemark(warehouseInventory.getRemark());

		// The managed record is saved and returned, not the caller's object, so the caller's
		// object keeps its own values.
		warehouseInventoryRepository.saveAndFlush(currentWarehouseInventory);
		return currentWarehouseInventory;
	}

	/**
	 * 进行数据的合法性的校验
	 */
	private void updateValidation(WarehouseInventory warehouseInventory) {

		// Unlike create, a non-blank id is required, because it is the lookup key in updateForm.
		Validate.isTrue(!StringUtils.isBlank(warehouseInventory.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
		// Only presence and length of the payload's tenant code are checked here; the tenant
		// comparison in updateForm uses the stored record against the current tenant.
		Validate.notBlank(warehouseInventory.getTenantCode(), "修改信息时，租户编号不能为空！");
		Validate.notBlank(warehouseInventory.getInventoryCode(), "修改信息时，盘点单号不能为空！");
		Validate.notBlank(warehouseInventory.getInventoryName(), "修改信息时，盘点名称不能为空！");
		Validate.notNull(warehouseInventory.getInventoryType(), "修改信息时，盘点类型(盘点清单)不能为空！");
		Validate.notNull(warehouseInventory.getHandleType(), "修改信息时，盘点结果处理不能为空！");
		Validate.notBlank(warehouseInventory.getWarehouseCode(), "修改信息时，盘点仓库编码不能为空！");
		Validate.notBlank(warehouseInventory.getWarehouseName(), "修改信息时，盘点仓库名称不能为空！");
		Validate.notBlank(warehouseInventory.getUserAccount(), "修改信息时，盘点人账号不能为空！");
		Validate.notBlank(warehouseInventory.getUserName(), "修改信息时，盘点人名称不能为空！");
		Validate.isTrue((warehouseInventory.getExtend1() == null || warehouseInventory.getExtend1().length() < 255),
				"扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((warehouseInventory.getExtend2() == null || warehouseInventory.getExtend2().length() < 255),
				"扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((warehouseInventory.getExtend3() == null || warehouseInventory.getExtend3().length() < 255),
				"扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((warehouseInventory.getExtend4() == null || warehouseInventory.getExtend4().length() < 255),
				"扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((warehouseInventory.getExtend5() == null || warehouseInventory.getExtend5().length() < 255),
				"扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((warehouseInventory.getExtend6() == null || warehouseInventory.getExtend6().length() < 255),
				"扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((warehouseInventory.getExtend7() == null || warehouseInventory.getExtend7().length() < 255),
				"扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((warehouseInventory.getTenantCode() == null || warehouseInventory.getTenantCode().length() < 255),
				"租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((warehouseInventory.getInventoryCode() == null || warehouseInventory.getInventoryCode().length() < 64),
				"盘点单号,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((warehouseInventory.getInventoryName() == null || warehouseInventory.getInventoryName().length() < 64),
				"盘点名称,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((warehouseInventory.getWarehouseCode() == null || warehouseInventory.getWarehouseCode().length() < 64),
				"盘点仓库编码,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((warehouseInventory.getWarehouseName() == null || warehouseInventory.getWarehouseName().length() < 64),
				"盘点仓库名称,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((warehouseInventory.getUserAccount() == null || warehouseInventory.getUserAccount().length() < 64),
				"盘点人账号,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((warehouseInventory.getUserName() == null || warehouseInventory.getUserName().length() < 64),
				"盘点人名称,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((warehouseInventory.getRemark() == null || warehouseInventory.getRemark().length() < 255),
				"备注信息,在进行修改时填入值超过了限定长度(255)，请检查!");

	}

	/**
	 * Builds an inventory code from "PD", today's date as yyyyMMdd and an index taken from the
	 * mutex service.
	 */
	private String generateCode(String tenantCode) {
		// The key holds the tenant code and no date, so each tenant gets its own sequence and this
		// code does not restart it each day.
		String redisKey = String.format("warehouse:inventory:code:index:%s", tenantCode);
		String index = this.redisMutexService.getAndIncrement(redisKey, 1L, 6);
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Joining the array adds no separators, so the three parts run together as one string.
		return StringUtils.join(new String[] { "PD", format.format(new Date()), index });
	}

	/**
	 * Same tenant rule as findById, but loads through the repository's findDetailsById query.
	 */
	@Override
	public WarehouseInventory findDetailsById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		// ofNullable covers a repository result of null; a record from another tenant is also
		// turned into null.
		return Optional.ofNullable(warehouseInventoryRepository.findDetailsById(id))
				.filter(item -> StringUtils.equals(item.getTenantCode(), TenantUtils.getTenantCode())).orElse(null);
	}

	@Override
	public WarehouseInventory findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		// findById already returns an Optional, so the tenant filter maps a foreign record to
		// null, the same as not found.
		return this.warehouseInventoryRepository.findById(id)
				.filter(item -> StringUtils.equals(item.getTenantCode(), TenantUtils.getTenantCode())).orElse(null);
	}

	@Transactional
	@Override
	public void deleteById(String id) {
		// A blank id fails here, whereas findById would return null for it.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");

		// An id that is missing or belongs to another tenant deletes nothing and raises no error.
		WarehouseInventory current = this.findById(id);
		if (current != null && StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode())) {
			// Product rows are removed before the inventory row, so none is left pointing at a
			// deleted inventory.
			this.warehouseInventoryProductRepository.deleteAll(current.getWarehouseInventoryProducts());
			this.warehouseInventoryRepository.delete(current);
		}
	}
}
