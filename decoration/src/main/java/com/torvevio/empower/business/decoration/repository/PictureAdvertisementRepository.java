/*
 * Provides JPA access to picture advertisements: CRUD and specification queries come from the base
 * interfaces, plus lookups by id, by code or title within a tenant, and all advertisements of a
 * tenant.
 */
package com.torvevio.empower.business.decoration.repository;

import com.torvevio.empower.business.decoration.entity.PictureAdvertisement;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 图片广告的 JPA 访问对象
 */
@Repository("_PictureAdvertisementRepository")
public interface PictureAdvertisementRepository extends JpaRepository<PictureAdvertisement, String>, JpaSpecificationExecutor<PictureAdvertisement> {

    /**
     * JPQL lookup by primary key that returns null when no row has the id.
     */
    @Query("select e from PictureAdvertisement e where e.id = :id")
    PictureAdvertisement findDetailsById(@Param("id") String id);

    /**
     * At most one row can match, because of the unique index on tenant code and code. It returns
     * null when none matches.
     */
    PictureAdvertisement findByCodeAndTenantCode(String code, String tenantCode);

    /**
     * Title has no unique constraint, so if two rows in a tenant share a title, Spring Data throws
     * instead of picking one.
     */
    PictureAdvertisement findByTitleAndTenantCode(String title, String tenantCode);

    /**
     * Returns every advertisement of the tenant in no specified order, and an empty list when
     * there are none.
     */
    List<PictureAdvertisement> findByTenantCode(String tenantCode);
}
