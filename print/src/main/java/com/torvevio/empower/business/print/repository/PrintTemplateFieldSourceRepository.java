/*
 * Spring Data JPA repository for PrintTemplateFieldSource rows keyed by a String id, adding two
 * JPQL lookups that fetch-join the owning print template in the same query so the template is
 * loaded together with each field source.
 */
package com.torvevio.empower.business.print.repository;

import com.torvevio.empower.business.print.entity.PrintTemplateFieldSource;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_PrintTemplateFieldSourceRepository")
public interface PrintTemplateFieldSourceRepository extends JpaRepository<PrintTemplateFieldSource, String>, JpaSpecificationExecutor<PrintTemplateFieldSource> {
		
	/**
	 * Returns every field source whose template id matches; distinct collapses repeated roots from
	 * the join, and an unknown template id gives an empty set.
	 */
	@Query("select distinct printTemplateFieldSource from PrintTemplateFieldSource printTemplateFieldSource "
			+ " left join fetch printTemplateFieldSource.printTemplate printTemplateFieldSource_printTemplate "
			+ " where printTemplateFieldSource_printTemplate.id = :id")
	Set<PrintTemplateFieldSource> findDetailsByPrintTemplate(@Param("id") String printTemplateId);

	 /**
	  * Single-row variant keyed by the field source's own id, returning null when nothing matches.
	  */
	 @Query("select distinct printTemplateFieldSource from PrintTemplateFieldSource printTemplateFieldSource " 
	    		+ " left join fetch printTemplateFieldSource.printTemplate printTemplateFieldSource_printTemplate "
	    		+ " where printTemplateFieldSource.id=:id ")
	 PrintTemplateFieldSource findDetailsById(@Param("id") String id);

}
