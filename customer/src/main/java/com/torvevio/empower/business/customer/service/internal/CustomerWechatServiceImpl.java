/*
 * Deletes a customer's WeChat records by customer key inside a transaction, checking the key
 * before the repository is called.
 */
package com.torvevio.empower.business.customer.service.internal;

import com.torvevio.empower.business.customer.repository.CustomerWechatRepository;
import com.torvevio.empower.business.customer.service.CustomerWechatService;

import javax.transaction.Transactional;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 客户微信相关信息服务实现
 */
@Service("CustomerWechatServiceImpl")
public class CustomerWechatServiceImpl implements CustomerWechatService {

    @Autowired
    private CustomerWechatRepository customerWechatRepository;

    @Override
    @Transactional
    public void deleteByCustomerId(String customerId) {
        // Validate.notBlank throws for a null, empty or whitespace-only key with this message, so
        // a blank key never reaches the repository delete.
        Validate.notBlank(customerId, "删除客户微信信息时，客户主键不能为空");
        customerWechatRepository.deleteByCustomerId(customerId);
    }
}
