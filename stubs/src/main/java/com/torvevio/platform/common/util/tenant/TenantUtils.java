package com.torvevio.platform.common.util.tenant;

import javax.servlet.http.HttpServletRequest;

import com.torvevio.platform.config.PlatformContext;
import com.torvevio.platform.security.sdk.vo.LoginDetails;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Stand-in for the platform's tenant utilities: the current tenant is the thread's override, else
 * the tenant of the signed-in user, else (a request without sign-in, such as a customer's
 * self-registration) the "tenantCode" request header; the app code comes from the "appCode"
 * request header, else the setting platform.app-code.
 */
public final class TenantUtils {

    private TenantUtils() {
    }

    public static String getTenantCode() {
        String tenant = TenantContextHolder.getTenant();
        if (StringUtils.isNotBlank(tenant)) {
            return tenant;
        }
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication != null && authentication.getDetails() instanceof LoginDetails) {
            return ((LoginDetails) authentication.getDetails()).getTenantCode();
        }
        HttpServletRequest request = currentRequest();
        if (authentication instanceof AnonymousAuthenticationToken && request != null) {
            return request.getHeader("tenantCode");
        }
        return null;
    }

    public static String getAppCode() {
        HttpServletRequest request = currentRequest();
        if (request != null && StringUtils.isNotBlank(request.getHeader("appCode"))) {
            return request.getHeader("appCode");
        }
        if (PlatformContext.getContext() == null) {
            return null;
        }
        return PlatformContext.getContext().getEnvironment().getProperty("platform.app-code");
    }

    /** The host (and port) that the current request was sent to. */
    public static String getDomain() {
        HttpServletRequest request = currentRequest();
        if (request == null) {
            return null;
        }
        String host = request.getHeader("Host");
        return StringUtils.isNotBlank(host) ? host : request.getServerName() + ":" + request.getServerPort();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getTenantInfo() {
        String tenantCode = getTenantCode();
        if (tenantCode == null || PlatformContext.getContext() == null) {
            return null;
        }
        return (T) PlatformContext.getContext().getBean(TenantInfoProvider.class).findTenantInfo(tenantCode);
    }

    private static HttpServletRequest currentRequest() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        return attributes instanceof ServletRequestAttributes ? ((ServletRequestAttributes) attributes).getRequest() : null;
    }
}
