/*
 * Listens on a Redisson topic for tenant events. For a creation event that carries tenant data, it
 * registers the tenant's admin user and then runs every TenantInitEventListener bean in ascending
 * getOrder() order. subscribe() registers the topic listener once, after injection. Each message
 * is handled in onTenantEvent, with the tenant code bound in TenantContextHolder for the whole run
 * and cleared afterwards. A RuntimeException from user creation or from any listener is logged and
 * skips the remaining listeners for that tenant, but it does not propagate to the topic listener.
 */
package com.torvevio.empower.business.tenant.service.internal;

import com.torvevio.empower.business.tenant.common.constant.Constants;
import com.torvevio.empower.business.tenant.common.constant.RedisKeys;
import com.torvevio.empower.business.tenant.dto.TenantInfoDto;
import com.torvevio.empower.business.tenant.dto.TenantInfoEventDto;
import com.torvevio.empower.business.tenant.entity.TenantInfo;
import com.torvevio.empower.business.tenant.service.notifier.TenantInitEventListener;
import com.torvevio.empower.business.tenant.vo.TenantInfoVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantContextHolder;
import com.torvevio.platform.user2.sdk.enums.UserStatusEnum;
import com.torvevio.platform.user2.sdk.service.user.UserVoService;
import com.torvevio.platform.user2.sdk.vo.UserVo;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 租户事件（主题 topic:tenant:event）的订阅者：租户创建后（事件类型1），
 * 为该租户注册管理员用户，并按getOrder()顺序通知所有租户创建与初始化的事件监听者
 */
@Component("TenantEventSubscriber")
public class TenantEventSubscriber {

    private static final Logger LOGGER = LoggerFactory.getLogger(TenantEventSubscriber.class);

    /**
     * 租户创建事件
     */
    private static final int TENANT_CREATE_EVENT = 1;

    @Autowired
    private RedissonClient redissonClient;

    @Autowired
    private UserVoService userVoService;

    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    /**
     * required = false lets the subscriber start when no listener beans exist. The field is then
     * null, which CollectionUtils.isEmpty treats as empty.
     */
    @Autowired(required = false)
    private List<TenantInitEventListener> tenantInitEventListeners;

    @PostConstruct
    public void subscribe() {
        // Registered in @PostConstruct, so the injected fields used by onTenantEvent are already
        // set when messages start being delivered.
        redissonClient.getTopic(RedisKeys.TOPIC_TENANT_EVENT).addListener(TenantInfoEventDto.class, (channel, eventDto) -> this.onTenantEvent(eventDto));
    }

    private void onTenantEvent(TenantInfoEventDto eventDto) {
        // These null checks mean the getters used later never dereference null.
        if (eventDto == null || !Objects.equals(eventDto.getEvent(), TENANT_CREATE_EVENT) || eventDto.getTenantInfo() == null
                || eventDto.getTenantInfo().getTenantInfo() == null) {
            return;
        }
        TenantInfoDto tenantInfoDto = eventDto.getTenantInfo();
        TenantInfo tenantInfo = tenantInfoDto.getTenantInfo();
        // 监听者在消息线程中执行，此处指定当前租户
        TenantContextHolder.setTenant(tenantInfo.getTenantCode());
        try {
            // The admin user is created before any listener runs, so listeners see the account
            // already in place. If creation throws, no listener runs.
            this.createAdminUser(tenantInfo.getTenantCode(), tenantInfoDto.getUserVo());
            if (!CollectionUtils.isEmpty(tenantInitEventListeners)) {
                // One TenantInfoVo is built, and the same instance goes to every listener, so a
                // change one listener makes is visible to the later ones.
                TenantInfoVo tenantInfoVo = this.nebulaToolkitService.copyObjectByWhiteList(tenantInfo, TenantInfoVo.class, LinkedHashSet.class, ArrayList.class);
                // Only a copy is sorted, so the injected list keeps its order. For example, orders
                // 10, -1 and 5 run as -1, 5, 10. Listeners with equal orders keep their injected
                // order, because List.sort is stable.
                List<TenantInitEventListener> listeners = new ArrayList<>(tenantInitEventListeners);
                listeners.sort(Comparator.comparingInt(TenantInitEventListener::getOrder));
                for (TenantInitEventListener listener : listeners) {
                    listener.onInitTenant(tenantInfoVo);
                }
            }
        } catch (RuntimeException e) {
            LOGGER.error("租户[" + tenantInfo.getTenantCode() + "]初始化失败：" + e.getMessage(), e);
        } finally {
            // The tenant is cleared in finally, even after a failure, so the message thread does
            // not carry this tenant into the next event.
            TenantContextHolder.setTenant(null);
        }
    }

    /**
     * 注册租户的管理员用户（账号未填写时使用手机号），角色为管理员；已存在时不再注册
     */
    private void createAdminUser(String tenantCode, UserVo adminUser) {
        // With no admin user in the event, only the listeners run.
        if (adminUser == null) {
            return;
        }
        // A blank account falls back to the phone value as given, even if that is blank too.
        String account = StringUtils.defaultIfBlank(adminUser.getAccount(), adminUser.getPhone());
        // The existence check stops a redelivered event from creating a second user. The listeners
        // still run again in that case.
        if (userVoService.findByTenantCodeAndAccount(tenantCode, account) != null) {
            return;
        }
        UserVo userVo = new UserVo();
        userVo.setTenantCode(tenantCode);
        userVo.setAccount(account);
        // A blank user name falls back to the resolved account.
        userVo.setUserName(StringUtils.defaultIfBlank(adminUser.getUserName(), account));
        userVo.setPhone(adminUser.getPhone());
        userVo.setPassword(adminUser.getPassword());
        userVo.setUseStatus(UserStatusEnum.ENABLE.getStatus());
        userVo.setRoleCodes(Sets.newHashSet(Constants.TENANT_ADMINROLE_CODE));
        userVoService.create(userVo);
    }
}
