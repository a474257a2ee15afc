/*
 * Spring Data JPA repository for ReceiptAttachment rows keyed by a String id. Both of its queries
 * fetch the attachment's owning receiptInfo in the same statement, either to list every attachment
 * of one receipt or to load one attachment by its id.
 */
package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.ReceiptAttachment;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 流水附件Repository
 *
 * @Class: ReceiptAttachmentRepository
 * @Package com.torvevio.empower.business.payment.repository.ReceiptAttachmentRepository
 */
@Repository("_ReceiptAttachmentRepository")
public interface ReceiptAttachmentRepository extends JpaRepository<ReceiptAttachment, String>, JpaSpecificationExecutor<ReceiptAttachment> {

    /**
     * The where clause tests the joined receipt's id, so attachments with no receiptInfo never
     * match despite the left join. A receipt that has no attachments yields an empty set.
     */
    @Query("select distinct receiptAttachment from ReceiptAttachment receiptAttachment "
            + " left join fetch receiptAttachment.receiptInfo receiptAttachment_receiptInfo "
            + " where receiptAttachment_receiptInfo.id = :id")
    public Set<ReceiptAttachment> findDetailsByReceiptInfo(@Param("id") String id);

    /**
     * The left join still returns an attachment whose receiptInfo is null.
     */
    @Query("select distinct receiptAttachment from ReceiptAttachment receiptAttachment "
            + " left join fetch receiptAttachment.receiptInfo receiptAttachment_receiptInfo "
            + " where receiptAttachment.id=:id ")
    public ReceiptAttachment findDetailsById(@Param("id") String id);

}
