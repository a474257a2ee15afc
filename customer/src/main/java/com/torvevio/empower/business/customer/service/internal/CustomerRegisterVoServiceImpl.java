/*
 * Handles customer self-registration through a VO layer. Create first checks the VO fields, then
 * requires the tenant switch ALLOW_CUSTOMER_SELF_REGISTRATION to be on. It then compares the
 * submitted SMS code with the one cached in Redis for the phone number. After these checks it
 * converts the VO to a CustomerRegister entity with NebulaToolkitService, saves it through
 * CustomerRegisterService, and converts the result back to a VO. Update follows the same
 * conversion path but only checks that the object and its id are present.
 */
package com.torvevio.empower.business.customer.service.internal;

import com.torvevio.empower.business.customer.entity.CustomerRegister;
import com.torvevio.empower.business.customer.service.CustomerRegisterService;
import com.torvevio.empower.business.customer.service.CustomerRegisterVoService;
import com.torvevio.empower.business.customer.vo.CustomerRegisterVo;
import com.torvevio.empower.business.tenant.common.enums.TenantSettingSwitchEnum;
import com.torvevio.empower.business.tenant.service.TenantSettingVoService;
import com.torvevio.empower.business.tenant.vo.TenantSettingVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 客户注册VO相关（CustomerRegister）服务实现类
 *
 */
@Service("CustomerRegisterVoServiceImpl")
public class CustomerRegisterVoServiceImpl implements CustomerRegisterVoService {

    @Autowired
    private CustomerRegisterService customerRegisterService;
    @Autowired
    private RedisMutexService redisMutexService;
    @Autowired
    private NebulaToolkitService nebulaToolkitService;
    @Autowired
    private TenantSettingVoService tenantSettingVoService;

    /**
     * 日志记录下的子系统名称
     */
    protected static final String LOG_SUBSYSTEM = "login";
    /**
     * 在缓存下的验证码Key前缀
     */
    private static final String VCODE_PREFIX = "_VCODE_";

    @Override
    @Transactional
    public CustomerRegisterVo create(CustomerRegisterVo customerRegisterVo) {
        // Delegates to createForm, so both entry points run the same registration checks.
        return this.createForm(customerRegisterVo);
    }

    @Override
    @Transactional
    public CustomerRegisterVo createForm(CustomerRegisterVo customerRegisterVo) {
        // Field checks come first, so a missing phone or code fails before the tenant setting or
        // Redis is consulted.
        this.createValidation(customerRegisterVo);
        // 验证是否可以注册
        this.validationEnableRegister();
        // 验证验证码是否正确
        this.validationMobileValidCode(customerRegisterVo.getPhone(), customerRegisterVo.getMobileValidCode());

        // The caller gets a fresh VO copied from the entity returned by create, not the VO it
        // submitted.
        CustomerRegister customerRegister = nebulaToolkitService.copyObjectByBlankList(customerRegisterVo, CustomerRegister.class, HashSet.class, ArrayList.class);
        CustomerRegister createCustomerRegister = this.customerRegisterService.create(customerRegister);
        CustomerRegisterVo current = nebulaToolkitService.copyObjectByBlankList(createCustomerRegister, CustomerRegisterVo.class, HashSet.class, ArrayList.class);

        return current;
    }

    /**
     * 验证能否注册
     */
    private void validationEnableRegister() {
        TenantSettingVo tenantSetting = this.tenantSettingVoService.findTenantSettingSwitchByEnum(TenantSettingSwitchEnum.ALLOW_CUSTOMER_SELF_REGISTRATION);
        Validate.notNull(tenantSetting, "租户终端配置信息异常，未获取到小程序配置信息");
        // The setting must exist and carry a non-empty switch map before the specific switch is
        // read.
        Validate.notEmpty(tenantSetting.getBaseSettingSwitchMap(), "租户终端配置信息异常，未获取到小程序配置类型信息");
        Validate.isTrue(tenantSetting.getBaseSettingSwitchMap().containsKey(TenantSettingSwitchEnum.ALLOW_CUSTOMER_SELF_REGISTRATION), "租户终端配置信息异常，未找到小程序指定的配置类型信息");
        // Registration is allowed only when the switch value equals 1; any other value, including
        // null, throws.
        Validate.isTrue(Objects.equals(tenantSetting.getBaseSettingSwitchMap().get(TenantSettingSwitchEnum.ALLOW_CUSTOMER_SELF_REGISTRATION), 1), "租户已开启禁止客户自主注册功能");
    }

    /**
     * 验证新增操作时保存的对象数据正确性
     *
     * @param customerRegisterVo
     */
    private void createValidation(CustomerRegisterVo customerRegisterVo) {
        Validate.notNull(customerRegisterVo, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(customerRegisterVo.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // Turns a blank-but-non-null id such as "" into null before copying, so the entity carries
        // no id.
        customerRegisterVo.setId(null);
        Validate.notBlank(customerRegisterVo.getPhone(), "手机号,在进行添加时不能为空，请检查!");
        Validate.notBlank(customerRegisterVo.getMobileValidCode(), "手机验证码,在进行添加时不能为空，请检查!");
    }

    /**
     * 验证短信验证码是否正确
     *
     * @param mobile
     * @param mobileValidCode
     */
    private void validationMobileValidCode(String mobile, String mobileValidCode) {
        Validate.notBlank(mobile, "验证短信验证码时，手机号不能为空");
        Validate.notBlank(mobileValidCode, "验证短信验证码时，短信验证码不能为空");
        // The cache key is the prefix joined to the phone number, so phone P is looked up as
        // "_VCODE_P" under the "login" subsystem.
        String validCode = redisMutexService.getMCode(StringUtils.join(new String[]{VCODE_PREFIX, mobile}), LOG_SUBSYSTEM);
        // When no code is cached, the stored value is null, and a non-blank submitted code never
        // equals null, so the request is rejected.
        Validate.isTrue(Objects.equals(mobileValidCode, validCode), "验证码不正确");
    }


    @Override
    @Transactional
    public CustomerRegisterVo update(CustomerRegisterVo customerRegisterVo) {
        return this.updateForm(customerRegisterVo);
    }

    @Override
    @Transactional
    public CustomerRegisterVo updateForm(CustomerRegisterVo customerRegisterVo) {
        this.updateValidation(customerRegisterVo);
        // Update skips the tenant switch and SMS checks; only the id check in updateValidation
        // guards it.
        CustomerRegister customerRegister = nebulaToolkitService.copyObjectByBlankList(customerRegisterVo, CustomerRegister.class, HashSet.class, ArrayList.class);
        CustomerRegister updateCustomerRegister = this.customerRegisterService.update(customerRegister);
        CustomerRegisterVo current = nebulaToolkitService.copyObjectByBlankList(updateCustomerRegister, CustomerRegisterVo.class, HashSet.class, ArrayList.class);

        return current;
    }


    /**
     * 验证修改对象数据的正确性
     *
     * @param customerRegisterVo
     */
    private void updateValidation(CustomerRegisterVo customerRegisterVo) {
        Validate.notNull(customerRegisterVo, "修改信息时，信息对象必须传入!!");
        // Only presence of the object and its id is checked here; whether the record exists is
        // left to CustomerRegisterService.update.
        Validate.isTrue(!StringUtils.isBlank(customerRegisterVo.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
    }

}
