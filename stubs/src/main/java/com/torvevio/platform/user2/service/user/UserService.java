package com.torvevio.platform.user2.service.user;

import com.torvevio.platform.user2.entity.UserEntity;
import com.torvevio.platform.user2.repository.UserEntityRepository;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Stand-in for the platform's user service (entities of engine_user).
 */
@Service
public class UserService {

    @Autowired
    private UserEntityRepository userEntityRepository;

    public UserEntity findByTenantCodeAndAccount(String tenantCode, String account) {
        if (tenantCode == null || account == null) {
            return null;
        }
        return userEntityRepository.findByTenantCodeAndAccount(tenantCode, account);
    }

    public Set<UserEntity> findByTenantCodeAndAccounts(String tenantCode, Collection<String> accounts) {
        if (tenantCode == null || CollectionUtils.isEmpty(accounts)) {
            return new LinkedHashSet<>();
        }
        return new LinkedHashSet<>(userEntityRepository.findByTenantCodeAndAccountIn(tenantCode, accounts));
    }
}
