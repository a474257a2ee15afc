package com.torvevio.platform.user2.repository;

import com.torvevio.platform.user2.entity.UserEntity;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * Stand-in repository of the platform's users (engine_user).
 */
public interface UserEntityRepository extends JpaRepository<UserEntity, String> {
    UserEntity findByTenantCodeAndAccount(String tenantCode, String account);

    List<UserEntity> findByTenantCodeAndAccountIn(String tenantCode, Collection<String> accounts);

    List<UserEntity> findByPhoneAndUseStatus(String phone, Integer useStatus);

    List<UserEntity> findByAccountAndUseStatus(String account, Integer useStatus);

    List<UserEntity> findByAccountOrderByCreateTime(String account);

    @Query("from UserEntity u where u.tenantCode = :tenantCode and (u.account like concat('%', :keyword, '%') or u.userName like concat('%', :keyword, '%'))")
    List<UserEntity> findByTenantCodeAndKeyword(@Param("tenantCode") String tenantCode, @Param("keyword") String keyword);
}
