/*
 * Creates and updates the per-order audit setting, which holds the node list and the audit version
 * string. create stores a new setting stamped with the caller and the time, and defaults its
 * version to 1.0.0. update loads the stored setting, raises its major version through
 * generateAuditVersion and replaces only its node list. A raised major version starts a new audit
 * round, so logs saved under the previous version no longer belong to the current round.
 */
package com.torvevio.empower.business.order.service.internal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.order.entity.OrderAuditSetting;
import com.torvevio.empower.business.order.repository.OrderAuditSettingRepository;
import com.torvevio.empower.business.order.service.OrderAuditSettingService;

import java.util.Date;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 订单审核配置信息服务实现类
 */
@Service
public class OrderAuditSettingServiceImpl implements OrderAuditSettingService {

    /**
     * Same value as the literal that generateAuditVersion returns for a blank version.
     */
    private static final String DEAULT_VERSION = "1.0.0";

    @Autowired
    private OrderAuditSettingRepository orderAuditSettingRepository;

    @Override
    @Transactional
    public void create(OrderAuditSetting setting) {
        // 验证数据合法性
        this.validate(setting);
        // 判断主键是否为空
        Validate.isTrue(StringUtils.isBlank(setting.getId()), "审核配置信息新增时，id属性不能有值");
        // 首先所有的创建和修改时间，包括创建和修改人员都全部进行赋值
        Date now = new Date();
        String account = SecurityUtils.getUserAccount();
        setting.setCreateTime(now);
        setting.setModifyTime(now);
        setting.setCreateAccount(account);
        setting.setModifyAccount(account);
        // 如果版本未传入，则默认版本为1.0.0
        if (StringUtils.isBlank(setting.getAuditVersion())) {
            setting.setAuditVersion(DEAULT_VERSION);
        }
        // A caller-supplied version is stored unchanged; only a blank one is replaced.
        orderAuditSettingRepository.saveAndFlush(setting);
    }

    @Override
    @Transactional
    public void update(OrderAuditSetting setting) {
        // 验证数据合法性
        this.validate(setting);
        Validate.notBlank(setting.getId(), "审核配置信息变更时，id属性必须有值");
        // Only the modify stamps, the version and the node list are written onto the stored row.
        // Other input fields, including orderInfo, are checked by validate but never saved.
        OrderAuditSetting dbSetting = orderAuditSettingRepository.findById(setting.getId()).orElse(null);
        Validate.notNull(dbSetting, "根据传入的订单审核配置信息，未能获取到相应信息");
        // 首先所有的创建和修改时间，包括创建和修改人员都全部进行赋值
        Date now = new Date();
        dbSetting.setModifyTime(now);
        dbSetting.setModifyAccount(SecurityUtils.getUserAccount());
        // 更新版本号
        dbSetting.setAuditVersion(this.generateAuditVersion(dbSetting.getAuditVersion()));
        dbSetting.setAuditNodeSettings(setting.getAuditNodeSettings());
        orderAuditSettingRepository.saveAndFlush(dbSetting);
    }

    @Override
    public OrderAuditSetting findByOrderId(String orderId) {
        if (StringUtils.isBlank(orderId)) {
            return null;
        }
        return orderAuditSettingRepository.findByOrderId(orderId);
    }

    /**
     * 验证传入的审核配置信息对象内容和格式是否符合存入数据库的要求
     *
     * @param setting 审核配置信息
     */
    private void validate(OrderAuditSetting setting) {
        Validate.notNull(setting, "订单审核配置信息不能为空");
        Validate.notNull(setting.getOrderInfo(), "关联的订单信息不能为空");
        if (StringUtils.isNotBlank(setting.getAuditNodeSettings())) {
            // 当存在节点配置信息时，验证节点配置信息格式是否符合要求
            JSONArray array = JSONArray.parseArray(setting.getAuditNodeSettings());
            // Each entry must have node, roleCodes and sorts keys. roleCodes is only checked for
            // presence, so a null or empty value passes, and matchOperator then lets any role
            // audit that node.
            for (int index = 0; index < array.size(); index++) {
                JSONObject json = array.getJSONObject(index);
                Validate.isTrue(
                        json.containsKey("node") &&
                                json.containsKey("roleCodes") &&
                                json.containsKey("sorts"),
                        "订单审核配置信息格式异常"
                );
                Validate.notBlank(json.getString("node"), "订单审核node节点信息不能为空");
                Validate.notNull(json.getInteger("sorts"), "订单审核node节点顺序设置不能为空");
            }
        }
    }

    @Override
    public String generateAuditVersion(String version) {
        if (StringUtils.isBlank(version)) {
            return "1.0.0";
        }
        String[] values = StringUtils.split(version, ".");
        Validate.isTrue(values != null && values.length > 0 && StringUtils.isNumericSpace(values[0]), "订单审核版本值信息有误，请联系管理员");
        // Only the first part counts, so 2.0.3 becomes 3.0.0, which also resets the third part
        // that a BACK raises.
        return String.format("%d.0.0", Integer.parseInt(values[0]) + 1);
    }
}
