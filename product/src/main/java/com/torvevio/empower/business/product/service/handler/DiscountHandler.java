package com.torvevio.empower.business.product.service.handler;

import com.torvevio.empower.business.product.dto.DiscountResultDto;

import java.util.List;
import java.util.Objects;

/**
 * <p>
 * 折扣算子
 * </p>
 *
 */
public abstract class DiscountHandler {

    /**
     * 下一个折扣算子
     */
    private DiscountHandler discountHandler;

    /**
     * 设置下一个折扣算子
     *
     * @param discountHandler 下一个折扣算子
     */
    public final void setDiscountHandler(DiscountHandler discountHandler) {
        // Links this node to the next one. A chain is built by calling this on each node in turn;
        // a node with no successor ends the chain.
        this.discountHandler = discountHandler;
    }

    /**
     * 处理后续请求
     *
     * @param codeDto     优惠计算入参
     * @param prevResult 上一个节点的结果集
     * @return 优惠后的结果集合
     */
    public final List<DiscountResultDto> process(DiscountResultDto codeDto, List<DiscountResultDto> prevResult) {
        // Hook that runs on every node before any price work. It does nothing by default;
        // subclasses can reject a chain that loops back on itself.
        this.validateClosedLoop();
        List<DiscountResultDto> currentBase = this.basedOnOriginalPrice(codeDto.getCustomerCode(), codeDto.getProductCode());
        // At the head of the chain prevResult is null, so addUpDiscountResult must accept null as
        // the previous result.
        List<DiscountResultDto> currentResult = addUpDiscountResult(prevResult, currentBase);

        // The walk stops when this node reports isOver or has no successor. Each later node
        // receives the combined result so far.
        if (!isOver() && Objects.nonNull(this.discountHandler)) {
            currentResult = this.discountHandler.process(codeDto, currentResult);
        }
        return currentResult;
    }

    /**
     * 折扣算子闭环校验
     */
    public void validateClosedLoop() {

    }

    /**
     * 获得折扣抵扣金额（基于原价的折扣计算）
     *
     * @param customerCode 客户code
     * @param productCode  商品code
     * @return 计算后的金额
     */
    public abstract List<DiscountResultDto> basedOnOriginalPrice(String customerCode, String productCode);

    /**
     * 叠加折扣结果
     *
     * @param prevResult    上一个节点的结果集
     * @param currentResult 当前节点的结果集
     * @return 叠加后的结果集合
     */
    public abstract List<DiscountResultDto> addUpDiscountResult(List<DiscountResultDto> prevResult, List<DiscountResultDto> currentResult);

    /**
     * 额外条件判断，判断是否还需要叠加活动
     *
     * @return 目前应用的折扣活动是否结束
     */
    public abstract Boolean isOver();
}
