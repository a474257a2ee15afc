/*
 * Creates, updates, reads and deletes tenant terminal settings (mini-app id, secret, name and app
 * type) through the repository. create and update only delegate to createForm and updateForm,
 * which stamp the current account from SecurityUtils and the time, validate, then save. Updates
 * load the stored row and copy only name, mini-app id and secret onto it, so the creation audit
 * fields and app type stay as stored. Lookups return null, or an empty list, for blank input
 * rather than throwing, while delete and the write methods throw on bad input through Validate.
 */
package com.torvevio.empower.business.tenant.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.tenant.entity.TenantTerminalSetting;
import com.torvevio.empower.business.tenant.repository.TenantTerminalSettingRepository;
import com.torvevio.empower.business.tenant.service.TenantTerminalSettingService;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("TenantTerminalSettingServiceImpl")
public class TenantTerminalSettingServiceImpl implements TenantTerminalSettingService {

    @Autowired
    private TenantTerminalSettingRepository tenantTerminalSettingRepository;

    @Override
    @Transactional
    public TenantTerminalSetting create(TenantTerminalSetting tenantTerminalSetting) {

        // The self call runs inside create's own transaction.
        return this.createForm(tenantTerminalSetting);
    }

    @Override
    @Transactional
    public TenantTerminalSetting createForm(TenantTerminalSetting tenantTerminalSetting) {
        // One Date feeds both create and modify time, so they are equal on a new record.
        Date now = new Date();
        tenantTerminalSetting.setCreateAccount(SecurityUtils.getUserAccount());
        tenantTerminalSetting.setCreateTime(now);
        tenantTerminalSetting.setModifyAccount(SecurityUtils.getUserAccount());
        tenantTerminalSetting.setModifyTime(now);
        //创建数据校验
        this.createValidation(tenantTerminalSetting);
        tenantTerminalSettingRepository.save(tenantTerminalSetting);
        return tenantTerminalSetting;
    }

    /**
     * 添加时，数据校验
     *
     * @param tenantTerminalSetting 待添加的数据对象
     */
    private void createValidation(TenantTerminalSetting tenantTerminalSetting) {
        Validate.notNull(tenantTerminalSetting, "进行当前操作时，信息对象必须传入!!");
        // A blank id is required so the save inserts a new row; an empty string passes this check
        // and the next line turns it into null.
        Validate.isTrue(StringUtils.isBlank(tenantTerminalSetting.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        tenantTerminalSetting.setId(null);
        Validate.notBlank(tenantTerminalSetting.getMiniAppID(), "添加信息时，小程序id不能为空！");
        Validate.notBlank(tenantTerminalSetting.getMiniAppSecret(), "添加信息时，小程序secret不能为空！");
        Validate.notNull(tenantTerminalSetting.getAppType(), "添加信息时，应用类型不能为空！");
        // The limits are strict, so 254 characters pass and 255 fail; null passes these three
        // checks, though id and secret were already required non-blank above.
        Validate.isTrue(tenantTerminalSetting.getMiniName() == null || tenantTerminalSetting.getMiniName().length() < 255, "小程序名称,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(tenantTerminalSetting.getMiniAppID() == null || tenantTerminalSetting.getMiniAppID().length() < 255, "小程序id,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(tenantTerminalSetting.getMiniAppSecret() == null || tenantTerminalSetting.getMiniAppSecret().length() < 255, "小程序secret,在进行添加时填入值超过了限定长度(255)，请检查!");
    }

    @Override
    @Transactional
    public TenantTerminalSetting update(TenantTerminalSetting tenantTerminalSetting) {
        return this.updateForm(tenantTerminalSetting);
    }

    @Override
    @Transactional
    public TenantTerminalSetting updateForm(TenantTerminalSetting tenantTerminalSetting) {
        // Validation comes first, so a blank id fails before any repository lookup.
        this.updateValidation(tenantTerminalSetting);
        String currentId = tenantTerminalSetting.getId();
        Optional<TenantTerminalSetting> op_currentTenantTerminalSetting = tenantTerminalSettingRepository.findById(currentId);
        TenantTerminalSetting currentTenantTerminalSetting = op_currentTenantTerminalSetting.orElse(null);
        // Validate.notNull throws a NullPointerException with this message when no stored row has
        // the id.
        currentTenantTerminalSetting = Validate.notNull(currentTenantTerminalSetting, "未发现指定的原始模型对象信");

        Date now = new Date();
        currentTenantTerminalSetting.setModifyAccount(SecurityUtils.getUserAccount());
        currentTenantTerminalSetting.setModifyTime(now);
        // Only these three fields are copied; appType is validated above but the stored value is
        // kept.
        currentTenantTerminalSetting.setMiniName(tenantTerminalSetting.getMiniName());
        currentTenantTerminalSetting.setMiniAppID(tenantTerminalSetting.getMiniAppID());
        currentTenantTerminalSetting.setMiniAppSecret(tenantTerminalSetting.getMiniAppSecret());

        // saveAndFlush writes at once inside the transaction, so database errors show up here
        // rather than at commit.
        tenantTerminalSettingRepository.saveAndFlush(currentTenantTerminalSetting);
        return currentTenantTerminalSetting;
    }

    /**
     * 修改时，数据校验
     *
     * @param tenantTerminalSetting 待修改的数据对象
     */
    private void updateValidation(TenantTerminalSetting tenantTerminalSetting) {
        Validate.isTrue(!StringUtils.isBlank(tenantTerminalSetting.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(tenantTerminalSetting.getMiniAppID(), "修改信息时，小程序id不能为空！");
        Validate.notBlank(tenantTerminalSetting.getMiniAppSecret(), "修改信息时，小程序secret不能为空！");
        Validate.notNull(tenantTerminalSetting.getAppType(), "修改信息时，应用类型不能为空！");
        Validate.isTrue(tenantTerminalSetting.getMiniName() == null || tenantTerminalSetting.getMiniName().length() < 255, "小程序名称,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(tenantTerminalSetting.getMiniAppID() == null || tenantTerminalSetting.getMiniAppID().length() < 255, "小程序id,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(tenantTerminalSetting.getMiniAppSecret() == null || tenantTerminalSetting.getMiniAppSecret().length() < 255, "小程序secret,在进行修改时填入值超过了限定长度(255)，请检查!");
    }

    @Override
    public TenantTerminalSetting findDetailsById(String id) {
        // A blank id returns null instead of reaching the repository.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        // Uses the repository's own findDetailsById query rather than the plain findById lookup.
        return tenantTerminalSettingRepository.findDetailsById(id);
    }

    @Override
    public TenantTerminalSetting findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return tenantTerminalSettingRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        // A blank id throws, while an id with no row is ignored without error.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        TenantTerminalSetting current = this.findById(id);
        if (current != null) {
            tenantTerminalSettingRepository.delete(current);
        }
    }

    @Override
    public List<TenantTerminalSetting> findByAppCode(String appCode) {
        // A blank appCode gives a new empty list, not null.
        if (StringUtils.isBlank(appCode)) {
            return Lists.newArrayList();
        }
        return tenantTerminalSettingRepository.findByAppCode(appCode);
    }

    @Override
    public TenantTerminalSetting findByAppCodeAndAppType(String appCode, Integer appType) {
        // Returns null when either argument is missing, so callers must handle null for both bad
        // input and no match.
        if (StringUtils.isBlank(appCode) || appType == null) {
            return null;
        }
        return tenantTerminalSettingRepository.findByAppCodeAndAppType(appCode, appType);
    }
}
