package com.torvevio.platform.user2.sdk.service.organization;

import com.torvevio.platform.user2.sdk.vo.OrganizationVo;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Stand-in for the platform's organisations service.
 */
@Service
public class OrganizationVoService {

    @PersistenceContext
    private EntityManager entityManager;

    public Set<OrganizationVo> findByTenantCodeAndOrgCodes(String tenantCode, String[] codes) {
        return this.findByTenantCodeAndOrgCodes(tenantCode, codes == null ? null : java.util.Arrays.asList(codes));
    }

    public Set<OrganizationVo> findByTenantCodeAndOrgCodes(String tenantCode, Collection<String> codes) {
        if (tenantCode == null || CollectionUtils.isEmpty(codes)) {
            return new LinkedHashSet<>();
        }
        return new LinkedHashSet<>(entityManager.createQuery("from OrganizationVo o where o.tenantCode = :tenantCode and o.code in :codes", OrganizationVo.class)
                .setParameter("tenantCode", tenantCode).setParameter("codes", codes).getResultList());
    }
}
