/*
 * Stores and updates tenant settings records through the repository, and tells registered
 * listeners about changes. save is the main path: a record without an id is stamped as created by
 * "System", while a record with an id is merged onto the stored copy by updateForm. validate then
 * checks required fields and lengths, the aggregate switch value is settled, and the entity is
 * flushed before setting listeners receive old and new copies as TenantSettingVo. Warehouse
 * listeners are called from three places: validate when multiple warehouses are on, updateForm
 * when the warehouse status flips, and updateWarehouseStatus on every call. Lookups by id or
 * tenant code return null for blank keys instead of querying.
 */
package com.torvevio.empower.business.tenant.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.tenant.common.enums.BrowseProductRuleEnum;
import com.torvevio.empower.business.tenant.entity.TenantSetting;
import com.torvevio.empower.business.tenant.repository.TenantSettingRepository;
import com.torvevio.empower.business.tenant.service.TenantSettingService;
import com.torvevio.empower.business.tenant.service.notifier.TenantSettingEventListener;
import com.torvevio.empower.business.tenant.service.notifier.TenantWarehouseEventListener;
import com.torvevio.empower.business.tenant.utils.TenantSettingEnumUtil;
import com.torvevio.empower.business.tenant.vo.TenantSettingVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * TenantSetting 主服务实现
 */
@Service("TenantSettingServiceImpl")
public class TenantSettingServiceImpl implements TenantSettingService {

	/**
	 * Entity access; every write in this class goes through saveAndFlush, so listeners called
	 * afterward run after the row has been flushed.
	 */
	@Autowired
	private TenantSettingRepository tenantSettingRepository;

	/**
	 * Copies entities into TenantSettingVo objects, with HashSet and ArrayList passed as the
	 * collection types, before they are handed to listeners.
	 */
	@Autowired
	private NebulaToolkitService nebulaToolkitService;

	/**
	 * Optional injection: with no listener beans this list can stay null, which is why each loop
	 * over it is guarded by CollectionUtils.isEmpty, true for null as well as for empty.
	 */
	@Autowired(required = false)
	private List<TenantWarehouseEventListener> tenantWarehouseEventListeners;

	/**
	 * Same optional injection as the warehouse listeners; these listeners receive old and new
	 * pairs only from save.
	 */
	@Autowired(required = false)
	private List<TenantSettingEventListener> tenantSettingEventListeners;

	@Transactional
	@Override
	public TenantSetting save(TenantSetting tenantSetting) {
		Validate.notNull(tenantSetting, "进行当前操作时，信息对象必须传入!!");
		Date now = new Date();
		TenantSetting oldTenantSetting = null;
		TenantSettingVo oldTenantSettingVo = null;
		// A blank id means a new record: no lookup is made, and both audit account fields are set
		// to "System" instead of the logged-in user.
		if (StringUtils.isBlank(tenantSetting.getId())) {
			tenantSetting.setCreateAccount("System");
			tenantSetting.setCreateTime(now);

			tenantSetting.setModifyAccount("System");
			tenantSetting.setModifyTime(now);

		} else {
			// The old state is copied into a VO before updateForm runs, because updateForm looks
			// the record up again and overwrites its fields. The repository may hand back the same
			// instance, so copying later would make old and new look alike.
			oldTenantSetting = tenantSettingRepository.findById(tenantSetting.getId()).orElse(null);
			oldTenantSettingVo = this.nebulaToolkitService.copyObjectByBlankList(oldTenantSetting, TenantSettingVo.class, HashSet.class, ArrayList.class);
			// From here on, tenantSetting is the stored entity, not the caller's object, so later
			// steps and the return value use the merged record.
			tenantSetting = updateForm(tenantSetting);
			tenantSetting.setModifyAccount(SecurityUtils.getUserAccount());
			tenantSetting.setModifyTime(now);
		}

		// Validation comes after the merge, so an update is checked against the full merged
		// record; a new record must arrive with every required field already filled by the caller.
		this.validate(tenantSetting);

		// A new record gets its switch computed from baseSettingSwitchMap (defaults fill the rest);
		// an update keeps the value updateForm merged. validate still needs a non-null
		// baseSettingSwitch beforehand.
		Long baseSettingSwitch = oldTenantSetting == null ? TenantSettingEnumUtil.getSettingSwitchByEnums(tenantSetting.getBaseSettingSwitchMap()) : tenantSetting.getBaseSettingSwitch();
		tenantSetting.setBaseSettingSwitch(baseSettingSwitch);

		tenantSetting = tenantSettingRepository.saveAndFlush(tenantSetting);

		// For a new record oldTenantSettingVo stays null, so setting listeners receive null as the
		// old state and can tell a create from an update.
		TenantSettingVo newTenantSettingVo = this.nebulaToolkitService.copyObjectByBlankList(tenantSetting, TenantSettingVo.class, HashSet.class, ArrayList.class);
		notifySettingChangeEvent(oldTenantSettingVo, newTenantSettingVo);
		return tenantSetting;
	}

	/**
	 * Checks required fields with Validate.notNull (NullPointerException) and rules and lengths
	 * with Validate.isTrue (IllegalArgumentException), stopping at the first failure. It ends by
	 * calling warehouse listeners, so it has side effects beyond checking.
	 */
	private void validate(TenantSetting tenantSetting) {
		Validate.notNull(tenantSetting, "进行当前操作时，信息对象必须传入!!");
		Validate.notNull(tenantSetting.getWarehouseStatus(), "仓库状态不能为空！");
		Validate.notNull(tenantSetting.getCashPayStatus(), "现金支付状态不能为空！");
		Validate.notNull(tenantSetting.getOrderPartialPayStatus(), "订单部分付款状态不能为空！");
		Validate.notNull(tenantSetting.getGoodsBeforePayStatus(), "先货后款状态不能为空！");
		Validate.notNull(tenantSetting.getAccountPeriodTypeStatus(), "账期类型状态不能为空！");
		Validate.notNull(tenantSetting.getCreditBillStatus(), "信用支付状态不能为空！");
		Validate.notNull(tenantSetting.getOrderRequiredReceiptAddressStatus(), "订单必填收货地址状态不能为空！");
		Validate.notNull(tenantSetting.getOrderRequiredReceiptAddressValue(), "订单必填收货地址的业务类型不能为空！");
		Validate.notNull(tenantSetting.getOrderRequiredDeliveryDateStatus(), "订单必填交货日期状态不能为空！");
		Validate.notNull(tenantSetting.getOrderRequiredDeliveryDateValue(), "订单必填交货日期的业务类型不能为空！");
		Validate.notNull(tenantSetting.getCustomerCancelOrderStatus(), "客户取消订单状态不能为空！");
		Validate.notNull(tenantSetting.getMinimumOrderAmountStatus(), "最低下单金额状态不能为空！");
		Validate.notNull(tenantSetting.getMinimumOrderAmount(), "最低下单金额不能为空！");
		Validate.notNull(tenantSetting.getOrderTimeStatus(), "下单时间状态不能为空！");
		Validate.notNull(tenantSetting.getAutomaticReceiptStatus(), "客户超时未收货，系统自动收货状态不能为空！");
		Validate.notNull(tenantSetting.getAutomaticReceiptValue(), "客户超时未收货，系统自动收货值不能为空！");
		Validate.notNull(tenantSetting.getAutomaticCancelOrderStatus(), "自动取消订单状态不能为空！");
		Validate.notNull(tenantSetting.getAutomaticCancelOrderValue(), "自动取消订单值不能为空！");
		Validate.notNull(tenantSetting.getBanModifyReceiptAddressStatus(), "禁止客户修改收货地址状态不能为空！");
		Validate.notNull(tenantSetting.getReturnLimitStatus(), "退货限制状态不能为空！");
		Validate.notNull(tenantSetting.getReturnLimitValue(), "退货限制值不能为空！");

		Validate.notNull(tenantSetting.getWarehouseOccupyStatus(), "商品库存占用状态不能为空！");
		Validate.notNull(tenantSetting.getNegativeWarehouseStatus(), "负库存订货状态不能为空！");
		Validate.notNull(tenantSetting.getOverflowWarehouseStatus(), "超库存出库状态不能为空！");

		Validate.notNull(tenantSetting.getDistanceStatus(), "签到、离店距离状态不能为空！");
		Validate.notNull(tenantSetting.getBaseSettingSwitch(), "租户功能设置开关的全局聚合设置不能为空！");

		// Null browse rules are allowed; a non-null code passes only when findEnumByRuleCode
		// returns a non-null enum for it.
		Validate.isTrue(tenantSetting.getTouristBrowseProduct() == null || BrowseProductRuleEnum.findEnumByRuleCode(tenantSetting.getTouristBrowseProduct()) != null, "游客（客户未登录前）访问订货平台浏览商品的设置规则无效");
		Validate.isTrue(tenantSetting.getUnreviewedCustomerBrowseProduct() == null || BrowseProductRuleEnum.findEnumByRuleCode(tenantSetting.getUnreviewedCustomerBrowseProduct()) != null, "客户注册订货平台以后-未通过审核前浏览商品的设置规则无效");
		/**校验租户编号输入是否为空,同时验证租户编号输入的值不能超过64*/
		Validate.notNull(tenantSetting.getTenantCode(), "租户编号不能为空！");
		// The bound is inclusive: a 64-character code passes and a 65-character one fails.
		Validate.isTrue(tenantSetting.getTenantCode() == null || tenantSetting.getTenantCode().length() <= 64, "租户编号长度不能超过64");
		/**
		 * 校验仓储设置控制显示的自定义文本长度
		 * */
		Validate.isTrue(tenantSetting.getWarehouseLeDisplayText() == null || tenantSetting.getWarehouseLeDisplayText().length() <= 12, "客户订货端的库存显示的自定义文本 长度不能超过12");
		// Both stock display texts share the 12-character limit: 12 characters pass, 13 fail, and
		// null skips the check.
		Validate.isTrue(tenantSetting.getWarehouseGtDisplayText() == null || tenantSetting.getWarehouseGtDisplayText().length() <= 12, "客户订货端的库存显示的自定义文本 长度不能超过12");

		// 多仓库时，通知仓储监听器检查区域设置
		if (tenantSetting.getMultipleWarehouses() && !CollectionUtils.isEmpty(tenantWarehouseEventListeners)) {
			// Only the tenant code is passed and nothing returned from isSetArea is used here;
			// only an exception thrown by a listener would stop the save.
			for (TenantWarehouseEventListener tenantWarehouseEventListener : tenantWarehouseEventListeners) {
				tenantWarehouseEventListener.isSetArea(tenantSetting.getTenantCode());
			}
		}

	}

	/**
	 * Copies the editable fields from the request onto the stored record and returns that stored
	 * record. Fields it never copies, such as id, tenantCode, lockWarehouses and the create audit
	 * fields, keep their stored values, while a null in a copied request field overwrites the
	 * stored value.
	 */
	private TenantSetting updateForm(TenantSetting tenantSetting) {
		String currentId = tenantSetting.getId();
		Optional<TenantSetting> op_currentTenantSetting = tenantSettingRepository.findById(currentId);
		TenantSetting currentTenantSetting = op_currentTenantSetting.orElse(null);
		// An id that matches no row stops the update here with NullPointerException.
		Validate.notNull(currentTenantSetting, "未发现指定的原始模型对象信息");
		// Captured before the request's value is copied in, so the comparison below sees the
		// status as it was stored.
		Boolean oldWarehouseStatus = currentTenantSetting.getWarehouseStatus();
		Date now = new Date();
		currentTenantSetting.setModifyAccount(SecurityUtils.getUserAccount());
		currentTenantSetting.setModifyTime(now);
		currentTenantSetting.setWarehouseStatus(tenantSetting.getWarehouseStatus());
		currentTenantSetting.setCashPayStatus(tenantSetting.getCashPayStatus());
		currentTenantSetting.setOrderPartialPayStatus(tenantSetting.getOrderPartialPayStatus());
		currentTenantSetting.setGoodsBeforePayStatus(tenantSetting.getGoodsBeforePayStatus());
		currentTenantSetting.setAccountPeriodTypeStatus(tenantSetting.getAccountPeriodTypeStatus());
		currentTenantSetting.setCreditBillStatus(tenantSetting.getCreditBillStatus());
		currentTenantSetting.setOrderRequiredReceiptAddressStatus(tenantSetting.getOrderRequiredReceiptAddressStatus());
		currentTenantSetting.setOrderRequiredReceiptAddressValue(tenantSetting.getOrderRequiredReceiptAddressValue());
		currentTenantSetting.setOrderRequiredDeliveryDateStatus(tenantSetting.getOrderRequiredDeliveryDateStatus());
		currentTenantSetting.setOrderRequiredDeliveryDateValue(tenantSetting.getOrderRequiredDeliveryDateValue());
		currentTenantSetting.setCustomerCancelOrderStatus(tenantSetting.getCustomerCancelOrderStatus());
		currentTenantSetting.setMinimumOrderAmountStatus(tenantSetting.getMinimumOrderAmountStatus());
		currentTenantSetting.setMinimumOrderAmount(tenantSetting.getMinimumOrderAmount());
		currentTenantSetting.setOrderTimeStatus(tenantSetting.getOrderTimeStatus());
		currentTenantSetting.setOrderTime(tenantSetting.getOrderTime());
		currentTenantSetting.setAutomaticReceiptStatus(tenantSetting.getAutomaticReceiptStatus());
		currentTenantSetting.setAutomaticReceiptValue(tenantSetting.getAutomaticReceiptValue());
		currentTenantSetting.setAutomaticCancelOrderStatus(tenantSetting.getAutomaticCancelOrderStatus());
		currentTenantSetting.setAutomaticCancelOrderValue(tenantSetting.getAutomaticCancelOrderValue());
		currentTenantSetting.setBanModifyReceiptAddressStatus(tenantSetting.getBanModifyReceiptAddressStatus());
		currentTenantSetting.setReturnLimitStatus(tenantSetting.getReturnLimitStatus());
		currentTenantSetting.setReturnLimitValue(tenantSetting.getReturnLimitValue());

		currentTenantSetting.setWarehouseOccupyStatus(tenantSetting.getWarehouseOccupyStatus());
		currentTenantSetting.setNegativeWarehouseStatus(tenantSetting.getNegativeWarehouseStatus());
		currentTenantSetting.setWarehouseGtDisplayOption(tenantSetting.getWarehouseGtDisplayOption());
		currentTenantSetting.setWarehouseGtDisplayText(tenantSetting.getWarehouseGtDisplayText());
		currentTenantSetting.setWarehouseGtDisplayThreshold(tenantSetting.getWarehouseGtDisplayThreshold());
		currentTenantSetting.setWarehouseLeDisplayOption(tenantSetting.getWarehouseLeDisplayOption());
		currentTenantSetting.setWarehouseLeDisplayText(tenantSetting.getWarehouseLeDisplayText());
		currentTenantSetting.setWarehouseLeDisplayThreshold(tenantSetting.getWarehouseLeDisplayThreshold());
		currentTenantSetting.setOverflowWarehouseStatus(tenantSetting.getOverflowWarehouseStatus());
		currentTenantSetting.setMultipleWarehouses(tenantSetting.getMultipleWarehouses());

		currentTenantSetting.setDistanceStatus(tenantSetting.getDistanceStatus());
		currentTenantSetting.setDistanceThreshold(tenantSetting.getDistanceThreshold());

		// Takes the request's aggregate value first; the block below replaces it only when the
		// request also carries a non-empty switch map.
		currentTenantSetting.setBaseSettingSwitch(tenantSetting.getBaseSettingSwitch());
		currentTenantSetting.setUnreviewedCustomerBrowseProduct(tenantSetting.getUnreviewedCustomerBrowseProduct());

		currentTenantSetting.setTouristBrowseProduct(tenantSetting.getTouristBrowseProduct());

		if (!CollectionUtils.isEmpty(tenantSetting.getBaseSettingSwitchMap())) {
			// The request's switches are merged into the request's baseSettingSwitch and stored.
			Long baseSettingSwitch = TenantSettingEnumUtil.setSettingSwitchByEnums(tenantSetting.getBaseSettingSwitch(), tenantSetting.getBaseSettingSwitchMap());
			currentTenantSetting.setBaseSettingSwitch(baseSettingSwitch);
		}

		/**但仓储设置状态发生改变，则发送事件通知*/
		if (!Objects.equal(oldWarehouseStatus, currentTenantSetting.getWarehouseStatus())) {
			// Example: stored warehouseStatus is false and the request sends true, so
			// Objects.equal returns false. The merged record is flushed at once and warehouse
			// listeners get a VO of it. With true on both sides nothing is sent, and Objects.equal
			// treats two nulls as equal. This flush and notification happen before save calls
			// validate.
			tenantSettingRepository.saveAndFlush(currentTenantSetting);
			TenantSettingVo tenantSettingVo = this.nebulaToolkitService.copyObjectByBlankList(currentTenantSetting, TenantSettingVo.class, HashSet.class, ArrayList.class);
			this.notifyWarehouseEvent(tenantSettingVo);
		}
		return currentTenantSetting;
	}

	/**
	 * Blank ids, including null, return null without touching the repository; an unknown id also
	 * gives null.
	 */
	@Override
	public TenantSetting findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return tenantSettingRepository.findById(id).orElse(null);
	}

	/**
	 * Deleting an id with no row does nothing, while a null or blank id throws before any lookup.
	 */
	@Transactional
	@Override
	public void deleteById(String id) {
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		TenantSetting current = this.findById(id);
		if (current != null) {
			tenantSettingRepository.delete(current);
		}
	}

	/**
	 * Blank codes return null; otherwise the repository's single result, possibly null, is
	 * returned.
	 */
	@Override
	public TenantSetting findByTenantCode(String tenantCode) {
		if (StringUtils.isBlank(tenantCode)) {
			return null;
		}
		return tenantSettingRepository.findByTenantCode(tenantCode);
	}

	/**
	 * Unlike updateForm, this method flushes and notifies warehouse listeners on every call, even
	 * when the status is unchanged, and builds its VO with copyObjectByWhiteList. A blank or
	 * unknown tenant code fails the first check because findByTenantCode returned null.
	 */
	@Transactional
	@Override
	public TenantSetting updateWarehouseStatus(String tenantCode, Boolean status) {
		TenantSetting currentTenantSetting = this.findByTenantCode(tenantCode);
		Validate.notNull(currentTenantSetting, "未发现指定的原始模型对象信息");
		Validate.notNull(status, "指定的状态值不能为空");
		Date now = new Date();
		currentTenantSetting.setModifyAccount(SecurityUtils.getUserAccount());
		currentTenantSetting.setModifyTime(now);
		currentTenantSetting.setWarehouseStatus(status);
		tenantSettingRepository.saveAndFlush(currentTenantSetting);
		TenantSettingVo tenantSettingVo = this.nebulaToolkitService.copyObjectByWhiteList(currentTenantSetting, TenantSettingVo.class, HashSet.class, ArrayList.class);
		this.notifyWarehouseEvent(tenantSettingVo);
		return currentTenantSetting;
	}

	/**
	 * Reads the tenant code from the current tenant context instead of a parameter and returns
	 * null when none is set; otherwise it does the same lookup as findByTenantCode.
	 */
	@Override
	public TenantSetting findSettingImgByTenantCode() {
		// 获取租户编号
		String tenantCode = TenantUtils.getTenantCode();
		if (StringUtils.isBlank(tenantCode)) {
			return null;
		}
		return tenantSettingRepository.findByTenantCode(tenantCode);
	}

	/**
	 * Sets only lockWarehouses and the modify audit fields, then flushes; no listener is told, and
	 * the same null checks as updateWarehouseStatus apply.
	 */
	@Override
	public void updateLockWarehouses(String tenantCode, Boolean lockWarehouses) {
		TenantSetting currentTenantSetting = this.findByTenantCode(tenantCode);
		Validate.notNull(currentTenantSetting, "未发现指定的原始模型对象信息");
		Validate.notNull(lockWarehouses, "指定的状态值不能为空");
		Date now = new Date();
		currentTenantSetting.setModifyAccount(SecurityUtils.getUserAccount());
		currentTenantSetting.setModifyTime(now);
		currentTenantSetting.setLockWarehouses(lockWarehouses);
		tenantSettingRepository.saveAndFlush(currentTenantSetting);
	}

	/**
	 * 仓储事件通知
	 * */
	private void notifyWarehouseEvent(TenantSettingVo tenantSettingVo) {
		// Each warehouse listener gets the same VO instance, in list order.
		if (!CollectionUtils.isEmpty(tenantWarehouseEventListeners)) {
			for (TenantWarehouseEventListener tenantWarehouseEventListener : tenantWarehouseEventListeners) {
				tenantWarehouseEventListener.onChange(tenantSettingVo);
			}
		}
	}

	/**
	 * <p>
	 * 租户设置数据改变事件通知
	 * </p>
	 *
	 * @param oldTenantSetting 修改前的租户设置实体（对象转换）
	 * @param newTenantSetting 修改后的租户设置实体（对象转换）
	 */
	private void notifySettingChangeEvent(TenantSettingVo oldTenantSetting, TenantSettingVo newTenantSetting) {
		// Called only from save after the flush, so listeners see the saved values; each listener
		// receives the same old and new VO pair.
		if (!CollectionUtils.isEmpty(tenantSettingEventListeners)) {
			for (TenantSettingEventListener tenantSettingEventListener : tenantSettingEventListeners) {
				tenantSettingEventListener.onChange(oldTenantSetting, newTenantSetting);
			}
		}
	}
}
