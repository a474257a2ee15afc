/*
 * Schedules timed marketing SMS sends in memory with Spring's TaskScheduler. onCreated registers a
 * one-shot job, after the surrounding transaction commits if one is active. updateInvalid and
 * interrupt cancel a pending job by its task code, and restoreTasks registers waiting messages
 * again at startup because the in-memory map is empty after a restart. The tasks map, keyed by
 * task code, is shared by scheduling, execution and cancellation. When a job fires, it removes
 * itself from the map, calls the service with the message's tenant, and then clears the tenant
 * context.
 */
package com.torvevio.empower.business.marketing.service.listener;

import com.torvevio.empower.business.marketing.common.enums.SendStatus;
import com.torvevio.empower.business.marketing.entity.MarketingMessage;
import com.torvevio.empower.business.marketing.repository.MarketingMessageRepository;
import com.torvevio.empower.business.marketing.service.internal.MarketingMessageServiceImpl;
import com.torvevio.platform.common.util.tenant.TenantContextHolder;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 定时发送的营销短信：在计划时间执行一次性任务，调用sendMarketingMessageByMessageCodeAndAppCode发送；
 * 任务失效（改期、已发送）或中断（取消）时撤销尚未执行的任务。
 * 任务在创建短信的事务提交后登记；程序启动时为待发送且计划时间未到的定时短信重新登记。
 */
@Component
public class MarketingMessageTimedTaskListenerImpl implements MarketingMessageListener {

  private static final Logger LOGGER = LoggerFactory.getLogger(MarketingMessageTimedTaskListenerImpl.class);

  /**
   * 定时任务编号 - 尚未执行的任务
   */
  private final Map<String, ScheduledFuture<?>> tasks = new ConcurrentHashMap<>();

  @Autowired
  private TaskScheduler taskScheduler;

  @Autowired
  @Lazy
  private MarketingMessageServiceImpl marketingMessageService;

  @Autowired
  private MarketingMessageRepository marketingMessageRepository;

  @Override
  public void onCreated(String messageCode, String taskCode, Date planTime, String appCode) {
    // The tenant is read now, on the calling thread. The scheduler thread has no tenant context of
    // its own, so the captured code is passed to the job.
    String tenantCode = TenantUtils.getTenantCode();
    // Waiting for afterCommit keeps a job from being scheduled for a message whose transaction
    // later rolls back. With no active transaction, the job is scheduled at once.
    if (TransactionSynchronizationManager.isSynchronizationActive()) {
      TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
        @Override
        public void afterCommit() {
          schedule(messageCode, taskCode, planTime, tenantCode);
        }
      });
    } else {
      schedule(messageCode, taskCode, planTime, tenantCode);
    }
  }

  @Override
  public void updateInvalid(String taskCode, String appCode) {
    // appCode is not used here; only the task code selects the job to cancel.
    this.cancel(taskCode);
  }

  @Override
  public void interrupt(String taskCode, String appCode) {
    this.cancel(taskCode);
  }

  /**
   * 程序启动后，为待发送且计划时间未到的定时短信重新登记任务
   */
  @EventListener(ApplicationReadyEvent.class)
  public void restoreTasks() {
    // Only messages still waiting to be sent are reloaded, filtered by a startTime of now.
    // Messages without a task code are skipped, because scheduling and cancellation are keyed by
    // that code.
    Map<String, Object> conditions = new HashMap<>();
    conditions.put("sendStatus", SendStatus.WAIT_SENT.getType());
    conditions.put("startTime", new Date());
    for (MarketingMessage marketingMessage : marketingMessageRepository.findByConditions(conditions)) {
      if (StringUtils.isNotBlank(marketingMessage.getTaskCode())) {
        schedule(marketingMessage.getMessageCode(), marketingMessage.getTaskCode(), marketingMessage.getPlanTime(), marketingMessage.getTenantCode());
      }
    }
  }

  private void schedule(String messageCode, String taskCode, Date planTime, String tenantCode) {
    LOGGER.info("登记定时短信任务 {}，短信任务 {}，租户 {}，计划时间 {}", taskCode, messageCode, tenantCode, planTime);
    // TaskScheduler runs the job at planTime; a planTime already in the past makes it run as soon
    // as possible.
    ScheduledFuture<?> future = taskScheduler.schedule(() -> this.execute(messageCode, taskCode, tenantCode), planTime);
    // Putting under an existing task code displaces the earlier job, which is then cancelled, so
    // scheduling the same code twice sends only once. cancel(false) does not interrupt a send that
    // is already running.
    ScheduledFuture<?> previous = tasks.put(taskCode, future);
    if (previous != null) {
      previous.cancel(false);
    }
  }

  private void execute(String messageCode, String taskCode, String tenantCode) {
    // Removed before sending, so once the job starts, a later cancel for this code finds nothing
    // and the send runs to completion.
    tasks.remove(taskCode);
    try {
      marketingMessageService.sendMarketingMessageByMessageCodeAndAppCode(messageCode, tenantCode);
    } catch (RuntimeException e) {
      // Runtime failures are logged rather than rethrown, so one failed send only produces a log
      // entry and does not propagate out of the scheduled job.
      LOGGER.error("定时短信任务 {}（短信任务 {}）执行失败：{}", taskCode, messageCode, e.getMessage(), e);
    } finally {
      // Clears any tenant the send set on this pooled scheduler thread, so the next job run on
      // that thread does not inherit it.
      TenantContextHolder.setTenant(null);
    }
  }

  private void cancel(String taskCode) {
    // A blank code returns early. An unknown code, or one whose job has already started, finds no
    // entry and does nothing.
    if (StringUtils.isBlank(taskCode)) {
      return;
    }
    ScheduledFuture<?> future = tasks.remove(taskCode);
    if (future != null) {
      future.cancel(false);
      LOGGER.info("撤销定时短信任务 {}", taskCode);
    }
  }
}
