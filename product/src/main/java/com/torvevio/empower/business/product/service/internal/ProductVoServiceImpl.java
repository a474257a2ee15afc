/*
 * Builds ProductVo views of products for the current tenant: paged listings, detail lookups by id,
 * product code, barcode or specification codes, and a remote barcode lookup. Each path reads
 * Product entities from ProductRepository, attaching child collections from their own services on
 * the detail paths, and copies them into VOs through nebulaToolkitService using whitelists of
 * association paths. When a customer code is given, final prices come from productActionService
 * and overwrite selling prices, matched on product, unit and specification codes joined into one
 * key. The optional warehouse and customer listeners enrich results only when such beans exist,
 * and categoryDisplayParent replaces a leaf category with its full ancestor chain.
 */
package com.torvevio.empower.business.product.service.internal;

import com.torvevio.empower.business.common.service.SignService;
import com.torvevio.empower.business.common.util.ResponseModelUtils;
import com.torvevio.empower.business.product.common.aspect.LabelPreferentialItems;
import com.torvevio.empower.business.product.dto.DiscountResultDto;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductCategory;
import com.torvevio.empower.business.product.entity.ProductFile;
import com.torvevio.empower.business.product.entity.ProductMultipleSpecification;
import com.torvevio.empower.business.product.entity.ProductPricing;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.entity.ProductUnitAndPrice;
import com.torvevio.empower.business.product.entity.ProductUnitSpecificationAndPrice;
import com.torvevio.empower.business.product.feign.ProductFeignClient;
import com.torvevio.empower.business.product.repository.ProductRepository;
import com.torvevio.empower.business.product.service.ProductActionService;
import com.torvevio.empower.business.product.service.ProductCategoryService;
import com.torvevio.empower.business.product.service.ProductFileService;
import com.torvevio.empower.business.product.service.ProductMultipleSpecificationService;
import com.torvevio.empower.business.product.service.ProductPricingService;
import com.torvevio.empower.business.product.service.ProductSpecificationService;
import com.torvevio.empower.business.product.service.ProductUnitAndPriceService;
import com.torvevio.empower.business.product.service.ProductUnitSpecificationAndPriceService;
import com.torvevio.empower.business.product.service.ProductVoService;
import com.torvevio.empower.business.product.service.notifier.ProductCustomerEventListener;
import com.torvevio.empower.business.product.service.notifier.ProductWarehouseEventListener;
import com.torvevio.empower.business.product.vo.ProductCategoryVo;
import com.torvevio.empower.business.product.vo.ProductUnitAndPriceVo;
import com.torvevio.empower.business.product.vo.ProductUnitSpecificationAndPriceVo;
import com.torvevio.empower.business.product.vo.ProductVo;
import com.torvevio.empower.business.product.vo.SaasProductVo;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Holds no per-call state; every field is an injected collaborator, so the same bean instance
 * serves concurrent calls.
 */
@Service("ProductVoServiceImpl")
public class ProductVoServiceImpl implements ProductVoService {
    @Autowired
    ProductRepository productRepository;
    @Autowired
    @Qualifier(value = "nebulaToolkitService")
    private NebulaToolkitService nebulaToolkitService;
    @Autowired
    private ProductCategoryService productCategoryService;
    @Autowired
    ProductActionService productActionService;
    @Autowired
    private ProductFeignClient feignClient;
    @Autowired
    private SignService signService;
    @Autowired
    private ProductUnitSpecificationAndPriceService productUnitSpecificationAndPriceService;
    @Autowired
    private ProductSpecificationService productSpecificationService;
    @Autowired
    private ProductUnitAndPriceService productUnitAndPriceService;
    @Autowired
    private ProductFileService productFileService;
    @Autowired
    private ProductMultipleSpecificationService productMultipleSpecificationService;
    @Autowired
    private ProductPricingService productPricingService;

    /**
     * Optional bean that stays null when none is registered; each use below checks for null first,
     * so these lookups still work without a warehouse module.
     */
    @Autowired(required = false)
    private ProductWarehouseEventListener productWarehouseEventListener;

    /**
     * Optional like the warehouse listener; only findDetailsById calls it.
     */
    @Autowired(required = false)
    private ProductCustomerEventListener productCustomerEventListener;

    /**
     * The annotation is handed a SpEL expression that reads customerCode from the same conditions
     * object this method receives.
     */
    @LabelPreferentialItems("#conditions.getInvokeParam('customerCode')")
    @Override
    public Page<ProductVo> findByConditions(Pageable pageable, InvokeParams conditions) {
        // Writes the tenant code into the caller's conditions before querying, so the repository
        // sees it and the caller's object keeps the added entry afterwards.
        conditions.putInvokeParam("tenantCode", TenantUtils.getTenantCode());
        Page<Product> page = this.productRepository.queryPage(pageable, conditions);
        List<Product> productList = page.getContent();
        if (CollectionUtils.isEmpty(productList)) {
            // The empty page returned here keeps the requested pageable and the total count.
            return new PageImpl<ProductVo>(Lists.newArrayList(), pageable, page.getTotalElements());
        }
        Map<String, Object> params = conditions.getInvokeParams();
        // Read from the raw map with a cast, so a non-String value here fails with
        // ClassCastException; a missing key gives null and skips all pricing.
        String customerCode = (String) params.get("customerCode");
        // Stays an empty map when there is no customer code; it is then never read, because the
        // overlay below checks the same condition.
        Map<String, List<DiscountResultDto>> puMapDiscountResult = new HashMap<>();
        if (StringUtils.isNotBlank(customerCode)) {
            // One price request per product on the page, e.g. a page of 10 products sends 10
            // requests; convertPrice throws if the price service returns nothing.
            List<DiscountResultDto> discountResultDtoList = this.discountedEntry(productList, conditions);
            puMapDiscountResult = this.convertPrice(discountResultDtoList);
        }
        List<ProductVo> productVoList = new ArrayList<>(productList.size());
        for (Product product : productList) {
            // The whitelist leaves out productUnitSpecificationAndPrices, which are copied on
            // their own below so that discounts can be applied before the VO receives them.
            ProductVo productVo = nebulaToolkitService.copyObjectByWhiteList(product, ProductVo.class,
                    LinkedHashSet.class, ArrayList.class, new String[] {
                            "productCategory",
                            "productShowCategory",
                            "productBrand",
                            "productFiles",
                            "productSpecifications",
                            "productSpecifications.productBarCodeInfos",
                            "productMultipleSpecifications",
                            "tags",
                            "productPricings",
                            "productUnitAndPrices",
                            "productUnitAndPrices.productUnit"
                    });
            Set<ProductUnitSpecificationAndPrice> productUnitAndPrices = product.getProductUnitSpecificationAndPrices();
            if(productUnitAndPrices != null){
                Set<ProductUnitSpecificationAndPriceVo> productUnitAndPriceVoSet = (Set<ProductUnitSpecificationAndPriceVo>) nebulaToolkitService.copyCollectionByWhiteList(productUnitAndPrices,
                        ProductUnitSpecificationAndPrice.class, ProductUnitSpecificationAndPriceVo.class, LinkedHashSet.class, ArrayList.class,
                        new String[]{
                                "productUnit",
                                "product",
                                "productSpecification"
                        });
                if (StringUtils.isNotBlank(customerCode)) {
                    // Discounts go in before markMinPrices, so the minimum is worked out from
                    // discounted prices rather than list prices.
                    this.coverDiscountResults( puMapDiscountResult, productUnitAndPriceVoSet);
                }
                this.productUnitSpecificationAndPriceService.markMinPrices(productUnitAndPriceVoSet);

                productVo.setProductUnitSpecificationAndPrices(productUnitAndPriceVoSet);
            }
            productVoList.add(productVo);
        }
        // The listener returns the list to use, which may be a different list from the one passed
        // in.
        if (this.productWarehouseEventListener != null) {
            productVoList = this.productWarehouseEventListener.findProductWarehouse(productVoList, customerCode);
        }

        // Keeps the repository's total count, so paging metadata matches the query even after the
        // listener has changed the list.
        return new PageImpl<ProductVo>(Lists.newArrayList(productVoList), pageable, page.getTotalElements());
    }

    @Override
    public Page<ProductVo> findImageResourceByConditions(Pageable pageable, InvokeParams conditions) {
        conditions.putInvokeParam("tenantCode", TenantUtils.getTenantCode());
        Page<Product> page = this.productRepository.queryPage(pageable, conditions);

        List<Product> productList = page.getContent();
        if (CollectionUtils.isEmpty(productList)) {
            // Unlike findByConditions, an empty result drops the requested pageable and the total
            // count.
            return Page.empty();
        }
        Collection<ProductVo> productVos = this.nebulaToolkitService
                .copyCollectionByWhiteList(productList, Product.class, ProductVo.class, LinkedHashSet.class,
                        ArrayList.class, new String[] {
                                "productCategory", "productShowCategory", "productBrand",
                                "productImageResources", "productFiles", "productFiles.productImageResource",
                                "productSpecifications", "productSpecifications.productImageResource"
                        });
        // imageResourceCount and specificationCount are set only for non-empty collections and
        // otherwise keep the VO's default, while specificationImageResourceCount is always set, to
        // 0 when there are no specifications. Example: 3 specifications, 2 with an image resource,
        // give specificationCount 3 and specificationImageResourceCount 2.
        for (ProductVo productVo : productVos) {
            if (!CollectionUtils.isEmpty(productVo.getProductImageResources())) {
                productVo.setImageResourceCount(productVo.getProductImageResources().size());
            }
            if (!CollectionUtils.isEmpty(productVo.getProductSpecifications())) {
                productVo.setSpecificationCount(productVo.getProductSpecifications().size());
            }
            long count = CollectionUtils.isEmpty(productVo.getProductSpecifications()) ? 0 : productVo.getProductSpecifications().stream()
                    .filter(e -> e.getProductImageResource() != null)
                    .count();
            productVo.setSpecificationImageResourceCount(Long.valueOf(count).intValue());
            // Needs a non-null productCategory on every VO, or categoryDisplayParent throws
            // NullPointerException.
            this.categoryDisplayParent(productVo);
        }

        return new PageImpl<ProductVo>(Lists.newArrayList(productVos), pageable, page.getTotalElements());
    }

    /**
     * Overwrites sellingPrice on each entry whose product, unit and specification codes match a
     * price row; entries without a match keep their copied price. Each entry must carry product,
     * productUnit and productSpecification, otherwise a NullPointerException is thrown.
     */
    private void coverDiscountResults(Map<String, List<DiscountResultDto>> puMapDiscountResult, Set<ProductUnitSpecificationAndPriceVo> productUnitAndPriceVoSet) {
        for (ProductUnitSpecificationAndPriceVo unitAndPriceVo : productUnitAndPriceVoSet) {
            String productCode = unitAndPriceVo.getProduct().getProductCode();
            String unitCode = unitAndPriceVo.getProductUnit().getUnitCode();
            String productSpecificationCode = unitAndPriceVo.getProductSpecification().getProductSpecificationCode();
            // Joined with no separator, in the same order convertPrice uses, e.g. "P01", "BOX",
            // "S1" gives "P01BOXS1"; StringUtils.join turns null codes into empty text.
            String join = StringUtils.join(new String[]{productCode, unitCode, productSpecificationCode});
            List<DiscountResultDto> resultDtos = puMapDiscountResult.get(join);
            if (!CollectionUtils.isEmpty(resultDtos)) {
                // Only the first row is used when several price rows share one key.
                BigDecimal afterDiscountPrice = resultDtos.get(0).getAfterDiscountPrice();
                unitAndPriceVo.setSellingPrice(afterDiscountPrice);
            }
        }

    }

    /**
     * Builds price requests holding only customer code and product code; unit and specification
     * codes stay unset, so the price service decides which unit and specification rows come back.
     */
    private List<DiscountResultDto> discountedEntry(List<Product> productList, InvokeParams conditions) {
        Map<String, Object> params = conditions.getInvokeParams();
        //推荐使用conditions.getInvokeParam();获取参数，减低筛选异常的风险
        String customerCode = (String) params.get("customerCode");
        List<DiscountResultDto> discountResultDtos = new ArrayList<>();
        for (Product product : productList) {
            DiscountResultDto dto = new DiscountResultDto();
            dto.setCustomerCode(customerCode);
            dto.setProductCode(product.getProductCode());
            discountResultDtos.add(dto);
        }
        return discountResultDtos;
    }



    @Override
    public ProductVo findDetailsById(String id) {
        // A blank id returns null, while a non-blank id that matches nothing throws from
        // findDetailsByProductId.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        ProductVo productVo = this.findDetailsByProductId(id);
        if (this.productWarehouseEventListener != null) {
            // No customer is known on this path, so the warehouse lookup gets a null customer
            // code.
            productVo = this.productWarehouseEventListener.findWarehouse(productVo, null);
        }
        if (this.productCustomerEventListener != null) {
            // Modifies the VO in place; its return value, if any, is not used.
            this.productCustomerEventListener.setCustomerCategoryAndSalesArea(productVo);
        }
        return productVo;
    }

    /**
     * Loads one product by id, throws if it is missing, and replaces each child collection with
     * the result of its own service, queried by product id, before copying, so the VO reflects
     * those services rather than whatever the entity held.
     */
    private ProductVo findDetailsByProductId(String id) {
        Product product = this.productRepository.findDetailsById(id);
        Validate.notNull(product, "数据不存在");

        Set<ProductSpecification> productSpecifications = this.productSpecificationService
                .findDetailsByProduct(product.getId());
        product.setProductSpecifications(productSpecifications);
        Set<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices = this.productUnitSpecificationAndPriceService
                .findDetailsByProduct(product.getId());
        product.setProductUnitSpecificationAndPrices(productUnitSpecificationAndPrices);
        Set<ProductUnitAndPrice> unitAndPrices = this.productUnitAndPriceService
                .findDetailsByProduct(product.getId());
        product.setProductUnitAndPrices(unitAndPrices);
        Set<ProductFile> files = this.productFileService.findDetailsByProduct(product.getId());
        product.setProductFiles(files);
        Set<ProductMultipleSpecification> multipleSpecification = this.productMultipleSpecificationService
                .findDetailsByProduct(product.getId());
        product.setProductMultipleSpecifications(multipleSpecification);
        Set<ProductPricing> pricing = this.productPricingService.findDetailsByProduct(product.getId());
        product.setProductPricings(pricing);

        // HashSet is the target set type here, so the copied sets have no fixed order; the unit
        // list is re-sorted below for that reason.
        ProductVo productVo = this.nebulaToolkitService.copyObjectByWhiteList(product, ProductVo.class,
                HashSet.class, ArrayList.class, new String[] {
                        "productCategory",
                        "productShowCategory",
                        "productBrand",
                        "productFiles",
                        "productFiles.productImageResource",
                        "productMultipleSpecifications",
                        "tags",
                        "productSpecifications",
                        "productSpecifications.productImageResource",
                        "productSpecifications.productBarCodeInfos",
                        "productSpecifications.productPricingVo",
                        "productSpecifications.productPricingVo.productPricingUnitSpecifications",
                        "productPricings",
                        "productPricings.productPricingUnitSpecifications",
                        "productPricings.productSpecification",
                        "productUnitAndPrices",
                        "productUnitAndPrices.productUnit",
                        "productUnitAndPrices.productSpecification",
                        "productUnitSpecificationAndPrices",
                        "productUnitSpecificationAndPrices.product",
                        "productUnitSpecificationAndPrices.productUnit",
                        "productUnitSpecificationAndPrices.productSpecification"
                });
        Set<ProductUnitAndPriceVo> productUnitAndPriceSet = productVo.getProductUnitAndPrices();
        // Throws NullPointerException with the given message when the copy produced no
        // unit-and-price set.
        Validate.notNull(productUnitAndPriceSet, "数据不存在");
        // Units are ordered by ascending conversion ratio. Entries with equal ratios are all kept.
        Set<ProductUnitAndPriceVo> productUnitAndPriceTreeSet = new LinkedHashSet<ProductUnitAndPriceVo>();
        // LinkedHashSet keeps the sorted insertion order, e.g. ratios 12, 1, 24 come out as 1, 12,
        // 24; a null ratio makes the comparator throw NullPointerException.
        productUnitAndPriceSet.stream().sorted(Comparator.comparing(ProductUnitAndPriceVo::getConversionRatio)).forEach(productUnitAndPriceVo -> {
            productUnitAndPriceTreeSet.add(productUnitAndPriceVo);
        });
        productVo.setProductUnitAndPrices(productUnitAndPriceTreeSet);

        this.categoryDisplayParent(productVo);
        return productVo;
    }

    @Override
    public ProductVo findDetailsByIdAndCustomerCode(String id, String customerCode) {
        // There is no blank check on id here, and a missing product throws instead of returning
        // null.
        ProductVo productVo = this.findDetailsByProductId(id);
        // Without a customer code the VO is returned without discounts and without the warehouse
        // lookup.
        if (StringUtils.isBlank(customerCode)) {
            return productVo;
        }
        List<DiscountResultDto> discountResultDtoList = Lists.newArrayList(
                new DiscountResultDto[] {
                        new DiscountResultDto(customerCode, productVo.getProductCode())
        });
        Map<String, List<DiscountResultDto>> puMapDiscountResult = this.convertPrice(discountResultDtoList);
        // Needs productUnitSpecificationAndPrices to be non-null, since the overlay iterates it
        // directly.
        this.coverDiscountResults(puMapDiscountResult, productVo.getProductUnitSpecificationAndPrices());
        if (this.productWarehouseEventListener != null) {
            // This path does not call the customer listener, unlike findDetailsById.
            productVo = this.productWarehouseEventListener.findWarehouse(productVo, customerCode);
        }
        return productVo;
    }

    /**
     * Validates input and output with Validate.notEmpty, which throws NullPointerException for
     * null and IllegalArgumentException for an empty list, then groups the returned rows by the
     * joined product, unit and specification codes that coverDiscountResults looks up.
     */
    private Map<String, List<DiscountResultDto>> convertPrice(List<DiscountResultDto> discountResultDtoList) {
        Validate.notEmpty(discountResultDtoList, "价格查询参数不能为空");
        List<DiscountResultDto> finalPrice = productActionService.findProductFinalPrice(discountResultDtoList);
        Validate.notEmpty(finalPrice, "价格信息为空");
        return finalPrice.stream()
                .collect(Collectors.groupingBy((discountResultDto) -> {
                    String productCode = discountResultDto.getProductCode();
                    String dtoUnitCode = discountResultDto.getUnitCode();
                    String productSpecificationCode = discountResultDto.getProductSpecificationCode();
                    // Example: a row with product "P01", unit "BOX" and specification "S1" lands
                    // under "P01BOXS1".
                    return StringUtils.join(new String[]{productCode, dtoUnitCode, productSpecificationCode});
                }));
    }

    @LabelPreferentialItems
    @Override
    public ProductVo findDetailsByProductCode(String code) {
        // Shares all behaviour of the customer-code variant, passing a null customer code to the
        // warehouse listener.
        return this.findDetailsByProductCodeAndCustomerCode(code, null);
    }

    @LabelPreferentialItems("#customerCode")
    @Override
    public ProductVo findDetailsByProductCodeAndCustomerCode(String code, String customerCode) {
        // Blank codes and unknown products both return null here rather than throwing.
        if (StringUtils.isBlank(code)) {
            return null;
        }
        Product product = this.productRepository.findDetailsByProductCode(code, TenantUtils.getTenantCode());
        if (Objects.isNull(product)) {
            return null;
        }
        // Only specifications, unit prices and files are reloaded through their services; multiple
        // specifications and pricings come from whatever the repository entity already holds.
        Set<ProductSpecification> productSpecifications = this.productSpecificationService
                .findDetailsByProduct(product.getId());
        product.setProductSpecifications(productSpecifications);
        Set<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices = this.productUnitSpecificationAndPriceService
                .findDetailsByProduct(product.getId());
        product.setProductUnitSpecificationAndPrices(productUnitSpecificationAndPrices);
        Set<ProductUnitAndPrice> unitAndPrices = this.productUnitAndPriceService
                .findDetailsByProduct(product.getId());
        product.setProductUnitAndPrices(unitAndPrices);
        Set<ProductFile> files = this.productFileService.findDetailsByProduct(product.getId());
        product.setProductFiles(files);

        // Unlike the id-based detail path, units are not sorted, the category chain is not built
        // and no discount is applied; the customer code reaches only the annotation and the
        // warehouse listener.
        ProductVo productVo = this.nebulaToolkitService.copyObjectByWhiteList(product, ProductVo.class,
                HashSet.class, ArrayList.class, new String[] {
                        "productCategory", "productShowCategory", "productBrand", "productFiles",
                        "productMultipleSpecifications", "tags",
                        "productSpecifications", "productSpecifications.productBarCodeInfos",
                        "productSpecifications.productPricingVo",
                        "productSpecifications.productPricingVo.productPricingUnitSpecifications",
                        "productPricings", "productPricings.productPricingUnitSpecifications",
                        "productPricings.productSpecification",
                        "productUnitAndPrices", "productUnitAndPrices.productUnit",
                        "productUnitAndPrices.productSpecification",
                        "productUnitSpecificationAndPrices", "productUnitSpecificationAndPrices.productUnit",
                        "productUnitSpecificationAndPrices.productSpecification"
                });
        if (this.productWarehouseEventListener != null) {
            productVo = this.productWarehouseEventListener.findWarehouse(productVo, customerCode);
        }
        return productVo;
    }

    @Override
    public List<ProductVo> findUnitByProductCodeList(List<String> productCodes) {

        if (CollectionUtils.isEmpty(productCodes)) {
            // An empty or null list of codes returns a new empty LinkedList without querying.
            return com.google.common.collect.Lists.newLinkedList();
        }


        List<Product> list = this.productRepository.findByTenantCodeAndProductCodeIn(TenantUtils.getTenantCode(), productCodes);
        // Copies only unit-and-price associations, so other associations are not filled in on
        // these VOs.
        return (List<ProductVo>) this.nebulaToolkitService.copyCollectionByWhiteList(list, Product.class, ProductVo.class,
                HashSet.class, ArrayList.class, new String[]{
                        "productUnitAndPrices", "productUnitAndPrices.productUnit",
                        "productUnitSpecificationAndPrices", "productUnitSpecificationAndPrices.productSpecification",
                        "productUnitSpecificationAndPrices.productUnit",
                });

    }


    /**
     * Replaces the product's category with a chain running from the root ancestor down to the
     * original category, each level holding its one child. It needs a non-null category, and each
     * ancestor code must resolve, or findByCode's null result throws NullPointerException.
     */
    private void categoryDisplayParent(ProductVo product) {
        ProductCategoryVo productCategory = product.getProductCategory();
        String parentCode = productCategory.getParentCode();
        // 如果分类的的编号为空,则说明该分类是顶级分类,就不继续处理了
        if (StringUtils.isBlank(parentCode)) {
            return;
        }
        // 保存祖先的分类级次,
        LinkedList<ProductCategory> linkedList = new LinkedList<>();
        // Pushing to the head while walking up leaves the root first. Example: leaf C with parent
        // B, and B with parent A, gives a list of A then B.
        do {
            ProductCategory parentCategory = this.productCategoryService.findByCode(parentCode);
            // 祖先级次推入队首
            linkedList.push(parentCategory);
            parentCode = parentCategory.getParentCode();

        } while (StringUtils.isNotBlank(parentCode));
        // 取根级次的分类
        ProductCategory poll = linkedList.poll();
        // The root is copied with an empty whitelist, so its associations are not carried over;
        // each later level is copied the same way.
        ProductCategoryVo topVo = this.nebulaToolkitService.copyObjectByWhiteList(poll,
                ProductCategoryVo.class, HashSet.class, ArrayList.class, new String[] {});
        ProductCategoryVo parentVo = topVo;
        // 对根级次队列中逐一处理
        while (!CollectionUtils.isEmpty(linkedList)) {
            // 取下一级次的分类
            ProductCategory child = linkedList.poll();
            // 组装VO对象
            ProductCategoryVo childVo = this.nebulaToolkitService.copyObjectByWhiteList(child,
                    ProductCategoryVo.class, HashSet.class, ArrayList.class, new String[] {});
            // Each level gets a fresh single-element children set, pointing down one level; for A
            // and B this makes A's children {B}.
            parentVo.setChildren(Sets.newHashSet(childVo));
            parentVo = childVo;
        }
        // The original category VO is attached unchanged as the deepest child, keeping its own
        // fields, e.g. B's children become {C}.
        parentVo.setChildren(Sets.newHashSet(productCategory));
        // After this the product reports the root category; the leaf is reachable only through the
        // chain of children.
        product.setProductCategory(topVo);
    }

    @Override
    public SaasProductVo findSaasProductByBarCode(String barCode) {
        // A blank barcode returns null without signing or calling the remote service.
        if (StringUtils.isBlank(barCode)) {
            return null;
        }

        // The signature is computed from the barcode and sent together with the current app id and
        // the barcode itself.
        String sign = this.signService.sign(barCode);

        ResponseModel responseModel = this.feignClient.findByBarCode(this.signService.getCurrentAppId(), sign, barCode);

        // The payload of the remote response is turned into a SaasProductVo by
        // ResponseModelUtils.getSuccessData.
        return ResponseModelUtils.getSuccessData(responseModel, SaasProductVo.class);
    }

    @Override
    public ProductVo findByBarCode(String barCode) {
        if (StringUtils.isBlank(barCode)) {
            return null;
        }
        // Child collections are not reloaded through their services here; the copy uses whatever
        // the repository entity holds.
        Product product = this.productRepository.findByBarCodeAndTenantCode(barCode,
                TenantUtils.getTenantCode());

        if (product == null) {
            return null;
        }

        return this.nebulaToolkitService.copyObjectByWhiteList(product,
                ProductVo.class,
                HashSet.class, ArrayList.class, new String[] {
                        "productCategory",
                        "productShowCategory",
                        "productBrand",
                        "productFiles",
                        "productMultipleSpecifications",
                        "tags",
                        "productSpecifications",
                        "productSpecifications.productBarCodeInfos",
                        "productSpecifications.productPricingVo",
                        "productSpecifications.productPricingVo.productPricingUnitSpecifications",
                        "productPricings",
                        "productPricings.productPricingUnitSpecifications",
                        "productPricings.productSpecification",
                        "productUnitAndPrices", "productUnitAndPrices.productUnit",
                        "productUnitAndPrices.productSpecification",
                        "productUnitSpecificationAndPrices", "productUnitSpecificationAndPrices.productUnit",
                        "productUnitSpecificationAndPrices.productSpecification"
                });
    }

    @Override
    public List<ProductVo> findBySpecificationCodes(List<String> specificationCodes) {
        // Empty or null input, and a query with no matches, both give a new empty list rather than
        // null.
        if(CollectionUtils.isEmpty(specificationCodes)) {
            return Lists.newArrayList();
        }
        List<Product> products = this.productRepository.findBySpecificationCodes(specificationCodes, TenantUtils.getTenantCode());
        if(CollectionUtils.isEmpty(products)) {
            return Lists.newArrayList();
        }
        return Lists.newArrayList(this.nebulaToolkitService.copyCollectionByWhiteList(products, Product.class, ProductVo.class, HashSet.class, ArrayList.class, new String[] {
                "productCategory", "productShowCategory", "productBrand", "productFiles",
                "productMultipleSpecifications", "tags",
                "productSpecifications", "productSpecifications.productBarCodeInfos",
                "productSpecifications.productPricingVo",
                "productSpecifications.productPricingVo.productPricingUnitSpecifications",
                "productPricings", "productPricings.productPricingUnitSpecifications",
                "productPricings.productSpecification",
                "productUnitAndPrices", "productUnitAndPrices.productUnit",
                "productUnitAndPrices.productSpecification",
                "productUnitSpecificationAndPrices", "productUnitSpecificationAndPrices.productUnit",
                "productUnitSpecificationAndPrices.productSpecification"
        }));
    }

}
