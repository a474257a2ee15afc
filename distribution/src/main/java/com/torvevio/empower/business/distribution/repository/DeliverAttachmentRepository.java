/*
 * Spring Data JPA repository for DeliverAttachment rows keyed by String ids. It provides standard
 * CRUD, specification queries and two JPQL lookups that load each attachment together with its
 * parent DeliverGood.
 */
package com.torvevio.empower.business.distribution.repository;

import com.torvevio.empower.business.distribution.entity.DeliverAttachment;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_DeliverAttachmentRepository")
public interface DeliverAttachmentRepository
		extends
			JpaRepository<DeliverAttachment, String>,
			JpaSpecificationExecutor<DeliverAttachment> {
	/**
	 * The left join fetch loads the parent good in the same query. Because the where clause tests
	 * the joined good's id, attachments with no good never match. Distinct keeps one entity per
	 * attachment.
	 */
	@Query("select distinct deliverAttachment from DeliverAttachment deliverAttachment  left join fetch deliverAttachment.deliverGood deliverAttachment_deliverGood  where deliverAttachment_deliverGood.id = :id")
	public Set<DeliverAttachment> findDetailsByDeliverGood (@Param(value = "id") String id);
	
	/**
	* 查询详细明细信息根据 id
	* @param id
	* @return 查询到的实例
	*/
	@Query("select distinct deliverAttachment from DeliverAttachment deliverAttachment  left join fetch deliverAttachment.deliverGood deliverAttachment_deliverGood  where deliverAttachment.id=:id ")
	public DeliverAttachment findDetailsById (@Param(value = "id") String id);
	
}
