/*
 * Manages delivery-note records: it creates them with audit fields, a tenant and a generated code,
 * updates them, and moves them through numbered statuses while keeping route, vehicle and
 * logistics fields consistent with the status and plan flag. Most lookups are scoped to a tenant,
 * taken either from TenantUtils or from the caller's DeliverUpdateVo. After a status change is
 * flushed, triggerDeliverGoodListener notifies every injected DeliverGoodListener according to the
 * new status value. Creation notifies listeners only for distribution deliveries, and revocation
 * notifies them before saving. Validation failures throw unchecked exceptions, so the surrounding
 * transaction rolls back any writes already made in the call.
 */
package com.torvevio.empower.business.distribution.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.distribution.entity.DeliverGood;
import com.torvevio.empower.business.distribution.enums.DeliverStatus;
import com.torvevio.empower.business.distribution.enums.DeliverWay;
import com.torvevio.empower.business.distribution.repository.DeliverGoodRepository;
import com.torvevio.empower.business.distribution.service.DeliverGoodService;
import com.torvevio.empower.business.distribution.service.listener.DeliverGoodListener;
import com.torvevio.empower.business.distribution.vo.DeliverUpdateVo;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 发货单服务层接口的实现内容部分 代码文件
 * 
 */
@Service("DeliverGoodServiceImpl")
public class DeliverGoodServiceImpl implements DeliverGoodService {

	/**
	 * Persists and looks up delivery notes by id, by delivery code plus tenant, or by relevance
	 * code plus tenant.
	 */
	@Autowired
	private DeliverGoodRepository deliverGoodRepository;
	
	/**
	 * Used only by generateCode to obtain the running index part of a new delivery code.
	 */
	@Autowired
	private RedisMutexService redisMutexService;

	/**
	 * Optional injection, so this list is null when no listener bean exists; every loop is guarded
	 * by CollectionUtils.isEmpty, which treats null as empty.
	 */
	@Autowired(required = false)
	private List<DeliverGoodListener> deliverGoodListenerList;

	@Override
	@Transactional
	public DeliverGood create(DeliverGood deliverGood) {
		// Delegates so that both entry points share the same defaulting, validation and listener
		// logic.
		return this.createForm(deliverGood);
	}

	@Override
	@Transactional
	public DeliverGood createForm(DeliverGood deliverGood) {
		// One timestamp is shared so that create and modify times are identical on a new record.
		Date now = new Date();
		deliverGood.setCreateAccount(SecurityUtils.getUserAccount());
		deliverGood.setCreateTime(now);
		deliverGood.setModifyAccount(SecurityUtils.getUserAccount());
		deliverGood.setModifyTime(now);
		deliverGood.setTenantCode(TenantUtils.getTenantCode());
		// The code is generated before validation, which then enforces that it is non-blank and
		// shorter than 64 characters.
		deliverGood.setDeliverGoodCode(this.generateCode(TenantUtils.getTenantCode()));
		// Distribution deliveries always start unplanned, whatever plan flag the caller sent;
		// other delivery ways keep the incoming value.
		if (DeliverWay.DISTRIBUTION.getType().equals(deliverGood.getDeliverWay())) {
			deliverGood.setPlan(false);
		}
		// Validation runs after the defaults above, so a caller cannot fail the check by omitting
		// tenant or code, and it cannot override them either.
		this.createValidation(deliverGood);
		deliverGoodRepository.save(deliverGood);
		// Listeners are notified only after save, and only for distribution deliveries; the way
		// check sits inside the loop but yields the same result for every listener.
		if (!CollectionUtils.isEmpty(this.deliverGoodListenerList)) {
			for (DeliverGoodListener listener : this.deliverGoodListenerList) {
				if (DeliverWay.DISTRIBUTION.getType().equals(deliverGood.getDeliverWay())) {
					listener.onCreate(deliverGood);
				}
			}
		}
		return deliverGood;
	}

	/**
	 * Length checks use a strict less-than, so a 255 limit accepts at most 254 characters and a 64
	 * limit at most 63; a 64-character phone number is rejected. Extend8 to Extend11 are not
	 * length-checked here.
	 */
	private void createValidation(DeliverGood deliverGood) {
		Validate.notNull(deliverGood, "进行当前操作时，信息对象必须传入!!");
		// A blank id passes this check, so an id of "" or "  " is accepted and then cleared on the
		// next line.
		Validate.isTrue(StringUtils.isBlank(deliverGood.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		// Clearing the id makes the repository treat the entity as a new row rather than an
		// update.
		deliverGood.setId(null);
		Validate.notBlank(deliverGood.getTenantCode(), "添加信息时，租户编号不能为空！");
		Validate.notBlank(deliverGood.getDeliverGoodCode(), "添加信息时，发货单编号不能为空！");
		Validate.notNull(deliverGood.getDeliverStatus(), "添加信息时，发货单状态 1待规划 2待发货 3已收货不能为空！");
		Validate.notNull(deliverGood.getDeliverWay(), "添加信息时，发货方式 1装车 2自提不能为空！");
		Validate.notBlank(deliverGood.getWarehouseCode(), "添加信息时，仓库编码不能为空！");
		Validate.notBlank(deliverGood.getWarehouseName(), "添加信息时，仓库名称不能为空！");
		Validate.notBlank(deliverGood.getCustomerCode(), "添加信息时，客户编码不能为空！");
		Validate.notBlank(deliverGood.getCustomerName(), "添加信息时，客户名称不能为空！");
		Validate.notBlank(deliverGood.getPhone(), "添加信息时，联系电话不能为空！");
		Validate.notBlank(deliverGood.getAddress(), "添加信息时，地址不能为空！");
		Validate.isTrue((deliverGood.getExtend1() == null || deliverGood.getExtend1().length() < 255), "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((deliverGood.getExtend2() == null || deliverGood.getExtend2().length() < 255), "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((deliverGood.getExtend3() == null || deliverGood.getExtend3().length() < 255), "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((deliverGood.getExtend4() == null || deliverGood.getExtend4().length() < 255), "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((deliverGood.getExtend5() == null || deliverGood.getExtend5().length() < 255), "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((deliverGood.getExtend6() == null || deliverGood.getExtend6().length() < 255), "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((deliverGood.getExtend7() == null || deliverGood.getExtend7().length() < 255), "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((deliverGood.getTenantCode() == null || deliverGood.getTenantCode().length() < 255),
				"租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((deliverGood.getDeliverGoodCode() == null || deliverGood.getDeliverGoodCode().length() < 64),
				"发货单编号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((deliverGood.getRelevanceCode() == null || deliverGood.getRelevanceCode().length() < 64),
				"关联单据,业务编号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((deliverGood.getOrderCode() == null || deliverGood.getOrderCode().length() < 64),
				"关联订单编号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((deliverGood.getWarehouseCode() == null || deliverGood.getWarehouseCode().length() < 64),
				"仓库编码,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((deliverGood.getWarehouseName() == null || deliverGood.getWarehouseName().length() < 255),
				"仓库名称,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((deliverGood.getCustomerCode() == null || deliverGood.getCustomerCode().length() < 64),
				"客户编码,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((deliverGood.getCustomerName() == null || deliverGood.getCustomerName().length() < 64),
				"客户名称,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((deliverGood.getPhone() == null || deliverGood.getPhone().length() < 64),
				"联系电话,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((deliverGood.getAddress() == null || deliverGood.getAddress().length() < 255),
				"地址,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((deliverGood.getRouteCode() == null || deliverGood.getRouteCode().length() < 64),
				"配送路线编码,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((deliverGood.getRouteName() == null || deliverGood.getRouteName().length() < 64),
				"配送路线名称,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((deliverGood.getRemark() == null || deliverGood.getRemark().length() < 255), "备注,在进行添加时填入值超过了限定长度(255)，请检查!");
	}

	@Override
	@Transactional
	public DeliverGood update(DeliverGood deliverGood) {
		return this.updateForm(deliverGood);
	}

	@Override
	@Transactional
	public DeliverGood updateForm(DeliverGood deliverGood) {
		// Validation is done on the incoming object before any lookup, so a missing id fails fast
		// without touching the repository.
		this.updateValidation(deliverGood);
		String currentId = deliverGood.getId();
		Optional<DeliverGood> op_currentDeliverGood = deliverGoodRepository.findById(currentId);
		String tenantCode = TenantUtils.getTenantCode();
		// A record that exists but belongs to another tenant is treated exactly like a missing
		// one.
		DeliverGood currentDeliverGood = op_currentDeliverGood
				.filter(item -> StringUtils.equals(item.getTenantCode(), tenantCode)).orElse(null);
		// Validate.notNull throws NullPointerException here, so an unknown id or a foreign-tenant
		// record aborts the update.
		currentDeliverGood = Validate.notNull(currentDeliverGood, "未发现指定的原始模型对象信");
		Date now = new Date();
		// Only the fields copied below are taken from the input; tenant, creation audit, plan,
		// car, salesman, vehicle task, approval and logistics fields keep their stored values, and
		// the input's tenant code is checked but never applied.
		currentDeliverGood.setModifyAccount(SecurityUtils.getUserAccount());
		currentDeliverGood.setModifyTime(now);
		currentDeliverGood.setExtend1(deliverGood.getExtend1());
		currentDeliverGood.setExtend2(deliverGood.getExtend2());
		currentDeliverGood.setExtend3(deliverGood.getExtend3());
		currentDeliverGood.setExtend4(deliverGood.getExtend4());
		currentDeliverGood.setExtend5(deliverGood.getExtend5());
		currentDeliverGood.setExtend6(deliverGood.getExtend6());
		currentDeliverGood.setExtend7(deliverGood.getExtend7());
		currentDeliverGood.setExtend8(deliverGood.getExtend8());
		currentDeliverGood.setExtend9(deliverGood.getExtend9());
		currentDeliverGood.setExtend10(deliverGood.getExtend10());
		currentDeliverGood.setExtend11(deliverGood.getExtend11());
		currentDeliverGood.setDeliverGoodCode(deliverGood.getDeliverGoodCode());
		currentDeliverGood.setRelevanceCode(deliverGood.getRelevanceCode());
		currentDeliverGood.setOrderCode(deliverGood.getOrderCode());
		currentDeliverGood.setDeliverStatus(deliverGood.getDeliverStatus());
		currentDeliverGood.setDeliverWay(deliverGood.getDeliverWay());
		currentDeliverGood.setWarehouseCode(deliverGood.getWarehouseCode());
		currentDeliverGood.setWarehouseName(deliverGood.getWarehouseName());
		currentDeliverGood.setCustomerCode(deliverGood.getCustomerCode());
		currentDeliverGood.setCustomerName(deliverGood.getCustomerName());
		currentDeliverGood.setPhone(deliverGood.getPhone());
		currentDeliverGood.setAddress(deliverGood.getAddress());
		currentDeliverGood.setRouteCode(deliverGood.getRouteCode());
		currentDeliverGood.setRouteName(deliverGood.getRouteName());
		currentDeliverGood.setExpenseTime(deliverGood.getExpenseTime());
		currentDeliverGood.setDeliverTime(deliverGood.getDeliverTime());
		currentDeliverGood.setDeliveryTime(deliverGood.getDeliveryTime());
		currentDeliverGood.setRemark(deliverGood.getRemark());
		deliverGoodRepository.saveAndFlush(currentDeliverGood);
		return currentDeliverGood;
	}

	/**
	 * Mirrors createValidation, with the same strict length limits, but requires an id instead of
	 * forbidding one.
	 */
	private void updateValidation(DeliverGood deliverGood) {
		Validate.isTrue(!StringUtils.isBlank(deliverGood.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
		Validate.notBlank(deliverGood.getTenantCode(), "修改信息时，租户编号不能为空！");
		Validate.notBlank(deliverGood.getDeliverGoodCode(), "修改信息时，发货单编号不能为空！");
		Validate.notNull(deliverGood.getDeliverStatus(), "修改信息时，发货单状态 1待规划 2待发货 3已收货不能为空！");
		Validate.notNull(deliverGood.getDeliverWay(), "修改信息时，发货方式 1装车 2自提不能为空！");
		Validate.notBlank(deliverGood.getWarehouseCode(), "修改信息时，仓库编码不能为空！");
		Validate.notBlank(deliverGood.getWarehouseName(), "修改信息时，仓库名称不能为空！");
		Validate.notBlank(deliverGood.getCustomerCode(), "修改信息时，客户编码不能为空！");
		Validate.notBlank(deliverGood.getCustomerName(), "修改信息时，客户名称不能为空！");
		Validate.notBlank(deliverGood.getPhone(), "修改信息时，联系电话不能为空！");
		Validate.notBlank(deliverGood.getAddress(), "修改信息时，地址不能为空！");
		Validate.isTrue((deliverGood.getExtend1() == null || deliverGood.getExtend1().length() < 255), "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((deliverGood.getExtend2() == null || deliverGood.getExtend2().length() < 255), "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((deliverGood.getExtend3() == null || deliverGood.getExtend3().length() < 255), "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((deliverGood.getExtend4() == null || deliverGood.getExtend4().length() < 255), "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((deliverGood.getExtend5() == null || deliverGood.getExtend5().length() < 255), "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((deliverGood.getExtend6() == null || deliverGood.getExtend6().length() < 255), "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((deliverGood.getExtend7() == null || deliverGood.getExtend7().length() < 255), "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((deliverGood.getTenantCode() == null || deliverGood.getTenantCode().length() < 255),
				"租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((deliverGood.getDeliverGoodCode() == null || deliverGood.getDeliverGoodCode().length() < 64),
				"发货单编号,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((deliverGood.getRelevanceCode() == null || deliverGood.getRelevanceCode().length() < 64),
				"关联单据,业务编号,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((deliverGood.getOrderCode() == null || deliverGood.getOrderCode().length() < 64),
				"关联订单编号,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((deliverGood.getWarehouseCode() == null || deliverGood.getWarehouseCode().length() < 64),
				"仓库编码,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((deliverGood.getWarehouseName() == null || deliverGood.getWarehouseName().length() < 255),
				"仓库名称,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((deliverGood.getCustomerCode() == null || deliverGood.getCustomerCode().length() < 64),
				"客户编码,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((deliverGood.getCustomerName() == null || deliverGood.getCustomerName().length() < 64),
				"客户名称,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((deliverGood.getPhone() == null || deliverGood.getPhone().length() < 64),
				"联系电话,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((deliverGood.getAddress() == null || deliverGood.getAddress().length() < 255),
				"地址,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue((deliverGood.getRouteCode() == null || deliverGood.getRouteCode().length() < 64),
				"配送路线编码,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((deliverGood.getRouteName() == null || deliverGood.getRouteName().length() < 64),
				"配送路线名称,在进行修改时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((deliverGood.getRemark() == null || deliverGood.getRemark().length() < 255), "备注,在进行修改时填入值超过了限定长度(255)，请检查!");
	}

	private String generateCode(String tenantCode) {
		// The counter key is per tenant and does not include the date, so this method itself does
		// not restart the index each day.
		String redisKey = String.format("deliver:good:code:index:%s", tenantCode);
		// The returned index string is appended as is; its width and increment behaviour are
		// decided by RedisMutexService.
		String index = redisMutexService.getAndIncrement(redisKey, 1L, 6);
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe,
		// across requests.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// The code is "FH", then the current day as eight digits, then the index; for an index of
		// "000012" the result is "FH" + yyyyMMdd + "000012".
		return StringUtils.join(new String[] { "FH", format.format(new Date()), index });
	}
	
	@Override
	public DeliverGood findDetailsById(String id) {
		// A blank id returns null instead of querying, so callers must handle null both for blank
		// input and for a missing record.
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return deliverGoodRepository.findDetailsById(id);
	}

	@Override
	public DeliverGood findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		// Unlike updateForm and deleteById, this lookup is not restricted to the current tenant.
		return deliverGoodRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		DeliverGood current = this.findById(id);
		// A missing record or one from another tenant is ignored silently; no exception is raised.
		if (current != null && StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode())) {
			deliverGoodRepository.delete(current);
		}
	}

	@Override
	@Transactional
	public void cancelByExpenseCode(String expenseCode) {
		Validate.notBlank(expenseCode, "取消发货单时，出库单号不能为空");
		// The expense code is matched against the relevance code, scoped to the current tenant.
		DeliverGood deliverGood = deliverGoodRepository.findByRelevanceCodeAndTenantCode(expenseCode,
				TenantUtils.getTenantCode());
		Validate.notNull(deliverGood, "取消发货单时，查询到的发货单不能为空");
		// Only a note waiting for delivery can be cancelled; any other status throws
		// IllegalArgumentException.
		Validate.isTrue(DeliverStatus.WAIT_DELIVER.getType().equals(deliverGood.getDeliverStatus()), "取消发货单时,发货单状态必须为待发货");
		deliverGood.setDeliverStatus(DeliverStatus.CANCEL.getType());
		deliverGoodRepository.saveAndFlush(deliverGood);
		// Listeners are chosen by the status value just set; see triggerDeliverGoodListener.
		this.triggerDeliverGoodListener(deliverGood);
	}

	@Override
	@Transactional
	public void deliverByExpenseCode(String expenseCode) {
		Validate.notBlank(expenseCode, "发货单发货时，出库单号不能为空");
		DeliverGood deliverGood = deliverGoodRepository.findByRelevanceCodeAndTenantCode(expenseCode,
				TenantUtils.getTenantCode());
		Validate.notNull(deliverGood, "发货单发货时，查询到的发货单不能为空");
		Validate.isTrue(DeliverStatus.WAIT_DELIVER.getType().equals(deliverGood.getDeliverStatus()), "发货单发货时,发货单状态必须为待发货");
		// Distribution deliveries are excluded here; they reach the delivered state through the
		// status-update methods instead.
		Validate.isTrue(!DeliverWay.DISTRIBUTION.getType().equals(deliverGood.getDeliverWay()),
				"发货时,发货单发货类型不能为出车配送");
		deliverGood.setDeliverStatus(DeliverStatus.ALREADY_DELIVER.getType());
		deliverGoodRepository.saveAndFlush(deliverGood);
		this.triggerDeliverGoodListener(deliverGood);
	}

	@Override
	@Transactional
	public void batchUpdateStatusByDeliverGoodCodeAndTenantCode(DeliverUpdateVo deliverUpdateVo) {
		// All parameters are checked before the loop, so a bad request fails before any record
		// changes.
		Validate.notNull(deliverUpdateVo, "批量更改发货单状态时，请求参数不能为空");
		Validate.notEmpty(deliverUpdateVo.getDeliverGoodCodes(), "批量更改发货单状态时，发货单号集合不能为空");
		Validate.notNull(deliverUpdateVo.getOldDeliverStatus(), "批量更改发货单状态时，旧发货单状态不能为空");
		Validate.notNull(deliverUpdateVo.getDeliverStatus(), "批量更改发货单状态时，发货单状态不能为空");
		Validate.notEmpty(deliverUpdateVo.getTenantCode(), "批量更改发货单状态时，租户编号不能为空");
		// Each code is processed and flushed in turn; a failure on a later code throws, and the
		// transaction rolls back the earlier records as well.
		for (String deliverGoodCode : deliverUpdateVo.getDeliverGoodCodes()) {
			DeliverGood deliverGood = deliverGoodRepository.findByDeliverGoodCodeAndTenantCode(deliverGoodCode,
					deliverUpdateVo.getTenantCode());
			Validate.notNull(deliverGood, "批量更改发货单状态时，查询到的发货单为空");
			// Every record must currently hold the expected old status, which acts as an
			// optimistic check that nobody else has moved it.
			Validate.isTrue(deliverUpdateVo.getOldDeliverStatus().equals(deliverGood.getDeliverStatus()),
					"批量更改发货单状态时，发货单" + deliverGoodCode + "状态不统一");
			this.judgingState(deliverUpdateVo,deliverGood);
			deliverGood.setDeliverStatus(deliverUpdateVo.getDeliverStatus());
			deliverGoodRepository.saveAndFlush(deliverGood);
			// The vehicle task code is set after the flush, so listeners receive the VO's value on
			// the entity even when judgingState did not copy it; the entity stays managed, so the
			// change can still be written at commit.
			deliverGood.setVehicleTaskCode(deliverUpdateVo.getVehicleTaskCode());
			this.triggerDeliverGoodListener(deliverGood);
		}
	}

	@Override
	@Transactional
	public void updateStatusByDeliverGoodCodeAndTenantCode(DeliverUpdateVo deliverUpdateVo) {
		// Same flow as the batch method for a single code, without the vehicle task code being set
		// after the flush.
		Validate.notEmpty(deliverUpdateVo.getDeliverGoodCode(), "更改发货单状态时，发货单号不能为空");
		Validate.notNull(deliverUpdateVo.getOldDeliverStatus(), "更改发货单状态时，旧发货单状态不能为空");
		Validate.notNull(deliverUpdateVo.getDeliverStatus(), "更改发货单状态时，发货单状态不能为空");
		Validate.notEmpty(deliverUpdateVo.getTenantCode(), "更改发货单状态时，租户编号不能为空");
		DeliverGood deliverGood = deliverGoodRepository.findByDeliverGoodCodeAndTenantCode(
				deliverUpdateVo.getDeliverGoodCode(), deliverUpdateVo.getTenantCode());
		Validate.notNull(deliverGood, "批量更改发货单状态时，查询到的发货单为空");
		Validate.isTrue(deliverUpdateVo.getOldDeliverStatus().equals(deliverGood.getDeliverStatus()),
				"更改发货单状态时，发货单" + deliverGood.getDeliverGoodCode() + "与预计状态不符");
		// judgingState adjusts route, plan or delivery time for the target status before the
		// status itself is overwritten.
		this.judgingState(deliverUpdateVo, deliverGood);
		deliverGood.setDeliverStatus(deliverUpdateVo.getDeliverStatus());
		deliverGoodRepository.saveAndFlush(deliverGood);
		this.triggerDeliverGoodListener(deliverGood);
	}

	@Override
	@Transactional
	public void receivingGood(String deliverGoodCode) {
		Validate.notEmpty(deliverGoodCode, "发货单收货时，发货单号不能为空");
		DeliverGood deliverGood = deliverGoodRepository.findByDeliverGoodCodeAndTenantCode(deliverGoodCode,
				TenantUtils.getTenantCode());
		Validate.notNull(deliverGood, "发货单收货时，查询到的发货单为空");
		// Only notes already delivered can be received.
		Validate.isTrue(DeliverStatus.ALREADY_DELIVER.getType().equals(deliverGood.getDeliverStatus()),
				"发货单收货时,发货单状态必须为待收货");
		// An existing delivery time is kept; the current time is only a fallback when none was
		// recorded.
		if (null == deliverGood.getDeliveryTime()) {
			deliverGood.setDeliveryTime(new Date());
		}
		deliverGood.setDeliverStatus(DeliverStatus.ALREADY_RECEIVE.getType());
		deliverGoodRepository.saveAndFlush(deliverGood);
		this.triggerDeliverGoodListener(deliverGood);
	}

	@Override
	@Transactional
	public void updateDeliveryTimeByDeliverGoodCodeAndTenantCode(String deliverGoodCode, Date date,
			String tenantCode) {
		// Unlike the status methods, no status check is made and no listener is notified; the
		// tenant comes from the caller, not from TenantUtils.
		Validate.isTrue(StringUtils.isNotEmpty(deliverGoodCode) && null != date && StringUtils.isNotEmpty(tenantCode),
				"更改发货单交货时间时参数不正确");
		DeliverGood deliverGood = deliverGoodRepository.findByDeliverGoodCodeAndTenantCode(deliverGoodCode, tenantCode);
		Validate.notNull(deliverGood, "更改发货单交货时间时未查询到发货单");
		deliverGood.setDeliveryTime(date);
		deliverGoodRepository.saveAndFlush(deliverGood);
	}

	@Override
	@Transactional
	public void updatePlanByDeliverGoodCodeAndTenantCode(DeliverUpdateVo deliverUpdateVo) {
		Validate.notEmpty(deliverUpdateVo.getDeliverGoodCode(), "更改发货单规划状态时，发货单号不能为空");
		Validate.notNull(deliverUpdateVo.getPlan(), "更改发货单规划状态时，是否规划不能为空");
		Validate.notEmpty(deliverUpdateVo.getTenantCode(), "更改发货单规划状态时，租户编号不能为空");
		DeliverGood deliverGood = deliverGoodRepository.findByDeliverGoodCodeAndTenantCode(
				deliverUpdateVo.getDeliverGoodCode(), deliverUpdateVo.getTenantCode());
		Validate.notNull(deliverGood, "更改发货单规划状态时未查询到发货单");
		// Plan changes are allowed only for distribution notes that are still waiting for
		// delivery.
		Validate.isTrue(DeliverStatus.WAIT_DELIVER.getType().equals(deliverGood.getDeliverStatus()),
				"更改发货单规划状态时,发货单状态必须为待发货");
		Validate.isTrue(DeliverWay.DISTRIBUTION.getType().equals(deliverGood.getDeliverWay()),
				"更改发货单规划状态时,发货单发货类型必须为装车");
		// The plan flag was checked for null above, which judgingPlan needs because it unboxes it.
		this.judgingPlan(deliverUpdateVo, deliverGood);
		deliverGoodRepository.saveAndFlush(deliverGood);
	}

	@Override
	@Transactional
	public void batchUpdatePlanByDeliverGoodCodeAndTenantCode(DeliverUpdateVo deliverUpdateVo) {
		// The list is checked for emptiness only; the remaining checks run per code inside
		// updatePlanByDeliverGoodCodeAndTenantCode.
		Validate.notEmpty(deliverUpdateVo.getDeliverGoodCodes(), "更改发货单规划状态时，租户编号不能为空");
		for (String deliverGoodCode : deliverUpdateVo.getDeliverGoodCodes()) {
			// The shared VO is mutated for each code, so after the call it holds the last code of
			// the list.
			deliverUpdateVo.setDeliverGoodCode(deliverGoodCode);
			this.updatePlanByDeliverGoodCodeAndTenantCode(deliverUpdateVo);
		}
	}

	@Override
	@Transactional
	public void revokeGood(String deliverGoodCode) {
		Validate.notEmpty(deliverGoodCode, "撤销发货单时，发货单编号不能为空");
		DeliverGood deliverGood = deliverGoodRepository.findByDeliverGoodCodeAndTenantCode(deliverGoodCode,
				TenantUtils.getTenantCode());
		Validate.notNull(deliverGood, "撤销发货单时，查询到的发货单为空");
		Validate.isTrue(DeliverStatus.ALREADY_DELIVER.getType().equals(deliverGood.getDeliverStatus()),
				"撤销发货单时,发货单状态必须为待收货");
		// The status goes back to waiting for delivery, from the delivered state only.
		deliverGood.setDeliverStatus(DeliverStatus.WAIT_DELIVER.getType());
		// Listeners are called directly with onRevoke, before the plan fields are cleared and
		// before the save, so they still see the old route and vehicle data.
		if (!CollectionUtils.isEmpty(this.deliverGoodListenerList)) {
			for (DeliverGoodListener listener : this.deliverGoodListenerList) {
				listener.onRevoke(deliverGood);
			}
		}
		// A fresh VO with plan false drives judgingPlan's clearing branch; its other fields are
		// null and are not read in that branch.
		DeliverUpdateVo deliverUpdateVo = new DeliverUpdateVo();
		deliverUpdateVo.setPlan(false);
		this.judgingPlan(deliverUpdateVo, deliverGood);
		deliverGoodRepository.saveAndFlush(deliverGood);
	}

	@Override
	@Transactional
	public void approvalByDeliverGoodCode(String deliverGoodCode) {
		Validate.notEmpty(deliverGoodCode,"发货单编号不能为空");
		// No status check is made, so a note in any status can be marked approved and received.
		DeliverGood deliverGood = deliverGoodRepository.findByDeliverGoodCodeAndTenantCode(deliverGoodCode, TenantUtils.getTenantCode());
		Validate.notNull(deliverGood,"未查询到发货单");
		deliverGood.setApproval(true);
		// Unlike receivingGood, the delivery time is always overwritten with the current time.
		deliverGood.setDeliveryTime(new Date());
		deliverGood.setDeliverStatus(DeliverStatus.ALREADY_RECEIVE.getType());
		deliverGoodRepository.saveAndFlush(deliverGood);
		this.triggerDeliverGoodListener(deliverGood);
	}

	/***
	 * 根据发货单状态进行数据更改
	 * 
	 * @param deliverUpdateVo
	 * @param deliverGood
	 */
	private void judgingState(DeliverUpdateVo deliverUpdateVo, DeliverGood deliverGood) {
		// The notice flag is copied for every target status, including values outside 1 to 3.
		deliverGood.setNoticeVehicleTask(deliverUpdateVo.getNoticeVehicleTask());
		// The target status is unboxed here; callers have already validated it as non-null. Values
		// other than 1, 2 and 3 change nothing else.
		switch (deliverUpdateVo.getDeliverStatus()) {
		case 1:
			// Case 1 requires the plan flag; when it is false, route, car, salesman, vehicle task
			// and deliver time are all cleared before the flag is stored.
			Validate.notNull(deliverUpdateVo.getPlan(), "更改发货单状态时，是否规划不能为空");
			if (!deliverUpdateVo.getPlan()) {
				deliverGood.setRouteCode(null);
				deliverGood.setRouteName(null);
				deliverGood.setCarNumber(null);
				deliverGood.setSaleManAccount(null);
				deliverGood.setSaleManName(null);
				deliverGood.setVehicleTaskCode(null);
				deliverGood.setDeliverTime(null);
			}
			deliverGood.setPlan(deliverUpdateVo.getPlan());
			break;
		case 2:
			// Case 2 copies the routing data from the VO as is, so a null in the VO clears the
			// stored value.
			deliverGood.setRouteCode(deliverUpdateVo.getRouteCode());
			deliverGood.setRouteName(deliverUpdateVo.getRouteName());
			deliverGood.setCarNumber(deliverUpdateVo.getCarNumber());
			deliverGood.setSaleManAccount(deliverUpdateVo.getSaleManAccount());
			deliverGood.setSaleManName(deliverUpdateVo.getSaleManName());
			deliverGood.setVehicleTaskCode(deliverUpdateVo.getVehicleTaskCode());
			deliverGood.setDeliverTime(deliverUpdateVo.getDeliverTime());
			break;
		case 3:
			// Case 3 stores the VO's delivery time, which may be null and then overwrites an
			// existing time.
			deliverGood.setDeliveryTime(deliverUpdateVo.getDeliveryTime());
			break;
		}
	}

	/***
	 * 判断规划
	 * 
	 * @param deliverUpdateVo
	 * @param deliverGood
	 */
	private void judgingPlan(DeliverUpdateVo deliverUpdateVo, DeliverGood deliverGood) {
		// The plan flag is unboxed; both callers guarantee it is non-null. The true branch copies
		// the routing fields from the VO but leaves deliver time untouched.
		if (deliverUpdateVo.getPlan()) {
			deliverGood.setPlan(true);
			deliverGood.setRouteCode(deliverUpdateVo.getRouteCode());
			deliverGood.setRouteName(deliverUpdateVo.getRouteName());
			deliverGood.setCarNumber(deliverUpdateVo.getCarNumber());
			deliverGood.setSaleManAccount(deliverUpdateVo.getSaleManAccount());
			deliverGood.setSaleManName(deliverUpdateVo.getSaleManName());
			deliverGood.setVehicleTaskCode(deliverUpdateVo.getVehicleTaskCode());
		} else {
			// The false branch clears the routing data but, unlike judgingState case 1, does not
			// clear the deliver time.
			deliverGood.setPlan(false);
			deliverGood.setRouteCode(null);
			deliverGood.setRouteName(null);
			deliverGood.setCarNumber(null);
			deliverGood.setSaleManAccount(null);
			deliverGood.setSaleManName(null);
			deliverGood.setVehicleTaskCode(null);
			// 物流发货单更改状态
			if(DeliverWay.LOGISTIC.getType().equals(deliverGood.getDeliverWay())){
				// Logistics details are cleared only for logistic deliveries; other delivery ways
				// keep theirs.
				deliverGood.setLogisticsDate(null);
				deliverGood.setLogisticsRemark(null);
				deliverGood.setLogisticsCompanyCode(null);
				deliverGood.setLogisticsCompanyName(null);
				deliverGood.setLogisticsOrderCode(null);				
			}
		}
	}

	/***
	 * 触发监听器
	 * 
	 * @param deliverGood
	 */
	private void triggerDeliverGoodListener(DeliverGood deliverGood) {
		// Called after each status change is flushed, so listeners run inside the same transaction
		// and see the saved status.
		if (!CollectionUtils.isEmpty(this.deliverGoodListenerList)) {
			// Dispatch is by raw status number: 1 revoke, 2 deliver, 3 receive, 4 cancel; any
			// other value notifies no listener. The status is unboxed, so a null status would
			// throw here.
			switch (deliverGood.getDeliverStatus()) {
			case 1:
				for (DeliverGoodListener listener : this.deliverGoodListenerList) {
					listener.onRevoke(deliverGood);
				}
				break;
			case 2:
				for (DeliverGoodListener listener : this.deliverGoodListenerList) {
					listener.deliverGood(deliverGood);
				}
				break;
			case 3:
				for (DeliverGoodListener listener : this.deliverGoodListenerList) {
					listener.onReceiving(deliverGood);
				}
				break;
			case 4:
				for (DeliverGoodListener listener : this.deliverGoodListenerList) {
					listener.onCancel(deliverGood);
				}
				break;
			}
		}
	}
}
