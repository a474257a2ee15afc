package com.torvevio.empower.business.customer.service;

import com.torvevio.empower.business.customer.dto.PotentialCustomerAddDto;
import com.torvevio.empower.business.customer.dto.PotentialCustomerConditionDto;
import com.torvevio.empower.business.customer.entity.PotentialCustomer;
import com.torvevio.empower.business.customer.vo.PotentialCustomerVo;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Lookups use two different identifiers: a primary key (id) or a business code (executeTaskCode,
 * potentialCustomerCode). They are not interchangeable. findAvailablePotentialCustomer takes a
 * List but returns a Set, so callers cannot rely on it keeping the input order or count.
 * potentialCustomerStatusTask takes no arguments and returns a long.
 */
public interface PotentialCustomerService {

    /**
     * 新增
     *
     * @param potentialCustomer 实体对象
     * @return 新增后的实体
     */
    PotentialCustomer create(PotentialCustomer potentialCustomer);

    /**
     * 页面保存对象
     *
     * @param potentialCustomer 实体对象
     * @return 新增后的实体
     */
    PotentialCustomer createForm(PotentialCustomer potentialCustomer);

    /**
     * 更新
     *
     * @param potentialCustomer 实体对象
     * @return 更新后的实体
     */
    PotentialCustomer update(PotentialCustomer potentialCustomer);

    /**
     * 页面更新操作
     *
     * @param potentialCustomer 实体对象
     * @return 更新后的实体
     */
    PotentialCustomer updateForm(PotentialCustomer potentialCustomer);

    /**
     * 根据主键查询明细信息
     *
     * @param id 指定的主键信息
     * @return 查询到的详细信息
     */

    PotentialCustomer findDetailsById(String id);

    /**
     * 根据主键信息查询详情
     *
     * @param id 主键信息
     * @return 返回详情信息
     */
    PotentialCustomer findById(String id);

    /**
     * 删除操作
     *
     * @param id 需要进行删除的对象主键
     */
    void deleteById(String id);

    /**
     * 潜在客户长时间未进行跟进时，自动更改潜在客户状态
     */
    long potentialCustomerStatusTask();


    /**
     * 获取潜在客户下达给销售执行任务的潜在客户列表
     *
     * @param potentialCustomerVos 潜在客户列表
     * @return 可用的潜在客户
     */

    Set<PotentialCustomerVo> findAvailablePotentialCustomer(List<PotentialCustomerVo> potentialCustomerVos);

    /**
     * 销售主动抛弃潜在客户
     *
     * @param executeTaskCode 执行任务code
     * @param potentialCustomerCode 潜在客户code
     * @return 潜在客户
     */
    PotentialCustomer removePotentialCustomer(String executeTaskCode, String potentialCustomerCode);

    /**
     * 按条件分页查询潜在客户
     *
     * @param pageable 分页参数
     * @param conditions 检索条件
     * @return 检索结果
     */
    Page<PotentialCustomer> findByConditions(Pageable pageable, PotentialCustomerConditionDto conditions);

    /**
     * 重新领取潜在客户时使用
     *
     * @param potentialCustomerCode 潜在客户code
     * @return 潜在客户
     */
    PotentialCustomer reAddPotentialCustomer(String potentialCustomerCode);

    /**
     * 将潜在客户添加为客户
     *
     * @param addDto 添加信息
     * @return 潜在客户
     */
    PotentialCustomer addToCustomer(PotentialCustomerAddDto addDto);

    /**
     * [领取潜在客户] 领取潜在客户，领取后变成跟进中
     *
     * @param potentialCustomer 潜在客户
     * @return 潜在客户
     */
    PotentialCustomer followUpPotentialCustomer(PotentialCustomer potentialCustomer);

    /**
     * 查询潜在客户的回访记录
     *
     * @param executeTaskCode 执行任务code
     * @return 潜在客户
     */
    PotentialCustomer findPotentialCustomerFollowUpRecords(String executeTaskCode);
}
