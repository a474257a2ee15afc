package com.torvevio.empower.business.sales.service.vehicle;

import com.torvevio.empower.business.order.dto.AuthorizeDto;
import com.torvevio.empower.business.sales.dto.DistributionTaskDto;
import com.torvevio.empower.business.sales.vo.vehicle.DistributionTaskVo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 配送信息 VoService 定义
 *
 */
public interface DistributionTaskVoService {

    /**
     * 配送vo 模型 更具id 获取详情信息
     * @param id 分销任务id
     * @return
     */
    DistributionTaskVo findDetailsById(String id);

    /**
     * 根据条件分页查询
     * @param pageable       分页参数
     * @param distributionTaskDto  条件参数
     * @return
     */
    Page<DistributionTaskVo> findByConditions(Pageable pageable, DistributionTaskDto distributionTaskDto);

    /**
     * 配送延迟
     * @param code 分销编码
     */
    void delayed(String code);

    /**
     * 再次配送   单据重置
     * @param code 分销编码
     */
    void againDistribution(String code);

    /**
     * 开始配送    司机登录           司机确认配送
     * 交付司机    仓库工作人员
     * @param code 分销编码
     */
    void delivery(String code);

    /**
     * 确认收货     司机登录   业务人员，仓库工作人员
     * @param code 分销编码
     */
    void receivingGood(String code);


    /***
     * 配送页面 选择授权过的业务员进行产品转移 车辆和业务员关联转移单
     *
     * @param distributionTaskCode 分销任务编码
     * @param vehicleCode 车辆编码
     * @param authorizeDto 选择的授权
     */
    void handleRelevanceAuthorize(String distributionTaskCode, String vehicleCode, AuthorizeDto authorizeDto);
}
