/*
 * JPA repository for PrintTemplate keyed by a String id; by also extending
 * PrintTemplateRepositoryCustom it exposes the hand-written queryPage and findAllByConditions
 * queries alongside the derived CRUD methods.
 */
package com.torvevio.empower.business.print.repository;

import com.torvevio.empower.business.print.entity.PrintTemplate;
import com.torvevio.empower.business.print.repository.internal.PrintTemplateRepositoryCustom;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 打印模板表
 */
@Repository("_PrintTemplateRepository")
public interface PrintTemplateRepository
		extends JpaRepository<PrintTemplate, String>, JpaSpecificationExecutor<PrintTemplate>, PrintTemplateRepositoryCustom {

	/**
	 * This join has no fetch, so the field sources are not loaded by this query; distinct keeps
	 * one template even when several field sources join.
	 */
	@Query("select distinct printTemplate from PrintTemplate printTemplate"
			+ " left join printTemplate.printTemplateFieldSources"
			+ " where printTemplate.id=:id ")
	PrintTemplate findDetailsById(@Param("id") String id);

}
