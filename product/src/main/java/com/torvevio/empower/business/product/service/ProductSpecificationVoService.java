package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.dto.BrandAndUnitMapBarCodeDto;
import com.torvevio.empower.business.product.dto.ProductSpecificationOrderDto;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.platform.script.context.InvokeParams;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * <p>
 * 商品规格多表查询服务
 * Action 参数开头带有 specificationCode，表明此接口需要根据 specificationCode 来操作
 * Action 参数开头带有 specificationCodeList，表明此接口需要根据 specificationCodeList 来操作
 * 等等..., 
 * 以此类推
 * </p>
 * 
 *
 */
public interface ProductSpecificationVoService {

    /**
     * <p>
     * 查询详情
     * </p>
     *
     * @param specificationCode
     * @return
     */
    ProductSpecificationVo findBySpecificationCode(String specificationCode);

    /**
     * <p>
     * 查询信息
     * </p>
     *
     * @param pageable
     * @param invokeParams
     * @return
     */
    Page<ProductSpecificationVo> findByConditions(Pageable pageable, InvokeParams invokeParams);

    /**
     * <p>
     * 查询所有商品规格code
     * </p>
     * 
     * @return
     */
    List<String> findAllSpecificationCode();

    /**
     * <p>
     * 查询商品ProductSpecificationVoList
     * </p>
     *
     * @param specificationCodes
     * @return
     */
    List<ProductSpecificationVo> findBySpecificationCodeList(List<String> specificationCodes);

    /**
     * <p>
     * 查询指定客户的商品列表
     * </p>
     *
     * @param specificationCodes
     * @param customerCode
     * @return
     */
    List<ProductSpecificationVo> findBySpecificationCodesAndCustomerCode(List<String> specificationCodes, String customerCode);

    /**
     * 校验订货数量
     *
     * @param orderDtos
     */
    void validateOrderQuantity(List<ProductSpecificationOrderDto> orderDtos);

    /**
     * 查询后台维护的单位转换率
     *
     * @param productSpecificationCode
     * @param unitCode
     * @return
     */
    BigDecimal findConvertRate(String productSpecificationCode, String unitCode);

    /**
     * 商品的单位转换关系
     *
     * @param productSpecificationCode
     * @param fromUnitCode
     * @param toUnitCode
     * @return
     */
    float transformationUnitRate(String productSpecificationCode, String fromUnitCode, String toUnitCode);

    /**
     * 根据品牌List查询商品规格Code、基本单位名称List
     *
     * @param brandCodeList
     * @return
     */
    List<Pair<String,String>> findSpecAndBasicUnitByBrandCodeList(List<String> brandCodeList);

    /**
     * 根据分类List查询商品规格Code、基本单位名称List
     *
     * @param categoryCodeList
     * @return
     */
    List<Pair<String,String>> findSpecAndBasicUnitByCategoryCodeList(List<String> categoryCodeList);

    /**
     * 根据品牌List查询规格信息List
     *
     * @param brandCodeList
     */
    List<ProductSpecificationVo> findByBrandCodeList(List<String> brandCodeList);

    /**
     * 根据分类List查询规格信息List
     *
     * @param categoryCodeList
     */
    List<ProductSpecificationVo> findByCategoryCodeList(List<String> categoryCodeList);

    /**
     * <p>
     * 根据ProductSpecificationCodeList查询规格、单位、条形码
     * <p>
     *
     * @param specificationCodes
     * @return
     */
    BrandAndUnitMapBarCodeDto findBrandAndUnitMapBarCodeBySpecCodes(List<String> specificationCodes);

    /**
     * <p>
     * 根据条形码查询商品规格信息
     * </p>
     *
     * @param barCode
     * @param customerCode
     * @return
     */
    ProductSpecificationVo findByBarCode(String barCode, String customerCode);

    /**
     * <p>
     * 根据商品Code、包装单位Code、基本单位数量 换算 包装单位数量
     * </p>
     *
     * @param productCode
     * @param unitCode
     * @param quantity
     * @return
     */
    BigDecimal convertProductBasicUnitQuantity(String productCode, String unitCode, BigDecimal quantity);

    /**
     * <p>
     * 根据商品Code、原包装单位Code、数量、目标包装单位Code 换算 原包装单位数量Code
     * </p>
     *
     * @param productCode
     * @param fromUnitCode
     * @param toUnitCode
     * @param quantity
     * @return
     */
    BigDecimal covertProductUnitQuantity(String productCode, String fromUnitCode, String toUnitCode, BigDecimal quantity);

    /**
     * <p>
     * 根据规格Code、基本单位Code、数量 换算 基本单位数量
     * </p>
     *
     * @param specificationCode
     * @param unitCode
     * @param quantity
     * @return
     */
    BigDecimal convertSpecificationBasicUnitQuantity(String specificationCode, String unitCode, BigDecimal quantity);

    /**
     * <p>
     * 根据规格Code、原包装单位Code、数量、目标包装单位Code 换算 原包装单位数量Code
     * </p>
     *
     * @param specificationCode
     * @param fromUnitCode
     * @param toUnitCode
     * @param quantity
     * @return
     */
    BigDecimal convertSpecificationUnitQuantity(String specificationCode, String fromUnitCode, String toUnitCode, BigDecimal quantity);
}
