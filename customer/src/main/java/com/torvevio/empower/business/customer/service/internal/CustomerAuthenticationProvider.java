/*
 * Authenticates customers on username-password logins, where the name is the phone and the
 * password is checked against the stored encoded password. It then saves any mini-program openid,
 * writes the tenant into the login details and notifies login listeners. Logout uses the tenant
 * and phone kept in the returned token to find the customer again. Listener calls run with the
 * customer's tenant set in TenantContextHolder, and the caller's tenant is restored afterwards.
 */
package com.torvevio.empower.business.customer.service.internal;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.entity.CustomerWechat;
import com.torvevio.empower.business.customer.repository.CustomerRepository;
import com.torvevio.empower.business.customer.repository.CustomerWechatRepository;
import com.torvevio.empower.business.customer.service.notifier.CustomerLoginEventListener;
import com.torvevio.platform.common.util.tenant.TenantContextHolder;
import com.torvevio.platform.security.sdk.vo.LoginDetails;

import java.util.List;
import java.util.function.Consumer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.authentication.logout.LogoutHandler;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 客户登录（小程序）：平台登录（HTTP Basic）中客户的认证，账号为客户手机号，密码为客户密码；
 * 经销商为请求头tenantCode指定的租户，未指定时为该手机号唯一所属的经销商。
 * 每次登录成功通知所有客户登录事件监听器；请求头terminalOpenid携带的小程序openid保存为该客户的微信信息；
 * 退出登录（/logout）时通知onLogoutSuccess。
 */
@Component
public class CustomerAuthenticationProvider implements AuthenticationProvider, LogoutHandler {

    /**
     * 携带终端商城小程序openid的请求头
     */
    public static final String OPENID_HEADER = "terminalOpenid";

    @Autowired
    private CustomerRepository customerRepository;
    @Autowired
    private CustomerWechatRepository customerWechatRepository;
    @Autowired
    @Qualifier("passwordEncoder")
    private PasswordEncoder passwordEncoder;
    /**
     * Resolved on each notify, so having no listener beans simply means an empty stream and no
     * notifications.
     */
    @Autowired
    private ObjectProvider<CustomerLoginEventListener> customerLoginEventListeners;

    @Override
    public Authentication authenticate(Authentication authentication) {
        // This needs a request bound to the thread, because currentRequestAttributes throws
        // IllegalStateException when there is none.
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        Customer customer = this.findCustomer(request.getHeader("tenantCode"), authentication.getName());
        // An unknown phone, a customer with no stored password and a wrong password all end in the
        // same exception. The null check also keeps matches from receiving a null encoded value.
        if (customer == null || customer.getCustomerPassword() == null
                || !passwordEncoder.matches(String.valueOf(authentication.getCredentials()), customer.getCustomerPassword())) {
            throw new BadCredentialsException("手机号或密码错误");
        }
        String openid = request.getHeader(OPENID_HEADER);
        if (StringUtils.isNotBlank(openid)) {
            // Reuses the customer's wechat record when the repository returns one, otherwise saves
            // a new one. The openid is overwritten on each login that sends the header, and a
            // blank header leaves the record untouched.
            CustomerWechat customerWechat = ObjectUtils.defaultIfNull(customerWechatRepository.findByCustomerId(customer.getId()), new CustomerWechat());
            customerWechat.setTenantCode(customer.getTenantCode());
            customerWechat.setCustomer(customer);
            customerWechat.setTerminalOpenid(openid);
            customerWechatRepository.save(customerWechat);
        }
        // Runs after the openid is saved. If a listener throws, the exception propagates and the
        // login fails with that record already written.
        this.notify(customer, listener -> listener.onLoginSuccess(customer));
        // Details must be a LoginDetails instance or the cast fails. The tenant written here is
        // what logout later reads back.
        LoginDetails details = (LoginDetails) authentication.getDetails();
        details.setTenantCode(customer.getTenantCode());
        // The returned token keeps the phone as its name and drops the password.
        return new CustomerAuthentication(customer.getPhone(), details);
    }

    @Override
    public boolean supports(Class<?> authentication) {
        // Also matches CustomerAuthentication, which extends this token type.
        return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
    }

    @Override
    public void logout(HttpServletRequest request, HttpServletResponse response, Authentication authentication) {
        // Tokens of other types are ignored, so only customer logins produce logout events.
        if (authentication instanceof CustomerAuthentication) {
            // When this lookup finds no customer, for example after the phone changed, no event is
            // sent.
            Customer customer = customerRepository.findByTenantCodeAndPhone(((LoginDetails) authentication.getDetails()).getTenantCode(), authentication.getName());
            if (customer != null) {
                this.notify(customer, listener -> listener.onLogoutSuccess(customer));
            }
        }
    }

    private Customer findCustomer(String tenantCode, String phone) {
        if (StringUtils.isNotBlank(tenantCode)) {
            return customerRepository.findByTenantCodeAndPhone(tenantCode, phone);
        }
        // Without a tenant, the phone must match exactly one customer across all tenants. For
        // example, a phone registered with two dealers returns two rows, which gives null and a
        // rejected login until tenantCode is sent.
        List<Customer> customers = customerRepository.findByPhone(phone);
        return customers.size() == 1 ? customers.get(0) : null;
    }

    /**
     * 在客户所属租户下通知所有客户登录事件监听器
     */
    private void notify(Customer customer, Consumer<CustomerLoginEventListener> event) {
        // The caller's tenant, possibly null, is kept so the finally block can restore it even
        // when a listener throws.
        String tenantCode = TenantContextHolder.getTenant();
        TenantContextHolder.setTenant(customer.getTenantCode());
        try {
            customerLoginEventListeners.orderedStream().forEach(event);
        } finally {
            TenantContextHolder.setTenant(tenantCode);
        }
    }

    /**
     * 已登录客户的认证信息（名称为客户手机号）
     */
    private static class CustomerAuthentication extends UsernamePasswordAuthenticationToken {
        private static final long serialVersionUID = 1L;

        CustomerAuthentication(String phone, LoginDetails details) {
            // The three-argument constructor marks the token authenticated, with null credentials
            // and no authorities.
            super(phone, null, AuthorityUtils.NO_AUTHORITIES);
            this.setDetails(details);
        }
    }
}
