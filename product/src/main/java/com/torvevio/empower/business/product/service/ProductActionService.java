package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.dto.DiscountResultDto;
import com.torvevio.empower.business.product.dto.ProductSpecificationAndUnitDto;
import com.torvevio.empower.business.product.entity.ProductUnitSpecificationAndPrice;
import com.torvevio.empower.business.product.vo.ProductPriceVo;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;

/**
 * <p>
 * 商品 Action 服务
 * Action 参数开头带有 productCode，表明此接口需要根据 productCode 来操作
 * Action 参数开头带有 categoryCode，表明此接口需要根据 categoryCode 来操作
 * Action 参数开头带有 brandCode，表明此接口需要根据 brandCode 来操作
 * 等等..., 
 * 以此类推
 * </p>
 * 
 *
 */
public interface ProductActionService {

    /**
     * 查询商品规格价格
     * 
     * @param productSpecificationCodes
     * @return
     */
    List<ProductPriceVo> findProductSellingPrice(List<String> productSpecificationCodes);

    /**
     * 验证包装单位编码是否存在
     * 
     * @param productCode
     * @param unitCode
     * @return
     */
    Boolean validityUnitCode(String productCode, String unitCode);

    /**
     * 查询指定客户，商品规格和商品单位指定日期的最终价格
     * 
     * @param resultDtoLst
     * @return
     */
    List<DiscountResultDto> findProductFinalPrice(List<DiscountResultDto> resultDtoLst);

    /**
     * 判断商品品牌，商品一级分类，商品二级分类，商品三级分类下是否有商品规格
     * 
     * @param productSpecificationCodes
     * @return
     */
    Boolean validateSpecificationExist(List<String> productSpecificationCodes);

    /**
     * 根据商品规格编码和单位编码获取商品名称，规格名字，单位名字，价格
     * 
     * @param specificationsAndUnits
     * @return
     */
    ProductSpecificationAndUnitDto findSpecNameAndUnitName(List<Pair<String, String>> specificationsAndUnits);

    /**
     * 将商品价格Dto的值塞入到商品规格及商品单位及商品价格中（商品基本单位放最后一个）
     * 
     * @param customerCode
     * @param unitAndPrices
     */
    void coverDiscountResults(String customerCode, Set<ProductUnitSpecificationAndPrice> unitAndPrices);
}
