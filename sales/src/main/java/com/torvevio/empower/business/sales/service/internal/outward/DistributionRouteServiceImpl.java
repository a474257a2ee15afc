/*
 * Manages distribution routes for the current tenant: it creates and updates a route together with
 * its list of route customers, soft-deletes or changes a route's status only when no outward plan
 * or vehicle task references its code, and builds a detail view that joins route customers with
 * full customer records. Create and update set the audit fields, validate, and save and flush the
 * route before they hand its customers to the route-customer service, so each customer points at a
 * route that has already been saved. Lookups by code, name or customer are scoped by the tenant
 * code from TenantUtils. New route codes come from a per-tenant Redis counter.
 */
package com.torvevio.empower.business.sales.service.internal.outward;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.entity.CustomerDeliveryInfo;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.sales.dto.DistributionRouteDto;
import com.torvevio.empower.business.sales.entity.outward.DistributionRoute;
import com.torvevio.empower.business.sales.entity.outward.DistributionRouteCustomer;
import com.torvevio.empower.business.sales.entity.outward.OutwardPlan;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTask;
import com.torvevio.empower.business.sales.repository.outward.DistributionRouteRepository;
import com.torvevio.empower.business.sales.repository.outward.internal.DistributionRouteRepositoryCustom;
import com.torvevio.empower.business.sales.service.outward.DistributionRouteCustomerService;
import com.torvevio.empower.business.sales.service.outward.DistributionRouteService;
import com.torvevio.empower.business.sales.service.outward.OutwardPlanService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskService;
import com.torvevio.empower.business.sales.vo.DistributionRouteCustomerVo;
import com.torvevio.empower.business.sales.vo.DistributionRouteDetailVo;
import com.torvevio.empower.business.sales.vo.DistributionRouteVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 配送路线表服务接口实现
 */
@Service("DistributionRouteServiceImpl")
public class DistributionRouteServiceImpl implements DistributionRouteService {

	/**
	 * 配送路线编号自增Redis Key
	 */
	private static final String ROUTE_CODE_AUTO_INC_KEY = "distribut:route:code:index:%s";

	/**
	 * 配送路线编号前缀
	 */
	private static final String ROUTE_CODE_PREFIX = "DRT";

	/**
	 * Saves routes; create and update use saveAndFlush so the route row is written before its
	 * customers are created or updated against it.
	 */
	@Autowired
	private DistributionRouteRepository distributionRouteRepository;

	@Autowired
	private DistributionRouteCustomerService distributionRouteCustomerService;

	/**
	 * Custom repository bean chosen by qualifier, used only for the filtered, paged query in
	 * queryPage.
	 */
	@Autowired
	@Qualifier("_DistributionRouteRepositoryImpl")
	private DistributionRouteRepositoryCustom distributionRouteRepositoryCustom;

	/**
	 * Supplies the per-tenant incrementing index that generateCode appends to the route code
	 * prefix.
	 */
	@Autowired
	private RedisMutexService redisMutexService;

	@Autowired
	private CustomerService customerService;

	@Autowired
	private NebulaToolkitService nebulaToolkitService;

	/**
	 * Together with outwardPlanService, checkRelation consults this service to block deleting or
	 * disabling a route that is still referenced.
	 */
	@Autowired
	private VehicleTaskService vehicleTasksService;

	@Autowired
	private OutwardPlanService outwardPlanService;

	@Override
	@Transactional
	public DistributionRoute create(DistributionRoute distributionRoute) {
		// Delegates entirely to createForm, so the two entry points behave the same.
		return createForm(distributionRoute);
	}

	@Override
	@Transactional
	public DistributionRoute createForm(DistributionRoute distributionRoute) {
		// Audit fields, tenant, generated code and status are set before validation, so the tenant
		// and code checks in createValidation test these values set by the server, not values the
		// caller sent.
		Date now = new Date();
		String account = SecurityUtils.getUserAccount();
		String tenantCode = TenantUtils.getTenantCode();
		distributionRoute.setCreateAccount(account);
		distributionRoute.setModifyAccount(account);
		distributionRoute.setCreateTime(now);
		distributionRoute.setModifyTime(now);
		distributionRoute.setTenantCode(tenantCode);
		// Any code supplied by the caller is replaced by a newly generated one.
		distributionRoute.setCode(this.generateCode(tenantCode));
		// New routes start in status 1, the status that findExistCustomerCodes filters on and that
		// updateStatusByCode allows without a relation check.
		distributionRoute.setTstatus(1);

		// 进行创建时，对于数据的校验内容
		this.createValidation(distributionRoute);

		// Flushed before the loop so the route is saved when each customer is created with a
		// reference to it.
		this.distributionRouteRepository.saveAndFlush(distributionRoute);

		List<DistributionRouteCustomer> customers = distributionRoute.getCustomers();
		// createValidation guarantees this list is not empty. Each entry is linked back to the
		// route and created, and then the customer's bound delivery route is updated with this
		// route's code.
		for (DistributionRouteCustomer customer : customers) {
			customer.setRoute(distributionRoute);
			this.distributionRouteCustomerService.create(customer);

			// 更新客户绑定的线路关系
			this.customerService.updateCustomerDeliveryRoutes(customer.getCustomerCode(),
					customer.getRoute().getCode());
		}
		return distributionRoute;
	}

	/**
	 * 创建信息方法时，提交信息时的校验方法
	 *
	 * @param distributionRoute 提交过来保存的数据对象
	 */
	private void createValidation(DistributionRoute distributionRoute) {
		Validate.notNull(distributionRoute, "进行当前操作时，信息对象必须传入!!");
		// An id must be absent on create, and the explicit null on the next line turns an empty or
		// whitespace id into null so a blank string is never saved as the key.
		Validate.isTrue(StringUtils.isBlank(distributionRoute.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		distributionRoute.setId(null);
		Validate.notBlank(distributionRoute.getTenantCode(), "添加信息时，租户编号不能为空！");
		Validate.notBlank(distributionRoute.getCode(), "添加信息时，配送路线编号不能为空！");
		Validate.notBlank(distributionRoute.getName(), "添加信息时，配送路线名称不能为空！");
		Validate.notNull(distributionRoute.getTstatus(), "添加信息时，配送路线状态不能为空！");
		Validate.notEmpty(distributionRoute.getCustomers(), "配送路线必须指定客户信息");

		// 校验扩展字段：字符长度不能超过长度限定
		Validate.isTrue(distributionRoute.getExtend1() == null || distributionRoute.getExtend1().length() < 255,
				"扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(distributionRoute.getExtend2() == null || distributionRoute.getExtend2().length() < 255,
				"扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(distributionRoute.getExtend3() == null || distributionRoute.getExtend3().length() < 255,
				"扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(distributionRoute.getExtend4() == null || distributionRoute.getExtend4().length() < 255,
				"扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(distributionRoute.getExtend5() == null || distributionRoute.getExtend5().length() < 255,
				"扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(distributionRoute.getExtend6() == null || distributionRoute.getExtend6().length() < 255,
				"扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(distributionRoute.getExtend7() == null || distributionRoute.getExtend7().length() < 255,
				"扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");

		// 校验固有字段：字符长度不能超过长度限定
		Validate.isTrue(distributionRoute.getTenantCode() == null || distributionRoute.getTenantCode().length() < 255,
				"租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
		// All the limits are strict less-than: a code may have at most 63 characters and the other
		// checked fields at most 254, so a 64-character code or a 255-character name is rejected.
		Validate.isTrue(distributionRoute.getCode() == null || distributionRoute.getCode().length() < 64,
				"配送路线编号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(distributionRoute.getName() == null || distributionRoute.getName().length() < 255,
				"配送路线名称,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(distributionRoute.getRemark() == null || distributionRoute.getRemark().length() < 255,
				"备注,在进行添加时填入值超过了限定长度(255)，请检查!");

		// Both code and name must be unused within the current tenant. findByCode and findByName
		// return null when the tenant code is blank, and these checks then pass.
		DistributionRoute route = this.findByCode(distributionRoute.getCode());
		Validate.isTrue(route == null, "配送路线编号已存在");
		route = this.findByName(distributionRoute.getName());
		Validate.isTrue(route == null, "配送路线编名称已存在");
	}

	@Override
	@Transactional
	public DistributionRoute update(DistributionRoute distributionRoute) {
		// Delegates entirely to updateForm.
		return updateForm(distributionRoute);
	}

	@Override
	@Transactional
	public DistributionRoute updateForm(DistributionRoute distributionRoute) {
		// Validation runs on the submitted object before the stored route is loaded. The
		// uniqueness checks therefore compare against the submitted id: a route may keep its own
		// code and name but may not take another route's.
		this.updateValidation(distributionRoute);

		String currentId = distributionRoute.getId();
		// The id is non-blank here because updateValidation checked it. A route owned by another
		// tenant fails with the same message as a missing one.
		Optional<DistributionRoute> optionalCurrentRoute = this.distributionRouteRepository.findById(currentId);
		DistributionRoute currentDistributionRoute = optionalCurrentRoute.orElse(null);
		Validate.notNull(currentDistributionRoute, "未发现指定的原始模型对象信息");
		Validate.isTrue(StringUtils.equals(currentDistributionRoute.getTenantCode(), TenantUtils.getTenantCode()),
				"未发现指定的原始模型对象信息");

		Date now = new Date();
		currentDistributionRoute.setModifyAccount(SecurityUtils.getUserAccount());
		currentDistributionRoute.setModifyTime(now);

		// Only extension fields, code, name, status, remark and the start and end customer codes
		// are copied from the submission. The id, tenant code and creation audit fields keep their
		// stored values.
		currentDistributionRoute.setExtend1(distributionRoute.getExtend1());
		currentDistributionRoute.setExtend2(distributionRoute.getExtend2());
		currentDistributionRoute.setExtend3(distributionRoute.getExtend3());
		currentDistributionRoute.setExtend4(distributionRoute.getExtend4());
		currentDistributionRoute.setExtend5(distributionRoute.getExtend5());
		currentDistributionRoute.setExtend6(distributionRoute.getExtend6());
		currentDistributionRoute.setExtend7(distributionRoute.getExtend7());
		currentDistributionRoute.setExtend8(distributionRoute.getExtend8());
		currentDistributionRoute.setExtend9(distributionRoute.getExtend9());
		currentDistributionRoute.setExtend10(distributionRoute.getExtend10());
		currentDistributionRoute.setExtend11(distributionRoute.getExtend11());

		currentDistributionRoute.setCode(distributionRoute.getCode());
		currentDistributionRoute.setName(distributionRoute.getName());
		currentDistributionRoute.setTstatus(distributionRoute.getTstatus());
		currentDistributionRoute.setRemark(distributionRoute.getRemark());
		currentDistributionRoute.setStartCustomerCode(distributionRoute.getStartCustomerCode());
		currentDistributionRoute.setEndCustomerCode(distributionRoute.getEndCustomerCode());

		// Saved before the customer list is replaced, so the customers are attached to a route
		// that has already been saved.
		this.distributionRouteRepository.saveAndFlush(currentDistributionRoute);

		// The submitted customer list replaces the list held in memory. Each entry is relinked to
		// the managed route before the route-customer service receives the whole list in one call.
		currentDistributionRoute.setCustomers(distributionRoute.getCustomers());
		for (DistributionRouteCustomer customer : currentDistributionRoute.getCustomers()) {
			customer.setRoute(currentDistributionRoute);
		}
		this.distributionRouteCustomerService.update(currentDistributionRoute.getCustomers());
		return currentDistributionRoute;
	}

	/**
	 * 进行当前信息修改时，对于数据的校验内容
	 *
	 * @param distributionRoute 提交过来保存的数据对象
	 */
	private void updateValidation(DistributionRoute distributionRoute) {
		// Applies the same field rules as createValidation, except that an id is required and the
		// uniqueness checks accept a match on the route's own id.
		Validate.isTrue(!StringUtils.isBlank(distributionRoute.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
		Validate.notBlank(distributionRoute.getTenantCode(), "修改信息时，租户编号不能为空！");
		Validate.notBlank(distributionRoute.getCode(), "修改信息时，配送路线编号不能为空！");
		Validate.notBlank(distributionRoute.getName(), "修改信息时，配送路线名称不能为空！");
		Validate.notNull(distributionRoute.getTstatus(), "修改信息时，配送路线状态不能为空！");
		Validate.notEmpty(distributionRoute.getCustomers(), "配送路线必须指定客户信息");

		// 校验扩展字段：字符长度不能超过长度限定
		Validate.isTrue(distributionRoute.getExtend1() == null || distributionRoute.getExtend1().length() < 255,
				"扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(distributionRoute.getExtend2() == null || distributionRoute.getExtend2().length() < 255,
				"扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(distributionRoute.getExtend3() == null || distributionRoute.getExtend3().length() < 255,
				"扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(distributionRoute.getExtend4() == null || distributionRoute.getExtend4().length() < 255,
				"扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(distributionRoute.getExtend5() == null || distributionRoute.getExtend5().length() < 255,
				"扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(distributionRoute.getExtend6() == null || distributionRoute.getExtend6().length() < 255,
				"扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(distributionRoute.getExtend7() == null || distributionRoute.getExtend7().length() < 255,
				"扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");

		// 校验固有字段：字符长度不能超过长度限定
		Validate.isTrue(distributionRoute.getTenantCode() == null || distributionRoute.getTenantCode().length() < 255,
				"租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(distributionRoute.getCode() == null || distributionRoute.getCode().length() < 64,
				"配送路线编号,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(distributionRoute.getName() == null || distributionRoute.getName().length() < 255,
				"配送路线名称,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(distributionRoute.getRemark() == null || distributionRoute.getRemark().length() < 255,
				"备注,在进行修改时填入值超过了限定长度(255)，请检查!");

		DistributionRoute route = this.findByCode(distributionRoute.getCode());
		// Example: updating route A to code X1 passes if no route has X1 or the route found is A
		// itself, and fails if X1 belongs to route B.
		Validate.isTrue(route == null || StringUtils.equals(route.getId(), distributionRoute.getId()),
				"配送路线编号已存在");
		route = this.findByName(distributionRoute.getName());
		Validate.isTrue(route == null || StringUtils.equals(route.getId(), distributionRoute.getId()),
				"配送路线编名称已存在");
	}

	/**
	 * 生成路线编号
	 *
	 * @param tenantCode 租户编号
	 * @return 返回生成编号
	 */
	private String generateCode(String tenantCode) {
		// Example: tenant T1 gives the key distribut:route:code:index:T1, so each tenant has its
		// own counter. The result is DRT followed by the index string the service returns.
		String redisKey = String.format(ROUTE_CODE_AUTO_INC_KEY, tenantCode);
		String index = this.redisMutexService.getAndIncrement(redisKey, 1L, 6);
		return StringUtils.join(ROUTE_CODE_PREFIX, index);
	}

	@Override
	public DistributionRouteDetailVo findDetailsById(String id) {
		// A blank id, an unknown id and a route owned by another tenant all return null, so the
		// caller cannot tell them apart.
		if (StringUtils.isBlank(id)) {
			return null;
		}
		DistributionRoute route = this.distributionRouteRepository.findDetailsById(id);
		if (route == null || !StringUtils.equals(route.getTenantCode(), TenantUtils.getTenantCode())) {
			return null;
		}
		// Can still be null when the route has no customers or none of them resolve to customer
		// records.
		return this.buildRouteDetailVos(route);

	}

	@Override
	public DistributionRouteDetailVo findDetailsByCode(String code) {
		String tenantCode = TenantUtils.getTenantCode();
		// Returns null without querying when either the code or the current tenant code is blank.
		if (StringUtils.isAnyBlank(code, tenantCode)) {
			return null;
		}
		DistributionRoute route = this.distributionRouteRepository.findDetailsByCodeAndTenantCode(code, tenantCode);
		if (route == null) {
			return null;
		}
		return this.buildRouteDetailVos(route);
	}

	@Override
	public DistributionRoute findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		// Unlike the lookups by code and name, this one is not scoped by tenant; deleteById
		// compares the tenant itself.
		return this.distributionRouteRepository.findById(id).orElse(null);
	}

	@Override
	public DistributionRoute findByCode(String code) {
		String tenantCode = TenantUtils.getTenantCode();
		if (StringUtils.isAnyBlank(code, tenantCode)) {
			return null;
		}
		return this.distributionRouteRepository.findByCodeAndTenantCode(code, tenantCode);
	}

	/**
	 * Not declared by the interface; createValidation and updateValidation call it for their name
	 * uniqueness checks.
	 */
	public DistributionRoute findByName(String name) {
		String tenantCode = TenantUtils.getTenantCode();
		if (StringUtils.isAnyBlank(name, tenantCode)) {
			return null;
		}
		return this.distributionRouteRepository.findByNameAndTenantCode(name, tenantCode);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		// Deletion is soft: the delete flag is set and the row is saved. An unknown id or another
		// tenant's route is silently ignored, while a route that is still referenced makes
		// checkRelation throw.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		DistributionRoute current = this.findById(id);
		if (current != null && StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode())) {
			this.checkRelation(current.getCode());
			current.setDelete(true);
			this.distributionRouteRepository.save(current);
		}
	}

	@Override
	@Transactional
	public void deleteByCode(String code) {
		Validate.notBlank(code, "进行删除时，必须给定编码信息!!");
		// findByCode already scopes by tenant, so no separate tenant comparison is needed here.
		DistributionRoute current = this.findByCode(code);
		if (current != null) {
			this.checkRelation(code);
			current.setDelete(true);
			this.distributionRouteRepository.save(current);
		}
	}

	/**
	 * Throws an IllegalArgumentException through Validate if any outward plan references the route
	 * code, then if any vehicle task does. The plan check runs first, so its message is the one
	 * reported when both exist.
	 */
	private void checkRelation(String code) {
		List<OutwardPlan> outwardPlanList = this.outwardPlanService.findOutwardPlanByRouteCode(code);
		Validate.isTrue(CollectionUtils.isEmpty(outwardPlanList), "该路线有关联的出车计划,不可禁用或删除!");
		List<VehicleTask> vehicleTaskList = this.vehicleTasksService.findVehicleTaskByRouteCode(code);
		Validate.isTrue(CollectionUtils.isEmpty(vehicleTaskList), "该路线有关联的出车任务,不可禁用或删除!");
	}

	@Override
	public Page<DistributionRouteVo> queryPage(DistributionRouteDto dto, Pageable pageable) {
		// A null dto is replaced by an empty one, and a blank tenant code is filled from the
		// current tenant. A non-blank tenant code in the dto is passed on as supplied.
		if (dto == null) {
			dto = new DistributionRouteDto();
			dto.setTenantCode(TenantUtils.getTenantCode());
		}

		if (StringUtils.isBlank(dto.getTenantCode())) {
			dto.setTenantCode(TenantUtils.getTenantCode());
		}

		return this.distributionRouteRepositoryCustom.queryPage(dto, pageable);
	}

	@Override
	@Transactional
	public void updateStatusByCode(String code, Integer tstatus) {
		Validate.notBlank(code, "编码code必须传入");
		Validate.notNull(tstatus, "状态值必须传入");
		String tenantCode = TenantUtils.getTenantCode();
		Validate.notBlank(tenantCode, "未获取到租户编码，请检查");

		// Only status 1 skips the relation check. Any other value, for example 0, is refused while
		// outward plans or vehicle tasks still reference the route.
		if (tstatus.intValue() != 1) {
			this.checkRelation(code);
		}
		this.distributionRouteRepository.updateStatusByCodeAndTenantCode(code, tenantCode, tstatus);
	}

	@Override
	public Set<String> findExistCustomerCodes() {
		// Without a tenant code, an empty set is returned and the repository is not queried.
		if (StringUtils.isBlank(TenantUtils.getTenantCode())) {
			return Sets.newHashSet();
		}

		// Scans only the current tenant's routes in status 1 and merges their customer codes into
		// one set, so a customer on several routes appears only once.
		Set<DistributionRoute> distributionRoutes = distributionRouteRepository
				.findAllExistCustomerByStatusAndTenantCode(1, TenantUtils.getTenantCode());
		if (CollectionUtils.isEmpty(distributionRoutes)) {
			return Sets.newHashSet();
		}

		Set<String> existCustomerCodes = Sets.newHashSet();
		for (DistributionRoute route : distributionRoutes) {
			if (CollectionUtils.isEmpty(route.getCustomers())) {
				continue;
			}
			Set<String> customerCodes = route.getCustomers()
					.stream()
					.map(DistributionRouteCustomer::getCustomerCode)
					.collect(Collectors.toSet());
			existCustomerCodes.addAll(customerCodes);
		}

		return existCustomerCodes;
	}

	@Override
	public Page<Customer> findCustomerByConditions(Pageable pageable, Map<String, Object> conditions) {
		// Customers already on a status-1 route are excluded by adding their codes under
		// customerCodesNot. The caller's conditions map is changed in place and must be mutable;
		// it is left unchanged when there are no such codes.
		Set<String> customerSet = this.findExistCustomerCodes();
		if (!CollectionUtils.isEmpty(customerSet)) {
			conditions.put("customerCodesNot", Lists.newArrayList(customerSet));
		}
		return this.customerService.findByConditions(pageable, conditions);
	}

	@Override
	public List<String> findRouteByCustomerCode(String customerCode) {
		// Returns an empty list for null or an empty string. Unlike findByCustomerCode, a code
		// made only of whitespace still goes to the repository.
		if (StringUtils.isEmpty(customerCode)) {
			return Lists.newArrayList();
		}
		return this.distributionRouteRepository.findRouteByCustomerCode(customerCode, TenantUtils.getTenantCode());
	}

	@Override
	public DistributionRoute findByCustomerCode(String customerCode) {
		// Returns null for a blank code; otherwise the lookup is scoped to the current tenant.
		if (StringUtils.isBlank(customerCode)) {
			return null;
		}
		return this.distributionRouteRepository.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(),
				customerCode);
	}

	/**
	 * 填充详情信息
	 */
	private DistributionRouteDetailVo buildRouteDetailVos(DistributionRoute route) {
		// Returns null rather than an empty view when the route has no customers or the customer
		// service finds none of their records.
		if (route == null) {
			return null;
		}
		List<DistributionRouteCustomer> routeCustomers = route.getCustomers();
		if (CollectionUtils.isEmpty(routeCustomers)) {
			return null;
		}
		// Customer details are fetched in one batch by code and then matched against the route
		// customers in memory.
		List<String> customerCodes = routeCustomers.stream().map(DistributionRouteCustomer::getCustomerCode).collect(
				Collectors.toList());
		List<Customer> customers = this.customerService.findDetailsByCustomerCodes(customerCodes);
		if (CollectionUtils.isEmpty(customers)) {
			return null;
		}

		//组建返回结果（组织数据）
		DistributionRouteDetailVo routeVo = this.nebulaToolkitService.copyObjectByWhiteList(route,
				DistributionRouteDetailVo.class, HashSet.class, ArrayList.class, "");
		List<DistributionRouteCustomerVo> routeCustomerVos = Lists.newArrayList();
		routeVo.setCustomers(routeCustomerVos);

		// The output follows the order of the route's customers. For each route customer the first
		// customer record with the same code is used and the inner loop stops; a route customer
		// with no matching record is left out of the view.
		for (DistributionRouteCustomer routeCustomer : routeCustomers) {
			for (Customer customer : customers) {

				if (StringUtils.equals(routeCustomer.getCustomerCode(), customer.getCustomerCode())) {
					DistributionRouteCustomerVo customerVo = new DistributionRouteCustomerVo();
					// Id, name, state, phone, remark, category, level and sales area come from the
					// customer record, while the receiver and address fields below come from the
					// route customer entry.
					customerVo.setId(customer.getId());
					//配送客户编码
					customerVo.setCustomerCode(routeCustomer.getCustomerCode());
					//配送客户名称
					customerVo.setCustomerName(customer.getCustomerName());
					//状态
					customerVo.setEnabledState(customer.getEnabledState());
					//联系电话
					customerVo.setPhone(customer.getPhone());
					customerVo.setRemark(customer.getRemark());

					//客户分类名称
					if (customer.getCustomerCategory() != null) {
						customerVo.setCustomerCategoryCode(customer.getCustomerCategory().getCode());
						customerVo.setCustomerCategoryname(customer.getCustomerCategory().getName());
					}

					//客户等级名称
					if (customer.getCustomerLevel() != null) {
						customerVo.setLevelCode(customer.getCustomerLevel().getLevelCode());
						customerVo.setLevelName(customer.getCustomerLevel().getLevelName());
					}

					//销售区域名称
					if (customer.getSalesArea() != null) {
						customerVo.setSalesAreaCode(customer.getSalesArea().getSalesAreaCode());
						customerVo.setSalesAreaName(customer.getSalesArea().getSalesAreaName());
					}

					//收货人
					customerVo.setReceiver(routeCustomer.getReceiver());
					//详细地址
					customerVo.setReceiverAddress(routeCustomer.getReceiverAddress());
					//联系方式
					customerVo.setReceiverPhone(routeCustomer.getReceiverPhone());
					//省份
					customerVo.setProvinceName(routeCustomer.getProvinceName());
					//城市
					customerVo.setCityName(routeCustomer.getCityName());
					//地区
					customerVo.setDistrictName(routeCustomer.getDistrictName());
					// 查询客户的默认交付信息
					CustomerDeliveryInfo deliveryInfo = customer.getDeliveryInfos().stream()
							.filter(o -> o.getDefaultUse())
							.findFirst().orElse(null);
					// Coordinates come from the first delivery info flagged as the default. If
					// none is flagged, latitude and longitude stay unset.
					if (null != deliveryInfo) {
						customerVo.setLatitude(deliveryInfo.getLatitude());
						customerVo.setLongitude(deliveryInfo.getLongitude());
					}
					routeCustomerVos.add(customerVo);
					break;
				}
			}
		}
		// 查询起点客户的交付信息
		Customer startCustomer = this.customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), route.getStartCustomerCode());
		// The start point uses the same default-delivery-info rule, looked up by the route's start
		// customer code in the current tenant. If the customer is missing, the start coordinates
		// stay unset.
		if (null != startCustomer) {
			CustomerDeliveryInfo deliveryInfo = startCustomer.getDeliveryInfos().stream()
					.filter(o -> o.getDefaultUse())
					.findFirst().orElse(null);
			if (null != deliveryInfo) {
				routeVo.setStartLatitude(deliveryInfo.getLatitude());
				routeVo.setStartLongitude(deliveryInfo.getLongitude());
			}
		}
		// 查询终点客户的交付信息
		Customer endCustomer = this.customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), route.getEndCustomerCode());
		// The end point is resolved the same way from the route's end customer code.
		if (null != endCustomer) {
			CustomerDeliveryInfo deliveryInfo = endCustomer.getDeliveryInfos().stream()
					.filter(o -> o.getDefaultUse())
					.findFirst().orElse(null);
			if (null != deliveryInfo) {
				routeVo.setEndLatitude(deliveryInfo.getLatitude());
				routeVo.setEndLongitude(deliveryInfo.getLongitude());
			}
		}
		// The view is returned even when the start or end coordinates could not be resolved.
		return routeVo;
	}
}
