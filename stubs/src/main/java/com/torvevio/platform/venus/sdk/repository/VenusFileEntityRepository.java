package com.torvevio.platform.venus.sdk.repository;

import com.torvevio.platform.venus.sdk.entity.VenusFileEntity;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Stand-in repository of the platform's file records (engine_file).
 */
public interface VenusFileEntityRepository extends JpaRepository<VenusFileEntity, String> {
    VenusFileEntity findByFileNameAndRelativeLocal(String fileName, String relativeLocal);
}
