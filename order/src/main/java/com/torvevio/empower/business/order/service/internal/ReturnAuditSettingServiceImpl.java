/*
 * Keeps the audit configuration of a return, whose node settings are held as JSON array text. Both
 * create and update pass the input through validate first. create inserts a new record; update
 * loads the stored record and changes only its node settings and modification fields. Both set the
 * audit version to the fixed default, so every saved configuration carries that same version.
 */
package com.torvevio.empower.business.order.service.internal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.order.entity.ReturnAuditSetting;
import com.torvevio.empower.business.order.repository.ReturnAuditSettingRepository;
import com.torvevio.empower.business.order.service.ReturnAuditSettingService;

import java.util.Date;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReturnAuditSettingServiceImpl implements ReturnAuditSettingService {

    private static final String DEAULT_VERSION = "1.0.0";

    @Autowired
    private ReturnAuditSettingRepository returnAuditSettingRepository;

    @Override
    @Transactional
    public void create(ReturnAuditSetting setting) {
        validate(setting);
        // Creation only inserts, so an argument whose id is already set is refused.
        Validate.isTrue(StringUtils.isBlank(setting.getId()), "审核配置信息新增时，id属性不能有值");

        Date now = new Date();
        String account = SecurityUtils.getUserAccount();

        setting.setCreateTime(now);
        setting.setModifyTime(now);
        setting.setCreateAccount(account);
        setting.setModifyAccount(account);
        setting.setAuditVersion(DEAULT_VERSION);
        returnAuditSettingRepository.saveAndFlush(setting);
    }

    @Override
    @Transactional
    public void update(ReturnAuditSetting setting) {
        validate(setting);
        Validate.notBlank(setting.getId(), "审核配置信息变更时，id属性必须有值");
        // A missing record becomes null here, so the next check fails with an exception instead of
        // saving.
        ReturnAuditSetting dbSetting = returnAuditSettingRepository.findById(setting.getId()).orElse(null);
        Validate.notNull(dbSetting, "根据传入的订单审核配置信息，未能获取到相应信息");
        Date now = new Date();
        dbSetting.setModifyTime(now);
        dbSetting.setModifyAccount(SecurityUtils.getUserAccount());
        dbSetting.setAuditVersion(DEAULT_VERSION);
        // Only the node settings come from the argument; the stored return link and creation
        // fields are kept, and any other field of the argument is ignored.
        dbSetting.setAuditNodeSettings(setting.getAuditNodeSettings());
        returnAuditSettingRepository.saveAndFlush(dbSetting);
    }

    @Override
    public ReturnAuditSetting findByReturnId(String returnId) {
        // A blank return id yields null without querying the repository.
        if (StringUtils.isBlank(returnId)) {
            return null;
        }
        return returnAuditSettingRepository.findByReturnId(returnId);
    }

    /**
     * The setting and its linked return info must both be present. If node settings are given,
     * they must parse as a JSON array in which every element has the keys node, roleCodes and
     * sorts. node must be non-blank and sorts must read as an integer, while roleCodes only has to
     * exist. For example {"node":"a","roleCodes":[],"sorts":1} passes, but
     * {"node":"a","roleCodes":[],"sorts":null} passes the key check and then fails on sorts.
     */
    private void validate(ReturnAuditSetting setting) {
        Validate.notNull(setting, "退货单审核配置信息不能为空");
        Validate.notNull(setting.getReturnInfo(), "关联的退货单信息不能为空");

        // Blank node settings skip the element checks, so a configuration without nodes is
        // accepted.
        if (StringUtils.isNotBlank(setting.getAuditNodeSettings())) {
            JSONArray array = JSONArray.parseArray(setting.getAuditNodeSettings());
            for (int index = 0; index < array.size(); index++) {
                JSONObject json = array.getJSONObject(index);
                Validate.isTrue(json.containsKey("node") && json.containsKey("roleCodes") && json.containsKey("sorts"),
                        "退货单审核配置信息格式异常");
                Validate.notBlank(json.getString("node"), "退货单审核node节点信息不能为空");
                Validate.notNull(json.getInteger("sorts"), "退货单审核node节点顺序设置不能为空");
            }
        }
    }
}
