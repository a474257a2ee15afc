/*
 * Looks up warehouse stock rows for the current tenant and returns them as value objects, by
 * specification code, warehouse code or area code. Each lookup checks its inputs first and then,
 * where it works by area, turns the area into warehouse codes through the warehouse info service.
 * It reads entity rows from the repository and copies them into WarehouseProductVo objects with
 * the toolkit service. Lookups that span several warehouses fold rows with the same specification
 * code into one object by summing their inventory figures. The two barcode and code-list lookups
 * instead write one warehouse's stock onto product specification objects.
 */
package com.torvevio.empower.business.warehouse.service.internal;

import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.warehouse.entity.WarehouseInfo;
import com.torvevio.empower.business.warehouse.entity.WarehouseProduct;
import com.torvevio.empower.business.warehouse.repository.WarehouseProductRepository;
import com.torvevio.empower.business.warehouse.service.WarehouseInfoService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductVoService;
import com.torvevio.empower.business.warehouse.vo.WarehouseProductVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("WarehouseProductVoServiceImpl")
public class WarehouseProductVoServiceImpl implements WarehouseProductVoService {
    /**
     * Turns repository entities into WarehouseProductVo objects, one by one or as a whole
     * collection; every lookup here goes through it before returning.
     */
    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    @Autowired
    private WarehouseInfoService warehouseInfoService;

    @Autowired
    private WarehouseProductRepository warehouseProductRepository;

    @Autowired
    private ProductSpecificationVoService productSpecificationVoService;

    /**
     * Sums one specification's stock over all the tenant's rows, in every warehouse. A blank code
     * gives an empty object, not null, and so does a code with no rows.
     */
    @Override
    public WarehouseProductVo findByProductSpecificationCode(String productSpecificationCode) {
        WarehouseProductVo warehouseProductVo = new WarehouseProductVo();
        if (StringUtils.isBlank(productSpecificationCode)) {
            return warehouseProductVo;
        }

        // This list is only a precondition: Validate.notEmpty throws (NullPointerException on
        // null, IllegalArgumentException on empty) when no virtual warehouse exists, even though
        // the list is not passed to the query.
        List<WarehouseInfo> warehouseInfos = this.warehouseInfoService.findAllVirtualWarehouse();
        Validate.notEmpty(warehouseInfos, "仓库不存在");
        List<WarehouseProduct> warehouseProductList = this.warehouseProductRepository.findByTenantCodeAndProductSpecificationCode(TenantUtils.getTenantCode(), productSpecificationCode);

        Collection<WarehouseProductVo> warehouseProducts = this.nebulaToolkitService.copyCollectionByWhiteList(warehouseProductList, WarehouseProduct.class, WarehouseProductVo.class, LinkedHashSet.class, ArrayList.class);

        //对查询到的数据做统计处理，即在同一个规格的WarehouseProductVo对象取所有表WarehouseProduct的BigDecimal字段（库存单位）相加，作为同一个规格的WarehouseProductVo的相应值
        if (!CollectionUtils.isEmpty(warehouseProducts)) {
             // The copy is wrapped in a new list because the aggregation helper needs positional
             // access through get(0).
             warehouseProductVo = statisticsWarehouseProduct(new ArrayList<>(warehouseProducts));
        }

        return warehouseProductVo;
    }

    /**
     * Same as the single-code lookup, but gives one summed object per specification code found;
     * codes with no rows are simply absent, and a null or empty list gives an empty list.
     */
    @Override
    public List<WarehouseProductVo> findByProductSpecificationCodeList(List<String> productSpecificationCodeList) {
        List<WarehouseProductVo> warehouseProductVoList = new ArrayList<>();
        if (CollectionUtils.isEmpty(productSpecificationCodeList)) {
            return warehouseProductVoList;
        }

        List<WarehouseInfo> warehouseInfos = this.warehouseInfoService.findAllVirtualWarehouse();
        Validate.notEmpty(warehouseInfos, "仓库不存在");
        List<WarehouseProduct> warehouseProductList = this.warehouseProductRepository.findByTenantCodeAndProductSpecificationCodeIn(TenantUtils.getTenantCode(), productSpecificationCodeList);
        Collection<WarehouseProductVo> warehouseProducts = this.nebulaToolkitService.copyCollectionByWhiteList(warehouseProductList, WarehouseProduct.class, WarehouseProductVo.class, LinkedHashSet.class, ArrayList.class);
        //对查询到的数据做统计处理，即在同一个规格的WarehouseProductVo对象取所有表WarehouseProduct的BigDecimal字段（库存单位）相加，作为同一个规格的WarehouseProductVo的相应值
        if (!CollectionUtils.isEmpty(warehouseProducts)) {
            // The result comes from grouping into a hash map, so its order need not follow the
            // input codes or the row order.
            warehouseProductVoList = statisticsWarehouseProducts(new ArrayList<>(warehouseProducts));
        }
        return warehouseProductVoList;
    }

    /**
     * Scoped to one warehouse, so there is no summing: each matching row becomes its own object.
     * Either argument missing gives an empty list before any query runs.
     */
    @Override
    public List<WarehouseProductVo> findByProductSpecificationCodeListAndWarehouseCode(List<String> productSpecificationCodeList, String warehouseCode) {
        List<WarehouseProductVo> warehouseProductVoList = new ArrayList<>();
        if (CollectionUtils.isEmpty(productSpecificationCodeList) || StringUtils.isBlank(warehouseCode)) {
            return warehouseProductVoList;
        }

        // Still throws when the tenant has no virtual warehouse, though the query below is
        // filtered by the given warehouse code instead.
        List<WarehouseInfo> warehouseInfos = this.warehouseInfoService.findAllVirtualWarehouse();
        Validate.notEmpty(warehouseInfos, "仓库不存在");
        List<WarehouseProduct> warehouseProductList = this.warehouseProductRepository.findByTenantCodeAndWarehouseCodeAndProductSpecificationCodeIn(TenantUtils.getTenantCode(), warehouseCode, productSpecificationCodeList);
        Collection<WarehouseProductVo> warehouseProducts = this.nebulaToolkitService.copyCollectionByWhiteList(warehouseProductList, WarehouseProduct.class, WarehouseProductVo.class, LinkedHashSet.class, ArrayList.class);
        warehouseProductVoList = new ArrayList<>(warehouseProducts);
        return warehouseProductVoList;
    }

    /**
     * Reads one row by warehouse and specification, with no virtual-warehouse check. A blank
     * argument or a missing row both give an empty object.
     */
    @Override
    public WarehouseProductVo findByProductSpecificationCodeAndWarehouseCode(String productSpecificationCode, String warehouseCode) {
        WarehouseProductVo warehouseProductVo = new WarehouseProductVo();
        if (StringUtils.isBlank(productSpecificationCode) || StringUtils.isBlank(warehouseCode)) {
            return warehouseProductVo;
        }

        WarehouseProduct warehouseProduct = this.warehouseProductRepository.findByTenantCodeAndWarehouseCodeAndProductSpecificationCode(TenantUtils.getTenantCode(), warehouseCode, productSpecificationCode);
        if (null != warehouseProduct) {
            warehouseProductVo = this.nebulaToolkitService.copyObjectByWhiteList(warehouseProduct, WarehouseProductVo.class, LinkedHashSet.class, ArrayList.class);
        }
        return warehouseProductVo;
    }

    /**
     * Sums one specification's stock over the warehouses of an area. If the area has no
     * warehouses, Validate throws rather than returning an empty object.
     */
    @Override
    public WarehouseProductVo findByProductSpecificationCodeAndAreaCode(String productSpecificationCode, String areaCode) {
        WarehouseProductVo warehouseProductVo = new WarehouseProductVo();
        if (StringUtils.isAnyBlank(productSpecificationCode, areaCode)) {
            return warehouseProductVo;
        }

        List<WarehouseInfo> warehouseInfos = this.warehouseInfoService.findByAreaCode(areaCode);
        Validate.notEmpty(warehouseInfos, "根据仓库区域编码未查询到仓库");
        // The area's warehouse codes feed the IN-style repository query; with duplicate warehouse
        // records a code may appear twice, which does not change the rows matched.
        List<String> warehouseCodes = warehouseInfos.stream().map(WarehouseInfo::getWarehouseCode).collect(Collectors.toList());

        List<WarehouseProduct> warehouseProductList = this.warehouseProductRepository.findByTenantCodeAndWarehouseCodesAndProductSpecificationCode(TenantUtils.getTenantCode(), warehouseCodes, productSpecificationCode);
        Collection<WarehouseProductVo> warehouseProducts = this.nebulaToolkitService.copyCollectionByWhiteList(warehouseProductList, WarehouseProduct.class, WarehouseProductVo.class, LinkedHashSet.class, ArrayList.class);

        //对查询到的数据做统计处理，即在同一个规格的WarehouseProductVo对象取所有表WarehouseProduct的BigDecimal字段（库存单位）相加，作为同一个规格的WarehouseProductVo的相应值
        if (!CollectionUtils.isEmpty(warehouseProducts)) {
             warehouseProductVo = statisticsWarehouseProduct(new ArrayList<>(warehouseProducts));
        }

        return warehouseProductVo;
    }

    /**
     * Per-specification totals over an area's warehouses, e.g. code A with 4 units in one
     * warehouse and 6 in another returns one object for A holding 10.
     */
    @Override
    public List<WarehouseProductVo> findByProductSpecificationCodeListAndAreaCode(List<String> productSpecificationCodeList, String areaCode) {
        List<WarehouseProductVo> warehouseProductVoList = Lists.newArrayList();
        if (CollectionUtils.isEmpty(productSpecificationCodeList) || StringUtils.isBlank(areaCode)) {
            return warehouseProductVoList;
        }
        List<WarehouseInfo> warehouseInfos = this.warehouseInfoService.findByAreaCode(areaCode);
        Validate.notEmpty(warehouseInfos, "根据仓库区域编码未查询到仓库");
        List<String> warehouseCodes = warehouseInfos.stream().map(WarehouseInfo::getWarehouseCode).collect(Collectors.toList());

        List<WarehouseProduct> warehouseProductList = this.warehouseProductRepository.findByTenantCodeAndWarehouseCodesAndProductSpecificationCodes(TenantUtils.getTenantCode(), warehouseCodes, productSpecificationCodeList);
        Collection<WarehouseProductVo> warehouseProducts = this.nebulaToolkitService.copyCollectionByWhiteList(warehouseProductList, WarehouseProduct.class, WarehouseProductVo.class, LinkedHashSet.class, ArrayList.class);
        if (!CollectionUtils.isEmpty(warehouseProducts)) {
            //对查询到的数据做统计处理，即在同一个规格的WarehouseProductVo对象取所有表WarehouseProduct的BigDecimal字段（库存单位）相加，作为同一个规格的WarehouseProductVo的相应值
            warehouseProductVoList = statisticsWarehouseProducts(new ArrayList<>(warehouseProducts));
        }

        return warehouseProductVoList;
    }

    /**
     * Every specification stocked in the area's warehouses, one summed object per specification
     * code.
     */
    @Override
    public List<WarehouseProductVo> findByAreaCode(String areaCode) {
        List<WarehouseProductVo> warehouseProductVoList = Lists.newArrayList();
        if (StringUtils.isBlank(areaCode)) {
            return warehouseProductVoList;
        }

        List<WarehouseInfo> warehouseInfos = this.warehouseInfoService.findByAreaCode(areaCode);
        Validate.notEmpty(warehouseInfos, "根据仓库区域编码未查询到仓库");
        List<String> warehouseCodes = warehouseInfos.stream().map(WarehouseInfo::getWarehouseCode).collect(Collectors.toList());

        List<WarehouseProduct> warehouseProductList = this.warehouseProductRepository.findByTenantCodeAndWarehouseCodes(TenantUtils.getTenantCode(), warehouseCodes);
        Collection<WarehouseProductVo> warehouseProducts = this.nebulaToolkitService.copyCollectionByWhiteList(warehouseProductList, WarehouseProduct.class, WarehouseProductVo.class, LinkedHashSet.class, ArrayList.class);

        //对查询到的数据做统计处理，即在同一个规格的WarehouseProductVo对象取所有表WarehouseProduct的BigDecimal字段（库存单位）相加，作为同一个规格的WarehouseProductVo的相应值
        if (!CollectionUtils.isEmpty(warehouseProducts)) {
            warehouseProductVoList = statisticsWarehouseProducts(new ArrayList<>(warehouseProducts));
        }

        return warehouseProductVoList;
    }

    /**
     * Unlike the other lookups, this one returns null, not an empty object, when an argument is
     * blank, the barcode matches no specification, or the warehouse holds no row for it.
     */
    @Override
    public ProductSpecificationVo findByBarCodeAndWarehouseCode(String barCode, String warehouseCode) {
        if (StringUtils.isAnyBlank(barCode, warehouseCode)) {
            return null;
        }
        // The second argument to the barcode lookup is passed as null.
        ProductSpecificationVo productSpecificationVo = productSpecificationVoService.findByBarCode(barCode,null);
        if(productSpecificationVo != null && !StringUtils.isBlank(productSpecificationVo.getProductSpecificationCode())){
            WarehouseProduct warehouseProduct = this.warehouseProductRepository.findByTenantCodeAndWarehouseCodeAndProductSpecificationCode(TenantUtils.getTenantCode(), warehouseCode, productSpecificationVo.getProductSpecificationCode());
            if(warehouseProduct != null){
                // Only usable and total inventory are copied onto the specification object; the
                // preempted amount is not.
                productSpecificationVo.setUsableInventory(warehouseProduct.getUsableInventory());
                productSpecificationVo.setInventory(warehouseProduct.getInventory());
                return productSpecificationVo;
            }
        }
        return null;
    }

    /**
     * Returns specification objects that carry one warehouse's inventory. A specification is kept
     * only if the warehouse has a stock row for it, and output order follows the specification
     * service's list.
     */
    @Override
    public List<ProductSpecificationVo> findByProductSpecificationCodesAndWarehouseCode(List<String> productSpecificationCodes, String warehouseCode) {
        List<ProductSpecificationVo> productSpecificationVoList = Lists.newArrayList();
        if (StringUtils.isBlank(warehouseCode)||CollectionUtils.isEmpty(productSpecificationCodes)) {
            return productSpecificationVoList;
        }else{
            List<ProductSpecificationVo> productSpecificationVos = productSpecificationVoService.findBySpecificationCodeList(productSpecificationCodes);
            if(!CollectionUtils.isEmpty(productSpecificationVos)){
                List<WarehouseProduct> warehouseProducts = this.warehouseProductRepository.findByTenantCodeAndWarehouseCodeAndProductSpecificationCodeIn(TenantUtils.getTenantCode(), warehouseCode, productSpecificationCodes);
                if(!CollectionUtils.isEmpty(warehouseProducts)){
                    // Collectors.toMap throws IllegalStateException if two rows in this warehouse
                    // share a specification code, so the lookup relies on at most one row per code
                    // per warehouse.
                    Map<String,WarehouseProduct> map = warehouseProducts.stream().collect(Collectors.toMap(WarehouseProduct::getProductSpecificationCode,Function.identity()));
                    for(ProductSpecificationVo productSpecificationVo:productSpecificationVos){
                        // Specifications with no row in this warehouse are skipped instead of
                        // being returned with zero stock.
                        if(map.containsKey(productSpecificationVo.getProductSpecificationCode())){
                            productSpecificationVo.setUsableInventory(map.get(productSpecificationVo.getProductSpecificationCode()).getUsableInventory());
                            productSpecificationVo.setInventory(map.get(productSpecificationVo.getProductSpecificationCode()).getInventory());
                            productSpecificationVoList.add(productSpecificationVo);
                        }
                    }
                }
            }
            return productSpecificationVoList;
        }
    }

    /**
     * 对查询到的仓库产品统计
     * 在同一个规格的WarehouseProductVo对象中，
     * 将所有表WarehouseProduct的BigDecimal字段（库存单位）相加，
     * 作为同一个规格的WarehouseProductVo的相应值
     */
    private List<WarehouseProductVo> statisticsWarehouseProducts(List<WarehouseProductVo> allWarehouseProductVos){
        // groupingBy throws NullPointerException if any object has a null specification code;
        // every group it builds holds at least one element, which the single-group helper needs.
        List<WarehouseProductVo> statisticsWarehouseProductVoList = Lists.newArrayList();
        Map<String, List<WarehouseProductVo>> warehouseProductVoMap = allWarehouseProductVos.stream().collect(Collectors.groupingBy(WarehouseProductVo::getProductSpecificationCode));
        // E.g. rows A(3), B(2), A(5) form groups A with two members and B with one, and give two
        // objects: A with 8 and B with 2.
        warehouseProductVoMap.forEach((key, value) -> {
            WarehouseProductVo warehouseProductVo = statisticsWarehouseProduct(value);
            statisticsWarehouseProductVoList.add(warehouseProductVo);
        });
        return statisticsWarehouseProductVoList;
    }
    /**
     * Folds a non-empty group into its first element by summing the three inventory fields; an
     * empty list would fail at get(0), so callers check for emptiness first.
     */
    private WarehouseProductVo statisticsWarehouseProduct(List<WarehouseProductVo> allWarehouseProductVos){
        // The first element is changed in place and returned, so its non-summed fields, such as
        // its warehouse code, stand for the whole group.
        WarehouseProductVo warehouseProductVo = allWarehouseProductVos.get(0);

        // The sum starts at BigDecimal.ZERO; a null inventory on any element makes BigDecimal::add
        // throw NullPointerException. E.g. 5 and 3 give 8.
        BigDecimal inventory = allWarehouseProductVos.stream().map(w -> w.getInventory()).reduce(BigDecimal.ZERO,BigDecimal::add);
        warehouseProductVo.setInventory(inventory);

        BigDecimal usableInventory = allWarehouseProductVos.stream().map(w -> w.getUsableInventory()).reduce(BigDecimal.ZERO,BigDecimal::add);
        warehouseProductVo.setUsableInventory(usableInventory);

        // Preempted stock is summed the same way, so after this step each of the three totals
        // covers every row in the group.
        BigDecimal preemptInventory = allWarehouseProductVos.stream().map(w -> w.getPreemptInventory()).reduce(BigDecimal.ZERO,BigDecimal::add);
        warehouseProductVo.setPreemptInventory(preemptInventory);
        return warehouseProductVo;
    }

}
