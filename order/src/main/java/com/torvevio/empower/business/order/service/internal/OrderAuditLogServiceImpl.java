/*
 * Records a reviewer's decision on an order that is waiting for audit, then moves the order on.
 * create checks the log, the order's status, its audit setting, the caller's roles through
 * matchOperator and, for pay-first orders, the receivable status. It then saves the log under the
 * setting's current audit version. The decision picks one branch: a BACK raises the setting's
 * minor version and re-saves earlier logs under it, a CANCEL at the first node cancels the order,
 * and any other decision advances the order toward delivery. Because the version marks one audit
 * round, findByOrderIdAndVersion returns only that round's logs.
 */
package com.torvevio.empower.business.order.service.internal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.order.entity.OrderAuditLog;
import com.torvevio.empower.business.order.entity.OrderAuditSetting;
import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.enums.GoodsBeforePayStatus;
import com.torvevio.empower.business.order.enums.OrderAuditStatus;
import com.torvevio.empower.business.order.repository.OrderAuditLogRepository;
import com.torvevio.empower.business.order.repository.OrderAuditSettingRepository;
import com.torvevio.empower.business.order.service.OrderAuditLogService;
import com.torvevio.empower.business.order.service.OrderAuditSettingService;
import com.torvevio.empower.business.order.service.OrderInfoService;
import com.torvevio.empower.business.order.service.strategy.OrderStrategyEvent;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.rbac2.sdk.config.RbacCustomProperties;
import com.torvevio.platform.rbac2.sdk.service.RoleVoCacheService;
import com.torvevio.platform.rbac2.sdk.vo.RoleVo;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 订单审核日志保存操作
 */
@Service
public class OrderAuditLogServiceImpl implements OrderAuditLogService {
	@Autowired
	private OrderAuditLogRepository orderAuditLogRepository;
	@Autowired
	private OrderAuditSettingService orderAuditSettingService;
	@Autowired
	private OrderInfoService orderInfoService;
	@Autowired
	private RbacCustomProperties rbacCustomProperties;
	@Autowired
	private RoleVoCacheService roleVoCacheService;
	@Autowired
	private NebulaToolkitService nebulaToolkitService;
	/**
	 * Used in create to save the raised version directly, while lookups go through
	 * orderAuditSettingService.
	 */
	@Autowired
	private OrderAuditSettingRepository orderAuditSettingRepository;

	@Override
	@Transactional
	public void create(OrderAuditLog auditLog) {
		// validate runs first, so the order id read on the next line is known to be non-blank.
		validate(auditLog);
		OrderInfo orderInfo = orderInfoService.findById(auditLog.getOrderInfo().getId());
		Validate.notNull(orderInfo, "指定的订单数据不存在，请联系管理员");
		// 判断当前订单是否是待审核状态
		Validate
			.isTrue(
				OrderStrategyEvent.BeAudit.getEventTarget().equals(orderInfo.getOrderStatus()),
				"当前订单不是待审核状态"
			);
		// 获取订单审核信息， 判断是否有订单审核配置信息，如果有，判断当前操作人是否匹配
		OrderAuditSetting setting = orderAuditSettingService.findByOrderId(orderInfo.getId());
		Validate.notNull(setting, "该订单未能获取到订单审核配置信息");
		// matchOperator returns true when the setting has no node list, so only settings with
		// nodes restrict who may audit.
		Validate.isTrue(matchOperator(setting, auditLog), "当前操作人无此权限");
		// 判断是否是先付款订单，如果不是先付款订单，不用判断支付状态了，如果为先付款订单，判断支付状态是否为已完成支付，改完成才可以进行审核操作
		if (GoodsBeforePayStatus.BEFORE_PAY.getValue() == orderInfo.getPayType()) {
			// Only pay-first orders are gated here: their receivable status must equal 3 before
			// any decision, including BACK or CANCEL, is accepted.
			Validate.isTrue(orderInfo.getReceivableStatus() == 3, "当前订单是【先付款】配置，请结清款项再操作审核");
		}

		// 判断当前是否是第一节点，如果是第一个节点，那么就不能【退回】操作
		List<OrderAuditLog> orderAuditLogs = this.findByOrderIdAndVersion(orderInfo.getId(),
			setting.getAuditVersion());
		// These logs are read before the new log is saved, so an empty list means this decision is
		// the first of the current round.
		if (CollectionUtils.isEmpty(orderAuditLogs)) {
			// 当前为第一个节点，不能【退回】操作
			Validate.isTrue(!OrderAuditStatus.match(auditLog.getAuditStatus(), OrderAuditStatus.BACK), "第一节点审批不能【退回】");
		} else {
			// 不是第一个节点，则不能【取消】操作
			Validate.isTrue(!OrderAuditStatus.match(auditLog.getAuditStatus(), OrderAuditStatus.CANCEL), "当前节点审批不能【取消】");
		}

		// The version always comes from the setting and overwrites whatever the caller sent.
		auditLog.setAuditVersion(setting.getAuditVersion());
		// 保存一条日志记录
		String account = SecurityUtils.getUserAccount();
		Date now = new Date();
		auditLog.setCreateAccount(account);
		auditLog.setCreateTime(now);
		auditLog.setModifyAccount(account);
		auditLog.setModifyTime(now);
		orderAuditLogRepository.saveAndFlush(auditLog);
		// Exactly one outcome follows. BACK restarts the round. CANCEL cancels the order, and it
		// can only reach that branch at the first node, since later nodes rejected it above. Every
		// other status moves the order to BeDelivered.
		if (OrderAuditStatus.match(auditLog.getAuditStatus(), OrderAuditStatus.BACK)) {
			// 并且更新其版本号，然后复制本次审核信息到日志中
			String[] versionValues = StringUtils.split(setting.getAuditVersion(), ".");
			// Only the third dot-separated part is raised, so 2.0.1 becomes 2.0.2. The stored
			// version must have at least three parts with a number in the third, or this line
			// throws.
			Integer value = Integer.parseInt(versionValues[2]) + 1;
			versionValues[2] = value.toString();
			String newSmallVersion = StringUtils.join(versionValues, ".");
			setting.setAuditVersion(newSmallVersion);
			// After this save, later create calls read logs under the new version, which holds
			// only the copies saved below.
			orderAuditSettingRepository.saveAndFlush(setting);

			// 并且把本次记录置为新版本后的初始状态
			Collection<OrderAuditLog> copyLogCollection = nebulaToolkitService.copyCollectionByWhiteList(
				orderAuditLogs, OrderAuditLog.class, OrderAuditLog.class, HashSet.class, ArrayList.class, "orderInfo");
			// The copies carry only orderInfo besides the white-listed fields. With fewer than two
			// earlier logs nothing is copied, so a BACK at the second node starts an empty round,
			// and its next decision counts as the first node again. With three earlier logs, the
			// first two in list order are copied.
			if (copyLogCollection.size() >= 2) {
				List<OrderAuditLog> copyLogs = Lists.newLinkedList(copyLogCollection);
				// 复制的时候需要去除最后一条数据信息
				for (int index = 0; index < copyLogCollection.size() - 1; index++) {
					OrderAuditLog copyLog = copyLogs.get(index);
					// With the id cleared, the save inserts a new row instead of overwriting the
					// old-round log.
					copyLog.setId(null);
					copyLog.setAuditVersion(newSmallVersion);
					orderAuditLogRepository.saveAndFlush(copyLog);
				}
			}
		} else if (CollectionUtils.isEmpty(orderAuditLogs)
			&& OrderAuditStatus.match(auditLog.getAuditStatus(), OrderAuditStatus.CANCEL)) {
			// 订单级取消订单流程
			orderInfoService.nextOrderStatusById(orderInfo.getId(), OrderStrategyEvent.BeCancel);
		} else {
			// 其余情况进入待发货状态
			orderInfoService.nextOrderStatusById(orderInfo.getId(), OrderStrategyEvent.BeDelivered);
		}
	}

	@Override
	public List<OrderAuditLog> findByOrderId(String orderId) {
		// A blank id returns an empty list without any query.
		if (StringUtils.isBlank(orderId)) {
			return Lists.newArrayList();
		}
		// 通过订单id获取审核配置信息
		OrderAuditSetting setting = orderAuditSettingService.findByOrderId(orderId);
		// Without an audit setting the order's logs are not returned, even if such rows exist.
		if (setting == null) {
			return Lists.newArrayList();
		}
		return orderAuditLogRepository.findByOrderId(orderId);
	}

	@Override
	public List<OrderAuditLog> findByOrderIdAndVersion(String orderId, String version) {
		// isAllBlank yields the empty list only when both arguments are blank; if just one is
		// blank, the repository is still queried with it.
		if (StringUtils.isAllBlank(orderId, version)) {
			return Lists.newArrayList();
		}
		return orderAuditLogRepository.findByOrderIdAndVersion(orderId, version);
	}

	/**
	 * 验证待保存的审核信息是否正常
	 *
	 * @param auditLog auditLog
	 */
	private void validate(OrderAuditLog auditLog) {
		Validate.notNull(auditLog, "订单审核日志信息不能为空");
		Validate.isTrue(
			auditLog.getOrderInfo() != null && StringUtils.isNotBlank(auditLog.getOrderInfo().getId()), "订单信息必须传入"
		);
		Validate.notBlank(auditLog.getAuditStatus(), "订单审核状态必须有值");
		Validate.notBlank(auditLog.getNode(), "所属节点必须有值");
		Validate.isTrue(OrderAuditStatus.match(auditLog.getAuditStatus()), "订单审核状态不匹配");
		// A BACK must carry a reject reason, while other statuses may leave it blank.
		if (OrderAuditStatus.match(auditLog.getAuditStatus(), OrderAuditStatus.BACK)) {
			Validate.notBlank(auditLog.getRejectReason(), "退回时，拒绝原因不能为空");
		}
	}

	/**
	 * 判断当前操作人是否与节点一致
	 *
	 * @param setting 订单配置信息
	 * @param log     操作入参
	 * @return 是否一致
	 */
	private boolean matchOperator(OrderAuditSetting setting, OrderAuditLog log) {
		// A missing setting, or a blank or empty node list, lets any operator through.
		if (setting == null || StringUtils.isBlank(setting.getAuditNodeSettings())) {
			return true;
		}
		JSONArray array = JSONArray.parseArray(setting.getAuditNodeSettings());
		if (array.isEmpty()) {
			return true;
		}
		JSONObject matchedNode = null;
		for (int index = 0; index < array.size(); index++) {
			JSONObject json = array.getJSONObject(index);
			// The first entry whose node equals the log's node is used, and later entries with the
			// same node are ignored.
			if (StringUtils.equals(json.getString("node"), log.getNode())) {
				matchedNode = json;
				break;
			}
		}
		// Once nodes are configured, a log naming an unknown node throws instead of being allowed.
		Validate.notNull(matchedNode, "未能匹配到审核节点信息，请联系管理员");
		String account = SecurityUtils.getUserAccount();
		Set<RoleVo> currentUserRoles = roleVoCacheService.findByTenantCodeAndUserAccount(
			TenantUtils.getTenantCode(), account
		);
		Set<String> roleCodes = currentUserRoles.stream().map(RoleVo::getRoleCode).collect(Collectors.toSet());
		boolean isAdmin = comfirmAdmin(roleCodes);
		JSONArray roles = matchedNode.getJSONArray("roleCodes");
		// An admin role, or a node with no roleCodes, lets the operator through without comparing
		// roles.
		if (isAdmin || roles == null || roles.isEmpty()) {
			// 拥有者匹配到了管理员权限，则直接按照管理员权限处理，也就是说管理员可以通过任意权限
			return true;
		}
		// 比较，操作人的角色是否与分配节点的角色一致，如果一致，则允许操作
		return !CollectionUtils.isEmpty(
			Sets.intersection(
				roleCodes, Sets.newHashSet(Arrays.stream(roles.toArray()).collect(Collectors.toSet()))
			)
		);
	}

	/**
	 * 判断当前角色是否符合管理员配置角色要求
	 *
	 * @param roleCodes 角色代码
	 * @return 是否管理员
	 */
	private boolean comfirmAdmin(Set<String> roleCodes) {
		// Admin means sharing at least one role code with the configured ignoreMethodCheckRoles,
		// so a user with no roles is never admin. For example, roles {A, B} against admin roles
		// {B} give true.
		boolean isAdmin = false;
		if (!CollectionUtils.isEmpty(roleCodes)) {
			Sets.SetView<String> intersections = Sets
				.intersection(Sets.newHashSet(rbacCustomProperties.getIgnoreMethodCheckRoles()),
					Sets.newHashSet(roleCodes));
			isAdmin = !CollectionUtils.isEmpty(intersections);
		}
		return isAdmin;
	}
}
