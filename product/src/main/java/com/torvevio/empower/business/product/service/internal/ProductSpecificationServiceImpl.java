/*
 * Manages product specifications for the current tenant. It creates them with a generated code and
 * a new image resource, and passes creation, update and deletion down to bar codes, unit prices
 * and customer pricings through their own services. On read it assembles pricing details from
 * per-unit pricing lines. Batch price changes recompute the basic unit's selling or reference
 * purchase price, scale the other units by their conversion ratio, can also shift customer order
 * prices, and record a log entry for each changed price. Tenant code and user account are read
 * from TenantUtils and SecurityUtils at call time. Specifications are saved before their children,
 * and children are deleted before their specifications.
 */
package com.torvevio.empower.business.product.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.product.common.enumerate.AdjustType;
import com.torvevio.empower.business.product.common.enumerate.PriceType;
import com.torvevio.empower.business.product.dto.SpecificationImageDto;
import com.torvevio.empower.business.product.dto.SpecificationPriceDto;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductBarCodeInfo;
import com.torvevio.empower.business.product.entity.ProductImageResource;
import com.torvevio.empower.business.product.entity.ProductPriceModifyLog;
import com.torvevio.empower.business.product.entity.ProductPricing;
import com.torvevio.empower.business.product.entity.ProductPricingUnitSpecification;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.entity.ProductUnitSpecificationAndPrice;
import com.torvevio.empower.business.product.optimize.service.ProductFlatService;
import com.torvevio.empower.business.product.repository.ProductSpecificationRepository;
import com.torvevio.empower.business.product.service.ProductBarCodeInfoService;
import com.torvevio.empower.business.product.service.ProductImageResourceService;
import com.torvevio.empower.business.product.service.ProductPriceModifyLogService;
import com.torvevio.empower.business.product.service.ProductPricingService;
import com.torvevio.empower.business.product.service.ProductPricingUnitSpecificationService;
import com.torvevio.empower.business.product.service.ProductService;
import com.torvevio.empower.business.product.service.ProductSpecificationService;
import com.torvevio.empower.business.product.service.ProductUnitSpecificationAndPriceService;
import com.torvevio.empower.business.product.service.notifier.ProductSpecificationEventListener;
import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * ProductSpecificationServiceImpl接口业务的实现类，对产品规格进行管理
 * 对产品规格的管理，包含了增删改查操作
 * 对产品规格的查询，支持联表查询
 */
@Service("ProductSpecificationServiceImpl")
public class ProductSpecificationServiceImpl implements ProductSpecificationService {

    /**
     * Owns persistence of ProductSpecification rows; tenant-scoped finders take the tenant code as
     * an explicit argument.
     */
    @Autowired
    private ProductSpecificationRepository productSpecificationRepository;

    @Autowired
    private ProductBarCodeInfoService productBarCodeInfoService;

    @Autowired
    private ProductUnitSpecificationAndPriceService productUnitSpecificationAndPriceService;

    @Autowired
    private ProductPricingService productPricingService;

    @Autowired
    private ProductPricingUnitSpecificationService productPricingUnitSpecificationService;

    @Autowired
    private RedisMutexService redisMutexService;

    @Autowired
    private ProductService productService;

    @Autowired
    private ProductImageResourceService productImageResourceService;

    /**
     * Optional, so it may be null when no listener beans exist; every use checks it with
     * CollectionUtils.isEmpty first.
     */
    @Autowired(required = false)
    private List<ProductSpecificationEventListener> productSpecificationEventListeners;

    @Autowired
    private ProductPriceModifyLogService productPriceModifyLogService;

    @Autowired
    private ProductFlatService productFlatService;

    /**
     * Joined in front of the counter value from generateCode to form each new specification code.
     */
    private static final String PRODUCT_SPECIFICATION_CODE_PREFIX = "PS";

    /**
     * Base key of the code counter; generateCode appends the tenant code, so each tenant counts on
     * its own key.
     */
    private static final String PRODUCT_SPECIFICATION_REDIS_LOCK_CODE = "PS_PRODUCT_SPECIFICATION";

    /**
     * Lowest price a batch adjustment may produce after rounding to two decimals; anything below
     * it is rejected.
     */
    private static final BigDecimal UPDATE_MIN_PRICE = new BigDecimal("0.01");

    /**
     * Creates a whole set of new specifications for one product. Each one is linked to the product
     * and stamped, coded, given an image and validated by createInsertAbleEntity. The set is saved
     * in one call, and only then are bar codes, unit prices and customer pricings created for each
     * specification. A null or empty set does nothing, but the product must still be non-null.
     */
    @Override
    public void createInsertAbleEntitySet(Set<ProductSpecification> specifications, Product product) {
        Validate.notNull(product, "未传入商品信息！");

        if (!CollectionUtils.isEmpty(specifications)) {
            for (ProductSpecification specification : specifications) {
                specification.setProduct(product);
                createInsertAbleEntity(specification);
            }
            // Saved before the loop below, so each child service receives a specification that is
            // already persisted.
            this.productSpecificationRepository.saveAll(specifications);

            for (ProductSpecification specification : specifications) {
                // Each child service gets the owning specification, and the unit-price and pricing
                // services also get the product.
                Set<ProductBarCodeInfo> productBarCodeInfos = specification.getProductBarCodeInfos();
                this.productBarCodeInfoService.createInsertAbleEntitySet(productBarCodeInfos, specification);

                Set<ProductUnitSpecificationAndPrice> productUnitAndPrices = specification.getProductUnitSpecificationAndPrices();
                this.productUnitSpecificationAndPriceService.createInsertAbleEntitySet(productUnitAndPrices, product, specification);

                Set<ProductPricing> productPricings = specification.getProductPricings();
                this.productPricingService.createInsertAbleEntitySet(productPricings, product, specification);
            }
        }
    }

    /**
     * Deletes each specification's bar codes and then the specifications themselves. Pricings and
     * unit prices are not touched here, so updateFormBatch and deleteById remove those first. A
     * null or empty set does nothing.
     */
    @Override
    @Transactional
    public void deleteByBatch(Set<ProductSpecification> productSpecifications) {
        if (!CollectionUtils.isEmpty(productSpecifications)) {
            for (ProductSpecification specification : productSpecifications) {
                Set<ProductBarCodeInfo> barCodeInfos = specification.getProductBarCodeInfos();

                if (!CollectionUtils.isEmpty(barCodeInfos)) {
                    this.productBarCodeInfoService.deleteByBatch(barCodeInfos);
                }
            }
            // Runs after every specification's bar codes are gone, so no bar code still points at
            // a removed row.
            this.productSpecificationRepository.deleteAll(productSpecifications);
        }
    }

    /**
     * Unlike findByProductSpecificationCode, a blank code throws here instead of returning null.
     */
    @Override
    public ProductSpecification findByTenantCodeAndProductSpecificationCode(String productSpecificationCode) {
        Validate.notBlank(productSpecificationCode, "规格编码必传");
        return this.productSpecificationRepository.findByTenantCodeAndProductSpecificationCode(TenantUtils.getTenantCode(), productSpecificationCode);
    }

    /**
     * Reconciles the stored specifications of a product with a submitted set. Submitted rows with
     * an id are updates, rows without one are new, and stored rows whose id was not submitted are
     * deleted. Example: stored A, B, C and submitted A (with id) and D (no id) gives: B and C
     * deleted, D created, A updated. An empty set is rejected, so this cannot delete every
     * specification.
     */
    @Override
    @Transactional
    public void updateFormBatch(Set<ProductSpecification> specifications, Product product) {
        Validate.isTrue(!CollectionUtils.isEmpty(specifications), "修改商品时，商品规格不能为空");
        // partitioningBy always yields both the true and false keys, so the two lists below are
        // never null, only possibly empty.
        Map<Boolean, List<ProductSpecification>> idBooleanMap = specifications.stream()
                .collect(Collectors.partitioningBy(specification -> StringUtils.isNotBlank(specification.getId())));
        List<ProductSpecification> idTrueList = idBooleanMap.get(true);
        List<ProductSpecification> idFalseList = idBooleanMap.get(false);
        List<String> ids = idTrueList.stream().map(UuidEntity::getId).filter(StringUtils::isNotEmpty).collect(Collectors.toList());

        Set<ProductSpecification> needDeleteSet;
        // With no submitted ids every submitted row is new, so every stored specification of the
        // product is removed.
        if (CollectionUtils.isEmpty(ids)) {
            needDeleteSet = this.productSpecificationRepository.findByProduct(TenantUtils.getTenantCode(), product.getProductCode());
        } else {
            needDeleteSet = this.productSpecificationRepository.findByProductAndIdNotIn(TenantUtils.getTenantCode(), product.getProductCode(), ids);
        }
        if (!CollectionUtils.isEmpty(needDeleteSet)) {
            for (ProductSpecification productSpecification : needDeleteSet) {
                // The removed specification's image resource goes to updateUseImage before the row
                // is deleted.
                if (productSpecification.getProductImageResource() != null) {
                    this.productImageResourceService.updateUseImage(productSpecification.getProductImageResource());
                }
                // 先删除客户定价和单位价格，再删除规格
                this.productPricingService.deleteByBatch(productSpecification.getProductPricings());
                if (!CollectionUtils.isEmpty(productSpecification.getProductUnitSpecificationAndPrices())) {
                    this.productUnitSpecificationAndPriceService.deleteByBatch(productSpecification.getProductUnitSpecificationAndPrices());
                }
            }
            // deleteByBatch then removes the bar codes and the specification rows.
            deleteByBatch(needDeleteSet);
            // 已删除的规格也从商品已载入的规格集合中去掉，商品随后保存时不再引用它们
            product.getProductSpecifications().removeAll(needDeleteSet);
            // Each listener is called once with the whole deleted set, and only when something was
            // deleted.
            if (!CollectionUtils.isEmpty(this.productSpecificationEventListeners)) {
                for (ProductSpecificationEventListener productSpecificationEventListener : this.productSpecificationEventListeners) {
                    productSpecificationEventListener.onDelete(needDeleteSet);
                }
            }
        }
        // New rows take the full creation path, so they get generated codes, image resources and
        // their children.
        createInsertAbleEntitySet(new HashSet<>(idFalseList), product);
        Set<ProductSpecification> saveAll = new HashSet<>(specifications.size());
        for (ProductSpecification productSpecification : idTrueList) {
            // findById checks the tenant, so an id that is missing or belongs to another tenant
            // fails the Validate below.
            ProductSpecification currentProductSpecification = this.findById(productSpecification.getId());
            currentProductSpecification = Validate.notNull(currentProductSpecification, "未发现指定的原始模型对象信");
            // The stored image resource is kept only when the submitted one has a non-blank id
            // equal to the stored one's id. In every other case a new resource is built from the
            // main image name and path, and the old one, if any, goes to updateUseImage together
            // with this specification's id.
            if (productSpecification.getProductImageResource() != null && StringUtils.isNotBlank(productSpecification.getProductImageResource().getId())
                    && currentProductSpecification.getProductImageResource() != null && currentProductSpecification.getProductImageResource().getId().equals(productSpecification.getProductImageResource().getId())) {
                productSpecification.setProductImageResource(currentProductSpecification.getProductImageResource());
            } else {
                ProductImageResource productImageResource = new ProductImageResource();
                productImageResource.setUseImage(true);
                productImageResource.setProduct(product);
                productImageResource.setFileName(productSpecification.getMainImageName());
                productImageResource.setRelativePath(productSpecification.getMainImagePath());
                this.productImageResourceService.create(productImageResource);
                productSpecification.setProductImageResource(productImageResource);

                if (currentProductSpecification.getProductImageResource() != null) {
                    this.productImageResourceService.updateUseImage(currentProductSpecification.getProductImageResource(), null, productSpecification.getId());
                }
            }
            // Creator and creation time are copied from the stored row, so they keep their
            // original values whatever the form sent; the modify fields and tenant are set fresh.
            productSpecification.setCreateAccount(currentProductSpecification.getCreateAccount());
            productSpecification.setCreateTime(currentProductSpecification.getCreateTime());
            productSpecification.setProduct(product);
            productSpecification.setModifyAccount(SecurityUtils.getUserAccount());
            productSpecification.setModifyTime(new Date());
            productSpecification.setTenantCode(TenantUtils.getTenantCode());

            // Children are updated through their services before the specification itself is saved
            // at the end.
            Set<ProductBarCodeInfo> productBarCodeInfos = productSpecification.getProductBarCodeInfos();
            this.productBarCodeInfoService.updateFormBatch(productBarCodeInfos, productSpecification);

            Set<ProductUnitSpecificationAndPrice> productUnitAndPrices = productSpecification.getProductUnitSpecificationAndPrices();
            this.productUnitSpecificationAndPriceService.updateFormBatch(productUnitAndPrices, product, productSpecification);

            Set<ProductPricing> productPricings = productSpecification.getProductPricings();
            this.productPricingService.updateFormBatch(productPricings, product, productSpecification);
            saveAll.add(productSpecification);
        }
        // Listeners get the updated specifications only when at least one existing row was
        // submitted.
        if (!CollectionUtils.isEmpty(idTrueList) && !CollectionUtils.isEmpty(this.productSpecificationEventListeners)) {
            for (ProductSpecificationEventListener productSpecificationEventListener : this.productSpecificationEventListeners) {
                productSpecificationEventListener.onUpdate(Sets.newHashSet(idTrueList));
            }
        }
        // Only updated rows are saved here; new rows were already saved by
        // createInsertAbleEntitySet.
        this.productSpecificationRepository.saveAll(saveAll);
    }

    /**
     * Returns null instead of throwing when the code or the current tenant code is blank.
     */
    @Override
    public ProductSpecification findByProductSpecificationCode(String productSpecificationCode) {
        if (StringUtils.isAnyBlank(productSpecificationCode, TenantUtils.getTenantCode())) {
            return null;
        }
        return this.productSpecificationRepository.findByProductSpecificationCodeAndTenantCode(productSpecificationCode, TenantUtils.getTenantCode());
    }

    /**
     * Never returns null: empty input gives an empty set without a query, and a null result from
     * the repository is also turned into an empty set.
     */
    @Override
    public Set<String> findProductCodeBySpecificationCodes(Set<String> specCodeSet) {
        if (CollectionUtils.isEmpty(specCodeSet)) {
            return Sets.newHashSet();
        }
        Set<String> productCodeSet = this.productSpecificationRepository.findProductCodeBySpecCodes(TenantUtils.getTenantCode(), specCodeSet);
        return Objects.nonNull(productCodeSet) ? productCodeSet : Sets.newHashSet();
    }

    /**
     * Fills in every field the system owns for a new specification: audit fields, tenant, a
     * generated code and a new image resource built from the main image name and path, linked to
     * the specification's product. Validation runs last, so by then the counter has already
     * advanced and the image resource has been created. The product must be set beforehand for the
     * image to be linked to it.
     */
    private void createInsertAbleEntity(ProductSpecification specification) {
        Date now = new Date();

        specification.setCreateAccount(SecurityUtils.getUserAccount());
        specification.setCreateTime(now);
        specification.setModifyAccount(SecurityUtils.getUserAccount());
        specification.setModifyTime(now);
        String tenantCode = TenantUtils.getTenantCode();
        specification.setTenantCode(tenantCode);

        // Generating the code here means the notBlank check on the code inside createValidation
        // always has a value to check.
        String specificationCode = generateCode(tenantCode);
        specification.setProductSpecificationCode(specificationCode);
        ProductImageResource productImageResource = new ProductImageResource();
        productImageResource.setUseImage(true);
        productImageResource.setProduct(specification.getProduct());
        productImageResource.setFileName(specification.getMainImageName());
        productImageResource.setRelativePath(specification.getMainImagePath());
        this.productImageResourceService.create(productImageResource);
        specification.setProductImageResource(productImageResource);

        // 添加校验规则
        this.createValidation(specification);
    }

    /**
     * 根据规则生成前缀+6位数字 编号
     *
     * @return java.lang.String
     */
    private String generateCode(String tenantCode) {
        // Stays null only if the call below throws, and in that case the method throws instead of
        // returning.
        String specificationCode = null;

        // StringUtils.join with no separator concatenates, e.g. tenant "T1" gives key
        // "PS_PRODUCT_SPECIFICATIONT1".
        String lockCode = StringUtils.join(
                PRODUCT_SPECIFICATION_REDIS_LOCK_CODE,
                tenantCode);

        try {
            // The returned string is appended to the PS prefix unchanged; the 6 is the digit count
            // named in the method comment.
            String atomicNumber = this.redisMutexService.getAndIncrement(lockCode, 1L, 6);
            specificationCode = StringUtils.join(
                    PRODUCT_SPECIFICATION_CODE_PREFIX,
                    atomicNumber);
        } catch (Exception e) {
            // Any failure becomes an unchecked exception, so a surrounding transaction rolls back.
            throw new RuntimeException("生成规格编码失败", e);
        }
        return specificationCode;
    }

    /**
     * Same as createForm; kept as the interface's plain create entry point.
     */
    @Override
    @Transactional
    public ProductSpecification create(ProductSpecification productSpecification) {
        return this.createForm(productSpecification);
    }

    /**
     * Creates a single specification with no children, unlike createInsertAbleEntitySet, and uses
     * save without a flush.
     */
    @Override
    @Transactional
    public ProductSpecification createForm(ProductSpecification productSpecification) {
        this.createInsertAbleEntity(productSpecification);
        this.productSpecificationRepository.save(productSpecification);
        return productSpecification;
    }

    /**
     * Checks a specification that is about to be inserted. The id must be blank, the required text
     * fields must be present and within length, and the code must be unused in the current tenant.
     */
    private void createValidation(ProductSpecification productSpecification) {
        Validate.notNull(productSpecification, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(productSpecification.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // A blank but non-null id such as "" passes the check above and is cleared to null here.
        productSpecification.setId(null);
        // 业务标识（编码）应当由系统维护，后台做检查
        Validate.notBlank(productSpecification.getProductSpecificationCode(), "添加信息时，规格编号不能为空！");
        Validate.notBlank(productSpecification.getProductSpecificationName(), "添加信息时，规格名称不能为空！");
        Validate.notBlank(productSpecification.getMainImagePath(), "请补充商品规格主图！");
        Validate.notBlank(productSpecification.getMainImageName(), "添加信息时，主图名称不能为空！");

        // The code comes from the counter, so a clash means the counter and the stored data
        // disagree; the message asks the user to submit again, which draws a fresh code.
        ProductSpecification psUQ = this.productSpecificationRepository.findByTenantCodeAndProductSpecificationCode(TenantUtils.getTenantCode(), productSpecification.getProductSpecificationCode());
        Validate.isTrue(Objects.isNull(psUQ), "商品规格编号重复生成，请重新点击提交，无需更改页面");

        // 下面的校验为非空时进行的长度校验，非空校验可按照具体业务情况进行调整
        Validate.isTrue(productSpecification.getProductSpecificationCode() == null || productSpecification.getProductSpecificationCode().length() < 64, "规格编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(productSpecification.getProductSpecificationName() == null || productSpecification.getProductSpecificationName().length() < 128, "规格名称,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(productSpecification.getMainImagePath() == null || productSpecification.getMainImagePath().length() < 255, "主图路径,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productSpecification.getMainImageName() == null || productSpecification.getMainImageName().length() < 255, "主图名称,在进行添加时填入值超过了限定长度(255)，请检查!");
    }

    /**
     * Same as updateForm; kept as the interface's plain update entry point.
     */
    @Override
    @Transactional
    public ProductSpecification update(ProductSpecification productSpecification) {
        return this.updateForm(productSpecification);
    }

    /**
     * Copies only the listed fields onto the stored, tenant-checked entity and flushes it. Tenant,
     * creator, image resource and child collections keep their stored values. The code is
     * overwritten from the input and is not checked for uniqueness.
     */
    @Override
    @Transactional
    public ProductSpecification updateForm(ProductSpecification productSpecification) {
        this.updateValidation(productSpecification);
        String currentId = productSpecification.getId();
        ProductSpecification currentProductSpecification = this.findById(currentId);
        currentProductSpecification = Validate.notNull(currentProductSpecification, "未发现指定的原始模型对象信");
        Date now = new Date();
        currentProductSpecification.setModifyAccount(SecurityUtils.getUserAccount());
        currentProductSpecification.setModifyTime(now);

        currentProductSpecification.setProductSpecificationCode(productSpecification.getProductSpecificationCode());
        currentProductSpecification.setProductSpecificationName(productSpecification.getProductSpecificationName());
        currentProductSpecification.setMinimumOrderQuantity(productSpecification.getMinimumOrderQuantity());
        currentProductSpecification.setMaximumOrderQuantity(productSpecification.getMaximumOrderQuantity());
        currentProductSpecification.setMainImagePath(productSpecification.getMainImagePath());
        currentProductSpecification.setMainImageName(productSpecification.getMainImageName());
        currentProductSpecification.setProduct(productSpecification.getProduct());
        this.productSpecificationRepository.saveAndFlush(currentProductSpecification);
        return currentProductSpecification;
    }

    /**
     * Same required-field and length rules as createValidation, except the id must be present and
     * there is no duplicate-code lookup.
     */
    private void updateValidation(ProductSpecification productSpecification) {
        Validate.isTrue(!StringUtils.isBlank(productSpecification.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        // 业务标识（编码）应当由系统维护，后台做检查
        Validate.notBlank(productSpecification.getProductSpecificationCode(), "修改信息时，规格编号不能为空！");
        Validate.notBlank(productSpecification.getProductSpecificationName(), "修改信息时，规格名称不能为空！");
        Validate.notBlank(productSpecification.getMainImagePath(), "请补充商品规格主图！");
        Validate.notBlank(productSpecification.getMainImageName(), "修改信息时，主图名称不能为空！");

        // 下面的校验为非空时进行的长度校验，非空校验可按照具体业务情况进行调整
        Validate.isTrue(productSpecification.getProductSpecificationCode() == null || productSpecification.getProductSpecificationCode().length() < 64, "规格编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(productSpecification.getProductSpecificationName() == null || productSpecification.getProductSpecificationName().length() < 128, "规格名称,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(productSpecification.getMainImagePath() == null || productSpecification.getMainImagePath().length() < 255, "主图路径,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productSpecification.getMainImageName() == null || productSpecification.getMainImageName().length() < 255, "主图名称,在进行修改时填入值超过了限定长度(255)，请检查!");
    }

    /**
     * Blank input returns an empty set without querying; otherwise the loaded specifications go
     * through the set form of mergePricing.
     */
    @Override
    public Set<ProductSpecification> findDetailsByProduct(String product) {
        if (StringUtils.isBlank(product)) {
            return Sets.newHashSet();
        }
        Set<ProductSpecification> productSpecifications = this.productSpecificationRepository.findDetailsByProduct(product);
        this.mergePricing(productSpecifications);
        return productSpecifications;
    }

    /**
     * Returns null for a blank id or a missing row. Otherwise the specification's pricings are
     * replaced with the set rebuilt from its per-unit pricing lines.
     */
    @Override
    public ProductSpecification findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        ProductSpecification productSpecification = this.productSpecificationRepository.findDetailsById(id);
        if (productSpecification == null) {
            return null;
        }

        productSpecification.setProductPricings(this.mergePricing(productSpecification));

        return productSpecification;
    }

    /**
     * Groups the pricing lines of one specification code under their ProductPricing, keyed by
     * pricing id. The first line seen for a pricing resets that pricing's unit-line set to a new
     * set, so it then holds only lines from this query. Example: L1 and L2 under P1 and L3 under
     * P2 give {P1{L1,L2}, P2{L3}}. No lines gives an empty set.
     */
    private Set<ProductPricing> mergePricing(ProductSpecification productSpecification) {
        Set<ProductPricing> productPricings = Sets.newHashSet();
        Set<ProductPricingUnitSpecification> productPricingUnitSpecifications = this.productPricingUnitSpecificationService.findByProductSpecificationCode(productSpecification.getProductSpecificationCode());
        if (CollectionUtils.isEmpty(productPricingUnitSpecifications)) {
            return productPricings;
        }

        // 按定价ID归并各单位的定价明细
        Map<String, ProductPricing> productPricingMap = new HashMap<>();

        for (ProductPricingUnitSpecification productPricingUnitSpecification : productPricingUnitSpecifications) {
            // Lines of a pricing already seen are added to the set created when that pricing was
            // first met.
            if (productPricingMap.containsKey(productPricingUnitSpecification.getProductPricing().getId())) {
                productPricingMap.get(productPricingUnitSpecification.getProductPricing().getId()).getProductPricingUnitSpecifications().add(productPricingUnitSpecification);
            } else {
                productPricingUnitSpecification.getProductPricing().setProductPricingUnitSpecifications(new HashSet<>());
                productPricingUnitSpecification.getProductPricing().getProductPricingUnitSpecifications().add(productPricingUnitSpecification);
                productPricingMap.put(productPricingUnitSpecification.getProductPricing().getId(), productPricingUnitSpecification.getProductPricing());
            }
        }
        return new HashSet<>(productPricingMap.values());
    }

    /**
     * Same grouping as the single form but for many specifications at once, with a first level
     * keyed by specification code. Each ProductPricing met gets its unit-line set rebuilt from the
     * fetched lines. A null or empty input returns at once.
     */
    private void mergePricing(Set<ProductSpecification> productSpecifications) {
        if (CollectionUtils.isEmpty(productSpecifications)) {
            return;
        }
        // 将商品规格编码对应的所有定价信息进行归纳，变成类似以下数据结构
        // ProductSpecificationCode -> ProductPricingId -> ProductPricing(SET<ProductPricingUnitSpecification>)
        List<String> productSpecificationCodes = productSpecifications.stream().map(ProductSpecification::getProductSpecificationCode).collect(Collectors.toList());

        // One lookup for all codes instead of one per specification.
        Set<ProductPricingUnitSpecification> productPricingUnitSpecifications = this.productPricingUnitSpecificationService.findByProductSpecificationCodes(productSpecificationCodes);
        Map<String, Map<String, ProductPricing>> productPricingMap = new HashMap<>();

        for (ProductPricingUnitSpecification productPricingUnitSpecification : productPricingUnitSpecifications) {
            String mapKey = productPricingUnitSpecification.getProductSpecificationCode();
            String childKey = productPricingUnitSpecification.getProductPricing().getId();
            // The first line for a specification code creates its inner map and starts that
            // pricing's fresh line set.
            if (!productPricingMap.containsKey(mapKey)) {
                Map<String, ProductPricing> child = new HashMap<>();
                productPricingUnitSpecification.getProductPricing().setProductPricingUnitSpecifications(new HashSet<>());
                productPricingUnitSpecification.getProductPricing().getProductPricingUnitSpecifications().add(productPricingUnitSpecification);
                child.put(childKey, productPricingUnitSpecification.getProductPricing());
                productPricingMap.put(mapKey, child);
            } else {
                Map<String, ProductPricing> child = productPricingMap.get(mapKey);
                // A new pricing id under a known code starts a fresh set; a known one just gets
                // the line added.
                if (!child.containsKey(childKey)) {
                    productPricingUnitSpecification.getProductPricing().setProductPricingUnitSpecifications(new HashSet<>());
                    productPricingUnitSpecification.getProductPricing().getProductPricingUnitSpecifications().add(productPricingUnitSpecification);
                    child.put(childKey, productPricingUnitSpecification.getProductPricing());
                } else {
                    ProductPricing productPricing = child.get(childKey);
                    productPricing.getProductPricingUnitSpecifications().add(productPricingUnitSpecification);
                }
            }
        }
    }

    /**
     * Returns null for a blank id, a missing row or a row of another tenant. Every caller that
     * goes through this method therefore only sees the current tenant's rows.
     */
    @Override
    public ProductSpecification findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        Optional<ProductSpecification> op = this.productSpecificationRepository.findById(id);
        String tenantCode = TenantUtils.getTenantCode();
        return op.filter(specification -> StringUtils.equals(specification.getTenantCode(), tenantCode)).orElse(null);
    }

    /**
     * A missing or foreign-tenant id passes without error and deletes nothing; only a blank id
     * throws.
     */
    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        // 业务主键的检测，应当在该位置进行
        ProductSpecification current = this.findById(id);
        if (current != null) {
            // 先删除客户定价、单位价格和条形码，再删除规格
            this.productPricingService.deleteByBatch(current.getProductPricings());
            if (!CollectionUtils.isEmpty(current.getProductUnitSpecificationAndPrices())) {
                this.productUnitSpecificationAndPriceService.deleteByBatch(current.getProductUnitSpecificationAndPrices());
            }
            // deleteByBatch removes the bar codes and then the specification row.
            this.deleteByBatch(Sets.newHashSet(current));
        }
    }

    /**
     * Points each listed specification at one existing image resource and copies its path and file
     * name. For each one, the old and new resources are passed to updateUseImage. A missing
     * resource or specification throws, and with the transaction the earlier saves in the loop are
     * undone with it.
     */
    @Override
    @Transactional
    public void updateImage(SpecificationImageDto specificationImageDto) {
        Validate.notNull(specificationImageDto, "规格修改对象不能为空");
        Validate.notBlank(specificationImageDto.getImageResourceId(), "图片资源ID不能为空");
        Validate.notEmpty(specificationImageDto.getSpecificationId(), "规格ID不能为空");
        ProductImageResource productImageResource = this.productImageResourceService.findById(specificationImageDto.getImageResourceId());
        Validate.notNull(productImageResource, "图片资源不存在");

        for (String specificationId : specificationImageDto.getSpecificationId()) {
            ProductSpecification productSpecification = this.findById(specificationId);
            Validate.notNull(productSpecification, "规格信息不存在");
            ProductImageResource oldImageResource = productSpecification.getProductImageResource();

            productSpecification.setMainImagePath(productImageResource.getRelativePath());
            productSpecification.setMainImageName(productImageResource.getFileName());
            productSpecification.setProductImageResource(productImageResource);
            this.productSpecificationRepository.saveAndFlush(productSpecification);

            // Done per specification after its save, with the previous resource, which may be
            // null.
            this.productImageResourceService.updateUseImage(oldImageResource, productImageResource);
        }

        // Runs once after the loop for the product that owns the image resource, not for each
        // specification's product.
        this.productService.updateImageResourceStatus(productImageResource.getProduct().getId());
    }

    /**
     * Adjusts one price type for many specifications. For each specification, the new basic-unit
     * price comes from getAdjustMoney, and every other unit gets that price times its conversion
     * ratio, rounded half-up to two decimals. Example: selling 10.00 with MONEY_ADD 2 gives 12.00,
     * and a unit with ratio 6 gets 72.00. Log entries are collected in memory and saved in one
     * batch after all specifications.
     */
    @Override
    @Transactional
    public void updatePriceBatch(SpecificationPriceDto specificationPriceDto) {
        Validate.notNull(specificationPriceDto, "修改信息不能为空");
        Validate.notEmpty(specificationPriceDto.getSpcificationId(), "规格集合不能为空");
        List<ProductPriceModifyLog> productPriceModifyLogs = Lists.newArrayList();
        // 获取所有需要在调整后变更的订货定价
        for (String id : specificationPriceDto.getSpcificationId()) {
            List<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices = this.productUnitSpecificationAndPriceService.findBySpecification(id);
            // The first row flagged as the basic unit is the base; a specification with no such
            // row makes get() throw NoSuchElementException.
            ProductUnitSpecificationAndPrice productUnitSpecificationAndPrice = productUnitSpecificationAndPrices.stream().filter(ProductUnitSpecificationAndPrice::getBasicUnit).findFirst().get();
            // Only the selling price type takes this branch; any other value, null included,
            // adjusts the reference purchase price below.
            if (PriceType.SELLING_PRICE.getType().equals(specificationPriceDto.getPriceType())) {
                // The old basic price is kept for the customer price step, which bases scale
                // changes on it.
                BigDecimal basicsPrice = productUnitSpecificationAndPrice.getSellingPrice();
                BigDecimal adjustMoney = this.getAdjustMoney(basicsPrice, specificationPriceDto.getAdjustMoney(), specificationPriceDto.getAdjustType());

                // 零售价变更，规格下所有规格商品零售价一换变动
                for (ProductUnitSpecificationAndPrice unitSpecificationAndPrice : productUnitSpecificationAndPrices) {
                    BigDecimal oldMoney = unitSpecificationAndPrice.getSellingPrice();
                    if (unitSpecificationAndPrice.getBasicUnit()) {
                        unitSpecificationAndPrice.setSellingPrice(adjustMoney);
                    } else {
                        // E.g. SCALE_ADD 0.1 on base 10.00 gives 11.00, so a ratio 6 unit becomes
                        // 66.00 whatever it was before.
                        unitSpecificationAndPrice.setSellingPrice(adjustMoney.multiply(unitSpecificationAndPrice.getConversionRatio()).setScale(2, BigDecimal.ROUND_HALF_UP));
                    }
                    // oldMoney was read before the setter, so the log records the before and after
                    // values.
                    this.convertPriceModifyLog(productPriceModifyLogs, specificationPriceDto, unitSpecificationAndPrice, oldMoney, unitSpecificationAndPrice.getSellingPrice());
                }

                // 是否同步修改客户订货价
                if (specificationPriceDto.getUpdateCustomerPrice()) {
                    // Customer pricing lines are found by the basic row's specification code and
                    // are only touched for selling price changes.
                    Set<ProductPricingUnitSpecification> productPricingUnitSpecifications = this.productPricingUnitSpecificationService.findByProductSpecificationCode(productUnitSpecificationAndPrice.getProductSpecification().getProductSpecificationCode());
                    if (!CollectionUtils.isEmpty(productPricingUnitSpecifications)) {
                        for (ProductPricingUnitSpecification productPricingUnitSpecification : productPricingUnitSpecifications) {
                            BigDecimal oldMoney = productPricingUnitSpecification.getOrderPrice();
                            // Each customer line uses its own unit's conversion ratio, found in
                            // the unit rows by unit code.
                            BigDecimal adjustCustomerMoney = this.getAdjustCustomerMoney(basicsPrice, specificationPriceDto.getAdjustMoney(), productPricingUnitSpecification.getOrderPrice(), specificationPriceDto.getAdjustType(), productPricingUnitSpecification.getUnitCode(), productUnitSpecificationAndPrices);
                            productPricingUnitSpecification.setOrderPrice(adjustCustomerMoney);
                            this.convertPriceModifyLog(productPriceModifyLogs, specificationPriceDto, productPricingUnitSpecification, oldMoney, productPricingUnitSpecification.getOrderPrice());
                        }
                        // Saved only when lines exist; their logs carry the customer code and
                        // name.
                        this.productPricingUnitSpecificationService.saveBatch(productPricingUnitSpecifications);
                    }
                }
            } else {
                // Same scaling as the selling branch, applied to the reference purchase price,
                // with no customer price step.
                BigDecimal adjustMoney = this.getAdjustMoney(productUnitSpecificationAndPrice.getReferencePurchasePrice(), specificationPriceDto.getAdjustMoney(), specificationPriceDto.getAdjustType());
                for (ProductUnitSpecificationAndPrice unitSpecificationAndPrice : productUnitSpecificationAndPrices) {
                    BigDecimal oldMoney = unitSpecificationAndPrice.getReferencePurchasePrice();
                    if (unitSpecificationAndPrice.getBasicUnit()) {
                        unitSpecificationAndPrice.setReferencePurchasePrice(adjustMoney);
                    } else {
                        unitSpecificationAndPrice.setReferencePurchasePrice(adjustMoney.multiply(unitSpecificationAndPrice.getConversionRatio()).setScale(2, BigDecimal.ROUND_HALF_UP));
                    }
                    this.convertPriceModifyLog(productPriceModifyLogs, specificationPriceDto, unitSpecificationAndPrice, oldMoney, unitSpecificationAndPrice.getReferencePurchasePrice());
                }
            }
            // Unit rows are saved per specification, and the product's cached data is refreshed
            // right after.
            this.productUnitSpecificationAndPriceService.saveBatch(productUnitSpecificationAndPrices);
            this.productFlatService.notifyCacheRefresh(TenantUtils.getTenantCode(), productUnitSpecificationAndPrice.getProduct().getProductCode());
        }
        // Runs once after every specification is processed, so a throw part way stops the logs
        // from being saved here.
        this.productPriceModifyLogService.saveBatch(productPriceModifyLogs);
    }

    /**
     * Builds a log entry for a customer pricing line, taking product and customer from its
     * ProductPricing. The entry is only appended to the list; the caller saves the list.
     */
    private void convertPriceModifyLog(List<ProductPriceModifyLog> list, SpecificationPriceDto specificationPriceDto, ProductPricingUnitSpecification productPricingUnitSpecification, BigDecimal oldMoney, BigDecimal afterMoney) {
        Validate.notNull(specificationPriceDto, "价格修改参数不能为空");
        Validate.notNull(productPricingUnitSpecification, "价格信息不能为空");
        Validate.notNull(oldMoney, "原本价格不能为空");
        Validate.notNull(afterMoney, "修改后金额不能为空");

        ProductPriceModifyLog productPriceModifyLog = new ProductPriceModifyLog();
        productPriceModifyLog.setProductCode(productPricingUnitSpecification.getProductPricing().getProduct().getProductCode());
        productPriceModifyLog.setProductName(productPricingUnitSpecification.getProductPricing().getProduct().getProductName());
        productPriceModifyLog.setProductSpecificationCode(productPricingUnitSpecification.getProductSpecificationCode());
        productPriceModifyLog.setProductSpecificationName(productPricingUnitSpecification.getProductSpecificationName());
        productPriceModifyLog.setUnitCode(productPricingUnitSpecification.getUnitCode());
        productPriceModifyLog.setUnitName(productPricingUnitSpecification.getUnitName());
        productPriceModifyLog.setCustomerCode(productPricingUnitSpecification.getProductPricing().getCustomerCode());
        productPriceModifyLog.setCustomerName(productPricingUnitSpecification.getProductPricing().getCustomerName());
        productPriceModifyLog.setPriceType(specificationPriceDto.getPriceType());
        productPriceModifyLog.setAdjustMoney(specificationPriceDto.getAdjustMoney());
        productPriceModifyLog.setAdjustType(specificationPriceDto.getAdjustType());
        productPriceModifyLog.setOldMoney(oldMoney);
        productPriceModifyLog.setAfterMoney(afterMoney);
        Date now = new Date();
        productPriceModifyLog.setCreateAccount(SecurityUtils.getUserAccount());
        productPriceModifyLog.setCreateTime(now);
        productPriceModifyLog.setModifyAccount(SecurityUtils.getUserAccount());
        productPriceModifyLog.setModifyTime(now);
        productPriceModifyLog.setTenantCode(TenantUtils.getTenantCode());
        list.add(productPriceModifyLog);
    }

    /**
     * Builds a log entry for a unit price row, taking product, specification and unit from the
     * row. There are no customer fields, and the entry is only appended, not saved.
     */
    private void convertPriceModifyLog(List<ProductPriceModifyLog> list, SpecificationPriceDto specificationPriceDto, ProductUnitSpecificationAndPrice productUnitSpecificationAndPrice, BigDecimal oldMoney, BigDecimal afterMoney) {
        Validate.notNull(specificationPriceDto, "价格修改参数不能为空");
        Validate.notNull(productUnitSpecificationAndPrice, "价格信息不能为空");
        Validate.notNull(oldMoney, "原本价格不能为空");
        Validate.notNull(afterMoney, "修改后金额不能为空");

        ProductPriceModifyLog productPriceModifyLog = new ProductPriceModifyLog();
        productPriceModifyLog.setProductCode(productUnitSpecificationAndPrice.getProduct().getProductCode());
        productPriceModifyLog.setProductName(productUnitSpecificationAndPrice.getProduct().getProductName());
        productPriceModifyLog.setProductSpecificationCode(productUnitSpecificationAndPrice.getProductSpecification().getProductSpecificationCode());
        productPriceModifyLog.setProductSpecificationName(productUnitSpecificationAndPrice.getProductSpecification().getProductSpecificationName());
        productPriceModifyLog.setUnitCode(productUnitSpecificationAndPrice.getProductUnit().getUnitCode());
        productPriceModifyLog.setUnitName(productUnitSpecificationAndPrice.getProductUnit().getUnitName());
        productPriceModifyLog.setPriceType(specificationPriceDto.getPriceType());
        productPriceModifyLog.setAdjustMoney(specificationPriceDto.getAdjustMoney());
        productPriceModifyLog.setAdjustType(specificationPriceDto.getAdjustType());
        productPriceModifyLog.setOldMoney(oldMoney);
        productPriceModifyLog.setAfterMoney(afterMoney);
        Date now = new Date();
        productPriceModifyLog.setCreateAccount(SecurityUtils.getUserAccount());
        productPriceModifyLog.setCreateTime(now);
        productPriceModifyLog.setModifyAccount(SecurityUtils.getUserAccount());
        productPriceModifyLog.setModifyTime(now);
        productPriceModifyLog.setTenantCode(TenantUtils.getTenantCode());
        list.add(productPriceModifyLog);
    }

    /**
     * Computes a new price from oldMoney. Money types add or subtract adjustMoney, and scale types
     * treat adjustMoney as a fraction of oldMoney. Example with 10.00: MONEY_ADD 2 gives 12.00,
     * SCALE_ADD 0.1 gives 11.00, MONEY_REDUCE 2 gives 8.00 and SCALE_REDUCE 0.1 gives 9.00.
     */
    private BigDecimal getAdjustMoney(BigDecimal oldMoney, BigDecimal adjustMoney, Integer adjustType) {
        Validate.notNull(oldMoney, "原本金额不能为空");
        Validate.notNull(adjustMoney, "调整金额不能为空");
        Validate.notNull(adjustType, "调整类型不能为空");
        // An unknown code number gives null here and fails the check below.
        AdjustType type = AdjustType.getValue(adjustType);
        Validate.notNull(type, "调整类型不存在");

        BigDecimal money = BigDecimal.ZERO;
        switch (type) {
            case MONEY_ADD:
                money = oldMoney.add(adjustMoney);
                break;
            case SCALE_ADD:
                BigDecimal add = oldMoney.multiply(adjustMoney);
                money = oldMoney.add(add);
                break;
            case MONEY_REDUCE:
                money = oldMoney.subtract(adjustMoney);
                break;
            case SCALE_REDUCE:
                BigDecimal reduce = oldMoney.multiply(adjustMoney);
                money = oldMoney.subtract(reduce);
                break;
            // An AdjustType outside the four cases leaves money at zero, which then fails the
            // minimum check.
            default:
                break;
        }
        // Rounded before the check, so 0.005 becomes 0.01 and passes, while 0.004 becomes 0.00 and
        // is rejected; 10.00 minus 10 is rejected too.
        money = money.setScale(2, BigDecimal.ROUND_HALF_UP);
        Validate.isTrue(money.compareTo(UPDATE_MIN_PRICE) >= 0, "调整后金额不能小于等于0");
        return money;
    }

    /**
     * Shifts one customer order price. adjustMoney is first multiplied by the unit's conversion
     * ratio. Money types then add or subtract it from the customer price. Scale types add or
     * subtract the old basic price times the scaled fraction, so the change follows the base
     * price, not the customer's own price. Example: base 10.00, ratio 6, customer 55.00: MONEY_ADD
     * 2 gives 67.00 and SCALE_ADD 0.1 gives 61.00.
     */
    private BigDecimal getAdjustCustomerMoney(BigDecimal oldMoney, BigDecimal adjustMoney, BigDecimal customerMoney, Integer adjustType, String unitCode, List<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices) {
        Validate.notNull(oldMoney, "原本金额不能为空");
        Validate.notNull(adjustMoney, "调整金额不能为空");
        Validate.notNull(adjustType, "调整类型不能为空");
        Validate.notNull(customerMoney, "客户金额不能为空");

        // Collectors.toMap throws IllegalStateException if two unit rows share a unit code.
        Map<String, ProductUnitSpecificationAndPrice> collect = productUnitSpecificationAndPrices.stream().collect(Collectors.toMap(e -> e.getProductUnit().getUnitCode(), Function.identity()));
        // The customer line's unit code must match one of the specification's unit rows.
        BigDecimal conversionRatio = collect.get(unitCode).getConversionRatio();
        adjustMoney = adjustMoney.multiply(conversionRatio);

        AdjustType type = AdjustType.getValue(adjustType);
        Validate.notNull(type, "调整类型不存在");

        BigDecimal money = BigDecimal.ZERO;
        switch (type) {
            case MONEY_ADD:
                money = customerMoney.add(adjustMoney);
                break;
            case SCALE_ADD:
                BigDecimal add = oldMoney.multiply(adjustMoney);
                money = customerMoney.add(add);
                break;
            case MONEY_REDUCE:
                money = customerMoney.subtract(adjustMoney);
                break;
            case SCALE_REDUCE:
                BigDecimal reduce = oldMoney.multiply(adjustMoney);
                money = customerMoney.subtract(reduce);
                break;
            default:
                break;
        }
        // Same rounding and 0.01 lower bound as getAdjustMoney.
        money = money.setScale(2, BigDecimal.ROUND_HALF_UP);
        Validate.isTrue(money.compareTo(UPDATE_MIN_PRICE) >= 0, "调整后金额不能小于等于0");
        return money;
    }

    /**
     * Replaces the customer pricings of a stored, tenant-checked specification with the submitted
     * ones and then refreshes the product's cached data. The stored specification supplies the
     * product and tenant, not the submitted object.
     */
    @Override
    @Transactional
    public void updateCustomerPrice(ProductSpecification productSpecification) {
        Validate.notNull(productSpecification, "规格信息不能为空");
        Validate.notBlank(productSpecification.getId(), "规格ID不能为空");
        Validate.notEmpty(productSpecification.getProductPricings(), "客户定价不能为空");
        ProductSpecification specification = this.findById(productSpecification.getId());
        Validate.notNull(specification, "规格信息不存在");
        this.productPricingService.updateFormBatch(productSpecification.getProductPricings(), specification.getProduct(), specification);
        // Refreshed after the pricing update, so the cache is rebuilt from the new values.
        this.productFlatService.notifyCacheRefresh(specification.getTenantCode(), specification.getProduct().getProductCode());
    }
}
