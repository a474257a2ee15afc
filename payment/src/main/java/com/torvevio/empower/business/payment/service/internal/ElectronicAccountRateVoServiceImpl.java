/*
 * Fetches the current tenant's fee rates from the payment platform and maps the reply into a list
 * of rate objects.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.fasterxml.jackson.core.type.TypeReference;
import com.torvevio.empower.business.common.service.SignService;
import com.torvevio.empower.business.common.util.ResponseModelUtils;
import com.torvevio.empower.business.payment.feign.ElectronicAccountRateFeignClient;
import com.torvevio.empower.business.payment.service.ElectronicAccountRateVoService;
import com.torvevio.empower.business.payment.vo.ElectronicAccountRateVo;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.List;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 电子账户费率：到支付平台查询当前经销商的费率（降级时没有费率）
 */
@Service("ElectronicAccountRateVoServiceImpl")
public class ElectronicAccountRateVoServiceImpl implements ElectronicAccountRateVoService {

    @Autowired
    private ElectronicAccountRateFeignClient electronicAccountRateFeignClient;
    @Autowired
    private SignService signService;

    @Override
    public List<ElectronicAccountRateVo> findByTenant() {
        String tenantCode = TenantUtils.getTenantCode();
        Validate.notBlank(tenantCode, "租户编码不能为空");
        // Here the signed body is the bare tenant code string, not a JSON document; a blank tenant
        // context has already been rejected.
        ResponseModel result = electronicAccountRateFeignClient.findByTenantCodeForSign(signService.getCurrentAppId(), signService.sign(tenantCode), tenantCode);
        // The anonymous TypeReference subclass keeps the generic element type, so each entry
        // becomes an ElectronicAccountRateVo.
        return ResponseModelUtils.getList(result, new TypeReference<List<ElectronicAccountRateVo>>() {
        });
    }
}
