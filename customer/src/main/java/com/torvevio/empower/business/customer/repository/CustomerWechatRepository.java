/*
 * Persists WeChat binding records for customers and finds them by id, terminal openid, unionid or
 * customer, fetch-joining the linked customer in the details queries.
 */
package com.torvevio.empower.business.customer.repository;

import com.torvevio.empower.business.customer.entity.CustomerWechat;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 客户微信数据表的Repository实现
 *
 * @Class: CustomerWechatRepository
 */
public interface CustomerWechatRepository extends JpaRepository<CustomerWechat, String>, JpaSpecificationExecutor<CustomerWechat> {

    /**
     * 根据ID获取客户微信数据表（配置化参数，对象平铺）详情的通用方法
     *
     * @param id 当初存入数据的ID值
     * @return 返回ID对应的持久化对象
     */
    @Query(
        "select distinct customerWechat "
            + " from CustomerWechat customerWechat "
            + " left join fetch customerWechat.customer customer "
            + " where customerWechat.id=:id "
    )
    public CustomerWechat findDetailsById(@Param("id") String id);
    /**
     * Unlike the unionid lookup, this returns a list without distinct, so every record sharing one
     * terminal openid comes back, each with its customer.
     */
    @Query(
            "select customerWechat "
                    + " from CustomerWechat customerWechat "
                    + " left join fetch customerWechat.customer customer "
                    + " where customerWechat.terminalOpenid=:terminalOpenid "
    )
    public List<CustomerWechat> findDetailsByTerminalOpenid(@Param("terminalOpenid") String terminalOpenid);
    /**
     * 根据unionid获取客户微信数据表（配置化参数，对象平铺）详情的通用方法
     *
     * @param unionid 微信unionid
     * @return 返回unionid对应的持久化对象
     */
	@Query(
			"select distinct customerWechat "
					+ " from CustomerWechat customerWechat "
					+ " left join fetch customerWechat.customer customer "
					+ " where customerWechat.unionid=:unionid "
	)
	public CustomerWechat findDetailsByUnionid(@Param("unionid") String unionid);

	/**
	 * The native delete bypasses the persistence context, so WeChat entities already loaded stay
	 * in it; as a modifying query it needs an active transaction from the caller.
	 */
	@Modifying
	@Query(value = "DELETE FROM customer_wechat WHERE customer_id = :customerId", nativeQuery = true)
	void deleteByCustomerId(@Param("customerId") String customerId);

	/**
	 * Derived lookup; customerId resolves to a field of that name or to the id of the customer
	 * association. Returns null when nothing matches and throws if several records share the
	 * customer.
	 */
	CustomerWechat  findByCustomerId(String customerId);
}
