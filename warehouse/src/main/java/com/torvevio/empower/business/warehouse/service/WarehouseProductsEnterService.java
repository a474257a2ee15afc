/*
 * Declares the lifecycle of goods-entry documents (WarehouseProductsEnter): creation from a DTO or
 * an entity, updates in two variants, confirmation that sets up pre-occupied stock, and
 * cancellation. Queries go by id, relevance code, or paged conditions. Entries are also addressed
 * by a relevance code, which several confirmation, cancellation and lookup methods take in place
 * of an entry code. Quantity lookups for a relevance code return BigDecimal values keyed by
 * string. Batch creation takes a list of DTOs and returns the created entries as a list.
 */
package com.torvevio.empower.business.warehouse.service;

import com.torvevio.empower.business.warehouse.dto.WarehouseProductsEnterDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnter;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 入库单Service接口
 */
public interface WarehouseProductsEnterService {

    /**
     * 创建入库单
     */
    WarehouseProductsEnter create(WarehouseProductsEnterDto warehouseProductsEnterDto);

    /**
     * 创建入库单
     */
    WarehouseProductsEnter create(WarehouseProductsEnter warehouseProductsEnter);

    /**
     * 前台创建入库单
     */
    WarehouseProductsEnter createForm(WarehouseProductsEnter warehouseProductsEnter);

    /**
     * 更新入库单
     */
    WarehouseProductsEnter update(WarehouseProductsEnter warehouseProductsEnter);

    /**
     * 前台更新入库单
     */
    WarehouseProductsEnter updateForm(WarehouseProductsEnter warehouseProductsEnter);

    /**
     * 根据编号生成预占库存
     */
    void confirmEnter(String enterCode, String warehouseCode);

    /**
     * 根据单号生成预占库存
     *
     * @param relevanceCode 单号
     * @param enterCode     入库单号
     */
    void confirmEnterByRelevanceCode(String relevanceCode, String enterCode);

    /**
     * 取消预占库存
     */
    void cancelEnter(String enterCode);

    /**
     * 根据关联编号取消入库单
     */
    void cancelByRelevanceCode(String relevanceCode);

    /**
     * 描述：根据入库单编号查询到明细信息
     */
    WarehouseProductsEnter findDetailsById(String id);

    /**
     * 描述：根据id简单信息
     */
    WarehouseProductsEnter findById(String id);


    /**
     * 根据条件分页查询入库单信息
     */
    Page<WarehouseProductsEnter> findByConditions(Pageable pageable, Map<String, Object> params);

    /**
     * 根据单号获取有效去入库单信息（包括入库单、日志）
     */
    List<WarehouseProductsEnter> findDetailsByRelevanceCode(String relevanceCode);

    /**
     * 根据单号获取预占库存下的入库单信息
     *
     * @param relevanceCodes 入库单号
     */
    List<WarehouseProductsEnter> findPreemptByRelevanceCodes(List<String> relevanceCodes);

    /**
     * 根据单号获取已上传数量和预占数量
     */
    Map<String, BigDecimal> findWarehouseProductEnterQuantity(String relevanceCode);

    /**
     * 根据单号获取所有已上传数量和预占数量
     *
     * @param relevanceCode 入库单号
     */
    List<WarehouseProductsEnter> findWaitStockByRelevanceCode(String relevanceCode);

    /**
     * 批量创建并完成入库单
     *
     * @param dtoList 入库单信息清单
     */
    List<WarehouseProductsEnter> createCompleteByWarehouseEnterList(List<WarehouseProductsEnterDto> dtoList);

    /**
     * Single-DTO counterpart of the batch method above. It returns the one entry built from the
     * given DTO.
     */
    WarehouseProductsEnter createCompleteByWarehouseEnter(WarehouseProductsEnterDto dto);

}
