/*
 * Runs the outward-plan task generation once a day under a fixed "system" login. The scheduler
 * method opens a security context, hands control to OutwardPlanTaskService, logs any runtime
 * failure instead of rethrowing it, and always clears both the security and tenant holders
 * afterwards.
 */
package com.torvevio.empower.business.sales.service.internal.outward;

import com.torvevio.empower.business.sales.service.outward.OutwardPlanTaskService;
import com.torvevio.platform.common.util.tenant.TenantContextHolder;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.context.SecurityContextImpl;
import org.springframework.stereotype.Component;

/**
 * 出车计划定时任务：每日凌晨按启用的出车计划生成未来7天的出车任务
 */
@Component
public class OutwardPlanTaskScheduler {

    private static final Logger LOGGER = LoggerFactory.getLogger(OutwardPlanTaskScheduler.class);

    private static final String SYSTEM_ACCOUNT = "system";

    @Autowired
    private OutwardPlanTaskService outwardPlanTaskService;

    /**
     * Spring cron fields are second, minute, hour, day, month and weekday, so this fires at
     * 00:30:00 every day.
     */
    @Scheduled(cron = "0 30 0 * * ?")
    public void automaticVehicleTask() {
        try {
            // The three-argument token constructor marks the login as authenticated, with no
            // credentials and no authorities.
            SecurityContextHolder.setContext(new SecurityContextImpl(new UsernamePasswordAuthenticationToken(SYSTEM_ACCOUNT, null, Collections.emptyList())));
            this.outwardPlanTaskService.automaticVehicleTask();
        } catch (RuntimeException e) {
            // Swallowing the exception keeps the failure from escaping to the scheduler. Errors
            // are not caught and still propagate.
            LOGGER.error("出车计划定时生成出车任务失败", e);
        } finally {
            // Scheduler threads are reused, so the context and any tenant set during the run must
            // be cleared. Otherwise they would leak into the next job on this thread.
            SecurityContextHolder.clearContext();
            TenantContextHolder.setTenant(null);
        }
    }
}
