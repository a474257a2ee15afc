/*
 * Keeps per-vehicle product stock rows, each holding three quantities: total inventory, pre-empted
 * (reserved) inventory and usable inventory. Plain create, update, find and delete work on single
 * rows scoped to the current tenant from TenantUtils. The stock operations (reserve, cancel a
 * reservation, close a reservation, bulk add, type transfer) first convert the caller's unit to
 * the base unit through conversionUnit. They then take a Redis mutex keyed by tenant and vehicle
 * code, load the row for tenant, vehicle, specification code and product type, change its counts,
 * and save it. Each of these operations keeps inventory minus pre-empted minus usable the same as
 * before the call.
 */
package com.torvevio.empower.business.vehicle.service.internal;

import com.torvevio.empower.business.common.util.RedisLockUtils;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.entity.ProductUnitSpecificationAndPrice;
import com.torvevio.empower.business.product.service.ProductSpecificationService;
import com.torvevio.empower.business.vehicle.entity.Vehicle;
import com.torvevio.empower.business.vehicle.entity.VehicleProductStock;
import com.torvevio.empower.business.vehicle.repository.VehicleProductStockRepository;
import com.torvevio.empower.business.vehicle.service.VehicleProductStockService;
import com.torvevio.empower.business.vehicle.service.VehicleService;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.PersistenceContext;
import javax.transaction.Transactional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring bean registered under an explicit name; callers that look it up by name depend on that
 * string.
 */
@Service("VehicleProductStockServiceImpl")
public class VehicleProductStockServiceImpl implements VehicleProductStockService {

	@Autowired
	private VehicleService vehicleService;

	@Autowired
	private VehicleProductStockRepository vehicleProductStockRepository;

	/**
	 * Supplies the per-vehicle mutex that serialises the stock-changing operations across service
	 * instances.
	 */
	@Autowired
	private RedisMutexService redisMutexService;

	/**
	 * Used only by conversionUnit to reach a specification's parent product and its unit
	 * conversion ratios.
	 */
	@Autowired
	private ProductSpecificationService productSpecificationService;

	/**
	 * Used only by transforVehicleProductType to copy an existing row when the target product type
	 * has no row yet.
	 */
	@Autowired
	private NebulaToolkitService nebulaToolkitService;

	/**
	 * Used only by preemption to reload a row under a database write lock.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Delegates to createForm, so both entry points apply the same tenant stamping and validation.
	 */
	@Override
	@Transactional
	public VehicleProductStock create(VehicleProductStock vehicleProductStock) {
		return this.createForm(vehicleProductStock);
	}

	@Override
	@Transactional
	public VehicleProductStock createForm(VehicleProductStock vehicleProductStock) {
		// The tenant is set before validation, so the non-blank tenant check tests the tenant of
		// the current context and not a value sent by the caller.
		vehicleProductStock.setTenantCode(TenantUtils.getTenantCode());
		this.createValidation(vehicleProductStock);

		vehicleProductStockRepository.save(vehicleProductStock);
		return vehicleProductStock;
	}

	/**
	 * Throws on the first rule that fails, through commons-lang Validate, so nothing is saved. The
	 * length checks use a strict less-than: a 64-character product code fails and a 63-character
	 * one passes. Optional fields such as unit, brand, category and bar code may be null.
	 */
	private void createValidation(VehicleProductStock vehicleProductStock) {
		Validate.notNull(vehicleProductStock, "进行当前操作时，信息对象必须传入!!");
		Validate.isTrue(StringUtils.isBlank(vehicleProductStock.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		// A blank id such as " " passes the check above, so it is cleared here to make the
		// repository insert a new row rather than look for that key.
		vehicleProductStock.setId(null);
		Validate.notBlank(vehicleProductStock.getTenantCode(), "添加信息时，租户编号不能为空！");
		Validate.notNull(vehicleProductStock.getVehicleProductType(), "添加信息时，车载商品类型不能为空！");
		Validate.notBlank(vehicleProductStock.getProductCode(), "添加信息时，商品编码不能为空！");
		Validate.notBlank(vehicleProductStock.getProductName(), "添加信息时，商品名称不能为空！");
		Validate.notBlank(vehicleProductStock.getProductSpecificationCode(), "添加信息时，规格编码不能为空！");
		Validate.notBlank(vehicleProductStock.getProductSpecificationName(), "添加信息时，规格名称不能为空！");
		Validate.notBlank(vehicleProductStock.getRelativePath(), "添加信息时，相对路径不能为空！");
		Validate.notBlank(vehicleProductStock.getFileName(), "添加信息时，文件名不能为空！");
		// The three quantities are only required to be present; no rule here ties inventory to
		// pre-empted plus usable.
		Validate.notNull(vehicleProductStock.getInventory(), "添加信息时，库存量（后三位是小数的转换）不能为空！");
		Validate.notNull(vehicleProductStock.getPreemptInventory(), "添加信息时，预占库存量（后三位是小数的转换）不能为空！");
		Validate.notNull(vehicleProductStock.getUsableInventory(), "添加信息时，可用库存量（后三位是小数的转换）不能为空！");
		Validate.isTrue(vehicleProductStock.getTenantCode() == null || vehicleProductStock.getTenantCode().length() < 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleProductStock.getUnitCode() == null || vehicleProductStock.getUnitCode().length() < 64, "单位编号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleProductStock.getUnitName() == null || vehicleProductStock.getUnitName().length() < 128, "单位名称,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(vehicleProductStock.getProductCode() == null || vehicleProductStock.getProductCode().length() < 64, "商品编码,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleProductStock.getProductName() == null || vehicleProductStock.getProductName().length() < 64, "商品名称,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleProductStock.getBrandCode() == null || vehicleProductStock.getBrandCode().length() < 64, "品牌编码,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleProductStock.getBrandName() == null || vehicleProductStock.getBrandName().length() < 1024, "品牌名称,在进行添加时填入值超过了限定长度(1024)，请检查!");
		Validate.isTrue(vehicleProductStock.getCategoryName() == null || vehicleProductStock.getCategoryName().length() < 255, "分类名称,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleProductStock.getCategoryCode() == null || vehicleProductStock.getCategoryCode().length() < 64, "分类编码,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleProductStock.getProductSpecificationCode() == null || vehicleProductStock.getProductSpecificationCode().length() < 64, "规格编码,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleProductStock.getProductSpecificationName() == null || vehicleProductStock.getProductSpecificationName().length() < 128, "规格名称,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(vehicleProductStock.getRelativePath() == null || vehicleProductStock.getRelativePath().length() < 255, "相对路径,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleProductStock.getFileName() == null || vehicleProductStock.getFileName().length() < 255, "文件名,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleProductStock.getBarCode() == null || vehicleProductStock.getBarCode().length() < 255, "条形码,在进行添加时填入值超过了限定长度(255)，请检查!");
	}

	@Override
	@Transactional
	public VehicleProductStock update(VehicleProductStock vehicleProductStock) {
		return this.updateForm(vehicleProductStock);
	}

	@Override
	@Transactional
	public VehicleProductStock updateForm(VehicleProductStock vehicleProductStock) {
		// The tenant is read once and reused both to stamp the input and to filter the stored row,
		// so both steps use the same value.
		String tenantCode = TenantUtils.getTenantCode();
		vehicleProductStock.setTenantCode(tenantCode);
		this.updateValidation(vehicleProductStock);

		String currentId = vehicleProductStock.getId();
		// A row that exists but belongs to another tenant is treated as not found and fails the
		// next check.
		VehicleProductStock currentVehicleProductStock = vehicleProductStockRepository.findById(currentId)
				.filter(item -> StringUtils.equals(item.getTenantCode(), tenantCode)).orElse(null);
		currentVehicleProductStock = Validate.notNull(currentVehicleProductStock, "未发现指定的原始模型对象信");
		// Every listed field is overwritten from the input, including vehicle and the three
		// quantities, so a caller must send the full current state; a null vehicle in the input is
		// written as null.
		currentVehicleProductStock.setTenantCode(vehicleProductStock.getTenantCode());
		currentVehicleProductStock.setVehicleProductType(vehicleProductStock.getVehicleProductType());
		currentVehicleProductStock.setUnitCode(vehicleProductStock.getUnitCode());
		currentVehicleProductStock.setUnitName(vehicleProductStock.getUnitName());
		currentVehicleProductStock.setProductCode(vehicleProductStock.getProductCode());
		currentVehicleProductStock.setProductName(vehicleProductStock.getProductName());
		currentVehicleProductStock.setBrandCode(vehicleProductStock.getBrandCode());
		currentVehicleProductStock.setBrandName(vehicleProductStock.getBrandName());
		currentVehicleProductStock.setCategoryName(vehicleProductStock.getCategoryName());
		currentVehicleProductStock.setCategoryCode(vehicleProductStock.getCategoryCode());
		currentVehicleProductStock.setProductSpecificationCode(vehicleProductStock.getProductSpecificationCode());
		currentVehicleProductStock.setProductSpecificationName(vehicleProductStock.getProductSpecificationName());
		currentVehicleProductStock.setRelativePath(vehicleProductStock.getRelativePath());
		currentVehicleProductStock.setFileName(vehicleProductStock.getFileName());
		currentVehicleProductStock.setBarCode(vehicleProductStock.getBarCode());
		currentVehicleProductStock.setInventory(vehicleProductStock.getInventory());
		currentVehicleProductStock.setPreemptInventory(vehicleProductStock.getPreemptInventory());
		currentVehicleProductStock.setUsableInventory(vehicleProductStock.getUsableInventory());
		currentVehicleProductStock.setVehicle(vehicleProductStock.getVehicle());

		// saveAndFlush writes the change to the database at once, so constraint errors surface
		// inside this call rather than at commit.
		vehicleProductStockRepository.saveAndFlush(currentVehicleProductStock);
		return currentVehicleProductStock;
	}

	/**
	 * Mirrors createValidation, but requires a non-blank id instead of forbidding one; the same
	 * strict length limits apply.
	 */
	private void updateValidation(VehicleProductStock vehicleProductStock) {
		Validate.isTrue(!StringUtils.isBlank(vehicleProductStock.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
		Validate.notBlank(vehicleProductStock.getTenantCode(), "修改信息时，租户编号不能为空！");
		Validate.notNull(vehicleProductStock.getVehicleProductType(), "修改信息时，车载商品类型不能为空！");
		Validate.notBlank(vehicleProductStock.getProductCode(), "修改信息时，商品编码不能为空！");
		Validate.notBlank(vehicleProductStock.getProductName(), "修改信息时，商品名称不能为空！");
		Validate.notBlank(vehicleProductStock.getProductSpecificationCode(), "修改信息时，规格编码不能为空！");
		Validate.notBlank(vehicleProductStock.getProductSpecificationName(), "修改信息时，规格名称不能为空！");
		Validate.notBlank(vehicleProductStock.getRelativePath(), "修改信息时，相对路径不能为空！");
		Validate.notBlank(vehicleProductStock.getFileName(), "修改信息时，文件名不能为空！");
		Validate.notNull(vehicleProductStock.getInventory(), "修改信息时，库存量（后三位是小数的转换）不能为空！");
		Validate.notNull(vehicleProductStock.getPreemptInventory(), "修改信息时，预占库存量（后三位是小数的转换）不能为空！");
		Validate.notNull(vehicleProductStock.getUsableInventory(), "修改信息时，可用库存量（后三位是小数的转换）不能为空！");
		Validate.isTrue(vehicleProductStock.getTenantCode() == null || vehicleProductStock.getTenantCode().length() < 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleProductStock.getUnitCode() == null || vehicleProductStock.getUnitCode().length() < 64, "单位编号,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleProductStock.getUnitName() == null || vehicleProductStock.getUnitName().length() < 128, "单位名称,在进行修改时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(vehicleProductStock.getProductCode() == null || vehicleProductStock.getProductCode().length() < 64, "商品编码,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleProductStock.getProductName() == null || vehicleProductStock.getProductName().length() < 64, "商品名称,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleProductStock.getBrandCode() == null || vehicleProductStock.getBrandCode().length() < 64, "品牌编码,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleProductStock.getBrandName() == null || vehicleProductStock.getBrandName().length() < 1024, "品牌名称,在进行修改时填入值超过了限定长度(1024)，请检查!");
		Validate.isTrue(vehicleProductStock.getCategoryName() == null || vehicleProductStock.getCategoryName().length() < 255, "分类名称,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleProductStock.getCategoryCode() == null || vehicleProductStock.getCategoryCode().length() < 64, "分类编码,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleProductStock.getProductSpecificationCode() == null || vehicleProductStock.getProductSpecificationCode().length() < 64, "规格编码,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleProductStock.getProductSpecificationName() == null || vehicleProductStock.getProductSpecificationName().length() < 128, "规格名称,在进行修改时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(vehicleProductStock.getRelativePath() == null || vehicleProductStock.getRelativePath().length() < 255, "相对路径,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleProductStock.getFileName() == null || vehicleProductStock.getFileName().length() < 255, "文件名,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleProductStock.getBarCode() == null || vehicleProductStock.getBarCode().length() < 255, "条形码,在进行修改时填入值超过了限定长度(255)，请检查!");
	}

	@Override
	public Set<VehicleProductStock> findDetailsByVehicle(String vehicle) {
		// A blank vehicle returns a new empty set without querying the repository.
		if (StringUtils.isBlank(vehicle)) {
			return Sets.newHashSet();
		}
		return vehicleProductStockRepository.findDetailsByVehicle(vehicle);
	}

	@Override
	public List<VehicleProductStock> findByVehicleCodeAndProductTypeAndProductSpecificationCodes(String vehicleCode,
			Integer vehicleProductType, List<String> productSpecificationCodes) {
		// Any missing argument, including an empty code list, gives an empty list without
		// querying. The repository takes the product type as its last argument, unlike this
		// method.
		if (StringUtils.isBlank(vehicleCode) || vehicleProductType == null || CollectionUtils.isEmpty(productSpecificationCodes)) {
			return Lists.newArrayList();
		}
		return vehicleProductStockRepository.findByTenantCodeAndVehicleCodeAndProductSpecificationCodes(TenantUtils.getTenantCode(), vehicleCode,
				productSpecificationCodes, vehicleProductType);
	}

	@Override
	public VehicleProductStock findByVehicleCodeAndProductTypeAndProductSpecificationCode(String vehicleCode, Integer vehicleProductType,
			String productSpecificationCode) {
		// Returns null instead of throwing when the vehicle code, specification code or type is
		// missing.
		if (StringUtils.isAnyBlank(vehicleCode, productSpecificationCode) || vehicleProductType == null) {
			return null;
		}
		return vehicleProductStockRepository.findByTenantCodeAndVehicleCodeAndProductSpecificationCode(TenantUtils.getTenantCode(), vehicleCode,
				productSpecificationCode, vehicleProductType);
	}

	@Override
	public VehicleProductStock findDetailsById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return vehicleProductStockRepository.findDetailsById(id);
	}

	@Override
	public VehicleProductStock findById(String id) {
		// Unlike the tenant-checked operations, this lookup does not filter by tenant.
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return vehicleProductStockRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		// The row is deleted only when it exists and belongs to the current tenant; otherwise the
		// call does nothing and reports nothing.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		VehicleProductStock current = this.findById(id);
		if (current != null && StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode())) {
			vehicleProductStockRepository.delete(current);
		}
	}

	/**
	 * Moves a quantity from usable to pre-empted stock; inventory is unchanged. Example: inventory
	 * 12, pre-empted 2, usable 10; reserving 3 base units gives pre-empted 5 and usable 7, with
	 * inventory still 12.
	 */
	@Override
	@Transactional
	public VehicleProductStock preemption(String productSpecificationCode, String vehicleCode, BigDecimal quantity, String unitCode, Integer vehicleProductType) {
		// 入参单位不是基本单位，需要转
		quantity = this.conversionUnit(productSpecificationCode, quantity, unitCode);

		//为了解决占用库存的并发问题，增加锁的处理
		String redisLockKey = String.format("lock:vehicle:stock:%s:%s", TenantUtils.getTenantCode(), vehicleCode);
		// Unit conversion runs before the lock, so a bad unit or a fractional base quantity fails
		// without holding it. The key covers tenant and vehicle, so every locked stock change on
		// one vehicle waits on the same mutex. If the lock is not obtained, the call fails with
		// the busy message and no stock is read.
		boolean isLocked = redisMutexService.tryLock(redisLockKey, TimeUnit.SECONDS, 5);
		Validate.isTrue(isLocked, "服务繁忙，请稍后再试！");
		try {
			VehicleProductStock vehicleProductStock = vehicleProductStockRepository.findByTenantCodeAndVehicleCodeAndProductSpecificationCode(
					TenantUtils.getTenantCode(), vehicleCode, productSpecificationCode, vehicleProductType
			);
			// The vehicle is looked up and checked before the stock row so that the missing-stock
			// message can show its car number.
			Vehicle vehicle = vehicleService.findByVehicleCode(vehicleCode);
			Validate.notNull(vehicle, vehicleCode + "车辆编码查询不到车辆");
			Validate.notNull(vehicleProductStock, "规格编号【%s】在车辆【%s】无库存", productSpecificationCode, vehicle.getCarNumber());
			// Reloads the row from the database and takes a row write lock, so the usable amount
			// checked below is the committed value and not an earlier copy held in this
			// persistence context.
			entityManager.refresh(vehicleProductStock, LockModeType.PESSIMISTIC_WRITE);
			BigDecimal preemptInventory = vehicleProductStock.getPreemptInventory();
			BigDecimal usableInventory = vehicleProductStock.getUsableInventory();
			// A request equal to the usable amount is allowed and leaves usable at zero.
			Validate.isTrue(usableInventory.compareTo(quantity) >= 0, "商品(" + vehicleProductStock.getProductName() + ")规格(" + vehicleProductStock.getProductSpecificationName() + ")可用库存不足,可用库存数量为" + usableInventory);
			vehicleProductStock.setPreemptInventory(preemptInventory.add(quantity));
			vehicleProductStock.setUsableInventory(usableInventory.subtract(quantity));
			vehicleProductStockRepository.save(vehicleProductStock);
			return vehicleProductStock;
		} finally {
			// Runs in finally, so the mutex is handed back on both success and failure.
			RedisLockUtils.unlockAfterCompletion(redisMutexService, redisLockKey);
		}
	}

	@Override
	@Transactional
	public VehicleProductStock cancelPreemption(String productSpecificationCode, String vehicleCode, BigDecimal quantity, String unitCode, Integer vehicleProductType) {
		// 入参单位不是基本单位，需要转
		quantity = this.conversionUnit(productSpecificationCode, quantity, unitCode);
		//为了解决占用库存的并发问题，增加锁的处理
		String redisLockKey = String.format("lock:vehicle:stock:%s:%s", TenantUtils.getTenantCode(), vehicleCode);
		boolean isLocked = redisMutexService.tryLock(redisLockKey, TimeUnit.SECONDS, 5);
		Validate.isTrue(isLocked, "服务繁忙，请稍后再试！");
		try {
			VehicleProductStock vehicleProductStock = vehicleProductStockRepository.findByTenantCodeAndVehicleCodeAndProductSpecificationCode(
					TenantUtils.getTenantCode(), vehicleCode, productSpecificationCode, vehicleProductType
			);
			// No vehicle lookup happens here, so the message shows the raw vehicle code instead of
			// a car number.
			Validate.notNull(vehicleProductStock, "规格编号【%s】在车辆【%s】无库存", productSpecificationCode, vehicleCode);
			BigDecimal preemptInventory = vehicleProductStock.getPreemptInventory();
			BigDecimal usableInventory = vehicleProductStock.getUsableInventory();
			Validate.isTrue(preemptInventory.compareTo(quantity) >= 0, "商品 " + vehicleProductStock.getProductName() + " 规格 " + productSpecificationCode + " 车辆占用库存不足,占用库存数量为" + preemptInventory);
			vehicleProductStock.setPreemptInventory(preemptInventory.subtract(quantity));
			vehicleProductStock.setUsableInventory(usableInventory.add(quantity));
			vehicleProductStockRepository.save(vehicleProductStock);
			return vehicleProductStock;
		} finally {
			RedisLockUtils.unlockAfterCompletion(redisMutexService, redisLockKey);
		}
	}

	@Override
	@Transactional
	public void batchSave(String vehicleCode, List<VehicleProductStock> vehicleProductStockList) {
		// 数据校验
		Validate.notBlank(vehicleCode, "初始化车辆库存时，车辆编号不能为空!!");
		Validate.notNull(vehicleProductStockList, "初始化车辆库存时，商品集合不能为空!!");
		Vehicle vehicle = vehicleService.findByVehicleCode(vehicleCode);
		Validate.notNull(vehicle, "初始化车辆库存时，未查询到车辆信息!!");
		// The delete runs before the save, so rows in the list that match old rows are inserted as
		// new rows instead of merging with them.
		vehicleProductStockRepository.deleteByVehicleIdAndTenantCode(vehicle.getId(), TenantUtils.getTenantCode());
		for (VehicleProductStock vehicleProductStock : vehicleProductStockList) {
			vehicleProductStock.setVehicle(vehicle);
			vehicleProductStock.setTenantCode(vehicle.getTenantCode());
		}
		vehicleProductStockRepository.saveAll(vehicleProductStockList);
	}

	@Override
	@Transactional
	public void batchAdd(String vehicleCode, List<VehicleProductStock> vehicleProductStockList) {
		//数据校验
		Validate.notBlank(vehicleCode, "添加车辆库存时，车辆编号不能为空!!");
		Validate.notEmpty(vehicleProductStockList, "添加车辆库存时，商品集合不能为空!!");
		Vehicle vehicle = vehicleService.findByVehicleCode(vehicleCode);
		Validate.notNull(vehicle, "添加车辆库存时，未查询到车辆信息!!");
		//保存前加锁，防止并发问题
		String redisLockKey = String.format("lock:vehicle:stock:%s:%s", TenantUtils.getTenantCode(), vehicleCode);
		boolean isLocked = redisMutexService.tryLock(redisLockKey, TimeUnit.SECONDS, 5);
		Validate.isTrue(isLocked, "服务繁忙，请稍后再试！");
		try {
			List<VehicleProductStock> vehicleProductStockSaveList = new ArrayList<>();
			// Matching is done only against rows already stored, so two incoming rows with the
			// same key both become separate new rows.
			List<VehicleProductStock> vehicleProductStocks = vehicleProductStockRepository.findByVehicleIdAndTenantCode(vehicle.getId(), TenantUtils.getTenantCode());
			for (VehicleProductStock productStock : vehicleProductStockList) {
				VehicleProductStock filterProductStock = vehicleProductStocks.stream().filter(product ->
						product.getProductCode().equals(productStock.getProductCode()) &&
								product.getProductSpecificationCode().equals(productStock.getProductSpecificationCode()) &&
								StringUtils.equals(product.getUnitCode(), productStock.getUnitCode()) &&
								product.getVehicleProductType().equals(productStock.getVehicleProductType())
				).findFirst().orElse(null);
				if (null == filterProductStock) {
					productStock.setVehicle(vehicle);
					productStock.setTenantCode(vehicle.getTenantCode());
					vehicleProductStockSaveList.add(productStock);
				} else {
					filterProductStock.setInventory(filterProductStock.getInventory().add(productStock.getInventory()));
					filterProductStock.setUsableInventory(filterProductStock.getUsableInventory().add(productStock.getUsableInventory()));
					vehicleProductStockSaveList.add(filterProductStock);
				}
			}
			vehicleProductStockRepository.saveAll(vehicleProductStockSaveList);
		} finally {
			RedisLockUtils.unlockAfterCompletion(redisMutexService, redisLockKey);
		}
	}

	@Override
	@Transactional
	public VehicleProductStock preemptionClose(String productSpecificationCode, String vehicleCode, BigDecimal quantity, String unitCode,
			Integer vehicleProductType) {
		// 入参单位不是基本单位，需要转
		quantity = this.conversionUnit(productSpecificationCode, quantity, unitCode);

		//为了解决占用库存的并发问题，增加锁的处理
		String redisLockKey = String.format("lock:vehicle:stock:%s:%s", TenantUtils.getTenantCode(), vehicleCode);
		boolean isLocked = redisMutexService.tryLock(redisLockKey, TimeUnit.SECONDS, 5);
		Validate.isTrue(isLocked, "服务繁忙，请稍后再试！");
		try {
			VehicleProductStock vehicleProductStock = vehicleProductStockRepository.findByTenantCodeAndVehicleCodeAndProductSpecificationCode(
					TenantUtils.getTenantCode(), vehicleCode, productSpecificationCode, vehicleProductType
			);
			Vehicle vehicle = vehicleService.findByVehicleCode(vehicleCode);
			// The vehicle must exist before the stock check, because its car number goes into the
			// missing-stock message.
			Validate.notNull(vehicle, "%s车辆编码查询不到车辆", vehicleCode);
			Validate.notNull(vehicleProductStock, "规格编号【%s】在车辆【%s】无库存", productSpecificationCode, vehicle.getCarNumber());
			BigDecimal inventory = vehicleProductStock.getInventory();
			BigDecimal preemptInventory = vehicleProductStock.getPreemptInventory();
			Validate.isTrue(preemptInventory.compareTo(quantity) >= 0, "商品 " + vehicleProductStock.getProductName() + " 规格 " + productSpecificationCode + " 车辆占用库存不足,占用库存数量为" + preemptInventory);
			vehicleProductStock.setPreemptInventory(preemptInventory.subtract(quantity));
			vehicleProductStock.setInventory(inventory.subtract(quantity));
			vehicleProductStockRepository.save(vehicleProductStock);
			return vehicleProductStock;
		} finally {
			RedisLockUtils.unlockAfterCompletion(redisMutexService, redisLockKey);
		}
	}

	@Override
	public Boolean validateVehicleStock(String productSpecificationCode, String vehicleCode, BigDecimal quantity, String unitCode,
			Integer vehicleProductType) {
		quantity = this.conversionUnit(productSpecificationCode, quantity, unitCode);
		// 查询车辆库存
		VehicleProductStock vehicleProductStock = vehicleProductStockRepository.findByTenantCodeAndVehicleCodeAndProductSpecificationCode(
				TenantUtils.getTenantCode(), vehicleCode, productSpecificationCode, vehicleProductType
		);
		// A missing stock row is reported as an exception, not as false.
		Validate.notNull(vehicleProductStock, "该商品未查询到库存");
		BigDecimal usableInventory = vehicleProductStock.getUsableInventory();
		Validate.isTrue(usableInventory.compareTo(quantity) >= 0, "商品 " + vehicleProductStock.getProductName() + " 规格 " + productSpecificationCode + " 车辆库存不足,可用数量为" + usableInventory);
		return usableInventory.compareTo(quantity) >= 0;
	}

	@Override
	@Transactional
	public BigDecimal conversionUnit(String productSpecificationCode, BigDecimal quantity, String unitCode) {
		//验证入参
		Validate.notNull(productSpecificationCode, "出库商品规格必填！");
		Validate.notNull(quantity, "出库商品规格数量必填！");
		Validate.notNull(unitCode, "出库商品规格单位必填！");
		ProductSpecification ps = productSpecificationService.findByProductSpecificationCode(productSpecificationCode);
		Validate.notNull(ps, "出库商品规格【%s】不存在",productSpecificationCode);
		Validate.notNull(ps.getProduct(),"出库商品规格【%s】,上层商品不存在",productSpecificationCode);
		Set<ProductUnitSpecificationAndPrice> productUnitAndPrices = ps.getProduct().getProductUnitSpecificationAndPrices();
		Validate.isTrue(CollectionUtils.isNotEmpty(productUnitAndPrices),"出库商品规格【%s】,上层商品未指定单位",productSpecificationCode);
		//表示入参单位正确
		Boolean exist = false;
		for (ProductUnitSpecificationAndPrice unitAndPrice : productUnitAndPrices) {
			// Both the unit code and the specification code must match, because the product's unit
			// list may hold entries for several of its specifications.
			if (unitCode.equals(unitAndPrice.getProductUnit().getUnitCode()) && unitAndPrice.getProductSpecification().getProductSpecificationCode().equals(productSpecificationCode)) {
				exist = true;
				BigDecimal conversionRatio = unitAndPrice.getConversionRatio();
				Validate.notNull(conversionRatio, "商品规格【%s】单位未指定转换率", productSpecificationCode);
				// Scale 4 fixes the format of toString, so the whole-number check below can test
				// for the literal ".0000" suffix.
				quantity = quantity.multiply(conversionRatio).setScale(4, RoundingMode.HALF_UP);
			}
		}
		// Fails when no entry matched, for example a unit defined only for another specification
		// of the same product.
		Validate.isTrue(exist, "入参单位，在商品规格【%s】的上层商品中不存在", productSpecificationCode);
		String quantityStr = quantity.toString();
		Validate.isTrue(quantityStr.endsWith(".0000"), "出库数量转基本单位数量时有小数！");
		return quantity;
	}

	@Override
	public List<VehicleProductStock> findEffectiveVehicleSaleStockByVehicleCode(String vehicleCode) {
		// A missing tenant in the current context also gives an empty list, so no query runs
		// without a tenant.
		if (StringUtils.isAnyBlank(vehicleCode, TenantUtils.getTenantCode())) {
			return Lists.newArrayList();
		}
		return vehicleProductStockRepository.findEffectiveVehicleSaleStockByVehicleCodeAndTenantCode(vehicleCode, TenantUtils.getTenantCode());
	}

	@Override
	@Transactional
	public void transforVehicleProductType(String vehicleCode, String productSpecificationCode, BigDecimal quantity, Integer oldType, Integer newType) {
		Validate.notBlank(vehicleCode, "车销商品类型转换时,车辆编号");
		Validate.notBlank(productSpecificationCode, "车销商品类型转换时,商品规格编号不能为空");
		Validate.notNull(oldType, "车销商品类型转换时,商品转换前的类型不能为空");
		Validate.notNull(newType, "车销商品类型转换时,商品转换后的类型不能为空");
		Validate.isTrue(quantity != null && quantity.compareTo(BigDecimal.ZERO) > 0, "转换数量必须大于0");
		Validate.isTrue(!oldType.equals(newType), "商品转换类型不能相同");
		//保存前加锁，防止并发问题
		String redisLockKey = String.format("lock:vehicle:stock:%s:%s", TenantUtils.getTenantCode(), vehicleCode);
		boolean isLocked = redisMutexService.tryLock(redisLockKey, TimeUnit.SECONDS, 5);
		Validate.isTrue(isLocked, "服务繁忙，请稍后再试！");
		try {
			VehicleProductStock oldTypeVehicleProductStock = vehicleProductStockRepository.findByTenantCodeAndVehicleCodeAndProductSpecificationCode(
					TenantUtils.getTenantCode(), vehicleCode, productSpecificationCode, oldType);
			Vehicle vehicle = vehicleService.findByVehicleCode(vehicleCode);
			Validate.notNull(vehicle, "%s车辆编码查询不到车辆", vehicleCode);
			Validate.notNull(oldTypeVehicleProductStock, "规格编号【%s】在车辆【%s】无库存", productSpecificationCode, vehicle.getCarNumber());
			BigDecimal usableInventory = oldTypeVehicleProductStock.getUsableInventory();
			// Only usable stock may be moved, so units reserved under the old type cannot change
			// type. Example: old usable 4 and inventory 6; moving 3 leaves usable 1 and inventory
			// 3.
			Validate.isTrue(usableInventory.compareTo(quantity) >= 0, "商品 " + oldTypeVehicleProductStock.getProductName() + " 规格 " + productSpecificationCode + " 车辆可用库存不足,可用库存数量为" + usableInventory);
			oldTypeVehicleProductStock.setUsableInventory(oldTypeVehicleProductStock.getUsableInventory().subtract(quantity));
			oldTypeVehicleProductStock.setInventory(oldTypeVehicleProductStock.getInventory().subtract(quantity));

			VehicleProductStock newTypeVehicleProductStock = vehicleProductStockRepository.findByTenantCodeAndVehicleCodeAndProductSpecificationCode(
					TenantUtils.getTenantCode(), vehicleCode, productSpecificationCode, newType);
			// When the new type has no row yet, the old row is copied as a template for product,
			// specification and file fields. The id is cleared so that the copy is inserted as a
			// new row.
			if (null == newTypeVehicleProductStock) {
				newTypeVehicleProductStock = nebulaToolkitService.copyObjectByWhiteList(oldTypeVehicleProductStock,
						VehicleProductStock.class, HashSet.class, ArrayList.class);
				newTypeVehicleProductStock.setId(null);
				newTypeVehicleProductStock.setVehicle(vehicle);
				newTypeVehicleProductStock.setVehicleProductType(newType);
				// The copy carries the old row's already reduced counts, so all three are reset to
				// zero before the moved quantity is added below.
				newTypeVehicleProductStock.setUsableInventory(BigDecimal.ZERO);
				newTypeVehicleProductStock.setInventory(BigDecimal.ZERO);
				newTypeVehicleProductStock.setPreemptInventory(BigDecimal.ZERO);
			}
			newTypeVehicleProductStock.setUsableInventory(newTypeVehicleProductStock.getUsableInventory().add(quantity));
			newTypeVehicleProductStock.setInventory(newTypeVehicleProductStock.getInventory().add(quantity));
			// Both rows are saved within the same transaction and lock, so the two sides of the
			// move are written together.
			vehicleProductStockRepository.save(oldTypeVehicleProductStock);
			vehicleProductStockRepository.save(newTypeVehicleProductStock);
		} finally {
			RedisLockUtils.unlockAfterCompletion(redisMutexService, redisLockKey);
		}
	}
}
