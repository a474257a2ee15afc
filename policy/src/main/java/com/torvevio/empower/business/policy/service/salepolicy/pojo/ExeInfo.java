package com.torvevio.empower.business.policy.service.salepolicy.pojo;

/**
 * 政策执行信息
 */
public interface ExeInfo {
}
