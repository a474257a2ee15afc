package com.torvevio.empower.business.sales.service.outward;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.sales.dto.DistributionRouteDto;
import com.torvevio.empower.business.sales.entity.outward.DistributionRoute;
import com.torvevio.empower.business.sales.vo.DistributionRouteDetailVo;
import com.torvevio.empower.business.sales.vo.DistributionRouteVo;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 配送路线信息 Service 定义
 *
 */
public interface DistributionRouteService {

    /**
     * 创建配送路线信息
     *
     * @param distributionRoute 配送路线信息信息
     * @return 创建后带有ID的配送路线信息
     */
    public DistributionRoute create(DistributionRoute distributionRoute);

    /**
     * 创建配送路线信息，该方法主要用于添加配送路线信息，并同时进行缓存更新操作，适合前端提交的数据
     *
     * @param distributionRoute 配送路线信息信息
     * @return 创建后带有ID的配送路线信息
     */
    public DistributionRoute createForm(DistributionRoute distributionRoute);

    /**
     * 更新配送路线信息
     *
     * @param distributionRoute 配送路线信息信息
     * @return 更新后的配送路线信息
     */
    public DistributionRoute update(DistributionRoute distributionRoute);

    /**
     * 更新配送路线信息，该方法主要用于更新配送路线信息，并同时进行缓存更新操作，适合前端提交的数据
     *
     * @param distributionRoute 配送路线信息信息
     * @return 更新后的配送路线信息
     */
    public DistributionRoute updateForm(DistributionRoute distributionRoute);

    /**
     * 根据配送路线信息ID获取包含关联对象集合在内的完整对象
     *
     * @param id 配送路线信息ID
     * @return 完整的配送路线信息
     */
    DistributionRouteDetailVo findDetailsById(String id);

    /**
     * 根据配送路线信息编码获取包含关联对象集合在内的完整对象
     *
     * @param code 配送路线信息编码
     * @return 完整的配送路线信息
     */
    DistributionRouteDetailVo findDetailsByCode(String code);

    /**
     * 根据配送路线信息ID获取对象信息
     *
     * @param id 配送路线信息ID
     * @return 配送路线信息
     */
    public DistributionRoute findById(String id);

    /**
     * 根据配送路线信息编码获取对象信息
     *
     * @param code 配送路线信息编码
     * @return 配送路线信息
     */
    public DistributionRoute findByCode(String code);

    /**
     * 根据配送路线信息ID删除配送路线信息
     *
     * @param id 配送路线信息ID
     */
    public void deleteById(String id);

    /**
     * 根据配送路线信息编码删除配送路线信息
     *
     * @param code 配送路线信息编码
     */
    public void deleteByCode(String code);

    /**
     * 根据查询条件分页查询配送路线信息集合
     *
     * @param distributionRouteDto 查询条件
     * @param pageable  分页条件
     * @return  分页后的配送路线信息集合
     */
    Page<DistributionRouteVo> queryPage(DistributionRouteDto distributionRouteDto, Pageable pageable);

    /**
     * 根据配送路线编码修改启用禁用状态值
     * @param code
     * @param status
     */
    void updateStatusByCode(String code, Integer status);

    /**
     * 查询已经选择过的客户编码集合
     * @return
     */
    Set<String> findExistCustomerCodes();

    /**
     * 根据条件查询客户信息列表
     * @param pageable
     * @param conditions
     * @return
     */
    Page<Customer> findCustomerByConditions(Pageable pageable, Map<String, Object> conditions);

    /**
     * 根据客户CODE 获取路线信息
     * @param customerCode
     * @return
     */
    List<String> findRouteByCustomerCode(String customerCode);

    /**
     * 获取客户对应的路线信息
     * @param customerCode
     * @return
     */
    DistributionRoute findByCustomerCode(String customerCode);
}
