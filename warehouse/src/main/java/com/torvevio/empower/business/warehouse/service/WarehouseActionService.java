package com.torvevio.empower.business.warehouse.service;

import com.torvevio.empower.business.warehouse.dto.AuthorizeDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseInfo;
import com.torvevio.empower.business.warehouse.entity.WarehouseProduct;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;

import java.math.BigDecimal;
import java.util.List;

/**
 * 仓库的动作类的service层接口
 */
public interface WarehouseActionService {
    /**
     * 獲取到對應的介質下面的所有倉庫信息
     *
     * @return List<WarehouseInfo> 上面的倉庫的信息
     */
    List<WarehouseInfo> findWarehouse();

    /**
     * 校验商品规格在上面的库存信息, 并且换算成基础单位
     *
     * @param warehouseCode                  仓库的id
     * @param productSpecificationCode       产品规格的编号
     * @param quantity                       产品的数量
     * @param productSpecificationUnitCode   产品的单位编号
     * @return                               验证是否成功
     */
    Boolean validateStock(String warehouseCode, String productSpecificationCode, BigDecimal quantity, String productSpecificationUnitCode);

    /**
     * 预占出库单（订单）, 传入的数量会被转换成基础单位, 此处也会校验库存数量
     * @param relevanceCode                  关联的编号
     * @param warehouseCode                  仓库的编号
     * @param quantity                       数量
     * @return WarehouseProduct              上面的库存的数据
     */
    WarehouseProduct preemption(String relevanceCode, String warehouseCode, BigDecimal quantity);

    /**
     * 取消预占库存, 取消上面的库存的信息, 传入的数量也会被转换成基础单位
     * @param relevanceCode                  关联的编号
     * @param warehouseCode                  仓库的编号
     * @param quantity                       数量
     * @return WarehouseProduct              上面的商品的信息
     */
    WarehouseProduct cancelPreemption(String relevanceCode, String warehouseCode, BigDecimal quantity);

    /**
     * 预占出库单已完成
     *
     * @param warehouseProductsExpense 相应的出库单信息
     */
    void preemptionClose(WarehouseProductsExpense warehouseProductsExpense);

    /**
     * 处理入库单和出库单生成时候的关联关系
     * @param authorizeDto 传递進來处理的信息
     */
    void handleRelevanceAuthorize(AuthorizeDto authorizeDto);

    /**
     * 预占出库单（订单）, 传入的数量会被转换成基础单位, 此处也会校验库存数量
     *
     * @param relevanceCode                  关联的编号
     * @param warehouseCode                  仓库的编号
     * @param quantity                       当前的数量
     * @param validate                       是否是需要验证 true:需要验证  false:不需要验证
     * @return                               商品的库存的信息
     */
    WarehouseProduct preemption(String relevanceCode, String warehouseCode, BigDecimal quantity, boolean validate);

    /**
     * 将商品的单位转换为各基础单位
     * @param productSpecificationUnitCode    商品的单位编号
     * @param productSpecificationUnitBase    转换的基础单位
     * @param sourceQuantity                  需要转换的单位
     * @return BigDecimal                     转换之后的单位
     */
    BigDecimal conversionUnit(String productSpecificationUnitCode, String productSpecificationUnitBase,
                              BigDecimal sourceQuantity);

    /**
     * 替换出库单（订单）, 预占数量可以替换为大于已预占数量类似于 将发货仓库替换的操作, 入库仓库的预占数量可以大于等于已预占数量
     *
     * @param relevanceCode                  供应单的关联编号
     * @param warehouseProductsExpense       对应的出库仓库的单子
     */
    void replacePreemptionClose(String relevanceCode, WarehouseProductsExpense warehouseProductsExpense);
}
