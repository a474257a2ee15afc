/*
 * Builds read views of the stock a vehicle carries, with the vehicle looked up by its code.
 * findStockByVehicleCode reads the vehicle's own stock set and returns a count and a total.
 * findByConditions pages stock rows through the custom repository and copies each row into a view.
 * findProductByConditions pages specification codes instead and merges all of the vehicle's rows
 * per code into one view, with usable quantity split by vehicle product type. Both paged methods
 * pass their views through buildProductDetailVo for price and image data, and both write the
 * current tenant code into the dto before querying.
 */
package com.torvevio.empower.business.vehicle.service.internal;

import com.torvevio.empower.business.product.optimize.service.ProductFlatService;
import com.torvevio.empower.business.product.optimize.vo.ProductFlatVo;
import com.torvevio.empower.business.product.optimize.vo.ProductSpecificationFlatVo;
import com.torvevio.empower.business.product.optimize.vo.ProductUnitAndPriceFlatVo;
import com.torvevio.empower.business.vehicle.dto.VehicleProductStockDto;
import com.torvevio.empower.business.vehicle.entity.Vehicle;
import com.torvevio.empower.business.vehicle.entity.VehicleProductStock;
import com.torvevio.empower.business.vehicle.enums.VehicleProductTypeEnum;
import com.torvevio.empower.business.vehicle.repository.VehicleProductStockRepository;
import com.torvevio.empower.business.vehicle.repository.internal.VehicleProductStockRepositoryCustom;
import com.torvevio.empower.business.vehicle.service.VehicleProductStockService;
import com.torvevio.empower.business.vehicle.service.VehicleProductStockVoService;
import com.torvevio.empower.business.vehicle.service.VehicleService;
import com.torvevio.empower.business.vehicle.vo.VehicleProductStockVo;
import com.torvevio.empower.business.vehicle.vo.VehicleStockQuantityVo;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("VehicleProductStockVoServiceImpl")
public class VehicleProductStockVoServiceImpl implements VehicleProductStockVoService {
    @Autowired
    private VehicleService vehicleService;
    /**
     * The qualifier picks the bean registered as "_VehicleProductStockRepositoryImpl"; it serves
     * the paged queries of both paged methods.
     */
    @Autowired
    @Qualifier("_VehicleProductStockRepositoryImpl")
    private VehicleProductStockRepositoryCustom vehicleProductStockRepositoryCustom;
    @Autowired
    private NebulaToolkitService nebulaToolkitService;
    @Autowired
    private ProductFlatService productFlatService;
    /**
     * Used only in findProductByConditions, to load every stock row of one vehicle for one tenant.
     */
    @Autowired
    private VehicleProductStockRepository vehicleProductStockRepository;
    @Autowired
    private VehicleProductStockService vehicleProductStockService;

    /**
     * Returns null for a blank code; otherwise the returned view always carries the code, even
     * when the vehicle holds no stock.
     */
    @Override
    public VehicleStockQuantityVo findStockByVehicleCode(String vehicleCode) {
        if (StringUtils.isBlank(vehicleCode)) {
            return null;
        }
        VehicleStockQuantityVo vehicleStockQuantityVo = new VehicleStockQuantityVo();
        vehicleStockQuantityVo.setVehicleCode(vehicleCode);
        // 车辆主资料
        Vehicle vehicle = vehicleService.findByVehicleCode(vehicleCode);
        // 获取车辆存货
        Set<VehicleProductStock> vehicleProductStocks = vehicle.getVehicleProductStocks();
        // With an empty stock set, product quantity and total are never set on the view.
        if (CollectionUtils.isEmpty(vehicleProductStocks)) {
            return vehicleStockQuantityVo;
        }
        // 获取存货产品数
        Long productQuantity = vehicleProductStocks.stream()
                .filter(product -> product.getInventory().compareTo(BigDecimal.ZERO) == 1)
                .map(VehicleProductStock::getProductSpecificationCode).distinct().count();
        // compareTo == 1 keeps only rows with inventory strictly above zero, then counts distinct
        // specification codes. For example, rows A:5, A:3 and B:0 give a count of 1.
        vehicleStockQuantityVo.setProductQuantity(productQuantity);
        // 获取产品总库存
        BigDecimal stockProductTotal = vehicleProductStocks.stream().map(product -> product.getInventory()).reduce(BigDecimal.ZERO, BigDecimal::add);
        // The total sums every row, including zero or negative ones, so the same rows A:5, A:3 and
        // B:0 give a total of 8.
        vehicleStockQuantityVo.setStockProductTotal(stockProductTotal);
        return vehicleStockQuantityVo;
    }

    /**
     * A null dto or an empty vehicle code gives an empty page. An unknown vehicle makes
     * Validate.notNull throw a NullPointerException.
     */
    @Override
    public Page<VehicleProductStockVo> findByConditions(Pageable pageable, VehicleProductStockDto dto) {
        if (null == dto || StringUtils.isEmpty(dto.getVehicleCode())) {
            return new PageImpl(Lists.newArrayList(), pageable, 0);
        }
        Vehicle vehicle = this.vehicleService.findByVehicleCode(dto.getVehicleCode());
        Validate.notNull(vehicle, "查询车辆库存,未获取到车辆信息");
        String tenantCode = TenantUtils.getTenantCode();
        dto.setTenantCode(tenantCode);
        // The default pageable is applied only after the guard, so the early empty page keeps the
        // caller's pageable as given, even null.
        pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
        Page<VehicleProductStock> byConditions = vehicleProductStockRepositoryCustom.findByConditions(pageable, dto, vehicle);
        List<VehicleProductStock> content = byConditions.getContent();
        Page<VehicleProductStockVo> vehicleProductStockVoPage;
        if (!CollectionUtils.isEmpty(content)) {
            Collection<VehicleProductStockVo> vehicleProductStockVos =
                    nebulaToolkitService.copyCollectionByWhiteList(content,
                            VehicleProductStock.class,
                            VehicleProductStockVo.class,
                            LinkedHashSet.class,
                            ArrayList.class);
            // Price, subtotal and image are filled into the copied views in place, so this step
            // must run before they are wrapped in the page.
            buildProductDetailVo(content, vehicleProductStockVos);
            // The total comes from the repository page rather than from the content size, so
            // paging metadata reflects all matching rows.
            vehicleProductStockVoPage = new PageImpl(new ArrayList(vehicleProductStockVos), pageable, byConditions.getTotalElements());
        } else {
            vehicleProductStockVoPage = new PageImpl(Lists.newArrayList(), pageable, 0);
        }

        return vehicleProductStockVoPage;
    }

    /**
     * Each element of the page stands for one specification code, aggregated over all of this
     * vehicle's stock rows with that code.
     */
    @Override
    public Page<VehicleProductStockVo> findProductByConditions(Pageable pageable, VehicleProductStockDto dto) {
        if (null == dto || StringUtils.isEmpty(dto.getVehicleCode())) {
            return new PageImpl(Lists.newArrayList(), pageable, 0);
        }
        Vehicle vehicle = this.vehicleService.findByVehicleCode(dto.getVehicleCode());
        Validate.notNull(vehicle, "查询车辆库存,未获取到车辆信息");
        String tenantCode = TenantUtils.getTenantCode();
        dto.setTenantCode(tenantCode);
        pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
        // Paging and the dto filters apply only to the specification codes. The full row list
        // below is loaded by vehicle id and tenant alone, so the sums cover every row of a listed
        // specification.
        Page<String> byConditions = vehicleProductStockRepositoryCustom.findProductSpecificationCodeByConditions(pageable, dto, vehicle);
        List<VehicleProductStock> allVehicleProductStock = this.vehicleProductStockRepository.findByVehicleIdAndTenantCode(vehicle.getId(), TenantUtils.getTenantCode());
        List<String> content = byConditions.getContent();
        Page<VehicleProductStockVo> vehicleProductStockVoPage;
        if (!CollectionUtils.isEmpty(content)) {
            List<VehicleProductStockVo> vehicleProductStockVos = new ArrayList<>();
            Collection<VehicleProductStockVo> vehicleProductStockVoCollection = nebulaToolkitService.copyCollectionByWhiteList(
                    allVehicleProductStock,
                    VehicleProductStock.class,
                    VehicleProductStockVo.class,
                    LinkedHashSet.class,
                    ArrayList.class);
            // Enrichment runs on every row before grouping, so the first row of each group already
            // carries price, subtotal and image when it becomes the base of the merged view.
            buildProductDetailVo(allVehicleProductStock, vehicleProductStockVoCollection);
            for (String productSpecificationCode: content) {
                Map<String, List<VehicleProductStockVo>> productMap = vehicleProductStockVoCollection.stream().collect(Collectors.groupingBy(VehicleProductStockVo::getProductSpecificationCode));
                // A code with no loaded rows is skipped, so the page can hold fewer items than the
                // code page while its total stays unchanged.
                if (productMap.containsKey(productSpecificationCode)) {
                    List<VehicleProductStockVo> productStockVoList = productMap.get(productSpecificationCode);
                    // The base is a copy of the group's first row. Its type is cleared and its
                    // quantities are zeroed, so the loop below can add every row, the first
                    // included, without counting any twice.
                    VehicleProductStockVo vehicleProductStockVo = nebulaToolkitService.copyObjectByWhiteList(productStockVoList.get(0), VehicleProductStockVo.class, LinkedHashSet.class, ArrayList.class);
                    vehicleProductStockVo.setVehicleProductType(null);
                    vehicleProductStockVo.setUsableInventory(BigDecimal.ZERO);
                    vehicleProductStockVo.setInventory(BigDecimal.ZERO);
                    vehicleProductStockVo.setSalesUsableInventory(BigDecimal.ZERO);
                    vehicleProductStockVo.setDistributionUsableInventory(BigDecimal.ZERO);
                    vehicleProductStockVo.setNotSaleUsableInventory(BigDecimal.ZERO);
                    // Example: rows with sales usable 4 and inventory 6, plus distribution usable
                    // 2 and inventory 2, give usable 6, inventory 8, sales 4, distribution 2 and
                    // not-sale 0. A row whose type matches none of the three adds only to usable
                    // and inventory.
                    for (VehicleProductStockVo productStockVo : productStockVoList) {
                        vehicleProductStockVo.setUsableInventory(vehicleProductStockVo.getUsableInventory().add(productStockVo.getUsableInventory()));
                        vehicleProductStockVo.setInventory(vehicleProductStockVo.getInventory().add(productStockVo.getInventory()));
                        if (VehicleProductTypeEnum.VEHICLE_SALES.getType().equals(productStockVo.getVehicleProductType())) {
                            vehicleProductStockVo.setSalesUsableInventory(vehicleProductStockVo.getSalesUsableInventory().add(productStockVo.getUsableInventory()));
                        } else if (VehicleProductTypeEnum.DISTRIBUTION.getType().equals(productStockVo.getVehicleProductType())) {
                            vehicleProductStockVo.setDistributionUsableInventory(vehicleProductStockVo.getDistributionUsableInventory().add(productStockVo.getUsableInventory()));
                        } else if (VehicleProductTypeEnum.NOT_SALE.getType().equals(productStockVo.getVehicleProductType())) {
                            vehicleProductStockVo.setNotSaleUsableInventory(vehicleProductStockVo.getNotSaleUsableInventory().add(productStockVo.getUsableInventory()));
                        }
                    }

                    vehicleProductStockVos.add(vehicleProductStockVo);
                }

            }

            // The total is the count of matching specification codes from the code page.
            vehicleProductStockVoPage = new PageImpl(vehicleProductStockVos, pageable, byConditions.getTotalElements());
        } else {
            vehicleProductStockVoPage = new PageImpl(Lists.newArrayList(), pageable, 0);
        }
        return vehicleProductStockVoPage;
    }

    /**
     * Loads flat product data once for the distinct product codes of the entities, then enriches
     * each view by matching its product code. Collectors.toMap throws IllegalStateException if the
     * service returns two products with the same code.
     */
    private void buildProductDetailVo(List<VehicleProductStock> content, Collection<VehicleProductStockVo> vehicleProductStockVos) {
        List<String> productCodes = content.stream().map(VehicleProductStock::getProductCode).distinct().collect(Collectors.toList());
        List<ProductFlatVo> productSet = productFlatService.findByProductCodeList(productCodes, TenantUtils.getTenantCode());
        Map<String, ProductFlatVo> map = productSet.stream().collect(Collectors.toMap(ProductFlatVo::getProductCode, Function.identity()));
        for (VehicleProductStockVo vehicleProductStockVo : vehicleProductStockVos) {
            // A view whose product was not returned is left without price, subtotal or image.
            if (!map.containsKey(vehicleProductStockVo.getProductCode())) {
                continue;
            }
            ProductFlatVo product = map.get(vehicleProductStockVo.getProductCode());
            Map<String, ProductUnitAndPriceFlatVo> unitAndPriceMap = product.getProductUnitAndPriceMap();
            // The price is chosen by the view's unit code, and a unit absent from the map leaves
            // price and subtotal unset.
            ProductUnitAndPriceFlatVo flatDto = unitAndPriceMap.get(vehicleProductStockVo.getUnitCode());
            if (flatDto != null) {
                vehicleProductStockVo.setPurchasePrice(flatDto.getReferencePurchasePrice());
                // The subtotal is reference purchase price times inventory, rounded half-up to
                // four places. For example, 2.5 × 3 gives 7.5000.
                vehicleProductStockVo.setSubtotalAmount(vehicleProductStockVo.getPurchasePrice().multiply(vehicleProductStockVo.getInventory()).setScale(4, BigDecimal.ROUND_HALF_UP));
            }
            Map<String, ProductSpecificationFlatVo> specificationMap = product.getProductSpecificationMap();
            // Image path and name come from the specification entry that matches the view's
            // specification code, when such an entry exists.
            ProductSpecificationFlatVo specificationFlatDto = specificationMap.get(vehicleProductStockVo.getProductSpecificationCode());
            if (specificationFlatDto != null) {
                vehicleProductStockVo.setRelativePath(specificationFlatDto.getMainImagePath());
                vehicleProductStockVo.setFileName(specificationFlatDto.getMainImageName());
            }
        }
    }
}
