package com.torvevio.platform.user2.sdk.service.position;

import com.torvevio.platform.user2.sdk.vo.PositionVo;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Stand-in for the platform's positions service.
 */
@Service
public class PositionVoService {

    @PersistenceContext
    private EntityManager entityManager;

    public Set<PositionVo> findByTenantCodeAndPositionCodes(String tenantCode, String[] codes) {
        return this.findByTenantCodeAndPositionCodes(tenantCode, codes == null ? null : java.util.Arrays.asList(codes));
    }

    public Set<PositionVo> findByTenantCodeAndPositionCodes(String tenantCode, Collection<String> codes) {
        if (tenantCode == null || CollectionUtils.isEmpty(codes)) {
            return new LinkedHashSet<>();
        }
        return new LinkedHashSet<>(entityManager.createQuery("from PositionVo o where o.tenantCode = :tenantCode and o.code in :codes", PositionVo.class)
                .setParameter("tenantCode", tenantCode).setParameter("codes", codes).getResultList());
    }
}
