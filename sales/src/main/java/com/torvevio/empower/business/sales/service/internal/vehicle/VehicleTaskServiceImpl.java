/*
 * Runs a vehicle outing task through its life cycle: creating and editing it while it waits for
 * confirmation, confirming it into a pick-up load document, completing the pick into vehicle load
 * and warehouse expense documents, dispatching it so the vehicle is occupied and on-vehicle stock
 * is recorded, and returning it so leftover stock is unloaded back. Each status-changing method
 * looks the task up by code within the current tenant and checks its status first, so confirm,
 * completePick, deliverGoods and returnVehicle must run in that order, the last once the task has
 * reached APPLY_RETURN. While a task waits, deliver goods are attached and detached through
 * mapping rows and distribution product rows, and their subtotals keep the task's load amount in
 * step. A scheduled entry builds a task from an outward plan by filtering warehouse expense
 * documents by delivery date. Query helpers build pages and lists of candidate expense documents,
 * deliver goods and products for a route and warehouse.
 */
package com.torvevio.empower.business.sales.service.internal.vehicle;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.distribution.dto.DeliverGoodDto;
import com.torvevio.empower.business.distribution.entity.DeliverGood;
import com.torvevio.empower.business.distribution.enums.DeliverStatus;
import com.torvevio.empower.business.distribution.enums.DeliverWay;
import com.torvevio.empower.business.distribution.service.DeliverGoodService;
import com.torvevio.empower.business.distribution.service.DeliverGoodVoService;
import com.torvevio.empower.business.distribution.vo.DeliverGoodVo;
import com.torvevio.empower.business.distribution.vo.DeliverProductVo;
import com.torvevio.empower.business.distribution.vo.DeliverUpdateVo;
import com.torvevio.empower.business.order.dto.OrderInfoConditionDto;
import com.torvevio.empower.business.order.service.OrderInfoVoService;
import com.torvevio.empower.business.order.vo.OrderInfoVo;
import com.torvevio.empower.business.product.optimize.service.ProductFlatService;
import com.torvevio.empower.business.product.optimize.vo.ProductFlatVo;
import com.torvevio.empower.business.product.optimize.vo.ProductSpecificationFlatVo;
import com.torvevio.empower.business.product.optimize.vo.ProductUnitAndPriceFlatVo;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.empower.business.product.service.ProductUnitAndPriceService;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.sales.entity.outward.DistributionRoute;
import com.torvevio.empower.business.sales.entity.outward.OutwardPlan;
import com.torvevio.empower.business.sales.entity.outward.OutwardPlanFrequency;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleDistributionProduct;
import com.torvevio.empower.business.sales.entity.vehicle.VehiclePickUpLoad;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleReturn;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleSaleMan;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleSalesProduct;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTask;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTaskExpenseMapping;
import com.torvevio.empower.business.sales.enums.vehicle.DistributionStatusEnum;
import com.torvevio.empower.business.sales.enums.vehicle.SettlementStatusEnum;
import com.torvevio.empower.business.sales.enums.vehicle.VehiclePickUpLoadStatusEnum;
import com.torvevio.empower.business.sales.enums.vehicle.VehicleReturnStatusEnum;
import com.torvevio.empower.business.sales.enums.vehicle.VehicleTaskStatusEnum;
import com.torvevio.empower.business.sales.enums.vehicle.VehicleTaskTypeEnum;
import com.torvevio.empower.business.sales.enums.vehicle.VehicleTaskWayEnum;
import com.torvevio.empower.business.sales.repository.vehicle.VehicleTaskRepository;
import com.torvevio.empower.business.sales.service.outward.DistributionRouteService;
import com.torvevio.empower.business.sales.service.outward.OutwardPlanService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleDistributionProductService;
import com.torvevio.empower.business.sales.service.vehicle.VehiclePickUpLoadService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleReturnService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleSaleManService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleSalesProductService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskExpenseMappingService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskVoService;
import com.torvevio.empower.business.sales.vo.DistributionRouteCustomerVo;
import com.torvevio.empower.business.sales.vo.DistributionRouteDetailVo;
import com.torvevio.empower.business.sales.vo.vehicle.DeliverGoodProductVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleDistributionProductVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleSaleManVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleTaskExpenseVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleTaskVo;
import com.torvevio.empower.business.sales.vo.vehicle.WarehouseExpenseProductVo;
import com.torvevio.empower.business.tenant.entity.TenantInfo;
import com.torvevio.empower.business.tenant.service.TenantInfoService;
import com.torvevio.empower.business.vehicle.entity.Vehicle;
import com.torvevio.empower.business.vehicle.entity.VehicleLoad;
import com.torvevio.empower.business.vehicle.entity.VehicleLoadProduct;
import com.torvevio.empower.business.vehicle.entity.VehicleProductStock;
import com.torvevio.empower.business.vehicle.entity.VehicleUnload;
import com.torvevio.empower.business.vehicle.entity.VehicleUnloadProduct;
import com.torvevio.empower.business.vehicle.enums.VehicleLoadStatusEnum;
import com.torvevio.empower.business.vehicle.enums.VehicleLoadTypeEnum;
import com.torvevio.empower.business.vehicle.enums.VehicleProductTypeEnum;
import com.torvevio.empower.business.vehicle.enums.VehicleStatusEnum;
import com.torvevio.empower.business.vehicle.enums.VehicleTransportStatusEnum;
import com.torvevio.empower.business.vehicle.enums.VehicleUnloadStatusEnum;
import com.torvevio.empower.business.vehicle.enums.VehicleUnloadTypeEnum;
import com.torvevio.empower.business.vehicle.service.VehicleLoadService;
import com.torvevio.empower.business.vehicle.service.VehicleProductStockService;
import com.torvevio.empower.business.vehicle.service.VehicleService;
import com.torvevio.empower.business.vehicle.service.VehicleUnloadService;
import com.torvevio.empower.business.vehicle.vo.VehicleProductStockVo;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsEnterProductType;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsEnterType;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsExpenseType;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsEnterDto;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsEnterProductDto;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsExpenseDto;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsExpenseProductDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseProduct;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpenseProduct;
import com.torvevio.empower.business.warehouse.service.WarehouseActionService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsEnterService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseVoService;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantContextHolder;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * VehicleTaskService接口的具体实现类
 * 
 */
@Service("VehicleTaskServiceImpl")
public class VehicleTaskServiceImpl implements VehicleTaskService {

	/**
	 * Stores the task rows. The lookups by id pass no tenant code, which is why updateForm
	 * compares the stored tenant with the current one before editing.
	 */
	@Autowired
	private VehicleTaskRepository vehicleTaskRepository;

	/**
	 * Supplies the per-tenant counter that generateCode places at the end of every new task code.
	 */
	@Autowired
	private RedisMutexService redisMutexService;

	/**
	 * Holds the rows linking a task to its deliver goods and their expense codes, each with a
	 * distribution status; cancel, confirm, returnVehicle and the add and remove methods read
	 * these rows to decide which deliver goods to update.
	 */
	@Autowired
	private VehicleTaskExpenseMappingService vehicleTaskExpenseMappingService;

	@Autowired
	private VehicleService vehicleService;

	@Autowired
	private VehiclePickUpLoadService vehiclePickUpLoadService;

	@Autowired
	private VehicleReturnService vehicleReturnService;

	@Autowired
	private VehicleDistributionProductService vehicleDistributionProductService;

	@Autowired
	private VehicleSalesProductService vehicleSalesProductService;

	/**
	 * Converts product quantities into the basic unit and stores the on-vehicle stock list that
	 * deliverGoods writes when the vehicle leaves.
	 */
	@Autowired
	private VehicleProductStockService vehicleProductStockService;

	@Autowired
	private VehicleUnloadService vehicleUnloadService;

	@Autowired
	private WarehouseProductsEnterService warehouseProductsEnterService;

	@Autowired
	private TenantInfoService tenantInfoService;

	@Autowired
	private VehicleLoadService vehicleLoadService;

	@Autowired
	private WarehouseProductsExpenseVoService warehouseProductsExpenseVoService;

	@Autowired
	private WarehouseProductsExpenseService warehouseProductsExpenseService;

	@Autowired
	private ProductUnitAndPriceService productUnitAndPriceService;

	@Autowired
	private VehicleSaleManService vehicleSaleManService;

	@Autowired
	private DistributionRouteService distributionRouteService;

	@Autowired
	private ProductSpecificationVoService productSpecificationVoService;

	/**
	 * Copies properties between entities and view objects; where a copy is about to be saved as a
	 * new row, the id is cleared right after copying.
	 */
	@Autowired
	private NebulaToolkitService nebulaToolkitService;

	@Autowired
	private ProductFlatService productFlatService;

	@Autowired
	private OrderInfoVoService orderInfoVoService;

	@Autowired
	private WarehouseActionService warehouseActionService;

	@Autowired
	private OutwardPlanService outwardPlanService;

	@Autowired
	private VehicleTaskVoService vehicleTaskVoService;

	@Autowired
	private WarehouseProductService warehouseProductService;

	@Autowired
	private DeliverGoodVoService deliverGoodVoService;

	/**
	 * Receives the batch status and plan updates for deliver goods; every DeliverUpdateVo built in
	 * this class sets noticeVehicleTask to false.
	 */
	@Autowired
	private DeliverGoodService deliverGoodService;

	/**
	 * Used only by autoCreateByOutwardPlan, to record why a scheduled run produced no task.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(VehicleTaskServiceImpl.class);

	/**
	 * Delegates to createForm, so both entry points get the same code generation, defaults and
	 * validation.
	 */
	@Override
	@Transactional
	public VehicleTask create(VehicleTask vehicleTask) {
		return this.createForm(vehicleTask);
	}

	/**
	 * Fills generated and default values before validating, so callers need not supply the code,
	 * status or settlement status, and any values they pass for those three are overwritten. The
	 * returned object is the same instance that was passed to save.
	 */
	@Override
	@Transactional
	public VehicleTask createForm(VehicleTask vehicleTask) {

		// Drawn before createValidation runs, because that check requires a non-blank code and
		// rejects a code already stored for the tenant.
		vehicleTask.setVehicleTaskCode(this.generateCode(TenantUtils.getTenantCode()));
		vehicleTask.setVehicleTaskStatus(VehicleTaskStatusEnum.WAIT_CONFIRM.getType());
		vehicleTask.setSettlementStatus(SettlementStatusEnum.WAIT_SETTLEMENT.getType());
		// Audit fields and the tenant code are filled only when no task way was given; a caller
		// that sets the way must supply the tenant code itself, or createValidation rejects the
		// task for a blank tenant code.
		if (null == vehicleTask.getVehicleTaskWay()) {
			vehicleTask.setVehicleTaskWay(VehicleTaskWayEnum.MANUAL.getType());
			Date now = new Date();
			vehicleTask.setCreateAccount(SecurityUtils.getUserAccount());
			vehicleTask.setCreateTime(now);
			vehicleTask.setModifyAccount(SecurityUtils.getUserAccount());
			vehicleTask.setModifyTime(now);
			vehicleTask.setTenantCode(TenantUtils.getTenantCode());
		}

		// Runs after the defaults, so the generated code, the statuses and, when the way was
		// missing, the tenant code are checked as well.
		this.createValidation(vehicleTask);

		this.vehicleTaskRepository.save(vehicleTask);

		return vehicleTask;
	}

	/**
	 * Checks required fields first, then length limits, then two lookups. Every limit is a strict
	 * less-than, so a field limited to 64 accepts at most 63 characters and one limited to 255 at
	 * most 254; a 64-character car number fails. The lookups reject a task code already stored for
	 * the tenant and require the vehicle to exist in the tenant with ENABLE status.
	 */
	private void createValidation(VehicleTask vehicleTask) {
		Validate.notNull(vehicleTask, "进行当前操作时，信息对象必须传入!!");
		Validate.isTrue(StringUtils.isBlank(vehicleTask.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		// The blank check above still lets an empty or whitespace id through; clearing it here
		// means the repository always receives a null id for a new task.
		vehicleTask.setId(null);
		Validate.notBlank(vehicleTask.getTenantCode(), "添加信息时，租户编号不能为空！");
		Validate.notBlank(vehicleTask.getVehicleTaskCode(), "添加信息时，出车任务编号不能为空！");
		Validate.notNull(vehicleTask.getVehicleTaskStatus(), "添加信息时，出车任务状态不能为空！");
		Validate.notBlank(vehicleTask.getRouteCode(), "添加信息时，配送路线编号不能为空！");
		Validate.notBlank(vehicleTask.getVehicleCode(), "添加信息时，车辆编码不能为空！");
		Validate.notBlank(vehicleTask.getCarNumber(), "添加信息时，车牌号不能为空！");
		Validate.notBlank(vehicleTask.getWarehouseCode(), "添加信息时，仓库编码不能为空！");
		Validate.notBlank(vehicleTask.getWarehouseName(), "添加信息时，仓库名称不能为空！");
		Validate.notNull(vehicleTask.getTaskTime(), "添加信息时，出车日期(任务日期)不能为空！");
		Validate.notNull(vehicleTask.getVehicleLoadAmount(), "添加信息时，提货装车金额不能为空！");
		Validate.notNull(vehicleTask.getSettlementStatus(), "添加信息时，结算状态不能为空！");
		Validate.isTrue(vehicleTask.getExtend1() == null || vehicleTask.getExtend1().length() < 255, "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleTask.getExtend2() == null || vehicleTask.getExtend2().length() < 255, "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleTask.getExtend3() == null || vehicleTask.getExtend3().length() < 255, "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleTask.getExtend4() == null || vehicleTask.getExtend4().length() < 255, "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleTask.getExtend5() == null || vehicleTask.getExtend5().length() < 255, "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleTask.getExtend6() == null || vehicleTask.getExtend6().length() < 255, "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleTask.getExtend7() == null || vehicleTask.getExtend7().length() < 255, "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleTask.getTenantCode() == null || vehicleTask.getTenantCode().length() < 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleTask.getVehicleTaskCode() == null || vehicleTask.getVehicleTaskCode().length() < 64, "出车任务编号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleTask.getRouteCode() == null || vehicleTask.getRouteCode().length() < 64, "配送路线编号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleTask.getVehicleCode() == null || vehicleTask.getVehicleCode().length() < 64, "车辆编码,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleTask.getCarNumber() == null || vehicleTask.getCarNumber().length() < 64, "车牌号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleTask.getWarehouseCode() == null || vehicleTask.getWarehouseCode().length() < 64, "仓库编码,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleTask.getWarehouseName() == null || vehicleTask.getWarehouseName().length() < 255, "仓库名称,在进行添加时填入值超过了限定长度(255)，请检查!");

		// Looked up per tenant, so the same task code may exist under another tenant without
		// failing this check.
		VehicleTask byVehicleTaskCode = this.vehicleTaskRepository.findByVehicleTaskCode(vehicleTask.getVehicleTaskCode(), vehicleTask.getTenantCode());
		Validate.isTrue(byVehicleTaskCode == null, "出车任务编号重复！");

		Vehicle vehicle = this.vehicleService.findByVehicleCodeAndTenantCode(vehicleTask.getVehicleCode(), vehicleTask.getTenantCode());
		Validate.notNull(vehicle, "创建任务时，未查询到关联车辆");
		// The vehicle's general status must be ENABLE here; its transport status is checked only
		// later, in completePick and deliverGoods.
		Validate.isTrue(VehicleStatusEnum.ENABLE.getType().equals(vehicle.getVehicleStatus()), "创建任务时，关联的车辆状态必须为启用状态！");
	}

	/**
	 * Delegates to updateForm, so both entry points run the same validation and field copy.
	 */
	@Override
	@Transactional
	public VehicleTask update(VehicleTask vehicleTask) {
		return this.updateForm(vehicleTask);
	}

	@Override
	@Transactional
	public VehicleTask updateForm(VehicleTask vehicleTask) {
		// Validates the submitted object, loads the stored row by id and copies the editable
		// fields onto it. The way, task type, creation audit fields and tenant code keep their
		// stored values.
		updateValidation(vehicleTask);

		String currentId = vehicleTask.getId();
		Optional<VehicleTask> op_currentVehicleTask = vehicleTaskRepository.findById(currentId);
		VehicleTask currentVehicleTask = op_currentVehicleTask.orElse(null);
		currentVehicleTask = Validate.notNull(currentVehicleTask, "未发现指定的原始模型对象信", new Object[0]);
		// A row that belongs to another tenant gets the same message as a missing row, so the
		// caller cannot tell the two cases apart.
		Validate.isTrue(StringUtils.equals(currentVehicleTask.getTenantCode(), TenantUtils.getTenantCode()), "未发现指定的原始模型对象信");
		Date now = new Date();
		currentVehicleTask.setModifyAccount(SecurityUtils.getUserAccount());
		currentVehicleTask.setModifyTime(now);

		currentVehicleTask.setExtend1(vehicleTask.getExtend1());
		currentVehicleTask.setExtend2(vehicleTask.getExtend2());
		currentVehicleTask.setExtend3(vehicleTask.getExtend3());
		currentVehicleTask.setExtend4(vehicleTask.getExtend4());
		currentVehicleTask.setExtend5(vehicleTask.getExtend5());
		currentVehicleTask.setExtend6(vehicleTask.getExtend6());
		currentVehicleTask.setExtend7(vehicleTask.getExtend7());
		currentVehicleTask.setExtend8(vehicleTask.getExtend8());
		currentVehicleTask.setExtend9(vehicleTask.getExtend9());
		currentVehicleTask.setExtend10(vehicleTask.getExtend10());
		currentVehicleTask.setExtend11(vehicleTask.getExtend11());
		currentVehicleTask.setVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		currentVehicleTask.setVehicleTaskStatus(vehicleTask.getVehicleTaskStatus());
		currentVehicleTask.setRouteCode(vehicleTask.getRouteCode());
		currentVehicleTask.setVehicleCode(vehicleTask.getVehicleCode());
		currentVehicleTask.setVehicleName(vehicleTask.getVehicleName());
		currentVehicleTask.setCarNumber(vehicleTask.getCarNumber());
		currentVehicleTask.setWarehouseCode(vehicleTask.getWarehouseCode());
		currentVehicleTask.setWarehouseName(vehicleTask.getWarehouseName());
		currentVehicleTask.setTaskTime(vehicleTask.getTaskTime());
		currentVehicleTask.setVehicleLoadAmount(vehicleTask.getVehicleLoadAmount());
		currentVehicleTask.setVehicleReturnAmount(vehicleTask.getVehicleReturnAmount());
		currentVehicleTask.setSaleOrderQuantity(vehicleTask.getSaleOrderQuantity());
		currentVehicleTask.setLoadTime(vehicleTask.getLoadTime());
		currentVehicleTask.setReturnTime(vehicleTask.getReturnTime());
		currentVehicleTask.setSettlementStatus(vehicleTask.getSettlementStatus());
		currentVehicleTask.setRemark(vehicleTask.getRemark());
		currentVehicleTask.setOutwardPlanCode(vehicleTask.getOutwardPlanCode());
		// saveAndFlush writes the change to the database at once rather than at commit, and the
		// managed stored instance, not the submitted one, is returned.
		this.vehicleTaskRepository.saveAndFlush(currentVehicleTask);
		return currentVehicleTask;
	}

	/**
	 * Repeats createValidation's required fields and strict length bounds for an edit, but looks
	 * up neither a duplicate code nor the vehicle.
	 */
	private void updateValidation(VehicleTask vehicleTask) {
		Validate.isTrue(!StringUtils.isBlank(vehicleTask.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
		Validate.notBlank(vehicleTask.getTenantCode(), "修改信息时，租户编号不能为空！");
		Validate.notBlank(vehicleTask.getVehicleTaskCode(), "修改信息时，出车任务编号不能为空！");
		Validate.notNull(vehicleTask.getVehicleTaskStatus(), "修改信息时，出车任务状态不能为空！");
		Validate.notBlank(vehicleTask.getRouteCode(), "修改信息时，配送路线编号不能为空！");
		Validate.notBlank(vehicleTask.getVehicleCode(), "修改信息时，车辆编码不能为空！");
		Validate.notBlank(vehicleTask.getCarNumber(), "修改信息时，车牌号不能为空！");
		Validate.notBlank(vehicleTask.getWarehouseCode(), "修改信息时，仓库编码不能为空！");
		Validate.notBlank(vehicleTask.getWarehouseName(), "修改信息时，仓库名称不能为空！");
		Validate.notNull(vehicleTask.getTaskTime(), "修改信息时，出车日期(任务日期)不能为空！");
		Validate.notNull(vehicleTask.getVehicleLoadAmount(), "修改信息时，提货装车金额不能为空！");
		Validate.notNull(vehicleTask.getSettlementStatus(), "修改信息时，结算状态不能为空！");
		Validate.isTrue(vehicleTask.getExtend1() == null || vehicleTask.getExtend1().length() < 255, "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleTask.getExtend2() == null || vehicleTask.getExtend2().length() < 255, "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleTask.getExtend3() == null || vehicleTask.getExtend3().length() < 255, "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleTask.getExtend4() == null || vehicleTask.getExtend4().length() < 255, "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleTask.getExtend5() == null || vehicleTask.getExtend5().length() < 255, "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleTask.getExtend6() == null || vehicleTask.getExtend6().length() < 255, "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleTask.getExtend7() == null || vehicleTask.getExtend7().length() < 255, "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleTask.getTenantCode() == null || vehicleTask.getTenantCode().length() < 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(vehicleTask.getVehicleTaskCode() == null || vehicleTask.getVehicleTaskCode().length() < 64, "出车任务编号,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleTask.getRouteCode() == null || vehicleTask.getRouteCode().length() < 64, "配送路线编号,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleTask.getVehicleCode() == null || vehicleTask.getVehicleCode().length() < 64, "车辆编码,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleTask.getCarNumber() == null || vehicleTask.getCarNumber().length() < 64, "车牌号,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleTask.getWarehouseCode() == null || vehicleTask.getWarehouseCode().length() < 64, "仓库编码,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(vehicleTask.getWarehouseName() == null || vehicleTask.getWarehouseName().length() < 255, "仓库名称,在进行修改时填入值超过了限定长度(255)，请检查!");
		// Both checks read the submitted object, not the stored one. Only a MANUAL way with a
		// submitted status of WAIT_CONFIRM passes.
		Validate.isTrue(VehicleTaskWayEnum.MANUAL.getType().equals(vehicleTask.getVehicleTaskWay()), "自动生成的任务不可编辑");
		Validate.isTrue(VehicleTaskStatusEnum.WAIT_CONFIRM.getType().equals(vehicleTask.getVehicleTaskStatus()), "编辑任务时,出车任务状态必须为待确认状态");
	}

	/**
	 * 生成出车任务编号 生成格式：CC+yyyyMMdd+6位流水号
	 * 
	 * @return
	 */
	private String generateCode(String tenantCode) {
		// The key holds only the tenant code, so tenant T uses the key vehicle:task:code:index:T
		// and that counter is not tied to any date. Only the date part of the code comes from the
		// current time.
		String redisKey = String.format("vehicle:task:code:index:%s", tenantCode);
		String index = this.redisMutexService.getAndIncrement(redisKey, 1L, 6);
		// A new formatter is built on each call; SimpleDateFormat instances must not be shared
		// between threads without locking, and a local one is never shared.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		return StringUtils.join("CC", format.format(new Date()), index);
	}

	/**
	 * Returns null for a blank id without querying; otherwise uses the repository's details query,
	 * which is separate from the plain findById lookup.
	 */
	@Override
	public VehicleTask findDetailsById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return this.vehicleTaskRepository.findDetailsById(id);
	}

	/**
	 * Returns null for a blank id or a missing row. There is no tenant filter, so callers that
	 * need one must compare the tenant code themselves.
	 */
	@Override
	public VehicleTask findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		Optional<VehicleTask> op = this.vehicleTaskRepository.findById(id);
		return op.orElse(null);
	}

	/**
	 * Returns null when either the code or the current tenant code is blank, so no query runs
	 * without a tenant.
	 */
	@Override
	public VehicleTask findByVehicleTaskCode(String code) {
		if (StringUtils.isAnyBlank(code, TenantUtils.getTenantCode())) {
			return null;
		}
		return this.vehicleTaskRepository.findByVehicleTaskCode(code, TenantUtils.getTenantCode());
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		// A missing task is ignored without error; an existing task must be WAIT_CONFIRM. Child
		// rows go before the task: salesmen one by one by id, then expense mappings, distribution
		// products and sales products by task code, and finally the task row.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");

		VehicleTask current = this.findById(id);

		if (current != null) {
			// cancel accepts only WAIT_PICK, while deletion accepts only WAIT_CONFIRM, so a task
			// that has been confirmed can no longer be deleted.
			Validate.isTrue(VehicleTaskStatusEnum.WAIT_CONFIRM.getType().equals(current.getVehicleTaskStatus()), "删除任务时,出车任务状态必须为待确认状态");
			if (!CollectionUtils.isEmpty(current.getSaleMans())) {
				for (VehicleSaleMan saleMan : current.getSaleMans()) {
					this.vehicleSaleManService.deleteById(saleMan.getId());
				}
			}
			// The mappings are deleted by task code; nothing in this method changes the linked
			// deliver goods themselves.
			vehicleTaskExpenseMappingService.deleteByVehicleTaskCode(current.getVehicleTaskCode());
			vehicleDistributionProductService.deleteByVehicleTaskCode(current.getVehicleTaskCode());
			vehicleSalesProductService.deleteByVehicleTaskCode(current.getVehicleTaskCode());
			this.vehicleTaskRepository.delete(current);
		}
	}

	/**
	 * Moves a WAIT_CONFIRM task to WAIT_PICK, sets its type from its products, creates the pick-up
	 * load, stamps the load's transfer order code on the product rows and marks the linked deliver
	 * goods as delivered.
	 */
	@Override
	@Transactional
	public void confirm(String vehicleTaskCode) {
		Validate.notBlank(vehicleTaskCode, "确认任务时，任务编号不能为空!!");
		VehicleTask vehicleTask = this.vehicleTaskRepository.findByVehicleTaskCode(vehicleTaskCode, TenantUtils.getTenantCode());
		Validate.notNull(vehicleTask, "确认任务时，未查询到出车任务！");
		Validate.isTrue(VehicleTaskStatusEnum.WAIT_CONFIRM.getType().equals(vehicleTask.getVehicleTaskStatus()), "确认任务时,出车任务状态必须为待确认状态");
		vehicleTask.setVehicleTaskStatus(VehicleTaskStatusEnum.WAIT_PICK.getType());

		List<VehicleDistributionProduct> distributionProducts = this.vehicleDistributionProductService.findByVehicleTaskCode(vehicleTaskCode);
		List<VehicleSalesProduct> salesProduct = this.vehicleSalesProductService.findByVehicleTaskCode(vehicleTaskCode);
		// At least one of the two product lists must be non-empty, which guarantees that one
		// branch of the type choice below always applies.
		Validate.isTrue(!CollectionUtils.isEmpty(distributionProducts) || !CollectionUtils.isEmpty(salesProduct), "确认任务时,出车任务中未查询到商品");
		// Both lists non-empty gives SALE_DISTRIBUTION, only distribution rows give DISTRIBUTION,
		// and only sales rows give SALE. For example two distribution rows and no sales rows make
		// the task DISTRIBUTION.
		if (!CollectionUtils.isEmpty(distributionProducts) && !CollectionUtils.isEmpty(salesProduct)) {
			vehicleTask.setVehicleTaskType(VehicleTaskTypeEnum.SALE_DISTRIBUTION.getType());
		} else if (!CollectionUtils.isEmpty(distributionProducts)) {
			vehicleTask.setVehicleTaskType(VehicleTaskTypeEnum.DISTRIBUTION.getType());
		} else if (!CollectionUtils.isEmpty(salesProduct)) {
			vehicleTask.setVehicleTaskType(VehicleTaskTypeEnum.SALE.getType());
		}
		// The task is saved before the pick-up load is built; the transform reads the task's head
		// salesman and copies the task's vehicle, warehouse and remark.
		this.vehicleTaskRepository.save(vehicleTask);
		// 生成提货装车单
		VehiclePickUpLoad vehiclePickUpLoad = this.transformVehicleTaskToVehiclePickUpLoad(vehicleTask);
		// The reassignment keeps the stored pick-up load, whose transfer order code is read next;
		// the transform itself never sets one.
		vehiclePickUpLoad = this.vehiclePickUpLoadService.create(vehiclePickUpLoad);
		this.vehicleSalesProductService.updateTransferOrderCodeByVehicleTaskCode(vehicleTaskCode, vehiclePickUpLoad.getTransferOrderCode());
		this.vehicleDistributionProductService.updateTransferOrderCodeByVehicleTaskCode(vehicleTaskCode, vehiclePickUpLoad.getTransferOrderCode());
		// Runs last, so linked deliver goods switch from WAIT_DELIVER to ALREADY_DELIVER only
		// after the pick-up load exists and the product rows carry its code.
		this.updateDeliverGoodByVehicleTask(vehicleTask);
	}

	@Override
	@Transactional
	public void cancel(String vehicleTaskCode) {
		// Only a WAIT_PICK task can be cancelled. The status change is saved first, and then every
		// linked deliver good is moved from ALREADY_DELIVER back to WAIT_DELIVER and marked
		// unplanned.
		Validate.notBlank(vehicleTaskCode, "取消任务时，任务编号不能为空!!");
		VehicleTask vehicleTask = this.vehicleTaskRepository.findByVehicleTaskCode(vehicleTaskCode, TenantUtils.getTenantCode());
		Validate.notNull(vehicleTask, "取消任务时，未查询到出车任务！");
		Validate.isTrue(VehicleTaskStatusEnum.WAIT_PICK.getType().equals(vehicleTask.getVehicleTaskStatus()), "取消任务时,出车任务状态必须为确认状态");
		vehicleTask.setVehicleTaskStatus(VehicleTaskStatusEnum.CANCEL.getType());
		this.vehicleTaskRepository.save(vehicleTask);

		// The mapping rows themselves are left in place; checkVehicleTaskDeliverGood excludes only
		// mappings whose own status is CANCEL, so a later re-add depends on that status.
		List<VehicleTaskExpenseMapping> vehicleTaskExpenseMappingList = vehicleTaskExpenseMappingService.findByVehicleTaskCode(vehicleTaskCode);
		if (!CollectionUtils.isEmpty(vehicleTaskExpenseMappingList)) {
			List<String> deliverGoodCodes = vehicleTaskExpenseMappingList.stream().map(VehicleTaskExpenseMapping::getDeliverGoodCode).collect(Collectors.toList());
			DeliverUpdateVo deliverUpdateVo = new DeliverUpdateVo();
			deliverUpdateVo.setVehicleTaskCode(vehicleTaskCode);
			deliverUpdateVo.setDeliverGoodCodes(deliverGoodCodes);
			// The old status is passed together with the new one, together with the list of
			// deliver good codes and the task code.
			deliverUpdateVo.setOldDeliverStatus(DeliverStatus.ALREADY_DELIVER.getType());
			deliverUpdateVo.setDeliverStatus(DeliverStatus.WAIT_DELIVER.getType());
			deliverUpdateVo.setPlan(false);
			deliverUpdateVo.setTenantCode(TenantUtils.getTenantCode());
			deliverUpdateVo.setNoticeVehicleTask(false);
			deliverGoodService.batchUpdateStatusByDeliverGoodCodeAndTenantCode(deliverUpdateVo);
		}
	}

	@Override
	@Transactional
	public void completePick(String vehicleTaskCode) {
		// Allowed only for a WAIT_PICK task with at least one product row, on a VACANT vehicle for
		// which findVehicleTaskByDriving finds no task. The status moves to WAIT_DELIVERY before
		// the documents are built; because the method is transactional, a runtime failure while
		// building them rolls the status change back too.
		Validate.notBlank(vehicleTaskCode, "根据任务编号修改状态时，任务编号不能为空!!");
		VehicleTask vehicleTask = this.vehicleTaskRepository.findByVehicleTaskCode(vehicleTaskCode, TenantUtils.getTenantCode());
		Validate.notNull(vehicleTask, "根据任务编号修改状态时，未查询到出车任务！");
		Validate.isTrue(VehicleTaskStatusEnum.WAIT_PICK.getType().equals(vehicleTask.getVehicleTaskStatus()), "完成拣货时,出车任务状态必须为待拣货状态");
		List<VehicleDistributionProduct> distributionProducts = this.vehicleDistributionProductService.findByVehicleTaskCode(vehicleTaskCode);
		List<VehicleSalesProduct> salesProduct = this.vehicleSalesProductService.findByVehicleTaskCode(vehicleTaskCode);
		Validate.isTrue(!CollectionUtils.isEmpty(distributionProducts) || !CollectionUtils.isEmpty(salesProduct), "确认任务时,出车任务中未查询到商品");

		// 车辆不得有其他任务
		VehicleTask drivingVehicleTask = this.vehicleTaskRepository.findVehicleTaskByDriving(vehicleTask.getVehicleCode(), TenantUtils.getTenantCode());
		// The empty string only fills the message; the check on the next line passes only when no
		// task was found at all.
		String taskCode = drivingVehicleTask == null ? "" : drivingVehicleTask.getVehicleTaskCode();
		Validate.isTrue(null == drivingVehicleTask, "该车辆有其他任务进行,不可完成拣货！任务编号为" + taskCode);

		// 校验车辆状态为空置
		Vehicle vehicle = this.vehicleService.findByVehicleCode(vehicleTask.getVehicleCode());
		Validate.notNull(vehicle, "根据车辆编号查询到的车辆为空!!");
		// Transport status is checked separately from the enable status checked at creation; the
		// vehicle must be VACANT at this step.
		Validate.isTrue(VehicleTransportStatusEnum.VACANT.getType().equals(vehicle.getVehicleTransportStatus()), "完成拣货时,车辆状态必须为空置");

		// 更改出车任务状态为待发货
		this.vehicleTaskRepository.updateTaskStatusByTaskCodeAndTenantCode(vehicleTaskCode, VehicleTaskStatusEnum.WAIT_DELIVERY.getType(), TenantUtils.getTenantCode());


		// 销售商品生成装货单 & 出库单
		List<VehicleSalesProduct> salesProducts = this.vehicleSalesProductService.findByVehicleTaskCode(vehicleTaskCode);
		// Sales products get a load plus a warehouse expense document. Distribution products were
		// copied from existing expense documents when their deliver goods were added, so they get
		// a load only.
		if (!CollectionUtils.isEmpty(salesProducts)) {
			// 生成装车单
			VehicleLoad vehicleLoad = this.buildSalesVehicleLoad(vehicleTask, salesProducts);
			// The returned load provides the load code that becomes the expense document's
			// relevance code; deliverGoods later finds the expense documents through that code.
			vehicleLoad = this.vehicleLoadService.saveVehicleLoad(vehicleLoad);
			// 生成出库单
			WarehouseProductsExpenseDto warehouseProductsExpenseDto = this.bulidWarehouseProductsExpense(vehicleTask, vehicleLoad);
			this.warehouseProductsExpenseVoService.create(warehouseProductsExpenseDto);
		}

		// 配送商品生成装货单
		if (!CollectionUtils.isEmpty(distributionProducts)) {
			// 生成装车单
			VehicleLoad vehicleLoad = this.buildDistributionVehicleLoad(vehicleTask, distributionProducts);
			// The distribution load's result is not kept, because no document is linked to it
			// here.
			this.vehicleLoadService.saveVehicleLoad(vehicleLoad);
		}

		// 更新提货装车单状态
		this.vehiclePickUpLoadService.updateVehicleLoadStatusByVehicleTaskCode(vehicleTaskCode, VehiclePickUpLoadStatusEnum.WAIT_CONFIRM.getType());
	}

	@Override
	@Transactional
	public void deliverGoods(String vehicleTaskCode) {
		// Dispatches a WAIT_DELIVERY task. It completes the expense documents of every sales load,
		// confirms every load, marks the task VEHICLE_DRIVING, the vehicle OCCUPY and the pick-up
		// load COMPLETE, records the load time, creates the vehicle return document and writes the
		// on-vehicle stock.
		Validate.notBlank(vehicleTaskCode, "装车发货时，任务编号不能为空!!");
		VehicleTask vehicleTask = this.vehicleTaskRepository.findByVehicleTaskCode(vehicleTaskCode, TenantUtils.getTenantCode());
		Validate.notNull(vehicleTask, "装车发货时，未查询到出车任务！");
		Validate.isTrue(VehicleTaskStatusEnum.WAIT_DELIVERY.getType().equals(vehicleTask.getVehicleTaskStatus()), "装车发货时,出车任务状态必须为待发货");

		// 车辆不得有其他任务
		VehicleTask drivingVehicleTask = this.vehicleTaskRepository.findVehicleTaskByDriving(vehicleTask.getVehicleCode(), TenantUtils.getTenantCode());
		// The check runs while this task is still WAIT_DELIVERY, before it is moved to
		// VEHICLE_DRIVING further down.
		Validate.isTrue(null == drivingVehicleTask, "该车辆有其他任务进行中,不可装车发货！");

		// 校验车辆状态为空置
		Vehicle vehicle = this.vehicleService.findByVehicleCode(vehicleTask.getVehicleCode());
		Validate.notNull(vehicle, "根据车辆编号查询到的车辆为空!!");
		// The vehicle must still be VACANT; it becomes OCCUPY only after all loads have been
		// confirmed below.
		Validate.isTrue(VehicleTransportStatusEnum.VACANT.getType().equals(vehicle.getVehicleTransportStatus()), "装车发货时,车辆状态必须为空置");


		List<VehicleLoad> vehicleLoads = this.vehicleLoadService.findByVehicleTaskCode(vehicleTaskCode);
		// completePick saves at least one load for each non-empty product list, so an empty result
		// means completePick has not run for this task.
		Validate.isTrue(!CollectionUtils.isEmpty(vehicleLoads), "根据出车任务查询的装货单为空");
		for (VehicleLoad vehicleLoad : vehicleLoads) {
			// Only sales loads have expense documents, created in completePick with the load code
			// as relevance code; a sales load without any expense document stops the dispatch.
			if (vehicleLoad.getVehicleProductType().equals(VehicleProductTypeEnum.VEHICLE_SALES.getType())) {
				List<WarehouseProductsExpense> warehouseProductsExpenses = this.warehouseProductsExpenseService.findByRelevanceCode(vehicleLoad.getVehicleLoadCode());
				Validate.isTrue(!CollectionUtils.isEmpty(warehouseProductsExpenses), "根据装货单编码查询出库单为空");
				for (WarehouseProductsExpense warehouseProductsExpense : warehouseProductsExpenses) {
					// Each expense document is completed by its own code, one call per document,
					// before the load is confirmed.
					this.warehouseProductsExpenseVoService.complete(warehouseProductsExpense.getExpenseCode());
				}
			}
			// 更改装车单状态为确认
			this.vehicleLoadService.updateStatusByVehicleLoadCode(vehicleLoad.getVehicleLoadCode(), VehicleLoadStatusEnum.CONFIRM);
		}

		// 更改出车任务状态为出车中
		this.vehicleTaskRepository.updateTaskStatusByTaskCodeAndTenantCode(vehicleTaskCode, VehicleTaskStatusEnum.VEHICLE_DRIVING.getType(), TenantUtils.getTenantCode());
		// 更新车辆状态为任务中
		this.vehicleService.updateVehicleTransportStatus(vehicle.getVehicleCode(), VehicleTransportStatusEnum.OCCUPY.getType());
		// 更改提货装车单发货日期和状态
		String transferOrderCode = this.vehiclePickUpLoadService.updateVehicleLoadStatusByVehicleTaskCode(vehicleTaskCode, VehiclePickUpLoadStatusEnum.COMPLETE.getType());
		// The load time is written through a separate repository update by task code, with the
		// current time and tenant.
		this.vehicleTaskRepository.updateLoadTimeByVehicleTaskCode(vehicleTaskCode, new Date(), TenantUtils.getTenantCode());

		// 生成收车单
		VehicleReturn vehicleReturn = this.transformVehicleTaskToVehicleReturn(vehicleTask, transferOrderCode);
		// The return document starts as WAIT_LAUNCH and carries the transfer order code returned
		// by the pick-up load update above, which ties it to the same pick-up load.
		this.vehicleReturnService.create(vehicleReturn);

		// Stock is built from the task's product rows rather than from the loads, so every
		// distribution and sales row counts with its full quantity, converted to the basic unit.
		this.saveVehicleProductStock(vehicleTask.getVehicleCode(), vehicleTaskCode);
	}

	@Override
	@Transactional
	public void returnVehicle(String vehicleTaskCode) {
		// Closes an APPLY_RETURN task on an OCCUPY vehicle. It counts delivered sales unloads,
		// unloads the stock still on the vehicle by product type, totals those unloads into the
		// return amount, saves the task as VEHICLE_RETURN, releases the vehicle and sends delayed
		// deliver goods back to waiting.
		Validate.notBlank(vehicleTaskCode, "收车入库时，任务编号不能为空!!");
		VehicleTask vehicleTask = this.vehicleTaskRepository.findByVehicleTaskCode(vehicleTaskCode, TenantUtils.getTenantCode());
		Validate.notNull(vehicleTask, "收车入库时，未查询到出车任务！");
		Validate.isTrue(VehicleTaskStatusEnum.APPLY_RETURN.getType().equals(vehicleTask.getVehicleTaskStatus()), "收车入库时,出车任务状态必须为申请收车");

		// 校验车辆状态为占用
		Vehicle vehicle = this.vehicleService.findByVehicleCode(vehicleTask.getVehicleCode());
		Validate.notNull(vehicle, "根据车辆编号查询到的车辆为空!!");
		Validate.isTrue(VehicleTransportStatusEnum.OCCUPY.getType().equals(vehicle.getVehicleTransportStatus()), "收车入库时车辆状态必须为占用");

		// 计算销售单数量
		List<VehicleUnload> vehicleUnloads = this.vehicleUnloadService.findByVehicleTaskCodeAndProductTypeAndUnloadStatus(vehicleTaskCode, VehicleProductTypeEnum.VEHICLE_SALES, VehicleUnloadStatusEnum.DELIVERY);
		// The count is taken before this method creates its own unloads, so the return unloads
		// built below, also VEHICLE_SALES with DELIVERY status, are not included; for example
		// three earlier sales unloads give a sale order quantity of 3.
		BigDecimal saleOrderQuantity = BigDecimal.ZERO;
		if (!CollectionUtils.isEmpty(vehicleUnloads)) {
			saleOrderQuantity = new BigDecimal(vehicleUnloads.size());
		}

		// 更新出车任务状态为已收车
		vehicleTask.setVehicleTaskStatus(VehicleTaskStatusEnum.VEHICLE_RETURN.getType());
		vehicleTask.setReturnTime(new Date());
		// Starts at zero and grows once for each of the three product-type groups that has
		// leftover stock, so a vehicle with no leftovers gets a return amount of zero.
		BigDecimal vehicleReturnAmount = BigDecimal.ZERO;
		vehicleTask.setSaleOrderQuantity(saleOrderQuantity);

		// 计算收车库存 & 生成收车单 & 生成产品入库单
		List<VehicleProductStockVo> vehicleProductStock = this.vehicleService.findProductStockStatistics(vehicle.getId(), TenantUtils.getTenantCode());
		if (!CollectionUtils.isEmpty(vehicleProductStock)) {
			// 计算销售商品
			List<VehicleProductStockVo> vehicleSalesProductStock = vehicleProductStock.stream().filter(produt -> VehicleProductTypeEnum.VEHICLE_SALES.getType().equals(produt.getVehicleProductType()) && produt.getInventory().compareTo(BigDecimal.ZERO) > 0).collect(Collectors.toList());
			if (!CollectionUtils.isEmpty(vehicleSalesProductStock)) {
				VehicleUnload vehicleSalesUnload = this.buildVehicleStockVehicleUnload(vehicleTask, vehicleSalesProductStock, VehicleProductTypeEnum.VEHICLE_SALES.getType());
				// The unload is saved before the enter document is built, because its unload code
				// is the enter document's relevance code and is used again to confirm the document
				// straight away.
				vehicleSalesUnload = this.vehicleUnloadService.saveVehicleUnload(vehicleSalesUnload);
				WarehouseProductsEnterDto warehouseProductsEnterDto = this.buildWarehouseProductsEnter(vehicleTask, vehicleSalesUnload);
				this.warehouseProductsEnterService.create(warehouseProductsEnterDto);
				this.warehouseProductsEnterService.confirmEnterByRelevanceCode(vehicleSalesUnload.getVehicleUnloadCode(), warehouseProductsEnterDto.getWarehouseCode());

				// 出车任务收车金额计入销售商品的金额
				BigDecimal vehicleSalesAmount = vehicleSalesUnload.getProducts().stream().map(VehicleUnloadProduct::getSubtotalAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
				vehicleReturnAmount = vehicleReturnAmount.add(vehicleSalesAmount);
			}

			// 计算配送商品
			List<VehicleProductStockVo> vehicleDistributionProductStock = vehicleProductStock.stream().filter(produt -> VehicleProductTypeEnum.DISTRIBUTION.getType().equals(produt.getVehicleProductType()) && produt.getInventory().compareTo(BigDecimal.ZERO) > 0).collect(Collectors.toList());
			if (!CollectionUtils.isEmpty(vehicleDistributionProductStock)) {
				// Distribution leftovers get an unload record and count toward the return amount,
				// but no warehouse enter document is created for them.
				VehicleUnload vehicleDistributionUnload = this.buildVehicleStockVehicleUnload(vehicleTask, vehicleDistributionProductStock, VehicleProductTypeEnum.DISTRIBUTION.getType());
				vehicleDistributionUnload = this.vehicleUnloadService.saveVehicleUnload(vehicleDistributionUnload);

				// 出车任务收车金额计入配送商品的金额
				BigDecimal vehicleDistributionAmount = vehicleDistributionUnload.getProducts().stream().map(VehicleUnloadProduct::getSubtotalAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
				vehicleReturnAmount = vehicleReturnAmount.add(vehicleDistributionAmount);
			}

			// 计算非销售商品
			List<VehicleProductStockVo> notSaleProductStock = vehicleProductStock.stream().filter(produt -> VehicleProductTypeEnum.NOT_SALE.getType().equals(produt.getVehicleProductType()) && produt.getInventory().compareTo(BigDecimal.ZERO) > 0).collect(Collectors.toList());
			if (!CollectionUtils.isEmpty(notSaleProductStock)) {
				// Non-sale leftovers follow the same path as sales leftovers, including an enter
				// document confirmed right away by the unload code.
				VehicleUnload vehicleNotSaleUnload = this.buildVehicleStockVehicleUnload(vehicleTask, notSaleProductStock, VehicleProductTypeEnum.NOT_SALE.getType());
				vehicleNotSaleUnload = this.vehicleUnloadService.saveVehicleUnload(vehicleNotSaleUnload);
				WarehouseProductsEnterDto warehouseProductsEnterDto = this.buildWarehouseProductsEnter(vehicleTask, vehicleNotSaleUnload);
				this.warehouseProductsEnterService.create(warehouseProductsEnterDto);
				this.warehouseProductsEnterService.confirmEnterByRelevanceCode(vehicleNotSaleUnload.getVehicleUnloadCode(), warehouseProductsEnterDto.getWarehouseCode());

				// 出车任务收车金额计入非销售商品的金额
				BigDecimal vehicleDistributionAmount = vehicleNotSaleUnload.getProducts().stream().map(VehicleUnloadProduct::getSubtotalAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
				vehicleReturnAmount = vehicleReturnAmount.add(vehicleDistributionAmount);
			}
		}
		// Sum of the three groups' line subtotals; for example leftovers worth 100.00 in sales,
		// 40.00 in distribution and 10.00 in non-sale give a return amount of 150.00.
		vehicleTask.setVehicleReturnAmount(vehicleReturnAmount);
		// Saves the status, return time, sale order quantity and return amount set on the loaded
		// task in a single write.
		this.vehicleTaskRepository.save(vehicleTask);

		this.vehicleReturnService.updateVehicleReturnStatusByVehicleTaskCode(vehicleTaskCode, VehicleTaskStatusEnum.APPLY_RETURN);
		// 更新车辆状态为空置
		this.vehicleService.returnVehicleByVehicleCode(vehicle.getVehicleCode());

		// 将配送关联的发货单发回待配送
		this.returnVehicleDistribution(vehicleTaskCode);
	}

	/**
	 * Runs last in returnVehicle and throws if any linked deliver good is still WAIT_DISTRIBUTION;
	 * since returnVehicle is transactional, that throw also undoes the unloads, enter documents
	 * and status changes made before it.
	 */
	private void returnVehicleDistribution(String vehicleTaskCode) {

		List<VehicleTaskExpenseMapping> VehicleTaskExpenseMappings = this.vehicleTaskExpenseMappingService.findByVehicleTaskCode(vehicleTaskCode);
		if (!CollectionUtils.isEmpty(VehicleTaskExpenseMappings)) {
			for (VehicleTaskExpenseMapping vehicleTaskExpenseMapping : VehicleTaskExpenseMappings) {
				Validate.isTrue(!DistributionStatusEnum.WAIT_DISTRIBUTION.getType().equals(vehicleTaskExpenseMapping.getDistributionStatus()), "收车入库时,有配送任务未配送");
			}
			// Only DELAY_DISTRIBUTION deliver goods go back from ALREADY_DELIVER to WAIT_DELIVER
			// and unplanned; mappings in any other status leave their deliver good unchanged.
			List<String> deliverGoodCodes = VehicleTaskExpenseMappings.stream().filter(item -> DistributionStatusEnum.DELAY_DISTRIBUTION.getType().equals(item.getDistributionStatus())).map(VehicleTaskExpenseMapping::getDeliverGoodCode).collect(Collectors.toList());
			if (!CollectionUtils.isEmpty(deliverGoodCodes)) {
				DeliverUpdateVo deliverUpdateVo = new DeliverUpdateVo();
				deliverUpdateVo.setVehicleTaskCode(vehicleTaskCode);
				deliverUpdateVo.setDeliverGoodCodes(deliverGoodCodes);
				deliverUpdateVo.setOldDeliverStatus(DeliverStatus.ALREADY_DELIVER.getType());
				deliverUpdateVo.setDeliverStatus(DeliverStatus.WAIT_DELIVER.getType());
				deliverUpdateVo.setPlan(false);
				deliverUpdateVo.setTenantCode(TenantUtils.getTenantCode());
				deliverUpdateVo.setNoticeVehicleTask(false);
				deliverGoodService.batchUpdateStatusByDeliverGoodCodeAndTenantCode(deliverUpdateVo);
			}
		}
	}

	/**
	 * 将发货单中的商品 存入出车任务
	 */
	@Override
	@Transactional
	public void addDeliverToVehicleTask(String deliverGoodCode, String vehicleTaskCode) {
		// Adds one deliver good to a WAIT_CONFIRM task. Its products come from the deliver good's
		// expense document and become distribution rows merged with the stored ones; then the
		// mapping is created, the deliver good gets its plan details, and the task's load amount
		// grows by the new products' value.
		Validate.notBlank(deliverGoodCode, "发货单添加到出车任务时，发货单号不能为空!!");
		Validate.notBlank(vehicleTaskCode, "发货单添加到出车任务时，任务编号不能为空!!");
		VehicleTask vehicleTask = this.vehicleTaskRepository.findByVehicleTaskCode(vehicleTaskCode, TenantUtils.getTenantCode());
		Validate.notNull(vehicleTask, "发货单添加到出车任务时，未查询到出车任务！");
		Validate.isTrue(VehicleTaskStatusEnum.WAIT_CONFIRM.getType().equals(vehicleTask.getVehicleTaskStatus()), "发货单添加到出车任务时,出车任务状态必须为待确认状态");
		List<VehicleTaskExpenseMapping> vehicleTaskExpenseMappingList = vehicleTaskExpenseMappingService.findByVehicleTaskCode(vehicleTaskCode);
		if (!CollectionUtils.isEmpty(vehicleTaskExpenseMappingList)) {
			List<String> list = vehicleTaskExpenseMappingList.stream().map(VehicleTaskExpenseMapping::getDeliverGoodCode).collect(Collectors.toList());
			// Rejects a deliver good already linked to this task; the next check rejects one
			// linked to any task through a mapping whose status is not CANCEL.
			Validate.isTrue(!list.contains(deliverGoodCode), "发货单添加到出车任务时,发货单号已存在该出车任务中");
		}

		List<String> deliverGoodCodeList = new ArrayList<>();
		deliverGoodCodeList.add(deliverGoodCode);
		this.checkVehicleTaskDeliverGood(deliverGoodCodeList);

		// 获取到配送单中的商品 装车
		DeliverGoodVo deliverGoodVo = deliverGoodVoService.findByDeliverGoodCode(deliverGoodCode);
		Validate.notNull(deliverGoodVo, "查询到的发货单为空");
		Validate.isTrue(DeliverStatus.WAIT_DELIVER.getType().equals(deliverGoodVo.getDeliverStatus()), "发货单添加到出车任务时,发货单状态必须为待发货");
		// The deliver good must be WAIT_DELIVER with its plan flag false; the update near the end
		// sets that flag to true.
		Validate.isTrue(!deliverGoodVo.getPlan(), "发货单添加到出车任务时,发货单必须为待规划");

		List<String> expenseCodeList = new ArrayList<>();
		expenseCodeList.add(deliverGoodVo.getRelevanceCode());
		// A single expense code is passed, so the list holds only that document's products with
		// brand and category filled in; each must have a quantity above zero, or the conversion
		// below throws.
		List<WarehouseExpenseProductVo> warehouseExpenseProductVoList = this.findByExpenseCodeList(expenseCodeList);
		List<VehicleDistributionProduct> vehicleDistributionProducts = new ArrayList<>();
		for (WarehouseExpenseProductVo warehouseExpenseProductVo : warehouseExpenseProductVoList) {
			VehicleDistributionProduct vehicleDistributionProduct = this.transExpenseProductVoToDistributionProduct(warehouseExpenseProductVo, vehicleTask);
			vehicleDistributionProducts.add(vehicleDistributionProduct);
		}
		List<VehicleDistributionProduct> saveList = new ArrayList<>();
		List<VehicleDistributionProduct> byVehicleTaskCode = vehicleDistributionProductService.findByVehicleTaskCode(vehicleTaskCode);
		if (!CollectionUtils.isEmpty(byVehicleTaskCode)) {
			for (VehicleDistributionProduct product : vehicleDistributionProducts) {
				// New rows are matched to stored rows on specification code plus unit code. A
				// stored row with quantity 5 and subtotal 50.0000, matched by a new row with
				// quantity 3 and subtotal 30.0000, becomes quantity 8, remaining quantity plus 3
				// and subtotal 80.0000. New rows are compared only with stored rows, not with each
				// other.
				VehicleDistributionProduct oldProduct = byVehicleTaskCode.stream().filter(existing -> existing.getProductSpecificationCode().equals(product.getProductSpecificationCode()) && existing.getUnitCode().equals(product.getUnitCode())).findFirst().orElse(null);
				if (null != oldProduct) {
					oldProduct.setQuantity(oldProduct.getQuantity().add(product.getQuantity()));
					oldProduct.setRemainingQuantity(oldProduct.getRemainingQuantity().add(product.getRemainingQuantity()));
					oldProduct.setSubtotalAmount(oldProduct.getSubtotalAmount().add(product.getSubtotalAmount()));
				} else {
					saveList.add(product);
				}
			}
			// All stored rows are saved again with the unmatched new ones, so the merged totals
			// are written in the same batch.
			saveList.addAll(byVehicleTaskCode);
		} else {
			saveList = vehicleDistributionProducts;
		}
		this.vehicleDistributionProductService.batchSave(saveList);

		// 生成出车任务与发货单关联关系业务数据
		VehicleTaskExpenseMapping deliverGoodMapping = new VehicleTaskExpenseMapping();
		deliverGoodMapping.setDeliverGoodCode(deliverGoodVo.getDeliverGoodCode());
		deliverGoodMapping.setVehicleTaskCode(vehicleTaskCode);
		deliverGoodMapping.setExpenseCode(deliverGoodVo.getRelevanceCode());
		// The mapping starts as WAIT_DISTRIBUTION; returnVehicleDistribution later refuses to
		// close the task while any mapping is still in that status.
		deliverGoodMapping.setDistributionStatus(DistributionStatusEnum.WAIT_DISTRIBUTION.getType());
		deliverGoodMapping.setId(null);
		deliverGoodMapping.setCustomerCode(deliverGoodVo.getCustomerCode());
		deliverGoodMapping.setCustomerName(deliverGoodVo.getCustomerName());
		this.vehicleTaskExpenseMappingService.create(deliverGoodMapping);

		// 将发货单修改为已规划 及配送路线名称
		DeliverUpdateVo deliverUpdateVo = new DeliverUpdateVo();
		deliverUpdateVo.setDeliverGoodCode(deliverGoodVo.getDeliverGoodCode());
		deliverUpdateVo.setPlan(true);
		deliverUpdateVo.setTenantCode(vehicleTask.getTenantCode());
		deliverUpdateVo.setRouteCode(vehicleTask.getRouteCode());
		// The route name is filled only when the route code resolves; otherwise the deliver good
		// gets the route code without a name.
		DistributionRoute distributionRoute = distributionRouteService.findByCode(vehicleTask.getRouteCode());
		if (null != distributionRoute) {
			deliverUpdateVo.setRouteName(distributionRoute.getName());
		}
		deliverUpdateVo.setCarNumber(vehicleTask.getCarNumber());
		deliverUpdateVo.setVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		// The head salesman is the first salesman flagged as head; if there is none, the salesman
		// fields are left unset.
		VehicleSaleMan vehicleSaleMan = vehicleTask.getSaleMans().stream().filter(VehicleSaleMan::getHead).findFirst().orElse(null);
		if (null != vehicleSaleMan) {
			deliverUpdateVo.setSaleManAccount(vehicleSaleMan.getUserAccount());
			deliverUpdateVo.setSaleManName(vehicleSaleMan.getUserName());
		}
		deliverUpdateVo.setNoticeVehicleTask(false);
		deliverGoodService.updatePlanByDeliverGoodCodeAndTenantCode(deliverUpdateVo);

		// 重新计算提货装车金额 & 配送商品只增加 不去掉
		BigDecimal distributionProductSubtotalAmount = vehicleDistributionProducts.stream().map(VehicleDistributionProduct::getSubtotalAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
		vehicleTask.setVehicleLoadAmount(vehicleTask.getVehicleLoadAmount().add(distributionProductSubtotalAmount));
		this.vehicleTaskRepository.save(vehicleTask);
	}


	@Override
	@Transactional
	public void removeDeliverToVehicleTask(DeliverGood deliverGood) {
		// Detaches a deliver good from its task while the task is WAIT_CONFIRM, WAIT_PICK or
		// CANCEL. That deliver good's mapping rows are deleted and the others kept, and then every
		// distribution row of the task is deleted.
		Validate.notBlank(deliverGood.getVehicleTaskCode(), "发货单关联的出车任务编号为空");
		VehicleTask vehicleTask = this.vehicleTaskRepository.findByVehicleTaskCode(deliverGood.getVehicleTaskCode(), TenantUtils.getTenantCode());
		Validate.notNull(vehicleTask, "根据发货单中的出车任务编号未查询到出车任务");
		Validate.isTrue(VehicleTaskStatusEnum.WAIT_CONFIRM.getType().equals(vehicleTask.getVehicleTaskStatus()) || VehicleTaskStatusEnum.WAIT_PICK.getType().equals(vehicleTask.getVehicleTaskStatus()) || VehicleTaskStatusEnum.CANCEL.getType().equals(vehicleTask.getVehicleTaskStatus()), "该发货单已经关联(非待确认或已取消状态的)出车任务" + vehicleTask.getVehicleTaskCode() + "不可撤销");
		List<VehicleTaskExpenseMapping> finalDeliverGoodList = Lists.newArrayList();
		List<VehicleTaskExpenseMapping> vehicleTaskExpenseMappingList = this.vehicleTaskExpenseMappingService.findByVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		for (VehicleTaskExpenseMapping vehicleTaskExpenseMapping : vehicleTaskExpenseMappingList) {
			if (vehicleTaskExpenseMapping.getDeliverGoodCode().equals(deliverGood.getDeliverGoodCode())) {
				this.vehicleTaskExpenseMappingService.deleteById(vehicleTaskExpenseMapping.getId());
			} else {
				finalDeliverGoodList.add(vehicleTaskExpenseMapping);
			}
		}
		//如果该发货单不是 任务中的最后一单发货单 那么将该发货单的商品移除 重新计算剩余发货单中的商品  进行装车
		List<VehicleDistributionProduct> oldDistributionProducts = this.vehicleDistributionProductService.findByVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		this.vehicleDistributionProductService.deleteByVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		// The rebuild uses the remaining deliver goods' own products, priced at their unit price
		// and deliver quantity, not the expense documents used when they were added.
		if (!CollectionUtils.isEmpty(finalDeliverGoodList)) {
			List<String> deliverGoodCodes = finalDeliverGoodList.stream().map(VehicleTaskExpenseMapping::getDeliverGoodCode).collect(Collectors.toList());
			List<DeliverGoodVo> deliverGoodVos = deliverGoodVoService.findByDeliverGoodCodes(deliverGoodCodes);
			// A HashSet keeps only one of any products that DeliverProductVo's equals and hashCode
			// treat as equal, even when they come from different deliver goods.
			Set<DeliverProductVo> deliverProductVoSet = new HashSet<>();
			for (DeliverGoodVo deliverGoodVo : deliverGoodVos) {
				Set<DeliverProductVo> products = deliverGoodVo.getProducts();
				deliverProductVoSet.addAll(products);
			}
			List<VehicleDistributionProduct> vehicleDistributionProducts = new ArrayList<>();
			for (DeliverProductVo deliverProductVo : deliverProductVoSet) {
				VehicleDistributionProduct vehicleDistributionProduct = this.transDeliverGoodProductVoToDistributionProduct(deliverProductVo, vehicleTask);
				vehicleDistributionProducts.add(vehicleDistributionProduct);
			}
			List<VehicleDistributionProduct> saveList = new ArrayList<>();
			for (VehicleDistributionProduct product : vehicleDistributionProducts) {
				// Rebuilt rows are merged among themselves on specification code plus unit code,
				// summing quantity, remaining quantity and subtotal, so each pair appears once in
				// the saved list.
				VehicleDistributionProduct oldProduct = saveList.stream().filter(saved -> saved.getProductSpecificationCode().equals(product.getProductSpecificationCode()) && saved.getUnitCode().equals(product.getUnitCode())).findFirst().orElse(null);
				if (null != oldProduct) {
					oldProduct.setQuantity(oldProduct.getQuantity().add(product.getQuantity()));
					oldProduct.setRemainingQuantity(oldProduct.getRemainingQuantity().add(product.getRemainingQuantity()));
					oldProduct.setSubtotalAmount(oldProduct.getSubtotalAmount().add(product.getSubtotalAmount()));
				} else {
					saveList.add(product);
				}
			}
			this.vehicleDistributionProductService.batchSave(saveList);

			// 重新计算装车金额
			BigDecimal distributionProductSubtotalAmount = saveList.stream().map(VehicleDistributionProduct::getSubtotalAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
			BigDecimal oldDistributionAmount = CollectionUtils.isEmpty(oldDistributionProducts) ? BigDecimal.ZERO : oldDistributionProducts.stream().map(VehicleDistributionProduct::getSubtotalAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
			// The old distribution total is replaced by the rebuilt one: a load amount of 500 with
			// old rows worth 300 and rebuilt rows worth 120 becomes 500 minus 300 plus 120, which
			// is 320.
			vehicleTask.setVehicleLoadAmount(vehicleTask.getVehicleLoadAmount().subtract(oldDistributionAmount).add(distributionProductSubtotalAmount));
			this.vehicleTaskRepository.save(vehicleTask);
		}
	}


	private VehicleDistributionProduct transExpenseProductVoToDistributionProduct(WarehouseExpenseProductVo warehouseExpenseProductVo, VehicleTask vehicleTask) {
		// compareTo equal to 1 means the quantity must be strictly above zero, so zero and
		// negative quantities both throw.
		Validate.isTrue(warehouseExpenseProductVo.getQuantity().compareTo(BigDecimal.ZERO) == 1, "商品数量不能为0");
		VehicleDistributionProduct vehicleDistributionProduct = this.nebulaToolkitService.copyObjectByWhiteList(warehouseExpenseProductVo, VehicleDistributionProduct.class, LinkedHashSet.class, ArrayList.class);
		vehicleDistributionProduct.setFileName(warehouseExpenseProductVo.getMainImageName());
		vehicleDistributionProduct.setRelativePath(warehouseExpenseProductVo.getMainImagePath());
		vehicleDistributionProduct.setPurchasePrice(warehouseExpenseProductVo.getUnitPrice());
		// Unit price times quantity, rounded half-up to four places: 1.33333 times 3 is 3.99999,
		// stored as 4.0000.
		vehicleDistributionProduct.setSubtotalAmount(vehicleDistributionProduct.getPurchasePrice().multiply(vehicleDistributionProduct.getQuantity()).setScale(4, RoundingMode.HALF_UP));
		vehicleDistributionProduct.setVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		vehicleDistributionProduct.setVehicleCode(vehicleTask.getVehicleCode());
		// Remaining quantity starts equal to the full quantity, and the cleared id makes the later
		// batch save store a new row.
		vehicleDistributionProduct.setRemainingQuantity(vehicleDistributionProduct.getQuantity());
		vehicleDistributionProduct.setId(null);
		return vehicleDistributionProduct;
	}

	private VehicleDistributionProductVo transExpenseProductVoToDistributionProductVo(WarehouseExpenseProductVo warehouseExpenseProductVo, OutwardPlan plan) {
		// Converts a product the same way as the task variant, but for a plan, so the vehicle code
		// comes from the plan and no task code is set. It also asks validateStock about the plan's
		// warehouse, in the product's own unit.
		Validate.isTrue(warehouseExpenseProductVo.getQuantity().compareTo(BigDecimal.ZERO) == 1, "商品数量不能为0");
		VehicleDistributionProductVo vehicleDistributionProductVo = this.nebulaToolkitService.copyObjectByWhiteList(warehouseExpenseProductVo, VehicleDistributionProductVo.class, LinkedHashSet.class, ArrayList.class);
		vehicleDistributionProductVo.setFileName(warehouseExpenseProductVo.getMainImageName());
		vehicleDistributionProductVo.setRelativePath(warehouseExpenseProductVo.getMainImagePath());
		vehicleDistributionProductVo.setPurchasePrice(warehouseExpenseProductVo.getUnitPrice());
		vehicleDistributionProductVo.setSubtotalAmount(vehicleDistributionProductVo.getPurchasePrice().multiply(vehicleDistributionProductVo.getQuantity()).setScale(4, RoundingMode.HALF_UP));
		vehicleDistributionProductVo.setVehicleCode(plan.getVehicleCode());
		vehicleDistributionProductVo.setRemainingQuantity(vehicleDistributionProductVo.getQuantity());
		vehicleDistributionProductVo.setId(null);

		//验证库存
		Boolean stockEnough = this.warehouseActionService.validateStock(vehicleDistributionProductVo.getProductSpecificationCode(), plan.getWarehouseCode(), vehicleDistributionProductVo.getQuantity(), vehicleDistributionProductVo.getUnitCode());
		// A null answer from the stock check counts as not enough, and the message names the
		// product code and the warehouse.
		Validate.isTrue(null != stockEnough && stockEnough, "商品编号" + vehicleDistributionProductVo.getProductCode() + "在仓库" + plan.getWarehouseCode() + "可用库存不足");
		return vehicleDistributionProductVo;
	}

	@Override
	public void updateVehicleTaskStatusByVehicleTaskCode(String vehicleTaskCode, Integer vehicleTaskStatus) {
		// Writes the given status directly by task code and tenant, without checking the current
		// status, so callers must keep the transitions in order.
		Validate.notBlank(vehicleTaskCode, "更改出车任务状态时，任务编号不能为空!!");
		this.vehicleTaskRepository.updateTaskStatusByTaskCodeAndTenantCode(vehicleTaskCode, vehicleTaskStatus, TenantUtils.getTenantCode());
	}

	@Override
	public VehicleTask findVehicleTaskByVehicleCode(String vehicleCode) {
		// isEmpty, not isBlank, so a whitespace-only code still reaches the query; only the
		// VEHICLE_DRIVING status is queried.
		if (StringUtils.isEmpty(vehicleCode)) {
			return null;
		}
		// 出车中 任务
		return this.vehicleTaskRepository.findByVehicleCodeAndTaskStatus(vehicleCode, VehicleTaskStatusEnum.VEHICLE_DRIVING.getType(), TenantUtils.getTenantCode());
	}

	@Override
	public VehicleTask findVehicleTaskByDriving(String vehicleCode) {
		// Uses the same repository query that completePick and deliverGoods use to refuse a
		// vehicle for which it finds a task.
		if (StringUtils.isEmpty(vehicleCode)) {
			return null;
		}
		// 出车中申请收车 任务
		return this.vehicleTaskRepository.findVehicleTaskByDriving(vehicleCode, TenantUtils.getTenantCode());
	}


	private VehiclePickUpLoad transformVehicleTaskToVehiclePickUpLoad(VehicleTask vehicleTask) {
		// Starts as WAIT_LOAD with no load time. The task must have a salesman flagged as head,
		// because that salesman's account and name are read without a null check.
		VehiclePickUpLoad vehiclePickUpLoad = new VehiclePickUpLoad();
		vehiclePickUpLoad.setVehiclePickUpLoadStatus(VehiclePickUpLoadStatusEnum.WAIT_LOAD.getType());
		// 出车任务数据
		vehiclePickUpLoad.setVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		vehiclePickUpLoad.setVehicleCode(vehicleTask.getVehicleCode());
		vehiclePickUpLoad.setVehicleName(vehicleTask.getVehicleName());
		vehiclePickUpLoad.setWarehouseCode(vehicleTask.getWarehouseCode());
		vehiclePickUpLoad.setWarehouseName(vehicleTask.getWarehouseName());
		VehicleSaleMan vehicleSaleMan = vehicleTask.getSaleMans().stream().filter(VehicleSaleMan::getHead).findFirst().orElse(null);
		vehiclePickUpLoad.setSaleManAccount(vehicleSaleMan.getUserAccount());
		vehiclePickUpLoad.setSaleManName(vehicleSaleMan.getUserName());
		vehiclePickUpLoad.setLoadTime(null);
		vehiclePickUpLoad.setRemark(vehicleTask.getRemark());
		return vehiclePickUpLoad;
	}

	private VehicleReturn transformVehicleTaskToVehicleReturn(VehicleTask vehicleTask, String transferOrderCode) {
		// Starts as WAIT_LAUNCH, with the load time set to now and no return time. It needs a head
		// salesman, like the pick-up load transform.
		VehicleReturn vehicleReturn = new VehicleReturn();
		vehicleReturn.setVehicleReturnStatus(VehicleReturnStatusEnum.WAIT_LAUNCH.getType());
		vehicleReturn.setTransferOrderCode(transferOrderCode);
		vehicleReturn.setVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		vehicleReturn.setVehicleCode(vehicleTask.getVehicleCode());
		vehicleReturn.setVehicleName(vehicleTask.getVehicleName());
		vehicleReturn.setWarehouseCode(vehicleTask.getWarehouseCode());
		vehicleReturn.setWarehouseName(vehicleTask.getWarehouseName());
		VehicleSaleMan vehicleSaleMan = vehicleTask.getSaleMans().stream().filter(VehicleSaleMan::getHead).findFirst().orElse(null);
		vehicleReturn.setSaleManAccount(vehicleSaleMan.getUserAccount());
		vehicleReturn.setSaleManName(vehicleSaleMan.getUserName());
		vehicleReturn.setLoadTime(new Date());
		vehicleReturn.setReturnTime(null);
		vehicleReturn.setRemark(null);
		return vehicleReturn;
	}

	private void saveVehicleProductStock(String vehicleCode, String vehicleTaskCode) {
		// Collects distribution rows first and then sales rows, turns each into a stock row in the
		// basic unit merged through repeatProduct, and saves the list for the vehicle in one
		// batch. Full quantities are used, not remaining quantities.
		List<VehicleProductStock> vehicleProductStockList = new ArrayList<>();
		List<VehicleDistributionProduct> distributionProduct = vehicleDistributionProductService.findByVehicleTaskCode(vehicleTaskCode);
		if (!CollectionUtils.isEmpty(distributionProduct)) {
			for (VehicleDistributionProduct vehicleDistributionProduct : distributionProduct) {
				VehicleProductStock vehicleProductStock = this.vehicleDistributionProductToVehicleProductStock(vehicleDistributionProduct);
				this.repeatProduct(vehicleProductStockList, vehicleProductStock);
			}
		}
		List<VehicleSalesProduct> salesProduct = this.vehicleSalesProductService.findByVehicleTaskCode(vehicleTaskCode);
		if (!CollectionUtils.isEmpty(salesProduct)) {
			for (VehicleSalesProduct vehicleSalesProduct : salesProduct) {
				VehicleProductStock vehicleProductStock = this.vehicleVehicleSalesProductToVehicleProductStock(vehicleSalesProduct);
				this.repeatProduct(vehicleProductStockList, vehicleProductStock);
			}
		}
		this.vehicleProductStockService.batchSave(vehicleCode, vehicleProductStockList);
	}

	private void repeatProduct(List<VehicleProductStock> vehicleProductStockList, VehicleProductStock vehicleProductStock) {
		// Matches on product code, specification code, unit code and product type; a match has its
		// inventory and usable inventory raised in place, otherwise the row is added. Since every
		// row carries the basic unit, if 2 boxes convert to 24 and 6 pieces to 6, two distribution
		// rows of one specification become one row of 30, while a sales row of that specification
		// stays separate because its type differs.
		VehicleProductStock filterProductStock = vehicleProductStockList.stream().filter(product -> product.getProductCode().equals(vehicleProductStock.getProductCode()) && product.getProductSpecificationCode().equals(vehicleProductStock.getProductSpecificationCode()) && product.getUnitCode().equals(vehicleProductStock.getUnitCode()) && product.getVehicleProductType().equals(vehicleProductStock.getVehicleProductType())).findFirst().orElse(null);
		if (null == filterProductStock) {
			vehicleProductStockList.add(vehicleProductStock);
		} else {
			filterProductStock.setInventory(filterProductStock.getInventory().add(vehicleProductStock.getInventory()));
			filterProductStock.setUsableInventory(filterProductStock.getUsableInventory().add(vehicleProductStock.getUsableInventory()));
		}
	}

	private VehicleProductStock vehicleDistributionProductToVehicleProductStock(VehicleDistributionProduct vehicleDistributionProduct) {
		VehicleProductStock vehicleProductStock = new VehicleProductStock();
		vehicleProductStock.setVehicleProductType(VehicleProductTypeEnum.DISTRIBUTION.getType());
		vehicleProductStock.setProductCode(vehicleDistributionProduct.getProductCode());
		vehicleProductStock.setProductName(vehicleDistributionProduct.getProductName());
		vehicleProductStock.setBrandCode(vehicleDistributionProduct.getBrandCode());
		vehicleProductStock.setBrandName(vehicleDistributionProduct.getBrandName());
		vehicleProductStock.setCategoryCode(vehicleDistributionProduct.getCategoryCode());
		vehicleProductStock.setCategoryName(vehicleDistributionProduct.getCategoryName());
		vehicleProductStock.setProductSpecificationCode(vehicleDistributionProduct.getProductSpecificationCode());
		vehicleProductStock.setProductSpecificationName(vehicleDistributionProduct.getProductSpecificationName());
		vehicleProductStock.setRelativePath(vehicleDistributionProduct.getRelativePath());
		vehicleProductStock.setFileName(vehicleDistributionProduct.getFileName());
		vehicleProductStock.setBarCode(vehicleDistributionProduct.getBarCode());
		// The quantity is converted from the row's own unit, and the result is stored under the
		// basic unit looked up next; a specification without a basic unit stops the build.
		BigDecimal stockQuantity = this.vehicleProductStockService.conversionUnit(vehicleDistributionProduct.getProductSpecificationCode(), vehicleDistributionProduct.getQuantity(), vehicleDistributionProduct.getUnitCode());
		//获取商品基本单位
		ProductUnitAndPriceFlatVo productUnitAndPrice = this.productUnitAndPriceService.findBasicBySpecificationCode(vehicleDistributionProduct.getProductSpecificationCode());
		Validate.isTrue(null != productUnitAndPrice, "获取商品基本单位失败");
		vehicleProductStock.setUnitCode(productUnitAndPrice.getUnitCode());
		vehicleProductStock.setUnitName(productUnitAndPrice.getUnitName());
		vehicleProductStock.setInventory(stockQuantity);
		// Inventory and usable inventory start equal, and nothing is preempted yet.
		vehicleProductStock.setPreemptInventory(BigDecimal.ZERO);
		vehicleProductStock.setUsableInventory(stockQuantity);
		return vehicleProductStock;
	}

	private VehicleProductStock vehicleVehicleSalesProductToVehicleProductStock(VehicleSalesProduct vehicleSalesProduct) {
		VehicleProductStock vehicleProductStock = new VehicleProductStock();
		vehicleProductStock.setVehicleProductType(VehicleProductTypeEnum.VEHICLE_SALES.getType());
		vehicleProductStock.setProductCode(vehicleSalesProduct.getProductCode());
		vehicleProductStock.setProductName(vehicleSalesProduct.getProductName());
		vehicleProductStock.setBrandCode(vehicleSalesProduct.getBrandCode());
		vehicleProductStock.setBrandName(vehicleSalesProduct.getBrandName());
		vehicleProductStock.setCategoryCode(vehicleSalesProduct.getCategoryCode());
		vehicleProductStock.setCategoryName(vehicleSalesProduct.getCategoryName());
		vehicleProductStock.setProductSpecificationCode(vehicleSalesProduct.getProductSpecificationCode());
		vehicleProductStock.setProductSpecificationName(vehicleSalesProduct.getProductSpecificationName());
		vehicleProductStock.setRelativePath(vehicleSalesProduct.getRelativePath());
		vehicleProductStock.setFileName(vehicleSalesProduct.getFileName());
		vehicleProductStock.setBarCode(vehicleSalesProduct.getBarCode());
		// Same conversion as for distribution rows, but the stock row is tagged VEHICLE_SALES, so
		// repeatProduct keeps it apart from distribution stock of the same specification.
		BigDecimal stockQuantity = this.vehicleProductStockService.conversionUnit(vehicleSalesProduct.getProductSpecificationCode(), vehicleSalesProduct.getQuantity(), vehicleSalesProduct.getUnitCode());
		//获取商品基本单位
		ProductUnitAndPriceFlatVo productUnitAndPrice = this.productUnitAndPriceService.findBasicBySpecificationCode(vehicleSalesProduct.getProductSpecificationCode());
		Validate.isTrue(null != productUnitAndPrice, "获取商品基本单位失败");
		vehicleProductStock.setUnitCode(productUnitAndPrice.getUnitCode());
		vehicleProductStock.setUnitName(productUnitAndPrice.getUnitName());
		vehicleProductStock.setInventory(stockQuantity);
		vehicleProductStock.setPreemptInventory(BigDecimal.ZERO);
		vehicleProductStock.setUsableInventory(stockQuantity);
		return vehicleProductStock;
	}

	private WarehouseProductsEnterDto buildWarehouseProductsEnter(VehicleTask vehicleTask, VehicleUnload vehicleUnload) {
		// Builds an enter document into the task's warehouse, linked to the unload code on the
		// document and on every line.
		WarehouseProductsEnterDto warehouseProductsEnterDto = new WarehouseProductsEnterDto();
		warehouseProductsEnterDto.setWarehouseCode(vehicleTask.getWarehouseCode());
		warehouseProductsEnterDto.setRelevanceCode(vehicleUnload.getVehicleUnloadCode());
		/**
		 * 生成收车单时没有客户信息，暂时取相对值（租户名称，租户编号）
		 * 如有特殊需求后期可改变
		 */
		TenantInfo byCode = tenantInfoService.findByCode(TenantUtils.getTenantCode());
		// A tenant record must exist for the current tenant code, or building the enter document
		// fails.
		Validate.notNull(byCode, "生成入库单时，未查询到租户信息！");
		warehouseProductsEnterDto.setSupplierCustomerCode(TenantUtils.getTenantCode());
		warehouseProductsEnterDto.setSupplierCustomerName(byCode.getTenantName());
		warehouseProductsEnterDto.setType(WarehouseProductsEnterType.VEHICLE_ENTER.getType());
		Set<WarehouseProductsEnterProductDto> products = new HashSet<>();
		for (VehicleUnloadProduct product : vehicleUnload.getProducts()) {
			WarehouseProductsEnterProductDto warehouseProductsEnterProductDto = new WarehouseProductsEnterProductDto();
			warehouseProductsEnterProductDto.setProductSpecificationCode(product.getProductSpecificationCode());
			warehouseProductsEnterProductDto.setUnitCode(product.getUnitCode());
			warehouseProductsEnterProductDto.setUnitName(product.getUnitName());
			warehouseProductsEnterProductDto.setPrice(product.getPurchasePrice());
			warehouseProductsEnterProductDto.setQuantity(product.getQuantity());
			warehouseProductsEnterProductDto.setRemark(null);
			// Every line is typed BUY and priced at the unload line's purchase price; lines go
			// into a HashSet, so any that the DTO's equals treats as equal are kept once.
			warehouseProductsEnterProductDto.setType(WarehouseProductsEnterProductType.BUY.getType());
			warehouseProductsEnterProductDto.setRelevanceDetailCode(vehicleUnload.getVehicleUnloadCode());
			products.add(warehouseProductsEnterProductDto);
		}
		warehouseProductsEnterDto.setProducts(products);
		return warehouseProductsEnterDto;
	}

	private VehicleLoad buildSalesVehicleLoad(VehicleTask vehicleTask, List<VehicleSalesProduct> salesProducts) {
		// A TRANSFER load of type VEHICLE_SALES with no customer; the salesman fields stay empty
		// when no head salesman is found.
		VehicleLoad vehicleLoad = new VehicleLoad();
		vehicleLoad.setVehicleLoadType(VehicleLoadTypeEnum.TRANSFER.getType());
		vehicleLoad.setVehicleProductType(VehicleProductTypeEnum.VEHICLE_SALES.getType());
		vehicleLoad.setVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		vehicleLoad.setCustomerCode(null);
		vehicleLoad.setCustomerName(null);
		VehicleSaleMan vehicleSaleMan = vehicleTask.getSaleMans().stream().filter(VehicleSaleMan::getHead).findFirst().orElse(null);
		if (null != vehicleSaleMan) {
			vehicleLoad.setSaleManAccount(vehicleSaleMan.getUserAccount());
			vehicleLoad.setSaleManName(vehicleSaleMan.getUserName());
		}
		vehicleLoad.setVehicleCode(vehicleTask.getVehicleCode());
		vehicleLoad.setVehicleName(vehicleTask.getVehicleName());
		vehicleLoad.setProducts(this.buildSalesVehicleLoadProduct(vehicleLoad, salesProducts));
		return vehicleLoad;
	}

	private Set<VehicleLoadProduct> buildSalesVehicleLoadProduct(VehicleLoad vehicleLoad, List<VehicleSalesProduct> salesProducts) {
		Set<VehicleLoadProduct> products = Sets.newHashSet();
		for (VehicleSalesProduct vehicleSalesProduct : salesProducts) {
			// Only rows with remaining quantity strictly above zero are loaded, and each loaded
			// line copies the row's quantity and subtotal: a row with quantity 10 and remaining 4
			// loads 10, and a row with remaining 0 is left out.
			if (vehicleSalesProduct.getRemainingQuantity().compareTo(BigDecimal.ZERO) == 1) {
				VehicleLoadProduct product = new VehicleLoadProduct();
				product.setTenantCode(TenantUtils.getTenantCode());
				product.setVehicleLoad(vehicleLoad);
				product.setBarCode(vehicleSalesProduct.getBarCode());
				product.setProductCode(vehicleSalesProduct.getProductCode());
				product.setProductName(vehicleSalesProduct.getProductName());
				product.setProductSpecificationCode(vehicleSalesProduct.getProductSpecificationCode());
				product.setProductSpecificationName(vehicleSalesProduct.getProductSpecificationName());
				product.setPurchasePrice(vehicleSalesProduct.getPurchasePrice());
				product.setQuantity(vehicleSalesProduct.getQuantity());
				product.setSubtotalAmount(vehicleSalesProduct.getSubtotalAmount());
				product.setUnitCode(vehicleSalesProduct.getUnitCode());
				product.setUnitName(vehicleSalesProduct.getUnitName());
				product.setRelativePath(vehicleSalesProduct.getRelativePath());
				product.setFileName(vehicleSalesProduct.getFileName());
				products.add(product);
			}
		}
		return products;
	}

	private VehicleLoad buildDistributionVehicleLoad(VehicleTask vehicleTask, List<VehicleDistributionProduct> distributionProducts) {
		// Same shape as the sales load, but typed DISTRIBUTION and built from distribution rows.
		VehicleLoad vehicleLoad = new VehicleLoad();
		vehicleLoad.setVehicleLoadType(VehicleLoadTypeEnum.TRANSFER.getType());
		vehicleLoad.setVehicleProductType(VehicleProductTypeEnum.DISTRIBUTION.getType());
		vehicleLoad.setVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		vehicleLoad.setCustomerCode(null);
		vehicleLoad.setCustomerName(null);
		VehicleSaleMan vehicleSaleMan = vehicleTask.getSaleMans().stream().filter(VehicleSaleMan::getHead).findFirst().orElse(null);
		if (null != vehicleSaleMan) {
			vehicleLoad.setSaleManAccount(vehicleSaleMan.getUserAccount());
			vehicleLoad.setSaleManName(vehicleSaleMan.getUserName());
		}
		vehicleLoad.setVehicleCode(vehicleTask.getVehicleCode());
		vehicleLoad.setVehicleName(vehicleTask.getVehicleName());
		vehicleLoad.setProducts(this.buildDistributionVehicleLoadProduct(vehicleLoad, distributionProducts));
		return vehicleLoad;
	}

	private Set<VehicleLoadProduct> buildDistributionVehicleLoadProduct(VehicleLoad vehicleLoad, List<VehicleDistributionProduct> distributionProducts) {
		Set<VehicleLoadProduct> products = Sets.newHashSet();
		for (VehicleDistributionProduct vehicleDistributionProduct : distributionProducts) {
			// Uses the same remaining-quantity filter and full-quantity copy as the sales load
			// lines.
			if (vehicleDistributionProduct.getRemainingQuantity().compareTo(BigDecimal.ZERO) == 1) {
				VehicleLoadProduct product = new VehicleLoadProduct();
				product.setTenantCode(TenantUtils.getTenantCode());
				product.setVehicleLoad(vehicleLoad);
				product.setBarCode(vehicleDistributionProduct.getBarCode());
				product.setProductCode(vehicleDistributionProduct.getProductCode());
				product.setProductName(vehicleDistributionProduct.getProductName());
				product.setProductSpecificationCode(vehicleDistributionProduct.getProductSpecificationCode());
				product.setProductSpecificationName(vehicleDistributionProduct.getProductSpecificationName());
				product.setPurchasePrice(vehicleDistributionProduct.getPurchasePrice());
				product.setQuantity(vehicleDistributionProduct.getQuantity());
				product.setSubtotalAmount(vehicleDistributionProduct.getSubtotalAmount());
				product.setUnitCode(vehicleDistributionProduct.getUnitCode());
				product.setUnitName(vehicleDistributionProduct.getUnitName());
				product.setRelativePath(vehicleDistributionProduct.getRelativePath());
				product.setFileName(vehicleDistributionProduct.getFileName());
				products.add(product);
			}
		}
		return products;
	}

	private WarehouseProductsExpenseDto bulidWarehouseProductsExpense(VehicleTask vehicleTask, VehicleLoad vehicleLoad) {
		WarehouseProductsExpenseDto warehouseProductsExpenseDto = new WarehouseProductsExpenseDto();
		warehouseProductsExpenseDto.setWarehouseCode(vehicleTask.getWarehouseCode());
		// The relevance code is the saved load code, which deliverGoods uses to find and complete
		// this document; the supplier/customer code is the current tenant code and the expense
		// date is now.
		warehouseProductsExpenseDto.setRelevanceCode(vehicleLoad.getVehicleLoadCode());
		warehouseProductsExpenseDto.setSupplierCustomerCode(TenantUtils.getTenantCode());
		warehouseProductsExpenseDto.setType(WarehouseProductsExpenseType.VEHICLE_EXPENSE.getType());
		warehouseProductsExpenseDto.setExpenseDate(new Date());
		warehouseProductsExpenseDto.setAgentUser(null);
		warehouseProductsExpenseDto.setRemark(null);
		List<WarehouseProductsExpenseProductDto> expenseProducts = new ArrayList<>();
		for (VehicleLoadProduct product : vehicleLoad.getProducts()) {
			WarehouseProductsExpenseProductDto warehouseProductsExpenseProductDto = new WarehouseProductsExpenseProductDto();
			warehouseProductsExpenseProductDto.setProductSpecificationCode(product.getProductSpecificationCode());
			warehouseProductsExpenseProductDto.setQuantity(product.getQuantity());
			warehouseProductsExpenseProductDto.setRemark(null);
			// Quantity, unit and purchase price come from the load lines, and the order quantity
			// and order product links are left null.
			warehouseProductsExpenseProductDto.setOrderQuantity(null);
			warehouseProductsExpenseProductDto.setUnitCode(product.getUnitCode());
			warehouseProductsExpenseProductDto.setUnitName(product.getUnitName());
			warehouseProductsExpenseProductDto.setUnitPrice(product.getPurchasePrice());
			warehouseProductsExpenseProductDto.setOrderProductId(null);
			expenseProducts.add(warehouseProductsExpenseProductDto);
		}
		warehouseProductsExpenseDto.setExpenseProducts(expenseProducts);
		return warehouseProductsExpenseDto;
	}

	private VehicleUnload buildVehicleStockVehicleUnload(VehicleTask vehicleTask, List<VehicleProductStockVo> vehicleProductStocks, Integer productType) {
		// A RETURN unload, already in DELIVERY status, stamped with the current time and tagged
		// with the product type passed in by returnVehicle.
		VehicleUnload vehicleUnload = new VehicleUnload();
		vehicleUnload.setVehicleUnloadType(VehicleUnloadTypeEnum.RETURN.getType());
		vehicleUnload.setVehicleProductType(productType);
		vehicleUnload.setVehicleUnloadStatus(VehicleUnloadStatusEnum.DELIVERY.getType());
		vehicleUnload.setVehicleUnloadTime(new Date());
		vehicleUnload.setVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		vehicleUnload.setCustomerCode(null);
		vehicleUnload.setCustomerName(null);
		VehicleSaleMan vehicleSaleMan = vehicleTask.getSaleMans().stream().filter(VehicleSaleMan::getHead).findFirst().orElse(null);
		if (null != vehicleSaleMan) {
			vehicleUnload.setSaleManAccount(vehicleSaleMan.getUserAccount());
			vehicleUnload.setSaleManName(vehicleSaleMan.getUserName());
		}
		vehicleUnload.setVehicleCode(vehicleTask.getVehicleCode());
		vehicleUnload.setVehicleName(vehicleTask.getVehicleName());
		vehicleUnload.setProducts(this.buildVehicleStockProductVehicleUnloadProduct(vehicleUnload, vehicleProductStocks));
		return vehicleUnload;
	}

	private Set<VehicleUnloadProduct> buildVehicleStockProductVehicleUnloadProduct(VehicleUnload vehicleUnload, List<VehicleProductStockVo> vehicleProductStocks) {
		Set<VehicleUnloadProduct> products = Sets.newHashSet();
		// Product data is fetched once for all distinct product codes so image paths can be filled
		// without a lookup per line.
		List<String> productCodes = vehicleProductStocks.stream().map(VehicleProductStockVo::getProductCode).distinct().collect(Collectors.toList());
		List<ProductFlatVo> productSet = productFlatService.findByProductCodeList(productCodes, TenantUtils.getTenantCode());
		// toMap throws IllegalStateException if the lookup returns two products with the same
		// product code.
		Map<String, ProductFlatVo> map = productSet.stream().collect(Collectors.toMap(ProductFlatVo::getProductCode, Function.identity()));

		for (VehicleProductStockVo vehicleProductStockVo : vehicleProductStocks) {
			// Rows with zero inventory are skipped; returnVehicle already passes only rows above
			// zero.
			if (0 != vehicleProductStockVo.getInventory().compareTo(BigDecimal.ZERO)) {
				VehicleUnloadProduct product = new VehicleUnloadProduct();
				product.setTenantCode(TenantUtils.getTenantCode());
				product.setVehicleUnload(vehicleUnload);
				product.setBarCode(vehicleProductStockVo.getBarCode());
				product.setProductCode(vehicleProductStockVo.getProductCode());
				product.setProductName(vehicleProductStockVo.getProductName());
				product.setProductSpecificationCode(vehicleProductStockVo.getProductSpecificationCode());
				product.setProductSpecificationName(vehicleProductStockVo.getProductSpecificationName());
				product.setQuantity(vehicleProductStockVo.getInventory());
				ProductUnitAndPriceFlatVo productUnitAndPrice = productUnitAndPriceService.findBySpecificationCodeAndUnitCode(vehicleProductStockVo.getProductSpecificationCode(), vehicleProductStockVo.getUnitCode());
				// Price is the reference purchase price for this specification and unit, or zero
				// when none exists; the subtotal is price times inventory without rounding, for
				// example 2.50 times 4 gives 10.00.
				if (null != productUnitAndPrice) {
					product.setPurchasePrice(productUnitAndPrice.getReferencePurchasePrice());
					product.setSubtotalAmount(productUnitAndPrice.getReferencePurchasePrice().multiply(vehicleProductStockVo.getInventory()));
				} else {
					product.setPurchasePrice(BigDecimal.ZERO);
					product.setSubtotalAmount(BigDecimal.ZERO);
				}

				// The main image of the matching specification is written into the stock row and
				// then copied to the line; without a match the stock row's own image values are
				// kept.
				if (map.containsKey(vehicleProductStockVo.getProductCode())) {
					ProductFlatVo productData = map.get(vehicleProductStockVo.getProductCode());
					Set<ProductSpecificationFlatVo> productSpecifications = productData.getProductSpecifications();
					for (ProductSpecificationFlatVo productSpecification : productSpecifications) {
						if (StringUtils.equals(vehicleProductStockVo.getProductSpecificationCode(), productSpecification.getProductSpecificationCode())) {
							vehicleProductStockVo.setRelativePath(productSpecification.getMainImagePath());
							vehicleProductStockVo.setFileName(productSpecification.getMainImageName());
							break;
						}
					}
				}

				product.setUnitCode(vehicleProductStockVo.getUnitCode());
				product.setUnitName(vehicleProductStockVo.getUnitName());
				product.setRelativePath(vehicleProductStockVo.getRelativePath());
				product.setFileName(vehicleProductStockVo.getFileName());
				products.add(product);
			}
		}
		return products;
	}

	@Override
	public void checkVehicleTaskDeliverGood(List<String> deliverGoodCodeList) {
		// Rejects the list if any code has a mapping whose status is not CANCEL, naming every
		// clash in one message; codes A and B both linked to task T give two bracketed clauses
		// before the exception is thrown. With no clash the method returns quietly.
		List<VehicleTaskExpenseMapping> expenseMappingList = this.vehicleTaskExpenseMappingService.findByDeliverGoodCodes(deliverGoodCodeList);
		// 已取消的出车任务 发货单可以加入新的出车任务
		expenseMappingList = expenseMappingList.stream().filter(item -> !DistributionStatusEnum.CANCEL.getType().equals(item.getDistributionStatus())).collect(Collectors.toList());
		if (!CollectionUtils.isEmpty(expenseMappingList)) {
			StringBuffer s = new StringBuffer("出车任务添加发货单时,");
			for (VehicleTaskExpenseMapping vehicleTaskExpenseMapping : expenseMappingList) {
				s.append("(发货单" + vehicleTaskExpenseMapping.getDeliverGoodCode() + "已存在于出车任务").append(vehicleTaskExpenseMapping.getVehicleTaskCode()).append("中)");
			}
			throw new IllegalArgumentException(s.toString());
		}
	}

	@Override
	public List<Vehicle> findVehicleByUserAccount(String userAccount) {
		if (StringUtils.isEmpty(userAccount)) {
			return Lists.newArrayList();
		}
		List<Vehicle> list = new ArrayList<>();
		// Vehicle codes come from the repository's driving query for this user; an empty result
		// skips the vehicle lookup and returns an empty list.
		List<String> vehicleCodeList = this.vehicleTaskRepository.findByUserAccountAndDriving(userAccount, TenantUtils.getTenantCode());
		if (!CollectionUtils.isEmpty(vehicleCodeList)) {
			list = this.vehicleService.findByVehicleCodes(vehicleCodeList);
		}
		return list;
	}

	@Override
	public Page<WarehouseProductsExpense> findExpenseByConditions(String routeCode, String warehouseCode, Pageable pageable, InvokeParams conditions) {
		// Returns an empty page when the route, the warehouse or the conditions are missing, when
		// the route has no customers, or when no matching order exists.
		if (StringUtils.isBlank(routeCode) || StringUtils.isBlank(warehouseCode) || null == conditions) {
			return Page.empty(pageable);
		}

		DistributionRouteDetailVo detailsByCode = distributionRouteService.findDetailsByCode(routeCode);
		if (null == detailsByCode || CollectionUtils.isEmpty(detailsByCode.getCustomers())) {
			return Page.empty(pageable);
		}

		List<DistributionRouteCustomerVo> customers = detailsByCode.getCustomers();
		List<String> customerCodeList = customers.stream().map(DistributionRouteCustomerVo::getCustomerCode).collect(Collectors.toList());

		OrderInfoConditionDto orderInfoConditionDto = new OrderInfoConditionDto();
		orderInfoConditionDto.setCustomerCodes(customerCodeList);
		orderInfoConditionDto.setOrderType(1);
		orderInfoConditionDto.setDeliveryStatus(Lists.newArrayList(1, 2));
		// Orders of the route's customers with type 1 and delivery status 1 or 2 are read as a
		// single page of Integer.MAX_VALUE rows, so every match comes back at once.
		Page<OrderInfoVo> orderPage = orderInfoVoService.findByConditions(PageRequest.of(0, Integer.MAX_VALUE), orderInfoConditionDto);
		if (CollectionUtils.isEmpty(orderPage.getContent())) {
			return Page.empty(pageable);
		}
		List<String> orderCodes = orderPage.getContent().stream().map(OrderInfoVo::getOrderCode).collect(Collectors.toList());

		// Codes that the repository returns for the VEHICLE_RETURN and CANCEL statuses are passed
		// on as expenseCodesNot.
		List<String> expenseCodesNot = vehicleTaskRepository.findByDriving(VehicleTaskStatusEnum.VEHICLE_RETURN.getType(), VehicleTaskStatusEnum.CANCEL.getType(), TenantUtils.getTenantCode());
		conditions.putInvokeParam("warehouseCode", warehouseCode);
		conditions.putInvokeParam("relevanceCodes", orderCodes);
		conditions.putInvokeParam("expenseCodesNot", expenseCodesNot);
		// The caller's conditions object is filled in place with the warehouse, the order codes as
		// relevance codes, the exclusion list and state 1, and then used for the expense search.
		conditions.putInvokeParam("state", "1");
		return warehouseProductsExpenseService.findByConditions(pageable, conditions);
	}

	@Override
	public Page<DeliverGoodVo> findDeliverGoodByConditions(String routeCode, String warehouseCode, String deliverGoodCode, Pageable pageable) {
		// Uses the same route-to-customers-to-orders path as findExpenseByConditions but with no
		// delivery status filter on orders, then searches deliver goods.
		if (StringUtils.isBlank(routeCode) || StringUtils.isBlank(warehouseCode)) {
			return Page.empty(pageable);
		}

		DistributionRouteDetailVo detailsByCode = distributionRouteService.findDetailsByCode(routeCode);
		if (null == detailsByCode || CollectionUtils.isEmpty(detailsByCode.getCustomers())) {
			return Page.empty(pageable);
		}

		List<DistributionRouteCustomerVo> customers = detailsByCode.getCustomers();
		List<String> customerCodeList = customers.stream().map(DistributionRouteCustomerVo::getCustomerCode).collect(Collectors.toList());

		OrderInfoConditionDto orderInfoConditionDto = new OrderInfoConditionDto();
		orderInfoConditionDto.setCustomerCodes(customerCodeList);
		orderInfoConditionDto.setOrderType(1);
		Page<OrderInfoVo> orderPage = orderInfoVoService.findByConditions(PageRequest.of(0, Integer.MAX_VALUE), orderInfoConditionDto);
		if (CollectionUtils.isEmpty(orderPage.getContent())) {
			return Page.empty(pageable);
		}
		List<String> orderCodes = orderPage.getContent().stream().map(OrderInfoVo::getOrderCode).collect(Collectors.toList());

		DeliverGoodDto deliverGoodDto = new DeliverGoodDto();
		deliverGoodDto.setDeliverStatus(DeliverStatus.WAIT_DELIVER.getType());
		deliverGoodDto.setWarehouseCode(warehouseCode);
		deliverGoodDto.setOrderCodes(orderCodes);
		deliverGoodDto.setDeliverWay(DeliverWay.DISTRIBUTION.getType());
		deliverGoodDto.setDeliverGoodCode(deliverGoodCode);
		// Only unplanned WAIT_DELIVER deliver goods of the DISTRIBUTION way in the warehouse
		// qualify, excluding SELF_EXTRACTION, optionally narrowed to one deliver good code.
		deliverGoodDto.setPlan(false);
		deliverGoodDto.setNotDeliverWay(DeliverWay.SELF_EXTRACTION.getType());
		return deliverGoodVoService.findByConditions(pageable, deliverGoodDto);
	}

	@Override
	public Page<ProductSpecificationVo> findProductByConditions(String warehouseCode, Pageable pageable, InvokeParams conditions) {
		if (StringUtils.isBlank(warehouseCode) || null == conditions) {
			return Page.empty(pageable);
		}
		Set<WarehouseProduct> warehouseProducts = warehouseProductService.findByWarehouseCode(warehouseCode);
		if (CollectionUtils.isEmpty(warehouseProducts)) {
			return Page.empty(pageable);
		}

		// Only specifications with inventory strictly above zero are kept; a warehouse with no
		// products or none in stock yields an empty page.
		Set<String> specificationCodes = warehouseProducts.stream().filter(e -> e.getInventory().compareTo(BigDecimal.ZERO) > 0).map(WarehouseProduct::getProductSpecificationCode).collect(Collectors.toSet());
		if (CollectionUtils.isEmpty(specificationCodes)) {
			return Page.empty(pageable);
		}
		// Joined with commas in HashSet order and passed under the productCodeList key; for
		// example S1 and S2 become S1,S2 or S2,S1.
		String productSpecificationCodes = StringUtils.join(specificationCodes, ",");

		conditions.putInvokeParam("productCodeList", productSpecificationCodes);
		conditions.putInvokeParam("warehouseCode", warehouseCode);
		return this.productSpecificationVoService.findByConditions(pageable, conditions);
	}

	@Override
	public List<WarehouseExpenseProductVo> findByExpenseCodeList(List<String> expenseCodeList) {
		// Returns an empty list for an empty input; otherwise it copies every product line of each
		// found expense document and then fills brand and category from the product data.
		List<WarehouseExpenseProductVo> warehouseExpenseProductVos = new ArrayList<>();
		if (CollectionUtils.isEmpty(expenseCodeList)) {
			return warehouseExpenseProductVos;
		}

		List<WarehouseProductsExpense> byExpenseCodeList = warehouseProductsExpenseService.findByExpenseCodeList(expenseCodeList);
		for (WarehouseProductsExpense warehouseProductsExpense : byExpenseCodeList) {
			for (WarehouseProductsExpenseProduct expenseProduct : warehouseProductsExpense.getExpenseProducts()) {
				WarehouseExpenseProductVo warehouseExpenseProductVo = nebulaToolkitService.copyObjectByWhiteList(expenseProduct, WarehouseExpenseProductVo.class, HashSet.class, ArrayList.class);
				warehouseExpenseProductVos.add(warehouseExpenseProductVo);
			}
		}
		if (!CollectionUtils.isEmpty(warehouseExpenseProductVos)) {
			// 填充品牌和品类
			List<String> productCodes = warehouseExpenseProductVos.stream().map(WarehouseExpenseProductVo::getProductCode).distinct().collect(Collectors.toList());
			List<ProductFlatVo> productSet = productFlatService.findByProductCodeList(productCodes, TenantUtils.getTenantCode());
			// toMap throws IllegalStateException if two products share a code; lines whose product
			// is missing keep their brand and category unset.
			Map<String, ProductFlatVo> map = productSet.stream().collect(Collectors.toMap(ProductFlatVo::getProductCode, Function.identity()));
			for (WarehouseExpenseProductVo warehouseExpenseProductVo : warehouseExpenseProductVos) {
				if (map.containsKey(warehouseExpenseProductVo.getProductCode())) {
					ProductFlatVo product = map.get(warehouseExpenseProductVo.getProductCode());
					warehouseExpenseProductVo.setBrandCode(product.getBrandCode());
					warehouseExpenseProductVo.setBrandName(product.getBrandName());
					warehouseExpenseProductVo.setCategoryCode(product.getCategoryCode());
					warehouseExpenseProductVo.setCategoryName(product.getCategoryName());
				}
			}
		}
		return warehouseExpenseProductVos;
	}

	@Override
	public List<DeliverGoodProductVo> findBydeliverGoodCodeList(List<String> deliverGoodCodeList) {
		// Returns an empty list for an empty input; otherwise it copies each deliver good product,
		// using the deliver quantity as the quantity and mapping the stored image path and name to
		// main-image fields, then fills brand and category.
		List<DeliverGoodProductVo> deliverGoodProductVos = new ArrayList<>();
		if (CollectionUtils.isEmpty(deliverGoodCodeList)) {
			return deliverGoodProductVos;
		}

		List<DeliverGoodVo> deliverGoodVos = deliverGoodVoService.findByDeliverGoodCodes(deliverGoodCodeList);
		for (DeliverGoodVo deliverGoodVo : deliverGoodVos) {
			for (DeliverProductVo product : deliverGoodVo.getProducts()) {
				DeliverGoodProductVo deliverGoodProductVo = nebulaToolkitService.copyObjectByBlankList(product, DeliverGoodProductVo.class, HashSet.class, ArrayList.class);
				deliverGoodProductVo.setQuantity(product.getDeliverQuantity());
				deliverGoodProductVo.setMainImagePath(product.getRelativePath());
				deliverGoodProductVo.setMainImageName(product.getFileName());
				deliverGoodProductVos.add(deliverGoodProductVo);
			}
		}
		if (!CollectionUtils.isEmpty(deliverGoodProductVos)) {
			// 填充品牌和品类
			List<String> productCodes = deliverGoodProductVos.stream().map(DeliverGoodProductVo::getProductCode).distinct().collect(Collectors.toList());
			List<ProductFlatVo> productSet = productFlatService.findByProductCodeList(productCodes, TenantUtils.getTenantCode());
			Map<String, ProductFlatVo> map = productSet.stream().collect(Collectors.toMap(ProductFlatVo::getProductCode, Function.identity()));
			for (DeliverGoodProductVo deliverGoodProductVo : deliverGoodProductVos) {
				if (map.containsKey(deliverGoodProductVo.getProductCode())) {
					ProductFlatVo product = map.get(deliverGoodProductVo.getProductCode());
					deliverGoodProductVo.setBrandCode(product.getBrandCode());
					deliverGoodProductVo.setBrandName(product.getBrandName());
					deliverGoodProductVo.setCategoryCode(product.getCategoryCode());
					deliverGoodProductVo.setCategoryName(product.getCategoryName());
				}
			}
		}
		return deliverGoodProductVos;
	}


	@Override
	public List<VehicleTask> findVehicleTaskByRouteCode(String routeCode) {
		// Returns an empty list for an empty route code and otherwise queries the route's tasks
		// within the current tenant.
		if (StringUtils.isEmpty(routeCode)) {
			return Lists.newArrayList();
		}
		return this.vehicleTaskRepository.findVehicleTaskByRouteCodeAndTenantCode(routeCode, TenantUtils.getTenantCode());
	}

	@Override
	@Transactional
	public void autoCreateByOutwardPlan(String planCode, String appCode, String tenantCode) {
		// Scheduled entry that runs under the given tenant and clears the tenant context in
		// finally, even on an early return or an exception. It stops with a warning and creates
		// nothing when the plan's vehicle is not VACANT, when no expense document matches the
		// route and warehouse, or when none falls in the plan's frequency window.
		Validate.isTrue(!StringUtils.isAnyBlank(planCode, tenantCode), "定时任务自动生成出车计划时，必要编号信息不能为空");
		if (StringUtils.isNotBlank(tenantCode)) {
			TenantContextHolder.setTenant(tenantCode);
		}
		try {
			OutwardPlan plan = this.outwardPlanService.findDetailsByCode(planCode);
			Validate.notNull(plan, "根据出车计划编码【%s】,未能查询到相关计划信息", planCode);
			DistributionRoute route = plan.getRoute();
			Validate.notNull(route, "出车计划【%s】的路线信息不能为空", planCode);
			Vehicle vehicle = this.vehicleService.findByVehicleCode(plan.getVehicleCode());
			if (!vehicle.getVehicleTransportStatus().equals(VehicleTransportStatusEnum.VACANT.getType())) {
				LOGGER.warn("当前定时任务【{}】已执行，但车辆不是空置状态，出车任务没有生成！", planCode);
				return;
			}

			// A fresh InvokeParams and one page of Integer.MAX_VALUE rows fetch every candidate at
			// once; findExpenseByConditions fills the parameters itself.
			Page<WarehouseProductsExpense> warehouseProductsExpensePage = this.findExpenseByConditions(route.getCode(), plan.getWarehouseCode(), PageRequest.of(0,
					Integer.MAX_VALUE), new InvokeParams());

			if (CollectionUtils.isEmpty(warehouseProductsExpensePage.getContent())) {
				LOGGER.warn("当前定时任务【{}】已执行，但未匹配到待发货出库单信息，出车任务没有生成！", planCode);
				return;
			}

			List<WarehouseProductsExpense> warehouseProductsExpenses = warehouseProductsExpensePage.getContent();

			Set<WarehouseProductsExpense> filterResult = this.filterWarehouseProductsExpenses(plan, warehouseProductsExpenses);

			if (CollectionUtils.isEmpty(filterResult)) {
				LOGGER.warn("当前定时任务【{}】已执行，但未能发现满足要求的出库单信息，出车任务没有生成！", planCode);
				return;
			}

			//生成出车任务
			VehicleTaskVo task = this.buildVehicleTaskVo(plan, filterResult);

			// Creation goes through the view-object service, which receives the salesman and
			// distribution product lists built below.
			this.vehicleTaskVoService.create(task);
		} finally {
			// Clearing the tenant after each run keeps a later job on the same thread from
			// inheriting this tenant.
			TenantContextHolder.setTenant(null);
		}
	}

	/**
	 * 根据定时任务出车计划，构建出车任务
	 *
	 * @param plan
	 * @param filterResult
	 */
	private VehicleTaskVo buildVehicleTaskVo(OutwardPlan plan, Set<WarehouseProductsExpense> filterResult) {
		// The plan's leader becomes the only salesman and is flagged as head, which the later
		// transforms look for. Products come from every selected expense document and each must
		// pass the stock check in the plan's warehouse, so one product short of stock stops the
		// scheduled creation.
		VehicleTaskVo task = new VehicleTaskVo();
		//计划编号
		task.setOutwardPlanCode(plan.getCode());
		task.setVehicleTaskStatus(VehicleTaskStatusEnum.WAIT_CONFIRM.getType());
		//配送路线信息
		task.setRouteCode(plan.getRoute().getCode());
		task.setRouteName(plan.getRoute().getName());
		//车辆信息
		task.setVehicleCode(plan.getVehicleCode());
		task.setVehicleName(plan.getVehicleName());
		task.setCarNumber(plan.getVehicleNumber());
		//仓库信息
		task.setWarehouseCode(plan.getWarehouseCode());
		task.setWarehouseName(plan.getWarehouseName());
		//任务时间
		task.setTaskTime(new Date());
		task.setSaleOrderQuantity(BigDecimal.ZERO);
		task.setSettlementStatus(SettlementStatusEnum.WAIT_SETTLEMENT.getType());

		//构建送货人信息，所有的配送对象都为配送
		List<VehicleSaleManVo> saleManVos = Lists.newArrayList();
		VehicleSaleManVo manVo = new VehicleSaleManVo();
		manVo.setUserAccount(plan.getLeaderAccount());
		manVo.setUserName(plan.getLeaderName());
		manVo.setPhone(plan.getLeaderPhone());
		manVo.setHead(true);
		manVo.setTenantCode(TenantUtils.getTenantCode());
		saleManVos.add(manVo);
		task.setSaleManVos(saleManVos);


		// Only the expense codes of the copied view objects are read here, to fetch the products
		// of those documents.
		Collection<VehicleTaskExpenseVo> expenseVoCollection = nebulaToolkitService.copyCollectionByBlankList(filterResult, WarehouseProductsExpense.class,
				VehicleTaskExpenseVo.class, LinkedHashSet.class, ArrayList.class, "");

		List<WarehouseExpenseProductVo> warehouseExpenseProductVoList = this.findByExpenseCodeList(expenseVoCollection.stream().map(VehicleTaskExpenseVo::getExpenseCode).collect(Collectors.toList()));
		List<VehicleDistributionProductVo> vehicleDistributionProducts = new ArrayList<>();
		for (WarehouseExpenseProductVo warehouseExpenseProductVo : warehouseExpenseProductVoList) {
			VehicleDistributionProductVo vehicleDistributionProductVo = this.transExpenseProductVoToDistributionProductVo(warehouseExpenseProductVo, plan);
			vehicleDistributionProducts.add(vehicleDistributionProductVo);
		}

		task.setVehicleDistributionProductVos(vehicleDistributionProducts);
		return task;
	}

	/**
	 * 按计划频率周期过滤出库单
	 *
	 * @param plan
	 * @param warehouseProductsExpenses
	 */
	private Set<WarehouseProductsExpense> filterWarehouseProductsExpenses(OutwardPlan plan, List<WarehouseProductsExpense> warehouseProductsExpenses) {
		// now is read once so every document is compared against the same instant; the result is a
		// Set, so duplicate documents are kept once.
		Date now = new Date();

		OutwardPlanFrequency frequency = plan.getPlanFrequency();
		Validate.notNull(frequency, "任务频率周期不能为空");

		Integer eachNum = frequency.getEachNum();
		Validate.notNull(eachNum, "任务频率周期的每值不能为空");

		return warehouseProductsExpenses.stream().filter(e -> {
			// With eachNum above 1 the window covers eachNum calendar days ending today: for
			// eachNum 3 the earliest day is two days back, and a document delivered three days
			// back or tomorrow is dropped. Comparisons cut to the day, so the time of day does not
			// matter.
			if (eachNum > 1) {
				Date minDate = DateUtils.addDays(now, -(eachNum - 1));
				return DateUtils.truncatedCompareTo(e.getDeliveryTime(), minDate, Calendar.DATE) >= 0 &&
						DateUtils.truncatedCompareTo(now, e.getDeliveryTime(), Calendar.DATE) >= 0;
			}
			// With eachNum of 1 or less, only documents whose delivery time falls on today pass.
			return DateUtils.isSameDay(now, e.getDeliveryTime());
		}).collect(Collectors.toSet());
	}


	private void updateDeliverGoodByVehicleTask(VehicleTask vehicleTask) {
		// Called from confirm; moves every linked deliver good from WAIT_DELIVER to
		// ALREADY_DELIVER, sets the deliver time to now and copies the route, car number, task
		// code and head salesman onto them.
		List<VehicleTaskExpenseMapping> vehicleTaskMapping = this.vehicleTaskExpenseMappingService.findByVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		if (!CollectionUtils.isEmpty(vehicleTaskMapping)) {
			List<String> deliverGoodCodes = vehicleTaskMapping.stream().map(VehicleTaskExpenseMapping::getDeliverGoodCode).collect(Collectors.toList());
			DeliverUpdateVo deliverUpdateVo = new DeliverUpdateVo();
			deliverUpdateVo.setDeliverGoodCodes(deliverGoodCodes);
			deliverUpdateVo.setOldDeliverStatus(DeliverStatus.WAIT_DELIVER.getType());
			deliverUpdateVo.setDeliverStatus(DeliverStatus.ALREADY_DELIVER.getType());
			deliverUpdateVo.setTenantCode(TenantUtils.getTenantCode());
			deliverUpdateVo.setCarNumber(vehicleTask.getCarNumber());
			deliverUpdateVo.setRouteCode(vehicleTask.getRouteCode());
			deliverUpdateVo.setDeliverTime(new Date());
			DistributionRoute distributionRoute = distributionRouteService.findByCode(vehicleTask.getRouteCode());
			if (null != distributionRoute) {
				deliverUpdateVo.setRouteName(distributionRoute.getName());
			}
			deliverUpdateVo.setVehicleTaskCode(vehicleTask.getVehicleTaskCode());
			VehicleSaleMan vehicleSaleMan = vehicleTask.getSaleMans().stream().filter(VehicleSaleMan::getHead).findFirst().orElse(null);
			if (null != vehicleSaleMan) {
				deliverUpdateVo.setSaleManAccount(vehicleSaleMan.getUserAccount());
				deliverUpdateVo.setSaleManName(vehicleSaleMan.getUserName());
			}
			deliverUpdateVo.setNoticeVehicleTask(false);
			deliverGoodService.batchUpdateStatusByDeliverGoodCodeAndTenantCode(deliverUpdateVo);
		}
	}


	private VehicleDistributionProduct transDeliverGoodProductVoToDistributionProduct(DeliverProductVo deliverProductVo, VehicleTask vehicleTask) {
		// Used when rows are rebuilt after a deliver good is removed: the deliver quantity becomes
		// both the quantity and the remaining quantity, and the unit price times the deliver
		// quantity, rounded half-up to four places, becomes the subtotal, for example 3.5 times 2
		// gives 7.0000.
		Validate.isTrue(deliverProductVo.getDeliverQuantity().compareTo(BigDecimal.ZERO) == 1, "商品数量不能为0");
		VehicleDistributionProduct vehicleDistributionProduct = this.nebulaToolkitService.copyObjectByWhiteList(deliverProductVo, VehicleDistributionProduct.class, LinkedHashSet.class, ArrayList.class);

		// Tenant and account fields are copied from the task, and the id is cleared below so the
		// batch save stores the row as new.
		vehicleDistributionProduct.setTenantCode(vehicleTask.getTenantCode());
		vehicleDistributionProduct.setCreateAccount(vehicleTask.getCreateAccount());
		vehicleDistributionProduct.setModifyAccount(vehicleTask.getModifyAccount());
		vehicleDistributionProduct.setFileName(deliverProductVo.getFileName());
		//配货数量是装车数量
		vehicleDistributionProduct.setQuantity(deliverProductVo.getDeliverQuantity());
		vehicleDistributionProduct.setRelativePath(deliverProductVo.getRelativePath());
		//发货单价，是装车单价
		vehicleDistributionProduct.setPurchasePrice(deliverProductVo.getUnitPrice());
		vehicleDistributionProduct.setSubtotalAmount(deliverProductVo.getUnitPrice().multiply(deliverProductVo.getDeliverQuantity()).setScale(4, RoundingMode.HALF_UP));
		vehicleDistributionProduct.setVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		vehicleDistributionProduct.setVehicleCode(vehicleTask.getVehicleCode());
		vehicleDistributionProduct.setRemainingQuantity(deliverProductVo.getDeliverQuantity());
		vehicleDistributionProduct.setId(null);
		vehicleDistributionProduct.setBarCode(deliverProductVo.getBarCode());
		return vehicleDistributionProduct;
	}


}
