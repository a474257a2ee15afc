/*
 * Creates, looks up and deletes variable configurations tied to a marketing message. Every insert
 * goes through createForm, which stamps the current user account, the time and the tenant code
 * before validating and saving. save replaces a message's whole set by deleting what is stored and
 * inserting each given item again. Lookups return an empty set or null for a blank key instead of
 * querying.
 */
package com.torvevio.empower.business.marketing.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.marketing.entity.MarketingMessage;
import com.torvevio.empower.business.marketing.entity.VariableConfig;
import com.torvevio.empower.business.marketing.repository.VariableConfigRepository;
import com.torvevio.empower.business.marketing.service.VariableConfigService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Sets;

import java.util.Date;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("VariableConfigServiceImpl")
public class VariableConfigServiceImpl implements VariableConfigService {

    @Autowired
    private VariableConfigRepository variableConfigRepository;

    @Override
    @Transactional
    public VariableConfig create(VariableConfig variableConfig) {
        return createForm(variableConfig);
    }

    @Override
    @Transactional
    public VariableConfig createForm(VariableConfig variableConfig) {
        // 为创建人、创建时间、修改人员、修改时间等字段赋值
        Date now = new Date();
        variableConfig.setCreateAccount(SecurityUtils.getUserAccount());
        variableConfig.setCreateTime(now);
        variableConfig.setModifyAccount(SecurityUtils.getUserAccount());
        variableConfig.setModifyTime(now);
        String tenantCode = TenantUtils.getTenantCode();
        // Tenant code is set before validation, so the not-blank check tests the value from the
        // current tenant context, not one supplied by the caller.
        variableConfig.setTenantCode(tenantCode);

        this.createValidation(variableConfig);

        variableConfigRepository.save(variableConfig);
        return variableConfig;
    }

    private void createValidation(VariableConfig variableConfig) {
        // 创建时的基础校验
        Validate.notNull(variableConfig, "进行当前操作时，信息对象必须传入!!");
        // An id such as "" or " " passes this check and is then set to null, so the record reaches
        // save without an id.
        Validate.isTrue(StringUtils.isBlank(variableConfig.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        variableConfig.setId(null);
        Validate.notBlank(variableConfig.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(variableConfig.getVariableName(), "添加信息时，变量名不能为空！");
        Validate.notNull(variableConfig.getValueType(), "添加信息时，取值类型 1手动输入 2客户不能为空！");
        Validate.notNull(variableConfig.getValueLength(), "添加信息时，变量值长度限制不能为空！");

        // 创建时的字段长度校验
        Validate.isTrue(
            variableConfig.getTenantCode() == null || variableConfig.getTenantCode().length() < 255,
            "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!"
        );
        // Each length check needs the length below the limit: 63 characters pass, 64 fail. The
        // null test only matters for manualInput, since tenant code and variable name were already
        // required to be non-blank.
        Validate.isTrue(
                variableConfig.getVariableName() == null || variableConfig.getVariableName().length() < 64,
                "变量名,在进行添加时填入值超过了限定长度(64)，请检查!"
        );
        Validate.isTrue(
                variableConfig.getManualInput() == null || variableConfig.getManualInput().length() < 64,
                "手动输入变量值,在进行添加时填入值超过了限定长度(64)，请检查!"
        );


    }

    @Override
    public Set<VariableConfig> findDetailsByMarketingMessage(String marketingMessage) {
        // A blank message key gives a new empty set without touching the repository.
        if (StringUtils.isBlank(marketingMessage)) {
            return Sets.newHashSet();
        }
        return variableConfigRepository.findDetailsByMarketingMessage(marketingMessage);
    }

    @Override
    public VariableConfig findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return variableConfigRepository.findDetailsById(id);
    }

    @Override
    public VariableConfig findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return variableConfigRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        // A missing row is ignored, so deleting an unknown id does nothing.
        VariableConfig current = this.findById(id);
        if (current != null) {
            variableConfigRepository.delete(current);
        }
    }

    @Override
    @Transactional
    public void save(MarketingMessage marketingMessage, Set<VariableConfig> variableConfigs) {
        Validate.notNull(marketingMessage, "保存信息时，信息对象必须传入！");
        // Without a message id nothing is deleted or saved, even when configs are given.
        if (StringUtils.isNotBlank(marketingMessage.getId())) {
            variableConfigRepository.deleteByMessageId(marketingMessage.getId());
        }else {
            return;
        }
        // A null or empty set still keeps the delete above, so the message ends up with no
        // configs.
        if (CollectionUtils.isEmpty(variableConfigs)) {
            return;
        }
        for (VariableConfig variableConfig : variableConfigs) {
            // Clearing the id is needed because createValidation rejects a non-blank id; items
            // read back earlier can thus be passed in again.
            variableConfig.setId(null);
            variableConfig.setMarketingMessage(marketingMessage);
            this.createForm(variableConfig);
        }
    }

    @Override
    @Transactional
    public void deleteByMessageId(String marketingMessageId) {
        // Unlike the lookups, there is no blank check; the id goes to the repository as given.
        variableConfigRepository.deleteByMessageId(marketingMessageId);
    }

}
