package com.torvevio.empower.business.sales.service.outward;

import com.torvevio.empower.business.sales.entity.outward.DistributionRouteCustomer;

import java.util.List;
import java.util.Set;

/**
 * 路线和客户关联关系关联信息 Service 定义
 *
 */
public interface DistributionRouteCustomerService {

    /**
     * 创建路线客户和关联关系关联信息,默认支持批量创建
     *
     * @param distributionRouteCustomers 路线客户和关联关系关联信息集合
     * @return 创建后带有ID的路线客户和关联关系关联信息集合
     */
    List<DistributionRouteCustomer> update(List<DistributionRouteCustomer> distributionRouteCustomers);

    /**
     * 创建路线客户和关联关系关联信息
     *
     * @param distributionRouteCustomer 路线客户和关联关系关联信息信息
     * @return 创建后带有ID的路线客户和关联关系关联信息
     */
    public DistributionRouteCustomer create(DistributionRouteCustomer distributionRouteCustomer);

    /**
     * 创建路线客户和关联关系关联信息，该方法主要用于添加路线客户和关联关系关联信息，并同时进行缓存更新操作，适合前端提交的数据
     *
     * @param distributionRouteCustomer 路线客户和关联关系关联信息信息
     * @return 创建后带有ID的路线客户和关联关系关联信息
     */
    public DistributionRouteCustomer createForm(DistributionRouteCustomer distributionRouteCustomer);

    /**
     * 更新路线客户和关联关系关联信息
     *
     * @param distributionRouteCustomer 路线客户和关联关系关联信息信息
     * @return 更新后的路线客户和关联关系关联信息
     */
    public DistributionRouteCustomer update(DistributionRouteCustomer distributionRouteCustomer);

    /**
     * 更新路线客户和关联关系关联信息，该方法主要用于更新路线客户和关联关系关联信息，并同时进行缓存更新操作，适合前端提交的数据
     *
     * @param distributionRouteCustomer 路线客户和关联关系关联信息信息
     * @return 更新后的路线客户和关联关系关联信息
     */
    public DistributionRouteCustomer updateForm(DistributionRouteCustomer distributionRouteCustomer);

    /**
     * 根据路线ID获取路线信息 以及关联客户集合信息
     * @param routeId 路线ID
     * @return
     */
    Set<DistributionRouteCustomer> findDetailsByRoute(String routeId);

    /**
     * 根据路线编码获取路线信息 以及关联客户集合信息
     * @param routeCode
     * @return
     */
    Set<DistributionRouteCustomer> findDetailsByRouteCode(String routeCode);


    /**
     * 根据路线客户和关联关系关联信息ID获取包含关联对象集合在内的完整对象
     *
     * @param id 路线客户和关联关系关联信息ID
     * @return 完整的路线客户和关联关系关联信息
     */
    public DistributionRouteCustomer findDetailsById(String id);

    /**
     * 根据路线客户和关联关系关联信息ID获取对象信息
     *
     * @param id 路线客户和关联关系关联信息ID
     * @return 路线客户和关联关系关联信息
     */
    public DistributionRouteCustomer findById(String id);

    /**
     * 根据路线客户和关联关系关联信息ID删除路线客户和关联关系关联信息
     *
     * @param id 路线客户和关联关系关联信息ID
     */
    public void deleteById(String id);

    /**
     * 根据客户编码 查询对应关联记录
     * @param customerCode  客户编码
     * @return
     */
    DistributionRouteCustomer findByCustomerCode(String customerCode);
}
