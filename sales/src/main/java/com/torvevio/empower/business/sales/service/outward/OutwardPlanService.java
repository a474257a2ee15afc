package com.torvevio.empower.business.sales.service.outward;

import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.sales.dto.OutwardPlanDto;
import com.torvevio.empower.business.sales.entity.outward.OutwardPlan;
import com.torvevio.empower.business.sales.vo.OutwardPlanVo;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 出货计划信息 Service 定义
 *
 */
public interface OutwardPlanService {

    /**
     * 创建出货计划信息
     *
     * @param outwardPlan 出货计划信息信息
     * @return 创建后带有ID的出货计划信息
     */
    public OutwardPlan create(OutwardPlan outwardPlan);

    /**
     * 更新出货计划信息
     *
     * @param outwardPlan 出货计划信息信息
     * @return 更新后的出货计划信息
     */
    public OutwardPlan update(OutwardPlan outwardPlan);

    /**
     * 根据路线获取出货计划集合信息
     * @param routeId
     * @return
     */
    Set<OutwardPlan> findDetailsByRoute(String routeId);

    /**
     * 根据大宗货物获取出货计划集合信息
     * @param productMixId
     * @return
     */
    Set<OutwardPlan> findDetailsByProductMix(String productMixId);
    /**
     * 根据出货计划信息ID获取包含关联对象集合在内的完整对象
     *
     * @param id 出货计划信息ID
     * @return 完整的出货计划信息
     */
    public OutwardPlan findDetailsById(String id);

    /**
     * 根据出货计划信息编码获取包含关联对象集合在内的完整对象
     *
     * @param code 出货计划信息编码
     * @return 完整的出货计划信息
     */
    public OutwardPlan findDetailsByCode(String code);

    /**
     * 根据出货计划信息ID获取对象信息
     *
     * @param id 出货计划信息ID
     * @return 出货计划信息
     */
    public OutwardPlan findById(String id);

    /**
     * 根据出货计划信息ID删除出货计划信息
     *
     * @param id 出货计划信息ID
     */
    public void deleteById(String id);

    /**
     * 根据分页以及查询条件获取列表信息
     *
     * @param outwardPlanDto
     * @param pageable
     * @return
     */
    Page<OutwardPlanVo> queryPage(OutwardPlanDto outwardPlanDto, Pageable pageable);

    /**
     * 根据编码获取出货计划信息
     *
     * @param code
     */
    OutwardPlan findByCode(String code);

    /**
     * 删除出货计划信息,根据编码
     *
     * @param code
     */
    void deleteByCode(String code);

    /**
     * 根据出货信息编码更新启用状态
     *
     * @param code
     * @param status
     */
    void updateStatusByCode(String code, Integer status);

    /**
     * 根据车辆信息以及线路编码查询出货计划集合
     *
     * @param vehicleCode
     * @param routeCode
     * @param planStatus
     */
    List<OutwardPlan> findByVehicleCodeAndRouteCodeAndPlanStatus(String vehicleCode, String routeCode, Integer planStatus);

    /**
     * 根据执行状态查询出货计划
     *
     * @param status
     * @return 出货计划集合
     */
    Set<OutwardPlan> findAllDetailsByStatus(Integer status);

    /**
     * 根据编码和出货单号,分页查询管控规格品列表
     * 判断是否能选择出货计划，（在出货计划中 的路线一致的，出货时间一致的，不能多选）
     *
     * @param conditions
     * @param invokeParams
     * @param pageable
     * @return
     */
    Page<ProductSpecificationVo> findProductByConditions(String conditions, Pageable pageable, InvokeParams invokeParams);

    /**
     * 根据路线编码查询 出货计划集合
     *
     * @param routeCode
     * @return
     */
    List<OutwardPlan> findOutwardPlanByRouteCode(String routeCode);

    /**
     * 查询集合各启用的出货计划
     *
     * @return
     */
    List<OutwardPlan> findAllByEnable();

    /**
     * 更新出货计划明细的实际出货时间
     *
     * @param code
     * @param realOutStartTime
     * @param realOutEndTime
     */
    void updateOutwardPlanTime(String code, Date realOutStartTime, Date realOutEndTime);

    /**
     * 更新出货计划明细的是否首辆车
     *
     * @param code
     */
    void updateOutwardPlanFirst(String code);

    /**
     * 更新出货计划明细的质检时间
     *
     * @param code
     * @param inspectTime
     */
    void updateInspectTime(String code, Date inspectTime);
}
