package com.torvevio.empower.business.sales.service.outward;

import com.torvevio.empower.business.sales.entity.outward.OutwardPlanFrequency;

/**
 * 出货计划的执行频率信息 Service 定义
 *
 */
public interface OutwardPlanFrequencyService {

    /**
     * 创建出货计划的执行频率信息
     *
     * @param outwardPlanFrequency 出货计划的执行频率信息信息
     * @return 创建后带有ID的出货计划的执行频率信息
     */
    public OutwardPlanFrequency create(OutwardPlanFrequency outwardPlanFrequency);

    /**
     * 创建出货计划的执行频率信息，该方法主要用于添加出货计划的执行频率信息，并同时进行缓存更新操作，适合前端提交的数据
     *
     * @param outwardPlanFrequency 出货计划的执行频率信息信息
     * @return 创建后带有ID的出货计划的执行频率信息
     */
    public OutwardPlanFrequency createForm(OutwardPlanFrequency outwardPlanFrequency);

    /**
     * 更新出货计划的执行频率信息
     *
     * @param outwardPlanFrequency 出货计划的执行频率信息信息
     * @return 更新后的出货计划的执行频率信息
     */
    public OutwardPlanFrequency update(OutwardPlanFrequency outwardPlanFrequency);

    /**
     * 更新出货计划的执行频率信息，该方法主要用于更新出货计划的执行频率信息，并同时进行缓存更新操作，适合前端提交的数据
     *
     * @param outwardPlanFrequency 出货计划的执行频率信息信息
     * @return 更新后的出货计划的执行频率信息
     */
    public OutwardPlanFrequency updateForm(OutwardPlanFrequency outwardPlanFrequency);

    /**
     * 根据出货计划的执行频率信息ID获取包含关联对象集合在内的完整对象
     *
     * @param id 出货计划的执行频率信息ID
     * @return 完整的出货计划的执行频率信息
     */
    public OutwardPlanFrequency findDetailsById(String id);

    /**
     * 根据出货计划的执行频率信息ID获取对象信息
     *
     * @param id 出货计划的执行频率信息ID
     * @return 出货计划的执行频率信息
     */
    public OutwardPlanFrequency findById(String id);

    /**
     * 根据出货计划的执行频率信息ID删除出货计划的执行频率信息
     *
     * @param id 出货计划的执行频率信息ID
     */
    public void deleteById(String id);
}
