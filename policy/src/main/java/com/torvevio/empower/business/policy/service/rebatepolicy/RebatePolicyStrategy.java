package com.torvevio.empower.business.policy.service.rebatepolicy;

import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillCon;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillConProduct;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillConResult;
import com.torvevio.empower.business.policy.vo.RebatePolicyVo;

import java.util.List;

/**
 * 返利策略的实现
 *
 */
public interface RebatePolicyStrategy {
    /**
     * 判断当前的策略是否可处理该政策
     *
     * @param rebatePolicy
     */
    public boolean policyMatched(RebatePolicyVo rebatePolicy);

    /**
     * 预处理返利政策，获取可能符合返利条件的产品列表即可
     *
     * @param bill
     * @param rebatePolicy
     */
    public List<BillConProduct> preExecute(BillCon bill, RebatePolicyVo rebatePolicy);

    /**
     * 处理返利政策，参考返利政策的具体内容，对当前单据的返利抵扣进行校验和处理
     *
     * @param executeContext
     * @param bill
     * @param billConResult
     * @param rebatePolicy
     */
    public void execute(RebatePolicyExecuteContext executeContext, BillCon bill, BillConResult billConResult, RebatePolicyVo rebatePolicy);
}
