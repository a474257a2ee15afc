package com.torvevio.platform.rbac2.sdk.service;

import com.torvevio.platform.rbac2.sdk.vo.RoleVo;
import com.torvevio.platform.user2.sdk.service.user.UserVoService;
import com.torvevio.platform.user2.sdk.vo.UserVo;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's role service: the roles of a user are the role codes stored on its
 * engine_user row.
 */
@Service
public class RoleVoCacheService {

    @Autowired
    private UserVoService userVoService;

    public Set<RoleVo> findByTenantCodeAndUserAccount(String tenantCode, String account) {
        UserVo user = userVoService.findByTenantCodeAndAccount(tenantCode, account);
        if (user == null) {
            return new LinkedHashSet<>();
        }
        return user.getRoleCodes().stream().map(RoleVo::new).collect(Collectors.toCollection(LinkedHashSet::new));
    }
}
