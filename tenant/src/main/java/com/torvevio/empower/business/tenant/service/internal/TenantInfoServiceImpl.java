/*
 * Manages tenant records. Creating a tenant validates it and its administrator, saves it with a
 * default settings row, and publishes an init event on a Redisson topic once the transaction
 * commits. Updating copies a fixed set of fields onto the stored entity. Lookups find tenants by
 * id, code or app code, or go through the user service by phone or account. Switching tenant
 * rebuilds the Spring Security authentication with the target tenant's roles and sets the tenant
 * context. The login logo lookup is cached per app code through the Redis mutex service.
 */
package com.torvevio.empower.business.tenant.service.internal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvevio.empower.business.tenant.dto.TenantInfoDto;
import com.torvevio.empower.business.tenant.dto.TenantInfoEventDto;
import com.torvevio.empower.business.tenant.entity.TenantInfo;
import com.torvevio.empower.business.tenant.entity.TenantSetting;
import com.torvevio.empower.business.tenant.repository.TenantInfoRepository;
import com.torvevio.empower.business.tenant.service.TenantInfoService;
import com.torvevio.empower.business.tenant.service.TenantSettingService;
import com.torvevio.empower.business.tenant.vo.TenantInfoVo;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantContextHolder;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.common.vo.TenantOpVo;
import com.torvevio.platform.rbac2.sdk.service.RoleVoCacheService;
import com.torvevio.platform.rbac2.sdk.vo.RoleVo;
import com.torvevio.platform.script.context.InvokeParams;
import com.torvevio.platform.security.sdk.vo.LoginDetails;
import com.torvevio.platform.user2.sdk.enums.UserStatusEnum;
import com.torvevio.platform.user2.sdk.service.user.UserVoService;
import com.torvevio.platform.user2.sdk.vo.UserVo;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.redisson.api.RTopic;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.util.CollectionUtils;

/**
 * <p>Description: 试图对象TENANT_INFO的业务逻辑接口实现层class</p>
 */
@Service("TenantInfoServiceImpl")
public class TenantInfoServiceImpl implements TenantInfoService {

    /**
     * Gives the tenant queries and saves, including the uniqueness counts used by
     * createValidation.
     */
    @Autowired
    private TenantInfoRepository tenantInfoRepository;
    /**
     * Finds users by phone, account and status, which map to tenant codes in the user lookups, and
     * loads the target user in switchTenant.
     */
    @Autowired
    private UserVoService userService;

    /**
     * Gives the target tenant's roles for the user in switchTenant; an empty set blocks the
     * switch.
     */
    @Autowired
    private RoleVoCacheService roleVoService;

    /**
     * Gives the topic that publishTenantInitEvent sends tenant events to.
     */
    @Autowired
    private RedissonClient redissonClient;
    /**
     * Holds the cached login logo JSON per app code for findLoginLogoByAppCode.
     */
    @Autowired
    private RedisMutexService redisMutexService;

    /**
     * Saves the default settings row that createForm builds for each new tenant.
     */
    @Autowired
    private TenantSettingService tenantSettingService;

    /**
     * Copies the stored tenant into the view object that switchTenant returns.
     */
    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    /**
     * The transaction also covers the settings save, and createForm registers its after-commit
     * hook in it; Spring rejects that registration when no transaction synchronization is active.
     */
    @Override
    @Transactional
    public TenantInfo create(TenantInfoDto tenantInfoDto) {
        return this.createForm(tenantInfoDto);
    }

    /**
     * Order matters: defaults first, then validation, then the tenant save, then the settings row,
     * then the deferred event. A validation failure throws before anything is written.
     */
    private TenantInfo createForm(TenantInfoDto tenantInfoDto) {
        Date now = new Date();
        TenantInfo tenantInfo = tenantInfoDto.getTenantInfo();
        // Create and modify times share one timestamp, so a new row shows no modification.
        tenantInfo.setCreateTime(now);
        tenantInfo.setModifyTime(now);

        // The app code is filled from the current context before validation, because
        // createValidation rejects a blank app code.
        if (StringUtils.isBlank(tenantInfo.getAppCode())) {
            //设置当前所属APPCODE
            tenantInfo.setAppCode(TenantUtils.getAppCode());
        }

        this.createValidation(tenantInfo, tenantInfoDto.getUserVo());

        // Safe to read here because createValidation has already required a non-null administrator
        // with a non-blank phone. That phone becomes both the creator and the modifier account.
        tenantInfo.setCreateAccount(tenantInfoDto.getUserVo().getPhone());
        tenantInfo.setModifyAccount(tenantInfoDto.getUserVo().getPhone());
        // Flushing writes the insert now, so database constraint errors surface here rather than
        // at commit.
        this.tenantInfoRepository.saveAndFlush(tenantInfo);

        //生成企业的基础配置数据
        TenantSetting tenantSetting = new TenantSetting();
        // The settings row is linked to the tenant by tenant code, not by the generated id.
        tenantSetting.setTenantCode(tenantInfo.getTenantCode());
        // Every feature switch starts off and every numeric threshold starts at zero, so a new
        // tenant has no order, warehouse or return restrictions.
        tenantSetting.setAccountPeriodTypeStatus(false);
        tenantSetting.setAutomaticCancelOrderStatus(false);
        tenantSetting.setAutomaticCancelOrderValue(0);
        tenantSetting.setAutomaticReceiptStatus(false);
        tenantSetting.setAutomaticReceiptValue(0);
        tenantSetting.setBanModifyReceiptAddressStatus(false);
        tenantSetting.setCashPayStatus(false);
        tenantSetting.setCreditBillStatus(false);
        tenantSetting.setCustomerCancelOrderStatus(false);
        tenantSetting.setDistanceStatus(false);
        tenantSetting.setGoodsBeforePayStatus(false);
        tenantSetting.setMinimumOrderAmount(BigDecimal.ZERO);
        tenantSetting.setMinimumOrderAmountStatus(false);
        tenantSetting.setNegativeWarehouseStatus(false);
        tenantSetting.setOrderPartialPayStatus(false);
        tenantSetting.setOrderRequiredDeliveryDateStatus(false);
        tenantSetting.setOrderRequiredDeliveryDateValue(0);
        tenantSetting.setOrderRequiredReceiptAddressStatus(false);
        tenantSetting.setOrderRequiredReceiptAddressValue(0);
        tenantSetting.setOrderTimeStatus(false);
        tenantSetting.setOverflowWarehouseStatus(false);
        tenantSetting.setReturnLimitStatus(false);
        tenantSetting.setReturnLimitValue(0);
        tenantSetting.setWarehouseOccupyStatus(false);
        tenantSetting.setWarehouseStatus(false);
        // The audit chains are stored as JSON strings built by the two helpers below.
        tenantSetting.setAuditNodeSettings(this.defaultAuditNodeSettings());
        tenantSetting.setReturnAuditNodeSettings(this.defaultReturnAuditNodeSettings());

        tenantSetting.setBaseSettingSwitch(0L);
        tenantSettingService.save(tenantSetting);

        // Sent only after the surrounding transaction commits, so the listeners find the saved tenant
        // and its settings, and a rolled-back tenant sends no event.
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
            @Override
            public void afterCommit() {
                // Event code 1 is sent with the same tenant and administrator objects captured
                // from this call.
                publishTenantInitEvent(1, tenantInfo, tenantInfoDto.getUserVo());
            }
        });

        return tenantInfo;
    }

    /**
     * Fails fast with Validate, which throws on the first broken rule. Length checks use a strict
     * less-than, so a 255-character name fails and 254 passes; the same holds for the 32 and 1024
     * limits.
     */
    private void createValidation(TenantInfo tenantInfo, UserVo userVo) {
        Validate.notNull(tenantInfo, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(tenantInfo.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // The check above allows a whitespace-only id, and this line turns it into null so the row
        // is saved as new.
        tenantInfo.setId(null);
        Validate.notBlank(tenantInfo.getTenantName(), "添加信息时，租户名称不能为空！");
        Validate.notNull(tenantInfo.getTenantStatus(), "添加信息时，租户状态不能为空！");
        Validate.notBlank(tenantInfo.getTenantType(), "添加信息时，租户类型不能为空！");
        Validate.notNull(tenantInfo.getTenantExpired(), "添加信息时，租户有效期不能为空！");
        Validate.notBlank(tenantInfo.getAppCode(), "添加信息时候，厂商编码不能为空！");
        Validate.notBlank(tenantInfo.getTenantCode(), "添加信息时候，租户编码不能为空！");
        // The null branch cannot be taken after notBlank above; only the length part applies.
        Validate.isTrue(tenantInfo.getTenantName() == null || tenantInfo.getTenantName().length() < 255, "租户名称,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(tenantInfo.getAppCode() == null || tenantInfo.getAppCode().length() < 255, "厂商编码,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(tenantInfo.getTenantType() == null || tenantInfo.getTenantType().length() < 32, "租户类型,在进行添加时填入值超过了限定长度(32)，请检查!");
        Validate.isTrue(tenantInfo.getTenantDescription() == null || tenantInfo.getTenantDescription().length() < 1024, "租户介绍,在进行添加时填入值超过了限定长度(1024)，请检查!");
        Validate.isTrue(tenantInfo.getLogoRelativePath() == null || tenantInfo.getLogoRelativePath().length() < 1024, "logo相对路径,在进行添加时填入值超过了限定长度(1024)，请检查!");
        Validate.isTrue(tenantInfo.getLogoFileName() == null || tenantInfo.getLogoFileName().length() < 1024, "logo文件名,在进行添加时填入值超过了限定长度(1024)，请检查!");

        Validate.notNull(userVo, "管理员信息不能为空");
        Validate.notBlank(userVo.getPhone(), "管理员手机号不能为空");

        // Tenant code and tenant name must each be unused across all tenants. Each is checked by a
        // count query before the insert.
        long count = tenantInfoRepository.countByTenantCode(tenantInfo.getTenantCode());
        Validate.isTrue(count == 0, "经销商编码重复");
        count = tenantInfoRepository.countByTenantName(tenantInfo.getTenantName());
        Validate.isTrue(count == 0, "经销商名称重复");
    }

    /**
     * Builds the default order audit chain as a JSON array of three objects. Each holds a step
     * label, a one-element roleCodes array and a sorts rank: ORDERAUDITOR at 1, FINANCEAUDITOR at
     * 2, DELIVERYAUDITOR at 3.
     */
    private String defaultAuditNodeSettings() {
        JSONArray array = new JSONArray();

        JSONObject node1 = new JSONObject();
        node1.put("node", "订单审核");
        JSONArray roles = new JSONArray();
        roles.add("ORDERAUDITOR");
        node1.put("roleCodes", roles);
        node1.put("sorts", 1);

        JSONObject node2 = new JSONObject();
        node2.put("node", "财务审核");
        JSONArray roles2 = new JSONArray();
        roles2.add("FINANCEAUDITOR");
        node2.put("roleCodes", roles2);
        node2.put("sorts", 2);

        JSONObject node3 = new JSONObject();
        node3.put("node", "发货审核");
        JSONArray roles3 = new JSONArray();
        roles3.add("DELIVERYAUDITOR");
        node3.put("roleCodes", roles3);
        node3.put("sorts", 3);


        // Array position matches the sorts value, so readers that follow either get the same
        // order.
        array.add(node1);
        array.add(node2);
        array.add(node3);

        return array.toJSONString();
    }

    /**
     * The default return audit chain has one step, with ORDERAUDITOR at sorts 1, shaped like the
     * order chain above.
     */
    private String defaultReturnAuditNodeSettings() {
        JSONArray array = new JSONArray();

        JSONObject node1 = new JSONObject();
        node1.put("node", "订单审核");
        JSONArray roles = new JSONArray();
        roles.add("ORDERAUDITOR");
        node1.put("roleCodes", roles);
        node1.put("sorts", 1);

        array.add(node1);

        return array.toJSONString();
    }

    /**
     * Runs in a transaction, so the load, copy and flush in updateForm commit together.
     */
    @Override
    @Transactional
    public TenantInfo update(TenantInfoDto tenantInfoDto) {
        return this.updateForm(tenantInfoDto);
    }

    /**
     * Loads the stored row by id and copies status, type, expiry, description and logo path and
     * name onto it. The name and code in the input are validated but not copied, so they cannot
     * change here. The modifier is always set to "System".
     */
    private TenantInfo updateForm(TenantInfoDto tenantInfoDto) {
        TenantInfo tenantInfo = tenantInfoDto.getTenantInfo();
        this.updateValidation(tenantInfo);
        String currentId = tenantInfo.getId();
        Optional<TenantInfo> op_currentTenantInfo = this.tenantInfoRepository.findById(currentId);
        TenantInfo currentTenantInfo = op_currentTenantInfo.orElse(null);
        // An id that matches no stored row throws here, and nothing is saved.
        Validate.notNull(currentTenantInfo, "未发现指定的原始模型对象信");
        Date now = new Date();
        currentTenantInfo.setModifyAccount("System");
        currentTenantInfo.setModifyTime(now);
        currentTenantInfo.setTenantStatus(tenantInfo.getTenantStatus());
        currentTenantInfo.setTenantType(tenantInfo.getTenantType());
        currentTenantInfo.setTenantExpired(tenantInfo.getTenantExpired());
        currentTenantInfo.setTenantDescription(tenantInfo.getTenantDescription());
        currentTenantInfo.setLogoRelativePath(tenantInfo.getLogoRelativePath());
        currentTenantInfo.setLogoFileName(tenantInfo.getLogoFileName());
        this.tenantInfoRepository.saveAndFlush(currentTenantInfo);
        return currentTenantInfo;
    }

    /**
     * Same rules as createValidation, with the same strict length limits, but the id must be
     * present. This check also caps the tenant code below 64 characters, and it runs no uniqueness
     * queries.
     */
    private void updateValidation(TenantInfo tenantInfo) {
        Validate.isTrue(!StringUtils.isBlank(tenantInfo.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(tenantInfo.getTenantName(), "修改信息时，租户名称不能为空！");
        Validate.notBlank(tenantInfo.getTenantCode(), "修改信息时，租户编码不能为空！");
        Validate.notNull(tenantInfo.getTenantStatus(), "修改信息时，租户状态不能为空！");
        Validate.notBlank(tenantInfo.getTenantType(), "修改信息时，租户类型不能为空！");
        Validate.notNull(tenantInfo.getTenantExpired(), "修改信息时，租户有效期不能为空！");
        Validate.isTrue(tenantInfo.getTenantName() == null || tenantInfo.getTenantName().length() < 255, "租户名称,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(tenantInfo.getTenantCode() == null || tenantInfo.getTenantCode().length() < 64, "租户编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(tenantInfo.getTenantType() == null || tenantInfo.getTenantType().length() < 32, "租户类型,在进行修改时填入值超过了限定长度(32)，请检查!");
        Validate.isTrue(tenantInfo.getTenantDescription() == null || tenantInfo.getTenantDescription().length() < 1024, "租户介绍,在进行修改时填入值超过了限定长度(1024)，请检查!");
        Validate.isTrue(tenantInfo.getLogoRelativePath() == null || tenantInfo.getLogoRelativePath().length() < 1024, "logo相对路径,在进行修改时填入值超过了限定长度(1024)，请检查!");
        Validate.isTrue(tenantInfo.getLogoFileName() == null || tenantInfo.getLogoFileName().length() < 1024, "logo文件名,在进行修改时填入值超过了限定长度(1024)，请检查!");
    }

    @Override
    public TenantInfo findDetailsById(String id) {
        // A blank id returns null without a query, as in findById and findByCode below.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.tenantInfoRepository.findDetailsById(id);
    }

    @Override
    public TenantInfo findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.tenantInfoRepository.findById(id).orElse(null);
    }

    @Override
    public TenantInfo findByCode(String code) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        return this.tenantInfoRepository.findByCode(code);
    }

    @Override
    public Page<TenantInfo> findByConditions(Pageable pageable, InvokeParams conditions) {
        // A null pageable falls back to the shared default page.
        pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
        return this.tenantInfoRepository.queryPage(pageable, conditions);
    }

    @Override
    public List<TenantInfo> findByAppCode(String appCode) {
        // A blank app code gives an empty list without touching the repository.
        if (StringUtils.isBlank(appCode)) {
            return Lists.newArrayList();
        }

        return this.tenantInfoRepository.findByAppCode(appCode);
    }

    /**
     * Collects users with this phone in both enabled and not-activated status, turns them into
     * their tenant codes, and loads those tenants in one query. No user means an empty list.
     */
    @Override
    public List<TenantInfo> findByUserPhone(String phone) {
        if (StringUtils.isBlank(phone)) {
            return Lists.newArrayList();
        }

        List<UserVo> users = Lists.newArrayList();
        Set<UserVo> enableUsers = userService.findByPhoneAndStatus(phone, UserStatusEnum.ENABLE.getStatus());
        Set<UserVo> unActiveUsers = userService.findByPhoneAndStatus(phone, UserStatusEnum.NOT_ACTIVATED.getStatus());
        // The user service may return null sets, so each one falls back to an empty list before
        // merging.
        users.addAll(ObjectUtils.defaultIfNull(enableUsers, Lists.newArrayList()));
        users.addAll(ObjectUtils.defaultIfNull(unActiveUsers, Lists.newArrayList()));
        if (CollectionUtils.isEmpty(users)) {
            return Lists.newArrayList();
        }

        // UserVo is used through its TenantOpVo tenant code. Codes are not deduplicated, so one
        // tenant can appear more than once in the list passed to findByCodes.
        List<String> tenantCodes = users.stream().map(TenantOpVo::getTenantCode).collect(Collectors.toList());
        return this.tenantInfoRepository.findByCodes(tenantCodes);
    }

    /**
     * Unlike findByUserPhone, only enabled users count here.
     */
    @Override
    public List<TenantInfo> findByUserAccount(String account) {
        if (StringUtils.isBlank(account)) {
            return Lists.newArrayList();
        }

        Set<UserVo> users = userService.findByAccountAndStatus(account, UserStatusEnum.ENABLE.getStatus());
        if (CollectionUtils.isEmpty(users)) {
            return Lists.newArrayList();
        }

        List<String> tenantCodes = users.stream().map(TenantOpVo::getTenantCode).collect(Collectors.toList());
        return this.tenantInfoRepository.findByCodes(tenantCodes);
    }

    /**
     * Moves the logged-in account to another tenant. The account is taken from the LoginDetails
     * attached to the current authentication. It must exist and be enabled in the target tenant,
     * and it must hold at least one role there. Every check runs before any state changes.
     */
    @Override
    public TenantInfoVo switchTenant(String targetTenantCode) {
        Validate.notBlank(targetTenantCode, "新切换的租户编码不能为空");

        SecurityContext securityContext = SecurityContextHolder.getContext();
        Validate.notNull(securityContext, "鉴权上下文未被发现，请检查!!");

        Authentication authentication = securityContext.getAuthentication();
        Validate.notNull(authentication, "鉴权上下文未被发现，请检查!!");

        Object authenticationDetails = authentication.getDetails();
        Validate.isTrue(authenticationDetails instanceof LoginDetails, "登录详情未被发现，请检查!!");

        LoginDetails loginDetails = (LoginDetails) authenticationDetails;
        String account = loginDetails.getAccount();

        UserVo currentUser = this.userService.findByTenantCodeAndAccount(targetTenantCode, account);
        Validate.notNull(currentUser, "未找到用户信息或用户状态不正确，不能进行切换");
        // Compares int values, so two Integer objects with the same status are treated as equal.
        Validate.isTrue(currentUser.getUseStatus().intValue() == UserStatusEnum.ENABLE.getStatus().intValue(), "当前登录用户状态错误，不能进行切换");

        Set<RoleVo> currentRoles = this.roleVoService.findByTenantCodeAndUserAccount(targetTenantCode, account);
        Validate.isTrue(!CollectionUtils.isEmpty(currentRoles), "切换用户账号后，未发现该用户关联的任何功能角色，不允许进行切换");
        // This edits the same LoginDetails object that the old authentication holds; it is then
        // attached to the new token.
        loginDetails.setTenantCode(targetTenantCode);

        List<SimpleGrantedAuthority> authorities = Lists.newLinkedList();
        for (RoleVo role : currentRoles) {
            authorities.add(new SimpleGrantedAuthority(role.getRoleCode()));
        }
        // Each role code becomes one granted authority, and the principal and credentials come
        // from the target tenant's user record.
        UsernamePasswordAuthenticationToken token = new UsernamePasswordAuthenticationToken(currentUser.getAccount(), currentUser.getPassword(), authorities);
        token.setDetails(loginDetails);

        // Replaces the authentication in the current security context; the tenant context below is
        // set for the same thread.
        securityContext.setAuthentication(token);

        TenantContextHolder.setTenant(targetTenantCode);

        TenantInfo tenantInfo = tenantInfoRepository.findByCode(targetTenantCode);
        // The tenant is read again by code so the caller gets the target tenant's view object.
        return nebulaToolkitService.copyObjectByWhiteList(tenantInfo, TenantInfoVo.class, LinkedHashSet.class, ArrayList.class);
    }

    @Override
    public TenantInfoVo findTenantLogoByTenantCode() {
        // Uses the tenant code of the current request context. It returns null when no tenant has
        // that code, otherwise a view object holding only the two logo fields.
        TenantInfo tenantInfo = this.tenantInfoRepository.findByCode(TenantUtils.getTenantCode());
        if (Objects.isNull(tenantInfo)) {
            return null;
        }

        TenantInfoVo tenantInfoVo = new TenantInfoVo();
        tenantInfoVo.setLogoFileName(tenantInfo.getLogoFileName());
        tenantInfoVo.setLogoRelativePath(tenantInfo.getLogoRelativePath());
        return tenantInfoVo;
    }

    @Override
    public List<TenantInfo> findTenantInfos() {
        // Returns only tenants whose status is true and whose app code is the current one.
        return tenantInfoRepository.findByTenantStatusAndAppCode(true, TenantUtils.getAppCode());
    }

    /**
     * Checks the cache first, then looks for a tenant of the current app that has all four icon
     * and login-logo fields set. The result is cached for one day, and a miss is cached as an
     * empty object for three minutes.
     */
    @Override
    public TenantInfoVo findLoginLogoByAppCode() {
        String appCode = TenantUtils.getAppCode();

        // The key holds the app code; for app code A1 the key is app:code:logo:login:A1.
        String redisKey = String.format("app:code:logo:login:%s", appCode);
        String data = redisMutexService.getMCode(redisKey, appCode);
        // The empty marker written below is not blank, so while it lasts a hit returns a parsed
        // empty object instead of null.
        if (StringUtils.isNotBlank(data)) {
            return JSONObject.parseObject(data, TenantInfoVo.class);
        }

        List<TenantInfo> tenantInfos = tenantInfoRepository.findByAppCode(appCode);
        // Takes the first tenant, in repository order, whose icon and login-logo names and paths
        // are all non-blank.
        TenantInfo tenantInfo = tenantInfos.stream().filter(
                item -> !StringUtils.isAnyBlank(item.getIconFileName(), item.getIconRelativePath(), item.getLoginLogoFileName(), item.getLoginLogoRelativePath()))
                .findFirst().orElse(null);
        if (Objects.isNull(tenantInfo)) {
            // A three-minute marker keeps repeated misses from querying the repository every time.
            redisMutexService.setMCode(redisKey, appCode, JSONObject.toJSONString(new TenantInfoVo()), TimeUnit.MINUTES.toMillis(3L));
            return null;
        }

        TenantInfoVo tenantInfoVo = new TenantInfoVo();
        tenantInfoVo.setAppCode(tenantInfo.getAppCode());
        tenantInfoVo.setIconFileName(tenantInfo.getIconFileName());
        tenantInfoVo.setIconRelativePath(tenantInfo.getIconRelativePath());
        tenantInfoVo.setLoginLogoFileName(tenantInfo.getLoginLogoFileName());
        tenantInfoVo.setLoginLogoRelativePath(tenantInfo.getLoginLogoRelativePath());

        // Only the app code and the four icon and login-logo fields are cached, for one day.
        redisMutexService.setMCode(redisKey, appCode, JSONObject.toJSONString(tenantInfoVo), TimeUnit.DAYS.toMillis(1L));
        return tenantInfoVo;
    }

    /**
     * Wraps the tenant and the administrator in an event object with the given code. It is
     * published to the shared "topic:tenant:event" topic, and createForm calls it only after
     * commit.
     */
    private void publishTenantInitEvent(int event, TenantInfo tenantInfo, UserVo userVo) {
        TenantInfoEventDto eventDto = new TenantInfoEventDto();
        TenantInfoDto tenantInfoDto = new TenantInfoDto();
        tenantInfoDto.setTenantInfo(tenantInfo);
        tenantInfoDto.setUserVo(userVo);
        eventDto.setEvent(event);
        eventDto.setTenantInfo(tenantInfoDto);
        RTopic topic = redissonClient.getTopic("topic:tenant:event");
        topic.publish(eventDto);
    }
}
