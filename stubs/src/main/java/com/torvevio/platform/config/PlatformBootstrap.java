package com.torvevio.platform.config;

import com.torvevio.platform.common.util.tenant.TenantContextHolder;
import com.torvevio.platform.user2.repository.UserEntityRepository;
import com.torvevio.platform.user2.sdk.service.user.UserVoService;
import com.torvevio.platform.user2.sdk.vo.UserVo;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Stand-in wiring of the platform: creates the bootstrap account (platform.bootstrap.*) when it is
 * missing, and clears the per-thread tenant override after every web request.
 */
@Configuration
public class PlatformBootstrap {

    @Bean
    public ApplicationRunner platformBootstrapAccount(UserEntityRepository userEntityRepository, UserVoService userVoService,
                                                      @Value("${platform.bootstrap.tenant-code:}") String tenantCode,
                                                      @Value("${platform.bootstrap.account:}") String account,
                                                      @Value("${platform.bootstrap.password:}") String password,
                                                      @Value("${platform.bootstrap.roles:ADMIN}") List<String> roles) {
        return (ApplicationArguments args) -> {
            if (StringUtils.isAnyBlank(tenantCode, account, password)
                    || userEntityRepository.findByTenantCodeAndAccount(tenantCode, account) != null) {
                return;
            }
            UserVo user = new UserVo();
            user.setTenantCode(tenantCode);
            user.setAccount(account);
            user.setUserName(account);
            user.setPassword(password);
            user.setRoleCodes(new LinkedHashSet<>(roles));
            userVoService.create(user);
        };
    }

    @Bean
    @Order(Ordered.HIGHEST_PRECEDENCE)
    public OncePerRequestFilter tenantContextClearFilter() {
        return new OncePerRequestFilter() {
            @Override
            protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
                    throws ServletException, IOException {
                try {
                    chain.doFilter(request, response);
                } finally {
                    TenantContextHolder.setTenant(null);
                }
            }
        };
    }
}
