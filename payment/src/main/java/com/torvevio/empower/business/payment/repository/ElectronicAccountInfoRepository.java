package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.ElectronicAccountInfo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 客户电子账户信息表 数据层
 * </p>
 */
@Repository("_ElectronicAccountInfoRepository")
public interface ElectronicAccountInfoRepository extends JpaRepository<ElectronicAccountInfo, String>, JpaSpecificationExecutor<ElectronicAccountInfo> {

}
