package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.vo.CustomerBankVo;

/**
 * 客户-纳税企业银行卡信息(CustomerBank)表服务接口
 *
 */
public interface CustomerBankVoService {

    /**
     * 根据卡号查找客户-纳税企业银行卡信息
     *
     * @param cardNum
     * @return 返回客户-纳税企业-提现
     */
    CustomerBankVo findByCardNumner(String cardNum);
}
