/*
 * Spring Data JPA repository for DefrayAttachment that loads attachments together with their
 * defrayInfo, either every attachment of one defrayInfo or a single attachment by id.
 */
package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.DefrayAttachment;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_DefrayAttachmentRepository")
public interface DefrayAttachmentRepository extends JpaRepository<DefrayAttachment, String>, JpaSpecificationExecutor<DefrayAttachment> {

    /**
     * Although written as a left join fetch, the where clause on the defrayInfo id drops
     * attachments without one. Distinct removes repeated rows, and an unknown id yields an empty
     * set.
     */
    @Query("select distinct defrayAttachment from DefrayAttachment defrayAttachment " +
            " left join fetch defrayAttachment.defrayInfo defrayAttachment_defrayInfo " +
            " where defrayAttachment_defrayInfo.id = :id")
    Set<DefrayAttachment> findDetailsByDefrayInfo(@Param("id") String id);

    /**
     * Returns null when no attachment has this id; the left join keeps an attachment whose
     * defrayInfo is null.
     */
    @Query("select distinct defrayAttachment from DefrayAttachment defrayAttachment " +
            " left join fetch defrayAttachment.defrayInfo defrayAttachment_defrayInfo " +
            " where defrayAttachment.id=:id ")
    DefrayAttachment findDetailsById(@Param("id") String id);
}
