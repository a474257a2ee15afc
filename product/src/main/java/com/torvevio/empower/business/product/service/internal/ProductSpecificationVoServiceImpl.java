/*
 * Serves product-specification lookups for the current tenant. Each repository lookup passes the
 * tenant code from TenantUtils. Entities are turned into view objects through NebulaToolkitService
 * whitelist copies. Paged search first narrows the candidate codes through the optional warehouse
 * listener, then queries, overlays customer discount prices and attaches warehouse data. Unit
 * handling turns order quantities and unit pairs into base-unit amounts through per-unit
 * conversion ratios. findConvertRate caches each ratio in Redis through RedisMutexService. Several
 * checks reuse that method and the conversion helpers, and failed checks throw
 * IllegalArgumentException from Validate.
 */
package com.torvevio.empower.business.product.service.internal;

import com.torvevio.empower.business.product.common.aspect.LabelPreferentialItems;
import com.torvevio.empower.business.product.dto.BrandAndUnitMapBarCodeDto;
import com.torvevio.empower.business.product.dto.DiscountResultDto;
import com.torvevio.empower.business.product.dto.ProductSpecificationOrderDto;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductBarCodeInfo;
import com.torvevio.empower.business.product.entity.ProductBrand;
import com.torvevio.empower.business.product.entity.ProductCategory;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.entity.ProductUnitAndPrice;
import com.torvevio.empower.business.product.entity.ProductUnitSpecificationAndPrice;
import com.torvevio.empower.business.product.repository.ProductCategoryRepository;
import com.torvevio.empower.business.product.repository.ProductRepository;
import com.torvevio.empower.business.product.repository.ProductSpecificationRepository;
import com.torvevio.empower.business.product.service.ProductActionService;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.empower.business.product.service.handler.DiscountHandler;
import com.torvevio.empower.business.product.service.notifier.ProductCustomerBuyableEventListener;
import com.torvevio.empower.business.product.service.notifier.ProductWarehouseEventListener;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.product.vo.ProductUnitSpecificationAndPriceVo;
import com.torvevio.empower.business.product.vo.ProductUnitVo;
import com.torvevio.empower.business.product.vo.ProductVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Every method reads the tenant through TenantUtils on each call and keeps no per-request state in
 * fields, so the injected collaborators are its only shared state.
 */
@Service("ProductSpecificationVoServiceImpl")
public class ProductSpecificationVoServiceImpl implements ProductSpecificationVoService {

    @Autowired
    ProductSpecificationRepository productSpecificationRepository;
    @Autowired
    ProductRepository productRepository;
    @Autowired
    @Qualifier("nebulaToolkitService")
    private NebulaToolkitService nebulaToolkitService;
    @Autowired
    @Qualifier("VirtualHeadDiscountHandler")
    DiscountHandler discountHandler;
    /**
     * Optional bean: without it the field stays null, and every use in this class is guarded by a
     * null check that skips the stock-based narrowing and the warehouse enrichment.
     */
    @Autowired(required = false)
    private ProductWarehouseEventListener productWarehouseEventListener;
    @Autowired
    ProductActionService productActionService;
    @Autowired
    private ProductCategoryRepository productCategoryRepository;
    @Autowired
    private RedisMutexService redisMutexService;

    /**
     * Optional bean: when it is absent, findByBarCode performs no per-customer buyable check.
     */
    @Autowired(required = false)
    private ProductCustomerBuyableEventListener productCustomerBuyableEventListener;

    @Override
    @LabelPreferentialItems
    public ProductSpecificationVo findBySpecificationCode(String specificationCode) {
        // Returns null for an unknown code instead of throwing, but a specification that exists
        // without a parent product is treated as corrupt data and rejected.
        ProductSpecification ps = this.productSpecificationRepository.findByTenantCodeAndProductSpecificationCode(TenantUtils.getTenantCode(), specificationCode);
        if (Objects.isNull(ps)) {
            return null;
        }
        Product product = ps.getProduct();
        Validate.notNull(product, "该规格没有上层商品，属于非法数据！");
        // Only the listed association paths are passed as the whitelist. The specification is
        // copied with its product and bar codes, and the product is copied separately so that it
        // can carry its own wider set of associations.
        ProductSpecificationVo productSpecificationVo = this.nebulaToolkitService.copyObjectByWhiteList(ps, ProductSpecificationVo.class, HashSet.class, ArrayList.class, "product", "productBarCodeInfos");
        ProductVo productVo = this.nebulaToolkitService.copyObjectByWhiteList(product, ProductVo.class, HashSet.class, ArrayList.class, "productCategory", "productBrand", "productFiles", "productSpecifications", "productMultipleSpecifications", "tags", "productPricings", "productUnitAndPrices");
        productSpecificationVo.setProduct(productVo);
        return productSpecificationVo;
    }

    @Override
    @LabelPreferentialItems("#conditions.getInvokeParam('customerCode')")
    public Page<ProductSpecificationVo> findByConditions(Pageable pageable, InvokeParams conditions) {
        // The tenant code is written into the conditions so that queryPage is limited to the
        // caller's tenant; it must be set before the query at the end of the filtering steps.
        conditions.putInvokeParam("tenantCode", TenantUtils.getTenantCode());
        Map<String, Object> params = conditions.getInvokeParams();
        String customerCode = (String) params.get("customerCode");
        String available = (String) params.get("available");
        // Boolean.parseBoolean accepts only "true" in any letter case, so any other non-blank
        // value skips the availability filter.
        if (StringUtils.isNotBlank(available) && Boolean.parseBoolean(available)) {
            String productCodeList = (String) params.get("productCodeList");
            List<String> specificationCodes = Lists.newLinkedList();
            if (StringUtils.isNotBlank(productCodeList)) {
                // The comma-separated list is split as given, without trimming, so "S1, S2" yields
                // the code " S2" with a leading space.
                specificationCodes = Lists.newArrayList(productCodeList.split(","));
            }
            if (productWarehouseEventListener != null) {
                // The listener narrows the codes to those available to the customer. An empty
                // answer returns an empty page with total 0 without running the query.
                specificationCodes = productWarehouseEventListener.findAvailableByProductSpecificationCodes(specificationCodes, customerCode, true);
                if (CollectionUtils.isEmpty(specificationCodes)) {
                    return new PageImpl(Lists.newArrayList(), pageable, 0);
                }
            }
            // The narrowed codes are joined back into productCodeList, which is the parameter
            // queryPage filters on; with no listener the original list is written back unchanged.
            conditions.putInvokeParam("productCodeList", StringUtils.join(specificationCodes, ","));
        }
        // 仓库编码：只查该仓库下实际库存大于0的规格；下面附加库存时读取同一参数
        String warehosueCode = (String) params.get("warehouseCode");
        if (StringUtils.isNotBlank(warehosueCode)) {
            String productCodeList = (String) params.get("productCodeList");
            List<String> specificationCodes = Lists.newLinkedList();
            if (StringUtils.isNotBlank(productCodeList)) {
                specificationCodes = Lists.newArrayList(productCodeList.split(","));
            }
            if (productWarehouseEventListener != null) {
                // Same narrowing as the availability step, but it keeps codes that have real stock
                // in the given warehouse; an empty result again short-circuits to an empty page.
                specificationCodes = productWarehouseEventListener.findPracticalByProductSpecificationCodes(specificationCodes, warehosueCode, true);
                if (CollectionUtils.isEmpty(specificationCodes)) {
                    return new PageImpl(Lists.newArrayList(), pageable, 0);
                }
            }
            conditions.putInvokeParam("productCodeList", StringUtils.join(specificationCodes, ","));
        }
        Page<ProductSpecification> page = this.productSpecificationRepository.queryPage(pageable, conditions);
        List<ProductSpecification> content = page.getContent();

        Map<String, List<DiscountResultDto>> puMapDiscountResult = new HashMap<>();
        // Discount prices are computed only for a named customer; otherwise the map stays empty
        // and the selling prices from the database are returned untouched.
        if (StringUtils.isNotBlank(customerCode)) {
            List<DiscountResultDto> discountResultDtoList = discountedEntry(content, conditions);
            List<DiscountResultDto> finalPrice = productActionService.findProductFinalPrice(discountResultDtoList);

            // The key concatenates product, unit and specification codes with no separator, for
            // example "P1" + "BOX" + "S1" gives "P1BOXS1". StringUtils.join treats a null part as
            // empty, and coverDiscountResults must build the key the same way.
            puMapDiscountResult = finalPrice.stream().collect(Collectors.groupingBy(discountResultDto -> {
                String productCode = discountResultDto.getProductCode();
                String unitCode = discountResultDto.getUnitCode();
                String productSpecificationCode = discountResultDto.getProductSpecificationCode();
                return StringUtils.join(productCode, unitCode, productSpecificationCode);
            }));
        }

        List<ProductSpecificationVo> productSpecificationVos = new ArrayList<>(content.size());
        for (ProductSpecification specification : content) {

            // The specification is copied without its product. The product is copied next and
            // attached afterwards, so that its unit prices can first be narrowed to this
            // specification.
            ProductSpecificationVo productSpecificationVo = this.nebulaToolkitService.copyObjectByWhiteList(specification, ProductSpecificationVo.class, HashSet.class, ArrayList.class, "product", "productBarCodeInfos", "productPricings", "productPricings.productPricingUnitSpecifications");
            Product product = specification.getProduct();
            Validate.notNull(product, "数据库信息不正确，规格无商品归属");

            ProductVo productVo = this.nebulaToolkitService.copyObjectByWhiteList(product, ProductVo.class, HashSet.class, ArrayList.class, "productCategory", "productBrand", "productFiles", "productSpecifications", "productMultipleSpecifications", "tags", "productPricings", "productUnitAndPrices", "productUnitAndPrices.productUnit");
            Set<ProductUnitSpecificationAndPrice> productUnitAndPrices = product.getProductUnitSpecificationAndPrices();
            //按照商品规格code去掉非当前规格的价格，只保留当前规格的价格
            productUnitAndPrices = splitPriceBySpecificationCode(productUnitAndPrices, specification.getProductSpecificationCode());
            // The cast relies on HashSet.class being passed as the collection type. The product,
            // unit and specification paths are needed later, because coverDiscountResults reads
            // them to build its lookup key.
            Set<ProductUnitSpecificationAndPriceVo> productUnitAndPriceVoSet = (Set<ProductUnitSpecificationAndPriceVo>) this.nebulaToolkitService.copyCollectionByWhiteList(productUnitAndPrices, ProductUnitSpecificationAndPrice.class, ProductUnitSpecificationAndPriceVo.class,
                    HashSet.class, ArrayList.class, "productUnit", "product", "productSpecification");
            productVo.setProductUnitSpecificationAndPrices(productUnitAndPriceVoSet);
            productSpecificationVo.setProduct(productVo);
            productSpecificationVos.add(productSpecificationVo);

            if (StringUtils.isNotBlank(customerCode)) {
                // The discount overlay edits the price view objects in place after they are
                // attached to the product view, so the returned page carries the discounted
                // selling prices.
                coverDiscountResults(puMapDiscountResult, productUnitAndPriceVoSet);
            }
        }

        // Warehouse data is attached after all view objects are built: for the given warehouse
        // when warehouseCode is present, otherwise for the customer, whose code may be null.
        if (productWarehouseEventListener != null) {
            String warehouseCode = (String) params.get("warehouseCode");
            if (StringUtils.isNotBlank(warehouseCode)) {
                productWarehouseEventListener.findProductSpecificationWarehouseByWarehouseCode(productSpecificationVos, warehouseCode);
            } else {
                productWarehouseEventListener.findProductSpecificationWarehouse(productSpecificationVos, customerCode);
            }
        }

        // The page keeps the repository total, so the narrowing done before the query is reflected
        // in the count. The discount and warehouse steps never remove rows.
        return new PageImpl(Lists.newArrayList(productSpecificationVos), pageable, page.getTotalElements());
    }

    /**
     * 按照code 筛选规格对应的价格
     */
    private Set<ProductUnitSpecificationAndPrice> splitPriceBySpecificationCode(Set<ProductUnitSpecificationAndPrice> specificationAndPrices, String specificationCode) {
        // Builds a new set and leaves the entity's own collection unchanged. Rows are matched by
        // an exact equals on the specification code.
        Set<ProductUnitSpecificationAndPrice> splitSpecificationAndPrice = Sets.newHashSet();
        for (ProductUnitSpecificationAndPrice specificationAndPrice : specificationAndPrices) {
            if (specificationAndPrice.getProductSpecification().getProductSpecificationCode().equals(specificationCode)) {
                splitSpecificationAndPrice.add(specificationAndPrice);
            }
        }
        return splitSpecificationAndPrice;
    }

    /**
     * 封装一个属于用户的产品优惠价格集合
     */
    private List<DiscountResultDto> discountedEntry(List<ProductSpecification> content, InvokeParams conditions) {
        Map<String, Object> params = conditions.getInvokeParams();
        String customerCode = (String) params.get("customerCode");
        List<DiscountResultDto> discountResultDtos = new ArrayList<>();
        for (ProductSpecification specification : content) {
            // Each request carries only the customer and product code. Unit and specification
            // codes are not set, so findProductFinalPrice has to supply them for the grouping key
            // in findByConditions to match. Two specifications of one product produce two
            // identical requests.
            DiscountResultDto dto = new DiscountResultDto();
            dto.setCustomerCode(customerCode);
            dto.setProductCode(specification.getProduct().getProductCode());
            discountResultDtos.add(dto);
        }
        return discountResultDtos;
    }


    /**
     * 用优惠结果覆盖单位价格中的销售价
     */
    private void coverDiscountResults(Map<String, List<DiscountResultDto>> puMapDiscountResult, Set<ProductUnitSpecificationAndPriceVo> productUnitAndPriceVoSet) {
        for (ProductUnitSpecificationAndPriceVo unitAndPriceVo : productUnitAndPriceVoSet) {
            // The key is rebuilt from the copied product, unit and specification exactly as in
            // findByConditions. When a key has several results, only the first one's
            // afterDiscountPrice replaces the selling price, and a key with no result leaves the
            // price unchanged.
            String productCode = unitAndPriceVo.getProduct().getProductCode();
            String unitCode = unitAndPriceVo.getProductUnit().getUnitCode();
            ProductSpecificationVo productSpecification = unitAndPriceVo.getProductSpecification();
            String specificationCode = productSpecification.getProductSpecificationCode();
            String join = StringUtils.join(productCode, unitCode, specificationCode);
            List<DiscountResultDto> resultDtos = puMapDiscountResult.get(join);
            if (!CollectionUtils.isEmpty(resultDtos)) {
                BigDecimal afterDiscountPrice = resultDtos.get(0).getAfterDiscountPrice();
                unitAndPriceVo.setSellingPrice(afterDiscountPrice);
            }
        }
    }

    @Override
    public List<String> findAllSpecificationCode() {
        return this.productSpecificationRepository.findProductSpecificationCodeByTenantCode(TenantUtils.getTenantCode());
    }

    @Override
    public List<ProductSpecificationVo> findBySpecificationCodeList(List<String> specificationCodes) {
        // An empty or null list throws here, unlike findBySpecificationCodesAndCustomerCode, which
        // returns an empty list before calling this method. Codes with no match in the tenant are
        // simply absent from the result.
        Validate.isTrue(!CollectionUtils.isEmpty(specificationCodes), "规格集合必传");
        List<ProductSpecification> pss = this.productSpecificationRepository.findByTenantCodeAndProductSpecificationCodeIn(TenantUtils.getTenantCode(), specificationCodes);
        List<ProductSpecificationVo> productSpecificationVos = new ArrayList<>(pss.size());
        for (ProductSpecification ps : pss) {
            Product product = ps.getProduct();
            // Here the specification keeps its own unit-price rows, while the product copy carries
            // both product-level and specification-level unit prices along with brand and
            // category.
            ProductSpecificationVo productSpecificationVo = this.nebulaToolkitService.copyObjectByWhiteList(ps, ProductSpecificationVo.class, HashSet.class, ArrayList.class, "productBarCodeInfos", "productUnitSpecificationAndPrices", "productUnitSpecificationAndPrices.productUnit", "productUnitSpecificationAndPrices.productSpecification");
            ProductVo productVo = this.nebulaToolkitService.copyObjectByWhiteList(product, ProductVo.class, HashSet.class, ArrayList.class, "productUnitAndPrices", "productUnitAndPrices.productUnit", "productUnitSpecificationAndPrices", "productUnitSpecificationAndPrices.productUnit", "productUnitSpecificationAndPrices.productSpecification", "productBrand", "productCategory");
            productSpecificationVo.setProduct(productVo);
            productSpecificationVos.add(productSpecificationVo);
        }
        return productSpecificationVos;
    }

    @Override
    public List<ProductSpecificationVo> findBySpecificationCodesAndCustomerCode(List<String> specificationCodes, String customerCode) {
        if (CollectionUtils.isEmpty(specificationCodes)) {
            return Lists.newArrayList();
        }
        List<ProductSpecificationVo> productSpecificationVoList = this.findBySpecificationCodeList(specificationCodes);
        if (productWarehouseEventListener != null) {
            // Warehouse data is added only when the listener bean exists; otherwise the plain
            // lookup result is returned.
            productWarehouseEventListener.findProductSpecificationWarehouse(productSpecificationVoList, customerCode);
        }
        return productSpecificationVoList;
    }

    @Override
    public void validateOrderQuantity(List<ProductSpecificationOrderDto> productSpecificationOrderDtoList) {
        // All codes are loaded in one query and grouped by code. A code that is repeated in the
        // input is checked once per entry, against that entry's own quantity, and the quantities
        // are never summed.
        Validate.isTrue(!CollectionUtils.isEmpty(productSpecificationOrderDtoList), "入参集合不能为空");
        List<String> specificationCodes = productSpecificationOrderDtoList.stream().map(ProductSpecificationOrderDto::getProductSpecificationCode).collect(Collectors.toList());
        Validate.isTrue(!CollectionUtils.isEmpty(specificationCodes), "规格集合必传");
        List<ProductSpecification> pss = this.productSpecificationRepository.findByTenantCodeAndProductSpecificationCodeIn(TenantUtils.getTenantCode(), specificationCodes);
        //key:规格编号,value:规格对象集合
        Map<String, List<ProductSpecification>> specificationCodeMap = pss.stream().collect(Collectors.groupingBy(ProductSpecification::getProductSpecificationCode));

        for (ProductSpecificationOrderDto dto : productSpecificationOrderDtoList) {
            String productSpecificationCode = dto.getProductSpecificationCode();

            List<ProductSpecification> list = specificationCodeMap.get(productSpecificationCode);
            Validate.isTrue(!CollectionUtils.isEmpty(list), "入参中【%s】，数据库中不存在", productSpecificationCode);
            ProductSpecification specification = list.get(0);

            BigDecimal maximumOrderQuantity = specification.getMaximumOrderQuantity();
            BigDecimal minimumOrderQuantity = specification.getMinimumOrderQuantity();

            // Limits are compared in base units, so the ordered quantity is first multiplied by
            // the unit's conversion ratio. For example, 1 box with ratio 12 becomes 12.0000.
            BigDecimal quantity = conversionUnit(dto, specification);

            if (Objects.nonNull(minimumOrderQuantity)) {
                // compareTo > -1 means at least the minimum, so a minimum of 12 accepts 12
                // boxes-worth exactly. Either limit being null skips that check.
                Validate.isTrue(quantity.compareTo(minimumOrderQuantity) > -1, "【%s】【%s】，订货量少于起订量%s",
                        specification.getProduct().getProductName(), specification.getProductSpecificationName(),
                        minimumOrderQuantity.stripTrailingZeros().toPlainString());
            }
            if (Objects.nonNull(maximumOrderQuantity)) {
                // The maximum is inclusive as well: a limit of 24 accepts 24.0000 and rejects
                // 24.0001.
                Validate.isTrue(quantity.compareTo(maximumOrderQuantity) <= 0, "【%s】【%s】，订货量超过限定量%s",
                        specification.getProduct().getProductName(), specification.getProductSpecificationName(),
                        maximumOrderQuantity.stripTrailingZeros().toPlainString());
            }
        }
    }

    @Override
    public BigDecimal findConvertRate(String productSpecificationCode, String unitCode) {
        // The value stays zero only if a loaded or cached ratio never replaces it; a valid lookup
        // always overwrites it before the final positive check.
        BigDecimal conversionRatio = BigDecimal.ZERO;
        Validate.notNull(productSpecificationCode, "出库商品规格必填！");
        Validate.notNull(unitCode, "出库商品规格单位必填！");
        // The Redis map is named after the tenant and the specification, and each field inside it
        // after the tenant, the specification and the unit. For example, tenant T, specification
        // S1 and unit BOX give map "TS1" and field "TS1BOX".
        String mapName = StringUtils.join(TenantUtils.getTenantCode(), productSpecificationCode);
        String tenantSpecificationUnit = StringUtils.join(mapName, unitCode);

        String conversionRatioStr = redisMutexService.getMCode(mapName, tenantSpecificationUnit);
        if (!StringUtils.isNotBlank(conversionRatioStr)) {
            // On a cache miss the ratios come from the parent product's specification-level price
            // rows, which also cover the product's other specifications. For that reason the loop
            // below matches on both the unit and the specification code.
            List<ProductUnitSpecificationAndPrice> productUnitAndPricesList = getProductUnitAndPrices(productSpecificationCode);
            Validate.isTrue(!CollectionUtils.isEmpty(productUnitAndPricesList), "出库商品规格【%s】,上层商品未指定单位", productSpecificationCode);
            Boolean exist = false;
            for (ProductUnitSpecificationAndPrice unitAndPrice : productUnitAndPricesList) {
                // The ratio is read before the match test. If nothing matches, it holds the last
                // row's value, but the exist check below throws before that value can be used.
                conversionRatio = unitAndPrice.getConversionRatio();
                if (unitCode.equals(unitAndPrice.getProductUnit().getUnitCode()) && unitAndPrice.getProductSpecification().getProductSpecificationCode().equals(productSpecificationCode)) {
                    exist = true;
                    Validate.notNull(conversionRatio, "商品规格【%s】单位未指定转换率", productSpecificationCode);
                    // A match is cached with a random lifetime between five and ten minutes, so
                    // entries loaded together do not all expire at once.
                    long randomMilliseconds = getRandomRange(10, 5);
                    redisMutexService.setMCode(mapName, tenantSpecificationUnit, conversionRatio.toString(), randomMilliseconds);
                    break;
                }
            }
            Validate.isTrue(exist, "入参单位，在商品规格【%s】的上层商品中不存在", productSpecificationCode);
        } else {
            // A cache hit skips the database. The stored string is parsed back exactly as written,
            // for example "12" or "0.5".
            conversionRatio = new BigDecimal(conversionRatioStr);
            Validate.notNull(conversionRatio, "商品规格【%s】单位未指定转换率", productSpecificationCode);
        }
        // This rejects a zero or negative ratio. It runs for both the cached and the freshly loaded value.
        Validate.isTrue(BigDecimal.ZERO.compareTo(conversionRatio) < 0, "转换率非法，小于或等于0");
        return conversionRatio;
    }

    @Override
    public List<Pair<String, String>> findSpecAndBasicUnitByBrandCodeList(List<String> brandCodeList) {
        if (CollectionUtils.isEmpty(brandCodeList)) {
            return Lists.newLinkedList();
        }
        Set<Product> products = productRepository.findByProductBrandCodeList(brandCodeList, TenantUtils.getTenantCode());
        if (CollectionUtils.isEmpty(products)) {
            return Lists.newLinkedList();
        }

        return collectionSpecifications(products);
    }

    private List<Pair<String, String>> collectionSpecifications(Set<Product> products) {
        List<Pair<String, String>> pairs = new ArrayList<>();
        for (Product product : products) {
            // Each specification of a product is paired with that product's basic unit code, or
            // with an empty string when no price row is flagged basic. If several rows are flagged
            // basic, the last one visited in the set wins.
            Set<ProductSpecification> specifications = product.getProductSpecifications();
            Set<ProductUnitSpecificationAndPrice> productUnitAndPrices = product.getProductUnitSpecificationAndPrices();
            String basicUnitCode = "";
            for (ProductUnitSpecificationAndPrice unitAndPrice : productUnitAndPrices) {
                if (unitAndPrice.getBasicUnit()) {
                    basicUnitCode = unitAndPrice.getProductUnit().getUnitCode();
                }
            }
            for (ProductSpecification specification : specifications) {
                pairs.add(new ImmutablePair<>(specification.getProductSpecificationCode(), basicUnitCode));
            }
        }
        return pairs;
    }

    @Override
    public List<Pair<String, String>> findSpecAndBasicUnitByCategoryCodeList(List<String> categoryCodeList) {
        if (CollectionUtils.isEmpty(categoryCodeList)) {
            return Lists.newLinkedList();
        }

        // Unlike findByCategoryCodeList, this goes straight to the repository with the category
        // codes, without first resolving each category's flat code.
        Set<Product> products = productRepository.findByProductCategoryCodeList(categoryCodeList, TenantUtils.getTenantCode());
        if (CollectionUtils.isEmpty(products)) {
            return Lists.newLinkedList();
        }

        return collectionSpecifications(products);
    }

    @Override
    public List<ProductSpecificationVo> findByBrandCodeList(List<String> brandCodeList) {
        if (CollectionUtils.isEmpty(brandCodeList)) {
            return Lists.newLinkedList();
        }
        Set<Product> products = productRepository.findByProductBrandCodeList(brandCodeList, TenantUtils.getTenantCode());
        if (CollectionUtils.isEmpty(products)) {
            return Lists.newLinkedList();
        }
        return getProductSpecificationVos(products);
    }

    private List<ProductSpecificationVo> getProductSpecificationVos(Set<Product> products) {
        if (CollectionUtils.isEmpty(products)) {
            return Lists.newArrayList();
        }
        List<ProductSpecificationVo> productSpecificationVos = new ArrayList<>();
        for (Product product : products) {

            Set<ProductSpecification> productSpecifications = product.getProductSpecifications();
            // Products without specifications contribute nothing. Every specification view of one
            // product shares the same ProductVo instance and the same basic unit object.
            if (CollectionUtils.isEmpty(productSpecifications)) {
                continue;
            }
            // Specifications are copied with bar codes only; the product copy then adds unit
            // prices, their units and the brand, and the basic unit is picked from that copy.
            Set<ProductSpecificationVo> productSpecificationVo = (Set<ProductSpecificationVo>) this.nebulaToolkitService.copyCollectionByWhiteList(productSpecifications, ProductSpecification.class, ProductSpecificationVo.class, HashSet.class,
                    ArrayList.class, "productBarCodeInfos");
            ProductVo productVo = this.nebulaToolkitService.copyObjectByWhiteList(product, ProductVo.class, HashSet.class, ArrayList.class, "productUnitAndPrices", "productUnitAndPrices.productUnit", "productBrand", "productUnitSpecificationAndPrices", "productUnitSpecificationAndPrices.productUnit");
            ProductUnitVo basicUnit = null;
            if (!CollectionUtils.isEmpty(productVo.getProductUnitSpecificationAndPrices())) {
                for (ProductUnitSpecificationAndPriceVo unitAndPrice : productVo.getProductUnitSpecificationAndPrices()) {
                    // As in collectionSpecifications, the last basic-flagged row visited wins, and
                    // basicUnit stays null when none is flagged.
                    if (unitAndPrice.getBasicUnit()) {
                        basicUnit = unitAndPrice.getProductUnit();
                    }
                }
            }

            for (ProductSpecificationVo vo : productSpecificationVo) {
                vo.setProduct(productVo);
                vo.setBasicUnit(basicUnit);
            }
            productSpecificationVos.addAll(productSpecificationVo);
        }
        return productSpecificationVos;
    }

    @Override
    public List<ProductSpecificationVo> findByCategoryCodeList(List<String> categoryCodeList) {
        if (CollectionUtils.isEmpty(categoryCodeList)) {
            return Lists.newLinkedList();
        }
        List<ProductCategory> productCategories = productCategoryRepository.findByTenantCodeAndCodeIn(TenantUtils.getTenantCode(), categoryCodeList);
        if (CollectionUtils.isEmpty(productCategories)) {
            return Lists.newLinkedList();
        }

        Set<Product> productSets = Sets.newHashSet();
        for (ProductCategory productCategory : productCategories) {
            // Products are gathered per category by flat code into one set. A product reached
            // through two categories is kept once, as far as Product equality allows.
            Set<Product> productSet = productRepository.findByProductCategoryFlatCodeAndTenantCode(productCategory.getFlatCode(), TenantUtils.getTenantCode());
            productSets.addAll(productSet);
        }
        return getProductSpecificationVos(productSets);

    }

    @Override
    public BrandAndUnitMapBarCodeDto findBrandAndUnitMapBarCodeBySpecCodes(List<String> specificationCodes) {
        // The outer DTO is returned even for empty input, so callers always receive a non-null
        // object.
        BrandAndUnitMapBarCodeDto external = new BrandAndUnitMapBarCodeDto();
        if (CollectionUtils.isEmpty(specificationCodes)) {
            return external;
        }
        List<ProductSpecification> specificationList = productSpecificationRepository.findByTenantCodeAndProductSpecificationCodeIn(TenantUtils.getTenantCode(), specificationCodes);

        for (ProductSpecification specification : specificationList) {
            Product product = specification.getProduct();
            ProductBrand productBrand = product.getProductBrand();
            Set<ProductBarCodeInfo> productBarCodeInfos = specification.getProductBarCodeInfos();
            Map<String, ProductBarCodeInfo> productBarCodeInfoMap = new HashMap<>();
            if(!CollectionUtils.isEmpty(productBarCodeInfos)){
                // Collectors.toMap throws IllegalStateException if two bar codes of one
                // specification share a unit code.
                productBarCodeInfoMap = productBarCodeInfos.stream().collect(Collectors.toMap(ProductBarCodeInfo::getUnitCode, Function.identity()));
            }
            Set<ProductUnitAndPrice> productUnitAndPrices = product.getProductUnitAndPrices();
            // One inner DTO is built for each specification and each product-level unit. For
            // example, a specification of a product with units PC and BOX yields two entries.
            for (ProductUnitAndPrice productUnitAndPrice : productUnitAndPrices) {
                BrandAndUnitMapBarCodeDto internal = new BrandAndUnitMapBarCodeDto();
                internal.setBrandCode(productBrand.getBrandCode());
                internal.setBrandName(productBrand.getBrandName());

                if (productBarCodeInfoMap.containsKey(productUnitAndPrice.getProductUnit().getUnitCode())) {
                    // The bar code is filled only when the specification has one registered for
                    // this unit; otherwise it stays unset on that entry.
                    internal.setBarCode(productBarCodeInfoMap.get(productUnitAndPrice.getProductUnit().getUnitCode()).getBarCode());
                }
                internal.setProductSpecificationCode(specification.getProductSpecificationCode());
                internal.setProductSpecificationName(specification.getProductSpecificationName());
                internal.setUnitCode(productUnitAndPrice.getProductUnit().getUnitCode());
                // Each inner DTO is handed to the outer one through this setter, once per loop
                // pass, so its handling of repeated calls determines what the result holds.
                external.setBrandAndUnitMapBarCodeDto(internal);
            }
        }
        return external;
    }

    private List<ProductUnitSpecificationAndPrice> getProductUnitAndPrices(String productSpecificationCode) {
        ProductSpecification ps = this.productSpecificationRepository.findByTenantCodeAndProductSpecificationCode(TenantUtils.getTenantCode(), productSpecificationCode);
        // Missing specification or parent product throws with the code in the message, so
        // findConvertRate never caches anything for such codes.
        Validate.notNull(ps, "出库商品规格【%s】不存在", productSpecificationCode);
        Validate.notNull(ps.getProduct(), "出库商品规格【%s】,上层商品不存在", productSpecificationCode);
        Set<ProductUnitSpecificationAndPrice> productUnitAndPrices = ps.getProduct().getProductUnitSpecificationAndPrices();

        return productUnitAndPrices.stream().collect(Collectors.toList());
    }

    /**
     * 在min到max分钟之间取随机毫秒数
     */
    private long getRandomRange(int max, int min) {
        int minute = 60 * 1000;
        max = max * minute;
        min = min * minute;
        // Math.random() is in [0, 1), so getRandomRange(10, 5) yields 300000 up to just under
        // 600000 milliseconds. The maximum is the first parameter.
        return (long) (Math.random() * (max - min) + min);
    }

    private BigDecimal conversionUnit(ProductSpecificationOrderDto dto, ProductSpecification specification) {
        // The specification comes from the grouping in validateOrderQuantity and is non-null
        // there; the unit code and quantity of the order line are required.
        Validate.notNull(specification, "出库商品规格【%s】不存在", dto.getProductSpecificationCode());
        Validate.notNull(specification.getProduct(), "出库商品规格【%s】,上层商品不存在", specification.getProductSpecificationName());
        BigDecimal quantity = dto.getOrderQuantity();
        Validate.notNull(quantity, "出库商品规格【%s】【出库数量】必填！", specification.getProductSpecificationName());
        Validate.notNull(dto.getUnitCode(), "出库商品规格【%s】【单位】必填！", specification.getProductSpecificationName());
        Set<ProductUnitSpecificationAndPrice> productUnitAndPrices = specification.getProduct().getProductUnitSpecificationAndPrices();
        Validate.isTrue(!CollectionUtils.isEmpty(productUnitAndPrices), "出库商品规格【%s】,上层商品【%s】未指定单位",
                specification.getProductSpecificationName(), specification.getProduct().getProductName());

        Boolean exist = false;
        for (ProductUnitSpecificationAndPrice unitAndPrice : productUnitAndPrices) {
            //单位相同，并且商品规格code相同
            if (dto.getUnitCode().equals(unitAndPrice.getProductUnit().getUnitCode()) && dto.getProductSpecificationCode().equals(unitAndPrice.getProductSpecification().getProductSpecificationCode())) {
                exist = true;
                BigDecimal conversionRatio = unitAndPrice.getConversionRatio();
                Validate.notNull(conversionRatio, "商品规格【%s】单位未指定转换率", dto.getProductSpecificationCode());
                // Rounding to four decimals fixes the string form used below. For example, 3 × 12
                // gives 36.0000.
                quantity = quantity.multiply(conversionRatio).setScale(4, RoundingMode.HALF_UP);
            }
        }
        Validate.isTrue(exist, "入参单位，在商品规格【%s】的上层商品中不存在", dto.getProductSpecificationCode());
        String quantityStr = quantity.toString();
        // The four-decimal string must end in "000". For example, 36.0000 and 2.5000 pass, while
        // 0.2500 fails.
        Validate.isTrue(quantityStr.endsWith("000"), "出库数量转基本单位数量时有小数！");

        return quantity;
    }


    @Override
    public float transformationUnitRate(String productSpecificationCode, String sourceUnitCode, String targetUnitCode) {
        // Any blank argument or identical units yield a rate of 1 without touching the cache or
        // the database.
        if (StringUtils.isAnyBlank(productSpecificationCode, sourceUnitCode, targetUnitCode)) {
            return 1;
        }
        if (StringUtils.equals(sourceUnitCode, targetUnitCode)) {
            return 1;
        }
        // Both ratios come through findConvertRate, so each may be served from Redis and is
        // already checked to be greater than zero.
        BigDecimal sourceUnitRate = findConvertRate(productSpecificationCode, sourceUnitCode);
        BigDecimal targetUnitRate = findConvertRate(productSpecificationCode, targetUnitCode);

        if (targetUnitRate.floatValue() == 0) return 1;
        // The rate is the source ratio divided by the target ratio, rounded to six decimals. For
        // example, box 12 and piece 1 give 12.0, and piece to box gives 0.083333.
        return sourceUnitRate.divide(targetUnitRate, 6, RoundingMode.HALF_UP).floatValue();
    }


    @Override
    public ProductSpecificationVo findByBarCode(String barCode, String customerCode) {
        // A bar code is required; the customer may be left out (the warehouse looks a bar code up
        // without one). Blank input, an unknown bar code or a product the customer cannot buy all
        // return null.
        if (StringUtils.isBlank(barCode)) {
            return null;
        }
        // The lookup goes by bar code within the tenant, and the specification's code drives the
        // buyable check.
        ProductSpecification productSpecification = productSpecificationRepository.findByTenantCodeAndBarCode(TenantUtils.getTenantCode(), barCode);
        if (productSpecification == null) {
            return null;
        }
        // The buyable check runs only when a customer is given and a listener is present. Without
        // one, every customer may see the specification.
        if (StringUtils.isNotBlank(customerCode) && productCustomerBuyableEventListener != null && !productCustomerBuyableEventListener.isCustomerBuyable(customerCode, productSpecification.getProductSpecificationCode())) {
            return null;
        }
        // Discounts are applied to the entity's price rows before the copy, so the copied unit
        // prices carry whatever the covering call set for this customer.
        productActionService.coverDiscountResults(customerCode, productSpecification.getProductUnitSpecificationAndPrices());

        ProductSpecificationVo productSpecificationVo = this.nebulaToolkitService.copyObjectByWhiteList(productSpecification, ProductSpecificationVo.class, HashSet.class, ArrayList.class,
                "product",
                "product.productBrand",
                "productUnitSpecificationAndPrices",
                "productPricings",
                "productBarCodeInfos",
                "productUnitSpecificationAndPrices.productUnit"
        );
        if (productWarehouseEventListener != null) {
            // Warehouse data is attached to the single view object, with the customer code
            // possibly blank.
            productWarehouseEventListener.findProductSpecificationWarehouse(productSpecificationVo, customerCode);
        }
        return productSpecificationVo;
    }

    @Override
    public BigDecimal convertProductBasicUnitQuantity(String productCode, String unitCode, BigDecimal quantity) {
        Validate.notBlank(productCode, "商品编码不能为空");
        Validate.notNull(quantity, "数量不能为空");
        Validate.notNull(unitCode, "单位编码不能为空");

        Product product = productRepository.findByProductCode(productCode, TenantUtils.getTenantCode());
        Validate.notNull(product, "商品信息不存在");
        Validate.notEmpty(product.getProductUnitAndPrices(), "商品单位价格信息不存在");
        // The basic unit is the first product-level row flagged basic, taken in set iteration
        // order, and the conversion is then delegated with it as the target unit.
        ProductUnitAndPrice productUnitAndPrice = product.getProductUnitAndPrices().stream().filter(ProductUnitAndPrice::getBasicUnit).findFirst().orElse(null);
        Validate.notNull(productUnitAndPrice, "基础单位信息不存在");
        return covertProductUnitQuantity(productCode, unitCode, productUnitAndPrice.getProductUnit().getUnitCode(), quantity);
    }

    @Override
    public BigDecimal covertProductUnitQuantity(String productCode, String sourceUnitCode, String targetUnitCode, BigDecimal quantity) {
        Validate.notBlank(productCode, "商品编码不能为空");
        Validate.notBlank(sourceUnitCode, "源单位编码不能为空");
        Validate.notNull(quantity, "数量不能为空");
        Validate.notNull(targetUnitCode, "目标单位编码不能为空");

        Product product = productRepository.findByProductCode(productCode, TenantUtils.getTenantCode());
        Validate.notNull(product, "商品信息不存在");
        Validate.notEmpty(product.getProductUnitAndPrices(), "商品单位价格信息不存在");
        Set<ProductUnitAndPrice> productUnitAndPrices = product.getProductUnitAndPrices();
        // Collectors.toMap throws IllegalStateException on a duplicate unit code and
        // NullPointerException on a null ratio, so such products fail here before any arithmetic.
        Map<String, BigDecimal> map = productUnitAndPrices.stream().collect(Collectors.toMap(e -> e.getProductUnit().getUnitCode(), ProductUnitAndPrice::getConversionRatio));

        return covertUnitQuantity(map, sourceUnitCode, targetUnitCode, quantity);
    }

    @Override
    public BigDecimal convertSpecificationBasicUnitQuantity(String specificationCode, String unitCode, BigDecimal quantity) {
        Validate.notBlank(specificationCode, "规格编码不能为空");
        Validate.notNull(quantity, "数量不能为空");
        Validate.notNull(unitCode, "单位编码不能为空");

        ProductSpecification productSpecification = productSpecificationRepository.findByTenantCodeAndProductSpecificationCode(TenantUtils.getTenantCode(), specificationCode);
        Validate.notNull(productSpecification, "商品规格信息不存在");
        Validate.notEmpty(productSpecification.getProductUnitSpecificationAndPrices(), "商品规格单位价格信息不存在");
        // Same as the product-level version, but it uses the specification's own unit-price rows
        // to find the basic unit.
        ProductUnitSpecificationAndPrice productUnitSpecificationAndPrice = productSpecification.getProductUnitSpecificationAndPrices().stream().filter(ProductUnitSpecificationAndPrice::getBasicUnit).findFirst().orElse(null);
        Validate.notNull(productUnitSpecificationAndPrice, "基础单位信息不存在");
        return convertSpecificationUnitQuantity(specificationCode, unitCode, productUnitSpecificationAndPrice.getProductUnit().getUnitCode(), quantity);
    }

    @Override
    public BigDecimal convertSpecificationUnitQuantity(String specificationCode, String sourceUnitCode, String targetUnitCode, BigDecimal quantity) {
        Validate.notBlank(specificationCode, "商品编码不能为空");
        Validate.notBlank(sourceUnitCode, "源单位编码不能为空");
        Validate.notNull(quantity, "数量不能为空");
        Validate.notNull(targetUnitCode, "目标单位编码不能为空");

        ProductSpecification productSpecification = productSpecificationRepository.findByTenantCodeAndProductSpecificationCode(TenantUtils.getTenantCode(), specificationCode);
        Validate.notNull(productSpecification, "商品规格信息不存在");
        Validate.notEmpty(productSpecification.getProductUnitSpecificationAndPrices(), "规格单位价格信息不存在");
        Set<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices = productSpecification.getProductUnitSpecificationAndPrices();
        // The map is built from the specification-level rows, so the ratios may differ from those
        // of the same unit at product level.
        Map<String, BigDecimal> map = productUnitSpecificationAndPrices.stream().collect(Collectors.toMap(e -> e.getProductUnit().getUnitCode(), ProductUnitSpecificationAndPrice::getConversionRatio));
        return covertUnitQuantity(map, sourceUnitCode, targetUnitCode, quantity);
    }

    /**
     * Both units must be present in the map or Validate throws. DECIMAL128 keeps 34 significant
     * digits, so a non-terminating quotient such as 1 ÷ 3 is rounded instead of raising
     * ArithmeticException.
     */
    private BigDecimal covertUnitQuantity(Map<String, BigDecimal> map, String sourceUnitCode, String targetUnitCode, BigDecimal quantity) {
        Validate.isTrue(map.containsKey(sourceUnitCode), "该商品不存在源单位信息");
        Validate.isTrue(map.containsKey(targetUnitCode), "该商品不存在目标单位信息");
        // The quantity is multiplied by the source ratio before dividing by the target ratio. For
        // example, source 1 and target 3 convert a quantity of 9 to 3.
        return quantity.multiply(map.get(sourceUnitCode)).divide(map.get(targetUnitCode), MathContext.DECIMAL128);
    }
}
