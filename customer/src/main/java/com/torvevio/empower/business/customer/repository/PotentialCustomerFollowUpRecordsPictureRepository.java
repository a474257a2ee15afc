package com.torvevio.empower.business.customer.repository;

import com.torvevio.empower.business.customer.entity.PotentialCustomerFollowUpRecordsPicture;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 潜客跟进图片的Repository实现
 * @Class: PotentialCustomerFollowUpRecordsPictureRepository
 */
@Repository("_PotentialCustomerFollowUpRecordsPictureRepository")
public interface PotentialCustomerFollowUpRecordsPictureRepository extends JpaRepository<PotentialCustomerFollowUpRecordsPicture, String>, JpaSpecificationExecutor<PotentialCustomerFollowUpRecordsPicture> {
	    /**
    * findDetailsByPotentialCustomer
    *
    * @param id
    */
    @Query(
    "select distinct potentialCustomerFollowUpRecordsPicture "
    + " from PotentialCustomerFollowUpRecordsPicture potentialCustomerFollowUpRecordsPicture "
    + " left join fetch potentialCustomerFollowUpRecordsPicture.potentialCustomer potentialCustomerFollowUpRecordsPicture_potentialCustomer "
    + " where potentialCustomerFollowUpRecordsPicture_potentialCustomer.id = :id"
		)
	public Set<PotentialCustomerFollowUpRecordsPicture> findDetailsByPotentialCustomer(@Param("id") String id);

	    /**
    * 根据ID获取潜客跟进图片（配置化参数，对象平铺）详情的通用方法
    *
    * @param id 当初存入数据的ID值
    * @return 返回ID对应的持久化对象
    */
    @Query(
    "select distinct potentialCustomerFollowUpRecordsPicture "
    + " from PotentialCustomerFollowUpRecordsPicture potentialCustomerFollowUpRecordsPicture "
    + " left join fetch potentialCustomerFollowUpRecordsPicture.potentialCustomer potentialCustomerFollowUpRecordsPicture_potentialCustomer "
    + " where potentialCustomerFollowUpRecordsPicture.id=:id "
		)
    public PotentialCustomerFollowUpRecordsPicture findDetailsById(@Param("id") String id);

    
}
