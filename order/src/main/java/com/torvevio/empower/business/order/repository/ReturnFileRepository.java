/*
 * Spring Data JPA repository for files attached to returns, adding only a native bulk delete by
 * id.
 */
package com.torvevio.empower.business.order.repository;

import com.torvevio.empower.business.order.entity.ReturnFile;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_ReturnFileRepository")
public interface ReturnFileRepository extends JpaRepository<ReturnFile, String>, JpaSpecificationExecutor<ReturnFile> {

    @Modifying
    @Query(value = "delete from return_file where id in (:ids)", nativeQuery = true)
    void deleteByIds(@Param("ids") String[] ids);
}
