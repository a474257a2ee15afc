package com.torvevio.empower.business.customer.service;

import com.torvevio.empower.business.customer.vo.CustomerVo;

import java.util.Set;

/**
 * 客户信息（VO）服务：完成客户的创建、修改和员工绑定，并通知客户事件监听者
 */
public interface CustomerVoService {

    /**
     * 创建客户（含收货地址、标签等关联信息），创建后触发客户创建事件
     *
     * @param customerVo 客户信息
     * @return 创建后的客户信息
     */
    CustomerVo create(CustomerVo customerVo);

    /**
     * 修改客户信息，修改后触发客户修改事件
     *
     * @param customerVo 客户信息
     * @return 修改后的客户信息
     */
    CustomerVo update(CustomerVo customerVo);

    /**
     * 终端员工修改客户信息（仅修改默认收货地址），修改后触发客户修改事件
     *
     * @param customerVo 客户信息
     * @return 修改后的客户信息
     */
    CustomerVo updateTerminalStaff(CustomerVo customerVo);

    /**
     * 批量为客户绑定关联员工
     *
     * @param customerVos 需要绑定的客户
     * @param relevanceUserAccount 员工账号
     * @param rebind 是否重新绑定
     */
    void batchBindRelevanceUserAccount(Set<CustomerVo> customerVos, String relevanceUserAccount, Boolean rebind);
}
