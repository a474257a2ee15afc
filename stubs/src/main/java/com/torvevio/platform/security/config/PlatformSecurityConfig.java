package com.torvevio.platform.security.config;

import com.torvevio.platform.security.sdk.vo.LoginDetails;
import com.torvevio.platform.user2.entity.UserEntity;
import com.torvevio.platform.user2.repository.UserEntityRepository;
import com.torvevio.platform.user2.sdk.enums.UserStatusEnum;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.ExpressionUrlAuthorizationConfigurer;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.logout.HttpStatusReturningLogoutSuccessHandler;
import org.springframework.security.web.authentication.logout.LogoutHandler;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Stand-in for the platform's sign-in (not rebuilt): HTTP Basic against the users of engine_user,
 * kept in the HTTP session. The user is the one of the "tenantCode" request header, else the
 * account's first user; the Authentication's details are a LoginDetails with account and tenant.
 * Further AuthenticationProvider beans (the customers' sign-in of the customer module) are tried after the
 * users, and LogoutHandler beans run on sign-out (POST /logout, answered with 200).
 * Paths in platform.security.permit-all need no sign-in ("POST /path" permits that method only).
 */
@Configuration
public class PlatformSecurityConfig {

    @Bean
    public PasswordEncoder passwordEncoder() {
        return new BCryptPasswordEncoder();
    }

    @Bean
    public SecurityFilterChain platformFilterChain(HttpSecurity http, UserEntityRepository userEntityRepository,
                                                   UserDetailsService platformUserDetailsService, PasswordEncoder passwordEncoder,
                                                   ObjectProvider<AuthenticationProvider> otherProviders, ObjectProvider<LogoutHandler> logoutHandlers,
                                                   @Value("${platform.security.permit-all:}") String[] permitAll) throws Exception {
        DaoAuthenticationProvider users = new DaoAuthenticationProvider();
        users.setUserDetailsService(platformUserDetailsService);
        users.setPasswordEncoder(passwordEncoder);
        List<AuthenticationProvider> providers = new ArrayList<>(List.of(users));
        otherProviders.orderedStream().forEach(providers::add);
        ExpressionUrlAuthorizationConfigurer<HttpSecurity>.ExpressionInterceptUrlRegistry requests = http.csrf().disable().authorizeRequests();
        for (String path : permitAll) {
            String[] methodAndPath = StringUtils.split(path, ' ');
            (methodAndPath.length == 2 ? requests.antMatchers(HttpMethod.valueOf(methodAndPath[0]), methodAndPath[1]) : requests.antMatchers(path)).permitAll();
        }
        requests.anyRequest().authenticated()
                .and().httpBasic().authenticationDetailsSource(request -> details(request, userEntityRepository))
                .and().authenticationManager(new ProviderManager(providers))
                .logout(logout -> {
                    logout.logoutSuccessHandler(new HttpStatusReturningLogoutSuccessHandler());
                    logoutHandlers.orderedStream().forEach(logout::addLogoutHandler);
                });
        return http.build();
    }

    @Bean
    public UserDetailsService platformUserDetailsService(UserEntityRepository userEntityRepository) {
        return account -> {
            UserEntity user = resolveUser(currentRequest(), account, userEntityRepository);
            if (user == null) {
                throw new UsernameNotFoundException(account);
            }
            List<SimpleGrantedAuthority> authorities = roles(user).stream().map(SimpleGrantedAuthority::new).collect(Collectors.toList());
            boolean enabled = UserStatusEnum.ENABLE.getStatus().equals(user.getUseStatus());
            return User.withUsername(user.getAccount()).password(user.getPassword()).authorities(authorities).disabled(!enabled).build();
        };
    }

    private static LoginDetails details(HttpServletRequest request, UserEntityRepository userEntityRepository) {
        LoginDetails details = new LoginDetails();
        String header = request.getHeader("Authorization");
        if (header != null && header.regionMatches(true, 0, "Basic ", 0, 6)) {
            String decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            String account = decoded.contains(":") ? decoded.substring(0, decoded.indexOf(':')) : decoded;
            details.setAccount(account);
            UserEntity user = resolveUser(request, account, userEntityRepository);
            details.setTenantCode(user == null ? null : user.getTenantCode());
        }
        details.setAppCode(request.getHeader("appCode"));
        return details;
    }

    private static UserEntity resolveUser(HttpServletRequest request, String account, UserEntityRepository userEntityRepository) {
        String tenantCode = request == null ? null : request.getHeader("tenantCode");
        if (StringUtils.isNotBlank(tenantCode)) {
            return userEntityRepository.findByTenantCodeAndAccount(tenantCode, account);
        }
        return userEntityRepository.findByAccountOrderByCreateTime(account).stream().findFirst().orElse(null);
    }

    private static HttpServletRequest currentRequest() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        return attributes instanceof ServletRequestAttributes ? ((ServletRequestAttributes) attributes).getRequest() : null;
    }

    private static List<String> roles(UserEntity user) {
        return StringUtils.isBlank(user.getRoleCodes()) ? List.of()
                : java.util.Arrays.stream(user.getRoleCodes().split(",")).map(String::trim).filter(StringUtils::isNotBlank).collect(Collectors.toList());
    }
}
