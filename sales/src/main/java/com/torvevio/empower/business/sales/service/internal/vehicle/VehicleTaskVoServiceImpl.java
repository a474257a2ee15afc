/*
 * Creates, updates and reads vehicle trip tasks, converting between request and response VOs and
 * stored entities. create and update check the salesman list, store the task and its salesmen,
 * then bind delivery notes, distribution products and vehicle-sales products, and add the line
 * subtotals into the task's load amount. batchSavePlanTask sends scheduled plan tasks through
 * create under each task's own tenant. addDeliverGoodToVehicleTask pulls delivery notes for a
 * route's customers onto automatically created tasks and merges their products into the task's
 * existing distribution lines. The query methods build VOs by joining task data with routes,
 * plans, and user, organization and position records, and several of them read the tenant from
 * TenantUtils rather than from the task.
 */
package com.torvevio.empower.business.sales.service.internal.vehicle;

import com.torvevio.empower.business.distribution.service.DeliverGoodService;
import com.torvevio.empower.business.distribution.service.DeliverGoodVoService;
import com.torvevio.empower.business.distribution.vo.DeliverGoodVo;
import com.torvevio.empower.business.distribution.vo.DeliverProductVo;
import com.torvevio.empower.business.distribution.vo.DeliverUpdateVo;
import com.torvevio.empower.business.sales.dto.VehicleTaskDto;
import com.torvevio.empower.business.sales.entity.outward.DistributionRoute;
import com.torvevio.empower.business.sales.entity.outward.DistributionRouteCustomer;
import com.torvevio.empower.business.sales.entity.outward.OutwardPlan;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleDistributionProduct;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleSaleMan;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleSalesProduct;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTask;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTaskExpenseMapping;
import com.torvevio.empower.business.sales.enums.vehicle.DistributionStatusEnum;
import com.torvevio.empower.business.sales.enums.vehicle.VehicleTaskStatusEnum;
import com.torvevio.empower.business.sales.enums.vehicle.VehicleTaskWayEnum;
import com.torvevio.empower.business.sales.repository.vehicle.VehicleTaskRepository;
import com.torvevio.empower.business.sales.repository.vehicle.internal.VehicleTaskRepositoryCustom;
import com.torvevio.empower.business.sales.service.outward.DistributionRouteService;
import com.torvevio.empower.business.sales.service.outward.OutwardPlanService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleDistributionProductService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleSaleManService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleSalesProductService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskExpenseMappingService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskVoService;
import com.torvevio.empower.business.sales.vo.DistributionRouteCustomerVo;
import com.torvevio.empower.business.sales.vo.DistributionRouteDetailVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleDistributionProductVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleSaleManVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleSalesProductVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleTaskDeliverGoodVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleTaskPanelVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleTaskVehicleVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleTaskVo;
import com.torvevio.empower.business.vehicle.dto.VehicleProductStockDto;
import com.torvevio.empower.business.vehicle.entity.Vehicle;
import com.torvevio.empower.business.vehicle.enums.VehicleTransportStatusEnum;
import com.torvevio.empower.business.vehicle.service.VehicleProductStockService;
import com.torvevio.empower.business.vehicle.service.VehicleProductStockVoService;
import com.torvevio.empower.business.vehicle.service.VehicleService;
import com.torvevio.empower.business.vehicle.vo.VehicleProductStockVo;
import com.torvevio.empower.business.vehicle.vo.VehicleTransformProductTypeProductVo;
import com.torvevio.empower.business.vehicle.vo.VehicleTransformProductTypeVo;
import com.torvevio.empower.business.warehouse.service.WarehouseActionService;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantContextHolder;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.user2.enums.OrganizationTypeEnum;
import com.torvevio.platform.user2.sdk.service.organization.OrganizationVoService;
import com.torvevio.platform.user2.sdk.service.position.PositionVoService;
import com.torvevio.platform.user2.sdk.service.user.UserVoService;
import com.torvevio.platform.user2.sdk.vo.OrganizationVo;
import com.torvevio.platform.user2.sdk.vo.PositionVo;
import com.torvevio.platform.user2.sdk.vo.UserVo;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 出车任务VoService实现
 */
@Service("VehicleTaskVoServiceImpl")
public class VehicleTaskVoServiceImpl implements VehicleTaskVoService {

	@Autowired
	private VehicleTaskService vehicleTaskService;
	@Autowired
	private NebulaToolkitService nebulaToolkitService;
	@Autowired
	private VehicleTaskExpenseMappingService vehicleTaskExpenseMappingService;
	@Autowired
	private VehicleDistributionProductService vehicleDistributionProductService;
	@Autowired
	private VehicleSalesProductService vehicleSalesProductService;
	/**
	 * Custom repository bean, chosen by qualifier, that runs the filtered paging query behind
	 * findByConditions.
	 */
	@Autowired
	@Qualifier("_VehicleTaskRepositoryImpl")
	private VehicleTaskRepositoryCustom vehicleTaskRepositoryCustom;
	@Autowired
	private UserVoService userVoService;
	@Autowired
	private PositionVoService positionVoService;
	@Autowired
	private OrganizationVoService organizationVoService;
	@Autowired
	private DistributionRouteService distributionRouteService;
	@Autowired
	private VehicleSaleManService vehicleSaleManService;
	@Autowired
	private VehicleService vehicleService;
	/**
	 * Checks available warehouse stock for each vehicle-sales line before the lines are saved.
	 */
	@Autowired
	private WarehouseActionService warehouseActionService;
	@Autowired
	private VehicleProductStockVoService vehicleProductStockVoService;
	@Autowired
	private OutwardPlanService outwardPlanService;
	@Autowired
	private DeliverGoodService deliverGoodService;
	@Autowired
	private DeliverGoodVoService deliverGoodVoService;
	/**
	 * Spring Data repository used directly for the plan-task duplicate check, the automatic-task
	 * lookup, the lookup by code and tenant, and the final save after delivery notes are added.
	 */
	@Autowired
	private VehicleTaskRepository vehicleTaskRepository;
	/**
	 * Performs the per-product stock type conversion in batachTransforProductType.
	 */
	@Autowired
	private VehicleProductStockService vehicleProductStockService;

	/**
	 * Creates a task and all its child data in one transaction. The salesmen are saved against the
	 * id of the task that vehicleTaskService.create returns, and every later step uses that
	 * returned task's code. A failed validation, including the warehouse stock check, throws a
	 * runtime exception and rolls back the whole creation.
	 */
	@Override
	@Transactional
	public VehicleTaskVo create(VehicleTaskVo vehicleTaskVo) {
		Validate.notNull(vehicleTaskVo, "进行当前操作时，信息对象必须传入!!");
		// The vehicle name is taken from the car number before the copy, so the entity stores the
		// car number in both fields.
		vehicleTaskVo.setVehicleName(vehicleTaskVo.getCarNumber());
		VehicleTask vehicleTask = this.nebulaToolkitService.copyObjectByWhiteList(vehicleTaskVo,
				VehicleTask.class, LinkedHashSet.class, ArrayList.class, new String[] { "saleMans" });
		// 校验并保存出车任务业务员
		List<VehicleSaleManVo> saleManVos = vehicleTaskVo.getSaleManVos();
		Validate.notEmpty(saleManVos, "出车任务关联业务员不能为空");
		// Exactly one salesman must be flagged head. Three salesmen flagged true, false, false
		// pass the filter with one match. Two true flags give two matches and the check throws.
		List<VehicleSaleManVo> headList = saleManVos.stream().filter(o -> o.getHead()).collect(Collectors.toList());
		Validate.isTrue(headList.size() == 1, "出车任务必须指定 一位 负责人");
		vehicleTask = this.vehicleTaskService.create(vehicleTask);
		List<VehicleSaleMan> vehicleSaleManList = this.transformSaleManVoToVehicleUser(vehicleTask, saleManVos);
		// The salesmen are attached to the task because saveVehicleTaskDeliverGood reads the head
		// salesman from vehicleTask.getSaleMans(). Without this step the delivery-note update
		// would carry no salesman.
		vehicleTask.setSaleMans(vehicleSaleManList);
		this.vehicleSaleManService.batchSave(vehicleTask.getId(), vehicleSaleManList);
		// 保存出车任务发货单
		List<VehicleTaskDeliverGoodVo> vehicleTaskDeliverGoods = vehicleTaskVo.getVehicleTaskDeliverGoods();
		// With no delivery notes, neither mappings nor the delivery-note update are written.
		if (!CollectionUtils.isEmpty(vehicleTaskDeliverGoods)) {
			this.saveVehicleTaskDeliverGood(vehicleTaskDeliverGoods, vehicleTask);
		}
		// 保存配送商品
		List<VehicleDistributionProductVo> vehicleDistributionProductVos = vehicleTaskVo
				.getVehicleDistributionProductVos();
		// Each total starts at zero, so a missing product list adds nothing to the load amount.
		BigDecimal distributionProductSubtotalAmount = BigDecimal.ZERO;
		if (!CollectionUtils.isEmpty(vehicleDistributionProductVos)) {
			List<VehicleDistributionProduct> vehicleDistributionProducts = this
					.saveVehicleDistributionProduct(vehicleDistributionProductVos, vehicleTask.getVehicleTaskCode(),
							vehicleTask.getVehicleCode(), vehicleTask.getWarehouseCode());
			// Sums the line subtotals, which are already rounded. For example, lines of 10.0000
			// and 2.5000 give 12.5000.
			distributionProductSubtotalAmount = vehicleDistributionProducts.stream()
					.map(VehicleDistributionProduct::getSubtotalAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
		}
		// 保存车销商品
		List<VehicleSalesProductVo> vehicleSalesProductVos = vehicleTaskVo.getVehicleSalesProductVos();
		BigDecimal salesProductSubtotalAmount = BigDecimal.ZERO;
		if (!CollectionUtils.isEmpty(vehicleSalesProductVos)) {
			List<VehicleSalesProduct> vehicleSalesProducts = this.saveVehicleSalesProduct(vehicleSalesProductVos,
					vehicleTask.getVehicleTaskCode(), vehicleTask.getVehicleCode(), vehicleTask.getWarehouseCode());
			salesProductSubtotalAmount = vehicleSalesProducts.stream().map(VehicleSalesProduct::getSubtotalAmount)
					.reduce(BigDecimal.ZERO, BigDecimal::add);
		}
		// 出车装载金额
		vehicleTask.setVehicleLoadAmount(salesProductSubtotalAmount.add(distributionProductSubtotalAmount));
		// The load amount is set on the entity only after its create call. Of the saved values,
		// only the task code is copied back into the returned VO.
		vehicleTaskVo.setVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		return vehicleTaskVo;
	}

	/**
	 * Rewrites a task that is waiting for confirmation, together with all its child data.
	 * Delivery-note mappings, distribution lines and sales lines are each deleted by task code and
	 * rebuilt from the VO, so an empty list in the VO leaves that kind of child data empty.
	 * Everything runs in one transaction, so a failed stock check also undoes the deletes.
	 */
	@Override
	@Transactional
	public VehicleTaskVo update(VehicleTaskVo vehicleTaskVo) {
		Validate.notNull(vehicleTaskVo, "进行当前操作时，信息对象必须传入!!");
		vehicleTaskVo.setVehicleName(vehicleTaskVo.getCarNumber());
		VehicleTask vehicleTask = this.nebulaToolkitService.copyObjectByWhiteList(vehicleTaskVo,
				VehicleTask.class, HashSet.class, ArrayList.class, new String[] { "saleMans" });
		// The status check reads the status carried in the submitted VO, as copied onto the
		// entity, not a freshly loaded one.
		Validate.isTrue(VehicleTaskStatusEnum.WAIT_CONFIRM.getType().equals(vehicleTask.getVehicleTaskStatus()),
				"编辑任务时,出车任务状态必须为待确认状态");
		List<VehicleSaleManVo> saleManVos = vehicleTaskVo.getSaleManVos();
		Validate.notEmpty(saleManVos, "出车任务关联业务员不能为空");
		List<VehicleSaleManVo> headList = saleManVos.stream().filter(o -> o.getHead()).collect(Collectors.toList());
		Validate.isTrue(headList.size() == 1, "出车任务必须指定 一位 负责人");
		// Salesmen are built and attached before the update, so the updated task carries them and
		// saveVehicleTaskDeliverGood can find the head salesman.
		List<VehicleSaleMan> vehicleSaleManList = this.transformSaleManVoToVehicleUser(vehicleTask, saleManVos);
		vehicleTask.setSaleMans(vehicleSaleManList);
		vehicleTask = this.vehicleTaskService.update(vehicleTask);
		this.vehicleSaleManService.batchSave(vehicleTask.getId(), vehicleSaleManList);
		// 先删除原出车任务与发货单的关联信息
		this.vehicleTaskExpenseMappingService.deleteByVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		// 保存出车任务发货单
		List<VehicleTaskDeliverGoodVo> vehicleTaskDeliverGoods = vehicleTaskVo.getVehicleTaskDeliverGoods();
		// The old mappings were just deleted, so this rebuilds the whole set from the VO. The
		// delivery-note update inside it touches only the notes still listed.
		if (!CollectionUtils.isEmpty(vehicleTaskDeliverGoods)) {
			this.saveVehicleTaskDeliverGood(vehicleTaskDeliverGoods, vehicleTask);
		}
		// 先删除原配送商品信息
		this.vehicleDistributionProductService.deleteByVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		// 保存配送商品
		List<VehicleDistributionProductVo> vehicleDistributionProductVos = vehicleTaskVo
				.getVehicleDistributionProductVos();
		BigDecimal distributionProductSubtotalAmount = BigDecimal.ZERO;
		if (!CollectionUtils.isEmpty(vehicleDistributionProductVos)) {
			List<VehicleDistributionProduct> vehicleDistributionProducts = this
					.saveVehicleDistributionProduct(vehicleDistributionProductVos, vehicleTask.getVehicleTaskCode(),
							vehicleTask.getVehicleCode(), vehicleTask.getWarehouseCode());
			distributionProductSubtotalAmount = vehicleDistributionProducts.stream()
					.map(VehicleDistributionProduct::getSubtotalAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
		}
		// 先删除车销商品信息
		this.vehicleSalesProductService.deleteByVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		// 保存车销商品
		List<VehicleSalesProductVo> vehicleSalesProductVos = vehicleTaskVo.getVehicleSalesProductVos();
		BigDecimal salesProductSubtotalAmount = BigDecimal.ZERO;
		if (!CollectionUtils.isEmpty(vehicleSalesProductVos)) {
			List<VehicleSalesProduct> vehicleSalesProducts = this.saveVehicleSalesProduct(vehicleSalesProductVos,
					vehicleTask.getVehicleTaskCode(), vehicleTask.getVehicleCode(), vehicleTask.getWarehouseCode());
			salesProductSubtotalAmount = vehicleSalesProducts.stream().map(VehicleSalesProduct::getSubtotalAmount)
					.reduce(BigDecimal.ZERO, BigDecimal::add);
		}
		// 出车装载金额
		vehicleTask.setVehicleLoadAmount(salesProductSubtotalAmount.add(distributionProductSubtotalAmount));
		// Unlike create, this returns the VO exactly as submitted, with no field copied back.
		return vehicleTaskVo;
	}

	/**
	 * 保存出车任务车销商品，并校验仓库可用库存
	 * 
	 * @param vehicleSalesProductVos
	 * @param vehicleTaskCode
	 * @param vehicleCode
	 * @param warehouseCode
	 * @return
	 */
	private List<VehicleSalesProduct> saveVehicleSalesProduct(List<VehicleSalesProductVo> vehicleSalesProductVos,
			String vehicleTaskCode, String vehicleCode, String warehouseCode) {
		// Builds and checks one line at a time. The first invalid line throws before batchSave, so
		// no line from this call is stored.
		List<VehicleSalesProduct> vehicleSalesProducts = new ArrayList<>();
		for (VehicleSalesProductVo vehicleSalesProductVo : vehicleSalesProductVos) {
			// BigDecimal.compareTo returns 1 only for a strictly positive quantity, so zero and
			// negative quantities are both rejected. A null quantity throws a NullPointerException
			// here.
			Validate.isTrue(vehicleSalesProductVo.getQuantity().compareTo(BigDecimal.ZERO) == 1, "商品数量不能为0");
			VehicleSalesProduct vehicleSalesProduct = this.nebulaToolkitService
					.copyObjectByWhiteList(vehicleSalesProductVo, VehicleSalesProduct.class, LinkedHashSet.class,
							ArrayList.class, new String[0]);
			// The subtotal is purchase price times quantity, rounded half-up to four decimals. For
			// example, 2.345 × 3 = 7.035 becomes 7.0350, and 1.23456 × 1 becomes 1.2346.
			vehicleSalesProduct.setSubtotalAmount(vehicleSalesProduct.getPurchasePrice()
					.multiply(vehicleSalesProduct.getQuantity()).setScale(4, RoundingMode.HALF_UP));
			vehicleSalesProduct.setVehicleCode(vehicleCode);
			vehicleSalesProduct.setVehicleTaskCode(vehicleTaskCode);
			// The remaining quantity starts equal to the loaded quantity.
			vehicleSalesProduct.setRemainingQuantity(vehicleSalesProduct.getQuantity());
			vehicleSalesProducts.add(vehicleSalesProduct);

			// 校验仓库可用库存
			Boolean stockValid = warehouseActionService.validateStock(vehicleSalesProduct.getProductSpecificationCode(),
					warehouseCode, vehicleSalesProduct.getQuantity(), vehicleSalesProduct.getUnitCode());
			// Each line is checked against the warehouse with its own quantity and unit. A null
			// answer from validateStock fails the same way as false, and the message names the
			// product code and the warehouse.
			Validate.isTrue(null != stockValid && stockValid.booleanValue(),
					"商品编号" + vehicleSalesProduct.getProductCode() + "在仓库" + warehouseCode + "可用库存不足");
		}

		vehicleSalesProductService.batchSave(vehicleSalesProducts);
		return vehicleSalesProducts;
	}

	/**
	 * 保存出车任务与发货单的关系
	 * 
	 * @param vehicleTaskDeliverGoodVos
	 * @param vehicleTask
	 */
	private void saveVehicleTaskDeliverGood(List<VehicleTaskDeliverGoodVo> vehicleTaskDeliverGoodVos,
			VehicleTask vehicleTask) {
		// 先保存发货单与任务关系
		List<VehicleTaskExpenseMapping> vehicleTaskDeliverGoods = new ArrayList<>();
		// Builds one mapping per submitted delivery note. Each mapping starts in the
		// waiting-for-distribution state and links the note, its relevance code as the expense
		// code, and its customer to this task.
		for (VehicleTaskDeliverGoodVo vehicleTaskDeliverGoodVo : vehicleTaskDeliverGoodVos) {
			VehicleTaskExpenseMapping deliverGoodMapping = new VehicleTaskExpenseMapping();
			deliverGoodMapping.setDeliverGoodCode(vehicleTaskDeliverGoodVo.getDeliverGoodCode());
			deliverGoodMapping.setVehicleTaskCode(vehicleTask.getVehicleTaskCode());
			deliverGoodMapping.setExpenseCode(vehicleTaskDeliverGoodVo.getRelevanceCode());
			deliverGoodMapping.setDistributionStatus(DistributionStatusEnum.WAIT_DISTRIBUTION.getType());
			deliverGoodMapping.setId(null);
			deliverGoodMapping.setCustomerCode(vehicleTaskDeliverGoodVo.getCustomerCode());
			deliverGoodMapping.setCustomerName(vehicleTaskDeliverGoodVo.getCustomerName());
			vehicleTaskDeliverGoods.add(deliverGoodMapping);
		}
		// The mappings are saved before the delivery notes themselves are updated.
		vehicleTaskExpenseMappingService.batchSave(vehicleTaskDeliverGoods);

		// 再将发货单绑定的车辆，车辆任务，和业务员信息更新
		List<String> deliverGoodCodes = vehicleTaskDeliverGoodVos.stream()
				.map(VehicleTaskDeliverGoodVo::getDeliverGoodCode).collect(Collectors.toList());
		DeliverUpdateVo deliverUpdateVo = new DeliverUpdateVo();
		deliverUpdateVo.setDeliverGoodCodes(deliverGoodCodes);
		// The update marks the notes as planned and records the car, route, task and head
		// salesman. The tenant comes from the current context, not from the task.
		deliverUpdateVo.setPlan(true);
		deliverUpdateVo.setTenantCode(TenantUtils.getTenantCode());
		deliverUpdateVo.setCarNumber(vehicleTask.getCarNumber());
		deliverUpdateVo.setRouteCode(vehicleTask.getRouteCode());
		// The route name is filled only when the route code resolves; otherwise it stays unset.
		DistributionRoute distributionRoute = distributionRouteService.findByCode(vehicleTask.getRouteCode());
		if (null != distributionRoute) {
			deliverUpdateVo.setRouteName(distributionRoute.getName());
		}
		deliverUpdateVo.setVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		// Takes the first salesman flagged head. Both create and update attach the salesmen before
		// calling this method, and both have already checked that exactly one salesman is head.
		VehicleSaleMan vehicleSaleMan = vehicleTask.getSaleMans().stream().filter(VehicleSaleMan::getHead).findFirst()
				.orElse(null);
		if (null != vehicleSaleMan) {
			deliverUpdateVo.setSaleManAccount(vehicleSaleMan.getUserAccount());
			deliverUpdateVo.setSaleManName(vehicleSaleMan.getUserName());
		}
		// Every delivery-note update built in this class sets noticeVehicleTask to false.
		deliverUpdateVo.setNoticeVehicleTask(false);
		this.deliverGoodService.batchUpdatePlanByDeliverGoodCodeAndTenantCode(deliverUpdateVo);
	}

	/**
	 * 保存配送商品
	 * 
	 * @param vehicleDistributionProductVos
	 * @param vehicleTaskCode
	 * @param vehicleCode
	 * @param warehouseCode
	 * @return
	 */
	private List<VehicleDistributionProduct> saveVehicleDistributionProduct(
			List<VehicleDistributionProductVo> vehicleDistributionProductVos, String vehicleTaskCode,
			String vehicleCode, String warehouseCode) {
		// Builds lines the same way as saveVehicleSalesProduct, with the same positive-quantity
		// rule and four-decimal half-up subtotal, but without a warehouse stock check.
		List<VehicleDistributionProduct> vehicleDistributionProducts = new ArrayList<>();
		for (VehicleDistributionProductVo vehicleDistributionProductVo : vehicleDistributionProductVos) {
			Validate.isTrue(vehicleDistributionProductVo.getQuantity().compareTo(BigDecimal.ZERO) == 1, "商品数量不能为0");
			VehicleDistributionProduct vehicleDistributionProduct = this.nebulaToolkitService
					.copyObjectByWhiteList(vehicleDistributionProductVo, VehicleDistributionProduct.class,
							LinkedHashSet.class, ArrayList.class, new String[0]);
			vehicleDistributionProduct.setSubtotalAmount(vehicleDistributionProduct.getPurchasePrice()
					.multiply(vehicleDistributionProduct.getQuantity()).setScale(4, RoundingMode.HALF_UP));
			vehicleDistributionProduct.setVehicleTaskCode(vehicleTaskCode);
			vehicleDistributionProduct.setVehicleCode(vehicleCode);
			vehicleDistributionProduct.setRemainingQuantity(vehicleDistributionProduct.getQuantity());
			vehicleDistributionProducts.add(vehicleDistributionProduct);
		}
		vehicleDistributionProductService.batchSave(vehicleDistributionProducts);
		return vehicleDistributionProducts;
	}

	/**
	 * Builds new salesman entities from the VOs. Each takes its tenant from the task, points back
	 * at the task, and keeps the VO's head flag unchanged.
	 */
	private List<VehicleSaleMan> transformSaleManVoToVehicleUser(VehicleTask vehicleTask,
			List<VehicleSaleManVo> userList) {
		List<VehicleSaleMan> vehicleSaleManList = new ArrayList<>();
		for (VehicleSaleManVo vehicleSaleManVo : userList) {
			VehicleSaleMan vehicleSaleMan = new VehicleSaleMan();
			vehicleSaleMan.setTenantCode(vehicleTask.getTenantCode());
			vehicleSaleMan.setUserAccount(vehicleSaleManVo.getUserAccount());
			vehicleSaleMan.setUserName(vehicleSaleManVo.getUserName());
			vehicleSaleMan.setHead(vehicleSaleManVo.getHead());
			vehicleSaleMan.setVehicleTask(vehicleTask);
			vehicleSaleManList.add(vehicleSaleMan);
		}
		return vehicleSaleManList;
	}

	/**
	 * A blank id returns null without a query. A task that is not found also yields null, through
	 * vehicleTaskToVehicleTaskVo.
	 */
	@Override
	public VehicleTaskVo findDetailsById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		VehicleTask vehicleTask = this.vehicleTaskService.findDetailsById(id);
		return this.vehicleTaskToVehicleTaskVo(vehicleTask);
	}

	/**
	 * Same rule as findDetailsById: a blank code returns null, and an unknown code also gives
	 * null.
	 */
	@Override
	public VehicleTaskVo findByVehicleTaskCode(String vehicleTaskCode) {
		if (StringUtils.isBlank(vehicleTaskCode)) {
			return null;
		}
		VehicleTask vehicleTask = this.vehicleTaskService.findByVehicleTaskCode(vehicleTaskCode);
		return this.vehicleTaskToVehicleTaskVo(vehicleTask);
	}

	/**
	 * Saves scheduled plan tasks, skipping any whose plan code, tenant code and task time all
	 * match a stored task. Example: the input has plan P1 at 08:00 for tenants A and B, and only
	 * A's task is stored, so only B's task is created. Tasks repeated within the input are not
	 * compared with each other.
	 */
	@Override
	@Transactional
	public void batchSavePlanTask(List<VehicleTaskVo> allVehicleTaskVo) {
		Validate.notEmpty(allVehicleTaskVo, "出车计划定时保存出车任务时,任务集合不能为空 ");
		List<VehicleTaskVo> saveList = Lists.newArrayList();
		// The distinct plan codes and times form a broad query; the exact match is done in memory
		// below.
		List<String> planCodes = allVehicleTaskVo.stream().map(VehicleTaskVo::getOutwardPlanCode).distinct()
				.collect(Collectors.toList());
		List<Date> taskTimes = allVehicleTaskVo.stream().map(VehicleTaskVo::getTaskTime).distinct()
				.collect(Collectors.toList());
		// The query takes plan codes and times as separate lists, and plan codes repeat across
		// tenants, so it can return tasks for other pairings; the exact plan, tenant and time are
		// matched below.
		List<VehicleTask> alreadyVehicleTaskList = this.vehicleTaskRepository
				.findbyOutwardPlanCodeAndTaskTimeAndTenantCode(planCodes, taskTimes);
		if (CollectionUtils.isEmpty(alreadyVehicleTaskList)) {
			saveList.addAll(allVehicleTaskVo);
		} else {
			for (VehicleTaskVo vehicleTaskVo : allVehicleTaskVo) {
				// Task times are compared with compareTo, which compares instants. Equal times
				// therefore match even when one side is a java.sql.Timestamp, whose equals rejects
				// a plain Date.
				VehicleTask alreadyVehicleTask = alreadyVehicleTaskList.stream()
						.filter(o -> vehicleTaskVo.getOutwardPlanCode().equals(o.getOutwardPlanCode())
								&& vehicleTaskVo.getTenantCode().equals(o.getTenantCode())
								&& vehicleTaskVo.getTaskTime().compareTo(o.getTaskTime()) == 0)
						.findFirst().orElse(null);
				if (null == alreadyVehicleTask) {
					saveList.add(vehicleTaskVo);
				}
			}
		}
		if (!CollectionUtils.isEmpty(saveList)) {
			for (VehicleTaskVo vehicleTaskVo : saveList) {
				// The tenant context is switched to each task's own tenant before create runs,
				// because one batch can hold tasks of several tenants.
				TenantContextHolder.setTenant(vehicleTaskVo.getTenantCode());
				this.create(vehicleTaskVo);
			}
		}
	}

	/**
	 * Loads the current tenant's automatically created tasks that were created before today's
	 * midnight (see getTodayStart) and binds delivery notes to each one in turn. If one task
	 * fails, for example because its route is missing, the exception stops the remaining tasks.
	 */
	@Override
	public void addDeliverGoodToVehicleTask() {
		// 1、查询出当天零点之前的自动生成的车辆任务
		List<VehicleTask> vehicleTaskList = vehicleTaskRepository.findbyAutomaticAndCreateTimeBefore(getTodayStart(),
				TenantUtils.getTenantCode());
		if (CollectionUtils.isEmpty(vehicleTaskList)) {
			return;
		}
		// 2、遍历将发货单插入车辆任务
		for (VehicleTask vehicleTask : vehicleTaskList) {
			this.addDeliverGoodToVehicleTask(vehicleTask);
		}
	}

	/**
	 * 车载库存类型转换
	 */
	@Override
	@Transactional
	public void batachTransforProductType(VehicleTransformProductTypeVo vehicleTransforProductTypeVo) {
		// The task is loaded by code within the current tenant. It must be on the road, and the
		// submitted vehicle code must equal the task's. Only then is each product's quantity
		// converted, all in one transaction, so a runtime failure on a later product undoes the
		// earlier conversions.
		Validate.notNull(vehicleTransforProductTypeVo, "车辆库存商品转换商品类型,请求参数不能为空");

		VehicleTask vehicleTask = vehicleTaskRepository
				.findByVehicleTaskCode(vehicleTransforProductTypeVo.getVehicleTaskCode(), TenantUtils.getTenantCode());
		Validate.notNull(vehicleTask, "车辆库存商品转换商品类型,未查询到出车任务");
		Validate.isTrue(VehicleTaskStatusEnum.VEHICLE_DRIVING.getType().equals(vehicleTask.getVehicleTaskStatus()),
				"车辆库存商品转换商品类型时,出车任务必须为出车中");
		Validate.isTrue(vehicleTask.getVehicleCode().equals(vehicleTransforProductTypeVo.getVehicleCode()),
				"车辆库存商品转换商品类型,车辆编号与出车任务中关联的车辆编号不符");
		// The same signType applies to every product in the request.
		for (VehicleTransformProductTypeProductVo product : vehicleTransforProductTypeVo.getProducts()) {
			this.vehicleProductStockService.transforVehicleProductType(vehicleTransforProductTypeVo.getVehicleCode(),
					product.getProductSpecificationCode(), product.getQuantity(), product.getVehicleProductType(),
					vehicleTransforProductTypeVo.getSignType());
		}
	}

	/**
	 * 将发货单绑定到车辆任务
	 * 
	 * @param vehicleTask
	 */
	public void addDeliverGoodToVehicleTask(VehicleTask vehicleTask) {
		// The task's route must exist. Its customer codes select the delivery notes dated on the
		// task time within the task's own tenant.
		DistributionRoute distributionRoute = this.distributionRouteService.findByCode(vehicleTask.getRouteCode());
		Validate.notNull(distributionRoute, "出车计划定时保存出车任务时,未查询到路线 ");

		// 查询该路线下所有客户
		List<String> customerCodes = distributionRoute.getCustomers().stream()
				.map(DistributionRouteCustomer::getCustomerCode).collect(Collectors.toList());
		// 查询车辆任务日期符合 且在该路线的客户的所有发货单
		List<DeliverGoodVo> deliverGoodVos = deliverGoodVoService.findByCustomerCodesAndDeliverTimeAndTenantCode(
				customerCodes, vehicleTask.getTaskTime(), vehicleTask.getTenantCode());
		// When no delivery notes match, the task is left untouched: no lines, mappings or load
		// amount change.
		if (!CollectionUtils.isEmpty(deliverGoodVos)) {
			// 插入配送商品
			Set<DeliverProductVo> deliverProductVoSet = new HashSet<>();
			// Products of all the notes are pooled in a HashSet, so entries that are equal under
			// DeliverProductVo's equals are counted once.
			for (DeliverGoodVo deliverGoodVo : deliverGoodVos) {
				Set<DeliverProductVo> products = deliverGoodVo.getProducts();
				deliverProductVoSet.addAll(products);
			}
			// Each pooled product becomes a new distribution line, priced from the note by
			// transDeliverGoodProductVoToDistributionProduct.
			List<VehicleDistributionProduct> vehicleDistributionProducts = new ArrayList<>();
			for (DeliverProductVo deliverProductVo : deliverProductVoSet) {
				VehicleDistributionProduct vehicleDistributionProduct = this
						.transDeliverGoodProductVoToDistributionProduct(deliverProductVo, vehicleTask);
				vehicleDistributionProducts.add(vehicleDistributionProduct);
			}
			// 查询已存在的配送商品
			List<VehicleDistributionProduct> saveList = vehicleDistributionProductService
					.findByVehicleTaskCode(vehicleTask.getVehicleTaskCode());
			// The task's existing lines are the merge target; a null or empty result starts an
			// empty list.
			if (CollectionUtils.isEmpty(saveList)) {
				saveList = new ArrayList<>();
			}
			// Lines match on product specification code plus unit code. Example: an existing line
			// of 5 units, 3 remaining, subtotal 50.0000, plus a new line of 2 units, subtotal
			// 20.0000, becomes 7 units, 5 remaining, 70.0000. An unmatched new line is appended,
			// so a later new line with the same key merges into it.
			for (VehicleDistributionProduct product : vehicleDistributionProducts) {
				VehicleDistributionProduct oldProduct = saveList.stream()
						.filter(o2 -> o2.getProductSpecificationCode().equals(product.getProductSpecificationCode())
								&& o2.getUnitCode().equals(product.getUnitCode()))
						.findFirst().orElse(null);
				if (null != oldProduct) {
					oldProduct.setQuantity(oldProduct.getQuantity().add(product.getQuantity()));
					oldProduct
							.setRemainingQuantity(oldProduct.getRemainingQuantity().add(product.getRemainingQuantity()));
					oldProduct.setSubtotalAmount(oldProduct.getSubtotalAmount().add(product.getSubtotalAmount()));
				} else {
					saveList.add(product);
				}
			}
			// Saves the updated existing lines and the appended new lines in one batch.
			vehicleDistributionProductService.batchSave(saveList);

			// 保存出车任务与发货单的关系
			List<VehicleTaskExpenseMapping> vehicleTaskExpenseMappings = vehicleTaskExpenseMappingService
					.findByVehicleTaskCodeAndTenantCode(vehicleTask.getVehicleTaskCode(), vehicleTask.getTenantCode());
			// The stored mappings are reloaded and the new ones are appended, so the whole list
			// goes through a single batchSave.
			if (CollectionUtils.isEmpty(vehicleTaskExpenseMappings)) {
				vehicleTaskExpenseMappings = new ArrayList<>();
			}
			for (DeliverGoodVo deliverGoodVo : deliverGoodVos) {
				VehicleTaskExpenseMapping deliverGoodMapping = new VehicleTaskExpenseMapping();
				// Tenant and audit accounts come from the task, with the task's creator used as
				// both create and modify account.
				deliverGoodMapping.setTenantCode(vehicleTask.getTenantCode());
				deliverGoodMapping.setCreateAccount(vehicleTask.getCreateAccount());
				deliverGoodMapping.setModifyAccount(vehicleTask.getCreateAccount());
				deliverGoodMapping.setDeliverGoodCode(deliverGoodVo.getDeliverGoodCode());
				deliverGoodMapping.setVehicleTaskCode(vehicleTask.getVehicleTaskCode());
				deliverGoodMapping.setExpenseCode(deliverGoodVo.getRelevanceCode());
				deliverGoodMapping.setDistributionStatus(DistributionStatusEnum.WAIT_DISTRIBUTION.getType());
				deliverGoodMapping.setId(null);
				deliverGoodMapping.setCustomerCode(deliverGoodVo.getCustomerCode());
				deliverGoodMapping.setCustomerName(deliverGoodVo.getCustomerName());
				vehicleTaskExpenseMappings.add(deliverGoodMapping);

			}
			vehicleTaskExpenseMappingService.batchSave(vehicleTaskExpenseMappings);

			// 再将发货单绑定的车辆，车辆任务，和业务员信息更新
			DeliverUpdateVo deliverUpdateVo = new DeliverUpdateVo();
			List<String> deliverGoodCodes = deliverGoodVos.stream().map(DeliverGoodVo::getDeliverGoodCode)
					.collect(Collectors.toList());
			deliverUpdateVo.setDeliverGoodCodes(deliverGoodCodes);
			deliverUpdateVo.setPlan(true);
			// Unlike saveVehicleTaskDeliverGood, this update takes its tenant from the task rather
			// than from the context.
			deliverUpdateVo.setTenantCode(vehicleTask.getTenantCode());
			deliverUpdateVo.setRouteCode(vehicleTask.getRouteCode());
			if (null != distributionRoute) {
				deliverUpdateVo.setRouteName(distributionRoute.getName());
			}
			deliverUpdateVo.setCarNumber(vehicleTask.getCarNumber());
			deliverUpdateVo.setVehicleTaskCode(vehicleTask.getVehicleTaskCode());
			// The head salesman comes from the task's loaded salesman list. If none is flagged
			// head, the salesman fields stay unset.
			VehicleSaleMan vehicleSaleMan = vehicleTask.getSaleMans().stream().filter(VehicleSaleMan::getHead)
					.findFirst().orElse(null);
			if (null != vehicleSaleMan) {
				deliverUpdateVo.setSaleManAccount(vehicleSaleMan.getUserAccount());
				deliverUpdateVo.setSaleManName(vehicleSaleMan.getUserName());
			}
			deliverUpdateVo.setNoticeVehicleTask(false);
			this.deliverGoodService.batchUpdatePlanByDeliverGoodCodeAndTenantCode(deliverUpdateVo);

			// 再更新车辆任务负载金额
			BigDecimal distributionProductSubtotalAmount = vehicleDistributionProducts.stream()
					.map(VehicleDistributionProduct::getSubtotalAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
			// The task must already carry a non-null load amount; the subtotals of the newly
			// bound products are added to it.
			vehicleTask.setVehicleLoadAmount(vehicleTask.getVehicleLoadAmount().add(distributionProductSubtotalAmount));
			// 更新出车任务
			vehicleTaskRepository.save(vehicleTask);
		}
	}

	/**
	 * 出车任务转换为出车任务VO
	 * 
	 * @param vehicleTask
	 * @return
	 */
	private VehicleTaskVo vehicleTaskToVehicleTaskVo(VehicleTask vehicleTask) {
		// A null task gives null. Otherwise the VO is copied from the entity and then filled with
		// the mapped delivery notes, the distribution lines, the sales lines, the enriched
		// salesmen and the route name.
		if (null == vehicleTask) {
			return null;
		}
		// 实体转换为VO
		VehicleTaskVo vehicleTaskVo = this.nebulaToolkitService.copyObjectByWhiteList(vehicleTask,
				VehicleTaskVo.class, HashSet.class, ArrayList.class, new String[] { "saleMans" });

		// 根据出车任务代码，查询发货单关系表
		List<VehicleTaskExpenseMapping> vehicleTaskExpenseMappings = this.vehicleTaskExpenseMappingService
				.findByVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		// Delivery notes are fetched by the codes held in the mappings and copied into the task's
		// delivery-note VO type. A code with no matching note simply has no entry.
		if (!CollectionUtils.isEmpty(vehicleTaskExpenseMappings)) {
			List<String> deliverGoodCodeList = vehicleTaskExpenseMappings.stream()
					.map(VehicleTaskExpenseMapping::getDeliverGoodCode).collect(Collectors.toList());
			List<DeliverGoodVo> deliverGoodVos = this.deliverGoodVoService.findByDeliverGoodCodes(deliverGoodCodeList);
			if (!CollectionUtils.isEmpty(deliverGoodVos)) {
				Collection<VehicleTaskDeliverGoodVo> vehicleTaskDeliverGoodVos = this.nebulaToolkitService
						.copyCollectionByWhiteList(deliverGoodVos, DeliverGoodVo.class, VehicleTaskDeliverGoodVo.class,
								HashSet.class, ArrayList.class, new String[0]);
				vehicleTaskVo.setVehicleTaskDeliverGoods(new ArrayList<>(vehicleTaskDeliverGoodVos));
			}
		}

		// 配送商品转换
		List<VehicleDistributionProduct> vehicleDistributionProducts = this.vehicleDistributionProductService
				.findByVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		if (!CollectionUtils.isEmpty(vehicleDistributionProducts)) {
			List<VehicleDistributionProductVo> vehicleDistributionProductVos = new ArrayList<>();
			for (VehicleDistributionProduct vehicleDistributionProduct : vehicleDistributionProducts) {
				VehicleDistributionProductVo vehicleDistributionProductVo = this.nebulaToolkitService
						.copyObjectByWhiteList(vehicleDistributionProduct, VehicleDistributionProductVo.class,
								LinkedHashSet.class, ArrayList.class, new String[0]);
				vehicleDistributionProductVos.add(vehicleDistributionProductVo);
			}
			vehicleTaskVo.setVehicleDistributionProductVos(vehicleDistributionProductVos);
		}

		// 车销商品转换
		List<VehicleSalesProduct> vehicleSalesProducts = vehicleSalesProductService
				.findByVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		if (!CollectionUtils.isEmpty(vehicleSalesProducts)) {
			List<VehicleSalesProductVo> vehicleSalesProductVos = new ArrayList<>();
			for (VehicleSalesProduct vehicleSalesProduct : vehicleSalesProducts) {
				VehicleSalesProductVo vehicleSalesProductVo = this.nebulaToolkitService
						.copyObjectByWhiteList(vehicleSalesProduct, VehicleSalesProductVo.class, LinkedHashSet.class,
								ArrayList.class, new String[0]);
				vehicleSalesProductVos.add(vehicleSalesProductVo);
			}
			vehicleTaskVo.setVehicleSalesProductVos(vehicleSalesProductVos);
		}

		// 配置业务员
		List<VehicleSaleMan> saleMans = vehicleTask.getSaleMans();
		// Salesmen whose account has no user record in the current tenant are dropped from the VO
		// list by userVoTransformVehicleSaleManVo.
		if (!CollectionUtils.isEmpty(saleMans)) {
			List<VehicleSaleManVo> vehicleSaleManVos = new ArrayList<>();
			for (VehicleSaleMan saleMan : saleMans) {
				this.userVoTransformVehicleSaleManVo(vehicleSaleManVos, saleMan);
			}
			vehicleTaskVo.setSaleManVos(vehicleSaleManVos);
		}
		// The route name is filled only when the route code resolves.
		DistributionRoute byCode = distributionRouteService.findByCode(vehicleTask.getRouteCode());
		if (null != byCode) {
			vehicleTaskVo.setRouteName(byCode.getName());
		}
		return vehicleTaskVo;
	}

	/**
	 * 补充业务人员信息
	 * 
	 * @param vehicleSaleManVos
	 * @param saleMan
	 */
	private void userVoTransformVehicleSaleManVo(List<VehicleSaleManVo> vehicleSaleManVos, VehicleSaleMan saleMan) {
		// The tenant comes from the current context, so salesmen are resolved in the caller's
		// tenant rather than the task's.
		String tenantCode = TenantUtils.getTenantCode();

		UserVo userVo = userVoService.findByTenantCodeAndAccount(TenantUtils.getTenantCode(), saleMan.getUserAccount());
		// Nothing is added when the account has no user. Name, avatar fields and phone come from
		// the user record, while the account and head flag come from the stored salesman.
		if (null != userVo) {
			VehicleSaleManVo vehicleSaleManVo = new VehicleSaleManVo();
			vehicleSaleManVo.setUserAccount(saleMan.getUserAccount());
			vehicleSaleManVo.setUserName(userVo.getUserName());
			vehicleSaleManVo.setUserHead(userVo.getUserHead());
			vehicleSaleManVo.setUserHeadPath(userVo.getExtend5());
			// 补充部门信息
			Set<String> orgCodes = userVo.getOrgCodes();
			if (!CollectionUtils.isEmpty(orgCodes)) {
				Set<OrganizationVo> orgs = organizationVoService.findByTenantCodeAndOrgCodes(tenantCode,
						orgCodes.toArray(new String[] {}));
				if (!CollectionUtils.isEmpty(orgs)) {
					// The department is the first organization of department type in the returned
					// set's iteration order. If none has that type, the department fields stay
					// unset.
					OrganizationVo organizationVo = orgs.stream()
							.filter(o -> o.getType().equals(OrganizationTypeEnum.DEPT.getType())).findFirst()
							.orElse(null);
					if (null != organizationVo) {
						vehicleSaleManVo.setDepartmentCode(organizationVo.getCode());
						vehicleSaleManVo.setDepartmentName(organizationVo.getOrgName());
					}
				}
			}
			// 补充岗位信息
			Set<String> positionCodes = userVo.getPositionCodes();
			if (!CollectionUtils.isEmpty(positionCodes)) {
				Set<PositionVo> positions = positionVoService.findByTenantCodeAndPositionCodes(tenantCode,
						positionCodes.toArray(new String[] {}));
				if (!CollectionUtils.isEmpty(positions)) {
					// The position is simply the first element the returned set yields.
					PositionVo positionVo = positions.stream().findFirst().orElse(null);
					if (null != positionVo) {
						vehicleSaleManVo.setPositionCode(positionVo.getCode());
						vehicleSaleManVo.setPositionName(positionVo.getName());
					}
				}
			}
			vehicleSaleManVo.setPhone(userVo.getPhone());
			vehicleSaleManVo.setHead(saleMan.getHead());
			vehicleSaleManVos.add(vehicleSaleManVo);
		}
	}

	/**
	 * 发货单商品信息实体转换为配送商品信息实体
	 * 
	 * @param deliverProductVo
	 * @param vehicleTask
	 * @return
	 */
	private VehicleDistributionProduct transDeliverGoodProductVoToDistributionProduct(
			DeliverProductVo deliverProductVo, VehicleTask vehicleTask) {
		// The delivered quantity must be positive; it becomes both the quantity and the remaining
		// quantity. The subtotal is unit price times delivered quantity, rounded half-up to four
		// decimals: 3.5 × 4 gives 14.0000, and 0.333 × 3 gives 0.9990.
		Validate.isTrue(deliverProductVo.getDeliverQuantity().compareTo(BigDecimal.ZERO) == 1, "商品数量不能为0");
		VehicleDistributionProduct vehicleDistributionProduct = this.nebulaToolkitService
				.copyObjectByWhiteList(deliverProductVo, VehicleDistributionProduct.class, LinkedHashSet.class,
						ArrayList.class, new String[0]);
		// The create account is the task's creator and the modify account is the task's last
		// modifier.
		vehicleDistributionProduct.setTenantCode(vehicleTask.getTenantCode());
		vehicleDistributionProduct.setCreateAccount(vehicleTask.getCreateAccount());
		vehicleDistributionProduct.setModifyAccount(vehicleTask.getModifyAccount());
		vehicleDistributionProduct.setFileName(deliverProductVo.getFileName());
		vehicleDistributionProduct.setQuantity(deliverProductVo.getDeliverQuantity());
		vehicleDistributionProduct.setRelativePath(deliverProductVo.getRelativePath());
		vehicleDistributionProduct.setPurchasePrice(deliverProductVo.getUnitPrice());
		vehicleDistributionProduct.setSubtotalAmount(deliverProductVo.getUnitPrice()
				.multiply(deliverProductVo.getDeliverQuantity()).setScale(4, RoundingMode.HALF_UP));
		vehicleDistributionProduct.setVehicleTaskCode(vehicleTask.getVehicleTaskCode());
		vehicleDistributionProduct.setVehicleCode(vehicleTask.getVehicleCode());
		vehicleDistributionProduct.setRemainingQuantity(deliverProductVo.getDeliverQuantity());
		// The id is cleared after the property copy, so no id carried over from the delivery
		// product stays on the new line.
		vehicleDistributionProduct.setId(null);
		vehicleDistributionProduct.setBarCode(deliverProductVo.getBarCode());
		return vehicleDistributionProduct;
	}

	@Override
	public Page<VehicleTaskVo> findByConditions(Pageable pageable, VehicleTaskDto dto) {
		// The tenant is forced onto the caller's dto, overwriting any tenant it carried. A null
		// pageable falls back to Constants.DEFAULT_PAGEABLE.
		String tenantCode = TenantUtils.getTenantCode();
		dto.setTenantCode(tenantCode);
		pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
		Page<VehicleTask> byConditions = vehicleTaskRepositoryCustom.findByConditions(pageable, dto);
		List<VehicleTask> content = byConditions.getContent();

		Page<VehicleTaskVo> vehicleTaskVoPage;

		if (!CollectionUtils.isEmpty(content)) {
			// Salesmen are keyed by task code before the copy. Collectors.toMap throws on
			// duplicate keys and on null values, so each task on the page needs a distinct code
			// and a non-null salesman list.
			Map<String, List<VehicleSaleMan>> map = content.stream()
					.collect(Collectors.toMap(VehicleTask::getVehicleTaskCode, VehicleTask::getSaleMans));

			Collection<VehicleTaskVo> vehicleTaskVos = nebulaToolkitService.copyCollectionByWhiteList(content,
					VehicleTask.class, VehicleTaskVo.class, LinkedHashSet.class, ArrayList.class, "saleMans");
			for (VehicleTaskVo vehicleTaskVo : vehicleTaskVos) {
				DistributionRoute byCode = distributionRouteService.findByCode(vehicleTaskVo.getRouteCode());
				if (null != byCode) {
					vehicleTaskVo.setRouteName(byCode.getName());
				}
				// Only automatically created tasks look up an outward plan name.
				if (VehicleTaskWayEnum.AUTO.getType().equals(vehicleTaskVo.getVehicleTaskWay())) {
					OutwardPlan plan = outwardPlanService.findByCode(vehicleTaskVo.getOutwardPlanCode());
					if (null != plan) {
						vehicleTaskVo.setOutwardPlanName(plan.getName());
					}
				}
				if (map.containsKey(vehicleTaskVo.getVehicleTaskCode())) {
					List<VehicleSaleMan> vehicleSaleManList = map.get(vehicleTaskVo.getVehicleTaskCode());
					if (!CollectionUtils.isEmpty(vehicleSaleManList)) {
						List<VehicleSaleManVo> vehicleSaleManVos = new ArrayList<>();
						for (VehicleSaleMan saleMan : vehicleSaleManList) {
							this.userVoTransformVehicleSaleManVo(vehicleSaleManVos, saleMan);
						}
						vehicleTaskVo.setSaleManVos(vehicleSaleManVos);
						// 取负责人姓名与手机号
						VehicleSaleMan vehicleSaleMan = vehicleSaleManList.stream().filter(VehicleSaleMan::getHead)
								.findFirst().orElse(new VehicleSaleMan());
						// The head's name comes from the stored salesman. With no head, an empty
						// salesman is used: the name stays null and the phone lookup runs with a
						// null account.
						vehicleTaskVo.setUserName(vehicleSaleMan.getUserName());
						UserVo userVo = userVoService.findByTenantCodeAndAccount(TenantUtils.getTenantCode(),
								vehicleSaleMan.getUserAccount());
						if (null != userVo) {
							vehicleTaskVo.setPhone(userVo.getPhone());
						}
					}
				}
			}
			// The total comes from the query page, so the paging metadata stays consistent even
			// though the content has been converted.
			vehicleTaskVoPage = new PageImpl<>(new ArrayList<>(vehicleTaskVos), pageable,
					byConditions.getTotalElements());
		} else {
			// An empty page reports a total of zero even if the query counted rows, for example
			// when the page index is past the end.
			vehicleTaskVoPage = new PageImpl<>(Lists.newArrayList(), pageable, 0L);
		}

		return vehicleTaskVoPage;
	}

	@Override
	public List<VehicleTaskVehicleVo> findVehicleStatus() {
		// Lists every vehicle with a status label. On-the-road vehicles come first, then vacant
		// ones, each group sorted by car number. Vehicles in any other transport status are left
		// out.
		List<Vehicle> allVehicle = this.vehicleService.findAll();
		List<VehicleTaskVehicleVo> list = new ArrayList<>();

		if (!CollectionUtils.isEmpty(allVehicle)) {
			List<VehicleTaskVehicleVo> occupyList = new ArrayList<>();// 出车中
			List<VehicleTaskVehicleVo> vacantList = new ArrayList<>();// 已收车

			for (Vehicle vehicle : allVehicle) {
				VehicleTaskVehicleVo vehicleVo = this.nebulaToolkitService.copyObjectByWhiteList(vehicle,
						VehicleTaskVehicleVo.class, LinkedHashSet.class, ArrayList.class, new String[0]);
				// equals is called on the vehicle's transport status, so every vehicle needs one.
				if (vehicle.getVehicleTransportStatus().equals(VehicleTransportStatusEnum.OCCUPY.getType())) {
					vehicleVo.setStatus("出车中");
					// 查询当前出车任务 的负责人
					VehicleTask vehicleTask = this.vehicleTaskService.findVehicleTaskByDriving(vehicle.getVehicleCode());
					// For a vehicle on the road, the driving task supplies the head salesman's
					// name and the route name. Without a task, the vehicle is still listed with
					// only its label.
					if (null != vehicleTask) {
						VehicleSaleMan vehicleSaleMan = vehicleTask.getSaleMans().stream()
								.filter(VehicleSaleMan::getHead).findFirst().orElse(new VehicleSaleMan());
						vehicleVo.setUserName(vehicleSaleMan.getUserName());
						// 查询路线名称
						DistributionRoute byCode = distributionRouteService.findByCode(vehicleTask.getRouteCode());
						if (null != byCode) {
							vehicleVo.setRouteName(byCode.getName());
						}
					}
					occupyList.add(vehicleVo);
				} else if (vehicle.getVehicleTransportStatus().equals(VehicleTransportStatusEnum.VACANT.getType())) {
					vehicleVo.setStatus("已收车");
					vacantList.add(vehicleVo);
				}
			}

			// Sorts by natural string order, so A123 comes before B456. A null car number makes
			// Comparator.comparing throw during the sort.
			occupyList = occupyList.stream().sorted(Comparator.comparing(VehicleTaskVehicleVo::getCarNumber))
					.collect(Collectors.toList());
			list.addAll(occupyList);
			vacantList = vacantList.stream().sorted(Comparator.comparing(VehicleTaskVehicleVo::getCarNumber))
					.collect(Collectors.toList());
			list.addAll(vacantList);
		}
		return list;
	}

	@Override
	public List<DistributionRouteCustomerVo> findCustomersByVehicleCode(String vehicleCode) {
		// An empty code, no driving task, or an unknown route each give an empty list. Otherwise
		// the route detail's own customer list is returned as is.
		if (StringUtils.isEmpty(vehicleCode)) {
			return Lists.newArrayList();
		}
		List<DistributionRouteCustomerVo> customerVos = new ArrayList<>();
		// 查询出车中的任务
		VehicleTask vehicleTask = this.vehicleTaskService.findVehicleTaskByDriving(vehicleCode);
		if (null == vehicleTask) {
			return customerVos;
		} else {
			// 查询该路线的客户信息
			DistributionRouteDetailVo detailsByCode = distributionRouteService
					.findDetailsByCode(vehicleTask.getRouteCode());
			if (null == detailsByCode) {
				return customerVos;
			}
			return detailsByCode.getCustomers();
		}

	}

	@Override
	public Page<VehicleTaskVo> findVehicleTaskByDeliver(Pageable pageable, String warehouseCode, String customerCode) {
		// A missing warehouse or customer, or a customer on no route, gives an empty page built
		// with the given pageable.
		if (StringUtils.isEmpty(warehouseCode) || StringUtils.isEmpty(customerCode)) {
			return new PageImpl<>(Lists.newArrayList(), pageable, 0L);
		}
		List<String> routeCodes = distributionRouteService.findRouteByCustomerCode(customerCode);
		if (CollectionUtils.isEmpty(routeCodes)) {
			return new PageImpl<>(Lists.newArrayList(), pageable, 0L);
		}
		// 根据仓库与路线查询待确认的出车任务
		VehicleTaskDto dto = new VehicleTaskDto();
		// Searches for waiting-for-confirmation tasks from this warehouse on any route that
		// includes the customer; findByConditions then adds the tenant.
		dto.setRouteCodes(routeCodes);
		dto.setWarehouseCode(warehouseCode);
		dto.setVehicleTaskStatus(VehicleTaskStatusEnum.WAIT_CONFIRM.getType());

		return this.findByConditions(pageable, dto);
	}

	@Override
	public Page<VehicleProductStockVo> findVehicleProductStock(Pageable pageable, String vehicleCode,
			String vehicleTaskCode) {
		// Stock is listed only while the task is on the road. A missing task or any other status
		// gives an empty page. The stock query filters by the vehicle code and task code exactly
		// as passed in.
		if (StringUtils.isEmpty(vehicleTaskCode) || StringUtils.isEmpty(vehicleCode)) {
			return new PageImpl<>(Lists.newArrayList(), pageable, 0L);
		}
		VehicleTask vehicleTask = this.vehicleTaskService.findByVehicleTaskCode(vehicleTaskCode);
		if (null != vehicleTask
				&& VehicleTaskStatusEnum.VEHICLE_DRIVING.getType().equals(vehicleTask.getVehicleTaskStatus())) {
			VehicleProductStockDto vehicleProductStockDto = new VehicleProductStockDto();
			vehicleProductStockDto.setVehicleCode(vehicleCode);
			vehicleProductStockDto.setVehicleTaskCode(vehicleTaskCode);
			return this.vehicleProductStockVoService.findByConditions(pageable,
					vehicleProductStockDto);
		} else {
			return new PageImpl<>(Lists.newArrayList(), pageable, 0L);
		}

	}

	/**
	 * 按出车任务状态分别分页查询出车任务
	 */
	@Override
	public List<VehicleTaskPanelVo> findByPanel(Pageable pageable, VehicleTaskDto dto) {
		// Runs findByConditions once per status, in enum declaration order, with the same
		// pageable, so every panel uses the same page index and size. The caller's dto is reused
		// and is left holding the last status.
		List<VehicleTaskPanelVo> list = new ArrayList<>();
		if (null == dto) {
			return list;
		}
		dto.setTenantCode(TenantUtils.getTenantCode());
		for (VehicleTaskStatusEnum vehicleTaskStatus : VehicleTaskStatusEnum.values()) {
			VehicleTaskPanelVo vehicleTaskPanelVo = new VehicleTaskPanelVo();
			dto.setVehicleTaskStatus(vehicleTaskStatus.getType());
			Page<VehicleTaskVo> page = this.findByConditions(pageable, dto);
			vehicleTaskPanelVo.setVehicleTaskStatus(vehicleTaskStatus.getType());
			vehicleTaskPanelVo.setVisitTaskVoPage(page);
			list.add(vehicleTaskPanelVo);
		}
		return list;
	}

	/**
	 * 获取当天零点时间
	 * 
	 * @return
	 */
	private Date getTodayStart() {
		// Returns midnight at the start of today in the JVM's default time zone; for example,
		// 14:35 becomes 00:00:00.000 of the same day.
		Calendar todayStart = Calendar.getInstance();
		todayStart.set(Calendar.HOUR_OF_DAY, 0);
		todayStart.set(Calendar.MINUTE, 0);
		todayStart.set(Calendar.SECOND, 0);
		todayStart.set(Calendar.MILLISECOND, 0);
		return todayStart.getTime();
	}
}
