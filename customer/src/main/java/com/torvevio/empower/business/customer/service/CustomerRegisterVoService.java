package com.torvevio.empower.business.customer.service;

import com.torvevio.empower.business.customer.vo.CustomerRegisterVo;

/**
 * 客户开户申请（VO）服务
 */
public interface CustomerRegisterVoService {

    /**
     * 新增
     */
    CustomerRegisterVo create(CustomerRegisterVo customerRegisterVo);

    /**
     * 页面保存（新增）
     */
    CustomerRegisterVo createForm(CustomerRegisterVo customerRegisterVo);

    /**
     * 更新
     */
    CustomerRegisterVo update(CustomerRegisterVo customerRegisterVo);

    /**
     * 页面更新
     */
    CustomerRegisterVo updateForm(CustomerRegisterVo customerRegisterVo);
}
